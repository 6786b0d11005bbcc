/*
 * A serializable per-row record for file search results. It pairs a File with flags for whether
 * the row is checked, whether its picture failed to load, and whether its checkbox is shown. The
 * search list reads and writes these flags as rows are bound and tapped.
 */
package com.valtevex.aimanager.manager.filemanager.filesearcher;

import java.io.File;
import java.io.Serializable;

public class FileManagerFileSearchResultInfo7 implements Serializable {
    private boolean isChecked;
    /**
     * Starts false, so a row counts as loaded until setPicLoadFaile(true) is called.
     */
    private boolean isPicLoadFail = false;
    private boolean showCheckBox;
    private File file;

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPicLoadFail() {
        return isPicLoadFail;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Despite the spelling, this setter writes isPicLoadFail.
     */
    public void setPicLoadFaile(boolean picLoadFaile) {
        this.isPicLoadFail = picLoadFaile;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    public String toString() {
        return "FileManagerFileSearchResultInfo7{" +
                "isChecked=" + isChecked +
                ", isPicLoadFail=" + isPicLoadFail +
                ", showCheckBox=" + showCheckBox +
                ", file=" + file +
                '}';
    }
}
