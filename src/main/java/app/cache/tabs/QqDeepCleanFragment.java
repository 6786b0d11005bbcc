/*
 * Builds a five-page pager for deep cleaning of QQ data: a video CacheItemFragment, a
 * QqDeepMediaFragment, a TwoTabCacheFragment, then voice and file CacheItemFragments. Every
 * index-based switch in the class relies on that order. initView finds the views and decides which
 * red points to show from the sizes given to setCurrentSize and a per-tab day stamp kept in
 * AppPreferences. initData then builds the child pages and wires the pager, so setCurrentSize,
 * setTitle and setStartPage only shape the screen when called before those two run.
 * TabPageListener keeps the underline, tab colors, red points and stamps in step with the pager,
 * and refreshChildFragment passes refresh requests down to the child pages.
 */
package app.cache.tabs;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;
import app.garbage.scan.AppPreferences;
import app.device.utils.DataTimer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;

import java.util.ArrayList;

public class QqDeepCleanFragment extends BaseToolFragment implements View.OnClickListener {
    private QqCleanActivity activity;

    public FragmentListPagerAdapter adapter;
    private ViewPager viewPager;
    private UnderlineView underlineView;
    private TextView tabTextVideo, tabTextPic, tabTextEmoji, tabTextTalk, tabTextFile;
    /**
     * startTab picks the top-level page. startPage is handed to QqDeepMediaFragment and
     * TwoTabCacheFragment only inside initData.
     */
    private int startTab = 0, startPage = 0;
    private ImageView redPointVideo;
    private ImageView redPointPic;
    private ImageView redPointEmoji;
    private ImageView redPointTalk;
    private ImageView redPointFile;
    /**
     * Byte counts per category, read only in initView; a zero size keeps that tab's red point
     * hidden whatever the stored day says.
     */
    private long videoSize = 0, picSize = 0, emojiSize = 0, talkSize = 0, fileSize = 0;
    private String title;

    /**
     * Index 0 to 4 must line up with the preference keys in onPageSelected, the tab text views and
     * the tab layouts clicked in onClick.
     */
    private ArrayList<Fragment> fragments;

    public QqDeepCleanFragment() {
    }

    /**
     * The cast assumes the host activity is a QqCleanActivity; any other host throws
     * ClassCastException.
     */
    private void closeThisFragment() {
        ((QqCleanActivity) getActivity()).closeFragment(this);
    }

    @Override
    public boolean onBackPressed() {
        // Closes itself through the host activity and returns true, whereas QqDeepMediaFragment
        // returns false here.
        closeThisFragment();
        return true;

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.qqmanager_qqlist_bottom_6;
    }

    @Override
    public void initData() {

        // Dereferences viewPager, which only initView assigns, so initView has to run before this
        // method or it throws NullPointerException.
        fragments = new ArrayList<>();
        CacheItemFragment fragment = new CacheItemFragment();
        fragment.setAttentionText("聊天中产生的视频，建议谨慎清理");
        fragment.showCopyButton(true);
        fragment.setFragmentTag(107);
        fragment.setShowDeleteDialog(true);
        fragment.setTypeString(getActivity().getString(R.string.clean_video));
        fragments.add(fragment);

        QqDeepMediaFragment qqDeepMediaFragment = new QqDeepMediaFragment();
        fragments.add(qqDeepMediaFragment);
        // startPage is read once here; a later setStartPage call does not reach this child or the
        // TwoTabCacheFragment below.
        qqDeepMediaFragment.setStartPage(startPage);

        TwoTabCacheFragment twoTabCacheFragment = new TwoTabCacheFragment();
        fragments.add(twoTabCacheFragment);
        twoTabCacheFragment.setStartPage(startPage);

        fragment = new CacheItemFragment();
        fragment.setFragmentTag(111);
        fragment.setAttentionText("聊天中产生的语音，建议谨慎清理");
        fragment.setAdapterType(1);
        fragment.setShowDeleteDialog(true);
        fragment.setTypeString(getActivity().getString(R.string.wxmanager_voice_5));
        fragments.add(fragment);

        fragment = new CacheItemFragment();
        fragment.setFragmentTag(108);
        fragment.setAttentionText("使用QQ时接收的文件，建议谨慎清理");
        fragment.setAdapterType(1);
        fragment.setShowDeleteDialog(true);
        fragment.setTypeString(getActivity().getString(R.string.clean_file));
        fragments.add(fragment);

        adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);

