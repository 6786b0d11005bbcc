/*
 * Scans shared storage for empty entries, shows live counts while it runs, and deletes what it
 * found when the user asks. initView sets up the views and calls updateScanUi, which either starts
 * a background scan or redisplays a finished one. The scan walks the storage root level by level
 * on a thread pool through scanFolder; on Android R and above it then walks Android/data through
 * document-tree URIs. Counts are saved in AppPreferences and the end is posted over EventBus, so
 * that Event and progressHandler stop the animations and enable the delete button. Results live in
 * static fields (emptyFileInfos, the counters, scanFinished, lastScanStart), so they outlive one
 * fragment instance.
 */
package app.filemanager.emptyfolder;

import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.FileSizeUtils;
import app.saf.files.SafHelper2;
import app.saf.files.SafHelper;
import app.saf.files.CleanCompatFile;
import app.toolkit.AuthStatus;
import app.core.TaskExecutor;
import com.gyf.immersionbar.ImmersionBar;
import app.clean.picture.ui.WaveAnimationController;
import core.startup.TaskQueue;
import core.startup.pool.PoolConfig;
import app.startup.tasks.AuthFailDialogTask;
import ui.anim.BaseFragment;
import data.message.Message2;
import androidx.documentfile.provider.DocumentFile;
import org.greenrobot.eventbus.EventBus;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.filesclean.EmptyFolderDetailActivity;
import com.valtevex.aimanager.assist.picclean.CacheThumbAdapter;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;
import com.valtevex.aimanager.assist.picclean.BubbleView;
import com.valtevex.aimanager.assist.picclean.WaveView;
import com.valtevex.aimanager.manager.mainmanager.view.MainMenuView;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BaseFragment whose layout comes from getContentViewId, whose setup runs in initData and
 * initView, and which handles clicks on the back button, the detail row, the delete button and the
 * Android/data toggle.
 */
public class EmptyFileFragment extends BaseFragment implements View.OnClickListener {
    
    // 进度更新消息类型
    private static final int MSG_SCAN_PROGRESS = 0;
    /**
     * Queued by Event when the update_evenbus_empty_scan_done post arrives; progressHandler then
     * runs the completion UI on its own thread.
     */
    private static final int MSG_SCAN_DONE = 1;
    /**
     * progressHandler puts msg.obj into the folder count text with the 文件夹 label; MSG_FILE_COUNT
     * does the same for the file count text.
     */
    private static final int MSG_FOLDER_COUNT = 2;
    private static final int MSG_FILE_COUNT = 3;
    
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public Activity activity;
    private ImageView androidDataIcon;
    private ImageView androidDataStatusImage;
    private RelativeLayout androidDataLayout;

    private RelativeLayout allFilesLayout;
    private TextView norveTixText;
    public CacheThumbAdapter picAdapter;
    private BubbleView bubbleView;

    /**
     * Mirrors the Android/data toggle icon; it is set from AuthStatus in initView and flipped in
     * onClick.
     */
    private boolean androidDataAuthorized;
    public AnimationDrawable cleanAnimation;
    /**
     * Replaced by setComeFrom; starts as an empty string.
     */
    public String comeFrom="";
    public TextView deleteButtonText;
    private TextView emptyClearText;
    /**
     * Static, so it is shared by every instance; the Android/data walk fills it, and
     * showEmptyFileInfo clears it before each such walk.
     */
    public static ArrayList emptyUris = new ArrayList();
    /**
     * Raised only by the directory size check in getFileChildsEmptyUriByUri.
     */
    public static int emptyItemCount = 0;

    /**
     * Reset at the start of showEmptyFileInfo and raised by scanFolder and the document walks; the
     * end of the scan saves it under update_evenbus_message_2.
     */
    private static int fileCount;
    public GridLayoutManager gridLayoutManager;
    private View headerView;
    /**
     * The start is taken in initView, so the time shown covers the whole stay on the screen, not
     * the scan alone.
     */
    private long scanStartTime = 0;
    private long scanEndTime = 0;
    /**
     * Read in initView and parsed with Color.parseColor for the header and the enabled delete
     * button, so the stored value must be a colour string that parseColor accepts.
     */
    private String themeColor = "";
    public CheckBox checkBox;
    public int selectedCount = 0;
    public int deletedCount = 0;
    private TextView fileCountText;
    private TextView folderCountText;
    /**
     * Reset with fileCount and saved under update_evenbus_message_3.
     */
    private static int folderCount;
    private static int scanCount;
    private TextView memoryUsedText;
    private TextView scanDetailText;
    private WaveAnimationController waveAnimation;
    private WaveView waveView;
    public FrameLayout bottomFrame;

    private PermissionHelper permissionHelper;
    /**
     * Static list of found entries, shared by the scanner threads and later screens; it is cleared
     * when a scan starts, appended to by scanFolder under the class lock and by
     * getFileChildsEmptyUriByUri, and copied by deleteEmptyFiles.
     */
    public static List<FileItem> emptyFileInfos = new ArrayList<>();
    public Button fastCleanButton;
    private MainMenuView mainMenuView;
    public TextView sizeText;
    private View statusBarView;
    public ShimmerLayout shimmerView;
    public TextView sizeUnitText;
    public TextView titleText;
    public AnimationDrawable scanAnimation;
    public ImageView iconImage;
    public TextView tipText;

    private ValueAnimator blinkAnimator;

    private ValueAnimator progressAnimator;
       /**
        * Removed and set to null when the scan completes and when the view or fragment is
        * destroyed; every use checks it for null first.
        */
       private Handler handler2 = new Handler();

@Override
    public int getContentViewId() {
        return R.layout.fragment_emptyfile_cache;
    }

