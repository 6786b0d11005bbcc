/*
 * Runs the home screen of a storage and cleanup tool: it builds the card grid in initView, and
 * onClick turns each tap into an Activity launch. Before a launch, a tap must pass a fast-click
 * guard and one or two PermissionHelper checks. If a check fails, the view id is kept in
 * pendingClickId, and the helper's listener later replays it through dispatchPendingClick. Most
 * cleaning entries share one AppConfig scheme ("click_main_N" plus "_again_time", "_count" and
 * "_time"), where a repeat tap within 60 seconds can route to ClearDoneActivity instead. A popup
 * menu leads to share and rating dialogs, changeSize2String formats byte counts, and MainHandler
 * forwards messages to handleMessageTick. initView must run before any tap is handled, because it
 * creates both permissionHelper and mHandler.
 */
package app.home.main;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import org.greenrobot.eventbus.EventBus;

import app.clean.model.GarbageInfo;
import app.device.utils.DataTimer;
import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.UmengEvents;
import image.slice.CommonUtil;
import image.slice.StorageHelper;
import app.apkinfo.BackgroundTask;
import app.toolkit.AuthStatus;
import data.message.Message2;
import core.startup.TaskQueue;
import app.startup.tasks.AppNameCheckTask;
import app.startup.tasks.PackageCheckTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanDetailActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.manager.notifymanager.NotifyCleanActivity;
import com.valtevex.aimanager.assist.filesclean.EmptyFileCacheActivity;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.filemanager.AllFilesActivity;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.filemanager.other.BigFilesActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.view.DropScrollView;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.valtevex.aimanager.manager.videomanager.ShortVideoActivity;
import com.valtevex.aimanager.manager.videomanager.other.VideoCleanTabActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.my.badgeview.BadgeImageView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as its own click listener for every card and as the DropScrollView scroll listener,
 * so onClick and scroll receive events from views wired in initView.
 */
public class MainFragment extends LazyFragment implements View.OnClickListener, DropScrollView.ScrollListener {


    public static long sLastClickTime = 0;
    private ImageView ivMemoryIcon;
    private RelativeLayout rlAccelerate;
    private ImageView ivPhoneIcon;
    private RelativeLayout rlTopFloat;
    private RelativeLayout rlCleanAll;
    private ImageView ivBusinessMarket;
    private BadgeImageView badgeWx;
    private BadgeImageView badgeVideo;
    private BadgeImageView badgeQq;
    private BadgeImageView badgeFile;
    private BadgeImageView badgePicture;
    private BadgeImageView badgeGood;
    private RelativeLayout rlBanner;
    private TextView tvTitleA;
    private TextView tvTitleB;
    private TextView tvRateLabel;
    private TextView tvCleanCount;
    private TextView tvWxSize;
    private TextView tvVideoSize;
    private TextView tvQqSize;
    private TextView tvPictureSize;
    private TextView tvFileSize;
    private TextView tvMemorySize;
    private RelativeLayout rlGoodLayout;
    private BadgeImageView badgeNike;
    private TextView tvSpaceUnit;
    private RelativeLayout rlTopBar;
    private RelativeLayout rlGarbage;
    private ImageView ivGarbage;
    private TextView tvNoteA;
    private TextView tvNoteB;
    private TextView tvGarbageStatus;
    private ImageView ivGarbageIcon;
    private TextView tvNoteC;
    private ImageView ivNoteIcon;
    private ImageView ivTopFloatIcon;
    private TextView tvCleanTotal;
    private TextView tvCleanDays;
    private ImageView ivFileIcon;
    private TextView tvCleanButton;
    private TextView tvCleanHint;
    private long lastCleanTime;
    private ImageView ivVideoPreview;
    private TextView tvFlowText;
    private long lastWechatTime;
    private ImageView ivVideoCover;
    private RelativeLayout rlBusinessMarket;
    private RelativeLayout rlGuide;
    private LinearLayout llMenu;
    private TextView tvWeek;
    private TextView tvDetailA;
    private ImageView ivDetail;
    private int clickState;
    private TextView tvDetailB;
    private TextView tvDetailC;
    private ImageView ivDetailCover;
    private ImageView ivDetailImage;
    public static boolean sShowHint = true;
    public static boolean sShowShare = true;
    /**
     * Created in initView. It holds the fragment only weakly, and messages sent to it end in
     * handleMessageTick.
     */
    public MainHandler mHandler;
    private RelativeLayout rlCleanButton;
    private LinearLayout llTopMarket;
    public ImageButton btnBack;
    private TextView tvBackTitle;
    private Button btnShare;
    public ImageView ivMenuIcon;
    public static long sVersionCode = 1L;
    private TextToSpeech tts;
    public ImageView ivSpeechIcon;
    private boolean flagA = false;
    private boolean flagB = false;
    public MediaPlayer mediaPlayer;
    /**
     * The only Message.what value that handleMessageTick acts on; messages with any other code
     * reach the fragment and are dropped.
     */
    private final int DEFAULT_A = 24;
    private final int DEFAULT_B = 32;
    private final int DEFAULT_C = 25;
    private final int DEFAULT_D = 35;
    private int cameraState;
    private boolean flagC = false;
    private int countA = 0;
    private boolean flagD = false;
    private Camera camera;
    private CameraManager cameraManager;
    private long lastPressTime = 0;
    private int countB = 0;
    private boolean flagE = false;
    private boolean flagF = false;
    private boolean flagG = true;
    private final int DEFAULT_E = 42;
    private Handler uiHandler = new Handler();
    private int stateA = 0;
    private int stateB = 0;
    private long lastHeadTime = 0;

    private String[] titlesA = {"我的相册", "我的收藏",
            "我的银行卡", "设置", "意见反馈"};
    private String[] titlesB = {"发起群聊", "添加朋友",
            "视屏聊天", "扫一扫", "拍照分享"};
    private View rootView;
    private PermissionHelper permissionHelper; // 目标SDK28以上权限工具类
    private TextView tvPermTextA;
    private ListView lvItems;
    private TextView tvPermTextB;
    private CheckBox cbAgree;
    private TextView tvPermTextC;
    private boolean agreed;
    private boolean flagH = true;
    public String tag;
    private TextView tvTitleD;
    private int intUnused;
    private int pendingClickId; // 权限通过之后，再点击跳转的功能ID
    private TextView tvStatusA;
    private TextView tvStatusB;
    private TextView tvStatusC;

