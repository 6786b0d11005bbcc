/*
 * Drives a junk-scan and clean screen: it starts or reuses a scan, groups the result lists into
 * six expandable categories shown in a RecyclerView, and hands off to a clean animation or a
 * finish page. initView picks one of three paths from AppPreferences timestamps. A clean within
 * the last three minutes rebuilds empty totals. A scan within three minutes restores lists from
 * the DiskCache. Otherwise it subscribes to RxManager events and starts GarbageScanner. Each
 * subscriber stores one list and sets a loaded flag; when all five are set, saveScanResults
 * persists them and calls updateTotals, which fills the categories and sums sizes. updateTotals
 * runs on a scan task and reaches the UI through messageHandler: MSG_EIGHT plays the scan-end
 * animation and MSG_SIX refreshes warning state and the adapter.
 */
package com.valtevex.aimanager.assist.clear;


import app.device.utils.rx.RxManager;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.cache.lib.disk.DiskCache;
import app.garbage.scan.AppConfig2;
import app.common.lib.base.core.data.ClickUtils;
import app.garbage.scan.GarbageScanner;
import app.garbage.scan.AppPreferences;
import app.device.utils.DataTimer;
import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import app.device.utils.rx.RxManager;
import app.base.ui.BaseImmersionFragment;
import app.clean.callback.ItemClickListener;
import app.clean.db.CleanFileDb;
import app.notification.NotificationHelper;
import app.clear.finish.FinishActivityLauncher;
import app.core.TaskExecutor;
import app.main.core.data.util.CollectionUtils;
import app.files.util.ScanResultCache;
import io.reactivex.functions.Consumer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.adapter.GarbageCleanAdapter;
import com.valtevex.aimanager.assist.clear.bean.GarbageCategoryItem;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.assist.customview.SafeLinearLayoutManager;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the adapter's ItemClickListener, so any row click funnels into the same MSG_SIX refresh
 * that runs after totals are rebuilt.
 */
public class CleanDetailFragment extends BaseImmersionFragment implements ItemClickListener {
    /**
     * handleMessage has cases for MSG_TWO through MSG_EIGHT only; a message with what set to
     * MSG_ZERO or MSG_ONE matches no case and does nothing.
     */
    private static final int MSG_ZERO = 0;
    private static final int MSG_ONE = 1;
    private static final int MSG_TWO = 2;
    private static final int MSG_THREE = 3;
    private static final int MSG_FOUR = 4;
    private static final int MSG_FIVE = 5;
    private static final int MSG_SIX = 6;
    /**
     * 可点击清理btn
     */
    private static final int MSG_SEVEN = 7;
    /**
     * Sent by updateTotals when its argument is true; it ends the scan phase by scheduling
     * playScanEndAnimation and showing the final size.
     */
    private static final int MSG_EIGHT = 8;
    /**
     * Static, so it is shared by every instance of this fragment. initData, updateTotals and
     * onDestroyView reset it to 0 before it is rebuilt. updateTotals adds checked sizes to it.
     * onCleanClicked refuses to clean while it is 0, and MSG_SIX posts it as "clean_total".
     */
    public static long selectedTotalSize = 0;
    /**
     * These view fields are injected by ButterKnife.bind in initView. They are null before that
     * call, and may be null again after unbinder.unbind in onDestroyView, which is why handlers
     * that can run late check some of them for null.
     */
    @BindView(R.id.iv_big_empty)
    public ImageView mIvBigEmpty;
    /**
     * 垃圾大小的数值
     */
    @BindView(R.id.tv_scangarbage_number)
    public TextView mTvScangarbageNumber;

    /**
     * 垃圾大小的单位
     */
    @BindView(R.id.tv_scangarbage_size)
    public TextView mTvScangarbageSize;

    @BindView(R.id.back_tv_2)
    public TextView mBackTv;

    @BindView(R.id.shimmer_view_container)
    public ShimmerLayout mShimmerView;

    /**
     * Hosts the category list; its adapter and layout manager are set in initData.
     */
    @BindView(R.id.rv_wx)
    public RecyclerView mRvWx;
    @BindView(R.id.back_rl)
    public RelativeLayout mBackRl;
    @BindView(R.id.tv_empty_text)
    public TextView mTvEmptyText;
    @BindView(R.id.tv_garbage_clean_size)
    public TextView mTvGarbageCleanSize;
    @BindView(R.id.tv_garbage_clean)
    public TextView mTvGarbageClean;
    /**
     * The clean button container; it is enabled either by MSG_SEVEN five seconds after initData or
     * by updateCleanButton once results are shown.
     */
    @BindView(R.id.layout_garbage_clean)
    public View mLayoutGarbageClean;
    /**
     * The rotating scan ring; startRotateAnimation spins it, and playScanEndAnimation scales it
     * up, fades it and then hides it.
     */
    @BindView(R.id.clean_detail_progress)
    public ImageView mIvCircleScanProgress;
    /**
     * Root layout whose constraints are swapped to the result state by applying
     * resultConstraintSet.
     */
    @BindView(R.id.clean_detail_constraint)
    public ConstraintLayout mConstraintLayout;
    @BindView(R.id.clean_detail_top_layout)
    public View mTopLayout;
    /**
     * Shows the path from the latest "scanFile" event; applyResultConstraints and the no-data
     * branch hide it again.
     */
    @BindView(R.id.clean_detail_path)
    public TextView mTvScanPath;
    @BindView(R.id.tv_scangarbage_finish_size)
    public TextView mTvScangarbageFinishSize;
    /**
     * Returned by ButterKnife.bind and released at the end of onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * isKeyBack returns this for the back key. It stays false until a result state is reached: at
     * the end of the scan-end transition, or at once on the cached-results path in initView.
     */
    private boolean keyBackEnabled;
    /**
     * Built in initData over adapterItems; updateTotals changes the category objects and then
     * posts notifyDataSetChanged through messageHandler.
     */
    private GarbageCleanAdapter garbageAdapter;
    /**
     * 缓存 0
     */
    private GarbageCategoryItem cacheCategory;
    /**
     * 广告 1
     */
    private GarbageCategoryItem adCategory;

