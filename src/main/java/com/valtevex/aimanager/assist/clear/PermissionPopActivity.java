/*
 * Shows a full-width popup at the bottom of the screen that tells the user which permission to
 * turn on. The permission name comes from the "name" extra, and the app name and hint are fixed
 * text. The popup closes without an animation when its root view is tapped or when a touch lands
 * outside its window.
 */
package com.valtevex.aimanager.assist.clear;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtevex.aimanager.R;

public class PermissionPopActivity extends Activity {
    private TextView popNameTv;
    private TextView appNameTv;
    private TextView appNameTipsTv;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); //去除finish上一个activity所带来的切换动画
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With FLAG_NOT_TOUCH_MODAL, touches outside this small window go to the windows behind
        // it. Together with the next flag, the activity still learns of them as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //接收窗口外部的触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.dp_permission);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the window a strip
        // along the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        popNameTv = (TextView) findViewById(R.id.tv_pop_name);
        appNameTv = (TextView) findViewById(R.id.tv_app_name);
        appNameTipsTv = (TextView) findViewById(R.id.tv_app_name_tips);
        // If the extra is absent, tv_pop_name keeps whatever text the layout gives it.
        if (getIntent().getStringExtra("name") != null) {
            String name  = getIntent().getStringExtra("name");
            popNameTv.setText(name);
        }
        appNameTv.setText("示例助手");
        appNameTipsTv.setText("找到示例助手并开启");
        // Tapping anywhere on the root layout closes the popup.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        switch (actionType) {
            // Delivered only because FLAG_WATCH_OUTSIDE_TOUCH was set; returning true marks the
            // event handled after finishing.
            case MotionEvent.ACTION_OUTSIDE:
                finish();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
