package com.valtevex.aimanager.manager.filemanager.filesearcher;

import java.io.File;

/**
 * A search hit chosen for deletion.
 */
public class FileSearchItem {
    private File file;
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
