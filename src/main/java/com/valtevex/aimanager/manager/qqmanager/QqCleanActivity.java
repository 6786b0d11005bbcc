/*
 * Scans the storage folders of the scanned app (package com.tencent.mobileqq) for cache files,
 * shows their sizes by category, and deletes the files the user leaves checked. Background tasks
 * build a path list, walk each path and post one PhotoItem per kept file to ActivityHandler, so
 * the lists and size counters are updated on the thread that created activityHandler in initView.
 * Types 101 to 104 and 112 feed the main-page rows and the one-key clean, while types 105 to 111
 * only feed the deep-clean fragment. Child fragments read and write the same lists and counters
 * through the getChirdFragment and setChirdFragment methods. refreshSummary redraws the rows only
 * after types 101 to 104 have all reported done, and the scanning loops stop once finish clears
 * isActive.
 */
package com.valtevex.aimanager.manager.qqmanager;

import app.cache.tabs.CacheTabsFragment;
import app.base.lib.module.tabs.DeleteConfirmDialog;
import app.cache.tabs.QqDeepCleanFragment;
import com.gyf.immersionbar.ImmersionBar;
import app.filebrowser.ui.ScanPath;
import app.base.lib.module.common.fragment.AppMemoryInfo;
import app.fragment.BackHandledFragment;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper2;
import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.assist.picclean.SplashActivity;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * qq管家清理
 */
public class QqCleanActivity extends SplashActivity implements View.OnClickListener, AppMemoryInfo {

    /**
     * Category codes carried by ScanPath and PhotoItem. handleGarbageMessage binds 101 to the
     * garbage-files row, 102 to temp cache, 103 to head images, 104 to space cache and 112 to
     * short video. Types 105 to 111 are only totalled and listed for the deep-clean fragment.
     */
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;
    public static final int TYPE_112 = 112;
    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;
    public static final int TYPE_109 = 109;
    public static final int TYPE_106 = 106;
    public static final int TYPE_110 = 110;
    public static final int TYPE_111 = 111;
    public static final int TYPE_108 = 108;
    public static final int TYPE_107 = 107;

    /**
     * Root of the main summary page. initData hides it when the screen is opened straight into
     * deep clean.
     */
    private RelativeLayout mainView;
    private TextView statusText;
    /**
     * Receives the large number of the running total, and countText receives its unit, both
     * written by changeSize2String.
     */
    private TextView cleanText;
    private TextView countText;
    private RelativeLayout deepCleanLayout;

    private TextView bottomText;

    private LinearLayout okCleanLayout;
    private CheckBox okCleanCheck;
    private TextView selectedSizeText;
    /**
     * Shows the scanning animation. finishScan stops the animation and hides this view once the
     * main categories are done.
     */
    private ImageView cleanAnimImage;
    private LinearLayout garbageFileLayout;

    private CheckBox garbageFileCheck;
    private TextView garbageSizeText;
    private TextView tempCacheSizeText;

    private CheckBox tempCacheCheck;
    private RelativeLayout garbageLayout;

    private RelativeLayout shortVideoLayout;
    private CheckBox shortVideoCheck;
    private TextView shortVideoSizeText;

    private RelativeLayout headCacheLayout;
    private CheckBox headCacheCheck;
    private TextView headCacheSizeText;

    private RelativeLayout spaceCacheLayout;
    private RelativeLayout tempCacheLayout;
    private CheckBox spaceCacheCheck;
    private TextView spaceCacheSizeText;

    /**
     * 一键清理
     */
    public Button cleanButton;
    private TextView collectText;
    /**
     * Started in initView and stopped in finishScan.
     */
    public AnimationDrawable cleanAnimDrawable;
    /**
     * Filled on the UI side by onekeyCleanDelete, then drained and cleared by that method's
     * background task after it deletes each path.
     */
    public List<PhotoItem> deleteQueue = new ArrayList<PhotoItem>();
    /**
     * Label for the clean button. refreshSummary builds it from a string resource plus the
     * formatted selected size.
     */
    public String cleanSummaryText = "未发现";

    /**
     * Value of the "clean_comefrom" extra. "finishActivity" and "norveTixFragment" switch the
     * screen to deep-clean-only mode, which changes scanning, back handling and fragment closing.
     */
    private String comeFrom;
    /**
     * Tab index and sub-tab index passed to QqDeepCleanFragment.setStartPage in deep-clean-only
     * mode.
     */
    private int startPage;
    private int smallPage;
    /**
     * Comma-separated list of five long sizes that initData hands to
     * QqDeepCleanFragment.setCurrentSize.
     */
    private String sizeString;
    private String deepTitle = "";

    /**
     * The fragment most recently shown by addFragment or addFragmentNoAmin. closeFragment removes
     * this fragment when its slide-out animation ends.
     */
    private Fragment currentFragment;
    private FrameLayout fragmentContainer;
    /**
     * Colour string read from AppConfig in initView and passed to Color.parseColor for the headers
     * and the enabled clean button.
     */
    private String themeColor = "";
    /**
     * Per-category "pre-check" flags, loaded from AppPreferences at scan start (default true).
     * Each new item of that category is marked checked on arrival while its flag is set.
     */
    public boolean garbageFilesChecked;
    public boolean tempCacheChecked;

    /**
     * Names of numeric sub-directories found under the app's MobileQQ folder. Each name is
     * substituted into every path template that contains "ssssss".
     */
    public List<String> qqNumberDirs;
    public boolean shortVideoChecked;
    public boolean headCacheChecked;
    public boolean spaceCacheChecked;

    /**
     * Child fragments are notified through refreshChildFragment whenever items or scan completions
     * arrive. Each reference is used only while its fragment isAdded.
     */
    public CacheTabsFragment cacheTabsFragment;
    public QqDeepCleanFragment deepCleanFragment;

    public ActivityHandler activityHandler;
    /**
     * 拼装垃圾大小信息
     */
    public DecimalFormat decimalFormat;
    public DecimalFormat decimalFormatWide;
    /**
     * Set by finishScan. Together with scanFinished it decides when the combined size total is
     * persisted.
     */
    public boolean summaryShown;
    /**
     * Message codes handled by dispatchMessage. MSG_GARBAGE must stay 10, because scanEachType
     * passes the literal 10 as the what of every file message.
     */
    private final int MSG_FINISH_CHECK = 1;
    private final int MSG_FINISH_SCAN = 2;
    private final int MSG_UPDATE_SIZE = 3;
    private final int MSG_OPEN_DONE = 4;
    private final int MSG_SYSTEM_CACHE = 5;

    private final int MSG_GARBAGE = 10;
    private final int MSG_TYPE_SCANNED = 11;
    /**
     * Set by markScanDone once the deep types 105 to 111 have all reported done.
     */
    public boolean scanFinished;
    /**
     * Scanning loops return early when this is false. getLayoutId sets it true and finish sets it
     * false.
     */
    public boolean isActive = false;

    /**
     * Bytes selected for deletion in each category, updated by handleGarbageMessage, the checkbox
     * handlers and the setChirdFragmentSelectSize calls from fragments.
     */
    public long selectedTotalSize = 0;
    public long selected101Size;
    public long selected104Size;
    public long selected102Size;
    public long selected103Size;
    public long selected112Size;

    public long selected107Size;
    public long selected105Size;
    public long selected106Size;

    public long selected111Size;
    public long selected110Size;
    public long selected108Size;
    public long selected109Size;
    /**
     * Counts of checked items per category. Child fragments read and write them through
     * getChirdFragmentSelectNum and setChirdFragmentSelectNum.
     */
    public long selected102Num;
    public long selected103Num;
    public long selected104Num;
    public long selected107Num;
    public long selected105Num;
    public long selected106Num;
    public long selected111Num;
    public long selected110Num;
    public long selected108Num;
    public long selected109Num;
    public long selected112Num;
    /**
     * Running total of bytes found in the main categories (101 to 104 and 112). refreshSummary
     * overwrites it with the sum of those five totals once they are all scanned.
     */
    public long totalGarbageSize = 0;
    public long total101Size = 0;
    public long total102Size = 0;
    /**
     * Labels for each row's size text, cached by the checkbox handlers.
     */
    public String garbageSizeLabel = "未发现";
    public String tempCacheSizeLabel = "未发现";
    public String headCacheSizeLabel = "未发现";
    public String spaceCacheSizeLabel = "未发现";
    public String shortVideoSizeLabel = "未发现";
    public long total103Size = 0;
    public long total104Size = 0;
    private long total107Size = 0;
    public long total105Size;
    public long total106Size;
    public long total109Size;
    public long total110Size;
    public long total111Size;
    public long total108Size;
    public long total112Size = 0;
    /**
     * Per-category item lists. Each tempList is exposed to fragments through
     * getChirdFragmentListTemp and is appended to its main list before bulk checking, deleting or
     * closing a fragment. list101 has no temp counterpart.
     */
    public List<PhotoItem> list101 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list102 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList102 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list112 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList112 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list103 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList103 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list104 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList104 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list107 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList107 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list105 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList105 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list106 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList106 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list109 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList109 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list110 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList110 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list111 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList111 = new ArrayList<PhotoItem>();
    public List<PhotoItem> list108 = new ArrayList<PhotoItem>();
    public List<PhotoItem> tempList108 = new ArrayList<PhotoItem>();
    /**
     * Per-category completion flags. 101 to 104 gate refreshSummary and MSG_FINISH_SCAN, and 105
     * to 111 together gate MSG_FINISH_CHECK.
     */
    public boolean scanDone101 = false;
    public boolean scanDone102 = false;
    public boolean scanDone112 = false;
    public boolean scanDone103 = false;
    public boolean scanDone104 = false;
    public boolean scanDone107 = false;
    public boolean scanDone105 = false;
    public boolean scanDone106 = false;
    public boolean scanDone109 = false;
    public boolean scanDone110 = false;
    public boolean scanDone111 = false;
    public boolean scanDone108 = false;
    /**
     * Source of decreasing sort keys for checked items in sortByTime. It starts at Long.MAX_VALUE
     * so checked items outrank any real modification time.
     */
    public long sortTieBreaker = Long.MAX_VALUE;

