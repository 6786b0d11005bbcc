/*
 * Plays the cleaning animation screen. It reads the size and launch-origin flags from the starting
 * intent, loops a Lottie progress animation, counts the shown size down to zero, and then opens
 * ClearDoneActivity. The Lottie listener posts CommonCleanAnimViewEnd when the animation starts,
 * and the subscriber registered in initViewAndData answers by calling numberReduce one second
 * later. numberReduce and numberReduceFromNotification share needToBeCleanSize, reduceStep and
 * progress, and drive their countdowns by reposting a Runnable on the handler field. onPause
 * clears that handler once the activity is finishing, so queued ticks are dropped.
 */
package com.valtevex.aimanager.assist.clear;

import app.module.base.device.utils.tools.database.ResultCache;
import app.device.utils.rx.RxManager;
import app.module.base.device.utils.tools.dbVersion.AppManager;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig2;
import app.clear.finish.FinishActivityLauncher;
import app.files.util.ScanResultCache;
import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;

import io.reactivex.functions.Consumer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 清理动画界面
 */
public class CleanAnimationActivity extends BaseActivity {
    /**
     * Done view that numberReduce makes visible once the displayed size has reached zero.
     */
    @BindView(R.id.good_free_layout)
    public LinearLayout good_free_layout;
    /**
     * Receives MSG_CANCEL_TICK; only messages sent through this handler reach removeTickCallbacks,
     * while the countdown runs on the separate handler field.
     */
    public WeakHandler weakHandler;
    /**
     * Message code handled by removeTickCallbacks; MSG_TICK has no case there, so a message with
     * that code is ignored.
     */
    private final int MSG_CANCEL_TICK = 129;
    private final int MSG_TICK = 130;
    public static final int COLOR_RED = 0xFFE54529;
    public static final int COLOR_BLUE = 0xFF4536F5;
    @BindView(R.id.rl_pop_clean)
    public RelativeLayout mRlPopClean;
    @BindView(R.id.cleanProgressBar_layout)
    public LinearLayout cleanProgressBar_layout;
    @BindView(R.id.tv_pop_garbage_tips)
    public TextView mTvPopGarbageTips;
    @BindView(R.id.tv_pop_garbage_tips1)
    public TextView mTvPopGarbageTips1;
    @BindView(R.id.tv_pop_garbage_size)
    public TextView mTvPopGarbageSize;
    @BindView(R.id.tv_pop_garbage_unit)
    public TextView mTvPopGarbageUnit;
    /**
     * Set only by the start*RotateAnimation helpers, so each may still be null when the cancel
     * helpers run, which is why they check first.
     */
    public ObjectAnimator rotateAnimator;
    public ObjectAnimator reverseRotateAnimator;
    public ObjectAnimator fastRotateAnimator;
    private Unbinder unbinder;
    /**
     * Remaining size during a countdown; each tick subtracts reduceStep from it, and its sign
     * decides when the loop stops.
     */
    private long needToBeCleanSize;
    /**
     * Set by numberReduceFromNotification to the starting size and read on the finish path.
     */
    private long selectedSize;
    private String cleanType;
    private String notifyCleanType;
    private boolean fromNotification;
    private boolean fromBubble;
    /**
     * Set by the two tick-animation starters; finishCleanAnimation uses it to choose between
     * notifyCleanType and cleanType.
     */
    private boolean inNotification;
    private int finishFlag;
    private ResultCache resultCache;

    /**
     * Amount removed per tick: the starting size divided by a size-dependent divisor, never less
     * than 10.
     */
    private long reduceStep;
    private String page;
    /**
     * Latch so that finishCleanAnimation builds and opens the result screen at most once.
     */
    private boolean finishStarted;
    /**
     * Runs every countdown Runnable; onPause and onDestroy clear it with
     * removeCallbacksAndMessages(null) to drop queued ticks.
     */
    private Handler handler;
    private String killActivity;
    private FinishActivityLauncher finishNavigator;
    private boolean accFromNormalNotify;
    private boolean accFromUmengNotify;
    private boolean cleanFromLocalNotify;
    private boolean cleanFromWechat;
    private long garbageSize;
    private boolean accFromNotify;
    private long sizeFromNotification;

