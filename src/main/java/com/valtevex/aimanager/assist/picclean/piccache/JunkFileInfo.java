/*
 * Holds one folder path, which stays null until setFilePath is called.
 */
package com.valtevex.aimanager.assist.picclean.piccache;

/**
 * A cache folder whose files count as picture-cache junk.
 */
public class JunkFileInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
