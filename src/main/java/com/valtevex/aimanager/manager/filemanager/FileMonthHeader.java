/*
 * Year-and-month group header for WxFileItem children in an expandable list. It tracks the month's
 * total size, the size currently selected, and a checked flag. Item type 1 and level 0 make it an
 * outermost header row, like FileGroupHeader.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.valtevex.aimanager.manager.wxmanager.WxFileItem;

public class FileMonthHeader extends AbstractExpandableItem<WxFileItem> implements MultiItemEntity {
    private long totalSize;
    private int year;
    private int month;
    /**
     * Should stay between 0 and totalSize when it is kept as the sum of the checked children;
     * nothing in this class enforces that.
     */
    private long selectSize;
    private boolean checked;

    public int getMonth() {
        return month;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getYear() {
        return year;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Fixed at 1, so an adapter cannot tell this header apart from the other header classes by
     * view type alone.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
