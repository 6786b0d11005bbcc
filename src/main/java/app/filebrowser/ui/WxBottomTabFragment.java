/*
 * Shows five tabs over a ViewPager of child list fragments, each fed item lists that the host
 * WxCleanActivity keeps under numeric keys, and keeps the tab highlight and count labels in step.
 * initView binds the host and views, then initData builds the children, the adapter and the page
 * listener and fills the counts. Tab taps move the pager, and page changes restyle the tabs
 * through updateTabStyles. refreshChildFragment posts message 1 to the WeakHandler, which recounts
 * through delete(-1), and then refreshes the children. onDestroy hands the host's categories back
 * through replayOneList.
 */
package app.filebrowser.ui;

import app.adapter.FragmentListPagerAdapter;
import app.home.main.BaseToolFragment;
import app.ui.notify.OnItemDeleteListener;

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

public class WxBottomTabFragment extends BaseToolFragment implements View.OnClickListener, OnItemDeleteListener {
    private final int type;
    public WxBottomTabFragment() {
        type = 1;
    }

    /**
     * Set from getActivity() in initView; every count lookup and every child's data goes through
     * it.
     */
    private WxCleanActivity host ;

    private TextView tab1TextView;
    private TextView tab2TextView;
    private TextView tab3TextView;
    private TextView tab4TextView;
    private TextView tab5TextView;

    private ViewPager pager;

    private ArrayList<Fragment> fragments;

    /**
     * Built in initData over the fragments list, so its page order is the order the children are
     * added there.
     */
    public FragmentListPagerAdapter pagerAdapter;

    //表示开始时显示哪个fragment
    private int startPage = 0;

    /**
     * Count labels for the tabs; delete(-1) writes the first four, and tab5CountTextView is not
     * written anywhere in this class.
     */
    private TextView tab1CountTextView;

    private TextView tab2CountTextView;

    private TextView tab3CountTextView;

    private TextView tab4CountTextView;

    private TextView tab5CountTextView;

    private String label;

    /**
     * Created in initView and null before it; refreshChildFragment skips all its work while it is
     * null.
     */
    public WeakHandler handler;
    /**
     * 用于刷新数据 调用fragment 的刷新方法
     *
     * @param fragment
     * @param msg
     */
    public static void dispatchMessage(WxBottomTabFragment fragment, Message msg) {
        fragment.onRefreshMessage(msg);
    }

