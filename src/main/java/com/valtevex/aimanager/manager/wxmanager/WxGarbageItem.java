/*
 * Group row for an expandable list built on the BaseRecyclerViewAdapterHelper entity types,
 * holding WxManagerItemInfo children. It carries a title, a count, day values and a checked flag.
 */
package com.valtevex.aimanager.manager.wxmanager;

import app.filebrowser.ui.WxManagerItemInfo;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public  class WxGarbageItem extends AbstractExpandableItem<WxManagerItemInfo> implements MultiItemEntity {
    private int totalNum;
    private int days;
    private String title;
    private String stringDay;
    /**
     * Selection flag for the group. setChecked only stores it and does not touch the children.
     */
    private boolean checked;

    public int getDays() {
        return days;
    }

    public String getStringDay() {
        return stringDay;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setStringDay(String stringDay) {
        this.stringDay = stringDay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
