/*
 * Shows a short "nothing to clean" result screen for picture cleaning, then hands off to the
 * shared finish flow. initView starts looping fade animations on the star images and a ripple
 * view, and schedules MSG_SHOW_RESULT three seconds later on a handler that holds the activity
 * weakly. When that message arrives, handleCleanMessage launches the finish screen through
 * FinishActivityLauncher with code 10055, closes this activity, records the time in AppPreferences
 * and stops the animations. The paused and dataReady flags link the lifecycle callbacks to the
 * message handling. The back key is swallowed while this screen shows.
 */
package com.valtevex.aimanager.assist.picclean;

import app.clear.finish.FinishActivityLauncher;
import androidx.core.content.ContextCompat;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.AppPreferences;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.animation.CleanCircleRippleView;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PicCleanFinishActivity extends BaseActivity {

    public RelativeLayout rootLayout;

    private TextView titleText;
    private TextView finishText;


    private ImageView smileImage;
    /**
     * Created in initView and shared by the lifecycle methods, goToFinish and finish().
     */
    public CleanFinishHandler handler;


    /**
     * Message codes for the handler. handleCleanMessage acts only on MSG_SHOW_RESULT and
     * MSG_FINISH.
     */
    private final int MSG_SHOW_RESULT = 25;
    private final int MSG_RESERVED = 32;
    private final int MSG_PAUSED = 33;
    private final int MSG_FINISH = 34;
    private final int MSG_RESERVED_35 = 35;

    /**
     * Preloads content for the finish screen in initPresenter and later starts that screen from
     * goToFinish.
     */
    private FinishActivityLauncher presenter3;

    public ImageView starView1;
    public ImageView starView2;
    public ImageView starView3;

    public ImageView wxStarView;
    public CleanCircleRippleView rippleView;
    /**
     * Holds every star fade animation started by startFadeAnimation, so they can be cancelled
     * together when the result is shown and again in onDestroy.
     */
    public Set<Animation> animations = new HashSet<>();

    public static class CleanFinishHandler extends Handler {

        /**
         * The weak reference keeps delayed messages from holding the activity in memory. A message
         * that arrives after the activity has been collected is dropped by the null check in
         * handleMessage.
         */
        public WeakReference<PicCleanFinishActivity> activityRef;

        private CleanFinishHandler(PicCleanFinishActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                PicCleanFinishActivity activity = activityRef.get();
                activity.handleCleanMessage(msg);
            }
        }
    }

    private void handleCleanMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                // Skips a second finish() when the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case MSG_SHOW_RESULT:
                // Set before the pause check, so that a later onPause also knows the result has
                // been reached.
                dataReady = true;
                if (paused) {
                    handler.sendEmptyMessage(MSG_PAUSED);
                }
                // goToFinish starts the next screen and finishes this one. The steps below still
                // run afterwards to record the time and stop the animations.
                goToFinish();
                // Stores the current time in milliseconds under this key, marking when the
                // picture-clean result was last reached.
                AppPreferences.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
                if (rippleView != null) {
                    rippleView.puaseAnimation();
                }

                if (animations != null) {
                    Iterator<Animation> it = animations.iterator();
                    while (it.hasNext()) {
                        // The star animations repeat forever, so they must be cancelled
                        // explicitly.
                        it.next().cancel();
                    }
                }

                if (starView1 != null) {

                    // Sets each star image to full opacity once its fade has been cancelled.
                    starView1.setImageAlpha(255);
                }

                if (starView2 != null) {
                    starView2.setImageAlpha(255);
                }

                if (starView3 != null) {
                    starView3.setImageAlpha(255);
                }

                if (wxStarView != null) {
                    wxStarView.setImageAlpha(255);
                }
                break;
            default:
                break;
        }
    }


    private void goToFinish() {
        Bundle bundle = new Bundle();
        // The "from" value 10055 matches the code given to preloadNewsAndAd in initPresenter.
        bundle.putInt("from", 10055);
        presenter3.startFinishActivity(bundle);
        handler.removeCallbacksAndMessages(this);
        // When finish() below runs, it clears the handler's whole queue, including this delayed
        // MSG_FINISH.
        handler.sendEmptyMessageDelayed(MSG_FINISH, 200);

        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.dp_no_garbage;
    }

    @Override
    public void initPresenter() {
        presenter3 = new FinishActivityLauncher(this);
        presenter3.preloadNewsAndAd(10055);
    }

    @Override
    public void initView() {
        // The handler must exist before the delayed MSG_SHOW_RESULT is queued. 3000 ms later, that
        // message drives the switch to the finish screen.
        handler = new CleanFinishHandler(this);
        // 自动结束该Activity
        handler.sendEmptyMessageDelayed(MSG_SHOW_RESULT, 3000);


        titleText = findViewById(R.id.tv_title);
        finishText = findViewById(R.id.tv_clean_finish);
        ImmersionBar.with(this)
                .statusBarView(R.id.v_tong_zhi_lan)
                .statusBarColor(R.color.transparanet)
                .statusBarDarkFont(true, 0.2f)
                .init();
        rootLayout = findViewById(R.id.rl_root);
        smileImage = findViewById(R.id.iv_smile);

        smileImage.setVisibility(View.VISIBLE);

        titleText.setTextColor(ContextCompat.getColor(this, R.color.white));

        starView1 = findViewById(R.id.star1);
        starView2 = findViewById(R.id.star2);
        starView3 = findViewById(R.id.star3);
        wxStarView = findViewById(R.id.iv_wx_star1);

        // Durations from 600 to 900 ms give each star a different fade period, so the four do not
        // pulse in step.
        startFadeAnimation(starView1, 600);
        startFadeAnimation(starView2, 700);
        startFadeAnimation(starView3, 800);

        startFadeAnimation(wxStarView, 900);


        rippleView = (CleanCircleRippleView) findViewById(R.id.rippleView);

        rippleView.setVisibility(View.VISIBLE);
        rippleView.startAnimation();


        // Posting to the decor view runs the text changes later on the main thread, after the work
        // currently queued there.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                View statusBarView = findViewById(R.id.v_tong_zhi_lan);
                finishText.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.clean_pic_cache_clean));
                finishText.setText(getString(R.string.clean_finish_no_garb));

            }
        });
    }

    /**
     * Written from the lifecycle callbacks and read when MSG_SHOW_RESULT is handled. volatile
     * makes each write visible to the other path.
     */
    private volatile boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Once the result message has been handled, MSG_PAUSED is sent from here. Before that,
        // handleCleanMessage sends it itself if the screen is already paused.
        if (dataReady) {
            handler.sendEmptyMessage(MSG_PAUSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }


    private volatile boolean dataReady = false;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so pressing back does nothing on this
                // screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // A null token removes every pending message and callback, so no delayed MSG_SHOW_RESULT
        // or MSG_FINISH reaches a closing activity.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the star animations and the ripple in case the activity is destroyed before
        // MSG_SHOW_RESULT has stopped them.
        if (animations != null) {
            Iterator<Animation> it = animations.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
        }
        if (rippleView != null) {
            rippleView.cancelAnimation();
        }
    }

    /**
     * Returns the started animation, or null if creating or starting it threw. In that case the
     * exception is printed, and the view may already have been made visible.
     */
    private AlphaAnimation startFadeAnimation(View targetStarView, long duration) {
        AlphaAnimation localAlphaAnimation = null;
        try {
            targetStarView.setVisibility(View.VISIBLE);

            localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            localAlphaAnimation.setDuration(duration);
            // RESTART with INFINITE replays the fade from fully transparent to opaque on every
            // cycle until cancel() is called.
            localAlphaAnimation.setRepeatMode(Animation.RESTART);
            localAlphaAnimation.setRepeatCount(Animation.INFINITE);
            animations.add(localAlphaAnimation);
            targetStarView.startAnimation(localAlphaAnimation);
        }catch (Exception e){
            e.printStackTrace();
        }
        return localAlphaAnimation;
    }
}
