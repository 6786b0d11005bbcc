package com.valtevex.aimanager.manager.filemanager.filesearcher;

import java.io.File;

/**
 * A file found by the file searcher.
 */
public class SearchFileItem {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