        // Keeps up to two pages on each side of the current one alive; from the middle tab (2) all
        // five pages stay created, from tab 0 only pages 0 to 2.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabPageListener pageListener = new TabPageListener();
        viewPager.setOnPageChangeListener(pageListener);

        viewPager.setCurrentItem(startTab, false);
        // ViewPager notifies onPageSelected only when the item actually changes, so with startTab
        // 0 nothing fires; this direct call makes sure the start tab is highlighted, its red point
        // hidden and today stamped. For a non-zero startTab the listener may run twice, writing
        // the same values both times.
        pageListener.onPageSelected(startTab);
    }

    @Override
    public void initView() {
        TextView titletext = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        // A null or empty title falls back to the default string resource.
        if (TextUtils.isEmpty(title)) {
            titletext.setText(getString(R.string.qqmanager_deepclean_6));
        } else {
            titletext.setText(title);
        }
        RelativeLayout backLayout = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        backLayout.setOnClickListener(this);

        RelativeLayout ly1 = (RelativeLayout) obtainView(R.id.filemanager_layoutid_document_tab1_7);
        RelativeLayout ly2 = (RelativeLayout) obtainView(R.id.filemanager_layoutid_document_tab2_7);
        RelativeLayout ly3 = (RelativeLayout) obtainView(R.id.filemanager_layoutid_document_tab3_7);
        RelativeLayout ly4 = (RelativeLayout) obtainView(R.id.filemanager_layoutid_document_tab4_7);
        RelativeLayout ly5 = (RelativeLayout) obtainView(R.id.filemanager_layoutid_document_tab5_7);

        redPointVideo = (ImageView) obtainView(R.id.qqmanager_layoutid_qqlist_redpoint_9);
        redPointPic = (ImageView) obtainView(R.id.qqmanager_layoutid_qqlist_redpoint2_9);
        redPointEmoji = (ImageView) obtainView(R.id.qqmanager_layoutid_qqlist_redpoint3_9);
        redPointTalk = (ImageView) obtainView(R.id.qqmanager_layoutid_qqlist_redpoint4_9);
        redPointFile = (ImageView) obtainView(R.id.qqmanager_layoutid_qqlist_redpoint5_9);

        View line = obtainView(R.id.filemanager_layoutid_document_line_bottom_7);
        line.setVisibility(View.GONE);

        activity = (QqCleanActivity) getActivity();

        // A red point marks a category that has data and was not opened today
        int time = AppPreferences.getInstance().getInt("clean_qq_deep_video");
        // Example: if the stored stamp equals today's getTimeByDay value the condition fails and
        // the point stays hidden; if it is older and videoSize is 1024 the point is shown.
        // Visibility is decided only here, so new sizes need the view rebuilt.
        if (DataTimer.getTimeByDay() > time && videoSize > 0) {
            redPointVideo.setVisibility(View.VISIBLE);
        }
        time = AppPreferences.getInstance().getInt("clean_qq_deep_pic");
        if (DataTimer.getTimeByDay() > time && picSize > 0) {
            redPointPic.setVisibility(View.VISIBLE);
        }
        time = AppPreferences.getInstance().getInt("clean_qq_deep_emoji");
        if (DataTimer.getTimeByDay() > time && emojiSize > 0) {
            redPointEmoji.setVisibility(View.VISIBLE);
        }
        time = AppPreferences.getInstance().getInt("clean_qq_deep_talk");
        if (DataTimer.getTimeByDay() > time && talkSize > 0) {
            redPointTalk.setVisibility(View.VISIBLE);
        }
        time = AppPreferences.getInstance().getInt("clean_qq_deep_file");
        if (DataTimer.getTimeByDay() > time && fileSize > 0) {
            redPointFile.setVisibility(View.VISIBLE);
        }
        tabTextVideo = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        tabTextPic = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);
        tabTextEmoji = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab3_7);
        tabTextTalk = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab4_7);
        tabTextFile = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab5_7);


        underlineView = (UnderlineView) obtainView(R.id.ai_underline_view_1);
        // Five matches the five tab layouts and the five pages built in initData.
        underlineView.setCounts(5);
        viewPager = (ViewPager) obtainView(R.id.ai_appmanager_page_1);

        ly1.setOnClickListener(this);
        ly2.setOnClickListener(this);
        ly3.setOnClickListener(this);
        ly4.setOnClickListener(this);
        ly5.setOnClickListener(this);
    }


    public class TabPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 up to 1 while dragging from position toward position + 1,
            // so the underline follows the finger instead of jumping.
            underlineView.setXY(position, positionOffset);
            viewPager.requestLayout();
        }

        @Override
        public void onPageSelected(int position) {
            // Each branch stamps today under that tab's key so the red point stays hidden on the
            // next visit the same day, hides the point and recolors the tabs; a position above 4
            // changes nothing.
            if (position == 0) {
                AppPreferences.getInstance().putInt("clean_qq_deep_video", DataTimer.getTimeByDay());
                redPointVideo.setVisibility(View.GONE);
                setTabHighlight(0);
            } else if (position == 1) {
                AppPreferences.getInstance().putInt("clean_qq_deep_pic", DataTimer.getTimeByDay());
                redPointPic.setVisibility(View.GONE);
                setTabHighlight(1);
            } else if (position == 2) {
                AppPreferences.getInstance().putInt("clean_qq_deep_emoji", DataTimer.getTimeByDay());
                redPointEmoji.setVisibility(View.GONE);
                setTabHighlight(2);
            } else if (position == 3) {
                AppPreferences.getInstance().putInt("clean_qq_deep_talk", DataTimer.getTimeByDay());
                redPointTalk.setVisibility(View.GONE);
                setTabHighlight(3);
            } else if (position == 4) {
                AppPreferences.getInstance().putInt("clean_qq_deep_file", DataTimer.getTimeByDay());
                redPointFile.setVisibility(View.GONE);
                setTabHighlight(4);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void refreshChildFragment(int type, boolean refresh) {
        // Before initData runs fragments is null and the call does nothing; each child is
        // dispatched by its concrete type, with type and refresh passed through unchanged.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    if (fragments.get(i) instanceof CacheItemFragment) {
                        ((CacheItemFragment) fragments.get(i)).refreshAdapter(type, refresh);
                    } else if (fragments.get(i) instanceof QqDeepMediaFragment) {
                        ((QqDeepMediaFragment) fragments.get(i)).refreshChildFragment(type, refresh);
                    } else if (fragments.get(i) instanceof TwoTabCacheFragment) {
                        ((TwoTabCacheFragment) fragments.get(i)).refreshChildFragment(type, refresh);
                    }
                }
            }
        }
    }

    /**
     * Only stores the sizes; they affect red points only if set before initView.
     */
    public void setCurrentSize(long videoSize, long picSize, long emojiSize, long talkSize, long fileSize) {
        this.videoSize = videoSize;
        this.picSize = picSize;
        this.emojiSize = emojiSize;
        this.talkSize = talkSize;
        this.fileSize = fileSize;

    }

    public void setStartPage(int start, int page) {
        startTab = start;
        startPage = page;
        // getChildCount counts page views currently attached to the pager, not the adapter's page
        // count. Before the adapter is set it is 0, so the value is just stored and initData
        // applies it; after that, a tab not yet attached is stored but not shown.
        if (viewPager != null && startTab < viewPager.getChildCount()) {
            viewPager.setCurrentItem(startTab, false);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private void setTabHighlight(int current) {

        // Only 0 to 4 recolor anything: the chosen tab takes the theme color and the other four
        // the dark text color.
        if (current == 0) {
            tabTextVideo.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
            tabTextPic.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextEmoji.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextTalk.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextFile.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
        } else if (current == 1) {
            tabTextVideo.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextPic.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
            tabTextEmoji.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextTalk.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextFile.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
        } else if (current == 2) {
            tabTextVideo.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextPic.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextEmoji.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
            tabTextTalk.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextFile.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
        } else if (current == 3) {
            tabTextVideo.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextPic.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextEmoji.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextTalk.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
            tabTextFile.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
        } else if (current == 4) {
            tabTextVideo.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextPic.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextEmoji.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextTalk.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
            tabTextFile.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tab clicks jump without animation; when the page changes the pager listener then updates
        // highlight, red point and stamp.
        if (id == R.id.filemanager_layout_allfie_back_1) {
            closeThisFragment();

        } else if (id == R.id.filemanager_layoutid_document_tab1_7) {
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.filemanager_layoutid_document_tab2_7) {
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.filemanager_layoutid_document_tab3_7) {
            viewPager.setCurrentItem(2, false);
        } else if (id == R.id.filemanager_layoutid_document_tab4_7) {
            viewPager.setCurrentItem(3, false);
        } else if (id == R.id.filemanager_layoutid_document_tab5_7) {
            viewPager.setCurrentItem(4, false);
        }
    }

}
