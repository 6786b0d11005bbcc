/*
 * Shows a storage dashboard: a four-column grid of media and app categories, each with a byte
 * total, above a footer with a used-storage ring and shortcut rows. A refresh message, posted by
 * lazyLoad or onResume while the fragment is visible, reaches dispatchMessage through
 * GarbageHandler and calls loadData. loadData draws the storage ring and starts eight scans
 * through TaskExecutor. Each scan fills its own size fields, sets its CleanItem's total and finish
 * flag, updates the remembered "last" size in AppPreferences, and posts a done message. When every
 * item in garbageItems reports finished, the largest category and the largest growth since the
 * last visit are flagged and needsLoad is set again, so a new round can't start while one is
 * running. Tapping a tile opens its screen and stores the current total as the new baseline for
 * growth.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.toolkit.AuthStatus;
import app.appmanager.model.AppApkInfo;
import app.home.main.BaseToolFragment;
import app.clean.model.CleanItem;
import app.report.Analytics;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.filebrowser.ui.ScanPath;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;
import com.valtevex.aimanager.manager.filemanager.AllFilesActivity;
import com.valtevex.aimanager.manager.filemanager.BigFilesManagerActivity;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.MusicCleanActivity;
import com.valtevex.aimanager.manager.filemanager.UninstallRootPathActivity;
import com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity;
import com.valtevex.aimanager.manager.filemanager.filesearcher.FileSearcherActivity;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.NorveTixTopAdapter;
import com.valtevex.aimanager.manager.mainmanager.view.RoundProgressView;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.videomanager.VideoCleanActivity;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Clicks on the search bar and the footer rows arrive in onClick; taps on grid tiles go through
 * the adapter's item listener set in initView.
 */
public class NorveTixFragment extends BaseToolFragment implements View.OnClickListener {

    /**
     * Ring in the footer showing used storage as a whole percent; loadData switches its colours at
     * 60 percent.
     */
    private RoundProgressView storageProgress;
    private TextView storagePercentText;
    //文档
    private CleanItem fileItem;
    //安装包
    private CleanItem pkgItem;
    private CleanItem qqItem;
    private CleanItem wxItem;
    //应用数据
    private CleanItem appItem;
    //图片
    private CleanItem photoItem;
    //视频
    private CleanItem videoItem;
    //音乐
    private CleanItem musicItem;
    /**
     * Tiles in grid order. loadData, dispatchMessage and both mark methods walk this list, so an
     * item counts toward "all finished" only if it was added here.
     */
    public ArrayList<CleanItem> garbageItems;

    /**
     * Grid adapter; the footer is added as its footer view, so the footer has no entry in
     * garbageItems.
     */
    public NorveTixTopAdapter adapter;
    private TextView storageText;

    /**
     * 未使用安装包的大小
     */
    private long unusedPkgSize = 0;
    private long wxDownloadSize;
    private long docSize;
    /**
     * 用户应用大小
     */
    private long userAppSize = 0;
    private long musicSize = 0;
    private long videoSize = 0;
    private long photoSize = 0;
    private long wxImageSize;
    private long wxFileSize;
    private long wxVideoSize;
    private long wxVoiceSize;
    private LinearLayout searchLayout;
    private RelativeLayout uninstallRemainLayout;
    private RelativeLayout uninstallBigFilesLayout;
    private RelativeLayout allFilesLayout;
    private RelativeLayout recentFilesLayout;
    /**
     * Byte size of the storage volume measured in loadData and shared statically; it divides the
     * used size there and sets the one-twentieth and one-third thresholds in markLargestCategory.
     */
    public static long totalStorageSize = 1;
    /**
     * Available bytes, set in loadData together with totalStorageSize from the same storage
     * volume.
     */
    public static long availableStorageSize;
    // 是否需要进行刷新操作
    public boolean needsLoad;
    private long qqVideoSize = 0;
    private long wxEmojiSize;
    private long qqDiskCacheSize;
    private long qqImageSize;
    private long qqFavoriteSize;
    private long qqEmotionSize;
    private long qqVoiceSize;
    private long qqFileSize;

    /**
     * 微信账号目录名列表
     */
    public List<String> userHashDirs;
    /**
     * Created in initView, before lazyLoad or onResume can post to it; every scan task posts its
     * done message here.
     */
    public GarbageHandler handler;
    private boolean pendingRefresh = false;
    /**
     * Asks dispatchMessage to start a scan round; ignored while needsLoad is false.
     */
    private final int MSG_RESUME_REFRESH = 100;
    private final int MSG_PKG_DONE = 5;
    private final int MSG_APP_DONE = 4;
    private final int MSG_MUSIC_DONE = 3;
    private final int MSG_PHOTO_DONE = 2;
    private final int MSG_VIDEO_DONE = 1;
    private final int MSG_FILE_DONE = 6;
    private final int MSG_WX_DONE = 7;
    private final int MSG_QQ_DONE = 8;
    /**
     * Posted by dispatchMessage itself once every item is finished; it re-arms needsLoad and sets
     * the notice flags.
     */
    private final int MSG_ALL_DONE = 99;
    private boolean dataLoading = false;
    private boolean viewInflated;

    /**
     * needsLoad starts true so that the first refresh message starts a scan round.
     */
    public NorveTixFragment() {
        needsLoad = true;
    }

    /**
     * Same trigger as onResume: a visible fragment posts a refresh, and dispatchMessage drops it
     * while a round is already running.
     */
    @Override
    public void lazyLoad() {
        if (isVisibleToUser) {
            handler.sendEmptyMessage(MSG_RESUME_REFRESH);
        }
    }

    /**
     * Records that the layout was requested before handing its id to the base class.
     */
    @Override
    public int getContentViewId() {
        viewInflated = true;
        return R.layout.mainmanager_fragment_file_big_garbage_0;
    }

