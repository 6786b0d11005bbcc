/*
 * Shows the result screen after a cleanup run. It reads what was cleaned from the launching
 * Intent, keeps per-category running totals in persistent config, and fills the summary text
 * views. initViewAndData runs setup in a fixed order: it records the start time, creates the
 * handler, calls bindViews (view lookup, loading or no-network state, a message to the handler),
 * calls initServices (EventBus, Intent parsing, media scan, auth-fail dialog task), then creates
 * the SAF permission helper. On Android 11 and above a toggle row asks for Android/data access;
 * onActivityResult records a grant and posts an "authUserAndroid11" event, which Event uses to
 * refresh the toggle.
 */
package com.valtevex.aimanager.assist.clear;

import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.UmengEvents;
import app.saf.files.SafHelper2;
import app.speed.done.SpeedDoneData;
import app.startup.tasks.AuthFailDialogTask;
import app.toolkit.AuthStatus;
import core.startup.TaskQueue;
import data.message.Message2;
import org.greenrobot.eventbus.EventBus;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.util.MediaScanUtil;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearDoneActivity extends BaseActivity implements View.OnClickListener, StatusPageLayout.RefreshListener {
    private LinearLayout bottomContainer;
    private TextView businessNewsText;
    private TextView finishAllTextView;
    private TextView todayTextView;
    private TextView garbageTextView;
    private TextView adTitleTextView;
    private TextView descTextView;
    private TextView titleView;
    private TextView finishTitleTextView;
    private TextView subTextView;
    private ViewStub emptyStub;
    private ViewStub loadingStub;
    private RelativeLayout androidDataLayout;
    private ViewStub contentStub;
    private ImageView backImageView;
    private ImageView businessImageView;
    private ImageView statusImageView;
    private ImageView arrowImageView;
    private RelativeLayout adLayout;
    private RelativeLayout buttonLayout;
    private LinearLayout adContainer;
    private StatusPageLayout loadingView;
    private LinearLayout finishBottomLayout;
    private ImageView adImageView;
    private ViewStub extraStub;
    private RelativeLayout titleLayout;
    private ViewStub resultStub;
    private ViewStub noNetStub;
    private ViewStub adStub;
    private View headerView;
    private ImageView statusIcon;
    private View line1View;
    private View line2View;
    private View topLine;
    private View topDivider;
    private View middleLine;
    private ViewStub rewardStub;
    private LinearLayoutManager layoutManager;
    /**
     * SAF helper created last in initViewAndData with request code 11. onActivityResult passes
     * every result to it without checking the request code, so it has to exist before any result
     * comes back.
     */
    public app.clean.core.saf.files.PermissionHelper permissionHelper;
    /**
     * Created in initServices; it checks storage permission and opens the Android 11 permission
     * dialog. onDestroy clears its handler callbacks and sets it to null.
     */
    private PermissionHelper storageHelper;
    /**
     * Tracks the on/off image of the Android/data toggle; onClick reads it to decide whether a tap
     * switches the toggle off or confirms or requests access.
     */
    private boolean newsRecOn;
    /**
     * Set to true in readIntentExtras when clean_content names the WeChat clean or the memory
     * clean.
     */
    private boolean isWxCleanOrRAMClean = false;
    private LinearLayout checkBoxAll = null;
    private LinearLayout clearBtn = null;
    private LinearLayout rlyt_back = null;
    private LinearLayout topRlyt_back = null;
    private FrameLayout mflyt_top = null;
    private FrameLayout mflyt_bottom = null;
    /**
     * Filled from Intent extras in readIntentExtras; showClearedSize reads its content and source
     * values to choose which text to show.
     */
    private SpeedDoneData clearInfo = new SpeedDoneData();
    /**
     * Size cleaned in this run, also saved under "one_clear_rubber" by showClearedSize.
     */
    private long oneClearSize;
    /**
     * Running totals per category, stored under "all_clear_rubber_0" to "_5". The field's starting
     * value of 0 is used as the default when no key is stored yet.
     */
    private long allClearedSize;
    private long wxClearedSize;
    private long qqClearedSize;
    private long shortVideoClearedSize;
    private long imageCacheClearedSize;
    private long fragmentClearedSize;
    private long cachedSize;
    /**
     * For page click_main_6 the running total is a folder count, not bytes, and it is shown as a
     * plain number with a unit suffix.
     */
    private long emptyFolderCount;
    private int adIndex = 0;
    private String pageName;
    private String clickedName;
    private boolean firstLaunch = true;
    private int pageMode = 1;
    private int pageState = 1;
    private boolean hasClickedScan = false;
    private long startTime = 0L;
    private int stepIndex = 0;
    private boolean showAd = true;
    /**
     * Must be created before bindViews, which sends message 2 through it; reversing that order in
     * initViewAndData would throw a NullPointerException.
     */
    private MessageHandler messageHandler;
    private boolean loadFlag = false;

    private final int modeNone = 0;
    private final int modeAll = 2;

    /**
     * Receives every message that MessageHandler dispatches. The switch has no cases, so any
     * message, including the 2 sent from bindViews, returns without effect.
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
        }
    }

    private void initServices() {
        // The isRegistered check makes a second call harmless, because EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // readIntentExtras writes to garbageTextView, todayTextView and finishAllTextView, so
        // bindViews has to run first; initViewAndData calls them in that order.
        readIntentExtras();
        storageHelper = new PermissionHelper(this);
        // The sdcard and media scans run only when storage permission is already held; otherwise
        // they are skipped for this launch.
        if (storageHelper.hasStoragePermission()) {
            MediaScanUtil.registerScanSdcard();
            MediaScanUtil.scanSdCard(this);
            MediaScanUtil.mediaScan(this);
        }
        UmengEvents.onEvent("umeng_main_finish_show");
        new TaskQueue().addTask(new AuthFailDialogTask()).start();
    }

    /**
     * Looks up the views and attaches click and refresh listeners. It sets the loading view's
     * first state from the network check and sets up the Android 11 data row.
     */
    private void bindViews() {
        titleView = findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        titleView.setOnClickListener(this);
        backImageView = findViewById(R.id.filemanager_layout_allfie_textview_back_1);
        backImageView.setOnClickListener(this);
        finishBottomLayout = findViewById(R.id.speedmanager_layoutid_finish_container_bottom_4);
        finishBottomLayout.setOnClickListener(this);
        businessImageView = findViewById(R.id.filemanager_layoutid_document_business_7);
        adTitleTextView = findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        adTitleTextView.setOnClickListener(this);
        businessImageView.setOnClickListener(this);
        loadingView = findViewById(R.id.speedmanager_layoutid_finish_garbage_new_loading_4);
        loadingView.setRefreshListener(this);
        // With no network, the status page gets this activity as its reload target and shows its
        // no-network view; with a network it shows the loading view instead.
        if (!NetworkUtils2.hasNetWork()) {
            loadingView.reloading(this);
            loadingView.showNoNetView();
        } else {
            loadingView.showLoadingView();
        }
        arrowImageView = findViewById(R.id.speedmanager_layoutid_finish_garbage_arrow_4);
        garbageTextView = findViewById(R.id.speedmanager_layoutid_finish_garbage_textview_4);
        todayTextView = findViewById(R.id.speedmanager_layoutid_view_finish_4_top_desc);
        finishAllTextView = findViewById(R.id.speedmanager_layoutid_view_finish_4_top_desc2);
        adImageView = findViewById(R.id.mainmanger_layoutid_topbar_business_ad_iv_0);
        adLayout = findViewById(R.id.mainmanger_layoutid_topbar_business_ad_layout_0);
        adContainer = findViewById(R.id.mainmanger_layoutid_topbar_business_ad_0);
        businessNewsText = findViewById(R.id.mainmanger_layoutid_topbar_business_ad_news_0);
        // Queued to the handler and processed later on the looper, after initViewAndData has
        // returned.
        messageHandler.sendEmptyMessage(2);
        statusImageView = (ImageView) obtainView(R.id.setting_android11data_status);
        statusImageView.setOnClickListener(this);
        androidDataLayout = (RelativeLayout) obtainView(R.id.setting_android11data);
        statusIcon = (ImageView) obtainView(R.id.setting_android11data_icon);
        line1View = obtainView(R.id.line1);
        line2View = obtainView(R.id.line2);

        // The Android/data row is shown only on Android 11 and above when authorization is
        // missing. If authorization is held, the row and both divider lines are hidden. The inner
        // branch sets the toggle image, newsRecOn and the icon to match the current authorization,
        // the same mapping Event uses.
        if (SafHelper2.aboveAndroid11()) {
            if (AuthStatus.isAuthUserAndroid11()) {
                androidDataLayout.setVisibility(View.GONE);
                line1View.setVisibility(View.GONE);
                line2View.setVisibility(View.GONE);
            } else {
                androidDataLayout.setVisibility(View.VISIBLE);
                line1View.setVisibility(View.VISIBLE);
                line2View.setVisibility(View.VISIBLE);
                if (AuthStatus.isAuthUserAndroid11()) {
                    statusImageView.setImageResource(R.drawable.more_battery_on);
                    newsRecOn = true;
                    ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.dp_clean_nike);
                } else {
                    statusImageView.setImageResource(R.drawable.more_battery_off);
                    newsRecOn = false;
                    ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.attention);
                }

            }
        } else {
            // Below Android 11 only the row is hidden; line1View and line2View keep the visibility
            // set in the layout.
            androidDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when the Intent has no extras bundle. page and clicked are copied only when
     * present, so earlier values stay when they are missing.
     */
    private void readIntentExtras() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getStringExtra("page") != null) {
                pageName = this.getIntent().getStringExtra("page");
            }
            if (this.getIntent().getStringExtra("clicked") != null) {
                clickedName = this.getIntent().getStringExtra("clicked");
            }
