/*
 * Runs the app's main tabbed screen: a ViewPager with swiping turned off holds the page fragments,
 * and a custom bottom tab bar drives it, so picking a tab moves the pager and each page change
 * restyles the tab icons, labels and status bar. initView finds the bottom bar views, and initData
 * must come after it because it touches albumLayout from that step. initData reads the launch
 * extras, registers with EventBus and posts page construction to the decor view. Page construction
 * ends in selectInitialTab, which sets currentFragment and calls setBottomIndex, and every later
 * page selection repeats that same pair. A double back press inside two seconds finishes all
 * activities, and EventBus messages drive the home tab's count dot.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import app.fragment.FragmentHost;
import app.fragment.BackHandledFragment;
import app.adapter.FragmentPageAdapter;
import app.device.utils.DataTimer;
import com.gyf.immersionbar.ImmersionBar;
import app.home.main.MainToolFragment;
import app.home.main.LazyFragment;
import app.home.main.MainFragment;
import app.cleaner.core.module.home.main.MineFragment;
import app.core.common.base.ui.manager.GarbageQueryEngine;
import data.message.Message2;
import app.report.Analytics;
import app.clean.core.saf.files.PermissionHelper;
import app.toolkit.AuthStatus;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.FileSizeUtils;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import cleaner.app.common.module.main.tools.BackPressUtils;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.mainline.MainToolsFragment;
import com.valtevex.aimanager.manager.mainmanager.receiver.HomeKeyReceiver;
import com.valtevex.aimanager.manager.mainmanager.util.NoScrollViewPager;
import com.valtevex.aimanager.manager.mainmanager.view.MainBottomTabBar;
import com.valtevex.aimanager.manager.target26.TargetHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the tab bar's selection callback through call, and as the fragment host whose
 * setSelectedFragment records the fragment that reports itself.
 */
public class MainManagerActivity extends BaseFragmentActivityImmersionBar implements FragmentHost, MainBottomTabBar.SelectCallback {
    public static boolean sActive = false;
    /**
     * Static so other classes can check it without an instance; set true when the layout id is
     * requested, and cleared by finish, onDestroy and saveExitData.
     */
    public static boolean sResumed = false;
    /**
     * Filled from the "clean_action" extra and compared with AppConfig2.toMsgKey to choose the
     * starting tab; a null value simply fails that comparison.
     */
    private String action = "";
    private String comeFrom;
    /**
     * Null until setupViewPager runs and again after finish; onNewIntent treats null as "pages not
     * built yet" and rebuilds them.
     */
    public FragmentPageAdapter pagerAdapter;
    /**
     * The page whose styling setBottomIndex applies; while it is null, setBottomIndex returns
     * without changing anything.
     */
    public Fragment currentFragment;
    private NoScrollViewPager viewPager;
    private BackHandledFragment selectedFragment;
    public FragmentManager fragmentManager;
    private ImageView bottomBarDot2, homeIcon, serviceIcon, toolIcon, mineIcon;
    private TextView homeText, serviceText, toolText, mineText;
    private ImageView bottomDot, myDot;
    private RelativeLayout mainDotLayout, albumDotLayout, albumLayout, toolLayout;
    private TextView mainRedText, albumRedText;
    private MainBottomTabBar bottomTabBar;
    /**
     * Starts at 0, so the first back press always differs from it by more than 2000 ms and shows
     * the exit toast instead of exiting.
     */
    private long lastBackTime;
    private long garbageSize;
    public PermissionHelper permissionHelper;
    /**
     * Read once when the activity is created, and it decides both whether the pager gets the extra
     * MainToolFragment page and whether the tool icon and label are shown.
     */
    private boolean xiaoerMode = FileSizeUtils.isXiaoer();
    /**
     * Holds a default only; setBottomIndex replaces it with the saved theme value before any tab
     * is styled.
     */
    private String themeColor = "#51bdda";
    private TargetHelper tokenHelper;


