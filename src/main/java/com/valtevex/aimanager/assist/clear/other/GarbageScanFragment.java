/*
 * Runs a junk scan for one cache category and shows the result as an animated header above an
 * expandable list in GarbageAdapterOther. Two saved timestamps decide the path: regroup without
 * scanning, restore a list cached within the last three minutes, or start a GarbageScanner whose
 * callbacks (scanFile, increaseTotalSize, currentNumber, scanOver) reach the views only through
 * CleanHandler messages handled in handleMessage2. Sizes and the scanning flag live in static
 * fields that background tasks and the main thread share. initView must bind the views and run
 * initData before any path, because the handler, adapter and start ConstraintSet are created
 * there. Cleaning runs oneKeyCleanAll on a worker and leaves for CleanAnimationActivity or the
 * finish page.
 */
package com.valtevex.aimanager.assist.clear.other;


import app.device.utils.rx.RxManager;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.clean.callback.ItemClickListener;
import app.core.TaskExecutor;
import app.clean.garbage.scan.GarbageScanner;
import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import app.notification.NotificationHelper;
import app.clear.finish.FinishActivityLauncher;
import app.files.util.CollectionUtil;
import app.device.utils.DataTimer;
import app.device.utils.ScreenUtils;
import app.main.core.lib.common.base.ToastHelper;
import app.base.ui.BaseImmersionFragment;
import app.main.core.lib.common.base.manager.ActivityStackManager;
import app.device.utils.rx.RxManager;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.CleanTypeCache;
import app.garbage.scan.DocumentFileDeleter;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.FileSizeFormatter;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.ScanTaskHelper;
import app.garbage.scan.CacheCleaner;
import app.clean.model.CleanItem;
import core.startup.TaskQueue;
import app.startup.tasks.AuthFailDialogTask;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.bean.GarbageCategoryItem;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.assist.customview.SafeLinearLayoutManager;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 垃圾扫描——其它
 */
