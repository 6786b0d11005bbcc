/*
 * Static helpers shared across the app, all resolving the application context through
 * Apoo00on.getAppContext(). They cover byte-count formatting in several styles, click throttling
 * with shared timestamps, storage and RAM figures from StatFs and ActivityManager, killing
 * background processes, installed-package queries through PackageManager, intents for installing,
 * sharing and store pages, permission checks, status bar and bitmap helpers, and fixed build
 * switches. The methods are independent of each other, apart from small aliases that delegate to a
 * sibling method.
 */
package app.garbage.scan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

import app.appmanager.model.AppApkInfo;
import core.app.base.module.data.AppMemoryInfo;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** App-wide helpers: size formatting, storage and memory figures, installed-app queries, flavour switches. */
public class FileSizeUtils {

    /**
     * FileProvider authority used by installApk and CommonShare; it must match a provider declared
     * in the manifest, or getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER = "dell.com.cleanmanager.fileprovider";
    /**
     * Compared with the channel_id string resource in isXiaoer_20211029.
     */
    private static final String CHANNEL_XIAOMI = "20211029";
    /**
     * Fixed build switches returned by isFree and isXiaoer; both are compile-time false here.
     */
    private static final boolean FREE_BUILD = false;
    private static final boolean XIAOER_BUILD = false;
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Separate timestamps, so that click throttling and event throttling never reset each other.
     */
    private static long lastClickTime;
    private static long lastEventTime;

    public static Context getContext() {
        return Apoo00on.getAppContext();
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Divides by 1024 per unit step and formats with two decimals. 1536 gives "1.50KB", or "1.50
     * KB" when withSpace is true. Zero or negative input gives "0B", or "0 B" with a space.
     */
    public static String formetFileSize(long fileS, boolean withSpace) {
        DecimalFormat df = new DecimalFormat("#.00");
        String sep = withSpace ? " " : "";
        if (fileS <= 0) {
            return "0" + sep + "B";
        }
        String size;
        if (fileS < 1024) {
            size = fileS + sep + "B";
        } else if (fileS < 1048576) {
            size = df.format((double) fileS / 1024) + sep + "KB";
        } else if (fileS < 1073741824) {
            size = df.format((double) fileS / 1048576) + sep + "MB";
        } else {
            size = df.format((double) fileS / 1073741824) + sep + "GB";
        }
        if (size.startsWith(".")) {
            size = "0" + size;
        }
        return size.replace(",", ".");
    }

    /**
     * Integer division truncates: 1535 bytes gives 1KB and 1048575 gives 1023KB. Only GB keeps one
     * decimal.
     */
    public static String formetFileSizeNotFond(long fileS) {
        if (fileS <= 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return (fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return (fileS / 1048576) + "MB";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format((double) fileS / 1073741824).replace(",", ".") + "GB";
    }

    public static String formetSizeThreeNumber(long fileS) {
        String[] parts = formetSizeThreeNumberWithUnit(fileS);
        return parts[0] + parts[1];
    }

    public static String[] formetSizeThreeNumberWithUnit(long fileS) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = fileS < 0 ? 0 : fileS;
        int unit = 0;
        // Steps up at 1000 rather than 1024, so the number keeps at most three digits, but still
        // divides by 1024. 1000 bytes gives 0.9766, which prints as "0.98" KB.
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Fewer decimals are shown as the number grows: 15000 bytes is 14.648, printed as "14.6"
        // KB, and 150000 bytes is 146.48, printed as "146" KB. Plain bytes never get decimals.
        String pattern = value >= 100 || unit == 0 ? "0" : (value >= 10 ? "0.0" : "0.00");
        String number = new DecimalFormat(pattern).format(value).replace(",", ".");
        return new String[]{number, units[unit]};
    }

    /**
     * Returns true for a click within 500 ms of the last accepted click and leaves the timestamp
     * unchanged. A burst of taps is therefore measured from its first tap, not its latest.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The interval is chosen per call, but all callers share the same timestamp, so an accepted
     * event from one caller throttles the others.
     */
    public static synchronized boolean isFastEvent(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastEventTime < interval) {
            return true;
        }
        lastEventTime = now;
        return false;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount reports false.
     */
    public static boolean haveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean externalMemoryAvailable() {
        return haveSDCard();
    }

    /**
     * Sizes are block count times block size. The Long getters avoid int overflow on large
     * volumes.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Returns 0 without querying StatFs when external storage is not mounted.
     */
    public static long getTotalExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static int getMemoryPer() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        getActivityManager().getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        // Multiplying by 100 before dividing keeps the integer math precise. With 8 GB total and 3
        // GB available, 5/8 gives 62, truncated from 62.5. The method returns 0 when totalMem is
        // not positive.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public static void memoryReduce() {
        ActivityManager am = getActivityManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String self = getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Skips processes that are visible or more important (lower importance values), along
            // with entries that have no package list. Every other package except this app's own is
            // passed to killBackgroundProcesses.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (!self.equals(pkg)) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }
    }

    /**
     * Ignores empty names and this app's own package, so the app never kills itself.
     */
    public static void killProcess(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageName.equals(getContext().getPackageName())) {
            return;
        }
        getActivityManager().killBackgroundProcesses(packageName);
    }

