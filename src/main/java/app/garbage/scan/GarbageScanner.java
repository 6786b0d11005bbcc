/*
 * Scans device storage for reclaimable space in five parallel parts and deletes what the user
 * picks. scanAll resets the shared static flags and total, then queues five tasks on the scan
 * executor: a database-driven pass over per-app cache, ad and leftover directories (itself split
 * into four chunk tasks), a MediaStore search for APK files, a MediaStore search for cache and
 * thumbnail files, a per-app cache-size query, and a listing of running third-party apps' memory.
 * Each part posts its result list and per-item size increments through RxManager when reporting is
 * on, sets its done flag and calls reportIfAllDone. Once all five flags are true, reportIfAllDone
 * clears scanning and posts the grand total. stopScan raises scanStopped, which the loops check so
 * they can exit early. The clean methods take posted entries back and delete their files on the
 * normal executor.
 */
package app.garbage.scan;


import app.main.common.clean.garbage.scan.FileUtils;
import org.xutils.x;
import org.xutils.DbManager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.toolkit.AuthStatus;
import app.clean.model2.AppInfoClean;
import app.clean.model2.FilePathInfoClean;
import app.core.AppInfo;
import app.core.MemoryAccelerator;
import app.core.TaskExecutor;
import app.main.core.data.util.CollectionUtils;
import app.device.utils.rx.RxManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.blankj.utilcode.util.LogUtils;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.bean.GarbageCategoryItem;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

import android.content.pm.IPackageStatsObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.xutils.ex.DbException;

/**
 * 垃圾扫描清理
 */
public class GarbageScanner {
    /**
     * Set by scanAll and cleared when every part reports done or the scan is stopped. While it is
     * true, scanAll returns at once.
     */
    public static volatile boolean scanning = false;
    /**
     * When false, the per-item "scanFile" and "increaseSize" posts and the per-part list posts are
     * all skipped, yet reportIfAllDone still posts "clean_garbage_size" at the end; set from the
     * scanAll argument.
     */
    private static volatile boolean reportEnabled; // 是否上报进度
    /**
     * Running byte count that every part adds to as it finds items; scanAll resets it to zero, and
     * reportIfAllDone posts it once all five parts are done.
     */
    private static long totalGarbageSize = 0;
    /**
     * Read from the "key_db_version" preference inside getDB; the value 1 selects the fixed
     * database file name, and any other value is put into the file name.
     */
    private static int dbVersion = 1;

    /**
     * These four getter/setter pairs wrap the chunk flags below; in the shown code, the chunk
     * tasks of getAppCacheAndAdGarbage set and read them only while holding TASK_LOCK. Each setter
     * returns the value it stored.
     */
    public static boolean isFirstTaskDone() {
        return firstTaskDone;
    }

    public static boolean setFirstTaskDone(boolean firstTaskDone) {
        GarbageScanner.firstTaskDone = firstTaskDone;
        return firstTaskDone;
    }

    public static boolean isSecondTaskDone() {
        return secondTaskDone;
    }

    public static boolean setSecondTaskDone(boolean secondTaskDone) {
        GarbageScanner.secondTaskDone = secondTaskDone;
        return secondTaskDone;
    }

    public static boolean isThirdTaskDone() {
        return thirdTaskDone;
    }

    public static boolean setThirdTaskDone(boolean thirdTaskDone) {
        GarbageScanner.thirdTaskDone = thirdTaskDone;
        return thirdTaskDone;
    }

    public static boolean isFourthTaskDone() {
        return fourthTaskDone;
    }

    public static boolean setFourthTaskDone(boolean fourthTaskDone) {
        GarbageScanner.fourthTaskDone = fourthTaskDone;
        return fourthTaskDone;
    }

    /**
     * One flag per chunk task of getAppCacheAndAdGarbage, reset to false before the four tasks are
     * queued. The task that finds all four true is the one that merges and posts the combined
     * list.
     */
    private static boolean firstTaskDone = false;
    private static boolean secondTaskDone = false;
    private static boolean thirdTaskDone = false;
    private static boolean fourthTaskDone = false;
    /**
     * Guards setting a chunk flag together with reading all four, so that among chunk tasks that
     * finish normally, only the last to enter sees all four true.
     */
    private static final Object TASK_LOCK = new Object();
    /**
     * Created lazily by getDB with double-checked locking; volatile so a thread that sees it
     * non-null also sees the fully built instance.
     */
    private static volatile DbManager db = null;
    /**
     * Completion flags of the five scan parts, reset by scanAll. Each part sets its own flag on
     * success or failure and then calls reportIfAllDone, which needs all five true.
     */
    public static boolean systemGarbageDone = false;
    public static boolean queryApkDone = false;
    public static boolean cacheAdDone = false;
    public static boolean memoryDone = false;
    public static boolean appCacheDone = false;
    /**
     * Rows of the FilePathInfoClean table, decrypted and grouped by package name. It is built on
     * the first getAppCacheAndAdGarbage call that finds it null and is reused by later scans;
     * classifyGarbageItems reads it from the chunk tasks.
     */
    public static HashMap<Object, List<FilePathInfoClean>> filesByPackage = null;
    /**
     * Set by stopScan and cleared by scanAll. The scan loops test it per item and stop early; a
     * part that sees it on entry returns without posting.
     */
    private static volatile boolean scanStopped = false;

    /**
     * 上报结束通知
     */
    private static void reportIfAllDone() {
        // All five flags are checked, so the final post happens only after the cache/ad pass, APK
        // search, system garbage search, app cache query and memory listing have each marked
        // themselves done. The total is posted even when reportEnabled is false.
        if (cacheAdDone && queryApkDone && systemGarbageDone && appCacheDone && memoryDone) {
            scanning = false;
            RxManager.post("clean_garbage_size", totalGarbageSize);
        }
    }

