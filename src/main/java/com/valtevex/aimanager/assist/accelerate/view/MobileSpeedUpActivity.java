/*
 * Shows a cleaning or speed-up progress screen: three images spin while a byte counter counts down
 * to zero, then a tick animation plays and a finish screen is launched through
 * FinishActivityLauncher with a Bundle describing the run. onCreate reads the intent extras, and
 * onResume picks a path from totalSize and sizeFromNotification: an immediate tick, numberReduce,
 * or numberReduceFromNotification. The countdowns run as repeated handler callbacks that shrink
 * currentSize by stepSize and then call startTickAnimation or startTickAnimationInNotification.
 * Those set inNotificationMode, which finishOnce reads to choose between the cleanType bundle and
 * jumpToFinish with notifyType; finishTriggered keeps the finish screen from opening twice.
 */
package com.valtevex.aimanager.assist.accelerate.view;

import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeFormatter;
import app.module.base.device.utils.tools.database.ResultCache;
import app.device.utils.rx.RxManager;
import app.module.base.device.utils.tools.dbVersion.AppManager;
import app.clear.finish.FinishActivityLauncher;
import app.notification.listener.AnimationListener;

import io.reactivex.functions.Consumer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

import java.util.ArrayList;

/**
 * 加速动画
 */
public class MobileSpeedUpActivity extends Activity {
    public static final int COLOR_WARNING_TEXT = 0xffe54529;
    public static final int COLOR_PRIMARY_TEXT = 0xff4536f5;
    /**
     * The view fields below are injected by ButterKnife.bind in onCreate and onNewIntent;
     * startTickAnimation null-checks each one before use, while startTickAnimationInNotification
     * uses them directly.
     */
    @BindView(R.id.pop_speed_big)
    public ImageView mPopSpeedBig;
    @BindView(R.id.pop_speed_middle)
    public ImageView mPopSpeedMiddle;
    @BindView(R.id.pop_speed_small)
    public ImageView mPopSpeedSmall;
    @BindView(R.id.tv_pop_garbage_size)
    public TextView mTvPopGarbageSize;
    @BindView(R.id.tv_pop_garbage_unit)
    public TextView mTvPopGarbageUnit;
    @BindView(R.id.tv_pop_garbage_tips)
    public TextView mTvPopGarbageTips;
    @BindView(R.id.pop_circle_tick)
    public ImageView mPopCircleTick;
    /**
     * toggle() on this view starts the tick animation, and the listener set on its config in
     * onCreate calls finishOnce when that animation ends.
     */
    @BindView(R.id.iv_anim)
    public SwitchView mIvAnim;
    @BindView(R.id.tv_tips)
    public TextView mTvTips;
    @BindView(R.id.rl_speed)
    public RelativeLayout mRlSpeed;
    @BindView(R.id.img_bg)
    public ImageView mImgBg;
    @BindView(R.id.rl_pop_clean)
    public RelativeLayout mRlPopClean;
    /**
     * Created in onCreate on the main thread; it runs the countdown callbacks, and its pending
     * callbacks are removed in onDestroy and in onPause once the activity is finishing.
     */
    private Handler handler;
    private Unbinder unbinder;
    /**
     * Built in onCreate with this activity; finishOnce and jumpToFinish rebuild it from the
     * application context if it is null.
     */
    private FinishActivityLauncher finishActivityHelper;
    private ResultCache resultCache;
    private String page;
    /**
     * Bytes subtracted from currentSize on each countdown step, derived from the size and a
     * divider and never below 10.
     */
    private long stepSize;
    private String cleanType;
    private boolean fromBubble;
    private boolean fromNotification;
    /**
     * Size from the "size" extra, read as a string or a long; it selects the numberReduce path in
     * onResume and is zeroed on destroy and on a finishing pause.
     */
    private long totalSize;
    /**
     * Parsed from the "sizeFromNotification" string extra; non-zero with a zero totalSize selects
     * the notification countdown in onResume.
     */
    private long sizeFromNotification;
    public ObjectAnimator bigSpeedAnimator;
    public ObjectAnimator middleSpeedAnimator;
    public ObjectAnimator smallSpeedAnimator;
    /**
     * Delay in milliseconds between countdown steps. It starts at 80, and the first step lowers it
     * by 40 to 40; the "> 60" check then stops further decreases, so later steps all wait 40 ms.
     */
    private int speedLevel;
    private boolean accFromUmengNotify;
    private boolean accFromNormalNotify;
    private String killActivity;
    private boolean accFromNotify;
    private boolean cleanFromWechat;
    private boolean cleanWeChatFromNotify;
    /**
     * Remaining size shown by the counter; the delayed runnables in showTipsForType read it one
     * second later, when it has already been reduced.
     */
    private long currentSize;
    private boolean doNotSaveStates;
    /**
     * Set false by startTickAnimation and true by startTickAnimationInNotification; finishOnce
     * reads it to choose notifyType and jumpToFinish over the cleanType bundle.
     */
    private boolean inNotificationMode;
    private long notificationSize;
    private String notifyType;
    private boolean cleanFromLocalNotify;
    private int finishConfig;
    private ArrayList<String> finishTransformationKeys;
    private String clickFromNotification;
    /**
     * Both the 800 ms runnable posted by the tick methods and the tick listener call finishOnce,
     * so this flag keeps the finish screen from being started twice.
     */
    private boolean finishTriggered;

