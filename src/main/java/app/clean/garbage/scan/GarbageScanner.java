/*
 * Runs a garbage scan as several background tasks that each report to one handler thread, then
 * builds grouped results for a listener. scanGarbage resets all state and starts the tasks. Each
 * task posts a message whose code sets a readiness flag on the handler thread, and the handler
 * then calls finishScanIfReady, which acts only once every flag is set. Per-app items arriving in
 * four step messages are collected in androidItems; once all four steps are in,
 * mergeAppGarbageIfReady groups them by app, installed state and type. finishScanIfReady folds in
 * the pending android-data groups and the system cache items, copies the result into
 * allGarbageList and calls scanOver, while getDB separately opens the shared database that holds
 * app records.
 */
package app.clean.garbage.scan;


import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import app.garbage.scan.CleanTypeCache;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.clean.model2.AppInfoClean;
import app.clean.model2.FilePathInfoClean;
import app.core.TaskExecutor;
import app.files.util.CollectionUtil;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 扫描垃圾入口
 */
public class GarbageScanner {
    /**
     * Shared database handle, created once by getDB under a lock; volatile so the double-checked
     * null test sees a fully published value.
     */
    private static volatile DbManager appDatabase;
    /**
     * App records matched against androidItems by package name in mergeAppGarbageIfReady; a null
     * or empty list skips the grouping.
     */
    private List<AppInfoClean> packageInfos;
    private List<FilePathInfoClean> scanTasks;
    public Context context;
    public static volatile boolean scanStopped;
    public static volatile boolean dbCopied;
    private static int dbVersion;
    private GarbageQueryEngine scanner;
    /**
     * Groups found in the android-data pass, either taken from CleanTypeCache or returned by the
     * scanner; finishScanIfReady merges them into appGarbageList by package name.
     */
    private List<OneLevelGarbageInfo> pendingGroups;
    /**
     * Readiness flags set by handler messages; finishScanIfReady does nothing until all six are
     * true, and scanGarbage resets them to false before a new run.
     */
    private boolean apkScanDone;
    private boolean androidDataReady;
    private boolean dbReady;
    private boolean cacheReady;
    private boolean mediaReady;
    private boolean thumbnailReady;
    /**
     * Handler on the HandlerThread created by each scanGarbage call; its messages are handled one
     * at a time, so flag updates and merges run in sequence on that thread.
     */
    public Handler workHandler;
    /**
     * Final result handed to callers; scanGarbage replaces it with a new list, so a reference kept
     * from an earlier run keeps the old contents.
     */
    public List<OneLevelGarbageInfo> allGarbageList = new ArrayList<>();
    public List<OneLevelGarbageInfo> appGarbageList;
    public List<OneLevelGarbageInfo> residueGarbageList;
    public List<OneLevelGarbageInfo> cacheGarbageList;
    public List<OneLevelGarbageInfo> adGarbageList;
    /**
     * Items gathered into one "系统缓存" group that is placed at the front of appGarbageList when the
     * scan finishes.
     */
    public List<SecondLevelGarbageInfo> systemCacheItems;
    /**
     * Flags for the four step messages (codes 4 to 7); mergeAppGarbageIfReady runs only when all
     * four are true and clears them first, so another grouping round needs all four again.
     */
    private boolean step0Done = false;
    private boolean step1Done = false;
    private boolean step2Done = false;
    private boolean step3Done = false;
    /**
     * Per-app items delivered by the step messages; grouping removes matched items, and whatever
     * is left goes into the "其他垃圾" group before the list is cleared.
     */
    private List<SecondLevelGarbageInfo> androidItems = new ArrayList<>();
    // workHandler 的消息类型
    private final int MSG_ANDROID_DATA_READY = 0;
    private final int MSG_DB_READY = 1;
    private final int MSG_MEDIA_READY = 2;
    private final int MSG_CACHE_READY = 3;
    private final int MSG_STEP0_DONE = 4;
    private final int MSG_STEP1_DONE = 5;
    private final int MSG_STEP2_DONE = 6;
    private final int MSG_STEP3_DONE = 7;
    private final int MSG_APK_SCAN_DONE = 8;
    /**
     * Code 10 is posted by scanGarbage after the cached database garbage has been added to
     * appGarbageList; the handler treats it like code 8 and sets apkScanDone.
     */
    private final int MSG_DB_GARBAGE_DONE = 10;
    private final int MSG_THUMBNAIL_READY = 9;
    /**
     * Receives increaseTotalSize while cached results are reused and scanOver once
     * finishScanIfReady completes; it may be null, and every call site checks for that.
     */
    public GarbageQueryEngine.ScanListener listener;


