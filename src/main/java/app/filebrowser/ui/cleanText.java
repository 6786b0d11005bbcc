/*
 * Plain data record for one file or folder entry; buildSendFile reads its path, name and isDir.
 */
package app.filebrowser.ui;

public class cleanText {

    public String path;
    public String name;
    public long timestamp;
    public long size;
    public long totalSize;
    public boolean isDir;
    public boolean expanded = false;
    public boolean selected = false;
    public int type;
    public boolean checked;
    public boolean canPreview;
    public boolean excluded;
}
