/*
 * Carries the shared identity and download details of an app as public fields with matching
 * getters and setters: two names, package, icon address, source, download address, size, version
 * code and name, and a class code. Nothing is checked or computed; every accessor reads or writes
 * one field, and toString prints all ten fields.
 */
package app.appmanager.model;

public class AppBaseInfo {
    /**
     * Fields are public, so subclasses and other code can bypass the accessors; AppApkInfo
     * overrides some accessors but still stores its values in these fields.
     */
    public String name;// 应用名称
    public String packName;// 包名
    public String appName;
    public String icon;// 图标地址
    public String source;// 来源
    public String downUrl;// 下载地址
    /**
     * Float size with no unit set by this class; AppApkInfo keeps its own double fileSize
     * alongside it.
     */
    public float size;
    /**
     * Version code is stored as a String, not a number.
     */
    public String verCode;
    public String verName;

    public String classCode;

    public String getAppName() {
        return appName;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public float getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        return "AppManagerbaseInfo1 [name=" + name + ", packName=" + packName + ", appName=" + appName + ", icon=" + icon + ", source=" + source + ", downUrl=" + downUrl + ", size=" + size + ", verCode=" + verCode + ", verName=" + verName + ", classCode=" + classCode + "]";
    }
}
