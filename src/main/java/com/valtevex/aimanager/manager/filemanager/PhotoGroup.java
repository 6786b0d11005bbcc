/*
 * Header row, item type 1 at level 0, of an expandable list whose children are PhotoItems. It
 * carries the group's check state and a selected byte count.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

/**
 * A group of similar photos (header row, type 1) holding its PhotoItems, with check state and selected size.
 */
public class PhotoGroup extends AbstractExpandableItem<PhotoItem> implements MultiItemEntity {
    private boolean checked;
    private long selectSize;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSelectSize() {
        return selectSize;
    }

    /**
     * The value is only stored here, and nothing in this class recomputes it from the children, so
     * callers must keep it in step with which children are checked.
     */
    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