    /**
     * Static entry to page setup, called from the runnable posted in initData and from onNewIntent
     * when the pager state has been cleared.
     */
    public static void initPages(final MainManagerActivity activity) {
        activity.setupViewPager();
    }

    /**
     * The static getters below let PageChangeListener hide the per-tab dots once that tab is
     * opened.
     */
    public static RelativeLayout getAlbumDotLayout(MainManagerActivity activity) {
        return activity.albumDotLayout;
    }

    public static ImageView getBottomDot2(MainManagerActivity activity) {
        return activity.bottomBarDot2;
    }

    public static ImageView getMyDot(MainManagerActivity activity) {
        return activity.myDot;
    }

    /**
     * Implemented in native code; calling it needs the matching native library loaded in the
     * process, otherwise the JVM throws UnsatisfiedLinkError.
     */
    public native String stringFromJNI();

    @SuppressLint("WrongViewCast")
    private void initBottomBar() {
        bottomTabBar = findViewById(R.id.bottom_tab_bar);
        albumLayout = findViewById(R.id.mainmanger_layoutid_main_bottom_album_0);
        toolLayout = findViewById(R.id.mainmanger_layoutid_main_bottom_album_0);
        homeIcon = findViewById(R.id.mainmanger_layoutid_main_bottom_0);
        serviceIcon = findViewById(R.id.mainmanger_layoutid_main_bottom_bar_iv2_0);
        toolIcon = findViewById(R.id.mainmanger_layoutid_main_bottom_album_img_0);
        mineIcon = findViewById(R.id.mainmanger_layoutid_main_bottom_my_image_0);
        homeIcon.setSelected(true);
        serviceIcon.setSelected(false);
        toolIcon.setSelected(false);
        mineIcon.setSelected(false);
        homeText = findViewById(R.id.mainmanger_layoutid_main_bottom_bar_0);
        serviceText = findViewById(R.id.mainmanger_layoutid_main_bottom_bar_textview_0);
        toolText = findViewById(R.id.mainmanger_layoutid_main_bottom_album_bar_0);
        mineText = findViewById(R.id.mainmanger_layoutid_main_bottom_my_textview_0);
        // In the free build the layout's tab labels are replaced with fixed Chinese labels before
        // the first styling pass.
        if (FileSizeUtils.isFree()) {
            homeText.setText("清理");
            serviceText.setText("工具箱");
            toolText.setText("发现");
            mineText.setText("我的");
        }
        bottomDot = findViewById(R.id.mainmanger_layoutid_main_bottom_bar_dot_0);
        bottomBarDot2 = findViewById(R.id.mainmanger_layoutid_main_bottom_bar_dot2_0);
        albumRedText = findViewById(R.id.mainmanger_layoutid_main_bottom_album_red_text_0);
        mainRedText = findViewById(R.id.mainmanger_layoutid_main_bottom_main_red_text);
        albumDotLayout = findViewById(R.id.mainmanger_layoutid_main_bottom_album_dot_0);
        mainDotLayout = findViewById(R.id.mainmanger_layoutid_main_bottom_main_dot);
        myDot = findViewById(R.id.mainmanger_layoutid_main_bottom_my_dot_0);
        // From here on, tab taps come back through call, which only moves the pager; the restyling
        // happens in onPageSelected.
        bottomTabBar.setCallBack(this);
        // Tool tab visibility must match setupViewPager, which adds the MainToolFragment page only
        // in this mode; otherwise the tab count and page count would differ.
        if (xiaoerMode) {
            toolIcon.setVisibility(View.VISIBLE);
            toolText.setVisibility(View.VISIBLE);
        } else {
            toolIcon.setVisibility(View.GONE);
            toolText.setVisibility(View.GONE);
        }
    }

