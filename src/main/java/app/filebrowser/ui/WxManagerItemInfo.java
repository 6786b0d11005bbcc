/*
 * Groups WxCleanItemInfo items under a day count and an item type, which the multi-item adapter
 * library reads through getItemType to pick a row layout; the type defaults to 11 and days to 0.
 */
package app.filebrowser.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WxManagerItemInfo implements MultiItemEntity {
    private List<WxCleanItemInfo> items = Collections.synchronizedList(new ArrayList<>());
    private int days = 0;
    private int itemType = 11;

    public int getDays() {
        return days;
    }


    /**
     * Returns the live synchronized list, so callers change this object's items directly.
     */
    public List<WxCleanItemInfo> getFourItem() {
        return items;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public void setDays(int days) {
        this.days = days;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "WxManagerItemInfo5{" +
                ", Days=" + days +
                '}';
    }
}