    private void onRefreshMessage(Message msg) {
        // Only what == 1 is handled, by recounting the tab labels from the host's lists; any other
        // code is ignored.
        switch (msg.what) {
            case 1: {
                delete(-1);
                break;
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so that messages still queued do not keep a
     * destroyed fragment reachable. It is bound to the Looper of the thread that creates it, which
     * is the thread running initView.
     */
    public static class WeakHandler extends Handler {

        public WeakReference<WxBottomTabFragment> pageRef;

        /**
         * Private, so instances are only made inside this class, in initView.
         */
        private WeakHandler(WxBottomTabFragment fragment) {
            this.pageRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards each message unchanged; the reference is read at delivery time, not when
            // the message was sent.
            WxBottomTabFragment.dispatchMessage(pageRef.get(), msg);
        }
    }


    @Override
    public void lazyLoad() {

    }

    /**
     * 选中指定位置的 tab
     *
     * @param fragment
     * @param position
     */
    public static void selectTab(WxBottomTabFragment fragment, int position) {
        // Static wrapper that PageChangeListener uses to restyle the tabs for a page index.
        fragment.updateTabStyles(position);
    }

    /**
     * 更新 tab 的状态
     *
     * @param position
     */
    private void updateTabStyles(int position) {
        // Marks the chosen tab with the theme color and bold text and resets the other four to the
        // gray color without bold. For position 2, tab3 is highlighted and tabs 1, 2, 4 and 5 are
        // reset; a position outside 0 to 4 matches no case and leaves the styles as they were.
        switch (position) {
            case 0:
                tab1TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tab2TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab3TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab4TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab5TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                // Fake bold thickens the drawn glyphs through the paint, so no bold typeface is
                // needed.
                tab1TextView.getPaint().setFakeBoldText(true);
                tab2TextView.getPaint().setFakeBoldText(false);
                tab3TextView.getPaint().setFakeBoldText(false);
                tab4TextView.getPaint().setFakeBoldText(false);
                tab5TextView.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tab1TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab2TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tab3TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab4TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab5TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab1TextView.getPaint().setFakeBoldText(false);
                tab2TextView.getPaint().setFakeBoldText(true);
                tab3TextView.getPaint().setFakeBoldText(false);
                tab4TextView.getPaint().setFakeBoldText(false);
                tab5TextView.getPaint().setFakeBoldText(false);
                break;
            case 2:
                tab1TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab2TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab3TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tab4TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab5TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab1TextView.getPaint().setFakeBoldText(false);
                tab2TextView.getPaint().setFakeBoldText(false);
                tab3TextView.getPaint().setFakeBoldText(true);
                tab4TextView.getPaint().setFakeBoldText(false);
                tab5TextView.getPaint().setFakeBoldText(false);
                break;
            case 3:
                tab1TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab2TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab3TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab4TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tab5TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab1TextView.getPaint().setFakeBoldText(false);
                tab2TextView.getPaint().setFakeBoldText(false);
                tab3TextView.getPaint().setFakeBoldText(false);
                tab4TextView.getPaint().setFakeBoldText(true);
                tab5TextView.getPaint().setFakeBoldText(false);
                break;
            case 4:
                tab1TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab2TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab3TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab4TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_color_333333_0));
                tab5TextView
                        .setTextColor(getResources().getColor(R.color.mainmanager_theme_color_0));
                tab1TextView.getPaint().setFakeBoldText(false);
                tab2TextView.getPaint().setFakeBoldText(false);
                tab3TextView.getPaint().setFakeBoldText(false);
                tab4TextView.getPaint().setFakeBoldText(false);
                tab5TextView.getPaint().setFakeBoldText(true);
                break;
        }
    }

    /**
     * Inner rather than static because it restyles and relays out the enclosing fragment's views.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Asks the pager to lay out again on every scroll step while a swipe is in progress.
            getPager(WxBottomTabFragment.this).requestLayout();
        }

        @Override
        public void onPageSelected(int pos) {
            // Pages 0 to 4 map to the tab of the same index; any other page changes nothing.
            if (pos == 0) {
                selectTab(WxBottomTabFragment.this, 0);
            } else if (pos == 1) {
                selectTab(WxBottomTabFragment.this, 1);
            } else if (pos == 2) {
                selectTab(WxBottomTabFragment.this, 2);
            } else if (pos == 3) {
                selectTab(WxBottomTabFragment.this, 3);
            } else if (pos == 4) {
                selectTab(WxBottomTabFragment.this, 4);
            }
        }

    }

    /**
     * 返回viewPager
     *
     * @param fragment
     * @return
     */
    public static ViewPager getPager(WxBottomTabFragment fragment) {
        return fragment.pager;
    }

    /**
     * 关闭自己
     */
    private void closeSelf() {
        // The host removes this fragment; both the layout's back button and onBackPressed end
        // here.
        host.closeFragment(this);
    }

    @Override
    public void initView() {
        // The hosting activity must be a WxCleanActivity, or this cast throws. initData, delete
        // and onDestroy all use host, so this method must run before them.
        host = (WxCleanActivity) getActivity();
        // Must exist before refreshChildFragment runs, which does nothing while handler is null.
        handler = new WeakHandler(this);
        RelativeLayout fileHomeBackBtn = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        fileHomeBackBtn.setOnClickListener(this);
        LinearLayout tabLayout1 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab1_7);
        LinearLayout tabLayout2 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab2_7);
        LinearLayout tabLayout3 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab3_7);
        LinearLayout tabLayout4 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab4_7);
        LinearLayout tabLayout5 = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_tab5_7);
        tab1TextView = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7);
        tab2TextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7);
        tab3TextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab3_7);
        tab4TextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab4_7);
        tab5TextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab5_7);

        tab1CountTextView = (TextView) obtainView(R.id.filemanager_layoutid_photo_new_tab1_7_num);
        tab2CountTextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab2_7_num);
        tab3CountTextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab3_7_num);
        tab4CountTextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab4_7_num);
        tab5CountTextView = (TextView) obtainView(R.id.tv_filemanager_layoutid_document_tab5_7_num);

        // The pager is only looked up here; it gets its adapter and listener in initData.
        pager = (ViewPager) obtainView(R.id.ai_appmanager_page_1);
        // Each tab layout routes its tap to onClick, which switches the pager page.
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
        tabLayout5.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Child order fixes the page index: 0 chat pictures, 1 chat videos, 2 chat audio, 3 the
        // MineFragment, 4 emoji, matching tab1 to tab5 and the positions in updateTabStyles, so
        // reordering here breaks that match.
        fragments = new ArrayList<Fragment>();
        //聊天图片缓存
        WxPicListFragment wxChatPicFragment = new WxPicListFragment();
        // Host list key 5 backs this tab and is also what delete(-1) counts for tab1; keys 6 and 8
        // play the same part for tabs 2 and 3.
        wxChatPicFragment.setFragmentList(host.getChirdFragmentList(5));
        wxChatPicFragment.setShowCopyButton(true);
        wxChatPicFragment.setTotalNumChangedListener(this);
        wxChatPicFragment.setTypeString(getActivity().getString(R.string.picture));
        wxChatPicFragment.setShowDeleteDialog(true);
        wxChatPicFragment.setSubTitle("聊天的图片");
        fragments.add(wxChatPicFragment);
        //聊天视频缓存
        WxPicListFragment wxChatVideoFragment = new WxPicListFragment();
        wxChatVideoFragment.setShowCopyButton(true);
        wxChatVideoFragment.setFragmentList(host.getChirdFragmentList(6));
        wxChatVideoFragment.setSubTitle("聊天的视频");
        wxChatVideoFragment.setShowDeleteDialog(true);
        wxChatVideoFragment.setTotalNumChangedListener(this);
        wxChatVideoFragment.setTypeString(getActivity().getString(R.string.clean_video));
        fragments.add(wxChatVideoFragment);

        //聊天语音缓存
        WxPicListFragment wxChatAudioFragment = new WxPicListFragment();
        wxChatAudioFragment.setFragmentList(host.getChirdFragmentList(8));
        wxChatAudioFragment.setSubTitle("聊天语音");
        wxChatAudioFragment.setShowDeleteDialog(true);
        wxChatAudioFragment.setTotalNumChangedListener(this);
        wxChatAudioFragment.setTypeString(getActivity().getString(R.string.wxmanager_voice_5));
        fragments.add(wxChatAudioFragment);

        //我的文件缓存
        mediaFragment = new MineFragment();
        // MineFragment combines four host lists, keys 11, 9, 7 and 10; delete(-1) sums the same
        // four for tab4.
        mediaFragment.setCameraAndSaveMp4Data(host.getChirdFragmentList(11));
        mediaFragment.setCameraAndSavePicData(host.getChirdFragmentList(9));
        mediaFragment.setCollectData(host.getChirdFragmentList(7));
        mediaFragment.setReceiveFileData(host.getChirdFragmentList(10));
        mediaFragment.setTotalNumChangedListener(this);
        fragments.add(mediaFragment);
        //收藏表情
        WxPicListFragment wxEmojiFragment = new WxPicListFragment();
        // Key 7 also feeds MineFragment's collect data, so both pages are given the same host
        // list. Unlike the other four children, this one gets no total-number listener.
        wxEmojiFragment.setFragmentList(host.getChirdFragmentList(7));
        wxEmojiFragment.setTypeString("表情");
        wxEmojiFragment.setSubTitle("收藏的表情");
        wxEmojiFragment.setVisible(true);
        wxEmojiFragment.setShowCopyButton(true);
        wxEmojiFragment.setShowDeleteDialog(true);
        fragments.add(wxEmojiFragment);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);

        //该方法是控制viewpager预加载的页数
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        WxBottomTabFragment.PageChangeListener listener = new WxBottomTabFragment.PageChangeListener();
        pager.setOnPageChangeListener(listener);
        pager.setCurrentItem(startPage, false);
        // ViewPager only reports a selection when the item actually changes, so with startPage 0
        // on a new adapter no callback fires; calling onPageSelected directly applies the first
        // tab style in every case.
        listener.onPageSelected(startPage);
        // Fills the count labels once, after the children and pager are set up.
        delete(-1);

    }

    @Override
    public int getContentViewId() {
        return R.layout.wxmanager_wxlist_bottom_5;
    }

    @Override
    public void onClick(View v) {
        // Tab taps jump without animation; the resulting page change restyles the tabs through
        // PageChangeListener.
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
                closeSelf();
                break;
            case R.id.filemanager_layoutid_document_tab1_7: {
                pager.setCurrentItem(0, false);
            }
            break;
            case R.id.filemanager_layoutid_document_tab2_7: {
                pager.setCurrentItem(1, false);
            }
            break;
            case R.id.filemanager_layoutid_document_tab3_7: {
                pager.setCurrentItem(2, false);
            }
            break;
            case R.id.filemanager_layoutid_document_tab4_7: {
                pager.setCurrentItem(3, false);
            }
            break;
            case R.id.filemanager_layoutid_document_tab5_7: {
                pager.setCurrentItem(4, false);
            }
            break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes this fragment through the host and returns true.
        closeSelf();
        return true;
    }

    @Override
    public void delete(int count) {
        // Any count other than -1 is ignored; -1 rereads every total from the host lists rather
        // than adjusting by a count.
        if (count == -1) {
            tab1CountTextView.setText(String.valueOf(host.getChirdFragmentList(5).getTotalNum()));
            tab2CountTextView.setText(String.valueOf((host.getChirdFragmentList(6).getTotalNum())));
            tab3CountTextView.setText(String.valueOf((host.getChirdFragmentList(8).getTotalNum())));
            // Tab4 shows the sum of the four lists MineFragment uses; with totals 3, 0, 5 and 2
            // for keys 10, 7, 9 and 11 the label reads 10.
            int num=host.getChirdFragmentList(10).getTotalNum()+host.getChirdFragmentList(7).getTotalNum()+host.getChirdFragmentList(9).getTotalNum()+host.getChirdFragmentList(11).getTotalNum();
            tab4CountTextView.setText(String.valueOf(String.valueOf(num)));
        }
    }

    @Override
    public void onDestroy() {
        // Each category is passed back to the host before the fragment is destroyed. This relies
        // on host having been set in initView.
        host.replayOneList(host.videoCacheCategory);
        host.replayOneList(host.emojiCategory);
        host.replayOneList(host.shortVideoCategory);
        host.replayOneList(host.thumbCategory);
        host.replayOneList(host.mineFileCategory);
        host.replayOneList(host.mineVideoCategory);
        host.replayOneList(host.chatFileCategory);
        super.onDestroy();

    }

    /**
     * Assigned in initData, so reFreshMineFragment must not be called before initData has run.
     */
    private MineFragment mediaFragment;

    public void reFreshMineFragment() {
        mediaFragment.refreshAllData();
    }

    /**
     * Posts message 1 so the tab counts are recomputed later on the handler's thread, then
     * refreshes the children right away. With isRefreshInvisible true every WxPicListFragment and
     * MineFragment child refreshes; with false only those whose isVisible() is true. position
     * reaches WxPicListFragment children only.
     */
    public void refreshChildFragment(int position, boolean isRefreshInvisible) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
            // fragments stays null until initData, so a call between initView and initData only
            // posts the recount message.
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) != null) {
                        if (fragments.get(i) instanceof WxPicListFragment) {
                            if (isRefreshInvisible) {
                                ((WxPicListFragment) fragments.get(i)).refreshAdapter(position,isRefreshInvisible);
                            } else {
                                if (fragments.get(i).isVisible()) {
                                    ((WxPicListFragment) fragments.get(i)).refreshAdapter(position,isRefreshInvisible);
                                }
                            }

                        } else if (fragments.get(i) instanceof MineFragment) {
                            if (isRefreshInvisible) {
                                ((MineFragment) fragments.get(i)).refreshData(isRefreshInvisible);
                            } else {
                                if (fragments.get(i).isVisible()) {
                                    ((MineFragment) fragments.get(i)).refreshData(isRefreshInvisible);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * startPage is read only in initData, so it must be set before initData runs to take effect.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }
}
