/*
 * Runs the junk-file scan screen. It starts a GarbageScanner, reuses a result saved less than
 * three minutes ago, or reloads right after a recent clean, then sorts the results into ad, APK,
 * cache and leftover-data groups that GarbageCleanAdapter shows. Scanner callbacks and
 * TaskExecutor tasks do not touch views; they post numbered messages to ScanMessageHandler, whose
 * dispatchMessage updates views on the thread that built the handler. Byte totals live in the
 * static fields scanTotalSize and selectedCleanSize, which background code adds to and the message
 * cases read. The usual order is startScanTask, scanOver, loadGarbageGroups, MSG_REFRESH_SIZE,
 * playScanEndAnimation, then startClean, which queues deletion of the checked items through
 * oneKeyCleanAll and opens a finish screen.
 */
package com.valtevex.aimanager.assist.clear;


import app.device.utils.rx.RxManager;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import app.device.utils.DataTimer;
import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import app.module.base.device.utils.tools.dbVersion.AppManager;
import app.base.ui.BaseImmersionFragment;
import app.device.utils.rx.RxManager;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.ScanTaskHelper;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.FileSizeFormatter;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.CleanTypeCache;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.AppPreferences;
import app.tools.clean.garbage.scan.core.GarbageScanner;
import app.garbage.scan.DocumentFileDeleter;
import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import app.garbage.scan.CacheCleaner;
import app.saf.files.SafHelper2;
import com.toolkit.core.common.model.CleanRecord;
import app.toolkit.AuthStatus;
import core.startup.TaskQueue;
import com.toolkit.core.startup.task.AppGarbageInfoTask;
import app.clean.db.CleanFileDb;
import app.clear.finish.FinishActivityLauncher;
import app.notification.NotificationHelper;
import app.core.TaskExecutor;
import app.fragment.FragmentHost;
import app.files.util.CollectionUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.adapter.GarbageCleanAdapter;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.GarbageCategoryItem;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.assist.customview.SafeLinearLayoutManager;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Takes selection changes from GarbageCleanAdapter and progress from the GarbageQueryEngine scan.
 * The ScanListener callbacks below only change fields, post messages or queue tasks, and leave
 * view work to the handler.
 */
public class ScanGarbageDetailFragment extends BaseImmersionFragment implements GarbageCleanAdapter.GarbageSizeListener, GarbageQueryEngine.ScanListener {

    @BindView(R.id.tv_empty_text)
    public TextView mTvEmptyText;
    @BindView(R.id.iv_big_empty)
    public ImageView mIvBigEmpty;

    @BindView(R.id.clean_detail_constraint)
    public ConstraintLayout mConstraintLayout;
    @BindView(R.id.rv_wx)
    public RecyclerView mRvWx;

    /**
     * Together with mTvScangarbageSize, shows the two parts that formatFileSizeArray returns: the
     * number at index 0 and the unit at index 1.
     */
    @BindView(R.id.tv_scangarbage_number)
    public TextView mTvScangarbageNumber;
    @BindView(R.id.tv_scangarbage_size)
    public TextView mTvScangarbageSize;
    @BindView(R.id.tv_scangarbage_finish_size)
    public TextView mTvScangarbageFinishSize;
    @BindView(R.id.shimmer_view_container)
    public ShimmerLayout mShimmerView;

    @BindView(R.id.clean_detail_progress)
    public ImageView mIvCircleScanProgress;

    @BindView(R.id.back_rl)
    public RelativeLayout mBackRl;
    @BindView(R.id.back_tv_2)
    public TextView mBackTv;
    @BindView(R.id.clean_detail_path)
    public TextView mTvScanPath;

    @BindView(R.id.layout_garbage_clean)
    public View mLayoutGarbageClean;
    @BindView(R.id.clean_detail_top_layout)
    public View mTopLayout;

    /**
     * The label text is also read back by startClean. The visibility of mTvGarbageCleanSize tells
     * startClean whether anything is selected.
     */
    @BindView(R.id.tv_garbage_clean)
    public TextView mTvGarbageClean;
    @BindView(R.id.tv_garbage_clean_size)
    public TextView mTvGarbageCleanSize;

    /**
     * Shows each scanned path while the scan runs, and the scan duration once MSG_SCAN_DONE is
     * handled.
     */
    @BindView(R.id.scan_time_text)
    public TextView scan_time_text;

    private AnimatorSet finishAnimatorSet;
    @BindView(R.id.setting_android11data)
    public RelativeLayout setting_android11data;

    @BindView(R.id.setting_android11data_icon)
    public ImageView setting_android11data_icon;
    @BindView(R.id.setting_android11data_status)
    public ImageView setting_android11data_status;

    /**
     * Read from the activity intent in onViewCreated. It is forwarded unchanged under
     * "key_finish_transformation" to every finish screen this fragment opens, and it may be null.
     */
    private ArrayList<String> finishTransformList;
    private GarbageCleanAdapter garbageAdapter;
    /**
     * The top-level rows handed to the adapter. Groups that end up with no sub-items are removed
     * in loadGarbageGroups. oneKeyCleanAll walks this list on a background task, which is why
     * isClearing keeps it from being cleared meanwhile.
     */
    private final ArrayList<MultiItemEntity> garbageGroups = new ArrayList<>();
    /**
     * The non-empty groups of the last grouping or refresh. They are persisted under
     * "garbage_clean_large_list" so initView can restore them within three minutes.
     */
    private final ArrayList<GarbageCategoryItem> expandableGroups = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. It is true from the scan task's start until
     * loadGarbageGroups finishes. While true it blocks startClean, the Android 11 toggle and a
     * second startScanTask.
     */
    public static boolean isScanning;
    private GarbageScanner scanner;
    private static long lastScanFinishTime;
    /**
     * Static total in bytes of all groups. Scanner callbacks, refreshCleanSizes and initView write
     * it, and releaseSourceData zeroes it. A value of 0 sends playScanEndAnimation and click() to
     * the finish screen.
     */
    public static long scanTotalSize;
    /**
     * Static total in bytes of the checked items. It is rebuilt by loadGarbageGroups and
     * refreshCleanSizes, raised by increaseSelectSize, and sent as "size" by startFinishActivity2.
     */
    public static long selectedCleanSize;
    private String scanPath = "";

    /**
     * Set by updateTopBackground and passed as "isWarning" to CleanAnimationActivity.
     */
    private boolean isLargeGarbage;
    private FinishActivityLauncher scanPresenter;


    /**
     * These are CopyOnWriteArrayList so that a clear or addAll on one task cannot throw
     * ConcurrentModificationException during iteration on another. loadGarbageGroups fills them
     * from the scanner's lists and empties the ones it consumes.
     */
    private List<OneLevelGarbageInfo> pendingCacheInfos = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> pendingApkInfos = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> pendingRemainInfos = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> pendingOtherInfos = new CopyOnWriteArrayList<>();

    private AnimatorSet scanAnimatorSet;
    private boolean isFromNotification;
    private boolean fromWidget;
    private boolean isEmptyState = false;
    /**
     * Stays false until the result is shown. isKeyBack returns it for the back key.
     */
    private boolean isBackEnabled;
    /**
     * Guards garbageGroups from being cleared by onDestroyView, clearGarbageCache and
     * releaseSourceData once startClean has begun deleting.
     */
    private boolean isClearing = false;
    private ArrayList<Animator> animatorList;
    private boolean isDialogShown;
    /**
     * Divisor for the percent in runScanProgress until the scanner reports its own count through
     * totalScanNum.
     */
    public int totalScanCount = 100;
    /**
     * Atomic because currentNumber increments it from the scan side while runScanProgress reads it
     * on another task.
     */
    public AtomicInteger scannedCount = new AtomicInteger();

    /**
     * The size in bytes already reported in progress messages. runScanProgress moves it toward
     * selectedCleanSize step by step.
     */
    private long lastProgress;
    private View emptyView;
    /**
     * Set to null by releaseSourceData. Background loops and sendProgressMessage treat a null
     * value as the signal to stop.
     */
    private ScanMessageHandler scanHandler;
    private boolean isReleased;//回收资源的标志，防止多次回收

