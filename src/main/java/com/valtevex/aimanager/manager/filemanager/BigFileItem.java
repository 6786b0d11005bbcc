package com.valtevex.aimanager.manager.filemanager;

import java.io.File;

/**
 * A large file found by the big-file scan, with its source description and check state.
 */
public class BigFileItem {
    private File file;
    private String content;
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
