/*
 * Holds one app's notification group for an expandable list: a package name and a title, with
 * NotifyMessage entries kept as sub-items by the base class.
 */
package com.valtevex.aimanager.manager.notifymanager;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.ui.notify.NotifyMessage;

public class NotifyAppItem extends AbstractExpandableItem<NotifyMessage> implements MultiItemEntity {
    private String packageName;
    private String title;

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int getItemType() {
        // Both the item type and the level are fixed at 0 for every group.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