    @Override
    public void initData() {
        // Registration lets Event receive the scanner's posts on the main thread; onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
           }

    @Override
    public void initView() {
        // Falls back to AppConfig2.themeColorValue when no theme colour has been saved.
        this.themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        this.statusBarView = obtainView(R.id.v_statusbar);
        // Lets ImmersionBar size this view to the system status bar.
        ImmersionBar.setStatusBarView(getActivity(), this.statusBarView);
        obtainView(R.id.rl_back).setOnClickListener(this);
        this.allFilesLayout = (RelativeLayout) obtainView(R.id.rl_mainmanager_all_file_1);
        this.allFilesLayout.setOnClickListener(this);
        this.memoryUsedText = (TextView) obtainView(R.id.tv_use_memrsize);
        this.norveTixText = (TextView) obtainView(R.id.mainmanger_layoutid_biggargage_rp_text_0);
        this.waveView = (WaveView) obtainView(R.id.v_wave);
        // Both wave colours are the same white with an ARGB alpha of 0x10, so the wave is only
        // faintly visible over the header.
        this.waveView.setWaveColor(Color.parseColor("#10FFFFFF"), Color.parseColor("#10FFFFFF"));
        this.waveView.setBorder(0, 0);
        this.waveView.setShapeType(WaveView.ShapeType.SQUARE);
        this.waveAnimation = new WaveAnimationController(this.waveView);
        this.waveAnimation.start();
        this.bubbleView = (BubbleView) obtainView(R.id.v_bubbleview);
        this.bubbleView.startCleanAnim();
        this.headerView = obtainView(R.id.rl_header);
        // Posting defers the work until after layout, so getHeight returns measured sizes.
        // Example: a 200 px header with a 60 px status bar view is set to 260 px.
        this.bubbleView.post(new Runnable() {
            @Override 
            public void run() {
                ViewGroup.LayoutParams layoutParams = EmptyFileFragment.this.headerView.getLayoutParams();
                if (EmptyFileFragment.this.statusBarView != null) {
                    layoutParams.height = EmptyFileFragment.this.headerView.getHeight() + EmptyFileFragment.this.statusBarView.getHeight();
                }
                EmptyFileFragment.this.headerView.setLayoutParams(layoutParams);
            }
        });
        this.headerView.setBackgroundColor(Color.parseColor(this.themeColor));
        this.sizeText = (TextView) obtainView(R.id.tv_size);
        this.folderCountText = (TextView) obtainView(R.id.mainmanger_layoutid_biggargage_title_files_number);
        this.fileCountText = (TextView) obtainView(R.id.mainmanger_layoutid_biggargage_title_file_number);
        this.emptyClearText = (TextView) obtainView(R.id.qqmanager_layoutid_emptyclear_text_6);
        this.scanDetailText = (TextView) obtainView(R.id.clean_detail_path);
        this.scanDetailText.setText("正在分析....");
        this.sizeUnitText = (TextView) obtainView(R.id.tv_size_unit);
        this.tipText = (TextView) obtainView(R.id.tv_tip);
        this.tipText.setText(getString(R.string.clean_emptyfile_cache_tip));
        this.deleteButtonText = (TextView) obtainView(R.id.tv_btn_text);
        this.deleteButtonText.setText("一键清理空文件夹");
        this.fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        this.fastCleanButton.setOnClickListener(this);
        // The delete button stays disabled while scanning; the MSG_SCAN_DONE case and the finished
        // branch of updateScanUi enable it again and colour it with themeColor.
        this.fastCleanButton.setEnabled(false);
        this.fastCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));

        this.shimmerView = (ShimmerLayout) obtainView(R.id.shimmer_view_container);
        
        // Must be set before updateScanUi, because the finished branch computes its elapsed time
        // from it at once. Example: a 0 ms difference gives 0.0 s, which is floored to 0.01, so
        // the text reads 0.01 seconds.
        this.scanStartTime = System.currentTimeMillis();
        updateScanUi();
        if (System.currentTimeMillis() - AppPreferences.getInstance().getLong("mobile_finish_garbage_clean_data_time", 0L) >= 180000 && System.currentTimeMillis() - AppPreferences.getInstance().getLong("key_clean_scan_finish_time", 0L) < 180000 && emptyFileInfos != null) {
            int size = emptyFileInfos.size();
        }
        this.androidDataStatusImage = (ImageView) obtainView(R.id.setting_android11data_status);
        this.androidDataStatusImage.setOnClickListener(this);
        this.androidDataLayout = (RelativeLayout) obtainView(R.id.setting_android11data);
        this.androidDataIcon = (ImageView) obtainView(R.id.setting_android11data_icon);
        // The Android/data row appears only when SafHelper2 reports Android 11 or above, and its
        // icons follow AuthStatus.isAuthUserAndroid11.
        if (SafHelper2.aboveAndroid11()) {
            this.androidDataLayout.setVisibility(View.VISIBLE);
            if (AuthStatus.isAuthUserAndroid11()) {
                this.androidDataStatusImage.setImageResource(R.drawable.more_battery_on);
                this.androidDataAuthorized = true;
                ImageLoaderHelper.setLocalResource(getActivity(), this.androidDataIcon, R.drawable.dp_clean_nike);
            } else {
                this.androidDataStatusImage.setImageResource(R.drawable.more_battery_off);
                this.androidDataAuthorized = false;
                ImageLoaderHelper.setLocalResource(getActivity(), this.androidDataIcon, R.drawable.attention);
            }
        } else {
            this.androidDataLayout.setVisibility(View.GONE);
        }
        // onClick uses this helper to request the permission when the toggle is switched on
        // without a grant.
        this.permissionHelper = new PermissionHelper(getActivity());
    }

   /**
    * When a scan was started less than a minute ago and scanFinished is still false, neither
    * branch runs; this screen then stays in its scanning state until the done event reaches Event.
    */
   private void updateScanUi() {
        // lastScanStart is 0 in a new process, so the difference is far above 60000 and a scan
        // starts.
        long scanTime = lastScanStart;
        // A scan runs only if this process started none in the last 60000 ms (one minute); a new
        // process has none running. Within that minute, a finished scan is redisplayed from the
        // saved counts, and a running one reports its end to the screen shown then.
        if (System.currentTimeMillis() - scanTime > 60000) {
            // Stamped before the task is queued, so a screen reopened at once sees a running scan
            // and does not start a second one.
            lastScanStart = System.currentTimeMillis();
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the worker before any work, so back, detail and toggle clicks are
                    // refused until the scan ends.
                    EmptyFileFragment.scanFinished = false;
                    EmptyFileFragment.emptyFileInfos.clear();
                    // The start is also stored, so leaving the screen keeps results younger than a
                    // minute.
                    AppPreferences.getInstance().putLong("scan_emptyfile_time", System.currentTimeMillis());
                    // showEmptyFileInfo blocks this worker until the whole scan, Android/data
                    // included, has ended, and it starts from the root that
                    // FileUtils2.getSDCardPath returns.
                    String str = "total==" + EmptyFileFragment.this.showEmptyFileInfo(FileUtils2.getSDCardPath());
                    if (EmptyFileFragment.emptyFileInfos != null) {
                    }
                }
            });
        } else if (scanFinished) {
            if (this.sizeText != null) {
                // These keys are written at the end of showEmptyFileInfo: update_evenbus_message
                // holds the empty count, _3 the folders and _2 the files. deleteEmptyFiles resets
                // the first to 0.
                this.sizeText.setText("" + AppPreferences.getInstance().getLong("update_evenbus_message", 0L));
            }
            if (this.folderCountText != null) {
                this.folderCountText.setText("文件夹：" + AppPreferences.getInstance().getLong("update_evenbus_message_3", 0L) + " 个");
            }
            if (this.fileCountText != null) {
                this.fileCountText.setText("文件：" + AppPreferences.getInstance().getLong("update_evenbus_message_2", 0L) + " 个");
            }
            if (this.emptyClearText != null) {
                this.emptyClearText.setVisibility(View.VISIBLE);
                this.emptyClearText.setText(R.string.emptymanager_bottom_text_6);
            }
            this.scanEndTime = System.currentTimeMillis();
            long diff = this.scanEndTime - this.scanStartTime;
            // The time shown is 80 percent of the measured time; for example 2500 ms gives 2.5 ×
            // 0.8 = 2.00 seconds.
            double seconds = (((double) diff) / 1000.0d) * 0.8d;
            if (seconds <= 0.0d) {
                seconds = 0.01d;
            }
            if (this.scanDetailText != null) {
                this.scanDetailText.setText("扫描完成 , 共耗时 " + String.format("%.2f", Double.valueOf(seconds)) + " 秒");
            }
            if (this.deleteButtonText != null) {
                // The count on the button is the current size of the static list, not a saved
                // count.
                this.deleteButtonText.setText("删除 " + emptyFileInfos.size() + " 个空文件夹");
            }
            if (this.fastCleanButton != null) {
                this.fastCleanButton.setEnabled(true);
                this.fastCleanButton.setBackgroundColor(Color.parseColor(this.themeColor));
            }
            // This is the same teardown as the MSG_SCAN_DONE case; nulling handler2 makes later
            // null checks skip it.
            if (this.handler2 != null) {
                this.handler2.removeCallbacksAndMessages((Object) null);
                this.handler2 = null;
            }
            if (this.cleanAnimation != null) {
                this.cleanAnimation.stop();
                this.cleanAnimation = null;
            }
            if (this.scanAnimation != null) {
                this.scanAnimation.stop();
                this.scanAnimation = null;
            }
            if (this.blinkAnimator != null) {
                this.blinkAnimator.cancel();
            }
            if (this.progressAnimator != null) {
                this.progressAnimator.cancel();
            }
            if (this.bubbleView != null) {
                this.bubbleView.stopAnimForce();
            }
            if (this.waveAnimation != null) {
                this.waveAnimation.cancel();
            }
        }
    }

    public static long totalSize = 0;
    private boolean unusedFlag;
    public static long scanId = 1;
    /**
     * Shared by every scanner; it is reset per scan, sent to the UI as the running total and saved
     * under update_evenbus_message.
     */
    private static int emptyFolderCount;
    /**
     * Set to false when a scan starts, and set to true at the end of showEmptyFileInfo, in the
     * MSG_SCAN_DONE case and by the delete worker; onClick gates its actions on it.
     */
    public static boolean scanFinished;
    /** When this process last started a scan; a reopened screen starts none within a minute. */
    public static long lastScanStart;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void handleInfoMessage(Message message) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }



    
    /**
     * Starts or stops the shimmer effect; shimmerView must already have been bound by initView.
     */
    private void setShimmerVisible(boolean visible) {
        if (visible) {
            this.shimmerView.startShimmerAnimation();
        } else {
            this.shimmerView.stopShimmerAnimation();
        }
    }
    
    public void setComeFrom(String from) {
        this.comeFrom = from;
    }

    /**
     * Every action except the delete button is gated on scanFinished; the delete button relies on
     * being disabled until the scan ends.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fastclean:
                // FileSizeUtils.isFastClick returning true marks a repeated tap, which is ignored.
                if (!FileSizeUtils.isFastClick()) {
                    deleteEmptyFiles();
                    return;
                }
                return;
            // Both outcomes return without acting.
            case R.id.recycler_view2:
                if (!FileSizeUtils.isFastClick()) {
                    return;
                }
                return;
            case R.id.rl_back:
                if (this.scanFinished) {
                    getActivity().finish();
                    return;
                } else {
                    Toast.makeText(getActivity(), "正在扫描中...不要退出", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.rl_mainmanager_all_file_1:
                if (this.scanFinished) {
                    Intent intent = new Intent(getActivity(), EmptyFolderDetailActivity.class);
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getActivity(), "空文件夹详情正在生成中。。。", Toast.LENGTH_SHORT).show();
                return;
            case R.id.setting_android11data_status:
                if (this.scanFinished) {
                    // Switching off only changes the icon, the local flag and a warning toast.
                    // Switching on needs AuthStatus to report a grant; without one the permission
                    // dialog opens and the flag stays false until the user taps again.
                    if (this.androidDataAuthorized) {
                        this.androidDataStatusImage.setImageResource(R.drawable.more_battery_off);
                        Toast.makeText(getActivity(), "不要关闭哦，打开可扫描更多的垃圾", Toast.LENGTH_SHORT).show();
                        this.androidDataAuthorized = false;
                        ImageLoaderHelper.setLocalResource(getActivity(), this.androidDataIcon, R.drawable.attention);
                        return;
                    } else if (AuthStatus.isAuthUserAndroid11()) {
                        Toast.makeText(getActivity(), "已拥有扫描Android/data能力", Toast.LENGTH_SHORT).show();
                        ImageLoaderHelper.setLocalResource(getActivity(), this.androidDataIcon, R.drawable.dp_clean_nike);
                        this.androidDataStatusImage.setImageResource(R.drawable.more_battery_on);
                        this.androidDataAuthorized = true;
                        return;
                    } else {
                        Toast.makeText(getActivity(), "请授于文件管理权限", Toast.LENGTH_SHORT).show();
                        this.permissionHelper.showAndroid11PermissionDialog();
                        return;
                    }
                }
                Toast.makeText(getActivity(), "正在扫描中，请不要操作。。。", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

/**
 * Unregistering here stops Event from touching views that no longer exist; handler2 and the
 * shimmer are stopped for the same reason.
 */