    /**
     * Public form of reportIfAllDone; the chunk tasks and the memory task call this one.
     */
    public static void checkAllDone() {
        reportIfAllDone();
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static long getTotalGarbageSize() {
        return totalGarbageSize;
    }

    /**
     * Returns the stored total; the getAppCache observer and the memory task update the total
     * through this setter and getTotalGarbageSize.
     */
    public static long setTotalGarbageSize(long totalGarbageSize) {
        GarbageScanner.totalGarbageSize = totalGarbageSize;
        return totalGarbageSize;
    }

    /**
     * 结果集排序
     */
    private static void sortBySize(List<SecondLevelGarbageInfo> filelist) {
        // Orders entries largest first by comparing sizes as floats: sizes 5, 12 and 8 come out as
        // 12, 8, 5. Any exception from the sort is swallowed.
        try {
            // 使用Collections的sort方法排序
            Collections.sort(filelist, new Comparator<SecondLevelGarbageInfo>() {
                @Override
                public int compare(SecondLevelGarbageInfo lhs, SecondLevelGarbageInfo rhs) {
                    float lhsSize = lhs.getGarbageSize();
                    float rhsSize = rhs.getGarbageSize();
                    if (lhsSize < rhsSize) {
                        return 1;
                    } else if (lhsSize == rhsSize) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 获取安装包文件
     *
     * @param context 上下文
     */
    public static void QueryAPkFile(Context context, final PackageManager pm) {

        try {
            // A stopped scan returns here before queryApkDone is set, so no "apkFilelist" is
            // posted.
            if (scanStopped) return;
            final List<OneLevelGarbageInfo> filelist = new ArrayList<>();
            // MediaStore files table of the external volume; the _data column holds the file path
            // and _size holds its length in bytes. The pattern %.apk% matches ".apk" anywhere in
            // the path, so names such as x.apk.tmp also come back and are filtered further down.
            Uri localUri = Uri.parse("content://media/external/file");
            String[] arrayOfString = {"_data", "_size"};
            // Queries go through the resolver of the Apoo00on instance, while the context
            // parameter is only used for the installed check.
            Apoo00on mContext = Apoo00on.getInstance();
            ContentResolver resolver = mContext.getContentResolver();
            Cursor localCursor = resolver.query(localUri, arrayOfString, "_data like ?", new String[]{"%.apk%"}, null);
            File fileDir;
            long length;
            if (localCursor != null) {
                if (localCursor.moveToFirst())
                    do {
                        if (scanStopped) break;
                        fileDir = new File(localCursor.getString(0));
                        String path = localCursor.getString(0);
                        length = localCursor.getLong(1);
                        // Rows whose file is gone or whose size is zero are skipped; in a
                        // do-while, continue jumps to moveToNext, so the cursor still advances.
                        if (!fileDir.exists() || length == 0) continue;
                        OneLevelGarbageInfo info = new OneLevelGarbageInfo();
                        info.setAllChecked(false);
                        info.setGarbageType(GarbageType.TYPE_APK);
                        info.setTotalSize(length);
                        info.setGarbageCatalog(path);
                        PackageInfo packageInfo;
                        // Root used to keep only files on shared storage: the external storage
                        // directory when FileSizeUtils reports an SD card, otherwise the Apoo00on
                        // files directory. Paths outside it are kept only if they contain sdcard0
                        // or sdcard1.
                        String rootPath = FileSizeUtils.haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : Apoo00on.getInstance().getFilesDir().getAbsolutePath();
                        if (path.contains(rootPath) || path.contains("sdcard0") || path.contains("sdcard1")) {
                            // getPackageArchiveInfo parses the APK without installing it. A
                            // non-null result means the archive was readable, and its package
                            // name, version and label are copied into the entry.
                            if ((packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)) != null) {
                                ApplicationInfo mApkInfo = packageInfo.applicationInfo;
                                // Pointing sourceDir and publicSourceDir at the archive lets
                                // getApplicationLabel load the label from the file itself rather
                                // than from an installed location.
                                mApkInfo.sourceDir = path;
                                mApkInfo.publicSourceDir = path;
                                info.setAppPackageName(packageInfo.packageName);
                                info.setVersionName(packageInfo.versionName);
                                info.setVersionCode(packageInfo.versionCode);
                                info.setAppGarbageName(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                                if (reportEnabled) RxManager.post("scanFile", rootPath);
                                if (length != 0) {
                                    if (reportEnabled) RxManager.post("increaseSize", length);
                                    totalGarbageSize += length;
                                }
                                // The description tells whether a package with the same name is
                                // installed on the device, as found by
                                // FileSizeUtils.isAppInstalled.
                                if (FileSizeUtils.isAppInstalled(context, packageInfo.packageName)) info.setDescp("已安装");
                                else info.setDescp("未安装");
                            } else {
                                // An archive that could not be parsed is named after its last path
                                // segment. It is kept as a damaged package only when that name
                                // contains .apk and the path has no .apk. in it; for example,
                                // /sdcard/a.apk is kept, while /sdcard/a.apk.tmp is dropped.
                                info.setAppGarbageName(path.substring(path.lastIndexOf("/") + 1));
                                if (info.getAppGarbageName().contains(".apk") && !info.getGarbageCatalog().contains(".apk.")) {
                                    if (reportEnabled) RxManager.post("scanFile", path);
                                    if (length != 0) {
                                        if (reportEnabled) RxManager.post("increaseSize", length);
                                        totalGarbageSize += length;
                                    }
                                    info.setDescp("已损坏的安装包");
                                } else {
                                    continue;
                                }
                            }
                            // Only parsed archives and kept damaged ones reach this line, and both
                            // have already added their length to the total.
                            filelist.add(info);
                        }
                    } while (localCursor.moveToNext());
                // The list is posted even when it is empty, and the catch posts an empty list, so
                // every run that passes the stop check ends with queryApkDone true.
                localCursor.close();
            }
            if (reportEnabled) RxManager.post("apkFilelist", filelist);
            queryApkDone = true;
            reportIfAllDone();
        } catch (Exception e) {
            if (reportEnabled) RxManager.post("apkFilelist", new ArrayList<OneLevelGarbageInfo>());
            queryApkDone = true;
            reportIfAllDone();
        }
    }

    /**
     * Sorts one chunk of AppInfoClean rows into three result lists, using the decrypted paths in
     * filesByPackage. The four chunk tasks call it at the same time with the same result lists,
     * which is why those lists are synchronized; mergedList is passed in but not touched here.
     * Each directory found adds its size to the matching first-level entry and to
     * totalGarbageSize.
     */
    private static void classifyGarbageItems(Context context, List<AppInfoClean> list,
                                             List<OneLevelGarbageInfo> mergedList, List<OneLevelGarbageInfo> remainList,
                                             List<OneLevelGarbageInfo> adList, List<OneLevelGarbageInfo> cacheList)
            throws DbException, GeneralSecurityException {
        //在一个循环中同时进行应用缓存、广告垃圾、残留数据三种垃圾项的检测
        for (int i = 0; i < list.size() && !scanStopped; i++) {//整个检索过程从这个循环开始
            AppInfoClean appInfo = list.get(i);
            {
                String packageName = appInfo.getPackageName();
                String appName = appInfo.getAppName();

                // Only the literal package name "unknow" or an installed package takes the
                // cache-and-ad path. A package that is not installed has its paths checked as
                // leftover data instead.
                if ("unknow".equals(packageName) || FileSizeUtils.isAppInstalled(context, packageName)) {
                    //应用缓存和广告缓存的检测
                    OneLevelGarbageInfo cacheGarbageInfo = new OneLevelGarbageInfo();//应用缓存
                    OneLevelGarbageInfo adGarbageInfo = new OneLevelGarbageInfo();//应用广告

                    adGarbageInfo.setAllChecked(true);
                    cacheGarbageInfo.setAllChecked(true);
                    cacheGarbageInfo.setAppPackageName(packageName);
                    cacheGarbageInfo.setGarbageType(GarbageType.TYPE_CACHE);
                    cacheGarbageInfo.setAppGarbageName("<" + appName + ">垃圾");
                    Log.e("scan1", "unknown或者包名已安装 setAppGarbageName==" + appName + "的垃圾");
                    cacheGarbageInfo.setDescp("建议清理");

                    adGarbageInfo.setGarbageType(GarbageType.TYPE_AD);//垃圾类型为广告垃圾
                    if ("unknow".equals(packageName)) {
                        adGarbageInfo.setAppGarbageName("其他广告垃圾");
                    } else {
                        adGarbageInfo.setAppGarbageName("<" + appName + ">广告");
                    }
                    adGarbageInfo.setDescp(context.getString(R.string.mobile_clean_suggested));

                    // filesByPackage must already be built; getAppCacheAndAdGarbage fills it
                    // before queuing the chunk tasks. A package with no stored paths yields no
                    // sub-entries.
                    List<FilePathInfoClean> filePathList = filesByPackage.get(packageName);
                    if (null != filePathList) {
                        for (int j = 0; j < filePathList.size() && !scanStopped; j++) {//通过j循环通过应用包名查找到对应的“缓存路径”文件列表
                            FilePathInfoClean filePathInfo = filePathList.get(j);
                            if (null != filePathInfo) {
                                if (scanStopped) break;
                                if (reportEnabled) RxManager.post("scanFile", filePathInfo.getFilePath());
                                // The stored path is appended to the external storage directory as
                                // is, with no separator added between the two.
                                File file = new File(Environment.getExternalStorageDirectory() + filePathInfo.getFilePath());

                                // An existing path whose stored type equals the string value of
                                // TYPE_CACHE counts as cache, but only if it is a directory. Any
                                // other path that is a directory counts as ad garbage, whatever
                                // its stored type.
                                if (file.exists() && filePathInfo.getGarbageType().equals(GarbageType.TYPE_CACHE.getStringValue())) {//应用缓存
                                    if (file.isDirectory()) {//如果是文件夹则进入if
                                        // listFiles1 returns the directory's file count and total
                                        // size; a directory with no files, or whose files total
                                        // zero bytes, is not added.
                                        SecondLevelGarbageInfo cacheInnerFiles = FileUtils.listFiles1(file, false);
                                        long size1 = cacheInnerFiles.getGarbageSize();
                                        if (cacheInnerFiles.getFilesCount() != 0 && size1 != 0) {
                                            cacheInnerFiles.setFilecatalog(file.getPath());//设置文件目录
                                            cacheInnerFiles.setChecked(true);

                                            cacheInnerFiles.setGarbageName(filePathInfo.getGarbageName());
                                            cacheInnerFiles.setAppGarbageName(appName);
                                            // Example: a cache entry already at 4096 bytes that
                                            // gains a 1024-byte directory ends at 5120, and the
                                            // same 1024 is posted as an increment and added to
                                            // totalGarbageSize.
                                            long mTotalSize = cacheGarbageInfo.getTotalSize() + size1;
                                            cacheGarbageInfo.setTotalSize(mTotalSize);//缓存的总大小加上当前文件的总大小
                                            cacheGarbageInfo.addSecondGarbage(cacheInnerFiles);//将当前文件加入到总的缓存清单中
                                            if (size1 != 0) {
                                                if (reportEnabled) RxManager.post("increaseSize", size1);
                                                totalGarbageSize += size1;
                                            }
                                        }
                                    }
                                } else if (file.isDirectory()) {//广告垃圾
                                    SecondLevelGarbageInfo adInnerFiles = FileUtils.listFiles1(file, false);//获取广告垃圾内的文件列表
                                    long size1 = adInnerFiles.getGarbageSize();
                                    if (adInnerFiles.getFilesCount() != 0 && size1 != 0) {
                                        adInnerFiles.setFilecatalog(file.getPath());
                                        adInnerFiles.setChecked(true);

                                        adInnerFiles.setGarbageName(filePathInfo.getGarbageName());
                                        adInnerFiles.setAppGarbageName(appName);
                                        long mTotalSize = adGarbageInfo.getTotalSize() + size1;
                                        adGarbageInfo.setTotalSize(mTotalSize);
                                        adGarbageInfo.addSecondGarbage(adInnerFiles);
                                        if (size1 != 0) {
                                            if (reportEnabled) RxManager.post("increaseSize", size1);
                                            totalGarbageSize += size1;
                                        }
                                    }
                                }
                            }
                        }//应用缓存和广告缓存的检测结束
                    }

                    // An app's cache entry or ad entry is kept only when at least one
                    // sub-directory was added to it.
                    if (null != cacheGarbageInfo.getSubGarbages() && !cacheGarbageInfo.getSubGarbages().isEmpty()) {
                        cacheList.add(cacheGarbageInfo);
                    }
                    if (null != adGarbageInfo.getSubGarbages() && !adGarbageInfo.getSubGarbages().isEmpty()) {
                        adList.add(adGarbageInfo);
                    }
                } else {
                    //如果该包名已卸载，则进行残留数据的检测
                    OneLevelGarbageInfo remainGarbageInfo = new OneLevelGarbageInfo();//残留数据
                    remainGarbageInfo.setAllChecked(true);
                    remainGarbageInfo.setGarbageType(GarbageType.TYPE_REMAIN_DATA);//垃圾类型为残留数据
                    remainGarbageInfo.setAppPackageName(packageName);
                    remainGarbageInfo.setAppGarbageName("<" + appName + ">残留");
                    remainGarbageInfo.setDescp("建议清理");
                    List<FilePathInfoClean> filePathList = filesByPackage.get(packageName);
                    if (null != filePathList) {
                        for (int j = 0; j < filePathList.size() && !scanStopped; j++) {//通过j循环通过应用包名查找到对应的“缓存路径”文件列表
                            FilePathInfoClean filePathInfo = filePathList.get(j);
                            if (null != filePathInfo) {
                                if (reportEnabled) RxManager.post("scanFile", filePathInfo.getFilePath());
                                // Leftover rows with a null path are skipped, and only existing
                                // directories are measured, as in the cache branch.
                                if (null != filePathInfo.getFilePath()) {
                                    File file = new File(Environment.getExternalStorageDirectory() + filePathInfo.getFilePath());
                                    if (file.isDirectory()) {
                                        SecondLevelGarbageInfo remainInnerFiles = FileUtils.listFiles1(file, false);
                                        long size1 = remainInnerFiles.getGarbageSize();
                                        if (remainInnerFiles.getFilesCount() != 0 && size1 != 0) {
                                            remainInnerFiles.setFilecatalog(file.getPath());
                                            remainInnerFiles.setChecked(true);

                                            remainInnerFiles.setGarbageName(filePathInfo.getGarbageName());
                                            remainInnerFiles.setAppGarbageName(appName);
                                            long mTotalSize=remainGarbageInfo.getTotalSize() + size1;
                                            remainGarbageInfo.setTotalSize(mTotalSize);
                                            remainGarbageInfo.addSecondGarbage(remainInnerFiles);
                                            if (size1 != 0) {
                                                if (reportEnabled) RxManager.post("increaseSize", size1);
                                                totalGarbageSize += size1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Kept only when the leftovers total more than zero bytes; since sub-entries
                    // are added only for non-zero sizes, this means at least one directory was
                    // found.
                    if (remainGarbageInfo.getTotalSize() > 0) {
                        remainList.add(remainGarbageInfo);//将当前应用的文件垃圾加入到总的残留垃圾清单中
                    }
                }
            }
        }//整个检索过程在这个循环结束
    }

    /**
     * 分类垃圾
     *
     * @param context 应用上下文
     * @param list    数据集
     * @throws DbException
     * @throws GeneralSecurityException
     */
    public static void classifyGarbage(Context context, List<AppInfoClean> list
            , List<OneLevelGarbageInfo> mergedList, List<OneLevelGarbageInfo> remainList, List<OneLevelGarbageInfo> adList, List<OneLevelGarbageInfo> cacheList)
            throws DbException, GeneralSecurityException {
        // Public entry point used by the chunk tasks; it passes every argument straight to
        // classifyGarbageItems.
        classifyGarbageItems(context, list, mergedList, remainList, adList, cacheList);
    }

    /**
     * 查询已安装应用的应用缓存
     */
    public static void getAppCache() {
        if (scanStopped) return;
        // Without the user agreement accepted, per-app sizes are not queried at all.
        if (!AuthStatus.isAuthUserAgreement()) {
            // Like the failure path below, an empty list is posted so listeners waiting for all
            // five lists still see this part finish.
            if (reportEnabled) RxManager.post("appCachelist", new ArrayList<SecondLevelGarbageInfo>());
            appCacheDone = true;
            reportIfAllDone();
            return;
        }
        try {
            // Installed applications with their flags; system apps are removed from this list in
            // place before the size queries run.
            List<ApplicationInfo> infos = Apoo00on.getPackManager().getInstalledApplications(PackageManager.GET_META_DATA);//获取手机里面已经安装的应用列表
            final List<SecondLevelGarbageInfo> filelist = new ArrayList<>();
            if (null != infos && infos.size() > 0) {//去除系统应用
                for (int currentItem = 0; currentItem < infos.size(); currentItem++) {
                    int flags = infos.get(currentItem).flags;
                    ApplicationInfo info = infos.get(currentItem);
                    // After a removal, the index is stepped back so the element that slid into
                    // this slot is checked too. For [sysA, sysB, user], index 0 removes sysA and
                    // steps back to -1; index 0 then removes sysB, leaving [user].
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        infos.remove(currentItem);
                        currentItem--;
                    }
                }
                // The method is looked up by name with a String and a IPackageStatsObserver
                // observer. If the lookup fails, the catch below marks appCacheDone and posts an
                // empty list.
                final Method getPackageSizeInfo = Apoo00on.getInstance().getPackageManager().getClass()
                        .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);// 反射，得到方法
                // Queries run one at a time: each call gets a fresh latch, and await blocks until
                // the observer counts it down. The latch also makes the observer's additions to
                // filelist visible to this thread after await returns.
                for (ApplicationInfo info : infos) {
                    if (scanStopped) break;
                    CountDownLatch latch = new CountDownLatch(1);
                    getPackageSizeInfo.invoke(Apoo00on.getInstance().getPackageManager(), info.packageName
                            , new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats stats, boolean bln)
                                        throws RemoteException {
                                    // Only successful results with a positive internal cache size
                                    // become entries. The latch is counted down outside this
                                    // check, so failed or empty results still release the waiting
                                    // loop.
                                    if (bln && stats.cacheSize > 0) {
                                        try {
                                            SecondLevelGarbageInfo cacheInfo = new SecondLevelGarbageInfo();
                                            cacheInfo.setPackageName(stats.packageName);// 设置包名
                                            cacheInfo.setAppGarbageName("系统缓存");

                                            String packName;
                                            ApplicationInfo appInfo;
                                            // Label lookups hold the lock of the object returned
                                            // by getPackManager, so they do not interleave with
                                            // other code that locks on it.
                                            synchronized (Apoo00on.getPackManager()) {
                                                appInfo = Apoo00on.getPackManager()
                                                        .getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA);
                                                packName = Apoo00on.getPackManager()
                                                        .getApplicationLabel(appInfo)
                                                        .toString();
                                                cacheInfo.setGarbageName(packName);
                                            }
                                            cacheInfo.setChecked(true);
                                            // Internal and external cache are added together: 3 MB
                                            // of cache plus 2 MB of external cache give a 5 MB
                                            // entry and a 5 MB increment to the total.
                                            long totalSize = stats.cacheSize + stats.externalCacheSize;
                                            cacheInfo.setGarbageSize(totalSize);
                                            filelist.add(cacheInfo);
                                            if (totalSize != 0) {
                                                if (isReportEnabled()) RxManager.post("increaseSize", totalSize);
                                                setTotalGarbageSize(getTotalGarbageSize() + totalSize);
                                            }
                                        } catch (Exception e) {
                                            LogUtils.i("icfwf", "--QueryFileUtil--onGetStatsCompleted-- -Exception- " + e.getMessage());
                                        }
                                    }
                                    latch.countDown();
                                }
                            });
                    latch.await();
                }
                // Entries are posted largest first.
                sortBySize(filelist);
                if (reportEnabled) RxManager.post("appCachelist", filelist);
                appCacheDone = true;
                reportIfAllDone();
            }
        } catch (Exception e) {
            // Any exception from the reflective lookup, an invoke or an await ends the part here
            // with an empty list, and any entries gathered so far are dropped.
            appCacheDone = true;
            if (reportEnabled) RxManager.post("appCachelist", new ArrayList<SecondLevelGarbageInfo>());
            reportIfAllDone();
        }
    }

    /**
     * 获取应用缓存和广告垃圾
     *
     * @param context 应用上下文件
     */
    public static void getAppCacheAndAdGarbage(Context context) {
        long current = System.currentTimeMillis();
        if (scanStopped) return;
        try {
            // getDB calls FileUtils.copyDatabase before returning the shared manager.
            DbManager db = getDB();
            List<AppInfoClean> list = db.findAll(AppInfoClean.class);
            if (null == list) {//如果缓存目录库第一次加载失败，该功能会跳过
                if (reportEnabled)
                    RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                cacheAdDone = true;
                reportIfAllDone();
            } else {//如果缓存目录库加载成功，该功能不会跳过，而是进入此处
                if (null != list && list.size() > 0) {//去除重复包名
                    // Removes later rows that share a package name, keeping the first. The inner
                    // loop runs from the end, so a removal never shifts an index it has yet to
                    // visit. Example: a, b, a, c, b becomes a, b, c after i = 0 removes index 2
                    // and i = 1 removes the last b.
                    for (int i = 0; i < list.size() - 1; i++) {
                        for (int j = list.size() - 1; j > i; j--) {
                            if (list.get(i).getPackageName().equals(list.get(j).getPackageName())) {
                                list.remove(j);
                            }
                        }
                    }
                }
                //3种垃圾的结果列表
                final List<OneLevelGarbageInfo> mergedList = new ArrayList<>();//合成列表：包含所有应用的缓存、广告、残留列表
                // The three type lists are written by all four chunk tasks at once, so they are
                // wrapped as synchronized. mergedList is filled only by the one task that sees
                // every chunk done.
                final List<OneLevelGarbageInfo> remainGarbageList = Collections.synchronizedList(new ArrayList<OneLevelGarbageInfo>());//残留数据列表
                final List<OneLevelGarbageInfo> adGarbageList = Collections.synchronizedList(new ArrayList<OneLevelGarbageInfo>());//广告垃圾列表
                final List<OneLevelGarbageInfo> cacheGarbageList = Collections.synchronizedList(new ArrayList<OneLevelGarbageInfo>());//应用缓存列表

                //分组处理应用程序列表
                {
                    // Four chunks of size list.size() / 4, with the last one taking the remainder:
                    // 10 rows give splitSize 2 and the ranges [0,2), [2,4), [4,6) and [6,10). With
                    // fewer than four rows, splitSize is 0, the first three chunks are empty and
                    // the fourth holds every row. The chunks are views over list, so list must not
                    // be structurally changed while the tasks run.
                    int splitSize = list.size() / 4;
                    final List<AppInfoClean> chunk1 = list.subList(0 * splitSize, 1 * splitSize);
                    final List<AppInfoClean> chunk2 = list.subList(1 * splitSize, 2 * splitSize);
                    final List<AppInfoClean> chunk3 = list.subList(2 * splitSize, 3 * splitSize);
                    // 最后一组包含除不尽的剩余部分
                    final List<AppInfoClean> chunk4 = list.subList(3 * splitSize, list.size());

                    /**
                     * 初始化
                     */
                    firstTaskDone = false;
                    // The flags are cleared before any chunk task is queued; otherwise, a true
                    // left over from a previous scan would let the first finishing task merge
                    // early.
                    secondTaskDone = false;
                    thirdTaskDone = false;
                    fourthTaskDone = false;
                    if (null == filesByPackage) {//这个目录列表第一次进入会初始化为空，创建一个哈希表。
                        filesByPackage = new HashMap<>();
                        List<FilePathInfoClean> allCache = db.selector(FilePathInfoClean.class).findAll();//把数据库的 “缓存文件路径”表里的所有内容赋给此列表。此表存有文件清理数据表“清理文件路径”的所有信息。
                        if (null != allCache) {//这个循环把该表的“文件路径”和“垃圾名称”两个字段解密，并按包名分组
                            for (FilePathInfoClean info : allCache) {
                                // Path and name are replaced with decrypt2 results, which are null
                                // when decryption fails or yields an empty string; the leftover
                                // branch later skips a null path.
                                info.setFilePath(decrypt2(info.getFilePath()));
                                info.setGarbageName(decrypt2(info.getGarbageName()));
                                // Rows are grouped by package name in table order, with one list
                                // per package.
                                if (filesByPackage.containsKey(info.getPackageName())) {
                                    filesByPackage.get(info.getPackageName()).add(info);
                                } else {
                                    List<FilePathInfoClean> temp = new ArrayList<>();
                                    temp.add(info);
                                    filesByPackage.put(info.getPackageName(), temp);
                                }
                            }
                        }
                    }//仅在第一次进入时初始化

                    /**
                     * 分组处理各任务
                     */
                    {
                        {//组1
                            // Each chunk task runs classifyGarbage on its chunk, then sets its own
                            // flag and reads all four under TASK_LOCK. The one that sees all four
                            // set appends the entries to mergedList, posts it, and marks the
                            // cache/ad part done.
                            TaskExecutor.executeScanTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        classifyGarbage(context,
                                                chunk1,
                                                mergedList,
                                                remainGarbageList,
                                                adGarbageList,
                                                cacheGarbageList);
                                        boolean allDone;
                                        synchronized (TASK_LOCK) {
                                            setFirstTaskDone(true);
                                            allDone = isFirstTaskDone()
                                                    && isSecondTaskDone()
                                                    && isThirdTaskDone()
                                                    && isFourthTaskDone();
                                        }
                                        if (allDone) {
                                            // The merged order is fixed: all cache entries first,
                                            // then ad entries, then leftover entries.
                                            mergedList.addAll(cacheGarbageList);
                                            mergedList.addAll(adGarbageList);
                                            mergedList.addAll(remainGarbageList);
                                            if (isReportEnabled())
                                                RxManager.post("cacheandadFilelist", mergedList);
                                            cacheAdDone = true;
                                            checkAllDone();
                                        }
                                    } catch (Throwable tr) {
                                        // A failure in any chunk posts an empty list and marks the
                                        // whole cache/ad part done, without setting this chunk's
                                        // flag.
                                        if (isReportEnabled())
                                            RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                                        cacheAdDone = true;
                                        checkAllDone();
                                    }
                                }
                            });
                        }
                        {//组2
                            // Same steps as the first chunk task, applied to the second quarter.
                            TaskExecutor.executeScanTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        classifyGarbage(context,
                                                chunk2,
                                                mergedList,
                                                remainGarbageList,
                                                adGarbageList,
                                                cacheGarbageList);
                                        boolean allDone;
                                        synchronized (TASK_LOCK) {
                                            setSecondTaskDone(true);
                                            allDone = isFirstTaskDone()
                                                    && isSecondTaskDone()
                                                    && isThirdTaskDone()
                                                    && isFourthTaskDone();
                                        }
                                        if (allDone) {
                                            mergedList.addAll(cacheGarbageList);
                                            mergedList.addAll(adGarbageList);
                                            mergedList.addAll(remainGarbageList);
                                            if (isReportEnabled())
                                                RxManager.post("cacheandadFilelist", mergedList);
                                            cacheAdDone = true;
                                            checkAllDone();
                                        }
                                    } catch (Throwable tr) {
                                        if (isReportEnabled())
                                            RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                                        cacheAdDone = true;
                                        checkAllDone();
                                    }
                                }
                            });
                        }
                        {//组3
                            // Same steps again, applied to the third quarter.
                            TaskExecutor.executeScanTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        classifyGarbage(context,
                                                chunk3,
                                                mergedList,
                                                remainGarbageList,
                                                adGarbageList,
                                                cacheGarbageList);
                                        boolean allDone;
                                        synchronized (TASK_LOCK) {
                                            setThirdTaskDone(true);
                                            allDone = isFirstTaskDone()
                                                    && isSecondTaskDone()
                                                    && isThirdTaskDone()
                                                    && isFourthTaskDone();
                                        }
                                        if (allDone) {
                                            mergedList.addAll(cacheGarbageList);
                                            mergedList.addAll(adGarbageList);
                                            mergedList.addAll(remainGarbageList);
                                            if (isReportEnabled())
                                                RxManager.post("cacheandadFilelist", mergedList);
                                            cacheAdDone = true;
                                            checkAllDone();
                                        }
                                    } catch (Throwable tr) {
                                        if (isReportEnabled())
                                            RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                                        cacheAdDone = true;
                                        checkAllDone();
                                    }
                                }
                            });
                        }
                        {//组4
                            // The fourth task covers the last quarter plus any remainder rows. It
                            // catches DbException and other throwables separately, but handles
                            // both the same way.
                            TaskExecutor.executeScanTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        classifyGarbage(context,
                                                chunk4,
                                                mergedList,
                                                remainGarbageList,
                                                adGarbageList,
                                                cacheGarbageList);
                                        boolean allDone;
                                        synchronized (TASK_LOCK) {
                                            setFourthTaskDone(true);
                                            allDone = isFirstTaskDone()
                                                    && isSecondTaskDone()
                                                    && isThirdTaskDone()
                                                    && isFourthTaskDone();
                                        }
                                        if (allDone) {
                                            if (!cacheGarbageList.isEmpty()) {
                                                String s = "add cacheGarbageInfo==" +
                                                        cacheGarbageList.get(0).getAppGarbageName() +
                                                        "," + cacheGarbageList.get(0).getTotalSize();
                                            }
                                            mergedList.addAll(cacheGarbageList);
                                            mergedList.addAll(adGarbageList);
                                            mergedList.addAll(remainGarbageList);
                                            if (isReportEnabled())
                                                RxManager.post("cacheandadFilelist", mergedList);
                                            cacheAdDone = true;
                                            checkAllDone();
                                        }
                                    } catch (DbException e) {
                                        if (isReportEnabled())
                                            RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                                        cacheAdDone = true;
                                        checkAllDone();
                                    } catch (Throwable e) {
                                        if (isReportEnabled())
                                            RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
                                        cacheAdDone = true;
                                        checkAllDone();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when an exception occurs before the chunk tasks are queued, such as one from
            // getDB, findAll or building filesByPackage; the part is then marked done with an
            // empty list.
            if (reportEnabled) RxManager.post("cacheandadFilelist", new ArrayList<OneLevelGarbageInfo>());
            cacheAdDone = true;
            reportIfAllDone();
        }
    }