    @SuppressWarnings("deprecation")
    public static boolean isRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // Matches on the fully qualified class name of each running service; Integer.MAX_VALUE
            // asks for every entry the platform returns.
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns -1 for a package that isn't installed or for any other lookup failure.
     */
    public static int getInstalledAPkVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * An empty name returns false without querying PackageManager.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * An unknown package counts as non-system.
     */
    public static boolean isSystemApK(String packageName) {
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<AppApkInfo> getUserApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppApkInfo> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // Skips entries without ApplicationInfo, system apps and this app itself.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppApkInfo apk = new AppApkInfo();
            apk.setPackName(info.packageName);
            apk.setAppName(String.valueOf(pm.getApplicationLabel(app)));
            apk.setName(apk.getAppName());
            apk.setVerName(info.versionName);
            apk.setVerCode(String.valueOf(info.versionCode));
            apk.setSystemApp(false);
            apk.setDataDir(app.dataDir);
            apk.setLastUpdateTime(info.lastUpdateTime);
            // The size is the length of the base APK at sourceDir only, and it is left unset when
            // sourceDir is null.
            if (app.sourceDir != null) {
                apk.setFileSavePath(app.sourceDir);
                apk.setSize(new File(app.sourceDir).length());
            }
            list.add(apk);
        }
        return list;
    }

    /**
     * Uses the same filter as getUserApp, but fills only the package name and the label.
     */
    public static List<AppMemoryInfo> getAllAppWhithOutSystemApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppMemoryInfo> list = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppMemoryInfo info = new AppMemoryInfo();
            info.setPackName(app.packageName);
            info.setAppName(String.valueOf(pm.getApplicationLabel(app)));
            list.add(info);
        }
        return list;
    }

    /**
     * Does nothing when the package has no launch intent. NEW_TASK is needed because the
     * application context is not an activity.
     */
    public static void startApk(String packageName) {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A missing file is ignored, and a missing installer activity is logged rather than crashing.
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares one file through the system chooser as a stream. When no app can take it, a toast
     * says there is no app to share with.
     */
    public static void CommonShare(String filePath, Activity activity) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可分享的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void goodShow(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean showPopupWindow(Activity activity, int type) {
        return false;
    }

    /**
     * Checks the overlay permission through app ops for this uid and package. Only MODE_ALLOWED
     * counts, so MODE_DEFAULT reads as not granted.
     */
    public static boolean getAppOps(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isNotifyPermissionEnabled() {
        Context context = getContext();
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        // The setting is a colon-separated list of flattened component names; any entry from this
        // package means notification access is on. An empty setting means none is enabled.
        for (String name : flat.split(":")) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            if (cn != null && context.getPackageName().equals(cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * colorRes goes to ImmersionBar as the status bar color. The dialog overload styles the bar
     * drawn over that dialog.
     */
    public static void setStatuBarState(Activity activity, boolean darkFont, int colorRes) {
        ImmersionBar.with(activity).statusBarColor(colorRes).statusBarDarkFont(darkFont).init();
    }

    public static void setStatuBarState(Activity activity, Dialog dialog, String tag, boolean darkFont, int colorRes) {
        ImmersionBar.with(activity, dialog).statusBarColor(colorRes).statusBarDarkFont(darkFont).init();
    }

    /**
     * RGB_565 uses two bytes per pixel instead of the four used by ARGB_8888, and it drops alpha.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }

    public static void showDrawableIcon(String apkPath, String packageName, ImageView imageView, int defaultRes) {
        Drawable icon = null;
        PackageManager pm = getContext().getPackageManager();
        try {
            if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
                if (info != null && info.applicationInfo != null) {
                    // Pointing sourceDir and publicSourceDir at the archive lets loadIcon read
                    // resources from an APK that isn't installed.
                    info.applicationInfo.sourceDir = apkPath;
                    info.applicationInfo.publicSourceDir = apkPath;
                    icon = info.applicationInfo.loadIcon(pm);
                }
            }
            // Falls back to the installed package's icon, and then to defaultRes. Any exception
            // along the way also leads to defaultRes.
            if (icon == null && !TextUtils.isEmpty(packageName)) {
                icon = pm.getApplicationIcon(packageName);
            }
        } catch (Exception e) {
            icon = null;
        }
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setImageResource(defaultRes);
        }
    }

    public static String decodeUni(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Returns the app label with a leading slash.
     */
    public static String getToolsInfo() {
        return "/" + getAppName(getContext());
    }

    public static boolean isFree() {
        return FREE_BUILD;
    }

    public static boolean isXiaoer() {
        return XIAOER_BUILD;
    }

    /**
     * True only when the channel_id resource equals CHANNEL_XIAOMI.
     */
    public static boolean isXiaoer_20211029() {
        return CHANNEL_XIAOMI.equals(getContext().getString(R.string.channel_id));
    }
}
