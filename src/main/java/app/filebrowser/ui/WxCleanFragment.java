/*
 * Hosts three WxPicListFragment pages in a ViewPager under a tab row; the tab labels highlight the
 * current page and the tab counters show each page's total. initView binds the views and creates
 * RefreshHandler. initData then builds the pages from hostActivity.getChirdFragmentList(2), (3)
 * and (4), so initView must run first. Tab taps move the pager, the page listener highlights the
 * matching tab, and counter updates go through delete(-1), either directly or via message 1 on
 * RefreshHandler. Back and the title row close the fragment through the host activity.
 */
package app.filebrowser.ui;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;
import app.ui.notify.OnItemDeleteListener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WxCleanFragment extends BaseToolFragment implements View.OnClickListener,OnItemDeleteListener {


    /**
     * Set in initView; initData, delete(-1) and onDestroy all dereference it.
     */
    private WxCleanActivity hostActivity;

    private TextView docTab1Text, docTab2Text, docTab3Text;
    private TextView docTab1Count, docTab2Count, docTab3Count;
    private ViewPager pager;
    public FragmentListPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Page to open; it is kept even when the pager cannot move yet, and initData applies it.
     */
    private int showPage = 0;

    public RefreshHandler refreshHandler;

    private final int defaultPage = 1;

    /**
     * Gives the selected tab the theme color and fake bold and resets the other two; values other
     * than 0 to 2 change nothing.
     */
    @SuppressLint("SetTextI18n")
    private void highlightTab(int tab) {

        switch (tab) {
            case 0:
                docTab1Text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                docTab2Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab3Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab1Text.getPaint().setFakeBoldText(true);
                docTab2Text.getPaint().setFakeBoldText(false);
                docTab3Text.getPaint().setFakeBoldText(false);
                break;

            case 1:
                docTab1Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab2Text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                docTab3Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab1Text.getPaint().setFakeBoldText(false);
                docTab2Text.getPaint().setFakeBoldText(true);
                docTab3Text.getPaint().setFakeBoldText(false);
                break;

            case 2:
                docTab1Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab2Text.setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                docTab3Text.setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                docTab1Text.getPaint().setFakeBoldText(false);
                docTab2Text.getPaint().setFakeBoldText(false);
                docTab3Text.getPaint().setFakeBoldText(true);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private void onRefreshMessage(Message msg) {

        // Only message 1 acts, rewriting the three tab counters; other codes are ignored.
        switch (msg.what) {
            case 1:
                delete(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Needs the fragment attached to a WxCleanActivity, since getActivity() is cast straight to
     * it.
     */
    private void closeSelf() {
        ((WxCleanActivity)getActivity()).closeFragment(WxCleanFragment.this);
    }

    @Override
    public void initView() {
        this.hostActivity = (WxCleanActivity) getActivity();
        // Created here, so refreshChildFragment does nothing at all until initView has run.
        refreshHandler = new RefreshHandler(this);
        RelativeLayout titleLayout = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        titleLayout.setOnClickListener(this);

        LinearLayout docTabButton1 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab1_7);
        LinearLayout docTabButton2 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab2_7);
        LinearLayout docTabButton3 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab3_7);

        docTab1Text = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        docTab2Text = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);
        docTab3Text = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab3_7);
        docTab1Count = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7_num);
        docTab2Count = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7_num);
        docTab3Count = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab3_7_num);

        pager = (ViewPager) obtainView( R.id.ai_appmanager_page_1);

        docTabButton1.setOnClickListener(this);
        docTabButton2.setOnClickListener(this);
        docTabButton3.setOnClickListener(this);
    }

    /**
     * 返回事件
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Returns true on every call after asking the host to close this fragment.
        closeSelf();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.filemanager_layout_allfie_back_1:
                closeSelf();
                break;
            case R.id.filemanager_layoutid_document_tab1_7:
                // false jumps without smooth scrolling; the tab highlight follows from
                // TabPageChangeListener when the page changes.
                pager.setCurrentItem(0, false);
                break;

            case R.id.filemanager_layoutid_document_tab2_7:
                pager.setCurrentItem(1, false);

                break;
            case R.id.filemanager_layoutid_document_tab3_7:
                pager.setCurrentItem(2, false);

                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void delete(int position) {
        // Only the -1 case acts. Tab 1 shows list 2, tab 2 shows list 3 and tab 3 shows list 4,
        // the same mapping initData uses for the pages, so both must change together.
        if (position == -1) {
            docTab1Count.setText(hostActivity.getChirdFragmentList(2).getTotalNum() + "");
            docTab2Count.setText(hostActivity.getChirdFragmentList(3).getTotalNum() + "");
            docTab3Count.setText(hostActivity.getChirdFragmentList(4).getTotalNum() + "");

        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageSelected(int pos) {

            if (pos == 0) {

                highlightTab(0);

            } else if (pos == 1) {

                highlightTab(1);

            } else if (pos == 2) {
                highlightTab(2);
            }

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Asks the pager for a new layout on each scroll callback.
            pager.requestLayout();
        }

        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /*** 刷新顶部计数的handler */
    public static class RefreshHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a destroyed fragment reachable; once the
         * fragment is collected, handleMessage drops the message.
         */
        public WeakReference<WxCleanFragment> fragmentRef;

        /**
         * Private, so only this fragment creates it; the no-argument Handler constructor binds it
         * to the looper of the creating thread, which is initView's.
         */
        private RefreshHandler(WxCleanFragment activity) {
            fragmentRef = new WeakReference<WxCleanFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WxCleanFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.onRefreshMessage(msg);

        }
    }

    @Override
    public void initData() {
        // Reuses and clears the list when initData runs again, so the pager never receives
        // duplicated pages.
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        } else {
            fragments.clear();
        }
        // Each page gets its list from the host, a subtitle, no delete dialog, and this fragment
        // as its count listener.
        WxPicListFragment wxManager5Fragment = new WxPicListFragment();
        wxManager5Fragment.setFragmentList(hostActivity.getChirdFragmentList(2));
        wxManager5Fragment.setTotalNumChangedListener(this);
        wxManager5Fragment.setSubTitle("缓存表情");
        wxManager5Fragment.setShowDeleteDialog(false);
        fragments.add(wxManager5Fragment);

        WxPicListFragment wxManager5Fragment1 = new WxPicListFragment();
        wxManager5Fragment1.setFragmentList(hostActivity.getChirdFragmentList(3));
        wxManager5Fragment1.setSubTitle("其他缓存");
        wxManager5Fragment1.setShowDeleteDialog(false);
        wxManager5Fragment1.setTotalNumChangedListener(this);
        fragments.add(wxManager5Fragment1);

        WxPicListFragment wxManager5Fragment2 = new WxPicListFragment();

        wxManager5Fragment2.setFragmentList(hostActivity.getChirdFragmentList(4) );

        wxManager5Fragment2.setSubTitle("朋友圈缓存");
        wxManager5Fragment2.setShowDeleteDialog(false);
        wxManager5Fragment2.setTotalNumChangedListener(this);
        fragments.add(wxManager5Fragment2);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 2 with three pages keeps every page alive once created, wherever the user
        // swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TabPageChangeListener());

        // Applies a page requested earlier through setShowpage, then fills the counters once.
        pager.setCurrentItem(showPage, false);
        delete(-1);

    }

    @Override
    public void onDestroy() {
        // Depends on hostActivity from initView; if initView never ran, this throws before
        // super.onDestroy.
        hostActivity.replayOneList(hostActivity.friendsCategory);
        hostActivity.replayOneList(hostActivity.headImageCategory);
        hostActivity.replayOneList(hostActivity.faceCacheCategory);
        super.onDestroy();
    }


    /**
     * 刷新这个fragment 也会刷新子fragment
     */
    public void refreshChildFragment(int code, boolean isLoading) {
        // The counter refresh is queued through message 1 and runs later on the handler thread,
        // while the pages are refreshed right away.
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(1);

            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) == null) {
                    } else {
                        // While loading, every non-null page refreshes; otherwise only pages whose
                        // isVisible() is true do, and code is passed through unchanged.
                        if( isLoading){
                            ((WxPicListFragment)fragments.get(i)).refreshAdapter(code, isLoading);
                        }else{
                            if (fragments.get(i).isVisible()) {
                                ((WxPicListFragment)fragments.get(i)).refreshAdapter(code, isLoading);
                            }
                        }
                    }
                }
            }
        }
    }



    public void setShowpage(int showpage) {
        this.showPage = showpage;
        if (pager != null) {
            // getChildCount counts page views already created, not adapter pages. With three page
            // views, setShowpage(2) moves the pager, while setShowpage(3), or a call before the
            // adapter fills the pager, only stores the value.
            if (showpage < pager.getChildCount()) {
                pager.setCurrentItem(showPage, false);
            }

        }
    }


    @Override
    public void lazyLoad() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.wxmanager_clean_wxlist_top_5;
    }
}
