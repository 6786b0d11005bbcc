/*
 * Shows two CacheItemFragment pages (tags 105 and 106, both with a copy button and a delete
 * dialog) under two text tabs that are recolored as the pager moves. initView must find the tabs
 * and the pager before initData calls loadData, which builds the pages, attaches the adapter and
 * jumps to startPage, so setStartPage only counts when called before that. refreshChildFragment
 * forwards refresh requests to both pages.
 */
package app.cache.tabs;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;

import java.util.ArrayList;

public class QqDeepMediaFragment extends BaseToolFragment implements View.OnClickListener {
    public FragmentListPagerAdapter adapter;
    private TextView tabTextPhoto, tabTextSecond;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private boolean dataLoaded = false;
    private boolean viewCreated;
    private int startPage = 0;

    public QqDeepMediaFragment() {
    }

    /**
     * Replaces the page list and the adapter on every call.
     */
    private void loadData() {
        fragments = new ArrayList<>();

        CacheItemFragment fragment = new CacheItemFragment();
        fragment.setFragmentTag(105);
        fragment.showCopyButton(true);
        fragment.setShowDeleteDialog(true);
        fragments.add(fragment);

        fragment = new CacheItemFragment();
        fragment.setFragmentTag(106);
        fragment.showCopyButton(true);
        fragment.setShowDeleteDialog(true);
        fragments.add(fragment);

        adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 1 keeps both pages alive, since there are only two.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new MediaPageListener());

        viewPager.setCurrentItem(startPage, false);
    }


    public class MediaPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 leave the tabs as they are.
            if (position == 0) {
                setTabHighlight(0);
            } else if (position == 1) {
                setTabHighlight(1);
            }
        }  @Override
           public void onPageScrollStateChanged(int state) {

        }
    }



    private void setTabHighlight(int selectedTab) {

        // The chosen tab turns white and selected, the other grey and unselected; any other value
        // changes nothing.
        if (selectedTab == 0) {
            tabTextPhoto.setTextColor(Color.WHITE);
            tabTextPhoto.setSelected(true);
            tabTextSecond.setTextColor(0xFF999999);
            tabTextSecond.setSelected(false);
        } else if (selectedTab == 1) {
            tabTextPhoto.setTextColor(0xFF999999);
            tabTextPhoto.setSelected(false);
            tabTextSecond.setTextColor(Color.WHITE);
            tabTextSecond.setSelected(true);
        }
    }

    @Override
    public void lazyLoad() {
        // Sets dataLoaded at most once, the first time the view exists and the fragment is
        // visible.
        if (viewCreated && isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
        }
    }

    @Override
    public int getContentViewId() {
        // viewCreated is set as a side effect of the layout being requested.
        viewCreated = true;
        return R.layout.qqmanager_list_qqpic_vp_6;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        tabTextPhoto = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        tabTextSecond = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);

        // The first tab starts selected, matching the default startPage of 0.
        tabTextPhoto.setSelected(true);

        tabTextPhoto.setOnClickListener(this);
        tabTextSecond.setOnClickListener(this);

        viewPager = (ViewPager) obtainView(R.id.ai_appmanager_page_1);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.filemanager_layoutid_photo_new_tab1_7) {
            viewPager.setCurrentItem(0, false);
        } else if (i == R.id.tv_filemanager_layoutid_document_tab2_7) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The cast holds because loadData adds only CacheItemFragment instances; before loadData
     * fragments is null and nothing happens.
     */
    public void refreshChildFragment(int type, boolean refresh) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    ((CacheItemFragment) fragments.get(i)).refreshAdapter(type, refresh);
                }
            }
        }
    }

    /**
     * Only stored; it moves the pager only if set before loadData runs.
     */
    public void setStartPage(int page) {
        startPage = page;

    }
}
