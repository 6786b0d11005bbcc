/*
 * Shows the scanned pictures on two ViewPager pages, each a PicCleanFragment, with tab headers
 * that show each group's size from PanelHolder. The first tab counts getNoExtensionData and the
 * second counts getCachePicData. start launches the screen for a result, the "key_param1" extra
 * picks the opening page, and leaving always returns RESULT_OK. Page building is posted to the
 * decor view. The page listener restyles the tab titles whenever a page is selected.
 */
package com.valtevex.aimanager.assist.picclean;

import app.module.base.device.utils.tools.dbVersion.AppManager;
import com.gyf.immersionbar.ImmersionBar;
import app.clean.picture.ui.PicCleanFragment;
import app.clean.picture.ui.PanelHolder;
import app.clean.picture.ui.TabFragmentAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.valtevex.aimanager.R;

import java.util.ArrayList;

public class PicCacheDetailActivity extends SplashActivity implements View.OnClickListener {

    /**
     * A value of 1 opens the first page and 2 opens the second. Any other value, including the
     * default 0, leaves currentTab at 0.
     */
    public int initialTab;
    private ArrayList<Fragment> fragments;
    private int currentTab = 0;

    public ViewPager viewPager;

    public TabFragmentAdapter pagerAdapter;

    public View backView;

    private TextView tab1Title;
    private TextView tab2Title;

    private TextView tab1Count;
    private TextView tab2Count;

    /**
     * Uses request code 0 via Fragment.startActivityForResult, so the calling fragment receives
     * the result.
     */
    public static void start(Fragment context, int initialTab) {

        Intent intent = new Intent(context.getContext(), PicCacheDetailActivity.class);
        intent.putExtra("key_param1", initialTab);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void applyThemeColor() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2F).init();
    }

    public void initData() {

        // The posted runnable runs after the current main-thread work, by which time onCreate has
        // stored initialTab. The list is cleared when reused so pages are not added twice.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (fragments == null) {
                    fragments = new ArrayList<>();
                } else {
                    fragments.clear();
                }

                Fragment f1 = PicCleanFragment.getInstance(1);
                Fragment f2 = PicCleanFragment.getInstance(2);
                fragments.add(f1);
                fragments.add(f2);

                pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
                // A limit of 2 keeps both pages alive while the other is shown.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(pagerAdapter);

                PageChangeListener pageListener = new PageChangeListener();
                viewPager.addOnPageChangeListener(pageListener);

                // Maps the 1-based extra to a 0-based page index.
                if (initialTab == 1) {
                    currentTab = 0;
                } else if (initialTab == 2) {
                    currentTab = 1;
                }

                viewPager.setCurrentItem(currentTab, false);
                // setCurrentItem only notifies listeners when the index changes. Staying on page 0
                // triggers no callback, so the first tab is styled by hand here.
                if (currentTab == 0) {
                    pageListener.onPageSelected(0);
                }
                // Counts are read once, after the pages are built.
                updateSize();
            }
        });
    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);

        tab1Title = (TextView) findViewById(R.id.tv_tab_1);
        tab2Title = (TextView) findViewById(R.id.tv_tab_2);

        tab1Count = (TextView) findViewById(R.id.tv_tab_1_num);
        tab2Count = (TextView) findViewById(R.id.tv_tab_2_num);

        LinearLayout tab1 = ((LinearLayout) findViewById(R.id.tab_1));
        LinearLayout tab2 = ((LinearLayout) findViewById(R.id.tab_2));

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        initData();
    }

    @Override
    public void onBackPressed() {
        // With no pictures left, the list screen behind is closed too, so going back never lands
        // on an empty list.
        if (PanelHolder.getInstance().getAllPicNum() == 0) {
            AppManager.getAppManager().finishActivity(PicCacheActivity.class);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tab_1:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_2:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTab = getIntent().getIntExtra("key_param1", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dp_picture_cache_list_detail;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public boolean isCanShowSplash() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.iTag("picclean", "onRestoreInstanceState---" + getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.iTag("picclean", "onSaveInstanceState---" + getClass().getSimpleName());
    }

    /**
     * Called on every page selection.
     */
    public void reportUserAction() {
        if (viewPager == null) {

        }
    }

    public void updateSize() {
        // Concatenating with "" turns each size into text, so setText receives a string rather
        // than an int resource id.
        tab1Count.setText("" + PanelHolder.getInstance().getNoExtensionData().size());
        tab2Count.setText("" + PanelHolder.getInstance().getCachePicData().size());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int page) {
        }

        @Override
        public void onPageScrolled(int page, float f, int pixels) {
        }

        @Override
        public void onPageSelected(int page) {
            applyTabStyle(page);
            reportUserAction();
        }
    }

    /**
     * Gives the selected tab the theme colour and fake bold text and greys the other. Index 2
     * resets both titles to the unselected style, and any other index changes nothing.
     */
    private void applyTabStyle(int page) {
        switch (page) {
            case 0:
                tab1Title.setTextColor(getResources().getColor(R.color.clean_theme_color));
                tab2Title.setTextColor(getResources().getColor(R.color.color_333333));
                tab1Title.getPaint().setFakeBoldText(true);
                tab2Title.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tab1Title.setTextColor(getResources().getColor(R.color.color_333333));
                tab2Title.setTextColor(getResources().getColor(R.color.clean_theme_color));
                tab1Title.getPaint().setFakeBoldText(false);
                tab2Title.getPaint().setFakeBoldText(true);
                break;
            case 2:
                tab1Title.setTextColor(getResources().getColor(R.color.color_333333));
                tab2Title.setTextColor(getResources().getColor(R.color.color_333333));
                tab1Title.getPaint().setFakeBoldText(false);
                tab2Title.getPaint().setFakeBoldText(false);
                break;

        }
    }
}
