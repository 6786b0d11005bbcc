/*
 * Shows a banner pinned to the top of the screen that reports an amount of garbage passed in the
 * launching intent, and lets the user start a cleanup. onCreate sets up the window and handler,
 * initView reads the intent extras and fills the texts, and animateIn slides the banner in, then
 * schedules message 0 five seconds later. RemindHandler passes that message to handleExitMessage,
 * which runs animateOut. The back key and the confirm button also reach animateOut, and the end of
 * its animation finishes the activity. Before closing, the confirm button dispatches on the
 * clean_content extra to cleanWxGarbage or cleanQqGarbage, which reset stored totals, start a
 * background task and may open a follow-up screen.
 */
package com.valtevex.aimanager.manager.wxmanager;

import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import core.app.module.clean.scan.GarbageCleanUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.speedmanager.CleaningGarbageActivity;

import java.lang.ref.WeakReference;

/**
 * initView registers this activity as the confirm button's click listener, and onClick handles
 * only that button's id.
 */
public class WxCleanRemindActivity extends Activity implements View.OnClickListener {

    /**
     * 布局控件集合
     */
    private RelativeLayout remindLayout;

    /**
     * 点击事件标识
     */
    public boolean clicked = false;
    /**
     * 提醒前，展示的垃圾大小
     */
    private long garbageSize = 0l;

    private final int mode = 0;
    /**
     * Created in onCreate before initView and animateIn, because the end listener of the
     * in-animation posts the auto-close message to it.
     */
    public  WxCleanRemindActivity.RemindHandler handler;
    /**
     * Holds the clean_content extra, which picks the wx or qq branch in initView and onClick. It
     * stays empty when there is no intent and becomes null when the extra is absent; neither value
     * matches either constant.
     */
    private String cleanContent = "";
    /**
     * Passes delayed messages back to the activity through a weak reference, so a pending
     * auto-close message does not keep a closed activity reachable. Once the activity has been
     * collected, messages are dropped.
     */
    public static class RemindHandler extends Handler {
        public WeakReference<WxCleanRemindActivity> activityRef;

        private RemindHandler(WxCleanRemindActivity WxCleanRemindActivity) {
            this.activityRef = new WeakReference<>(WxCleanRemindActivity);
        }

        public void handleMessage(Message message) {
            if (activityRef != null && activityRef.get() != null) {
                WxCleanRemindActivity.forwardMessage((WxCleanRemindActivity) activityRef.get(), message);
            }
        }
    }

    /**
     * Static bridge that lets the nested handler reach the private handleExitMessage.
     */
    public static void forwardMessage(WxCleanRemindActivity WxCleanRemindActivity, Message message) {
        WxCleanRemindActivity.handleExitMessage(message);
    }

    /**
     * Static accessor used by the animation listeners to reach the banner layout.
     */
    public static RelativeLayout getRemindLayout(WxCleanRemindActivity WxCleanRemindActivity) {
        return WxCleanRemindActivity.remindLayout;
    }