    /**
     * Message codes that dispatchMessage switches on. Senders and receiver must agree on these
     * values.
     */
    private static final int MSG_SCAN_PATH = 0;
    private static final int MSG_SCAN_SIZE = 1;
    private static final int MSG_SCAN_DONE = 6;
    private static final int MSG_ENABLE_CLEAN = 7;
    private static final int MSG_REFRESH_SIZE = 8;
    private static final int MSG_DAILY_SCAN = 9;
    private static final int MSG_NOTIFY_ADAPTER = 10;
    /**
     * Start of the wait measured by MSG_REFRESH_SIZE before the end animation. It stays 0 on the
     * reused-result path.
     */
    private long scanStartTime;
    private long randomSize;
    /**
     * Set in scanOver so that late scanFile callbacks are ignored.
     */
    private boolean isScanStopped;
    private boolean fromFinishEntrance;
    private boolean fromNotifyAccount;
    private boolean fromUmengNotify;
    private Unbinder unbinder;
    private boolean fromShortcut;
    /**
     * Local on/off state of the Android 11 data toggle, set from AuthStatus in initView and
     * flipped by the toggle listener.
     */
    private boolean hasAndroid11Auth;
    private PermissionHelper permissionHelper;

    private View headerView;
    private boolean isClearingFlag = false;
    private List<CleanRecord> clearedInfos = new ArrayList<>();