    /**
     * Handler holding the activity weakly
     */
    public static class WeakHandler extends Handler {

        public WeakReference<CleanAnimationActivity> activityRef;

        private WeakHandler(CleanAnimationActivity activity) {
            activityRef = new WeakReference<CleanAnimationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity can be collected while a message is still queued, so both the reference
            // and its target are checked before forwarding.
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().removeTickCallbacks(msg);
        }
    }

    /**
     * remove Callback
     *
     * @param msg
     */
    private void removeTickCallbacks(Message msg) {
        // removeCallbacksAndMessages with the activity as token drops only posts and messages
        // whose obj is that activity; anything posted with a null token stays queued.
        switch (msg.what) {
            case MSG_CANCEL_TICK:
                weakHandler.removeCallbacksAndMessages(CleanAnimationActivity.this);
                break;
        }
    }

    private boolean cleanWeChatFromNotify;
    private String clickFromNotification;
    private ArrayList<String> finishTransformation;
    /**
     * Looked up with findViewById rather than bound, so it is set only after initViewAndData runs.
     */
    public LottieAnimationView progressAnimation;
    /**
     * Read in onResume to choose between replaying the notification countdown and only posting
     * killback.
     */
    private boolean doNotSaveStates;

    @Override
    public int getContentViewId() {
        // Status-bar colour and icon style are set as a side effect before the layout id is
        // returned.
        setStatusBarColor(R.color.mainmanager_transparanet_0);
        setStatusBarDark(false);
        return R.layout.fragment_clean_trash_free;
    }

    @Override
    public void initViewAndData() {
        weakHandler = new WeakHandler(CleanAnimationActivity.this);
        // Binding must happen before the text views are touched below; without it the mTvPop*
        // fields are null.
        unbinder = ButterKnife.bind(CleanAnimationActivity.this);
        handler = new Handler();
        finishNavigator = new FinishActivityLauncher(this);
        resultCache = new ResultCache();

        AppManager.getAppManager().addActivity(this);
        sizeFromNotification = 0;
        garbageSize = 0;

        // size may arrive as a String or a long extra. The String form is parsed with
        // Long.valueOf, which throws NumberFormatException on non-numeric text; otherwise the long
        // extra defaults to 0.
        String mstr = getIntent().getStringExtra("size");
        killActivity = getIntent().getStringExtra("killactivity");
        if (mstr != null) {
            garbageSize = Long.valueOf(mstr);
        } else {
            garbageSize = getIntent().getLongExtra("size", 0);
        }
        // page defaults to lowercase accelerate; it picks the size formatting below and is passed
        // on to numberReduce and to the result screen.
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            page = "accelerate";
        }

