package com.valtevex.aimanager.manager.filemanager;

import java.io.File;

/**
 * A file queued for copying.
 */
public class FileEntry {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
