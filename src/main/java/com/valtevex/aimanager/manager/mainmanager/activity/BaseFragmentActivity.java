/*
 * Provides an abstract base for FragmentActivity screens that fixes the order of their setup
 * steps. The subclass hook runs first, then the layout is inflated and the status bar is styled,
 * then views and data are initialised around registering the screen with GarbageQueryEngine's app
 * manager. The status bar style comes from three private fields that subclasses change through the
 * setters, but only calls made in doSomeThingBeforeSetContentView land before the styling in
 * onCreate. A static foreground flag on Apoo00on follows onResume and onPause, and onDestroy
 * removes the screen from the app manager.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import app.core.common.base.ui.manager.GarbageQueryEngine;
import app.garbage.scan.FileSizeUtils;
import app.toolkit.AuthStatus;
import com.gyf.immersionbar.ImmersionBar;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.umeng.message.PushAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * When true, a zero statusBarColor is replaced by the white colour resource, and a
     * configuration change re-runs ImmersionBar.
     */
    private boolean commonStatusBar = true;//默认是统一沉浸风格
    private boolean statusBarDark = true;//默认黑色状态栏,对应的,白底黑字
    private int statusBarColor = 0;//默认白色

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so this is where subclasses call the status bar setters or
        // do anything else that must happen before inflation.
        doSomeThingBeforeSetContentView();
        setContentView(getContentViewId());

        if (commonStatusBar) {
            // Zero means no colour was chosen, and the common style then falls back to
            // R.color.mainmanager_white_0; the non-common branch passes the value unchanged, zero
            // included.
            if (statusBarColor != 0) {
                FileSizeUtils.setStatuBarState(this, statusBarDark, statusBarColor);
            } else {
                FileSizeUtils.setStatuBarState(this, statusBarDark, R.color.mainmanager_white_0);
            }
        } else {
            FileSizeUtils.setStatuBarState(this, statusBarDark, statusBarColor);
        }

        initView();
        // Registered after initView and before initData; onDestroy removes the same entry.
        GarbageQueryEngine.getAppManager().addActivity(this);
        initData();

        // The Umeng push agent is started only when AuthStatus.isAuthUserAgreement() returns true.
        if (AuthStatus.isAuthUserAgreement()) {
            PushAgent mPushAgent = PushAgent.getInstance(BaseFragmentActivity.this);
            mPushAgent.onAppStart();
        }
    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    public void initStatusBar() {
        // Must be called after setContentView, because it reads the first child of the content
        // frame; any exception, including one from a missing child, is caught and ignored.
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = 0;
                Window window = getWindow();
                // 设置半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 获取状态栏的高度
                int resourceId = getResources().getIdentifier("status_bar_height",
                        "dimen", "android");
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                // 创建一个等同于状态栏高度的黑色视图
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                View statusBar = new View(this);
                statusBar.setLayoutParams(lps);
                statusBar.setBackgroundColor(0xff000000);
                ((ViewGroup) window.getDecorView()).addView(statusBar);

                ViewGroup rl = (ViewGroup) findViewById(android.R.id.content);
                ViewGroup decorView = (ViewGroup) rl.getChildAt(0);
                // Making the layout root fit system windows pads it below the translucent status
                // bar, so the content is not drawn under the black strip.
                decorView.setFitsSystemWindows(true);
                decorView.setClipToPadding(true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (commonStatusBar) {
            ImmersionBar.with(this).init();
        }
    }

    public abstract void doSomeThingBeforeSetContentView();

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onDestroy() {
        GarbageQueryEngine.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause and set after super.onResume, so the static flag is true
        // only between those two points of a screen built on this base.
        Apoo00on.isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Apoo00on.isForeground = true;
    }

    public void setCommonStatueBar(boolean commonStatusBar) {
        this.commonStatusBar = commonStatusBar;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setStatusBarDark(boolean statusBarDark) {

        this.statusBarDark = statusBarDark;
    }
}