    /**
     * Looks mTvTips up again when the field is null, so delayed tip updates still reach the view
     * after the binding has been cleared.
     */
    private void ensureTipsView() {
        if (mTvTips == null) {
            mTvTips = (TextView) findViewById(R.id.tv_tips);
        }
    }

    /**
     * Runs once per activity instance. It posts "finishtickanimation" with the active type, builds
     * the finish-screen bundle, starts the finish screen, and then closes this activity.
     */
    private void finishOnce() {
        if (finishTriggered) {
            return;
        }
        finishTriggered = true;
        // In notification mode, jumpToFinish builds the bundle from notifyType and its own flags.
        // It does not close the activity itself, so closeActivity is called here.
        if (inNotificationMode) {
            RxManager.post("finishtickanimation", notifyType);
            jumpToFinish(notifyType, notificationSize);
            closeActivity();
        } else {
            RxManager.post("finishtickanimation", cleanType);
            if (finishActivityHelper == null) {
                finishActivityHelper = new FinishActivityLauncher(Apoo00on.getInstance()
                        .getApplicationContext());
            }
            Bundle bundle = new Bundle();
            // Stores the current time in the shared static AppConfig2.timestamp1 before the finish
            // screen starts.
            AppConfig2.timestamp1 = System.currentTimeMillis();
            // cleanType must be non-null here, because a switch on a null String throws.
            // numberReduce sets it, and onResume defaults it to "ACCELERATE" on the zero-size
            // path. A type not listed below leaves "from" unset in the bundle.
            switch (cleanType) {
                case "WECHAT":
                    bundle.putInt("from", 10003);
                    break;
                case "CLEAN":
                    bundle.putInt("from", 10002);
                    break;
                case "LIFEASSISTANTCLEAN":
                    bundle.putInt("from", 10002);
                    bundle.putBoolean("fromLifeAssistant", true);
                    RxManager.post("life_assistant_garbage_clean", "");
                    break;
                case "ACCELERATE":
                    RxManager.post("ACCELERATE_PAGE_SELECT_SIZE", totalSize);
                    bundle.putInt("from", 10001);
                    break;
                case "LIFEASSISTANTACCELERATE":
                    bundle.putInt("from", 10001);
                    bundle.putBoolean("fromLifeAssistant", true);
                    RxManager.post("life_assistant_accelerate", "");
                    break;
            }
            // A zero size is sent as the literal "0MB"; any other size goes through
            // FileSizeFormatter.formatSize.
            bundle.putString("totalSize", totalSize == 0 ? "0MB" : FileSizeFormatter.formatSize(totalSize));
            bundle.putStringArrayList("key_finish_transformation", finishTransformationKeys);
            // Arriving from either the bubble or a notification sets the same "isFromBubble" key.
            if (fromBubble || fromNotification) {
                bundle.putBoolean("isFromBubble", true);
            }
            if (killActivity == "YES"){
                killActivity = "s";
            }
            // finishConfig is never assigned in this class, so the launcher receives the int
            // default of 0.
            finishActivityHelper.startFinishActivityByConfig(bundle, finishConfig);
            closeActivity();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Each call creates three new animators and stores them in the animator fields, which the
     * cancel methods and onDestroy use to stop them. The images spin at different speeds and
     * directions.
     */
    private void startAllSpeedAnimations() {
        rotateForward(mPopSpeedBig);
        rotateReverse(mPopSpeedMiddle);
        rotateSpin(mPopSpeedSmall);
    }


    /**
     * Sets an in-progress message at once, then after 1000 ms reads currentSize again. Below 200
     * MB (209,715,200 bytes) it shows a done message; otherwise it shows a still-working one. For
     * example, 150 MB at that point shows the done text. Lowercase and uppercase type names share
     * branches, and an unknown type leaves the text unchanged.
     */
    private void showTipsForType(String type) {
        ensureTipsView();
        switch (type) {
            case "clean":
            case "CLEAN":
            case "LIFEASSISTANTCLEAN"://清理弹框
                mTvTips.setText("正在清理缓存垃圾");
                mTvTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ensureTipsView();
                        // 200 * 1024 * 1024 is 209,715,200, which fits in an int, so the
                        // comparison with the long currentSize is exact.
                        if (currentSize < 200 * 1024 * 1024) {
                            mTvTips.setText("手机垃圾已清理");
                        } else {
                            mTvTips.setText("正在清理其余垃圾");
                        }
                    }
                }, 1000);
                break;
            case "accelerate":
            case "ACCELERATE":
            case "LIFEASSISTANTACCELERATE"://加速弹框
                mTvTips.setText("正在优化手机内存");
                mTvTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ensureTipsView();
                        if (currentSize < 200 * 1024 * 1024) {
                            mTvTips.setText("加速成功");
                        } else {
                            mTvTips.setText("正在提高运行速度");
                        }
                    }
                }, 1000);
                break;
            case "wechat":
                //微信弹框
                mTvTips.setText("正在清理微信垃圾");
                mTvTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ensureTipsView();
                        if (currentSize < 200 * 1024 * 1024) {
                            mTvTips.setText("微信已清理干净");
                        } else {
                            mTvTips.setText("正在优化微信空间");
                        }
                    }
                }, 1000);
                break;
            case "WECHAT":
                //微信弹框
                mTvTips.setText("正在清理微信垃圾");
                mTvTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ensureTipsView();
                        if (currentSize < 200 * 1024 * 1024) {
                            mTvTips.setText("微信已清理干净");
                        } else {
                            mTvTips.setText("正在优化微信空间");
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 顺时针旋转
     *
     * @param view view
     */
    private void rotateForward(ImageView view) {
        // 前进  默认顺时针
        bigSpeedAnimator = ObjectAnimator.ofFloat(view, "rotation",
                0f, 359f); //设置最大程度
        bigSpeedAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置无限循环
        bigSpeedAnimator.setInterpolator(new LinearInterpolator());
        bigSpeedAnimator.setDuration(4000); //设置时间
        // Linear interpolation with infinite repeats gives one steady clockwise turn every 4
        // seconds until cancelBigAnimator stops it.
        bigSpeedAnimator.start();
    }

    /**
     * 逆时针方向旋转
     */
    private void rotateReverse(ImageView view) {
        // 将 前 359 度反向旋转到 0 度
        middleSpeedAnimator = ObjectAnimator.ofFloat(view, "rotation",
                359f, 0f); //设置最大程度
        middleSpeedAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置无限循环
        middleSpeedAnimator.setInterpolator(new LinearInterpolator());
        middleSpeedAnimator.setDuration(3000); //设置时间
        // Runs counter-clockwise, one turn every 3 seconds.
        middleSpeedAnimator.start();
    }

    /**
     * 自身旋转
     */
    private void rotateSpin(ImageView view) {
        smallSpeedAnimator = ObjectAnimator.ofFloat(view, "rotation",
                0f, 359f); //设置最大程度
        smallSpeedAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置无限循环
        smallSpeedAnimator.setInterpolator(new LinearInterpolator());
        smallSpeedAnimator.setDuration(2500); //设置时间
        // Turns clockwise every 2.5 seconds, the fastest of the three spinners.
        smallSpeedAnimator.start();
    }

    /**
     * The null checks let the tick methods call these cancel methods even when no spinner animator
     * has been created yet.
     */
    private void cancelBigAnimator() {
        if (bigSpeedAnimator != null) {
            bigSpeedAnimator.cancel();
        }
    }

    private void cancelMiddleAnimator() {
        if (middleSpeedAnimator != null) {
            middleSpeedAnimator.cancel();
        }
    }

    private void cancelSmallAnimator() {
        if (smallSpeedAnimator != null) {
            smallSpeedAnimator.cancel();
        }
    }


    /**
     * Formats the byte count once, then splits the result into its number and unit parts for the
     * two TextViews. A null view is skipped, because the tick path can run after the views have
     * been unbound.
     */
    public void changeSize2String(TextView tvValue, TextView tvUnit, long currentSize) {
        String currentSizeStr = FileSizeFormatter.formatSize(currentSize);
        if (tvValue != null) {
            tvValue.setText(FileSizeFormatter.getValue(currentSizeStr));
        }
        if (tvUnit != null) {
            tvUnit.setText(FileSizeFormatter.getUnit(currentSizeStr));
        }
    }

    /**
     * Builds the finish bundle for the notification path. The "from" code and extra booleans
     * depend on the type, and the flags come from the entry extras read in onCreate. It launches
     * the finish screen but leaves closing the activity to the caller.
     */
    public void jumpToFinish(String from, Long totalSize) {
        if (finishActivityHelper == null) {
            finishActivityHelper = new FinishActivityLauncher(Apoo00on.getInstance()
                    .getApplicationContext());
        }
        AppConfig2.timestamp1 = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        switch (from) {
            case "CLEAN":
                bundle.putInt("from", 10002);
                bundle.putBoolean("isCleanFromLocalNotify", true);
                break;
            case "ACCELERATE":
                bundle.putInt("from", 10001);
                if(accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }   if(accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }   if(accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }

                // Only the ACCELERATE case posts the counted size, using notificationSize, which
                // numberReduceFromNotification stored.
                RxManager.post("ACCELERATE_PAGE_SELECT_SIZE", notificationSize);
                break;
            case "WECHAT":
                bundle.putInt("from", 10003);
                if (cleanFromWechat) {
                    bundle.putBoolean("isCleanFromWeChat", true);
                }   if (cleanWeChatFromNotify) {
                    bundle.putBoolean("isCleanWeChatFromNotify", true);
                }
                break;
            case "LIFEASSISTANTACCELERATE":
                bundle.putInt("from", 10001);
                bundle.putBoolean("fromLifeAssistant", true);
                if(accFromNotify) {
                    bundle.putBoolean("accfromnotify", true);
                }   if(accFromNormalNotify) {
                    bundle.putBoolean("accFromNormalNotify", true);
                }   if(accFromUmengNotify) {
                    bundle.putBoolean("accFromUmengNotify", true);
                }
                break;
            case "LIFEASSISTANTCLEAN":
                bundle.putInt("from", 10002);
                bundle.putBoolean("fromLifeAssistant", true);
                break;
        }
        bundle.putString("totalSize", totalSize == 0 ? "0MB" : FileSizeFormatter.formatSize(totalSize));
        // This second put uses the same key and replaces the value from the line above, so the
        // bundle carries the formatted sizeFromNotification.
        bundle.putString("totalSize", sizeFromNotification == 0 ? "0MB" : FileSizeFormatter.formatSize(sizeFromNotification));
        bundle.putStringArrayList("key_finish_transformation", finishTransformationKeys);
        if (fromBubble || fromNotification) {
            bundle.putBoolean("isFromBubble", true);
        }
        finishActivityHelper.startFinishActivityByConfig(bundle, finishConfig);
    }

    /**
     * Counts currentSize down from totalSize. For 100 MB (104,857,600 bytes) the divider is 16 and
     * the step is 6,553,600. The sixteenth step reaches exactly 0, which still displays and
     * schedules another step. The seventeenth step goes negative, so the counter shows 0 and the
     * tick starts 300 ms later.
     */
    public void numberReduce(long totalSize, String from) {
        // Tips are shown only for a non-null type and a non-zero size. Any throwable from
        // showTipsForType is swallowed, so the counting still starts.
        if (from != null && totalSize != 0) {
            try {
                showTipsForType(from);
            } catch (Throwable ignore) {

            }
        }
        currentSize = totalSize;
        cleanType = from;
        int devider;
        // The ranges use strict comparisons. A size exactly at a boundary (200 MB, 500 MB, 800 MB
        // or 1 GiB) matches no range and falls through to 18.
        if (currentSize < 200 * 1024 * 1024) {
            devider = 16;
        }  else if (currentSize > 200 * 1024 * 1024 && currentSize < 500 * 1024 * 1024) {
            devider = 32;
        } else if (currentSize > 500 * 1024 * 1024 && currentSize < 800 * 1024 * 1024) {
            devider = 32;
        }  else if (currentSize > 800 * 1024 * 1024 && currentSize < 1073741824) {
            devider = 36;
        } else if (currentSize > 1073741824) {
            devider = 36;
        } else {
            devider = 18;
        }

        stepSize = currentSize / devider; //每次变化的大小

        // The 10-byte floor keeps tiny sizes moving. For example, 100 bytes / 16 gives 6, which
        // becomes 10, and the count runs out in 11 steps.
        if (stepSize <= 10) {
            stepSize = 10;
        }

        speedLevel = 80; //此值为模拟变化速度，此值越大，速度越慢
        // The first step runs right away through the handler. Each later step re-posts the same
        // runnable with the current speedLevel delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                currentSize -= stepSize;
                if (speedLevel > 60) {
                    speedLevel -= 40; //每次增速40毫秒
                }
                if (currentSize >= 0) {
                    changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, currentSize);
                    handler.postDelayed(this, speedLevel);
                } else {
                    changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTickAnimation();
                        }
                    }, 300);
                }
            }
        }, 0);
    }

    /**
     * Like numberReduce, but with larger dividers for large sizes, so bigger totals take more
     * steps. It stops as soon as the value is no longer positive, with no 300 ms pause, and it
     * calls the notification tick. It also records notificationSize and notifyType for finishOnce.
     */
    public void numberReduceFromNotification(long totalSize, String from) {
        // A zero size skips the tips. With 0 bytes, stepSize becomes 10, the first step makes
        // currentSize -10, and the notification tick starts at once.
        if (totalSize != 0) {
            try {
                showTipsForType(from);
            } catch (Throwable ignore) {
            }
        }
        currentSize = totalSize;
        notificationSize = totalSize;
        cleanType = from;
        int devider;
        if (currentSize < 200 * 1024 * 1024) {
            devider = 16;
        }  else if (currentSize > 200 * 1024 * 1024 && currentSize < 500 * 1024 * 1024) {
            devider = 32;
        } else if (currentSize > 500 * 1024 * 1024 && currentSize < 800 * 1024 * 1024) {
            devider = 48;
        } else if (currentSize > 800 * 1024 * 1024 && currentSize < 1073741824) {
            devider = 72;
        } else if (currentSize > 1073741824) {
            devider = 90;
        } else {
            devider = 18;
        }

        stepSize = currentSize / devider; //每次变化的大小

        notifyType = from;

        if (stepSize <= 10) {
            stepSize = 10;
        }

        speedLevel = 80; //此值为模拟变化速度，此值越大，速度越慢
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                currentSize -= stepSize;
                if (speedLevel > 60) {
                    speedLevel -= 40; //每次增速40毫秒
                }
                // Unlike numberReduce, this checks "> 0", so a step that lands exactly on 0 ends
                // the count without showing it.
                if (currentSize > 0) {
                    changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, currentSize);
                    handler.postDelayed(this, speedLevel);
                } else {
                    startTickAnimationInNotification();
                }
            }
        }, 0);
    }
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pop_mobile_speed_up);
        unbinder = ButterKnife.bind(this);
        handler = new Handler();
        // Binding must come first: mIvAnim is used further down in this method to install the tick
        // listener.
        finishActivityHelper = new FinishActivityLauncher(this);
        resultCache = new ResultCache();
        AppManager.getAppManager().addActivity(this);
        sizeFromNotification = 0;
        totalSize = 0;
        // The size may arrive as a String, parsed with Long.valueOf, which throws on non-numeric
        // text, or as a long extra.
        if(getIntent().getStringExtra("size") != null) {
            totalSize = Long.valueOf(getIntent().getStringExtra("size"));
        } else {
            totalSize = getIntent().getLongExtra("size", 0);  // 默认为0M
        }

        killActivity = getIntent().getStringExtra("killactivity");
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            // Any page not supplied defaults to the lowercase "accelerate". showTipsForType
            // accepts it, but the tick methods' switches match only uppercase names.
            page = "accelerate";
        }
        if (getIntent().getStringExtra("sizeFromNotification") != null) {
            sizeFromNotification = Long.parseLong(getIntent().getStringExtra("sizeFromNotification"));
        }
        if(getIntent().getBooleanExtra("fromNotification", false)) {
            fromNotification = true;
        }

        if(getIntent().getBooleanExtra("fromBubble", false)) {
            fromBubble = true;
        }
        if(getIntent().getBooleanExtra("doNotSaveStates", false)) {
            doNotSaveStates = true;
        }
        if(getIntent().getBooleanExtra("accFromNormalNotify", false)) {
            accFromNormalNotify = true;
        } else {
            accFromNormalNotify = false;
        }    if(getIntent().getBooleanExtra("accfromnotify", false)) {
            accFromNotify = true;
            // Entry from this notify source also broadcasts "AccFromNotify" through RxManager.
            RxManager.post("AccFromNotify", "");
        } else {
            accFromNotify = false;
        }    if(getIntent().getBooleanExtra("accFromUmengNotify", false)) {
            accFromUmengNotify = true;
        } else {
            accFromUmengNotify = false;
        }   if(getIntent().getBooleanExtra("cleanFromLocalNotify", false)) {
            cleanFromLocalNotify = true;
        } else {
            cleanFromLocalNotify = false;
        }  if(getIntent().getBooleanExtra("cleanFromWechat", false)) {
            cleanFromWechat = true;
        } else {
            cleanFromWechat = false;
        }  if(getIntent().getBooleanExtra("cleanWeChatFromNotify", false)) {
            cleanWeChatFromNotify = true;
        } else {
            cleanWeChatFromNotify = false;
        }
        clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        if (clickFromNotification != null) {
            switch (clickFromNotification) {
                case "clean":
                    break;
                case "pull_live_guide":
                    break;
                case "accelerate":
                    break;
                case "main_guide_accelerate":
                    break;
                case "wechat":
                    break;
            }
        }
        finishTransformationKeys = getIntent().getStringArrayListExtra("key_finish_transformation");
        RxManager.subscribe("CleanAnimationEnd", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        });


       // The tick animation's end is one of two routes into finishOnce; the other is the 800 ms
       // runnable posted by the tick methods.
       mIvAnim.getConfig().setTickAnimatorListener(new AnimationListener() {
            @Override
            public void onAnimationStart(View view) {
            }

           @Override
            public void onAnimationEnd(View view) {
                finishOnce();
            }
        });
        if (page.equals("CLEAN") || page.equals("LIFEASSISTANTCLEAN")) {

        } else if (page.equals("ACCELERATE") || page.equals("LIFEASSISTANTACCELERATE")) {

        } else if (page.equals("WECHAT")) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the sizes and removing queued callbacks keeps pending countdown steps from
        // running against a destroyed activity.
        totalSize = 0;
        sizeFromNotification = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mIvAnim != null) {
            mIvAnim = null;
        }
        // Only bigSpeedAnimator is null-checked, because startAllSpeedAnimations assigns all three
        // animators together.
        if (bigSpeedAnimator != null) {
            bigSpeedAnimator.cancel();
            middleSpeedAnimator.cancel();
            smallSpeedAnimator.cancel();
            bigSpeedAnimator = null;
            middleSpeedAnimator = null;
            smallSpeedAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed so they cannot interrupt the animation; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //这里重写返回键
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebinds the views, reads "size" only as a long extra, restarts the spinners, shows the
        // size, and starts numberReduce 500 ms later.
        unbinder = ButterKnife.bind(this);
        totalSize = intent.getLongExtra("size", 0);
        page = intent.getStringExtra("page");
        if (page == null) {
            page = "accelerate";
        }
        startAllSpeedAnimations();
        changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, totalSize);
        mTvPopGarbageSize.postDelayed(new Runnable() {
                @Override
                public void run() {
                    numberReduce(totalSize, page);
                }
            }, 500);

        clickFromNotification = getIntent().getStringExtra("clickFromNotification");
        if (clickFromNotification != null) {
            switch (clickFromNotification) {
                case "clean":
                    break;
                case "pull_live_guide":
                    break;
                case "accelerate":
                    break;
                case "main_guide_accelerate":
                    break;
                case "wechat":
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Full cleanup runs only when the pause is due to finishing. It unbinds the views, clears
        // RxManager subscriptions and the result cache, and removes this activity from AppManager.
        if (this.isFinishing()) {
            totalSize = 0;
            sizeFromNotification = 0;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            unbinder.unbind();
            mIvAnim = null;
            RxManager.clear();
            if (resultCache != null){
                resultCache.clear();
            }
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // For the accFromNotify entry, the notification countdown runs with a zero size, which
        // reaches the tick on its first step, and then returns. With doNotSaveStates set, only
        // "killback" is posted and the normal branches below run.
        if(accFromNotify) {
            long enterTime = System.currentTimeMillis();
            if (!doNotSaveStates) {
                startAllSpeedAnimations();
                sizeFromNotification = 0;
                numberReduceFromNotification(sizeFromNotification, "ACCELERATE");
                RxManager.post("killback", "");
                return;
            } else{
                RxManager.post("killback", "");
            }
        }
            startAllSpeedAnimations();

            // With no size from either source, both type fields get "ACCELERATE" so the tick and
            // finish switches have a value, and the tick starts after 10 ms.
            if (totalSize == 0 && sizeFromNotification == 0) {
                if (notifyType == null) {
                    notifyType = "ACCELERATE";
                }
                if (cleanType == null) {
                    cleanType = "ACCELERATE";
                }
                    mTvPopGarbageSize.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTickAnimation();
                        }
                    }, 10);

            } else if (sizeFromNotification == 0 && totalSize != 0) {
                changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, totalSize);
                mTvPopGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        numberReduce(totalSize, page);

                    }
                }, 200);
            } else if (totalSize == 0 && sizeFromNotification != 0) { //直接从通知栏进来
                changeSize2String(mTvPopGarbageSize, mTvPopGarbageUnit, sizeFromNotification);
                mTvPopGarbageSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            numberReduceFromNotification(sizeFromNotification, page);
                        }
                    }
                }, 600);
            }
    }

    /**
     * Stops and hides the spinners and counter views, null-checking each one because they may
     * already be unbound. It then toggles mIvAnim and schedules finishOnce 800 ms later; any
     * exception from toggle is swallowed. Finally it sets the done text for cleanType, which must
     * be non-null here.
     */
    public void startTickAnimation() {
        cancelBigAnimator();
        cancelMiddleAnimator();
        cancelSmallAnimator();
        if (mPopSpeedBig != null) {
            mPopSpeedBig.setVisibility(View.GONE);
        }

        if (mPopSpeedMiddle != null) {
            mPopSpeedMiddle.setVisibility(View.GONE);
        }

        if (mPopSpeedSmall != null) {
            mPopSpeedSmall.setVisibility(View.GONE);
        }
        if (mTvPopGarbageSize != null) {
            mTvPopGarbageSize.setVisibility(View.GONE);
        }

        if (mTvPopGarbageUnit != null) {
            mTvPopGarbageUnit.setVisibility(View.GONE);
        }

        if (mTvPopGarbageTips != null) {
            mTvPopGarbageTips.setVisibility(View.GONE);
        }

        if (mPopCircleTick != null) {
            mPopCircleTick.setVisibility(View.GONE);
        }

        if (mIvAnim != null) {
            try {
                mIvAnim.toggle();
                mIvAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            finishOnce();
                        }
                    }
                }, 800);
            } catch (Exception e) {
            }
            mIvAnim.setVisibility(View.VISIBLE);
        }
        // Clearing this flag sends finishOnce down the cleanType branch.
        inNotificationMode = false;
        switch (cleanType) {
            case "CLEAN":
            case "LIFEASSISTANTCLEAN"://清理弹框
                ensureTipsView();
                mTvTips.setText("手机垃圾已清理");
                break;


            case "ACCELERATE":
            case "LIFEASSISTANTACCELERATE"://加速弹框
                ensureTipsView();
                mTvTips.setText("加速成功");
                break;

            case "WECHAT":
                ensureTipsView();
                mTvTips.setText("微信已清理干净");
                break;

        }

    }

    /**
     * Same sequence as startTickAnimation, but without null checks and with each view's animation
     * cleared. It sets inNotificationMode, and it switches on notifyType, which
     * numberReduceFromNotification stores before this runs.
     */
    public void startTickAnimationInNotification() {

        cancelBigAnimator();
        cancelMiddleAnimator();
        cancelSmallAnimator();
        mPopSpeedBig.clearAnimation();
        mPopSpeedBig.setVisibility(View.GONE);
        mPopSpeedMiddle.clearAnimation();
        mPopSpeedMiddle.setVisibility(View.GONE);
        mPopSpeedSmall.clearAnimation();
        mPopSpeedSmall.setVisibility(View.GONE);
        mTvPopGarbageSize.clearAnimation();
        mTvPopGarbageSize.setVisibility(View.GONE);
        mTvPopGarbageUnit.clearAnimation();
        mTvPopGarbageUnit.setVisibility(View.GONE);
        mTvPopGarbageTips.clearAnimation();
        mTvPopGarbageTips.setVisibility(View.GONE);
        mPopCircleTick.setVisibility(View.GONE);
        try {
            mIvAnim.toggle();
            mIvAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finishOnce();
                    }
                }
            }, 800);
        } catch (Exception e) {
        }
        mIvAnim.setVisibility(View.VISIBLE);

        inNotificationMode = true;
        switch (notifyType) {
            case "CLEAN":
            case "LIFEASSISTANTCLEAN"://清理弹框
                ensureTipsView();
                mTvTips.setText("手机垃圾已清理");
                break;


            case "ACCELERATE":
            case "LIFEASSISTANTACCELERATE"://加速弹框
                ensureTipsView();
                mTvTips.setText("加速成功");
                break;

            case "WECHAT":
                ensureTipsView();
                mTvTips.setText("微信已清理干净");
                break;

        }

    }
}
