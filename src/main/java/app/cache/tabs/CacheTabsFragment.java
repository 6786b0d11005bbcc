/*
 * Shows three CacheItemFragment pages in a ViewPager, each with its own numeric tag and notice
 * text and none with a delete dialog, under three tab labels and a sliding UnderlineView. initView
 * must run before initData, because initData sets up the pager that initView looks up. Tab clicks
 * jump the pager to a page. The pager's listener then moves the underline and recolours the labels
 * through the static helpers. refreshChildFragment passes one refresh to every child, and both the
 * back button and the system back key close the fragment through QqCleanActivity.
 */
package app.cache.tabs;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.UnderlineView;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;

import java.util.ArrayList;

//带页签的缓存清理fragment
public class CacheTabsFragment extends BaseToolFragment implements View.OnClickListener {


    /**
     * Label views for the three tabs; selectItem recolours them so that only the label of the
     * current page has the theme colour.
     */
    private TextView tv_home_tab1_text,tv_home_tab2_text,tv_home_tab3_text;
    private UnderlineView tabLine;
    private ViewPager page;
    public FragmentListPagerAdapter adapter;
    /**
     * Child pages in tab order; index 0 to 2 here is the pager position and the tab index used in
     * onClick and selectItem.
     */
    private ArrayList<Fragment> mViewpaperFragmentList;
    //默认显示第几页
    private int showPage = 0;

