/*
 * Builds two layers in code: an input form and a black full-screen layer with one line of large
 * red text, only one of them visible at a time. Starting switches to landscape, full screen and
 * screen-on, and scrolls the text from beyond the right edge to beyond the left edge without end.
 * Back first undoes all of that and returns to the form; only a second back leaves the activity.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * LED subtitle: type a text, then it scrolls across the screen in large letters until back is pressed.
 */
public class LedActivity extends AppCompatActivity {

    private LinearLayout inputLayout;
    private FrameLayout ledLayout;
    private TextView ledText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        FrameLayout root = new FrameLayout(this);

        inputLayout = new LinearLayout(this);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setPadding(pad, pad, pad, pad);
        final EditText input = new EditText(this);
        input.setHint("输入要显示的文字");
        inputLayout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button start = new Button(this);
        start.setText("开始滚动");
        inputLayout.addView(start, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputLayout);

        ledLayout = new FrameLayout(this);
        ledLayout.setBackgroundColor(Color.BLACK);
        ledLayout.setVisibility(View.GONE);
        ledText = new TextView(this);
        ledText.setTextColor(Color.RED);
        ledText.setSingleLine(true);
        ledText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);
        ledLayout.addView(ledText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        root.addView(ledLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only input falls back to a default text.
                showLed(TextUtils.isEmpty(text) ? "LED手机字幕" : text);
            }
        });
    }

    private void showLed(String text) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inputLayout.setVisibility(View.GONE);
        ledLayout.setVisibility(View.VISIBLE);
        ledText.setText(text);
        // Posted so the layer's width is read after it has become visible and been laid out;
        // before that it could still be 0.
        ledLayout.post(new Runnable() {
            @Override
            public void run() {
                // An unspecified measure gives the full single-line width of the text even when it
                // is wider than the screen.
                ledText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int width = ledLayout.getWidth();
                int textWidth = ledText.getMeasuredWidth();
                // Starts at x = width, just off the right edge, and ends at -textWidth, just off
                // the left edge.
                TranslateAnimation animation = new TranslateAnimation(width, -textWidth, 0, 0);
                // 4 ms per pixel travelled, with a 3 second minimum: a 2000 px screen and 3000 px
                // of text take 20 seconds, while 300 px plus 200 px gives 2000 ms, raised to 3000.
                animation.setDuration(Math.max(3000, (width + textWidth) * 4L));
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                ledText.startAnimation(animation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the LED layer is showing, back stops the animation, restores the form, flags and
        // orientation, and does not close the activity.
        if (ledLayout.getVisibility() == View.VISIBLE) {
            ledText.clearAnimation();
            ledLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        super.onBackPressed();
    }
}