    static {
        // Default used by getDB until the stored key_db_version is read.
        dbVersion = 1;

    }

    /**
     * Static accessors read or write private state for the anonymous handler and task classes in
     * scanGarbage; each setter returns the value it wrote.
     */
    public static GarbageQueryEngine getScanner(GarbageScanner garbageScanner) {
        return garbageScanner.scanner;
    }

    public static boolean setAndroidDataReady(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.androidDataReady = z;
        return z;
    }

    public static void notifyScanOver(GarbageScanner garbageScanner) {
        garbageScanner.finishScanIfReady();
    }

    public static boolean setStep3Done(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.step3Done = z;
        return z;
    }

    public static boolean setApkScanDone(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.apkScanDone = z;
        return z;
    }

    public static boolean isScannedRecently(GarbageScanner garbageScanner) {
        return garbageScanner.checkScannedRecently();
    }

    public static boolean setThumbnailReady(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.thumbnailReady = z;
        return z;
    }

    public static List getPendingGroups(GarbageScanner garbageScanner) {
        return garbageScanner.pendingGroups;
    }

    public static List setPendingGroups(GarbageScanner garbageScanner, List list) {
        garbageScanner.pendingGroups = list;
        return list;
    }

    public static List getScanTasks(GarbageScanner garbageScanner) {
        return garbageScanner.scanTasks;
    }

    public static List getPackageInfos(GarbageScanner garbageScanner) {
        return garbageScanner.packageInfos;
    }
    public static boolean setDbReady(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.dbReady = z;
        return z;
    }

    public static boolean setCacheReady(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.cacheReady = z;
        return z;
    }

    public static boolean setMediaReady(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.mediaReady = z;
        return z;
    }

    public static List getAndroidItems(GarbageScanner garbageScanner) {
        return garbageScanner.androidItems;
    }

    public static boolean setStep0Done(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.step0Done = z;
        return z;
    }

    public static boolean setStep1Done(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.step1Done = z;
        return z;
    }

    public static void mergeAppGarbage(GarbageScanner garbageScanner) {
        garbageScanner.mergeAppGarbageIfReady();
    }

    public static boolean setStep2Done(GarbageScanner garbageScanner, boolean z) {
        garbageScanner.step2Done = z;
        return z;
    }
    /**
     * Builds the engine from FileSizeUtils.getContext() rather than c; the given listener is
     * attached to the engine as well as kept here for scanOver.
     */
    public GarbageScanner(Context c, GarbageQueryEngine.ScanListener listener) {
        this.listener = listener;
        scanner = new GarbageQueryEngine(FileSizeUtils.getContext());
        scanner.setScanListener(listener);
        this.context=c;
    }

    /**
     * Leaves scanner and listener null; listener calls in this class are skipped when it is null.
     */
    public GarbageScanner(Context context2) {
        this.context = context2;
    }


