/*
 * Scans two fixed roots under external storage for cache and media files, sorts each file into one
 * of eleven SectionState buckets by type constant, and lets hosted fragments show, select and
 * delete them. initData builds the buckets, picks the first fragment and posts one of two scan
 * paths: java.io.File below Android 11 or CleanCompatFile above it. Each path expands ScanPath
 * templates per folder name, groups them by type and walks every group as a TaskExecutor task.
 * Found files collect in per-bucket temp lists that are flushed in batches, and CleanHandler
 * carries progress, readiness and completion messages back to its looper. Fragments stack in
 * fragmentList, and onekeyCleanDelete removes checked entries and then deletes the collected
 * files.
 */
package com.valtevex.aimanager.manager.wxmanager;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.device.utils.DataTimer;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import app.saf.files.SafHelper2;
import app.saf.files.CleanCompatFile;
import app.filebrowser.ui.WxManagerItemInfo;
import app.filebrowser.ui.WxBottomTabFragment;
import app.filebrowser.ui.ScanPath;
import app.filebrowser.ui.WxPicListFragment;
import app.filebrowser.ui.SectionState;
import app.filebrowser.ui.WxCleanFragment;
import app.filebrowser.ui.WxCleanItemInfo;
import app.filebrowser.ui.WxManagerHomeFragment;
import app.filebrowser.ui.FileOperations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.assist.picclean.SplashActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns all scan state and the fragment stack; fragments reach the buckets through
 * the public SectionState fields or through getChirdFragmentList, and setSelectedFragment from
 * FragmentHost is left empty.
 */
public class WxCleanActivity extends SplashActivity implements FragmentHost {
    // 每次批量执行insertFileToList操作时的数量
    private int batchSize = 200;
    /**
     * Gate for every scan loop: getLayoutId sets it true and finish sets it false, and the
     * grouping loop and both tree walks return as soon as they read false.
     */
    public boolean isActive = false;

    /**
     * Type keys 1 to 11 link ScanPath entries from FileOperations.scanFilePathDb, the per-file
     * switch in the tree walks, the SectionState constructors and getChirdFragmentList; a template
     * whose type matches none of the switch cases is walked but adds nothing.
     */
    public static final int TYPE_GARBAGE = 1;
    public static final int TYPE_FACE_CACHE = 2;
    public static final int TYPE_HEADIMAGE_CACHE = 3;
    public static final int TYPE_FRIENDS_CACHE = 4;
    public static final int TYPE_THUMB = 5;
    public static final int TYPE_VIDEO_CACHE = 6;
    public static final int TYPE_EMOJI = 7;
    public static final int TYPE_CHAT_FILE = 8;
    public static final int TYPE_MINE_FILE = 9;
    public static final int TYPE_SHORT_VIDEO = 10;
    public static final int TYPE_MINE_VIDEO = 11;
    /**
     * Filled by removeGroupAt with every checked file it strips from a section, then drained and
     * cleared by the task started in onekeyCleanDelete.
     */
    public List<WxCleanItemInfo> deletedFiles = new ArrayList();
    /**
     * Read from the "clean_comefrom" extra; the values "finishActivity" and "norveTixFragment"
     * open the bottom-tab fragment and skip the first four categories, and
     * "clean_comefrom_desk_wxclean_shortcust" changes what goBack does.
     */
    public String fromPage;
    /**
     * Set once videoCache, mineFile, thumb, chatFile, emoji and shortVideo are all finished, and
     * also set by handler message 1; together with isScanFinished it decides when the stored total
     * is written.
     */
    public boolean isCleanReady;
    /**
     * Set once garbage, friends and head-image are finished; this also closes the face-cache
     * bucket, so any later face-cache files go to emoji.
     */
    public boolean isScanFinished;
    /**
     * Read from the "setPage" extra with default 0 and passed on to
     * WxBottomTabFragment.setStartPage.
     */
    private int startPage;
    /**
     * Running byte sum of only the garbage, head-image and friends files and of face-cache files
     * found before that bucket finished; the other buckets keep their sizes only in their own
     * SectionState.
     */
    public long totalSize = 0;

    private View emptyView;
    /**
     * Names exactly 32 characters long found directly under the two roots, rebuilt on each scan
     * and substituted into every template that holds the placeholder.
     */
    public List<String> scannedFolderNames;
    /**
     * Each SectionState holds one bucket: files land in its temp list during the walk and are
     * merged into its display list by FileOperations.insertFileToList in batches or when the type
     * finishes.
     */
    public SectionState garbageCategory;
    public SectionState emojiCategory;
    public SectionState faceCacheCategory;
    public SectionState headImageCategory;
    public SectionState friendsCategory;
    public SectionState thumbCategory;
    public SectionState videoCacheCategory;
    public SectionState chatFileCategory;
    public SectionState mineFileCategory;
    public SectionState shortVideoCategory;
    public SectionState mineVideoCategory;

    /**
     * Static, so it is computed once at class load and then refreshed in each initView.
     */
    public static int dayTimeStamp = DataTimer.getTimeByDay();
    private String action;
    private FrameLayout container;
    /**
     * Created in initView before initData posts the scan, because the scan threads send their
     * progress and completion through it.
     */
    private CleanHandler cleanHandler;
    /**
     * Assigned only when the activity is not opened from "finishActivity" or "norveTixFragment";
     * when it is null, message 3 and the hide-loading calls are skipped.
     */
    private WxManagerHomeFragment sizeFragment;
    /**
     * These values match the cases in handleWhat: 1 marks readiness and stores the total, 3
     * refreshes the size text, 4 opens the finished page. No case handles 2.
     */
    private final int startState = 1;
    private final int pendingState = 3;
    private final int doneState = 4;

    public long extraSize= 0;

    /**
     * Keeps only a weak reference to the activity, so a queued message such as the delayed done
     * message does not keep a finished activity reachable; once it is collected, messages are
     * dropped.
     */
    public static class CleanHandler extends Handler {
        public WeakReference<WxCleanActivity> activityRef;

        /**
         * Private, so only the activity creates it, in initView; the handler is bound to the
         * looper of the thread that runs that call.
         */
        private CleanHandler(WxCleanActivity activity) {
            activityRef = new WeakReference<WxCleanActivity>(activity);

        }

        @Override
        public void handleMessage(Message message) {
            WxCleanActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Dispatches to the static handleWhat so that all message logic works on the
            // dereferenced activity and never on a captured one.
            handleWhat(activity, message);
        }
    }