    public DropScrollView.ScrollListener scrollListener;
    private RelativeLayout rlTopBarView;
    private Button btnScan;
    private ImageView ivScan;
    private Button btnClearA;
    private Button btnClearB;
    /**
     * Set in onPause and cleared by setUserVisibleHint when the fragment becomes visible again
     * while resumed, so that branch only fires after a real pause.
     */
    public boolean isPaused = false;

    /**
     * Holds the 1-to-0 alpha animation made by hideViewWithFade; while it is non-null,
     * hideViewWithFade returns without starting another fade.
     */
    private AlphaAnimation fadeInAnim = null;
    /**
     * Holds the 0-to-1 alpha animation made by showViewWithFade; a new call cancels the previous
     * one before replacing it, so two fades do not run at once.
     */
    private AlphaAnimation fadeOutAnim = null;
    private ListView lvMenu;
    /**
     * The menu popup from showAddPopupWindow; the menu item handlers and the touch listener
     * dismiss it and reset this field to null, so a null value means no menu is open.
     */
    private PopupWindow sharePopup;
    private MaterialCardView cardQq;
    private MaterialCardView cardWx;
    private MaterialCardView cardNotify;
    private MaterialCardView cardApp;
    private MaterialCardView cardVideo;
    private MaterialCardView cardRate;
    private MaterialCardView cardBigFile;
    private MaterialCardView cardPicture;
    /**
     * Both formatters are created lazily by changeSize2String on its first call and then reused by
     * every later call.
     */
    public DecimalFormat formatTwoDecimal;
    public DecimalFormat formatOneDecimal;
    private MaterialCardView cardFiles;
    private int int1;
    private double double1;
    private String comeFrom;

    public void setComeFrom(String comefrom) {
        this.comeFrom = comefrom;
    }

    private DropScrollView topBar;
    private LinearLayout llHeader;
    private MaterialCardView cardVideoBig;
    private TextView tvAppTitle;


    /**
     * Static accessor used by the anonymous touch listener in showAddPopupWindow to read the
     * current popup.
     */
    public static PopupWindow getSharePopup(MainFragment mainFragment) {
        return mainFragment.sharePopup;
    }

    /**
     * Stores the popup (null after a dismiss) and returns the same value it was given.
     */
    public static PopupWindow setSharePopup(MainFragment mainFragment, PopupWindow popupWindow) {
        mainFragment.sharePopup = popupWindow;
        return popupWindow;
    }

    private void onDataRefresh() {
    }

    private void onStatusRefresh(Boolean aBoolean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 message) {
    }

    public void onEventMainThread(GarbageInfo info) {
    }

    /**
     * Reads the seven "click_main_0".."click_main_6" flags with -1 as the default for keys never
     * written. Only the "click_main_0" value chooses the header texts: 1 posts a Message2 on the
     * default EventBus and shows a progress line, 0 shows a routine message, and -1 shows a scan
     * prompt with a start-scan button label. Any other value leaves both TextViews as they were.
     * Nothing runs while the fragment has no Activity.
     */
    private void refreshHeadStatus() {
        if (getActivity() != null) {
            int intHead = AppConfig.getInstance().getInteger("click_main_0", -1);
            int intA = AppConfig.getInstance().getInteger("click_main_1", -1);
            int intB = AppConfig.getInstance().getInteger("click_main_2", -1);
            int intC = AppConfig.getInstance().getInteger("click_main_3", -1);
            int intD = AppConfig.getInstance().getInteger("click_main_4", -1);
            int intE = AppConfig.getInstance().getInteger("click_main_5", -1);
            int intF = AppConfig.getInstance().getInteger("click_main_6", -1);
            stateA = 0;
            stateB = 0;
            if (intHead == 1) {
                // The posted Message2 carries the key "click_main_0" and stateA, which was reset
                // to 0 just above.
                EventBus.getDefault().post(
                        new Message2("click_main_0", stateA));
                if (stateB == 0) {
                    tvGarbageStatus.setText("本次已全部完成，你好棒！");
                } else {
                    tvGarbageStatus.setText("完成以下 " + stateB + " 项专清，效果最佳");
                }
                tvCleanButton.setText("立即清理");
            } else if (intHead == 0) {
                tvGarbageStatus.setText("定期清理，心情棒棒");
                tvCleanButton.setText("立即清理");
            } else if (intHead == -1) {
                tvGarbageStatus.setText("快去看看有多少垃圾");
                tvCleanButton.setText("开始扫描");
            }
            // Turns stateB into a remaining count out of 6 and clamps it at 0. For example, 2
            // becomes 4, and 8 would give -2, stored as 0.
            stateB = 6 - stateB;
            if (stateB < 0) {
                stateB = 0;
            }
        }
    }

    /**
     * Shows either today's cleaned total or the default line. A stored day of 0 means no day was
     * ever recorded, so the current day number from DataTimer is written first.
     */
    private void refreshGarbageStatus() {
        tvGarbageStatus.setVisibility(View.VISIBLE);
        tvCleanButton.setBackgroundResource(R.drawable.mainmanager_btn_yellow_0);
        int day = AppPreferences.getInstance().getInt("clean_last_click_clean_garbage", 0);
        if (day == 0) {
            AppPreferences.getInstance().putInt("clean_last_click_clean_garbage", DataTimer.getTimeByDay());
            tvGarbageStatus.setText(getResources().getString(R.string.mainmanager_garbage_phone_clean1_0));
        } else {
            // The total from "clean_today_total_clean_garbage" is only shown when the stored day
            // equals the current day. On any other day, or when the total is 0 or below, the
            // default string resource is shown.
            if (DataTimer.getTimeByDay() == AppPreferences.getInstance().getInt("clean_last_click_clean_garbage", 0)) {
                long totalGarbage = AppPreferences.getInstance().getLong("clean_today_total_clean_garbage", 0L);
                if (totalGarbage > 0) {
                    tvGarbageStatus.setText("今日累计清理" + FileSizeUtils.formetSizeThreeNumber(totalGarbage));
                } else {
                    tvGarbageStatus.setText(getResources().getString(R.string.mainmanager_garbage_phone_clean1_0));
                }
            } else {
                tvGarbageStatus.setText(getResources().getString(R.string.mainmanager_garbage_phone_clean1_0));
            }
        }
    }

