/*
 * One media file row: its path, thumbnail URL, size, time, duration, title, owning package and
 * version, video-source fields, and a checked flag. getItemType turns the numeric fileType into a
 * list view type: 3, 4 or 2, all different from the headers' type 1. An item can hold a reference
 * to its FileGroupHeader and a nested list of further MediaFileItem entries. The class is
 * Serializable and also keeps a Drawable icon.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Description :媒体文件数据
 */
public class MediaFileItem implements MultiItemEntity, Serializable {
    private String imgUrl;
    private String fileUrl;
    /**
     * Stored as a long and compared against long literals in getItemType. It defaults to 0, which
     * maps to view type 2.
     */
    private long fileType;
    private long fileSize;
    private Date fileTime;
    private int duration;
    private String title;
    //文件所属包名
    private String packageName;
    private String verName;
    private String fromVideoSoure;
    private Drawable thumpVideoIcon;
    private String thirdVideoUrl;
    private boolean isChecked;
    /**
     * Points back to the group this row belongs to, so a change to the row's checked state can be
     * reflected in the header's totals.
     */
    private FileGroupHeader headInfo;
    /**
     * The same type nests inside itself, so an item can act as a container for a set of photos.
     */
    private List<MediaFileItem> photos;

    public int getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Date getFileTime() {
        return fileTime;
    }

    public long getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFromVideoSoure() {
        return fromVideoSoure;
    }

    public FileGroupHeader getHeadInfo() {
        return headInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    // Maps the file type to the list item view type
    @Override
    public int getItemType() {
        // For example, fileType 1 gives 3; fileType 2 or 6 gives 4; any other value, such as 0 or
        // 5, falls through to 2.
        if (fileType == 1L) {
            return 3;
        } else if (fileType == 2L || fileType == 6L) {
            return 4;
        } else {
            return 2;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public List<MediaFileItem> getPhotos() {
        return photos;
    }

    public String getThirdVideoUrl() {
        return thirdVideoUrl;
    }

    public Drawable getThumpVideoIcon() {
        return thumpVideoIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getVerName() {
        return verName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Updates only this item; the group header's checked flag and selectSize are left as they are.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileTime(Date fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFromVideoSoure(String fromVideoSoure) {
        this.fromVideoSoure = fromVideoSoure;
    }

    public void setHeadInfo(FileGroupHeader headInfo) {
        this.headInfo = headInfo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhotos(List<MediaFileItem> photos) {
        this.photos = photos;
    }

    public void setThirdVideoUrl(String thirdVideoUrl) {
        this.thirdVideoUrl = thirdVideoUrl;
    }

    public void setThumpVideoIcon(Drawable thumpVideoIcon) {
        this.thumpVideoIcon = thumpVideoIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
