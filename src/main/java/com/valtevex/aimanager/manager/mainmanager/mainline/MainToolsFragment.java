/*
 * Builds a home tab with two grids of shortcuts, one for file categories and one for device tools,
 * inside a view pager, plus a search entry and a settings popup that leads to share and rating
 * dialogs. getContentViewId registers the fragment on EventBus. initView binds the views and click
 * handlers, and initTabs gives SoreButton a list of page layouts; SoreButton then calls back into
 * setView to fill each page's grid. initData checks the app signature, starts a package check
 * queue and creates the PermissionHelper that grid taps consult before launching an activity. The
 * theme colour is read from AppConfig in both initView and onResume, so the top layout's ripple
 * picks up later changes.
 */
package com.valtevex.aimanager.manager.mainmanager.mainline;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.tools.model.ToolItem;
import app.home.main.LazyFragment;
import app.garbage.scan.AppConfig;
import app.garbage.scan.UmengEvents;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import image.slice.StorageHelper;
import image.slice.CommonUtil;
import app.apkinfo.BackgroundTask;
import app.ui.grid.ViewBinder;
import app.toolkit.AuthStatus;
import app.toolkit.SignatureVerifier;
import app.clean.adapter.ButtonAdapter;
import app.ui.main.pager.SimplePagerAdapter;
import core.startup.TaskQueue;
import app.startup.tasks.PackageCheckTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.filesclean.EmptyFileCacheActivity;
import com.valtevex.aimanager.lib.sortbuttonlib.SoreButton;
import com.valtevex.aimanager.manager.filemanager.AllFilesActivity;
import com.valtevex.aimanager.manager.filemanager.MusicCleanActivity;
import com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.filemanager.other.BigFilesActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.ApkListAdapter;
import com.valtevex.aimanager.manager.mainmanager.entity.ApkListResponse;
import com.valtevex.aimanager.manager.mainmanager.lib.sortbuttonsample.IndexActivity;
import com.valtevex.aimanager.manager.mytoolmanager.AppActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ClockActivity;
import com.valtevex.aimanager.manager.mytoolmanager.LedActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ScreenActivity;
import com.valtevex.aimanager.manager.mytoolmanager.SearchActivity;
import com.valtevex.aimanager.manager.mainmanager.util.NoScrollViewPager;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.valtevex.aimanager.manager.videomanager.other.VideoCleanTabActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ViewBinder so SoreButton can call setView for each page layout; clicks are routed
 * through method references set in initView rather than through onClick.
 */
@SuppressLint({"WrongConstant"})
public class MainToolsFragment extends LazyFragment implements View.OnClickListener, ViewBinder {
 
    // Set in onResume when the fragment is added and its user-visible hint is on, and cleared in
    // onPause, so each resume can set it again.
    private boolean isVisibleLoaded = false;
    private boolean isDialogShown = false;
    public ArrayList<ApkListResponse.ApkListBean> apkList = new ArrayList<>();
    private View footerView;
    private View dividerView;
    private View separatorView;
    // Created in initView; a message posted to it reaches handleProgressMessage only while the
    // fragment is still reachable through the handler's weak reference.
    public MainHandler mainHandler;
    // Dismissed both on message code 1 and in onStop, and each path null-checks it first.
    private ProgressDialog loadingDialog;
    public ApkListAdapter adapter;
    // Passed to Color.parseColor, so the stored string must be in a form that method accepts, such
    // as "#RRGGBB"; any other value makes parseColor throw IllegalArgumentException.
    private String themeColor = "";
    public long lastClickTime = 0;
 
    // Static nested class, so it holds no implicit reference to the fragment; the weak reference
    // lets the fragment be collected while messages are still queued. The no-argument Handler
    // constructor binds it to the looper of the thread that calls initView.
    public static class MainHandler extends Handler {
        public WeakReference<MainToolsFragment> fragmentRef;

        /**
         * Private, so only the enclosing fragment creates it; the parameter is the fragment
         * itself, despite its name.
         */
        private MainHandler(MainToolsFragment activity) {
            this.fragmentRef = new WeakReference(activity);
        }

