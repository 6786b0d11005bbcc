/*
 * Holds a scan target: an int type paired with a file path, both changeable after construction.
 */
package app.filebrowser.ui;

public class ScanPath {
    private int type;
    private String filePath;
    public ScanPath(int type,String filePath){
        this.type = type;
        this.filePath = filePath;
    }
    public String getFilePath(){
        return filePath;
    }

    public int getType() {
        return type;
    }

    public void setPath(String filePath) {
        this.filePath = filePath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