    /**
     * Reads the entry flags from the activity intent, creates scanHandler, builds the four groups
     * in a loading state in the display order ad, APK, cache, leftover data, and wires the
     * adapter. initView calls it after ButterKnife binding because it uses bound views. It must
     * run before any message is sent or layoutConstraints is applied.
     */
    private void initData() {
        fromFinishEntrance = getActivity().getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        fromNotifyAccount = getActivity().getIntent().getBooleanExtra("accfromnotify", false);
        fromUmengNotify = getActivity().getIntent().getBooleanExtra("accFromUmengNotify", false);
        scanHandler = new ScanMessageHandler(this);

        fromWidget = getActivity().getIntent().getBooleanExtra("from_widget_come_click", false);
        fromShortcut = getActivity().getIntent().getBooleanExtra("key_from_short_cut", false);


        cacheGroup = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_cache));
        cacheGroup.setLoading(true);

        adGroup = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_ad));
        adGroup.setLoading(true);

        remainGroup = new GarbageCategoryItem(getString(R.string.mobile_clean_remain_data));
        remainGroup.setLoading(true);

        apkGroup = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_apk));
        apkGroup.setLoading(true);

        garbageGroups.add(adGroup);
        garbageGroups.add(apkGroup);
        garbageGroups.add(cacheGroup);
        garbageGroups.add(remainGroup);

        garbageAdapter = new GarbageCleanAdapter(getContext(), garbageGroups);
        garbageAdapter.setClickListener(this);
        garbageAdapter.setOnGarbageSizeChangedListener(this);


        garbageAdapter.setOnMobileCleanListener(new GarbageCleanAdapter.MobileCleanListener() {
            @Override
            public void jumpToFinish() {
                jumpToFinish2();
            }
        });

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRvWx.setAdapter(garbageAdapter);
        mRvWx.setLayoutManager(layoutManager);

        // The clean button is disabled in initView. This message enables it after 5,000 ms even if
        // no result has been shown by then.
        scanHandler.sendEmptyMessageDelayed(MSG_ENABLE_CLEAN, 5000L);

        // Copies the current constraints. applyScanResultLayout and playScanEndAnimation edit this
        // copy and push it back with applyTo, so the copy must exist before either of them runs.
        layoutConstraints.clone(mConstraintLayout);

        // Closes any CleanAnimationActivity still open from an earlier clean before this screen
        // takes over.
        AppManager.getAppManager().finishActivity(CleanAnimationActivity.class);
    }

    /**
     * Holds the fragment weakly, so queued messages such as the delayed MSG_ENABLE_CLEAN or
     * MSG_DAILY_SCAN do not keep a closed screen in memory. The no-argument Handler constructor
     * binds it to the looper of the thread that creates it, and dispatchMessage runs there.
     */
    public static class ScanMessageHandler extends Handler {

        public final WeakReference<ScanGarbageDetailFragment> weakActivity;

        private ScanMessageHandler(ScanGarbageDetailFragment fragment) {
            weakActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the message is dropped without effect.
            if (null != weakActivity && weakActivity.get() != null) {
                weakActivity.get().dispatchMessage(msg);
            }
        }

    }

    @OnClick({R.id.back_rl, R.id.layout_garbage_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.layout_garbage_clean:
                // isFastClick drops rapid repeat taps, so one burst of taps cannot start two
                // cleans.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                startClean();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses what the clean button does: nothing while scanning, open the finish screen if a
     * clean already finished, show a toast if nothing is selected, and otherwise delete the
     * checked items and open a finish screen.
     */
    private void startClean() {

        if (isScanning) {
            return;
        }

        // An exact match with the finished label means this screen has already cleaned, so the tap
        // only opens the finish screen.
        if (mTvGarbageClean != null && !TextUtils.isEmpty(mTvGarbageClean.getText()) &&
                "清理完成".equals(mTvGarbageClean.getText())) {
            jumpToFinish2();
            return;
        }

        // showCleanSize hides this label when the selected size is 0 or less. A hidden label
        // therefore means nothing is selected.
        if (mTvGarbageCleanSize != null && mTvGarbageCleanSize.getVisibility() != View.VISIBLE) {
            ToastUtils.showLong(Apoo00on.getAppContext().getResources().getString(R.string.rubbish_not_founded));
            return;
        }
        try {
            // isClearing is set before deletion is queued, so onDestroyView, clearGarbageCache and
            // releaseSourceData keep garbageGroups intact while oneKeyCleanAll's task walks it.
            isClearing = true;
            clearedInfos.clear();
            oneKeyCleanAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // oneKeyCleanAll only queues its work, so this branch runs before any file is deleted. A
        // number label of "0" leads to the configured finish screen. Otherwise
        // CleanAnimationActivity receives the selected byte count and this activity closes.
        if (mTvScangarbageNumber != null && mTvScangarbageNumber.getText().toString().equalsIgnoreCase("0")) {
            jumpToFinish2();
        } else {
            startFinishActivity2(selectedCleanSize);
        }

        notifyCleanSuccess();
        // initView compares this time with the clock on the next visit. Within three minutes it
        // skips the full scan.
        AppPreferences.getInstance().putLong("mobile_finish_garbage_clean_data_time", System.currentTimeMillis());
    }

    private void startRotation() {
        // Spins the progress ring one full turn per second with a linear interpolator, repeating
        // until stopRotation or releaseRotateAnimator cancels it. Each call assigns a new animator
        // to rotateAnimator, and those two methods act on it.
        rotateAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void stopRotation() {
        // Cancels only an animator that is running and keeps the reference. releaseRotateAnimator
        // also sets the field to null.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }


    /**
     * These are the same group objects that initData creates, loadGarbageGroups fills and
     * oneKeyCleanAll deletes from. They persist for the fragment's lifetime.
     */
    private GarbageCategoryItem cacheGroup;
    private GarbageCategoryItem adGroup;
    private GarbageCategoryItem remainGroup;
    private GarbageCategoryItem apkGroup;
    private GarbageCategoryItem otherGroup;
    private GarbageCategoryItem secondaryGroup;

    /**
     * On a background task, zeroes both static totals and sums them again over every
     * GarbageCategoryItem in the adapter data. For example, groups of 500 and 300 bytes with 500
     * and 0 selected give scanTotalSize 800 and selectedCleanSize 500. Until the loop ends, other
     * threads can read the partial sums.
     */
    private void refreshCleanSizes() {

        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (garbageAdapter == null) {
                    return;
                }
                if (!CollectionUtil.isNotEmpty(garbageAdapter.getData())) {
                    return;
                }
                selectedCleanSize = 0;
                scanTotalSize = 0;
                final List<MultiItemEntity> largeList = garbageAdapter.getData();
                expandableGroups.clear();
                for (int i = 0; i < largeList.size(); i++) {
                    if (largeList.get(i) instanceof GarbageCategoryItem) {
                        GarbageCategoryItem largeGroupItem = (GarbageCategoryItem) largeList.get(i);
                        expandableGroups.add(largeGroupItem);
                        selectedCleanSize += largeGroupItem.getSelectSize();
                        scanTotalSize += largeGroupItem.getSize();
                    }
                }
                // Saved under the key that initView reads, so a return visit within three minutes
                // shows this edited selection rather than the raw scan.
                if (CollectionUtil.isNotEmpty(expandableGroups)) {
                    app.files.util.FileUtils.put("garbage_clean_large_list", expandableGroups);
                }

                AppPreferences.getInstance().putLong("key_clean_scan_finish_size", scanTotalSize);
                // Stores the total and posts it on the app event bus under "clean_total".
                RxManager.post("clean_total", scanTotalSize);

                // View updates go through MSG_NOTIFY_ADAPTER, so the adapter and text views change
                // on the handler's thread rather than on this background task.
                if (scanHandler != null) {
                    scanHandler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
                }
            }
        });
    }

    private void updateTopBackground(long scanSize) {
        // Totals above 250,000,000 bytes count as large. For example, 300,000,000 sets
        // isLargeGarbage, and startFinishActivity2 passes it as "isWarning". Color.parseColor
        // throws IllegalArgumentException if the saved theme string is not a valid colour.
        if (scanSize <= 250000000) {
            isLargeGarbage = false;
        } else {
            isLargeGarbage = true;
        }

        if (mTopLayout != null) {
            //设置主题色
            String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            String msg = "BaseFragmentActivityImmersionBar getTheme==" + theme;
            mTopLayout.setBackgroundColor(Color.parseColor(theme));
        }
    }

    private void updateCleanSize(long cleanSize) {
        showCleanSize(cleanSize);
    }

    /**
     * Returns false when the fragment has no activity or the activity is finishing. Handler
     * messages and animation callbacks that can arrive after leaving the screen check it first.
     */
    private boolean isActivityAlive() {
        return !(getActivity() == null || getActivity().isFinishing());
    }

    /**
     * sendMessage收到的结果可能在页面已经退出的时候，因此这里Activity消息来的时候，把是否退出了Activity做一次判断
     */
    private void dispatchMessage(Message msg) {
        if (!isActivityAlive()) {
            return;
        }
        switch (msg.what) {
            // scanFile posts each throttled path here. The path view is hidden and the time view
            // shows the path instead.
            case MSG_SCAN_PATH:
                mTvScanPath.setVisibility(View.GONE);
                scan_time_text.setVisibility(View.VISIBLE);
                scan_time_text.setText("扫描路径:" + msg.obj.toString());
                break;
            // Shows the current scanTotalSize as a number and a unit. sendProgressMessage and the
            // reused-result path in initView post this case.
            case MSG_SCAN_SIZE:
                Object size = msg.obj;
                String sss = size.toString();
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                break;
            // Posted once results are in: by loadGarbageGroups after grouping, and by initView for
            // a reused result.
            case MSG_REFRESH_SIZE: {
                long elapsed = System.currentTimeMillis() - scanStartTime;
                // The end animation waits until scanDelayMs has passed since scanStartTime. For
                // example, with scanDelayMs 1500 and 400 ms elapsed, it is posted 1100 ms later.
                // On the reused path scanStartTime is 0, so elapsed is very large and the
                // animation plays at once.
                if (elapsed < scanDelayMs) {
                    scanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playScanEndAnimation();
                        }
                    }, scanDelayMs - elapsed);
                } else {
                    playScanEndAnimation();
                }
                // Size text is set only when something was found. A zero total instead reaches the
                // finish screen through playScanEndAnimation.
                if (scanTotalSize > 0) {
                    if (mTvScangarbageNumber != null) {
                        mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                    }
                    if (mTvScangarbageSize != null) {
                        mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                    }
                }
                if (garbageAdapter != null) {
                    garbageAdapter.notifyDataSetChanged();
                }
                break;
            }

            // Fallback enabler queued from initData. showCleanSize enables the button as well.
            case MSG_ENABLE_CLEAN:
                if (mLayoutGarbageClean != null) {
                    mLayoutGarbageClean.setEnabled(true);
                    mLayoutGarbageClean.setClickable(true);
                }
                break;
            case MSG_SCAN_DONE:
                // The displayed time is 80 percent of the measured scan. For example, a begin time
                // of 10,000 ms and an end time of 15,000 ms give 5,000 ms, then 5.0 s, then 4.00
                // shown. On the reused path both times are 0, so the floor of 0.01 is shown.
                scanDurationMs = scanEndTime - scanBeginTime;
                double scanTimes = ((double) scanDurationMs) / 1000;
                scanTimes *= 0.8d;
                if (scanTimes <= 0) {
                    scanTimes = 0.01d;
                }
                double finalScanTimes = scanTimes;

                // Sets isLargeGarbage from the final total before the clean button can act on it.
                updateTopBackground(scanTotalSize);
                if (mRvWx != null) {
                    // When the list is not laying out and is not idle, scrolling stops and the
                    // levels update at once. Otherwise the same work is posted to run after the
                    // current message on this thread. Exceptions from updateLevel are dropped.
                    if (!mRvWx.isComputingLayout() && mRvWx.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        mRvWx.stopScroll();
                        try {
                            garbageAdapter.updateLevel(scanTotalSize);
                        } catch (Exception e) {

                        }
                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mRvWx.stopScroll();
                                try {
                                    garbageAdapter.updateLevel(scanTotalSize);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
                TaskExecutor.executeNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the clean-file path database on a background task when
                        // DataTimer reports the stored timestamp as due.
                        if (DataTimer.isTimeToGetData(AppConfig2.cleanDbTimestamp, 3)) {
                            CleanFileDb.getCleanFilePathDb();
                        }
                    }
                });

                // On the first visit ever, every group expands and a flag is saved so later visits
                // start collapsed, unless only one group remains.
                if (!AppConfig.getInstance().getBoolean("first_init_rubber_page")) {
                    garbageAdapter.expandAll();
                    AppConfig.getInstance().setBoolean("first_init_rubber_page", true);
                } else {
                    if (garbageGroups.size() == 1) {
                        garbageAdapter.expandAll();
                    }
                }

                // Posts the selected size, not the total, under "clean_total".
                RxManager.post("clean_total", selectedCleanSize);
                if (mTvScanPath != null) {
                    mTvScanPath.setVisibility(View.GONE);
                    mTvScanPath.setTextColor(0xFF999999);
                    mTvScanPath.setText("扫描完成，放心清理");
                }
                if (scan_time_text != null) {
                    scan_time_text.setVisibility(View.VISIBLE);
                    scan_time_text.setText("扫描完成，共耗时 " + String.format("%.2f", (finalScanTimes)) + " 秒");
                }
                // Starts a fresh TaskQueue running AppGarbageInfoTask after each completed or
                // restored scan.
                new TaskQueue()
                        .addTask(new AppGarbageInfoTask())
                        .start();

                break;
            case MSG_DAILY_SCAN:
                // Posted by scheduleDailyScan 60,000 ms after a scan starts. If the scan is still
                // marked as running, scanOver is called from here, loadGarbageGroups reads
                // whatever the scanner lists hold at that moment, and back is allowed.
                String needTime = "first_scan_every_day, isScaning==" + isScanning;
                if (isScanning) {
                    scanOver();
                    isBackEnabled = true;
                }
                break;
            case MSG_NOTIFY_ADAPTER:
                // Posted by refreshCleanSizes after it recomputes the totals. It redraws the list,
                // the total and the button size.
                if (garbageAdapter != null) {
                    garbageAdapter.notifyDataSetChanged();
                }
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                updateCleanSize(selectedCleanSize);
                break;
            default:
                break;
        }
    }

    private void jumpToFinish2() {
        // Asks FinishActivityLauncher to preload its content for source 10002, then starts the
        // configured finish screen. Nothing happens if initPresenter has not created
        // scanPresenter. Unlike startFinishActivity2, it does not close this activity itself.
        if (scanPresenter != null) {
            scanPresenter.preloadNewsAndAdByConfig(10002, 1);

            AppConfig2.timestamp1 = System.currentTimeMillis();
            Bundle scanBundle = new Bundle();
            scanBundle.putInt("from", 10002);
            if (isFromNotification) {
                scanBundle.putBoolean("isFromNotifyClean", true);
            }
            //存入转场动画resId
            scanBundle.putStringArrayList("key_finish_transformation", finishTransformList);
            scanPresenter.startFinishActivityByConfig(scanBundle, 1);

        }
    }

    private void startFinishActivity2(long size) {
        // Posts "intent_tag" on the bus, opens CleanAnimationActivity with the byte size, the
        // large-garbage flag and the transformation list, and closes this activity. getActivity
        // must be non-null here.
        RxManager.post("intent_tag", "clean");
        Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("page", "click_main_0");
        intent.putExtra("isWarning", isLargeGarbage);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransformList);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private void notifyCleanSuccess() {
        // Removes the notification with the fixed id used here and broadcasts
        // "garbage_clean_success" on the bus.
        NotificationHelper.cancelNotify(getActivity(), 2018051201);
        RxManager.post("garbage_clean_success", "");
    }


    /**
     * Feeds MSG_SCAN_SIZE messages that count the shown size up on a normal task. It ends with a
     * 100 percent message, MSG_SCAN_DONE, and the saved finish time.
     */
    private void runScanProgress() {
        TaskExecutor.executeNormalTask(
                new Runnable() {
                    @Override
                    public void run() {
                        // startScanTask queues this task just before it sets isScanning. After
                        // this 500 ms wait the flag has normally been set, so the scanning branch
                        // is the usual one.
                        SystemClock.sleep(500);
                        if (!isScanning) {
                            // Non-scanning branch: moves lastProgress up to selectedCleanSize in
                            // 25 equal steps 100 ms apart, reporting 4, 8 and so on up to 100
                            // percent. For example, 1,000,000 bytes from 0 gives steps of 40,000
                            // and about 2.5 s in all. When a step would be 10 bytes or less, the
                            // loop is skipped.
                            long leftSize = (selectedCleanSize - lastProgress);
                            long incSize = 0;
                            if ((selectedCleanSize - lastProgress) > 0) {
                                incSize = leftSize / 25;
                            }

                            int progress = 0;
                            while (25 > progress && incSize > 10) {
                                // A null handler means releaseSourceData ran, so the task exits
                                // without sending anything more.
                                if (scanHandler == null) {
                                    return;
                                }
                                // GarbageScanner.scanStopped is a static flag. When it is set, the
                                // stepping ends early and the final messages below still go out.
                                if (GarbageScanner.scanStopped) {
                                    break;
                                }

                                progress++;
                                lastProgress += incSize;
                                sendProgressMessage(progress * 4, lastProgress);
                                SystemClock.sleep(100);
                            }

                        } else {
                            // Scanning branch: each round takes the current selectedCleanSize,
                            // which scanner callbacks keep raising, as its target and moves
                            // lastProgress toward it in up to 30 steps 60 ms apart.
                            while (isScanning) {
                                if (scanHandler == null) {
                                    return;
                                }
                                long targetSize = selectedCleanSize;
                                long leftSize = (targetSize - lastProgress);
                                long incSize = 0;
                                if ((selectedCleanSize - lastProgress) > 0) {
                                    incSize = leftSize / 30;
                                }
                                int progress = 0;
                                while (isScanning) {
                                    if (30 > progress && incSize > 10) {
                                        if (scanHandler == null) {
                                            return;
                                        }
                                        if (GarbageScanner.scanStopped) {
                                            break;
                                        }

                                        progress++;
                                        lastProgress += incSize;
                                        int currentProgress;
                                        // The percent is scannedCount*100/totalScanCount. For
                                        // example, 37 items of 100 give 37. With a count of 0, 100
                                        // is used as the divisor to avoid dividing by zero, so the
                                        // percent equals scannedCount.
                                        if (0 == totalScanCount) {
                                            currentProgress = scannedCount.get() * 100 / 100;
                                            sendProgressMessage(currentProgress, lastProgress);

                                        } else {
                                            currentProgress = scannedCount.get() * 100 / totalScanCount;
                                            sendProgressMessage(currentProgress, lastProgress);

                                        }
                                        SystemClock.sleep(60);
                                    } else {
                                        break;
                                    }
                                }
                                if (scanHandler == null) {
                                    return;
                                }

                                // Each round ends by snapping lastProgress to its target, so
                                // remainders from the integer division do not build up across
                                // rounds.
                                lastProgress = targetSize;
                                if (0 == totalScanCount) {
                                    sendProgressMessage(scannedCount.get() * 100 / 100, lastProgress);
                                } else {
                                    sendProgressMessage(scannedCount.get() * 100 / totalScanCount, lastProgress);
                                }
                                SystemClock.sleep(50);
                            }
                        }

                        // If the screen is gone by the time the loops end, no final message is
                        // sent and the finish time is not saved.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // The last progress message carries the exact selected size. MSG_SCAN_DONE
                        // follows, and then the finish time is stored for the three-minute check
                        // in initView.
                        sendProgressMessage(100, selectedCleanSize);

                        if (scanHandler != null) {
                            scanHandler.sendEmptyMessage(MSG_SCAN_DONE);
                        }
                        lastScanFinishTime = System.currentTimeMillis();//重新赋值扫描完成的时间戳
                        AppPreferences.getInstance().putLong("key_clean_scan_finish_time", lastScanFinishTime);
                    }
                });

    }


    @Override
    public void initView(View contentView) {
        // Resets the animation and state flags, binds views and disables the clean button. It then
        // takes one of three paths: reload after a clean, restore a recent scan, or start a full
        // scan.
        isStarted = false;
        isCleanFinished = false;
        isAnimating = false;
        isRotationRunning = false;
        isBackEnabled = false;

        unbinder = ButterKnife.bind(this, rootView);

        // The button starts disabled in the scanning colour. showCleanSize or the delayed
        // MSG_ENABLE_CLEAN enables it.
        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileSizeUtils.isFastClick()) {
                        return;
                    }
                    startClean();
                }
            });
            mLayoutGarbageClean.setEnabled(false);
            mLayoutGarbageClean.setClickable(false);
            if (mLayoutGarbageClean != null) {
                mLayoutGarbageClean.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            }
        }

        initData();

        // The group list last saved by refreshCleanSizes or loadGarbageGroups, or null when
        // nothing was saved.
        List<GarbageCategoryItem> localCleanList = (List<GarbageCategoryItem>) app.files.util.FileUtils.getGenericObj("garbage_clean_large_list",
                new com.google.gson.reflect.TypeToken<List<GarbageCategoryItem>>() {
                }.getType());

        long lastAllGarbageCleanFinishTime = AppPreferences.getInstance().getLong("mobile_finish_garbage_clean_data_time", 0L);
        lastScanFinishTime = AppPreferences.getInstance().getLong("key_clean_scan_finish_time", 0L);

        long timeNow = System.currentTimeMillis();
        long lastTimeDiff3 = Math.abs(timeNow - lastAllGarbageCleanFinishTime); //上次垃圾清理完成时间与现在相比
        // For example, a clean 120,000 ms ago takes this branch. The pending lists are emptied and
        // loadGarbageGroups(false) drops every group, and scanDelayMs of 1500 shortens the spin.
        // Math.abs also counts a clock moved backwards as recent.
        if (lastTimeDiff3 < 180000L) { //三分钟以内的清理完成直接进入动画页面
            startRotation();
            scanStartTime = System.currentTimeMillis();
            scanDelayMs = 1500;
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    clearInfoLists();
                    loadGarbageGroups(false); //这里实质是清理完成更新
                }
            });
        } else {
            long lastTimeDiff = Math.abs(timeNow - lastScanFinishTime); //上次扫描完成时间和现在相比
            // For example, a clean 10 minutes ago and a scan 60 s ago with a saved non-empty list
            // restores that list, and the totals are summed from the saved groups.
            if (lastTimeDiff < 180000L && CollectionUtil.isNotEmpty(localCleanList)) { //三分钟以内并且清理列表数据不为空，则仍然显示上次的扫描结果
                garbageGroups.clear();
                garbageGroups.addAll(localCleanList);
                selectedCleanSize = 0;
                scanTotalSize = 0;
                for (int i = 0; i < localCleanList.size(); i++) {
                    selectedCleanSize += localCleanList.get(i).getSelectSize();
                    scanTotalSize += localCleanList.get(i).getSize();
                }

                randomSize = AppPreferences.getInstance().getLong("key_clean_scan_random_size", 0L);
                // The text sizes jump straight to the 80 and 12 dip that the end animation would
                // otherwise grow to.
                if (!TextUtils.isEmpty(FileSizeFormatter.formatFileSizeHybird(scanTotalSize))) {
                    mTvScangarbageNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
                    mTvScangarbageSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                    mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                    mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                }
                // The result layout is applied without animation. The queued messages then run the
                // normal size, done and refresh steps.
                applyScanResultLayout();
                layoutConstraints.applyTo(mConstraintLayout);
                isBackEnabled = true;

                Message msg = scanHandler.obtainMessage();
                msg.what = MSG_SCAN_SIZE;
                msg.obj = FileSizeFormatter.formatFileSizeHybird(selectedCleanSize);
                scanHandler.sendMessage(msg);
                scanHandler.sendEmptyMessage(MSG_SCAN_DONE);
                scanHandler.sendEmptyMessage(MSG_REFRESH_SIZE);
            } else {
                // Neither recent case applies, so a full scan starts.
                emptyView = contentView.findViewById(R.id.ind_big_empty);
                isEmptyState = true;
                startScanTask();
            }
        }


        setting_android11data_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only works when no scan is running. Turning it off changes the local
                // flag and icon and does not revoke any permission.
                if (!isScanning) {
                    if (hasAndroid11Auth) {
                        setting_android11data_status.setImageResource(R.drawable.more_battery_off);
                        Toast.makeText(getActivity(), "不要关闭哦，打开可扫描更多的垃圾", Toast.LENGTH_SHORT).show();
                        hasAndroid11Auth = false;
                        ImageLoaderHelper.setLocalResource(getActivity(), setting_android11data_icon,
                                R.drawable.attention);
                    } else {
                        // If access is already granted, only the icons and flag turn on. Otherwise
                        // the permission dialog opens. permissionHelper is assigned later in
                        // initView, which finishes before any click is delivered.
                        if (AuthStatus.isAuthUserAndroid11()) {
                            Toast.makeText(getActivity(), "已拥有扫描Android/data能力", Toast.LENGTH_SHORT).show();
                            ImageLoaderHelper.setLocalResource(getActivity(), setting_android11data_icon,
                                    R.drawable.dp_clean_nike);

                            setting_android11data_status.setImageResource(R.drawable.more_battery_on);
                            hasAndroid11Auth = true;
                        } else {
                            Toast.makeText(getActivity(), "请授于文件管理权限", Toast.LENGTH_SHORT).show();
                            permissionHelper.showAndroid11PermissionDialog();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "正在扫描中，请不要操作。。。", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });


        // Sets the toggle's starting icons and flag from AuthStatus on newer Android versions.
        if (SafHelper2.aboveAndroid11()) {
            setting_android11data.setVisibility(View.GONE);
            if (AuthStatus.isAuthUserAndroid11()) {
                setting_android11data_status.setImageResource(R.drawable.more_battery_on);
                hasAndroid11Auth = true;
                ImageLoaderHelper.setLocalResource(getActivity(), setting_android11data_icon,
                        R.drawable.dp_clean_nike);
            } else {
                setting_android11data_status.setImageResource(R.drawable.more_battery_off);
                hasAndroid11Auth = false;
                ImageLoaderHelper.setLocalResource(getActivity(), setting_android11data_icon,
                        R.drawable.attention);
            }
        } else {
            setting_android11data.setVisibility(View.GONE);
        }


        permissionHelper = new PermissionHelper(getActivity());
        // Applies the saved theme colour to the top area, using the same key and default as
        // updateTopBackground.
        if (mTopLayout != null) {
            //设置主题色
            String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            mTopLayout.setBackgroundColor(Color.parseColor(theme));
        }
    }

    @Override
    public void initPresenter() {
        // Creates the launcher that jumpToFinish2 and playScanEndAnimation use. Both check it for
        // null first.
        scanPresenter = new FinishActivityLauncher(getActivity());
    }

    private void scheduleDailyScan() {
        // Acts only when ScanTaskHelper.isAfterADay reports a day or more for the stored key. It
        // then queues MSG_DAILY_SCAN 60,000 ms later to end a scan that is still running. The call
        // runs on the scan task, and the message is handled on the handler's thread.
        if (!ScanTaskHelper.isAfterADay("garbage_scan_first_time_every_day")) {
            return;
        }
        long needTime = 60000;

        scanHandler.sendEmptyMessageDelayed(MSG_DAILY_SCAN, needTime);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void startScanTask() {
        // A second call while a scan runs is ignored.
        if (isScanning) {
            return;
        }
        startRotation();
        TaskExecutor.executeScanTask(
                new Runnable() {
                    @Override
                    public void run() {
                        // The progress feeder is queued before isScanning is set. Its initial
                        // sleep covers that gap.
                        runScanProgress();
                        isScanning = true;

                        // This fragment is the scanner's listener. Paths, counts and sizes come
                        // back through scanFile, currentNumber, totalScanNum, increase* and
                        // scanOver.
                        scanner = new GarbageScanner(FileSizeUtils.getContext(), ScanGarbageDetailFragment.this);

                        scanner.scanGarbage(0);
                        AppConfig2.timestamp13 = System.currentTimeMillis();
                        scanStartTime = System.currentTimeMillis();
                        scanBeginTime = System.currentTimeMillis();
                        scheduleDailyScan();

                    }
                });

    }

    public boolean isKeyBack(int keyCode) {
        // The back key returns isBackEnabled, which stays false until a result is shown. The menu
        // key returns true, and every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return isBackEnabled;
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empties the shared group list unless a clean is still working through it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (garbageGroups != null && !isClearing) {
            garbageGroups.clear();
            isClearing = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The extra is stored as is and may be null when the intent lacks it.
            finishTransformList = getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_garbage_detail;
    }


    @Override
    public boolean onBackPressed() {
        // When opened from a shortcut, leaving returns to MainManagerActivity with a fade and
        // closes this activity. The base result is still returned.
        if (fromShortcut) {
            startActivity(new Intent(getActivity(), MainManagerActivity.class));
            getActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    /**
     * @param isNewScan 是否先从扫描器取出本次扫描的结果
     */
    private void loadGarbageGroups(boolean isNewScan) {
        // Builds the four groups from the pending lists, sets their sizes and selections, stores
        // the selected total, clears isScanning, persists the non-empty groups and posts
        // MSG_REFRESH_SIZE. It runs on a scan task, called from scanOver or from initView's reload
        // path.
        selectedCleanSize = 0;
        expandableGroups.clear();

        // For a new scan, each pending list is replaced by the scanner's list only when that list
        // is non-empty. An empty scanner list leaves the pending list as it was.
        if (isNewScan) {
            if (scanner == null) {
                return;
            }
            if (CollectionUtil.isNotEmpty(scanner.mergedGarbageList)) {
                pendingCacheInfos.clear();
                pendingCacheInfos.addAll(scanner.mergedGarbageList);
            }
            if (CollectionUtil.isNotEmpty(scanner.apkGarbageList)) {
                pendingApkInfos.clear();
                pendingApkInfos.addAll(scanner.apkGarbageList);
            }
            if (CollectionUtil.isNotEmpty(scanner.systemGarbageList)) {
                pendingOtherInfos.clear();
                pendingOtherInfos.addAll(scanner.systemGarbageList);
            }
            if (CollectionUtil.isNotEmpty(scanner.runningGarbageList)) {
                pendingRemainInfos.clear();
                pendingRemainInfos.addAll(scanner.runningGarbageList);
            }

        }

        long tempClean = 0;

        try {
            if (CollectionUtil.isNotEmpty(pendingCacheInfos)) {
                // Sorting and iterating use a synchronized copy, not pendingCacheInfos itself.
                // Both the copy and the source are emptied afterwards.
                List<OneLevelGarbageInfo> pendingInfos = java.util.Collections.synchronizedList(new ArrayList<OneLevelGarbageInfo>());
                pendingInfos.addAll(pendingCacheInfos);
                synchronized (pendingInfos) {
                    sortByTotalSize(pendingInfos);
                    long cacheTotalSize = 0;
                    long adTotalSize = 0;
                    long remainTotalSize = 0;
                    long cacheTotalSelectSize = 0;
                    long adTotalSelectSize = 0;
                    long remainTotalSelectSize = 0;
                    for (OneLevelGarbageInfo oneLevelGarbageInfo : pendingInfos) {
                        if (oneLevelGarbageInfo == null) {
                            continue;
                        }
                        // Copies each second-level entry into the item's expandable children so
                        // the adapter can show it under the item.
                        if (oneLevelGarbageInfo.getSubGarbages() != null && oneLevelGarbageInfo.getSubGarbages().size() > 0) {
                            for (SecondLevelGarbageInfo secondLevelGarbageInfo : oneLevelGarbageInfo.getSubGarbages()) {
                                oneLevelGarbageInfo.addSubItem(secondLevelGarbageInfo);
                            }
                        }

                        // A TYPE_AD item of 2,000 bytes that is all checked adds 2,000 to the ad
                        // size, the ad selection and tempClean, and its own select size becomes
                        // 2,000. An unchecked item adds only to the size. Items of other types in
                        // this list are not placed in any group here.
                        if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_AD) {
                            adGroup.addSubItem(oneLevelGarbageInfo);
                            adTotalSize += oneLevelGarbageInfo.getTotalSize();
                            if (oneLevelGarbageInfo.isAllChecked()) {

                                oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getTotalSize());
                                tempClean += oneLevelGarbageInfo.getTotalSize();
                                adTotalSelectSize += oneLevelGarbageInfo.getTotalSize();
                            }

                        } else if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_REMAIN_DATA) {
                            remainGroup.addSubItem(oneLevelGarbageInfo);
                            remainTotalSize += oneLevelGarbageInfo.getTotalSize();
                            if (oneLevelGarbageInfo.isAllChecked()) {

                                oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getTotalSize());
                                tempClean += oneLevelGarbageInfo.getTotalSize();
                                remainTotalSelectSize += oneLevelGarbageInfo.getTotalSize();
                            }

                        } else if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_CACHE) {
                            cacheGroup.addSubItem(oneLevelGarbageInfo);
                            cacheTotalSize += oneLevelGarbageInfo.getTotalSize();
                            if (oneLevelGarbageInfo.isAllChecked()) {

                                oneLevelGarbageInfo.setSelectSize(oneLevelGarbageInfo.getTotalSize());
                                tempClean += oneLevelGarbageInfo.getTotalSize();
                                cacheTotalSelectSize += oneLevelGarbageInfo.getTotalSize();
                            }
                        }
                    }

                    pendingInfos.clear();
                    pendingCacheInfos.clear();

                    adGroup.setSize(adTotalSize);
                    remainGroup.setSize(remainTotalSize);
                    remainGroup.setSelectSize(remainTotalSelectSize);
                    adGroup.setSelectSize(adTotalSelectSize);
                    cacheGroup.setSize(cacheTotalSize);
                    cacheGroup.setSelectSize(cacheTotalSelectSize);
                    // These three groups are marked checked however many items are selected. The
                    // APK group below is checked only when every APK item is.
                    adGroup.setChecked(true);
                    remainGroup.setChecked(true);
                    cacheGroup.setChecked(true);

                    adGroup.setLoading(false);
                    remainGroup.setLoading(false);
                    cacheGroup.setLoading(false);
                }
            }
        } catch (Throwable e) {

        }

        // Groups left without sub-items are removed from garbageGroups, so the list shows only
        // categories that found something. Removing a group that is already absent has no effect.
        if (cacheGroup.getSubItems() != null && cacheGroup.getSubItems().size() != 0) {
            expandableGroups.add(cacheGroup);
        } else {
            garbageGroups.remove(cacheGroup);
        }

        if (adGroup.getSubItems() != null && adGroup.getSubItems().size() != 0) {
            expandableGroups.add(adGroup);
        } else {
            garbageGroups.remove(adGroup);
        }

        if (remainGroup.getSubItems() != null && remainGroup.getSubItems().size() != 0) {
            expandableGroups.add(remainGroup);
        } else {
            garbageGroups.remove(remainGroup);
        }

        // APK items form one group, sorted largest first. Each fully checked item adds its whole
        // size to both tempClean and the group selection, and any unchecked item clears the
        // group's checkbox.
        if (CollectionUtil.isNotEmpty(pendingApkInfos)) {
            long totalSize = 0;
            long tempClean2 = 0;

            boolean isAllApkGroupSelected = true;

            sortByTotalSize(pendingApkInfos);

            for (OneLevelGarbageInfo apkInfo : pendingApkInfos) {
                if (apkInfo == null) {
                    continue;
                }
                apkGroup.addSubItem(apkInfo);
                totalSize += apkInfo.getTotalSize();

                if (apkInfo.isAllChecked()) {
                    apkInfo.setSelectSize(apkInfo.getTotalSize());
                    tempClean += apkInfo.getTotalSize();
                    tempClean2 += apkInfo.getTotalSize();
                } else {
                    isAllApkGroupSelected = false;
                }
            }
            pendingApkInfos.clear();
            apkGroup.setLoading(false);
            apkGroup.setSize(totalSize);
            apkGroup.setSelectSize(tempClean2);
            apkGroup.setChecked(isAllApkGroupSelected);

            expandableGroups.add(apkGroup);
        } else {
            garbageGroups.remove(apkGroup);
        }

        // tempClean sums every group. For example, 2,000 bytes of ads plus a fully checked APK of
        // 5,000 gives 7,000. Clearing isScanning ends the scanning loop in runScanProgress.
        selectedCleanSize = tempClean;
        isScanning = false;

        // An empty result is not written, so a previously saved list stays on disk.
        if (CollectionUtil.isNotEmpty(expandableGroups)) {
            app.files.util.FileUtils.put("garbage_clean_large_list", expandableGroups);
        }

        // A local copy is used because releaseSourceData can set the field to null from the main
        // thread meanwhile.
        Handler handler = scanHandler;
        if (null == handler) {
            return;
        }

        handler.sendEmptyMessage(MSG_REFRESH_SIZE);
    }

    private void sortByTotalSize(List<OneLevelGarbageInfo> infos) {
        // Puts infos with a larger total size ahead. Null entries compare as equal. Any Throwable
        // from the sort is printed, and the list is kept in whatever order it reached.
        try {
            Collections.sort(infos, new Comparator<OneLevelGarbageInfo>() {
                @Override
                public int compare(OneLevelGarbageInfo first, OneLevelGarbageInfo second) {
                    if (first != null && second != null && first.getTotalSize() > second.getTotalSize()) {
                        return -1;
                    }
                    return 0;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void showCleanSize(long cleanSize) {
        // Enables the clean button in the theme colour. The size label shows only for sizes above
        // 0: for example, 0 gives the plain label with the size hidden, and 1,048,576 shows the
        // label plus the formatted size.
        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setEnabled(true);
            mLayoutGarbageClean.setClickable(true);
            if (mLayoutGarbageClean != null) {
                //设置主题色
                String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
                mLayoutGarbageClean.setBackgroundColor(Color.parseColor(theme));
            }
        }
        if (cleanSize <= 0) {
            mTvGarbageClean.setText("立即清理");
            mTvGarbageCleanSize.setVisibility(View.GONE);
        } else {
            mTvGarbageClean.setText("立即清理 ");
            mTvGarbageCleanSize.setVisibility(View.VISIBLE);
            mTvGarbageCleanSize.setText(FileSizeFormatter.formatFileSizeHybird(cleanSize));
        }
    }


    private void sendProgressMessage(int progress, long sizeInBytes) {
        // The formatted size goes in obj and the percent in arg1. The local handler copy makes the
        // method do nothing after release, and send failures are printed.
        Handler handler = scanHandler;
        if (handler == null) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = MSG_SCAN_SIZE;
        msg.obj = FileSizeFormatter.formatFileSizeHybird(sizeInBytes);
        msg.arg1 = progress;


        try {
            handler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void clearInfoLists() {
        // Empties all four pending lists. Both the reload path and releaseSourceData need them
        // empty.
        if (pendingCacheInfos != null) {
            pendingCacheInfos.clear();
        }
        if (pendingApkInfos != null) {
            pendingApkInfos.clear();
        }
        if (pendingRemainInfos != null) {
            pendingRemainInfos.clear();
        }
        if (pendingOtherInfos != null) {
            pendingOtherInfos.clear();
        }
    }

    private void releaseRotateAnimator() {
        // Cancels the ring animator and sets it to null, so a later stopRotation does nothing.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private void applyScanResultLayout() {
        // Edits only layoutConstraints. Callers must follow with applyTo, as initView and
        // playScanEndAnimation do. It hides the ring, shows the suggestion, moves the number and
        // unit, and sets the top height.
        layoutConstraints.setVisibility(R.id.clean_detail_progress, View.GONE);
        layoutConstraints.setVisibility(R.id.clean_detail_suggest, View.VISIBLE);

        layoutConstraints.connect(R.id.tv_scangarbage_number, ConstraintSet.TOP, R.id.back_rl,
                ConstraintSet.BOTTOM);

        // For a given side, ConstraintSet keeps the last connect call, so the number's top and
        // bottom both end up on the top layout and the number is centred in it.
        layoutConstraints.connect(R.id.tv_scangarbage_number, ConstraintSet.TOP, R.id.clean_detail_top_layout,
                ConstraintSet.TOP);
        layoutConstraints.connect(R.id.tv_scangarbage_number, ConstraintSet.BOTTOM, R.id.clean_detail_top_layout,
                ConstraintSet.BOTTOM);
        layoutConstraints.connect(R.id.clean_detail_suggest, ConstraintSet.BASELINE, R.id.tv_scangarbage_number,
                ConstraintSet.BASELINE);

        layoutConstraints.connect(R.id.tv_scangarbage_size, ConstraintSet.BOTTOM, R.id.clean_detail_suggest,
                ConstraintSet.TOP);
        // In the same way, the unit's bottom ends up aligned with the number's bottom rather than
        // with the suggestion.
        layoutConstraints.connect(R.id.tv_scangarbage_size, ConstraintSet.BOTTOM, R.id.tv_scangarbage_number,
                ConstraintSet.BOTTOM);
        layoutConstraints.setMargin(R.id.tv_scangarbage_size, ConstraintSet.TOP, ScreenUtils.dp2px(getActivity(), 20f));
        layoutConstraints.setMargin(R.id.tv_scangarbage_number, ConstraintSet.TOP, ScreenUtils.dp2px(getActivity(), 10f));
        layoutConstraints.constrainHeight(R.id.clean_detail_top_layout,
                getResources().getDimensionPixelSize(R.dimen.detail_container_size));

        //Android 11 隐藏扫描/Android/data下的目录
        if (SafHelper2.aboveAndroid11()) {
            setting_android11data.setVisibility(View.GONE);

        } else {
            setting_android11data.setVisibility(View.GONE);
        }
    }

    @Override
    public void currentNumber() {
        // Counts each scanned item for the percent computed in runScanProgress.
        scannedCount.getAndIncrement();
    }

    @Override
    public void scanFile(String path) {
        // Drops paths after scanOver, drops empty paths, and drops paths reported while
        // FileSizeUtils.isFastEvent(30) is true, so fast scanning posts only a thinned stream of
        // MSG_SCAN_PATH.
        if (isScanStopped) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (FileSizeUtils.isFastEvent(30)) {
            return;
        }

        if (scanHandler != null && !TextUtils.isEmpty(path)) {
            Message msg = scanHandler.obtainMessage();
            msg.obj = path;
            msg.what = MSG_SCAN_PATH;
            scanHandler.sendMessage(msg);
        }
    }


    @Override
    public void totalScanNum(int num) {
        // Sets the percent divisor. A value of 0 makes runScanProgress fall back to dividing by
        // 100.
        totalScanCount = num;
    }

    @Override
    public void scanOver() {
        // Runs on the scan executor. Setting isScanStopped first makes late scanFile calls return
        // at once. The total and randomSize are saved before grouping begins.
        TaskExecutor.executeScanTask(new Runnable() {
            @Override
            public void run() {
                isScanStopped = true;
                scanEndTime = System.currentTimeMillis();
                AppPreferences.getInstance().putLong("key_clean_scan_finish_size", scanTotalSize); //保存垃圾清理的大小
                AppPreferences.getInstance().putLong("key_clean_scan_random_size", randomSize); //保存随机数
                loadGarbageGroups(true);
            }
        });

    }

    /**
     * The scan end time is set in scanOver and the begin time in startScanTask. MSG_SCAN_DONE
     * subtracts them, and both stay 0 on the reused-result path.
     */
    private long scanEndTime;
    private long scanBeginTime = 0;
    private long scanDurationMs = 0;
    private void playScanEndAnimation() {
        // Grows and fades the ring, swells the total when there is one, then animates the layout
        // change. A zero total ends on the finish screen, and any other total shows the clean
        // size.
        if (!isActivityAlive()) {
            return;
        }
        scanAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleY", 1.0f, 2.0f);
        ObjectAnimator alphaAnimProgress = ObjectAnimator.ofFloat(mIvCircleScanProgress, "alpha", 1f, 0f);

        ObjectAnimator textSizeAnimNumber = ObjectAnimator.ofFloat(mTvScangarbageNumber, "textSize", 35f, 80f);
        ObjectAnimator textSizeAnimSize = ObjectAnimator.ofFloat(mTvScangarbageSize, "textSize", 13f, 12f);
        ValueAnimator colorAnimSize = ObjectAnimator.ofInt(mTvScangarbageSize, "textColor", ContextCompat.getColor(getActivity(), R.color.mainmanager_white_0), ContextCompat.getColor(getActivity(), R.color.mainmanager_white_0));
        colorAnimSize.setEvaluator(new ArgbEvaluator());

        // The ring scales from 1 to 2 and fades out together. With garbage, the number then grows
        // from 35 to 80 after the fade, alongside the unit change. Each child runs for 300 ms.
        scanAnimatorSet.play(scaleAnimX).with(scaleAnimY).with(alphaAnimProgress);
        if (scanTotalSize > 0) {
            scanAnimatorSet.play(textSizeAnimNumber).after(alphaAnimProgress);
            scanAnimatorSet.play(textSizeAnimNumber).with(textSizeAnimSize).with(colorAnimSize);
        }
        scanAnimatorSet.setDuration(300);
        scanAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isActivityAlive()) {
                    return;
                }

                // The spin stops only after the grow-and-fade finishes, and the ring is then
                // hidden.
                stopRotation();
                mIvCircleScanProgress.setVisibility(View.INVISIBLE);
                TransitionSet transitionSet = new AutoTransition();
                transitionSet.setDuration(300);
                transitionSet.addListener(new androidx.transition.TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull androidx.transition.Transition transition) {
                        super.onTransitionEnd(transition);
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Passes the shortcut flag along so the finish screen can return to the
                        // right place, then closes this activity.
                        if (scanTotalSize == 0) {//无垃圾的时候，直接进入垃圾同样的效果页
                            if (scanPresenter != null) {
                                Bundle scanBundle = new Bundle();
                                AppConfig2.timestamp1 = System.currentTimeMillis();
                                scanBundle.putInt("from", 10002);
                                if (isFromNotification) {
                                    scanBundle.putBoolean("isFromNotifyClean", true);
                                }
                                //存入转场动画resId
                                scanBundle.putStringArrayList("key_finish_transformation", finishTransformList);
                                scanBundle.putBoolean("key_from_short_cut", fromShortcut);
                                scanPresenter.startFinishActivity(scanBundle);
                                getActivity().finish();
                            }
                        } else {
                            updateCleanSize(selectedCleanSize);
                        }
                        // Back is allowed only after the layout transition ends, on both outcomes.
                        isBackEnabled = true;
                    }
                });
                // beginDelayedTransition must run before applyTo so the constraint changes animate
                // rather than jump.
                TransitionManager.beginDelayedTransition(mConstraintLayout, transitionSet);
                if (scanTotalSize > 0) {
                    applyScanResultLayout();
                } else {
                    // With nothing found, the ring is hidden, the list sits under the top area,
                    // and the top takes the smaller clean height.
                    layoutConstraints.setVisibility(R.id.clean_detail_progress, View.GONE);
                    layoutConstraints.connect(R.id.rv_wx, ConstraintSet.TOP, R.id.clean_detail_top_layout,
                            ConstraintSet.BOTTOM);
                    layoutConstraints.constrainHeight(R.id.
                                    clean_detail_top_layout,
                            getResources().getDimensionPixelSize(R.dimen.detail_container_size_clean));
                }
                layoutConstraints.applyTo(mConstraintLayout);
            }
        });
        scanAnimatorSet.start();
    }

    private void cancelScanAnimator() {
        // Cancels the end animation and drops the reference. releaseSourceData calls it.
        if (scanAnimatorSet != null) {
            scanAnimatorSet.cancel();
            scanAnimatorSet = null;
        }
    }

    @Override
    public void garbageSizeChanged(long selectedSize) {
        if (mTvGarbageCleanSize != null) {
            if (selectedSize == 0) {
                mTvGarbageCleanSize.setVisibility(View.GONE);
            } else {
                mTvGarbageCleanSize.setVisibility(View.VISIBLE);
                mTvGarbageCleanSize.setText(FileSizeFormatter.formatFileSizeHybird(selectedSize));
            }
        }

        try {
            refreshCleanSizes();
        } catch (Throwable e) {

        }
    }

    @Override
    public void reduceSize(long reduceSize) {

    }

    @Override
    public void increaseSelectSize(long increaseSelectSize) {
        // The scanner reports checked bytes as it finds them, and runScanProgress counts toward
        // this value.
        selectedCleanSize += increaseSelectSize;
    }

    @Override
    public void increaseTotalSize(long increaseTotalSize) {
        // The scanner reports found bytes here, and scanOver saves the sum.
        scanTotalSize += increaseTotalSize;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The notification flag is read before the base class builds the view. Both finish-screen
        // bundles use it.
        Intent jumpIntent = getActivity().getIntent();
        if (jumpIntent.getBooleanExtra("cleanFromNotification", false)) {
            isFromNotification = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void click(int packageManagerPermissionDenied) {
        // When nothing was found, pending messages such as a queued refresh or animation are
        // discarded and the finish screen opens.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (scanTotalSize == 0) {
            scanHandler.removeCallbacksAndMessages(null);
            jumpToFinish2();
        }
    }

    public void clearGarbageCache(){
        // garbageGroups is kept while isClearing is true, as it is during a clean started by
        // startClean. Each group's sub-items are still emptied, so the kept groups list nothing.
        if (!isClearing) {
            if (garbageGroups != null) {
                garbageGroups.clear();
            }
        }
        if (cacheGroup != null && cacheGroup.getSubItems() != null) {
            cacheGroup.getSubItems().clear();
        }
        if (adGroup != null && adGroup.getSubItems() != null) {
            adGroup.getSubItems().clear();
        }
        if (remainGroup != null && remainGroup.getSubItems() != null) {
            remainGroup.getSubItems().clear();
        }
        if (apkGroup != null && apkGroup.getSubItems() != null) {
            apkGroup.getSubItems().clear();
        }
    }

    public void oneKeyCleanAll() {
        // Deletes every checked item on a normal task, then clears the type caches and the groups.
        // The first Exception outside the per-file try blocks stops the rest, which is printed and
        // skipped.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                Boolean deleteFlag = Boolean.TRUE;
                try {
                    if (garbageGroups != null && garbageGroups.size() > 0) {
                        // Iteration holds the garbageGroups monitor. clearGarbageCache runs at the
                        // end, after the lock is released.
                        synchronized (garbageGroups) {
                            for (MultiItemEntity entity : garbageGroups) {
                                if (entity instanceof GarbageCategoryItem) {
                                    GarbageCategoryItem groupItem = (GarbageCategoryItem) entity;
                                    if (groupItem.getSubItems() != null && groupItem.getSubItems().size() > 0) {
                                        for (OneLevelGarbageInfo info : (List<OneLevelGarbageInfo>) groupItem.getSubItems()) {
                                            switch (info.getGarbageType()) {
                                                case TYPE_REMAIN_DATA:
                                                case TYPE_CACHE:
                                                case TYPE_AD: {
                                                    String subSizeLog = "onelevelGarbageInfo.getSubGarbages().size())=="
                                                            + info.getSubGarbages().size();
                                                    // 系统内的应用缓存只需清理一次
                                                    boolean systemCacheCleared = false;
                                                    // The flag is local to each first-level item, so the
                                                    // system cache clear runs at most once per item.
                                                    // Other checked entries are deleted through
                                                    // deleteAllForAndroid11, and a failure on one does
                                                    // not stop the loop.
                                                    for (int i = 0; i < info.getSubGarbages().size(); i++) {
                                                        SecondLevelGarbageInfo secondLevelInfo = info.getSubGarbages().get(i);
                                                        if (secondLevelInfo.isChecked()) {
                                                            if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM == secondLevelInfo.getGarbageType()) {
                                                                if (!systemCacheCleared) {
                                                                    CacheCleaner.clearCache();
                                                                    systemCacheCleared = true;
                                                                }
                                                            } else {
                                                                try {
                                                                    FileUtils.deleteAllForAndroid11(secondLevelInfo.getFilecatalog(), deleteFlag);
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                case TYPE_APK:
                                                case TYPE_APK_UNINSTALLED:
                                                case TYPE_APK_INSTALLED:
                                                    // An APK item's catalogue is deleted only when the
                                                    // item is fully checked. A partial selection deletes
                                                    // nothing.
                                                    if (info.isAllChecked()) {
                                                        FileUtils.deleteAllForAndroid11(info.getGarbageCatalog(), deleteFlag);
                                                    }
                                                    break;
                                                case TYPE_MEMORY:
                                                    // For a fully checked memory item, the process of
                                                    // its package is killed instead of deleting files.
                                                    if (info.isAllChecked()) {
                                                        FileSizeUtils.killProcess(info.getAppPackageName());
                                                    }
                                                    break;
                                                case TYPE_OTHER:
                                                    if (info.isAllChecked()) {
                                                        // Queries external MediaStore files whose path
                                                        // contains "cache" or ".thumbnails". Each row is
                                                        // removed from the provider, and then its file or
                                                        // whole folder is deleted from disk.
                                                        Uri contentUri = MediaStore.Files.getContentUri("external");
                                                        ContentResolver contentResolver = Apoo00on.getInstance().getContentResolver();
                                                        Cursor cursor = contentResolver.query(contentUri,
                                                                new String[]{"_data", "_size"},
                                                                "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ",
                                                                null, null);
                                                        if (cursor != null) {
                                                            if (cursor.moveToFirst()) {
                                                                do {
                                                                    String filePath = cursor.getString(0);
                                                                    File file = new File(filePath);
                                                                    contentResolver.delete(contentUri, "_data=?", new String[]{filePath});
                                                                    if (file.isDirectory()) {
                                                                        try {
                                                                            FileUtils.deleteFileAndFolder(file);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        file.delete();
                                                                        // A file that still exists on a path containing
                                                                        // "sdcard1" is deleted through the SD tree Uri saved
                                                                        // under "clean_sd_uri". It is left alone when no Uri
                                                                        // is stored.
                                                                        if (file.exists() && file.getPath().contains("sdcard1")) {
                                                                            String sdUri = AppPreferences.getInstance().getString("clean_sd_uri");
                                                                            if (!TextUtils.isEmpty(sdUri)) {
                                                                                DocumentFileDeleter.deleteFiles(file, Uri.parse(sdUri),
                                                                                        FileSizeUtils.getContext());
                                                                            }
                                                                        }
                                                                    }
                                                                } while (cursor.moveToNext());
                                                            }
                                                            cursor.close();
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Drops the cached results for six type keys so later reads do not list
                    // removed files.
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_apk");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_memory");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_db");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_system");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_androidData");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_appCache");
                    clearGarbageCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void releaseSourceData() {

        // Resets state and stops every task, animator and message tied to this screen. Later calls
        // return immediately.
        if (isReleased) {
            return;
        }
        isReleased = true;
        clearInfoLists();
        scanStartTime = 0;
        isEmptyState = false;
        isStarted = false;
        isCleanFinished = false;
        isAnimating = false;
        isRotationRunning = false;
        isLayoutApplied = false;

        if (scanHandler != null) {
            // Pending messages are removed first, so no queued update touches views while they are
            // being unbound.
            scanHandler.removeCallbacksAndMessages(null);
        }
        releaseRotateAnimator();
        cancelScanAnimator();
        if (mShimmerView != null) {
            mShimmerView.stopShimmerAnimation();
        }
        // The groups survive while a clean is still iterating them.
        if (!isClearing) {
            if (garbageGroups != null) {
                garbageGroups.clear();
            }
        }
        try{
            // RxManager and RxManager are cleared for the whole process, not only for this
            // screen.
            RxManager.clear();
        }catch(Exception e){

        }
        RxManager.clear();

        // These fields are static, so resetting them also affects any other instance of this
        // fragment.
        scanTotalSize = 0;
        if (scanner != null) {
            scanner.release();
        }
        isScanning = false;
        selectedCleanSize = 0;

        // Setting the handler to null is the stop signal that runScanProgress, sendProgressMessage
        // and loadGarbageGroups check.
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        // Views are unbound last, after every animator and message that uses them has been
        // stopped.
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    /**
     * Minimum milliseconds between scanStartTime and the end animation: 3000 by default, and 1500
     * on initView's reload-after-clean path.
     */
    private long scanDelayMs = 3000L;
    /**
     * Working copy of the screen constraints, cloned in initData. Edits to it take effect only
     * through applyTo.
     */
    private final ConstraintSet layoutConstraints = new ConstraintSet();

    private boolean isRotationRunning;

    /**
     * The ring's spin animator. It is replaced by each startRotation and set to null by
     * releaseRotateAnimator.
     */
    private ObjectAnimator rotateAnimator;
    private long pendingSize = 0;

    private boolean isAnimating, isCleanFinished;
    private ConstraintSet layoutConstraintsAfter = new ConstraintSet();

    private boolean isStarted;
    private boolean isLayoutApplied;

}