    @Override
    public void initPresenter() {

    }

    /**
     * Relays scan messages to the activity through a WeakReference, so a queued message does not
     * keep a finished activity alive. Messages that arrive after the activity is collected are
     * dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<QqCleanActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            QqCleanActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }

        /**
         * The no-argument Handler constructor binds to the looper of the calling thread, which is
         * the thread running initView.
         */
        private ActivityHandler(QqCleanActivity activity) {
            super();
            this.activityRef = new WeakReference<QqCleanActivity>(activity);
        }

    }

    /**
     * Sorts items newest first: a larger time compares as smaller, so it comes first. Each time a
     * checked item is compared it receives the next decreasing sortTieBreaker value instead of its
     * file time, which places checked items ahead of unchecked ones. Any exception from the sort
     * is swallowed, leaving the list in whatever order it reached.
     */
    private void sortByTime(List<PhotoItem> lists) {
        try {
            Collections.sort(lists, new Comparator<PhotoItem>() {
                @Override
                public int compare(PhotoItem arg0, PhotoItem arg1) {
                    long argTime = arg0.getTime();
                    long arg1Time = arg1.getTime();
                    if (arg1.isChecked()) {
                        arg1Time = sortTieBreaker--;
                    }
                    if (arg0.isChecked()) {
                        argTime = sortTieBreaker--;
                    }
                    if (argTime < arg1Time) {
                        return 1;
                    } else if (argTime == arg1Time) {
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
     * 按数据库中的路径扫描 QQ 垃圾（Android 11 以下）
     */
    private void createScanPath() {
        // Runs on a background task and ends in one of two ways: it starts one scanEachType task
        // per category, or it posts MSG_FINISH_SCAN directly when there is nothing to scan.
        TaskExecutor.executeNormalTask("-QqCleanActivity" + "6-createScanPath-1419--", new Runnable() {

            public void run() {
                // Restores each row's last checkbox state. These flags decide whether items
                // arriving in handleGarbageMessage start out checked.
                garbageFilesChecked = AppPreferences.getInstance().getBoolean("clean_qq_garbage_files_checked", true);
                tempCacheChecked = AppPreferences.getInstance().getBoolean("qqmanager_tempcache_6_checked", true);
                shortVideoChecked = AppPreferences.getInstance().getBoolean("clean_qq_short_video_checked", true);
                headCacheChecked = AppPreferences.getInstance().getBoolean("clean_qq_head_cache_checked", true);
                spaceCacheChecked = AppPreferences.getInstance().getBoolean("qqmanager_space_cache_6_checked", true);

                // The scan proceeds when either the shared-storage folder or the app-specific data
                // folder exists. Numeric sub-directories are only listed from pathDir.
                File pathDir = new File(Environment.getExternalStorageDirectory() + "/Tencent/MobileQQ");
                File pathData =
                        new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ");

                if (pathDir.exists() || pathData.exists()) {
                    if (qqNumberDirs == null) {
                        qqNumberDirs = new ArrayList<String>();
                    } else {
                        qqNumberDirs.clear();
                    }
                    // The code later removes entries from this list and appends new ones, so the
                    // returned list must be modifiable.
                    List<ScanPath> pathArr = DeleteConfirmDialog.scanFilePathDb();

                    // Entering from finishActivity or norveTixFragment shows only the deep-clean
                    // view. The four main types are therefore marked done, and their paths are
                    // dropped along with TYPE_112, so only types 105 to 111 are scanned.
                    if ("finishActivity".equals(comeFrom) || "norveTixFragment".equals(comeFrom)) {
                        scanDone101 = true;
                        scanDone103 = true;
                        scanDone102 = true;
                        scanDone104 = true;
                        // Index-based removal with i-- keeps the loop from skipping the element
                        // that shifts into the removed slot.
                        for (int i = 0; i < pathArr.size(); i++) {
                            if (pathArr.get(i).getType() == TYPE_101 || pathArr.get(i).getType() == TYPE_102
                                    || pathArr.get(i).getType() == TYPE_103 || pathArr.get(i).getType() == TYPE_104
                                    || pathArr.get(i).getType() == TYPE_112) {
                                pathArr.remove(i);
                                i--;
                            }
                        }
                    }

                    // "[0-9]*" with matches() accepts only all-digit names. Combined with the 5 to
                    // 16 length check, "12345" is kept, while "1234" and "a12345" are rejected.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    // When pathDir is missing or unreadable, listFiles returns null and the method
                    // falls through to MSG_FINISH_SCAN without scanning anything.
                    File[] fileArr = pathDir.listFiles();
                    if (fileArr != null) {
                        for (int i = 0; i < fileArr.length; i++) {
                            if (TextUtils.isEmpty(fileArr[i].getName())) {
                                continue;
                            }
                            if (fileArr[i].getName().length() >= 5 && fileArr[i].getName().length() <= 16) {
                                if (pattern.matcher((fileArr[i].getName())).matches()) {
                                    qqNumberDirs.add(fileArr[i].getName());
                                }
                            }
                        }

                        // Expands each path template containing "ssssss" into one concrete path
                        // per numeric directory, appended to the end of the list. For example,
                        // "/x/ssssss/y" with dirs 12345 and 67890 becomes "/x/12345/y" and
                        // "/x/67890/y". The template is then removed, and i-- makes the next step
                        // read the entry that slid into its place. With no numeric directories the
                        // template stays as written.
                        for (int i = 0; i < pathArr.size(); i++) {
                            if (pathArr.get(i).getFilePath().contains("ssssss")) {
                                if (qqNumberDirs != null && qqNumberDirs.size() > 0) {
                                    for (String strNumber : qqNumberDirs) {
                                        String path = pathArr.get(i).getFilePath().replace("ssssss", strNumber);
                                        pathArr.add(new ScanPath(pathArr.get(i).getType(), path));
                                    }
                                    pathArr.remove(i);
                                    i--;
                                }
                            }
                        }
                        // Splits the list into groups by type. Each pass takes the first entry,
                        // moves every later entry of the same type into its group and hands the
                        // group to its own scanEachType task. This way each MSG_TYPE_SCANNED
                        // message reports one whole category.
                        if (pathArr.size() > 0) {
                            while (pathArr.size() > 0) {
                                List<ScanPath> list = new ArrayList<ScanPath>();
                                list.add(pathArr.get(0));
                                pathArr.remove(0);
                                if (pathArr.size() > 0) {
                                    for (int i = 0; i < pathArr.size(); i++) {
                                        if (pathArr.get(i).getType() == list.get(0).getType()) {
                                            list.add(pathArr.get(i));
                                            pathArr.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    // Stops spawning further scans once the activity is finishing.
                                    if (!isActive) {
                                        return;
                                    }
                                    scanEachType(list);
                                }
                            }
                            // Completion is now reported by the per-type tasks through
                            // MSG_TYPE_SCANNED, so MSG_FINISH_SCAN is not posted here.
                            return;
                        }
                    }
                }
                activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
            }
        });
    }

    /**
     * Recursively walks a directory and posts one MSG_GARBAGE message per file of at least 5
     * bytes, excluding .nomedia. Empty sub-directories are deleted along the way. Runs on the
     * scanEachType task.
     */
    private void collectFiles(File filePath, int type, int what) {
        if (!isActive) {
            return;
        }
        if (filePath == null) {
            return;
        }

        // 过滤QQ 文件
        if (filePath.getAbsolutePath().contains("/MobileQQ/shortvideo/thumbs")) {
            // scanEachType always passes 10 as what, which never equals TYPE_102, so directories
            // under the shortvideo thumbs path are skipped on that route.
            if (what != TYPE_102) {
                return;
            }
        }

        File[] files = filePath.listFiles();
        if (files == null)
            return;

        for (File file : files) {
            if (!isActive) {
                return;
            }
            if (file == null) {
                continue;
            }
            if (file.isDirectory()) {
                try {
                    // An empty sub-directory is deleted before the recursive call. The recursion
                    // then finds it unlisted (null) and returns at once. Exceptions from the
                    // delete are ignored.
                    if (file.listFiles() == null || file.listFiles().length == 0) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
                collectFiles(file, type, what);
            } else {
                if (".nomedia".equals(file.getName())) {
                    continue;
                }
                if (file.length() < 5) {
                    continue;
                }
                PhotoItem item = new PhotoItem();
                item.setFilePath(file.getAbsolutePath());
                item.setSize(file.length());
                item.setDate(new Date(file.lastModified()));
                item.setTime(file.lastModified());
                item.setFileName(file.getName());
                item.setType(type);

                /** 给视频路径特殊处理一下 */
                if (type == TYPE_104 && file
                        .getAbsolutePath()
                        .contains("/Android/data/com.tencent.mobileqq/cache/tencent_sdk_download")) {
                    if (file
                            .getAbsolutePath()
                            .contains("mp4")) {
                        item.setType(TYPE_112);
                    } else if (file
                            .getAbsolutePath()
                            .endsWith("filedesc")) {
                        item.setType(TYPE_101);
                    }
                }

                // Each item travels to the handler thread, so the shared lists and counters are
                // touched only in handleGarbageMessage, not on the scanning task.
                Message msg = activityHandler.obtainMessage();
                msg.what = what;
                msg.obj = item;
                activityHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Same walk as collectFiles, but over CleanCompatFile with the application context.
     * scanEachType uses this route on Android 11 and above.
     */
    private void collectCompatFiles(CleanCompatFile filePath, int type, int what) {
        if (!isActive) {
            return;
        }
        if (filePath == null) {
            return;
        }

        // 过滤QQ 文件
        if (filePath.getAbsolutePath().contains("/MobileQQ/shortvideo/thumbs")) {
            if (what != TYPE_102) {
                return;
            }
        }

        CleanCompatFile[] files = filePath.listFiles(FileSizeUtils.getContext());
        if (files == null)
            return;

        for (CleanCompatFile file : files) {
            if (!isActive) {
                return;
            }
            if (file == null) {
                continue;
            }
            if (file.isDirectory()) {
                try {
                    if (file.listFiles(FileSizeUtils.getContext()) == null
                            || file.listFiles(FileSizeUtils.getContext()).length == 0) {
                        // An empty sub-directory is deleted through the compat wrapper before
                        // recursion, and exceptions from the delete are ignored.
                        file.delete();
                    }
                } catch (Exception e) {
                }
                collectCompatFiles(file, type, what);
            } else {
                if (".nomedia".equals(file.getName())) {
                    continue;
                }
                if (file.length() < 5) {
                    continue;
                }
                PhotoItem item = new PhotoItem();
                item.setFilePath(file.getAbsolutePath());
                item.setSize(file.length());
                item.setDate(new Date(file.lastModified()));
                item.setTime(file.lastModified());
                item.setFileName(file.getName());
                item.setType(type);

                /** 给视频路径特殊处理一下 */
                if (type == TYPE_104 && file
                        .getAbsolutePath()
                        .contains("/Android/data/com.tencent.mobileqq/cache/tencent_sdk_download")) {
                    if (file
                            .getAbsolutePath()
                            .contains("mp4")) {
                        item.setType(TYPE_112);
                    } else if (file
                            .getAbsolutePath()
                            .endsWith("filedesc")) {
                        item.setType(TYPE_101);
                    }
                }

                Message msg = activityHandler.obtainMessage();
                msg.what = what;
                msg.obj = item;
                activityHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Opens ClearDoneActivity with a zero garbage size and closes this screen. Reached through
     * MSG_OPEN_DONE when the main scan finds nothing.
     */
    private void openClearDone() {
        Intent intent = new Intent(FileSizeUtils.getContext(), ClearDoneActivity.class);
        intent.putExtra("clean_comefrom", "QqClearActivity");
        intent.putExtra("clean_content", "clean_content_qqClean");
        intent.putExtra("page", "click_main_3");
        intent.putExtra("clicked", "click_main_3");
        intent.putExtra("garbageSize", 0);
        startActivity(intent);
        finish();
    }


    /**
     * 处理扫描线程发回的消息
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH_CHECK:
                markScanDone();
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
            case MSG_FINISH_SCAN:
                finishScan();
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
            case MSG_UPDATE_SIZE:
                showTotalSize();
                break;
            case MSG_OPEN_DONE:
                openClearDone();
                break;
            case MSG_SYSTEM_CACHE:
                showSystemCacheSize(msg.obj);
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
            case MSG_GARBAGE:
                handleGarbageMessage(msg);
                break;
            case MSG_TYPE_SCANNED:
                handleTypeScanned(msg);
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
        }
    }

    /**
     * Handles the end of one category's scan. msg.obj is the Integer type of the scanned group.
     * The handler marks the category done, sorts its list, and posts MSG_FINISH_SCAN when all of
     * 101 to 104 are done or MSG_FINISH_CHECK when all of 105 to 111 are done. Types 101 and 102
     * are not sorted.
     */
    private void handleTypeScanned(Message msg) {
        if (msg == null) {
            return;
        }
        int scannedTitleType = (Integer) msg.obj;
        switch (scannedTitleType) {
            case TYPE_101:
                scanDone101 = true;
                if (scanDone104 && scanDone103 && scanDone102) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
                }
                break;
            case TYPE_102:
                scanDone102 = true;
                if (scanDone101 && scanDone104 && scanDone103) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
                }
                break;
            case TYPE_103:
                scanDone103 = true;

                sortByTime(list103);

                if (scanDone101 && scanDone104 && scanDone103 && scanDone102) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
                }
                break;
            case TYPE_104:
                scanDone104 = true;

                // Type 104 sorts list112 as well, because collectFiles moves some files from a 104
                // scan into the short-video category.
                sortByTime(list104);

                sortByTime(list112);

                if (scanDone101 && scanDone104 && scanDone103 && scanDone102) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
                }
                break;
            case TYPE_105:
                scanDone105 = true;

                sortByTime(list105);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_106:
                scanDone106 = true;

                sortByTime(list106);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_107:
                scanDone107 = true;

                sortByTime(list107);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_108:
                scanDone108 = true;

                sortByTime(list108);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_109:
                scanDone109 = true;

                sortByTime(list109);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_110:
                scanDone110 = true;

                sortByTime(list110);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
            case TYPE_111:
                scanDone111 = true;

                sortByTime(list111);

                if (scanDone107 && scanDone109 && scanDone110 && scanDone108 && scanDone106 && scanDone105
                        && scanDone111) {
                    activityHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
                break;
        }
        // The second argument true marks this refresh as a completed category, as opposed to the
        // per-item refresh in handleGarbageMessage.
        if (null != cacheTabsFragment && cacheTabsFragment.isAdded()) {
            cacheTabsFragment.refreshChildFragment(scannedTitleType, true);
        }

        if (null != deepCleanFragment && deepCleanFragment.isAdded()) {
            deepCleanFragment.refreshChildFragment(scannedTitleType, true);
        }
    }

    /**
     * Adds one scanned file to its category, routing by the item's own type, so files reclassified
     * in collectFiles land in the right list. Main categories also raise totalGarbageSize, request
     * a size redraw and, when their pre-check flag is set, start checked. Deep categories 105 to
     * 111 only grow their total and list.
     */
    private void handleGarbageMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (!isActive) {
            return;
        }
        PhotoItem item = (PhotoItem) msg.obj;
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case TYPE_101:
                totalGarbageSize += item.getSize();
                activityHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                if (garbageFilesChecked) {
                    item.setChecked(true);
                    // Type 101 increments only its selected size, not a selected count.
                    selected101Size += item.getSize();
                }
                total101Size += item.getSize();
                list101.add(item);
                break;
            case TYPE_102:
                totalGarbageSize += item.getSize();
                activityHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                if (tempCacheChecked) {
                    item.setChecked(true);
                    selected102Num += 1;
                    selected102Size += item.getSize();
                }
                total102Size += item.getSize();
                list102.add(item);
                break;
            case TYPE_103:
                item.setType(TYPE_103);
                totalGarbageSize += item.getSize();
                activityHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                if (headCacheChecked) {
                    item.setChecked(true);
                    selected103Num += 1;
                    selected103Size += item.getSize();
                }
                total103Size += item.getSize();
                list103.add(item);
                break;
            case TYPE_104:
                totalGarbageSize += item.getSize();
                activityHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                if (spaceCacheChecked) {
                    item.setChecked(true);
                    selected104Num += 1;
                    selected104Size += item.getSize();
                }
                total104Size += item.getSize();
                list104.add(item);
                break;
            case TYPE_105:
                item.setType(TYPE_105);
                total105Size += item.getSize();
                list105.add(item);
                break;
            case TYPE_106:
                total106Size += item.getSize();
                list106.add(item);
                break;
            case TYPE_107:
                total107Size += item.getSize();
                list107.add(item);
                break;
            case TYPE_108:
                total108Size += item.getSize();
                list108.add(item);
                break;
            case TYPE_109:
                total109Size += item.getSize();
                list109.add(item);
                break;
            case TYPE_110:
                total110Size += item.getSize();
                list110.add(item);
                break;
            case TYPE_111:
                total111Size += item.getSize();
                list111.add(item);
                break;
            case TYPE_112:
                totalGarbageSize += item.getSize();
                activityHandler.sendEmptyMessage(MSG_UPDATE_SIZE);
                if (shortVideoChecked) {
                    item.setChecked(true);
                    selected112Num += 1;
                    selected112Size += item.getSize();
                }
                total112Size += item.getSize();
                list112.add(item);
                break;
            default:
                break;
        }

        // Informs any attached fragment after each item so its list can grow while scanning
        // continues.
        if (null != cacheTabsFragment && cacheTabsFragment.isAdded()) {
            cacheTabsFragment.refreshChildFragment(item.getType(), false);
        }
        if (null != deepCleanFragment && deepCleanFragment.isAdded()) {
            deepCleanFragment.refreshChildFragment(item.getType(), false);
        }
    }

    private void showTotalSize() {
        changeSize2String(cleanText, countText, totalGarbageSize);
    }

    /**
     * Runs when the main categories are done. It stops the animation, redraws the summary, and
     * persists the combined total if the deep scan finished first. If nothing was found and the
     * screen was not opened in deep-clean-only mode, it opens the done screen after 500 ms.
     */
    private void finishScan() {
        if (null != cleanAnimDrawable) {
            cleanAnimDrawable.stop();
        }

        cleanAnimImage.setVisibility(View.GONE);

        garbageLayout.setEnabled(true);

        refreshSummary();
        summaryShown = true;
        if (scanFinished) {
            if (totalGarbageSize > 0) {
                // The stored total is the main categories plus the seven deep totals. For example,
                // 6 MB of main garbage and 4 MB of deep files store 10 MB.
                AppPreferences.getInstance().putLong(
                        "clean_qq_total_size",
                        totalGarbageSize + total107Size + total105Size + total106Size + total111Size + total109Size + total110Size + total108Size);
            } else {
                AppPreferences.getInstance().putLong("clean_qq_total_size", 0);
            }
        }

        if (totalGarbageSize <= 0
                && !"finishActivity".equals(comeFrom)
                && !"norveTixFragment".equals(comeFrom)) {
            activityHandler.sendEmptyMessageDelayed(MSG_OPEN_DONE, 500);
        }

    }

    /**
     * Runs when all deep categories are done. It persists the combined total only when finishScan
     * has already run and found garbage. allFinished is always true here, so those two conditions
     * decide it. Together with finishScan, whichever of the two arrives second does the save.
     */
    private void markScanDone() {
        boolean allFinished = true;
        scanFinished = true;
        if (allFinished && summaryShown && totalGarbageSize > 0) {
            AppPreferences.getInstance().putLong(
                    "clean_qq_total_size",
                    totalGarbageSize + total107Size + total105Size + total106Size + total111Size + total109Size + total110Size + total108Size);
        }

    }

    /**
     * Queries the app's cache size on a background task and posts the result as a Long in
     * MSG_SYSTEM_CACHE for showSystemCacheSize.
     */
    private void loadSystemCache() {
        TaskExecutor.executeNormalTask("-QqCleanActivity" + "6-getQqCacheInSystem-962--", new Runnable() {

            public void run() {
                Long temp = new AppCacheManager(getApplicationContext())
                        .getOneAppCache("com.tencent.mobileqq", -1);
                Message msg = activityHandler.obtainMessage();
                msg.obj = temp;
                msg.what = MSG_SYSTEM_CACHE;
                activityHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 取消全部勾选，并从各项总大小中减去已选大小
     */
    private void clearSelectedSizes() {
        // Unchecks every main checkbox, then subtracts each category's selected bytes from its
        // total. totalGarbageSize is clamped at zero before the selected counters are reset and
        // the summary is redrawn.
        okCleanCheck.setChecked(false);
        garbageFileCheck.setChecked(false);
        spaceCacheCheck.setChecked(false);
        tempCacheCheck.setChecked(false);
        headCacheCheck.setChecked(false);
        shortVideoCheck.setChecked(false);
        totalGarbageSize -= selectedTotalSize;
        if (totalGarbageSize < 0) {
            totalGarbageSize = 0;
        }
        total101Size -= selected101Size;
        total104Size -= selected104Size;
        total102Size -= selected102Size;
        total103Size -= selected103Size;
        total112Size -= selected112Size;
        selectedTotalSize = 0;
        selected101Size = 0;
        selected104Size = 0;
        selected102Size = 0;
        selected103Size = 0;
        selected112Size = 0;
        refreshSummary();
    }

    /**
     * Shows the app's storage use in the bottom text only for a positive size. Null or zero leaves
     * the text unchanged.
     */
    private void showSystemCacheSize(Object obj) {
        if (obj != null) {
            Long cacheSize = (Long) obj;
            if (cacheSize > 0) {
                bottomText.setText("QQ占用" + FileSizeUtils.formetFileSize(cacheSize.longValue(), false)
                        + "手机存储");
            }
        }
    }

    /**
     * 把临时列表并回各自的列表后清空临时列表
     */
    private void refreshSummaryAndLists() {
        // Temp lists are merged before being cleared, so items a fragment staged in them are kept
        // in the main lists.
        list104.addAll(tempList104);
        list103.addAll(tempList103);
        list112.addAll(tempList112);
        list107.addAll(tempList107);
        list109.addAll(tempList109);
        list110.addAll(tempList110);
        list108.addAll(tempList108);
        list102.addAll(tempList102);
        list105.addAll(tempList105);
        list106.addAll(tempList106);
        list111.addAll(tempList111);
        tempList104.clear();
        tempList103.clear();
        tempList112.clear();
        tempList107.clear();
        tempList109.clear();
        tempList110.clear();
        tempList108.clear();
        tempList102.clear();
        tempList105.clear();
        tempList106.clear();
        tempList111.clear();
    }

    /**
     * Redraws the main summary, but only once categories 101 to 104 have all finished scanning.
     * totalGarbageSize is replaced by the sum of the five main totals and selectedTotalSize by the
     * sum of their selections. For example, totals of 2, 3 and 1 MB with 2 and 1 MB selected show
     * "已选" with 3 MB and enable the clean button.
     */
    private void refreshSummary() {

        if (scanDone101 && scanDone104 && scanDone103 && scanDone102) {
            long totalSelectedSize =
                    selected101Size + selected104Size + selected102Size + selected103Size + selected112Size;
            long totalAllSize =
                    total101Size + total104Size + total102Size + total103Size + total112Size;
            totalGarbageSize = totalAllSize;
            selectedTotalSize = totalSelectedSize;
            if (totalAllSize > 0) {
                okCleanLayout.setVisibility(View.VISIBLE);

                if (totalSelectedSize > 0) {
                    selectedSizeText.setText("已选" + FileSizeUtils.formetFileSize(totalSelectedSize, false));
                    selectedSizeText.setTextColor(0xff666666);

                    cleanSummaryText =
                            getString(R.string.notifymanager_one_key_clear_2) + " "
                                    + FileSizeUtils.formetFileSize(totalSelectedSize, false);
                    cleanButton.setEnabled(true);
                    cleanButton.setBackgroundColor(Color.parseColor(themeColor));
                    collectText.setText(cleanSummaryText);
                    okCleanCheck.setChecked(true);
                } else {
                    // With garbage found but nothing selected, the row shows the whole total in
                    // light grey and the clean button is disabled.
                    selectedSizeText.setText(FileSizeUtils.formetFileSize(totalGarbageSize, false));
                    selectedSizeText.setTextColor(android.graphics.Color.LTGRAY);

                    cleanButton.setEnabled(false);
                    cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
                    collectText.setText("末发现");
                    okCleanCheck.setChecked(false);

                }
            } else {
                statusText.setText("可清理");
                cleanButton.setEnabled(false);
                cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
                collectText.setText(getString(R.string.videomanager_music_video_3));
                okCleanCheck.setChecked(false);
                selectedSizeText.setText(getString(R.string.wxmanager_not_found_5));
                selectedSizeText.setTextColor(android.graphics.Color.LTGRAY);
            }

            // Each row follows the same three cases. Selected bytes give a checked row with dark
            // text "已选" plus size. No selection but a non-zero total gives an unchecked grey row
            // with the total. A zero total disables the row, hides its checkbox and shows "未发现".
            if (selected101Size > 0) {
                garbageFileLayout.setVisibility(View.VISIBLE);
                garbageFileCheck.setChecked(true);
                garbageSizeText.setTextColor(0xff666666);

                garbageSizeText.setText("已选" + FileSizeUtils.formetFileSize(selected101Size, false));
            } else {
                garbageFileCheck.setChecked(false);
                garbageSizeText.setTextColor(Color.LTGRAY);

                if (total101Size > 0) {
                    garbageFileLayout.setVisibility(View.VISIBLE);
                    garbageSizeText.setText(FileSizeUtils.formetFileSize(total101Size, false));
                } else {
                    garbageFileCheck.setEnabled(false);
                    garbageLayout.setEnabled(false);
                    garbageSizeText.setEnabled(false);
                    garbageFileLayout.setVisibility(View.INVISIBLE);
                    garbageSizeText.setText("未发现");
                }
            }

            if (selected102Size > 0) {
                tempCacheCheck.setVisibility(View.VISIBLE);
                tempCacheCheck.setChecked(true);
                tempCacheSizeText.setTextColor(0xff666666);

                tempCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(selected102Size, false));
            } else {
                tempCacheCheck.setChecked(false);
                tempCacheSizeText.setTextColor(Color.LTGRAY);
                if (total102Size > 0) {
                    tempCacheCheck.setVisibility(View.VISIBLE);
                    tempCacheSizeText.setText(FileSizeUtils.formetFileSize(total102Size, false));
                } else {
                    tempCacheCheck.setEnabled(false);
                    tempCacheLayout.setEnabled(false);
                    tempCacheSizeText.setEnabled(false);
                    tempCacheCheck.setVisibility(View.INVISIBLE);
                    tempCacheSizeText.setText("未发现");
                }
            }
            if (selected103Size > 0) {
                headCacheCheck.setVisibility(View.VISIBLE);
                headCacheCheck.setChecked(true);
                headCacheSizeText.setTextColor(0xff666666);

                headCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(selected103Size, false));
            } else {
                headCacheCheck.setChecked(false);
                headCacheSizeText.setTextColor(Color.LTGRAY);
                if (total103Size > 0) {
                    headCacheCheck.setVisibility(View.VISIBLE);
                    headCacheSizeText.setText(FileSizeUtils.formetFileSize(total103Size, false));
                } else {
                    headCacheCheck.setEnabled(false);
                    headCacheLayout.setEnabled(false);
                    headCacheSizeText.setEnabled(false);
                    headCacheCheck.setVisibility(View.INVISIBLE);
                    headCacheSizeText.setText("未发现");
                }
            }
            if (selected104Size > 0) {
                spaceCacheCheck.setVisibility(View.VISIBLE);
                spaceCacheCheck.setChecked(true);
                spaceCacheSizeText.setTextColor(0xff666666);

                spaceCacheSizeText.setText("已选" + FileSizeUtils.formetFileSize(selected104Size, false));
            } else {
                spaceCacheCheck.setChecked(false);
                spaceCacheSizeText.setTextColor(Color.LTGRAY);
                if (total104Size > 0) {
                    spaceCacheCheck.setVisibility(View.VISIBLE);
                    spaceCacheSizeText.setText(FileSizeUtils.formetFileSize(total104Size, false));
                } else {
                    spaceCacheCheck.setEnabled(false);
                    spaceCacheLayout.setEnabled(false);
                    spaceCacheSizeText.setEnabled(false);
                    spaceCacheCheck.setVisibility(View.INVISIBLE);
                    spaceCacheSizeText.setText("未发现");
                }
            }

            if (selected112Size > 0) {
                shortVideoCheck.setVisibility(View.VISIBLE);
                shortVideoCheck.setChecked(true);
                shortVideoSizeText.setTextColor(0xff666666);

                shortVideoSizeText.setText("已选" + FileSizeUtils.formetFileSize(selected112Size, false));
            } else {
                shortVideoCheck.setChecked(false);
                shortVideoSizeText.setTextColor(Color.LTGRAY);
                if (total112Size > 0) {
                    shortVideoCheck.setVisibility(View.VISIBLE);
                    shortVideoSizeText.setText(FileSizeUtils.formetFileSize(total112Size, false));
                } else {
                    shortVideoCheck.setEnabled(false);
                    shortVideoLayout.setEnabled(false);
                    shortVideoSizeText.setEnabled(false);
                    shortVideoCheck.setVisibility(View.INVISIBLE);
                    shortVideoSizeText.setText("未发现");
                }
            }
        }

    }

    /**
     * Scans one category group on its own background task, choosing the CleanCompatFile walk on
     * Android 11 and above. When the walk ends it reports the group's type, taken from the first
     * entry, which is valid because createScanPath puts only one type in each group. Paths are
     * relative to external storage, and missing ones are skipped.
     */
    private void scanEachType(List<ScanPath> pathArr) {
        TaskExecutor.executeNormalTask("-QqCleanActivity" + "6-startScanAllOneType-1515--", new Runnable() {

            public void run() {
                for (int i = 0; i < pathArr.size(); i++) {

                    //android 11 兼容
                    if (SafHelper2.aboveAndroid11()) {
                        CleanCompatFile file = new CleanCompatFile(Environment
                                .getExternalStorageDirectory() + pathArr
                                .get(i)
                                .getFilePath(), FileSizeUtils.getContext());
                        if (file.exists()) {
                            collectCompatFiles(file,
                                    pathArr
                                            .get(i)
                                            .getType(), 10);
                        }
                    } else {
                        File file =
                                new File(Environment.getExternalStorageDirectory()
                                        + pathArr.get(i).getFilePath());
                        if (file.exists()) {
                            collectFiles(file, pathArr.get(i).getType(), 10);
                        }
                    }
                }
                Message msg = activityHandler.obtainMessage();
                msg.what = MSG_TYPE_SCANNED;
                msg.obj = pathArr.get(0).getType();
                activityHandler.sendMessage(msg);
            }

        });
    }

    /**
     * Moves every checked item of the main categories into deleteQueue, merging each temp list
     * first so staged items are included. A background task then deletes the queued paths one by
     * one and clears the queue.
     */
    private void onekeyCleanDelete() {
        if (list101 != null && list101.size() > 0) {
            // Removing an item shifts the rest left, so i-- re-reads the same index.
            for (int i = 0; i < list101.size(); i++) {
                if (list101.get(i).isChecked()) {
                    deleteQueue.add(list101.get(i));
                    list101.remove(i);
                    i--;
                }
            }
        }
        if (list104 != null) {
            list104.addAll(tempList104);
            for (int i = 0; i < list104.size(); i++) {
                if (list104.get(i).isChecked()) {
                    deleteQueue.add(list104.get(i));
                    list104.remove(i);
                    i--;
                }
            }
        }
        if (list102 != null) {
            list102.addAll(tempList102);
            for (int i = 0; i < list102.size(); i++) {
                if (list102.get(i).isChecked()) {
                    deleteQueue.add(list102.get(i));
                    list102.remove(i);
                    i--;
                }
            }
        }
        if (list103 != null) {
            list103.addAll(tempList103);
            for (int i = 0; i < list103.size(); i++) {
                if (list103.get(i).isChecked()) {
                    deleteQueue.add(list103.get(i));
                    list103.remove(i);
                    i--;
                }
            }
        }
        if (list112 != null) {
            list112.addAll(tempList112);
            for (int i = 0; i < list112.size(); i++) {
                if (list112.get(i).isChecked()) {
                    deleteQueue.add(list112.get(i));
                    list112.remove(i);
                    i--;
                }
            }
        }
        TaskExecutor.executeNormalTask("-QqCleanActivity" + "6-onekeyCleanDelete-738--", new Runnable() {

            public void run() {
                if (deleteQueue.size() > 0) {
                    for (int i = 0; i < deleteQueue.size(); i++) {
                        FileUtils.deleteAllForAndroid11(deleteQueue
                                .get(i)
                                .getFilePath(), Boolean.TRUE);
                    }
                }
                deleteQueue.clear();
            }
        });
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // keyboardEnable(true) makes ImmersionBar adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * Shows a fragment over the summary page in R.id.container, reusing it if already added, with
     * a slide-in animation and a white status bar. The tag parameter is not passed to the
     * transaction.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (null == fragment) {
            return;
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        currentFragment = fragment;
        fragmentContainer.setVisibility(View.VISIBLE);
        Animation anim =
                AnimationUtils.loadAnimation(this, R.anim.mainmanager_slide_in_from_right_1_0);
        fragmentContainer.setAnimation(anim);
        FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_white_0);

    }

    /**
     * Same as addFragment without the animation. initData uses it to open the deep-clean fragment
     * directly.
     */
    public void addFragmentNoAmin(Fragment fragment, String tag) {
        if (null == fragment) {
            return;
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        currentFragment = fragment;
        FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_white_0);
    }

    /**
     * Formats a byte count into a number and a unit. At or below 0 it shows "0" MB and below 1000
     * it shows raw bytes. Below 1 MiB it shows KB to one decimal (1000 bytes gives "1.0"), below 1
     * GiB it shows MB via (size>>10)/1024 (5,242,880 gives "5.0"), and above that GB to two
     * decimals (3,221,225,472 gives "3.00"). unitText may be null, sizeText may not.
     */
    public void changeSize2String(TextView sizeText, TextView unitText, long fileSize) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("0.0");
        }

        long size = fileSize;
        if (fileSize <= 0) {
            if (null != unitText) {
                unitText.setText("MB");
            }
            sizeText.setText(String.valueOf(0));
        } else if (fileSize < 1000l) {
            if (null != unitText) {
                unitText.setText("B");
            }
            sizeText.setText(String.valueOf(size));
        } else if (fileSize < 1024L * 1024L) {
            if (null != unitText) {
                unitText.setText("KB");
            }
            sizeText.setText(decimalFormat.format(fileSize / 1024f));
        } else if (fileSize < 1024L * 1024L * 1024L) {
            if (null != unitText) {
                unitText.setText("MB");
            }
            sizeText.setText(decimalFormat.format((fileSize >> 10) / 1024f));
        } else {
            if (decimalFormatWide == null) {
                decimalFormatWide = new DecimalFormat("0.00");
            }
            if (null != unitText) {
                unitText.setText("GB");
            }
            sizeText.setText(decimalFormatWide.format((fileSize >> 20) / 1024f));
        }

    }

    /**
     * In deep-clean-only mode there is no summary page to return to, so closing the fragment
     * finishes the activity. Otherwise staged temp items are merged, the container is hidden with
     * a slide-out animation, and the fragment is removed when that animation ends.
     */
    public void closeFragment(Fragment fragment) {
        if ("finishActivity".equals(comeFrom)
                || "norveTixFragment".equals(comeFrom)) {
            finish();
        } else {
            if (null == fragment) {
                return;
            }
            refreshSummaryAndLists();
            fragmentContainer.setVisibility(View.GONE);
            FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_transparanet_0);
            Animation anim =
                    AnimationUtils.loadAnimation(this, R.anim.mainmanager_slide_out_to_right_3_0);
            fragmentContainer.setAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Uses currentFragment rather than the parameter, so the fragment removed is
                    // the one last shown.
                    if (currentFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
        }

    }

    @Override
    public boolean isCanShowSplash() {
        return false;
    }

    /**
     * Clearing isActive makes the scanning loops return at their next check. A zero total also
     * resets the stored size so a stale value is not kept.
     */
    @Override
    public void finish() {
        isActive = false;
        if (totalGarbageSize == 0) {
            AppPreferences.getInstance().putLong("clean_qq_total_size", 0);
        }
        super.finish();
    }

    /**
     * Gives a fragment the live list for a category. Type 101 and unknown codes return null, so
     * callers must handle null.
     */
    public List<PhotoItem> getChirdFragmentList(int index) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                return list102;
            case TYPE_103:
                return list103;
            case TYPE_104:
                return list104;
            case TYPE_105:
                return list105;
            case TYPE_106:
                return list106;
            case TYPE_107:
                return list107;
            case TYPE_108:
                return list108;
            case TYPE_109:
                return list109;
            case TYPE_110:
                return list110;
            case TYPE_111:
                return list111;
            case TYPE_112:
                return list112;
            default:
                break;
        }
        return null;
    }

    public List<PhotoItem> getChirdFragmentListTemp(int index) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                return tempList102;
            case TYPE_103:
                return tempList103;
            case TYPE_104:
                return tempList104;
            case TYPE_105:
                return tempList105;
            case TYPE_106:
                return tempList106;
            case TYPE_107:
                return tempList107;
            case TYPE_108:
                return tempList108;
            case TYPE_109:
                return tempList109;
            case TYPE_110:
                return tempList110;
            case TYPE_111:
                return tempList111;
            case TYPE_112:
                return tempList112;
            default:
                break;
        }
        return null;
    }

    /**
     * Selected counts, selected sizes and totals are exposed per category in the same way. Type
     * 101 and unknown codes return 0.
     */
    public long getChirdFragmentSelectNum(int index) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                return selected102Num;
            case TYPE_103:
                return selected103Num;
            case TYPE_104:
                return selected104Num;
            case TYPE_105:
                return selected105Num;
            case TYPE_106:
                return selected106Num;
            case TYPE_107:
                return selected107Num;
            case TYPE_108:
                return selected108Num;
            case TYPE_109:
                return selected109Num;
            case TYPE_110:
                return selected110Num;
            case TYPE_111:
                return selected111Num;
            case TYPE_112:
                return selected112Num;
            default:
                break;
        }
        return 0;
    }

    public long getChirdFragmentSelectSize(int index) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                return selected102Size;
            case TYPE_103:
                return selected103Size;
            case TYPE_104:
                return selected104Size;
            case TYPE_105:
                return selected105Size;
            case TYPE_106:
                return selected106Size;
            case TYPE_107:
                return selected107Size;
            case TYPE_108:
                return selected108Size;
            case TYPE_109:
                return selected109Size;
            case TYPE_110:
                return selected110Size;
            case TYPE_111:
                return selected111Size;
            case TYPE_112:
                return selected112Size;
            default:
                break;
        }
        return 0;
    }

    public long getChirdFragmentTotalSize(int index) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                return total102Size;
            case TYPE_103:
                return total103Size;
            case TYPE_104:
                return total104Size;
            case TYPE_105:
                return total105Size;
            case TYPE_106:
                return total106Size;
            case TYPE_107:
                return total107Size;
            case TYPE_108:
                return total108Size;
            case TYPE_109:
                return total109Size;
            case TYPE_110:
                return total110Size;
            case TYPE_111:
                return total111Size;
            case TYPE_112:
                return total112Size;
            default:
                break;
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        // Marks the activity active before scanning starts. The background loops rely on this flag
        // to keep running.
        isActive = true;
        return R.layout.qqmanager_qqclear_6;
    }

    /**
     * Reports whether a category has finished scanning. Type 101, type 112 and unknown codes
     * return true, so the setters below always redraw for them.
     */
    public boolean getScanState(int arg0) {
        switch (arg0) {
            case TYPE_101:
                break;
            case TYPE_102:
                return scanDone102;
            case TYPE_103:
                return scanDone103;
            case TYPE_104:
                return scanDone104;
            case TYPE_105:
                return scanDone105;
            case TYPE_106:
                return scanDone106;
            case TYPE_107:
                return scanDone107;
            case TYPE_108:
                return scanDone108;
            case TYPE_109:
                return scanDone109;
            case TYPE_110:
                return scanDone110;
            case TYPE_111:
                return scanDone111;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads the launch extras. In deep-clean-only mode it also builds the deep-clean fragment from
     * them. The scan start is posted to the decor view so it runs after the current UI work,
     * choosing the compat scanner on Android 11 and above, and the system cache query runs
     * alongside it.
     */
    public void initData() {
        if (getIntent() != null) {
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            startPage = getIntent().getIntExtra("setPage", 0);
            smallPage = getIntent().getIntExtra("setSmallPage", 0);
            sizeString = getIntent().getStringExtra("sizeString");
            deepTitle = getIntent().getStringExtra("deepTitle");
        }
        if ("finishActivity".equals(comeFrom) || "norveTixFragment".equals(comeFrom)) {
            mainView.setVisibility(View.GONE);
            deepCleanFragment = new QqDeepCleanFragment();
            deepCleanFragment.setStartPage(startPage, smallPage);
            try {
                // sizeString must hold at least five comma-separated longs, for example
                // "100,200,300,0,50". A null string, a short list or a bad number throws, which is
                // caught, and the fragment keeps its default sizes.
                String[] value = sizeString.split(",");
                deepCleanFragment
                        .setCurrentSize(Long.parseLong(value[0]),
                                Long.parseLong(value[1]),
                                Long.parseLong(value[2]),
                                Long.parseLong(value[3]),
                                Long.parseLong(value[4]));
            } catch (Exception e) {
            }
            deepCleanFragment.setTitle(deepTitle);
            addFragmentNoAmin(deepCleanFragment, "deep");
        } else {
            mainView.setVisibility(View.VISIBLE);
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Start lengthy operation in a background thread
                if (SafHelper2.aboveAndroid11()) {
                    createScanPathCompat();
                } else {
                    createScanPath();
                }
                loadSystemCache();
            }
        });
    }

    @Override
    public void initView() {
        // The handler must exist before initData starts the background tasks, because every task
        // posts to it.
        activityHandler = new ActivityHandler(this);
        themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        RelativeLayout titleTheme = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_qq);
        LinearLayout filemanager_layoutid_document_key_title =
                (LinearLayout) findViewById(R.id.filemanager_layoutid_document_key_title_7);
        RelativeLayout qqmanager_layoutid_qqclear_qq_top =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_top_9);
        LinearLayout empty_view = (LinearLayout) findViewById(R.id.empty_view);
        titleTheme.setBackgroundColor(Color.parseColor(themeColor));
        filemanager_layoutid_document_key_title.setBackgroundColor(Color
                .parseColor(themeColor));
        qqmanager_layoutid_qqclear_qq_top.setBackgroundColor(Color.parseColor(themeColor));
        empty_view.setBackgroundColor(Color.parseColor(themeColor));
        RelativeLayout backBtn =
                (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
        mainView =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_main_view_9);
        backBtn.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_text_9);
        fragmentContainer = (FrameLayout) findViewById(R.id.container);

        cleanText =
                (TextView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_big_num_9);

        countText = (TextView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_mb_9);

        deepCleanLayout =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_deepclean_9);

        bottomText =
                (TextView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_buttom_text_9);

        deepCleanLayout.setOnClickListener(this);
        selectedSizeText =
                (TextView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_okclean_cachesize_9);

        cleanAnimImage =
                (ImageView) findViewById(R.id.qqmanager_layoutid_qqclear_qq_okclean_cache_9);
        // The layout drawable of this image must be an AnimationDrawable, otherwise the cast
        // fails.
        cleanAnimDrawable = (AnimationDrawable) cleanAnimImage.getDrawable();
        cleanAnimDrawable.start();

        okCleanLayout =
                (LinearLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_okclean_cb_9);
        okCleanCheck =
                (CheckBox) findViewById(R.id.qqmanager_layoutid_qqclear_qq_okclean_ccheckbox_9);

        okCleanLayout.setOnClickListener(this);
        okCleanCheck.setOnClickListener(this);

        garbageLayout =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_garbage_9);
        garbageFileLayout =
                (LinearLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_garbage_file_ll_9);
        garbageFileCheck =
                (CheckBox) findViewById(R.id.qqmanager_layoutid_qqclear_qq_garbage_file_checkbox_9);
        garbageSizeText =
                (TextView) findViewById(R.id.tv_clean_qq_garbage_file_cache_size);
        garbageFileLayout.setOnClickListener(this);
        garbageFileCheck.setOnClickListener(this);

        tempCacheLayout =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_tempcache_9);
        tempCacheCheck =
                (CheckBox) findViewById(R.id.cb_qqmanager_tempcache_6_cb);
        tempCacheSizeText =
                (TextView) findViewById(R.id.tv_qqmanager_tempcache_6_cache_size);
        tempCacheCheck.setOnClickListener(this);
        tempCacheSizeText.setOnClickListener(this);

        shortVideoLayout =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_shortvideo_cache_9);
        shortVideoCheck =
                (CheckBox) findViewById(R.id.qqmanager_layoutid_qqclear_qq_shortvideo_cache_checkbox_9);
        shortVideoSizeText =
                (TextView) findViewById(R.id.tv_clean_qq_shortvideo_cache_cache_size);
        shortVideoLayout.setOnClickListener(this);
        shortVideoCheck.setOnClickListener(this);
        shortVideoSizeText.setOnClickListener(this);

        headCacheLayout =
                (RelativeLayout) findViewById(R.id.qqmanager_layoutid_qqclear_qq_headimages_cache_9);
        headCacheCheck =
                (CheckBox) findViewById(R.id.qqmanager_layoutid_qqclear_qq_headimages_cache_checkbox_9);
        headCacheSizeText =
                (TextView) findViewById(R.id.tv_clean_qq_headimages_cache_cache_size);
        headCacheLayout.setOnClickListener(this);
        headCacheCheck.setOnClickListener(this);
        headCacheSizeText.setOnClickListener(this);

        spaceCacheLayout = (RelativeLayout) findViewById(R.id.rl_qqmanager_space_cache_6);
        spaceCacheCheck = (CheckBox) findViewById(R.id.cb_qqmanager_space_cache_6_cb);
        spaceCacheSizeText = (TextView) findViewById(R.id.tv_qqmanager_space_cache_6_cache_size);
        spaceCacheLayout.setOnClickListener(this);
        spaceCacheCheck.setOnClickListener(this);
        spaceCacheSizeText.setOnClickListener(this);

        cleanButton = (Button) findViewById(R.id.appmanager_quick_clean_1);
        collectText = (TextView) findViewById(R.id.appmanager_button_text_1);
        // The clean button stays disabled with the scanning text until refreshSummary runs after
        // the main categories finish.
        collectText.setText("扫描中...");
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(this);
        cleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));

        // Called last so every view field is bound before initData hides views or starts the
        // scans.
        initData();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        int arg0 = v.getId();
        switch (arg0) {
            case R.id.qqmanager_layoutid_qqclear_deepclean_9:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                // Chooses the deep-clean start tab from the first non-empty list in the order 107,
                // 105, 106, 109, 110, 111, 108. For example, with 107 and 105 empty and 106
                // non-empty, page 1 and sub-page 1 are chosen. Sizes are passed grouped as 107,
                // 105+106, 109+110, 111 and 108.
                deepCleanFragment = new QqDeepCleanFragment();
                int showPage = 0;
                int showPageSmall = 0;
                if (list107 != null && list107.size() > 0) {
                    showPage = 0;
                } else if (list105 != null && list105.size() > 0) {
                    showPage = 1;
                    showPageSmall = 0;
                } else if (list106 != null && list106.size() > 0) {
                    showPage = 1;
                    showPageSmall = 1;
                } else if (list109 != null && list109.size() > 0) {
                    showPage = 2;
                    showPageSmall = 0;
                } else if (list110 != null && list110.size() > 0) {
                    showPage = 2;
                    showPageSmall = 1;
                } else if (list111 != null && list111.size() > 0) {
                    showPage = 3;
                } else if (list108 != null && list108.size() > 0) {
                    showPage = 4;

                }
                deepCleanFragment.setStartPage(showPage, showPageSmall);
                deepCleanFragment
                        .setCurrentSize(total107Size,
                                total105Size + total106Size,
                                total109Size + total110Size,
                                total111Size,
                                total108Size);
                addFragment(deepCleanFragment, "deep");
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_okclean_cb_9:
                okCleanCheck.performClick();
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_okclean_ccheckbox_9:
                // The master checkbox applies its new state to every item of the five main
                // categories, merging temp lists first. It then sets each selected size to the
                // full total and each count to the list size, or resets all of them to zero.
                boolean fontbox = okCleanCheck.isChecked();
                if (list101 != null && list101.size() > 0) {
                    for (int i = 0; i < list101.size(); i++) {
                        list101.get(i).setChecked(fontbox);
                    }
                }

                if (list103 != null) {
                    list103.addAll(tempList103);
                    for (int i = 0; i < list103.size(); i++) {
                        list103.get(i).setChecked(fontbox);
                    }
                }

                if (list104 != null) {
                    list104.addAll(tempList104);
                    for (int i = 0; i < list104.size(); i++) {
                        list104.get(i).setChecked(fontbox);
                    }
                }

                if (list102 != null) {
                    list102.addAll(tempList102);
                    for (int i = 0; i < list102.size(); i++) {
                        list102.get(i).setChecked(fontbox);
                    }
                }

                if (list112 != null) {
                    list112.addAll(tempList112);
                    for (int i = 0; i < list112.size(); i++) {
                        list112.get(i).setChecked(fontbox);
                    }
                }

                if (fontbox) {
                    selected101Size = total101Size;
                    selected102Size = total102Size;
                    selected102Num = list102.size();
                    selected103Size = total103Size;
                    selected103Num = list103.size();
                    selected104Size = total104Size;
                    selected104Num = list104.size();
                    selected112Size = total112Size;
                    selected112Num = list112.size();

                } else {
                    selected101Size = 0;
                    selected102Size = 0;
                    selected102Num = 0;
                    selected103Size = 0;
                    selected103Num = 0;
                    selected104Size = 0;
                    selected104Num = 0;
                    selected112Size = 0;
                    selected112Num = 0;
                }
                refreshSummary();
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_headimages_cache_9:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }

                // When AppConfig2.featureFlagD is set, the detail fragment does not open. The same
                // check guards the short-video and space-cache rows.
                if (AppConfig2.featureFlagD) {
                    return;
                }
                cacheTabsFragment = new CacheTabsFragment();
                cacheTabsFragment.setShowpage(0);
                addFragment(cacheTabsFragment, "head");
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_headimages_cache_checkbox_9:
                // Applies the head-image checkbox to all type 103 items and resets the selection
                // to all or nothing. It remembers the choice for later scans under
                // "clean_qq_head_cache_checked".
                boolean headCheckbox = headCacheCheck.isChecked();
                headCacheChecked = headCheckbox;
                if (list103 != null) {
                    list103.addAll(tempList103);
                    for (int i = 0; i < list103.size(); i++) {
                        list103.get(i).setChecked(headCheckbox);
                    }
                }
                if (headCheckbox) {

                    selected103Size = total103Size;
                    selected103Num = list103 != null ? list103.size() : 0;
                    headCacheSizeLabel = "已选" + FileSizeUtils.formetFileSize(selected103Size, false);
                    headCacheSizeText.setTextColor(0xff666666);
                } else {
                    selected103Size = 0;
                    selected103Num = 0;
                    headCacheSizeLabel =
                            FileSizeUtils.formetFileSize(total103Size, false);
                    headCacheSizeText.setTextColor(android.graphics.Color.LTGRAY);
                }
                headCacheSizeText.setText(headCacheSizeLabel);
                refreshSummary();
                AppPreferences.getInstance().putBoolean("clean_qq_head_cache_checked", headCheckbox);
                break;
            case R.id.tv_clean_qq_headimages_cache_cache_size:
                headCacheCheck.performClick();
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_shortvideo_cache_9:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (AppConfig2.featureFlagD) {
                    return;
                }
                cacheTabsFragment = new CacheTabsFragment();
                cacheTabsFragment.setShowpage(2);
                addFragment(cacheTabsFragment, "shortVideo");
                break;
            case R.id.qqmanager_layoutid_qqclear_qq_shortvideo_cache_checkbox_9:
                // The short-video checkbox works the same way for type 112 and is saved under
                // "clean_qq_short_video_checked".
                boolean shortVideoRheckbox = shortVideoCheck.isChecked();
                shortVideoChecked = shortVideoRheckbox;
                if (list112 != null) {
                    list112.addAll(tempList112);
                    for (int i = 0; i < list112.size(); i++) {
                        list112.get(i).setChecked(shortVideoRheckbox);
                    }
                }
                if (shortVideoRheckbox) {
                    selected112Size = total112Size;
                    selected112Num = list112 != null ? list112.size() : 0;
                    shortVideoSizeLabel = "已选" + FileSizeUtils.formetFileSize(selected112Size, false);
                    shortVideoSizeText.setTextColor(0xff666666);
                } else {
                    selected112Size = 0;
                    selected112Num = 0;
                    shortVideoSizeLabel =
                            FileSizeUtils.formetFileSize(total112Size, false);
                    shortVideoSizeText.setTextColor(android.graphics.Color.LTGRAY);
                }
                shortVideoSizeText.setText(shortVideoSizeLabel);
                refreshSummary();
                AppPreferences.getInstance().putBoolean("clean_qq_short_video_checked", shortVideoRheckbox);
                break;

            case R.id.tv_clean_qq_shortvideo_cache_cache_size:
                shortVideoCheck.performClick();
                break;

            case R.id.qqmanager_layoutid_qqclear_qq_garbage_file_ll_9:
                garbageFileCheck.performClick();
                break;

            case R.id.qqmanager_layoutid_qqclear_qq_garbage_file_checkbox_9:
                // Sets selected101Size both before and after marking the items, then saves the
                // choice under "clean_qq_garbage_files_checked".
                boolean deleFileCheckboxA = garbageFileCheck.isChecked();
                if (deleFileCheckboxA) {
                    selected101Size = total101Size;
                } else {
                    selected101Size = 0;
                }
                AppPreferences.getInstance().putBoolean("clean_qq_garbage_files_checked", deleFileCheckboxA);
                garbageFilesChecked = deleFileCheckboxA;
                if (list101 != null && list101.size() > 0) {
                    for (int i = 0; i < list101.size(); i++) {
                        list101.get(i).setChecked(deleFileCheckboxA);
                    }

                }
                if (deleFileCheckboxA) {
                    selected101Size = total101Size;
                    garbageSizeLabel = "已选" + FileSizeUtils.formetFileSize(selected101Size, false);
                    garbageSizeText.setTextColor(0xff666666);
                } else {
                    selected101Size = 0;
                    garbageSizeLabel =
                            FileSizeUtils.formetFileSize(total101Size, false);
                    garbageSizeText.setTextColor(android.graphics.Color.LTGRAY);
                }
                garbageSizeText.setText(garbageSizeLabel);
                refreshSummary();
                break;

            case R.id.rl_qqmanager_space_cache_6:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (AppConfig2.featureFlagD) {
                    return;
                }
                cacheTabsFragment = new CacheTabsFragment();
                cacheTabsFragment.setShowpage(1);
                addFragment(cacheTabsFragment, "friend");
                break;

            case R.id.cb_qqmanager_space_cache_6_cb:
                // The space-cache checkbox works the same way for type 104 and is saved under
                // "qqmanager_space_cache_6_checked".
                boolean allPhotoCheckbox = spaceCacheCheck.isChecked();
                spaceCacheChecked = allPhotoCheckbox;
                if (list104 != null) {
                    list104.addAll(tempList104);
                    for (int i = 0; i < list104.size(); i++) {
                        list104.get(i).setChecked(allPhotoCheckbox);
                    }
                }
                if (allPhotoCheckbox) {
                    selected104Size = total104Size;
                    selected104Num = list104 != null ? list104.size() : 0;
                    spaceCacheSizeLabel = "已选" + FileSizeUtils.formetFileSize(selected104Size, false);
                    spaceCacheSizeText.setTextColor(0xff666666);
                } else {
                    selected104Size = 0;
                    selected104Num = 0;
                    spaceCacheSizeLabel =
                            FileSizeUtils.formetFileSize(total104Size, false);
                    spaceCacheSizeText.setTextColor(android.graphics.Color.LTGRAY);
                }
                spaceCacheSizeText.setText(spaceCacheSizeLabel);
                refreshSummary();
                AppPreferences.getInstance().putBoolean("qqmanager_space_cache_6_checked", allPhotoCheckbox);
                break;
            case R.id.tv_qqmanager_space_cache_6_cache_size:
                spaceCacheCheck.performClick();
                break;

            case R.id.cb_qqmanager_tempcache_6_cb:
                // The temp-cache checkbox works the same way for type 102 and is saved under
                // "qqmanager_tempcache_6_checked".
                boolean noticeCheckbox = tempCacheCheck.isChecked();
                tempCacheChecked = noticeCheckbox;
                if (list102 != null) {
                    list102.addAll(tempList102);
                    for (int i = 0; i < list102.size(); i++) {
                        list102.get(i).setChecked(noticeCheckbox);

                    }
                }
                if (noticeCheckbox) {
                    selected102Size = total102Size;
                    selected102Num = list102 != null ? list102.size() : 0;
                    tempCacheSizeLabel = "已选" + FileSizeUtils.formetFileSize(selected102Size, false);
                    tempCacheSizeText.setTextColor(0xff666666);
                } else {
                    selected102Size = 0;
                    selected102Num = 0;
                    tempCacheSizeLabel =
                            FileSizeUtils.formetFileSize(total102Size, false);
                    tempCacheSizeText.setTextColor(android.graphics.Color.LTGRAY);
                }
                tempCacheSizeText.setText(tempCacheSizeLabel);
                refreshSummary();
                AppPreferences.getInstance().putBoolean("qqmanager_tempcache_6_checked", noticeCheckbox);
                break;
            case R.id.tv_qqmanager_tempcache_6_cache_size:
                tempCacheCheck.performClick();
                break;

            case R.id.appmanager_quick_clean_1:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                AppPreferences.getInstance().putLong("clean_last_send_too_much_qq_garbage", java.lang.System.currentTimeMillis());
                // The selection is recomputed from the per-category counters rather than taken
                // from refreshSummary's last value. A zero selection shows a toast and deletes
                // nothing.
                selectedTotalSize =
                        selected101Size + selected104Size + selected102Size + selected103Size
                                + selected112Size;
                if (selectedTotalSize > 0) {
                    // The stored total is reduced by the amount about to be deleted before
                    // onekeyCleanDelete hands the files to its background task.
                    // CleanAnimationActivity then receives the byte count, and this screen closes.
                    AppPreferences.getInstance().putLong(
                            "clean_qq_total_size",
                            AppPreferences.getInstance().getLong("clean_qq_total_size") - selectedTotalSize);
                    onekeyCleanDelete();
                    totalGarbageSize = totalGarbageSize - selectedTotalSize;
                    String s =
                            total107Size +
                                    "," +
                                    (total105Size + total106Size) +
                                    "," +
                                    total111Size +
                                    "," +
                                    0 +
                                    "," +
                                    total108Size;
                    Intent intent = new Intent(this, CleanAnimationActivity.class);
                    intent.putExtra("size", selectedTotalSize);
                    intent.putExtra("page", "click_main_3");
                    intent.putExtra("isWarning", false);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.appmanager_choose_needs_clean_1) + "项目", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.filemanager_layout_allfie_back_1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in deep-clean-only mode keeps the default behaviour. Otherwise, when a fragment is
        // open, back closes it and redraws the summary if both scan phases are done, and the event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("finishActivity".equals(comeFrom)
                    || "norveTixFragment".equals(comeFrom)) {
                return super.onKeyDown(keyCode, event);
            } else if (fragmentContainer.getVisibility() == View.VISIBLE) {
                closeFragment(currentFragment);
                if (summaryShown && scanFinished) {
                    refreshSummary();

                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the running total on return, because fragments may have changed it while this
        // screen was hidden.
        if (cleanText != null && countText != null) {
            changeSize2String(cleanText, countText, totalGarbageSize);
        }
    }

    /**
     * Lets a fragment write back a category's selected count, size or total. The summary and big
     * number are redrawn only when getScanState reports that category done. Type 101 is ignored by
     * all three setters.
     */
    public void setChirdFragmentSelectNum(int index, long selectNum) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                this.selected102Num = selectNum;
                break;
            case TYPE_103:
                this.selected103Num = selectNum;
                break;
            case TYPE_104:
                this.selected104Num = selectNum;
                break;
            case TYPE_105:
                this.selected105Num = selectNum;
                break;
            case TYPE_106:
                this.selected106Num = selectNum;
                break;
            case TYPE_107:
                this.selected107Num = selectNum;
                break;
            case TYPE_108:
                this.selected108Num = selectNum;
                break;
            case TYPE_109:
                this.selected109Num = selectNum;
                break;
            case TYPE_110:
                this.selected110Num = selectNum;
                break;
            case TYPE_111:
                this.selected111Num = selectNum;
                break;
            case TYPE_112:
                this.selected112Num = selectNum;
                break;
            default:
                break;
        }
        if (getScanState(index)) {
            refreshSummary();

            changeSize2String(cleanText, countText, totalGarbageSize);
        }
    }

    public void setChirdFragmentSelectSize(int index, long selectSize) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                this.selected102Size = selectSize;
                break;
            case TYPE_103:
                this.selected103Size = selectSize;
                break;
            case TYPE_104:
                this.selected104Size = selectSize;
                break;
            case TYPE_105:
                this.selected105Size = selectSize;
                break;
            case TYPE_106:
                this.selected106Size = selectSize;
                break;
            case TYPE_107:
                this.selected107Size = selectSize;
                break;
            case TYPE_108:
                this.selected108Size = selectSize;
                break;
            case TYPE_109:
                this.selected109Size = selectSize;
                break;
            case TYPE_110:
                this.selected110Size = selectSize;
                break;
            case TYPE_111:
                this.selected111Size = selectSize;
                break;
            case TYPE_112:
                this.selected112Size = selectSize;
                break;
            default:
                break;
        }
        if (getScanState(index)) {
            refreshSummary();

            changeSize2String(cleanText, countText, totalGarbageSize);
        }
    }

    public void setChirdFragmentTotalSize(int index, long totalSize) {
        switch (index) {
            case TYPE_101:
                break;
            case TYPE_102:
                this.total102Size = totalSize;
                break;
            case TYPE_103:
                this.total103Size = totalSize;
                break;
            case TYPE_104:
                this.total104Size = totalSize;
                break;
            case TYPE_105:
                this.total105Size = totalSize;
                break;
            case TYPE_106:
                this.total106Size = totalSize;
                break;
            case TYPE_107:
                this.total107Size = totalSize;
                break;
            case TYPE_108:
                this.total108Size = totalSize;
                break;
            case TYPE_109:
                this.total109Size = totalSize;
                break;
            case TYPE_110:
                this.total110Size = totalSize;
                break;
            case TYPE_111:
                this.total111Size = totalSize;
                break;
            case TYPE_112:
                this.total112Size = totalSize;
                break;
            default:
                break;
        }
        if (getScanState(index)) {
            refreshSummary();

            changeSize2String(cleanText, countText, totalGarbageSize);
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment fragment) {
    }

    /**
     * 安卓 11扫描文件适配
     */
    private void createScanPathCompat() {
        TaskExecutor.executeNormalTask("-QqCleanActivity" + "6-createScanPath-1419--", new Runnable() {

            public void run() {
                garbageFilesChecked = AppPreferences.getInstance().getBoolean("clean_qq_garbage_files_checked", true);
                tempCacheChecked = AppPreferences.getInstance().getBoolean("qqmanager_tempcache_6_checked", true);
                shortVideoChecked = AppPreferences.getInstance().getBoolean("clean_qq_short_video_checked", true);
                headCacheChecked = AppPreferences.getInstance().getBoolean("clean_qq_head_cache_checked", true);
                spaceCacheChecked = AppPreferences.getInstance().getBoolean("qqmanager_space_cache_6_checked", true);

                CleanCompatFile pathDir = new CleanCompatFile(
                        Environment.getExternalStorageDirectory() + "/Tencent/MobileQQ", FileSizeUtils.getContext());
                CleanCompatFile pathData =
                        new CleanCompatFile(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ", FileSizeUtils.getContext());

                if (pathDir.exists() || pathData.exists()) {
                    if (qqNumberDirs == null) {
                        qqNumberDirs = new ArrayList<String>();
                    } else {
                        qqNumberDirs.clear();
                    }
                    List<ScanPath> pathArr = DeleteConfirmDialog.scanFilePathDb();

                    if ("finishActivity".equals(comeFrom) || "norveTixFragment".equals(comeFrom)) {
                        scanDone101 = true;
                        scanDone103 = true;
                        scanDone102 = true;
                        scanDone104 = true;
                        for (int i = 0; i < pathArr.size(); i++) {
                            if (pathArr.get(i).getType() == TYPE_101 || pathArr.get(i).getType() == TYPE_102
                                    || pathArr.get(i).getType() == TYPE_103 || pathArr.get(i).getType() == TYPE_104
                                    || pathArr.get(i).getType() == TYPE_112) {
                                pathArr.remove(i);
                                i--;
                            }
                        }
                    }

                    Pattern pattern = Pattern.compile("[0-9]*");
                    // A null listing means no numeric directories were found and nothing is
                    // scanned, so MSG_FINISH_SCAN is posted at the end.
                    CleanCompatFile[] fileArr = pathDir.listFiles(FileSizeUtils.getContext());

                    if (fileArr != null) {
                        for (int i = 0; i < fileArr.length; i++) {
                            if (TextUtils.isEmpty(fileArr[i].getName())) {
                                continue;
                            }
                            if (fileArr[i].getName().length() >= 5 && fileArr[i].getName().length() <= 16) {
                                if (pattern.matcher((fileArr[i].getName())).matches()) {
                                    qqNumberDirs.add(fileArr[i].getName());
                                }
                            }
                        }

                        // Expands each "ssssss" template into one path per numeric directory,
                        // exactly as createScanPath does.
                        for (int i = 0; i < pathArr.size(); i++) {
                            if (pathArr.get(i).getFilePath().contains("ssssss")) {
                                if (qqNumberDirs != null && qqNumberDirs.size() > 0) {
                                    for (String strNumber : qqNumberDirs) {
                                        String path = pathArr.get(i).getFilePath().replace("ssssss", strNumber);
                                        pathArr.add(new ScanPath(pathArr.get(i).getType(), path));
                                    }
                                    pathArr.remove(i);
                                    i--;
                                }
                            }
                        }
                        if (pathArr.size() > 0) {
                            // Groups the remaining entries by type and starts one scanEachType
                            // task per group. Each group then reports completion through
                            // MSG_TYPE_SCANNED.
                            while (pathArr.size() > 0) {
                                List<ScanPath> list = new ArrayList<ScanPath>();
                                list.add(pathArr.get(0));
                                pathArr.remove(0);
                                if (pathArr.size() > 0) {
                                    for (int i = 0; i < pathArr.size(); i++) {
                                        if (pathArr.get(i).getType() == list.get(0).getType()) {
                                            list.add(pathArr.get(i));
                                            pathArr.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    if (!isActive) {
                                        return;
                                    }
                                    scanEachType(list);
                                }
                            }
                            return;
                        }
                    }
                }
                activityHandler.sendEmptyMessage(MSG_FINISH_SCAN);
            }
        });
    }



}
