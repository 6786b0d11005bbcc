/*
 * Holds one application's details as a mutable bean. The name, package name, version, APK path,
 * icon, size and sd flag are set and read through accessors, while label, app and selected are
 * public fields that callers read and write directly. No method validates or derives anything:
 * each setter stores its argument as given, null included.
 */
package app.apkinfo;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String appName;
    private String appPackageName;
    /**
     * Public even though it also has a getter and setter, so callers may bypass setAppVersion.
     */
    public String appVersion;
    private String apkPath;
    private Drawable appIcon;
    private double appSize;
    public String label;
    public String app;
    /**
     * Starts false, so isSd returns false until setSd is called.
     */
    private boolean sd = false;
    public boolean selected = false;

    public String getApkPath() {
        return apkPath;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public double getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isSd() {
        return sd;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppSize(double appSize) {
        this.appSize = appSize;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSd(boolean sd) {
        this.sd = sd;
    }
}
