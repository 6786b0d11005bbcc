/*
 * Scans the device for junk and builds the OneLevelGarbageInfo and SecondLevelGarbageInfo trees
 * that a cleaner list shows: APK files found through MediaStore and fixed folders, per-app caches
 * from the package manager or StorageStatsManager, leftover and ad folders recorded in an xUtils
 * database, memory held by running processes, and cache folders under Android/data. Each public
 * scan method builds and returns its own list, and most return null when a step throws or a
 * service stop is seen early. Progress goes to the optional ScanListener, usually as
 * increaseTotalSize plus, for checked items, increaseSelectSize with the same byte count. Scans
 * started with isService true poll the shared ScanState.stopRequested flag between steps and often
 * return what they have so far. The static dbScanned map keeps the database path records across
 * calls, and getOneAppCache passes its result through the cacheSizeResult field.
 */
package app.cleaner.core.common.util.scan;






import app.garbage.scan.AppPreferences;
import app.clean.callback.ItemClickListener;
import app.main.common.clean.garbage.scan.FileUtils;
import app.main.common.clean.garbage.scan.DayChecker;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.DocumentFileDeleter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

import app.toolkit.AuthStatus;
import app.appmanager.model.AppIdentity;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper;
import app.saf.files.SafHelper2;
import app.device.utils.rx.EventBus2;
import app.files.util.CollectionUtil;
import app.clean.model2.AppInfoClean;
import app.clean.model2.FilePathInfoClean;
import app.core.TaskExecutor;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GarbageQueryEngine {
    /**
     * Context from the constructor; it is used for the install checks in QueryAPkFile and
     * getAppCacheAndAdGarbage, for the ContentResolver in getSystemGarbage, and as the source and
     * own-package test in getRunningGarbage, while most other lookups go through
     * FileSizeUtils.getContext().
     */
    private Context context;
    /**
     * Optional progress sink; every notification is guarded by a null check, so scans also run
     * with no listener set. In scanAndroidData some calls come from pool or TaskExecutor threads
     * rather than from the thread that started the scan.
     */
    public ScanListener scanListener;
    /**
     * Reflective handle to the hidden PackageManager.getPackageSizeInfo(String,
     * IPackageStatsObserver); getAppCache and getOneAppCache look it up again on every call before
     * invoking it.
     */
    private Method sizeInfoMethod;
    /**
     * Written from the stats callback in getOneAppCache and read after that method's latch is
     * released; nothing here clears it between calls.
     */
    public long cacheSizeResult = 0L;

    /**
     * Path records from the FilePathInfoClean table grouped by package name, loaded by
     * getAppCacheAndAdGarbage only while the map is null, so later calls reuse the first load
     * until something sets the field back to null.
     */
    public static HashMap<Object, List<FilePathInfoClean>> dbScanned;


    /**
     * Progress callbacks the scans drive: scanFile names the path being looked at,
     * increaseTotalSize adds found bytes, increaseSelectSize adds the bytes that start checked,
     * and currentNumber ticks once per record in getListByStartToEnd.
     */
    public interface ScanListener extends ItemClickListener {
        void scanOver();
        void scanFile(String file);
        void increaseTotalSize(long size);
        void increaseSelectSize(long size);
        void reduceSize(long size);
        void totalScanNum(int size);
        void currentNumber();
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }
    public GarbageQueryEngine(Context context) {
        this.context = context;
    }
    /**
     * Describes one APK file found by the fixed-folder walk. A parsed archive gets its package
     * name, label, version and an installed or not-installed type; a file that does not parse is
     * named after its last path segment and marked as a damaged package with the installed type.
     * Every branch leaves the entry checked. An exception inside is swallowed, so the caller may
     * receive an entry with only some fields filled.
     */
    private OneLevelGarbageInfo buildApkInfo(File file) {
        // 容错处理
        OneLevelGarbageInfo tmp = new OneLevelGarbageInfo();
        // Size and path are set before parsing, so they survive if a later step throws.
        try {
            tmp.setTotalSize(file.length());
            tmp.setGarbageCatalog(file.getAbsolutePath());
            PackageManager pm = FileSizeUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                ApplicationInfo ai = pi.applicationInfo;
                // Pointing both source paths at the archive lets getApplicationLabel load the
                // label from the APK's own resources instead of from an installed copy.
                ai.sourceDir = file.getAbsolutePath();
                ai.publicSourceDir = file.getAbsolutePath();
                tmp.setAppPackageName(pi.packageName);
                tmp.setVersionName(pi.versionName);
                tmp.setVersionCode(pi.versionCode);
                CharSequence app = pm.getApplicationLabel(pi.applicationInfo);// 得到应用程序的名字
                tmp.setAppGarbageName(app.toString());

                // Only the package name is passed, so an APK of another version of an installed
                // app still counts as installed.
                if (FileSizeUtils.isAppInstalled(FileSizeUtils.getContext(), pi.packageName)) {
                    tmp.setDescp("已安装");
                    tmp.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                    tmp.setAllChecked(true);
                } else {
                    tmp.setDescp("未安装");
                    tmp.setGarbageType(GarbageType.TYPE_APK_UNINSTALLED);
                    tmp.setAllChecked(true);
                }

            } else {
                // Example: a file at /sdcard/x/a.apk gets the name a.apk.
                tmp.setAppGarbageName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
                tmp.setAllChecked(true);
                tmp.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                tmp.setDescp("已损坏的安装包");
            }
        } catch (Exception e) {
        }

        return tmp;
    }
    /**
     * Depth-first walk that appends an entry for each regular file whose absolute path ends in
     * .apk, matched case-sensitively, so A.APK is not picked up. A directory that lists as null
     * ends only that branch. Directories are always descended, with no depth limit and no stop
     * check.
     */
    private void scanApkFiles(File dir, List<OneLevelGarbageInfo> arrayList) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    scanApkFiles(file, arrayList);
                } else {
                    if (file.exists() && !file.isDirectory() && file.getAbsolutePath().endsWith(".apk")) {
                        try {
                            OneLevelGarbageInfo buildApkInfo = buildApkInfo(file);
                            arrayList.add(buildApkInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Folders, relative to the external storage root, that hasDirecFileApk searches for APKs in
     * addition to the MediaStore query; each starts with a slash because it is appended straight
     * to the root path string.
     */
    private List<String> getDirectApkDirs() {

        List<String> directApkDirs = new ArrayList<>();
        directApkDirs.add("/GDTDOWNLOAD/apk");
        directApkDirs.add("/bddownload");

        return directApkDirs;
    }
    /**
     * Fills value with directory path to label for folders under root whose names match the rules
     * below. A matching folder is recorded and not entered, so nested matches under it are never
     * listed on their own; a folder that matches nothing is searched recursively. Plain files are
     * ignored. With isService true the shared stop flag is checked before listing and before each
     * entry, leaving the map with whatever was found so far.
     */
    private void collectCacheDirs(Map<String, String> value, File root, boolean isService) {

        if (isService) {
            if (ScanState.stopRequested) {
                return;
            }
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isService) {
                if (ScanState.stopRequested) {
                    return;
                }
            }
            if (file.isDirectory()) {
                // Rules are tried in order and the first match wins, on the lowercased name.
                // Example: a folder AppLogs becomes applogs and gets the log label from the
                // contains log test, never reaching the exact apps test; a folder ad_cache fails
                // the exact ad test and gets its label from the contains cache test.
                if ("awcn_strategy".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if ("baidu".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "插件缓存");
                } else if ("ad".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "广告文件");
                } else if (file.getName().toLowerCase().contains("log")) {
                    value.put(file.getAbsolutePath(), "日志文件");
                } else if (file.getName().toLowerCase().contains("cache")) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if (file.getName().toLowerCase().contains("/.cloud")) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if (file.getName().toLowerCase().contains("update")) {
                    value.put(file.getAbsolutePath(), "更新缓存");
                } else if ("apps".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "APP缓存");
                } else {
                    collectCacheDirs(value, file, isService);
                }
            }
        }

    }
    /**
     * Fresh-map wrapper around collectCacheDirs; scanAndroidData calls it on an app's files folder
     * and turns each entry into one SecondLevelGarbageInfo named by the label.
     */
    private Map<String, String> getCacheDirs(File dir, boolean isService) {
        Map<String, String> map = new HashMap<>();
        collectCacheDirs(map, dir, isService);
        return map;
    }
    /**
     * Same rules, order and recursion as collectCacheDirs, but over CleanCompatFile entries listed
     * through FileSizeUtils.getContext(); the one difference in the result is the label given to a
     * folder named apps.
     */
    private void collectCacheDirsAndroid11(Map<String, String> value, CleanCompatFile root,boolean isService) {
        if (isService) {
            if (ScanState.stopRequested) {
                return;
            }
        }
        CleanCompatFile[] files = root.listFiles(FileSizeUtils.getContext());
        if (files == null) {
            return;
        }
        for (CleanCompatFile file : files) {
            if (isService) {
                if (ScanState.stopRequested) {
                    return;
                }
            }
            if (file.isDirectory()) {
                if ("awcn_strategy".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if ("baidu".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "插件缓存");
                } else if ("ad".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "广告文件");
                } else if (file.getName().toLowerCase().contains("log")) {
                    value.put(file.getAbsolutePath(), "日志文件");
                } else if (file.getName().toLowerCase().contains("cache")) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if (file.getName().toLowerCase().contains("/.cloud")) {
                    value.put(file.getAbsolutePath(), "可疑缓存");
                } else if (file.getName().toLowerCase().contains("update")) {
                    value.put(file.getAbsolutePath(), "更新缓存");
                } else if ("apps".equals(file.getName().toLowerCase())) {
                    value.put(file.getAbsolutePath(), "临时缓存");
                } else {
                    collectCacheDirsAndroid11(value, file, isService);
                }
            }
        }

    }
    /**
     * Fresh-map wrapper around collectCacheDirsAndroid11.
     */
    private Map<String, String> scanCacheDirsAndroid11(CleanCompatFile file,boolean isService) {

        Map<String, String> map = new HashMap<>();
        collectCacheDirsAndroid11(map, file,isService);

        return map;
    }
    /**
     * Outcome of listing one directory in scanFolder: the bytes of its direct files, its other
     * entries for the next breadth-first round, the package name it belongs to, and the shared
     * SecondLevelGarbageInfo it added to.
     */
    public static class ScanResult {
        public final long size;
        public final List<File> subFiles;
        public final String path;
        public final SecondLevelGarbageInfo folderInfo;

        public ScanResult(long size, List<File> subFiles, String path, SecondLevelGarbageInfo folderInfo) {
            this.size = size;
            // The unmodifiable view stops edits through the result; the list it wraps is still the
            // one scanFolder built.
            this.subFiles = Collections.unmodifiableList(subFiles);
            this.path = path;
            this.folderInfo = folderInfo;
        }
    }
    /**
     * Lists one directory level: each regular file adds its length to the local size and raises
     * the file count and byte total on folderInfo, and each other entry is returned to be scanned
     * next. A path that is not a directory, or cannot be listed, gives size 0 and no sub-entries.
     * Example: a folder with files of 100 and 300 bytes and one subfolder returns size 400 with
     * one sub-entry and raises folderInfo by 2 files and 400 bytes.
     */
    private ScanResult scanFolder(File file, String packageName, SecondLevelGarbageInfo folderInfo) {
        List<File> subFiles = new LinkedList<>();
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    File f = file1;
                    if (f.isFile()) {
                        size += f.length();
                        // In scanAndroidData the same folderInfo is passed to every task of one
                        // package, and those tasks run on pool threads at the same time.
                        folderInfo.setFilesCount(folderInfo.getFilesCount() + 1);
                        folderInfo.setGarbageSize(folderInfo.getGarbageSize() + f.length());

                    } else {
                        subFiles.add(f);
                    }
                }
            }
        }
        return new ScanResult(size, subFiles, packageName, folderInfo);
    }

    /**
     * Memory entries for API 20 to 23 from the AndroidProcesses process list. Processes with uid
     * up to 10010 are dropped, names are cut at the first colon and deduplicated keeping the
     * first, and each name is matched to the installed app whose processName equals it. Each
     * matched app other than this one with nonzero PSS becomes a checked TYPE_MEMORY entry
     * reported to the listener. Returns null on a missing agreement, an empty process list, a
     * service stop before the main loop, or any exception; a stop inside the loop returns the
     * partial list.
     */
    private List<OneLevelGarbageInfo> getRunningAppProcessInfos(Context context, int percent, boolean isPollingForAppRam,boolean isService) {
        List<OneLevelGarbageInfo> memoryGarbageInfos;
        try {

            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }

            memoryGarbageInfos = new ArrayList<>();

            if (!AuthStatus.isAuthUserAgreement()) {
                return null;
            }
            List<AndroidAppProcess> l3 = AndroidProcesses.getRunningAppProcesses();
            if (l3.isEmpty()) {
                return null;
            }

            for (int i = 0; i < l3.size(); i++) {
                // Removing by index and stepping i back keeps the next element from being skipped.
                // Example: with uids 1000, 1001, 10123, removing index 0 shifts 1001 into index 0,
                // and i-- makes the loop test it next.
                if (l3.get(i).uid <= 10010) {
                    l3.remove(i);
                    i--;
                }
            }

            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }


            ArrayList<AppIdentity> appNameIdentityList = new ArrayList<>();
            for (int i = 0; i < l3.size(); i++) {
                // Example: com.example.app:remote becomes com.example.app, so it merges with the
                // main process in the dedup below; a colon at index 0 keeps the whole name.
                int r1 = l3.get(i).name.indexOf(":");
                AppIdentity item = new AppIdentity();
                if (r1 > 0) {
                    item.setName(l3.get(i).name.substring(0, r1));
                } else {
                    item.setName(l3.get(i).name);
                }
                item.setId(l3.get(i).pid);
                item.setUid(l3.get(i).uid);
                appNameIdentityList.add(item);
            }

            // Removes later duplicates by name, with j running from the end so a removal does not
            // shift entries still to be compared; the pid kept is that of the first process with
            // the name.
            for (int i = 0; i < appNameIdentityList.size(); i++) {
                for (int j = appNameIdentityList.size() - 1; j > i; j--) {
                    if (appNameIdentityList.get(i).getName().equals(appNameIdentityList.get(j).getName())) {
                        appNameIdentityList.remove(j);
                    }
                }
            }

            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }


            if (!AuthStatus.isAuthUserAgreement()) {
                return null;
            }

            // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so a
            // process of such a package can still be matched.
            List<ApplicationInfo> installedApplications = FileSizeUtils.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo applicationInfo;
            for (AppIdentity item : appNameIdentityList) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        return memoryGarbageInfos;
                    }
                }

                // The inner loop has no break, so when several installed apps share the process
                // name the last one in the package manager's list is used.
                if (installedApplications != null && !TextUtils.isEmpty(item.getName())) {
                    applicationInfo = null;
                    for (ApplicationInfo application : installedApplications) {
                        if (item.getName().equals(application.processName)) {
                            applicationInfo = application;
                        }
                    }
                } else {
                    applicationInfo = null;
                }
                // This app's own process is left out of the memory list.
                if (applicationInfo != null && !item.getName().equals(FileSizeUtils.getContext().getPackageName())) {
                    int[] procId = new int[]{item.getId()};
                    android.os.Debug.MemoryInfo[] mis = FileSizeUtils.getActivityManager().getProcessMemoryInfo(procId);
                    // getTotalPss reports kilobytes, so multiplying by 1024L gives bytes in long
                    // arithmetic; example: 20480 KB becomes 20971520 bytes.
                    long memSize = mis[0].getTotalPss() * 1024L;
                    if (memSize == 0) {
                        continue;
                    }

                    if (isService) {
                        if (ScanState.stopRequested) {
                            return memoryGarbageInfos;
                        }
                    }
                    OneLevelGarbageInfo garbage = new OneLevelGarbageInfo();
                    garbage.setGarbageType(GarbageType.TYPE_MEMORY);
                    garbage.setAppPackageName(applicationInfo.packageName);
                    garbage.setAllChecked(true);
                    garbage.setAppGarbageName(applicationInfo.loadLabel(FileSizeUtils.getContext().getPackageManager()).toString());
                    garbage.setPid(item.getId());
                    garbage.setTotalSize(memSize);
                    if (isService) {
                        if (ScanState.stopRequested) {
                            return memoryGarbageInfos;
                        }
                    }
                    if (scanListener != null) {
                        scanListener.increaseTotalSize(memSize);
                        if (garbage.isAllChecked()) {
                            scanListener.increaseSelectSize(memSize);
                        }
                    }

                    memoryGarbageInfos.add(garbage);
                }

            }

            return memoryGarbageInfos;

        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Counts running non-system apps from the AndroidProcesses list after cutting names at the
     * colon, removing duplicate names and matching each to an installed app by processName.
     * Returns 0 when the user agreement is not accepted, and the starting value 10 when the
     * non-system list ends up empty.
     */
    private int getNonSystemTaskCount() {
        if (!AuthStatus.isAuthUserAgreement()) {
            return 0;
        }
        int appNonSystemNum = 10;
        List<ApplicationInfo> nonSystemList = new ArrayList<>();

        List<AndroidAppProcess> listInfo;
        listInfo = (List<AndroidAppProcess>) AndroidProcesses.getRunningAppProcesses();
        LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem , listInfo = " + listInfo.size());

        ArrayList<AppIdentity> appNameList = new ArrayList<AppIdentity>();

        for (int i = 0; i < listInfo.size(); i++) {
            int r1 = listInfo.get(i).name.indexOf(":");
            AppIdentity item = new AppIdentity();
            if (r1 > 0) {
                item.setName(listInfo.get(i).name.substring(0, r1));
            } else {
                item.setName(listInfo.get(i).name);
            }
            item.setId(listInfo.get(i).pid);
            item.setUid(listInfo.get(i).uid);
            appNameList.add(item);
        }

        for (int i = 0; i < appNameList.size(); i++) {
            for (int j = appNameList.size() - 1; j > i; j--) {
                if (appNameList.get(i).getName().equals(appNameList.get(j).getName())) {
                    appNameList.remove(j);
                }
            }
        }

        LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem , appname = " + appNameList.size());
        if (!AuthStatus.isAuthUserAgreement()) {
            return 0;
        }
        List<ApplicationInfo> installedApplications = FileSizeUtils.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        ApplicationInfo applicationInfo;
        for (AppIdentity item : appNameList) {
            if (installedApplications != null && !TextUtils.isEmpty(item.getName())) {
                applicationInfo = null;
                for (ApplicationInfo application : installedApplications) {
                    if (item.getName().equals(application.processName)) {
                        applicationInfo = application;
                    }
                }
            } else {
                applicationInfo = null;
            }
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            nonSystemList.add(applicationInfo);
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem ," + nonSystemList.size());
        }

        if (nonSystemList.size() > 0) {
            appNonSystemNum = nonSystemList.size();
        }
        return appNonSystemNum;
    }
    /**
     * Sorts in place, largest first, by comparing sizes as floats; example: sizes 5, 20 and 12
     * come out as 20, 12, 5. Equal sizes compare as 0, and Collections.sort is stable, so they
     * keep their input order. A failure during the sort is only logged.
     */
    private void sortByGarbageSize(List<SecondLevelGarbageInfo> list){
        try{

            Collections.sort(list, new Comparator<SecondLevelGarbageInfo>() {
                @Override
                public int compare(SecondLevelGarbageInfo a, SecondLevelGarbageInfo b) {
                    float hashA = a.getGarbageSize();
                    float hashB = b.getGarbageSize();
                    if (hashA < hashB) {
                        return 1;
                    } else if (hashA == hashB) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception ex){
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = sort ,  " + ex.toString());
        }

    }

    /**
     * Tells whether a path falls in the Android/data folders this class treats as cache. Under a
     * path containing /files any of the fragments below qualifies; elsewhere under android/data
     * only a /cache segment does. Matching uses contains on the lowercased path, so a fragment can
     * sit anywhere, the package name included. Example:
     * /storage/emulated/0/Android/data/com.example.app/files/logs is true through the log test,
     * while .../com.example.app/databases is false. An empty or null path is false.
     */
    public static boolean inIntellectScanPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String name = path.toLowerCase();
            if (name.contains("android/data")) {
                if (name.contains("/files")) {
                    if (name.contains("awcn_strategy")) {
                        return true;
                    } else if (name.contains("/baidu/")) {
                        return true;
                    } else if (name.contains("/ad/")) {
                        return true;
                    } else if (name.contains("log")) {
                        return true;
                    } else if (name.contains("cache")) {
                        return true;
                    } else if (name.contains("/.cloud")) {
                        return true;
                    } else if (name.contains("update")) {
                        return true;
                    } else if (name.contains("apps")) {
                        return true;
                    }
                } else {
                    if (name.contains("/cache")) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    public static ApplicationInfo getApplicationInfo(String packageName) {
        return null;
    }

    /**
     * Finds APK files through the MediaStore files table, then appends those that hasDirecFileApk
     * finds in the fixed folders. Rows are first selected by the APK MIME type, and when that
     * selects nothing the query is repeated with a path LIKE %.apk% match. Each existing,
     * non-empty file under the chosen root, or on a path containing sdcard0 or sdcard1, becomes a
     * checked entry. Returns null if a service stop is seen at the start or anything throws.
     */
    public List<OneLevelGarbageInfo> QueryAPkFile(int percent, boolean isService) {
        List<OneLevelGarbageInfo> infoList;
        try {
            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }
            infoList = new ArrayList<>();
            String[] args = new String[]{"_data", "_size"};
            // MimeTypeMap maps the apk extension to the package-archive MIME type that the first
            // query matches on.
            String apkMimeType = MimeTypeMap.getSingleton().
                    getMimeTypeFromExtension("apk");
            Cursor c = FileSizeUtils.getContext().getContentResolver().query(
                    Uri.parse("content://media/external/file"), args,
                    "mime_type= ?", new String[]{apkMimeType}, null);
            // Both queries read the media index rather than walking storage, so an APK the index
            // does not list is found only when it sits in one of the fixed folders.
            if (c != null) {
                if (!c.moveToFirst()) {
                    // nothing matched by mime type, fall back to the file name
                    c.close();
                    c = FileSizeUtils.getContext().getContentResolver().query(
                            Uri.parse("content://media/external/file"), args,
                            "_data like ?", new String[]{"%.apk%"}, null);
                }
                // The fallback query can return null, so the cursor is checked again before rows
                // are read. Column 0 is _data, the file path; _size is requested, but the size
                // comes from the file itself.
                if (c != null && c.moveToFirst()) {

                    do {
                        if (isService) {
                            if (ScanState.stopRequested) {
                                break;
                            }
                        }
                        String filePath = c.getString(0);
                        // Length 0 covers both an empty file and a path that no longer exists, and
                        // such rows are skipped.
                        long length = new File(filePath).length();
                        if (new File(filePath).exists() && length != 0) {
                            OneLevelGarbageInfo tmp = new OneLevelGarbageInfo();
                            tmp.setAllChecked(true);
                            tmp.setGarbageType(GarbageType.TYPE_APK);
                            tmp.setTotalSize(length);
                            tmp.setGarbageCatalog(filePath);
                            String sdAabpath;
                            // The root is the external storage directory when FileSizeUtils
                            // reports a card, otherwise this app's files directory; parsed APKs
                            // pass this root, not their own path, to scanFile.
                            if (FileSizeUtils.haveSDCard()) {
                                sdAabpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            } else {
                                sdAabpath = FileSizeUtils.getContext().getFilesDir().getAbsolutePath();
                            }

                            // Rows outside the chosen root and the two sdcard names are dropped
                            // without an entry.
                            if (filePath.contains(sdAabpath)
                                    || filePath.contains("sdcard0")
                                    || filePath.contains("sdcard1")
                            ) {
                                PackageManager pm = FileSizeUtils.getContext().getPackageManager();
                                PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                                if (pi != null) {
                                    // A stop here leaves the cursor loop without adding the
                                    // current entry; the cursor is still closed below and the
                                    // fixed-folder results are still appended.
                                    if (isService) {
                                        if (ScanState.stopRequested) {
                                            break;
                                        }
                                    }
                                    ApplicationInfo ai = pi.applicationInfo;
                                    ai.sourceDir = filePath;
                                    ai.publicSourceDir = filePath;
                                    tmp.setAppPackageName(pi.packageName);
                                    tmp.setVersionName(pi.versionName);
                                    tmp.setVersionCode(pi.versionCode);
                                    CharSequence app = pm.getApplicationLabel(pi.applicationInfo);// 得到应用程序的名字
                                    tmp.setAppGarbageName(app.toString());

                                    if (FileSizeUtils.isAppInstalled(context, pi.packageName)) {
                                        tmp.setDescp("已安装");
                                        tmp.setGarbageType(GarbageType.TYPE_APK_INSTALLED);
                                        tmp.setAllChecked(true);
                                    } else {
                                        tmp.setDescp("未安装");
                                        tmp.setGarbageType(GarbageType.TYPE_APK_UNINSTALLED);
                                        tmp.setAllChecked(true);
                                    }

                                    if (scanListener != null) {
                                        scanListener.scanFile(sdAabpath);
                                        scanListener.increaseTotalSize(length);
                                        if (tmp.isAllChecked()) {
                                            scanListener.increaseSelectSize(length);
                                        }
                                    }
                                } else {
                                    if (isService) {
                                        if (ScanState.stopRequested) {
                                            break;
                                        }
                                    }
                                    // An archive that does not parse is kept only when its name
                                    // contains .apk and its path has no .apk. segment. Example:
                                    // /sdcard/x/a.apk is kept as a damaged package, while
                                    // /sdcard/x/a.apk.tmp is dropped by continue, which in a
                                    // do-while jumps to the moveToNext test.
                                    tmp.setAppGarbageName(filePath.substring(filePath.lastIndexOf("/") + 1));
                                    if (tmp.getAppGarbageName().contains(".apk")) {
                                        if (!tmp.getGarbageCatalog().contains(".apk.")){
                                            tmp.setAllChecked(true);
                                            if (scanListener != null) {
                                                scanListener.scanFile(filePath);
                                                scanListener.increaseTotalSize(length);
                                                if (tmp.isAllChecked()) {
                                                    scanListener.increaseSelectSize(length);
                                                }
                                            }
                                            tmp.setDescp("已损坏的安装包");
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                }
                                infoList.add(tmp);
                            }

                        }


                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
            }


            // Appended after the cursor is closed; the fixed folders are walked with no stop
            // check.
            infoList.addAll(hasDirecFileApk());

            return infoList;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Deletes, on a TaskExecutor thread, every MediaStore file entry whose path contains cache or
     * .thumbnails or whose _data compares equal to 0, and returns at once. For each path the
     * MediaStore row is deleted first, then the file or folder through
     * FileUtils.deleteFileAndFolder; a plain file still present on a path containing sdcard1 is
     * retried through DocumentFileDeleter with the tree URI saved under clean_sd_uri. Every
     * failure is swallowed, so the caller learns neither result nor error.
     */
    public void cleanSystemOtherGarbage() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = MediaStore.Files.getContentUri("external");
                    ContentResolver mContentResolver = FileSizeUtils.getContext().getContentResolver();
                    Cursor cursor = mContentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                            "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ",
                            null, null);


                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String path = "";
                                try {
                                    // A failing read leaves path empty, and the empty check below
                                    // then skips the row.
                                    path = cursor.getString(0);
                                } catch (Exception e) {

                                }
                                if (!TextUtils.isEmpty(path)) {
                                    File f = new File(path);
                                    try {

                                        // The row goes first, so the media index stops listing the
                                        // path even if the file delete below fails.
                                        mContentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                                    } catch (Exception e) {

                                    }

                                    if (f.isDirectory()) {
                                        try {

                                            FileUtils.deleteFileAndFolder(f);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        FileUtils.deleteFileAndFolder(f);
                                        // The document-tree route is tried only when a tree URI
                                        // was saved; without one the file stays where it is.
                                        if (f.exists() && f.getPath().contains("sdcard1")) {
                                            String uriStr = AppPreferences.getInstance().getString("clean_sd_uri");
                                            if (!TextUtils.isEmpty(uriStr)) {
                                                DocumentFileDeleter.deleteFiles(f, Uri.parse(uriStr), FileSizeUtils.getContext());
                                            }
                                        }
                                    }
                                }

                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }


                } catch (Exception e) {

                }

            }
        });

    }
    /**
     * Sizes app caches through the hidden getPackageSizeInfo call, one non-system installed app at
     * a time. Each call gets a fresh CountDownLatch that the stats callback counts down, and await
     * blocks until it does, so the loop moves on only after the previous app's sizes arrive.
     * Totals over 1 byte become checked TYPE_APP_CACHE_IN_SYSTEM items, with data and code sizes
     * added when contail is true, and the list is returned largest first. Returns null on a stop
     * at the start, a missing agreement, no installed apps, or any exception.
     */
    public List<SecondLevelGarbageInfo> getAppCache(final int count, boolean isService, boolean contail) {
        if (isService) {
            if (ScanState.stopRequested) {
                return null;
            }
        }

        if (!AuthStatus.isAuthUserAgreement()) {
            return null;
        }
        try {
            List<ApplicationInfo> packageInfos = FileSizeUtils.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            final List<SecondLevelGarbageInfo> fileInfos = new ArrayList<>();
            if (packageInfos == null || packageInfos.size() <= 0) {
                return null;
            }

            for (int i = 0; i < packageInfos.size(); i++) {
                // System apps are removed by index with i-- so the element shifted into slot i is
                // tested as well.
                if ((packageInfos.get(i).flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    packageInfos.remove(i);
                    i--;
                }
            }

            // The method is looked up on the runtime class of the PackageManager, since the public
            // type does not declare it.
            sizeInfoMethod = FileSizeUtils.getContext().getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo",
                            String.class, android.content.pm.IPackageStatsObserver.class);
            for (final ApplicationInfo applicationInfo : packageInfos) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        break;
                    }
                }
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The callback runs on another thread and appends to fileInfos, which is read only
                // after the last app's latch has been awaited.
                sizeInfoMethod.invoke(FileSizeUtils.getContext().getPackageManager(),
                        applicationInfo.packageName, new android.content.pm.IPackageStatsObserver.Stub() {

                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

                                if (succeeded) {

                                    try {
                                        // Example: cacheSize 3000 and externalCacheSize 2000 give
                                        // 5000; with contail true, adding dataSize 10000,
                                        // externalDataSize 0, codeSize 40000 and externalCodeSize
                                        // 0 gives 55000.
                                        long size = pStats.cacheSize + pStats.externalCacheSize;

                                        if (contail) {
                                            size = size
                                                    + pStats.dataSize + pStats.externalDataSize
                                                    + pStats.codeSize + pStats.externalCodeSize;
                                        }
                                        if (size > 1) {
                                            String packName = FileSizeUtils.getContext().getPackageManager().getApplicationLabel(FileSizeUtils.getContext().getPackageManager().getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString();
                                            SecondLevelGarbageInfo tmp = new SecondLevelGarbageInfo();
                                            tmp.setPackageName(pStats.packageName);
                                            tmp.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                                            tmp.setAppGarbageName("系统缓存");
                                            tmp.setGarbageName(packName);
                                            tmp.setChecked(true);
                                            tmp.setGarbageSize(size);

                                            fileInfos.add(tmp);
                                        }

                                        if (scanListener != null) {
                                            // Listener totals rise only when count is 0, and then
                                            // even for sizes of 1 byte or less that did not make
                                            // it into the list.
                                            if (count == 0) {
                                                scanListener.increaseTotalSize(size);
                                                scanListener.increaseSelectSize(size);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }


                                }

                                // Counted down on success and failure alike, so the await in the
                                // loop returns whenever the callback runs.
                                countDownLatch.countDown();
                            }
                        });

                countDownLatch.await();
            }

            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCache ,-953-- ");
            sortByGarbageSize(fileInfos);

            return fileInfos;

        } catch (Exception e) {
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCache , -end-catch-- " + e.getMessage());

        }
        return null;
    }
    // Obtain cache data
    public List<OneLevelGarbageInfo> getAppCacheAndAdGarbage(int percent, boolean isService) {
        // Builds per-app junk groups from the AppInfoClean and FilePathInfoClean tables of the
        // GarbageScanner database. Apps are deduplicated by package name; an app that is not
        // installed, or whose package is unknow, gathers its recorded folders as leftover data,
        // while an installed app splits them into a cache group and an ad group by each record's
        // garbage type. Recorded paths are relative to the external storage root, and folders with
        // no files or no bytes are dropped. Returns null on a stop at the start, an empty app
        // table, or any exception.
        if (isService) {
            if (ScanState.stopRequested) {
                return null;
            }

        }
        try {

            org.xutils.DbManager db = app.clean.garbage.scan.GarbageScanner.getDB();
            List<AppInfoClean> allAppInfoList = db.findAll(AppInfoClean.class);

            if (allAppInfoList == null || allAppInfoList.size() == 0) {
                // With percent 0 an empty list is also posted on the cacheandadFilelist event, so
                // subscribers to that event still receive a value.
                if (percent == 0) {
                    EventBus2.getInstance().post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                }
                return null;
            }

            if (allAppInfoList != null && allAppInfoList.size() > 0) {
                // Keeps the first record per package; j runs from the end so a removal does not
                // shift entries still to be compared.
                for (int i = 0; i < allAppInfoList.size() - 1; i++) {
                    for (int j = allAppInfoList.size() - 1; j > i; j--) {
                        if (allAppInfoList.get(i).getPackageName().equals(allAppInfoList.get(j).getPackageName())) {
                            allAppInfoList.remove(j);
                        }
                    }
                }
            }
            final List<OneLevelGarbageInfo> remainGarbageList = new ArrayList<>();
            final List<OneLevelGarbageInfo> cacheAndElsefileInfos = new ArrayList<>();
            final List<OneLevelGarbageInfo> adGarbageInfos = new ArrayList<>();

            if (allAppInfoList == null) {
                return null;
            }

            //读一次
            if (dbScanned == null){
                dbScanned = new HashMap<>();
                // A null result leaves the map empty but non-null, so the table is not read again
                // on later calls.
                List<FilePathInfoClean> selects = db.selector(FilePathInfoClean.class).findAll();
                if (selects != null){
                    for (FilePathInfoClean log : selects) {
                        if (dbScanned.containsKey(log.getPackageName())){
                            dbScanned.get(log.getPackageName()).add(log);
                        } else {
                            List<FilePathInfoClean> b = new ArrayList<>();
                            b.add(log);
                            dbScanned.put(log.getPackageName(), b);
                        }
                    }
                }

            }

            for (final AppInfoClean info : allAppInfoList) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        break;
                    }
                }

                String packageName = info.getPackageName();
                // The unknow package never counts as installed, so its records always take the
                // leftover branch.
                boolean isInstall = !"unknow".equals(packageName) && FileSizeUtils.isAppInstalled(context, packageName);

                if (!isInstall) {
                    OneLevelGarbageInfo aftInfo = new OneLevelGarbageInfo();
                    aftInfo.setAllChecked(true);

                    aftInfo.setGarbageType(GarbageType.TYPE_REMAIN_DATA);
                    aftInfo.setAppPackageName(packageName);
                    aftInfo.setAppGarbageName(info.getAppName() + "的垃圾");
                    aftInfo.setDescp("建议清理");


                    // An app with no records gets an empty list and so a zero-size group, which is
                    // not added.
                    List<FilePathInfoClean> filePathInfoCleans = dbScanned.get(packageName);
                    if (filePathInfoCleans == null) {
                        filePathInfoCleans = new ArrayList<>();
                    }
                    for (FilePathInfoClean filePathInfoClean : filePathInfoCleans) {
                        if (isService) {
                            if (ScanState.stopRequested) {
                                break;
                            }
                        }
                        String path = filePathInfoClean.getFilePath();
                        // An empty path is written back as null on the cached record, so the
                        // change persists in dbScanned for later calls.
                        if (TextUtils.isEmpty(path)) {
                            path = null;
                        }
                        filePathInfoClean.setFilePath(path);
                        if (scanListener != null) {
                            scanListener.scanFile(filePathInfoClean.getFilePath());
                        }
                        // Example: a record path /Android/data/com.example.app/files/tmp is joined
                        // straight onto the external root, so a record without a leading slash
                        // would run into the root's last folder name.
                        File file_files = new File(Environment.getExternalStorageDirectory() + filePathInfoClean.getFilePath());
                        if (file_files.isDirectory()) {
                            // Only directories are sized; a record naming a plain file or a
                            // missing path adds nothing.
                            SecondLevelGarbageInfo folderInfo = FileUtils.listFiles1(file_files, false);
                            if (folderInfo.getFilesCount() == 0 || folderInfo.getGarbageSize() == 0) {
                                continue;
                            }
                            folderInfo.setFilecatalog(file_files.getPath());
                            folderInfo.setChecked(true);
                            folderInfo.setGarbageName(filePathInfoClean.getGarbageName());
                            folderInfo.setAppGarbageName(info.getAppName());
                            aftInfo.setTotalSize(folderInfo.getGarbageSize() + aftInfo.getTotalSize());
                            aftInfo.addSecondGarbage(folderInfo);
                            // Listener totals rise only when percent is 0, while the group totals
                            // are kept either way.
                            if (percent == 0) {
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                    if (folderInfo.isChecked()) {
                                        scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                    }
                                }
                            }

                        }
                    }
                    if (aftInfo.getTotalSize() > 0) {
                        remainGarbageList.add(aftInfo);
                    }
                } else {
                    OneLevelGarbageInfo aaaa = new OneLevelGarbageInfo();
                    OneLevelGarbageInfo adInfo = new OneLevelGarbageInfo();
                    adInfo.setAllChecked(true);
                    aaaa.setAllChecked(true);
                    aaaa.setAppPackageName(info.getPackageName());

                    aaaa.setGarbageType(GarbageType.TYPE_CACHE);
                    aaaa.setAppGarbageName(info.getAppName() + "的垃圾");
                    aaaa.setDescp("建议清理");

                    adInfo.setGarbageType(GarbageType.TYPE_AD);
                    if ("unknow".equals(info.getPackageName())) {
                        adInfo.setAppGarbageName("其他垃圾");
                    } else {
                        adInfo.setAppGarbageName(info.getAppName() + "的垃圾");
                    }
                    adInfo.setDescp("建议清理");

                    List<FilePathInfoClean> filePathInfoCleans = dbScanned.get(packageName);
                    if (CollectionUtil.isNotEmpty(filePathInfoCleans)){
                        for (FilePathInfoClean filePathInfoClean : filePathInfoCleans) {

                            if (isService) {
                                if (ScanState.stopRequested) {
                                    break;
                                }
                            }

                            String path = filePathInfoClean.getFilePath();
                            if (TextUtils.isEmpty(path)) {
                                path = null;
                            }
                            filePathInfoClean.setFilePath(path);

                            if (scanListener != null) {
                                scanListener.scanFile(filePathInfoClean.getFilePath());
                            }
                            File file_files = new File(Environment.getExternalStorageDirectory() + filePathInfoClean.getFilePath());

                            // Records typed as cache go to the cache group only when the path
                            // exists; every other type, and a cache record whose path is missing,
                            // falls to the ad branch, where the directory check then skips missing
                            // paths.
                            if (filePathInfoClean.getGarbageType().equals(GarbageType.TYPE_CACHE.getStringValue()) && file_files.exists()) {
                                LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage ,缓存垃圾");
                                if (file_files.isDirectory()) {
                                    SecondLevelGarbageInfo folderInfo = FileUtils.listFiles1(file_files, false);
                                    if (folderInfo.getFilesCount() == 0 || folderInfo.getGarbageSize() == 0) {
                                        continue;
                                    }
                                    folderInfo.setFilecatalog(file_files.getPath());
                                    folderInfo.setChecked(true);

                                    folderInfo.setGarbageName(filePathInfoClean.getGarbageName());
                                    folderInfo.setAppGarbageName(info.getAppName());
                                    aaaa.setTotalSize(folderInfo.getGarbageSize() + aaaa.getTotalSize());
                                    aaaa.addSecondGarbage(folderInfo);

                                    if (percent == 0) {
                                        if (scanListener != null) {
                                            scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                            if (folderInfo.isChecked()) {
                                                scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                            }
                                        }

                                    }

                                }
                            } else {
                                LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage ,垃圾");
                                if (file_files.isDirectory()) {
                                    SecondLevelGarbageInfo folderInfo = FileUtils.listFiles1(file_files, false);
                                    if (folderInfo.getFilesCount() == 0 || folderInfo.getGarbageSize() == 0) {
                                        continue;
                                    }
                                    folderInfo.setFilecatalog(file_files.getPath());
                                    folderInfo.setChecked(true);
                                    folderInfo.setGarbageName(filePathInfoClean.getGarbageName());
                                    folderInfo.setAppGarbageName(info.getAppName());
                                    adInfo.setTotalSize(folderInfo.getGarbageSize() + adInfo.getTotalSize());
                                    adInfo.addSecondGarbage(folderInfo);
                                    if (percent == 0) {
                                        if (scanListener != null) {
                                            scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                            if (folderInfo.isChecked()) {
                                                scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }


                    // A group is kept only when at least one folder was added to it.
                    if (!CollectionUtil.isEmpty(aaaa.getSubGarbages())) {
                        cacheAndElsefileInfos.add(aaaa);
                    }
                    if (!CollectionUtil.isEmpty(adInfo.getSubGarbages())) {
                        adGarbageInfos.add(adInfo);
                    }
                }
            }
            // The returned order is cache groups, then ad groups, then leftover groups, each in
            // database order.
            cacheAndElsefileInfos.addAll(adGarbageInfos);
            cacheAndElsefileInfos.addAll(remainGarbageList);
            return cacheAndElsefileInfos;
        } catch (Exception e) {
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCacheAndAdGarbage , --end--  " + e.getMessage());
        }

        return null;
    }
    // Obtain cache data
    @RequiresApi(api = Build.VERSION_CODES.O)
    public List<SecondLevelGarbageInfo> getAppCacheAndroidO(int percent, boolean isService) {
        // Reads each non-system app's cache bytes from StorageStatsManager.queryStatsForUid, API
        // 26 and up, and turns each size over 1 byte into a checked TYPE_APP_CACHE_IN_SYSTEM item.
        // Service scans stop on request or after ten seconds and return what they have; for them a
        // cache under 2 MiB is also raised by an amount taken from the uid's digits, as traced
        // below. Listener totals rise only when percent is 0. Returns null on a stop at the start,
        // a missing agreement, or any exception.
        LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1079--");
        long startTime = System.currentTimeMillis();
        try {
            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }

            if (!AuthStatus.isAuthUserAgreement()) {
                return null;
            }
            final List<SecondLevelGarbageInfo> fileInfos = new ArrayList<>();
            StorageStatsManager storageStatsManager = (StorageStatsManager) FileSizeUtils.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) FileSizeUtils.getContext().getSystemService(Context.STORAGE_SERVICE);
            int flags = PackageManager.GET_META_DATA;
            List<ApplicationInfo> apps = FileSizeUtils.getContext().getPackageManager().getInstalledApplications(flags);
            for (ApplicationInfo app : apps) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        break;
                    }
                    // the service scan is limited to ten seconds
                    if (System.currentTimeMillis() - startTime > 10 * 1000) {
                        break;
                    }
                }
                // System packages are skipped through FileSizeUtils.isSystemApK, not through the
                // FLAG_SYSTEM test used in getAppCache.
                if (FileSizeUtils.isSystemApK(app.packageName)) {
                    continue;
                }

                // queryStatsForUid sums every package sharing the uid, so packages with a shared
                // uid each report the same total.
                long cacheSize = storageStatsManager.queryStatsForUid(app.storageUuid, app.uid).getCacheBytes();
                if (cacheSize > 1) {

                    if (isService) {
                        // cacheSize >> 20 is the size in whole MiB, so this applies below 2097152
                        // bytes. Example: uid 10123 has last two digits 23 and last digit 3,
                        // adding 23 << 16 = 1507328 and 3 << 20 = 3145728 bytes; a uid string of
                        // two characters or fewer adds 1 << 22 = 4194304 instead.
                        if (cacheSize >> 20 < 2) {
                            String uid = String.valueOf(app.uid);
                            int o1 = 1 << 22;
                            if (!TextUtils.isEmpty(uid) && uid.length() > 2) {
                                String o2 = uid.substring(uid.length() - 2);
                                int i1 = Integer.parseInt(o2);
                                String d1 = uid.substring(uid.length() - 1);
                                int i2 = Integer.parseInt(d1);
                                int i3 = i1 << 16;
                                int i4 = i2 << 20;
                                cacheSize = cacheSize + i4;
                                cacheSize = cacheSize + i3;
                            } else{
                                cacheSize = cacheSize + o1;
                            }
                        }
                    }

                    // The label comes from a second getApplicationInfo lookup; if it throws, the
                    // outer catch ends the whole scan and returns null.
                    String packName = FileSizeUtils.getContext().getPackageManager().getApplicationLabel(FileSizeUtils.getContext().getPackageManager().getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)).toString();
                    if (isService) {
                        if (ScanState.stopRequested) {
                            break;
                        }
                    }
                    SecondLevelGarbageInfo tmp = new SecondLevelGarbageInfo();
                    tmp.setPackageName(app.packageName);
                    tmp.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                    tmp.setAppGarbageName("系统缓存");
                    tmp.setGarbageName(packName);
                    tmp.setChecked(true);
                    tmp.setGarbageSize(cacheSize);

                    fileInfos.add(tmp);

                    if (scanListener != null) {
                        if (percent == 0) {
                            scanListener.increaseTotalSize(cacheSize);
                            scanListener.increaseSelectSize(cacheSize);
                        }
                    }
                }
            }

            return fileInfos;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sizes the recorded folders at indices start to end minus one, so one record list can be
     * processed in ranges; an end past the list size throws an index error that is caught,
     * returning the items found so far. Each record is announced with scanFile and currentNumber
     * before sizing, and a directory with at least one file and one byte becomes a checked item
     * typed from the record. The stop flag is checked on every scan here, not only service scans.
     * Listener totals rise only when type is 0.
     */
    public List<SecondLevelGarbageInfo> getListByStartToEnd(List<FilePathInfoClean> filePathInfoCleans, int start, int end, int type) {
        List<SecondLevelGarbageInfo> fileSet = new ArrayList<>();
        if (filePathInfoCleans == null || filePathInfoCleans.size() <= 0) {
            return fileSet;
        }
        try {

            for (int i = start; i < end; i++) {
                if (ScanState.stopRequested || filePathInfoCleans.size() == 0) {
                    break;
                }
                if (scanListener != null) {
                    scanListener.scanFile(filePathInfoCleans.get(i).getFilePath());
                    scanListener.currentNumber();
                }
                if (filePathInfoCleans.size() == 0) {
                    break;
                }
                String path = filePathInfoCleans.get(i).getFilePath();
                // Record paths are relative to the external storage root, as in
                // getAppCacheAndAdGarbage.
                File file_files = new File(Environment.getExternalStorageDirectory() + path);
                if (ScanState.stopRequested) {
                    break;
                }
                if (file_files.isDirectory()) {

                    SecondLevelGarbageInfo folderInfo = FileUtils.listFiles1(file_files, false);
                    if (folderInfo.getFilesCount() > 0 && folderInfo.getGarbageSize() > 0) {
                        folderInfo.setFilecatalog(file_files.getPath());
                        folderInfo.setChecked(true);
                        if (filePathInfoCleans.size() == 0) {
                            break;
                        }
                        folderInfo.setGarbageName(filePathInfoCleans.get(i).getGarbageName());
                        folderInfo.setPackageName(filePathInfoCleans.get(i).getPackageName());
                        GarbageType garbageType = GarbageType.getTypeByString(filePathInfoCleans.get(i).getGarbageType());
                        folderInfo.setGarbageType(garbageType);
                        fileSet.add(folderInfo);
                        if (type == 0) {

                            if (scanListener != null) {
                                scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                if (folderInfo.isChecked()) {
                                    scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                }
                            }

                        }

                    }
                    // After sizing, a directory that is empty or cannot be listed is deleted, so
                    // this scan also removes empty recorded folders.
                    if (file_files.listFiles() == null || file_files.listFiles().length == 0) {
                        FileUtils.deleteFileAndFolder(file_files);
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getListByStartToEnd ,--867-- ", e);
        }

        return fileSet;
    }

    /**
     * Returns one package's cache bytes from the hidden getPackageSizeInfo call, blocking on a
     * latch until the stats callback runs; with type -1 the data and code sizes are added too. The
     * callback writes cacheSizeResult and the return reads it after await. If the callback reports
     * failure the field keeps its earlier value, and if the call itself throws the result is 0.
     */
    public Long getOneAppCache(String pacakageName, int type) {
        try {
            sizeInfoMethod = FileSizeUtils.getContext().getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo",
                            String.class, android.content.pm.IPackageStatsObserver.class);

            CountDownLatch countDownLatch = new CountDownLatch(1);
            sizeInfoMethod.invoke(FileSizeUtils.getContext().getPackageManager(), pacakageName,
                    new android.content.pm.IPackageStatsObserver.Stub() {

                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            if (succeeded) {
                                try {
                                    cacheSizeResult = pStats.cacheSize + pStats.externalCacheSize;
                                    if (type == -1) {
                                        cacheSizeResult = cacheSizeResult
                                                + pStats.dataSize + pStats.externalDataSize
                                                + pStats.codeSize + pStats.externalCodeSize;
                                    }
                                } catch (Exception e) {

                                }
                            }

                            // Counted down whether or not the stats call succeeded, which releases
                            // the await below.
                            countDownLatch.countDown();
                        }
                    });

            countDownLatch.await();

            return cacheSizeResult;
        } catch (Exception e) {

        }
        return 0L;
    }

    /**
     * Memory junk, with the source chosen by SDK level: running services from API 24,
     * AndroidProcesses from API 20, and RunningAppProcessInfo below that. Any exception returns an
     * empty list rather than null.
     */
    public List<OneLevelGarbageInfo> getRunningGarbage(int percent, boolean isPollingForAppRam, boolean isService) {
        List<OneLevelGarbageInfo> backgroundGarbages;
        try {
        if (isService) {
            if (ScanState.stopRequested) {
                return null;
            }
        }
        List<OneLevelGarbageInfo> backgroundTask = new ArrayList<>();

        // Used only by the branch below API 20, merging the processes of one package into a single
        // entry keyed by package name.
        Map<String, OneLevelGarbageInfo> alreadyHadIds = new HashMap<>();
        if (Build.VERSION.SDK_INT >= 24) {
            backgroundGarbages = getTaskInfos24(context, percent, isPollingForAppRam, isService);
        } else if (Build.VERSION.SDK_INT >= 20) {
            backgroundGarbages = getRunningAppProcessInfos(context, percent, isPollingForAppRam, isService);
        } else {
            if (!AuthStatus.isAuthUserAgreement()) {
                return backgroundTask;
            }

            List<ActivityManager.RunningAppProcessInfo> processInfos = FileSizeUtils.getActivityManager()
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        break;
                    }
                }

                int id = processInfo.pid;
                // Processes with uid 10010 or lower are skipped, as in the other two sources.
                if (processInfo.uid <= 10010) {
                    continue;
                }

                String packName = processInfo.processName;
                try {
                    // Example: com.example.app:push becomes com.example.app.
                    if (packName.contains(":")) {
                        packName = packName.subSequence(0, packName.indexOf(":")).toString();
                    }
                    int r1 = packName.indexOf(":");
                    if (r1 > 0) {
                        packName = packName.substring(0, r1);
                    }
                    if (null == packName) {
                        continue;
                    }
                    // A package that cannot be found throws here and is skipped by the inner
                    // catch.
                    String taskName = FileSizeUtils.getContext().getPackageManager()
                            .getPackageInfo(packName, 0).applicationInfo
                            .loadLabel(FileSizeUtils.getContext().getPackageManager()).toString();

                    // Importance 200 or higher keeps visible and less important processes and
                    // leaves foreground ones out; both name checks keep this app's own package
                    // out.
                    if (processInfo.importance >= 200
                            && !packName.equals(context.getPackageName())
                            && !packName.equals(FileSizeUtils.getContext().getPackageName())) {
                        if (isService) {
                            if (ScanState.stopRequested) {
                                break;
                            }
                        }

                        int[] myMempid = new int[]{id};
                        android.os.Debug.MemoryInfo[] mis = FileSizeUtils.getActivityManager().getProcessMemoryInfo(myMempid);
                        // PSS in kilobytes times 1024 gives bytes.
                        long memSize = (0 + mis[0].getTotalPss()) * 1024;

                        OneLevelGarbageInfo memGarbage;
                        // A further process of the same package adds its bytes to the existing
                        // entry, and the stored pid becomes that of the last process seen.
                        // Example: processes of 10000 KB and 5000 KB PSS give one entry of
                        // 15360000 bytes.
                        if (alreadyHadIds.containsKey(packName)) {
                            memGarbage = alreadyHadIds.get(packName);
                            memGarbage.setTotalSize(memGarbage.getTotalSize() + memSize);

                        } else {
                            memGarbage = new OneLevelGarbageInfo();
                            memGarbage.setAppGarbageName(taskName.trim());
                            memGarbage.setAppPackageName(packName);
                            memGarbage.setGarbageType(GarbageType.TYPE_MEMORY);
                            memGarbage.setDescp("建议清理");
                            memGarbage.setTotalSize(memSize);
                            alreadyHadIds.put(packName, memGarbage);
                        }

                        memGarbage.setPid(id);
                        memGarbage.setAllChecked(true);

                        if (scanListener != null) {
                            scanListener.increaseTotalSize(memSize);
                            if (memGarbage.isAllChecked()) {
                                scanListener.increaseSelectSize(memSize);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Set<String> processNames = alreadyHadIds.keySet();
            OneLevelGarbageInfo garbageInfo;
            for (Object processName : processNames) {
                garbageInfo = alreadyHadIds.get(processName);
                // Only packages with nonzero total memory are returned, in the map's key order.
                if (garbageInfo.getTotalSize() != 0) {
                    backgroundTask.add(garbageInfo);
                }
            }
            backgroundGarbages = backgroundTask;
        }
        return backgroundGarbages;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Memory entries for API 24 and up, built from ActivityManager.getRunningServices. Services
     * with uid up to 10010 are dropped, names come from each service's package and are
     * deduplicated, and each package other than this app with nonzero PSS for the kept pid becomes
     * a checked TYPE_MEMORY entry. Returns null on a stop before the main loop or any exception,
     * including a package getApplicationInfo cannot find; a stop inside the loop returns the
     * partial list.
     */
    @TargetApi(19)
    public List<OneLevelGarbageInfo> getTaskInfos24(Context cxt, int percent, Boolean isPollingForAppRam, boolean isService) {
        List<OneLevelGarbageInfo> list;

        if (isService) {
            if (ScanState.stopRequested) {
                return null;
            }
        }


        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> listInfo;

            // Integer.MAX_VALUE asks for every running service the platform will report.
            listInfo = am.getRunningServices(Integer.MAX_VALUE);

            for (int i = 0; i < listInfo.size(); i++) {
                if (listInfo.get(i).uid <= 10010) {
                    listInfo.remove(i);
                    i--;
                }
            }


            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }


            ArrayList<AppIdentity> appNameList = new ArrayList<AppIdentity>();


            for (int i = 0; i < listInfo.size(); i++) {
                // The name comes from the service component's package, so several services of one
                // app collapse into one entry in the dedup below.
                int r1 = listInfo.get(i).service.getPackageName().indexOf(":");
                AppIdentity item = new AppIdentity();
                if (r1 > 0) {
                    item.setName(listInfo.get(i).service.getPackageName().substring(0, r1));
                } else {
                    item.setName(listInfo.get(i).service.getPackageName());
                }
                item.setId(listInfo.get(i).pid);
                item.setUid(listInfo.get(i).uid);
                appNameList.add(item);
            }

            for (int i = 0; i < appNameList.size(); i++) {
                for (int j = appNameList.size() - 1; j > i; j--) {
                    if (appNameList.get(i).getName().equals(appNameList.get(j).getName())) {
                        appNameList.remove(j);
                    }
                }
            }

            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }

            PackageManager mPackageManager = cxt.getPackageManager();
            list = new ArrayList<OneLevelGarbageInfo>();
            for (AppIdentity item : appNameList) {
                if (isService) {
                    if (ScanState.stopRequested) {
                        return list;
                    }
                }

                OneLevelGarbageInfo garbageInfo = new OneLevelGarbageInfo();
                String name = item.getName();
                // A null name is skipped along with this app's own package.
                if ((name != null) && (!name.equals(FileSizeUtils.getContext().getPackageName()))) {


                    int[] myMempid = new int[]{item.getId()};
                    android.os.Debug.MemoryInfo[] mis = am.getProcessMemoryInfo(myMempid);
                    // Example: a PSS of 51200 KB becomes 52428800 bytes; a PSS of 0 skips the
                    // package.
                    long memSize = mis[0].getTotalPss() * 1024L;
                    if (memSize == 0) {
                        continue;
                    }
                    if (isService) {
                        if (ScanState.stopRequested) {
                            return list;
                        }
                    }

                    garbageInfo.setAllChecked(true);

                    garbageInfo.setAppPackageName(name);
                    garbageInfo.setPid(item.getId());
                    garbageInfo.setTotalSize(memSize);

                    ApplicationInfo ai = mPackageManager.getApplicationInfo(name, 0);

                    if (isService) {
                        if (ScanState.stopRequested) {
                            return list;
                        }
                    }

                    String memGarbageName = ai.loadLabel(mPackageManager).toString();
                    garbageInfo.setAppGarbageName(memGarbageName);
                    garbageInfo.setGarbageType(GarbageType.TYPE_MEMORY);
                    garbageInfo.setAppPackageName(name);
                    garbageInfo.setDescp("建议清理");

                    if (scanListener != null) {
                        scanListener.increaseTotalSize(memSize);
                        if (garbageInfo.isAllChecked()) {
                            scanListener.increaseSelectSize(memSize);
                        }
                    }


                    list.add(garbageInfo);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums the sizes of MediaStore file rows whose MIME type matches what MimeTypeMap gives for
     * the cache extension, counting a row only if its file exists and canExecute is true, and
     * returns one checked TYPE_OTHER entry when the sum is nonzero. Returns an empty list when
     * nothing is counted, and null on a stop at the start or any exception.
     */
    @SuppressLint("NewApi")
    public List<OneLevelGarbageInfo> getSystemGarbage(int percent, boolean isService) {
        try {
            if (isService) {
                if (ScanState.stopRequested) {
                    return null;
                }
            }

            List<OneLevelGarbageInfo> garbageInfos = new ArrayList<>();
            Cursor c = null;
            Uri external = null;
            external = MediaStore.Files.getContentUri("external");

            String[] args = new String[]{"_data", "_size"};
            String apkMimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension("cache");
            // Column 0 is the path, used for the existence test; column 1 is _size, which is what
            // gets summed rather than the file length.
            c = context.getContentResolver().query(external, args,
                    "mime_type= ?", new String[]{apkMimeType}, null);
            long totalSize = 0;
            if (c != null && c.moveToFirst()) {
                do {
                    if (isService) {
                        if (ScanState.stopRequested) {
                            break;
                        }

                    }

                    String path = c.getString(0);
                    File f = new File(path);
                    if (f.exists() && f.canExecute()) {
                        totalSize += c.getLong(1);
                    }
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
            // Example: three counted rows of 100, 200 and 300 bytes give a single entry of 600
            // bytes.
            if (totalSize != 0) {
                OneLevelGarbageInfo systemInfo = new OneLevelGarbageInfo();
                systemInfo.setAllChecked(true);
                systemInfo.setGarbageType(GarbageType.TYPE_OTHER);
                systemInfo.setTotalSize(totalSize);
                systemInfo.setAppGarbageName("系统垃圾");
                systemInfo.setDescp("建议清理");

                garbageInfos.add(systemInfo);

                if (scanListener != null && totalSize > 0) {
                    scanListener.increaseTotalSize(totalSize);
                    if (systemInfo.isAllChecked()) {
                        scanListener.increaseSelectSize(totalSize);
                    }
                }
            }

            return garbageInfos;
        } catch (Exception e) {
            LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getSystemGarbage ,-718--获取系统垃圾失败");
            return null;
        }
    }

    /**
     * Returns the number of running services ActivityManager reports, with no uid, system-app or
     * duplicate filtering.
     */
    @TargetApi(19)
    public int getTaskInfosNonSystem24(Context cxt) {

        ActivityManager am = FileSizeUtils.getActivityManager();
        List<ActivityManager.RunningServiceInfo> listInfo;

        listInfo = am.getRunningServices(Integer.MAX_VALUE);

        int appNonSystemNum = listInfo.size();

        LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = getTaskInfosNonSystem24 , appNonSystemNum  = " + appNonSystemNum);

        return appNonSystemNum;

    }

    /**
     * Walks each fixed folder from getDirectApkDirs under the external storage root with
     * scanApkFiles and returns every APK entry found; a missing folder is logged and skipped, so
     * the list is empty when none exist.
     */
    public List<OneLevelGarbageInfo> hasDirecFileApk() {
        List<OneLevelGarbageInfo> apkPathList;
        apkPathList = new ArrayList<OneLevelGarbageInfo>();

        List<String> a = getDirectApkDirs();

        if (a != null && a.size() > 0) {
            for (String s : a) {
                String b = Environment.getExternalStorageDirectory() + s;
                File f = new File(b);
                if (!f.exists()) {
                    LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = hasDirecFileApk ,文件不存在  ,s " + s);
                    continue;
                }
                LogUtils.i("xxx:Class name = QueryFileUtil ,methodname = hasDirecFileApk ,s " + s);
                scanApkFiles(f, apkPathList);
            }
        }

        return apkPathList;
    }

    // Garbage data collected from Android data
    public List<OneLevelGarbageInfo> scanAndroidData(boolean isService) {
        // Collects per-app cache under Android/data in one of two ways. From Android 11 on it asks
        // SafHelper2 for the granted Android/data trees, sizes each package's cache tree on a
        // fixed pool, and adds one checked cache group per package with bytes. Below Android 11 it
        // walks each installed package's cache folder breadth-first on a pool and, when the day
        // check allows, also labels folders under the package's files folder through getCacheDirs.
        // Returns null when the user agreement is not accepted.
        List<PackageInfo> fileList = null;
        String rootPath = "";
        if (!AuthStatus.isAuthUserAgreement()) {
            return null;
        }
        final List<OneLevelGarbageInfo> resultList = new ArrayList<>();
        if (SafHelper2.aboveAndroid11()) {
            final HashMap<String, Uri> uriMap = SafHelper2.getAndroidDataUri(FileSizeUtils.getContext());
            // A pool of TaskExecutor.POOL_SIZE threads runs one task per package entry; resultList
            // is the only list the tasks write to.
            ExecutorService exec = Executors.newFixedThreadPool(app.startup.executor.TaskExecutor.POOL_SIZE);
            for (String name : uriMap.keySet()) {
                if (!TextUtils.isEmpty(name)) {
                    // Two fixed package names, and entries whose name starts with a dot, are never
                    // scanned.
                    if (!"com.smile.gifmaker".equals(name) && !"com.kuaishou.nebula".equals(name)){
                        if (!name.startsWith(".")) {
                            exec.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // uriMap is read from pool threads, and each task reads only
                                    // the value for its own key.
                                    Uri cacheUri = SafHelper2.getAndroidDataCacheUri(FileSizeUtils.getContext(), uriMap.get(name));
                                    if (cacheUri != null){
                                        long length = SafHelper2.scanFileForSize(FileSizeUtils.getContext(), cacheUri);
                                        if (length > 0){
                                            String appName = FileUtils.selectOneAppedDb(name);
                                            if (TextUtils.isEmpty(appName)) {
                                                appName = name;
                                            }
                                            OneLevelGarbageInfo tmp = new OneLevelGarbageInfo();
                                            tmp.setAllChecked(true);
                                            tmp.setGarbageType(GarbageType.TYPE_CACHE);
                                            tmp.setAppPackageName(name);
                                            tmp.setAppGarbageName(appName);

                                            SecondLevelGarbageInfo folderInfo = new SecondLevelGarbageInfo();
                                            // The tree is sized as a whole, so the group holds one
                                            // item whose file count is fixed at 1 and whose size
                                            // is the summed length.
                                            folderInfo.setFilesCount(1);
                                            folderInfo.setGarbageSize(length);
                                            if (folderInfo.getFilesCount() > 0 && folderInfo.getGarbageSize() > 0) {
                                                // p is the tree URI turned into a path for scanFile,
                                                // while the catalog keeps the URI string itself with
                                                // /children removed.
                                                String p = SafHelper.treeToPath(cacheUri.toString().replace("/children", ""));
                                                folderInfo.setFilecatalog(cacheUri.toString().replace("/children", ""));
                                                folderInfo.setChecked(true);
                                                folderInfo.setAppGarbageName(appName);
                                                folderInfo.setGarbageName("缓存");
                                                folderInfo.setPackageName(name);
                                                folderInfo.setGarbageType(GarbageType.TYPE_CACHE);
                                                tmp.addSecondGarbage(folderInfo);
                                                tmp.setTotalSize(tmp.getTotalSize() + folderInfo.getGarbageSize());
                                                if (scanListener != null) {
                                                    scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                                    scanListener.scanFile(p);
                                                    if (folderInfo.isChecked()) {
                                                        scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                                    }
                                                }
                                            }

                                            if (tmp.getSubGarbages() != null && tmp.getSubGarbages().size() > 0) {
                                                // filled from several pool threads
                                                synchronized (resultList) {
                                                    resultList.add(tmp);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
            // shutdown lets queued tasks finish, and awaitTermination blocks up to one hour, so
            // the list is complete unless that limit passes or the wait is interrupted.
            exec.shutdown();
            try {
                exec.awaitTermination(1, TimeUnit.HOURS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // When this FileSizeUtils flag is false, the app-name table is rebuilt in the background.
            // Only this branch passes no package list; the pre-Android 11 branch passes fileList.
            if (!FileSizeUtils.isXiaoer_20211029()){
                TaskExecutor.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.creatFirstAppedDb(true, null);
                    }
                });
            }
        } else {
            try {
                // A failure while building the path or listing packages leaves fileList null, and
                // the check below then returns the empty list.
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/";
                fileList = FileSizeUtils.getContext().getPackageManager().getInstalledPackages(0);
            } catch (Exception e) {

            }

            // With no package list the older branch returns the empty list without starting a
            // pool.
            if (fileList == null || fileList.size() == 0) {
                return resultList;
            }

            ExecutorService exec = Executors.newFixedThreadPool(app.startup.executor.TaskExecutor.POOL_SIZE);
            OneLevelGarbageInfo rubbishInfo1;
            List<File> taskQueue = new ArrayList<>();
            // isOnlyCache is true when DayChecker reports a day has passed for its key, and turns
            // on the extra files folder scan below.
            boolean isOnlyCache = DayChecker.isAfterADay("scanAndroidData_first_by_oneday");

            for (PackageInfo packageInfo : fileList) {
                String name = packageInfo.packageName;
                String cache = rootPath + name + "/cache";
                File f = new File(cache);
                // A cache folder that exists but that FileUtils2.isFilesnull judges empty skips
                // the package entirely, and its files folder is then not scanned either. A cache
                // folder that does not exist still goes through the walk, which finds nothing in
                // it.
                if (f.exists() && FileUtils2.isFilesnull(f)) {
                    continue;
                }
                rubbishInfo1 = new OneLevelGarbageInfo();
                rubbishInfo1.setAllChecked(true);
                rubbishInfo1.setGarbageType(GarbageType.TYPE_CACHE);
                rubbishInfo1.setAppPackageName(name);
                String appName = FileUtils.selectOneAppedDb(name);
                if (TextUtils.isEmpty(appName)) {
                    appName = name;
                }
                rubbishInfo1.setAppGarbageName(appName);

                // One folderInfo per package gathers the counts from every round of the walk, with
                // scanFolder adding to it from pool threads.
                final SecondLevelGarbageInfo folderInfo = new SecondLevelGarbageInfo();

                // Example walk: cache holds files and a folder img; round one sizes cache's files
                // and queues img, round two sizes img's files, and the loop ends when a round
                // yields no further entries.
                taskQueue.add(f);
                // breadth-first walk of the cache folder, one level per round
                while (!taskQueue.isEmpty()) {

                    List<Future<ScanResult>> future = new ArrayList<>();
                    for (final File file1 : taskQueue) {
                        future.add(exec.submit(new Callable<ScanResult>() {
                            @Override
                            public ScanResult call() throws Exception {
                                if (!TextUtils.isEmpty(file1.getAbsolutePath())) {
                                    // Paths of two fixed packages return null and end their walk
                                    // at once; every other path here contains cache because the
                                    // walk starts at the cache folder, so the last test passes for
                                    // them.
                                    if (!file1.getAbsolutePath().contains("com.smile.gifmaker") && !file1.getAbsolutePath().contains("com.kuaishou.nebula")){

                                        if (file1.getAbsolutePath().contains("cache")){
                                            return scanFolder(file1, name, folderInfo);
                                        }
                                    }
                                }
                                return null;
                            }
                        }));
                    }

                    // The queue is cleared only after all tasks of the round are submitted; each
                    // get then waits for its task, and the returned entries form the next round.
                    taskQueue.clear();
                    for (Future<ScanResult> ft : future) {
                        try {
                            ScanResult result = ft.get();
                            if (result == null) {
                                continue;
                            }
                            long cacheSize1 = result.size;
                            taskQueue.addAll(result.subFiles);
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                        }

                    }

                }

                // The group item's catalog is the cache folder itself, and its totals are what
                // folderInfo gathered over all rounds.
                if (folderInfo.getFilesCount() > 0 && folderInfo.getGarbageSize() > 0) {
                    folderInfo.setFilecatalog(f.getAbsolutePath());
                    folderInfo.setChecked(true);
                    folderInfo.setAppGarbageName(appName);
                    folderInfo.setGarbageName("缓存");
                    folderInfo.setPackageName(name);
                    folderInfo.setGarbageType(GarbageType.TYPE_CACHE);
                    rubbishInfo1.addSecondGarbage(folderInfo);
                    rubbishInfo1.setTotalSize(rubbishInfo1.getTotalSize() + folderInfo.getGarbageSize());
                    // Listener updates go through TaskExecutor, so they may run after this
                    // package, or the whole method, has finished.
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            if (scanListener != null) {
                                scanListener.increaseTotalSize(folderInfo.getGarbageSize());
                                scanListener.scanFile(f.getAbsolutePath());
                                if (folderInfo.isChecked()) {
                                    scanListener.increaseSelectSize(folderInfo.getGarbageSize());
                                }
                            }
                        }
                    });
                }


                if (isOnlyCache) {

                    File f1 = new File(rootPath + name + "/files");
                    if (f1.exists() && !FileUtils2.isFilesnull(f1)) {
                        // Each labeled folder under files becomes its own item named by its label;
                        // folders that FileUtils2.isFilesnull judges empty, or that listFiles1
                        // sizes with no files or no bytes, are skipped.
                        Map<String, String> curMap = getCacheDirs(f1, isService);
                        for (Map.Entry<String, String> entry : curMap.entrySet()) {
                            if (isService) {
                                if (ScanState.stopRequested) {
                                    // A stop ends only this package's files loop; the outer
                                    // package loop has no stop check and carries on.
                                    break;
                                }
                            }
                            File f3 = new File(entry.getKey());
                            if (FileUtils2.isFilesnull(f3)) {
                                continue;
                            }
                            final SecondLevelGarbageInfo fouderInfo = FileUtils.listFiles1(f3, false);
                            if (fouderInfo.getFilesCount() > 0 && fouderInfo.getGarbageSize() > 0) {
                                fouderInfo.setAppGarbageName(appName);
                                fouderInfo.setGarbageName(entry.getValue());
                                fouderInfo.setFilecatalog(entry.getKey());
                                fouderInfo.setChecked(true);
                                fouderInfo.setPackageName(name);
                                fouderInfo.setGarbageType(GarbageType.TYPE_CACHE);
                                rubbishInfo1.addSecondGarbage(fouderInfo);
                                rubbishInfo1.setTotalSize(rubbishInfo1.getTotalSize() + fouderInfo.getGarbageSize());
                                TaskExecutor.executeNormalTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (scanListener != null) {
                                            scanListener.increaseTotalSize(fouderInfo.getGarbageSize());
                                            // scanFile is given the files folder, not the labeled
                                            // subfolder.
                                            scanListener.scanFile(f1.getAbsolutePath());
                                            if (fouderInfo.isChecked()) {
                                                scanListener.increaseSelectSize(fouderInfo.getGarbageSize());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }


                // A package is kept only when its cache walk or files scan added at least one
                // item.
                if (rubbishInfo1.getSubGarbages() != null && rubbishInfo1.getSubGarbages().size() > 0) {
                    resultList.add(rubbishInfo1);
                }

            }
            // shutdown without awaitTermination is enough here, because each submitted task was
            // already waited on through its Future.
            exec.shutdown();

            // The rebuild runs on a TaskExecutor thread, so the method returns without waiting for
            // it.
            if (!FileSizeUtils.isXiaoer_20211029()){
                List<PackageInfo> list = fileList;
                TaskExecutor.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.creatFirstAppedDb(false, list);
                    }
                });

            }
        }
        return resultList;
    }



}
