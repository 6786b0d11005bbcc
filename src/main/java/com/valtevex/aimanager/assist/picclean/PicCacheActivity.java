/*
 * Scans the picture cache through PanelHolder on a background task, or reuses a recent result, and
 * sends progress back to the main thread through a Handler that holds the activity only weakly.
 * The load listener turns scanner callbacks into messages. processMessage refreshes the list
 * fragment and, once loading completes, either posts the picture count on EventBus2 or, when
 * nothing was found, opens the finish screen and closes. Totals and the scan finish time are saved
 * in PhotoCachePrefs so a later visit within ten minutes can skip rescanning. The handler is
 * created in initPresenter and must exist before initData runs, because initData and loadPicCache
 * send messages through it.
 */
package com.valtevex.aimanager.assist.picclean;

import app.core.TaskExecutor;
import app.clean.cache.PicCacheCleaner;
import app.clean.cache.PhotoCachePrefs;
import app.clean.picture.ui.PanelHolder;
import app.clean.picture.ui.PictureCacheFragment;
import app.cache.picscan.PicCacheScanner;
import app.device.utils.rx.EventBus2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PicCacheActivity extends SplashActivity {
    /**
     * startLoad is called inside a background task, so each callback only posts a message and
     * leaves all view work to processMessage. Both progress callbacks map to the same adapter
     * refresh.
     */
    public PicCacheCleaner.LoadListener cacheCallback = new PicCacheCleaner.LoadListener() {
        @Override
        public void onFakeImgsLoadFinish() {
            handler.sendEmptyMessage(msgAdapterNotify);
        }

        @Override
        public void onFinish() {
            Message message = handler.obtainMessage();
            message.what = msgLoadComplete;
            // false marks a fresh scan, so processMessage records its finish time.
            message.obj = false;
            handler.sendMessage(message);
        }

        @Override
        public void onLoadSomeImgs() {
            handler.sendEmptyMessage(msgAdapterNotify);
        }
    };
    private String comeFrom;
    private PermissionHelper permissionChecker;
    private PictureCacheFragment listFragment;
    /**
     * Guards cancelScan so it runs once, because onPause (when finishing) and onDestroy both call
     * it.
     */
    private boolean cancelled;
    public CacheHandler handler;
    private final int msgLoadComplete = 3;
    private final int msgAdapterNotify = 5;
    /**
     * Set at the start of onDestroy; processMessage drops every message once it is true.
     */
    private boolean destroyed = false;
    /**
     * Fragments in the order they were added; the last entry is the one on top.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private void loadPicCache() {
        // A scan that finished within the last ten minutes and found pictures is reused.
        long lastScanTime = PhotoCachePrefs.getInstance(this).getLong("clean_pic_scan_finish_time", 0);
        // A missing key defaults to 0, so the difference far exceeds 600000 and a first visit
        // always scans. A zero picture count also forces a rescan, however recent. Example: a scan
        // that finished 240000 ms ago and found 30 pictures takes the reuse branch.
        if (System.currentTimeMillis() - lastScanTime > 600000 || PanelHolder.getInstance().getAllPicNum() == 0) {
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    // Clearing first keeps the results of an earlier scan from mixing with the new
                    // ones.
                    PanelHolder.getInstance().clearAllData();
                    PanelHolder.getInstance().startLoad(PicCacheActivity.this,
                            PicCacheActivity.this.cacheCallback,
                            PicCacheScanner.getInstance().getPicCacheList());
                }
            });
        } else {
            Message message = this.handler.obtainMessage();
            message.what = msgLoadComplete;
            // true marks reused data, so processMessage leaves the saved finish time alone.
            // Otherwise each reuse would push the ten-minute window forward.
            message.obj = true;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Messages arrive on the handler's thread. Code 5 only refreshes the list. Code 3 also closes
     * loading and then branches on the picture count. Any other code is ignored.
     */
    private void processMessage(Message msg) {
        if (!this.destroyed) {
            switch (msg.what) {
                case msgAdapterNotify:
                    if (this.listFragment != null) {
                        this.listFragment.adapterNotify();
                    }
                    break;
                case msgLoadComplete:
                    if (this.listFragment != null) {
                        this.listFragment.loadDataComplete();
                    }
                    if (this.listFragment != null) {
                        this.listFragment.adapterNotify();
                    }
                    if (!this.destroyed) {
                        int num = PanelHolder.getInstance().getAllPicNum();
                        // A nonzero count is broadcast for other listeners. Zero opens
                        // PicCleanFinishActivity with the caller's origin, or the default when
                        // none was given, and finishes this screen.
                        if (num != 0) {
                            EventBus2.getInstance().post("action_pic_scan_finish", num);
                        } else {
                            Intent intent = new Intent(this, PicCleanFinishActivity.class);
                            String str = "clean_comefrom_pic_cache";
                            if (!TextUtils.isEmpty(this.comeFrom)) {
                                str = this.comeFrom;
                            }
                            intent.putExtra("clean_comefrom", str);
                            intent.putExtra("clean_content", "clean_content_pic_cache");
                            this.startActivity(intent);
                            PicCacheActivity.this.finish();
                        }
                        // Size and count are stored on every completion, including zero results
                        // and reused data.
                        PhotoCachePrefs.getInstance(this).putLong("clean_pic_cache_size",
                                PanelHolder.getInstance().getAllTotalSize());
                        PhotoCachePrefs.getInstance(this).putInt("clean_pic_cache_count",
                                PanelHolder.getInstance().getAllPicNum());
                        // Only a fresh scan (obj false) stamps the finish time, so the ten minutes
                        // count from the real scan.
                        if (!(Boolean) msg.obj) {
                            PhotoCachePrefs.getInstance(this).putLong("clean_pic_scan_finish_time",
                                    System.currentTimeMillis());
                            break;
                        }
                    }
                    break;
            }
        }
    }

    private void cancelScan() {
        if (!this.cancelled) {
            this.cancelled = true;
            if (this.handler != null) {
                // Passing null removes every pending message, so no queued notify or load-complete
                // runs after cancelling.
                this.handler.removeCallbacksAndMessages(null);
            }
            PanelHolder.getInstance().cancel();
        }
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
    }

    /**
     * Adds the fragment to the container, or shows it again if it is already added. When more than
     * one fragment is tracked, the current top entry is hidden. Example: with [A, B], adding C
     * hides B and then appends C. With only [A], adding B hides nothing.
     */
    public void addFragmentNoAmin(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment == null || !fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            if (this.fragments.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(
                        this.fragments.get(this.fragments.size() - 1)).commit();
            }
            this.fragments.add(fragment);
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (this.fragments.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(
                        this.fragments.get(this.fragments.size() - 1)).commit();
            }
        }
    }

    /**
     * Finishes the activity when no pictures remain or when only one fragment is tracked.
     * Otherwise it removes the given fragment, shows the new top entry and refreshes the list. A
     * null fragment with pictures left does nothing.
     */
    public void closeFragment(Fragment fragment) {
        if (PanelHolder.getInstance().getAllPicNum() <= 0) {
            finish();
        } else if (fragment != null) {
            if (this.fragments.size() <= 1) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            this.fragments.remove(fragment);
            fragment = this.fragments.get(this.fragments.size() - 1);
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (this.listFragment != null) {
                this.listFragment.adapterNotify();
            }
        }
    }

    public void initData() {
        this.permissionChecker = new PermissionHelper(this);
        if (!this.permissionChecker.hasStoragePermission()) {
            Message message = this.handler.obtainMessage();
            message.what = msgLoadComplete;
            message.obj = true;
            this.handler.sendMessage(message);
        }
        loadPicCache();
    }

    @Override
    public void initPresenter() {
        this.handler = new CacheHandler(this);
    }

    @Override
    public void initView() {
        // Without extras comeFrom stays null. TextUtils.isEmpty treats null and "" alike, so
        // processMessage falls back to the default origin either way.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.comeFrom = getIntent().getExtras().getString("clean_comefrom", "");
        }
        this.listFragment = new PictureCacheFragment();
        this.listFragment.setComeFrom(this.comeFrom);
        addFragmentNoAmin(this.listFragment);
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back closes the top fragment while more than one is tracked, and otherwise uses the
        // default behaviour.
        if (this.fragments == null || this.fragments.size() <= 1) {
            super.onBackPressed();
        } else {
            closeFragment(this.fragments.get(this.fragments.size() - 1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dp_picture_cache;
    }

    @Override
    public boolean isCanShowSplash() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Set before cancelScan so a message that is already being dispatched is dropped.
        this.destroyed = true;
        LogUtils.iTag("picclean", "onDestroy()---" + getClass().getSimpleName());
        cancelScan();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan as soon as the screen is leaving, instead of waiting for onDestroy.
        if (isFinishing()) {
            LogUtils.iTag("picclean", "isFinishing()---" + getClass().getSimpleName());
            cancelScan();
        }
    }

    /**
     * Static with a WeakReference, so queued messages do not keep a finished activity alive.
     */
    public static class CacheHandler extends Handler {
        public WeakReference<PicCacheActivity> activityRef;

        private CacheHandler(PicCacheActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped silently.
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().processMessage(msg);
            }
        }
    }
}
