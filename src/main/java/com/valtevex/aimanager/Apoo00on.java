/*
 * Sets up the app process: preferences, file utilities, xUtils and the MMKV-backed AppConfig, then
 * the Umeng analytics pre-init, then queues the Umeng init tasks on TaskManager. The static
 * singleton is assigned in onCreate, and the static accessors lazily cache ActivityManager,
 * PackageManager and DisplayMetrics from it, so none of them may run before onCreate. The init
 * paths initData, initAppinfo and initApkinfo first check the user-agreement flag and do nothing
 * until it is set, and both process-name lookups return a fixed string until then. onTrimMemory
 * drops image and icon caches, and a crash listener, installed only when a feature flag is on,
 * writes build fields, version name and stack traces to a log file on external storage.
 */
package com.valtevex.aimanager;

import core.app.base.module.data.AppMemoryInfo;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig;
import app.garbage.scan.ExceptionHandlerInstaller;
import app.lib.common.clean.helper.util.PathConfig;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.garbage.scan.UmengEvents;
import app.lib.common.clean.apk.ApkInfoScanner;
import app.files.util.FileUtils;
import app.core.TaskExecutor;
import app.lib.common.launcher.IconsHandler;
import app.lib.common.launcher.RootHandler;
import app.lib.common.launcher.cache.IconPackCache;
import app.toolkit.AuthStatus;
import app.toolkit.SharedPrefsUtils;
import app.toolkit.UmengPushHelper;
import core.startup.TaskManager;
import app.startup.tasks.UmengInitTask;
import app.startup.tasks.UmengPreInitTask;
import com.bumptech.glide.Glide;
import androidx.multidex.MultiDex;