    private void selectInitialTab() {
        // Page 0 is the default; only the message action moves the start to index 2, which is
        // MainToolFragment in xiaoer mode and MineFragment otherwise, because the tool page is
        // inserted at index 2 only in that mode.
        currentFragment = pagerAdapter.getItem(0);
        if (AppConfig2.toMsgKey.equals(action)) {
            if (AppConfig2.toMsgKey.equals(action)) {
                bottomTabBar.setSelected(2);
                currentFragment = pagerAdapter.getItem(2);
            } else {
                bottomTabBar.setSelected(1);
                currentFragment = pagerAdapter.getItem(1);
            }
        } else {
            bottomTabBar.setSelected(0);
        }
        // A failure while styling the tabs is swallowed so that it cannot break page setup; the
        // pager still shows the chosen page.
        try {
            setBottomIndex();
        } catch (Exception e) {

        }
    }

    @Override
    public void call(int lastPosition, int position) {
        // Guarded because finish nulls viewPager; the false argument skips the scroll animation,
        // and with a standard ViewPager a real change of position fires onPageSelected, which does
        // the restyling.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        try {
            // Bundle.getString returns null for a missing key, so a new intent that has extras but
            // lacks these keys clears comeFrom and action.
            if (paramIntent.getExtras() != null) {
                this.comeFrom = paramIntent.getExtras().getString("clean_comefrom");
                this.action = paramIntent.getExtras().getString("clean_action");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fields are null before setup and after finish, so pages are rebuilt then; when they
        // already exist, only the message action switches the tab.
        if ((this.fragmentManager == null) || (this.pagerAdapter == null)) {
            initPages(this);
        } else if (AppConfig2.toMsgKey.equals(this.action)) {
            if (AppConfig2.toMsgKey.equals(this.action)) {
                this.bottomTabBar.setSelected(2);
            } else {
                this.bottomTabBar.setSelected(1);
            }
        }
        // The superclass call comes last, so the fields above are already updated when it runs.
        super.onNewIntent(paramIntent);
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.ai_appmanager_page_1);
        // Kept for onNewIntent's null check; the adapter below is given a fresh
        // getSupportFragmentManager() result directly.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Page order fixes the tab indexes: main 0, tools 1, then either tool 2 and mine 3 in
        // xiaoer mode or mine 2 otherwise, which is why selectInitialTab's index 2 means different
        // pages.
        List<LazyFragment> list = new ArrayList<LazyFragment>();
        MainFragment mainFragment = new MainFragment();
        // comeFrom must already be read from the intent here, which is why readIntentExtras runs
        // before the page setup is posted.
        mainFragment.setComeFrom(comeFrom);
        list.add(mainFragment);
        list.add(new MainToolsFragment());
        if (xiaoerMode) {
            list.add(new MainToolFragment());
        }

        list.add(new MineFragment());
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), 1, list);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through the tab bar, so page and tab selection stay
        // in step.
        viewPager.setNoScroll(true);
        viewPager.setScrollAnim(false);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // destroyed on every switch.
        viewPager.setOffscreenPageLimit(1);
        // Runs last because it reads pagerAdapter, which must already be assigned.
        selectInitialTab();
    }

    private void updateHomeTab() {
        // Stays null outside xiaoer mode, which sends the method down the bitmap-swapping branch;
        // inside that mode the icon drawable must really be a StateListDrawable, or the cast
        // throws and the caller's catch drops the rest of the styling.
        StateListDrawable animation = null;
        if (FileSizeUtils.isXiaoer()) {
            animation = (StateListDrawable) homeIcon.getDrawable();
        }
        if (animation != null) {
            homeIcon.setSelected(true);
            homeIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            Drawable current = animation.getCurrent();
            // The other tabs are reset only when the current state frame can animate; with a
            // static frame only the home icon is selected and tinted.
            if (current instanceof Animatable) {
                ((Animatable) current).start();
                serviceIcon.setSelected(false);
                toolIcon.setSelected(false);
                mineIcon.setSelected(false);
                homeText.setTextColor(Color.parseColor(themeColor));
                serviceText.setTextColor(Color.parseColor("#000000"));
                toolText.setTextColor(Color.parseColor("#000000"));
                mineText.setTextColor(Color.parseColor("#000000"));
                serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            homeIcon.setSelected(true);
            serviceIcon.setSelected(false);
            toolIcon.setSelected(false);
            mineIcon.setSelected(false);
            // Outside xiaoer mode the selected look comes from swapping bitmaps, with the selected
            // tab tinted themeColor and the rest tinted black on top.
            homeIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.home_selected));
            homeText.setTextColor(Color.parseColor(themeColor));
            serviceIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.service_normal));
            serviceText.setTextColor(0xff666666);
            // The tool bitmap and label are only reset when the tool tab exists; its icon is still
            // tinted below either way.
            if (xiaoerMode) {
                toolIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.tool_normal));
                toolText.setTextColor(0xff666666);
            }

            mineIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.mine_normal));
            mineText.setTextColor(0xff666666);
            homeIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same two branches as updateHomeTab, with the service tab as the selected one.
     */
    private void updateServiceTab() {
        StateListDrawable animation = null;
        if (FileSizeUtils.isXiaoer()) {
            animation = (StateListDrawable) serviceIcon.getDrawable();
        }
        if (animation != null) {
            serviceIcon.setSelected(true);
            serviceIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            Drawable current = animation.getCurrent();
            if (current instanceof Animatable) {
                ((Animatable) current).start();
                homeIcon.setSelected(false);
                toolIcon.setSelected(false);
                mineIcon.setSelected(false);
                homeText.setTextColor(Color.parseColor("#000000"));
                serviceText.setTextColor(Color.parseColor(themeColor));
                toolText.setTextColor(Color.parseColor("#000000"));
                mineText.setTextColor(Color.parseColor("#000000"));
                homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            homeIcon.setSelected(false);
            serviceIcon.setSelected(true);
            toolIcon.setSelected(false);
            mineIcon.setSelected(false);
            homeIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.home_normal));
            homeText.setTextColor(0xff666666);
            serviceIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.service_selected));
            serviceText.setTextColor(Color.parseColor(themeColor));

            if (xiaoerMode) {
                toolIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.tool_normal));
                toolText.setTextColor(0xff666666);
            }
            mineIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.mine_normal));
            mineText.setTextColor(0xff666666);
            homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            serviceIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same two branches as updateHomeTab, with the tool tab selected; outside xiaoer mode its
     * selected bitmap and label colour are applied only when the tab exists.
     */
    private void updateToolTab() {
        StateListDrawable animation = null;
        if (FileSizeUtils.isXiaoer()) {
            animation = (StateListDrawable) toolIcon.getDrawable();
        }
        if (animation != null) {
            toolIcon.setSelected(true);
            toolIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            Drawable current = animation.getCurrent();
            if (current instanceof Animatable) {
                ((Animatable) current).start();
                homeIcon.setSelected(false);
                serviceIcon.setSelected(false);
                mineIcon.setSelected(false);
                homeText.setTextColor(Color.parseColor("#000000"));
                serviceText.setTextColor(Color.parseColor("#000000"));
                toolText.setTextColor(Color.parseColor(themeColor));
                mineText.setTextColor(Color.parseColor("#000000"));
                homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            homeIcon.setSelected(false);
            serviceIcon.setSelected(false);
            toolIcon.setSelected(true);
            mineIcon.setSelected(false);
            homeIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.home_normal));
            homeText.setTextColor(0xff666666);

            serviceIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.service_normal));
            serviceText.setTextColor(0xff666666);
            if (xiaoerMode) {
                toolIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.tool_selected));
                toolText.setTextColor(Color.parseColor(themeColor));
            }

            mineIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.mine_normal));
            mineText.setTextColor(0xff666666);
            homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            toolIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            mineIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same two branches as updateHomeTab, with the mine tab selected.
     */
    private void updateMineTab() {
        StateListDrawable animation = null;
        if (FileSizeUtils.isXiaoer()) {
            animation = (StateListDrawable) mineIcon.getDrawable();
        }
        if (animation != null) {
            mineIcon.setSelected(true);

            mineIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            Drawable current = animation.getCurrent();
            if (current instanceof Animatable) {
                ((Animatable) current).start();
                homeIcon.setSelected(false);
                serviceIcon.setSelected(false);
                toolIcon.setSelected(false);
                homeText.setTextColor(Color.parseColor("#000000"));
                serviceText.setTextColor(Color.parseColor("#000000"));
                toolText.setTextColor(Color.parseColor("#000000"));
                mineText.setTextColor(Color.parseColor(themeColor));
                homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            homeIcon.setSelected(false);
            serviceIcon.setSelected(false);
            toolIcon.setSelected(false);
            mineIcon.setSelected(true);

            homeIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.home_normal));
            homeText.setTextColor(0xff666666);
            serviceIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.service_normal));
            serviceText.setTextColor(0xff666666);

            if (xiaoerMode) {
                toolIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.tool_normal));
                toolText.setTextColor(0xff666666);
            }
            mineIcon.setImageBitmap(FileSizeUtils.readBitMap(this, R.drawable.mine_selected));
            mineText.setTextColor(Color.parseColor(themeColor));
            homeIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            serviceIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            toolIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            mineIcon.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void goback() {
        // BackPressUtils gets the first chance to handle the press; only when it declines does the
        // two-press exit rule apply.
        if (!BackPressUtils.handleBackPress(this)) {
            // Example: lastBackTime 10000 and a press at 11500 gives 1500 ms, which is not over
            // 2000, so the app exits; a press at 12500 gives 2500 ms, so the toast shows again and
            // the timer restarts.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.mainmanager_exit_toast_0), Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                saveExitData();
            }
        }
    }

    public void saveExitData() {

        // Drops the cached scan data and records the exit before every activity is finished, so
        // the next launch starts from an empty cache.
        AppCacheManager.cachedData = null;
        AppPreferences.getInstance().putBoolean("exit_app", true);
        sResumed = false;
        Apoo00on.isForeground = false;
        GarbageQueryEngine.getAppManager().finishAllActivity();
    }

    public void setBottomIndex() {
        if(currentFragment==null){
            return;
        }
        // Reloaded on every tab change, so a saved theme change takes effect the next time a tab
        // is styled, with AppConfig2.themeColorValue used when nothing is saved.
        themeColor = AppConfig.getInstance().getString(
                "update_evenbus_main_theme_save",
                AppConfig2.themeColorValue);
        if (currentFragment instanceof MainFragment) {

            // Main and mine pages use the main_bg_new status bar with dark icons; the tools page
            // does the same only in xiaoer mode and otherwise uses a themed bar with light icons,
            // like the tool page.
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(
                    R.color.main_bg_new).statusBarDarkFont(true,
                    1.0f).keyboardEnable(true).init();
            updateHomeTab();
        } else if (currentFragment instanceof MainToolsFragment) {

            if (xiaoerMode) {

                ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(
                        R.color.main_bg_new).statusBarDarkFont(true,
                        1.0f).keyboardEnable(true).init();
            } else {

                ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(
                        themeColor).statusBarDarkFont(false,
                        1.0f).keyboardEnable(true).init();
            }

            updateServiceTab();
        } else if (currentFragment instanceof MainToolFragment) {

            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(
                    themeColor).statusBarDarkFont(false,
                    1.0f).keyboardEnable(true).init();
            updateToolTab();
        } else if (currentFragment instanceof MineFragment) {

            ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(
                    R.color.main_bg_new).statusBarDarkFont(true,
                    1.0f).keyboardEnable(true).init();
            updateMineTab();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Read here, before the page setup that initData posts, so MainFragment receives
            // comeFrom and selectInitialTab sees action.
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            action = getIntent().getStringExtra("clean_action");
            // Defaults to 0 when the launcher sent no size.
            garbageSize = getIntent().getLongExtra("gerbageSize", 0L);
            long firsttime = AppPreferences.getInstance().getLong(
                    "clean_first_open_app", 0L);
            // A stored value of 0 or 1 counts as unset, so the first-open time is written once and
            // left alone after that.
            if (firsttime <= 1L)
                AppPreferences.getInstance().putLong("clean_first_open_app",
                        (System.currentTimeMillis()));
            int time = DataTimer.getTimeByDay();
            // Runs when the DataTimer day value has grown past the stored one: it sets the gone
            // flag and stores the new value, so the flag is set again only when the day value
            // grows further.
            if (time > AppPreferences.getInstance().getInt(
                    "clean_third_red_button", 0)) {

                AppPreferences.getInstance().putBoolean(
                        "clean_third_red_button_gone", true);
                AppPreferences.getInstance().putInt("clean_third_red_button",
                        DataTimer.getTimeByDay());
            }
            AppPreferences.getInstance().getBoolean("clean_first_enter_mianactivity", true);
            boolean isRunning = FileSizeUtils.isRunning(Apoo00on.getInstance(), "com.valtevex.aimanager.wxapi.AiManagerAliveService");
            if (AppPreferences.getInstance().getBoolean(
                    AppConfig2.cleanXfkSwitchKey, false)
                    || AppPreferences.getInstance().getBoolean("float_setting")) {
                isRunning = FileSizeUtils.isRunning(Apoo00on.getInstance(), "com.valtevex.aimanager.manager.service.FloatService");
            }
        }
    }

    @Override
    public void setSelectedFragment(final BackHandledFragment selectedFragment) {
        // Stores the fragment that calls in as the current back-handling fragment.
        this.selectedFragment = selectedFragment;
    }

    @Override
    public int getContentViewId() {
        // Marks the activity as resumed as a side effect of giving the layout id.
        sResumed = true;
        return R.layout.mainmanager_fragment_viewpager_main_0_free;
    }

    @Override
    public void initData() {
        // Must come before the posted setup below, which reads comeFrom and action.
        readIntentExtras();
        // Paired with the guarded unregister in onDestroy; Event below receives the messages.
        EventBus.getDefault().register(this);
        if (!xiaoerMode) {

            // albumLayout comes from initBottomBar, so initView must already have run or this line
            // throws a NullPointerException.
            albumLayout.setVisibility(View.GONE);
        } else {

            albumLayout.setVisibility(View.VISIBLE);
        }
        // Posting puts page construction on the main thread after the current setup code has
        // returned, instead of building the fragments inside initData.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MainManagerActivity.initPages(MainManagerActivity.this);
                AppPreferences.getInstance().getBoolean(
                        "clean_first_time_mine", true);
            }
        });
        // Must exist before any activity result arrives, because onActivityResult uses it without
        // a null check.
        permissionHelper = new PermissionHelper(MainManagerActivity.this, 11);
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void initView() {
        initBottomBar();
    }

    public void cleanAutoCheckUpDate() {
    }

    /**
     * Deletes recycled pictures that are at least seven days old.
     */
    public void cleanExpiredRecycler() {
        // Runs the scan off the main thread as a named normal task, so file deletion never blocks
        // the UI.
        TaskExecutor.executeNormalTask("deletePictureRecycler", new Runnable() {
            public void run() {
                String _dir = Environment.getExternalStorageDirectory()
                        + "/ai/com.valtevex.aimanager/picturerecycler";
                File file = new File(_dir);
                // Entries pass the filter when DataTimer's day offset from now to their
                // last-modified time is 7 or more; an offset of 6 keeps the entry. Directories are
                // not excluded by the filter.
                File[] files = file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File path) {
                        if (DataTimer.getOffectDay(System.currentTimeMillis(),
                                path.lastModified()) >= 7) {
                            return true;
                        }
                        return false;
                    }
                });
                // File.listFiles returns null when the folder is missing or cannot be read, in
                // which case nothing is deleted.
                if (files != null) {
                    for (File _f_ : files) {
                        if (_f_.exists()) {
                            // The result of delete is ignored; File.delete also fails on a
                            // directory that is not empty, and that entry is then left in place.
                            _f_.delete();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its requestCode, and the toast shows the helper's
        // permission state after saving.
        permissionHelper.savePermissions(requestCode, resultCode, data);
        if (permissionHelper.isPermissions()) {
            // On success the Android 11 authorization is recorded before the success toast is
            // shown.
            AuthStatus.authUserAndroid11(); // 授权成功
            Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    public class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int paramInt) {

        }

        @Override
        public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

        }

        @Override
        public void onPageSelected(int paramInt) {
            MainManagerActivity activity = MainManagerActivity.this;
            FragmentPageAdapter adapter = activity.pagerAdapter;
            // The adapter is null after finish, and then the previous currentFragment stays in
            // place.
            if (adapter != null) {
                activity.currentFragment = adapter.getItem(paramInt);
            }

            // A styling failure, such as the drawable cast in the update methods, is swallowed so
            // that the dot handling below still runs.
            try {
                MainManagerActivity.this.setBottomIndex();
            } catch (Exception e) {

            }

            // Opening a tab hides its new-item dot; the tools and mine tabs also clear
            // "clean_first_time_mine". The home dot is left to the EventBus handler.
            if (!(currentFragment instanceof MainFragment)) {
                if (currentFragment instanceof MainToolsFragment) {

                    getBottomDot2(MainManagerActivity.this).setVisibility(View.GONE);
                    AppPreferences.getInstance().putBoolean("clean_first_time_mine",
                            false);
                } else if (currentFragment instanceof MainToolFragment) {

                    getAlbumDotLayout(MainManagerActivity.this).setVisibility(
                            View.GONE);
                } else if (currentFragment instanceof MineFragment) {

                    getMyDot(MainManagerActivity.this)
                            .setVisibility(View.GONE);
                    AppPreferences.getInstance().putBoolean("clean_first_time_mine",
                            false);
                }
            }
        }
    }

    @Override
    public void finish() {
        sResumed = false;
        // Nulling these makes a later onNewIntent rebuild the pages and makes call and
        // onPageSelected skip their work instead of using a stale pager.
        pagerAdapter = null;
        viewPager = null;
        fragmentManager = null;
        super.finish();
    }

    /**
     * Shows or hides the count dot on the home tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final Message2 messageinfo) {
        String eventLog = "messageEvent.getMessageInt()=="
                + messageinfo.getMessageInt();
        // Only messages whose where value is "click_main_0" are handled; a null where value or a
        // null count throws when compared or unboxed.
        if (messageinfo.getWhere().equals("click_main_0")) {
            // A count of 0 hides the dot; any other value, including a negative one, shows the dot
            // with that number as text.
            if (messageinfo.getMessageInt().intValue() == 0) {
                mainDotLayout.setVisibility(View.GONE);
            } else {
                mainDotLayout.setVisibility(View.VISIBLE);
                mainRedText.setText("" + messageinfo.getMessageInt());
            }
        }
    }

    @Override
    public void applyThemeColor() {
        // After the base theming, the status bar is forced to main_bg_new with dark icons,
        // whatever tab is showing.
        super.applyThemeColor();
        ImmersionBar.with(this).statusBarColor(R.color.main_bg_new).statusBarDarkFont(true,
                1.0f).keyboardEnable(true).init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The home-key receiver is registered only between onResume and onPause, so each register
        // is paired with an unregister.
        HomeKeyReceiver.unregisterHomeKeyReceiver(this);
        Analytics.onPause(this, MainManagerActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics onResume and onPause are reported under the same page name so the two calls
        // match.
        Analytics.onResume(this, MainManagerActivity.class.getSimpleName());
        HomeKeyReceiver.registerHomeKeyReceiver(this);
    }

    @Override
    public void onDestroy() {
        sResumed = false;
        // Records the destroy time and resets the home-key flag before the superclass tears the
        // activity down.
        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
        // The check means unregister is called only for a registered subscriber, for example when
        // initData never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to goback, so the default back behaviour never
        // finishes the activity directly; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
