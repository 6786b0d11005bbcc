/*
 * Shows a full-screen sequence of solid colours with the system bars hidden. Each tap on the
 * single layout moves a step counter on to the next background, and a tap at the last step
 * finishes the activity.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevex.aimanager.R;
import com.gyf.immersionbar.BarHide;

public class ScreenActivity extends AppCompatActivity {

    private LinearLayout linear1;
    private int step = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init();
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        // Each tap shows the next colour; the fourth tap closes the screen
        linear1.setOnClickListener(v -> {
            // The checks run from the highest step down so that one tap advances only one step.
            // For example, when a tap moves step from 1 to 2, the step 2 test has already been
            // passed and does not fire again in the same tap.
            if (step == 3) {
                finish();
            }
            if (step == 2) {
                linear1.setBackgroundColor(Color.WHITE);
                step = step + 1;
            }
            if (step == 1) {
                linear1.setBackgroundColor(0xFF0000FE);
                step = step + 1;
            }
            if (step == 0) {
                linear1.setBackgroundColor(0xFF00FF01);
                step = step + 1;
            }
        });
    }

}