    /**
     * Builds the grid, the footer, the handler and the CleanItem list; no scan starts here, only
     * on the first refresh message.
     */
    @Override
    public void initView() {
        // The handler is bound to the looper of the thread running initView, so every scan result
        // is applied on that thread.
        handler = new GarbageHandler(this);
        searchLayout = (LinearLayout) obtainView(R.id.mainmanger_layoutid_fragment_big_search_0);
        RecyclerView gigarbageListView = (RecyclerView) obtainView(R.id.mainmanger_layoutid_fragment_big_gigarbage_0);
        gigarbageListView.setItemAnimator(null);
        searchLayout.setOnClickListener(this);
        //add 底部控件
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.mainmanager_norvetix_bottom_0, null);
        allFilesLayout = bottomView.findViewById(R.id.rl_mainmanager_all_file_0);
        storageText = bottomView.findViewById(R.id.tv_use_memrsize);
        recentFilesLayout = bottomView.findViewById(R.id.rl_mainmanager_recent_file_0s);
        storageProgress = bottomView.findViewById(
                R.id.mainmanger_layoutid_biggargage_rp_0);
        storagePercentText = bottomView
                .findViewById(R.id.mainmanger_layoutid_biggargage_rp_text_0);
        uninstallRemainLayout = bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_uninstall_remain_0);
        uninstallBigFilesLayout = bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_uninstall_big_files_0);
        allFilesLayout.setOnClickListener(this);
        recentFilesLayout.setOnClickListener(this);
        uninstallRemainLayout.setOnClickListener(this);
        uninstallBigFilesLayout.setOnClickListener(this);
        //底部控件 end

        if (garbageItems == null)
            garbageItems = new ArrayList<>();
        // Each CleanItem gets its tag, label, icon and the last remembered total from
        // AppPreferences. The value is -1 when nothing is stored, which the scans treat as having
        // no baseline yet.
        photoItem = new CleanItem("photo", "相册", 0, false, 0, R.drawable.mainmanager_photo_0, AppPreferences.getInstance().getLong("clean_norvetix_photo_last_shot_size", -1));
        // The red point stays until the photo tile is first tapped, which stores "gone" under this
        // key.
        if (AppPreferences.getInstance().getString("hoticon", "").equals("gone")) {
            photoItem.setRed_point(false);
        } else {
            photoItem.setRed_point(true);
        }
        garbageItems.add(photoItem);
        videoItem = new CleanItem("video", "视频", 0, false, 0, R.drawable.mainmanager_filemanager_video_0, AppPreferences.getInstance().getLong("clean_norvetix_video_last_shot_size", -1));
        garbageItems.add(videoItem);
        musicItem = new CleanItem("music", "音乐", 0, false, 0, R.drawable.mainmanager_music_clean_0, AppPreferences.getInstance().getLong("clean_norvetix_music_last_shot_size", -1));
        garbageItems.add(musicItem);
        fileItem = new CleanItem("file", "文档", 0, false, 0, R.drawable.mainmanager_cleanfile_0, AppPreferences.getInstance().getLong("clean_norvetix_file_last_shot_size", -1));
        garbageItems.add(fileItem);
        wxItem = new CleanItem("wx", "微信", 0, false, 0, R.drawable.mainmanager_big_garbage_wx_0, AppPreferences.getInstance().getLong("clean_norvetix_wx_last_shot_size", -1));
        garbageItems.add(wxItem);
        qqItem = new CleanItem("qq", "QQ", 0, false, 0, R.drawable.mainmanager_big_garbage_qq_0, AppPreferences.getInstance().getLong("clean_norvetix_qq_last_shot_size", -1));
        garbageItems.add(qqItem);

        // The app tile exists only while this flag is true. scanUserApps reads the same flag, and
        // markLargestCategory checks appItem for null, because appItem stays null when the tile
        // isn't created.
        if (AppPreferences.getInstance().getBoolean("clean_main_appmanager_mainmanager_app_uninstall_0_1", true)) {
            appItem = new CleanItem("app", "应用", 0, false, 0, R.drawable.mainmanager_app_uninstall_0, AppPreferences.getInstance().getLong("clean_norvetix_app_last_shot_size", -1));
            garbageItems.add(appItem);
        }

        pkgItem = new CleanItem("pkg", "安装包", 0, false, 0, R.drawable.mainmanager_file_app_manager_0, AppPreferences.getInstance().getLong("clean_norvetix_pkg_last_shot_size", -1));
        garbageItems.add(pkgItem);

        // Grid order is photo, video, music, file, wx, qq, the optional app tile, then pkg. The
        // click listener maps a position straight to this list, so reordering here changes what
        // each position opens.
        adapter = new NorveTixTopAdapter(getActivity(), garbageItems);
        // Four spans per row; the lookup below gives the footer all four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gigarbageListView.setAdapter(adapter);
        // 加到末尾
        adapter.addFooterView(bottomView);
        gigarbageListView.setLayoutManager(gridLayoutManager);
        //开启入口
        if (AppPreferences.getInstance().getBoolean("clean_uninstall_garbage_key", false)) {
            uninstallRemainLayout.setVisibility(View.VISIBLE);
        }
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every tile takes one column and the footer view type takes all four, so the
                // footer sits on its own row below the tiles.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    // 底部视图占满一行
                    case 819:
                        return 4;
                    default:
                        return 1;
                }
            }
        });
        adapter.notifyDataSetChanged();
        // Each branch opens the tile's screen and stores the current total as the tile's lastSize
        // and under its preference key, so markLargestGrowth later measures growth from this
        // visit.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes garbageItems directly, so it relies on the adapter showing the
                // list in the same order.
                if (garbageItems != null && garbageItems.get(position) != null) {
                    /**
                     * photo：照片
                     * video：视频
                     * music：音乐
                     * file:文件
                     * wx:微信
                     * qq:QQ
                     * app:应用
                     * pkg:安装包
                     */
                    switch (garbageItems.get(position).getTag()) {
                        case "photo":
                            Log.e("jms", "photo 1");
                            // initView reads this value, so the red point also stays hidden on
                            // later launches.
                            AppPreferences.getInstance().putString("hoticon", "gone");
                            startActivity(new Intent(getActivity(), FileManagerPhotoActivity.class));
                            AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                            AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                            garbageItems.get(position).setRed_point(false);
                            // Baseline reset: with lastSize equal to the total, this tile's growth
                            // is 0 until a later scan finds more.
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_photo_last_shot_size", garbageItems.get(position).getTotalSize());
                            Log.e("jms", "photo 2");
                            break;
                        case "video":
                            startActivity(new Intent(getActivity(), VideoCleanActivity.class));
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                            AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                            AppPreferences.getInstance().putLong("clean_norvetix_video_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        case "music":
                            startActivity(new Intent(getActivity(), MusicCleanActivity.class));
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_music_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        case "file":
                            Intent intent = new Intent(getActivity(), AllFilesActivity.class);
                            startActivity(intent);
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_file_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        case "wx": {
                            Intent intent1 = new Intent(getActivity(), WxCleanActivity.class);
                            // Picks the first wx sub-page that has data, in the order image,
                            // video, voice, then file plus download; when all are zero it stays at
                            // page 0. Example: image 0, video 0, voice 2 MB opens page 2.
                            int wxSmallPage = 0;
                            if (wxImageSize > 0) {
                                wxSmallPage = 0;
                            } else if (wxVideoSize > 0) {
                                wxSmallPage = 1;
                            } else if (wxVoiceSize > 0) {
                                wxSmallPage = 2;
                            } else if ((wxFileSize + wxDownloadSize) > 0) {
                                wxSmallPage = 3;
                            }

                            intent1.putExtra("setPage", wxSmallPage);
                            // Five comma-separated numbers in the order video, image plus file,
                            // voice, emoji, download; the receiving screen has to split them in
                            // this order. With video 10, image 20, file 5, voice 0, emoji 3 and
                            // download 7 the string is "10,25,0,3,7".
                            intent1.putExtra("sizeString", wxVideoSize + ","
                                    + (wxImageSize + wxFileSize) + ","
                                    + wxVoiceSize + ","
                                    + wxEmojiSize + ","
                                    + wxDownloadSize);
                            intent1.putExtra("deepTitle", "微信文件");
                            intent1.putExtra("clean_comefrom", "norveTixFragment");
                            startActivity(intent1);
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_wx_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        }
                        case "qq": {
                            Intent intent12 = new Intent(getActivity(), QqCleanActivity.class);
                            // qq uses a page and a sub-page. Video alone is page 0; disk cache and
                            // image share page 1 as sub-pages 0 and 1; favorite and emotion share
                            // page 2; voice is page 3 and file page 4. The first non-zero size in
                            // that order wins, and all zero gives 0/0.
                            int qqPage = 0;
                            int qqSmallPage = 0;
                            if (qqVideoSize > 0) {
                                qqPage = 0;
                                qqSmallPage = 0;
                            } else {
                                if (qqDiskCacheSize > 0) {
                                    qqPage = 1;
                                    qqSmallPage = 0;
                                } else if (qqImageSize > 0) {
                                    qqPage = 1;
                                    qqSmallPage = 1;
                                } else if (qqFavoriteSize > 0) {
                                    qqPage = 2;
                                    qqSmallPage = 0;
                                } else if (qqEmotionSize > 0) {
                                    qqPage = 2;
                                    qqSmallPage = 1;
                                } else if (qqVoiceSize > 0) {
                                    qqPage = 3;
                                    qqSmallPage = 0;
                                } else if (qqFileSize > 0) {
                                    qqPage = 4;
                                    qqSmallPage = 0;
                                }
                            }
                            intent12.putExtra("setPage", qqPage);
                            intent12.putExtra("setSmallPage", qqSmallPage);
                            // Sizes are grouped to match the pages chosen above: video, disk cache
                            // plus image, favorite plus emotion, voice, file.
                            intent12.putExtra("sizeString", qqVideoSize + ","
                                    + (qqDiskCacheSize + qqImageSize) + ","
                                    + (qqFavoriteSize + qqEmotionSize) + ","
                                    + qqVoiceSize + ","
                                    + qqFileSize);
                            intent12.putExtra("deepTitle", "QQ文件");
                            intent12.putExtra("clean_comefrom", "norveTixFragment");
                            startActivity(intent12);
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_qq_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        }
                        case "app": {
                            Intent intent14 = new Intent(getActivity(), AppManagerActivity.class);
                            // Opens the same activity as the pkg tile; the clean_action extra is 0
                            // here and 1 for pkg.
                            intent14.putExtra("clean_action", 0);
                            startActivity(intent14);
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                            AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                            AppPreferences.getInstance().putLong("clean_norvetix_app_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        }
                        case "pkg": {
                            Intent intent13 = new Intent(getActivity(), AppManagerActivity.class);
                            intent13.putExtra("clean_action", 1);
                            startActivity(intent13);
                            garbageItems.get(position).setLastSize(garbageItems.get(position).getTotalSize());
                            AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                            AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                            AppPreferences.getInstance().putLong("clean_norvetix_pkg_last_shot_size", garbageItems.get(position).getTotalSize());
                            break;
                        }
                        default:
                            break;
                    }
                    //动画恢复
                    garbageItems.get(position).setNotice(0);
                    // The listener's own parameter shadows the field, so the outer adapter is
                    // named explicitly to redraw the tapped tile without its highlight.
                    NorveTixFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns early when the fragment is detached or when FileSizeUtils.isFastClick reports true,
     * so a rapid double tap doesn't open two screens.
     */
    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        // The fast-click check sits after the activity check, so taps made while the fragment is
        // detached never reach it.
        if (FileSizeUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_mainmanager_recent_file_0s:
                startActivity(new Intent(getActivity(), RecentFileActivity.class));
                break;
            case R.id.rl_mainmanager_all_file_0:
                startActivity(new Intent(getActivity(), FileManagerActivity.class));
                break;
            case R.id.mainmanger_layoutid_biggargage_uninstall_remain_0: {
                Intent intent = new Intent(getActivity(), UninstallRootPathActivity.class);
                intent.putExtra("clean_comefrom", "FileManagerBigPictureFragmentMainManager");
                startActivity(intent);
                break;
            }
            case R.id.mainmanger_layoutid_biggargage_uninstall_big_files_0:
                startActivity(new Intent(getActivity(), BigFilesManagerActivity.class));
                break;

            case R.id.mainmanger_layoutid_fragment_big_search_0:

                startActivity(new Intent(getActivity(), FileSearcherActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(getActivity(), NorveTixFragment.class.getSimpleName());

    }


    /**
     * The refresh is posted before super.onResume, but it only runs later when the handler
     * processes it.
     */
    @Override
    public void onResume() {
        if (isVisibleToUser) {
            handler.sendEmptyMessage(MSG_RESUME_REFRESH);
        }
        Analytics.onResume(getActivity(), NorveTixFragment.class.getSimpleName());
        super.onResume();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Static nested handler that holds the fragment only through a WeakReference; messages
     * arriving after the fragment is collected are dropped.
     */
    public static class GarbageHandler extends Handler {
        public WeakReference<NorveTixFragment> activityWeakReference;

        /**
         * Forwards to the fragment's private dispatchMessage, where all message logic lives.
         */
        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference != null && activityWeakReference.get() != null)
                activityWeakReference.get().dispatchMessage(msg);
        }

        private GarbageHandler(NorveTixFragment activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Clears every finish flag and notice first, so the "all finished" check waits for this
        // round's scans and old highlights disappear at once.
        dataLoading = false;
        if (garbageItems != null) {
            for (CleanItem item : garbageItems) {
                item.setScanFinish(false);
                item.setNotice(0);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Uses the external storage figures when FileSizeUtils reports external memory available,
        // and the internal ones otherwise.
        if (FileSizeUtils.externalMemoryAvailable()) {
            totalStorageSize = FileSizeUtils.getTotalExternalMemorySize();
            availableStorageSize = FileSizeUtils.getAvailableExternalMemorySize();
        } else {
            totalStorageSize = FileSizeUtils.getTotalInternalMemorySize();
            availableStorageSize = FileSizeUtils.getAvailableInternalMemorySize();

        }
        long usedSize = totalStorageSize - availableStorageSize;
        storageText.setText("已用" + FileSizeUtils.formetFileSize(usedSize, false) + ", 剩余" + FileSizeUtils.formetFileSize(availableStorageSize, false));

        // Integer percent, truncated toward zero. Example: total 128,000,000,000 and available
        // 32,000,000,000 give used 96,000,000,000 and 75, which takes the over-60 colours.
        int percent = (int) ((usedSize * 100) / totalStorageSize);
        storageProgress.setProgerss(percent);
        // Up to and including 60 percent uses one colour set for the text, ring background and
        // ring fill; above 60 uses the other.
        if (percent <= 60) {
            storagePercentText.setTextColor(0xff32bd7b);
            storageProgress.setBgColor(0xffc1ebd7);
            storageProgress.setPerColor(0xff32bd7b);
        } else {
            storagePercentText.setTextColor(0xffff9900);
            storageProgress.setBgColor(0xffffe0b2);
            storageProgress.setPerColor(0xffff9900);
        }
        storagePercentText.setText(percent + "%");

        /**
         * 照片
         */
        scanPhotos();
        /**
         * 视频
         */
        scanVideos();
        /**
         * 音乐
         */
        scanMusic();
        /**
         * 文档
         */
        scanDocuments();
        /**
         * 微信
         */
        scanWeChatFiles();
        /**
         * qq
         */
        getQqDeepSize();
        /**
         * 应用数据
         */
        scanUserApps();
        /**
         * 安装包
         */
        scanUnusedPackages();

    }

    /**
     * Counts qq data by category through TaskExecutor and writes the seven qq size fields; the
     * tile click later turns them into the page choice and the size string.
     */
    public void getQqDeepSize() {
        TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getQqDeepSize-935--", new Runnable() {
            @Override
            public void run() {
                // The fields are zeroed first because scanFilesRecursively only ever adds to them.
                qqVideoSize = 0;
                qqDiskCacheSize = 0;
                qqImageSize = 0;
                qqFavoriteSize = 0;
                qqEmotionSize = 0;
                qqVoiceSize = 0;
                qqFileSize = 0;
                File qqRoot = new File(Environment.getExternalStorageDirectory() + "/Tencent/MobileQQ");

                File qqRootInData = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ");

                // Only the existence of either root is checked. When neither exists, all sizes
                // stay 0, yet the tile is still finished and MSG_QQ_DONE is still sent.
                if (qqRoot.exists() || qqRootInData.exists()) {
                    // 路径中的 ssssss 为账号目录占位符
                    List<ScanPath> mFilePathList = new ArrayList<ScanPath>();
                    // The int codes pick the counter in the qq branch of scanFilesRecursively;
                    // several paths can share a code and add into the same field.
                    mFilePathList.add(new ScanPath(107, "/Tencent/MobileQQ/shortvideo"));
                    mFilePathList.add(new ScanPath(107, "/Tencent/MobileQQ/shortvideo/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo"));
                    mFilePathList.add(new ScanPath(107, "/Android/data/com.tencent.mobileqq/cache/superplayer/ssssss"));
                    mFilePathList.add(new ScanPath(105, "/Tencent/MobileQQ/diskcache"));
                    mFilePathList.add(new ScanPath(106, "/Tencent/QQ_Images"));
                    mFilePathList.add(new ScanPath(109, "/Tencent/QQ_Favorite"));
                    mFilePathList.add(new ScanPath(110, "/Tencent/MobileQQ/.emotionsm"));
                    mFilePathList.add(new ScanPath(111, "/Tencent/MobileQQ/ssssss/ptt"));
                    mFilePathList.add(new ScanPath(108, "/Tencent/QQfile_recv"));
                    mFilePathList.add(new ScanPath(108, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
                    List<String> idArrayList = new ArrayList<String>();
                    // Matches names made only of digits. With the 5 to 16 length limit, "12345678"
                    // is taken as an account directory, while "1234" and "abc123" are not.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    // Account names come only from listing qqRoot.
                    File[] files = qqRoot.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (!TextUtils.isEmpty(files[i].getName()) && files[i].getName().length() >= 5 && files[i].getName().length() <= 16 && pattern.matcher(files[i].getName()).matches()) {
                                idArrayList.add(files[i].getName());
                            }
                        }
                    }
                    // Expands templates. A path containing the placeholder gets one copy per
                    // account appended at the end, and the template is removed. With accounts
                    // 111111 and 222222, ".../ssssss/ptt" becomes two paths; with no accounts it
                    // is simply removed.
                    for (int x = 0; x < mFilePathList.size(); x++) {
                        if (mFilePathList.get(x).getFilePath().contains("ssssss")) {
                            if (idArrayList.size() > 0) {
                                for (String str : idArrayList) {
                                    String addPathString = mFilePathList.get(x).getFilePath().replace("ssssss", str);//临时字符串
                                    mFilePathList.add(new ScanPath(mFilePathList.get(x).getType(), addPathString));
                                }
                            }
                            // x-- after remove makes the loop check the element that slid into
                            // this index. Appended copies are visited too, but they hold digits
                            // where the placeholder was, so they are kept.
                            mFilePathList.remove(x);
                            x--;
                        }
                    }

                    for (int j = 0; j < mFilePathList.size(); j++) {
                        File mFile = new File(Environment.getExternalStorageDirectory() + mFilePathList.get(j).getFilePath());
                        // Each path is resolved under the external storage root. Type 8 is not 7,
                        // so scanFilesRecursively takes its qq branch.
                        scanFilesRecursively(mFile, 8, mFilePathList.get(j));
                    }
                }
                // The total is the sum of the seven qq counters. lastSize is reset to it on the
                // first run (-1) or when the total shrank, so growth is never measured against a
                // larger old value. Example: last 500 MB and now 400 MB makes last 400 MB.
                qqItem.setScanFinish(true);
                qqItem.setTotalSize(qqVideoSize + qqDiskCacheSize + qqImageSize + qqFavoriteSize + qqEmotionSize + qqVoiceSize + qqFileSize);
                if (qqItem.getLastSize() == -1 || qqItem.getTotalSize() < qqItem.getLastSize()) {
                    qqItem.setLastSize(qqItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_qq_last_shot_size", qqItem.getTotalSize());
                }
                // Posted whether or not any qq folder existed, so the round can always complete.
                handler.sendEmptyMessage(MSG_QQ_DONE);
            }
        });
    }

    /**
     * Recursively adds the length of every .ppt or .pptx file under path to docSize. The extension
     * check ignores case through toLowerCase. A missing path or an empty directory adds nothing.
     */
    public void getSomePathPPT(String path) {
        String pptPath = path;
        File files = new File(pptPath);
        File[] pptList = null;
        if (files.exists()) {
            pptList = files.listFiles();
        }
        if (pptList != null && pptList.length > 0) {
            for (int i = 0; i < pptList.length; i++) {
                if (pptList[i] != null) {
                    if (pptList[i].isDirectory()) {
                        //如果是目录，则进行递归
                        getSomePathPPT(pptList[i].getAbsolutePath());
                    } else {
                        //如果是文件，则对文件类型进行判断
                        if (pptList[i].getAbsolutePath().toLowerCase().endsWith(".ppt") || pptList[i].getAbsolutePath().toLowerCase().endsWith(".pptx")) {
                            docSize += pptList[i].length();
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns 0 until AuthStatus reports that the user agreement is accepted.
     */
    public long getUserApp() {
        if (!AuthStatus.isAuthUserAgreement()) {
            return 0;
        }
        long userAppsSize = 0;
        try {
            FileSizeUtils fileUtils = new FileSizeUtils();
            List<AppApkInfo> appInfos = fileUtils.getUserApp(getActivity());
            List<SecondLevelGarbageInfo> appCache = null;
            // Cache sizes per package are matched to installed apps by package name. The first
            // match is stored as the app's downCount, and the inner loop stops there.
            appCache = new AppCacheManager(Apoo00on.getInstance()).getAppCache(-1);
            if (appInfos != null) {
                if (appCache != null && appCache.size() > 0) {
                    for (int i = 0; i < appInfos.size(); i++) {
                        for (int j = 0; j < appCache.size(); j++) {
                            if (appInfos.get(i).getPackName().equals(appCache.get(j).getPackageName())) {
                                appInfos.get(i).setDownCount(appCache.get(j).getGarbageSize());
                                break;
                            }

                        }

                    }
                }
                // Each app contributes its size plus its downCount, which holds the matched cache
                // size when one was found.
                for (int a = 0; a < appInfos.size(); a++) {
                    userAppsSize = userAppsSize + (long) appInfos.get(a).getSize();
                    userAppsSize = userAppsSize + appInfos.get(a).getDownCount();

                }
            }
            appInfos.clear();
        } catch (Exception e) {
        }
        // Any exception ends the loops early, and the method returns what was summed up to that
        // point.
        return userAppsSize;
    }

    /**
     * 获得未使用的安装包，并获取大小
     */
    private void scanUnusedPackages() {
        // Sums the totals of the items that AppCacheManager.QueryAPkFile returns, skipping nulls.
        // An exception keeps the sum reached so far, and the tile is finished and MSG_PKG_DONE
        // sent either way.
        TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getUnusedPkgListSize-758--", new Runnable() {
            @Override
            public void run() {
                try {
                    List<GarbageInfoItem> pkgSize = new AppCacheManager(Apoo00on.getInstance()).QueryAPkFile(3);
                    unusedPkgSize = 0;
                    if (pkgSize != null) {
                        for (GarbageInfoItem item : pkgSize) {
                            if (item != null) {
                                unusedPkgSize += item.getTotalSize();
                            }
                        }
                        pkgSize.clear();
                    }

                } catch (Exception e) {
                }
                pkgItem.setScanFinish(true);
                pkgItem.setTotalSize(unusedPkgSize);
                if (pkgItem.getLastSize() == -1 || pkgItem.getTotalSize() < pkgItem.getLastSize()) {
                    pkgItem.setLastSize(pkgItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_pkg_last_shot_size", pkgItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_PKG_DONE);
            }
        });
    }


    /**
     * 获得用户安装的App，并获得大小
     */
    private void scanUserApps() {

        // When the tile is disabled nothing is scanned, but MSG_APP_DONE is still sent so that
        // dispatchMessage runs its all-finished check.
        if (AppPreferences.getInstance().getBoolean("clean_main_appmanager_mainmanager_app_uninstall_0_1", true)) {
            TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getUninstallAppListSize-794--", new Runnable() {
                @Override
                public void run() {
                    userAppSize = getUserApp();
                    appItem.setScanFinish(true);
                    appItem.setTotalSize(userAppSize);
                    if (appItem.getLastSize() == -1 || appItem.getTotalSize() < appItem.getLastSize()) {
                        appItem.setLastSize(appItem.getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_app_last_shot_size", appItem.getTotalSize());
                    }
                    handler.sendEmptyMessage(MSG_APP_DONE);
                }
            });
        } else {
            // appItem is null when initView never created the tile.
            if (appItem != null) {
                appItem.setScanFinish(true);
            }
            handler.sendEmptyMessage(MSG_APP_DONE);
        }
    }

    /**
     * Sums the entries that VideoScanManager.getMusicOrVideoList returns with its second flag
     * true; scanVideos makes the same call with that flag false.
     */
    private void scanMusic() {
        // 获取音乐的大小
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                musicSize = 0;
                try {
                    // getActivity() can be null once the fragment is detached; the resulting
                    // exception is caught, and the item is still finished below.
                    ContentResolver resolver = getActivity().getContentResolver();
                    List<VideoScanManager.MusicInfo> list = new VideoScanManager().getMusicOrVideoList(true, true, 0, resolver);
                    musicSize = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            musicSize += list.get(i).getSize();
                        }
                    }
                    list.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The baseline rule here matches every other scan: on the first run or when the
                // total shrank, lastSize and its stored preference are reset.
                musicItem.setScanFinish(true);
                musicItem.setTotalSize(musicSize);
                if (musicItem.getLastSize() == -1 || musicItem.getTotalSize() < musicItem.getLastSize()) {
                    musicItem.setLastSize(musicItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_music_last_shot_size", musicItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_MUSIC_DONE);
            }
        });
    }

    /**
     * Adds the size column of every row to docSize and closes the cursor after the last row; a
     * null or empty cursor adds nothing.
     */
    private void accumulateDocSizes(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            // MediaStore.Images.Media.SIZE names the same size column that the Files query
            // projects.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            do {
                // The size is read as text and parsed. A row whose value can't be parsed throws to
                // the caller's catch, and the sum reached so far is kept.
                docSize += Long.parseLong(cursor.getString(columnIndex));
            } while (cursor.moveToNext());
            cursor.close();
        }
    }

    //获取文档的大小（.pdf .text .txt .doc .docx .xls .xlsx，以及 .ppt .pptx）
    private void scanDocuments() {
        //获取媒体库中的文档，以及微信、QQ下载文件夹中的PPT
        TaskExecutor.executeNormalTask(new TimerTask() {
            @Override
            public void run() {
                // Everything, including finishing fileItem and posting MSG_FILE_DONE, sits inside
                // the activity check below, so those steps run only while the fragment has an
                // activity.
                try {
                    docSize = 0;
                    //获取手机默认文件夹信息
                    if (getActivity() != null && (getActivity().getContentResolver() != null)) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        // Seven MIME types looked up from file extensions. Their order doesn't
                        // matter, but their count has to equal the seven placeholders in the
                        // selection below.
                        String[] mimeTypes = {
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("text".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls".toLowerCase()),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx".toLowerCase())
                        };
                        String[] projection = {
                                MediaStore.Files.FileColumns._ID,
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.MIME_TYPE,
                                MediaStore.Files.FileColumns.TITLE,
                                MediaStore.Files.FileColumns.SIZE,
                                MediaStore.Files.FileColumns.DATE_MODIFIED,
                        };
                        Cursor cursor = null;
                        // Queries the external files collection for rows matching any of the seven
                        // types.
                        Uri uri = MediaStore.Files.getContentUri("external");

                        try {
                            cursor = resolver.query(uri, projection, "mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ? OR mime_type = ?", mimeTypes, null);
                            accumulateDocSizes(cursor);
                        } catch (Exception e) {

                        }

                        // Then adds .ppt and .pptx files from the wx download folder and the qq
                        // received-files folder, which the media query above doesn't cover.
                        String Tencent = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg/Download";//微信下载
                        String qqfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/QQfile_recv";//QQ
                        getSomePathPPT(Tencent);
                        getSomePathPPT(qqfile);
                        fileItem.setScanFinish(true);
                        fileItem.setTotalSize(docSize);
                        // On the first run or when the total shrank, lastSize and its stored
                        // preference are reset to the new total.
                        if (fileItem.getLastSize() == -1 || fileItem.getTotalSize() < fileItem.getLastSize()) {
                            fileItem.setLastSize(fileItem.getTotalSize());
                            AppPreferences.getInstance().putLong("clean_norvetix_file_last_shot_size", fileItem.getTotalSize());
                        }
                        handler.sendEmptyMessage(MSG_FILE_DONE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void scanVideos() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                videoSize = 0;
                try {
                    ContentResolver resolver = getActivity().getContentResolver();
                    // Same call as scanMusic except for the second flag; the summing and finishing
                    // steps are identical.
                    List<VideoScanManager.MusicInfo> list = new VideoScanManager().getMusicOrVideoList(true, false, 0, resolver);

                    videoSize = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            videoSize += list.get(i).getSize();

                        }
                    }
                    list.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoItem.setScanFinish(true);
                videoItem.setTotalSize(videoSize);
                if (videoItem.getLastSize() == -1 || videoItem.getTotalSize() < videoItem.getLastSize()) {
                    videoItem.setLastSize(videoItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_video_last_shot_size", videoItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_VIDEO_DONE);
            }
        });
    }

    //获取微信文件（video：wxVideoSize ; image：wxImageSize ; otther file wxFileSize; voice: wxVoiceSize; emoji wxEmojiSize; download wxDownloadSize）
    private void scanWeChatFiles() {
        // Counts wx data by category, like getQqDeepSize but with its own codes, and passes type 7
        // to scanFilesRecursively.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                wxVideoSize = 0;//初始化视频
                wxImageSize = 0;//初始化图片
                wxFileSize = 0;//初始化其他文件类型
                wxVoiceSize = 0;//初始化语音
                wxEmojiSize = 0;//初始化表情
                wxDownloadSize = 0;//初始化下载
                // Nothing is scanned unless this directory exists; the tile is still finished,
                // with total 0.
                File wxMicroMsg = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg");
                if (wxMicroMsg.exists()) {
                    // 路径中的 ssssss 为账号目录占位符
                    List<ScanPath> mFilePathList = new ArrayList<ScanPath>();
                    // Codes 6 video, 5 image, 9 other files, 8 voice, 2 emoji and 10 download
                    // match the wx branch of scanFilesRecursively; paths with the placeholder are
                    // per account.
                    mFilePathList.add(new ScanPath(6, "/Android/data/com.tencent.mm/files/VideoCache"));
                    mFilePathList.add(new ScanPath(6, "/Tencent/MicroMsg/ssssss/video"));
                    mFilePathList.add(new ScanPath(5, "/Tencent/MicroMsg/ssssss/image2"));
                    mFilePathList.add(new ScanPath(9, "/Tencent/MicroMsg/WeiXin"));
                    mFilePathList.add(new ScanPath(8, "/Tencent/MicroMsg/ssssss/voice2"));
                    mFilePathList.add(new ScanPath(2, "/Tencent/MicroMsg/ssssss/emoji"));
                    mFilePathList.add(new ScanPath(10, "/Tencent/MicroMsg/Download"));
                    mFilePathList.add(new ScanPath(10, "/Tencent/MicroMsg/game"));
                    mFilePathList.add(new ScanPath(10, "/Tencent/MicroMsg/music"));

                    // userHashDirs is public and reused across rounds, so it is cleared rather
                    // than replaced.
                    if (userHashDirs == null) {
                        userHashDirs = new ArrayList<>();
                    } else {
                        userHashDirs.clear();
                    }

                    File[] users = wxMicroMsg.listFiles();
                    if (users != null) {
                        for (int i = 0; i < users.length; i++) {
                            // Only entries whose name is exactly 32 characters count as account
                            // directories; the name is not checked in any other way.
                            if (users[i].getName().length() == 32) {
                                userHashDirs.add(users[i].getName());
                            }
                        }
                    }

                    // Same template expansion as in getQqDeepSize: one copy per account is
                    // appended, the template is removed, and j-- revisits the shifted element.
                    // With no accounts, the four per-account paths are dropped and the five fixed
                    // paths remain.
                    for (int j = 0; j < mFilePathList.size(); j++) {
                        if (mFilePathList.get(j).getFilePath().contains("ssssss")) {
                            if (userHashDirs != null && userHashDirs.size() > 0) {
                                for (String user : userHashDirs) {
                                    String addPathString = mFilePathList.get(j).getFilePath().replace("ssssss", user);
                                    mFilePathList.add(new ScanPath(mFilePathList.get(j).getType(), addPathString));
                                }
                            }
                            mFilePathList.remove(j);
                            j--;
                        }
                    }
                    for (int i = 0; i < mFilePathList.size(); i++) {
                        File mFile = new File(Environment.getExternalStorageDirectory() + mFilePathList.get(i).getFilePath());
                        // Type 7 selects the wx branch of scanFilesRecursively.
                        scanFilesRecursively(mFile, 7, mFilePathList.get(i));
                    }
                }
                wxItem.setScanFinish(true);
                // Total of the six wx counters; the click handler later reads the same fields to
                // choose the sub-page.
                wxItem.setTotalSize(wxVideoSize + wxImageSize + wxFileSize + wxVoiceSize + wxEmojiSize + wxDownloadSize);
                if (wxItem.getLastSize() == -1 || wxItem.getTotalSize() < wxItem.getLastSize()) {
                    wxItem.setLastSize(wxItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_wx_last_shot_size", wxItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_WX_DONE);
            }
        });
    }

    /**
     * photoSize is reset and then filled by scanPhotoFiles on the same task, before the tile is
     * marked finished.
     */
    private void scanPhotos() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                photoSize = 0;
                scanPhotoFiles();
                photoItem.setScanFinish(true);
                photoItem.setTotalSize(photoSize);
                if (photoItem.getLastSize() == -1 || photoItem.getTotalSize() < photoItem.getLastSize()) {
                    photoItem.setLastSize(photoItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_photo_last_shot_size", photoItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_PHOTO_DONE);
            }
        });
    }

    /**
     * add 获取照片的大小
     */
    private void scanPhotoFiles() {
        // An exception anywhere, including a null activity, leaves photoSize at whatever was
        // summed so far.
        try {
            ContentResolver cr = getActivity().getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.SIZE
            };
            // 按时间前后排序
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            // Newest first; the order doesn't change the sum.
            Cursor cur = cr.query(uri, projection, null, null, orderBy);
            if (cur != null && cur.moveToFirst()) {
                int pathIndex = cur
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                int sizeIndex = cur
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                do {
                    try {
                        String path = cur.getString(pathIndex);
                        // Only rows whose DATA path exists on disk add their size, so media-store
                        // rows for deleted files are skipped. A row that throws is skipped by the
                        // inner catch.
                        if (path != null) {
                            File f = new File(path);
                            if (f.exists()) {
                                photoSize += cur.getLong(sizeIndex);
                            }
                        }
                    } catch (Exception e) {
                    }

                } while (cur.moveToNext());
                // The cursor is closed after the last row.
                cur.close();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 文件扫描
     *
     * @param path
     * @param type 7 为微信，其他为QQ
     */
    private void scanFilesRecursively(File path, int type, ScanPath filePath) {
        // Stops when the fragment has no activity. The check is repeated for each entry, so a long
        // walk ends soon after the fragment detaches.
        if (getActivity() == null) {
            return;
        }
        if (path == null) {
            return;
        }
        // A path containing this segment is skipped together with all its contents.
        if (path.getAbsolutePath().contains("/MobileQQ/shortvideo/thumbs")) {
            return;
        }
        File[] files = path.listFiles();
        // listFiles returns null for a missing path, a non-directory or an unreadable directory;
        // nothing is added then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (getActivity() == null) {
                return;
            }
            if (file == null) {
                continue;
            }
            // Recursion keeps the same type and ScanPath, so every file under a listed path is
            // counted under that path's code.
            if (file.isDirectory()) {
                scanFilesRecursively(file, type, filePath);
            } else {
                if (".nomedia".equals(file.getName())) {
                    continue;
                }
                // Files shorter than 5 bytes and .nomedia markers are never counted.
                if (file.length() < 5) {
                    continue;
                }
                if (type == 7) {
                    switch (filePath.getType()) {
                        // 视频
                        case 6: {
                            // In video folders, any file whose name contains ".jpg" is left out:
                            // "a.jpg.tmp" is skipped and "a.mp4" is counted.
                            if (!file.getName().contains(".jpg")) {
                                wxVideoSize += file.length();
                            }
                            break;
                        }
                        // 图片
                        case 5: {
                            wxImageSize += file.length();
                            break;
                        }
                        // 其他文件
                        case 9: {
                            wxFileSize += file.length();
                            break;
                        }
                        // 语音
                        case 8: {
                            wxVoiceSize += file.length();
                            break;
                        }
                        // 表情
                        case 2: {
                            // Counts emoji files whose path ends in "_cover", or that have a
                            // sibling with "_cover" appended. With "x" and "x_cover" both are
                            // counted; a lone "y" is not.
                            String emojiSringPath = file.getAbsolutePath();
                            if (emojiSringPath.endsWith("_cover")) {
                                wxEmojiSize += file.length();
                            } else if (new File(emojiSringPath + "_cover").exists()) {
                                wxEmojiSize += file.length();
                            }
                            break;
                        }
                        // 下载
                        case 10:
                            wxDownloadSize += file.length();
                            break;
                    }
                } else {
                    // Codes not listed in either switch add nothing.
                    switch (filePath.getType()) {
                        // 视频
                        case 107: {
                            if (!file.getName().contains(".jpg")) {
                                qqVideoSize += file.length();
                            }
                            break;
                        }
                        // 磁盘缓存
                        case 105: {
                            qqDiskCacheSize += file.length();
                            break;
                        }
                        // 图片
                        case 106: {
                            qqImageSize += file.length();
                            break;
                        }
                        // 收藏
                        case 109: {
                            qqFavoriteSize += file.length();
                            break;
                        }
                        // 表情
                        case 110: {
                            qqEmotionSize += file.length();
                            break;
                        }
                        // 语音
                        case 111: {
                            qqVoiceSize += file.length();
                            break;
                        }
                        // 接收的文件
                        case 108: {
                            qqFileSize += file.length();
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs on the handler for every message, and always refreshes the adapter after the switch.
     */
    private void dispatchMessage(Message msg) {
        boolean allFinished = true;
        switch (msg.what) {
            case MSG_RESUME_REFRESH:
                // needsLoad guards rounds: it is cleared here and set again only at MSG_ALL_DONE,
                // so refresh messages that arrive during a scan are ignored.
                if (getActivity() != null && needsLoad) {
                    needsLoad = false;
                    loadData();
                }
                break;
            case MSG_VIDEO_DONE:
            case MSG_PHOTO_DONE:
            case MSG_MUSIC_DONE:
            case MSG_APP_DONE:
            case MSG_PKG_DONE:
            case MSG_FILE_DONE:
            case MSG_WX_DONE:
            case MSG_QQ_DONE:
                // Every done message triggers a check of every tile in garbageItems; the message
                // that finds them all finished posts MSG_ALL_DONE.
                for (CleanItem item : garbageItems) {
                    if (item.isScanFinish() == false) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {
                    handler.sendEmptyMessage(MSG_ALL_DONE);
                }
                break;

            case MSG_ALL_DONE:
                needsLoad = true;
                // Order matters: markLargestGrowth runs second, so if it picks the same tile it
                // overwrites notice 1 with 2.
                markLargestCategory();
                markLargestGrowth();
                adapter.notifyDataSetChanged();
                break;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flags one tile with notice 1. It picks the largest non-app total if that exceeds one
     * twentieth of totalStorageSize. Otherwise it picks the app tile if that holds at least a
     * third of storage, and otherwise none. Example with 64,000,000,000 total: the threshold is
     * 3,200,000,000, so photo at 2,000,000,000 is too small, and app at 25,000,000,000 (over
     * 21,333,333,333) is flagged.
     */
    private void markLargestCategory() {
        String maxFileType = "";
        long maxSize = 0;
        if (garbageItems != null) {
            for (CleanItem item : garbageItems) {
                // 每次遍历都清除上次的动画
                if (item.getNotice() == 1) {
                    item.setNotice(0);
                }
                // The app tile is left out of this pass and considered only as the fallback below.
                if ("app".equals(item.getTag()))
                    continue;
                // The strict comparison keeps the first of equal totals in grid order; totals of 0
                // never qualify.
                if (item.getTotalSize() > maxSize) {
                    maxSize = item.getTotalSize();
                    maxFileType = item.getTag();
                }
            }
            // Integer division: with totalStorageSize 1,000 the cut-off is 50, and a maximum of
            // exactly 50 still counts as too small.
            if (maxSize <= totalStorageSize / 20) {
                if (appItem != null && appItem.getTotalSize() >= totalStorageSize / 3) {
                    maxFileType = "app";
                } else {
                    maxFileType = "";
                }
            }
            if (!TextUtils.isEmpty(maxFileType)) {
                for (CleanItem item : garbageItems) {
                    if (maxFileType.equals(item.getTag()))
                        item.setNotice(1);
                }
            }

        }
    }

    /**
     * Flags the tile whose total grew most since its lastSize with notice 2, if the growth is at
     * least 50 MiB. maxSize >> 20 counts whole mebibytes, so 52,428,800 bytes qualifies and
     * 52,428,799 does not. Only positive growth counts, since maxSize starts at 0.
     */
    private void markLargestGrowth() {
        String maxFileType = "";
        long maxSize = 0;
        if (garbageItems != null) {
            for (CleanItem item : garbageItems) {
                // 每次遍历都清除上次的动画
                if (item.getNotice() == 2) {
                    item.setNotice(0);
                }
                // Tiles whose total shrank give a negative difference and are never picked.
                if ((item.getTotalSize() - item.getLastSize()) > maxSize) {
                    maxSize = item.getTotalSize() - item.getLastSize();
                    maxFileType = item.getTag();
                }
            }
            if (maxSize >> 20 >= 50 && !TextUtils.isEmpty(maxFileType)) {
                for (CleanItem item : garbageItems) {
                    if (maxFileType.equals(item.getTag()))
                        item.setNotice(2);
                }
            }
        }
    }


}
