/*
 * Plays a cleaning animation for a picture count taken from the intent, then opens the result page
 * and stores the time of this clean. When the animation finishes, its listener posts msgAnimDone
 * to a static handler that holds the activity weakly, and handleCleanMessage handles that message.
 * If the activity is paused at that moment, handleCleanMessage only sets finishPending, and
 * onResume performs the navigation later. The volatile flags are shared between these handler
 * messages and onPause/onResume. While the animation runs, the back key is intercepted and shows a
 * toast.
 */
package com.valtevex.aimanager.assist.picclean;

import app.clear.finish.FinishActivityLauncher;
import app.garbage.scan.AppPreferences;
import app.base.main.toast.ToastHelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.animation.CleanAnimationView;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

public class CleaningGarbageActivity extends BaseActivity {

    /**
     * Created in initView before the animation starts. It holds the activity through a
     * WeakReference, so queued messages do not keep a destroyed activity reachable.
     */
    public ActivityHandler handler;


    private long garbageSize;
    private int picCleanNum;
    private CleanAnimationView cleanView;
    private View rootLayout;
    private FinishActivityLauncher presenter4;
    /**
     * These are the message codes read by handleCleanMessage: the animation listener sends
     * msgAnimDone, msgPause pauses the view, and navigateToResult sends msgFinish with a delay.
     */
    private final int msgAnimDone = 25;
    private final int msgPause = 33;
    private final int msgFinish = 34;
    private final int msgSpare = 35;
    private String cleanFrom = "";
    private String cleanExtra = "";
    private String cleanAction = "";
    /**
     * Set by onPause and onResume, and read when msgAnimDone arrives, to choose between navigating
     * now and deferring.
     */
    private volatile boolean isPaused = false;
    /**
     * Set when the animation ends; after that, onPause also pauses the view.
     */
    private volatile boolean animationFinished = false;
    private volatile boolean finishPending = false; // 动画完成时页面处于暂停状态的标志
    private volatile boolean finishOnResume = false; // onResume时导航到结果页的标志


    @Override
    public int getLayoutId() {
        return R.layout.dp_cleaning_garbage;
    }

    @Override
    public void initPresenter() {
        presenter4 = new FinishActivityLauncher(this);
    }

    @Override
    public void initView() {
        handler = new ActivityHandler(this);

        // Missing extras give 0 for the numbers and null for the strings, which replaces the ""
        // defaults.
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("garbageSize", 0);
            picCleanNum = getIntent().getIntExtra("pic_clean_num", 0);
            cleanFrom = getIntent().getStringExtra("clean_comefrom");
            cleanAction = getIntent().getStringExtra("clean_action");
        }

        rootLayout = findViewById(R.id.fl_layout);
        ViewStub viewStub = findViewById(R.id.vs_view1);
        // The stub has to be inflated before clean_view can be found, because that view comes from
        // the stub's layout.
        viewStub.inflate();
        cleanView = findViewById(R.id.clean_view);

        rootLayout.setBackgroundResource(R.drawable.dp_bg_12ced0_to_0be2b4);
        cleanView.setStyle(2);
        cleanView.init();
        cleanView.setJunkSize(picCleanNum);
        // The trophy text is two string resources with the picture count placed between them.
        cleanView.setTrophyContent(getResources().getString(R.string.you_had_clean_garbage_one)+picCleanNum+getResources().getString(R.string.you_had_clean_garbage_two));
        cleanView.setOnCleanAnimationListener(new CleanAnimationView.CleanAnimationListener() {
            @Override
            public void onFinish() {
                handler.sendEmptyMessage(msgAnimDone);
            }
        });
        cleanView.startAnimation(3000, 200);
        // Uses the same 10055 code that navigateToResult later puts under "from".
        presenter4.preloadNewsAndAd(10055);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cleanView != null) {
            // Stops the view's animation once the activity is destroyed.
            cleanView.cancelAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is not called, so the activity does not process it as back and
        // stays open; only the toast appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ToastHelper.showShort(getResources().getString(R.string.cleaning_toast));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    public static class ActivityHandler extends Handler {

        public java.lang.ref.WeakReference<CleaningGarbageActivity> activityRef;

        private ActivityHandler(CleaningGarbageActivity activity) {
            activityRef = new java.lang.ref.WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been garbage collected by the time a queued message
            // runs; in that case the message is dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            CleaningGarbageActivity activity = activityRef.get();
            CleaningGarbageActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(CleaningGarbageActivity activity, Message msg) {
        // This static bridge lets the static handler class reach the private handler method.
        activity.handleCleanMessage(msg);
    }

    private void handleCleanMessage(Message msg) {
        switch (msg.what) {
            case msgFinish:
                // navigateToResult has already called finish, so when this delayed message arrives
                // it usually finds the activity finishing and does nothing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case msgPause:
                if (cleanView != null) {
                    cleanView.pauseAnimation();
                }
                break;
            case msgAnimDone:
                // If the page is paused when the animation ends, this only marks finishPending and
                // pauses the view, and onResume then opens the result page and stores the clean
                // timestamp. Otherwise both happen right away.
                animationFinished = true;
                if (isPaused) {
                    // The pause goes through the handler, so it runs as a separate message after
                    // this one.
                    handler.sendEmptyMessage(msgPause);
                }
                if (!isPaused) {
                    navigateToResult();
                    AppPreferences.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
                } else {
                    finishPending = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Before the animation ends, pausing the page leaves the view running; the view is paused
        // only after the animation has finished.
        if (animationFinished) {
            // 动画已完成时暂停动画
            handler.sendEmptyMessage(msgPause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Navigation from here happens only when finishOnResume is set. A pending finish sets it.
        if (finishPending) {
            // finishPending is cleared as it is used, so a later resume does not navigate a second
            // time.
            finishPending = false;
            finishOnResume = true;
        }
        if (finishOnResume) {
            finishOnResume = false;
            navigateToResult();
            AppPreferences.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
        }
    }

    /**
     * 跳转到结果页，并结束当前页面。
     */
    private void navigateToResult() {
        Bundle bundle = new Bundle();
        // The result page gets the 10055 source code and the number of cleaned pictures.
        bundle.putInt("from", 10055);
        bundle.putInt("pic_clean_num", picCleanNum);
        presenter4.startFinishActivity(bundle);
        // 发送延迟finish消息
        handler.removeCallbacksAndMessages(CleaningGarbageActivity.this);
        handler.sendEmptyMessageDelayed(msgFinish, 200);
        finish();
    }


}
