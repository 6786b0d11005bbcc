/*
 * Shows a result screen after a phone task: it reads the launching intent, sets the title and top
 * text, plays a timed animation of hook, star and smile images, and then slides the top text into
 * place. readIntentExtras stores fromSource and totalSize, and both onBackPressed and showErrorTip
 * branch on them later. showErrorTip fills a fallback panel with an image, a tip line and three
 * action rows that suit that source. Views must be bound before any intent is read, and the
 * handler from initPresenter must exist before the scale animation ends. Two RxManager
 * subscriptions set request flags, and onPause clears RxManager once the page is finishing.
 */
package com.valtevex.aimanager.assist.finish.view;

import app.core.TaskExecutor;
import app.device.utils.ScreenUtils;
import app.device.utils.rx.RxManager;
import app.garbage.scan.FileSizeUtils;

import io.reactivex.functions.Consumer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

public class FinishResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult replays the title slide only when the returning request carries this code.
     */
    private static final int REQUEST_CODE = 1;
    private ImageView errorImage;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.finish_style2_top_text)
    public TextView mTopText;
    @BindView(R.id.finish_style2_ad_text)
    public TextView mAdText;
    @BindView(R.id.iv_hook_l)
    public ImageView iv_hook_l;
    @BindView(R.id.iv_hook_r_b)
    public ImageView iv_hook_r_b;
    @BindView(R.id.iv_hook_r_t)
    public ImageView iv_hook_r_t;
    @BindView(R.id.tv_temp)
    public TextView tv_temp;
    @BindView(R.id.iv_star_r_b)
    public ImageView iv_star_r_b;

    @BindView(R.id.iv_star_l)
    public ImageView iv_star_l;

    @BindView(R.id.iv_star_r_t)
    public ImageView iv_star_r_t;
    @BindView(R.id.iv_smile_face)
    public ImageView iv_smile_face;
    @BindView(R.id.shimmer_view_container)
    public ShimmerLayout mShimmerView;
    private TextView errorTipsCenter;
    private ImageView firstTitleIcon;
    private TextView firstTitleTop;
    private TextView firstTitleBottom;
    private TextView firstTitleRight;
    private ImageView secondTitleIcon;
    private TextView secondTitleTop;
    private TextView secondTitleBottom;
    private TextView secondTitleRight;
    private ImageView thirdTitleIcon;
    private TextView thirdTitleTop;
    private TextView thirdTitleBottom;
    private TextView thirdTitleRight;
    private View includeView;

    /**
     * These are set only when the intent has an extras bundle; without one, fromSource stays 0 and
     * totalSize stays null, so showErrorTip picks no case and returns early at its empty-size
     * check.
     */
    private int fromSource;
    private boolean initialized = false;
    private String totalSize;

    /**
     * Each of these holds only the latest animator of its kind, which onDestroy cancels.
     */
    private ObjectAnimator translationAnimator;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private int jumpType;
    private boolean cleanFromLocalNotify;

    /**
     * These are set to true by the RxManager events subscribed in subscribeEvents; the event
     * payload is ignored.
     */
    private boolean cleanRequested;
    private boolean accelerateRequested;
    /**
     * When true, onResume skips one resume and resets the flag.
     */
    private boolean skipNextResume;
    private boolean resumedOnce;
    private boolean fromBubble;
    private boolean unusedFlag;
    private boolean unusedState;
    private boolean unusedMarker;
    private boolean unusedToggle;
    private ObjectAnimator unusedAnimator;
    private boolean unusedSwitch;
    private boolean unusedOption;

    /**
     * Each subscription only flips a flag. The subscriptions remain until onPause calls
     * RxManager.clear while the activity is finishing.
     */
    private void subscribeEvents() {
        RxManager.subscribe("floataccelerate", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                accelerateRequested = true;
            }
        });
        RxManager.subscribe("floatclean", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                cleanRequested = true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dp_finish;
    }

    private void onCleanClicked() {
    }

    private void onOptimizeClicked() {
    }

    private void onCleanupClicked() {
    }

    private void onAccelerateClicked() {
    }

    private void onCoolDownClicked() {
    }

    private void onPowerSaveClicked() {
    }

    private void showToast(String message) {
    }

    private void setLoading(boolean visible) {

    }

    private void loadRecommendations() {
    }

    private void initAds() {
    }

    private void logEvent(String event) {

    }

    private void reportResult() {
    }

    private void cancelAnimator(ObjectAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * mTopText and tv_temp must already be bound, so this runs after ButterKnife.bind in initView.
     */
    private void readIntentExtras(Intent intent) {
        if (intent.getExtras() != null) {
            // The defaults apply when the bundle exists but lacks the key, giving source 10001 and
            // a size of "0MB", which showErrorTip treats as nothing freed.
            fromSource = intent.getExtras().getInt("from", 10001);
            totalSize = intent.getExtras().getString("totalSize", "0MB");
            jumpType = intent.getIntExtra("type_jump", 0);
            cleanFromLocalNotify = intent.getBooleanExtra("isCleanFromLocalNotify", false);
            // The interval flag picks one of two texts, and both the top text and tv_temp get the
            // same one.
            boolean isInInterval = intent.getBooleanExtra("key_is_interval_finish", false);
            if (isInInterval) {
                mTopText.setText("已优化至最佳");
                tv_temp.setText("已优化至最佳");
            } else {
                mTopText.setText("已优化");
                tv_temp.setText("已优化");
            }
            // Codes 10002 and 10003 share a title. Any code not listed leaves whatever title the
            // layout already had.
            switch (fromSource) {
                case 10001:
                    mTvTitle.setText("加速完成");
                    break;
                case 10002:
                    mTvTitle.setText("清理完成");
                    break;
                case 10003:
                    mTvTitle.setText("清理完成");
                    break;
                case 10005:
                    mTvTitle.setText("手机降温");
                    break;
                case 10006:
                    mTvTitle.setText("开启省电");
                    break;
                case 10017:
                    mTvTitle.setText("杀毒完成");
                    break;
                case 10013:
                    mTvTitle.setText("强力加速");
                    break;
                case 10014:
                    mTvTitle.setText("优化完成");
                    break;
            }
        }
        // This reads the activity's current intent rather than the parameter, and it runs even
        // when the extras bundle is null.
        if (getIntent().getBooleanExtra("isFromBubble", false)) {
            fromBubble = true;
        }
    }

    public void handleNewIntent(Intent intent) {
    }

    /**
     * Fades the view from transparent to opaque over 300 ms after i ms. Each call replaces
     * alphaAnimator, so the field ends up holding the last fade that was started.
     */
    private void fadeInView(View view, int i) {
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        alphaAnimator.setDuration(300L);
        alphaAnimator.setStartDelay(i);
        alphaAnimator.start();
    }

    /**
     * Fills the three recommendation rows with one set of icons and texts, and wires each
     * right-hand button to its own handler. bindPowerItems rewrites the same views, so whichever
     * runs last decides what the rows show.
     */
    private void bindCleanItems() {
        firstTitleIcon.setImageResource(R.drawable.icon_small_clean);
        firstTitleTop.setText("强力清理");
        firstTitleBottom.setText("释放空间更干净");
        secondTitleIcon.setImageResource(R.drawable.icon_small_battery_optimize);
        secondTitleTop.setText("电池优化");
        secondTitleBottom.setText("手机续航更持久");
        thirdTitleIcon.setImageResource(R.drawable.icon_small_wechat);
        thirdTitleTop.setText("微信专清");
        thirdTitleBottom.setText("聊天会更加顺畅");
        firstTitleRight.setText("立即清理");
        firstTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCleanClicked();
            }
        });
        secondTitleRight.setText("立即优化");
        secondTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptimizeClicked();
            }
        });
        thirdTitleRight.setText("立即清理");
        thirdTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCleanupClicked();
            }
        });
    }

    /**
     * Uses the same row views as bindCleanItems, but with a different set of icons, texts and
     * handlers.
     */
    private void bindPowerItems() {
        firstTitleIcon.setImageResource(R.drawable.icon_small_power_saving);
        firstTitleTop.setText("手机省电");
        firstTitleBottom.setText("一键省电更省心");
        secondTitleIcon.setImageResource(R.drawable.icon_small_battery_temp);
        secondTitleTop.setText("手机降温");
        secondTitleBottom.setText("清凉一下更凉爽");
        thirdTitleIcon.setImageResource(R.drawable.icon_small_accelerate);
        thirdTitleTop.setText("强力加速");
        thirdTitleBottom.setText("优化应用更流畅");
        firstTitleRight.setText("立即省电");
        firstTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPowerSaveClicked();
            }
        });
        secondTitleRight.setText("立即降温");
        secondTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoolDownClicked();
            }
        });
        thirdTitleRight.setText("立即优化");
        thirdTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAccelerateClicked();
            }
        });
    }

    private void showIncludeView() {
        includeView.setVisibility(View.VISIBLE);
    }

    /**
     * The slide starts 280 ms after the call, and the parameter sets how long the slide lasts. For
     * example, showTitleDelayed passes 500, so the text moves from 280 ms to 780 ms.
     */
    private void showTitleAfterDelay(int delay) {
        mShimmerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check stops a posted task from touching views after the page has
                // started closing.
                if (isFinishing()) {
                    return;
                }
                iv_hook_l.setVisibility(View.GONE);
                iv_hook_r_b.setVisibility(View.GONE);
                iv_hook_r_t.setVisibility(View.GONE);
                iv_star_r_b.setVisibility(View.GONE);
                iv_star_r_t.setVisibility(View.GONE);
                iv_star_l.setVisibility(View.GONE);
                iv_smile_face.setVisibility(View.GONE);
                tv_temp.setVisibility(View.GONE);
                mTopText.setVisibility(View.VISIBLE);
                // The top text starts half a screen height down, less the pixel value
                // ScreenUtils.dip2px gives for 35, and slides to its layout position. For example,
                // with a height of 1920 and a dip2px result of 105, it starts 855 px lower and
                // ends at 0.
                translationAnimator = ObjectAnimator.ofFloat(mTopText, "translationY", new float[]{((float) ScreenUtils.getScreenHeight(FinishResultActivity.this)) / 2.0f - ((float) ScreenUtils.dip2px(35.0f)), 0.0f});
                translationAnimator.setDuration((long) delay);
                translationAnimator.start();
            }
        }, 280);
    }

    private void showTitleDelayed() {
        showTitleAfterDelay(500);
    }

    /**
     * Looks up the platform status bar height resource and returns its pixel size, or 0 when the
     * identifier is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Timeline: the face scales from 0.3 to 1 over 1000 ms because the set's duration overrides
     * the children's. tv_temp appears at 500 ms. When the scale ends, 200 ms later the title step
     * begins, and it waits a further 280 ms before sliding. The hooks and stars fade in between
     * 500 and 1200 ms, and the title step hides them all again.
     */
    private void playSmileAnimation() {
        scaleXAnimator = ObjectAnimator.ofFloat(iv_smile_face, "scaleX", new float[]{0.3f, 1.0f});
        scaleYAnimator = ObjectAnimator.ofFloat(iv_smile_face, "scaleY", new float[]{0.3f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(1000L);
        animatorSet.start();
        // iv_hook_l serves only as a message queue for the delayed task. The view itself is not
        // changed here.
        iv_hook_l.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                tv_temp.setVisibility(View.VISIBLE);
            }
        }, 500);
        // The listener is attached to the Y scale because it ends together with the X scale in the
        // same set. Adding it after start() still catches the end.
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (isFinishing()) {
                    return;
                }
                // This uses the handler made in initPresenter, so that must have run before the
                // scale finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTitleDelayed();
                    }
                }, 200);
            }
        });
        // The delays are in milliseconds, and the star on the top right shares 1200 ms with the
        // star on the bottom right.
        fadeInView(iv_hook_l, 500);
        fadeInView(iv_smile_face, 500);
        fadeInView(iv_hook_r_b, 900);
        fadeInView(iv_star_l, 1000);
        fadeInView(iv_hook_r_t, 1100);
        fadeInView(iv_star_r_b, 1200);
        fadeInView(iv_star_r_t, 1200);
    }

    private void hideBottomTips() {

    }

    /**
     * Created in initPresenter and used only to delay the title step after the smile scale ends.
     */
    private Handler handler;

    /**
     * 设置通知栏颜色
     */
    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // The immersionBar comes from BaseActivity; passing false asks for light status bar icons
        // on this screen.
        immersionBar.statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public void initPresenter() {
        // Creates the handler on the thread that calls this method, which the animation callback
        // later posts to.
        handler = new Handler();
    }

    @Override
    public void initView() {
        // The binding must come first, because readIntentExtras and playSmileAnimation write to
        // the bound views.
        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        includeView = findViewById(R.id.include);
        errorImage = findViewById(R.id.iv_error_center);
        errorTipsCenter = findViewById(R.id.tv_error_tips_center);
        firstTitleIcon = findViewById(R.id.iv_error_firsttitle);
        firstTitleTop = findViewById(R.id.tv_firsttitle_top);
        firstTitleBottom = findViewById(R.id.tv_firsttitle_bottom);
        firstTitleRight = findViewById(R.id.tv_firsttitle_right);
        secondTitleIcon = findViewById(R.id.iv_error_secondtitle);
        secondTitleTop = findViewById(R.id.tv_secondtitle_top);
        secondTitleBottom = findViewById(R.id.tv_secondtitle_bottom);
        secondTitleRight = findViewById(R.id.tv_secondtitle_right);
        thirdTitleIcon = findViewById(R.id.iv_error_thridtitle);
        thirdTitleTop = findViewById(R.id.tv_thirdtitle_top);
        thirdTitleBottom = findViewById(R.id.tv_thirdtitle_bottom);
        thirdTitleRight = findViewById(R.id.tv_thirdtitle_right);
        findViewById(R.id.net_error_button).setOnClickListener(this);

        // The extras are read before the animation so the title and the top text are set before
        // anything becomes visible.
        readIntentExtras(getIntent());
        playSmileAnimation();
        subscribeEvents();
        initialized = false;
        initAds();
        loadRecommendations();
        mShimmerView.startShimmerAnimation();
        // The returned height is not stored, so this call affects no layout.
        getStatusBarHeight(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code only gets the base class handling.
        if (requestCode == REQUEST_CODE) {
            showTitleAfterDelay(500);
        }
    }

    @Override
    public void onBackPressed() {
        // The cool-down, power-saving and powerful-accelerate results finish directly; other results use the default back handling
        boolean shouldIntercept = false;
        switch (fromSource) {
            case 10005:
            case 10006:
            case 10013:
                shouldIntercept = true;
                break;
            default:
                break;
        }
        if (!shouldIntercept) {
            super.onBackPressed();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Taps that FileSizeUtils.isFastClick treats as too quick are dropped, so a double tap
        // cannot report twice.
        if (FileSizeUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.finish_style2_close:
            case R.id.rl_back:
                // onBackPressed closes the page for every source, and the result is then reported.
                onBackPressed();
                // reportResult runs after onBackPressed has started finishing the page, so it must
                // not depend on the views still being shown.
                reportResult();
                break;
            case R.id.net_error_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mShimmerView can be null if initView never bound the views, which is why it is checked
        // before stopping.
        if (mShimmerView != null) {
            mShimmerView.stopShimmerAnimation();
        }
        cancelAnimator(scaleXAnimator);
        cancelAnimator(scaleYAnimator);
        cancelAnimator(alphaAnimator);
        cancelAnimator(translationAnimator);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing runs only on a final exit, not on a plain pause, so the float event
        // subscriptions survive while another screen is in front. The clear is handed to
        // TaskExecutor instead of running inline.
        if (isFinishing()) {
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    RxManager.clear();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One resume is swallowed per time the flag is set, and that resume does not mark
        // resumedOnce.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        resumedOnce = true;
    }

    public void showErrorTip(String title) {
        // Within a case each setImageResource replaces the one before, so only the last image
        // shows. For 10001, for example, the battery-saving drawable is the one left.
        switch (fromSource) {
            case 10005:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_temp);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_acc_powerful);
                errorTipsCenter.setText("当前已是最佳状态!");
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindCleanItems();
                break;
            case 10002:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_clean);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_wechat);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindPowerItems();
                break;
            // Case 10003 has no break, so it runs on into the empty group that ends with the
            // shared break; the outcome matches the 10002 rows.
            case 10003:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_wechat);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindPowerItems();
            case 10004:
            case 10007:
            case 10008:
            case 10009:
            case 10010:
            case 10011:
            case 10012:
            case 10015:
            case 10016:
            default:
                break;
            // Case labels sit after the default group here, but Java matches them by value, so
            // their order does not matter.
            case 10013:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_acc_powerful);
                errorTipsCenter.setText("当前已是最佳状态!");
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindCleanItems();
                break;
            case 10014:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindPowerItems();
                break;
            case 10017:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_kill_virus_saving);
                errorTipsCenter.setText(" 全盘杀毒已完成!");
                bindCleanItems();
                break;
            case 10006:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindCleanItems();
                break;
            case 10001:
                errorImage.setImageResource(R.drawable.icon_finish_net_error_accelerate);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_clean);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_wechat);
                errorImage.setImageResource(R.drawable.icon_finish_net_error_battery_saving);
                bindPowerItems();
                break;
        }

        // With a null or empty size, the tip set by the switch stays and no size text is built.
        if (TextUtils.isEmpty(totalSize)) {
            return;
        }
        // Sizes of zero, compared without case, replace the tip with a message for the source and
        // skip the size string. Sources not listed keep the tip from the switch above.
        if ("0MB".equalsIgnoreCase(totalSize) || "0.0MB".equalsIgnoreCase(totalSize)) {
            switch (fromSource) {
                case 10005:
                    errorTipsCenter.setText("当前温度已是最佳状态!");
                    break;
                case 10002:
                case 10003:
                    errorTipsCenter.setText("手机已经很干净了!");
                    break;
                case 10013:
                    errorTipsCenter.setText("当前已是最佳状态!");
                    break;
                case 10001:
                    errorTipsCenter.setText("当前已是最佳状态!");
                    break;
                case 10006:
                    errorTipsCenter.setText("已开启省电模式!");
                    break;
                case 10014:
                    errorTipsCenter.setText("当前电池已优化成功！");
                    break;
                default:
                    break;
            }
            return;
        }
        // The size is put into a string resource, and the styled range is then worked out from the
        // size's length, not by finding it in the text.
        String format = getString(R.string.net_error_finish_content, totalSize);
        SpannableString errorTips = new SpannableString(format);
        try {
            // The colour and the 22 dp size cover indices 7 up to 5 plus the size length. For
            // "12.5MB" (length 6) that is 7 to 11. A size of 2 characters gives an empty range,
            // and a single character gives an end before the start.
            errorTips.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(FinishResultActivity.this, R.color.color_f73e05)), 7,
                    5 + totalSize.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorTips.setSpan(new AbsoluteSizeSpan(22, true), 7,
                    5 + totalSize.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // When the range is out of bounds, setSpan throws and the error is only printed. The
            // text is still shown, with any span that was set before the failure.
            e.printStackTrace();
        }
        errorTipsCenter.setText(errorTips);
    }

}