    private static void handleWhat(final WxCleanActivity activity, Message msg) {
        switch (msg.what) {
            // Stores the combined size only if the scan already finished and totalSize > 0; for
            // example, totalSize 3 MB with video cache 10 MB and the other five at 0 stores 13 MB
            // under "clean_wx_total_size".
            case 1:
                activity.isCleanReady = true;
                if (activity.isScanFinished && activity.totalSize > 0) {
                    AppPreferences.getInstance().putLong("clean_wx_total_size",
                            activity.totalSize
                                    + activity.videoCacheCategory.getTotalSize()
                                    + activity.mineFileCategory.getTotalSize()
                                    + activity.thumbCategory.getTotalSize()
                                    + activity.chatFileCategory.getTotalSize()
                                    + activity.emojiCategory.getTotalSize()
                                    + activity.shortVideoCategory.getTotalSize()
                    );
                }
                break;
            // Sent once for every file added to the garbage, face-cache, head-image or friends
            // buckets, so the home fragment redraws its size string while the scan runs.
            case 3:
                if (activity.sizeFragment != null) {
                    activity.sizeFragment.changeSize2String();
                }
                break;
            // Sent with a 500 ms delay when nothing counted was found; it opens ClearDoneActivity
            // with fixed extras and a garbageSize of 0, then finishes this activity so back does
            // not come here.
            case 4:
                //完成之后 需要跳转到清理完成页面

                Intent intent = new Intent(activity, ClearDoneActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_main");
                intent.putExtra("clean_content", "clean_content_wxClean");
                intent.putExtra("page", "click_main_1");
                intent.putExtra("clicked", "click_main_1");
                intent.putExtra("garbageSize", 0);
                activity.startActivity(intent);
                activity.finish();
                break;

        }
    }

    /**
     * Keeps the base status-bar setup and then turns on ImmersionBar's keyboard handling for this
     * window.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * Zeroes the two size counters, the same values their field initializers already give.
     */
    public WxCleanActivity() {
        extraSize = 0;
        totalSize = 0;
    }

    @Override
    public boolean isCanShowSplash() {
        return false;
    }

    /**
     * Sets isActive as a side effect; a scan that runs while isActive is still false returns at
     * its first check without reading any folder.
     */
    @Override
    public int getLayoutId() {
        isActive = true;
        return R.layout.wxmanager_wxclear_new_5;
    }

    /**
     * The handler must exist before initData, because initData posts the scan and the scan sends
     * messages through cleanHandler.
     */
    @Override
    public void initView() {
        dayTimeStamp = DataTimer.getTimeByDay();
        cleanHandler = new CleanHandler(this);
        container = (FrameLayout) findViewById(R.id.container);

        initData();
    }

    /**
     * The first four buckets take their checked state from preferences, with default true, so
     * their files start preselected; the other seven start unchecked and their files are never
     * preselected during the scan.
     */
    public void initData() {
        garbageCategory = new SectionState(TYPE_GARBAGE, AppPreferences.getInstance().getBoolean("clean_wx_garbage_files_checked", true));
        faceCacheCategory = new SectionState(TYPE_FACE_CACHE, AppPreferences.getInstance().getBoolean("clean_wx_face_cache_checked", true));
        headImageCategory = new SectionState(TYPE_HEADIMAGE_CACHE, AppPreferences.getInstance().getBoolean("clean_wx_headimage_cache_checked", true));
        friendsCategory = new SectionState(TYPE_FRIENDS_CACHE, AppPreferences.getInstance().getBoolean("clean_wx_friends_cache_checked", true));
        thumbCategory = new SectionState(TYPE_THUMB, false);
        videoCacheCategory = new SectionState(TYPE_VIDEO_CACHE, false);
        emojiCategory = new SectionState(TYPE_EMOJI, false);
        chatFileCategory = new SectionState(TYPE_CHAT_FILE, false);
        mineFileCategory = new SectionState(TYPE_MINE_FILE, false);
        mineVideoCategory = new SectionState(TYPE_MINE_VIDEO, false);
        shortVideoCategory = new SectionState(TYPE_SHORT_VIDEO, false);
        // Intent extras decide the entry page and the start tab; without an intent, fromPage stays
        // null and the home fragment is used.
        if (this.getIntent() != null) {
            this.fromPage = this.getIntent().getStringExtra("clean_comefrom");
            this.action = getIntent().getStringExtra("clean_action");
            this.startPage = this.getIntent().getIntExtra("setPage", 0);
        }
        // From "finishActivity" or "norveTixFragment" the bottom-tab fragment opens at startPage
        // with no home fragment; any other source opens WxManagerHomeFragment and keeps it in
        // sizeFragment.
        if ("finishActivity".equals(this.fromPage) || "norveTixFragment".equals(this.fromPage)) {
            WxBottomTabFragment fragment = new WxBottomTabFragment();
            fragment.setStartPage(this.startPage);
            addFragmentNoAmin(fragment);
        } else {
            sizeFragment = new WxManagerHomeFragment();
            addFragmentNoAmin(sizeFragment);
        }

        // Posting to the decor view runs the scan choice on the UI thread after work already
        // queued there, so both fragments and buckets exist before any scan thread touches them.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (SafHelper2.aboveAndroid11()) {
                    scanAndroid11();
                } else {
                    scanLegacy();
                }
            }
        });
    }

    /**
     * Stack of fragments added through this activity, newest last; closeFragment and goBack read
     * its size to decide between popping a fragment and leaving.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Shows a fragment that is already added, or else adds it to the container and appends it to
     * fragmentList. The hide step runs only when the list already holds two or more entries, and
     * it hides the entry that was last before this call.
     */
    public void addFragment(Fragment fragment) {
        if (fragment == null){
            return;
        }

         FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment).commit();
            if (fragmentList.size() > 1) {
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.hide(fragmentList.get(fragmentList.size() - 1)).commit();
            }
        } else {
            transaction.add(R.id.container, fragment).commit();
            if (fragmentList.size() > 1) {
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.hide(fragmentList.get(fragmentList.size() - 1)).commit();
            }
            fragmentList.add(fragment);
        }
        // List-style fragments set the status-bar state with true and the home fragment with
        // false; any other fragment type leaves the status bar unchanged here.
        if (fragment instanceof WxCleanFragment || fragment instanceof WxBottomTabFragment || fragment instanceof WxPicListFragment) {

            FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_transparanet_0);
        } else if (fragment instanceof WxManagerHomeFragment) {

            FileSizeUtils.setStatuBarState(this, false, R.color.mainmanager_transparanet_0);
        }


    }



    /**
     * Same stacking as addFragment, but every fragment type other than the three list fragments
     * sets the status-bar state with false.
     */
    public void addFragmentNoAmin(Fragment fragment) {
        if (fragment == null){
            return;
        }

        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (fragmentList.size() > 1){
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.hide(fragmentList.get(fragmentList.size()-1)).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

            if (fragmentList.size() > 1){
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.hide(fragmentList.get(fragmentList.size()-1)).commit();
            }
            fragmentList.add(fragment);
        }
        if (fragment instanceof WxCleanFragment || fragment instanceof WxBottomTabFragment || fragment instanceof WxPicListFragment) {

            FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_transparanet_0);
        } else {

            FileSizeUtils.setStatuBarState(this, false, R.color.mainmanager_transparanet_0);
        }


    }


    /**
     * Sets every file in the section to isSelectAll. Counters move only for WxGarbageItem groups
     * and only for files whose state really flips: with files of 10, 20 and 30 bytes where the
     * 10-byte file is already checked, selecting all adds 2 to selectNum and 50 to selectSize.
     */
    public void clickItemCheckBox(boolean isSelectAll, SectionState category) {
        int clickNum = 0;
        long clickSize = 0;

        for (int i = 0; i < category.getList().size(); i++) {
            if (category.getList().get(i) instanceof WxGarbageItem) {
                WxGarbageItem aItem = (WxGarbageItem)category.getList().get(i);
                for (WxManagerItemInfo bItem : aItem.getSubItems()) {
                    for (WxCleanItemInfo cItem : bItem.getFourItem()) {
                        if (cItem.isChecked() != isSelectAll) {
                            if (isSelectAll) {
                                clickNum++;
                                clickSize += cItem.getFileSize();
                            } else {
                                clickNum--;
                                clickSize -= cItem.getFileSize();
                            }
                        }
                        cItem.setChecked(isSelectAll);
                    }
                }
                aItem.setChecked(isSelectAll);
            } else {
                // Rows that are not groups only get their checked flags set; they add nothing to
                // clickNum or clickSize.
                for (WxCleanItemInfo bItem : ((WxManagerItemInfo)category.getList().get(i)).getFourItem()) {
                    bItem.setChecked(isSelectAll);
                }
            }
        }

        // Applied as deltas to the current totals, so a selection made earlier by single taps is
        // kept and not recounted.
        category.setSelectSize(category.getSelectSize() + clickSize);
        category.setSelectNum(category.getSelectNum() + clickNum);
    }

    /**
     * With one fragment or none on the stack the activity finishes. Otherwise the given fragment
     * is removed, the new last entry is shown, and it is refreshed by type: list fragments get the
     * status-bar flag true, the bottom tab reloads its mine page, and the home fragment redraws
     * its item text with the flag false.
     */
    public void closeFragment(Fragment fragment) {

        if (fragment == null){
            return;
        }
        if (fragmentList.size() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();

            fragmentList.remove(fragment);
            Fragment fragment2 = fragmentList.get(fragmentList.size() - 1);
            getSupportFragmentManager().beginTransaction().show(fragment2).commit();
            if (fragment2 instanceof WxCleanFragment || fragment2 instanceof WxPicListFragment) {

                FileSizeUtils.setStatuBarState(this, true, R.color.mainmanager_transparanet_0);
            } else if(fragment2 instanceof WxBottomTabFragment){
                ((WxBottomTabFragment) fragment2).reFreshMineFragment();}
            else if (fragment2 instanceof WxManagerHomeFragment) {
                ((WxManagerHomeFragment) fragment2).showItemText();

                FileSizeUtils.setStatuBarState(this, false, R.color.mainmanager_transparanet_0);
            }
        }
    }

    /**
     * Runs as a TaskExecutor task: it collects folder names, loads and expands templates, groups
     * them by type and hands each group to startScanOfType.
     */
    private void scanLegacy() {

        TaskExecutor.executeNormalTask("-WxManagerClearNewActivity5-createScanPath-375--", new Runnable() {
            @Override
            public void run() {
                // Either root existing is enough to scan; when neither exists, loading is hidden,
                // the total is stored if both flags are set, and the done page is scheduled when
                // nothing was counted and the entry page is not a bottom-tab source.
                File wx = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg");
                File micromsgPath = new File(Environment.getExternalStorageDirectory() + "/android/data/com.tencent.mm/MicroMsg");

                //如果不存在，就发送end
                if (!wx.exists() && !micromsgPath.exists()) {
                    if (sizeFragment != null) {
                        sizeFragment.hideLoadingState();
                    }
                    if (isCleanReady && isScanFinished) {
                        AppPreferences.getInstance().putLong("clean_wx_total_size",
                                totalSize
                                        + videoCacheCategory.getTotalSize()
                                        + mineFileCategory.getTotalSize()
                                        + thumbCategory.getTotalSize()
                                        + chatFileCategory.getTotalSize()
                                        + emojiCategory.getTotalSize()
                                        + shortVideoCategory.getTotalSize()
                        );
                    }

                    if (totalSize <= 0 && !"finishActivity".equals(fromPage) && !"norveTixFragment".equals(fromPage)) {
                        cleanHandler.sendEmptyMessageDelayed(doneState, 500);// 进入清理完成页面
                    }
                } else { // 如果不为空扫描相关目录
                    // Cleared rather than replaced when it already exists, so a second scan does
                    // not list a folder name twice.
                    if (scannedFolderNames == null) {
                        scannedFolderNames = new ArrayList<>();
                    } else {
                        scannedFolderNames.clear();
                    }
                    if (wx.exists()) {
                        File[] wxs = wx.listFiles();
                        if (wxs != null) {
                            for (int i = 0; i < wxs.length; i++) {
                                // Only entries whose name is exactly 32 characters become
                                // substitution names; everything else under the root is ignored
                                // here.
                                if (wxs[i].getName().length() == 32) {
                                    scannedFolderNames.add(wxs[i].getName());
                                }
                            }
                        }
                    }

                    // Names from the second root are added only if the first root did not already
                    // give them, so a folder present under both roots is expanded once.
                    if (micromsgPath.exists()) {
                        File[] wxs2 = micromsgPath.listFiles();
                        if (wxs2 != null && wxs2.length > 0) {
                            for (int i = 0; i < wxs2.length; i++) {
                                if (wxs2[i].getName().length() == 32) {
                                    // 只添加尚未记录过的目录名
                                    boolean isHasCurrent = false;
                                    if (scannedFolderNames.size() > 0) {
                                        for (int n = 0; n < scannedFolderNames.size(); n++) {
                                            if (scannedFolderNames.get(n) != null && scannedFolderNames.get(n).equals(wxs2[i].getName())) {
                                                isHasCurrent = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isHasCurrent) {
                                        scannedFolderNames.add(wxs2[i].getName());
                                    }
                                }
                            }
                        }
                    }
                    // Template list from FileOperations.scanFilePathDb; the loops below change it
                    // in place as they expand and group it.
                    List<ScanPath> tempFileInfo = FileOperations.scanFilePathDb();

                    // From bottom-tab sources the first four buckets are marked finished at once,
                    // and the garbage, head-image and friends templates are dropped; face-cache
                    // templates stay, since that walk also feeds emoji.
                    if ("finishActivity".equals(fromPage) || "norveTixFragment".equals(fromPage)) {
                        garbageCategory.setFinished(true);
                        friendsCategory.setFinished(true);
                        headImageCategory.setFinished(true);
                        faceCacheCategory.setFinished(true);
                        for (int i = 0; i < tempFileInfo.size(); i++) {
                            if (tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_GARBAGE || tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_HEADIMAGE_CACHE || tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_FRIENDS_CACHE) {
                                // Removing and then stepping i back keeps the index on the element
                                // that moved into the freed slot, so no entry is skipped.
                                tempFileInfo.remove(i);
                                i--;
                            }
                        }
                    }
                    // Each template holding the placeholder "ssssss" is replaced by one copy per
                    // folder name, appended at the end: with names A and B, "/x/ssssss/y" becomes
                    // "/x/A/y" and "/x/B/y". The copies lack the placeholder, so the loop passes
                    // over them. With no names, the template stays as it is.
                    for (int i = 0; i < tempFileInfo.size(); i++) {
                        if (tempFileInfo.get(i).getFilePath().contains("ssssss")) {
                            if (scannedFolderNames != null && scannedFolderNames.size() > 0) {
                                for (String temp : scannedFolderNames) {
                                    String tempFullPath = tempFileInfo.get(i).getFilePath().replace("ssssss", temp);
                                    tempFileInfo.add(new ScanPath(tempFileInfo.get(i).getType(), tempFullPath));
                                }
                                tempFileInfo.remove(i);
                                i--;
                            }
                        }
                    }
                    if (tempFileInfo.size() > 0) {
                        // Groups templates by type in order of first appearance: types [5, 2, 5,
                        // 1] give the groups [5, 5], [2] and [1]. isActive is checked before each
                        // group, so finish stops any further dispatch.
                        while (tempFileInfo.size() >0) {
                            // 以下代码为相同类型整合在一起扫描-----------------------
                            if (!isActive) {
                                return;
                            }
                            List<ScanPath> tempInfos = new ArrayList<>();
                            tempInfos.add(tempFileInfo.get(0));
                            tempFileInfo.remove(0);
                            if (tempFileInfo.size() > 0) {
                                for (int i = 0; i < tempFileInfo.size(); i++) {
                                    if (tempFileInfo.get(i).getType() == tempInfos.get(0).getType()) {
                                        tempInfos.add(tempFileInfo.get(i));
                                        tempFileInfo.remove(i);
                                        i--;
                                    }
                                }
                            }
                            if (tempInfos.size() > 0) {
                                // Each group is handed off as its own task, and the end-of-type
                                // handling in scanAllOfType runs once per group, which is why
                                // grouping by type comes first.
                                startScanOfType(WxCleanActivity.this, tempInfos);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as scanLegacy, but the roots and listings go through CleanCompatFile with the
     * context from FileSizeUtils, so access works on Android 11 and above.
     */
    private void scanAndroid11() {

        TaskExecutor.executeNormalTask("-WxManagerClearNewActivity5-createScanPath-375--", new Runnable() {
            @Override
            public void run() {
                CleanCompatFile wx = new CleanCompatFile(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg", FileSizeUtils.getContext());
                CleanCompatFile micromsgPath = new CleanCompatFile(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg", FileSizeUtils.getContext());

                //如果不存在，就发送end
                if (!wx.exists() && !micromsgPath.exists()) {
                    if (sizeFragment != null) {
                        sizeFragment.hideLoadingState();
                    }
                    if (isCleanReady && isScanFinished) {
                        AppPreferences.getInstance().putLong("clean_wx_total_size",
                                totalSize
                                        + videoCacheCategory.getTotalSize()
                                        + mineFileCategory.getTotalSize()
                                        + thumbCategory.getTotalSize()
                                        + chatFileCategory.getTotalSize()
                                        + emojiCategory.getTotalSize()
                                        + shortVideoCategory.getTotalSize()
                        );
                    }

                    if (totalSize <= 0 && !"finishActivity".equals(fromPage) && !"norveTixFragment".equals(fromPage)) {
                        cleanHandler.sendEmptyMessageDelayed(doneState, 500);// 进入清理完成页面
                    }
                } else { // 如果不为空扫描相关目录
                    if (scannedFolderNames == null) {
                        scannedFolderNames = new ArrayList<>();
                    } else {
                        scannedFolderNames.clear();
                    }
                    if (wx.exists()) {
                        // CleanCompatFile needs the context for listFiles as well as for
                        // construction; a null result skips that root.
                        CleanCompatFile[] wxs = wx.listFiles(FileSizeUtils.getContext());
                        if (wxs != null) {
                            for (int i = 0; i < wxs.length; i++) {
                                if (wxs[i].getName().length() == 32) {
                                    scannedFolderNames.add(wxs[i].getName());
                                }
                            }
                        }
                    }

                    if (micromsgPath.exists()) {
                        CleanCompatFile[] wxs2 = micromsgPath.listFiles(FileSizeUtils.getContext());
                        if (wxs2 != null && wxs2.length > 0) {
                            for (int i = 0; i < wxs2.length; i++) {
                                if (wxs2[i].getName().length() == 32) {
                                    // 只添加尚未记录过的目录名
                                    boolean isHasCurrent = false;
                                    if (scannedFolderNames.size() > 0) {
                                        for (int n = 0; n < scannedFolderNames.size(); n++) {
                                            if (scannedFolderNames.get(n) != null && scannedFolderNames.get(n).equals(wxs2[i].getName())) {
                                                isHasCurrent = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isHasCurrent) {
                                        scannedFolderNames.add(wxs2[i].getName());
                                    }
                                }
                            }
                        }
                    }
                    // From here on the template handling matches scanLegacy: bottom-tab filtering,
                    // placeholder expansion, then grouping by type.
                    List<ScanPath> tempFileInfo = FileOperations.scanFilePathDb();

                    if ("finishActivity".equals(fromPage) || "norveTixFragment".equals(fromPage)) {
                        garbageCategory.setFinished(true);
                        friendsCategory.setFinished(true);
                        headImageCategory.setFinished(true);
                        faceCacheCategory.setFinished(true);
                        for (int i = 0; i < tempFileInfo.size(); i++) {
                            if (tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_GARBAGE || tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_HEADIMAGE_CACHE || tempFileInfo.get(i).getType() == WxCleanActivity.TYPE_FRIENDS_CACHE) {
                                tempFileInfo.remove(i);
                                i--;
                            }
                        }
                    }
                    for (int i = 0; i < tempFileInfo.size(); i++) {
                        if (tempFileInfo.get(i).getFilePath().contains("ssssss")) {
                            if (scannedFolderNames != null && scannedFolderNames.size() > 0) {
                                for (String temp : scannedFolderNames) {
                                    String tempFullPath = tempFileInfo.get(i).getFilePath().replace("ssssss", temp);
                                    tempFileInfo.add(new ScanPath(tempFileInfo.get(i).getType(), tempFullPath));
                                }
                                tempFileInfo.remove(i);
                                i--;
                            }
                        }
                    }
                    if (tempFileInfo.size() > 0) {
                        while (tempFileInfo.size() >0) {
                            // 以下代码为相同类型整合在一起扫描-----------------------
                            if (!isActive) {
                                return;
                            }
                            List<ScanPath> tempInfos = new ArrayList<>();
                            tempInfos.add(tempFileInfo.get(0));
                            tempFileInfo.remove(0);
                            if (tempFileInfo.size() > 0) {
                                for (int i = 0; i < tempFileInfo.size(); i++) {
                                    if (tempFileInfo.get(i).getType() == tempInfos.get(0).getType()) {
                                        tempInfos.add(tempFileInfo.get(i));
                                        tempFileInfo.remove(i);
                                        i--;
                                    }
                                }
                            }
                            if (tempInfos.size() > 0) {
                                startScanOfType(WxCleanActivity.this, tempInfos);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Static forwarder to the instance method that submits the group's walk.
     */
    private static void startScanOfType(final WxCleanActivity activity, final List<ScanPath> types) {
        activity.scanAllOfType(types);
    }

    /**
     * Submits a task that walks every existing path of one type group and then closes that type.
     * Paths are built by joining the external storage directory and the template path with no
     * separator, so templates must begin with a separator.
     */
    private void scanAllOfType(List<ScanPath> tempInfos) {
        TaskExecutor.executeNormalTask("-WxManagerClearNewActivity5-startScanAllOneType-468--", new Runnable() {
            @Override
            public void run() {
                // A missing path is skipped silently, so a group whose paths are all missing still
                // runs the closing steps below and marks its type finished.
                for (int i = 0; i < tempInfos.size(); i++) {//遍历整合类型的扫描路径
                    if (SafHelper2.aboveAndroid11()) {//遍历整合类型的扫描路径并执行扫描
                        CleanCompatFile currentFile = new CleanCompatFile(Environment.getExternalStorageDirectory() + tempInfos.get(i).getFilePath(), FileSizeUtils.getContext());
                        if (currentFile.exists()) {
                            scanDirAndroid11(WxCleanActivity.this, currentFile, tempInfos.get(i).getType());
                        }
                    }else{
                        File currentFile = new File(Environment.getExternalStorageDirectory() + tempInfos.get(i).getFilePath());
                        if (currentFile.exists()) {
                            scanDirLegacy(WxCleanActivity.this, currentFile, tempInfos.get(i).getType());
                        }
                    }
                }
                Log.e("scanandroid11","tempInfos.get(0).getType()=="+tempInfos.get(0).getType());
                // All entries of a group share one type, so the first entry picks the closing
                // step: mark the bucket finished and merge what is left in its temp list.
                switch (tempInfos.get(0).getType()) {
                    case TYPE_GARBAGE:// 垃圾文件
                        garbageCategory.setFinished(true);
                        if (garbageCategory.getTempList().size() > 0){
                            for (int i = 0; i < garbageCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(garbageCategory.getList(), garbageCategory.getTempList().get(i));
                            }
                            garbageCategory.getTempList().clear();
                        }
                        break;
                    // The face-cache step merges face and emoji leftovers and finishes emoji, but
                    // does not finish face cache; that bucket is closed in the completion block
                    // below.
                    case TYPE_FACE_CACHE:// 面对面图片
                        if (faceCacheCategory.getTempList().size() > 0){
                            for (int i = 0; i < faceCacheCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(faceCacheCategory.getList(), faceCacheCategory.getTempList().get(i));
                            }
                            faceCacheCategory.getTempList().clear();
                        }
                        if (emojiCategory.getTempList().size() > 0){
                            for (int i = 0; i < emojiCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(emojiCategory.getList(), emojiCategory.getTempList().get(i));
                            }
                            emojiCategory.getTempList().clear();
                        }
                        emojiCategory.setFinished(true);
                        break;
                    case TYPE_HEADIMAGE_CACHE:// 头像缓存图片
                        headImageCategory.setFinished(true);
                        if (headImageCategory.getTempList().size() > 0){
                            for (int i = 0; i < headImageCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(headImageCategory.getList(), headImageCategory.getTempList().get(i));
                            }
                            headImageCategory.getTempList().clear();
                        }
                        break;
                    case TYPE_FRIENDS_CACHE:// snstmp(好友朋友圈缓存图片)
                        friendsCategory.setFinished(true);
                        if (friendsCategory.getTempList().size() > 0) {
                            for (int i = 0; i < friendsCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(friendsCategory.getList(), friendsCategory.getTempList().get(i));
                            }
                            friendsCategory.getTempList().clear();
                        }
                        break;
                    case TYPE_THUMB:// thumb(聊天界面图片 个人信息界面图片 朋友圈图片)
                        thumbCategory.setFinished(true);
                        if (thumbCategory.getTempList().size() > 0) {
                            for (int i = 0; i < thumbCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(thumbCategory.getList(), thumbCategory.getTempList().get(i));
                            }
                            thumbCategory.getTempList().clear();
                        }
                        break;
                    case TYPE_VIDEO_CACHE:// 聊天发送视频缓存
                        videoCacheCategory.setFinished(true);
                        if (videoCacheCategory.getTempList().size() > 0) {
                            for (int i = 0; i < videoCacheCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(videoCacheCategory.getList(),
                                        videoCacheCategory.getTempList().get(i));
                            }
                            videoCacheCategory.getTempList().clear();
                        }
                        break;
                    case TYPE_CHAT_FILE:// 聊天语音 图片 视频文件
                        chatFileCategory.setFinished(true);
                        if (chatFileCategory.getTempList().size() > 0) {
                            for (int i = 0; i < chatFileCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(chatFileCategory.getList(),
                                        chatFileCategory.getTempList().get(i));
                            }
                            chatFileCategory.getTempList().clear();
                        }
                        break;
                    // The mine-file walk feeds two buckets, so this step finishes and merges both
                    // mine-file and mine-video.
                    case TYPE_MINE_FILE:// 收藏文件
                        mineFileCategory.setFinished(true);
                        mineVideoCategory.setFinished(true);
                        if (mineFileCategory.getTempList().size() > 0) {
                            for (int i = 0; i < mineFileCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(mineFileCategory.getList(), mineFileCategory.getTempList().get(i));
                            }
                            mineFileCategory.getTempList().clear();
                        }
                        if (mineVideoCategory.getTempList().size() > 0) {
                            for (int i = 0; i < mineVideoCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(mineVideoCategory.getList(), mineVideoCategory.getTempList().get(i));
                            }
                            mineVideoCategory.getTempList().clear();
                        }
                        break;
                    case TYPE_SHORT_VIDEO:// 视频小视频
                        shortVideoCategory.setFinished(true);
                        if (shortVideoCategory.getTempList().size() > 0) {
                            for (int i = 0; i < shortVideoCategory.getTempList().size(); i++) {
                                FileOperations.insertFileToList(shortVideoCategory.getList(), shortVideoCategory.getTempList().get(i));
                            }
                            shortVideoCategory.getTempList().clear();
                        }
                        break;
                }

                // Visible fragments get a final refresh for this type with flag true; the batch
                // refresh in addItemToCategory passes false and never reaches WxPicListFragment.
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i).isVisible()) {
                        if (fragmentList.get(i) instanceof WxCleanFragment) {
                            ((WxCleanFragment)fragmentList.get(i)).refreshChildFragment(tempInfos.get(0).getType(), true);
                        } else if (fragmentList.get(i) instanceof WxBottomTabFragment) {
                            ((WxBottomTabFragment)fragmentList.get(i)).refreshChildFragment(tempInfos.get(0).getType(), true);
                        } else if (fragmentList.get(i) instanceof WxPicListFragment) {
                            ((WxPicListFragment)fragmentList.get(i)).refreshAdapter(tempInfos.get(0).getType(), true);
                        }
                    }
                }

                // 扫描结束检测
                if (!isScanFinished && garbageCategory.isFinished()&& friendsCategory.isFinished() && headImageCategory.isFinished()) {
                    // Runs once, when garbage, friends and head-image are finished: face cache is
                    // forced finished and merged, the total is stored if the other group is ready,
                    // the done page is scheduled when nothing was counted and the entry page is
                    // not a bottom-tab source, and loading is hidden.
                    isScanFinished = true;
                    faceCacheCategory.setFinished(true);
                    if (faceCacheCategory.getTempList().size() > 0){
                        for (int i = 0; i < faceCacheCategory.getTempList().size(); i++) {
                            FileOperations.insertFileToList(faceCacheCategory.getList(), faceCacheCategory.getTempList().get(i));
                        }
                        faceCacheCategory.getTempList().clear();
                    }
                    if (isCleanReady) {
                        AppPreferences.getInstance().putLong("clean_wx_total_size",
                                totalSize
                                        + videoCacheCategory.getTotalSize()
                                        + mineFileCategory.getTotalSize()
                                        + thumbCategory.getTotalSize()
                                        + chatFileCategory.getTotalSize()
                                        + emojiCategory.getTotalSize()
                                        + shortVideoCategory.getTotalSize()
                        );
                    }
                    if (totalSize <= 0 && !"finishActivity".equals(fromPage) && !"norveTixFragment".equals(fromPage)) {
                        cleanHandler.sendEmptyMessageDelayed(doneState, 500);// 进入清理完成页面
                    }
                    if (sizeFragment != null) {
                        sizeFragment.hideLoadingState();
                    }
                }
                // Readiness needs these six buckets; emoji is finished by the face-cache step, and
                // mine-video is not part of the check. Message 1 then stores the total if the
                // first group also finished.
                if (!isCleanReady
                        && shortVideoCategory.isFinished()
                        && emojiCategory.isFinished()
                        && thumbCategory.isFinished()
                        && chatFileCategory.isFinished()
                        && videoCacheCategory.isFinished()
                        && mineFileCategory.isFinished()
                ) {
                    cleanHandler.sendEmptyMessage(startState);
                    isCleanReady = true;
                }
            }
        });
    }
    /**
     * Merges a bucket's temp list into its display list only after its type has finished; an
     * unfinished bucket is left alone so the scan can keep adding to it.
     */
    public void replayOneList(SectionState state){
        if (state.isFinished() ){
            for (int i = 0; i < state.getTempList().size(); i++) {
                FileOperations.insertFileToList(state.getList(), state.getTempList().get(i));
            }
            state.getTempList().clear();
        }
    }
    /**
     * Static forwarder into the CleanCompatFile tree walk.
     */
    private static void scanDirAndroid11(WxCleanActivity activity, CleanCompatFile file, int type) {
        activity.scanFileTreeAndroid11(file, type);
    }
    /**
     * Depth-first walk that stops as soon as isActive is false; a null listing ends this level
     * without error.
     */
    private void scanFileTreeAndroid11(CleanCompatFile paramFile, int type) {
        if ((paramFile == null) || (!this.isActive))
        {
            return;
        }
        CleanCompatFile[] arrayOfFile = paramFile.listFiles(FileSizeUtils.getContext());
        if (arrayOfFile == null){
            return;
        }
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
        {
            if (!this.isActive) {
                return;
            }
            CleanCompatFile file = arrayOfFile[j];
            // A null entry in the listing is simply passed over.
            if (file == null)
            {
            }
            else
            {
                if (file.isDirectory())
                {
                    try
                    {
                        // An empty or unreadable subdirectory is deleted through
                        // FileUtils.deleteAllForAndroid11 and skipped; if the check throws, the
                        // error is ignored and the walk goes into the directory anyway.
                        if ((file.listFiles(FileSizeUtils.getContext()) == null) || (file.listFiles(FileSizeUtils.getContext()).length == 0))
                        {
                            FileUtils.deleteAllForAndroid11(file.getAbsolutePath(),true);
                            continue;
                        }
                    }
                    catch (Exception localException) {}
                    scanFileTreeAndroid11(file, type);
                }
                else
                {
                    // Files named ".nomedia" and files under 5 bytes are never listed, deleted or
                    // counted.
                    if (!".nomedia".equals(file.getName())) {
                        if (file.length() >= 5L){
                            if (file != null && file.exists())
                            {
                                // Each listed file carries its type, the CleanCompatFile, the
                                // underlying File, its size and a day value from lastModified.
                                WxCleanItemInfo aCleanItemInfo = new WxCleanItemInfo();
                                aCleanItemInfo.setFileType(type);
                                aCleanItemInfo.setCompatFilefile(file);
                                aCleanItemInfo.setFile(file.getFile());
                                aCleanItemInfo.setDays(DataTimer.changeTimeToDay(aCleanItemInfo.getCompatFilefile().lastModified()));
                                aCleanItemInfo.setFileSize(file.length());
                                switch (type) {
                                    // Garbage files add to totalSize, are preselected if the
                                    // bucket is checked, and get the day value for timestamp 0 in
                                    // place of their real age; one message 3 is sent per file.
                                    case WxCleanActivity.TYPE_GARBAGE:// 垃圾文件

                                        totalSize += aCleanItemInfo.getFileSize();
                                        garbageCategory.setTotalSize(garbageCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        garbageCategory.setTotalNum(garbageCategory.getTotalNum() + 1);
                                        if (garbageCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            garbageCategory.setSelectSize(garbageCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            garbageCategory.setSelectNum(garbageCategory.getSelectNum() + 1);
                                        }
                                        aCleanItemInfo.setDays(DataTimer.changeTimeToDay(0));
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(garbageCategory, aCleanItemInfo);
                                        break;
                                    // A file whose path ends in "_cover", or whose path plus
                                    // "_cover" exists, goes to emoji without counting in
                                    // totalSize. Other files go to face cache until that bucket is
                                    // finished and to emoji after; from bottom-tab sources they
                                    // are not listed at all.
                                    case WxCleanActivity.TYPE_FACE_CACHE:// 面对面图片
                                        if(file.getAbsolutePath().endsWith("_cover") || new CleanCompatFile(file.getAbsolutePath()+"_cover", FileSizeUtils.getContext()).exists()){
                                            emojiCategory.setTotalSize(emojiCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            emojiCategory.setTotalNum(emojiCategory.getTotalNum() + 1);
                                            addItemToCategory(emojiCategory, aCleanItemInfo);
                                        }else{
                                            if (!"finishActivity".equals(fromPage) && !"norveTixFragment".equals(fromPage)) {
                                                if (!faceCacheCategory.isFinished()) {
                                                    totalSize += aCleanItemInfo.getFileSize();

                                                    faceCacheCategory.setTotalNum(faceCacheCategory.getTotalNum() + 1);
                                                    faceCacheCategory.setTotalSize(faceCacheCategory.getTotalSize() + aCleanItemInfo.getFileSize());

                                                    if (faceCacheCategory.isChecked()) {
                                                        aCleanItemInfo.setChecked(true);
                                                        faceCacheCategory.setSelectNum(faceCacheCategory.getSelectNum() + 1);
                                                        faceCacheCategory.setSelectSize(faceCacheCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                                    }
                                                    cleanHandler.sendEmptyMessage(pendingState);
                                                    addItemToCategory(faceCacheCategory, aCleanItemInfo);
                                                } else {
                                                    // emoji文件
                                                    emojiCategory.setTotalNum(emojiCategory.getTotalNum() + 1);
                                                    emojiCategory.setTotalSize(emojiCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                                    addItemToCategory(emojiCategory, aCleanItemInfo);
                                                }
                                            }
                                        }

                                        break;
                                    // Head-image files are listed with no name filtering, and
                                    // every one adds to totalSize.
                                    case WxCleanActivity.TYPE_HEADIMAGE_CACHE:// 头像缓存图片
                                        totalSize += aCleanItemInfo.getFileSize();

                                        headImageCategory.setTotalSize(headImageCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        headImageCategory.setTotalNum(headImageCategory.getTotalNum() + 1);

                                        if (headImageCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            headImageCategory.setSelectSize(headImageCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            headImageCategory.setSelectNum(headImageCategory.getSelectNum() + 1);
                                        }
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(headImageCategory, aCleanItemInfo);
                                        break;
                                    // The break statements inside these if blocks leave the
                                    // switch, which is how a file is skipped. Names starting
                                    // "snstblur_src_" are deleted when AppConfig2.featureFlagB is
                                    // false and are never listed.
                                    case WxCleanActivity.TYPE_FRIENDS_CACHE:// snstmp(好友朋友圈缓存图片)
                                        if (file != null && file.getName() != null) {
                                            if (file.getName().startsWith("snstblur_src_")) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                                break;
                                            }
                                            // replace swaps every match in the whole path:
                                            // ".../snst_123" is skipped if ".../snsu_123" or
                                            // ".../snsb_123" exists. An "snsu_" file is skipped if
                                            // its "snsb_" twin exists.
                                            if (file.getName().startsWith("snst_")) {
                                                CleanCompatFile file2 = new CleanCompatFile(file.getAbsolutePath().replace("snst_", "snsu_"), FileSizeUtils.getContext());
                                                CleanCompatFile file3 = new CleanCompatFile(file.getAbsolutePath().replace("snst_", "snsb_"), FileSizeUtils.getContext());
                                                if (file2.exists() || file3.exists()) {
                                                    break;
                                                } else {

                                                }
                                            } else if (file.getName().startsWith("snsu_")) {
                                                CleanCompatFile file3 = new CleanCompatFile(file.getAbsolutePath().replace("snsu_", "snsb_"), FileSizeUtils.getContext());
                                                if (file3.exists()) {
                                                    break;
                                                } else {
                                                }
                                            }
                                        }
                                        // A friends file that passes the name checks counts in
                                        // totalSize and is preselected when the bucket is checked.
                                        totalSize += aCleanItemInfo.getFileSize();

                                        friendsCategory.setTotalSize(friendsCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        friendsCategory.setTotalNum(friendsCategory.getTotalNum() + 1);

                                        if (friendsCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            friendsCategory.setSelectSize(friendsCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            friendsCategory.setSelectNum(friendsCategory.getSelectNum() + 1);
                                        }
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(friendsCategory, aCleanItemInfo);
                                        break;
                                    // Thumb files never count in totalSize and are never
                                    // preselected; names ending ".jpg_hevc" are deleted when
                                    // AppConfig2.featureFlagB is false and are never listed.
                                    case WxCleanActivity.TYPE_THUMB:// thumb(聊天界面图片 个人信息界面图片 朋友圈图片)
                                        if (file != null && file.getName() != null) {
                                            if (file.getName().endsWith(".jpg_hevc")) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                                break;
                                            } else if (file.getName().startsWith("th_")) {
                                                // For a name ending "hd", the last two characters
                                                // and every "th_" are cut: ".../th_abchd" is skipped
                                                // if ".../abc", ".../abc.jpg" or ".../abc.png"
                                                // exists.
                                                if (file.getName().endsWith("hd")) {

                                                    CleanCompatFile thumb = new CleanCompatFile(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", ""), FileSizeUtils.getContext());
                                                    CleanCompatFile thumb2 = new CleanCompatFile(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", "") + ".jpg", FileSizeUtils.getContext());
                                                    CleanCompatFile thumb3 = new CleanCompatFile(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", "") + ".png", FileSizeUtils.getContext());
                                                    if (thumb.exists() || thumb2.exists() || thumb3.exists()) {
                                                        break;
                                                    }

                                                } else {
                                                    // For other "th_" names the checks are ".../abc",
                                                    // ".../th_abchd", ".../th_abc.jpg" and
                                                    // ".../th_abc.png"; the replace calls on the ".jpg"
                                                    // and ".png" literals leave those strings as they
                                                    // are.
                                                    CleanCompatFile thumb = new CleanCompatFile(file.getAbsolutePath().replace("th_", ""), FileSizeUtils.getContext());
                                                    CleanCompatFile thumb2 = new CleanCompatFile(file.getAbsolutePath() + "hd", FileSizeUtils.getContext());
                                                    CleanCompatFile thumb3 = new CleanCompatFile(file.getAbsolutePath() + ".jpg".replace("th_", ""), FileSizeUtils.getContext());
                                                    CleanCompatFile thumb4 = new CleanCompatFile(file.getAbsolutePath() + ".png".replace("th_", ""), FileSizeUtils.getContext());
                                                    if (thumb.exists() || thumb2.exists() || thumb3.exists() || thumb4.exists()) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        thumbCategory.setTotalSize(thumbCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        thumbCategory.setTotalNum(thumbCategory.getTotalNum() + 1);
                                        addItemToCategory(thumbCategory, aCleanItemInfo);
                                        break;
                                    // Paths containing "download/appbrand" are skipped. A ".jpg"
                                    // file is never listed: it is deleted when no ".mp4" exists at
                                    // the same path and AppConfig2.featureFlagB is false.
                                    case WxCleanActivity.TYPE_VIDEO_CACHE:// 聊天发送视频缓存
                                        if (file.getAbsolutePath().contains("download/appbrand")) {
                                            break;
                                        } else if (file.getName().endsWith(".jpg")) {
                                            CleanCompatFile video = new CleanCompatFile(file.getAbsolutePath().replace(".jpg", ".mp4"), FileSizeUtils.getContext());
                                            if (!video.exists()) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                            }
                                            break;
                                        }
                                        videoCacheCategory.setTotalSize(videoCacheCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        videoCacheCategory.setTotalNum(videoCacheCategory.getTotalNum() + 1);
                                        addItemToCategory(videoCacheCategory, aCleanItemInfo);
                                        break;
                                    // Chat files are listed with no filtering and are not counted
                                    // in totalSize.
                                    case WxCleanActivity.TYPE_CHAT_FILE:// 聊天语音 图片 视频文件
                                        chatFileCategory.setTotalSize(chatFileCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        chatFileCategory.setTotalNum(chatFileCategory.getTotalNum() + 1);
                                        addItemToCategory(chatFileCategory, aCleanItemInfo);
                                        break;
                                    // ".mp4" files go to mine-video and all others to mine-file;
                                    // each is also added to that bucket's mine list, which is kept
                                    // apart from the temp list flushing.
                                    case WxCleanActivity.TYPE_MINE_FILE:// 收藏文件

                                        if (file.getName().endsWith(".mp4")) {
                                            mineVideoCategory.setTotalSize(mineVideoCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            mineVideoCategory.setTotalNum(mineVideoCategory.getTotalNum() + 1);
                                            mineVideoCategory.getMineList().add(aCleanItemInfo);
                                            addItemToCategory(mineVideoCategory, aCleanItemInfo);
                                        } else {
                                            mineFileCategory.setTotalSize(mineFileCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            mineFileCategory.setTotalNum(mineFileCategory.getTotalNum() + 1);
                                            mineFileCategory.getMineList().add(aCleanItemInfo);
                                            addItemToCategory(mineFileCategory, aCleanItemInfo);
                                        }

                                        break;
                                    // Short videos are listed with no filtering and are not
                                    // counted in totalSize.
                                    case WxCleanActivity.TYPE_SHORT_VIDEO:// 视频小视频
                                        shortVideoCategory.setTotalSize(shortVideoCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        shortVideoCategory.setTotalNum(shortVideoCategory.getTotalNum() + 1);
                                        addItemToCategory(shortVideoCategory, aCleanItemInfo);
                                        break;

                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Static forwarder into the java.io.File tree walk.
     */
    private static void scanDirLegacy(WxCleanActivity activity, File file, int type) {
        activity.scanFileTreeLegacy(file, type);
    }

    /**
     * Applies the same routing rules as scanFileTreeAndroid11 through java.io.File; only the File
     * is stored on each item, with no CleanCompatFile.
     */
    private void scanFileTreeLegacy(File paramFile, int type) {
        if ((paramFile == null) || (!this.isActive))
        {
            return;
        }
        File[] arrayOfFile = paramFile.listFiles();
        if (arrayOfFile == null){
            return;
        }
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
        {
            if (!this.isActive) {
                return;
            }
            File file = arrayOfFile[j];
            if (file == null)
            {
            }
            else
            {
            if (file.isDirectory())
            {
                try
                {
                    // Empty or unreadable subdirectories are deleted with
                    // FileUtils.deleteFileAndFolder and skipped; an exception in the check is
                    // ignored and the directory is walked anyway.
                    if ((file.listFiles() == null) || (file.listFiles().length == 0))
                    {
                        FileUtils.deleteFileAndFolder(file);
                        continue;
                    }
                }
                catch (Exception localException) {}
                scanFileTreeLegacy(file, type);
            }
            else
                {
                    // The ".nomedia" and 5-byte limits match the other walk, so both paths list
                    // the same kinds of files.
                    if (!".nomedia".equals(file.getName())) {
                       if (file.length() >= 5L){
                           if (file != null && file.exists())
                           {
                               WxCleanItemInfo aCleanItemInfo = new WxCleanItemInfo();
                               aCleanItemInfo.setFileType(type);
                               aCleanItemInfo.setFile(file);
                               aCleanItemInfo.setDays(DataTimer.changeTimeToDay(aCleanItemInfo.getFile().lastModified()));
                               aCleanItemInfo.setFileSize(file.length());
                                switch (type) {
                                    case WxCleanActivity.TYPE_GARBAGE:// 垃圾文件
                                        totalSize += aCleanItemInfo.getFileSize();
                                        garbageCategory.setTotalSize(garbageCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        garbageCategory.setTotalNum(garbageCategory.getTotalNum() + 1);
                                        if (garbageCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            garbageCategory.setSelectSize(garbageCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            garbageCategory.setSelectNum(garbageCategory.getSelectNum() + 1);
                                        }
                                        // As in the other walk, garbage items get the day value
                                        // for timestamp 0 no matter when they were last modified.
                                        aCleanItemInfo.setDays(DataTimer.changeTimeToDay(0));
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(garbageCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_FACE_CACHE:// 面对面图片
                                        // Sibling check for "_cover" uses a plain File here; both
                                        // the cover and its base file end up in emoji.
                                        if(file.getAbsolutePath().endsWith("_cover") || new File(file.getAbsolutePath()+"_cover").exists()){
                                            emojiCategory.setTotalSize(emojiCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            emojiCategory.setTotalNum(emojiCategory.getTotalNum() + 1);
                                            addItemToCategory(emojiCategory, aCleanItemInfo);
                                        }else{
                                            if (!"finishActivity".equals(fromPage) && !"norveTixFragment".equals(fromPage)) {
                                                if (!faceCacheCategory.isFinished()) {
                                                    totalSize += aCleanItemInfo.getFileSize();

                                                    faceCacheCategory.setTotalNum(faceCacheCategory.getTotalNum() + 1);
                                                    faceCacheCategory.setTotalSize(faceCacheCategory.getTotalSize() + aCleanItemInfo.getFileSize());

                                                    if (faceCacheCategory.isChecked()) {
                                                        aCleanItemInfo.setChecked(true);
                                                        faceCacheCategory.setSelectNum(faceCacheCategory.getSelectNum() + 1);
                                                        faceCacheCategory.setSelectSize(faceCacheCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                                    }
                                                    cleanHandler.sendEmptyMessage(pendingState);
                                                    addItemToCategory(faceCacheCategory, aCleanItemInfo);
                                                } else {
                                                    // emoji文件
                                                    emojiCategory.setTotalNum(emojiCategory.getTotalNum() + 1);
                                                    emojiCategory.setTotalSize(emojiCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                                    addItemToCategory(emojiCategory, aCleanItemInfo);
                                                }
                                            }
                                        }

                                        break;
                                    case WxCleanActivity.TYPE_HEADIMAGE_CACHE:// 头像缓存图片
                                        totalSize += aCleanItemInfo.getFileSize();

                                        headImageCategory.setTotalSize(headImageCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        headImageCategory.setTotalNum(headImageCategory.getTotalNum() + 1);

                                        if (headImageCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            headImageCategory.setSelectSize(headImageCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            headImageCategory.setSelectNum(headImageCategory.getSelectNum() + 1);
                                        }
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(headImageCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_FRIENDS_CACHE:// snstmp(好友朋友圈缓存图片)
                                        if (file != null && file.getName() != null) {
                                            // Name rules for "snstblur_src_", "snst_" and "snsu_"
                                            // match the CleanCompatFile walk, using File for the
                                            // sibling checks.
                                            if (file.getName().startsWith("snstblur_src_")) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                                break;
                                            }
                                            if (file.getName().startsWith("snst_")) {
                                                File file2 = new File(file.getAbsolutePath().replace("snst_", "snsu_"));
                                                File file3 = new File(file.getAbsolutePath().replace("snst_", "snsb_"));
                                                if (file2.exists() || file3.exists()) {
                                                    break;
                                                } else {

                                                }
                                            } else if (file.getName().startsWith("snsu_")) {
                                                File file3 = new File(file.getAbsolutePath().replace("snsu_", "snsb_"));
                                                if (file3.exists()) {
                                                    break;
                                                } else {
                                                }
                                            }
                                        }
                                        totalSize += aCleanItemInfo.getFileSize();

                                        friendsCategory.setTotalSize(friendsCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        friendsCategory.setTotalNum(friendsCategory.getTotalNum() + 1);

                                        if (friendsCategory.isChecked()) {
                                            aCleanItemInfo.setChecked(true);
                                            friendsCategory.setSelectSize(friendsCategory.getSelectSize() + aCleanItemInfo.getFileSize());
                                            friendsCategory.setSelectNum(friendsCategory.getSelectNum() + 1);
                                        }
                                        cleanHandler.sendEmptyMessage(pendingState);
                                        addItemToCategory(friendsCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_THUMB:// thumb(聊天界面图片 个人信息界面图片 朋友圈图片)
                                        if (file != null && file.getName() != null) {
                                            // Thumb name rules match the other walk, with File for
                                            // the existence checks.
                                            if (file.getName().endsWith(".jpg_hevc")) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                                break;
                                            } else if (file.getName().startsWith("th_")) {
                                                if (file.getName().endsWith("hd")) {

                                                    File thumb = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", ""));
                                                    File thumb2 = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", "") + ".jpg");
                                                    File thumb3 = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 2).replace("th_", "") + ".png");
                                                    if (thumb.exists() || thumb2.exists() || thumb3.exists()) {
                                                        break;
                                                    }

                                                } else {
                                                    File thumb = new File(file.getAbsolutePath().replace("th_", ""));
                                                    File thumb2 = new File(file.getAbsolutePath() + "hd");
                                                    File thumb3 = new File(file.getAbsolutePath() + ".jpg".replace("th_", ""));
                                                    File thumb4 = new File(file.getAbsolutePath() + ".png".replace("th_", ""));
                                                    if (thumb.exists() || thumb2.exists() || thumb3.exists() || thumb4.exists()) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        thumbCategory.setTotalSize(thumbCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        thumbCategory.setTotalNum(thumbCategory.getTotalNum() + 1);
                                        addItemToCategory(thumbCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_VIDEO_CACHE:// 聊天发送视频缓存
                                        // Video-cache rules match the other walk: appbrand paths
                                        // are skipped, and ".jpg" files are deleted or left but
                                        // never listed.
                                        if (file.getAbsolutePath().contains("download/appbrand")) {
                                            break;
                                        } else if (file.getName().endsWith(".jpg")) {
                                            File video = new File(file.getAbsolutePath().replace(".jpg", ".mp4"));
                                            if (!video.exists()) {
                                                if (!AppConfig2.featureFlagB) {
                                                    file.delete();
                                                }
                                            }
                                            break;
                                        }
                                        videoCacheCategory.setTotalSize(videoCacheCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        videoCacheCategory.setTotalNum(videoCacheCategory.getTotalNum() + 1);
                                        addItemToCategory(videoCacheCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_CHAT_FILE:// 聊天语音 图片 视频文件
                                        chatFileCategory.setTotalSize(chatFileCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        chatFileCategory.setTotalNum(chatFileCategory.getTotalNum() + 1);
                                        addItemToCategory(chatFileCategory, aCleanItemInfo);
                                        break;
                                    case WxCleanActivity.TYPE_MINE_FILE:// 收藏文件

                                        // The ".mp4" split into mine-video or mine-file matches
                                        // the other walk.
                                        if (file.getName().endsWith(".mp4")) {
                                            mineVideoCategory.setTotalSize(mineVideoCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            mineVideoCategory.setTotalNum(mineVideoCategory.getTotalNum() + 1);
                                            mineVideoCategory.getMineList().add(aCleanItemInfo);
                                            addItemToCategory(mineVideoCategory, aCleanItemInfo);
                                        } else {
                                            mineFileCategory.setTotalSize(mineFileCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                            mineFileCategory.setTotalNum(mineFileCategory.getTotalNum() + 1);
                                            mineFileCategory.getMineList().add(aCleanItemInfo);
                                            addItemToCategory(mineFileCategory, aCleanItemInfo);
                                        }

                                        break;
                                    case WxCleanActivity.TYPE_SHORT_VIDEO:// 视频小视频
                                        shortVideoCategory.setTotalSize(shortVideoCategory.getTotalSize() + aCleanItemInfo.getFileSize());
                                        shortVideoCategory.setTotalNum(shortVideoCategory.getTotalNum() + 1);
                                        addItemToCategory(shortVideoCategory, aCleanItemInfo);
                                        break;

                                }
                            }
                       }
                    }
            }
            }
        }
    }

    /**
     * Runs on the scanning thread. Once the temp list holds more than batchSize items, which is
     * 201 at the default of 200, it sleeps 10 ms, merges every item into the display list, clears
     * the temp list and refreshes visible WxCleanFragment or WxBottomTabFragment with flag false.
     */
    private void addItemToCategory(SectionState section, WxCleanItemInfo child) {
        section.getTempList().add(child);
        if (section.getTempList().size() > batchSize) {// 每200个文件更新一次list
            SystemClock.sleep(10);// 线程睡眠
            for (int i = 0; i < section.getTempList().size(); i++) {
                FileOperations.insertFileToList(section.getList(), section.getTempList().get(i));
            }
            section.getTempList().clear();

            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i).isVisible()) {
                    if (fragmentList.get(i) instanceof WxCleanFragment) {
                        ((WxCleanFragment) fragmentList.get(i)).refreshChildFragment(child.getFileType(), false);
                    } else if (fragmentList.get(i) instanceof WxBottomTabFragment) {
                        ((WxBottomTabFragment) fragmentList.get(i)).refreshChildFragment(child.getFileType(), false);
                    }
                }
            }
        }
    }

    /**
     * 去除组中被勾选的选项
     */
    private void removeCheckedGroups(SectionState section) {
        // For each WxGarbageItem group with at least one checked file, removeGroupAt strips those
        // files; if the group is then empty it is removed and i steps back. Null entries and rows
        // that are not groups are skipped at this level.
        if (section == null || section.getList() == null) {
            return;
        }
        for (int i = 0; i < section.getList().size(); i++) {
            if (section.getList().get(i) == null) {
                continue;
            }
            if (section.getList().get(i) instanceof WxGarbageItem) {
                WxGarbageItem gi = (WxGarbageItem)section.getList().get(i);
                boolean isChecked = false;
                for (WxManagerItemInfo bItem : gi.getSubItems()) {
                    for (WxCleanItemInfo cItem : bItem.getFourItem()) {
                        if (cItem.isChecked()) {
                            isChecked = true;
                            break;
                        }
                    }
                }
                if (isChecked) {
                    removeGroupAt(section, i);
                    if (gi.getSubItems() == null || gi.getSubItems().size() == 0) {
                        section.getList().remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Resets the section's selected count and size to zero first, since every checked file in the
     * group is about to be removed. Each removed file is subtracted from the section totals only,
     * not from the activity's totalSize, and is added to deletedFiles.
     */
    private void removeGroupAt(SectionState section, int groupPosition) {
        section.setSelectNum(0);// 重置选中数量选中大小
        section.setSelectSize(0);
        if (section.getList().get(groupPosition) instanceof WxGarbageItem) {
            WxGarbageItem aItem = (WxGarbageItem)section.getList().get(groupPosition);
            aItem.setTotalNum(0);
            aItem.setChecked(false);
            for (int j = 0; j < aItem.getSubItems().size(); j++) {
                if (aItem.getSubItems().get(j).getFourItem() != null) {
                    for (int m = 0; m < aItem.getSubItems().get(j).getFourItem().size(); m++) {
                        if (aItem.getSubItems().get(j).getFourItem().get(m).isChecked()) {
                            section.setTotalSize(section.getTotalSize()
                                    - aItem.getSubItems().get(j).getFourItem().get(m).getFileSize());
                            section.setTotalNum(section.getTotalNum() - 1);
                            deletedFiles.add(aItem.getSubItems().get(j).getFourItem().get(m));
                            aItem.getSubItems().get(j).getFourItem().remove(m);
                            m--;
                        }
                    }
                    // A sub-item left with no files is removed, and j steps back so the next
                    // sub-item is not skipped.
                    if (aItem.getSubItems().get(j).getFourItem().size() == 0) {
                        aItem.getSubItems().remove(j);
                        j--;
                    }
                }
            }
            // 移除该组后面直到下一组之间的条目
            while (++groupPosition < section.getList().size()
                    && !(section.getList().get(groupPosition) instanceof WxGarbageItem)) {
                section.getList().remove(groupPosition);
                groupPosition--;
            }
            // If nothing is left in the group, the group row stays with no subitems, and
            // removeCheckedGroups then deletes it.
            if (aItem.getSubItems().size() == 0) {
                return;
            }
            // Leftover unchecked files are pulled out of their sub-items and put back with
            // FileOperations.insertFileToList, so the rows removed above are rebuilt from the
            // remaining files.
            List<WxCleanItemInfo> balanceList = new ArrayList<>();
            while (aItem.getSubItems().size() > 0) {
                if (aItem.getSubItems().get(0).getFourItem() != null) {
                    while (aItem.getSubItems().get(0).getFourItem().size() > 0) {
                        balanceList.add(aItem.getSubItems().get(0).getFourItem().get(0));
                        aItem.getSubItems().get(0).getFourItem().remove(0);
                    }
                }
                aItem.getSubItems().remove(0);
            }
            for (WxCleanItemInfo aChild : balanceList) {
                FileOperations.insertFileToList(section.getList(), aChild);
            }
            balanceList.clear();
        }
    }

    /**
     * Maps a type constant to its bucket. TYPE_GARBAGE has no case, so 1 returns null like any
     * unknown value; callers must handle null.
     */
    public SectionState getChirdFragmentList(int childFragment){
        SectionState section;
        switch (childFragment) {
            case WxCleanActivity.TYPE_FACE_CACHE:// 面对面图片
                section = faceCacheCategory;
                break;
            case WxCleanActivity.TYPE_HEADIMAGE_CACHE:// 头像缓存图片
                section = headImageCategory;
                break;
            case WxCleanActivity.TYPE_FRIENDS_CACHE:// snstmp(好友朋友圈缓存图片)
                section = friendsCategory;
                break;
            case WxCleanActivity.TYPE_THUMB:// thumb(聊天界面图片 个人信息界面图片 朋友圈图片)
                section = thumbCategory;
                break;
            case WxCleanActivity.TYPE_VIDEO_CACHE:// 聊天发送视频缓存
                section = videoCacheCategory;
                break;
            case WxCleanActivity.TYPE_EMOJI://emoji表情
                section = emojiCategory;
                break;
            case WxCleanActivity.TYPE_MINE_FILE:// 收藏文件
                section = mineFileCategory;
                break;
            case WxCleanActivity.TYPE_CHAT_FILE:// 聊天语音 图片 视频文件
                section = chatFileCategory;
                break;
            case WxCleanActivity.TYPE_SHORT_VIDEO:// 视频小视频
                section = shortVideoCategory;
                break;
            case WxCleanActivity.TYPE_MINE_VIDEO:// 收藏视频
                section = mineVideoCategory;
                break;
            default:
                section = null;
                break;
        }
        return section;
    }
    /**
     * Clearing isActive makes running walks and the grouping loop stop at their next check. The
     * stored total is reset only when totalSize is exactly 0.
     */
    @Override
    public void finish() {
        isActive = false;
        if (totalSize == 0) {// 如果扫描结果为0,清除上次扫描结果
            AppPreferences.getInstance().putLong("clean_wx_total_size", 0);
        }
        super.finish();
    }

    /**
     * With more than one fragment stacked, back closes the top one. Otherwise a popup from
     * FileSizeUtils.showPopupWindow can take the key, and a shortcut launch opens
     * MainManagerActivity with no animation; false lets the default back handling run.
     */
    public boolean goBack() {
        if (fragmentList.size() > 1){
            Fragment fragment = fragmentList.get(fragmentList.size() - 1);
            closeFragment(fragment);
            return  true;
        }
        else {if (FileSizeUtils.showPopupWindow(this, 2)) {
                return true;
            }
        }
        if ("clean_comefrom_desk_wxclean_shortcust".equals(fromPage)) {
            Intent intent5 = new Intent(WxCleanActivity.this, MainManagerActivity.class);
            startActivity(intent5);
            overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("clean_comefrom_desk_wxclean_shortcust".equals(fromPage)){
        }
    }

    /**
     * The base method writes into a new empty Bundle, so whatever it saves, fragment state
     * included, never reaches outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; back is taken only when goBack reports it handled the press.
        if (4 == keyCode && goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {

    }

    /**
     * Removes checked entries from the garbage, friends, face-cache and head-image buckets before
     * the task starts, since that step fills deletedFiles; the task then deletes each non-null
     * entry with FileOperations.deleteFileWithTemp using AppConfig2.featureFlagB, and empties the
     * list.
     */
    public void onekeyCleanDelete() {

        removeCheckedGroups(garbageCategory);
        removeCheckedGroups(friendsCategory);
        removeCheckedGroups(faceCacheCategory);
        removeCheckedGroups(headImageCategory);
        TaskExecutor.executeNormalTask("-WxManagerClearNewActivity5-onekeyCleanDelete-212--", new Runnable() {
            @Override
            public void run() {
                if (deletedFiles.size() > 0) {
                    for (int i = 0; i < deletedFiles.size(); i++) {
                        if (deletedFiles.get(i) != null) {
                            FileOperations.deleteFileWithTemp(deletedFiles.get(i), AppConfig2.featureFlagB);
                        }
                    }
                }
                deletedFiles.clear();
            }
        });
    }
}
