/*
 * Date header row of the picture recovery list: an expandable, level-0 entity whose children are
 * picture rows. It reports item type 1 so the adapter inflates the header layout.
 */
package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import app.filemanager.photo.PictureItemList;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PictureHeaderItem extends AbstractExpandableItem<PictureItemList> implements MultiItemEntity {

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
