package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import app.filemanager.photo.PictureItemList;
import app.widget.adapter.recycler.base.entity.ExpandableItem;
import app.widget.adapter.recycler.base.entity.ListItem;

/**
 * Date header row, type 1, at level 0. Its sub-items are rows of pictures that it expands or
 * collapses.
 */
public class PictureHeaderItem extends ExpandableItem<PictureItemList> implements ListItem {

    /**
     * 是否选中标识
     */
    public boolean checked;

    public String date;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
