/*
 * Holds one file row for a multi-type list adapter, as item type 0. The row keeps the file
 * together with its text, info and warning lines, its check state and two display switches. Path,
 * title and size are read from the File each time they are asked for, and all three give null or 0
 * when no file is set.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.io.Serializable;

/**
 * A file in the document/big-file lists: the file, its source text, an info line and the check state.
 */
public class FileItem implements MultiItemEntity, Serializable, BigFileItem {
    private File file;
    private String content;
    private String info;
    private String warning;
    private boolean checked;
    private boolean showCheckBox;
    private boolean showInfo;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileUrl() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getTitle() {
        return file == null ? null : file.getName();
    }

    /**
     * File.length() is 0 for a missing file as well as for a null one, so 0 does not prove the
     * file is absent.
     */
    public long getFileSize() {
        return file == null ? 0 : file.length();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * Two items are equal when they wrap equal File objects, whatever their text or check state,
     * so contains and remove on a list find an item by its path; two items without a file are
     * equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileItem)) {
            return false;
        }
        File other = ((FileItem) o).file;
        return file == null ? other == null : file.equals(other);
    }

    /**
     * Hashes only the file so that it agrees with equals; hash sets and maps key items by file.
     */
    @Override
    public int hashCode() {
        return file == null ? 0 : file.hashCode();
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
