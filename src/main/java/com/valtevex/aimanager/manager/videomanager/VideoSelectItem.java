/*
 * Models one top-level row for an expandable multi-type list adapter, with MusicInfo entries as
 * its children. It carries the display text, a total size and a selected size, an image URL, a
 * checked flag and a colour flag. It also holds two animations and an animStatus value that marks
 * which of them, if either, applies. Every instance reports item type 1 at level 0.
 */
package com.valtevex.aimanager.manager.videomanager;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.view.animation.Animation;

public class VideoSelectItem extends AbstractExpandableItem<MusicInfo> implements MultiItemEntity {
    /**
     * Values for animStatus; NONE means neither stored animation applies.
     */
    public static final int ANIM_STATUS_NONE = 0;
    public static final int ANIM_STATUS_UP = 1; //动画方向向上
    public static final int ANIM_STATUS_DOWN = 2; //动画方向向下

    private String title;
    private String subTitle;
    private String selectImgUrl;
    private long size;
    /**
     * Tracked apart from size so a row can show how much of its total is selected.
     */
    private long selectSize;
    /**
     * A flag rather than a colour value; callers decide what true means.
     */
    private boolean textColor;
    private Animation upAnimation;
    private Animation downAnimation;
    private int animStatus;
    private boolean checked;

    public int getAnimStatus() {
        return animStatus;
    }

    public Animation getDownAnimation() {
        return downAnimation;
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

    public Animation getUpAnimation() {
        return upAnimation;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTextColor() {
        return textColor;
    }

    public void setAnimStatus(int animStatus) {
        this.animStatus = animStatus;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDownAnimation(Animation downAnimation) {
        this.downAnimation = downAnimation;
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
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpAnimation(Animation upAnimation) {
        this.upAnimation = upAnimation;
    }

    @Override
    public int getItemType() {
        // A constant type, so every instance of this class uses the same row layout in a
        // multi-type adapter.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 0 places these rows at the top of the expand hierarchy, above their MusicInfo
        // children.
        return 0;
    }
}
