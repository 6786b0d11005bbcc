/*
 * Provides an abstract AppCompatActivity base that prepares the window before the layout is
 * inflated, then colours the status bar and the title views from a stored theme. onCreate runs the
 * subclass hook, then setupWindow (no title, portrait, optional transparent status bar), then
 * inflates the layout and looks up the toolbar, status bar placeholder, toolbar layout and title
 * layout by id. ImmersionBar reserves space for those views and they are painted in the theme
 * colour. After initView the screen is registered with GarbageQueryEngine's app manager and
 * initData runs. The back title helpers wire a back view to onBackPressed, and onResume and
 * onPause keep the static Apoo00on.isForeground flag current.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import com.gyf.immersionbar.ImmersionBar;
import app.device.utils.ScreenUtils;
import app.core.common.base.ui.manager.GarbageQueryEngine;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.toolkit.AuthStatus;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.umeng.message.PushAgent;

public abstract class BaseFragmentActivityImmersionBar extends AppCompatActivity {

    private boolean commonStatusBar = true;//默认是统一沉浸风格
    private boolean statusBarDark = true;//默认黑色状态栏,对应的,白底黑字
    private int statusBarColor = 0;//默认白色

    public ImmersionBar immersionBar;

    /**
     * False by default, so setupStatusBar does nothing unless a subclass sets this to true in
     * doSomeThingBeforeSetContentView, the only hook that runs before setupWindow.
     */
    public boolean stateBarsEnable = false;

    public Toolbar toolbar;

    public View statusBarView;

    public RelativeLayout toolbarLayout;

    private boolean themeEnabled = true;

    private boolean statusBarEnabled = true;

    public LinearLayout titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSomeThingBeforeSetContentView();
        setupWindow();
        setContentView(getContentViewId());

        // These lookups return null when the inflated layout lacks the id, and each later use of
        // these four fields checks for null.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        statusBarView =  findViewById(R.id.status_bar_view);
        toolbarLayout = (RelativeLayout)findViewById(R.id.toolar_rel);
        titleLayout = (LinearLayout)findViewById(R.id.filemanager_layoutid_document_key_title_7);
        // Runs after the views are found, so ImmersionBar can be given the placeholder or the
        // toolbar, and before applyThemeColor paints them.
        applyStatusBarView();
        if(themeEnabled){
            applyThemeColor();
        }
        initView();
        GarbageQueryEngine.getAppManager().addActivity(this);
        initData();

        if (AuthStatus.isAuthUserAgreement()) {
            PushAgent mPushAgent = PushAgent.getInstance(BaseFragmentActivityImmersionBar.this);
            mPushAgent.onAppStart();
        }
    }

    private void prepareBeforeWindow(){

    }

    private void setupWindow() {

        prepareBeforeWindow();
        GarbageQueryEngine.getAppManager().addActivity(this);
        // requestWindowFeature has to come before setContentView, which is why setupWindow runs
        // before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupStatusBar();
    }

    private void applyStatusBarView(){
        // A dedicated status bar placeholder view takes priority, and the toolbar is handed to
        // ImmersionBar as the title bar only when no placeholder exists.
        if(statusBarView != null){
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            if(toolbar != null){
                ImmersionBar.setTitleBar(this, toolbar);
            }
        }
    }

    private void setupKitKatStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // The null checks on the content frame's first child let this method run even when
            // nothing has been inflated into the frame yet.
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);

            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, false);
            }

            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // A first child exactly as tall as the status bar is treated as a leftover placeholder
            // and removed, so the next child becomes the one adjusted below.
            if (childView != null && childView.getLayoutParams() != null && childView.getLayoutParams().height == statusBarHeight) {
                contentView.removeView(childView);
                childView = contentView.getChildAt(0);
            }

            if (childView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
                // A top margin that already includes the status bar height is reduced by that
                // height: with a 72 px status bar, a margin of 80 becomes 8, while a margin of 50
                // is left alone.
                if (lp != null && lp.topMargin >= statusBarHeight) {
                    lp.topMargin -= statusBarHeight;
                    childView.setLayoutParams(lp);
                }
            }
        }
    }

    private void setupLollipopStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the window draws the system bar background itself, and the
            // colour is set transparent so the layout shows through under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, false);
            }
        }
    }

    public void OnBack() {
        onBackPressed();
    }

    public void setupStatusBar() {
        if (!stateBarsEnable) {
            return;
        }
        // Lollipop and later take the transparent-colour path; older versions take the
        // translucent-flag path, which does nothing below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupLollipopStatusBar();
        } else {
            setupKitKatStatusBar();
        }
    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    public void initStatusBar() {
        // Needs setContentView to have run first, since it reads the content frame's first child;
        // any exception, including one from a missing child, is caught and ignored.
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
                // An opaque black strip of the status bar height goes onto the decor view, and the
                // layout root then pads itself below the translucent bar.
                View statusBar = new View(this);
                statusBar.setLayoutParams(lps);
                statusBar.setBackgroundColor(0xff000000);
                ((ViewGroup) window.getDecorView()).addView(statusBar);

                ViewGroup rl = (ViewGroup) findViewById(android.R.id.content);
                ViewGroup decorView = (ViewGroup) rl.getChildAt(0);
                decorView.setFitsSystemWindows(true);
                decorView.setClipToPadding(true);
            }
        } catch (Exception e) {

        }
    }

    public void applyThemeColor(){
        // The colour is read from AppConfig under update_evenbus_main_theme_save, falling back to
        // AppConfig2.themeColorValue. It must be a string that Color.parseColor accepts, such as
        // #RRGGBB, or painting the views throws IllegalArgumentException.
        String themeCode = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        // The configured ImmersionBar is kept in the public immersionBar field, where subclasses
        // can reach it.
        immersionBar = ImmersionBar.with(this).statusBarColor(themeCode);
        immersionBar.init();
        if(toolbar != null){
            toolbar.setBackgroundColor(Color.parseColor(themeCode));
        }
        if(toolbarLayout != null){
            toolbarLayout.setBackgroundColor(Color.parseColor(themeCode));
        }
        if(titleLayout != null){
            titleLayout.setBackgroundColor(Color.parseColor(themeCode));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the common style re-applies a plain ImmersionBar after a configuration change; the
        // theme colour is not read again here.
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
        Apoo00on.isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume and cleared before super.onPause; the static flag is shared by
        // every screen built on either base class.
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
    /**
     * The text and the back listener are set only when the layout has the title TextView; the back
     * view is then looked up in the same layout, and a click on it goes through OnBack to
     * onBackPressed.
     */
    public void setBackTitle(int resId) {
        TextView textView = findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        if (textView != null) {
            textView.setText(resId);
            View view = findViewById(R.id.filemanager_layout_allfie_back_1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBack();
                }
            });
        }
    }

    /**
     * Same as the resource version, but it takes the title text directly.
     */
    public void setBackTitle(String resString) {
        TextView textView = findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        if (textView != null) {
            textView.setText(resString);
            View view = findViewById(R.id.filemanager_layout_allfie_back_1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBack();
                }
            });
        }
    }
}