    /**
     * Divides through BigDecimal and rounds half up to scale decimal places. For example, div(10,
     * 3, 2) gives 3.33 and div(2, 3, 2) gives 0.67. A negative scale throws
     * IllegalArgumentException, and v2 equal to 0 makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Building from Double.toString uses the shortest decimal text of each double, so 0.1 is
        // divided as exactly 0.1 rather than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 外部存储已挂载且可写时返回其路径，否则返回空串
    public static String getSdPath() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()
                ? Environment.getExternalStorageDirectory().getPath() : "";
    }

    /**
     * Positive action of the rating dialog: closes the dialog, then opens the rating flow through
     * FileSizeUtils.goodShow. The analytics event is only sent once the user agreement has been
     * accepted.
     */
    private void onGoodConfirm(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        FileSizeUtils.goodShow(getActivity());
        if (AuthStatus.isAuthUserAgreement()) {
            UmengEvents.onEvent("umeng_good_show");
        }
    }

    /**
     * Runs from the show listener, because AlertDialog.getButton has no buttons to return until
     * the dialog is shown. Setting listeners directly on the buttons replaces the default
     * behaviour of closing on click, so each button dismisses the dialog itself.
     */
    private void bindGoodDialog(AlertDialog alertDialog, DialogInterface dialogInterface) {
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(view -> onGoodConfirm(alertDialog, view));
        negativeButton.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Builds the rating dialog with null button listeners, because the real handlers are attached
     * in bindGoodDialog once the dialog is showing.
     */
    private void showLikesDialog() {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(getActivity()).setPositiveButton("前往商店写评论支持", null)
                .setNegativeButton(R.string.取消, null)
                .create();
        alertDialog.setTitle(getString(R.string.text_likes));
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        alertDialog.setView(view);
        TextView tvShare = view.findViewById(R.id.tv_share);
        tvShare.setText("\n" +
                "任何软件都要经历孕育、诞生、成长、成熟阶段，目前正处于孕育阶段，哪怕每天工作到凌晨两三点，也尽最大努力做好这个产品。\n" +
                "\n" +
                "若您试用后觉得软件不错，请分享给朋友且填写好评支持软件，不久将来，它将会是越来越好的软件。\n");
        alertDialog.setOnShowListener(dialogInterface -> bindGoodDialog(alertDialog, dialogInterface));
        // The window width is changed only after show(), once the dialog window exists, so the new
        // attributes are applied to the live window.
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The division is integer arithmetic and runs before the multiply, so the width is 90% of
        // the screen rounded down to a multiple of 9. For example, 1080 px gives 108 * 9 = 972,
        // and 1085 px also gives 972.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    private void refreshHeader() {
    }

    /**
     * Does nothing, and records nothing, unless the package id passed to
     * FileSizeUtils.isAppInstalled is installed. The "_again_time" key marks the start of a
     * 60-second window. Inside that window, a "click_main_1" value of 0 reopens WxCleanActivity, 1
     * opens ClearDoneActivity, and any other value opens nothing. Outside the window, the window
     * restarts at the current time and WxCleanActivity opens. For example, taps at 0 s, 30 s and
     * 70 s give a fresh start, a flag-based route, then a fresh start again.
     */
    private void openWechatClean() {
        // 微信是否安装
        if (!FileSizeUtils.isAppInstalled(Apoo00on.getInstance(), "com.tencent.mm")) {
            return;
        }
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        // Only the fresh-start branch writes this time, so the 60 seconds count from the first tap
        // of a series, not from the latest tap.
        long fristTime = AppConfig.getInstance().getLong("click_main_1_again_time", 0L);
        // 一分钟内再次点击时按 click_main_1 的状态选择页面
        if (cur - fristTime < 60 * 1000) {
            NetworkUtils2.hasNetWork();
            // The flag is read twice, and each read goes back to AppConfig, so both comparisons
            // see whatever value is stored at that moment.
            if (AppConfig.getInstance().getInteger("click_main_1", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), WxCleanActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_1", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_wxClean");
                tmpIntent.putExtra("page", "click_main_1");
                tmpIntent.putExtra("clicked", "click_main_1");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            AppConfig.getInstance().setLong("click_main_1_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), WxCleanActivity.class));
        }
        // These writes run on both branches. Because the flag goes back to 0 here, the
        // ClearDoneActivity route is only taken if "click_main_1" is set to 1 again before the
        // next tap.
        AppConfig.getInstance().setInteger("click_main_1", 0);
        int count = AppConfig.getInstance().getInteger("click_main_1_count", 0);
        AppConfig.getInstance().setInteger("click_main_1_count", ++count);
        AppConfig.getInstance().setLong("click_main_1_time", System.currentTimeMillis());
    }

    public static PermissionHelper getPermissionHelper(MainFragment mainFragment) {
        return mainFragment.permissionHelper;
    }

    /**
     * Closes the open menu popup and clears the field before showing the rating dialog, so the
     * popup does not stay on screen above the dialog.
     */
    private void onLikesMenuClick(View view) {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
        showLikesDialog();
    }

    private void onShareMenuClick(View view) {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
        showShareDialog();
    }

    /**
     * Like bindGoodDialog, this is attached as the show listener so that getButton returns real
     * buttons. The positive button starts shareInstallPackage, and the negative button only
     * dismisses.
     */
    private void setupShareDialog(AlertDialog alertDialog, DialogInterface dialogInterface) {
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(view -> shareInstallPackage(alertDialog, view));
        negativeButton.setOnClickListener(view -> alertDialog.dismiss());

    }

    /**
     * Share dialog built in the same way as showLikesDialog: null button listeners, buttons bound
     * once shown, and the width set to nine tenths of the screen after show().
     */
    private void showShareDialog() {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(getActivity()).setPositiveButton(R.string.发送安装包, null)
                .setNegativeButton(R.string.取消, null)
                .create();
        alertDialog.setTitle(getString(R.string.text_share));
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        alertDialog.setView(view);
        TextView tvShare = view.findViewById(R.id.tv_share);
        tvShare.setText("\n" +
                "可以通过以下方式，将本软件分享给朋友\n" +
                "\n" +
                "发送安装包：将本软件的安装包直接发送给朋友");
        alertDialog.setOnShowListener(dialogInterface -> setupShareDialog(alertDialog, dialogInterface));
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shares the app's own package file. When a helper exists but storage permission is missing,
     * it opens the permission dialog, shows a toast and stops. When permissionHelper is null
     * (after onDestroy), the copy goes ahead without that check.
     */
    private void shareInstallPackage(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        if (permissionHelper != null) {
            if (!permissionHelper.hasStoragePermission()) {
                permissionHelper.showHomePagePermissionDialog();
                Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        CommonUtil.LoadingDialog(getActivity());
        Context context = FileSizeUtils.getContext();
        // getPackageResourcePath returns the path of this app's installed package file, which is
        // both the source of the copy and the path handed to CommonShare.
        String apkFilePath = context.getPackageResourcePath();
        new BackgroundTask(getActivity()) {

            @Override
            public void doInBackground() {
                // Loads the whole package into one byte array, then writes it under the external
                // storage dir in a folder built from FileSizeUtils.getToolsInfo() plus fixed
                // subfolders, using a fixed file name.
                byte[] data = FileUtils.getBytes(apkFilePath);
                String appPath = StorageHelper.getExternalStorageDir().concat(FileSizeUtils.getToolsInfo() + "/应用管理/安装包/");
                String appName = "星河优化助手.apk";
                FileUtils.saveFile(data, appPath, appName);
            }

            @Override
            public void onPostExecute() {
                // Closes the loading dialog opened before execute() and then shares apkFilePath,
                // the installed package path read above.
                CommonUtil.loadingDialog.dismiss();
                FileSizeUtils.CommonShare(apkFilePath, MainFragment.this.getActivity());
            }
        }.execute();
    }

    /**
     * Same 60-second scheme as openWechatClean, using the "click_main_0" keys: a fresh tap opens
     * CleanDetailActivity, and a repeat tap with flag 1 opens ClearDoneActivity. No "_count" key
     * is kept for this entry.
     */
    private void openMemoryCleanPage() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_0_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_0", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), CleanDetailActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_0", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_memoryClean");
                tmpIntent.putExtra("page", "click_main_0");
                tmpIntent.putExtra("clicked", "click_main_0");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            AppConfig.getInstance().setLong("click_main_0_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), CleanDetailActivity.class));
        }
        // The flag is reset to 0 and a tap time is stored on every path, including a repeat tap
        // whose flag matched neither 0 nor 1.
        AppConfig.getInstance().setInteger("click_main_0", 0);
        AppConfig.getInstance().setLong("click_main_0_time", System.currentTimeMillis());
    }

    /**
     * Same 60-second scheme with the "click_main_6" keys. A fresh tap opens
     * EmptyFileCacheActivity, and a repeat with flag 1 opens ClearDoneActivity with the content
     * tag "clean_content_memoryClean". The per-entry counter is incremented on every call.
     */
    private void openMemoryBoost() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_6_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_6", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), EmptyFileCacheActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_6", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_memoryClean");
                tmpIntent.putExtra("page", "click_main_6");
                tmpIntent.putExtra("clicked", "click_main_6");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            AppConfig.getInstance().setLong("click_main_6_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), EmptyFileCacheActivity.class));
        }
        AppConfig.getInstance().setInteger("click_main_6", 0);
        int count = AppConfig.getInstance().getInteger("click_main_6_count", 0);
        AppConfig.getInstance().setInteger("click_main_6_count", ++count);
        AppConfig.getInstance().setLong("click_main_6_time", System.currentTimeMillis());
    }

    /**
     * Stores the scan tap time, increments the scan counter in AppPreferences and clears
     * MainManagerActivity.sActive.
     */
    private void markScanClicked() {
        AppPreferences.getInstance().putLong("clean_click_sacn_btn", System.currentTimeMillis());
        int count = AppPreferences.getInstance().getInt("clean_click_sacn_btn_number", 0);
        AppPreferences.getInstance().putInt("clean_click_sacn_btn_number", ++count);
        MainManagerActivity.sActive = false;
    }

    private void refreshCleanTotals() {
        if (getActivity() != null) {
            long totalWxSize = AppPreferences.getInstance().getLong("clean_wx_total_size", 0L);
            long totalVideoSize = AppPreferences.getInstance().getLong("clean_video_total_size", 0L);
        }

    }
    private void ensureActivity() {
        if (getActivity() == null) {
            return;
        }
    }
    private void openFiles() {
        startActivity(new Intent(getActivity(), FileManagerActivity.class));
    }

    /**
     * Same 60-second scheme with the "click_main_4" keys. Both paths to FileManagerPhotoActivity
     * pass "clean_comefrom_main" as the origin, while the ClearDoneActivity path uses the content
     * tag "clean_content_pic".
     */
    private void openPictureClean() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_4_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_4", 0) == 0) {
                Intent intent = new Intent(getActivity(), FileManagerPhotoActivity.class);
                intent.putExtra("clean_comefrom", "clean_comefrom_main");
                startActivity(intent);
            } else if (AppConfig.getInstance().getInteger("click_main_4", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_pic");
                tmpIntent.putExtra("page", "click_main_4");
                tmpIntent.putExtra("clicked", "click_main_4");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            AppConfig.getInstance().setLong("click_main_4_again_time", System.currentTimeMillis());
            Intent intent = new Intent(getActivity(), FileManagerPhotoActivity.class);
            intent.putExtra("clean_comefrom", "clean_comefrom_main");
            startActivity(intent);
        }
        AppConfig.getInstance().setInteger("click_main_4", 0);
        int count = AppConfig.getInstance().getInteger("click_main_4_count", 0);
        AppConfig.getInstance().setInteger("click_main_4_count", ++count);
        AppConfig.getInstance().setLong("click_main_4_time", System.currentTimeMillis());
    }

    private void openAllFiles() {
        getActivity().startActivity(new Intent(getActivity(), AllFilesActivity.class));
    }

    /**
     * Same 60-second scheme with the "click_main_3" keys, opening QqCleanActivity on a fresh tap
     * or with flag 0, and ClearDoneActivity when the flag is 1.
     */
    private void openQqClean() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_3_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_3", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), QqCleanActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_3", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_qqClean");
                tmpIntent.putExtra("page", "click_main_3");
                tmpIntent.putExtra("clicked", "click_main_3");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            // 点击QQ清理
            AppConfig.getInstance().setLong("click_main_3_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), QqCleanActivity.class));
        }
        AppConfig.getInstance().setInteger("click_main_3", 0);
        int count = AppConfig.getInstance().getInteger("click_main_3_count", 0);
        AppConfig.getInstance().setInteger("click_main_3_count", ++count);
        AppConfig.getInstance().setLong("click_main_3_time", System.currentTimeMillis());
    }

    private void openVideoTool() {
        startActivity(new Intent(getActivity(), VideoCleanTabActivity.class));
    }

    private void openBigFile() {
        startActivity(new Intent(getActivity(), BigFilesActivity.class));
    }

    private void openRecentFiles() {
        startActivity(new Intent(getActivity(), RecentFileActivity.class));
    }

    private void openAppManager() {
        startActivity(new Intent(getActivity(), AppManagerActivity.class));
    }

    /**
     * Opens the same FileManagerPhotoActivity as openPictureClean, but passes "secondpicture" as
     * "clean_comefrom", and keeps no AppConfig state.
     */
    private void openPictures() {
        Intent intent = new Intent(getActivity(), FileManagerPhotoActivity.class);
        intent.putExtra("clean_comefrom", "secondpicture");
        startActivity(intent);
    }

    /**
     * Same 60-second scheme with the "click_main_2" keys. Unlike the other entries, the
     * ClearDoneActivity intent here carries no "clean_content" extra.
     */
    private void openVideoClean() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_2_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_2", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), ShortVideoActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_2", 0) == 1) {
                // The extras "page" and "clicked" both carry the entry's key, and "garbageSize" is
                // 0 on this path, just as in the other open* methods.
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("page", "click_main_2");
                tmpIntent.putExtra("clicked", "click_main_2");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            // 点击视频清理
            AppConfig.getInstance().setLong("click_main_2_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), ShortVideoActivity.class));
        }
        AppConfig.getInstance().setInteger("click_main_2", 0);
        int count = AppConfig.getInstance().getInteger("click_main_2_count", 0);
        AppConfig.getInstance().setInteger("click_main_2_count", ++count);
        AppConfig.getInstance().setLong("click_main_2_time", System.currentTimeMillis());
    }

    /**
     * Same 60-second scheme with the "click_main_5" keys. A fresh tap or flag 0 opens
     * NotifyCleanActivity, and flag 1 opens ClearDoneActivity with "clean_content_memoryClean".
     */
    private void openMemoryClean() {
        long cur = System.currentTimeMillis(); //获取当前时间数，用于比较
        long fristTime = AppConfig.getInstance().getLong("click_main_5_again_time", 0L);
        if (cur - fristTime < 60 * 1000) {
            if (AppConfig.getInstance().getInteger("click_main_5", 0) == 0) {
                getActivity().startActivity(new Intent(getActivity(), NotifyCleanActivity.class));
            } else if (AppConfig.getInstance().getInteger("click_main_5", 0) == 1) {
                Intent tmpIntent = new Intent(getActivity(), ClearDoneActivity.class);
                tmpIntent.putExtra("clean_comefrom", "clean_comefrom_main");
                tmpIntent.putExtra("clean_content", "clean_content_memoryClean");
                tmpIntent.putExtra("page", "click_main_5");
                tmpIntent.putExtra("clicked", "click_main_5");
                tmpIntent.putExtra("garbageSize", 0);
                startActivity(tmpIntent);
            }
        } else {
            AppConfig.getInstance().setLong("click_main_5_again_time", System.currentTimeMillis());
            getActivity().startActivity(new Intent(getActivity(), NotifyCleanActivity.class));
        }
        AppConfig.getInstance().setInteger("click_main_5", 0);
        int count = AppConfig.getInstance().getInteger("click_main_5_count", 0);
        AppConfig.getInstance().setInteger("click_main_5_count", ++count);
        AppConfig.getInstance().setLong("click_main_5_time", System.currentTimeMillis());
    }

    /**
     * Looks up the views through obtainView, paints the three main containers one colour, and sets
     * the titles. It creates the permission helper through initPermissions and registers this
     * fragment as the click listener of each card. mHandler is created first, so messages can be
     * posted as soon as the views exist.
     */
    @Override
    public void initView() {
        Long initStartTime = System.currentTimeMillis();
        mHandler = new MainHandler(this);
        ivDetailImage = (ImageView) obtainView(R.id.mainmanger_layoutid_fragment_main_video_contet_img2_0);
        rlCleanAll = (RelativeLayout) obtainView(R.id.rl_clean_mainpage_all);
        rlTopBarView = (RelativeLayout) obtainView(R.id.mainmanger_layoutid_fragment_main_top_barview_0);
        topBar = (DropScrollView) obtainView(R.id.mainmanger_layoutid_fragment_main_main_0);

        // The outer layout, the top bar view and the scroll view all get R.color.main_bg_new, so
        // the scroll area and the bar behind it match.
        rlCleanAll.setBackgroundColor(
                getResources().getColor(R.color.main_bg_new)
        );
        rlTopBarView.setBackgroundColor(
                getResources().getColor(R.color.main_bg_new)
        );
        topBar.setBackgroundColor(
                getResources().getColor(R.color.main_bg_new)
        );

        RelativeLayout mainTop = (RelativeLayout) obtainView(R.id.mainmanger_layoutid_fragment_main_main_top_0);
        rlCleanButton = (RelativeLayout) obtainView(R.id.appmanager_mainmanager_scan_garbage_0_1_btn);

        rlBusinessMarket = (RelativeLayout) obtainView(R.id.mainmanger_layoutid_topbar_business_market_0);
        ivBusinessMarket = (ImageView) obtainView(R.id.mainmanger_layoutid_topbar_business_market_image_0);

        RelativeLayout rlGoodBadge = (RelativeLayout) obtainView(R.id.layout_good);

        tvFileSize = (TextView) obtainView(R.id.mainmanger_layoutid_fragment_main_content_rate_accelerate_0);

        llTopMarket = (LinearLayout) obtainView(R.id.mainmanger_layoutid_topbar_business_0);
        tvAppTitle = (TextView) obtainView(R.id.mainmanger_layoutid_title_space);
        tvBackTitle = (TextView) obtainView(R.id.mainmanger_layoutid_title_space_2);
        // The second title view starts hidden, and only the app title is shown.
        tvBackTitle.setVisibility(View.GONE);
        tvAppTitle.setText("星河优化助手");

        // 清理按钮
        tvCleanButton = (TextView) obtainView(R.id.mainmanger_layoutid_fragment_main_m_button_text_0);
        // The clean button starts with the red background. refreshGarbageStatus is the method that
        // switches it to the yellow one.
        tvCleanButton.setBackgroundResource(R.drawable.mainmanager_btn_red_0);
        rlCleanButton.setOnClickListener(this);

        // Hands the top layout to DropScrollView as the view it works on while the page is
        // dragged.
        topBar.setDropRlView(mainTop);
        // Runs inside initView and before it returns, so any click delivered afterwards finds
        // permissionHelper set.
        initPermissions();


        // 微信清理
        cardWx = (MaterialCardView) obtainView(R.id.mainmanger_layoutid_fragment_main_content_wx_0);
        cardWx.setOnClickListener(this);
        cardVideoBig = (MaterialCardView) obtainView(R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0);
        cardVideoBig.setOnClickListener(this);
        cardQq = (MaterialCardView) obtainView(R.id.mainmanger_layoutid_fragment_main_qq_contet_0);
        cardQq.setOnClickListener(this);
        cardNotify = (MaterialCardView) obtainView(R.id.mainmanger_layoutid_fragment_main_notity_clean2_0);
        cardNotify.setOnClickListener(this);
        cardApp = (MaterialCardView) obtainView(R.id.ai_item_main_content_app);
        cardApp.setOnClickListener(this);
        cardRate = (MaterialCardView) obtainView(R.id.mainmanger_layoutid_fragment_main_content_rate_0);
        cardRate.setOnClickListener(this);
        cardFiles = (MaterialCardView) obtainView(R.id.tools7_files);
        cardFiles.setOnClickListener(this);
        cardVideo = (MaterialCardView) obtainView(R.id.tools9_vedio);
        cardVideo.setOnClickListener(this);
        cardBigFile = (MaterialCardView) obtainView(R.id.tools6_bigfile);
        cardBigFile.setOnClickListener(this);
        cardPicture = (MaterialCardView) obtainView(R.id.tools8_pictures);
        cardPicture.setOnClickListener(this);
        // The all-files entry is wired without keeping a field, because only its id is needed,
        // both in onClick and in dispatchPendingClick.
        obtainView(R.id.mainmanger_layoutid_all_file).setOnClickListener(this);

        ivDetailCover = (ImageView) obtainView(R.id.filemanager_layoutid_document_business_7);
        ivDetailCover.setVisibility(View.GONE);
        Long initEndTime = System.currentTimeMillis();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Besides returning the layout resource, it sets flagB, which records that the content view id
     * has been requested.
     */
    @Override
    public int getContentViewId() {
        flagB = true;
        return R.layout.mainmanager_fragment_main_srcollview_0_free;
    }

    /**
     * Creates the PermissionHelper and its listener. The listener replays a pending tap when
     * permissions are granted, and also on denial, but only if storage permission is held anyway.
     */
    @Override
    public void initPermissions() {
        System.currentTimeMillis();
        permissionHelper = new PermissionHelper(getActivity());
        // The anonymous listener reaches the fragment through the static callDispatchPendingClick
        // and getPermissionHelper methods, with MainFragment.this as the argument.
        permissionHelper.setPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                callDispatchPendingClick(MainFragment.this);
            }

            @Override
            public void onAuthAgreement() {
            }

            @Override
            public void onDenied() {
                // A denial can still leave storage permission in place, so the check here lets the
                // pending feature open whenever storage access alone is enough.
                if (getPermissionHelper(MainFragment.this).hasStoragePermission()) {
                    callDispatchPendingClick(MainFragment.this);
                }
            }

            @Override
            public void goSetting() {
            }
        });

        // The main-screen analytics event fires only when both the agreement and storage
        // permission are already in place at creation time.
        if (AuthStatus.isAuthUserAgreement() && permissionHelper.hasStoragePermission()) {
            UmengEvents.onEvent("umeng_main_show");
        }
    }

    public void updateMainData() {

    }

    /**
     * Static bridge that lets the permission listener call the private dispatchPendingClick.
     */
    public static void callDispatchPendingClick(MainFragment mainFragment) {
        mainFragment.dispatchPendingClick();
    }

    /**
     * Replays the feature whose tap was blocked by a permission check. It calls the open* method
     * directly, so neither the fast-click guard nor the permission gates in onClick run again.
     */
    @SuppressLint("NonConstantResourceId")
    private void dispatchPendingClick() {
        // With pendingClickId at 0 (nothing pending), no case matches and only the cleanup below
        // runs.
        switch (pendingClickId) {
            case R.id.mainmanger_layoutid_all_file:
                openAllFiles();
                break;
            case R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0:
                openVideoClean();
                break;
            case R.id.appmanager_mainmanager_scan_garbage_0_1_btn:
                openMemoryCleanPage();
                break;
            case R.id.mainmanger_layoutid_fragment_main_content_wx_0:
                // 微信清理
                openWechatClean();
                break;
            case R.id.mainmanger_layoutid_fragment_main_content_rate_0:
                openMemoryBoost();
                break;
            case R.id.mainmanger_layoutid_fragment_main_notity_clean2_0:
                openMemoryClean();
                break;
            case R.id.mainmanger_layoutid_fragment_main_qq_contet_0:
                openQqClean();
                break;
            case R.id.ai_item_main_content_app:
                // 相册清理
                openPictureClean();
                break;
            case R.id.tools6_bigfile:
                // 大文件
                openBigFile();
                break;
            case R.id.tools7_files:
                // 文件管理
                openFiles();
                break;
            case R.id.tools8_pictures:
                // 相册管理
                openPictures();
                break;
            case R.id.tools9_vedio:
                // 视频工具
                openVideoTool();
                break;
        }
        // Clearing the id here means a second grant or denial callback cannot open the same
        // feature twice.
        pendingClickId = 0;
        // After the replay, the helper refreshes its stored permission state, drops its handler
        // callbacks and records its authorization statistic, in that order.
        permissionHelper.refreshStoragePermissionState();
        permissionHelper.clearHandlerCallBack();
        permissionHelper.statisticAuthorizationUser();
    }


    /**
     * Static bridge used by MainHandler to reach the private handleMessageTick.
     */
    public static void dispatchMessage(MainFragment mainFragment, Message message) {
        mainFragment.handleMessageTick(message);
    }

    // 按大小选择单位，数值写入 textView，单位写入 textView2
    public void changeSize2String(TextView textView, TextView textView2, long size) {
        // Picks B, KB, MB or GB by fixed thresholds and shifts by 10 bits per unit. Below 100
        // units, one decimal place is shown. For example, 500,000 gives 488 KB, and 5,000,000
        // gives 4882 KB >> 10, which is 4.767 and is shown as 4.8 MB.
        int M = 1024;
        long format_size = 0;
        String format_Market = "MB";

        if (formatOneDecimal == null) {
            formatOneDecimal = new DecimalFormat("0.0");
        }
        if (formatTwoDecimal == null) {
            formatTwoDecimal = new DecimalFormat("0.00");
        }
        // Zero or negative sizes show "0" with the unit "MB", not "B".
        if (size <= 0) {
            textView2.setText("MB");
            format_size = 0;
            textView.setText(String.valueOf(format_size));
        } else if (size < 1000) {
            format_Market = "B";
            format_size = size;
            textView2.setText(format_Market);
            textView.setText(String.valueOf(format_size));
        } else if (size < M * 1000) {
            format_Market = "KB";
            if (size >= M * 100) {
                format_size = size >> 10;
                textView2.setText(format_Market);
                textView.setText(String.valueOf(format_size));
            } else {
                float float_size = size / (M * 1.0f);
                textView2.setText(format_Market);
                textView.setText(formatOneDecimal.format(float_size));
            }
        } else if (size < M * M * 1000) {
            format_Market = "MB";
            if (size >= M * M * 100) {
                format_size = size >> 10 >> 10;
                textView2.setText(format_Market);
                textView.setText(String.valueOf(format_size));
            } else {
                // Shifting to KB before dividing by 1024 drops the bytes below 1 KB, which changes
                // the result by less than 0.001 MB.
                float float_size = (size >> 10) / (M * 1.0f);
                textView2.setText(format_Market);
                textView.setText(formatOneDecimal.format(float_size));
            }
        } else {
            format_Market = "GB";
            // M * M * M is 1,073,741,824 and is computed in int. The 10L makes the product a long,
            // because 10 GiB does not fit in an int. From 10 GiB upward one decimal is shown, and
            // below it two, so 2,147,483,648 bytes becomes "2.00" GB.
            if (size >= M * M * M * 10L) {
                float float_size = (size >> 10 >> 10) / (M * 1.0f);
                textView2.setText(format_Market);
                textView.setText(formatOneDecimal.format(float_size));
            } else {
                float float_size = (size >> 10 >> 10) / (M * 1.0f);
                textView2.setText(format_Market);
                textView.setText(formatTwoDecimal.format(float_size));
            }
        }
    }

    public void updateSpace() {
    }

    public void updateSpaceData() {
    }

    /**
     * Static nested class holding the fragment only through a WeakReference, so pending messages
     * do not keep the fragment in memory. The constructor is private, so instances come only from
     * MainFragment, which makes one in initView.
     */
    public static class MainHandler extends Handler {

        public WeakReference<MainFragment> fragmentRef;

        private MainHandler(MainFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has been collected is dropped rather than
            // delivered.
            if (fragmentRef != null && fragmentRef.get() != null) {
                //调用外部类的方法更新UI
                MainFragment.dispatchMessage(fragmentRef.get(), msg);
            }
        }
    }

    private void handleMessageTick(Message msg) {
        // Only what == DEFAULT_A (24) is handled; other codes are ignored. The preference key
        // carries Apoo00on.versionName, so the flag is kept per app version.
        switch (msg.what) {
            case DEFAULT_A:
                AppPreferences.getInstance().putBoolean("clean_first_in_main_dont_show_text_color" + Apoo00on.versionName, false);
                refreshCleanTotals();
                break;
        }
    }

    /**
     * Treats a change to visible while resumed as a resume. After a pause it clears isPaused, and
     * otherwise the resumed case has no extra work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && isResumed() && isPaused) {
            // onResume
            isPaused = false;
        } else if (getUserVisibleHint()) {
            if (isResumed()) {
                // onResume
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unregisters from EventBus only when registered, then clears the helper's handler callbacks
     * and drops the helper before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // With the field null after this, shareInstallPackage skips its permission check, and
        // onClick paths that call permissionHelper must not run afterwards.
        if (permissionHelper != null) {
            permissionHelper.clearHandlerCallBack();
            permissionHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears flagH on the first resume, then runs the header and space refreshes on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (flagH) {
            flagH = false;
        }
        ensureActivity();
        refreshHeader();
        updateSpace();
    }

    /**
     * isPaused is set before super.onPause(), so it is already true while the base class handles
     * the pause.
     */
    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    /**
     * Fades a view in over 600 ms. It cancels the previous fade-in first and makes the view
     * VISIBLE before animating, so the alpha change is seen. A null view is ignored.
     */
    private void showViewWithFade(final View view) {
        if (view == null) return;
        if (fadeOutAnim != null) fadeOutAnim.cancel();
        view.setVisibility(View.VISIBLE);
        fadeOutAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnim.setDuration(600);
        // setFillAfter keeps the final alpha of 1 after the animation ends instead of snapping
        // back.
        fadeOutAnim.setFillAfter(true);
        view.startAnimation(fadeOutAnim);
    }

    /**
     * Fades a visible view out over 600 ms and sets it to GONE when the animation ends. A null
     * view or one that is not VISIBLE is left alone.
     */
    private void hideViewWithFade(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A stored fade-out animation makes this call return at once, so two fades cannot be
        // stacked on the same field.
        if (fadeInAnim != null) {
            return;
        }

        fadeInAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnim.setDuration(600);
        fadeInAnim.setFillAfter(true);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE only in onAnimationEnd keeps the view on screen for the whole fade,
                // after which it stops taking layout space.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(fadeInAnim);
    }

    /**
     * Shared handler for every card. It first hides the banner and stops the market icon
     * animation, then starts a PackageCheckTask. The switch by view id launches the feature, and a
     * final AppNameCheckTask runs only if the switch ends with break.
     */
    @Override
    public void onClick(View v) {
        // Any tap on a card also fades the banner out when it is showing, the same as scrolling
        // does in scroll().
        if (rlBanner != null && rlBanner.getVisibility() == View.VISIBLE) {
            hideViewWithFade(rlBanner);
        }
        ivBusinessMarket.clearAnimation();

        // A new TaskQueue is built for each tap, so the package check runs once per click before
        // the feature code.
        new TaskQueue().addTask(new PackageCheckTask()).start();
        switch (v.getId()) {
            case R.id.mainmanger_layoutid_all_file: {
                // The fast-click guard comes before the permission checks, so a quick double tap
                // can neither open the page twice nor overwrite pendingClickId.
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                // A false result means the permission is not yet granted. The id is kept for
                // dispatchPendingClick to replay once the helper reports a grant.
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_all_file;
                    return;
                }
                openAllFiles();
                break;
            }
            case R.id.appmanager_mainmanager_scan_garbage_0_1_btn: {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.appmanager_mainmanager_scan_garbage_0_1_btn;
                    return;
                }
                // The scan button's second gate is showHomePageAndroid11DataPermissionDialog,
                // while the cards below use showAndroid11PermissionDialog. Both store the same
                // pending id when they fail.
                if (!permissionHelper.showHomePageAndroid11DataPermissionDialog()) {
                    pendingClickId = R.id.appmanager_mainmanager_scan_garbage_0_1_btn;
                    return;
                }
                openMemoryCleanPage();
                break;
            }
            case R.id.mainmanger_layoutid_fragment_main_content_rate_0: {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_content_rate_0;
                    return;
                }
                openMemoryBoost();
                break;
            }
            case R.id.mainmanger_layoutid_fragment_garbage_imge_0:
                // Routes this view through the clean button, so it goes through the same
                // fast-click and permission gates before openMemoryCleanPage.
                rlCleanButton.performClick();
                break;

            case R.id.mainmanger_layoutid_fragment_main_notity_clean2_0: {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_notity_clean2_0;
                    return;
                }
                // The second gate runs only after the first has passed. The id is stored again
                // here so that the grant from this dialog replays the same entry.
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_notity_clean2_0;
                    return;
                }
                openMemoryClean();
                break;
            }
            case R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0: { // 视频详细情况
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0;
                    return;
                }
                openVideoClean();
                break;
            }
            case R.id.mainmanger_layoutid_fragment_main_qq_contet_0: { // QQ详细情况
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_qq_contet_0;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_qq_contet_0;
                    return;
                }
                openQqClean();
                break;
            }
            case R.id.ai_item_main_content_app: {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.ai_item_main_content_app;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.ai_item_main_content_app;
                    return;
                }
                openPictureClean();
                break;
            }
            case R.id.mainmanger_layoutid_fragment_main_content_wx_0: { // 微信详细情况
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_content_wx_0;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.mainmanger_layoutid_fragment_main_content_wx_0;
                    return;
                }
                openWechatClean();
                break;
            }
            case R.id.tools6_bigfile: { // 大文件
                // The tool cards from here down have no fast-click guard, only the two permission
                // gates.
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.tools6_bigfile;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.tools6_bigfile;
                    return;
                }
                openBigFile();
                break;
            }
            case R.id.tools7_files: { // 全部文件
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.tools7_files;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.tools7_files;
                    return;
                }
                openFiles();
                break;
            }
            case R.id.tools8_pictures: { // 图片管理
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.tools8_pictures;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.tools8_pictures;
                    return;
                }
                openPictures();
                break;
            }
            case R.id.tools9_vedio: { // 视频工具箱
                if (!permissionHelper.showHomePagePermissionDialog()) {
                    pendingClickId = R.id.tools9_vedio;
                    return;
                }
                if (!permissionHelper.showAndroid11PermissionDialog()) {
                    pendingClickId = R.id.tools9_vedio;
                    return;
                }
                openVideoTool();
                break;
            }
            case R.id.mainmanger_layoutid_topbar_business_market_0: {
                // Records the current day number for the top float, hides the float and its icon
                // when they exist, and stores a home-time stamp with a false "isPressHomeKey"
                // flag.
                AppPreferences.getInstance().putInt("clean_main_top_float_day", DataTimer.getTimeByDay());
                if (rlTopFloat != null) {
                    rlTopFloat.setVisibility(View.GONE);
                    ivTopFloatIcon.setVisibility(View.GONE);
                }
                AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                break;
            }
            case R.id.layout_good: {
                if (FileSizeUtils.isFastClick()) {
                    return;
                }
                FileSizeUtils.goodShow(getActivity());
                ImageLoaderHelper.setLocalResource(getActivity(), badgeGood, R.drawable.dp_clean_nike);
                // After the rating flow starts, the icon is switched to a local drawable and the
                // badge is hidden.
                badgeGood.setBadgeShown(false);
                break;
            }
            case R.id.mainmanger_layoutid_topmarket_pop_0: {
                // performClick reenters onClick with the market view, so the PackageCheckTask and
                // AppNameCheckTask steps run a second time for this tap.
                rlBusinessMarket.performClick();
                break;
            }
            default:
                break;
        }
        // Early returns from the fast-click or permission checks leave onClick before this line,
        // so this task runs only for taps that reached a break.
        new TaskQueue().addTask(new AppNameCheckTask()).start();
    }

    /**
     * Shows the menu popup near the given screen point and wires its share and rating items. The
     * popup is stored in sharePopup, so the item handlers can dismiss it before opening their
     * dialogs.
     */
    public void showAddPopupWindow(int x, int y) {
        View mLayout = getLayoutInflater().inflate(R.layout.menu, null, true);
        // The fourth argument makes the popup focusable, so it takes key input while open and is
        // sized to its content.
        sharePopup = new PopupWindow(mLayout, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, true);
        // Anchored by the window of rlCleanAll at the top-left gravity, with x moved 200 px left
        // of the given point.
        sharePopup.showAtLocation(rlCleanAll, Gravity.TOP | Gravity.LEFT, x - 200, y);

        LinearLayoutCompat share = mLayout.findViewById(R.id.menu_share);
        share.setOnClickListener(this::onShareMenuClick);

        LinearLayoutCompat likes = mLayout.findViewById(R.id.menu_likes);
        likes.setOnClickListener(this::onLikesMenuClick);
        // Touches that reach the root layout itself dismiss the popup. Returning false leaves the
        // event unconsumed.
        mLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getSharePopup(MainFragment.this) != null && getSharePopup(MainFragment.this).isShowing()) {
                    getSharePopup(MainFragment.this).dismiss();
                    setSharePopup(MainFragment.this, null);
                }
                return false;
            }
        });
    }

    /**
     * Scroll callback from DropScrollView. Any scroll position fades the banner out if it is
     * showing, and y is not used.
     */
    @Override
    public void scroll(int y) {
        if (rlBanner != null && rlBanner.getVisibility() == View.VISIBLE) {
            hideViewWithFade(rlBanner);
        }
    }

    private void checkNetwork() {
        if (!NetworkUtils2.hasNetWork()) {
        }
    }

}
