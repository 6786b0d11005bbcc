/*
 * Holds one page of a news feed response: a hasMore flag, a state flag and the list of DataBean
 * items, exposed through plain getters and setters that do no checking. DataBean is both a feed
 * entry and a MultiItemEntity, so a multi-type list adapter reads its getItemType, which derives a
 * view type from ContentType, title and callbackExtra. DataBean equality and hashing look only at
 * title and source, which decides how sets, maps and list lookups treat repeated entries. Ad
 * details live in the nested AdContent, reached through DataBean.getAdContent, and all three
 * classes implement Serializable.
 */
package com.valtevex.aimanager.assist.finish.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AppDetailNewsData implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible field changes; changing it
     * makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6061576128852008221L;
    private boolean hasMore;
    private boolean state;
    /**
     * Stays null until setData is called, so callers of getData must handle null as well as an
     * empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes made through it change this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isState() {
        return state;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Concatenating data calls the list's toString, which in turn calls DataBean.toString for
        // every element, so output grows with the page size.
        return "AppDetailNewsData{" +
                "hasMore=" + hasMore +
                ", state=" + state +
                ", data=" + data +
                '}';
    }

    /**
     * One feed entry, either content or ad, whose getItemType drives which row layout a multi-type
     * adapter uses.
     */
    public static class DataBean implements MultiItemEntity, Serializable {

        /**
         * Fixed id for DataBean serialization; it is separate from the outer class's id, so each
         * can change on its own.
         */
        private static final long serialVersionUID = 3166564328829643139L;
        private int action;
        private String adsID;
        private String adsCode;
        private int adSourceType;
        private String packName;
        private int ClickCount;
        private String videoDuration;
        private int diggCount;
        private boolean hasVideo;
        private int buryCount;
        private String videoWatchCount;
        private String type;
        /**
         * Read by both isAdvert and isIsAdvert, and written by both setAdvert and setIsAdvert.
         */
        private boolean isAdvert;
        private String nid;
        private String title;
        private String source;
        private String publistTime;
        private String adSourceItem;
        private String imageUrl;
        private int imageType;
        private String imageList;
        private String detailUrl;
        private String callbackExtra;
        private boolean hasRead;
        /**
         * Optional nested ad details; null unless setAdContent is called.
         */
        private AdContent adContent;
        private String Keyword;
        private String description;
        private int commentCount;
        /**
         * Checked first in getBeanType, so its value can override what title and callbackExtra
         * would give.
         */
        private int ContentType;
        private int CornerStyle;
        private int googlyPaly;
        private int appSize;
        private String appIcon;
        private String appName;
        private int LayoutType;
        private boolean isAddToAdList;
        private int index;
        private boolean isBackUpAd;
        private boolean isSelfAd;
        /**
         * Array of image strings kept by reference, with no copy made on set or get.
         */
        private String[] imgRes;

        /**
         * Two beans are equal when title and source match and all other fields are ignored; for
         * example, two entries with title "A", source "B" but different nid and adsID values are
         * equal, so List.contains or indexOf treats them as the same entry.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // Using getClass rather than instanceof means an instance of a DataBean subclass is
            // never equal to a plain DataBean.
            if (obj == null || getClass() != obj.getClass()) return false;
            DataBean dataBean = (DataBean) obj;
            // Objects.equals treats two null titles as equal, so beans with null title and null
            // source all compare equal.
            if (!Objects.equals(this.title, dataBean.title)) return false;
            return Objects.equals(this.source, dataBean.source);
        }

        public int getAction() {
            return action;
        }

        public AdContent getAdContent() {
            return adContent;
        }

        public String getAdSourceItem() {
            return adSourceItem;
        }

        public int getAdSourceType() {
            return adSourceType;
        }

        public String getAdsCode() {
            return adsCode;
        }

        public String getAdsID() {
            return adsID;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppSize() {
            return appSize;
        }

        /**
         * Maps a bean to the view type 9, -1 or 0. For example, ContentType 4 gives 9 even when
         * the title is null; ContentType 0 with title "" and callbackExtra null gives -1;
         * ContentType 0 with title "X" gives 0.
         */
        public int getBeanType() {
            if (ContentType == 2 || ContentType == 4) {
                return 9;
            } else {
                // TextUtils.isEmpty is true for both null and "", so either form of an empty value
                // counts here, and a bean needs only one of the two fields filled to get 0.
                if (TextUtils.isEmpty(title)
                        && TextUtils.isEmpty(callbackExtra)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }

        public int getBuryCount() {
            return buryCount;
        }

        public String getCallbackExtra() {
            return callbackExtra;
        }

        public int getClickCount() {
            return ClickCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getContentType() {
            return ContentType;
        }

        public int getCornerStyle() {
            return CornerStyle;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getDiggCount() {
            return diggCount;
        }

        public int getGooglyPaly() {
            return googlyPaly;
        }

        public String getImageList() {
            return imageList;
        }

        public int getImageType() {
            return imageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Returns the stored array itself, so a caller writing into it changes this bean.
         */
        public String[] getImgRes() {
            return imgRes;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Multi-type adapters call this to choose a row layout, so each value getBeanType can
         * return needs a matching layout on the adapter side.
         */
        @Override
        public int getItemType() {
            return getBeanType();
        }

        public String getKeyword() {
            return Keyword;
        }

        public int getLayoutType() {
            return LayoutType;
        }

        public String getNid() {
            return nid;
        }

        public String getPackName() {
            return packName;
        }

        public String getPublistTime() {
            return publistTime;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getVideoWatchCount() {
            return videoWatchCount;
        }

        /**
         * Hashes the same two fields equals compares, keeping equal beans in the same hash bucket;
         * Objects.hashCode gives 0 for null, so title null and source null hash to 0, and int
         * overflow in the multiply wraps without error.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(title) * 31 + Objects.hashCode(source);
        }

        public boolean isAddToAdList() {
            return isAddToAdList;
        }

        public boolean isAdvert() {
            return isAdvert;
        }

        public boolean isBackUpAd() {
            return isBackUpAd;
        }

        public boolean isHasRead() {
            return hasRead;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        /**
         * Second accessor over the same isAdvert field; it and isAdvert always agree.
         */
        public boolean isIsAdvert() {
            return isAdvert;
        }

        public boolean isSelfAd() {
            return isSelfAd;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setAdContent(AdContent adContent) {
            this.adContent = adContent;
        }

        public void setAdSourceItem(String adSourceItem) {
            this.adSourceItem = adSourceItem;
        }

        public void setAdSourceType(int adSourceType) {
            this.adSourceType = adSourceType;
        }

        /**
         * Writes isAddToAdList, the field isAddToAdList() reads.
         */
        public void setAddToAdList(boolean addToAdList) {
            isAddToAdList = addToAdList;
        }

        public void setAdsCode(String adsCode) {
            this.adsCode = adsCode;
        }

        public void setAdsID(String adsID) {
            this.adsID = adsID;
        }

        /**
         * Same effect as setIsAdvert; either one changes what both isAdvert getters return.
         */
        public void setAdvert(boolean advert) {
            isAdvert = advert;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppSize(int appSize) {
            this.appSize = appSize;
        }

        public void setBackUpAd(boolean backUpAd) {
            isBackUpAd = backUpAd;
        }

        public void setBuryCount(int buryCount) {
            this.buryCount = buryCount;
        }

        public void setCallbackExtra(String callbackExtra) {
            this.callbackExtra = callbackExtra;
        }

        /**
         * Writes the capitalized field ClickCount that getClickCount reads.
         */
        public void setClickCount(int clickCount) {
            this.ClickCount = clickCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        /**
         * Changing this value can change getItemType, so a bean already shown in a list may need
         * to be rebound after this call.
         */
        public void setContentType(int contentType) {
            ContentType = contentType;
        }

        public void setCornerStyle(int cornerStyle) {
            CornerStyle = cornerStyle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setDiggCount(int diggCount) {
            this.diggCount = diggCount;
        }

        public void setGooglyPaly(int googlyPaly) {
            this.googlyPaly = googlyPaly;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public void setImageList(String imageList) {
            this.imageList = imageList;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Stores the caller's array without copying it, so later edits to that array show up in
         * this bean.
         */
        public void setImgRes(String[] imgRes) {
            this.imgRes = imgRes;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Same effect as setAdvert.
         */
        public void setIsAdvert(boolean advert) {
            isAdvert = advert;
        }

        public void setKeyword(String keyword) {
            Keyword = keyword;
        }

        public void setLayoutType(int layoutType) {
            LayoutType = layoutType;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public void setPublistTime(String publistTime) {
            this.publistTime = publistTime;
        }

        public void setSelfAd(boolean selfAd) {
            isSelfAd = selfAd;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Changing title or source changes equals and hashCode, so a bean should not be changed
         * this way while it is a key in a hash map or set.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoWatchCount(String videoWatchCount) {
            this.videoWatchCount = videoWatchCount;
        }

        /**
         * Prints only some fields: action, adsCode, packName, adContent, the counts beyond digg,
         * bury and comment, and the ad list flags are left out, and imgRes prints its elements
         * through Arrays.toString, or "null" when unset.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "description='" + description + '\'' +
                    ", diggCount=" + diggCount +
                    ", buryCount=" + buryCount +
                    ", commentCount=" + commentCount +
                    ", hasVideo=" + hasVideo +
                    ", videoWatchCount='" + videoWatchCount + '\'' +
                    ", videoDuration='" + videoDuration + '\'' +
                    ", isAdvert=" + isAdvert +
                    ", type='" + type + '\'' +
                    ", nid='" + nid + '\'' +
                    ", title='" + title + '\'' +
                    ", source='" + source + '\'' +
                    ", publistTime='" + publistTime + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", imageType=" + imageType +
                    ", imageList='" + imageList + '\'' +
                    ", detailUrl='" + detailUrl + '\'' +
                    ", callbackExtra='" + callbackExtra + '\'' +
                    ", imgRes=" + Arrays.toString(imgRes) +
                    ", hasRead=" + hasRead +
                    ", adsID='" + adsID + '\'' +
                    ", adSourceType=" + adSourceType +
                    '}';
        }

        /**
         * Ad payload linked from a DataBean; it declares no serialVersionUID, so Java computes one
         * from the class structure and any field change alters that id.
         */
        public static class AdContent implements Serializable {

            private String des;
            private String verName;
            private String source;
            /**
             * Stored as a double, unlike DataBean.appSize, which is an int, so values pass between
             * them only through an explicit conversion.
             */
            private double size;
            private String pathurl;
            private String icon;
            private String bigImg;
            private String informationType;
            private int adType;
            /**
             * Separate from DataBean.detailUrl; setting one does not change the other.
             */
            private String detailUrl;
            private String appVerName;
            private String appVerCode;
            private String category;
            /**
             * AdContent has its own appName, appIcon and packName fields, independent of the
             * same-named DataBean fields, so callers choose which object to read.
             */
            private String appName;
            private String infokey;
            private String appIcon;
            private String groupName;
            private String packName;
            /**
             * Primitive fields such as id, isAuto, adType, imgType and linkOpenType default to 0
             * when never set, so 0 can mean either unset or a real value.
             */
            private int id;
            private int isAuto;
            private String md5;
            private String placeName;
            private String adSource;
            private String webName;
            private String btnName;
            private String prodId;
            private String searchKey;
            private String placeId;
            private String downUrl;
            private String bottomText;
            private int linkOpenType;
            private int imgType;
            private String classCode;

            public String getAdSource() {
                return adSource;
            }

            public int getAdType() {
                return adType;
            }

            public String getAppIcon() {
                return appIcon;
            }

            public String getAppName() {
                return appName;
            }

            public String getAppVerCode() {
                return appVerCode;
            }

            public String getAppVerName() {
                return appVerName;
            }

            public String getBigImg() {
                return bigImg;
            }

            public String getBottomText() {
                return bottomText;
            }

            public String getBtnName() {
                return btnName;
            }

            public String getCategory() {
                return category;
            }

            public String getClassCode() {
                return classCode;
            }

            public String getDes() {
                return des;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getDownUrl() {
                return downUrl;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public int getImgType() {
                return imgType;
            }

            public String getInfokey() {
                return infokey;
            }

            public String getInformationType() {
                return informationType;
            }

            public int getIsAuto() {
                return isAuto;
            }

            public int getLinkOpenType() {
                return linkOpenType;
            }

            /**
             * Returns the string as stored; nothing here checks its format.
             */
            public String getMd5() {
                return md5;
            }

            public String getPackName() {
                return packName;
            }

            public String getPathurl() {
                return pathurl;
            }

            public String getPlaceId() {
                return placeId;
            }

            public String getPlaceName() {
                return placeName;
            }

            public String getProdId() {
                return prodId;
            }

            public String getSearchKey() {
                return searchKey;
            }

            public double getSize() {
                return size;
            }

            public String getSource() {
                return source;
            }

            public String getVerName() {
                return verName;
            }

            public String getWebName() {
                return webName;
            }

            public void setAdSource(String adSource) {
                this.adSource = adSource;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            public void setAppIcon(String appIcon) {
                this.appIcon = appIcon;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public void setAppVerCode(String appVerCode) {
                this.appVerCode = appVerCode;
            }

            public void setAppVerName(String appVerName) {
                this.appVerName = appVerName;
            }

            public void setBigImg(String bigImg) {
                this.bigImg = bigImg;
            }

            public void setBottomText(String bottomText) {
                this.bottomText = bottomText;
            }

            public void setBtnName(String btnName) {
                this.btnName = btnName;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setClassCode(String classCode) {
                this.classCode = classCode;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public void setDownUrl(String downUrl) {
                this.downUrl = downUrl;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public void setInfokey(String infokey) {
                this.infokey = infokey;
            }

            public void setInformationType(String informationType) {
                this.informationType = informationType;
            }

            public void setIsAuto(int isAuto) {
                this.isAuto = isAuto;
            }

            public void setLinkOpenType(int linkOpenType) {
                this.linkOpenType = linkOpenType;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPackName(String packName) {
                this.packName = packName;
            }

            public void setPathurl(String pathurl) {
                this.pathurl = pathurl;
            }

            public void setPlaceId(String placeId) {
                this.placeId = placeId;
            }

            public void setPlaceName(String placeName) {
                this.placeName = placeName;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }

            public void setSearchKey(String searchKey) {
                this.searchKey = searchKey;
            }

            /**
             * Accepts any double, including negative values and NaN, with no range check.
             */
            public void setSize(double size) {
                this.size = size;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setVerName(String verName) {
                this.verName = verName;
            }

            /**
             * Like every setter in this class, it stores the value as given, null included.
             */
            public void setWebName(String webName) {
                this.webName = webName;
            }
        }
    }
}