    /**
     * 残留文件 2
     */
    private GarbageCategoryItem remainCategory;

    /**
     * 安装包 3
     */
    private GarbageCategoryItem apkCategory;

    /**
     * 内存垃圾 4
     */
    private GarbageCategoryItem memoryCategory;

    /**
     * A mixed list. updateTotals sorts its entries by GarbageType into the ad, remain-data and
     * cache categories and drops entries of any other type.
     */
    private List<OneLevelGarbageInfo> cacheAndAdList;
    private View emptyView;
    private View placeholderView;
    private boolean emptyStateShown = false;
    private boolean pendingFlag = false;
    /**
     * Each of these five flags is set by its own subscriber in subscribeEvents. Every subscriber
     * checks all five, so saveScanResults runs once the last of the five lists has arrived, in
     * whatever order they come.
     */
    private boolean systemLoaded;
    private boolean apkLoaded;
    private boolean cacheLoaded;
    private boolean appCacheLoaded;
    private boolean runningLoaded;
    /**
     * Holds the current spinning animator; stopRotateAnimation cancels it and sets it to null,
     * while cancelRotateAnimation only cancels it.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * The size shown as the scan result. It grows with each "increaseSize" event, can only be
     * raised by updateTotals, and is stored under "key_clean_scan_finish_size". A value of 0 sends
     * the user to the finish page instead of the result list.
     */
    private long scanFinishSize;
    /**
     * Receives the systemList entries, including the entry that carries randomSize.
     */
    private GarbageCategoryItem otherCategory;
    private AnimatorSet unusedAnimatorSet;
    /**
     * Set by playScanEndAnimation and cancelled in onDestroyView so its end listener cannot touch
     * views after they are unbound.
     */
    private AnimatorSet scanEndAnimator;
    /**
     * Second-level entries that updateTotals wraps into one synthetic first-level item, which it
     * inserts first in the cache category.
     */
    private List<SecondLevelGarbageInfo> appCacheList;
    private ArrayList<Animator> animatorList;
    /**
     * MSG_EIGHT compares the current time with this value to make the scan phase last at least
     * minScanDuration.
     */
    private long scanStartTime;
    /**
     * Set by saveScanResults; once true, every subscriber returns at once, so later events cannot
     * change lists that are already saved.
     */
    private boolean scanRunning;
    /**
     * Feeds the memory category; if its sizes add up to zero or less, that category is removed
     * from the list.
     */
    private List<OneLevelGarbageInfo> runningThirdAppList;
    /**
     * Extra bytes added to the system entry and to the displayed total. startScan sets it, and the
     * cached-results path restores it from AppPreferences.
     */
    private long randomSize;
    /**
     * Minimum scan-phase length in milliseconds; the recently-cleaned path in initView lowers it
     * to 1500.
     */
    private long minScanDuration = 3000;

    /**
     * Cloned from mConstraintLayout in initData. applyResultConstraints or the no-data branch then
     * edits it, and applyTo moves the layout into the result state.
     */
    private ConstraintSet resultConstraintSet = new ConstraintSet();
    private ConstraintSet unusedConstraintSet = new ConstraintSet();


