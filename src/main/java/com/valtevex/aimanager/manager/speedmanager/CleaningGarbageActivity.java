/*
 * Runs the screen shown while junk, memory or notification cleanup plays out, then hands off to a
 * result screen. initViewAndData reads the size and the source, content and action strings from
 * the Intent, saves clean statistics to preferences on a background task, and starts
 * CleanAnimationView. When the animation finishes, its listener makes the real cleanup call that
 * matches cleanAction and sends message 25. CleaningHandler passes message 25 to
 * handleFinishMessage, which picks CleanResultActivity or CleanDoneActivity and ends with
 * selfFinish. The static accessors let the handler and the posted Runnables read and write the
 * private countdown and progress fields.
 */
package com.valtevex.aimanager.manager.speedmanager;

import app.device.utils.DataTimer;
import app.report.Analytics;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.cleaner.shortvideo.ui.GarbageInfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.notifymanager.CleanResultActivity;
import com.valtevex.aimanager.assist.picclean.animation.CleanAnimationView;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Every string field is compared as "literal".equals(field), so a missing Intent extra that leaves
 * a field null simply matches no branch.
 */
public class CleaningGarbageActivity extends BaseActivity {
    private CleanAnimationView cleaningView;
    public CleaningHandler handler;
    private final int maxCount = 25;
    private final int retryCount = 3;
    /**
     * Size in bytes from the "garbageSize" extra. It may be raised for memory cleans, and it is
     * forwarded unchanged to the result screens and to the GarbageInfo event.
     */
    private long garbageSize;
    private String comeFrom = "", cleanContent = "", cleanAction = "";
    private int reportCode = 0;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity in memory. Messages that arrive after the activity has been collected are dropped.
     */
    public static class CleaningHandler extends Handler {
        public WeakReference<CleaningGarbageActivity> activityRef;

        /**
         * Private, so the only instance is the one initViewAndData creates. It is built on the
         * main thread, so it uses the main looper.
         */
        private CleaningHandler(CleaningGarbageActivity activity) {
            this.activityRef = null;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            WeakReference<CleaningGarbageActivity> weakReference = this.activityRef;
            if (!(weakReference == null || weakReference.get() == null)) {
                CleaningGarbageActivity.dispatchMessage(this.activityRef.get(), message);
            }
        }
    }

    /**
     * Set to true in onPause.
     */
    private boolean paused = false;

    /**
     * Runs before the layout is inflated, so the status bar is made transparent with light content
     * first, and then the layout id is returned.
     */
    @Override
    public int getContentViewId() {
        setStatusBarColor(R.color.mainmanager_transparanet_0);

        setStatusBarDark(false);
        return R.layout.speedmanager_cleaning_garbage_4;
    }

