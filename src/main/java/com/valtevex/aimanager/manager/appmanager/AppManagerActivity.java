/*
 * Hosts a two-page app manager screen: page 0 is an UninstallFragment and page 1 is an
 * UnusedPackageFragment, which is seeded with a package list passed in the launching intent.
 * Tapping a tab and swiping the ViewPager keep the same state in step: both restyle the tab labels
 * through updateTabStyles and switch the page, and PageChangeListener slides the UnderlineView as
 * the pager scrolls. A header shortcut opens ProcessKillActivity and keeps a persisted click
 * counter that is shown next to it. initViews must run before initData, because setupViewPager
 * uses the viewPager field that initViews assigns.
 */
package com.valtevex.aimanager.manager.appmanager;

import app.appmanager.model.UninstallFragment;
import app.appmanager.model.UnusedPackageFragment;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.adapter.FragmentListPagerAdapter;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig;
import app.report.Analytics;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.kill.ProcessKillActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.my.badgeview.BadgeImageView;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends BaseFragmentActivity implements FragmentHost, View.OnClickListener {
    /**
     * Built in initData from a fixed-order list of two fragments; the page indexes used in onClick
     * and onPageSelected depend on that order.
     */
    public FragmentListPagerAdapter fragmentAdapter;
    /**
     * Starts true and is cleared on the first onResume, so it stays false for the rest of this
     * instance's life.
     */
    public boolean firstLaunch = true;
    private ViewPager viewPager;
    /**
     * Never changed after construction, so the pager always opens on page 0, the uninstall tab.
     */
    private int currentPage = 0;
    private TextView uninstallTab;
    private TextView installTab;
    private UnderlineView underlineView;
    private ImageView rightIcon;
    private TextView adTitleView;
    private Button actionButton;
    private BadgeImageView rateBadgeView;
    private TextView accelerateCountText;
    private String selectedTitle;
    private BackHandledFragment selectedFragment;

    /**
     * Static accessors that let the inner PageChangeListener reach the underline and the tab
     * styling through an explicit activity reference.
     */
    public static UnderlineView getUnderlineView(AppManagerActivity activity) {
        return activity.underlineView;
    }

    public static void applyTabSelection(AppManagerActivity activity, boolean selected) {
        activity.updateTabStyles(selected);
    }

    /**
     * true highlights the uninstall tab (page 0) and false highlights the install tab (page 1);
     * the highlighted label gets the warning_tip colour at 22, the other gets the grey colour at
     * 16.
     */
    private void updateTabStyles(boolean selected) {
        if (selected) {
            uninstallTab.setTextColor(getResources().getColor(R.color.warning_tip));
            installTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            uninstallTab.setTextSize(22.0F);
            installTab.setTextSize(16.0F);
        } else {
            uninstallTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            installTab.setTextColor(getResources().getColor(R.color.warning_tip));
            uninstallTab.setTextSize(16.0F);
            installTab.setTextSize(22.0F);
        }
    }

    /**
     * Besides looking up views, this assigns viewPager, the tab labels and underlineView, which
     * later calls dereference, so it has to run before initData and before any click or page
     * event.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        titleView.setText(getString(R.string.appmanager_app_manager_1));

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);

        RelativeLayout rateLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_fragment_main_content_rate_0);
        rateLayout.setOnClickListener(this);

        rateBadgeView = (BadgeImageView) findViewById(R.id.mainmanger_layoutid_fragment_main_content_rate_image_0);
        
        accelerateCountText = (TextView) findViewById(R.id.mainmanger_layoutid_fragment_main_content_rate_accelerate_0);
        // Shows the stored count followed by the unit suffix; 0 is shown when the key has never
        // been written.
        accelerateCountText.setText(AppConfig.getInstance().getInteger("click_main_10_count", 0) + "次");

        viewPager = (ViewPager) findViewById(R.id.ai_appmanager_page_1);
        uninstallTab = (TextView) findViewById(R.id.appmanager_uninstall_textview);
        installTab = (TextView) findViewById(R.id.appmanager_installapp_textview);
        underlineView = (UnderlineView) findViewById(R.id.ai_underline_view_1);
        findViewById(R.id.filemanager_layoutid_document_line_bottom_7).setVisibility(View.GONE);
        // Two segments, one per pager page, so each underline segment spans half the view's width.
        underlineView.setCounts(2);
        rightIcon = (ImageView) findViewById(R.id.filemanager_layoutid_document_business_7);
        adTitleView = (TextView) findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        adTitleView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        uninstallTab.setOnClickListener(this);
        installTab.setOnClickListener(this);

        // Only the size is set here, matching the starting page 0; the tab colours are set only
        // once updateTabStyles runs.
        uninstallTab.setTextSize(22.0F);
    }

    private void setupViewPager(int currentItem) {
        viewPager.setAdapter(fragmentAdapter);
        // The listener moves the underline while a swipe is in progress and restyles the tabs once
        // a page settles.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public int getContentViewId() {
        return R.layout.appmanager_activity_app_manager_1;
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void initData() {
        // Stays null when there is no intent or the extra is missing; any exception while reading
        // or casting it is swallowed, which also leaves it null.
        List list = null;
        if (getIntent() != null) {
            try {
                list = (List) getIntent().getSerializableExtra("UnUsedPackageList");
            } catch (Exception ignored) {

            }
        }

        // The order matters: index 0 is the uninstall page and index 1 the unused-package page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new UninstallFragment());
        UnusedPackageFragment unusedPackageFragment = new UnusedPackageFragment();
        // A null or empty list is not passed on, so the fragment keeps whatever list it builds by
        // default.
        if (list != null && list.size() > 0) {
            unusedPackageFragment.setUnUsedPackageList(list);
        }
        fragments.add(unusedPackageFragment);

        fragmentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        setupViewPager(currentPage);
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainManagerActivity by starting it explicitly and finishing this
        // screen before the default back handling runs.
        Intent intent = new Intent(AppManagerActivity.this, MainManagerActivity.class);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
                onBackPressed();
                break;

            // Each tab restyles itself first and then switches the page; the resulting
            // onPageSelected applies the same styling again.
            case R.id.appmanager_uninstall_textview:
                updateTabStyles(true);
                viewPager.setCurrentItem(0);
                break;

            case R.id.appmanager_installapp_textview:
                updateTabStyles(false);
                viewPager.setCurrentItem(1);
                break;

            case R.id.mainmanger_layoutid_fragment_main_content_rate_0:

                // Ignores the tap when isFastClick reports true, so a quick double tap neither
                // opens a second activity nor counts twice.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(AppManagerActivity.this, ProcessKillActivity.class);
                startActivity(intent);
                if (rateBadgeView != null) {
                    rateBadgeView.setBadgeShown(false);
                }
                // Reads, increments and stores the persisted counter, then re-reads it for the
                // label; for example, a stored 3 becomes 4 and the label shows 4 followed by the
                // suffix.
                AppConfig.getInstance().setInteger("click_main_10_count", AppConfig.getInstance().getInteger("click_main_10_count", 0) + 1);
                accelerateCountText.setText(AppConfig.getInstance().getInteger("click_main_10_count", 0) + "次");

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume under the activity's simple class name.
        Analytics.onResume(AppManagerActivity.this, AppManagerActivity.class.getSimpleName());

        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // i is the index of the page on the left and v is the fraction scrolled toward the
            // next page, which UnderlineView turns into a pixel offset.
            getUnderlineView(AppManagerActivity.this).setXY(i, v);
        }

        @Override
        public void onPageSelected(int i) {
            // Any page other than 0 is treated as the install tab, which fits the two-page
            // adapter.
            if (i == 0) {
                applyTabSelection(AppManagerActivity.this, true);
            } else {
                applyTabSelection(AppManagerActivity.this, false);
            }
        }
    }
}
