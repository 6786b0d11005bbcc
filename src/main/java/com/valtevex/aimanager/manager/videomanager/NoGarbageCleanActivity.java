/*
 * Shows a short "nothing to clean" screen with the ring animation, then after three seconds either
 * opens CleanResultActivity or just closes. initViewAndData reads the garbage size, source and
 * content extras and schedules FINISH_WHAT. It then posts a runnable that sets the title and
 * starts the ring thread. ActivityHandler passes the delayed message through onFinishMessage to
 * jump2FinishActivity, which chooses the next step from network state, content type and a stored
 * preference. finish() and onDestroy() both stop the ring thread and clear pending messages, so no
 * jump happens after the screen is gone.
 */
package com.valtevex.aimanager.manager.videomanager;

import app.device.utils.ScreenUtils;
import app.report.Analytics;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.notifymanager.CleanResultActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class NoGarbageCleanActivity extends BaseActivity implements View.OnClickListener {
    public ActivityHandler mHandler;

    private long mGarbageSize;
    private CleanRingView mRingView;
	private TextView mTitle;
    private TextView mMemoryCleanTv;
    
    /**
     * Message id for the delayed jump that initViewAndData sends and onFinishMessage handles.
     */
    private final int FINISH_WHAT = 25;
    
    /**
     * getStringExtra may replace these with null. Every comparison calls equals on the literal, so
     * null only fails the match.
     */
    private String mComeFrom = "";
    private String mCleanContent = "";
 @SuppressWarnings("unused")
	private String mCleanActon = "";

    /**
     * Holds the activity weakly so pending messages don't keep it alive.
     */
    public static class ActivityHandler extends Handler {

        public WeakReference<NoGarbageCleanActivity> mActivity;

        private ActivityHandler(NoGarbageCleanActivity activity) {
            mActivity = new WeakReference<NoGarbageCleanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message arriving after the activity has been collected is dropped without effect.
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().onFinishMessage(msg);
            }
        }
    }

    private void onFinishMessage (Message msg) {
        if (msg.what == FINISH_WHAT) {
            // Clears anything still queued before jumping, so the jump runs only once.
            this.mHandler.removeCallbacksAndMessages(null);
            jump2FinishActivity();
        }
    }

    private void goBack() {
        // Screens opened from the float or notification sources have no main screen behind them,
        // so going back opens MainManagerActivity first.
        if ("clean_comefrom_float".equals(mComeFrom) || "clean_comefrom_notify".equals(mComeFrom)) {
            Intent intent1 = new Intent(this, MainManagerActivity.class);
            startActivity(intent1);
        }
        finish();
    }

    private int getDateKey() {
        // Adds the calendar year to the day of the year (1 to 366), each read from a separate
        // Calendar instance.
        int day1 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return year + day1;
    }

    @Override
    public void finish() {
        // Relies on initViewAndData having assigned mRingView and mHandler; stopping the ring ends
        // its thread loop.
        mRingView.justStopAnim(true);
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public int getContentViewId() {
        // Returning the layout id also sets the status bar colour and the slide transition as side
        // effects.
        setStatusBarColor(R.color.mainmanager_theme_mainmanager_white_0_0);
        overridePendingTransition(R.anim.mainmanager_slide_in_from_right_0, R.anim.videomanager_slide_out_to_left_3);
        return R.layout.videomanager_no_garbage_anim_3;
    }

    @Override
    public void initViewAndData() {
        this.mHandler = new ActivityHandler(this);
        // Starts the three-second countdown to jump2FinishActivity.
        mHandler.sendEmptyMessageDelayed(FINISH_WHAT, 3000);
		
		mTitle = (TextView)findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        mMemoryCleanTv = (TextView)this.findViewById(R.id.videomanager_layoutid_memory_clean_3);
        
        RelativeLayout back = (RelativeLayout)this.findViewById(R.id.filemanager_layout_allfie_back_1);
        mRingView = (CleanRingView)this.findViewById(R.id.videomanager_layoutid_no_garbage_circle_3);
        // setSmallR must run before setSmallR2, because setSmallR2 copies the small radius that is
        // current at that moment.
        mRingView.setSmallR(ScreenUtils.dip2px(this, 85));
        mRingView.setSmallR2(ScreenUtils.dip2px(this, 95));
        back.setOnClickListener(this);
        if (this.getIntent() != null) {
            // A missing size defaults to 0 and is forwarded unchanged to CleanResultActivity.
            mGarbageSize = getIntent().getLongExtra("garbageSize", 0l);
            mComeFrom = getIntent().getStringExtra("clean_comefrom");
            mCleanContent = getIntent().getStringExtra("clean_content");
            mCleanActon = getIntent().getStringExtra("clean_action");
        }
        // Deferred to the UI thread's queue, so it runs after this setup returns rather than
        // inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
            	// Notification cleaning keeps the layout's own title; every other unmatched
            	// content type gets the one-key-clear title.
            	if("clean_content_wxClean".equals(mCleanContent)){
            		mTitle.setText(getString(R.string.mainmanager_wx_clean_0));
            	}else if ("clean_content_notifyClean".equals(mCleanContent)){
                }else if ("clean_content_qqClean".equals(mCleanContent)){
                	mTitle.setText(getString(R.string.appmanager_qq_clean_1));
                }else{
                	mTitle.setText(getString(R.string.notifymanager_one_key_clear_2));
                }
                // The ring animates on its own thread and ends only when finish() or onDestroy()
                // marks it stopped.
                new Thread(mRingView).start();
                if ("clean_content_wxClean".equals(mCleanContent)) {
                } else if ("clean_comefrom_float".equals(mComeFrom) || "clean_comefrom_main".equals(mComeFrom)) {
                } else if ("clean_comefrom_notify".equals(mComeFrom)) {
                }

                if ("clean_content_garbageClean".equals(mCleanContent) || "clean_content_memoryClean".equals(mCleanContent)
                        || "clean_content_wxClean".equals(mCleanContent)
                        || "clean_content_qqClean".equals(mCleanContent)) {
                } else if ("clean_content_notifyClean".equals(mCleanContent)) {
                }
            }
        });
    }

    /**
     * Only one path closes without showing results: no network, content other than garbage
     * cleaning, and the cleanFinishDoneNewsSwitchKey preference set to true. Every other path
     * opens CleanResultActivity with the same three extras and then finishes.
     */
    public void jump2FinishActivity() {
        mHandler.removeCallbacksAndMessages(this);
        if (!NetworkUtils2.hasNetWork()) {
            if ("clean_content_garbageClean".equals(mCleanContent)) {
                Intent intent = new Intent(this, CleanResultActivity.class);
                intent.putExtra("clean_comefrom", mComeFrom);
                intent.putExtra("clean_content", mCleanContent);
                intent.putExtra("garbageSize", mGarbageSize);
                startActivity(intent);
                finish();
            } else {
                // The preference defaults to false when unset, which leads to the results screen.
                if (AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra("clean_comefrom", mComeFrom);
                    intent.putExtra("clean_content", mCleanContent);
                    intent.putExtra("garbageSize", mGarbageSize);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            if (AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false)) {
                    if ("clean_comefrom_main".equals(mComeFrom) && "clean_content_garbageClean".equals(mCleanContent)) {
                    } else if ("clean_content_memoryClean".equals(mCleanContent)) {
                    }

                    if ("clean_content_garbageClean".equals(mCleanContent) || "clean_content_memoryClean".equals(mCleanContent)) {
                    } else if ("clean_content_wxClean".equals(mCleanContent)) {
                    }

                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra("clean_comefrom", mComeFrom);
                    intent.putExtra("clean_content", mCleanContent);
                    intent.putExtra("garbageSize", mGarbageSize);
                    startActivity(intent);
                    finish();
            } else {
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra("clean_comefrom", mComeFrom);
                    intent.putExtra("clean_content", mCleanContent);
                    intent.putExtra("garbageSize", mGarbageSize);
                    startActivity(intent);
                    finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int widgetId = v.getId();
        if (widgetId == R.id.filemanager_layout_allfie_back_1) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it takes the same route as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page by its simple class name; onResume uses the same name.
        Analytics.onPause(this, NoGarbageCleanActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this, NoGarbageCleanActivity.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Null checks cover a destroy that happens before initViewAndData has assigned these
        // fields.
        if (mRingView != null) {
            mRingView.justStopAnim(true);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
