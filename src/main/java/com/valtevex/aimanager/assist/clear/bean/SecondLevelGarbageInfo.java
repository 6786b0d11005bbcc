/*
 * Represents a leaf of the garbage list: one concrete piece of garbage with its name, byte size,
 * file count, catalog, icon, owning package and type, plus a checked flag. It reports item type 2
 * and implements only MultiItemEntity, so it has no children and forms the bottom row under a
 * OneLevelGarbageInfo.
 */
package com.valtevex.aimanager.assist.clear.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.valtevex.aimanager.manager.appmanager.GarbageType;

import java.io.Serializable;

public class SecondLevelGarbageInfo implements MultiItemEntity, Serializable {

    /**
     * A fixed id is needed because OneLevelGarbageInfo serializes its subGarbages list of these
     * objects, and it lets such streams read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String appGarbageName;
    /**
     * isChecked is reached through two getters (getIsChecked and isChecked) and two setters
     * (setChecked and setIsChecked); all four use this one field, so either pair may be used.
     */
    private boolean isChecked;

    public String getAppGarbageName() {
        return appGarbageName;
    }

    public String getFilecatalog() {
        return filecatalog;
    }

    public int getFilesCount() {
        return filesCount;
    }


    public String getGarbageIcon() {
        return garbageIcon;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    /**
     * Converts the enum through getStringValue for callers that need text, and returns null
     * instead of throwing when no type has been set.
     */
    public String getGarbagetype() {
        return garbageType == null ? null : garbageType.getStringValue();
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public boolean isChecked() {
        return this.isChecked;
    }




    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public void setChecked(boolean holded) {
        this.isChecked = holded;
    }

    public void setFilecatalog(String filecatalog) {
        this.filecatalog = filecatalog;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }




    public void setGarbageIcon(String garbageIcon) {
        this.garbageIcon = garbageIcon;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }




    /**
     * Lists every field, including garbageType, whose own toString decides how the type appears.
     */
    @Override
    public String toString() {
        return "SecondLevelGarbageInfo{" +
                "garbageName='" + this.garbageName + '\'' +
                ", garbageSize=" + this.garbageSize +
                ", garbageIcon='" + this.garbageIcon + '\'' +
                ", filecatalog='" + this.filecatalog + '\'' +
                ", appGarbageName='" + this.appGarbageName + '\'' +
                ", filesCount=" + this.filesCount +
                ", isChecked=" + this.isChecked +
                ", packageName='" + this.packageName + '\'' +
                ", garbageType=" + this.garbageType +
                '}';
    }

    private String filecatalog;
    private int filesCount;
    private String garbageIcon;
    private String garbageName;
    private long garbageSize;
    private GarbageType garbageType;
    private String packageName;
}