public class GarbageScanFragment extends BaseImmersionFragment
        implements ItemClickListener, GarbageAdapterOther.GarbageSizeListener, GarbageQueryEngine.ScanListener {
    /**
     * Codes for the messages handled by handleMessage2. scanFile sends the literal 0, which is
     * MSG_SCAN_PATH, and each background path posts these codes instead of touching views
     * directly.
     */
    private static final int MSG_SCAN_PATH = 0;
    private static final int MSG_UPDATE_SIZE = 1;
    private static final int MSG_SHOW_RESULT = 6;
    private static final int MSG_ENABLE_BUTTON = 7;
    private static final int MSG_REFRESH_SIZE = 8;
    private static final int MSG_UPDATE_TIMER = 8;
    private static final int MSG_SCAN_EVERY_DAY = 9;
    private static final int MSG_NOTIFY_ADAPTER = 10;

    /**
     * The views below are injected by ButterKnife.bind in initView and released by unbinder.unbind
     * in releaseSourceData.
     */
    @BindView(R.id.clean_detail_path)
    public TextView mTvScanPath;

    @BindView(R.id.scan_time_text)
    public TextView scan_time_text;

    @BindView(R.id.tv_scangarbage_size)
    public TextView mTvScangarbageSize;

    @BindView(R.id.tv_scangarbage_finish_size)
    public TextView mTvScangarbageFinishSize;

    @BindView(R.id.tv_scangarbage_number)
    public TextView mTvScangarbageNumber;

    @BindView(R.id.rv_wx)
    public RecyclerView mRvWx;

    @BindView(R.id.iv_big_empty)
    public ImageView mIvBigEmpty;

    @BindView(R.id.clean_detail_progress)
    public ImageView mIvCircleScanProgress;

    @BindView(R.id.layout_garbage_clean)
    public View mLayoutGarbageClean;

    @BindView(R.id.tv_garbage_clean_size)
    public TextView mTvGarbageCleanSize;

    @BindView(R.id.tv_garbage_clean)
    public TextView mTvGarbageClean;

    @BindView(R.id.clean_detail_constraint)
    public ConstraintLayout mConstraintLayout;

    @BindView(R.id.back_rl)
    public RelativeLayout mBackRl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_garbage_detail;
    }

    @BindView(R.id.tv_empty_text)
    public TextView mTvEmptyText;

    @BindView(R.id.shimmer_view_container)
    public ShimmerLayout mShimmerView;

    @BindView(R.id.back_tv_2)
    public TextView mBackTv;

    @BindView(R.id.clean_detail_top_layout)
    public View mTopLayout;

    private View placeholderView;
    private boolean isFirstScanPending;
    private boolean isFromNotification;
    private boolean isRotating;
    private boolean isAnimating;
    private boolean isSkipMenu;
    /**
     * The infinite rotation of the progress ring, built by startRotation. stopRotation only
     * cancels it, while cancelRotationAnimator also drops the reference.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Handler that holds the fragment only through a weak reference, so queued and delayed
     * messages do not keep it reachable. Once the fragment is collected, its messages are silently
     * dropped. It uses the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds it in initData.
     */
    public static class CleanHandler extends Handler {
        public final WeakReference<GarbageScanFragment> fragmentRef;

        private CleanHandler(GarbageScanFragment mActivity) {
            fragmentRef = new WeakReference<>(mActivity);
        }


        /**
         * Forwards to handleMessage2, which also drops the message when the activity is finishing.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleMessage2(msg);
            }
        }

    }

    /**
     * Created inside the scan task in startScan. collectGroups(true) reads its appGarbageList, and
     * releaseSourceData releases it.
     */
    private GarbageScanner scanHelper;
    /**
     * Static, so it outlives the fragment. It is loaded from preferences in initView and rewritten
     * when startScanTask ends, and it decides whether a cached list younger than 180000 ms is
     * reused.
     */
    private static long lastCleanFinishTime;
    private GarbageCategoryItem apkGroup;
    private GarbageCategoryItem extraGroup;
    private GarbageCategoryItem otherGroup;
    /**
     * The one category built in initData. collectGroups fills it with TYPE_CACHE entries, and it
     * starts in loading state.
     */
    private GarbageCategoryItem cacheGroup;
    private GarbageCategoryItem largeGroup;
    private GarbageCategoryItem memoryGroup;

    private GarbageAdapterOther garbageAdapter;
    /**
     * Set in initPresenter. Both finish jumps do nothing while it is null.
     */
    private FinishActivityLauncher presenter2;
    /**
     * Set by updateTopBackgroundByLevel and sent to CleanAnimationActivity.
     */
    private boolean isWarning;
    private boolean isFromShortCut;
    private boolean isCleanFromNotification;
    private boolean isFromWidgetClick;
    /**
     * Read from the launching intent in onViewCreated and passed unchanged to every finish page.
     */
    private ArrayList<String> finishTransformationKeys;
    /**
     * Becomes true once a result is shown or the daily forced stop fires. isKeyBack lets the back
     * key through only then.
     */
    private boolean isScanTaskFinished;
    /**
     * Set before cleaning starts. While it is true, releaseSourceData, clearGarbageCache and
     * onDestroyView keep garbageItems, because oneKeyCleanAll walks that list on a worker.
     */
    private boolean isCleanedOnce = false;
    private CleanHandler messageHandler;
    /**
     * Static sum of checked bytes. increaseSelectSize adds to it, collectGroups and
     * refreshScanSizeFromCache rebuild it, and releaseSourceData zeroes it.
     */
    public static long selectedTotalSize;

    /**
     * Static count of bytes found. increaseTotalSize grows it during the scan, and
     * MSG_NOTIFY_ADAPTER overwrites it with selectedTotalSize, so after grouping the header shows
     * the selected amount.
     */
    public static long scanTotalSize;
    /**
     * Set by the task in scanOver, so scanFile ignores paths reported after the scan ends.
     */
    private boolean isReleased;
    /**
     * A one-shot guard that is never reset, so each instance groups a finished scan at most once.
     */
    private final AtomicBoolean scanOverStarted = new AtomicBoolean();
    /**
     * Incremented by currentNumber. startScanTask turns it into a percentage of totalScanCount.
     */
    public AtomicInteger scannedCount = new AtomicInteger();
    private AnimatorSet finishAnimatorSet;
    private AnimatorSet mAnimatorSet2;
    private ArrayList<Animator> animationList;
    /**
     * Static and shared by every instance. startScan will not start while it is set, and
     * collectGroups clears it, which ends the scanning loop in startScanTask.
     */
    public static boolean isScanning;
    private boolean isFromNotifyFlag;
    private boolean isFromUmengNotify;
    /**
     * The displayed progress value that startScanTask steps toward selectedTotalSize.
     */
    private long scanProgress;

    private String cleanTitle;

    public GarbageScanFragment() {
        // The title feeds both the category header and the back-bar text. FileSizeUtils.isXiaoer
        // picks between the two strings.
        cleanTitle = FileSizeUtils.isXiaoer() ? "顽固垃圾" : "碎片垃圾";
    }

    /**
     * Reads the launch flags, then creates the handler before any code posts to it. The adapter is
     * built on garbageItems itself, so later edits to that list appear after notifyDataSetChanged.
     * It must run after ButterKnife.bind, since it uses mRvWx and mConstraintLayout.
     */
    private void initData() {
        isFromWidget = getActivity().getIntent().getBooleanExtra("key_from_finish_func_entrance", false);
        isFromNotifyFlag = getActivity().getIntent().getBooleanExtra("accfromnotify", false);
        isFromUmengNotify = getActivity().getIntent().getBooleanExtra("accFromUmengNotify", false);
        messageHandler = new CleanHandler(this);
        isFromWidgetClick = getActivity().getIntent().getBooleanExtra("from_widget_come_click", false);
        isFromShortCut = getActivity().getIntent().getBooleanExtra("key_from_short_cut", false);

        cacheGroup = new GarbageCategoryItem(cleanTitle);
        // Starts in loading state. collectGroups later clears loading, or removes the group from
        // the list if it stays empty.
        cacheGroup.setLoading(true);
        garbageItems.add(cacheGroup);

        garbageAdapter = new GarbageAdapterOther(getContext(), garbageItems);
        garbageAdapter.setClickListener(this);
        garbageAdapter.setOnGarbageSizeChangedListener(this);
        garbageAdapter.setOnMobileCleanListener(new GarbageAdapterOther.CleanFinishListener() {
            @Override
            public void jumpToFinish() {
                jumpToFinish3();
            }
        });

        SafeLinearLayoutManager mLinearLayoutManager = new SafeLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        mRvWx.setAdapter(garbageAdapter);
        mRvWx.setLayoutManager(mLinearLayoutManager);

        // Enables the clean area after 5000 ms whatever the scan state. That message sets enabled
        // and clickable but leaves the grey background.
        messageHandler.sendEmptyMessageDelayed(MSG_ENABLE_BUTTON, 5000);

        // Takes a snapshot of the layout as inflated. layoutScanResult and playFinishAnimation
        // edit this set and apply it, so every later edit builds on this snapshot.
        constraintSetStart.clone(mConstraintLayout);

        // Closes any CleanAnimationActivity still in the activity stack before this screen shows
        // its own result.
        ActivityStackManager.getAppManager().finishActivity(CleanAnimationActivity.class);
    }


    @Override
    public void initView(View view) {
        if (mBackTv != null) {
            mBackTv.setText(cleanTitle + "专清");
        }

        isFromNotification = false;
        isRotating = false;
        isAnimating = false;
        isFirstScanPending = false;
        isScanTaskFinished = false;
        // The views are bound here, so every step below may use them.
        unbinder = ButterKnife.bind(this, rootView);

        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileSizeUtils.isFastClick()) {
                        return;
                    }
                    clickCleanAction();
                }
            });
            // The clean area starts disabled and grey. Either updateCleanButton or
            // MSG_ENABLE_BUTTON enables it later.
            mLayoutGarbageClean.setEnabled(false);
            mLayoutGarbageClean.setClickable(false);
            if (mLayoutGarbageClean != null) {
                mLayoutGarbageClean.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            }
        }

        // Must follow the bind, because initData sets up the RecyclerView and clones the
        // ConstraintLayout.
        initData();

        // Categories that collectGroups or refreshScanSizeFromCache saved under this key. A null
        // or empty result means there is nothing to reuse.
        List<GarbageCategoryItem> categoryItemList2 = (List<GarbageCategoryItem>) app.files.util.FileUtils.getGenericObj("garbage_clean_large_list_other", new com.google.gson.reflect.TypeToken<List<GarbageCategoryItem>>() {
        }.getType());

        lastCleanFinishTime = AppPreferences.getInstance().getLong("key_clean_scan_finish_time_other", 0);
        // Path 1: a clean recorded within 180000 ms (three minutes, on either side of now because
        // of Math.abs) skips scanning. clearGroupLists empties cacheInfoList and
        // collectGroups(false) reads no scanner, so the category stays empty and is removed, and
        // selectedTotalSize ends at 0. scanDelayMillis of 1500 makes MSG_REFRESH_SIZE hold the
        // finish animation until 1.5 s after scanStartMillis.
        if (Math.abs(System.currentTimeMillis() - AppPreferences.getInstance().getLong("mobile_finish_garbage_clean_data_time_other", 0)) < 180000L) {
            startRotation();
            scanStartMillis = System.currentTimeMillis();
            scanDelayMillis = 1500;
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    clearGroupLists();
                    collectGroups(false);
                }
            });
        } else if (Math.abs(System.currentTimeMillis() - lastCleanFinishTime) < 180000L && CollectionUtil.isNotEmpty(categoryItemList2)) {
                // Path 2: a scan finished within three minutes and a cached list exists, so that
                // list is shown as it is. Totals are summed per category. For example, categories
                // of size 300 and 200 with 300 and 0 selected give scanTotalSize 500 and
                // selectedTotalSize 300.
                garbageItems.clear();
                garbageItems.addAll(categoryItemList2);
                selectedTotalSize = 0;
                scanTotalSize = 0;
                for (int i = 0; i < categoryItemList2.size(); i++) {
                    selectedTotalSize += categoryItemList2.get(i).getSelectSize();
                    scanTotalSize += categoryItemList2.get(i).getSize();
                }
            randomSize = AppPreferences.getInstance().getLong("key_clean_scan_random_size_other", 0L);
            // Element 0 of formatFileSizeArray goes to the large number view and element 1 to the
            // small size view, both already at their final text sizes.
            if (!TextUtils.isEmpty(FileSizeFormatter.formatFileSizeHybird(scanTotalSize))) {
                mTvScangarbageNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80f);
                mTvScangarbageSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
            }

                // The result layout is applied directly, without the transition that
                // playFinishAnimation uses.
                layoutScanResult();
                constraintSetStart.applyTo(mConstraintLayout);

                isScanTaskFinished = true;
                // The three messages run in this order on the handler's thread. scanStartMillis is
                // not set on this path and stays at its initial 0, so MSG_REFRESH_SIZE sees far
                // more than scanDelayMillis elapsed and plays the finish animation at once.
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_UPDATE_SIZE;
                msg.obj = FileSizeFormatter.formatFileSizeHybird(selectedTotalSize);
                messageHandler.sendMessage(msg);
                messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
                messageHandler.sendEmptyMessage(MSG_REFRESH_SIZE);
            } else {
            // Path 3: a fresh scan through startScan.
            emptyView = view.findViewById(R.id.ind_big_empty);
                isCleanRunning = true;
                startScan();
            }

        if (mTopLayout != null) {
            // The theme color is a string stored in AppConfig. Color.parseColor throws
            // IllegalArgumentException if it cannot parse it.
            String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.defaultThemeColor);
            mTopLayout.setBackgroundColor(Color.parseColor(theme));
        }
    }

    /**
     * 更新清理按钮的文字与可点击状态，并以主题色设置按钮背景
     */
    private void updateCleanButton(long totalSize) {
        // A size of 0 or less hides the size label, and clickCleanAction later reads a hidden
        // label as nothing found. Otherwise the formatted size is shown. In both cases the area is
        // enabled and painted in the theme color.
        if (totalSize <= 0) {
            mTvGarbageClean.setText("立即清理");
            mTvGarbageCleanSize.setVisibility(View.GONE);
        } else {
            mTvGarbageClean.setText("立即清理 ");
            mTvGarbageCleanSize.setVisibility(View.VISIBLE);
            mTvGarbageCleanSize.setText(FileSizeFormatter.formatFileSizeHybird(totalSize));
        }

        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setEnabled(true);
            mLayoutGarbageClean.setClickable(true);
            if (mLayoutGarbageClean != null) {
                String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.defaultThemeColor);
                mLayoutGarbageClean.setBackgroundColor(Color.parseColor(theme));
            }
        }
    }

    /**
     * 根据垃圾总大小设置警告标记，并以主题色设置顶部背景
     *
     * @param totalSize 垃圾总大小
     */
    private void updateTopBackgroundByLevel(long totalSize) {
        // The threshold is 250000000 bytes: exactly 250000000 keeps isWarning false, and 250000001
        // sets it. Both branches end with the same theme background.
        if (totalSize <= 250000000L) {
            isWarning = false;
        } else {
            isWarning = true;
        }

        if (mTopLayout != null) {
            String theme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.defaultThemeColor);
            mTopLayout.setBackgroundColor(Color.parseColor(theme));
        }
    }


    private void clickCleanAction() {
        // Taps are ignored while the static scan flag is set.
        if (isScanning) {
            return;
        }

        // A button that already shows the finished text goes straight to the finish page.
        if (mTvGarbageClean != null && !TextUtils.isEmpty(mTvGarbageClean.getText()) && "清理完成".equals(mTvGarbageClean.getText())) {
            jumpToFinish3();
            return;
        }
        // A hidden size label means updateCleanButton or garbageSizeChanged last saw 0 bytes, so
        // only a toast is shown.
        if (mTvGarbageCleanSize != null && mTvGarbageCleanSize.getVisibility() != View.VISIBLE) {
            ToastHelper.showLong(Apoo00on.getAppContext().getResources().getString(R.string.rubbish_not_founded));
            return;
        }
        try {
            // isCleanedOnce is set before the worker starts, so release and view teardown keep
            // garbageItems while oneKeyCleanAll walks it. oneKeyCleanAll returns at once, and
            // deletion goes on after the navigation below.
            isCleanedOnce = true;
            largeListCacheValue.clear();
            oneKeyCleanAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A header number of "0" skips the animation page. Otherwise CleanAnimationActivity
        // receives selectedTotalSize.
        if (mTvScangarbageNumber != null && "0".equalsIgnoreCase(mTvScangarbageNumber.getText().toString())) {
            jumpToFinish3();
        } else {
            jumpToFinishPage(selectedTotalSize);
        }
        notifyCleanSuccess();
    }


    /**
     * Cancels the rotation and forgets it. stopRotation cancels it but keeps the reference.
     */
    private void cancelRotationAnimator() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Empties the four per-type lists. Of these, collectGroups reads only cacheInfoList.
     */
    private void clearGroupLists() {
        if (cacheInfoList != null) {
            cacheInfoList.clear();
        }
        if (otherInfoList != null) {
            otherInfoList.clear();
        }
        if (apkInfoList != null) {
            apkInfoList.clear();
        }
        if (memoryInfoList != null) {
            memoryInfoList.clear();
        }
    }

    @Override
    public void initPresenter() {
        // jumpToFinish2 and jumpToFinish3 need this launcher and skip navigation while it is null.
        presenter2 = new FinishActivityLauncher(getActivity());
    }

    private boolean isCleanRunning = false;
    private View emptyView;
    private long scanEndTime = 0;
    /**
     * The denominator for progress. Until totalScanNum reports a count, 100 is assumed.
     */
    public int totalScanCount = 100;
    private String emptyString = "";
    private Unbinder unbinder;
    private final ConstraintSet constraintSetStart = new ConstraintSet();
    private ConstraintSet constraintSetEnd = new ConstraintSet();
    /**
     * The minimum time between scanStartMillis and the finish animation. initView lowers it to
     * 1500 on the recent-clean path.
     */
    private long scanDelayMillis = 3000L;
    private long scanStartMillis;
    private long fakeSizeStartValue = 0;
    private boolean isCleanedOnceFlag = false;

    /**
     * The adapter's backing list: either cacheGroup alone or the restored categories.
     * oneKeyCleanAll walks it on a worker.
     */
    private final ArrayList<MultiItemEntity> garbageItems = new ArrayList<>();
    /**
     * Categories that have content, saved under "garbage_clean_large_list_other" so initView can
     * reuse them.
     */
    private final ArrayList<GarbageCategoryItem> largeCacheList = new ArrayList<>();
    /**
     * CopyOnWriteArrayList lets workers clear and refill these lists while other code iterates
     * over snapshots of them.
     */
    private List<OneLevelGarbageInfo> cacheInfoList = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> otherInfoList = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> apkInfoList = new CopyOnWriteArrayList<>();
    private List<OneLevelGarbageInfo> memoryInfoList = new CopyOnWriteArrayList<>();
    /**
     * Cleared when a clean starts.
     */
    private List<CleanItem> largeListCacheValue = new ArrayList<>();
    /**
     * Start and end times for the scan-time text. startScan sets the start, and the task in
     * scanOver sets the end.
     */
    private long scanStartTime = 0;
    private long scanTimeCostValue = 0;
    /**
     * Handles two views. The clean area uses the same fast-click guard as the listener set in
     * initView, and the back bar finishes the host activity.
     */
    @OnClick(2131296462)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_garbage_clean:
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                clickCleanAction();
                break;
            case R.id.back_rl:
                if (getActivity() != null) {
                    getActivity().finish();
                    if (isCleanFromNotification) {
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 直接跳转到完成页面
     */
    private void jumpToFinish3() {
        // Preloads content for the finish page, then starts it with the launch flags. Unlike
        // jumpToFinish2, it leaves the current activity open.
        if (presenter2 != null) {
            presenter2.preloadNewsAndAdByConfig(10002, 1);
            AppConfig2.timestamp1 = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 10002);
            if (isCleanFromNotification) {
                bundle.putBoolean("isFromNotifyClean", true);
            }
            bundle.putStringArrayList("key_finish_transformation", finishTransformationKeys);
            presenter2.startFinishActivityByConfig(bundle, 1);
        }
    }

    /**
     * 垃圾进行扫描中的回调
     */
    @Override
    public void scanFile(String path) {
        // Scanner callback. It drops paths that arrive after release, empty paths, and paths for
        // which isFastEvent(30L) returns true, which limits how often the path label is posted.
        if (isReleased) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (FileSizeUtils.isFastEvent(30L)) {
            return;
        }

        // The label is updated through the handler rather than here. A what of 0 is MSG_SCAN_PATH.
        if (messageHandler != null && !TextUtils.isEmpty(path)) {
            Message message = messageHandler.obtainMessage();
            message.obj = path;
            message.what = 0;

            messageHandler.sendMessage(message);
        }
    }

    /**
     * Adds the found bytes to the static total without locking. MSG_UPDATE_SIZE shows the running
     * value.
     */
    @Override
    public void increaseTotalSize(long size) {
        scanTotalSize = (scanTotalSize + size);
    }

    /**
     * Adapter callback after a selection change. It updates the label right away, then recomputes
     * all totals on a worker and swallows any failure there.
     */
    @Override
    public void garbageSizeChanged(long totalSize) {
        // 更新底部清理按钮的数字
        if (mTvGarbageCleanSize != null) {
            if (totalSize == 0) {
                mTvGarbageCleanSize.setVisibility(View.GONE);
            } else {
                mTvGarbageCleanSize.setVisibility(View.VISIBLE);
                mTvGarbageCleanSize.setText(FileSizeFormatter.formatFileSizeHybird(totalSize));
            }
        }
        try {
            refreshScanSizeFromCache();
        } catch (Throwable e) {
        }
    }

    @Override
    public void reduceSize(long size) {

    }

    /**
     * ScanListener callback that adds reported selected bytes to the static selection total.
     */
    @Override
    public void increaseSelectSize(long size) {
        selectedTotalSize += size;
    }

    /**
     * ScanListener callback, also called by MSG_SCAN_EVERY_DAY. The grouping runs on the scan
     * executor: isReleased stops further path updates, the end time feeds the scan-time text, and
     * the totals are saved before collectGroups(true) rebuilds the category.
     */
    @Override
    public void scanOver() {
        // Only the first call groups the result, whether it came from the scanner or the forced
        // stop.
        if (!scanOverStarted.compareAndSet(false, true)) {
            return;
        }
        TaskExecutor.executeScanTask(new Runnable() {
            @Override
            public void run() {
                isReleased = true;
                scanEndTime = System.currentTimeMillis();

                AppPreferences.getInstance().putLong("key_clean_scan_finish_size_other", scanTotalSize);
                AppPreferences.getInstance().putLong("key_clean_scan_random_size_other", randomSize);

                collectGroups(true);
            }
        });
    }

    /**
     * Sets the denominator for scanned-count progress. A value of 0 makes startScanTask divide by
     * 100 instead.
     */
    @Override
    public void totalScanNum(int totalNum) {
        this.totalScanCount = totalNum;
    }

    /**
     * At the end of a clean started by clickCleanAction, isCleanedOnce is already true, so
     * garbageItems survives but cacheGroup loses its entries.
     */
    public void clearGarbageCache() {
        if (isCleanedOnce == false) {
            if (garbageItems != null) {
                garbageItems.clear();
            }
        }
        if (cacheGroup != null) {
            if (cacheGroup.getSubItems() != null) {
                cacheGroup.getSubItems().clear();
            }
        }
    }

    /**
     * Deletes checked entries on a worker and returns immediately. Each first-level entry is
     * handled by its garbage type. Cache, remains and ad entries delete their checked second-level
     * folders. APK entries delete their folder only when fully checked, and memory entries kill
     * the package's process when fully checked. Other entries remove matching MediaStore rows and
     * files. Any exception stops the remaining work and is printed.
     */
    public void oneKeyCleanAll() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // Passed unchanged to every deleteAllForAndroid11 call.
                Boolean deleteFlag = Boolean.TRUE;
                try {
                    if (garbageItems != null && garbageItems.size() > 0) {
                        synchronized (garbageItems) {
                            for (MultiItemEntity item : garbageItems) {
                                if (item instanceof GarbageCategoryItem) {
                                    AbstractExpandableItem categoryItem = (GarbageCategoryItem) item;
                                    if (categoryItem.getSubItems() != null && categoryItem.getSubItems().size() > 0) {
                                        for (OneLevelGarbageInfo info : (List<OneLevelGarbageInfo>) categoryItem.getSubItems()) {
                                            switch (info.getGarbageType()) {
                                                case TYPE_REMAIN_DATA:
                                                case TYPE_CACHE:
                                                case TYPE_AD: {
                                                    // 系统内的应用缓存只需清理一次
                                                    boolean systemCacheCleared = false;
                                                    // The flag is local to one first-level entry, so
                                                    // CacheCleaner.clearCache runs at most once per
                                                    // entry, not once per clean.
                                                    for (int i = 0; i < info.getSubGarbages().size(); i++) {
                                                        SecondLevelGarbageInfo subGarbage = (SecondLevelGarbageInfo) info.getSubGarbages().get(i);
                                                        if (subGarbage.isChecked()) {
                                                            if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM == subGarbage.getGarbageType()) {
                                                                if (!systemCacheCleared) {
                                                                    CacheCleaner.clearCache();
                                                                    systemCacheCleared = true;
                                                                }
                                                            } else {
                                                                try {
                                                                    FileUtils.deleteAllForAndroid11(subGarbage.getFilecatalog(), deleteFlag);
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
                                                    if (info.isAllChecked()) {
                                                        FileUtils.deleteAllForAndroid11(info.getGarbageCatalog(), deleteFlag);
                                                    }
                                                    break;
                                                case TYPE_MEMORY:
                                                    if (info.isAllChecked()) {
                                                        FileSizeUtils.killProcess(info.getAppPackageName());
                                                    }
                                                    break;
                                                case TYPE_OTHER:
                                                    if (info.isAllChecked()) {
                                                        Uri contentUri = MediaStore.Files.getContentUri("external");
                                                        ContentResolver contentResolver = Apoo00on.getInstance().getContentResolver();
                                                        // Selects the path and size of rows matching the
                                                        // cache and thumbnail patterns. Only the path column
                                                        // is used below.
                                                        Cursor cursor = contentResolver.query(contentUri, new String[]{"_data", "_size"},
                                                                "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ", null, null);
                                                        if (cursor != null) {
                                                            if (cursor.moveToFirst()) {
                                                                do {
                                                                    String filePath = cursor.getString(0);
                                                                    File file = new File(filePath);
                                                                    // The MediaStore row is removed before the file
                                                                    // itself, for files and folders alike.
                                                                    contentResolver.delete(contentUri, "_data=?", new String[]{filePath});
                                                                    if (file.isDirectory()) {
                                                                        try {
                                                                            FileUtils.deleteFileAndFolder(file);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        // Plain deletion comes first. The SD-card fallback
                                                                        // below runs only when the file still exists
                                                                        // afterwards.
                                                                        file.delete();
                                                                        // 外置 SD 卡上的文件通过保存的授权 Uri 删除
                                                                        if (file.exists() && file.getPath().contains("sdcard1")) {
                                                                            String sdUri = AppPreferences.getInstance().getString("clean_sd_uri");
                                                                            if (!TextUtils.isEmpty(sdUri)) {
                                                                                DocumentFileDeleter.deleteFiles(file, Uri.parse(sdUri), FileSizeUtils.getContext());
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
                    // These six CleanTypeCache entries are cleared after the loop, whichever types
                    // were checked.
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_apk");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_memory");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_db");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_system");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_androidData");
                    CleanTypeCache.getInstance().cleanOneTypeInfo("type_appCache");
                    // Empties cacheGroup. garbageItems stays, because isCleanedOnce is set.
                    clearGarbageCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ScanListener callback that counts scanned units for the percentage.
     */
    @Override
    public void currentNumber() {
        scannedCount.getAndIncrement();
    }

    /**
     * Tears the screen down once, since releaseStarted makes later calls return. Removing messages
     * and nulling messageHandler stops the startScanTask loops, which exit when they see it null,
     * and turns postUpdate into a no-op. The static totals and isScanning are reset for the next
     * instance. garbageItems survives if a clean has started, and the views are unbound last.
     */
    public void releaseSourceData() {
        if (releaseStarted) {
            return;
        }
        releaseStarted = true;
        clearGroupLists();
        scanStartMillis = 0;
        isCleanRunning = false;
        isFromNotification = false;
        isFirstScanPending = false;
        isAnimating = false;
        isRotating = false;
        isSkipMenu = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        cancelRotationAnimator();
        cancelFinishAnimator();

        if (mShimmerView != null) {
            mShimmerView.stopShimmerAnimation();
        }

        if (isCleanedOnce == false) {
            if (garbageItems != null) {
                garbageItems.clear();
            }
        }

        try {
            RxManager.clear();
        } catch (Exception e) {

        }
        RxManager.clear();
        scanTotalSize = 0;
        if (scanHelper != null) {
            scanHelper.release();
        }
        GarbageScanFragment.isScanning = false;
        selectedTotalSize = 0;

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Saved by scanOver and restored on the cached-list path of initView.
     */
    private long randomSize;

    private boolean releaseStarted = false;

    /**
     * Runs in two stages. First, a 300 ms AnimatorSet grows and fades the ring, and when bytes
     * were found the number text then grows from 35 to 80 while the unit shrinks from 13 to 12.
     * When the set ends, an AutoTransition animates the constraint change to the result or empty
     * layout. At the end of the transition it either leaves through jumpToFinish2 (nothing found)
     * or enables the clean button, then marks the task finished so the back key works.
     */
    private void playFinishAnimation() {
        if (!isActivityAlive()) {
            return;
        }

        finishAnimatorSet = new AnimatorSet();
        ObjectAnimator mAnimator7 = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleX", 1.0f, 2.0f);
        ObjectAnimator mAnimator8 = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleY", 1.0f, 2.0f);
        ObjectAnimator mAnimator10 = ObjectAnimator.ofFloat(mIvCircleScanProgress, "alpha", 1.0f, 0.0f);
        ObjectAnimator mAnimator12 = ObjectAnimator.ofFloat(mTvScangarbageNumber, "textSize", 35.0f, 80.0f);
        ObjectAnimator mAnimator13 = ObjectAnimator.ofFloat(mTvScangarbageSize, "textSize", 13.0f, 12.0f);
        // Both ends use the same color resource, so the ArgbEvaluator keeps the unit text color
        // constant.
        ValueAnimator mAnimator9 = ObjectAnimator.ofInt(mTvScangarbageSize, "textColor", new int[]{ContextCompat.getColor(getActivity(), R.color.mainmanager_white_0), ContextCompat.getColor(getActivity(), R.color.mainmanager_white_0)});
        mAnimator9.setEvaluator(new ArgbEvaluator());

        finishAnimatorSet.play(mAnimator7).with(mAnimator8).with(mAnimator10);
        if (scanTotalSize > 0) {
            // after() starts the number growth when the fade ends, and the with() calls tie the
            // unit size and color to it, so the whole set takes about 600 ms.
            finishAnimatorSet.play(mAnimator12).after(mAnimator10);
            finishAnimatorSet.play(mAnimator12).with(mAnimator13).with(mAnimator9);
        }

        // setDuration on the set gives every child animator 300 ms.
        finishAnimatorSet.setDuration(300);

        finishAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener can fire after the user leaves. This check keeps it from touching
                // the views of a finishing activity.
                if (!isActivityAlive()) {
                    return;
                }
                stopRotation();
                mIvCircleScanProgress.setVisibility(View.INVISIBLE);
                TransitionSet aDefault = new AutoTransition();
                aDefault.setDuration(300);

                aDefault.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        super.onTransitionEnd(transition);

                        if (!isActivityAlive()) {
                            return;
                        }
                        // scanTotalSize is static and read again here, so the branch follows its
                        // value at the end of the transition.
                        if (scanTotalSize == 0) {
                            jumpToFinish2();
                        } else {
                            updateCleanSize(selectedTotalSize);
                        }
                        isScanTaskFinished = true;
                    }
                });
                // Changes applied to constraintSetStart after this call are animated by the
                // transition.
                TransitionManager.beginDelayedTransition(mConstraintLayout, aDefault);
                if (scanTotalSize > 0) {
                    layoutScanResult();
                } else {
                    // Empty result: the ring is removed, the list attaches below the top area, and
                    // the top area shrinks to detail_container_size_clean.
                    constraintSetStart.setVisibility(R.id.clean_detail_progress, View.GONE);
                    constraintSetStart.connect(R.id.rv_wx, ConstraintSet.TOP
                            , R.id.clean_detail_top_layout, ConstraintSet.BOTTOM);
                    constraintSetStart.constrainHeight(R.id.clean_detail_top_layout
                            , getResources().getDimensionPixelSize(R.dimen.detail_container_size_clean));
                }
                constraintSetStart.applyTo(mConstraintLayout);
            }
        });
        finishAnimatorSet.start();
    }

    /**
     * 扫描结果为空时直接跳转到完成页面
     */
    private void jumpToFinish2() {
        // Starts the finish page, also passing whether the entry came from a shortcut, and then
        // closes the current activity.
        if (presenter2 != null) {
            Bundle bundle = new Bundle();
            AppConfig2.timestamp1 = System.currentTimeMillis();
            bundle.putInt("from", 10002);
            if (isCleanFromNotification) {
                bundle.putBoolean("isFromNotifyClean", true);
            }
            bundle.putStringArrayList("key_finish_transformation", finishTransformationKeys);
            bundle.putBoolean("key_from_short_cut", isFromShortCut);
            presenter2.startFinishActivity(bundle);
            getActivity().finish();
        }
    }

    /**
     * Read from the intent in initData.
     */
    private boolean isFromWidget;
    private boolean isFinishJump;

    /**
     * Cancels the finish animation and forgets it.
     */
    private void cancelFinishAnimator() {
        if (finishAnimatorSet != null) {
            finishAnimatorSet.cancel();
            finishAnimatorSet = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads the notification flag before the base class creates the view. The flag adds
     * isFromNotifyClean to both finish bundles.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity().getIntent().getBooleanExtra("cleanFromNotification", false)) {
            isCleanFromNotification = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * finishTransformationKeys stays null when the intent lacks the extra, and is passed on as
     * null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            finishTransformationKeys = getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
    }

    /**
     * A shortcut launch opens MainManagerActivity with a fade and finishes this activity. The base
     * result is returned in either case.
     */
    @Override
    public boolean onBackPressed() {
        if (isFromShortCut) {
            startActivity(new Intent(getActivity(), MainManagerActivity.class));
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    /**
     * Back passes only once isScanTaskFinished is set, menu always passes, and other keys never
     * do.
     */
    public boolean isKeyBack(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return isScanTaskFinished;
            case KeyEvent.KEYCODE_MENU:
                return true;

            default:
                return false;
        }
    }

    private void updateCleanSize(long totalSize) {
        updateCleanButton(totalSize);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset together so the next view starts with an empty list and normal release behaviour.
        // A started clean keeps the list, because oneKeyCleanAll may still be iterating it.
        if (garbageItems != null && !isCleanedOnce) {
            garbageItems.clear();
            isCleanedOnce = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter item click. Only when nothing was found and the activity is alive does it drop
     * pending messages and open the finish page. Otherwise it does nothing.
     */
    @Override
    public void click(int pos) {

        if (getActivity() != null && !getActivity().isFinishing() && scanTotalSize == 0) {
            messageHandler.removeCallbacksAndMessages(null);
            jumpToFinish3();
        }
    }

    /**
     * Notifies RxManager listeners of a clean, then opens CleanAnimationActivity with the size,
     * page tag, warning flag and transformation keys, and finishes this activity.
     */
    private void jumpToFinishPage(long size) {
        RxManager.post("intent_tag", "clean");
        Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("page", "click_main_5");
        intent.putExtra("isWarning", isWarning);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransformationKeys);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Guards every handler message and animation callback against a finishing or detached host.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * The rotation starts on the calling thread. Inside the task, startScanTask is queued before
     * isScanning is set, and its worker sleeps 500 ms before reading the flag. The scanner is then
     * built with this fragment as listener and started, the start times are recorded, and the
     * daily forced stop is scheduled.
     */
    private void startScan() {
        if (!isScanning) {
            startRotation();
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    startScanTask();
                    isScanning = true;
                    scanHelper = new GarbageScanner(FileSizeUtils.getContext(), GarbageScanFragment.this);
                    scanHelper.scanGarbage(0);
                    AppConfig2.garbageScanStartTime = System.currentTimeMillis();
                    scanStartMillis = System.currentTimeMillis();
                    scanStartTime = System.currentTimeMillis();
                    scheduleEveryDayScan();
                }
            });
        }
    }

    /**
     * 每天首次扫描时，延时后若仍在扫描则强制结束扫描
     */
    private void scheduleEveryDayScan() {
        // The delay is 60000 ms, one minute after scheduling. MSG_SCAN_EVERY_DAY then calls
        // scanOver only if the static flag is still set.
        if (ScanTaskHelper.isAfterADay("garbage_scan_first_time_every_day")) {
            int needTime = 60000;
            String msg = "needTime==" + needTime;
            messageHandler.sendEmptyMessageDelayed(MSG_SCAN_EVERY_DAY, needTime);
        }
    }

    /**
     * Each call builds a new animator that turns from 0 to 359 degrees every 1000 ms, linearly,
     * repeating until cancelled.
     */
    private void startRotation() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "rotation", 0.0f, 359.0f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    /**
     * Drives the header progress on a worker. If isScanning is false after the 500 ms wait, it
     * animates once toward selectedTotalSize in up to 25 steps. Otherwise it repeats rounds of up
     * to 30 steps until collectGroups clears the flag. In both modes a null messageHandler ends
     * the worker, and GarbageScanner.dbCopied cuts the stepping short. Afterwards, if the activity
     * is alive, it posts a final 100 percent update and MSG_SHOW_RESULT, and saves the finish time
     * used by the three-minute check in initView.
     */
    private void startScanTask() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                if (isScanning == false) {
                    long totalProgress = selectedTotalSize - scanProgress;
                    // Example: selectedTotalSize 5000 and scanProgress 0 give an interval of 200,
                    // so 25 steps 100 ms apart raise progress to 5000 with percentages 4, 8, up to
                    // 100. An interval of 10 bytes or less skips the loop.
                    long progressInterval = selectedTotalSize - scanProgress > 0 ? (totalProgress / 25) : 0;
                    int i = 0;
                    while (25 > i && 10 < progressInterval) {
                        if (messageHandler == null) {
                            return;
                        }
                        if (GarbageScanner.dbCopied) {
                            break;
                        }
                        i++;
                        scanProgress += progressInterval;
                        postUpdate(i * 4, scanProgress);
                        SystemClock.sleep(100);
                    }
                } else {
                    while (isScanning) {
                        if (messageHandler == null) {
                            return;
                        }
                        // Each round takes a snapshot of the target, so selections added during a
                        // round are reached in the next one.
                        long endProgress = selectedTotalSize;
                        long totalProgress = endProgress - scanProgress;
                        // A gap of 3000 gives an interval of 100, stepped every 60 ms, which makes
                        // a full round take about 1.8 s.
                        long progressInterval = selectedTotalSize - scanProgress > 0 ? (totalProgress / 30) : 0;
                        for (int i = 0; isScanning && 30 > i && 10 < progressInterval; i++) {
                            if (messageHandler == null) {
                                return;
                            }
                            if (GarbageScanner.dbCopied) {
                                break;
                            }
                            scanProgress += progressInterval;
                            // The percentage is scannedCount * 100 / totalScanCount, so 40 of 200
                            // units gives 20. A zero total falls back to dividing by 100, which
                            // shows the count itself.
                            if (totalScanCount == 0) {
                                postUpdate((scannedCount.get() * 100) / 100, scanProgress);
                            } else {
                                postUpdate((scannedCount.get() * 100) / totalScanCount, scanProgress);
                            }
                            SystemClock.sleep(60);
                        }
                        if (messageHandler == null) {
                            return;
                        }
                        // The round ends by snapping to the snapshot, which covers the remainder
                        // left by integer division.
                        scanProgress = endProgress;
                        if (totalScanCount == 0) {
                            postUpdate((scannedCount.get() * 100) / 100, scanProgress);
                        } else {
                            postUpdate((scannedCount.get() * 100) / totalScanCount, scanProgress);
                        }
                        SystemClock.sleep(50);
                    }
                }

                // A finishing activity skips the result and leaves the saved finish time
                // unchanged.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                postUpdate(100, selectedTotalSize);

                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
                }
                lastCleanFinishTime = System.currentTimeMillis();
                AppPreferences.getInstance().putLong("key_clean_scan_finish_time_other", lastCleanFinishTime);
            }
        });
    }

    /**
     * Puts the percentage in arg1 and the formatted size in obj. After release, the null handler
     * makes this a no-op.
     */
    private void postUpdate(int progress, long size) {
        if (messageHandler == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = MSG_UPDATE_SIZE;
        msg.obj = FileSizeFormatter.formatFileSizeHybird(size);
        msg.arg1 = progress;

        try {
            messageHandler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels without dropping the reference, so cancelRotationAnimator can still reach the
     * animator during release.
     */
    private void stopRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Rebuilds cacheGroup from cacheInfoList. scanOver passes true on the scan executor so the
     * scanner's results are copied first, and initView passes false on the recent-clean path. With
     * true and no scanner, it returns after only zeroing selectedTotalSize and largeCacheList.
     * Otherwise it publishes the selected total, clears isScanning, saves non-empty groups, and
     * posts MSG_REFRESH_SIZE and then MSG_NOTIFY_ADAPTER.
     */
    private void collectGroups(boolean isAllPathScaned) {
        long totalSize = 0;
        long selectedSize = 0;
        selectedTotalSize = 0;
        largeCacheList.clear();
        if (isAllPathScaned) {
            if (scanHelper == null) {
                return;
            }
            if (CollectionUtil.isNotEmpty(scanHelper.appGarbageList)) {
                cacheInfoList.clear();
                cacheInfoList.addAll(scanHelper.appGarbageList);
            }
        }
        try {
            if (CollectionUtil.isNotEmpty(cacheInfoList)) {
           // A sorted copy is walked so the shared list is not reordered. The copy is synchronized
           // for the loop.
           List<OneLevelGarbageInfo> allMessList = Collections.synchronizedList(new ArrayList<OneLevelGarbageInfo>());
           allMessList.addAll(cacheInfoList);
            synchronized (allMessList) {
                sortByTotalSize(allMessList);
                for (final OneLevelGarbageInfo info : allMessList) {
                    if (info != null) {
                        if (info.getSubGarbages() != null) {
                            if (info.getSubGarbages().size() > 0) {
                                Iterator iterator = info.getSubGarbages().iterator();
                                while (iterator.hasNext()) {
                                    // Copies each child into the entry's expandable sub items,
                                    // which are what the adapter expands.
                                    info.addSubItem((SecondLevelGarbageInfo) iterator.next());
                                }
                            }
                        }

                        // Only TYPE_CACHE entries join the group. For example, entries of 400
                        // (fully checked) and 100 (partly checked) give a size of 500 and a
                        // selection of 400, and set the first entry's select size to 400.
                        if (info.getGarbageType() == GarbageType.TYPE_CACHE) {
                                cacheGroup.addSubItem(info);
                                totalSize += info.getTotalSize();
                                if (info.isAllChecked()) {
                                    info.setSelectSize(info.getTotalSize());
                                    selectedSize += info.getTotalSize();
                                }
                        }
                    }
                }
            }
            allMessList.clear();
            cacheInfoList.clear();

            cacheGroup.setSize(totalSize);
            cacheGroup.setSelectSize(selectedSize);
            cacheGroup.setChecked(true);
            cacheGroup.setLoading(false);
            }
        } catch (Throwable e) {
        }

        // A group with children is kept for saving. An empty group is removed from the adapter.
        if (cacheGroup.getSubItems() != null && cacheGroup.getSubItems().size() != 0) {
            largeCacheList.add(cacheGroup);
        } else if (messageHandler != null) {
            // The adapter list is changed on the main thread, ahead of the refresh messages below.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    garbageItems.remove(cacheGroup);
                    if (garbageAdapter != null) {
                        garbageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        selectedTotalSize = selectedSize;
        // Clearing the static flag ends the scanning loop in startScanTask and lets
        // clickCleanAction proceed.
        isScanning = false;

        if (CollectionUtil.isNotEmpty(largeCacheList)) {
            app.files.util.FileUtils.put("garbage_clean_large_list_other", largeCacheList);
        }

        if (messageHandler == null) {
            return;
        }
        messageHandler.sendEmptyMessage(MSG_REFRESH_SIZE);

        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
        }
    }

    /**
     * Sorts in place, largest first, so sizes 100, 400 and 250 become 400, 250, 100. A null entry
     * compares equal to everything, and any exception from the sort is printed.
     */
    private void sortByTotalSize(List<OneLevelGarbageInfo> infoList) {
        try {
            Collections.sort(infoList, new Comparator<OneLevelGarbageInfo>() {

                @Override
                public int compare(OneLevelGarbageInfo lhs, OneLevelGarbageInfo rhs) {
                    if (lhs != null && rhs != null) {
                        if (lhs.getTotalSize() > rhs.getTotalSize()) {
                            return -1;
                        }
                        if (lhs.getTotalSize() < rhs.getTotalSize()) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the notification with this fixed id and broadcasts the clean over RxManager.
     */
    private void notifyCleanSuccess() {
        NotificationHelper.cancelNotify(getActivity(), 2018051201);
        RxManager.post("garbage_clean_success", "");
    }

    /**
     * Runs on the handler's thread and does nothing once the activity is finishing or gone.
     */
    private void handleMessage2(Message msg) {
        if (!isActivityAlive()) {
            return;
        }
        switch (msg.what) {
            case MSG_SCAN_PATH: {
                // While scanning, the path moves from the top label into scan_time_text.
                this.mTvScanPath.setVisibility(View.GONE);
                 if (mBackTv!=null)  mBackTv.setText(cleanTitle+"专清");
                this.scan_time_text.setVisibility(View.VISIBLE);
                this.scan_time_text.setText("扫描路径:" + msg.obj.toString());
                break;
            }
            case MSG_UPDATE_SIZE: {
                msg.obj.toString();
                // Shows the running static scanTotalSize, split into number and unit.
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                break;
            }
            case MSG_NOTIFY_ADAPTER: {
                if (garbageAdapter != null) {
                    garbageAdapter.notifyDataSetChanged();
                }
                // After grouping, the header switches to the selected amount, so with 500 found
                // and 400 selected it shows the figure for 400.
                scanTotalSize = selectedTotalSize;
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);

                updateCleanSize(selectedTotalSize);
                break;
            }
            // Only enables input. The background stays grey, as set in initView, until
            // updateCleanButton runs.
            case MSG_ENABLE_BUTTON: {
                if (mLayoutGarbageClean != null) {
                    mLayoutGarbageClean.setEnabled(true);
                    mLayoutGarbageClean.setClickable(true);
                }
                break;
            }
            case MSG_SHOW_RESULT: {
                if (mBackTv != null) {
                    mBackTv.setText(cleanTitle+"专清");
                }
                scanTimeCostValue = scanEndTime - scanStartTime;
                // The shown time is 80 percent of the measured span, so 5000 ms reads as 4.00
                // seconds. When both timestamps are 0, as on the cached paths, or the span is
                // negative, 0.01 is shown.
                double scanTime = scanTimeCostValue / 1000.0 * 0.8;
                if (scanTime <= 0) {
                    scanTime = 0.01;
                }
                updateTopBackgroundByLevel(scanTotalSize);

                if (mRvWx != null) {
                    // Updates the adapter level at once only when the list is scrolling and not in
                    // a layout pass. Otherwise the update is posted to the next turn of the loop.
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
                        DataTimer.isTimeToGetData(AppConfig2.mobileUpdateDbTimeKey, 3);
                    }
                });

                // Only the first result ever shown expands a one-category list. The flag is then
                // saved, so later visits stay collapsed.
                if (!AppConfig.getInstance().getBoolean("first_init_rubber_page_2")) {
                    if (garbageItems.size() == 1) {
                        garbageAdapter.expandAll();
                    }
                    AppConfig.getInstance().setBoolean("first_init_rubber_page_2", true);
                }
                // Broadcasts the selected total, which the header also shows below.
                RxManager.post("clean_total_other", selectedTotalSize);
                if (mTvScanPath != null) {
                    mTvScanPath.setVisibility(View.GONE);
                    mTvScanPath.setTextColor(0xff999999);
                    mTvScanPath.setText("扫描完成，放心清理");
                }
                mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(selectedTotalSize)[0]);
                mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(selectedTotalSize)[1]);
                if (scan_time_text != null) {
                    scan_time_text.setVisibility(View.VISIBLE);
                    scan_time_text.setText("扫描完成，共耗时 " + String.format("%.2f", scanTime) + " 秒");
                }
                // Starts a TaskQueue with AuthFailDialogTask every time a result is shown.
                TaskQueue taskQueue = new TaskQueue();
                taskQueue.addTask(new AuthFailDialogTask()).start();
                break;
            }
            case MSG_REFRESH_SIZE: {
                long size3 = scanTotalSize;
                if (size3 != 0) {
                }
                // Holds the finish animation until scanDelayMillis after scanStartMillis. If the
                // scan started 1000 ms ago with a 3000 ms delay, the animation runs after another
                // 2000 ms; at 3500 ms it runs now.
                long currentTimeMillis = System.currentTimeMillis() - scanStartMillis;
                long j = scanDelayMillis;
                if (currentTimeMillis < j) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           playFinishAnimation();
                        }
                    }, j - currentTimeMillis);
                } else {
                    String msg4 = "2222 mScanTotalSize==" + scanTotalSize;
                    playFinishAnimation();
                }
                // The header is rewritten here only for a positive total.
                if (scanTotalSize > 0) {
                    if (mTvScangarbageNumber != null) {
                    mTvScangarbageNumber.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[0]);
                    }

                    if (mTvScangarbageSize != null) {
                        String msg4= "44444 mScanTotalSize=="+scanTotalSize;
                    mTvScangarbageSize.setText(FileSizeFormatter.formatFileSizeArray(scanTotalSize)[1]);
                    }

                }

                if (garbageAdapter != null) {
                    garbageAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Daily forced stop: a scan still running is ended through scanOver, whose guard
            // ignores a later report from the scanner, and the back key is enabled.
            case MSG_SCAN_EVERY_DAY: {
                if (isScanning) {
                    scanOver();
                    isScanTaskFinished = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Recomputes both totals from the adapter's categories on a worker after a selection change.
     * It saves the list and found size, broadcasts the found size, and asks for a redraw through
     * MSG_NOTIFY_ADAPTER, which then copies the selected total into scanTotalSize. An empty
     * adapter leaves everything unchanged.
     */
    private void refreshScanSizeFromCache() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (garbageAdapter != null && CollectionUtil.isNotEmpty(garbageAdapter.getData())) {
                    selectedTotalSize = 0;
                    scanTotalSize = 0;
                    List<MultiItemEntity> listItemList = garbageAdapter.getData();
                    largeCacheList.clear();

                    for (int i = 0; i < listItemList.size(); i++) {
                        if (listItemList.get(i) instanceof GarbageCategoryItem) {
                            GarbageCategoryItem categoryItem = (GarbageCategoryItem) listItemList.get(i);
                            largeCacheList.add(categoryItem);
                            selectedTotalSize += categoryItem.getSelectSize();
                            scanTotalSize += categoryItem.getSize();
                        }
                    }
                    if (CollectionUtil.isNotEmpty(largeCacheList)) {
                        app.files.util.FileUtils.put("garbage_clean_large_list_other", largeCacheList);
                    }
                    AppPreferences.getInstance().putLong("key_clean_scan_finish_size_other", scanTotalSize);
                    RxManager.post("clean_total_other", scanTotalSize);
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
                    }
                }
            }
        });

    }

    /**
     * Edits constraintSetStart only, so callers must apply it: directly in initView, or under a
     * transition in playFinishAnimation. For each side of a view, a later connect replaces the
     * earlier one. As a result the number is tied to the top and bottom of the top area and
     * centered, the unit's bottom aligns with the number's bottom, and the suggestion sits on the
     * number's baseline.
     */
    private void layoutScanResult() {
        constraintSetStart.setVisibility(R.id.clean_detail_progress, View.GONE);
        constraintSetStart.setVisibility(R.id.clean_detail_suggest, View.VISIBLE);
        constraintSetStart.connect(R.id.tv_scangarbage_number, ConstraintSet.TOP
                , R.id.back_rl, ConstraintSet.BOTTOM);
        constraintSetStart.connect(R.id.tv_scangarbage_number, ConstraintSet.TOP
                , R.id.clean_detail_top_layout, ConstraintSet.TOP);
        constraintSetStart.connect(R.id.tv_scangarbage_number, ConstraintSet.BOTTOM
                , R.id.clean_detail_top_layout, ConstraintSet.BOTTOM);
        constraintSetStart.connect(R.id.clean_detail_suggest, ConstraintSet.BASELINE
                , R.id.tv_scangarbage_number, ConstraintSet.BASELINE);
        constraintSetStart.connect(R.id.tv_scangarbage_size, ConstraintSet.BOTTOM
                , R.id.clean_detail_suggest, ConstraintSet.TOP);
        constraintSetStart.connect(R.id.tv_scangarbage_size, ConstraintSet.BOTTOM
                , R.id.tv_scangarbage_number, ConstraintSet.BOTTOM);
        constraintSetStart.setMargin(R.id.tv_scangarbage_size, ConstraintSet.TOP
                , ScreenUtils.dp2px(GarbageScanFragment.this.getActivity(), 20));
        constraintSetStart.setMargin(R.id.tv_scangarbage_number, ConstraintSet.TOP
                , ScreenUtils.dp2px(GarbageScanFragment.this.getActivity(), 10));
        constraintSetStart.constrainHeight(R.id.clean_detail_top_layout
                , getResources().getDimensionPixelSize(R.dimen.detail_container_size));
    }
}
