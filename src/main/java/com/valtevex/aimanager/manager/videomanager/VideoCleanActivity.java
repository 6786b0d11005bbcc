/*
 * Shows two swipeable pages in a ViewPager, with VideoCleanFragment at index 0 and
 * VideoDownloadFragment at index 1, under text tabs and an underline indicator. initView binds the
 * views, and initData reads the starting page from the "clean_show_native_down_video" extra and
 * builds the adapter. Because setupPager uses the viewPager found in bindViews, initView must run
 * before initData. Tab taps recolour the tabs and switch pages, and swipes reach the same
 * recolouring through PageChangeListener, which also moves the underline. Analytics are reported
 * on pause and resume under the class's simple name.
 */
package com.valtevex.aimanager.manager.videomanager;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.adapter.FragmentListPagerAdapter;
import app.cleaner.shortvideo.ui.VideoCleanFragment;
import app.cleaner.shortvideo.ui.VideoDownloadFragment;
import app.report.Analytics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class VideoCleanActivity extends BaseFragmentActivity implements FragmentHost, View.OnClickListener {
    public static long startTime;
    private TextView adContentText;
    private ImageView businessImage;
    /**
     * Holds the last fragment passed to setSelectedFragment.
     */
    private BackHandledFragment selectedFragment;

    public FragmentListPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView cleanTab;
    private TextView downloadTab;
    private UnderlineView underlineView;

    /**
     * Stays 0, the clean page, when the intent has no extras or lacks the index key, because
     * getInt returns 0 for a missing key.
     */
    private int currentIndex = 0;
    private TextView nativeVideoTab;
    private boolean isFirstResume = true;
    private View bottomLine;

    /**
     * These static accessors take the activity as an argument, which lets the inner
     * PageChangeListener reach private members through the outer instance.
     */
    public static UnderlineView getUnderlineView(VideoCleanActivity activity) {
        return activity.underlineView;
    }

    public static void selectTab(VideoCleanActivity activity, int index) {
        activity.updateTabColors(index);
    }

    /**
     * Index 0 highlights nativeVideoTab in warning_tip and greys the other two tabs, and index 1
     * highlights downloadTab instead. cleanTab is greyed in both cases. Any other index leaves the
     * colours unchanged.
     */
    private void updateTabColors(int index) {
        if (index == 0) {
            cleanTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            nativeVideoTab.setTextColor(getResources().getColor(R.color.warning_tip));
            downloadTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
        } else if (index == 1) {
            cleanTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            nativeVideoTab.setTextColor(getResources().getColor(R.color.mainmanager_color_999999_0));
            downloadTab.setTextColor(getResources().getColor(R.color.warning_tip));
        }
    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }


    private void bindViews() {
        TextView tvTitle = this.findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        tvTitle.setText(getString(R.string.videomanager_big_video_3));
        RelativeLayout layoutBack = this.findViewById(R.id.filemanager_layout_allfie_back_1);

        viewPager = this.findViewById(R.id.ai_appmanager_page_1);
        nativeVideoTab = this.findViewById(R.id.videomanager_layoutid_activity_clean_native_video_3);
        downloadTab = this.findViewById(R.id.videomanager_layoutid_activity_clean_download_3);
        cleanTab = this.findViewById(R.id.videomanager_layoutid_activity_clean_textview_3);
        underlineView = findViewById(R.id.ai_underline_view_1);
        // The count of 2 matches the two fragments added in initFragments, so each underline
        // segment lines up with one page.
        underlineView.setCounts(2);
        bottomLine = this.findViewById(R.id.filemanager_layoutid_document_line_bottom_7);
        bottomLine.setVisibility(View.GONE);
        businessImage = this.findViewById(R.id.filemanager_layoutid_document_business_7);
        adContentText = (TextView) this.findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);

        adContentText.setOnClickListener(this);
        businessImage.setOnClickListener(this);

        layoutBack.setOnClickListener(this);
        nativeVideoTab.setOnClickListener(this);
        cleanTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // getExtras() is null when the intent carries no extras, and the check guards the getInt
        // lookup.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = getIntent().getExtras().getInt("clean_show_native_down_video");
        }
        initFragments();
    }

    private void setupPager(int currentIndex) {
        // The adapter must be set before setCurrentItem, because a ViewPager without an adapter
        // ignores the selection.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentIndex);
        // A limit of 1 with only two pages keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        VideoCleanFragment cleanFragment = new VideoCleanFragment();
        VideoDownloadFragment downloadFragment = new VideoDownloadFragment();

        fragments.add(cleanFragment);
        // The order of this list sets the page indices: clean is 0 and download is 1. The tab
        // handling in onClick and onPageSelected depends on this order.
        fragments.add(downloadFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        setupPager(currentIndex);
    }


    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public int getContentViewId() {
        return R.layout.videomanager_activity_clean_video_3;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filemanager_layout_allfie_back_1) {
            finish();
        } else if (id == R.id.videomanager_layoutid_activity_clean_native_video_3) {
            // The native-video tab and the clean tab both lead to page 0 and use the same
            // colouring.
            updateTabColors(0);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.videomanager_layoutid_activity_clean_download_3) {
            updateTabColors(1);
            viewPager.setCurrentItem(1);
        } else if (id == R.id.videomanager_layoutid_activity_clean_textview_3) {
            updateTabColors(0);
            viewPager.setCurrentItem(0);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            // position is the left-hand page and arg1 is the scroll fraction from 0 to 1. Halfway
            // from the clean page to the download page gives setXY(0, 0.5), so the underline
            // follows the finger.
            VideoCleanActivity.getUnderlineView(VideoCleanActivity.this).setXY(position, arg1);
        }

        @Override
        public void onPageSelected(int position) {

            // A finished swipe gets the same recolouring as a tab tap, so the tabs match the page
            // however it was reached.
            if (position == 1) {
                VideoCleanActivity.selectTab(VideoCleanActivity.this, 1);
            } else if (position == 0) {
                VideoCleanActivity.selectTab(VideoCleanActivity.this, 0);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the Analytics.onResume call under the same name "VideoCleanActivity", so
        // each visible period is reported as one screen session.
        Analytics.onPause(VideoCleanActivity.this, VideoCleanActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(VideoCleanActivity.this, VideoCleanActivity.class.getSimpleName());
        if (isFirstResume == true) {
            isFirstResume = false;
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }


}