//            清理内容和来源
            clearInfo.setComeFrom(this.getIntent().getExtras().getString("clean_comefrom"));
            // Bundle.getLong returns 0 when "garbageSize" is missing, so a run with no size takes
            // the zero-size path in showClearedSize.
            clearInfo.setGarbageSize(this.getIntent().getExtras().getLong("garbageSize"));
            clearInfo.setmContent(this.getIntent().getStringExtra("clean_content"));
//            微信主动清理
            clearInfo.setmWxData(this.getIntent().getStringExtra("clean_wx_to_cleandone_data"));
            if ("clean_content_wxClean".equals(clearInfo.getmContent()) || "clean_content_memoryClean".equals(clearInfo.getmContent())) {
                isWxCleanOrRAMClean = true;
            }
            // Both branches pass the value of the "garbageSize" extra. showClearedSize runs before
            // the per-page block below, so that block's garbageTextView text replaces what
            // showClearedSize set.
            if (pageName != null && pageName.equals("click_main_6")) {
                showClearedSize(this.getIntent().getExtras().getLong("garbageSize"));
            } else {
                showClearedSize(clearInfo.getGarbageSize());
            }

            if ("clean_comefrom_float".equals(clearInfo.getComeFrom())
                    || "clean_comefrom_uninstall_desk_dialog".equals(clearInfo.getComeFrom())
                    || "clean_comefrom_notify".equals(clearInfo.getComeFrom())
            ) {
            }
            // Each known page value marks click_main_N as 1 in AppConfig and chooses the headline.
            // It then loads that category's total, adds this run's size, stores it back, and shows
            // it after the finish_all text. For example, a stored 300 MB plus a 50 MB run becomes
            // 350 MB. Unknown page values change nothing here.
            if (pageName != null) {
                if (pageName.equals("click_main_0")) {
                    AppConfig.getInstance().setInteger("click_main_0", 1);
                    // Only the click_main_0 branch also posts a Message2 event, so EventBus
                    // subscribers learn that the main clean finished.
                    EventBus.getDefault().post(new Message2("click_main_0", true));
                    // When the clicked extra matches the page, the headline uses the no-garbage
                    // string; otherwise it uses the released-memory string, each behind a
                    // bracketed category label.
                    if (clickedName != null && "click_main_0".equals(clickedName)) {
                        garbageTextView.setText("【垃圾清理】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【垃圾清理】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    allClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_0", allClearedSize);
                    allClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_0", allClearedSize);

                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(allClearedSize, false));
                } else if (pageName.equals("click_main_1")) {
                    AppConfig.getInstance().setInteger("click_main_1", 1);
                    if (clickedName != null && "click_main_1".equals(clickedName)) {
                        garbageTextView.setText("【微信专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【微信专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    wxClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_1", wxClearedSize);
                    wxClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_1", wxClearedSize);

                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(wxClearedSize, false));
                } else if (pageName.equals("click_main_2")) {
                    AppConfig.getInstance().setInteger("click_main_2", 1);
                    if (clickedName != null && "click_main_2".equals(clickedName)) {
                        garbageTextView.setText("【短视频专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【短视频专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    shortVideoClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_2", shortVideoClearedSize);
                    shortVideoClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_2", shortVideoClearedSize);

                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(shortVideoClearedSize, false));
                } else if (pageName.equals("click_main_3")) {
                    AppConfig.getInstance().setInteger("click_main_3", 1);
                    if (clickedName != null && "click_main_3".equals(clickedName)) {
                        garbageTextView.setText("【QQ专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【QQ专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    qqClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_3", qqClearedSize);
                    qqClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_3", qqClearedSize);
                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(qqClearedSize, false));
                } else if (pageName.equals("click_main_4")) {
                    AppConfig.getInstance().setInteger("click_main_4", 1);
                    if (clickedName != null && "click_main_4".equals(clickedName)) {
                        garbageTextView.setText("【图片缓存专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【图片缓存专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    imageCacheClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_4", imageCacheClearedSize);
                    imageCacheClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_4", imageCacheClearedSize);

                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(imageCacheClearedSize, false));
                } else if (pageName.equals("click_main_5")) {
                    AppConfig.getInstance().setInteger("click_main_5", 1);
                    if (clickedName != null && "click_main_5".equals(clickedName)) {
                        garbageTextView.setText("【碎片垃圾专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【碎片垃圾专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    fragmentClearedSize = AppConfig.getInstance().getLong("all_clear_rubber_5", fragmentClearedSize);
                    fragmentClearedSize += clearInfo.getGarbageSize();
                    AppConfig.getInstance().setLong("all_clear_rubber_5", fragmentClearedSize);

                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + FileSizeUtils.formetFileSize(fragmentClearedSize, false));
                } else if (pageName.equals("click_main_6")) {
                    AppConfig.getInstance().setInteger("click_main_6", 1);
                    if (clickedName != null && "click_main_6".equals(clickedName)) {
                        garbageTextView.setText("【空文件夹专清】" + getResources().getString(R.string.videomanager_finish_no_garb_3));
                    } else {
                        garbageTextView.setText("【空文件夹专清】" + getResources().getString(R.string.speedmanager_release_memory_4));
                    }
                    emptyFolderCount = AppConfig.getInstance().getLong("all_clear_rubber_6", emptyFolderCount);
                    // The empty-folder total adds the raw "garbageSize" extra as a count of
                    // folders.
                    emptyFolderCount += this.getIntent().getExtras().getLong("garbageSize");
                    AppConfig.getInstance().setLong("all_clear_rubber_6", emptyFolderCount);

                    // Shown as a bare number plus a unit suffix instead of being passed through
                    // formetFileSize, because the value is a count.
                    finishAllTextView.setText(getResources().getString(R.string.finish_all) + emptyFolderCount + " 个");
                }
            }
        }
    }

    /**
     * Saves the run size under "one_clear_rubber". It then picks the garbageTextView and
     * todayTextView text based on the content type and whether the size is positive. It always
     * ends by storing the formatted amount through setShowAmount.
     */
    @SuppressLint("SetTextI18n")
    private void showClearedSize(long garbage) {
        oneClearSize = garbage;
        AppConfig.getInstance().setLong("one_clear_rubber", oneClearSize);
        if (garbage > 0) {
            if ("clean_content_memoryClean".equals(clearInfo.getmContent())) {
                garbageTextView.setText(getResources().getString(R.string.speedmanager_release_memory_4));
                // Shifting right by 20 turns bytes into whole MiB by rounding down; for example,
                // 157,286,400 >> 20 = 150. The bucket branches hold no statements, so the output
                // does not depend on which one matches.
                long compareGarbage = garbage >> 20;
                if (compareGarbage < 50) {
                } else if (compareGarbage >= 50 && compareGarbage < 100) {
                } else if (compareGarbage >= 100 && compareGarbage < 200) {
                } else if (compareGarbage >= 200 && compareGarbage < 400) {
                } else {
                }
                // For click_main_6 the value is a folder count, so it is printed raw with a unit
                // suffix instead of being formatted as a size.
                if (pageName != null && pageName.equals("click_main_6")) {
                    todayTextView.setText(getResources().getString(R.string.finish_today) + oneClearSize + " 个");
                } else {
                    SpannableString spannableString = new SpannableString(getResources().getString(R.string.finish_today) + FileSizeUtils.formetFileSize(garbage, false));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                    // Colouring starts at character 5, which matches a 5-character finish_today
                    // prefix so only the size is red. If that string resource changes length, the
                    // red range shifts.
                    spannableString.setSpan(colorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    todayTextView.setText(spannableString);
                }
            } else if ("clean_content_notifyClean".equals(clearInfo.getmContent())) {
                // The span runs from 5 to length minus 3, skipping the 5-character literal prefix
                // and the 3-character literal suffix, so only the number in the middle is red.
                SpannableString spannableString = new SpannableString("已为您清理" + FileSizeUtils.formetFileSize(garbage, false) + "条通知");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                spannableString.setSpan(colorSpan, 5, spannableString.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                garbageTextView.setText(spannableString);
            } else {
                garbageTextView.setText(getResources().getString(R.string.speedmanager_release_memory_4));
                // WeChat content, or a source of the WeChat desk dialog, uses MiB buckets at 50,
                // 100 and 200. Every other content uses 300, 600, 800 and 1000.
                if ("clean_content_wxClean".equals(clearInfo.getmContent())
                        || "clean_comefrom_wx_desk_dialog".equals(clearInfo.getComeFrom())) {
                    long compareGarbage = garbage >> 20;
                    if (compareGarbage < 50) {
                    } else if (compareGarbage >= 50 && compareGarbage < 100) {
                    } else if (compareGarbage >= 100 && compareGarbage < 200) {
                    } else {
                    }
                } else {
                    long compareGarbage = garbage >> 20;
                    if (compareGarbage < 300) {
                    } else if (compareGarbage >= 300 && compareGarbage < 600) {
                    } else if (compareGarbage >= 600 && compareGarbage < 800) {
                    } else if (compareGarbage >= 800 && compareGarbage < 1000) {
                    } else {
                    }
                }
                if (pageName != null && pageName.equals("click_main_6")) {
                    todayTextView.setText(getResources().getString(R.string.finish_today) + oneClearSize + " 个");
                } else {
                    SpannableString spannableString = new SpannableString(getResources().getString(R.string.finish_today) + FileSizeUtils.formetFileSize(garbage, false));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                    spannableString.setSpan(colorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    todayTextView.setText(spannableString);
                }
            }
        } else {
            // A size of zero or less shows the no-garbage headline, but the today line is still
            // built, showing the formatted zero size or the zero count.
            garbageTextView.setText(getResources().getString(R.string.videomanager_finish_no_garb_3));
            if (pageName != null && pageName.equals("click_main_6")) {
                todayTextView.setText(getResources().getString(R.string.finish_today) + oneClearSize + " 个");
            } else {
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.finish_today) + FileSizeUtils.formetFileSize(garbage, false));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                spannableString.setSpan(colorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                todayTextView.setText(spannableString);
            }
        }
        // Reached on every path, so the stored finish amount always reflects this run, including a
        // zero-size run.
        setShowAmount(FileSizeUtils.formetFileSize(garbage, false));
    }

    /**
     * Fades the view from 0.1 to full alpha over 1 second, repeating 10 times in reverse mode.
     * That makes 11 passes, about 11 seconds, after which onAnimationEnd makes the view invisible
     * while it keeps its layout space.
     */
    private void blinkAndHide(final ImageView view) {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
        animation.setDuration(1000);
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Delivered on the main thread by EventBus. Only the "authUserAndroid11" event is handled, and
     * it re-reads AuthStatus, so the toggle follows the stored authorization rather than the event
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 messageEvent) {
        String where = messageEvent.getWhere();
        if (where.equals("authUserAndroid11")) {
            if (AuthStatus.isAuthUserAndroid11()) {
                statusImageView.setImageResource(R.drawable.more_battery_on);
                newsRecOn = true;
                ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.dp_clean_nike);
            } else {
                statusImageView.setImageResource(R.drawable.more_battery_off);
                newsRecOn = false;
                ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.attention);
            }
        }
    }

    /**
     * Sets the slide transition, finishes this screen and starts MainManagerActivity, so leaving
     * the result page always lands on the main screen.
     */
    public void backFinish() {
        this.overridePendingTransition(R.anim.videomanager_slide_in_from_bottom_3, R.anim.videomanager_slide_out_to_top_3);
        finish();
        startActivity(new Intent(this, MainManagerActivity.class));
    }

    /**
     * Besides returning the layout id, this applies the slide-in transition as a side effect.
     */
    @Override
    public int getContentViewId() {
        overridePendingTransition(R.anim.videomanager_slide_in_from_bottom_3, R.anim.videomanager_slide_out_to_top_3);
        return R.layout.my_finish_done_free;
    }

    /**
     * The order matters: the handler must exist before bindViews sends to it, and bindViews must
     * run before initServices fills the text views. permissionHelper is created last, before any
     * activity result can arrive.
     */
    @Override
    public void initViewAndData() {
        startTime = System.currentTimeMillis();
        messageHandler = new MessageHandler(this);
        bindViews();
        initServices();
        permissionHelper = new app.clean.core.saf.files.PermissionHelper(this, 11);
    }

    @Override
    public void onLoadingRefresh() {

    }

    /**
     * Every result is given to permissionHelper. On success the authorization is recorded and an
     * event is posted; this activity is registered, so its own Event handler then updates the
     * toggle and icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.savePermissions(requestCode, resultCode, data);
        if (permissionHelper.isPermissions()) {
            AuthStatus.authUserAndroid11();
            Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new Message2("authUserAndroid11", "0k"));
        } else {
            Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * backFinish has already finished this screen and started the main one; super then runs the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        backFinish();
        super.onBackPressed();
    }

    /**
     * The back image, bottom container and title all leave through backFinish. The status toggle
     * is handled separately below.
     */
    public void onClick(View arg0) {
        int i = arg0.getId();
        if (i == R.id.filemanager_layout_allfie_textview_back_1
                || i == R.id.speedmanager_layoutid_finish_container_bottom_4
                || i == R.id.filemanager_layoutid_document_textview_title_7) {
            backFinish();
        } else if (i == R.id.setting_android11data_status) {
            // Switching off changes only the local image, flag and icon plus a toast; the stored
            // authorization in AuthStatus stays as it is.
            if (newsRecOn) {
                statusImageView.setImageResource(R.drawable.more_battery_off);
                Toast.makeText(this, "不要关闭哦，打开可扫描更多的垃圾", Toast.LENGTH_SHORT).show();
                newsRecOn = false;
                ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.attention);
            } else {
                // If access was already granted, the toggle turns on at once. Otherwise the
                // permission dialog opens, and the outcome returns through onActivityResult and
                // then Event.
                if (AuthStatus.isAuthUserAndroid11()) {
                    Toast.makeText(this, "已拥有扫描Android/data能力", Toast.LENGTH_SHORT).show();
                    ImageLoaderHelper.setLocalResource(this, statusIcon, R.drawable.dp_clean_nike);
                    statusImageView.setImageResource(R.drawable.more_battery_on);
                    newsRecOn = true;
                } else {
                    Toast.makeText(this, "请授于Android/data扫描权限", Toast.LENGTH_SHORT).show();
                    storageHelper.showAndroid11PermissionDialog();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from delivering events to a destroyed activity. The
        // isRegistered check avoids errors when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (storageHelper != null) {
            storageHelper.clearHandlerCallBack();
            storageHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the formatted amount under the shared finish-amount key only when it is non-empty, so
     * an empty result keeps the previous value.
     */
    public void setShowAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            AppPreferences.getInstance().putString(AppConfig2.cleanFinishAmountKey, amount);
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity in memory. Messages that arrive after it is collected are dropped. Its no-argument
     * constructor binds it to the looper of the thread that creates it, here the one running
     * initViewAndData.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<ClearDoneActivity> activityRef;

        private MessageHandler(ClearDoneActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                ClearDoneActivity.dispatchMessage(activityRef.get(), msg);
            }
        }
    }

    /**
     * Static bridge that forwards a handler message to the given activity's processMessage.
     */
    private static void dispatchMessage(ClearDoneActivity activity, Message msg) {
        activity.processMessage(msg);
    }

}
