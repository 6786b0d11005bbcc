/*
 * Year-and-month group header whose expandable children are PhotoItem entries. It also keeps its
 * own photos list, separate from the sub-item list inherited from the base class. Like the other
 * headers, it reports item type 1 at level 0.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.valtevex.aimanager.manager.wxmanager.PhotoItem;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PhotoMonthGroup extends AbstractExpandableItem<PhotoItem> implements MultiItemEntity {
    /**
     * Public, so it can be changed directly as well as through getPhotos and setPhotos. Nothing
     * keeps it in step with the inherited sub-items.
     */
    public List<PhotoItem> photos;
    private int year;
    private int month;
    private boolean checked;

    public int getMonth() {
        return month;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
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

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Same fixed header view type as FileGroupHeader and FileMonthHeader.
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
