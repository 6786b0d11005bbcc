/*
 * Holds one app's details as a plain mutable bean. It adds download, display, listing and install
 * fields to the name, package, version, source and address fields inherited from AppBaseInfo.
 * Every method only reads or writes one field, and nothing validates or derives values, so callers
 * fill the object through setters and read it back through getters. The overridden accessors read
 * and write the same public fields the base class declares, so a value set through either type is
 * seen through both.
 */
package app.appmanager.model;

import android.graphics.Bitmap;

/**
 * Subclass of AppBaseInfo, so an instance can be passed wherever the base type is expected and
 * still carry the extra fields below.
 */
public class AppApkInfo extends AppBaseInfo {

    private int id;

    private String headIcon;

    private int type;

    private int imgType;

    private String imgUrl;

    private String url;

    private String iconUrl;

    /**
     * Size held as a double, separate from the inherited float size field. setFileSize and setSize
     * each change only their own field, so both must be set if both are read.
     */
    private double fileSize;

    private String desc;

    private int grade;

    private String content;

    /**
     * Stays null until setPackIcon is called, so readers must handle a missing icon.
     */
    private Bitmap packIcon = null;// 应用程序图标
    /**
     * Second Bitmap slot, independent of packIcon; getBitMap and setBitMap touch only this field.
     */
    private Bitmap bitMap;

    private String fileSavePath;

    /**
     * False by default until setSystemApp is called.
     */
    private boolean systemApp;

    /**
     * Selection flag, false by default and changed only through setChecked.
     */
    private boolean checked;

    private String detailUrl;

    private int position;

    private long downCount;

    private long lastUpdateTime;

    private int packType;

    /**
     * Kept as an int rather than a boolean, and passed through unchanged by its accessors.
     */
    private int isCost;

    private String dataDir;

    /**
     * This override and the ones below return or assign the inherited public fields directly,
     * exactly as the base accessors do. Code outside the class may also read or write those fields
     * without going through them.
     */
    @Override
    public String getAppName() {
        return appName;
    }

    public Bitmap getBitMap() {
        return bitMap;
    }

    public String getContent() {
        return content;
    }

    public String getDataDir() {
        return dataDir;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public long getDownCount() {
        return downCount;
    }

    @Override
    public String getDownUrl() {
        return downUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public double getFileSize() {
        return fileSize;
    }

    public int getGrade() {
        return grade;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsCost() {
        return isCost;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Returns the inherited name field, which toString also prints; appName is a separate field
     * with its own accessors.
     */
    @Override
    public String getName() {
        return name;
    }

    public Bitmap getPackIcon() {
        return packIcon;
    }

    @Override
    public String getPackName() {
        return packName;
    }

    public int getPackType() {
        return packType;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getVerCode() {
        return verCode;
    }

    @Override
    public String getVerName() {
        return verName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDownCount(long downCount) {
        this.downCount = downCount;
    }

    @Override
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsCost(int isCost) {
        this.isCost = isCost;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setPackIcon(Bitmap packIcon) {
        this.packIcon = packIcon;
    }

    @Override
    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    @Override
    public void setVerName(String verName) {
        this.verName = verName;
    }

    /**
     * Prints id, headIcon, type, imgType, imgUrl, url, iconUrl, fileSize, desc, the inherited
     * name, grade and content. The bitmaps, paths, package and version fields are left out, and a
     * null string prints as "null".
     */
    @Override
    public String toString() {
        return "AppMangerApkInfo1 [id=" + id + ", headIcon=" + headIcon + ", type=" + type + ", imgType=" + imgType + ", imgUrl=" + imgUrl + ", url=" + url + ", iconUrl=" + iconUrl + ", fileSize=" + fileSize + ", desc=" + desc + ", name=" + name + ", grade=" + grade + ", content=" + content + "]";
    }
}