    /**
     * Hands each selected entry to clean(OneLevelGarbageInfo), expanding a GarbageCategoryItem
     * into its sub-items, and then empties the caller's list. Each entry is cleaned on a queued
     * task, so the list is cleared before the files are actually removed. Null or empty input
     * returns at once.
     */
    public static void clean(List<MultiItemEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (MultiItemEntity item : list) {
            if (item instanceof OneLevelGarbageInfo) {
                clean((OneLevelGarbageInfo) item);
                continue;
            }
            if (item instanceof GarbageCategoryItem) {
                List<OneLevelGarbageInfo> subItems = ((GarbageCategoryItem) item).getSubItems();
                if (subItems != null) {
                    for (OneLevelGarbageInfo info : subItems) {
                        clean(info);
                    }
                }
            }
        }
        list.clear();
    }

    /**
     * Returns text unchanged, except that null or an empty string becomes null.
     */
    @Nullable
    public static String decrypt(String text) {
        // 解密失败时保留原文
        String s = text;
        try {
        } catch (Exception ex) {
        }
        if (TextUtils.isEmpty(s)) {
            s = null;
        }
        return s;
    }

    /**
     * Decrypts one stored database field with AesCrypto and the key from AppConfig.getDecryptKey.
     * A GeneralSecurityException is printed and turned into null, and an empty result also becomes
     * null, so callers see null for any unusable value.
     */
    public static String decrypt2(String data) {
        String target = null;
        try {
            target = AesCrypto.decrypt(AppConfig.getDecryptKey(), data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(target)) {
            target = null;
        }
        return target;
    }

    /**
     * Calls FileUtils.copyDatabase on every call, then builds the shared DbManager only once. The
     * file name comes from the stored database version; if that file yields no AppInfoClean rows,
     * the manager is replaced with one opened on the fixed default name. Later calls return the
     * same manager.
     */
    public static DbManager getDB() {
        FileUtils.copyDatabase(Apoo00on.getInstance());
        if (db == null) {
            synchronized (DbManager.class) {
                if (db == null) {
                    dbVersion = AppPreferences.getInstance().getInt("key_db_version", 1);
                    // Both branches open schema version 1; only the file name differs.
                    DbManager.DaoConfig daoConfig = dbVersion == 1
                            ? new DbManager.DaoConfig().setDbName("O0O_O0O0_O0O0O_1170.db").setDbVersion(1)
                            : new DbManager.DaoConfig().setDbName("O0O_O0O0_O0O0O_" + dbVersion + ".db").setDbVersion(1);
                    db = x.getDb(daoConfig);
                    try {
                        // A read error here is printed, and the first manager is kept.
                        List<AppInfoClean> list = db.findAll(AppInfoClean.class);
                        if (list == null || list.size() == 0) {
                            db = x.getDb(new DbManager.DaoConfig().setDbName("O0O_O0O0_O0O0O_1170.db").setDbVersion(1));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return db;
    }

    /**
     * Adds up getTotalSize over the list. If iteration throws, including for a null list, the sum
     * reached so far is returned, which is 0 for null.
     */
    public static long getSize(List<OneLevelGarbageInfo> datainfo) {
        long size = 0;//总文件大小
        try {
            for (OneLevelGarbageInfo info : datainfo) {
                size += info.getTotalSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取系统垃圾
     */
    @SuppressLint("NewApi")
    public static void getSystemGarbage(Context context) {
        try {
            // A stopped scan returns before systemGarbageDone is set.
            if (scanStopped) return;
            List<OneLevelGarbageInfo> filelist = new ArrayList<>();
            Uri localUri = MediaStore.Files.getContentUri("external");
            String[] arrayOfString = {"_data", "_size"};
            ContentResolver resolver = context.getContentResolver();
            // Selects MediaStore rows whose path contains cache or .thumbnails, or whose _data
            // compares equal to 0; clean reuses the same selection for TYPE_OTHER.
            Cursor localCursor = resolver.query(
                    localUri,
                    arrayOfString,
                    "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ",
                    null, null);
            if (localCursor != null) {
                if (localCursor.moveToFirst()) {
                    long size = 0;
                    do {
                        if (scanStopped) break;
                        File file = new File(localCursor.getString(0));
                        // Only rows whose file exists and reports canExecute are counted. Example:
                        // counted rows of 4096, 0 and 10000 bytes give a size of 14096, and the
                        // zero row posts no increment.
                        if (file.exists() && file.canExecute()) {
                            long length = localCursor.getLong(1);
                            size = size + length;
                            if (length != 0) {
                                if (reportEnabled) RxManager.post("increaseSize", length);
                                totalGarbageSize += length;
                            }
                        }
                    } while (localCursor.moveToNext());
                    // All counted rows are merged into a single TYPE_OTHER entry. No entry is
                    // added when they sum to zero, so an empty list is posted.
                    if (size != 0) {
                        OneLevelGarbageInfo cacheInfo = new OneLevelGarbageInfo();
                        cacheInfo.setAllChecked(true);
                        cacheInfo.setGarbageType(GarbageType.TYPE_OTHER);
                        cacheInfo.setTotalSize(size);
                        cacheInfo.setAppGarbageName("系统垃圾");
                        cacheInfo.setDescp("建议清理");
                        filelist.add(cacheInfo);
                    }
                }
                localCursor.close();
            }
            if (reportEnabled) RxManager.post("systemlist", filelist);
            systemGarbageDone = true;
            reportIfAllDone();
        } catch (Exception e) {
            if (reportEnabled) RxManager.post("systemlist", new ArrayList<OneLevelGarbageInfo>());
            systemGarbageDone = true;
            reportIfAllDone();
        }
    }

    /**
     * Synchronized so that two callers cannot both pass the scanning check. If the database copy
     * fails, it returns with scanning still false and no part started, so nothing is posted.
     */
    public static synchronized void scanAll(Context context, boolean reportEnabled) {
        if (scanning) {
            return;
        }
        GarbageScanner.reportEnabled = reportEnabled;

        //copy clean database
        boolean result = FileUtils.copyDatabase(context);
        if (!result) {
            return;
        }

        // The total and all five part flags are reset before any task is queued. Each part sets
        // only its own flag, so a true left over from a previous scan would let reportIfAllDone
        // finish early.
        totalGarbageSize = 0;
        scanning = true;
        queryApkDone = false;
        cacheAdDone = false;
        systemGarbageDone = false;
        appCacheDone = false;
        memoryDone = false;
        scanStopped = false;
        {
            // The five parts run on the scan executor with no ordering between them; they share
            // totalGarbageSize and the done flags and may finish in any order.
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    getAppCacheAndAdGarbage(context);
                }
            });
        }
        {
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    QueryAPkFile(context, Apoo00on.getPackManager());
                }
            });
        }
        {
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    getSystemGarbage(context);
                }
            });
        }
        {
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    getAppCache();
                }
            });
        }
        {
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {

                    // Memory part: builds one TYPE_MEMORY entry for each running third-party app
                    // listed by MemoryAccelerator, and does not check scanStopped.
                    List<OneLevelGarbageInfo> filelist = new ArrayList<>();
                    for (AppInfo appInfo : MemoryAccelerator.getRunningThirdAppList()) {
                        OneLevelGarbageInfo cacheInfo = new OneLevelGarbageInfo();
                        cacheInfo.setAllChecked(true);
                        cacheInfo.setGarbageType(GarbageType.TYPE_MEMORY);
                        // getAppMemoryUsed is multiplied by 1024 twice to get bytes, then
                        // truncated to long: 12.5 gives 13107200.
                        cacheInfo.setTotalSize((long) (appInfo.getAppMemoryUsed() * 1024.0 * 1024.0));
                        cacheInfo.setAppGarbageName("内存垃圾");
                        cacheInfo.setDescp("建议清理");
                        cacheInfo.setAppPackageName(appInfo.getPackageName());
                        // This replaces the name set two lines up, so memory entries show the app
                        // name.
                        cacheInfo.setAppGarbageName(appInfo.getAppName());
                        filelist.add(cacheInfo);
                        if (isReportEnabled())
                            RxManager.post("increaseSize", cacheInfo.getTotalSize());
                        setTotalGarbageSize(GarbageScanner.getTotalGarbageSize() + cacheInfo.getTotalSize());
                    }
                    if (isReportEnabled())
                        RxManager.post("RunningThirdAppList", filelist);
                    // memoryDone is set after the list post, whatever the size of the list.
                    memoryDone = true;
                    checkAllDone();
                }
            });
        }
    }

    /**
     * 停止扫描
     */
    public static void stopScan() {
        try {
            // Raising scanStopped lets the loops in each part exit at their next check, and
            // clearing scanning lets scanAll start again. Any throwable from shutting down the
            // executor is printed and ignored.
            scanStopped = true;
            scanning = false;
            TaskExecutor.shutDownScanTask();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void clean(final OneLevelGarbageInfo garbageInfo) {
        // Deletion runs on the normal executor rather than the scan executor. An entry that is
        // null or has no type is ignored.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (null != garbageInfo && garbageInfo.getGarbageType() != null) {
                    switch (garbageInfo.getGarbageType()) {
                        // Leftover data is cleaned the same way as cache, because this case falls
                        // through.
                        case TYPE_REMAIN_DATA://清理残留数据
                        case TYPE_CACHE://清理缓存
                            if (garbageInfo.getSubGarbages() != null && garbageInfo.getSubGarbages().size() > 0) {
                                // CacheCleaner.clearCache runs only when the first sub-entry
                                // carries a package name and the whole entry is checked.
                                if (!TextUtils.isEmpty(((SecondLevelGarbageInfo) garbageInfo.getSubGarbages().get(0)).getPackageName())) {
                                    if (garbageInfo.isAllChecked()) {
                                        CacheCleaner.clearCache();
                                    }
                                }
                                // Each checked sub-entry's directory is emptied with
                                // FileUtils.cleanDirectory; an exception for one directory is
                                // swallowed, so the rest are still cleaned.
                                for (int i = 0; i < garbageInfo.getSubGarbages().size(); i++) {
                                    SecondLevelGarbageInfo f = (SecondLevelGarbageInfo) garbageInfo.getSubGarbages().get(i);
                                    if (f.isChecked()) {
                                        try {
                                            FileUtils.cleanDirectory(new File(f.getFilecatalog()));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else {
                                // An entry without sub-entries falls back to its own catalog path.
                                try {
                                    FileUtils.cleanDirectory(new File(garbageInfo.getGarbageCatalog()));
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case TYPE_AD://清理广告垃圾
                            // Ad entries follow the cache steps, without the CacheCleaner call.
                            if (garbageInfo.getSubGarbages() != null && garbageInfo.getSubGarbages().size() > 0) {
                                for (int i = 0; i < garbageInfo.getSubGarbages().size(); i++) {
                                    SecondLevelGarbageInfo f = (SecondLevelGarbageInfo) garbageInfo.getSubGarbages().get(i);
                                    if (f.isChecked()) {
                                        try {
                                            FileUtils.cleanDirectory(new File(f.getFilecatalog()));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else {
                                try {
                                    FileUtils.cleanDirectory(new File(garbageInfo.getGarbageCatalog()));
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case TYPE_APK://清理安装包
                            // Only a fully checked APK entry is deleted. If plain deletion leaves
                            // a file on a path containing sdcard1, the tree Uri saved under
                            // "clean_sd_uri" is passed to DocumentFileDeleter; without a saved
                            // Uri, the file stays.
                            if (garbageInfo.isAllChecked()) {
                                File file = new File(garbageInfo.getGarbageCatalog());
                                file.delete();
                                if (file.exists() && file.getPath().contains("sdcard1")) {
                                    // 对于一部分受限路径，借助SD卡授权Uri实现删除
                                    String uri = AppPreferences.getInstance().getString("clean_sd_uri");
                                    if (!TextUtils.isEmpty(uri)) {
                                        DocumentFileDeleter.deleteFiles(file, Uri.parse(uri), Apoo00on.getInstance().getApplicationContext());
                                    }
                                }
                            }
                            break;
                        case TYPE_OTHER://清理系统垃圾
                            if (garbageInfo.isAllChecked()) {
                                // TYPE_OTHER holds only a total, so the query from
                                // getSystemGarbage is run again and every matching row is removed,
                                // not just the rows that passed the exists and canExecute test
                                // during the scan.
                                Uri localUri = MediaStore.Files.getContentUri("external");
                                ContentResolver resolver = Apoo00on.getInstance().getContentResolver();
                                Cursor localCursor = resolver.query(
                                        localUri,
                                        new String[]{"_data", "_size"},
                                        "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ",
                                        null, null);
                                if (localCursor != null) {
                                    if (localCursor.moveToFirst()) {
                                        do {
                                            try {
                                                String pathStr = localCursor.getString(0);
                                                File targetFile = new File(pathStr);
                                                // The MediaStore row is deleted first, then the path
                                                // itself: a directory is emptied and a file is
                                                // deleted, with the same sdcard1 fallback as for
                                                // APKs. Any throwable for one row is swallowed so
                                                // the loop continues.
                                                resolver.delete(localUri, "_data=?", new String[]{pathStr});
                                                if (targetFile.isDirectory()) {
                                                    FileUtils.cleanDirectory(targetFile);
                                                } else {
                                                    targetFile.delete();
                                                    if (targetFile.exists() && targetFile.getPath().contains("sdcard1")) {
                                                        // 对于一部分受限路径，借助SD卡授权Uri实现删除
                                                        String uri = AppPreferences.getInstance().getString("clean_sd_uri");
                                                        if (!TextUtils.isEmpty(uri)) {
                                                            DocumentFileDeleter.deleteFiles(targetFile,
                                                                    Uri.parse(uri),
                                                                    Apoo00on.getInstance());
                                                        }
                                                    }
                                                }
                                            } catch (Throwable throwable) {

                                            }
                                        } while (localCursor.moveToNext());
                                    }
                                    localCursor.close();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // System.gc is requested after each cleaned entry.
                    System.gc();
                }
            }
        });
    }
}