import org.xutils.x;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.valtevex.aimanager.kill.DataHandler;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apoo00on extends MultiDexApplication {
    public static int versionCode;
    public static String versionName;
    public static String packageName;
    /**
     * Assigned in onCreate. Every static getter below dereferences it, so calling one before
     * onCreate throws a NullPointerException.
     */
    private static Apoo00on instance;
    public static int counter = 0;
    /**
     * Set by ActivityLifecycleTracker on resume and pause, and cleared by onTrimMemory when the UI
     * is hidden.
     */
    public static boolean isForeground = false;
    public static boolean isTrimmed = false;
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps cpuCount - 1 into the range 2 to 4. With 8 cores, min(7, 4) gives 4; with 2 cores,
     * min(1, 4) gives 1 and max(2, 1) raises it to 2.
     */
    private static final int threadPoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxCacheSize = 120;
    public final IconPackCache iconCache = new IconPackCache();
    public static ActivityManager activityManager;
    public static PackageManager packageManager;
    /**
     * Kept apart from packageManager: getPackManager fills this one under a class lock, while
     * getPm fills the other without locking. Both read from the same context.
     */
    private static PackageManager lazyPackageManager;
    public static DisplayMetrics metrics;
    /**
     * Static and shared. getmInstalledAppList replaces it on every call, and initApkinfo checks
     * whether it is empty.
     */
    public static List<AppMemoryInfo> installedAppList= new ArrayList<AppMemoryInfo>();
    public static String sharedKey;
    public static String channelId;
    /**
     * Holds the Build field values. Each crash writes the same keys again, so entries are
     * overwritten rather than piling up.
     */
    private Map<String, String> crashInfo = new HashMap<String, String>();
    /**
     * The pattern has no colons or slashes, so its output can go straight into the crash log file
     * name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private DataHandler dataHandler;
    private IconsHandler iconsHandler;
    private RootHandler rootHandler;
    private Object extraData;

    /**
     * 得到当前进程的名字
     */
    private String getCurrentProcessName() {
        // Until the agreement is accepted, returns the app-name string resource instead of
        // querying running processes.
        if (!AuthStatus.isAuthUserAgreement()) {
            return getString(R.string.mainmanager_app_name_0);
        }

        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Keeps the last process whose pid matches this one. If none matches, the empty string set
        // above is returned.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    private void initCleanDetailData(Application application) {
        // Needs instance to be set, because loadPackageInfo reads the package name through it.
        loadPackageInfo();
        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
        // PathConfig.initConfig runs on TaskExecutor, and the label string only names the task.
        // The isHomeTime write below does not wait for it to finish.
        TaskExecutor.executeNormalTask("-MainManagerAppApplication0-initCleanDetailData-264--", new Runnable() {
            @Override
            public void run() {
                PathConfig.initConfig();
            }
        });
        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
    }

    private void installCrashHandler() {
        ExceptionHandlerInstaller.install(new ExceptionHandlerInstaller.ExceptionListener() {
            @Override
            public void handlerException(Thread t, final Throwable e) {
                // Posts to the main looper, so the crash file is written on the main thread and
                // not on the thread that threw.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveCrashInfo2File(e);
                            String crashMessage = "HI~~~~HI-->>" + getStackTraceText(e);
                        } catch (Throwable e) {

                        }
                    }
                });
            }
        });
    }

    private static void loadPackageInfo() {
        try {
            // If the lookup throws, versionCode, versionName and packageName keep their earlier
            // values: 0 and null on the first call.
            PackageInfo pi = getPm().getPackageInfo(instance.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ActivityManager getAm() {
        // Lazily cached without locking. Concurrent first calls may each fetch the service, but
        // they store the same kind of object.
        if (activityManager == null) {
            activityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }


    public static Context getAppContext() {
        return instance;
    }

    public static Apoo00on getApplication(Context context) {
        // The cast assumes the application context is this class; any other Application would
        // throw ClassCastException.
        return (Apoo00on) context.getApplicationContext();
    }

    public static Apoo00on getInstance() {
        return instance;
    }

    public static DisplayMetrics getMetrics() {
        if (metrics == null) {
            metrics = instance.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public static PackageManager getPackManager() {
        // Double-checked locking: the inner check stops a second thread from replacing a value
        // already set while it waited for the lock.
        if (lazyPackageManager == null) {
            synchronized (Apoo00on.class) {
                if (lazyPackageManager == null) {
                    lazyPackageManager = instance.getPackageManager();
                }
            }
        }
        return lazyPackageManager;
    }

    public static PackageManager getPm() {
        if (packageManager == null) {
            packageManager = instance.getPackageManager();
        }
        return packageManager;
    }

    //通过进程ID获得进程的名字
    public static String getProcessName(int pid) {
        // Until the agreement is accepted, returns this fixed package-name string without asking
        // ActivityManager.
        if (!AuthStatus.isAuthUserAgreement()) {
            return "com.valtevex.aimanager";
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getAm().getRunningAppProcesses();
        // Returns null both when the system gives no process list and when no entry has the given
        // pid.
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    //获取异常栈信息
    public static String getStackTraceText(Throwable tr) {
        try {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            // The trace is printed into an in-memory StringWriter. Any exception gives "" rather
            // than a partial trace.
            tr.printStackTrace(pw);
            pw.close();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static List<AppMemoryInfo> getmInstalledAppList() {
        // Each call rescans through ApkInfoScanner.saveApkInfoToDB and replaces the shared static
        // list, so the full scan cost is paid on every call.
        installedAppList = new ApkInfoScanner().saveApkInfoToDB(getInstance());
        return installedAppList;
    }

    public static IconPackCache iconPackCache(Context context) {
        return getApplication(context).iconCache;
    }

    public static boolean isEmpty(String input) {
        // Only null and "" count as empty. " " returns false, because whitespace is not trimmed.
        return input == null || "".equals(input);
    }

    //  recursively scan for the associated Activity
    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. A
        // themed wrapper around an Activity yields that Activity, while the Application context
        // ends at a base context that is neither, and so yields null.
        if (context == null) return null;

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public DataHandler getDataHandler() {
        // Lazily created on first use without locking. initDataHandler and setDataHandler write
        // the same field.
        if (dataHandler == null) {
            dataHandler = new DataHandler(this);
        }
        return dataHandler;
    }

    public IconsHandler getIconsHandler() {
        if (iconsHandler == null) {
            iconsHandler = new IconsHandler(this);
        }
        return iconsHandler;
    }

    public RootHandler getRootHandler() {
        if (rootHandler == null) {
            rootHandler = new RootHandler(this);
        }
        return rootHandler;
    }

    public void getSystemInfo() {
    }

    private void initPlaceholder() {
    }

    private void initExtraPlaceholder() {
    }

    public void initApkinfo() {
        if (AuthStatus.isAuthUserAgreement()) {
            // Schedules work only when the agreement is accepted, storage permission is granted
            // and no app list is loaded yet, with a delay of 100 passed to TaskExecutor.
            if (new PermissionHelper(this).hasStoragePermission() && installedAppList.isEmpty()) {
                TaskExecutor.executeScheduledTask(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        }
    }

    public void initAppinfo() {
        if (AuthStatus.isAuthUserAgreement()) {
            // The key_app_play flag is set to true after the event is sent, so this play event is
            // reported at most once per stored preference set.
            if (!SharedPrefsUtils.getBoolean("key_app_play", false)) {
                String caption = FileSizeUtils.getAppName(FileSizeUtils.getContext());
                Map<String, Object> params = new HashMap<>();
                params.put("song_apk", "dell.com.cleanmanager");
                params.put("song_name", caption);
                MobclickAgent.onEventObject(FileSizeUtils.getContext(), "umeng_app_play", params);
                SharedPrefsUtils.put("key_app_play", true);


                // This local variable shadows the static channelId field, which stays unchanged
                // here.
                String channelId = FileSizeUtils.getContext().getString(R.string.channel_id);


            /*20210921,20220428
            华为
            */
                if (channelId.equals("20210921") || channelId.equals("20220428") || FileSizeUtils.isXiaoer_20211029()) {
                    UmengEvents.onEvent("umeng_huawei_nophone");
                }
            }
        }
    }

    public void initApplication(Application application) {
        initCleanDetailData(application);
    }

    public void initData() {
        boolean isLegal = AuthStatus.isAuthUserAgreement();
        if (isLegal) {
            // Writes to AppConfig, which depends on initMmkv having run in onCreate. The string
            // built on the next line is not used after that.
            AppConfig.getInstance().setString("O0o0o0o0o", Apoo00on.getInstance().getPackageName());
            String ls10slsdf10dfsl2295s59s520 = "initData()  main=" + AppConfig.getInstance().getString("O0o0o0o0o", "");
            // 友盟初始化
            new UmengPushHelper().UMinit(FileSizeUtils.getContext());
            initApkinfo();
            // 初始化友盟数据
            initAppinfo();
        }
    }

    public void initDataHandler() {
        if (dataHandler == null) {
            dataHandler = new DataHandler(this);
        } else {
            // The first call only creates the handler. Later calls broadcast FULL_LOAD_OVER, but
            // only once that handler reports fullLoadOver.
            if (dataHandler.fullLoadOver) {
                this.sendBroadcast(new Intent("com.valtevex.aimanager.FULL_LOAD_OVER"));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, before the init calls below, so static accessors
        // used during setup can reach this instance.
        instance = this;
        Long time = System.currentTimeMillis();

        //初始化sp
        AppPreferences.init(this, this.getPackageName() + "_mypre", Context.MODE_PRIVATE);
        FileUtils.init(this);
        x.Ext.init(this);

        // MMKV is set up here, ahead of the AppConfig reads and writes in initData.
        String root = AppConfig.getInstance().initMmkv(this);
        String ls2309ssss44f2f0ls = "mmkv root: " + root;
        Long time1 = System.currentTimeMillis();

        // When featureFlagA is off, the crash handler is never installed, so saveCrashInfo2File is
        // only reached if other code calls it.
        if (AppConfig2.featureFlagA) {
            //整个库是否处于调试阶段
            x.Ext.setDebug(false);
            installCrashHandler();
            MultiDex.install(this);
            UMConfigure.setLogEnabled(true);
        }

        Long time3 = System.currentTimeMillis();
        // Pre-initializes Umeng with the app key and channel id from string resources. This
        // happens before TaskManager runs the full init tasks.
        UMConfigure.preInit(FileSizeUtils.getContext(),
                String.valueOf(FileSizeUtils.getContext().getString(R.string.umeng_appkey)),
                String.valueOf(FileSizeUtils.getContext().getString(R.string.channel_id)));

        // This local variable named instance shadows the static singleton field. Tasks are added
        // in order, pre-init then init, then started, and startLock is called after start.
        TaskManager instance = TaskManager.getInstance(this);
        instance.add(new UmengPreInitTask()).add(new UmengInitTask()).start();
        instance.startLock();

        Long time4 = System.currentTimeMillis();
        String time4rkjieu= "time4==" + (time4 - time);
    }
    @Override
    public void onTrimMemory(int level) {
        // Only the exact UI_HIDDEN level resets the foreground flags, clears Glide's memory cache
        // and requests garbage collection.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isForeground = false;
            isTrimmed = false;
            Glide.get(this).clearMemory();
            FileSizeUtils.getMemoryPer();
            System.gc();
        }
        super.onTrimMemory(level);
        // UI_HIDDEN and every higher level release SQLite memory and clear the icon cache. At
        // UI_HIDDEN itself both branches run.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            SQLiteDatabase.releaseMemory();
            iconCache.clearCache(Apoo00on.this);
        }
    }

    public void resetIconsHandler() {
        // Discards the current handler and puts a fresh one in its place.
        iconsHandler = new IconsHandler(this);
    }

    public void resetRootHandler(Context context) {
        // Requires getRootHandler to have created rootHandler first; otherwise this throws a
        // NullPointerException.
        rootHandler.resetRootHandler(context);
    }

    public void saveCrashInfo2File(Throwable pEx) {
        if (crashInfo == null) {
            crashInfo = new HashMap<String, String>();
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        }

        // Reads every static field of Build by reflection. A field whose value is null throws in
        // toString, and that exception is caught, so the field is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is not fixed, so the key=value lines can appear in any order in
        // the log.
        for (Map.Entry<String, String> entry : crashInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        sb.append("verName=" + Apoo00on.versionName + "\n");

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        pEx.printStackTrace(printWriter);
        Throwable cause = pEx.getCause();

        // After the top-level trace, each throwable further down the cause chain is printed in
        // turn until getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        String crashMsg = sb.toString();
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Gives a name like crash-<formatted time>-<millis>.log. The millisecond suffix keeps
            // two crashes in the same second from sharing a name.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Without external storage nothing is written, and the assembled text is dropped.
            if (FileSizeUtils.haveSDCard()) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ai/" + Apoo00on.this.getPackageName() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 日志超过20个时删除前10个
                try {
                    File[] files = dir.listFiles();
                    // With more than 20 entries, the first ten in the array from listFiles are
                    // deleted. For example, 25 files leave 15, and the new log makes 16.
                    if (files != null && files.length > 20) {
                        for (int i = 0; i < files.length; i++) {
                            if (i < 10) {
                                files[i].delete();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Writes the text in the platform default charset. A failure to open or write is
                // caught by the outer catch, and no file is left.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(crashMsg.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
        }
    }

    public void setDataHandler(DataHandler pDH) {
        dataHandler = pDH;
    }

    public void setmInstalledAppList(List<AppMemoryInfo> mInstalledAppList) {
        // Assigns the static list shared by all callers, even though the call goes through an
        // instance.
        this.installedAppList = mInstalledAppList;
    }

    /**
     * Only the pause and resume callbacks change anything; the private constructor allows creation
     * only from inside this class.
     */
    public class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        private ActivityLifecycleTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A pause marks the app as not in the foreground until the next resume.
            isForeground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resume marks the app as in the foreground until the next pause or UI-hidden trim.
            isForeground = true;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
