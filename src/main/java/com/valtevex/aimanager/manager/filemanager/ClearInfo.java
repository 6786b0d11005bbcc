/*
 * Holds one cleanup-list entry: the file it refers to, its display text, an optional warning, and
 * flags for whether it is checked, whether its checkbox and info line are shown, and whether its
 * picture failed to load. All state is plain fields set through setters and read back through
 * getters. The class is Serializable, and it also implements BigFileItem.
 */
package com.valtevex.aimanager.manager.filemanager;

import java.io.File;
import java.io.Serializable;

/**
 * Description :清理信息
 */
public class ClearInfo implements Serializable, BigFileItem {

    private boolean isChecked; // 标记是否选中
    private String content;
    private String info;
    private boolean showCheckBox;
    private boolean showInfo;
    private String warning;//警示信息
    private File file;
    /**
     * Starts as false, so an entry counts as loaded until a caller reports a failure through
     * setPicLoadFaile.
     */
    private boolean isPicLoadFail = false;

    public String getContent() {
        return content;
    }

    public File getFile() {
        return file;
    }

    public String getInfo() {
        return info;
    }

    public String getWarning() {
        return warning;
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

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Sets the same flag that isPicLoadFail reads, even though the two method names are spelled
     * differently.
     */
    public void setPicLoadFaile(boolean isPicLoadFaile) {
        this.isPicLoadFail = isPicLoadFaile;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    @Override
    public String toString() {
        // Only the checked flag is included in the text, so entries that differ in file or content
        // print the same.
        return "WxManagerWxClearInfo5{" +
                ", isChecked=" + isChecked +
                '}';
    }
}
