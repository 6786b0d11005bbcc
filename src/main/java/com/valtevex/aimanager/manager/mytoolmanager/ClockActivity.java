/*
 * Shows a full-screen clock that updates every second and swaps between two colour schemes on each
 * tap. onCreate finds the root layout, the ticker view and the date text, then schedules a
 * repeating task on a background Timer. Each tick hands the view updates to the main thread. Taps
 * on the root run toggleColors, which uses the isInverted flag to choose the direction of three
 * parallel colour animations. onDestroy cancels the timer so no task runs after the activity is
 * gone.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;
import com.robinhood.ticker.TickerUtils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gyf.immersionbar.BarHide;
import com.valtevex.aimanager.R;
import com.robinhood.ticker.TickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时钟
 */
public class ClockActivity extends AppCompatActivity {

    private CoordinatorLayout root;
    private TickerView timeText;
    private TextView dateText;
    /**
     * The Timer owns one background thread shared by every scheduled run of the update task; once
     * cancelled it cannot be given new tasks.
     */
    private final Timer timer = new Timer();
    /**
     * False at start, so the first tap takes the else branch and animates towards a white
     * background with black text.
     */
    private boolean isInverted = false;

    /**
     * Each branch flips the flag first and then starts three 800 ms animations at the same moment:
     * background, time text and date text. Tapping mid-animation starts new animators from the
     * fixed end colours, so the colours jump rather than reverse smoothly.
     */
    private void toggleColors(View view) {
        if (isInverted) {
            isInverted = false;

            //Colors
            ObjectAnimator bgColor = ObjectAnimator.ofInt(root, "BackgroundColor", Color.WHITE, Color.BLACK);
            bgColor.setDuration(800);
            // Without ArgbEvaluator the packed ints would be interpolated as single numbers,
            // giving unrelated colours between black and white. With it, each of the A, R, G and B
            // channels moves on its own, so the midpoint is a grey.
            bgColor.setEvaluator(new ArgbEvaluator());
            bgColor.setRepeatMode(ValueAnimator.RESTART);
            bgColor.start();

            ObjectAnimator textColor1 = ObjectAnimator.ofInt(timeText, "TextColor", Color.BLACK, Color.WHITE);
            textColor1.setDuration(800);
            textColor1.setEvaluator(new ArgbEvaluator());
            textColor1.setRepeatMode(ValueAnimator.RESTART);
            textColor1.start();

            ObjectAnimator textColor2 = ObjectAnimator.ofInt(dateText, "TextColor",Color.BLACK, Color.WHITE);
            textColor2.setDuration(800);
            textColor2.setEvaluator(new ArgbEvaluator());
            textColor2.setRepeatMode(ValueAnimator.RESTART);
            textColor2.start();
        } else {
            isInverted = true;

            //Colors
            ObjectAnimator bgColor = ObjectAnimator.ofInt(root, "BackgroundColor", Color.BLACK, Color.WHITE);
            bgColor.setDuration(800);
            bgColor.setEvaluator(new ArgbEvaluator());
            bgColor.setRepeatMode(ValueAnimator.RESTART);
            bgColor.start();

            ObjectAnimator textColor1 = ObjectAnimator.ofInt(timeText, "TextColor", Color.WHITE, Color.BLACK);
            textColor1.setDuration(800);
            textColor1.setEvaluator(new ArgbEvaluator());
            textColor1.setRepeatMode(ValueAnimator.RESTART);
            textColor1.start();

            ObjectAnimator textColor2 = ObjectAnimator.ofInt(dateText, "TextColor", Color.WHITE, Color.BLACK);
            textColor2.setDuration(800);
            textColor2.setEvaluator(new ArgbEvaluator());
            textColor2.setRepeatMode(ValueAnimator.RESTART);
            textColor2.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);

        // Hides both the status and navigation bars and lays the content out full screen, so the
        // clock fills the display.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .init();

        // Stops the screen timing out while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        root = (CoordinatorLayout) findViewById(R.id.root);
        timeText = (TickerView) findViewById(R.id.tickerView);
        dateText = (TextView) findViewById(R.id.textView);

        // The overshoot interpolator makes each changing character roll slightly past its target
        // and settle back.
        timeText.setAnimationInterpolator(new OvershootInterpolator());
        // Gives the ticker the digit list to scroll through when a character changes from one tick
        // to the next.
        timeText.setCharacterLists(TickerUtils.provideNumberList());

        TimerTask update = new TimerTask() {

            // Builds new formatters on every tick. The 24-hour pattern renders a quarter past two
            // in the afternoon, plus nine seconds, as 14:15:09.
            private void updateClock() {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                timeText.setText(format.format(new Date()));

                SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
                dateText.setText(format2.format(new Date()));
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public void run() {
                // Timer runs this on its own thread, and views may only be changed on the main
                // thread, so the update is posted there.
                runOnUiThread(this::updateClock);
            }
        };
        // First run after zero delay, then every 1000 ms. At fixed rate, late runs are caught up
        // so the count of ticks keeps pace with real time.
        timer.scheduleAtFixedRate(update, 0, 1000);

        root.setOnClickListener(this::toggleColors);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer thread stops posting updates to views that
        // are being torn down.
        timer.cancel();
        super.onDestroy();
    }

}
