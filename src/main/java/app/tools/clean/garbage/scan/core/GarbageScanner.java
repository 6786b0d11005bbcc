/*
 * Runs a multi-part junk-file scan and combines the results into one list of per-app garbage
 * groups. scanGarbage resets all state, starts a dedicated handler thread, and then runs five
 * scans at once on executor tasks: APKs, running memory, system files, app caches and Android
 * data. Each scan reuses cached results from a recent background scan when it can, and otherwise
 * calls GarbageQueryEngine. The outer task then reads the database's file paths, splits them into
 * four ranges and scans those in parallel. Each stage reports back by posting a message to
 * scanHandler, and reportIfAllDone builds allGarbageList and calls scanOver only after every stage
 * has reported.
 */
package app.tools.clean.garbage.scan.core;






import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.CleanTypeCache;
import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.clean.model2.AppInfoClean;
import app.clean.model2.FilePathInfoClean;
import app.core.TaskExecutor;
import app.files.util.CollectionUtil;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GarbageScanner {
    /**
     * Completion flags for the six stages. The handler thread sets each one when that stage's
     * message arrives, and scanGarbage clears them all before a new scan starts.
     */
    private boolean apkScanned;
    private boolean runningScanned;
    private boolean systemScanned;
    private boolean appCacheScanned;
    private boolean dbScanned;
    /**
     * One flag per quarter of the database file list. classifyGarbage does nothing until all four
     * chunk results have arrived.
     */
    private boolean listChunk1Ready = false;
    private boolean listChunk2Ready = false;
    private boolean listChunk3Ready = false;
    private boolean listChunk4Ready = false;
    private boolean androidDataScanned;
    /**
     * The "what" codes for scanHandler messages. The handler treats the database error code and
     * the database done code the same way: both mark the database stage finished.
     */
    private final int MSG_APK_DONE = 0;
    private final int MSG_RUNNING_DONE = 1;
    private final int MSG_SYSTEM_DONE = 2;
    private final int MSG_APP_CACHE_DONE = 3;
    private final int MSG_CHUNK_1 = 4;
    private final int MSG_CHUNK_2 = 5;
    private final int MSG_CHUNK_3 = 6;
    private final int MSG_CHUNK_4 = 7;
    private final int MSG_DB_ERROR = 8;
    private final int MSG_DB_DONE = 10;
    private final int MSG_ANDROID_DATA_DONE = 9;
    /**
     * The APK, running-memory and system lists are appended to allGarbageList as they are, after
     * the merged per-app groups.
     */
    public List<OneLevelGarbageInfo> apkGarbageList;
    public List<OneLevelGarbageInfo> systemGarbageList;
    public List<OneLevelGarbageInfo> runningGarbageList;
    /**
     * Per-app cache entries. reportIfAllDone wraps them in a single group and places it at the
     * head of the merged list.
     */
    public List<SecondLevelGarbageInfo> appCacheGarbageList;
    /**
     * Android-data groups. reportIfAllDone folds these into mergedGarbageList by matching package
     * names.
     */
    private List<OneLevelGarbageInfo> androidDataList;
    /**
     * Per-app groups built from the database classification, or cached database garbage when a
     * recent background scan is reused.
     */
    public List<OneLevelGarbageInfo> mergedGarbageList;
    /**
     * The final flattened result, filled by reportIfAllDone. scanGarbage replaces it with a new
     * list object at the start of each scan.
     */
    public List<OneLevelGarbageInfo> allGarbageList = new ArrayList<>();
    public Context context;
    private GarbageQueryEngine scanHelper;
    public Handler scanHandler;
    /**
     * Receives size increments, the database file count and the final scanOver call. It is null
     * when the one-argument constructor is used, so every use checks it first.
     */
    public GarbageQueryEngine.ScanListener scanListener;
    /**
     * Collects the four chunk results on the handler thread. classifyGarbage removes each entry
     * that it assigns to an app.
     */
    private List<SecondLevelGarbageInfo> secondGarbageList = new ArrayList<>();
    /**
     * Shared by every instance. It is volatile so the double-checked locking in getDB sees a fully
     * assigned value.
     */
    private static volatile DbManager database;
    /**
     * Overwritten with the stored preference value when getDB first opens the database.
     */
    private static int dbVersion = 1;
    /**
     * Static stop flag. Only the database stage reads it: after the file rows are loaded, before
     * decoding, and again before the four chunk tasks are started.
     */
    public static volatile boolean scanStopped = false;
    /**
     * File-path rows read from the database. They are decoded or removed in place, then read by
     * the four chunk tasks through index ranges.
     */
    private List<FilePathInfoClean> dbFileList;
    /**
     * App records that give each package's display name. classifyGarbage uses them to group the
     * second-level entries.
     */
    private List<AppInfoClean> appInfoList;

    /**
     * Runs on the handler thread after each stage message, and does its work only on the call
     * where all six flags are true. It merges Android-data groups into the per-app list, puts the
     * app-cache group first, and then concatenates everything into allGarbageList in this order:
     * merged groups, APK, running memory, system.
     */
    private void reportIfAllDone() {
        if (appCacheScanned && dbScanned && apkScanned && runningScanned && systemScanned && androidDataScanned) {
            if (mergedGarbageList == null)
                mergedGarbageList = new ArrayList<>();

            // Package names are compared case-insensitively, and empty names never match. For
            // example, a "com.Foo" Android-data group merges into an existing "com.foo" group
            // instead of being added as a new one.
            if (androidDataList != null && androidDataList.size() > 0) {
                for (OneLevelGarbageInfo info : androidDataList) {
                    boolean isExist = false;
                    for (int i = 0; i < mergedGarbageList.size(); i++) {
                        if (mergedGarbageList.get(i) != null &&
                                mergedGarbageList.get(i).getAppPackageName() != null &&
                                info.getAppPackageName() != null &&
                                !TextUtils.isEmpty(mergedGarbageList.get(i).getAppPackageName()) &&
                                !TextUtils.isEmpty(info.getAppPackageName()) &&
                                mergedGarbageList.get(i).getAppPackageName().toLowerCase().equals(info.getAppPackageName().toLowerCase())
                        ) {
                            // The sizes add up and the sub-items are appended. For example, an
                            // existing 300-byte group plus a 200-byte Android-data group becomes
                            // one 500-byte group.
                            mergedGarbageList.get(i).setTotalSize(
                                    mergedGarbageList.get(i).getTotalSize()
                                            + info.getTotalSize());
                            mergedGarbageList.get(i).getSubGarbages().addAll(info.getSubGarbages());
                            isExist = true;
                            break;
                        }
                    }
                    // With no match, the Android-data group object itself is added to the merged
                    // list.
                    if (!isExist) {
                        mergedGarbageList.add(info);
                    }
                }
            }

            // Only runs when there are app-cache entries. They are gathered under one checked
            // group of type TYPE_CACHE with a fixed name.
            if (appCacheGarbageList != null && appCacheGarbageList.size() > 0) {
                OneLevelGarbageInfo oneLevelGarbageInfo = new OneLevelGarbageInfo();
                oneLevelGarbageInfo.setSubGarbages(appCacheGarbageList);
                long totalGarbageSize = 0;
                // The group total is the sum of the non-null entries' sizes. For example, entries
                // of 100, 250 and a null entry give 350. Null entries are neither counted nor
                // added as sub-items.
                for (SecondLevelGarbageInfo secondLevelGarbageInfo : appCacheGarbageList) {
                    if (secondLevelGarbageInfo != null) {
                        totalGarbageSize += secondLevelGarbageInfo.getGarbageSize();
                        if (secondLevelGarbageInfo.isChecked()) {
                            secondLevelGarbageInfo.getGarbageSize();
                        }
                        oneLevelGarbageInfo.addSubItem(secondLevelGarbageInfo);
                    }
                }
                oneLevelGarbageInfo.setTotalSize(totalGarbageSize);
                oneLevelGarbageInfo.setAppGarbageName("系统缓存");
                oneLevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                oneLevelGarbageInfo.setAllChecked(true);
                // Inserting at index 0 puts the app-cache group ahead of every per-app group.
                mergedGarbageList.add(0, oneLevelGarbageInfo);
            }


            // allGarbageList is only appended to here. The scan relies on scanGarbage having
            // handed it a fresh list at the start.
            if (!CollectionUtil.isEmpty(mergedGarbageList)) {
                allGarbageList.addAll(mergedGarbageList);
            }
            if (!CollectionUtil.isEmpty(apkGarbageList)) {
                allGarbageList.addAll(apkGarbageList);
            }
            if (!CollectionUtil.isEmpty(runningGarbageList)) {
                allGarbageList.addAll(runningGarbageList);
            }
            if (!CollectionUtil.isEmpty(systemGarbageList)) {
                allGarbageList.addAll(systemGarbageList);
            }

            // Called on the handler thread, not on the caller's thread.
            if (scanListener != null) {
                scanListener.scanOver();
            }
        }
    }

    // Cached background scan results are reused for two hours
    private boolean isBackScanRecent() {
        // The window is 2 × 60 × 60 × 1000 = 7,200,000 ms. A background scan exactly two hours old
        // no longer counts as recent.
        if ((System.currentTimeMillis() - CleanTypeCache.getInstance().getLastBackScanTime()) < 2 * 60 * 60 * 1000) {
            return true;
        } else return false;
    }

    /**
     * Runs on the handler thread once all four chunk results are in. It groups the collected
     * second-level entries by the database's app records into cache, suspicious-or-other, and
     * leftover-data groups, appends them to mergedGarbageList, and then marks the database stage
     * done.
     */
    private void classifyGarbage() {
        if (listChunk1Ready && listChunk2Ready && listChunk3Ready && listChunk4Ready) {
            // The flags are cleared first, so one set of four chunks produces exactly one
            // classification pass.
            listChunk1Ready = false;
            listChunk2Ready = false;
            listChunk3Ready = false;
            listChunk4Ready = false;

            if (mergedGarbageList == null)
                mergedGarbageList = new ArrayList<>();
            List<OneLevelGarbageInfo> remainsList = new ArrayList<>();
            List<OneLevelGarbageInfo> unknowList = new ArrayList<>();
            // With no app records or no entries there is nothing to group, but the database stage
            // is still marked done so the final report can fire.
            if (appInfoList == null || secondGarbageList == null || secondGarbageList.size() == 0 || appInfoList.size() == 0) {
                dbScanned = true;
                reportIfAllDone();
                return;
            }

            // Each app record starts a new group. The group keeps only the entries whose package
            // name matches the record's package name, ignoring case.
            for (int i = 0; i < appInfoList.size(); i++) {
                AppInfoClean appInfoClean = appInfoList.get(i);
                if (appInfoClean != null) {
                    OneLevelGarbageInfo onelevelGarbageInfo = new OneLevelGarbageInfo();
                    for (int j = 0; j < secondGarbageList.size(); j++) {
                        if (secondGarbageList.get(j) != null &&
                                !TextUtils.isEmpty(appInfoClean.getPackageName())
                                && appInfoClean.getPackageName().toLowerCase().equals(secondGarbageList.get(j).getPackageName().toLowerCase())
                        ) {

                            secondGarbageList.get(j).setAppGarbageName(appInfoClean.getAppName());
                            onelevelGarbageInfo.setAllChecked(true);
                            onelevelGarbageInfo.addSecondGarbage(secondGarbageList.get(j));
                            onelevelGarbageInfo.setTotalSize(
                                    onelevelGarbageInfo.getTotalSize()
                                            + secondGarbageList.get(j).getGarbageSize());
                            onelevelGarbageInfo.setAppPackageName(appInfoClean.getPackageName());

                            // The group type is overwritten on every match, so the last matched
                            // entry's type decides which branch below the group takes.
                            onelevelGarbageInfo.setGarbageType(secondGarbageList.get(j).getGarbageType());
                            // The matched entry is removed, and j is decremented so the entry that
                            // shifts into slot j is checked next. Without the decrement, of two
                            // adjacent matches only the first would be taken.
                            secondGarbageList.remove(j);
                            j--;
                        }
                    }
                    // Groups with zero total size, including apps that matched nothing, are
                    // dropped.
                    if (onelevelGarbageInfo.getTotalSize() <= 0)
                        continue;
                    // The package name "unknow", in any letter case, marks entries that belong to
                    // no app. They go into the group with the fixed "other" name.
                    if ("unknow".equals(appInfoClean.getPackageName().toLowerCase())) {
                        onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_AD);
                        onelevelGarbageInfo.setAppGarbageName("其他垃圾");
                        unknowList.add(onelevelGarbageInfo);
                    } else {
                        String allAppDetailPackageName = appInfoClean.getPackageName();
                        // A package that is not installed becomes a leftover-data group, and the
                        // type checks below are skipped for it.
                        if (!FileSizeUtils.isAppInstalled(context, allAppDetailPackageName)) {
                            onelevelGarbageInfo.setAppGarbageName(appInfoClean.getAppName());
                            onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_REMAIN_DATA);
                            remainsList.add(onelevelGarbageInfo);
                            continue;
                        }

                        // Installed apps whose last matched entry is TYPE_CACHE go straight into
                        // mergedGarbageList. Any other type is relabelled TYPE_AD, and a suffix is
                        // appended to the app name.
                        if (onelevelGarbageInfo.getGarbageType() == GarbageType.TYPE_CACHE) {
                            onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                            onelevelGarbageInfo.setAppGarbageName(appInfoClean.getAppName());
                            mergedGarbageList.add(onelevelGarbageInfo);
                        } else {
                            onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_AD);
                            onelevelGarbageInfo.setAppGarbageName(appInfoClean.getAppName() + "可疑垃圾");
                            unknowList.add(onelevelGarbageInfo);
                        }
                    }
                }
            }

            // Entries that matched no app record go into the existing fixed-name "other" group if
            // one exists, or into a new checked TYPE_AD group.
            if (secondGarbageList != null && secondGarbageList.size() > 0) {
                OneLevelGarbageInfo onelevelGarbageInfo = null;
                for (OneLevelGarbageInfo garbageInfo : unknowList) {
                    if ("其他垃圾".equals(garbageInfo.getAppGarbageName())) {
                        onelevelGarbageInfo = garbageInfo;
                        break;
                    }
                }
                if (onelevelGarbageInfo == null) {
                    onelevelGarbageInfo = new OneLevelGarbageInfo();
                    onelevelGarbageInfo.setGarbageType(GarbageType.TYPE_AD);
                    onelevelGarbageInfo.setAppGarbageName("其他垃圾");
                    onelevelGarbageInfo.setAllChecked(true);
                    unknowList.add(onelevelGarbageInfo);
                }
                for (SecondLevelGarbageInfo secondLevelGarbageInfo : secondGarbageList) {
                    onelevelGarbageInfo.addSecondGarbage(secondLevelGarbageInfo);
                    onelevelGarbageInfo.setTotalSize(
                            onelevelGarbageInfo.getTotalSize()
                                    + secondLevelGarbageInfo.getGarbageSize());
                    // The package name and type are set on every loop pass, so the group ends up
                    // with those of the last leftover entry.
                    onelevelGarbageInfo.setAppPackageName(secondLevelGarbageInfo.getPackageName());
                    onelevelGarbageInfo.setGarbageType(secondLevelGarbageInfo.getGarbageType());
                }
                secondGarbageList.clear();
            }
            // The final order in mergedGarbageList is: installed-app cache groups, then suspicious
            // and other groups, then leftover-data groups.
            mergedGarbageList.addAll(unknowList);
            mergedGarbageList.addAll(remainsList);
            dbScanned = true;
            reportIfAllDone();
        }
    }

    /**
     * Returns null for null or empty input and otherwise returns the input string unchanged.
     */
    @Nullable
    public static String decrypt(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        return info;
    }

    /**
     * Returns the shared DbManager, opening it on first use. The file name comes from the stored
     * version preference. If the opened file holds no AppInfoClean rows, the fixed-number file is
     * opened instead.
     */
    public static DbManager getDB() {
        // The database copy is attempted on every call, even when an instance is already open.
        FileUtils.copyDatabase(Apoo00on.getInstance());
        // Double-checked locking: the outer check skips the lock once the database is set, and the
        // inner check stops two threads that waited on the lock from both opening it.
        if (database == null) {
            synchronized (DbManager.class) {
                if (database == null) {
                    // The assignment inside the condition also stores the preference value in the
                    // static dbVersion. When the value is 1, the fixed-number file name is used.
                    if ((dbVersion = AppPreferences.getInstance().getInt("key_db_version", 1)) != 1) {
                        String name = "O0O_O0O0_O0O0O_";
                        database = x.getDb(new DbManager.DaoConfig()
                                .setDbName(name + dbVersion + ".db")
                                .setDbVersion(1));
                    } else {
                        String name = "O0O_O0O0_O0O0O_";
                        database = x.getDb(new DbManager.DaoConfig()
                                .setDbName(name + 1170 + ".db")
                                .setDbVersion(1));
                    }
                    try {
                        List<AppInfoClean> allAppInfoList = database.findAll(AppInfoClean.class);
                        // Fall back to the bundled database when the versioned one holds no app info
                        if (allAppInfoList == null || allAppInfoList.size() == 0) {
                            String name = "O0O_O0O0_O0O0O_";
                            database = x.getDb(new DbManager.DaoConfig()
                                    .setDbName(name + 1170 + ".db")
                                    .setDbVersion(1));
                        }
                    } catch (DbException e) {
                        // A query failure is only printed, and database keeps whichever file was
                        // opened above.
                        e.printStackTrace();
                    }
                }
            }
        }

        return database;
    }

    /**
     * Clears the database lists on an executor task. The lists are emptied in place, so any other
     * holder of the same list objects sees them empty too.
     */
    public void release() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (dbFileList != null) {
                    dbFileList.clear();
                }
                if (appInfoList != null) {
                    appInfoList.clear();
                }
            }
        });
    }

    /**
     * Builds the query engine from FileSizeUtils.getContext() rather than the given context, and
     * passes the listener to the engine as well.
     */
    public GarbageScanner(Context context, GarbageQueryEngine.ScanListener listener) {
        this.scanListener = listener;
        this.scanHelper = new GarbageQueryEngine(FileSizeUtils.getContext());
        this.scanHelper.setScanListener(listener);
        this.context = context;
    }

    /**
     * Leaves scanHelper and scanListener null. scanGarbage calls scanHelper whenever it does not
     * reuse cached results.
     */
    public GarbageScanner(Context context) {
        this.context = context;
    }

    /**
     * Starts a full scan. The result arrives through scanListener.scanOver, with allGarbageList
     * filled in. scanType is passed through unchanged to every engine query.
     */
    public void scanGarbage(final int scanType) {
        String s = "scanGarbage start==" + System.currentTimeMillis();
        // Nothing happens, and no callback is made, unless the database copy succeeds.
        if (FileUtils.copyDatabase(FileSizeUtils.getContext())) {
            dbScanned = false;
            apkScanned = false;
            runningScanned = false;
            systemScanned = false;
            appCacheScanned = false;
            listChunk1Ready=false;
            listChunk2Ready=false;
            listChunk3Ready=false;
            listChunk4Ready=false;
            androidDataScanned = false;
            // allGarbageList and secondGarbageList are replaced with new objects, so lists handed
            // out from an earlier scan keep their contents. The other lists are cleared in place.
            allGarbageList = new ArrayList<>();
            secondGarbageList = new ArrayList<>();

            if (androidDataList != null) {
                androidDataList.clear();
            } else {
                androidDataList = new ArrayList<>();
            }

            if (runningGarbageList != null) {
                runningGarbageList.clear();
            } else {
                runningGarbageList = new ArrayList<>();
            }

            if (apkGarbageList != null) {
                apkGarbageList.clear();
            } else {
                apkGarbageList = new ArrayList<>();
            }

            if (systemGarbageList != null) {
                systemGarbageList.clear();
            } else {
                systemGarbageList = new ArrayList<>();
            }

            if (appCacheGarbageList != null) {
                appCacheGarbageList.clear();
            } else {
                appCacheGarbageList = new ArrayList<>();
            }

            if (mergedGarbageList != null) {
                mergedGarbageList.clear();
            } else {
                mergedGarbageList = new ArrayList<>();
            }

            // A new handler thread is created for each scan. Every message is handled on it one at
            // a time, so the flag checks in reportIfAllDone and classifyGarbage run one after
            // another.
            HandlerThread thread = new HandlerThread("handler_thread");
            thread.start();
            scanHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_ANDROID_DATA_DONE:
                            androidDataScanned = true;
                            reportIfAllDone();
                            break;
                        case MSG_APK_DONE:
                            apkScanned = true;
                            reportIfAllDone();
                            break;
                        case MSG_RUNNING_DONE:
                            runningScanned = true;
                            reportIfAllDone();
                            break;
                        case MSG_SYSTEM_DONE:
                            systemScanned = true;
                            reportIfAllDone();
                            break;
                        case MSG_APP_CACHE_DONE:
                            appCacheScanned = true;
                            reportIfAllDone();
                            break;
                        // Both database codes set the same flag, so a failed or skipped database
                        // stage still lets the final report run.
                        case MSG_DB_ERROR:
                            dbScanned = true;
                            reportIfAllDone();
                            break;
                        case MSG_DB_DONE:
                            dbScanned = true;
                            reportIfAllDone();
                            break;
                        // Each chunk message adds its list to secondGarbageList (null or empty
                        // lists are skipped), marks that chunk ready, and then tries
                        // classification.
                        case MSG_CHUNK_1:
                            List<SecondLevelGarbageInfo> list1 = (List<SecondLevelGarbageInfo>) msg.obj;
                            if (list1 != null && list1.size() > 0) {
                                secondGarbageList.addAll(list1);
                            }
                            listChunk1Ready = true;
                            classifyGarbage();
                            break;
                        case MSG_CHUNK_2:
                            List<SecondLevelGarbageInfo> list2 = (List<SecondLevelGarbageInfo>) msg.obj;
                            if (list2 != null && list2.size() > 0) {
                                secondGarbageList.addAll(list2);
                            }
                            listChunk2Ready = true;
                            classifyGarbage();
                            break;
                        case MSG_CHUNK_3:
                            List<SecondLevelGarbageInfo> list3 = (List<SecondLevelGarbageInfo>) msg.obj;
                            if (list3 != null && list3.size() > 0) {
                                secondGarbageList.addAll(list3);
                            }
                            listChunk3Ready = true;
                            classifyGarbage();
                            break;
                        case MSG_CHUNK_4:
                            List<SecondLevelGarbageInfo> list4 = (List<SecondLevelGarbageInfo>) msg.obj;
                            if (list4 != null && list4.size() > 0) {
                                secondGarbageList.addAll(list4);
                            }
                            listChunk4Ready = true;
                            classifyGarbage();
                            break;
                        default:
                            break;
                    }
                }
            };

            // The outer task starts five independent stage tasks and then runs the database stage
            // itself, so the database work does not wait for the other stages.
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long scanApkStart = System.currentTimeMillis();
                            long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_apk");
                            // Cached results are used only when four things hold: the cache
                            // records a completed scan, the background scan is recent, the cached
                            // list is not null, and the cached size is positive. The cached size
                            // is then reported to the listener at once.
                            if (CleanTypeCache.getInstance().getScanState("type_apk")
                                    && isBackScanRecent() && CleanTypeCache.getInstance().getApkGarbage() != null && garbageSizeCache > 0) {
                                apkGarbageList.addAll(CleanTypeCache.getInstance().getApkGarbage());
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(garbageSizeCache);
                                }
                            }

                            // If the list is still empty after the cache check, a fresh engine
                            // scan runs and replaces the list reference.
                            if (apkGarbageList != null && apkGarbageList.size() != 0) {

                            } else {
                                apkGarbageList = scanHelper.QueryAPkFile(scanType, true);
                            }

                            // The done message is sent whether the results came from the cache or
                            // from a scan.
                            scanHandler.sendEmptyMessage(MSG_APK_DONE);
                            double time = (System.currentTimeMillis() - scanApkStart) / 1000.0;
                            String result = "扫描apk-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                        }
                    });

                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long runningMemoryStart = System.currentTimeMillis();
                            long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_memory");
                            if (CleanTypeCache.getInstance().getScanState("type_memory")
                                    && isBackScanRecent() && CleanTypeCache.getInstance().getRunningGarbage() != null && garbageSizeCache > 0) {
                                runningGarbageList.addAll(CleanTypeCache.getInstance().getRunningGarbage());
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(garbageSizeCache);
                                }
                            }
                            if (runningGarbageList != null && runningGarbageList.size() != 0) {

                            } else {
                                runningGarbageList = scanHelper.getRunningGarbage(scanType, true, true);
                            }

                            scanHandler.sendEmptyMessage(MSG_RUNNING_DONE);
                            double time = (System.currentTimeMillis() - runningMemoryStart) / 1000.0;
                            String result = "扫描运行内存-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                        }
                    });

                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long systemGarbageStart = System.currentTimeMillis();
                            long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_system");
                            if (CleanTypeCache.getInstance().getScanState("type_system")
                                    && isBackScanRecent() &&
                                    CleanTypeCache.getInstance().getSystemGarbage() != null && garbageSizeCache > 0) {
                                systemGarbageList.addAll(CleanTypeCache.getInstance().getSystemGarbage());
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(garbageSizeCache);
                                }
                            }
                            if (systemGarbageList != null && systemGarbageList.size() != 0) {

                            } else {
                                systemGarbageList = scanHelper.getSystemGarbage(scanType, true);
                            }

                            scanHandler.sendEmptyMessage(MSG_SYSTEM_DONE);
                            double time = (System.currentTimeMillis() - systemGarbageStart) / 1000.0;
                            String result = "扫描系统垃圾-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                        }
                    });

                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long appCacheStart = System.currentTimeMillis();
                            long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_appCache");
                            if (CleanTypeCache.getInstance().getScanState("type_appCache")
                                    && isBackScanRecent() && CleanTypeCache.getInstance().getAppCacheGarbage() != null && garbageSizeCache > 0) {
                                appCacheGarbageList.addAll(CleanTypeCache.getInstance().getAppCacheGarbage());
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(garbageSizeCache);
                                }
                            }
                            if ((appCacheGarbageList != null && appCacheGarbageList.size() != 0)) {

                            } else {
                                // API level 26 and newer uses the Android O cache query. Older
                                // versions use the legacy query.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    appCacheGarbageList = scanHelper.getAppCacheAndroidO(scanType, true);
                                    if (appCacheGarbageList != null)
                                        appCacheGarbageList.size();
                                } else {
                                    appCacheGarbageList = scanHelper.getAppCache(scanType, true, false);
                                }
                            }

                            scanHandler.sendEmptyMessage(MSG_APP_CACHE_DONE);
                            double time = (System.currentTimeMillis() - appCacheStart) / 1000.0;
                            String result = "扫描系统设置中的应用缓存-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                        }
                    });

                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            long scanAndroidDataStart = System.currentTimeMillis();
                            long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_androidData");
                            if (CleanTypeCache.getInstance().getScanState("type_androidData")
                                    && isBackScanRecent() && CleanTypeCache.getInstance().getAndroidDataGarbage() != null && garbageSizeCache > 0) {
                                androidDataList.addAll(CleanTypeCache.getInstance().getAndroidDataGarbage());
                                if (scanListener != null) {
                                    scanListener.increaseTotalSize(garbageSizeCache);
                                }
                            }

                            // Here a null or empty list triggers the fresh scan, which replaces
                            // androidDataList.
                            if (androidDataList == null || androidDataList.size() == 0) {
                                androidDataList = scanHelper.scanAndroidData(true);
                            }

                            scanHandler.sendEmptyMessage(MSG_ANDROID_DATA_DONE);
                            double time = (System.currentTimeMillis() - scanAndroidDataStart) / 1000.0;
                            String result = "扫描/android/data/-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                        }
                    });

                    // The database stage runs on the outer task's thread, while the five stage
                    // tasks above run separately.
                    long dbGarbageStart = System.currentTimeMillis();
                    long garbageSizeCache = CleanTypeCache.getInstance().getGarbageSize("type_db");
                    if (CleanTypeCache.getInstance().getScanState("type_db")
                            && isBackScanRecent() && CleanTypeCache.getInstance().getDbGarbage() != null && garbageSizeCache > 0) {
                        mergedGarbageList.addAll(CleanTypeCache.getInstance().getDbGarbage());
                        if (scanListener != null) {
                            scanListener.increaseTotalSize(garbageSizeCache);
                        }
                    }

                    // Cached database garbage that was already put into mergedGarbageList makes
                    // the stage skip the database entirely and report done.
                    if (mergedGarbageList == null || mergedGarbageList.size() == 0) {
                        try {
                            DbManager db = getDB();
                            dbFileList = db.selector(FilePathInfoClean.class).findAll();
                            if (scanListener != null) {
                                // The listener receives the row count before any rows are filtered
                                // out.
                                scanListener.totalScanNum(dbFileList.size());
                            }
                            // An empty file list or a stop request ends the stage with the error
                            // code. That still marks the stage done.
                            if (dbFileList == null || dbFileList.size() <= 0 || scanStopped) {
                                scanHandler.sendEmptyMessage(MSG_DB_ERROR);
                            } else {
                                appInfoList = db.findAll(AppInfoClean.class);
                                // Without app records nothing can be grouped. The return also ends
                                // the outer task, skipping the timing below.
                                if (appInfoList == null || appInfoList.size() == 0) {
                                    scanHandler.sendEmptyMessage(MSG_DB_DONE);
                                    return;
                                }
                                if (appInfoList != null && appInfoList.size() > 0 && !scanStopped) {
                                    // Each path is decoded with decrypt2. A row is dropped when
                                    // the decoded path is empty or when inIntellectScanPath
                                    // accepts it. Kept rows have their path and garbage name
                                    // replaced with the decoded values. After a removal, i is
                                    // decremented so the row that shifts into the same index is
                                    // still checked.
                                    for (int i = 0; i < dbFileList.size(); i++) {
                                        String des = app.garbage.scan.GarbageScanner.decrypt2(dbFileList.get(i).getFilePath());
                                        if (!TextUtils.isEmpty(des)) {
                                            if (!GarbageQueryEngine.inIntellectScanPath(des)) {
                                                dbFileList.get(i).setFilePath(des);
                                                dbFileList.get(i).setGarbageName(app.garbage.scan.GarbageScanner.decrypt2(dbFileList.get(i).getGarbageName()));
                                            } else {
                                                dbFileList.remove(i);
                                                i--;
                                            }
                                        } else {
                                            dbFileList.remove(i);
                                            i--;
                                        }
                                    }
                                    if (dbFileList.size() > 0 && !scanStopped) {

                                        // Split the file list into four parts scanned in parallel
                                        final int i = dbFileList.size() / 4;
                                        // The quarter size is the integer division of the row
                                        // count by 4. For example, 10 rows give a quarter of 2 and
                                        // ranges 0–2, 2–4, 4–6 and 6–10, so the remainder goes to
                                        // the last chunk. With fewer than 4 rows the quarter is 0,
                                        // the first three ranges are empty, and the last chunk
                                        // covers every row.
                                        TaskExecutor.executeNormalTask(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<SecondLevelGarbageInfo> list = scanHelper.getListByStartToEnd(dbFileList, 0, i, scanType);
                                                Message message = scanHandler.obtainMessage();
                                                message.obj = list;
                                                message.what = MSG_CHUNK_1;
                                                scanHandler.sendMessage(message);
                                            }
                                        });

                                        TaskExecutor.executeNormalTask(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<SecondLevelGarbageInfo> list = scanHelper.getListByStartToEnd(dbFileList, i, i * 2, scanType);
                                                Message message = scanHandler.obtainMessage();
                                                message.obj = list;
                                                message.what = MSG_CHUNK_2;
                                                scanHandler.sendMessage(message);
                                            }
                                        });

                                        TaskExecutor.executeNormalTask(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<SecondLevelGarbageInfo> list = scanHelper.getListByStartToEnd(dbFileList, i * 2, i * 3, scanType);
                                                Message message = scanHandler.obtainMessage();
                                                message.obj = list;
                                                message.what = MSG_CHUNK_3;
                                                scanHandler.sendMessage(message);
                                            }
                                        });

                                        TaskExecutor.executeNormalTask(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The fourth range ends at the current list size, so
                                                // it covers every row from three quarters onward.
                                                List<SecondLevelGarbageInfo> list = scanHelper.getListByStartToEnd(dbFileList, i * 3, dbFileList.size(), scanType);
                                                Message message = scanHandler.obtainMessage();
                                                message.obj = list;
                                                message.what = MSG_CHUNK_4;
                                                scanHandler.sendMessage(message);
                                            }
                                        });


                                    } else {
                                        // Every row was filtered out, or a stop was requested
                                        // during decoding.
                                        scanHandler.sendEmptyMessage(MSG_DB_ERROR);
                                    }
                                } else {
                                    scanHandler.sendEmptyMessage(MSG_DB_ERROR);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in the database stage still sends a finishing message,
                            // so reportIfAllDone is not left waiting on this stage.
                            scanHandler.sendEmptyMessage(MSG_DB_ERROR);
                        }
                    } else {
                        // Cached database results are already in mergedGarbageList, so the stage
                        // is only marked done.
                        scanHandler.sendEmptyMessage(MSG_DB_DONE);
                    }

                    double time = (System.currentTimeMillis() - dbGarbageStart) / 1000.0;
                    String result = "扫描数据库中的垃圾-->>完成，共耗时 " + String.format("%.2f", time <= 0.0 ? 0.01 : time) + " 秒";
                }
            });
        }
    }

    /**
     * Clears the current list and then adopts the given one. Anyone else holding the old list sees
     * it emptied, and passing the current allGarbageList itself leaves it empty.
     */
    public void setAllGarbageList(List<OneLevelGarbageInfo> data) {
        allGarbageList.clear();
        allGarbageList = data;
    }
}
