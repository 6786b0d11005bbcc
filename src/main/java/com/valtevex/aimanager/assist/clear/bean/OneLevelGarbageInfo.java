/*
 * Holds one middle-level entry of a garbage scan: name, package, catalog, type, total and selected
 * byte counts, and a list of SecondLevelGarbageInfo leaves. Fields marked @Column are stored by
 * xUtils in the OnelevelGarbageInfo_Item table. The rest, including id, icon, position, selection
 * size, version data and the leaf list, exist only in memory or through Java serialization. It
 * reports item type 1 and level 1, so a multi-type expandable adapter renders it between
 * GarbageCategoryItem and its leaves.
 */
package com.valtevex.aimanager.assist.clear.bean;

import app.garbage.scan.FileSizeUtils;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.valtevex.aimanager.manager.appmanager.GarbageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OnelevelGarbageInfo_Item", onCreated = "")
public class OneLevelGarbageInfo extends AbstractExpandableItem<SecondLevelGarbageInfo> implements Serializable , MultiItemEntity {



    /**
     * The fixed serialization id lets streams still deserialize after compatible field additions
     * or removals; fields missing from the stream read back as defaults.
     */
    private static final long serialVersionUID = 1L;


    @Column(name = "appGarbageName")
    private String appGarbageName;
    @Column(name = "appPackageName")
    private String appPackageName;
    
    /**
     * descp starts as an empty string rather than null, so reading it before setDescp yields a
     * non-null value unless null is set explicitly.
     */
    @Column(name = "descp")
    private String descp = "";
    @Column(name = "garbageCatalog")
    private String garbageCatalog;
    @Column(name = "isAllchecked")
    private boolean isAllChecked;
    /**
     * isDeploy is reached through two getter/setter pairs (getIsDeploy/isDeploy and
     * setIsDeploy/setDeploy), which all read and write this one field.
     */
    private boolean isDeploy;
    private Long id;
    private String garbageIcon;
    @Column(name = "garbagetype")
    private GarbageType garbageType;
    @Column(name = "totalSize")
    private long totalSize;




    private int pid;
    private int position;

    private long selectSize;

    /**
     * Appends to whatever list subGarbages currently holds, so after setSubGarbages it adds to the
     * caller's list; the child list inherited from AbstractExpandableItem is not touched.
     */
    public void addSecondGarbage(SecondLevelGarbageInfo garbage) {
        subGarbages.add(garbage);
    }
    public String getAppGarbageName() {
        return appGarbageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
   
    public String getDescp() {
        return descp;
    }

    public String getGarbageCatalog() {
        return garbageCatalog;
    }

    public String getGarbageIcon() {
        return garbageIcon;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsDeploy() {
        return this.isDeploy;
    }

    public int getPid() {
        return pid;
    }

    public int getPosition() {
        return position;
    }

    public long getSelectSize() {
        return selectSize;
    }

    /**
     * Returns the live list rather than a copy, so any change the caller makes changes this
     * entry's leaves.
     */
    public List<SecondLevelGarbageInfo> getSubGarbages() {
        return subGarbages;
    }


    @Override
    public int getItemType() {
        return 1;
    }



    @Override
    public int getLevel() {
        return 1;
    }


    public boolean isAllChecked() {
        return this.isAllChecked;
    }

    public boolean isDeploy() {
        return isDeploy;
    }

    public void setAllChecked(boolean allChecked) {
        isAllChecked = allChecked;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
  

    public void setDeploy(boolean deploy) {
        isDeploy = deploy;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setGarbageCatalog(String garbageCatalog) {
        this.garbageCatalog = garbageCatalog;
    }

    public void setGarbageIcon(String garbageIcon) {
        this.garbageIcon = garbageIcon;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDeploy(boolean isDeploy) {
        this.isDeploy = isDeploy;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public void setSubGarbages(List<SecondLevelGarbageInfo> items) {
        this.subGarbages = items;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Builds a debug string of the name, the package and totalSize formatted through
        // FileSizeUtils.formetFileSize.
        return "文件名：" + this.appGarbageName + "包名：" + this.appPackageName + ",文件大小：" + FileSizeUtils.formetFileSize(this.totalSize, false);
    }
    public long getTotalSize() {
        return totalSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    private int versionCode;
    private String versionName;

    /**
     * Starts as an empty ArrayList so addSecondGarbage works without setSubGarbages being called
     * first; passing null to setSubGarbages makes later addSecondGarbage calls throw
     * NullPointerException.
     */
    private List<SecondLevelGarbageInfo> subGarbages = new ArrayList<>();
}