    /**
     * 动画是否执行标识
     */
    public boolean exiting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the opening transition, and finish does the same for closing, so only the
        // banner's own animations are seen.
        overridePendingTransition(0, 0);
        // Not-touch-modal together with watch-outside-touch lets touches outside the banner reach
        // the windows behind it while this activity stays open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.wxmanager_remind_wx_garbage_5);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.TOP;
        getWindow().setAttributes(localLayoutParams);
        // Width -1 (match parent) and height -2 (wrap content) make the window a full-width strip
        // sized to the banner, pinned to the top by the gravity set above.
        getWindow().setLayout(-1, -2);
        handler = new RemindHandler(WxCleanRemindActivity.this);
        initView();
        animateIn();
    }


    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is the back key and is always consumed. The exiting flag stops repeated
        // presses during the out-animation from starting it again.
        if (paramInt == 4) {
            if (!exiting) {
                animateOut();
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    public void initView() {
        clicked = false;
        remindLayout = (RelativeLayout) findViewById(R.id.wxmanager_layoutid_remind_desk_all_5);
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("cleanDeleteWeChatFileSize", 0);
            cleanContent = getIntent().getStringExtra("clean_content");
        }
        // A size of 10 or less closes the reminder. finish only schedules the close, so the rest
        // of this method still runs and binds the views.
        if (garbageSize <= 10) {
            finish();
        }
        ImageView wx_icon = (ImageView) findViewById(R.id.wxmanager_layoutid_remind_desk_all_icon_5);
        TextView typeText = findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        TextView wxText = (TextView) findViewById(R.id.filemanager_layout_bigfiles_desc_7);
        ((TextView) findViewById(R.id.appmanager_layout_confirm_clean_1)).setOnClickListener(this);
        // Only the qq content swaps the icon and title; any other value keeps the ones set in the
        // layout.
        if ("clean_content_qqClean".equals(cleanContent)) {
            wx_icon.setImageResource(R.drawable.wxmanager_qq_icon_5);
            typeText.setText(getString(R.string.wxmanager_findqqgarbage_5));
        }
        // The formatted size is wrapped in an orange font tag ahead of a fixed suffix. A size of 0
        // leaves the coloured part empty.
        wxText.setText(Html.fromHtml("<font color='#ff6600'>" + (garbageSize != 0 ? FileSizeUtils.formetSizeThreeNumber(garbageSize) : "") + "</font>垃圾,建议清理"));
        animateIn();
    }


    /**
     * Sets exiting first so the back key cannot start the exit twice. When the out-animation ends,
     * the banner is hidden and the activity finishes.
     */
    private void animateOut() {
        exiting = true;
        Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.wxmanager_wx_out_5);
        remindLayout.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                getRemindLayout(WxCleanRemindActivity.this).setVisibility(View.GONE);
                if (clicked) {

                }
                WxCleanRemindActivity.this.finish();
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {

            }
        });
    }

    /**
     * Only message 0 closes the banner; animateIn posts it five seconds after the banner becomes
     * visible. Other codes are ignored.
     */
    private void handleExitMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                animateOut();
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // A confirm click runs the matching cleaner, then closes the banner whatever the content
        // value is.
        switch (v.getId()) {
            case R.id.appmanager_layout_confirm_clean_1:
                clicked = true;
                if ("clean_content_wxClean".equals(cleanContent)) {
                    cleanWxGarbage();
                } else if ("clean_content_qqClean".equals(cleanContent)) {
                    cleanQqGarbage();
                }
                animateOut();
                break;
        }
    }

    /**
     * Records when the wx reminder was acted on and resets the stored wx total. If the
     * cleanFinishDoneNewsSwitchKey preference is true, it opens CleaningGarbageActivity with
     * content, source, action and size extras; otherwise it opens WxCleanActivity with only the
     * source extra.
     */
    private void cleanWxGarbage() {
        AppPreferences.getInstance().putLong(
                "clean_last_send_too_much_wx_garbage", System.currentTimeMillis());
        AppPreferences.getInstance().putLong("clean_wx_total_size", 0l);
        // GarbageCleanUtil runs inside the TaskExecutor task rather than on the UI thread, so
        // onClick goes straight on to animateOut.
        TaskExecutor.executeNormalTask("-W0o0o0o0o0o0o0o0o0o0o0o0o0o0o00o5-doWxAction-179--" ,  new Runnable() {
            @Override
            public void run() {
                GarbageCleanUtil cleanUtil = new GarbageCleanUtil();
                cleanUtil.getEasyCleanBackGround(true);
            }
        });
        boolean b = AppPreferences.getInstance()
                .getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false);
        if (b) {
            Intent intent = new Intent(WxCleanRemindActivity.this, CleaningGarbageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("clean_content", "clean_content_wxClean");
            intent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            intent.putExtra("clean_action", "cleanWxEasy");
            intent.putExtra("garbageSize", garbageSize);
            startActivity(intent);
        } else {
            Intent pIntent = new Intent(Apoo00on.getInstance(), WxCleanActivity.class);
            pIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pIntent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            startActivity(pIntent);
        }
    }

    /**
     * Does the same bookkeeping as cleanWxGarbage under the qq keys. A follow-up screen opens only
     * when the switch preference is true, and then without a clean_action extra.
     */
    private void cleanQqGarbage() {
        AppPreferences.getInstance().putLong(
                "clean_last_send_too_much_qq_garbage", System.currentTimeMillis());
        AppPreferences.getInstance().putLong("clean_qq_total_size", 0l);
        TaskExecutor.executeNormalTask("-W0o0o0o0o0o0o0o0o0o0o0o0o0o0o00o5-doQqAction-209--" , new Runnable() {
            @Override
            public void run() {
            }
        });
        boolean b = AppPreferences.getInstance()
                .getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false);
        if (b) {
            Intent intent = new Intent(WxCleanRemindActivity.this, CleaningGarbageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("clean_content", "clean_content_qqClean");
            intent.putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog");
            intent.putExtra("garbageSize", garbageSize);
            startActivity(intent);
        }
    }

    /**
     * Plays the in-animation. When it ends, the banner is made visible and the auto-close
     * countdown starts through handler, so handler must already exist.
     */
    private void animateIn() {
        if ("clean_content_wxClean".equals(cleanContent)) {
        } else if ("clean_content_qqClean".equals(cleanContent)) {
        }

        Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.wxmanager_wx_in_5);
        remindLayout.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                getRemindLayout(WxCleanRemindActivity.this).setVisibility(View.VISIBLE);
                // 5 秒后自动收起提醒
                handler.sendEmptyMessageDelayed(0, 5000L);
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {
            }
        });

    }

}