        // Parsed with Long.parseLong, so a non-numeric value throws; the result feeds the
        // totalSize written by jumpToFinish.
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            sizeFromNotification = Long
                    .parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }

        // These flags are only switched on here; a missing extra leaves the field at its default
        // of false.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            fromNotification = true;
        }

        if (getIntent().getBooleanExtra("fromBubble", false)) {
            fromBubble = true;
        }

        if (getIntent().getBooleanExtra("doNotSaveStates", false)) {
            doNotSaveStates = true;
        }

        if (getIntent().getBooleanExtra("accFromNormalNotify", false)) {
            this.accFromNormalNotify = true;
        } else {
            this.accFromNormalNotify = false;
        }

        // Besides setting the flag, this posts AccFromNotify at once; onResume later uses the flag
        // to run the notification countdown.
        if (getIntent().getBooleanExtra("accfromnotify", false)) {
            this.accFromNotify = true;
            RxManager.post("AccFromNotify","");
        } else {
            this.accFromNotify = false;
        }
        if (getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            this.accFromUmengNotify = true;
        } else {
            this.accFromUmengNotify = false;
        }

        if (getIntent().getBooleanExtra("cleanFromLocalNotify", false)) {
            this.cleanFromLocalNotify = true;
        } else {
            this.cleanFromLocalNotify = false;
        }

        if (getIntent().getBooleanExtra("cleanFromWechat", false)) {
            this.cleanFromWechat = true;
        } else {
            this.cleanFromWechat = false;
        }

        if (getIntent().getBooleanExtra("cleanWeChatFromNotify", false)) {
            this.cleanWeChatFromNotify = true;
        } else {
            this.cleanWeChatFromNotify = false;
        }

        clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        if (clickFromNotification != null) {
            switch (clickFromNotification) {
                case "accelerate":
                    break;

                case "clean":
                    break;

                case "wechat":
                    break;

                case "pull_live_guide":
                    break;

                case "main_guide_accelerate":
                    break;
                default:
                    break;
            }
        }

        // Handed on unchanged to the finish screen under the same key; it is null when the extra
        // is absent.
        finishTransformation = getIntent().getStringArrayListExtra("key_finish_transformation");

        RxManager.subscribe("CleanAnimationEnd", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        });
        // The tips line and the unit are hidden, so only the size number shows during the
        // animation.
        mTvPopGarbageTips1.setText("正在清理垃圾：");
        mTvPopGarbageTips1.setVisibility(View.GONE);
        mTvPopGarbageUnit.setVisibility(View.GONE);

        // For click_main_6 the raw value of garbageSize is shown; every other page shows the
        // ScanResultCache.formatSize text.
        if (page.equals("click_main_6")) {
            mTvPopGarbageSize.setText(garbageSize + "");
        } else {
            mTvPopGarbageSize.setText(ScanResultCache.formatSize(garbageSize));
        }
        // The countdown starts through this subscription: the Lottie listener below posts
        // CommonCleanAnimViewEnd on animation start, and one second later numberReduce counts
        // garbageSize down under page.
        RxManager.subscribe("CommonCleanAnimViewEnd", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mTvPopGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        numberReduce(garbageSize, page);
                    }
                }, 1000);
            }
        });

        if (page.equals("CLEAN") || page.equals("LIFEASSISTANTCLEAN")
                || page.equals("ACCELERATE") || page.equals("LIFEASSISTANTACCELERATE")
                || page.equals("WECHAT")) {
        }

        new TaskQueue().addTask(new AuthFailDialogTask()).start();

        progressAnimation = (LottieAnimationView) findViewById(R.id.cleanProgressBar_free);

        // clean2.json is loaded from the app assets and looped, so the progress animation keeps
        // running until the countdown cancels it.
        progressAnimation.setAnimation("clean2.json");
        // 重复播放
        progressAnimation.loop(true);
        // 播放
        progressAnimation.playAnimation();

        // Only onAnimationStart does any work; repeats post nothing, so the countdown is requested
        // only on a start.
        progressAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                RxManager.post("CommonCleanAnimViewEnd","");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Builds the finish-screen Bundle for cleanType and hands it, with finishFlag, to
     * FinishActivityLauncher. If the activity-scoped launcher was never created, one is made from
     * the application context. A cleanType with no case, such as lowercase clean, adds no from
     * value, but the shared keys below are still written.
     */
    public void jumpToFinish(String cleanType, final Long selectedSize) {
        if (finishNavigator == null) {
            finishNavigator = new FinishActivityLauncher(Apoo00on.getInstance()
                    .getApplicationContext());
        }
        AppConfig2.timestamp1 = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        // cleanType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (cleanType) {
            case "ACCELERATE":
                bundle.putInt("from", 10001);
                if (this.accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }
                if (this.accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }
                if (this.accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }

                // Posts the selectedSize field, not the parameter of the same name.
                RxManager.post("ACCELERATE_PAGE_SELECT_SIZE", this.selectedSize);
                break;
            case "CLEAN":
                bundle.putInt("from", 10002);
                bundle.putBoolean("isCleanFromLocalNotify", true);
                break;
            case "WECHAT":
                bundle.putInt("from", 10003);
                if (cleanFromWechat) {
                    bundle.putBoolean("isCleanFromWeChat", true);
                }
                if (cleanWeChatFromNotify) {
                    bundle.putBoolean("isCleanWeChatFromNotify", true);
                }
                break;
            case "LIFEASSISTANTACCELERATE":
                bundle.putInt("from", 10001);
                bundle.putBoolean("fromLifeAssistant", true);
                if (this.accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }
                if (this.accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }
                if (this.accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }
                break;
            case "LIFEASSISTANTCLEAN":
                bundle.putInt("from", 10002);
                bundle.putBoolean("fromLifeAssistant", true);
                break;
        }
        bundle.putString("totalSize",
                selectedSize == 0 ? "0MB" : ScanResultCache.formatSize(selectedSize));
        bundle.putString("totalSize",
                sizeFromNotification == 0 ? "0MB" : ScanResultCache.formatSize(sizeFromNotification));
        bundle.putStringArrayList("key_finish_transformation", finishTransformation);

        // Either origin flag sets isFromBubble, so the finish screen receives the same value for
        // bubble and notification launches.
        if (fromBubble || fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }

        finishNavigator.startFinishActivityByConfig(bundle, finishFlag);
    }

    /**
     * Delay in milliseconds between ticks: each countdown resets it to 80, the first tick lowers
     * it to 40, and it stays at 40 because only values above 60 are reduced.
     */
    private int progress;

    /**
     * Counts needToBeCleanSize down in reduceStep slices on handler and updates the size and unit
     * text on each tick. It then swaps the progress view for good_free_layout and opens the result
     * page two seconds later. A size of 0 gives reduceStep 10, so the first tick goes negative and
     * the done sequence runs at once.
     */
    public void numberReduce(final long needToBeCleanSize, String page) {
        if (page != null && needToBeCleanSize != 0) {
            // Any Throwable from validateCleanType is swallowed, so it cannot stop the countdown
            // from being scheduled.
            try {
                validateCleanType(page);
            } catch (Throwable t) {

            }
        }

        this.needToBeCleanSize = needToBeCleanSize;
        this.cleanType = page;
        // the larger the size, the more steps the countdown takes
        int divisor = 36;
        // Divisor by starting size: 16 below 209715200; 32 strictly inside 209715200 to 524288000
        // or 524288000 to 838860800; 18 at exactly 209715200, 524288000, 838860800 or 1073741824;
        // and 36 strictly between 838860800 and 1073741824 or above 1073741824.
        if (needToBeCleanSize < 209715200L) {
            divisor = 16;
        } else if (needToBeCleanSize > 209715200L && needToBeCleanSize < 524288000L
                || needToBeCleanSize > 524288000L && needToBeCleanSize < 838860800L) {
            divisor = 32;
        } else if ((needToBeCleanSize <= 838860800L || needToBeCleanSize >= 1073741824L)
                && needToBeCleanSize <= 1073741824L) {
            divisor = 18;
        }
        // Example: a size of 100000000 gives divisor 16 and a step of 6250000. After 16 ticks the
        // remainder is exactly 0, which is still shown, and the 17th tick goes negative and ends
        // the countdown.
        reduceStep = needToBeCleanSize / divisor;
        // The floor of 10 keeps tiny or zero sizes from producing a zero step, which would never
        // go negative and would repost forever.
        if (reduceStep <= 10) {
            reduceStep = 10;
        }
        progress = 80;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CleanAnimationActivity.this.needToBeCleanSize -= reduceStep;
                if (progress > 60) {
                    progress -= 40;
                }
                // Using >= 0 lets an exact zero be shown for one more 40 ms tick before a negative
                // tick ends the loop.
                if (CleanAnimationActivity.this.needToBeCleanSize >= 0) {
                    changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, CleanAnimationActivity.this.needToBeCleanSize);
                    handler.postDelayed(this, CleanAnimationActivity.this.progress);
                } else {
                    // The negative remainder is never displayed; 0 is shown in its place.
                    changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // startTickAnimation switches on cleanType, which was set above to
                            // page, so a null page throws here.
                            startTickAnimation();
                            mTvPopGarbageTips.setVisibility(View.GONE);
                            mTvPopGarbageSize.setVisibility(View.GONE);
                            mTvPopGarbageUnit.setVisibility(View.GONE);
                            if (progressAnimation != null) {
                                // 暂停
                                progressAnimation.pauseAnimation();
                                // 停止
                                progressAnimation.cancelAnimation();
                            }

                            if (cleanProgressBar_layout != null) {
                                cleanProgressBar_layout.setVisibility(View.GONE);

                            }
                            good_free_layout.setVisibility(View.VISIBLE);
                            // After two seconds on the done view, openFinishPage finishes this
                            // activity and opens ClearDoneActivity.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openFinishPage();
                                }
                            }, 2000);

                        }
                    }, 0);
                }
            }
        }, 0);
    }

    /**
     * Calls runTickStep and then switches on page, with every case breaking immediately. A null
     * page throws NullPointerException, which both callers catch.
     */
    private void validateCleanType(String page) {
        runTickStep();
        switch (page) {
            case "clean":
                break;
            case "CLEAN":
                break;
            case "LIFEASSISTANTCLEAN":
                break;
            case "ACCELERATE":
                break;
            case "LIFEASSISTANTACCELERATE":
                break;
            case "wechat":
                break;
            case "WECHAT":
                break;
        }
    }

    /**
     * Each start helper replaces its field with a new infinite, linear rotation over 359 degrees;
     * the periods are 4000, 3000 and 2500 ms.
     */
    private void startRotateAnimation(ImageView mImageView) {
        rotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(4000);
        rotateAnimator.start();
    }

    /**
     * Runs from 359 to 0 degrees, so it turns the opposite way to the other two rotations.
     */
    private void startReverseRotateAnimation(ImageView mImageView) {
        reverseRotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 359f, 0f);
        reverseRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        reverseRotateAnimator.setInterpolator(new LinearInterpolator());
        reverseRotateAnimator.setDuration(3000);
        reverseRotateAnimator.start();
    }

    private void startFastRotateAnimation(ImageView mImageView) {
        fastRotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 359f);
        fastRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fastRotateAnimator.setInterpolator(new LinearInterpolator());
        fastRotateAnimator.setDuration(2500);

        fastRotateAnimator.start();
    }

    /**
     * These cancel helpers also accept a field that was never started.
     */
    private void cancelRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void cancelReverseRotateAnimation() {
        if (reverseRotateAnimator != null) {
            reverseRotateAnimator.cancel();
        }
    }

    private void cancelFastRotateAnimation() {
        if (fastRotateAnimator != null) {
            fastRotateAnimator.cancel();
        }
    }

    /**
     * Formats the size once with ScanResultCache.formatSize and splits that string into number and
     * unit with getValue and getUnit, so both views show parts of the same text. A null view is
     * skipped.
     */
    public void changeSize2String(TextView tvNumber, TextView tvUnit, long data) {
        String sizeStr = ScanResultCache.formatSize(data);
        if (tvNumber != null) {
            tvNumber.setText(ScanResultCache.getValue(sizeStr));
        }
        if (tvUnit != null) {
            tvUnit.setText(ScanResultCache.getUnit(sizeStr));
        }
    }

    /**
     * Runs the same stepwise countdown as numberReduce, but updates no text and uses a finer
     * divisor ladder: 16, 32, 48, 72 and 90 for the open ranges split at 209715200, 524288000,
     * 838860800 and 1073741824, and 18 at exactly those boundaries. When the remainder drops to 0
     * or below, it calls startTickAnimationInNotification.
     */
    public void numberReduceFromNotification(long currentGarbageSize, final String cleanType2) {
        if (currentGarbageSize != 0) {
            try {
                // Guarded only by the size; a null cleanType2 makes validateCleanType throw, and
                // that is caught here, but the later switch in startTickAnimationInNotification
                // would still throw.
                validateCleanType(cleanType2);
            } catch (Throwable t) {

            }
        }

        this.needToBeCleanSize = currentGarbageSize;
        this.selectedSize = currentGarbageSize;
        this.cleanType = cleanType2;
        reduceStep = currentGarbageSize / (currentGarbageSize < 209715200L ? 16
                : currentGarbageSize > 209715200L && currentGarbageSize < 524288000L ? 32
                : currentGarbageSize > 524288000L && currentGarbageSize < 838860800L ? 48
                : currentGarbageSize > 838860800L && currentGarbageSize < 1073741824L ? 72
                : currentGarbageSize > 1073741824L ? 90 : 18);
        // startTickAnimationInNotification and finishCleanAnimation read notifyCleanType on this
        // path.
        this.notifyCleanType = cleanType2;
        if (reduceStep <= 10) {
            reduceStep = 10;
        }
        progress = 80;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                needToBeCleanSize -= reduceStep;
                if (progress > 60) {
                    progress -= 40;
                }
                // Because the test is > 0, an exact zero ends this loop. Example: onResume passes
                // 0, reduceStep becomes 10, the first tick leaves -10, and the tick animation
                // starts without a repost.
                if (needToBeCleanSize > 0) {
                    handler.postDelayed(this, progress);
                } else {
                    startTickAnimationInNotification();
                }
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.garbageSize = 0;
        sizeFromNotification = 0;
        // Clearing every callback and message stops any countdown Runnable that would otherwise
        // touch views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            reverseRotateAnimator.cancel();
            fastRotateAnimator.cancel();
            rotateAnimator = null;
            reverseRotateAnimator = null;
            fastRotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with a toast, so the countdown cannot be left midway; menu is consumed
        // silently.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(Apoo00on.getAppContext(), "正在清理，请不要退出",
                    Toast.LENGTH_SHORT).show();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Views are bound again, and the new size is read only as a long extra, whereas
        // initViewAndData also accepts a String. page has no default here and may be null.
        super.onNewIntent(intent);
        unbinder = ButterKnife.bind(CleanAnimationActivity.this);

        garbageSize = intent.getLongExtra("size", 0);
        page = intent.getStringExtra("page");
        resetState();

        clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        if (clickFromNotification != null) {
            switch (clickFromNotification) {
                case "accelerate":
                    break;

                case "clean":
                    break;

                case "wechat":
                    break;

                case "pull_live_guide":
                    break;

                case "main_guide_accelerate":
                    break;
                default:
                    break;

            }
        }

    }

    private void runTickStep() {
    }

    /**
     * Posts finishtickanimation with the current type and opens the result page, at most once. On
     * the notification path it also launches the finish screen through jumpToFinish before
     * openFinishPage. Otherwise it fills a Bundle by cleanType and posts the matching size or
     * life-assistant events first.
     */
    private void finishCleanAnimation() {
        if (!finishStarted) {
            finishStarted = true;

            if (inNotification) {
                RxManager.post("finishtickanimation", notifyCleanType);

                jumpToFinish(notifyCleanType, selectedSize);
                openFinishPage();

            } else {
                RxManager.post("finishtickanimation", cleanType);
                if (finishNavigator == null) {
                    finishNavigator = new FinishActivityLauncher(
                            Apoo00on.getInstance()
                                    .getApplicationContext());
                }
                Bundle bundle = new Bundle();
                AppConfig2.timestamp1 = System.currentTimeMillis();
                // cleanType must be non-null here as well, or the String switch throws.
                switch (cleanType) {
                    case "ACCELERATE":
                        bundle.putInt("from", 10001);
                        RxManager.post("ACCELERATE_PAGE_SELECT_SIZE", garbageSize);
                        break;
                    case "CLEAN":
                        bundle.putInt("from", 10002);
                        break;
                    case "WECHAT":
                        bundle.putInt("from", 10003);
                        break;
                    case "LIFEASSISTANTACCELERATE":
                        bundle.putInt("from", 10001);
                        bundle.putBoolean("fromLifeAssistant", true);
                        RxManager.post("life_assistant_accelerate","");
                        break;
                    case "LIFEASSISTANTCLEAN":
                        bundle.putInt("from", 10002);
                        bundle.putBoolean("fromLifeAssistant", true);
                        RxManager.post("life_assistant_garbage_clean","");
                        break;
                }

                bundle.putString("totalSize",
                        garbageSize == 0 ? "0MB" : ScanResultCache.formatSize(garbageSize));
                bundle.putStringArrayList("key_finish_transformation", finishTransformation);

                if (fromBubble || fromNotification) {
                    bundle.putBoolean("isFromBubble", true);
                }

                if (killActivity == "YES") {
                    killActivity = "s";
                }
                openFinishPage();
            }
        }
    }

    /**
     * finish only schedules teardown, so startActivity still runs from this activity afterwards.
     * ClearDoneActivity receives page and the starting garbageSize, not the counted-down
     * remainder.
     */
    private void openFinishPage() {
        CleanAnimationActivity.this.finish();
        Intent intent = new Intent(FileSizeUtils.getContext(), ClearDoneActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_main");
        intent.putExtra("clean_content", "clean_content_memoryClean");
        intent.putExtra("page", page);
        intent.putExtra("garbageSize", garbageSize);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really leaving, as after openFinishPage. A pause
        // for another screen keeps the countdown and the bindings alive.
        if (this.isFinishing()) {
            this.garbageSize = 0;
            sizeFromNotification = 0;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            unbinder.unbind();
            RxManager.clear();
            if (resultCache != null) {
                resultCache.clear();
            }
            AppManager.getAppManager().finishActivity(CleanAnimationActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For an accelerate notification launch without doNotSaveStates, each resume replays a
        // zero-size notification countdown, posts killback and returns before the defaults below.
        // With doNotSaveStates it only posts killback and falls through.
        if (accFromNotify) {
            long currentTimeMillis = System.currentTimeMillis();
            if (!doNotSaveStates) {
                resetState();

                sizeFromNotification = 0;
                numberReduceFromNotification(0, "ACCELERATE");
                RxManager.post("killback","");
                return;
            } else {
                RxManager.post("killback","");
            }
        }
        resetState();

        // With no size from either source, a missing type defaults to ACCELERATE, so the later
        // switches on it do not meet null.
        if (garbageSize == 0 && sizeFromNotification == 0) {
            if (notifyCleanType == null) {
                notifyCleanType = "ACCELERATE";

            }
            if (cleanType == null) {
                cleanType = "ACCELERATE";
            }
        }
    }

    private void resetState() {
    }

    /**
     * Cancels the three rotations, marks the non-notification path in inNotification, and runs
     * runTickStep for each known uppercase type. cleanType must be non-null.
     */
    public void startTickAnimation() {
        cancelRotateAnimation();
        cancelReverseRotateAnimation();
        cancelFastRotateAnimation();

        this.inNotification = false;
        switch (cleanType) {
            case "ACCELERATE":
                runTickStep();
                break;

            case "CLEAN":
                runTickStep();
                break;
            case "WECHAT":
                runTickStep();
                break;
            case "LIFEASSISTANTACCELERATE":
                runTickStep();
                break;
            case "LIFEASSISTANTCLEAN":
                runTickStep();
                break;
        }
    }

    /**
     * Same as startTickAnimation, but keyed on notifyCleanType and setting inNotification, which
     * finishCleanAnimation reads to choose its path.
     */
    public void startTickAnimationInNotification() {
        cancelRotateAnimation();
        cancelReverseRotateAnimation();
        cancelFastRotateAnimation();

        this.inNotification = true;
        switch (notifyCleanType) {
            case "ACCELERATE":
                runTickStep();
                break;

            case "CLEAN":
                runTickStep();
                break;
            case "WECHAT":
                runTickStep();
                break;
            case "LIFEASSISTANTACCELERATE":
                runTickStep();
                break;
            case "LIFEASSISTANTCLEAN":
                runTickStep();
                break;
        }
    }
}