    /**
     * Groups androidItems by app once all four step messages have arrived. Each app collects the
     * items whose package name matches its own ignoring case; matched items are removed so they
     * cannot be claimed twice, and the group's type is that of its last matched item. Example:
     * items com.x (10, cache) and com.y (5, other type) with both apps installed, plus com.z (3)
     * with no app record, give a cache group for com.x, a "…的垃圾" group for com.y and a new "其他垃圾"
     * group of size 3.
     */
    private void mergeAppGarbageIfReady() {
        if (step0Done && step1Done && step2Done && step3Done) {
            step0Done = false;
            step1Done = false;
            step2Done = false;
            step3Done = false;
            if (appGarbageList == null) {
                appGarbageList = new ArrayList<>();
            }

            List<OneLevelGarbageInfo> onelevelGarbageList = new ArrayList<>();
            List<OneLevelGarbageInfo> onelevelGarbageList2 = new ArrayList<>();
            // With no apps or no items there is nothing to group, but apkScanDone is still set so
            // the final assembly is not held back by this step.
            if(packageInfos==null||androidItems==null||androidItems.size()==0||packageInfos.size()==0){
                apkScanDone = true;
                finishScanIfReady();
                return;
            }
            for (int i = 0; i < packageInfos.size(); i++) {
                AppInfoClean app = (AppInfoClean) packageInfos.get(i);
                if (app == null) {
                    continue;
                }
                OneLevelGarbageInfo onelevelGarbageInfo = new OneLevelGarbageInfo();
                for (int j = 0; j < androidItems.size(); j++) {
                    if (androidItems.get(j) == null) {
                        continue;
                    }
                    // An app with an empty package name never matches, so its group stays at size
                    // zero and is dropped below.
                    if (!TextUtils.isEmpty(app.getPackageName()) && (app.getPackageName().toLowerCase().equals(((SecondLevelGarbageInfo) androidItems.get(j)).getPackageName().toLowerCase()))) {
                        ((SecondLevelGarbageInfo) androidItems.get(j)).setAppGarbageName(app.getAppName());
                        onelevelGarbageInfo.setAllChecked(true);
                        onelevelGarbageInfo.addSecondGarbage((SecondLevelGarbageInfo) androidItems.get(j));
                        onelevelGarbageInfo.setTotalSize(onelevelGarbageInfo.getTotalSize() + ((SecondLevelGarbageInfo) androidItems.get(j)).getGarbageSize());
                        onelevelGarbageInfo.setAppPackageName(app.getPackageName());
                        onelevelGarbageInfo.setGarbageType(((SecondLevelGarbageInfo) androidItems.get(j)).getGarbageType());
                        // Removing shifts later items down one slot; j-- makes the loop revisit
                        // the same index so the next item is not skipped.
                        androidItems.remove(j);
                        j--;
                    }
                }

                //如果当前清理项的总大小大于0，说明存在这个app的residue 数据
                if (onelevelGarbageInfo.getTotalSize() > 0) {
                    // Groups are sorted by kind: the package "unknow" becomes the "其他垃圾" group, an
                    // uninstalled package is residue, a group whose last item was cache stays a
                    // cache group, and anything else is shown as that app's garbage.
                    if ("unknow".equals(app.getPackageName().toLowerCase())) {
                        onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_AD);
                        onelevelGarbageInfo.setAppGarbageName("其他垃圾");
                        onelevelGarbageList2.add(onelevelGarbageInfo);
                    } else if (!FileSizeUtils.isAppInstalled(context, app.getPackageName())) {

                        onelevelGarbageInfo.setAppGarbageName(app.getAppName());
                        onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_REMAIN_DATA);
                        String s = "CleanUtilsOther.java onelevelGarbageInfo==" + onelevelGarbageInfo;
                        // Residue groups are held back so they land after every other group in
                        // appGarbageList.
                        onelevelGarbageList.add(onelevelGarbageInfo);
                    } else if (onelevelGarbageInfo.getGarbageType() == GarbageType.TYPE_CACHE ) {

                        onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                        onelevelGarbageInfo.setAppGarbageName(app.getAppName());
                        // Cache groups go into appGarbageList during the loop, ahead of anything
                        // added after it.
                        appGarbageList.add(onelevelGarbageInfo);
                    } else {

                        onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_AD);
                        onelevelGarbageInfo.setAppGarbageName(app.getAppName() + "的垃圾");
                        onelevelGarbageList2.add(onelevelGarbageInfo);
                    }
                }
            }
            // Items no app claimed are pooled into one "其他垃圾" group, reusing the one made for
            // "unknow" if present so that name appears only once.
            if (androidItems.size() > 0) {
                OneLevelGarbageInfo info = null;

                // 从 onelevelGarbageList2 中找"其他垃圾"组
                for (OneLevelGarbageInfo item : onelevelGarbageList2) {
                    if ("其他垃圾".equals(item.getAppGarbageName())) {
                        info = item;
                        break;
                    }
                }

                // 如果没有，就新建
                boolean created = false;
                if (info == null) {
                    info = new OneLevelGarbageInfo();
                    info.setGarbageType(GarbageType.TYPE_AD);
                    info.setAppGarbageName("其他垃圾");
                    info.setAllChecked(true);
                    created = true;
                }

                // 往这个“其他垃圾”组里装剩余的无 app 信息项
                for (SecondLevelGarbageInfo item : androidItems) {
                    info.addSecondGarbage(item);
                    info.setTotalSize(info.getTotalSize() + item.getGarbageSize());
                    // The pooled group's package name and type end up as those of the last
                    // leftover item.
                    info.setAppPackageName(item.getPackageName());
                    info.setGarbageType(item.getGarbageType());
                }

                // 新建的组才加入列表，放到列表末尾
                if (created) {
                    onelevelGarbageList2.add(info);
                }
                androidItems.clear();
            }
            // Final order in appGarbageList: cache groups from the loop, then "其他垃圾" and per-app
            // garbage groups, then residue groups.
            appGarbageList.addAll(onelevelGarbageList2);
            appGarbageList.addAll(onelevelGarbageList);
            // Grouping also sets apkScanDone, the same flag that codes 8 and 10 set.
            apkScanDone = true;
            finishScanIfReady();
        }
    }

    /**
     * 7200000 ms is two hours: cached results count as recent only when the last background scan
     * time in CleanTypeCache is less than that far behind the current time.
     */
    private boolean checkScannedRecently() {
        return System.currentTimeMillis() - CleanTypeCache.getInstance().getLastBackScanTime() < 7200000;
    }

    /**
     * Runs after each readiness message and does nothing until all six flags are true. It then
     * merges pending groups into appGarbageList by package name ignoring case: a match adds the
     * pending size and sub items to the existing group, otherwise the pending group is appended.
     * Example: existing com.x of size 10 and pending com.X of size 4 become one com.x group of 14.
     * The system cache group is then inserted at index 0, the list is appended to allGarbageList
     * and scanOver is called.
     */
    private void finishScanIfReady() {
        boolean allDone = this.cacheReady
                && this.apkScanDone
                && this.androidDataReady
                && this.dbReady
                && this.mediaReady
                && this.thumbnailReady;
        if (allDone) {
            if (this.appGarbageList == null) {
                this.appGarbageList = new ArrayList<>();
            }
            if (this.pendingGroups != null && this.pendingGroups.size() > 0) {
                for (int i = 0; i < this.pendingGroups.size(); i++) {
                    boolean merged = false;
                    OneLevelGarbageInfo pending = this.pendingGroups.get(i);
                    for (int j = 0; j < this.appGarbageList.size(); j++) {
                        if (this.appGarbageList.get(j) != null) {
                            // Both package names must be non-empty; a pending group without one is
                            // always appended rather than merged.
                            if (!TextUtils.isEmpty(((OneLevelGarbageInfo)
                                    this.appGarbageList.get(j))
                                    .getAppPackageName()) && !TextUtils.isEmpty(pending
                                    .getAppPackageName()) && ((OneLevelGarbageInfo)
                                    this.appGarbageList.get(j)).getAppPackageName()
                                    .toLowerCase()
                                    .equals(pending.getAppPackageName().toLowerCase())) {
                                this.appGarbageList.get(j).setTotalSize(
                                        this.appGarbageList.get(j).getTotalSize()
                                                + pending.getTotalSize());
                                ((OneLevelGarbageInfo) this.appGarbageList.get(j))
                                        .getSubGarbages()
                                        .addAll(pending.getSubGarbages());
                                merged = true;
                                break;
                            }
                        }
                    }
                    if (!merged) {
                        this.appGarbageList.add(pending);
                    }
                }
            }
            List<SecondLevelGarbageInfo> list = this.systemCacheItems;
            if (list != null && list.size() > 0) {
                OneLevelGarbageInfo systemInfo = new OneLevelGarbageInfo();
                systemInfo.setSubGarbages(this.systemCacheItems);
                // The group size is the sum over non-null items only; null entries are skipped.
                long systemTotal = 0;

                for (SecondLevelGarbageInfo item : this.systemCacheItems) {
                    if (item != null) {
                        systemTotal += item.getGarbageSize();
                        if (item.isChecked()) {
                            item.getGarbageSize();
                        }
                        systemInfo.addSubItem(item);
                    }
                }

                systemInfo.setTotalSize(systemTotal);
                systemInfo.setAppGarbageName("系统缓存");
                systemInfo.setGarbageType(GarbageType.TYPE_CACHE);
                systemInfo.setAllChecked(true);
                // Index 0 puts system cache first, ahead of the pending and grouped entries.
                this.appGarbageList.add(0, systemInfo);
            }
            if (!CollectionUtil.isEmpty(this.appGarbageList)) {
                this.allGarbageList.addAll(this.appGarbageList);
            }
            GarbageQueryEngine.ScanListener listener = this.listener;
            if (listener != null) {
                listener.scanOver();
            }
        }
    }

    /**
     * Returns null for a null or empty string and the input unchanged otherwise.
     */
    @Nullable
    public static String decrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str;
    }

    /**
     * Calls FileUtils.copyDatabase on every call, then opens the shared handle once. The stored
     * key_db_version picks the file: a value other than 1 selects a name built from that version,
     * while 1 selects the fixed file. If the chosen file has no AppInfoClean rows, the fixed file
     * is opened instead; a DbException is printed and leaves the first handle in place.
     */
    public static DbManager getDB() {
        FileUtils.copyDatabase(Apoo00on.getInstance());
        if (appDatabase == null) {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both saw null from opening the database twice.
            synchronized (DbManager.class) {
                if (appDatabase == null) {
                    dbVersion = AppPreferences.getInstance().getInt("key_db_version", 1);
                    if (dbVersion != 1) {
                        appDatabase = x.getDb(new DbManager.DaoConfig()
                                .setDbName("O0O_O0O0_O0O0O_" + dbVersion + ".db")
                                .setDbVersion(1));
                    } else {
                        appDatabase = x.getDb(new DbManager.DaoConfig()
                                .setDbName("O0O_O0O0_O0O0O_1170.db")
                                .setDbVersion(1));
                    }
                    try {
                        List<AppInfoClean> allAppInfoList = appDatabase.findAll(AppInfoClean.class);
                        String s = "allAppInfoList.size==" + (allAppInfoList == null ? 0 : allAppInfoList.size());
                        if (allAppInfoList == null || allAppInfoList.size() == 0) {
                            appDatabase = x.getDb(new DbManager.DaoConfig()
                                    .setDbName("O0O_O0O0_O0O0O_1170.db").setDbVersion(1));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appDatabase;
    }

    /**
     * Empties scanTasks and packageInfos on a background task instead of the caller's thread; the
     * lists are cleared in place, not set to null.
     */
    public void release() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (getScanTasks(GarbageScanner.this) != null) {
                    getScanTasks(GarbageScanner.this).clear();
                }
                if (getPackageInfos(GarbageScanner.this) != null) {
                    getPackageInfos(GarbageScanner.this).clear();
                }
            }
        });
    }

    /**
     * Starts a scan only when FileUtils.copyDatabase reports success; otherwise no state is reset
     * and no listener callback follows.
     */
    public void scanGarbage(int type) {
        String start = "scanGarbage start==" + System.currentTimeMillis();
        if (FileUtils.copyDatabase(FileSizeUtils.getContext())) {
            this.apkScanDone = false;
            this.androidDataReady = false;
            this.dbReady = false;
            this.mediaReady = false;
            this.cacheReady = false;
            this.step0Done = false;
            this.step1Done = false;
            this.step2Done = false;
            this.step3Done = false;
            this.thumbnailReady = false;
            // allGarbageList and androidItems get new instances while the other lists are cleared
            // in place, so outside holders of those other lists see them emptied.
            this.allGarbageList = new ArrayList();
            this.androidItems = new ArrayList();
            if (this.pendingGroups != null) {
                this.pendingGroups.clear();
            } else {
                this.pendingGroups = new ArrayList<>();
            }
            if (this.residueGarbageList != null) {
                this.residueGarbageList.clear();
            } else {
                this.residueGarbageList = new ArrayList<>();
            }
            if (this.cacheGarbageList != null) {
                this.cacheGarbageList.clear();
            } else {
                this.cacheGarbageList = new ArrayList<>();
            }
            if (this.adGarbageList != null) {
                this.adGarbageList.clear();
            } else {
                this.adGarbageList = new ArrayList<>();
            }
            if (this.systemCacheItems != null) {
                this.systemCacheItems.clear();
            } else {
                this.systemCacheItems = new ArrayList<>();
            }
            if (this.appGarbageList != null) {
                this.appGarbageList.clear();
            } else {
                this.appGarbageList = new ArrayList<>();
            }

            // Each run gets its own HandlerThread, so all handler work for that run is serialized
            // on one looper.
            HandlerThread handlerThread = new HandlerThread("handler_thread");
            handlerThread.start();
            // 各扫描任务完成后发消息，全部完成时汇总结果
            this.workHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        // Codes 0 to 3, 8, 9 and 10 each set one readiness flag and try to finish;
                        // codes 4 to 7 add the attached item list to androidItems, mark their step
                        // and try to group.
                        case 0: {
                            GarbageScanner.setAndroidDataReady(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 1: {
                            GarbageScanner.setDbReady(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 2: {
                            GarbageScanner.setMediaReady(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 3: {
                            GarbageScanner.setCacheReady(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 4: {
                            List<SecondLevelGarbageInfo> list = (List) message.obj;
                            if (list != null && list.size() > 0) {
                                GarbageScanner.getAndroidItems(GarbageScanner.this).addAll(list);
                            }
                            GarbageScanner.setStep0Done(GarbageScanner.this, true);
                            GarbageScanner.mergeAppGarbage(GarbageScanner.this);
                            break;
                        }
                        case  5: {
                            List<SecondLevelGarbageInfo> list2 = (List) message.obj;
                            if (list2 != null && list2.size() > 0) {
                                GarbageScanner.getAndroidItems(GarbageScanner.this).addAll(list2);
                            }
                            GarbageScanner.setStep1Done(GarbageScanner.this, true);
                            GarbageScanner.mergeAppGarbage(GarbageScanner.this);
                            break;
                        }
                        case 6: {
                            List<SecondLevelGarbageInfo> list3 = (List) message.obj;
                            if (list3 != null && list3.size() > 0) {
                                GarbageScanner.getAndroidItems(GarbageScanner.this).addAll(list3);
                            }
                            GarbageScanner.setStep2Done(GarbageScanner.this, true);
                            GarbageScanner.mergeAppGarbage(GarbageScanner.this);
                            break;
                        }
                        case 7: {
                            List<SecondLevelGarbageInfo> list4 = (List) message.obj;
                            if (list4 != null && list4.size() > 0) {
                                GarbageScanner.getAndroidItems(GarbageScanner.this).addAll(list4);
                            }
                            GarbageScanner.setStep3Done(GarbageScanner.this, true);
                            GarbageScanner.mergeAppGarbage(GarbageScanner.this);
                            break;
                        }
                        case 8: {
                            GarbageScanner.setApkScanDone(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 9: {
                            GarbageScanner.setThumbnailReady(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        case 10: {
                            GarbageScanner.setApkScanDone(GarbageScanner.this, true);
                            GarbageScanner.notifyScanOver(GarbageScanner.this);
                            break;
                        }
                        default:
                    }
                }
            };
            // An outer task starts four tasks that only post codes 0 to 3 and one android-data
            // task that posts 9, then handles the database garbage itself before posting 10.
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            workHandler.sendEmptyMessage(0);
                        }
                    });
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            workHandler.sendEmptyMessage(1);
                        }
                    });
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            workHandler.sendEmptyMessage(2);
                        }
                    });
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            workHandler.sendEmptyMessage(3);
                        }
                    });
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long garbageSize = CleanTypeCache.getInstance().getGarbageSize("type_androidData");
                            // Cached android-data groups are reused only if that type's scan state
                            // is set, the last scan is under two hours old, the cache is non-null
                            // and its size is positive; the size is reported to the listener at
                            // once.
                            if (CleanTypeCache.getInstance().getScanState("type_androidData") && GarbageScanner.isScannedRecently(GarbageScanner.this) && CleanTypeCache.getInstance().getAndroidDataGarbage() != null && garbageSize > 0) {
                                GarbageScanner.getPendingGroups(GarbageScanner.this).addAll(CleanTypeCache.getInstance().getAndroidDataGarbage());
                                if (listener != null) {
                                    listener.increaseTotalSize(garbageSize);
                                }
                            }
                            // Without usable cached groups, a fresh scanAndroidData(true) pass
                            // runs and its result replaces pendingGroups.
                            if (GarbageScanner.getPendingGroups(GarbageScanner.this) == null || GarbageScanner.getPendingGroups(GarbageScanner.this).size() == 0) {
                                GarbageScanner.setPendingGroups(GarbageScanner.this, GarbageScanner.getScanner(GarbageScanner.this).scanAndroidData(true));
                            }
                            // Posted only after pendingGroups is filled, so the merge the handler
                            // runs later sees those groups.
                            workHandler.sendEmptyMessage(9);
                        }

                    });
                    long garbageSize = CleanTypeCache.getInstance().getGarbageSize("type_db");
                    // Same cache test for database garbage; cached groups go straight into
                    // appGarbageList, bypassing the package grouping.
                    if (CleanTypeCache.getInstance().getScanState("type_db") && GarbageScanner.isScannedRecently(GarbageScanner.this) && CleanTypeCache.getInstance().getDbGarbage() != null && garbageSize > 0) {
                        appGarbageList.addAll(CleanTypeCache.getInstance().getDbGarbage());
                        if (listener != null) {
                            listener.increaseTotalSize(garbageSize);
                        }
                    }
                    // Posted after the add above, so the handler sees the added groups when code
                    // 10 sets apkScanDone.
                    workHandler.sendEmptyMessage(10);
                }
            });
        }
    }

    /**
     * Clears the current list before replacing it, so anyone still holding the old list sees it
     * emptied.
     */
    public void setAllGarbageList(List<OneLevelGarbageInfo> list) {
        this.allGarbageList.clear();
        this.allGarbageList = list;
    }

}
