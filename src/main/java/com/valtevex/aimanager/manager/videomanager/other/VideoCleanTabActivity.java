/*
 * Shows three cleaning pages in a ViewPager, a VideoCleanFragment, a VideoDownloadFragment and a
 * MusicCleanFragment, with three text tabs and an UnderlineView above them. initViews binds the
 * views and click listeners. initData then reads the starting page from the intent, builds the
 * adapter and pager, styles the tabs and starts a task queue. Tab clicks move the pager, and
 * PageChangeListener keeps tab styling and the underline in step with swipes, so both paths end in
 * updateTabStyles.
 */
package com.valtevex.aimanager.manager.videomanager.other;

import core.startup.TaskQueue;
import app.startup.tasks.AuthFailDialogTask;
import app.adapter.FragmentListPagerAdapter;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.report.Analytics;
import com.gyf.immersionbar.ImmersionBar;
import app.cleaner.shortvideo.ui.VideoCleanFragment;
import app.cleaner.shortvideo.ui.VideoDownloadFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivityImmersionBar;

import java.util.ArrayList;

public class VideoCleanTabActivity extends BaseFragmentActivityImmersionBar implements FragmentHost, View.OnClickListener {

    private ViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    private TextView nativeVideoTab;
    private TextView downloadTab;
    private TextView textTab;
    private int initialTab = 0;
    private BackHandledFragment selectedFragment;
    private UnderlineView underlineView;
    private View placeholderView;
    private boolean firstResume = true;
    private ImageView businessIcon;
    private TextView adTitleView;

    /**
     * The adapter is set before setCurrentItem so the index refers to its pages. An offscreen
     * limit of 2 keeps all three pages alive, because from page 0 or page 2 the farthest page is
     * two steps away.
     */
    private void initPager(int pageIndex) {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(pageIndex);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * The selected tab gets the warning_tip colour at 22sp and the other two get grey at 16sp. An
     * index outside 0–2 changes nothing; e.g. an intent value of 1 highlights only downloadTab.
     */
    private void updateTabStyles(int tabIndex) {
        if (tabIndex == 0) {
            nativeVideoTab.setTextColor(getResources().getColor(R.color.warning_tip));
            downloadTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            textTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            nativeVideoTab.setTextSize(22.0f);
            downloadTab.setTextSize(16.0f);
            textTab.setTextSize(16.0f);
        } else if (tabIndex == 1) {
            nativeVideoTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            downloadTab.setTextColor(getResources().getColor(R.color.warning_tip));
            textTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            nativeVideoTab.setTextSize(16.0f);
            downloadTab.setTextSize(22.0f);
            textTab.setTextSize(16.0f);
        } else if (tabIndex == 2) {
            nativeVideoTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            downloadTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            textTab.setTextColor(getResources().getColor(R.color.warning_tip));
            nativeVideoTab.setTextSize(16.0f);
            downloadTab.setTextSize(16.0f);
            textTab.setTextSize(22.0f);
        }
    }

    /**
     * Static bridge that lets PageChangeListener reach the private styling method.
     */
    public static void selectTab(VideoCleanTabActivity activity, int tabIndex) {
        activity.updateTabStyles(tabIndex);
    }

    private void initViews() {
        setBackTitle(getString(R.string.videomanager_big_video_3_other));
        TextView title = (TextView) findViewById(R.id.title_tip);
        title.setVisibility(View.VISIBLE);
        title.setText("手动清");
        viewPager = (ViewPager) findViewById(R.id.ai_appmanager_page_1);
        nativeVideoTab = (TextView) findViewById(R.id.videomanager_layoutid_activity_clean_native_video_3);
        // Starts enlarged for page 0; initFragments restyles the tabs for the requested page.
        nativeVideoTab.setTextSize(22.0f);
        downloadTab = (TextView) findViewById(R.id.videomanager_layoutid_activity_clean_download_3);
        textTab = (TextView) findViewById(R.id.videomanager_layoutid_activity_clean_textview_3);
        underlineView = (UnderlineView) findViewById(R.id.ai_underline_view_1);
        // Three segments, one per pager page, so that setXY can place the underline under the
        // matching tab.
        underlineView.setCounts(3);
        businessIcon = (ImageView) findViewById(R.id.filemanager_layoutid_document_business_7);
        adTitleView = (TextView) findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        // All five views send clicks to onClick; the ad title and business icon ids match no case
        // there and fall to default.
        adTitleView.setOnClickListener(this);
        businessIcon.setOnClickListener(this);
        nativeVideoTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
    }

    /**
     * Needs initViews to have run first, because initPager and updateTabStyles use viewPager and
     * the tab views. The order of the list fixes page indices: 0 video, 1 download, 2 music, which
     * matches the tab order in updateTabStyles and onClick.
     */
    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        VideoCleanFragment videoFragment = new VideoCleanFragment();
        VideoDownloadFragment downloadFragment = new VideoDownloadFragment();
        MusicCleanFragment musicFragment = new MusicCleanFragment();
        fragments.add(videoFragment);
        fragments.add(downloadFragment);
        fragments.add(musicFragment);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        initPager(initialTab);
        // Styles the tabs directly rather than relying on the listener to report the initial page.
        updateTabStyles(initialTab);
    }

