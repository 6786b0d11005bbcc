/*
 * Shows two CacheItemFragment pages, tagged 109 and 110, in a ViewPager; both have the copy button
 * and the delete dialog turned on. Two TextView tabs switch pages on click, and a page change
 * marks one label selected and white and the other grey. setStartPage must be called before
 * initData for the start page to take effect. refreshChildFragment forwards one refresh to both
 * children, and onBackPressed leaves the back key to the caller.
 */
package app.cache.tabs;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;

import java.util.ArrayList;

public class TwoTabCacheFragment extends BaseToolFragment implements View.OnClickListener {

    //判断是否加载过数据
    private boolean isLoad = false;
    //布局是否已创建
    private boolean isContentShow;

    @Override
    public void lazyLoad() {
        // Runs its body only after getContentViewId has been called and the base class reports the
        // fragment visible. It just sets isLoad the first time and has no other effect.
        if (isContentShow && isVisibleToUser) {
            if (!isLoad) {
                isLoad = true;
            }

        }
    }

    @Override
    public int getContentViewId() {
        // Requesting the layout id doubles as the signal that the content exists, which lazyLoad
        // checks.
        isContentShow = true;
        return R.layout.qqmanager_list_qqemoji_6;
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        /** 两个页签初始化*/
        fragments = new ArrayList<>();

        CacheItemFragment conversationActivityFragment = new CacheItemFragment();
        conversationActivityFragment.setFragmentTag(109);
        // Unlike the three-tab screen, both children here show the copy button and ask for
        // confirmation before deleting.
        conversationActivityFragment.showCopyButton(true);
        conversationActivityFragment.setShowDeleteDialog(true);

        fragments.add(conversationActivityFragment);

        CacheItemFragment conversationNoActivityFragment = new CacheItemFragment();
        conversationNoActivityFragment.setFragmentTag(110);
        conversationNoActivityFragment.showCopyButton(true);
        conversationNoActivityFragment.setShowDeleteDialog(true);

        fragments.add(conversationNoActivityFragment);

        adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // With two pages, a limit of 1 keeps the other page alive, so switching tabs does not
        // recreate either child.
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new PageChangeListener());
        // startPage is read only here, so a setStartPage call after initData changes nothing until
        // initData runs again.
        mPager.setCurrentItem(startPage, false);

    }

    //两个选卡view
    private TextView tv_home_tab1_text, tv_home_tab2_text;
    private ViewPager mPager;
    public FragmentListPagerAdapter adapter;



    private ArrayList<Fragment> fragments;

    @Override
    public void initView() {

        //两个功能的tab选卡
        tv_home_tab1_text = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        tv_home_tab2_text = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);

        // Marks the first tab selected before any page change, to match the pager's default page
        // 0.
        tv_home_tab1_text.setSelected(true);

        tv_home_tab1_text.setOnClickListener(this);
        tv_home_tab2_text.setOnClickListener(this);


        //滑动画面
        mPager = (ViewPager) obtainView(R.id.ai_appmanager_page_1);
    }

    /**
     * Only page selection is handled; scroll progress and scroll state are ignored because this
     * screen has no underline.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    selectTab(TwoTabCacheFragment.this, 0);
                    break;
                case 1:
                    selectTab(TwoTabCacheFragment.this, 1);
                    break;
            }
        }
    }

    /**
     * @param mFileTypeFragment
     * @param flag              修改选卡
     */
    public static void selectTab(TwoTabCacheFragment mFileTypeFragment, int flag) {
        mFileTypeFragment.selectItem(flag);
    }

    /**
     * 标题选择
     *
     * @param paramInt
     */
    private void selectItem(int paramInt) {
        if (paramInt == 0) {
            //第一个页签点亮
            tv_home_tab1_text.setTextColor(0xffffffff);
            tv_home_tab1_text.setSelected(true);
            tv_home_tab2_text.setTextColor(0xff999999);
            tv_home_tab2_text.setSelected(false);
        } else if (paramInt == 1) {
            //第二个页签点亮
            tv_home_tab1_text.setTextColor(0xff999999);
            tv_home_tab1_text.setSelected(false);
            tv_home_tab2_text.setTextColor(0xffffffff);
            tv_home_tab2_text.setSelected(true);
        }
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to whoever called this method.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click targets are the label TextViews themselves, so these ids match the views bound
        // in initView.
        if (id == R.id.filemanager_layoutid_photo_new_tab1_7) {
            mPager.setCurrentItem(0, false);

        } else if (id == R.id.tv_filemanager_layoutid_document_tab2_7) {
            mPager.setCurrentItem(1, false);
        }
    }


    //刷新子fragment的adapter
    public void refreshChildFragment(int tapPage, boolean deleteClear) {

        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {

                    //刷新adapter
                    ((CacheItemFragment) fragments.get(i)).refreshAdapter(tapPage, deleteClear);

                }
            }
        }
    }


    private int startPage = 0;

    /**
     * 设置默认页
     *
     * @param page
     */
    public void setStartPage(int page) {
        // Stores the index only; the pager is not moved until initData runs.
        startPage = page;
    }
}
