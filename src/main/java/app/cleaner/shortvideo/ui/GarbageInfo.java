/*
 * Holds a garbage size as a String, so any formatting or unit is chosen by the caller.
 */
package app.cleaner.shortvideo.ui;

public class GarbageInfo {

    private String garbageSize;

    public String getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(String garbageSize) {
        this.garbageSize = garbageSize;
    }

}