    @Override
    public void initViewAndData() {
        // The handler must exist before anything below posts to it, including the delayed message
        // 25 and the animation's finish callback.
        this.handler = new CleaningHandler(this);
        cleaningView = (CleanAnimationView) findViewById(R.id.speedmanager_layoutid_cleaning_view_9);
        cleaningView.init();
        if (getIntent() != null) {
            this.garbageSize = getIntent().getLongExtra("garbageSize", 0);
            this.comeFrom = getIntent().getStringExtra("clean_comefrom");
            this.cleanContent = getIntent().getStringExtra("clean_content");
            this.cleanAction = getIntent().getStringExtra("clean_action");
            wxCleanData = getIntent().getStringExtra("clean_wx_to_cleandone_data");
            reportCode = getIntent().getIntExtra("reportCode", 0);
        }
        // Copied before the memory-clean bump below, so remainingSize starts at the size that was
        // passed in, not the raised one.
        remainingSize = garbageSize;
        // Notification cleanup uses animation type 1; every other content uses type 0.
        if ("clean_content_notifyClean".equals(cleanContent)) {
            cleaningView.setCleanType(1);
        } else {
            cleaningView.setCleanType(0);
        }
        // Records statistics off the main thread, so preference writes and FileSizeUtils calls do
        // not delay the first frame.
        TaskExecutor.executeNormalTask("-SpeedManagerCleaningGarbageActivity4-initViewAndData-208--", new Runnable() {
            @Override
            public void run() {
                CleaningGarbageActivity.this.recordCleanResult();
            }
        });
        // Notification cleanup skips both the size floor and the early finish below.
        if (!"clean_content_notifyClean".equals(cleanContent)) {
            // Memory cleaning always reports at least 20 MB
            if ("clean_content_memoryClean".equals(cleanContent) && garbageSize < 20 * 1024 * 1024) {
                Random random = new Random();
                // Adds 0 to 999998 bytes, so the reported size falls between 20971520 and 21971519
                // bytes.
                garbageSize = 20 * 1024 * 1024 + random.nextInt(999999);
            }
            // With nothing to clean, message 25 leaves for the result screen after one second. For
            // memory cleans this branch is unreachable, because the floor above makes garbageSize
            // positive.
            if (garbageSize <= 0) {
                handler.sendEmptyMessageDelayed(25, 1 * 1000);
            }
        }

        cleaningView.setJunkSize(garbageSize);
        cleaningView.setRate(7);
        cleaningView.setBubbleNum(40);
        // The actual cleanup runs only after the animation ends; message 25 is sent afterwards, so
        // navigation follows the cleanup call.
        cleaningView.setOnCleanAnimationListener(new CleanAnimationView.CleanAnimationListener() {
            @Override
            public void onFinish() {
                // Memory cleanup is tagged by source. A comeFrom value other than notify, float or
                // main makes no memory cleanup call at all.
                if ("startCleanMemory".equals(CleaningGarbageActivity.this.cleanAction)) {
                    if ("clean_comefrom_notify".equals(CleaningGarbageActivity.this.comeFrom)) {
                        new AppCacheManager(Apoo00on.getInstance()).getMemorySizeAndClean("notify_memory_clean");
                    } else if ("clean_comefrom_float".equals(CleaningGarbageActivity.this.comeFrom)) {
                        new AppCacheManager(Apoo00on.getInstance()).getMemorySizeAndClean("float_memory_clean");
                    } else if ("clean_comefrom_main".equals(CleaningGarbageActivity.this.comeFrom)) {
                        new AppCacheManager(Apoo00on.getInstance()).getMemorySizeAndClean("main_onekey_clean");
                    }
                } else if ("scanAndClean".equals(CleaningGarbageActivity.this.cleanAction)) {
                    new AppCacheManager(Apoo00on.getInstance()).getAllGarbageAndClean();
                    // The one-time notice flag for this version is cleared only when the stored
                    // first-click day equals today's value from DataTimer.
                    if (AppPreferences.getInstance().getInt("clean_newuser_first_day_click") == DataTimer.getCurrentDayInt()) {
                        if (AppPreferences.getInstance().getBoolean("clean_newuser_notice_clean_click" + Apoo00on.versionName, true)) {
                            AppPreferences.getInstance().putBoolean("clean_newuser_notice_clean_click" + Apoo00on.versionName, false);
                        }
                    }
                    // Stores today's day value so later screens can tell when garbage was last
                    // cleaned.
                    AppPreferences.getInstance().putInt("clean_last_click_clean_garbage", DataTimer.getTimeByDay());
                } else if ("notifyWxClean".equals(CleaningGarbageActivity.this.cleanAction)) {
                } else if ("notifyManagerClean".equals(CleaningGarbageActivity.this.cleanAction)) {
                    // Resets the shared notification list and its counter together, so the count
                    // stays in step with the empty list.
                    Noooo0o0o0oce.notifyItems.clear();
                    Noooo0o0o0oce.notifyCount = 0;
                }
                CleaningGarbageActivity.this.handler.sendEmptyMessage(25);
            }
        });
        cleaningView.startAnimation(3000, 200);
    }

    /**
     * Post-increment: returns the value from before the increase, so a progress of 5 returns 5 and
     * leaves 6.
     */
    public static int incrementProgress(CleaningGarbageActivity cleaningGarbageActivity) {
        int i = cleaningGarbageActivity.progress;
        cleaningGarbageActivity.progress = i + 1;
        return i;
    }

    /**
     * Static bridge that lets the nested static handler reach the private handleFinishMessage.
     */
    public static void dispatchMessage(CleaningGarbageActivity cleaningGarbageActivity, Message message) {
        cleaningGarbageActivity.handleFinishMessage(message);
    }

    public static void recordCleanResultOf(CleaningGarbageActivity cleaningGarbageActivity) {
        cleaningGarbageActivity.recordCleanResult();
    }

    public static String getCleanAction(CleaningGarbageActivity cleaningGarbageActivity) {
        return cleaningGarbageActivity.cleanAction;
    }

