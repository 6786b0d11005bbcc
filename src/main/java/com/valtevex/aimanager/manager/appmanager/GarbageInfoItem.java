/*
 * Holds one first-level entry of an expandable junk list: an app or category with its sizes, type,
 * icon and a list of SecondLevelGarbageInfo children. The xUtils annotations map a subset of the
 * fields to a database table, and the rest live only in memory. The list adapter treats every
 * instance as item type 1 at level 1, with the children as its expandable sub-items.
 */
package com.valtevex.aimanager.manager.appmanager;

import app.garbage.scan.FileSizeUtils;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.graphics.drawable.Drawable;

import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OnelevelGarbageInfo_Item", onCreated = "")
public class GarbageInfoItem extends AbstractExpandableItem<SecondLevelGarbageInfo> implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = 1L;
    @Column(name = "appGarbageName")
    private String appGarbageName;
    @Column(name = "appPackageName")
    private String appPackageName;

    private int verionCode;
    private String verionName;
    @Column(name = "totalSize")
    private long totalSize;
    /**
     * Stored through the GarbageType enum; GarbageType.getStringValue and getTypeByString convert
     * it to and from its constant name.
     */
    @Column(name = "garbagetype")
    private GarbageType garbagetype;
    @Column(name = "isAllchecked")
    private boolean isAllchecked;
    private long selectSize;//该项垃圾所选中的大小
    @Column(name = "descp")
    private String descp = "";
    /**
     * Starts empty, so addSecondGabage works on a new instance without any setup.
     */
    private List<SecondLevelGarbageInfo> subGarbages = new ArrayList();
    @Column(name = "garbageCatalog")
    private String garbageCatalog;

    private Drawable garbageIcon;//图标
    private String sGarbageType;

    private int pid;//进程ID

    private boolean isDeploy;

    private int position;

    /**
     * Appends without any duplicate check, and the same child added twice appears twice.
     */
    public void addSecondGabage(SecondLevelGarbageInfo garbageInfo) {
        subGarbages.add(garbageInfo);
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

    public Drawable getGarbageIcon() {
        return garbageIcon;
    }

    public GarbageType getGarbagetype() {
        return garbagetype;
    }

    /**
     * Fixed at 1 for every instance, so a multi-type adapter always binds these entries with the
     * layout it registered for type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Reports level 1 to the expandable adapter, which places these entries above their
     * SecondLevelGarbageInfo children.
     */
    @Override
    public int getLevel() {
        return 1;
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

    public List<SecondLevelGarbageInfo> getSubGarbages() {
        return subGarbages;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getVerionCode() {
        return verionCode;
    }

    public String getVerionName() {
        return verionName;
    }

    public String getsGarbageType() {
        return sGarbageType;
    }

    public boolean isAllchecked() {
        return isAllchecked;
    }

    public boolean isDeploy() {
        return isDeploy;
    }

    public void setAllchecked(boolean isAllchecked) {
        this.isAllchecked = isAllchecked;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDeploy(boolean isDeploy) {
        this.isDeploy = isDeploy;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setGarbageCatalog(String garbageCatalog) {
        this.garbageCatalog = garbageCatalog;
    }

    public void setGarbageIcon(Drawable garbageIcon) {
        this.garbageIcon = garbageIcon;
    }

    public void setGarbagetype(GarbageType garbagetype) {
        this.garbagetype = garbagetype;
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

    /**
     * Replaces the list reference itself; a null argument makes a later addSecondGabage throw
     * NullPointerException.
     */
    public void setSubGarbages(List<SecondLevelGarbageInfo> subGarbages) {
        this.subGarbages = subGarbages;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVerionCode(int verionCode) {
        this.verionCode = verionCode;
    }

    public void setVerionName(String verionName) {
        this.verionName = verionName;
    }

    public void setsGarbageType(String sGarbageType) {
        this.sGarbageType = sGarbageType;
    }

    @Override
    public String toString() {
        // Gives the name, package name and size formatted by FileSizeUtils.formetFileSize.
        return "文件名：" + appGarbageName + "包名：" + appPackageName + ",文件大小：" + FileSizeUtils.formetFileSize(totalSize, false);
    }

}
