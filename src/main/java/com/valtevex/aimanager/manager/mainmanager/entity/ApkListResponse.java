/*
 * Holds a Serializable response made of a record count and a list of entries. Each entry carries
 * site, image and link fields plus an optional nested applet record. Entries implement the adapter
 * library's MultiItemEntity, so a multi-type list adapter reads getItemType to choose a layout for
 * each row. Every type here is a plain getter/setter holder with no validation, and the count is
 * stored separately from the list rather than derived from it.
 */
package com.valtevex.aimanager.manager.mainmanager.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes the list and every entry in it, so the List
 * implementation passed to setApkList must itself be Serializable. Both nested types implement
 * Serializable for the same chain to hold.
 */
public class ApkListResponse implements Serializable {

    /**
     * Defaults to 0 and is set on its own. A list of 5 entries can sit beside a recordCount of 20,
     * so callers must not treat it as apkList.size().
     */
    private int recordCount;
    /**
     * Stays null until setApkList runs or a deserializer fills it, so callers that iterate it must
     * handle null as well as an empty list.
     */
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setApkList(List<ApkListBean> apkList) {
        this.apkList = apkList;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * One list row. The multi-item adapter switches on the value returned by getItemType to pick
     * this row's view type.
     */
    public static class ApkListBean implements MultiItemEntity, Serializable{

        private String classCode;
        private String siteCode;
        private String siteName;
        private String siteUrl;
        private String imgUrl;
        private int linkType;
        private int linkId;
        /**
         * Kept as an int rather than a boolean, so any value passes through unchanged. Readers
         * decide what nonzero means.
         */
        private int IsRedDot;
        private String BigImgUrl;
        /**
         * Null unless set, so a reader must check it before touching its fields.
         */
        private WeChatAppletBean WeChatApplet;
        private String Tips;
        /**
         * Defaults to 0, which matches neither GRIDTYPE (1) nor LISTTYPE (2), until setItemType or
         * deserialization assigns it.
         */
        private int itemType;

        public String getClassCode() {
            return classCode;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getLinkId() {
            return linkId;
        }

        public int getIsRedDot() {
            return IsRedDot;
        }

        public String getBigImgUrl() {
            return BigImgUrl;
        }

        public WeChatAppletBean getWeChatApplet() {
            return WeChatApplet;
        }

        public String getTips() {
            return Tips;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public void setIsRedDot(int isRedDot) {
            IsRedDot = isRedDot;
        }

        public void setBigImgUrl(String bigImgUrl) {
            BigImgUrl = bigImgUrl;
        }

        public void setWeChatApplet(WeChatAppletBean weChatApplet) {
            WeChatApplet = weChatApplet;
        }

        public void setTips(String tips) {
            Tips = tips;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * These are candidate itemType values. Nothing in this class forces itemType to be one of
         * them.
         */
        public static final int GRIDTYPE = 1;
        public static final int LISTTYPE = 2;

    }

    /**
     * Plain holder reached through ApkListBean's WeChatApplet field. It must stay Serializable, or
     * serializing any entry that holds one fails.
     */
    public static class WeChatAppletBean implements Serializable{

        /**
         * No serialVersionUID is declared in these classes, so the default one is computed from
         * the class shape. Renaming, adding or removing a field makes previously serialized data
         * unreadable.
         */
        private int UniqueID;
        private String Name;
        private String Title;
        private String Icon;
        private String Images;
        private String RawID;
        private String AppID;
        private int StyleType;
        private String CallbackExtra;

        public int getUniqueID() {
            return UniqueID;
        }

        public String getName() {
            return Name;
        }

        public String getTitle() {
            return Title;
        }

        public String getIcon() {
            return Icon;
        }

        public String getImages() {
            return Images;
        }

        public String getRawID() {
            return RawID;
        }

        public String getAppID() {
            return AppID;
        }

        public int getStyleType() {
            return StyleType;
        }

        public String getCallbackExtra() {
            return CallbackExtra;
        }

        public void setUniqueID(int uniqueID) {
            UniqueID = uniqueID;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public void setImages(String images) {
            Images = images;
        }

        public void setRawID(String rawID) {
            RawID = rawID;
        }

        public void setAppID(String appID) {
            AppID = appID;
        }

        public void setStyleType(int styleType) {
            StyleType = styleType;
        }

        public void setCallbackExtra(String callbackExtra) {
            CallbackExtra = callbackExtra;
        }
    }
}