@Override
public void onDestroyView() {
        super.onDestroyView();
        if (this.handler2 != null) {
            this.handler2.removeCallbacksAndMessages((Object) null);
            this.handler2 = null;
        }
        if (this.shimmerView != null) {
            this.shimmerView.stopShimmerAnimation();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
           }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handler2 != null) {
            this.handler2.removeCallbacksAndMessages((Object) null);
            this.handler2 = null;
        }
        if (this.cleanAnimation != null) {
            this.cleanAnimation.stop();
            this.cleanAnimation = null;
        }
        if (this.scanAnimation != null) {
            this.scanAnimation.stop();
            this.scanAnimation = null;
        }
        if (this.blinkAnimator != null) {
            this.blinkAnimator.cancel();
        }
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        if (this.bubbleView != null) {
            this.bubbleView.stopAnimForce();
        }
        if (this.waveAnimation != null) {
            this.waveAnimation.cancel();
        }
        // Example: with the stored start at t, destroying at t+90000 gives 90000 > 60000, so the
        // list is cleared; at t+30000 it is kept for the next screen.
        if (System.currentTimeMillis() - AppPreferences.getInstance().getLong("scan_emptyfile_time", 0L) > 60000 && emptyFileInfos != null) {
            emptyFileInfos.clear();
        }
    }
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment; scanFolder sends to it from pool threads, and the updates run
     * there.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the running empty count as a string.
                case MSG_SCAN_PROGRESS:
                    if (EmptyFileFragment.this.sizeText != null && msg.obj != null) {
                        EmptyFileFragment.this.sizeText.setText(msg.obj.toString());
                    }
                    if (EmptyFileFragment.this.deleteButtonText != null) {
                        EmptyFileFragment.this.deleteButtonText.setText("正在扫描...");
                    }
                    if (EmptyFileFragment.this.emptyClearText != null) {
                        EmptyFileFragment.this.emptyClearText.setVisibility(View.GONE);
                        EmptyFileFragment.this.emptyClearText.setText("正在分析....");
                        break;
                    }
                    break;
                case MSG_SCAN_DONE:
                    EmptyFileFragment.scanFinished = true;
                    if (EmptyFileFragment.this.emptyClearText != null) {
                        EmptyFileFragment.this.emptyClearText.setVisibility(View.VISIBLE);
                        EmptyFileFragment.this.emptyClearText.setText(R.string.emptymanager_bottom_text_6);
                    }
                    EmptyFileFragment.this.scanEndTime = System.currentTimeMillis();
                    long diff = EmptyFileFragment.this.scanEndTime - EmptyFileFragment.this.scanStartTime;
                    // Uses the same 0.8 scaling and 0.01 floor as the redisplay branch of
                    // updateScanUi.
                    double seconds2 = ((double) diff) / 1000.0d * 0.8d;
                    if (seconds2 <= 0.0d) {
                        seconds2 = 0.01d;
                    }
                    String str2 = "扫描getFilesForAndroid11()-->>完成，总共耗时 " + String.format("%.2f", Double.valueOf(seconds2)) + " 秒";
                    if (EmptyFileFragment.this.scanDetailText != null) {
                        EmptyFileFragment.this.scanDetailText.setText("扫描完成 , 共耗时 " + String.format("%.2f", Double.valueOf(seconds2)) + " 秒");
                    }
                    if (EmptyFileFragment.this.folderCountText != null) {
                        EmptyFileFragment.this.folderCountText.setText("文件夹：" + AppPreferences.getInstance().getLong("update_evenbus_message_3", 0L) + " 个");
                    }
                    if (EmptyFileFragment.this.fileCountText != null) {
                        EmptyFileFragment.this.fileCountText.setText("文件：" + AppPreferences.getInstance().getLong("update_evenbus_message_2", 0L) + " 个");
                    }
                    if (EmptyFileFragment.this.deleteButtonText != null) {
                        EmptyFileFragment.this.deleteButtonText.setText("删除 " + EmptyFileFragment.emptyFileInfos.size() + " 个空文件夹");
                    }
                    if (EmptyFileFragment.this.fastCleanButton != null) {
                        EmptyFileFragment.this.fastCleanButton.setEnabled(true);
                        EmptyFileFragment.this.fastCleanButton.setBackgroundColor(Color.parseColor(EmptyFileFragment.this.themeColor));
                    }
                    if (EmptyFileFragment.this.handler2 != null) {
                        EmptyFileFragment.this.handler2.removeCallbacksAndMessages((Object) null);
                        EmptyFileFragment.this.handler2 = null;
                    }
                    if (EmptyFileFragment.this.cleanAnimation != null) {
                        EmptyFileFragment.this.cleanAnimation.stop();
                        EmptyFileFragment.this.cleanAnimation = null;
                    }
                    if (EmptyFileFragment.this.scanAnimation != null) {
                        EmptyFileFragment.this.scanAnimation.stop();
                        EmptyFileFragment.this.scanAnimation = null;
                    }
                    if (EmptyFileFragment.this.blinkAnimator != null) {
                        EmptyFileFragment.this.blinkAnimator.cancel();
                    }
                    if (EmptyFileFragment.this.progressAnimator != null) {
                        EmptyFileFragment.this.progressAnimator.cancel();
                    }
                    if (EmptyFileFragment.this.bubbleView != null) {
                        EmptyFileFragment.this.bubbleView.stopAnimForce();
                    }
                    if (EmptyFileFragment.this.waveAnimation != null) {
                        EmptyFileFragment.this.waveAnimation.cancel();
                    }
                    // Once completion has been shown, a TaskQueue holding an AuthFailDialogTask is
                    // started.
                    new TaskQueue().addTask(new AuthFailDialogTask()).start();
                    break;
                case MSG_FOLDER_COUNT:
                    if (EmptyFileFragment.this.folderCountText != null && msg.obj != null) {
                        EmptyFileFragment.this.folderCountText.setText("文件夹：" + msg.obj.toString() + " 个");
                        break;
                    }
                    break;
                case MSG_FILE_COUNT:
                    if (EmptyFileFragment.this.fileCountText != null && msg.obj != null) {
                        EmptyFileFragment.this.fileCountText.setText("文件：" + msg.obj.toString() + " 个");
                        break;
                    }
                    break;
            }
        }
    };

    /**
     * Hands the count to CleanAnimationActivity, closes the host activity, then deletes in the
     * background. The worker only uses static state and a copy of the list, so it keeps running
     * after this fragment is gone.
     */
    private void deleteEmptyFiles() {
        // Without a host activity nothing happens, and nothing is deleted.
        if (getActivity() == null) {
            return;
        }
        // Used only when the list is null; the saved count then becomes the size extra.
        int garbageSize = (int) AppPreferences.getInstance().getLong("update_evenbus_message", 0L);
        Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
        if (emptyFileInfos != null) {
            intent.putExtra("size", "" + emptyFileInfos.size());
        } else {
            intent.putExtra("size", "" + garbageSize);
        }
        intent.putExtra("page", "click_main_6");
        getActivity().startActivity(intent);
        getActivity().finish();
        // The copy is taken before the worker starts, so a later clear by onDestroy or by a new
        // scan does not change what gets deleted.
        final List<FileItem> items = emptyFileInfos != null ? new ArrayList<>(emptyFileInfos) : null;
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null) {
                            String path = ((FileItem) items.get(i)).getFilePath();
                            if (path != null && !path.isEmpty()) {
                                // Each non-empty path is passed to FileUtils.deleteAllForAndroid11
                                // with true; entries that are null or have no path are skipped.
                                FileUtils.deleteAllForAndroid11(path, true);
                            }
                        }
                    }
                }
                EmptyFileFragment.scanFinished = true;
                // Resetting the saved count makes a redisplay within the minute show 0 in the size
                // text.
                AppPreferences.getInstance().putLong("update_evenbus_message", 0L);
                if (EmptyFileFragment.emptyFileInfos != null) {
                }
            }
        });
    }
    
    /**
     * Breadth-first walk: each round submits one task per directory of the current level, waits
     * for the futures in submission order and gathers their subdirectories as the next level, and
     * it stops when a level yields none. Example: a root with A and B scans the root in round one,
     * then A and B in parallel in round two. Returns the summed byte length of regular files.
     */
    public long showEmptyFileInfo(String path) {
        File rootFile = new File(path);
        // The counters are reset here because the static values remain from any earlier scan.
        emptyFileInfos.clear();
        emptyFolderCount = 0;
        fileCount = 0;
        folderCount = 0;
        scanCount = 0;
        final int[] progressCounter = {0}; // 用数组以便在匿名类中递增
        
        long startTime = System.currentTimeMillis();
        int corePoolSize = PoolConfig.CPU_COUNT;
        // The pool has PoolConfig.CPU_COUNT threads and is shut down once the last level is empty.
        ExecutorService executor = Executors.newFixedThreadPool(corePoolSize);

        List<File> directoriesToScan = new ArrayList<>();
        directoriesToScan.add(rootFile);

        long totalSize = 0;

        while (!directoriesToScan.isEmpty()) {
            List<Future<ScanResult>> futures = new ArrayList<>();

            for (File dir : directoriesToScan) {
                futures.add(executor.submit(new Callable<ScanResult>() {
                    @Override
                    public ScanResult call() throws Exception {
                        if (dir.getAbsolutePath() != null) {
                            // 每处理400个文件夹更新一次进度
                            if (progressCounter[0] % 400 == 0) {
                                EventBus.getDefault().post(new Message2("update_evenbus_empty_count_path", dir.getAbsolutePath()));
                            }
                            progressCounter[0]++; // 递增计数器
                            return EmptyFileFragment.this.scanFolder(dir);
                        }
                        return null;
                    }
                }));
            }

            // The tasks hold their own directory, so the list can be emptied and then refilled
            // with the next level.
            directoriesToScan.clear();

            for (Future<ScanResult> future : futures) {
                try {
                    // get blocks until that directory is done; if a task threw, the error is
                    // printed and that directory's children leave the walk.
                    ScanResult result = future.get();
                    totalSize += result.size;
                    directoriesToScan.addAll(result.files);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }

        executor.shutdown();
        
        // On Android R and above, Android/data under external storage is walked again through
        // document-tree URIs by startScanAllDataAboveR.
        if (SafHelper.isOverAndroidR()) {
            long startTimeR = System.currentTimeMillis();
            String androidPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
            
            // 清除之前的扫描状态
            SafHelper2.pendingUris.clear();
            SafHelper2.scannedCount = 0;
            emptyUris.clear();
            
            // The recursion and its per-directory size checks run on this thread, so they are
            // done before the counts below are saved.
            startScanAllDataAboveR(androidPath);
            
            long diffR = System.currentTimeMillis() - startTimeR;
            double seconds = ((double) diffR) / 1000.0d;
            if (seconds <= 0.0d) {
                seconds = 0.01d;
            }
            String str3 = "扫描getFilesForAndroid11()-->>完成，总共耗时 " + String.format("%.2f", Double.valueOf(seconds)) + " 秒";
        }
        long duration = System.currentTimeMillis() - startTime;
        
        // These three keys are what updateScanUi and progressHandler read back for the counts.
        AppPreferences.getInstance().putLong("update_evenbus_message", (long) emptyFolderCount);
        AppPreferences.getInstance().putLong("update_evenbus_message_2", (long) fileCount);
        AppPreferences.getInstance().putLong("update_evenbus_message_3", (long) folderCount);
        
        // The end goes over EventBus to the screen shown now, also one reopened during the scan,
        // whose progressHandler then runs the completion UI on the main thread. The flag is set
        // here too, for when no screen is shown.
        EventBus.getDefault().post(new Message2("update_evenbus_empty_scan_done", emptyFolderCount));
        scanFinished = true;
        // Returns the local sum of bytes, not the static totalSize field.
        return totalSize;
    }
    
    /**
     * Examines the direct children of one directory and returns their file bytes and the child
     * directories. If the argument is not a directory, or listFiles returns null because it is
     * unreadable, the result is 0 with an empty list.
     */
    private ScanResult scanFolder(File folder) {
        List<File> subDirectories = new LinkedList<>();
        long size = 0;
        
        if (!folder.isDirectory()) {
            return new ScanResult(size, subDirectories);
        }
        
        File[] files = folder.listFiles();
        if (files == null) {
            return new ScanResult(size, subDirectories);
        }
        
        for (File file : files) {
            // The check from FileUtils2.isFilesnull runs on every child, files included. It lists
            // the child, so it stays outside the lock and the level's tasks list in parallel.
            boolean isEmpty = FileUtils2.isFilesnull(file);
            // The tasks share the static counters and list, so each child is tallied under one
            // lock (without it, folders went missing).
            synchronized (EmptyFileFragment.class) {
                if (file.isFile()) {
                    size += file.length();
                    fileCount++;
                    if (SafHelper.isOverAndroidR()) {
                        EventBus.getDefault().post(new Message2("update_evenbus_file_count", fileCount));
                    }
                } else {
                    // Anything that is not a regular file is counted as a folder and queued for
                    // the next level.
                    folderCount++;
                    if (SafHelper.isOverAndroidR()) {
                        EventBus.getDefault().post(new Message2("update_evenbus_files_count", folderCount));
                    }
                    subDirectories.add(file);
                }
            
                // A match is counted, sent to the UI as the running total and recorded.
                if (isEmpty) {
                    // 空文件夹类型处理
                    emptyFolderCount++;    
                    // Each match sends a fresh Message, because a Message must not be sent again
                    // while it is queued.
                    Message message = new Message();
                    message.what = MSG_SCAN_PROGRESS;
                    message.obj = "" + emptyFolderCount;
                    progressHandler.sendMessage(message);

                    if (file != null) {
                        String filePath = file.getAbsolutePath();
                        if (filePath != null && !filePath.isEmpty()) {
                            FileItem fileItem = new FileItem();
                            fileItem.setFileId("55555");
                            fileItem.setFilePath(filePath);
                            fileItem.setFileSize(0L);
                            fileItem.setFileType("666666");
                            fileItem.setFileTitle(file.getName());
                            fileItem.setDate(file.lastModified());
                            fileItem.setFileFlag("empty");
                            // Marked as checked, so the entry starts out selected.
                            fileItem.setChecked(true);
                            emptyFileInfos.add(fileItem);
                        }
                    }
                
                    if (SafHelper.isOverAndroidR()) {
                        EventBus.getDefault().post(new Message2("update_evenbus_empty_count", emptyFolderCount));
                    }
                }
            }
        }
        
        return new ScanResult(size, subDirectories);
    }
    
    /**
     * The result of one scanFolder call: the byte total of direct files and the child directories.
     */
    public static class ScanResult {
        public final List<File> files;
        public final long size;
        
        public ScanResult(long size, List<File> files) {
            this.size = size;
            // The wrapper only blocks changes; the caller reads it through addAll.
            this.files = Collections.unmodifiableList(files);
        }
    }
    
    /**
     * Walks a document tree depth first, recursing on this thread into each child directory. A
     * directory gets a size check on this thread and is recorded when that check reports 0;
     * a file whose _size is 0 is recorded as well. Everything goes into the static emptyUris and
     * emptyFileInfos, and the same emptyUris list is returned from every level. If the query
     * throws, the error is printed and the list is returned as it stands.
     */
    public static final List<Uri> getFileChildsEmptyUriByUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
            // document_id comes first in the projection, which is why getString(0) reads it below.
            cursor = resolver.query(childrenUri, new String[]{"document_id", "_display_name", "mime_type", "_size", "last_modified"}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or thrown query leaves the cursor null, and the list comes back as it was.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String childDocumentId = cursor.getString(0);
                String title = cursor.getString(cursor.getColumnIndex("_display_name"));
                String type = cursor.getString(cursor.getColumnIndex("mime_type"));
                long size = cursor.getLong(cursor.getColumnIndex("_size"));
                long date = cursor.getLong(cursor.getColumnIndex("last_modified"));

                // This string is the MIME type that DocumentsContract uses for directories.
                if (type.equals("vnd.android.document/directory")) {
                    Uri childUri = DocumentsContract.buildDocumentUriUsingTree(uri, childDocumentId);
                    if (childUri != null) {
                        final Uri childUri2 = childUri;
                        new Runnable() {
                            @Override
                            public void run() {
                                Context context = FileSizeUtils.getContext();
                                long size1 = SafHelper2.scanFileForEmptySize(context, childUri2);
                                if (size1 == 0) {
                                    EmptyFileFragment.emptyUris.add(childUri2);
                                    EmptyFileFragment.emptyItemCount++;
                                    EmptyFileFragment.emptyFolderCount++;
                                    if (childUri2 != null) {
                                        Uri uri = childUri2;
                                        // The URI and the counts are recorded in any case, but an
                                        // entry is added to emptyFileInfos only when
                                        // SafHelper.treeToPath gives a non-empty path.
                                        String path = SafHelper.treeToPath(uri.toString());
                                        if (path != null && !path.isEmpty()) {
                                            EventBus.getDefault().post(new Message2("update_evenbus_empty_count", EmptyFileFragment.emptyFolderCount));
                                            FileItem fileItem = new FileItem();
                                            fileItem.setFileId(childDocumentId);
                                            fileItem.setFilePath(path);
                                            fileItem.setFileSize(size1);
                                            fileItem.setFileType(type);
                                            fileItem.setFileTitle(title);
                                            fileItem.setDate(date);
                                            fileItem.setFileFlag("empty");
                                            fileItem.setChecked(true);
                                            EmptyFileFragment.emptyFileInfos.add(fileItem);
                                        }
                                    }
                                    return;
                                }
                                return;
                            }
                        }.run();
                    }
                    // The directory is counted and descended into whether or not it was found
                    // empty; the recursion takes its context from FileSizeUtils.getContext, not
                    // from the argument.
                    folderCount++;
                    EventBus.getDefault().post(new Message2("update_evenbus_files_count", folderCount));
                    getFileChildsEmptyUriByUri(FileSizeUtils.getContext(), childUri);
                } else {
                    Uri childUri3 = DocumentsContract.buildDocumentUriUsingTree(uri, childDocumentId);
                    if (childUri3 != null) {
                        // A file is counted only when its child URI is built; a reported size of 0
                        // then records it like an empty folder.
                        fileCount++;
                        EventBus.getDefault().post(new Message2("update_evenbus_file_count", fileCount));
                    }
                    if (size == 0) {
                        emptyUris.add(childUri3);
                        emptyFolderCount++;
                        if (childUri3 != null) {
                            Uri uri2 = childUri3;
                            EventBus.getDefault().post(new Message2("update_evenbus_empty_count", emptyFolderCount));
                            String path2 = SafHelper.treeToPath(uri2.toString());
                            if (path2 != null && !path2.isEmpty()) {
                                FileItem fileItem2 = new FileItem();
                                fileItem2.setFileId(childDocumentId);
                                fileItem2.setFilePath(path2);
                                fileItem2.setFileSize(size);
                                fileItem2.setFileType(type);
                                fileItem2.setFileTitle(title);
                                fileItem2.setDate(date);
                                fileItem2.setFileFlag("empty");
                                fileItem2.setChecked(true);
                                emptyFileInfos.add(fileItem2);
                            }
                        }
                    }
                }
            }
            // The cursor is closed only after every row, and with it every nested recursion, has
            // finished.
            cursor.close();
        }
        // Returns the static list itself, so callers see everything gathered so far, earlier
        // levels included.
        return emptyUris;
    }

    // 通过兼容文件对象递归扫描空文件夹
    public void getFilesForAndroid11(CleanCompatFile file) {
        long beginTime = System.currentTimeMillis();
        CleanCompatFile[] lists = file.listFilesEmpty(FileSizeUtils.getContext());
        if (lists != null) {
            for (CleanCompatFile f : lists) {
                if (f.isDirectory()) {
                    int i = f.listFilesEmpty11(FileSizeUtils.getContext());
                    if (i == 0) {
                        emptyFolderCount++;
                        Message message = new Message();
                        message.what = MSG_SCAN_PROGRESS;
                        message.obj = "" + emptyFolderCount;
                        progressHandler.sendMessage(message);
                    }
                    folderCount++;
                    // The recursion runs on the calling thread, so the stack depth equals the
                    // directory depth.
                    getFilesForAndroid11(f);
                } else {
                    fileCount++;
                }
            }
        } else {
        }
        long duration = System.currentTimeMillis() - beginTime;
        double seconds = ((double) duration) / 1000.0d;
        if (seconds <= 0.0d) {
            seconds = 0.01d;
        }
        String str7 = "扫描getFilesForAndroid11()-->>完成，共耗时 " + String.format("%.2f", Double.valueOf(seconds)) + " 秒";
    }
    
    /**
     * Recursive count over the DocumentFile children that SafHelper2 returns for the path turned
     * into a URI. A null list stops the walk; an empty list counts the directory itself as empty
     * and sends the total to progressHandler. Child directories recurse with their URI string as
     * the path argument.
     */
    public void getFilesForAndroid11DocumentFile(String path) {
        long beginTime = System.currentTimeMillis();
        List documentFiles = SafHelper2.Companion.getFileChildsByUri(FileSizeUtils.getContext(), SafHelper2.pathToUri(path));
        
        // The declared type is already List, so only a null value fails this test.
        if (!(documentFiles instanceof List)) {
            documentFiles = null;
        }
        
        if (documentFiles == null) {
            return;
        }
        
        if (documentFiles.size() == 0) {
        }
        
        if (documentFiles.isEmpty()) {
            emptyFolderCount++;
            Message message = new Message();
            message.what = MSG_SCAN_PROGRESS;
            message.obj = "" + emptyFolderCount;
            progressHandler.sendMessage(message);
        }

        for (DocumentFile file3 : (List<DocumentFile>) documentFiles) {
            if (file3.isDirectory()) {
                folderCount++;
                getFilesForAndroid11DocumentFile(file3.getUri().toString());
            } else {
                fileCount++;
            }
        }
        long duration = System.currentTimeMillis() - beginTime;
        double seconds = ((double) duration) / 1000.0d;
        if (seconds <= 0.0d) {
            seconds = 0.01d;
        }
        String str8 = "扫描getFilesForAndroid11()-->>完成，共耗时 " + String.format("%.2f", Double.valueOf(seconds)) + " 秒";
    }
    

    /**
     * Runs getFileChildsEmptyUriByUri from the tree URI of rootPath on the calling thread; the
     * returned list is not kept, because the results stay in the static fields. The two elapsed
     * times are only formatted into local strings.
     */
    public static void startScanAllDataAboveR(String rootPath) {
        long startTime = System.currentTimeMillis();
        List<Uri> allUri = getFileChildsEmptyUriByUri(FileSizeUtils.getContext(), SafHelper2.pathToUri(rootPath));
        long diff = System.currentTimeMillis() - startTime;
        double seconds = ((double) diff) / 1000.0d;
        if (seconds <= 0.0d) {
            seconds = 0.01d;
        }
        String str3 = "扫描getFileChildsUriByUri()-->>完成，总共耗时 " + String.format("%.2f", Double.valueOf(seconds)) + " 秒";

        long startTime2 = System.currentTimeMillis();
        long diff2 = System.currentTimeMillis() - startTime2;
        double seconds2 = ((double) diff2) / 1000.0d;
        if (seconds2 <= 0.0d) {
            seconds2 = 0.01d;
        }
        String str6 = "扫描 startScanDataAboveR() for-->>完成，共耗时 " + String.format("%.2f", Double.valueOf(seconds2)) + " 秒";
    }

    /**
     * Runs on the main thread for each Message2 post. The empty-count, folder-count and file-count
     * keys update their text from getMessageInt, and the done key hands off to progressHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 message) {
        if (message.getWhere().equals("update_evenbus_empty_count")) {
            String str2 = "UPDATE_EVENBUS_EMPTY--->空文件夹个数()" + message.getMessageInt();
            if (this.sizeText != null && message.getMessageInt() != null) {
                this.sizeText.setText("" + message.getMessageInt());
            }
        }
        if (message.getWhere().equals("update_evenbus_empty_scan_done")) {
            // Queued rather than run inline, so progress messages sent earlier are handled before
            // the completion UI.
            progressHandler.sendEmptyMessage(MSG_SCAN_DONE);
        }
        if (message.getWhere().equals("update_evenbus_files_count")) {
            // A count post also makes its row visible before the text is set.
            this.folderCountText.setVisibility(View.VISIBLE);
            if (this.folderCountText != null && message.getMessageInt() != null) {
                this.folderCountText.setText("文件夹：" + message.getMessageInt() + " 个");
            }
        }
        if (message.getWhere().equals("update_evenbus_file_count")) {
            this.fileCountText.setVisibility(View.VISIBLE);
            if (this.fileCountText != null && message.getMessageInt() != null) {
                this.fileCountText.setText("文件：" + message.getMessageInt() + " 个");
            }
        }
    }

    /**
     * Returns true only for an existing directory whose listing is non-null and has no entries; a
     * null argument, a missing path, a file or an unreadable listing all give false.
     */
    public static boolean isFilesnullForAndroid11(CleanCompatFile file2) {
        if (file2 == null) {
            return false;
        }
        if (file2.exists() && file2.isDirectory() && file2.listFiles(FileSizeUtils.getContext()) != null) {
            if (file2.listFiles(FileSizeUtils.getContext()).length > 0) {
                return false;
            }
            return true;
        }
        return false;
    }

}