    @Override
    public int getContentViewId() {
        return R.layout.qqmanager_qqlist_top_6;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void initData() {

        // Clearing the list on a repeat initData stops a second set of three children being added
        // behind the first.
        if (mViewpaperFragmentList == null) {
            mViewpaperFragmentList = new ArrayList<>();
        } else {
            mViewpaperFragmentList.clear();
        }
        //头像缓存
        CacheItemFragment headUnloadFragment = new CacheItemFragment();
        // Each child gets a different numeric tag (103, 104 and 112), and CacheItemFragment uses
        // it to tell the pages apart.
        headUnloadFragment.setFragmentTag(103);
        headUnloadFragment.setAttentionText("\u5934\u50cf\u7f13\u5b58,\u8054\u7f51\u53ef\u91cd\u65b0\u4e0b\u8f7d");
        headUnloadFragment.setShowDeleteDialog(false);
        mViewpaperFragmentList.add(headUnloadFragment);
        //图片缓存
        CacheItemFragment webcacheFragment = new CacheItemFragment();
        webcacheFragment.setFragmentTag(104);
        webcacheFragment.setAttentionText("\u6d4f\u89c8\u7a7a\u95f4\u6240\u4ea7\u751f\u7684\u56fe\u7247\u7f13\u5b58,\u8bf7\u653e\u5fc3\u6e05\u7406");
        webcacheFragment.setShowDeleteDialog(false);
        mViewpaperFragmentList.add(webcacheFragment);
        //视频缓存
        CacheItemFragment videocacheFragment = new CacheItemFragment();
        videocacheFragment.setFragmentTag(112);
        videocacheFragment.setAttentionText("\u6d4f\u89c8\u5fae\u89c6\u7b49\u77ed\u89c6\u9891\u6240\u4ea7\u751f\uff0c\u8bf7\u653e\u5fc3\u6e05\u7406");
        videocacheFragment.setShowDeleteDialog(false);
        mViewpaperFragmentList.add(videocacheFragment);

        adapter = new FragmentListPagerAdapter(getChildFragmentManager(), mViewpaperFragmentList);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no
        // child is destroyed while the user switches tabs.
        page.setOffscreenPageLimit(2);
        page.setAdapter(adapter);
        page.setOnPageChangeListener(new PageChangeListener());
        // The page stored by setShowpage before the views existed is applied here, without
        // animation, once the adapter has been set.
        page.setCurrentItem(showPage, false);


    }

    @Override
    public void initView() {

        //标题
        TextView mTitleTextView = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        mTitleTextView.setText(getString(R.string.wxmanager_anxingclean_5));

        //返回
        RelativeLayout rlBack = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        rlBack.setOnClickListener(this);

        //tab选项卡
        LinearLayout tabLine1 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab1_7);
        LinearLayout tabLine2 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab2_7);
        LinearLayout tabLine3 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab3_7);
        tv_home_tab1_text = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        tv_home_tab2_text = (TextView)obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);
        tv_home_tab3_text = (TextView)obtainView(R.id.tv_filemanager_layoutid_document_tab3_7);

        // Hides the layout's bottom divider, which this screen does not show.
        obtainView(R.id.filemanager_layoutid_document_line_bottom_7).setVisibility(View.GONE);
        //滑动横条
        tabLine = (UnderlineView) obtainView(R.id.ai_underline_view_1);
        // The count must match the three pages so the underline width and offset line up with the
        // tabs.
        tabLine.setCounts(3);
        //滑动画面
        page = (ViewPager) obtainView(R.id.ai_appmanager_page_1);

        tabLine1.setOnClickListener(this);
        tabLine2.setOnClickListener(this);
        tabLine3.setOnClickListener(this);


    }

    @Override
    public boolean onBackPressed() {
        dismissSelf();
        // Returns true after closing, so the back press does not go on to any other handler.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.filemanager_layout_allfie_back_1) {
            //关闭fragment
            dismissSelf();

        } else if (id == R.id.filemanager_layoutid_document_tab1_7) {//头像缓存
            // Passing false jumps to the page without a scroll animation; onPageSelected then
            // recolours the labels.
            page.setCurrentItem(0, false);

        } else if (id == R.id.filemanager_layoutid_document_tab2_7) {//图片垃圾
            page.setCurrentItem(1, false);

        } else if (id == R.id.filemanager_layoutid_document_tab3_7) {//视频垃圾
            page.setCurrentItem(2, false);
        }
    }


    /**
     * 关闭fragment
     */
    private void dismissSelf() {
       ((QqCleanActivity) getActivity()).closeFragment(this);
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            //滑动到第几个页面
            getUnderlineView(CacheTabsFragment.this).setXY(i, v);
            // requestLayout()是View类的一个方法,当调用该方法时，系统调用该View的onMeasure和onLayout方法以达到重新布局的目的。
            getPager(CacheTabsFragment.this).requestLayout();
        }

        @Override
        public void onPageSelected(int i) {
            // Only positions 0 to 2 exist; any other value leaves the label colours unchanged.
            switch (i) {
                case 0:
                    selectTab(CacheTabsFragment.this, 0);
                    break;
                case 1:
                    selectTab(CacheTabsFragment.this, 1);
                    break;
                case 2:
                    selectTab(CacheTabsFragment.this, 2);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * 修改页签选中状态
     *
     * @param mFileTabFragment
     * @param flag
     */
    public static void selectTab(CacheTabsFragment mFileTabFragment, int flag) {
        // Static entry point that lets the inner listener reach the private selectItem.
        mFileTabFragment.selectItem(flag);
    }

    /**
     * 修改页签选中状态
     *
     * @param paramInt
     */
    private void selectItem(int paramInt) {
        // Each case gives one label the theme colour and the other two the colour 333333; an index
        // outside 0 to 2 changes nothing.
        switch (paramInt) {
            case 0:
                tv_home_tab1_text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tv_home_tab2_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tv_home_tab3_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                break;
            case 1:
                tv_home_tab1_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tv_home_tab2_text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tv_home_tab3_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                break;
            case 2:
                tv_home_tab1_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tv_home_tab2_text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tv_home_tab3_text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                break;
        }

    }

    //刷新子fragment的adapter
    public void refreshChildFragment(int tapPage, boolean deleteClear) {

        // Every entry is assumed to be a CacheItemFragment; null entries are skipped. All children
        // get the same tapPage and deleteClear.
        if (mViewpaperFragmentList != null && mViewpaperFragmentList.size() > 0) {
            for (int i = 0; i < mViewpaperFragmentList.size(); i++) {
                // A null entry is skipped, so one missing child does not stop the others from
                // being refreshed.
                if (mViewpaperFragmentList.get(i) != null) {

                    //刷新adapter
                    ((CacheItemFragment) mViewpaperFragmentList.get(i)).refreshAdapter(tapPage, deleteClear);

                }
            }
        }
    }

    /**
     * 设置默认页
     *
     * @param showPage
     */
    public void setShowpage(int showPage) {
        this.showPage = showPage;
        // If the pager does not exist yet, the value is only stored and initData applies it later.
        // Otherwise the index is checked against the pager's child view count, not the adapter's
        // page count.
        if (page != null && showPage < page.getChildCount()) {
            page.setCurrentItem(this.showPage, false);
        }
    }

    //获取下划线view
    public static UnderlineView getUnderlineView(CacheTabsFragment mCacheTabsFragment) {
        // Accessor for the inner listener, which moves this underline during a scroll.
        return mCacheTabsFragment.tabLine;
    }

    //获取ViewPager
    public static ViewPager getPager(CacheTabsFragment mCacheTabsFragment) {
        return mCacheTabsFragment.page;
    }
}