    /**
     * Result list for the "other" category. The "systemlist" subscriber always leaves it non-empty
     * by adding randomSize to its first entry or by creating one entry.
     */
    private List<OneLevelGarbageInfo> systemList;
    /**
     * Opened in initView with the name "clean" and 256. The five keys used by saveScanResults must
     * match the keys that initView reads back.
     */
    private DiskCache scanCache;
    /**
     * Read from AppPreferences in initData and passed with every preload and start call on
     * finishLauncher.
     */
    private int finishConfigId;
    /**
     * Read from the activity intent in onViewCreated and forwarded unchanged to the finish page
     * and to CleanAnimationActivity.
     */
    private ArrayList<String> finishTransformation;
    /**
     * Computed by updateWarningFlag from scanFinishSize on each MSG_SIX and passed to
     * CleanAnimationActivity as "isWarning".
     */
    private boolean isWarning;
    /**
     * Set from the intent in onCreateView; when true, the finish-page bundle carries
     * "isFromNotifyClean".
     */
    private boolean fromNotification;
    /**
     * Created in initPresenter. Every use checks it for null, and openFinishPage does nothing
     * while it is null.
     */
    private FinishActivityLauncher finishLauncher;
    /**
     * The six categories in display order: cache, ad, remain, apk, memory, other. It is passed to
     * the adapter and to GarbageScanner.clean, and onDestroyView empties it.
     */
    private ArrayList<MultiItemEntity> adapterItems = new ArrayList<>();
    private String pendingText = "";
    /**
     * The no-argument Handler runs on the looper of the thread that builds the fragment.
     * updateTotals runs on a scan task and sends its UI work here instead of touching views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages and delayed runnables can arrive after the activity starts finishing; this
            // guard keeps them from touching views then.
            if (!isActivityAlive()) return;
            switch (msg.what) {
                // Shared refresh after totals change or a row is clicked: it recomputes isWarning
                // and passes scanFinishSize to the adapter's updateLevel.
                case MSG_TWO:
                case MSG_THREE:
                case MSG_FOUR:
                case MSG_FIVE:
                case MSG_SIX:
                    updateWarningFlag(scanFinishSize);
                    garbageAdapter.updateLevel(scanFinishSize);

                    // The database check runs off the UI thread. CleanFileDb is loaded only when
                    // DataTimer reports that it is due for the given key.
                    TaskExecutor.executeNormalTask(new Runnable() {
                        @Override
                        public void run() {
                            boolean time = DataTimer.isTimeToGetData(AppConfig2.mobileUpdateDbTimeKey, 3);
                            if (time) {
                                CleanFileDb.getCleanFilePathDb();
                            }
                        }
                    });
                    // Tells other RxManager listeners the current selected total.
                    RxManager.post("clean_total", selectedTotalSize);

                    break;
                // Fallback enable for the clean button, sent 5000 ms after initData even if the
                // scan has not finished.
                case MSG_SEVEN:
                    View view = mLayoutGarbageClean;
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    break;
                case MSG_EIGHT:
                    // When nothing was found, the finish content is preloaded early, because the
                    // scan-end transition will open the finish page.
                    if (scanFinishSize == 0 && finishLauncher != null) {
                        finishLauncher.preloadNewsAndAdByConfig(10002, finishConfigId);
                    }
                    // Example: if l is 1200 ms with minScanDuration 3000, the end animation is
                    // posted 1800 ms later; at 3000 ms or more it plays at once.
                    long l = System.currentTimeMillis() - scanStartTime;
                    if (l < minScanDuration) {
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playScanEndAnimation();
                            }
                        }, minScanDuration - l);
                    } else {
                        playScanEndAnimation();
                    }

                    // The number and unit labels are only rewritten for a positive total; with 0
                    // they keep their current text while the no-data layout is shown.
                    if(scanFinishSize>0){
                        String sizes = ScanResultCache.formatSize(scanFinishSize);
                        if (mTvScangarbageNumber != null) {
                            mTvScangarbageNumber.setText(ScanResultCache.getValue(sizes));
                        }
                        if (mTvScangarbageSize != null) {
                            mTvScangarbageSize.setText(ScanResultCache.getUnit(sizes));
                        }
                    }

                    break;
            }
        }
    };

    /**
     * True only while the fragment is attached to an activity that is not finishing; used before
     * any view or activity work in delayed callbacks.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Builds the six categories in the loading state, with only the cache category expanded, and
     * attaches the adapter. It reads mRvWx and mConstraintLayout, so it must run after
     * ButterKnife.bind; initView calls it right after binding.
     */
    private void initData() {
        cacheCategory = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_cache));
        cacheCategory.setLoading(true);
        cacheCategory.setExpanded(true);

        adCategory = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_ad));
        adCategory.setLoading(true);

        remainCategory = new GarbageCategoryItem(getString(R.string.mobile_clean_remain_data));
        remainCategory.setLoading(true);

        apkCategory = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_apk));
        apkCategory.setLoading(true);

        otherCategory = new GarbageCategoryItem(getString(R.string.mobile_clean_garbage_other));
        otherCategory.setLoading(true);

        memoryCategory = new GarbageCategoryItem("内存垃圾");
        memoryCategory.setLoading(true);

        adapterItems.clear();
        adapterItems.add(cacheCategory);
        adapterItems.add(adCategory);
        adapterItems.add(remainCategory);
        adapterItems.add(apkCategory);
        adapterItems.add(memoryCategory);
        adapterItems.add(otherCategory);
        garbageAdapter = new GarbageCleanAdapter(getContext(), adapterItems);

        garbageAdapter.setClickListener(this);
        garbageAdapter.setOnMobileCleanListener(new GarbageCleanAdapter.MobileCleanListener() {
            @Override
            public void jumpToFinish() {
                openFinishPage();
            }
        });

        SafeLinearLayoutManager safeLinearLayoutManager = new SafeLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRvWx.setAdapter(garbageAdapter);
        mRvWx.setLayoutManager(safeLinearLayoutManager);
        // Resets the static total so a total left by an earlier instance does not carry over
        // before updateTotals rebuilds it.
        selectedTotalSize = 0L;

        messageHandler.sendEmptyMessageDelayed(MSG_SEVEN, 5000);

        // Captures the layout's current constraints as the base that the result-state edits are
        // applied on top of.
        resultConstraintSet.clone(mConstraintLayout);

        finishConfigId = AppPreferences.getInstance().getInt("finish_clear_activity_new_switch");

    }

    /**
     * Cancels the notification with the given id and posts "garbage_clean_success" for other
     * RxManager listeners; called after each clean attempt.
     */
    private void notifyCleanSuccess() {
        NotificationHelper.cancelNotify(getActivity(), 2018051201);
        RxManager.post("garbage_clean_success", "");
    }


    /**
     * Chooses the screen's starting state. The recent-clean check comes first, so a clean inside
     * the last three minutes wins even when cached scan lists exist.
     */
    @Override
    public void initView(View view) {
        apkLoaded = false;
        systemLoaded = false;
        cacheLoaded = false;
        appCacheLoaded = false;
        keyBackEnabled = false;
        scanCache = DiskCache.getInstance("clean", 256);
        unbinder = ButterKnife.bind(this, rootView);

        initData();
        // The casts are unchecked; a key with nothing cached gives null, and the later null checks
        // treat that as an empty list.
        cacheAndAdList = (List<OneLevelGarbageInfo>) scanCache.get("cacheandadFilelist");
        apkList = (List<OneLevelGarbageInfo>) scanCache.get("apkFilelist");
        systemList = (List<OneLevelGarbageInfo>) scanCache.get("systemlist");
        runningThirdAppList = (List<OneLevelGarbageInfo>) scanCache.get("RunningThirdAppList");
        appCacheList = (List<SecondLevelGarbageInfo>) scanCache.get("appCachelist");
        long mobileRubbishScanDataTime = AppPreferences.getInstance().getLong("mobile_finish_garbage_clean_data_time",0L);
        long l = System.currentTimeMillis() - mobileRubbishScanDataTime;

        // 180000 ms is three minutes. Example: a clean 100 s ago gives l = 100000, so this branch
        // runs.
        if (l < 180000) { //3分钟
            if(finishLauncher!=null){
                finishLauncher.preloadNewsAndAdByConfig(10002, finishConfigId);
            }
            startRotateAnimation();
            scanStartTime = System.currentTimeMillis();
            minScanDuration = 1500;
            // clearLists empties the cached lists, so updateTotals(true) sums to zero and
            // scanFinishSize stays 0. MSG_EIGHT then plays the short end animation, and the
            // transition's end handler opens the finish page and finishes the activity.
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    clearLists();
                    updateTotals(true);
                }
            });
        } else if (System.currentTimeMillis() - AppPreferences.getInstance().getLong("key_clean_scan_finish_time",0L) < 180000 && (cacheAndAdList != null || apkList != null || systemList != null || runningThirdAppList != null || appCacheList != null)) { //3分钟以内不进行扫描，展示上次扫描结果
            scanFinishSize = AppPreferences.getInstance().getLong("key_clean_scan_finish_size",0L);
            randomSize = AppPreferences.getInstance().getLong("key_clean_scan_random_size",0L);
            String sizes = ScanResultCache.formatSize(scanFinishSize);
            if (!TextUtils.isEmpty(sizes)) {
                // These sizes match the end values that playScanEndAnimation would have animated
                // to, so both paths show the same final look.
                mTvScangarbageNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
                mTvScangarbageSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mTvScangarbageNumber.setText(ScanResultCache.getValue(sizes));
                mTvScangarbageSize.setText(ScanResultCache.getUnit(sizes));
            }
            applyResultConstraints();
            resultConstraintSet.applyTo(mConstraintLayout);
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    // false skips MSG_EIGHT because the layout is already in its result state;
                    // updateTotals still sends MSG_SIX.
                    updateTotals(false);
                }
            });
            showCleanSize(scanFinishSize);
            keyBackEnabled = true;
        } else {
            // Fresh scan. subscribeEvents must run before startScan, because startScan posts
            // "increaseSize" straight away and the first scan results must find a subscriber.
            clearLists();
            subscribeEvents();
            emptyView = view.findViewById(R.id.ind_big_empty);
            emptyStateShown = true;
            startScan();
        }

    }

    /**
     * 设置字符和单位
     *
     * @param mTvSize4DataClear 数字
     * @param mTvUnit4DataClear 单位
     * @param finishSize 大小
     */
    public void changeSize2String(TextView mTvSize4DataClear, TextView mTvUnit4DataClear, long finishSize) {
        // Example: if formatSize gives a combined string for the size, getValue supplies the
        // number label's text and getUnit supplies the unit label's text.
        String app2SDSize = ScanResultCache.formatSize(finishSize);
        mTvSize4DataClear.setText(ScanResultCache.getValue(app2SDSize));
        mTvUnit4DataClear.setText(ScanResultCache.getUnit(app2SDSize));
    }



    /**
     * The position is ignored; a click only re-runs the MSG_SIX refresh so isWarning, the adapter
     * level and "clean_total" follow the new selection.
     */
    @Override
    public void click(int position) {
        messageHandler.sendEmptyMessage(MSG_SIX);
    }

    @Override
    public void initPresenter() {
        finishLauncher = new FinishActivityLauncher(getActivity());
    }

    /**
     * Returns keyBackEnabled for the back key, true for the menu key, and false for any other key.
     */
    public boolean isKeyBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return keyBackEnabled;
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        // fromNotification is only ever set to true here; a missing extra leaves it false.
        boolean cleanFromNotification = intent.getBooleanExtra("cleanFromNotification", false);
        if (cleanFromNotification) {
            fromNotification = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_garbage_detail;
    }

    /**
     * Stops the scan, resets the flags and the static total, and drops every pending message and
     * runnable, including a delayed playScanEndAnimation. It cancels both animators before the
     * views are unbound, and unbinds last.
     */
    @Override
    public void onDestroyView() {
        GarbageScanner.stopScan();
        scanStartTime = 0L;
        selectedTotalSize = 0L;
        emptyStateShown = false;
        apkLoaded = false;
        systemLoaded = false;
        cacheLoaded = false;
        appCacheLoaded = false;
        runningLoaded = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        stopRotateAnimation();
        cancelScanEndAnimator();
        if (adapterItems != null) {
            adapterItems.clear();
        }
        super.onDestroyView();
        // RxManager.clear runs on a normal task rather than on the UI thread.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                RxManager.clear();
            }
        });
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }



    @OnClick({R.id.back_rl, R.id.layout_garbage_clean})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.layout_garbage_clean) {
            // ClickUtils.isFastClick filters repeated taps so one press cannot start two cleans.
            if (ClickUtils.isFastClick()) return;
            onCleanClicked();
        } else if (id == R.id.back_rl) {
            if (getActivity() != null) {
                getActivity().finish();
                boolean fromNotify = fromNotification;
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here instead of in initView so the value is present before any click can forward
        // it.
        if (getActivity() != null) {
            finishTransformation = getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
    }

    /**
     * Checks run in a fixed order: ignore while GarbageScanner is scanning, open the finish page
     * if the button reads the finished text, and show a toast when nothing is selected. Only then
     * does it clean and leave the screen.
     */
    private void onCleanClicked() {
        if (GarbageScanner.scanning) {
            return;
        }
        if (mTvGarbageClean.getText().equals("清理完成")) {
            openFinishPage();
            return;
        }
        if (selectedTotalSize == 0) {
            ToastUtils.showLong(Apoo00on.getAppContext().getResources().getString(R.string.rubbish_not_founded));
            return;
        }
        try{
            // Any Throwable from clean is caught, so the navigation, notification cancel and
            // preference writes below still run.
            GarbageScanner.clean(adapterItems);
        }catch (Throwable t){

        }
        // The choice uses the displayed number text: a label of "0" goes to the finish page, and
        // any other value opens the clean animation with selectedTotalSize.
        if ("0".equalsIgnoreCase(mTvScangarbageNumber.getText().toString())) {
            openFinishPage();
        } else {
            startCleanAnimation(selectedTotalSize);
        }
        // 清理成功，取消通知栏
        notifyCleanSuccess();
        // This timestamp is what initView compares with 180000 ms to pick the recently-cleaned
        // path next time.
        AppPreferences.getInstance().putLong("mobile_finish_garbage_clean_data_time",System.currentTimeMillis());
        AppPreferences.getInstance().putBoolean("mobile_is_to_show_float_bubble_rubbish", false);
    }

    /**
     * Empties the lists in place and skips any that are null; the fields keep their list objects.
     */
    private void clearLists() {
        if (cacheAndAdList != null) {
            cacheAndAdList.clear();
        }
        if (apkList != null) {
            apkList.clear();
        }
        if (systemList != null) {
            systemList.clear();
        }
        if (runningThirdAppList != null) {
            runningThirdAppList.clear();
        }
        if (appCacheList != null) {
            appCacheList.clear();
        }
    }

    /**
     * Unlike cancelRotateAnimation, it also sets the field to null so onDestroyView does not
     * cancel the same animator twice.
     */
    private void stopRotateAnimation() {
        ObjectAnimator animator = rotateAnimator;
        if (animator != null) {
            animator.cancel();
            rotateAnimator = null;
        }
    }

    private void cancelScanEndAnimator() {
        AnimatorSet set = scanEndAnimator;
        if (set != null) {
            set.cancel();
            scanEndAnimator = null;
        }

    }

    // 连接的边：3 上，4 下，5 基线
    private void applyResultConstraints() {
        // Builds the result layout: it hides the ring and path, shows the suggestion, and moves
        // the number into the top block. When connect is called again for the same side of a view,
        // the new link replaces the old one, so the later connects win.
        resultConstraintSet.setVisibility(R.id.clean_detail_progress, View.GONE);
        resultConstraintSet.setVisibility(R.id.clean_detail_path, View.GONE);
        resultConstraintSet.setVisibility(R.id.clean_detail_suggest, View.VISIBLE);
        resultConstraintSet.connect(R.id.tv_scangarbage_number, 3, R.id.back_rl, 4);
        resultConstraintSet.connect(R.id.rv_wx, 3, R.id.clean_detail_top_layout, 4);
        resultConstraintSet.connect(R.id.tv_scangarbage_number, 3, R.id.clean_detail_top_layout, 3);
        resultConstraintSet.connect(R.id.tv_scangarbage_number, 4, R.id.clean_detail_top_layout, 4);
        resultConstraintSet.connect(R.id.clean_detail_suggest, 5, R.id.tv_scangarbage_number, 5);
        resultConstraintSet.connect(R.id.tv_scangarbage_size, 4, R.id.clean_detail_suggest, 3);
        resultConstraintSet.connect(R.id.tv_scangarbage_size, 4, R.id.tv_scangarbage_number, 4);
        // Margins are given in pixels, so dp values are converted first; for example 20 dp at
        // density 2.0 becomes 40 px.
        resultConstraintSet.setMargin(R.id.tv_scangarbage_size, 3, ScreenUtils.dp2px(getActivity(), 20.0F));
        resultConstraintSet.setMargin(R.id.tv_scangarbage_number, 3, ScreenUtils.dp2px(getActivity(), 10.0F));
        resultConstraintSet.constrainHeight(R.id.clean_detail_top_layout, getResources().getDimensionPixelSize(R.dimen.detail_container_size));
    }

    private void subscribeEvents() {
        // Adds each increment to scanFinishSize and redraws. Example: randomSize 3 MiB posted
        // first, then 2 MiB from the scanner, shows 5 MiB.
        RxManager.subscribe("increaseSize", new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (scanRunning) return;
                scanFinishSize += aLong;
                String size = ScanResultCache.formatSize(scanFinishSize);
                if (TextUtils.isEmpty(size)) return;
                mTvScangarbageNumber.setText(ScanResultCache.getValue(size));
                mTvScangarbageSize.setText(ScanResultCache.getUnit(size));
            }
        });
        RxManager.subscribe("apkFilelist", new Consumer<List<OneLevelGarbageInfo>>() {
            @Override
            public void accept(List<OneLevelGarbageInfo> list) throws Exception {
                if (scanRunning) return;
                // Stores the list and its loaded flag, and saves only if it is the last of the
                // five to arrive.
                apkList = list;
                apkLoaded = true;
                if (apkLoaded && systemLoaded && cacheLoaded && appCacheLoaded && runningLoaded) {
                    saveScanResults();
                }
            }
        });

        RxManager.subscribe("systemlist", new Consumer<List<OneLevelGarbageInfo>>() {
            @Override
            public void accept(List<OneLevelGarbageInfo> list) throws Exception {
                if (scanRunning) return;
                // The extra randomSize is folded into the system results. Example: a first entry
                // of 10 MiB with randomSize 2 MiB becomes 12 MiB. An empty or null list gets one
                // checked TYPE_OTHER entry of exactly randomSize.
                systemList = list;
                {
                    if (systemList != null && systemList.size() > 0) {
                        OneLevelGarbageInfo info = systemList.get(0);
                        info.setTotalSize(info.getTotalSize() + randomSize);
                    } else {
                        systemList = new ArrayList<>();
                        OneLevelGarbageInfo info = new OneLevelGarbageInfo();
                        info.setAllChecked(true);
                        info.setGarbageType(GarbageType.TYPE_OTHER);
                        info.setTotalSize(randomSize);
                        info.setAppGarbageName("系统垃圾");
                        info.setDescp("建议清理");
                        systemList.add(info);
                    }

                }
                systemLoaded = true;
                if (apkLoaded && systemLoaded && cacheLoaded && appCacheLoaded && runningLoaded) {
                    saveScanResults();
                }
            }
        });

        RxManager.subscribe("cacheandadFilelist", new Consumer<List<OneLevelGarbageInfo>>() {
            @Override
            public void accept(List<OneLevelGarbageInfo> list) throws Exception {
                if (scanRunning) return;
                // Stores the mixed cache and ad list and its loaded flag, and saves only if it is
                // the last of the five to arrive.
                cacheAndAdList = list;
                cacheLoaded = true;
                if (apkLoaded && systemLoaded && cacheLoaded && appCacheLoaded && runningLoaded) {
                    saveScanResults();
                }
            }
        });
        RxManager.subscribe("appCachelist", new Consumer<List<SecondLevelGarbageInfo>>() {
            @Override
            public void accept(List<SecondLevelGarbageInfo> secondLevelGarbageInfos) throws Exception {
                if (scanRunning) return;
                // Stores the second-level app cache list and its loaded flag, and saves only if it
                // is the last of the five to arrive.
                appCacheList = secondLevelGarbageInfos;
                appCacheLoaded = true;
                if (apkLoaded && systemLoaded && cacheLoaded && appCacheLoaded && runningLoaded) {
                    saveScanResults();
                }
            }
        });
        RxManager.subscribe("RunningThirdAppList", new Consumer<List<OneLevelGarbageInfo>>() {
            @Override
            public void accept(List<OneLevelGarbageInfo> appMemoryInfo) throws Exception {
                if (scanRunning) return;
                // Stores the memory list and its loaded flag, and saves only if it is the last of
                // the five to arrive.
                runningThirdAppList = appMemoryInfo;
                runningLoaded = true;
                if (apkLoaded && systemLoaded && cacheLoaded && appCacheLoaded && runningLoaded) {
                    saveScanResults();
                }
            }
        });
        RxManager.subscribe("scanFile", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Empty paths are skipped so the label never shows just its prefix.
                if (scanRunning) return;
                if (TextUtils.isEmpty(s)) return;
                mTvScanPath.setVisibility(View.VISIBLE);
                mTvScanPath.setText("扫描路径:" + s);

            }
        });
    }

    /**
     * Preloads the finish content, stamps AppConfig2.timestamp1 and starts the configured finish
     * activity. Unlike the scan-end transition, it does not finish the current activity.
     */
    private void openFinishPage() {
        if (finishLauncher != null) {
            finishLauncher.preloadNewsAndAdByConfig(10002, finishConfigId);
            AppConfig2.timestamp1 = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 10002);
            if (fromNotification) {
                bundle.putBoolean("isFromNotifyClean",true);
            }
            bundle.putStringArrayList("key_finish_transformation", finishTransformation);
            finishLauncher.startFinishActivityByConfig(bundle, finishConfigId);
        }
    }

    private void showCleanSize(long i) {
        // 更新清理按钮
        updateCleanButton(i);
    }

    /**
     * Posts "intent_tag", starts CleanAnimationActivity with the size, page, warning flag and
     * transformation list, and then finishes the host activity.
     */
    private void startCleanAnimation(long finishSize) {
        RxManager.post("intent_tag", "clean");
        Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
        intent.putExtra("size", finishSize);
        intent.putExtra("page", "CLEAN");
        intent.putExtra("isWarning", isWarning);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransformation);
        getActivity().startActivity(intent);
        getActivity().finish();
    }



    /**
     * The threshold is in bytes: 300000000 sets isWarning to true, while exactly 250000000 leaves
     * it false.
     */
    private void updateWarningFlag(long size) {
        if (size <= (250000000)) {
            isWarning = false;
        } else {
            isWarning = true;
        }
    }

    /**
     * Cancels the animator only if it is running and keeps the field, so the object stays
     * available until stopRotateAnimation sets it to null.
     */
    private void cancelRotateAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();

        }
    }

    private void startScan() {
        // nextInt(9) gives 0 to 8, so the factor is 1 to 9. Shifting left by 20 multiplies it by
        // 1048576; for example 4 gives 4194304 bytes.
        randomSize = (new Random().nextInt(9) + 1) << 20;
        RxManager.post("increaseSize", randomSize);

        // If GarbageScanner is already scanning, no second scan or spinner is started; the posted
        // randomSize still counts toward the total.
        if (!GarbageScanner.scanning) {
            startRotateAnimation();
            TaskExecutor.executeScanTask(new Runnable() {
                @Override
                public void run() {
                    GarbageScanner.scanAll(Apoo00on.getAppContext(), true);
                    AppConfig2.timestamp13 = System.currentTimeMillis();
                    // scanStartTime is set on the worker after scanAll returns, and MSG_EIGHT
                    // measures minScanDuration from this value.
                    scanStartTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Also enables the button, so results shown before the five-second MSG_SEVEN are clickable at
     * once. A size of 0 or less hides the size label.
     */
    private void updateCleanButton(long i) {
        // 更新垃圾清理btn
        if (mLayoutGarbageClean != null) {
            mLayoutGarbageClean.setEnabled(true);
        }
        if (i <= 0) {
            mTvGarbageClean.setText("立即清理");
            mTvGarbageCleanSize.setVisibility(View.GONE);
        } else {
            mTvGarbageClean.setText("立即清理 ");
            mTvGarbageCleanSize.setVisibility(View.VISIBLE);
            mTvGarbageCleanSize.setText(ScanResultCache.formatSize(i));
        }
    }

    /**
     * Filled either from the DiskCache in initView or by the "apkFilelist" subscriber.
     */
    private List<OneLevelGarbageInfo> apkList;

    /**
     * Builds a 300 ms set; setDuration on the set applies to each child. The ring scales from 1 to
     * 2 and fades. When scanFinishSize is positive, the number then grows from 35 to 80 and the
     * unit label goes from 13 to 12.
     */
    private void playScanEndAnimation() {
        if (!isActivityAlive()) return;
        // 开始展示动画
        scanEndAnimator = new AnimatorSet();

        ObjectAnimator scaleBGX = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleX", 1, 2);
        ObjectAnimator scaleBGY = ObjectAnimator.ofFloat(mIvCircleScanProgress, "scaleY", 1, 2);
        ObjectAnimator alphaScan = ObjectAnimator.ofFloat(mIvCircleScanProgress, "alpha", 1, 0);

        ObjectAnimator nubmerTextSize = ObjectAnimator.ofFloat(mTvScangarbageNumber, "textSize", 35.0F, 80.0F);
        ObjectAnimator descTextSize = ObjectAnimator.ofFloat(mTvScangarbageSize, "textSize", 13.0F, 12.0F);
        ObjectAnimator descTextColor = ObjectAnimator.ofInt(mTvScangarbageSize, "textColor", ContextCompat.getColor(getActivity(), R.color.black), ContextCompat.getColor(getActivity(), R.color.black));
        descTextColor.setEvaluator(new ArgbEvaluator());

        scanEndAnimator.play(scaleBGX).with(scaleBGY).with(alphaScan);
        if (scanFinishSize > 0) {
            scanEndAnimator.play(nubmerTextSize).after(alphaScan);
            scanEndAnimator.play(nubmerTextSize).with(descTextSize).with(descTextColor);
        }
        scanEndAnimator.setDuration(300);
        scanEndAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener can fire after the activity starts finishing, so the same
                // liveness guard is repeated before touching views.
                if (!isActivityAlive()) return;
                cancelRotateAnimation();
                mIvCircleScanProgress.setVisibility(View.INVISIBLE);
                Transition sceneroot = new AutoTransition();
                sceneroot.setDuration(300);
                sceneroot.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        super.onTransitionEnd(transition);
                        if (!isActivityAlive()) return;
                        // With nothing found, this opens the finish page and finishes the
                        // activity; otherwise it fills the clean button. Either way the back key
                        // is enabled.
                        if (scanFinishSize == 0) {
                            if (finishLauncher != null) {
                                Bundle bundle = new Bundle();
                                AppConfig2.timestamp1 = System.currentTimeMillis();
                                bundle.putInt("from", 10002);
                                if (fromNotification) {
                                    bundle.putBoolean("isFromNotifyClean",true);
                                }
                                bundle.putStringArrayList("key_finish_transformation", finishTransformation);
                                finishLauncher.startFinishActivityByConfig(bundle, finishConfigId);
                                getActivity().finish();
                            }
                        } else {
                            showCleanSize(scanFinishSize);
                        }
                        keyBackEnabled = true;
                    }
                });
                // beginDelayedTransition must come before applyTo so AutoTransition records the
                // old layout and animates the constraint change.
                TransitionManager.beginDelayedTransition(mConstraintLayout, sceneroot);

                if (scanFinishSize > 0) {
                    applyResultConstraints();
                } else {
                    // No-data layout: it hides the ring and path, shows detail_nodata_group, and
                    // uses the detail_container_size_clean height.
                    resultConstraintSet.setVisibility(R.id.clean_detail_progress, View.GONE);
                    resultConstraintSet.setVisibility(R.id.clean_detail_path, View.GONE);
                    resultConstraintSet.setVisibility(R.id.detail_nodata_group, View.VISIBLE);
                    resultConstraintSet.connect(R.id.rv_wx, 3, R.id.clean_detail_top_layout, 4);
                    resultConstraintSet.constrainHeight(R.id.clean_detail_top_layout, getResources().getDimensionPixelSize(R.dimen.detail_container_size_clean));
                }

                resultConstraintSet.applyTo(mConstraintLayout);
            }
        });
        scanEndAnimator.start();
    }

    private void startRotateAnimation() {
        // A fresh animator is built on each call; one turn takes 1000 ms and it repeats until
        // cancelled, with a linear interpolator so the speed stays constant.
        rotateAnimator = ObjectAnimator.ofFloat(mIvCircleScanProgress, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    /**
     * Rebuilds every category from the five lists on the calling thread, which is a scan task on
     * each shown path. Each category gets a total size, a selected size and a checked state, and
     * selectedTotalSize is rebuilt from zero.
     */
    private void updateTotals(boolean isNeedSendMsg) {
        selectedTotalSize = 0;

        long totalSizeAd = 0;
        long totalSizeRemainDate = 0;
        long totalSizeApplicationCache = 0;

        long selectSizeAd = 0;
        long selectSizeRemainDate = 0;
        long selectSizeApplicationCache = 0;
        // cache 缓存
        if (cacheAndAdList != null && cacheAndAdList.size() > 0) {
            // Each entry's sub-garbage list is copied in as expandable sub-items before the entry
            // is added to its category.
            for (int i = 0; i < cacheAndAdList.size(); i++) {
                OneLevelGarbageInfo info = cacheAndAdList.get(i);
                if (info != null) {
                    if (info.getSubGarbages() != null && info.getSubGarbages().size() > 0) {
                        for (SecondLevelGarbageInfo secondLevelGarbageInfo : info.getSubGarbages()) {
                            info.addSubItem(secondLevelGarbageInfo);
                        }
                    }
                    // Only TYPE_AD, TYPE_REMAIN_DATA and TYPE_CACHE entries are placed; a checked
                    // entry's select size is set to its full total.
                    if (info.getGarbageType() == GarbageType.TYPE_AD) {
                        adCategory.addSubItem(info);
                        totalSizeAd += info.getTotalSize();
                        if (info.isAllChecked()) {
                            info.setSelectSize(info.getTotalSize());
                            selectedTotalSize += info.getTotalSize();
                            selectSizeAd += info.getTotalSize();
                        }
                    } else if (info.getGarbageType() == GarbageType.TYPE_REMAIN_DATA) {
                        remainCategory.addSubItem(info);
                        totalSizeRemainDate += info.getTotalSize();
                        if (info.isAllChecked()) {
                            info.setSelectSize(info.getTotalSize());
                            selectedTotalSize += info.getTotalSize();
                            selectSizeRemainDate += info.getTotalSize();
                        }
                    } else if (info.getGarbageType() == GarbageType.TYPE_CACHE) {
                        cacheCategory.addSubItem(info);
                        totalSizeApplicationCache += info.getTotalSize();
                        if (info.isAllChecked()) {
                            info.setSelectSize(info.getTotalSize());
                            selectedTotalSize += info.getTotalSize();
                            selectSizeApplicationCache += info.getTotalSize();
                        }
                    }
                }
            }
        }
        // The app cache entries are wrapped into one "系统缓存" item inserted at index 0 of the cache
        // category. Example: 5 MiB checked plus 3 MiB unchecked gives l = 8 MiB and selectSize = 5
        // MiB, and both flow into the cache totals set below.
        if (appCacheList != null && appCacheList.size() > 0) {
            long l = 0;
            long selectSize = 0;
            OneLevelGarbageInfo appCacheInfo = new OneLevelGarbageInfo();
            appCacheInfo.setSubGarbages(appCacheList);
            for (int i = 0; i < appCacheList.size(); i++) {
                SecondLevelGarbageInfo secondLevelGarbageInfo = appCacheList.get(i);
                if (secondLevelGarbageInfo != null) {
                    l += secondLevelGarbageInfo.getGarbageSize();
                    if (secondLevelGarbageInfo.isChecked()) {
                        selectSize += secondLevelGarbageInfo.getGarbageSize();
                    }
                    appCacheInfo.addSubItem(secondLevelGarbageInfo);
                }
            }
            appCacheInfo.setTotalSize(l);
            selectedTotalSize += appCacheInfo.getTotalSize();
            appCacheInfo.setSelectSize(selectSize);
            appCacheInfo.setAppGarbageName("系统缓存");
            appCacheInfo.setGarbageType(GarbageType.TYPE_CACHE);
            appCacheInfo.setAllChecked(true);
            totalSizeApplicationCache += l;
            selectSizeApplicationCache += selectSize;
            cacheCategory.setSelectSize(cacheCategory.getSelectSize() + selectSize);
            cacheCategory.setSize(cacheCategory.getSize() + l);
            cacheCategory.addSubItem(0, appCacheInfo);
        }
        // Ad, remain and cache are always marked checked and no longer loading, whatever their
        // contents.
        adCategory.setSize(totalSizeAd);
        remainCategory.setSize(totalSizeRemainDate);
        remainCategory.setSelectSize(selectSizeRemainDate);
        adCategory.setSelectSize(selectSizeAd);
        cacheCategory.setSize(totalSizeApplicationCache);
        cacheCategory.setSelectSize(selectSizeApplicationCache);
        adCategory.setChecked(true);
        remainCategory.setChecked(true);
        cacheCategory.setChecked(true);
        adCategory.setLoading(false);
        remainCategory.setLoading(false);
        cacheCategory.setLoading(false);

        long totalSize = 0;
        long selectSize = 0;
        boolean isAllChecked = true;
        // Each APK entry is forced to checked before summing, so every APK byte counts as
        // selected.
        if (apkList != null && apkList.size() > 0) {
            for (int i = 0; i < apkList.size(); i++) {
                OneLevelGarbageInfo info = apkList.get(i);
                if (info != null) {
                    info.setAllChecked(true);
                    apkCategory.addSubItem(info);
                    totalSize += info.getTotalSize();
                    if (info.isAllChecked()) {
                        info.setSelectSize(info.getTotalSize());
                        selectedTotalSize += info.getTotalSize();
                        selectSize += info.getTotalSize();
                    } else {
                        isAllChecked = false;
                    }
                }
            }
        }

        apkCategory.setLoading(false);
        apkCategory.setSize(totalSize);
        apkCategory.setSelectSize(selectSize);
        apkCategory.setChecked(isAllChecked);

        long totalSizeSystem = 0;
        long selectSizeSystem = 0;
        boolean isAllChecked1 = true;
        // System entries go to otherCategory; the category is marked checked only if every
        // non-null entry is checked.
        if (systemList != null && systemList.size() > 0) {
            for (int i = 0; i < systemList.size(); i++) {
                OneLevelGarbageInfo info = systemList.get(i);
                if (info != null) {
                    otherCategory.addSubItem(info);
                    totalSizeSystem += info.getTotalSize();
                    if (info.isAllChecked()) {
                        info.setSelectSize(info.getTotalSize());
                        selectedTotalSize += info.getTotalSize();
                        selectSizeSystem += info.getTotalSize();
                    } else {
                        isAllChecked1 = false;
                    }
                }
            }

        }
        otherCategory.setLoading(false);

        otherCategory.setSize(totalSizeSystem);
        otherCategory.setSelectSize(selectSizeSystem);
        otherCategory.setChecked(isAllChecked1);

        // 内存垃圾
        long totalSizeMemory = 0;
        long selectSizeMemory = 0;
        boolean isAllChecked2 = true;
        // CollectionUtils.isEmpty guards the memory list before its entries are summed the same
        // way.
        if (!CollectionUtils.isEmpty(runningThirdAppList)) {
            for (OneLevelGarbageInfo info : runningThirdAppList) {
                if (info != null) {
                    memoryCategory.addSubItem(info);
                    totalSizeMemory += info.getTotalSize();
                    if (info.isAllChecked()) {
                        info.setSelectSize(info.getTotalSize());
                        selectedTotalSize += info.getTotalSize();
                        selectSizeMemory += info.getTotalSize();
                    } else {
                        isAllChecked2 = false;
                    }
                }
            }
        }
        memoryCategory.setLoading(false);
        memoryCategory.setSize(totalSizeMemory);
        // The memory category is dropped when its total is zero or less. The removal and
        // notifyDataSetChanged run through messageHandler so the adapter changes on the handler's
        // thread.
        final boolean removeMemoryCategory = totalSizeMemory <= 0.f;
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (removeMemoryCategory) {
                    adapterItems.remove(memoryCategory);
                }
                garbageAdapter.notifyDataSetChanged();
            }
        });
        memoryCategory.setSelectSize(selectSizeMemory);
        memoryCategory.setChecked(isAllChecked2);


        // scanFinishSize can only grow here. Example: 12 MiB shown from increase events and 15 MiB
        // selected raises it to 15 MiB and stores it.
        if (scanFinishSize < selectedTotalSize) {
            scanFinishSize = selectedTotalSize;
            AppPreferences.getInstance().putLong("key_clean_scan_finish_size", scanFinishSize);
        }
        // MSG_EIGHT is sent only when the scan-end animation is needed; MSG_SIX is sent on every
        // call.
        if (isNeedSendMsg) {
            messageHandler.sendEmptyMessage(MSG_EIGHT);
        }
        messageHandler.sendEmptyMessage(MSG_SIX);
    }

    /**
     * Sets scanRunning before the worker starts, so no event can replace a list while it is being
     * saved. It stores the time and sizes, then the lists under the keys that initView reads,
     * rebuilds the totals, and finally clears RxManager subscriptions.
     */
    private void saveScanResults() {
        scanRunning = true;
        TaskExecutor.executeScanTask(new Runnable() {
            @Override
            public void run() {
                AppPreferences.getInstance().putLong("key_clean_scan_finish_time", System.currentTimeMillis());
                AppPreferences.getInstance().putLong("key_clean_scan_finish_size", scanFinishSize);
                AppPreferences.getInstance().putLong("key_clean_scan_random_size", randomSize);
                if (scanCache != null) {
                    scanCache.put("cacheandadFilelist", cacheAndAdList);
                    scanCache.put("apkFilelist", apkList);
                    scanCache.put("systemlist", systemList);
                    scanCache.put("RunningThirdAppList", runningThirdAppList);
                    scanCache.put("appCachelist", appCacheList);
                }
                updateTotals(true);
                RxManager.clear();
            }
        });
    }


    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public CleanDetailFragment() {
        // Required empty public constructor
    }

}
