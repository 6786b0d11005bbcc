/*
 * Pairs a found File with a check flag for a result list. The no-argument constructor leaves the
 * file null until setFile is called.
 */
package com.valtevex.aimanager.manager.filemanager.filesearcher;

import java.io.File;

/**
 * A search hit shown in the result list, with its check state.
 */
public class SearchResultItem {
    private File file;
    private boolean checked;

    public SearchResultItem() {
    }

    public SearchResultItem(File file) {
        this.file = file;
    }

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