    public static String getComeFrom(CleaningGarbageActivity cleaningGarbageActivity) {
        return cleaningGarbageActivity.comeFrom;
    }

    /**
     * Returns the value it stores, so it can be used inside an expression.
     */
    public static long setRemainingSize(CleaningGarbageActivity cleaningGarbageActivity, long j) {
        cleaningGarbageActivity.remainingSize = j;
        return j;
    }

    public static long getRemainingSize(CleaningGarbageActivity cleaningGarbageActivity) {
        return cleaningGarbageActivity.remainingSize;
    }

    public static long getStepSize(CleaningGarbageActivity cleaningGarbageActivity) {
        return cleaningGarbageActivity.stepSize;
    }

    public static int getProgress(CleaningGarbageActivity cleaningGarbageActivity) {
        return cleaningGarbageActivity.progress;
    }

    //region handle message
    private void handleFinishMessage(Message message) {
        switch (message.what) {
            //region 3
            case 3:
                // Lowers the displayed remaining size by one countdown step.
                this.remainingSize -= this.stepSize;
                break;
            //endregion
            //region 25
            case 25:
                this.handler.removeCallbacksAndMessages(this);
                // Without a network connection, the result screen is always CleanResultActivity,
                // whatever the preference switch below says.
                if (!NetworkUtils2.hasNetWork()) {
                    if ("clean_content_garbageClean".equals(cleanContent)) {
                        // On the user's first-click day, a one-time flag for this version is
                        // cleared. This happens separately for garbage cleans and memory cleans.
                        if (AppPreferences.getInstance().getInt("clean_newuser_first_day_click") ==
                                getTodayKey()) {
                            if (AppPreferences.getInstance().getBoolean("clean_first_done_mainmanager_no_net_0" +
                                    Apoo00on.versionName, true)) {

                                AppPreferences.getInstance().putBoolean("clean_first_done_mainmanager_no_net_0" +
                                        Apoo00on.versionName, false);

                            }
                        }
                    } else if ("clean_content_memoryClean".equals(cleanContent)) {

                        if (AppPreferences.getInstance().getInt("clean_newuser_first_day_click") ==
                                getTodayKey()) {
                            if (AppPreferences.getInstance().getBoolean("clean_first_done_speed_no_net" + Apoo00on.versionName, true)) {

                                AppPreferences.getInstance().putBoolean("clean_first_done_speed_no_net" + Apoo00on.versionName, false);

                            }
                        }
                    } else if ("clean_content_wxClean".equals(cleanContent)) {
                    }
                    // Carries source, content and size forward. The WeChat data extra is not
                    // forwarded on this path.
                    Intent intent = new Intent(this, CleanResultActivity.class);
                    intent.putExtra("clean_comefrom", comeFrom);
                    intent.putExtra("clean_content", cleanContent);
                    intent.putExtra("garbageSize", garbageSize);
                    startActivity(intent);
                    selfFinish();
                    return;
                }
                // A preference switch, off by default, chooses CleanDoneActivity over
                // CleanResultActivity.
                if (AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false)) {
                    if (!"clean_comefrom_main".equals(comeFrom) || !"clean_content_garbageClean".equals(cleanContent)) {
                        if ("clean_content_memoryClean".equals(cleanContent)) {
                            AppPreferences.getInstance().getLong("clean_click_speed_btn_time");
                        } else if ("clean_content_notifyClean".equals(cleanContent)) {
                        }
                    }
                    if (!"clean_content_garbageClean".equals(cleanContent) && !"clean_content_memoryClean".equals(cleanContent)
                            && !"clean_content_wxClean".equals(cleanContent) && "clean_content_qqClean".equals(cleanContent)) {
                        if ("clean_comefrom_float".equals(comeFrom)) {
                        }
                    }
                    Intent intent2 = new Intent(this, CleanDoneActivity.class);
                    intent2.putExtra("clean_comefrom", comeFrom);
                    intent2.putExtra("clean_content", cleanContent);
                    intent2.putExtra("garbageSize", garbageSize);

                    // The WeChat data is forwarded only when it is longer than two characters;
                    // empty, null or short values are left out.
                    if (!(TextUtils.isEmpty(wxCleanData) || wxCleanData.length() <= 2)) {
                        intent2.putExtra("clean_wx_to_cleandone_data", wxCleanData);
                    }
                    startActivity(intent2);
                    selfFinish();
                } else {
                    if (!"clean_content_garbageClean".equals(cleanContent)) {
                        if ("clean_content_memoryClean".equals(cleanContent)) {
                        }
                    }
                    Intent intent3 = new Intent(this, CleanResultActivity.class);
                    intent3.putExtra("clean_comefrom", comeFrom);
                    intent3.putExtra("garbageSize", garbageSize);
                    intent3.putExtra("clean_content", cleanContent);
                    startActivity(intent3);
                    selfFinish();
                }
            //endregion
            default:
                break;
        }
    }
    //endregion

    private long stepSize;
    private long remainingSize;
    /**
     * Reached only through the background task started in initViewAndData.
     */
    private void recordCleanResult() {
        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
        // Only float and notify sources add garbageSize to today's running total; main and other
        // sources leave it as it is.
        if ("clean_comefrom_float".equals(comeFrom)) {

            AppPreferences.getInstance().putLong("clean_today_total_clean_garbage", AppPreferences.getInstance().getLong("clean_today_total_clean_garbage", 0) + this.garbageSize);
        } else if (!"clean_comefrom_main".equals(comeFrom)) {
            if ("clean_comefrom_notify".equals(comeFrom)) {

                AppPreferences.getInstance().putLong("clean_today_total_clean_garbage", AppPreferences.getInstance().getLong("clean_today_total_clean_garbage", 0) + this.garbageSize);
                AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                if ("clean_content_garbageClean".equals(cleanContent)) {
                    if (AppPreferences.getInstance().getBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName, true)) {

                        AppPreferences.getInstance().putBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName, false);
                    }
                }
            } else if ("clean_content_notifyClean".equals(cleanContent)) {
            }
        }

        // Garbage cleans set the shared Apoo00on.isTrimmed flag and stamp the clean time, while
        // memory cleans stamp their own time key.
        if ("clean_content_garbageClean".equals(cleanContent)) {
            Apoo00on.isTrimmed = true;
            AppPreferences.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
        } else if ("clean_content_memoryClean".equals(cleanContent)) {

            AppPreferences.getInstance().putLong("clean_memory_clean_last", System.currentTimeMillis());
            FileSizeUtils.memoryReduce();

            if ("clean_comefrom_notify".equals(comeFrom)) {
                // A memory clean started from a notification clears the same first-click flag for
                // this version that a garbage clean from a notification clears.
                if (AppPreferences.getInstance().getBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName, true)) {

                    AppPreferences.getInstance().putBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName, false);
                }
            }
            FileSizeUtils.getMemoryPer();
        } else if ("clean_content_wxClean".equals(cleanContent)) {
            if ("clean_comefrom_notify".equals(comeFrom)) {
            }
        } else if ("clean_content_qqClean".equals(cleanContent)) {
            if ("clean_comefrom_notify".equals(comeFrom)) {
            }
        } else if ("clean_content_notifyClean".equals(cleanContent)) {
        }

    }

    /**
     * Sums Calendar.DAY_OF_YEAR (field 6) and Calendar.YEAR (field 1). Day 45 of year Y gives Y +
     * 45. Two Calendar instances are read, one per field.
     */
    private int getTodayKey() {
        int i = Calendar.getInstance().get(6);
        return i + Calendar.getInstance().get(1);
    }

    /**
     * Counts progress from 0 to 100, one step every 20 ms after a 100 ms delay, for about two
     * seconds. It stops once progress reaches 100.
     */
    private void startProgressTicker() {
        this.progress = 0;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CleaningGarbageActivity.getProgress(CleaningGarbageActivity.this) < 100) {
                    CleaningGarbageActivity.incrementProgress(CleaningGarbageActivity.this);
                    CleaningGarbageActivity.this.handler.postDelayed(this, 20);
                }
            }
        }, 100);
    }

    /**
     * Sizes that land exactly on a boundary, such as 200 MB, match none of the strict ranges and
     * fall to the final else, which uses 18.
     */
    private void chooseStepBySize() {
        if (this.garbageSize < 200 * 1024 * 1024) {
            startCountdown(16);
        } else if (this.garbageSize > 200 * 1024 * 1024 && this.garbageSize < 500 * 1024 * 1024) {
            startCountdown(16);
        } else if (this.garbageSize > 500 * 1024 * 1024 && this.garbageSize < 800 * 1024 * 1024) {
            startCountdown(16);
        } else if (this.garbageSize > 800 * 1024 * 1024 && this.garbageSize < 1024 * 1024 * 1024) {
            startCountdown(18);
        } else if (this.garbageSize > 1024 * 1024 * 1024) {
            startCountdown(18);
        } else {
            startCountdown(18);
        }
    }

    /**
     * Divides the size into i * 6 equal steps, with a minimum step of 10 bytes. For 100663296
     * bytes (96 MB) and i = 16, the step is 1048576, so remainingSize reaches 0 after 96 ticks of
     * 20 ms, about 1.9 seconds.
     */
    private void startCountdown(int i) {
        this.remainingSize = this.garbageSize;
        this.stepSize = this.remainingSize / ((long) (i * 6));
        if (this.stepSize <= 10) {
            this.stepSize = 10;
        }
        this.handler.post(new Runnable() {
            public void run() {
                // When what is left is smaller than one step, it is snapped to 0 and the loop
                // stops, so the value never goes negative.
                if (CleaningGarbageActivity.getRemainingSize(CleaningGarbageActivity.this) <= 0 || CleaningGarbageActivity.getRemainingSize(CleaningGarbageActivity.this) < CleaningGarbageActivity.getStepSize(CleaningGarbageActivity.this)) {
                    CleaningGarbageActivity.setRemainingSize(CleaningGarbageActivity.this, 0);
                    return;
                }
                CleaningGarbageActivity.setRemainingSize(CleaningGarbageActivity.this, CleaningGarbageActivity.getRemainingSize(CleaningGarbageActivity.this) - CleaningGarbageActivity.getStepSize(CleaningGarbageActivity.this));
                CleaningGarbageActivity.this.handler.postDelayed(this, 20);
            }
        });
    }

    public DecimalFormat gigaFormat = null;

    public DecimalFormat megaFormat = null;

    /**
     * The unit is chosen from j, while the digits shown are computed from remainingSize. KB
     * divides by 1024; MB shifts right by 10 and then divides by 1024; GB shifts right by 20,
     * divides by 1024 and keeps two decimals. For 5242880, the MB digits are 5120 / 1024 = 5.0.
     */
    public void changeSize2String(TextView textView, TextView textView2, long j) {
        if (this.megaFormat == null) {
            this.megaFormat = new DecimalFormat("0.0");
        }
        if (j <= 0) {
            textView2.setText("MB");
            textView.setText(String.valueOf(0));
        } else if (j < 1000) {
            textView2.setText("B");
            textView.setText(String.valueOf(j));
        } else if (j < 1024 * 1024) {
            textView2.setText("KB");
            textView.setText(this.megaFormat.format(((float) this.remainingSize) / 1024.0f));
        } else if (j < 1024 * 1024 * 1024) {
            textView2.setText("MB");
            textView.setText(this.megaFormat.format(((float) (this.remainingSize >> 10)) / 1024.0f));
        } else {

            // Created lazily, only the first time a value of a gigabyte or more is formatted.
            if (this.gigaFormat == null) {
                this.gigaFormat = new DecimalFormat("0.00");
            }
            textView2.setText("GB");
            textView.setText(this.gigaFormat.format(((float) (this.remainingSize >> 20)) / 1024.0f));
        }
    }

    private int progress = 0;
    private String wxCleanData;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViewAndData has created the view.
        if (this.cleaningView != null) {
            this.cleaningView.cancelAnimation();
        }

    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It shows a wait message and is not passed to super, so the
        // default back handling does not run for it while cleaning.
        if (i == 4) {
            Toast.makeText(this, getResources().getString(R.string.speedmanager_more_cleaning_wait_4), Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(this, CleaningGarbageActivity.class.getSimpleName());
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this, CleaningGarbageActivity.class.getSimpleName());
    }

    /**
     * For garbage cleans, posts the formatted size on the default EventBus before finishing, so
     * subscribers receive it whichever result screen was opened.
     */
    public void selfFinish() {
        if ("clean_content_garbageClean".equals(cleanContent)) {
            GarbageInfo garbageInfo = new GarbageInfo();
            String string = FileSizeUtils.formetFileSize(garbageSize, false);
            garbageInfo.setGarbageSize(string);
            EventBus.getDefault().post(garbageInfo);
        }
        super.finish();

    }
}