    @Override
    public void doSomeThingBeforeSetContentView() {
    }

    @Override
    public void setSelectedFragment(BackHandledFragment fragment) {
        this.selectedFragment = fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.videomanager_activity_clean_video_3_other;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // keyboardEnable(true) makes ImmersionBar adjust the layout for the soft keyboard while it
        // controls the system bars.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, so the first page is the fallback. An
            // out-of-range value is clamped by ViewPager.setCurrentItem, while updateTabStyles
            // leaves the styles unchanged.
            initialTab = getIntent().getExtras().getInt("clean_show_native_down_video");
        }
        initFragments();
        // Queues one AuthFailDialogTask and starts the queue after the pages are set up.
        new TaskQueue().addTask(new AuthFailDialogTask()).start();
    }

    @Override
    public void initView() {
        initViews();
    }

    public static UnderlineView getUnderlineView(VideoCleanTabActivity activity) {
        return activity.underlineView;
    }

    @Override
    public void onClick(View v) {
        // Each tab case styles the tabs and then moves the pager. A move to a different page also
        // fires onPageSelected, which styles them again, and the explicit setTextSize calls repeat
        // sizes already applied.
        switch (v.getId()) {
            case R.id.videomanager_layoutid_activity_clean_native_video_3:
                updateTabStyles(0);
                viewPager.setCurrentItem(0);
                nativeVideoTab.setTextSize(22.0f);
                downloadTab.setTextSize(16.0f);
                textTab.setTextSize(16.0f);
                break;
            case R.id.videomanager_layoutid_activity_clean_download_3:
                updateTabStyles(1);
                viewPager.setCurrentItem(1);
                nativeVideoTab.setTextSize(16.0f);
                downloadTab.setTextSize(22.0f);
                textTab.setTextSize(16.0f);
                break;
            case R.id.videomanager_layoutid_activity_clean_textview_3:
                updateTabStyles(2);
                viewPager.setCurrentItem(2);
                nativeVideoTab.setTextSize(16.0f);
                downloadTab.setTextSize(16.0f);
                textTab.setTextSize(22.0f);
                break;
            case R.id.filemanager_layout_allfie_back_1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the report in onResume; both use the class's simple name as the key.
        Analytics.onPause(this, VideoCleanTabActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this, VideoCleanTabActivity.class.getSimpleName());
        if (firstResume) {
            firstResume = false;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset the fraction scrolled
            // toward the next page; e.g. 0 and 0.5 put the underline halfway between the first and
            // second tabs.
            VideoCleanTabActivity.getUnderlineView(VideoCleanTabActivity.this).setXY(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0–2 map to tabs; any other index leaves the styling as it is.
            if (position == 1) {
                VideoCleanTabActivity.selectTab(VideoCleanTabActivity.this, 1);
            } else if (position == 0) {
                VideoCleanTabActivity.selectTab(VideoCleanTabActivity.this, 0);
            } else if (position == 2) {
                VideoCleanTabActivity.selectTab(VideoCleanTabActivity.this, 2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public static long lastClickTime;
}
