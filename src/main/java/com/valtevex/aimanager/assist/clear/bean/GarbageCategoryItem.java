/*
 * Models a top-level row of an expandable garbage list, holding a category title, optional
 * subtitle, byte totals and checked and loading flags, with OneLevelGarbageInfo children carried
 * through AbstractExpandableItem. Item type 0 and level 0 place it above OneLevelGarbageInfo (type
 * 1, level 1) and SecondLevelGarbageInfo (type 2) in a multi-type adapter.
 */
package com.valtevex.aimanager.assist.clear.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GarbageCategoryItem extends AbstractExpandableItem<OneLevelGarbageInfo> implements MultiItemEntity {
    /**
     * selectSize is the part of size the user has selected; nothing here keeps it within size or
     * in step with the children, so callers must update both together.
     */
    private long selectSize;
    private long size;
    private String subTitle;
    private boolean textColor;
    private String title;

    private boolean loading;

    private boolean checked;

    public GarbageCategoryItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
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

    public boolean getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public int getLevel() {
        return 0;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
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
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
