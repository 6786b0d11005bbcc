/*
 * Shows the result screen after a cleanup run. It reads what was cleaned and how much from the
 * launching Intent, writes a highlighted result line and a "beat N% of users" line into two text
 * views, and saves the formatted amount in app preferences. The base class calls initViewAndData,
 * which creates the handler, binds the views and then reads the Intent, so the views exist before
 * any text is set. A weakly held Handler delivers message 2, which is posted at the end of view
 * binding and starts an arrow blink that hides the arrow when it finishes. A status layout shows
 * either a loading view or a no-network view, based on connectivity at startup.
 */
package com.valtevex.aimanager.manager.speedmanager;

import app.speed.done.SpeedDoneData;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

import java.lang.ref.WeakReference;

/**
 * Acts as the refresh listener for the status layout and as the click listener for the title-bar
 * ad text and business image.
 */
public class CleanDoneActivity extends BaseActivity
        implements StatusPageLayout.RefreshListener, View.OnClickListener {

    private TextView titleText;

    private ImageView businessImage;

    private TextView adContentText;

    private StatusPageLayout statusLayout;

    private ImageView arrowImage;

    private TextView resultText;

    private TextView descText;

    private ImageView adImage;

    private RelativeLayout adLayout;

    private LinearLayout adContainer;

    private TextView adNewsText;
    private ViewStub mainStub;
    /**
     * Created in initViewAndData before initViews runs, because initViews posts message 2 through
     * it.
     */
    private CleanDoneHandler handler;
    /**
     * Set to true only when the Intent content is the WeChat-clean or memory-clean value.
     */
    private boolean isWxOrMemoryClean = false;
    private LinearLayout firstItemLayout = null;
    private LinearLayout secondItemLayout = null;
    private LinearLayout thirdItemLayout = null;
    private LinearLayout fourthItemLayout = null;
    private FrameLayout topFrame = null;
    private FrameLayout bottomFrame = null;
    /**
     * Holds the values read from the Intent. If the Intent has no extras, it keeps its defaults.
     */
    private SpeedDoneData doneData = new SpeedDoneData();

    private View rootView;
    private View contentView;
    private RelativeLayout headerLayout;
    private ViewStub resultStub;
    private ViewStub newsStub;
    private ViewStub videoStub;
    private ViewStub gameStub;
    private ViewStub bannerStub;
    private RelativeLayout bottomLayout;
    private ViewStub recommendStub;
    private TextView subTitleText;
    private TextView tipText;
    private View dividerView;
    private View footerView;
    private ViewStub footerStub;
    private LinearLayout listLayout;
    private TextView moreText;
    private LinearLayoutManager layoutManager;
    private int loadedCount = 0;
    private boolean isFirstLoad = true;
    private int currentPage = 1;
    private int nextPage = 1;
    private boolean isLoading = false;
    private boolean isPaused = false;
    private final int messageNone = 0;
    /**
     * Its value, 2, is the what code that initViews posts and onHandlerMessage reacts to.
     */
    private final int messageBlink = 2;


    @Override
    public int getContentViewId() {
        return R.layout.speedmanager_finish_done_4;
    }


    /**
     * Holds the activity only through a WeakReference. A message that arrives after the activity
     * has been collected is dropped, and the pending message does not keep the activity alive.
     */
    public static class CleanDoneHandler extends Handler {

        public WeakReference<CleanDoneActivity> activityReference;

        private CleanDoneHandler(CleanDoneActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks are needed: the reference field is public and can be replaced, and get()
            // returns null once the activity is gone.
            if (this.activityReference != null && this.activityReference.get() != null) {
                CleanDoneActivity.dispatchMessage(this.activityReference.get(), msg);
            }

        }
    }

    /**
     * A static bridge that lets the nested handler class reach the private onHandlerMessage.
     */
    public static void dispatchMessage(CleanDoneActivity activity, Message msg) {
        activity.onHandlerMessage(msg);
    }

    private void onHandlerMessage(Message msg) {
        // message 2 starts blinking the arrow
        if (msg.what == 2) {
            blinkImage(this.arrowImage);
        }
    }

    private void initData() {
        this.readIntentData();
    }

    /**
     * Reads four extras into doneData and then draws the size texts, so it must run after
     * initViews has bound resultText and descText.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {

            this.doneData.setComeFrom(intent.getExtras().getString("clean_comefrom"));
            // Bundle.getLong returns 0 when the key is missing, so a missing size takes the "no
            // garbage" branch in showGarbageSize.
            this.doneData.setGarbageSize(intent.getExtras().getLong("garbageSize"));
            this.doneData.setmContent(getIntent().getStringExtra("clean_content"));
            this.doneData.setmWxData(getIntent().getStringExtra("clean_wx_to_cleandone_data"));
            if ("clean_content_wxClean".equals(this.doneData.getmContent())
                    || "clean_content_memoryClean".equals(this.doneData.getmContent())) {
                this.isWxOrMemoryClean = true;
            }
            showGarbageSize(this.doneData.getGarbageSize());
            if (!"clean_comefrom_float".equals(this.doneData.getComeFrom())
                    && !"clean_comefrom_uninstall_desk_dialog".equals(this.doneData.getComeFrom())) {
                "clean_comefrom_notify".equals(this.doneData.getComeFrom());
            }
        }
    }

    /**
     * Picks the wording by content type. Memory cleaning shows released memory, notification
     * cleaning shows a count, and any other type shows cleaned garbage. Each byte-based branch
     * maps size to a percentile through fixed thresholds.
     */
    private void showGarbageSize(long size) {
        if (size > 0L) {
            String showStr;
            String str;
            SpannableString spannableString;
            if ("clean_content_memoryClean".equals(this.doneData.getmContent())) {
                showStr = getResources().getString(R.string.speedmanager_release_memory_4) + FileSizeUtils.formetFileSize(size, false);
                spannableString = new SpannableString(showStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#32bd7b"));
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The green colour covers the text
                // from index 5 to the end.
                spannableString.setSpan(colorSpan, 5, spannableString.length(), 17);
                this.resultText.setText(spannableString);
                // Shifting right by 20 gives whole mebibytes. For example, 157286400 bytes gives
                // 150, which falls under 200, so the text shows 45%.
                long m = size >> 20;
                int percent = 11;
                if (m >= 50L) {
                    if (m < 100L) {
                        percent = 32;
                    } else if (m < 200L) {
                        percent = 45;
                    } else if (m < 400L) {
                        percent = 63;
                    } else {
                        percent = 81;
                    }
                }
                str = "超过了全国";
                this.descText.setText(str + percent + "%用户！");
            } else if ("clean_content_notifyClean".equals(this.doneData.getmContent())) {
                // Here size is a notification count, not bytes, so it is printed raw instead of
                // through formetFileSize.
                showStr = "已为您清理" + size + "条通知";
                spannableString = new SpannableString(showStr);
                // Index 5 skips the five-character prefix "已为您清理", and length minus 3 stops before
                // the "条通知" suffix, so only the count is coloured.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#32bd7b")), 5, spannableString.length() - 3, 17);
                this.resultText.setText(spannableString);
            } else {
                showStr = getResources().getString(R.string.speedmanager_cleaneddone_4) + FileSizeUtils.formetFileSize(size, false) + getResources().getString(R.string.speedmanager_garbage_4);
                spannableString = new SpannableString(showStr);
                // Colours from index 3 up to two characters before the end of the combined string.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#32bd7b")), 3, spannableString.length() - 2, 17);
                this.resultText.setText(spannableString);
                // General cleaning uses higher mebibyte thresholds. WeChat content, or a launch
                // from the WeChat desk dialog, uses the lower memory-style scale.
                if (!"clean_content_wxClean".equals(this.doneData.getmContent()) && !"clean_comefrom_wx_desk_dialog".equals(this.doneData.getComeFrom())) {
                    long m = size >> 20;
                    int percent = 11;
                    // For example, 700 MB gives m = 700. That is at least 600 but under 800, so
                    // the text shows 65%.
                    if (m >= 300L) {
                        if (m < 600L) {
                            percent = 32;
                        } else if (m < 800L) {
                            percent = 65;
                        } else if (m < 1000L) {
                            percent = 83;
                        } else {
                            percent = 91;
                        }
                    }

                    str = "超过了全国";
                    this.descText.setText(str + percent + "%用户！");
                } else {
                    long m = size >> 20;
                    int percent = 11;
                    // Same scale as memory cleaning, but capped at 63%. For example, 80 MB gives
                    // 32%.
                    if (m >= 50L) {
                        if (m < 100L) {
                            percent = 32;
                        } else if (m < 200L) {
                            percent = 45;
                        } else {
                            percent = 63;
                        }
                    }

                    str = "超过了全国";
                    this.descText.setText(str + percent + "%用户！");
                }
            }
        } else {
            // Zero or negative sizes show the fixed "no garbage" strings, and no percentile is
            // computed.
            this.resultText.setText(getString(R.string.videomanager_finish_no_garb_3));
            this.descText.setText(getString(R.string.speedmanager_more_cleandone_content_4));
        }

        // Runs for every size, including zero, so the stored amount always reflects the latest
        // screen.
        this.setShowAmount(FileSizeUtils.formetFileSize(size, false));
    }

    /**
     * Fades the view from 10% to full opacity and back, then makes it invisible once all the
     * repeats finish.
     */
    private void blinkImage(final ImageView imageView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
        alphaAnimation.setDuration(1000L);
        // A repeat count of 10 with repeat mode 2 (Animation.REVERSE) gives 11 one-second passes,
        // about 11 seconds, before onAnimationEnd hides the image.
        alphaAnimation.setRepeatCount(10);
        alphaAnimation.setRepeatMode(2);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.INVISIBLE);
            }
        });
        imageView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    @Override
    public void initViewAndData() {
        // The order matters: the handler must exist before initViews posts to it, and the views
        // must exist before initData writes text into them.
        this.startTime = System.currentTimeMillis();
        this.handler = new CleanDoneHandler(this);
        this.initViews();
        this.initData();
    }

    private long startTime = 0L;
    private int clickCount = 0;
    private boolean isVisible = true;

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void initViews() {
        this.titleText = this.findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        this.businessImage = this.findViewById(R.id.filemanager_layoutid_document_business_7);
        this.adContentText = this.findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        this.adContentText.setOnClickListener(this);
        this.businessImage.setOnClickListener(this);
        this.statusLayout = this.findViewById(R.id.speedmanager_layoutid_finish_garbage_new_loading_4);
        this.statusLayout.setRefreshListener(this);
        // Connectivity is checked once here. With no network, the layout is told to reload through
        // this listener and shows its no-network view; otherwise it shows the loading view.
        if (!NetworkUtils2.hasNetWork()) {
            this.statusLayout.reloading(this);
            this.statusLayout.showNoNetView();
        } else {
            this.statusLayout.showLoadingView();
        }

        this.arrowImage = this.findViewById(R.id.speedmanager_layoutid_finish_garbage_arrow_4);
        this.resultText = this.findViewById(R.id.speedmanager_layoutid_finish_garbage_textview_4);
        this.descText = this.findViewById(R.id.speedmanager_layoutid_view_finish_4_top_desc);
        this.adImage = this.findViewById(R.id.mainmanger_layoutid_topbar_business_ad_iv_0);
        this.adLayout = this.findViewById(R.id.mainmanger_layoutid_topbar_business_ad_layout_0);
        this.adContainer = this.findViewById(R.id.mainmanger_layoutid_topbar_business_ad_0);
        this.adNewsText = this.findViewById(R.id.mainmanger_layoutid_topbar_business_ad_news_0);

        // Posted last, after arrowImage is bound, so blinkImage always receives the arrow view.
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public void onLoadingRefresh() {
    }

    /**
     * Skips null or empty amounts so that an existing stored value is not overwritten with
     * nothing.
     */
    public void setShowAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            AppPreferences.getInstance().putString(AppConfig2.cleanFinishAmountKey, amount);
        }
    }
}
