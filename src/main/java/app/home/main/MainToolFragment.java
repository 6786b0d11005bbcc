/*
 * Builds the home tools screen: a pager switched by cards, a search card, and a settings popup
 * menu whose entries open share and rating dialogs. On start it runs a signature check and a
 * package-check task and shows the current date. Sharing copies the installed APK to external
 * storage on a background task and then passes the APK path to a share helper. The fragment
 * registers with EventBus when its layout id is requested and unregisters in onDestroy. A
 * weak-referenced handler routes message 1 to dismiss the loading dialog, and the theme colour is
 * read again on every resume.
 */
package app.home.main;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.apkinfo.BackgroundTask;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.UmengEvents;
import app.startup.tasks.PackageCheckTask;
import app.toolkit.AuthStatus;
import app.toolkit.SignatureVerifier;
import app.ui.main.pager.SimplePagerAdapter;
import core.startup.TaskQueue;
import image.slice.CommonUtil;
import image.slice.StorageHelper;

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
import android.widget.Button;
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
import com.valtevex.aimanager.manager.mainmanager.adapter.ApkListAdapter;
import com.valtevex.aimanager.manager.mainmanager.entity.ApkListResponse;
import com.valtevex.aimanager.manager.mytoolmanager.SearchActivity;
import com.valtevex.aimanager.manager.mainmanager.util.NoScrollViewPager;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainToolFragment extends LazyFragment implements
        View.OnClickListener {
    /**
     * Popup menu currently on screen; set to null whenever it is dismissed, so a non-null value
     * that is showing means the menu is open.
     */
    private PopupWindow addPopupWindow;

    private boolean isVisibleToUser;
    /**
     * Stays true until the end of the first onResume, which tells the first resume apart from
     * later ones.
     */
    private boolean isFirstLoad = true;
    public boolean isPaused = false;

    /**
     * Set in onResume only when the fragment is added and visible, and cleared in onPause.
     */
    private boolean isResumed = false;



    public LinearLayoutCompat topLayout;

    public AppCompatImageView settingButton;
    public AppCompatImageView menuButton;

    public NoScrollViewPager viewPager;
    public CoordinatorLayout rootLayout;
    public MaterialCardView firstCard;
    public MaterialCardView secondCard;
    public MaterialCardView thirdCard;
    public MaterialCardView searchCard;

    private TextView timeText;



    public long lastClickTime = 0;
    private PermissionHelper target26Helper;

    /**
     * Created in initView; holds the fragment weakly, so queued messages do not keep it in memory.
     */
    public MainHandler handler;

    private RelativeLayout titleMenuLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout subtitleLayout;
    private RelativeLayout contentLayout;

    private LinearLayout bottomBar;

    private ImageView iconImage;

    private ImageView cornerImage;

    private TextView titleText;

    private TextView summaryText;

    private boolean viewReady;

    private boolean contentReady;

    private RelativeLayout shareLayout;

    public ArrayList<ApkListResponse.ApkListBean> appList = new ArrayList<>();

    public ApkListAdapter appListAdapter;
    private ImageView arrowImage;

    /**
     * Colour string that Color.parseColor must accept, such as "#RRGGBB"; it is reloaded from
     * AppConfig in initView and onResume.
     */
    private String themeColor = "";
    private ProgressDialog loadingDialog;

    private View headerView;

    private View sdView;

    private View shareDialogView;

    private void setupTabs() {
    }


    private void onPageReady() {

    }

    /**
     * Static accessors let the popup's anonymous touch listener read and clear the field through
     * the fragment reference.
     */
    public static PopupWindow getAddPopupWindow(
            MainToolFragment DrawerActivity) {
        return DrawerActivity.addPopupWindow;
    }

    public static PopupWindow setAddPopupWindow(
            MainToolFragment DrawerActivity, PopupWindow addPopupWindow) {
        DrawerActivity.addPopupWindow = addPopupWindow;
        return addPopupWindow;
    }

    private void onDataChanged() {
    }

    private void onHomeTabClick(View v) {
        viewPager.setCurrentItem(0);
    }

    /**
     * Only message 1 with an existing dialog has an effect; any other what value, or a null
     * dialog, is ignored.
     */
    private void handleLoadingMessage(Message msg) {
        if (msg.what == 1 && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void onSecondTabClick(View v) {
        viewPager.setCurrentItem(1);
    }

    private void onThirdTabClick(View v) {
        viewPager.setCurrentItem(2);
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }



    /**
     * Example: a button bottom of 100 px becomes 150, and a 1080 px wide display gives a width of
     * 720, so the popup is requested at x = 520, y = 262.
     */
    private void onSettingClick(View v) {

        int top = settingButton.getTop();
        int bottom = settingButton.getBottom();
        bottom = bottom * 3 / 2;
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        showAddPopupWindow(width * 2 / 3, bottom);
    }

    /**
     * Besides returning the layout, this flags contentReady and registers for EventBus events; any
     * exception from register is swallowed, so failing to register does not stop inflation.
     */
    @Override
    public int getContentViewId() {
        contentReady = true;
        try {
            EventBus.getDefault().register(this);
        } catch (Exception localException) {
        }
        return R.layout.activity_main_tools;
    }

    @Override
    public void initView() {
        handler = new MainHandler(MainToolFragment.this);
        // Binds ButterKnife against the activity, not against this fragment's root view; views
        // here are looked up with obtainView.
        ButterKnife.bind(getActivity());
        themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);

        topLayout = (LinearLayoutCompat) obtainView(R.id.top_layout1);

        Object objtest = "topLayout==" + topLayout;
        // Ripple colour comes from the saved theme; an unparsable theme string makes parseColor
        // throw IllegalArgumentException.
        CommonUtil.setRipple(getActivity(), topLayout, Color.parseColor(themeColor), 0, 0, 0, 40, 40);


        viewPager = (NoScrollViewPager) obtainView(R.id.viewPager);
        rootLayout = (CoordinatorLayout) obtainView(R.id.root);


        firstCard = (MaterialCardView) obtainView(R.id.card1);
        secondCard = (MaterialCardView) obtainView(R.id.card2);
        thirdCard = (MaterialCardView) obtainView(R.id.card3);
        searchCard = (MaterialCardView) obtainView(R.id.search);
        menuButton = (AppCompatImageView) obtainView(R.id.menu);
        settingButton = (AppCompatImageView) obtainView(R.id.setting);


        timeText = (TextView) obtainView(R.id.time_text);

        titleMenuLayout = (RelativeLayout) obtainView(R.id.title_menu_layout);


        // The third card is hidden, but its click handler is still set below and would select page
        // 2.
        thirdCard.setVisibility(View.GONE);

        // The settings button, which opens the popup menu, is shown or hidden by this
        // FileSizeUtils check.
        if (FileSizeUtils.isXiaoer_20211029()) {
            settingButton.setVisibility(View.GONE);
        } else {
            settingButton.setVisibility(View.VISIBLE);
        }


        viewPager.setAdapter(
                new SimplePagerAdapter(FileSizeUtils.getContext(), getActivity()
                        .getSupportFragmentManager(), 1, 2));
        // Keeps one page on each side of the current page alive in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setScrollable(true);
        viewPager.setCurrentItem(0);
        firstCard.setOnClickListener(v -> onHomeTabClick(v));
        secondCard.setOnClickListener(v -> onSecondTabClick(v));
        thirdCard.setOnClickListener(v -> onThirdTabClick(v));
        searchCard.setOnClickListener(v -> onSearchClick(v));
        // The menu button gets an empty listener, so a tap on it does nothing.
        menuButton.setOnClickListener(v -> {

        });
        settingButton.setOnClickListener(v -> onSettingClick(v));


    }

    /**
     * Relies on initView having run first: timeText is checked for null, and the permission helper
     * must exist before shareApk reads it.
     */
    @Override
    public void initData() {
        // A failed signature check only shows a toast; the method carries on and starts the
        // package check either way.
        boolean authSdk = (new SignatureVerifier(getActivity())).check();
        if (!authSdk) {
            Toast.makeText(getActivity(), AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA=="), Toast.LENGTH_SHORT).show();
        }
        TaskQueue taskQueue = new TaskQueue();
        // addTask returns the queue, so the check task is queued and started in a single chain.
        taskQueue.addTask(new PackageCheckTask()).start();

        if (timeText != null) {
            timeText.setText(FileUtils.getMyDate());
        }
        target26Helper = new PermissionHelper(getActivity());
        // All four permission callbacks are empty; shareApk asks hasStoragePermission directly
        // instead of waiting for them.
        target26Helper
                .setPermissionListener(new PermissionHelper.PermissionListener() {
                    @Override
                    public void goSetting() {

                    }

                    @Override
                    public void onAuthAgreement() {

                    }

                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onGranted() {

                    }

                });
    }

    private void refreshData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void onEvent() {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * EventBus calls this on the main thread for each posted String; only "updateData" is acted
     * on.
     */
    public void onEventMainThread(String event) {
        if (event.equals("updateData")) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        isPaused = true;


        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is set only once between pauses, and only while the fragment is added and
        // marked visible.
        if (isAdded() && !isResumed && getUserVisibleHint()) {
            isResumed = true;

        }
        if (!isFirstLoad) {


            if (getUserVisibleHint()) {

            }

        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }





        // Reading the theme again here lets a colour saved while the fragment was paused show up
        // when it comes back.
        themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);

        if (topLayout != null) {
            CommonUtil.setRipple(getActivity(), topLayout, Color.parseColor(themeColor), 0, 0, 0, 40, 40);

        }


    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so the dialog window is not left open once the fragment
        // stops.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Offsets the popup 112 px below the given height and 200 px left of the given width, relative
     * to the top-left of the window that holds titleMenuLayout.
     */
    public void showAddPopupWindow(int width, int height) {

        View view = getLayoutInflater().inflate(R.layout.menu, null, true);

        int y = height + 56 + 56;
        int x = width - 200;
        // The true last argument makes the popup focusable, so it takes input while it is showing.
        addPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addPopupWindow.showAtLocation(titleMenuLayout, Gravity.TOP | Gravity.LEFT, x, y);


        LinearLayoutCompat share = (LinearLayoutCompat) view.findViewById(R.id.menu_share);
        share.setOnClickListener(v -> onShareMenuClick(v));
        LinearLayoutCompat like = (LinearLayoutCompat) view.findViewById(R.id.menu_likes);
        like.setOnClickListener(v -> onLikesMenuClick(v));
        // Any touch reaching the menu's root view closes the popup and clears the field; returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (getAddPopupWindow(MainToolFragment.this) != null && getAddPopupWindow(MainToolFragment.this).isShowing()) {
                    getAddPopupWindow(MainToolFragment.this).dismiss();
                    setAddPopupWindow(MainToolFragment.this, null);
                }
                return false;
            }
        });

    }



    /**
     * Runs from the dialog's show listener, because getButton returns the buttons only after the
     * dialog has been shown.
     */
    private void setupShareDialog(final AlertDialog alertDialog, DialogInterface dialog1) {



        // The builder was given null listeners, so these replacements decide for themselves when
        // the dialog closes; each one calls dismiss explicitly.
        Button p = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                shareApk(alertDialog,v);

            }
        });
        nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // Copies the installed APK to external storage, then shares it.
    private void shareApk(final AlertDialog alertDialog, final View v) {
        // Closes the dialog first, so it is gone even when the permission check stops the share.
        alertDialog.dismiss();
        // With no helper yet created, the permission check is skipped and the copy goes ahead.
        if (target26Helper != null) {
            Object objtest = ("positiveButton mTarget28Helper.hasStoragePermission()==" + target26Helper.hasStoragePermission());
            if (!target26Helper.hasStoragePermission()) {
                target26Helper
                        .showHomePagePermissionDialog();
                Toast.makeText(getActivity(), "需要给于存储权限",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Shows CommonUtil's own loading dialog, not the loadingDialog field; onPostExecute
        // dismisses it through CommonUtil.loadingDialog.
        CommonUtil.LoadingDialog(getActivity());
        // getPackageResourcePath gives the path of this app's installed APK file.
        String apkPath = FileSizeUtils.getContext().getPackageResourcePath();

        Object objtest2 = "apk path==" + apkPath;
        new BackgroundTask(getActivity()) {
            @Override
            public void doInBackground() {
                // The whole APK is read into memory and then written under the external storage
                // directory in the folder built from getToolsInfo.
                byte[] buffer = FileUtils.getBytes(apkPath);
                FileUtils.saveFile(buffer, StorageHelper.getExternalStorageDir()
                        .concat(FileSizeUtils.getToolsInfo() + "/应用管理/安装包/"), "匹泰清理管家.apk");

            }

            @Override
            public void onPostExecute() {
                CommonUtil.loadingDialog.dismiss();
                // The share helper receives the installed APK path that was read above, after the
                // copy has finished.
                FileSizeUtils.CommonShare(apkPath, MainToolFragment.this.getActivity());
            }
        }.execute();
    }

    private void praiseApp(AlertDialog alertDialog, View v) {

        alertDialog.dismiss();
        FileSizeUtils.goodShow(getActivity());

        // The analytics event is recorded only when the user agreement has been accepted; the
        // store prompt above runs either way.
        if (AuthStatus.isAuthUserAgreement()) {

            UmengEvents.onEvent("umeng_good_show");


        }

    }

    private void onShareMenuClick(View v) {

        // Both menu entries close the popup and null the field before opening their dialog, so the
        // popup and the dialog are never on screen together.
        if (addPopupWindow != null && addPopupWindow.isShowing()) {
            addPopupWindow.dismiss();
            addPopupWindow = null;
        }
        showShareDialog();
    }

    private void onLikesMenuClick(View v) {

        if (addPopupWindow != null && addPopupWindow.isShowing()) {
            addPopupWindow.dismiss();
            addPopupWindow = null;
        }
        showLikesDialog();
    }

    private void setupLikesDialog(final AlertDialog alertDialog, DialogInterface dialog1) {
        Button p = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                praiseApp(alertDialog, v);


            }
        });
        nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void showLikesDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        // Null listeners here are replaced in setupLikesDialog once the dialog has been shown.
        final AlertDialog alertDialog = builder.setPositiveButton("前往商店写评论支持", null).setNegativeButton(R.string.取消, null).create();
        alertDialog.setTitle(getString(R.string.text_likes));
        View likesDialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);

        alertDialog.setView(likesDialogView);
        TextView thanksText = (TextView) likesDialogView.findViewById(R.id.tv_share);

        thanksText.setText("\n" + "任何软件都要经历孕育、诞生、成长、成熟阶段，目前正处于孕育阶段，哪怕每天工作到凌晨两三点，也尽最大努力做好这个产品。" + "\n\n" + "若您试用后觉得软件不错，请分享给朋友且填写好评支持软件，不久将来，它将会是越来越好的软件。" + "\n");

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog1) {
                setupLikesDialog(alertDialog, dialog1);
            }
        });
        alertDialog.show();
        // Dialog takes 90% of the screen width
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();

        // Integer division runs before multiplying: a width of 1085 px gives 108 * 9 = 972 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    private void showShareDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        final AlertDialog alertDialog = builder.setPositiveButton(R.string.发送安装包, null).setNegativeButton(R.string.取消, null).create();
        alertDialog.setTitle(getString(R.string.text_share));
        View shareDialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);

        alertDialog.setView(shareDialogView);
        TextView thanksText = (TextView) shareDialogView.findViewById(R.id.tv_share);

        thanksText.setText("\n" + "可以通过以下方式，将本软件分享给朋友" + "\n\n" + "发送安装包：将本软件的安装包直接发送给朋友");

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog1) {
                setupShareDialog(alertDialog, dialog1);
            }
        });
        alertDialog.show();
        // Dialog takes 90% of the screen width
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();

        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    private void checkActivity() {
        try {
            getActivity();
        } catch (Exception e) {
        }

    }

    /**
     * Holds the fragment through a WeakReference; once the fragment is collected, messages are
     * dropped without effect.
     */
    public static class MainHandler extends Handler {

        public WeakReference<MainToolFragment> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                MainToolFragment.dispatchMessage(fragmentRef.get(), msg);
            }
        }

        private MainHandler(MainToolFragment mainActivity) {
            fragmentRef = new WeakReference<MainToolFragment>(mainActivity);
        }
    }

    /**
     * Routes by msg.what; only 1 is handled, and every other value is ignored.
     */
    public static void dispatchMessage(MainToolFragment mainActivity, Message msg) {
        switch (msg.what) {
            case 1:
                mainActivity.handleLoadingMessage(msg);
            default:
                break;
        }
    }
}
