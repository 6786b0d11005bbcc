/*
 * Top-level group header for an expandable list whose children are MediaFileItem entries, built on
 * the com.chad adapter library's expandable item base. It stores the group's total size, selected
 * size, title and subtitle, time fields and file type, and a checked flag for selecting the whole
 * group. The fixed item type 1 and level 0 set it apart from child rows, which report types 2 to
 * 4. Children can point back to their header through MediaFileItem.setHeadInfo.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileGroupHeader extends AbstractExpandableItem<MediaFileItem> implements MultiItemEntity, Cloneable {
    private long size;
    private String title;
    private String subTitle;
    private boolean checked;
    /**
     * The day, minute, type and date-time fields all start at 0 and stay there until a setter is
     * called.
     */
    private int fileTimeByDay = 0;
    private int fileTimeByMin = 0;
    private int fileType = 0;
    private long fileDateTime = 0;
    /**
     * selectSize and selectImgUrl describe the checked part of the group, while size covers the
     * whole group.
     */
    private String selectImgUrl;
    private long selectSize;
    private boolean isTextColor;

    /**
     * Made public so other classes can copy a header; Cloneable is declared so the default Object
     * clone does not throw CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public long getFileDateTime() {
        return fileDateTime;
    }

    public int getFileTimeByDay() {
        return fileTimeByDay;
    }

    public int getFileTimeByMin() {
        return fileTimeByMin;
    }

    public int getFileType() {
        return fileType;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public long getSize() {
        return size;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTextColor() {
        return isTextColor;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFileDateTime(long fileDateTime) {
        this.fileDateTime = fileDateTime;
    }

    public void setFileTimeByDay(int fileTimeByDay) {
        this.fileTimeByDay = fileTimeByDay;
    }

    public void setFileTimeByMin(int fileTimeByMin) {
        this.fileTimeByMin = fileTimeByMin;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTextColor(boolean textColor) {
        isTextColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * View type 1 is shared with FileMonthHeader and PhotoMonthGroup, so an adapter can render all
     * three with one header layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 0 marks this as the outermost expandable level.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