        /**
         * Messages that arrive after the fragment has been collected are dropped without any
         * action.
         */
        public void handleMessage(Message msg) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                ((MainToolsFragment) this.fragmentRef.get()).handleProgressMessage(msg);
            }
        }
    }

    // Acts only on what == 1, which closes the loading dialog; any other code is ignored.
    private void handleProgressMessage(Message msg) {
        if (msg.what == 1) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        }
    }

    private LinearLayout container;

    // Registers this fragment on the default EventBus while handing back the layout id; an
    // exception from registration, such as a repeat registration, is swallowed so the layout id is
    // still returned. onDestroy undoes the registration.
    @Override
    public int getContentViewId() {
        hasRequestedContentView = true;
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        return R.layout.activity_main_tools_free;
    }

    private RelativeLayout headerLayout;

    private boolean hasRequestedContentView;
    private boolean isStarted;

    public CoordinatorLayout rootLayout;

    public MaterialCardView firstCard;
    public MaterialCardView secondCard;
    public MaterialCardView thirdCard;

    public AppCompatImageView menuButton;
    public AppCompatImageView settingButton;

    public MaterialCardView searchCard;
    public NoScrollViewPager viewPager;
    public LinearLayoutCompat topLayout;

 
    public void onEvent() {

    }


 
    // Order matters here: mainHandler is created first, the theme colour is read before the ripple
    // is painted, and titleMenuLayout must be bound because showAddPopupWindow anchors the popup
    // on it. ButterKnife binds the host activity, not this fragment's view.
    @Override
    public void initView() {

        mainHandler = new MainHandler(this);
        ButterKnife.bind(getActivity());

        // Falls back to AppConfig2.themeColorValue when no theme has been saved under this key.
        themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        topLayout = (LinearLayoutCompat) obtainView(R.id.top_layout1);
        String s="topLayout=="+topLayout;
        // onResume repeats this call with a fresh read, so a theme changed elsewhere applies when
        // the user returns.
        CommonUtil.setRipple(getActivity(), topLayout, Color.parseColor(themeColor), 0, 0, 0,40,40);

        viewPager = (NoScrollViewPager) obtainView(R.id.viewPager);
        rootLayout = (CoordinatorLayout) obtainView(R.id.root);

        firstCard = (MaterialCardView) obtainView(R.id.card1);
        secondCard = (MaterialCardView) obtainView(R.id.card2);
        thirdCard = (MaterialCardView) obtainView(R.id.card3);

        searchCard = (MaterialCardView) obtainView(R.id.search);
        menuButton = (AppCompatImageView) obtainView(R.id.menu);
        settingButton = (AppCompatImageView) obtainView(R.id.setting);

        titleMenuLayout = (RelativeLayout) obtainView(R.id.title_menu_layout);

        // The third card starts hidden, so the handler that selects page 2 cannot be reached by
        // tapping while it stays hidden.
        thirdCard.setVisibility(View.GONE);

        // Uses the activity's fragment manager rather than a child manager, so the pager's pages
        // are owned by the activity.
        viewPager.setAdapter(new SimplePagerAdapter(FileSizeUtils.getContext(), getActivity().getSupportFragmentManager(), 1, 2));
        // Keeps one page on each side of the current page alive when the user swipes away.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setScrollable(true);
        viewPager.setCurrentItem(0);

        // These method references take the place of the empty switch in onClick.
        firstCard.setOnClickListener(this::onFirstCardClick);
        secondCard.setOnClickListener(this::onSecondCardClick);
        thirdCard.setOnClickListener(this::onThirdCardClick);

        searchCard.setOnClickListener(this::onSearchCardClick);
        menuButton.setOnClickListener(this::onMenuButtonClick);
        settingButton.setOnClickListener(this::onSettingButtonClick);

        initTabs();
    }

 
    private SoreButton sortButton;
    private List<Integer> layoutIds;
 
    // Passes two entries of the same page layout, so SoreButton builds two pages and calls setView
    // with positions 0 and 1. The position 2 branch would run only if a third layout containing
    // tvTitle were added. setViewControl must come before init so the callbacks have a target.
    private void initTabs() {

        sortButton = (SoreButton) obtainView(R.id.soreButton);
        sortButton.setViewControl(this);
        layoutIds=new ArrayList<>();
        layoutIds.add(R.layout.viewpager_page);
        layoutIds.add(R.layout.viewpager_page);
        sortButton.setView(layoutIds).init();
    }

    // Each page gets its own ButtonAdapter, and a tapped cell's index selects the activity in the
    // matching switch. For example, the third cell on page 0 (position 2) opens
    // FileManagerPhotoActivity with clean_comefrom set to "secondpicture". Reordering either item
    // list therefore means reordering its switch as well.
    @Override
    public void setView(View layout, int position) {
        switch (position) {
            case 0:
                // findViewById returns null if the page layout has no gridView, and setAdapter
                // would then throw NullPointerException.
                GridView gridView = (GridView) layout.findViewById(R.id.gridView);
                ButtonAdapter adapter = new ButtonAdapter(getActivity(), createFileCategoryItems());
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When the helper exists and storage permission is missing, this shows the
                        // helper's dialog and a toast, then returns before any launch. While
                        // permissionHelper is still null, taps go through with no check.
                        if(permissionHelper!=null){
                            String s="positiveButton mTarget28Helper.hasStoragePermission()=="+permissionHelper.hasStoragePermission();
                            if(!permissionHelper.hasStoragePermission()){
                                permissionHelper.showHomePagePermissionDialog();

                                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // This position is the grid cell index from onItemClick; it shadows
                        // setView's page position.
                        switch (position) {
                            case 0:
                                // Each case checks the debounce on its own, so a second tap in
                                // quick succession returns without starting the activity twice.
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), BigFilesActivity.class));
                                break;

                            case 1:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), RecentFileActivity.class));
                                break;

                            case 2:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), FileManagerPhotoActivity.class);
                                // Tells FileManagerPhotoActivity which entry opened it; cases 2
                                // and 5 send the same value.
                                intent.putExtra("clean_comefrom", "secondpicture");
                                startActivity(intent);
                                break;

                            case 3:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), VideoCleanTabActivity.class));
                                break;

                            case 4:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), AllFilesActivity.class));
                                break;

                            case 5:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                Intent intent1 = new Intent(getActivity(), FileManagerPhotoActivity.class);
                                intent1.putExtra("clean_comefrom", "secondpicture");
                                startActivity(intent1);
                                break;

                            case 6:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), MusicCleanActivity.class));
                                break;

                            case 7:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }                                  
                                getActivity().startActivity(new Intent(getActivity(), EmptyFileCacheActivity.class));                        
                                break;


                        }
                    }
                });
                break;

            case 1:
                GridView gridView2 = (GridView) layout.findViewById(R.id.gridView);
                // createToolItems supplies four cells, so taps on this page arrive with positions
                // 0 to 3.
                ButtonAdapter adapter2 = new ButtonAdapter(getActivity(), createToolItems());
                gridView2.setAdapter(adapter2);
                gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(permissionHelper!=null){
                            String s="positiveButton mTarget28Helper.hasStoragePermission()=="+permissionHelper.hasStoragePermission();
                            if(!permissionHelper.hasStoragePermission()){
                                permissionHelper.showHomePagePermissionDialog();

                                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        switch (position) {

                            case 0:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                // Position 0 is the first tool item; positions 1 to 3 open
                                // LedActivity, ClockActivity and AppActivity in list order.
                                startActivity(new Intent(getActivity(), ScreenActivity.class));
                                break;

                            case 1:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), LedActivity.class));
                                break;


                            case 2:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), ClockActivity.class));
                                break;

                            case 3:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), AppActivity.class));
                                break;
                            case 4:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                break;

                            case 5:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                break;

                            case 6:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                break;

                            case 7:
                                if (FileSizeUtils.isFastClick()) {
                                    return;
                                }
                                break;

                        }
                    }
                });
                break;

            // Reached only if SoreButton is given a third layout; the title's click handler only
            // runs the storage permission prompt.
            case 2:
                TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
                tvTitle.setText("可高度定制，可设置任意layout,并且在回调中获取该layout内的所有控件");
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(permissionHelper!=null){
                            String s="positiveButton mTarget28Helper.hasStoragePermission()=="+permissionHelper.hasStoragePermission();
                            if(!permissionHelper.hasStoragePermission()){
                                permissionHelper.showHomePagePermissionDialog();

                                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                });
                break;

            default:
                break;


        }


    }



 
    // A failed signature check shows a toast whose text comes from AppConfig.getHttpTempoolooloo,
    // but setup continues either way.
    @Override
    public void initData() {
        SignatureVerifier signatureVerifier = new SignatureVerifier(getActivity());
        boolean isOk = signatureVerifier.check();

        if (!isOk) {
            Toast.makeText(getActivity(), AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="), Toast.LENGTH_SHORT).show();

        }


        // Starts a fresh queue holding one PackageCheckTask each time initData runs.
        new TaskQueue().addTask(new PackageCheckTask()
        ).start();


        // Grid taps, the tvTitle handler and sendInstallPackage all read this helper and skip the
        // permission check while it is null. Every listener callback is empty, so granting or
        // denying triggers no follow-up here; the user has to tap again.
        permissionHelper=new PermissionHelper(getActivity());
        permissionHelper.setPermissionListener(new PermissionHelper.PermissionListener(){

            @Override
            public void goSetting() {

            }

            @Override
            public void onAuthAgreement() {

            }

            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Has no cases; the real click handlers are attached in initView and showAddPopupWindow.
        switch (v.getId()) {

        }
    }

    // Unregisters before calling super, pairing with the registration in getContentViewId.
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // The onEventMainThread name makes EventBus deliver posted String events on the main thread;
    // only "updateData" triggers refreshData.
    public void onEventMainThread(String msg) {
        if (msg.equals("updateData")) {
            refreshData();
        }
    }

    private void refreshData() {

    }
    @Override
    public void onPause() {
        isVisibleLoaded = false;
        isPaused = true;
        super.onPause();
    }
    public boolean isPaused = false;

    // topLayout is assigned only in initView, hence the null check before repainting the ripple
    // with the freshly read theme colour.
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && !isVisibleLoaded && getUserVisibleHint()) {
            isVisibleLoaded = true;
        }
        if (!isFirstResume && getUserVisibleHint()) {

        }
        // Cleared after the first resume, so the check above can tell later resumes apart from the
        // first.
        if (isFirstResume) {
            isFirstResume = false;
        }
        themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        if (topLayout != null) {
            CommonUtil.setRipple(getActivity(), topLayout, Color.parseColor(themeColor), 0, 0, 0,40,40);
        }

    }

    private boolean isFirstResume = true;

    // Dismisses any loading dialog before the fragment stops so the dialog does not outlive the
    // visible screen.
    @Override
    public void onStop() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void afterInit() {

    }

 
    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void updateTabs() {

    }

    private void resetTabs() {

    }

    private void releaseResources() {
        try {
            getActivity();
        } catch (Exception e) {

        }
    }

    private RelativeLayout bottomLayout;
    private RelativeLayout shadowLayout;

    // Holds the settings popup while it is showing; every dismiss path sets it back to null, and
    // each settings tap builds a new one.
    private PopupWindow popupWindow;
    private RelativeLayout titleBarLayout;
    // Anchor view for showAtLocation; it supplies the window token, so it must be bound in
    // initView before the settings button is tapped.
    private RelativeLayout titleMenuLayout;
    private TextView titleText;
    private ImageView subtitleIcon;
    private ImageView titleIconLeft;
    private ImageView titleIconRight;
    private TextView subtitleText;
    private PermissionHelper permissionHelper;

    // The order of these eight items fixes the grid positions 0 to 7 used by the page 0 switch.
    // For example, the fifth item is position 4 and opens AllFilesActivity.
    private List<ToolItem> createFileCategoryItems() {
        List<ToolItem> data = new ArrayList<>();
        
        ToolItem item1 = new ToolItem();
        item1.setDrawableIcon(R.drawable.icon_16);
        item1.setName("大文件");
        data.add(item1);

        ToolItem item2 = new ToolItem();
        item2.setDrawableIcon(R.drawable.icon_11);
        item2.setName("最近文件");
        data.add(item2);

        ToolItem item3 = new ToolItem();
        item3.setDrawableIcon(R.drawable.icon_8);
        item3.setName("截图");
        data.add(item3);

        ToolItem item4 = new ToolItem();
        item4.setDrawableIcon(R.drawable.icon_2);
        item4.setName("视频");
        data.add(item4);

        ToolItem item5 = new ToolItem();
        item5.setDrawableIcon(R.drawable.icon_19);
        item5.setName("所有文件");
        data.add(item5);

        ToolItem item6 = new ToolItem();
        item6.setDrawableIcon(R.drawable.icon_9);
        item6.setName("相似图片");
        data.add(item6);

        ToolItem item7 = new ToolItem();
        item7.setDrawableIcon(R.drawable.icon_7);
        item7.setName("音乐");
        data.add(item7);

        ToolItem item8 = new ToolItem();
        item8.setDrawableIcon(R.drawable.icon_18);
        item8.setName("空文件夹");
        data.add(item8);
        return data;
    }

    // Four items, so only positions 0 to 3 of the page 1 switch can receive taps.
    private List<ToolItem> createToolItems() {
        List<ToolItem> items = new ArrayList<>();

        ToolItem item1 = new ToolItem();
        item1.setDrawableIcon(R.drawable.icon_15);
        item1.setName("屏幕坏点检测");
        items.add(item1);

        ToolItem item2 = new ToolItem();
        item2.setDrawableIcon(R.drawable.icon_12);
        item2.setName("LED手机字幕");
        items.add(item2);

        ToolItem item3 = new ToolItem();
        item3.setDrawableIcon(R.drawable.icon_13);
        item3.setName("时间屏幕");
        items.add(item3);

        ToolItem item4 = new ToolItem();
        item4.setDrawableIcon(R.drawable.icon_20);
        item4.setName("应用管理");
        items.add(item4);

        return items;
    }

 
    // Selects the first pager page; secondCard does the same for the second page.
    @SuppressLint({"MissingInflatedId"})
    private void onFirstCardClick(View view) {
        viewPager.setCurrentItem(0);
    }

    private void onSecondCardClick(View view) {
        viewPager.setCurrentItem(1);
    }

    @SuppressLint({"MissingInflatedId"})
    private void onMenuButtonClick(View view) {
        startActivity(new Intent(getActivity(), IndexActivity.class));
    }

    @SuppressLint({"MissingInflatedId"})
    private void onSearchCardClick(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    private void onThirdCardClick(View view) {
        viewPager.setCurrentItem(2);
    }

    // y is one and a half times the button's bottom edge in its parent, and x is two thirds of the
    // display width. For example, a bottom of 100 and a width of 1080 give y = 150 and x = 720;
    // integer division drops any fraction.
    @SuppressLint({"MissingInflatedId"})
    private void onSettingButtonClick(View view) {
        int bottom = settingButton.getTop();
        int height = settingButton.getBottom();
        int y = height * 3 / 2;
        showAddPopupWindow(this.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3, y);
    }

    // Inflates the menu on each call and shows a focusable popup at window coordinates (x - 200, y
    // + 112) from the top-left, so x = 720 and y = 150 place it at (520, 262). A touch that
    // reaches the menu's root outside the share and likes rows dismisses it; returning false
    // leaves normal touch handling unchanged.
    public void showAddPopupWindow(int x, int y) {
        View layout = getLayoutInflater().inflate(R.layout.menu, null, true);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(titleMenuLayout, Gravity.TOP | Gravity.LEFT, x - 200, y + 56 + 56);
        LinearLayoutCompat shareButton = (LinearLayoutCompat) layout.findViewById(R.id.menu_share);
        LinearLayoutCompat likesButton = (LinearLayoutCompat) layout.findViewById(R.id.menu_likes);
        shareButton.setOnClickListener(this::onSharePopupClick);
        likesButton.setOnClickListener(this::onLikesPopupClick);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    // Closes the popup before opening the dialog, so the two never show at once.
    private void onLikesPopupClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        showLikesDialog();
    }

    private void onSharePopupClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        showShareDialog();
    }

    // The buttons are created with null listeners and rebound in the show listener, because
    // getButton returns them only after the dialog is shown. Setting their click listeners
    // directly bypasses the dialog's automatic dismissal, so each handler decides itself when to
    // close.
    @SuppressLint({"MissingInflatedId"})
    private void showShareDialog() {
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setPositiveButton(R.string.发送安装包, null)
                .setNegativeButton(R.string.取消, null)
                .create();
        dialog.setTitle(getString(R.string.text_share));
        View layout = getLayoutInflater().inflate(R.layout.dialog_share, null);
        dialog.setView(layout);
        TextView text = layout.findViewById(R.id.tv_share);
        String msg = "\n可以通过以下方式，将本软件分享给朋友"
                + "\n\n发送安装包：将本软件的安装包直接发送给朋友";
        text.setText(msg);
        dialog.setOnShowListener(di -> {
            bindShareDialogButtons(dialog, di);
        });
        dialog.show();
        // Width is applied after show so the dialog window exists. Integer division happens first,
        // so 1080 px gives 108 * 9 = 972, and 1085 px also gives 972.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (this.getResources().getDisplayMetrics().widthPixels / 10 * 9);
        dialog.getWindow().setAttributes(layoutParams);
    }

    // Closes the share dialog, runs the storage permission gate, then copies the installed package
    // file to external storage on a background task. When the copy finishes it shares apkPath, the
    // installed package path, rather than the copied file.
    private void sendInstallPackage(AlertDialog dialog, View view) {
        dialog.dismiss();
        if(permissionHelper!=null){
            String s="positiveButton mTarget28Helper.hasStoragePermission()=="+permissionHelper.hasStoragePermission();
            if(!permissionHelper.hasStoragePermission()){
                permissionHelper.showHomePagePermissionDialog();

                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        CommonUtil.LoadingDialog(getActivity());
        final String apkPath = FileSizeUtils.getContext().getPackageResourcePath();
        String s="apk path=="+apkPath;
        new BackgroundTask(getActivity()) {
            @Override
            public void doInBackground() {
                // Reads the whole package into a byte array before writing, so memory use grows
                // with package size. The target folder is the external storage directory joined
                // with getToolsInfo and the fixed subpath.
                FileUtils.saveFile(FileUtils.getBytes(apkPath), StorageHelper.getExternalStorageDir().concat(FileSizeUtils.getToolsInfo()+"/应用管理/安装包/"), "示例助手.apk");
            }

            @Override
            public void onPostExecute() {
                // Closes the dialog that CommonUtil.LoadingDialog opened before the background
                // task started.
                CommonUtil.loadingDialog.dismiss();
                FileSizeUtils.CommonShare(apkPath, MainToolsFragment.this.getActivity());
            }
        }.execute();
    }

    // Follows the same pattern as showShareDialog: null listeners at build time, buttons rebound
    // on show, and width set to nine tenths of the screen after show.
    @SuppressLint({"MissingInflatedId"})
    private void showLikesDialog() {
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setPositiveButton("前往商店写评论支持", null)
                .setNegativeButton(R.string.取消, null)
                .create();
        dialog.setTitle(getString(R.string.text_likes));
        View layout = getLayoutInflater().inflate(R.layout.dialog_share, null);
        dialog.setView(layout);
        TextView text = layout.findViewById(R.id.tv_share);
        String msg = "\n任何软件都要经历孕育、诞生、成长、成熟阶段，目前正处于孕育阶段，哪怕每天工作到凌晨两三点，也尽最大努力做好这个产品。"
                + "\n\n若您试用后觉得软件不错，请分享给朋友且填写好评支持软件，不久将来，它将会是越来越好的软件。\n";

        text.setText(msg);
        dialog.setOnShowListener(di -> {
            bindLikesDialogButtons(dialog, di);
        });
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (this.getResources().getDisplayMetrics().widthPixels / 10 * 9);
        dialog.getWindow().setAttributes(layoutParams);
    }

    // The positive button runs sendInstallPackage, which dismisses the dialog itself; the negative
    // button only dismisses.
    private void bindShareDialogButtons(AlertDialog dialog, DialogInterface di) {
        Button button1 = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button button2 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        button1.setOnClickListener(view -> {
            sendInstallPackage(dialog, view);
        });
        button2.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    private void bindLikesDialogButtons(AlertDialog dialog, DialogInterface di) {
        Button button1 = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button button2 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        button1.setOnClickListener(view -> {
            onLikesConfirmClick(dialog, view);
        });
        button2.setOnClickListener((view) -> {
            dialog.dismiss();
        });
    }

    // Dismisses the dialog and calls goodShow, and records the "umeng_good_show" event through
    // UmengEvents only when AuthStatus reports that the user agreement has been accepted.
    private void onLikesConfirmClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        FileSizeUtils.goodShow(this.getActivity());
        if(AuthStatus.isAuthUserAgreement()) {
            UmengEvents.onEvent("umeng_good_show");
        }
    }
}
