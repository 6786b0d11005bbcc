/*
 * Shows device storage use (used and free space with a percentage ring) above a grid of cleanup
 * tiles, and works out how many bytes each tile's category holds. Each visible load resets the
 * tiles and updates the storage header, then starts the category scans on background tasks. Each
 * scan writes its total into its CleanItem, may lower that item's stored baseline size, and posts
 * its own message to the MessageHandler. Once dispatchMessage finds every item finished, it picks
 * one tile to advise for cleaning and one tile that has grown sharply. Tapping a tile opens that
 * category's screen and moves its baseline up to the current total, so later growth is measured
 * from that visit.
 */
package norvetix;

import app.toolkit.AuthStatus;
import app.clean.model.CleanItem;
import app.report.Analytics;
import app.home.main.BaseToolFragment;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.appmanager.model.AppApkInfo;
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
import com.valtevex.aimanager.manager.filemanager.BigFilesManagerActivity;
import com.valtevex.aimanager.manager.filemanager.AllFilesActivity;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.MusicCleanActivity;
import com.valtevex.aimanager.manager.filemanager.UninstallRootPathActivity;
import com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity;
import com.valtevex.aimanager.manager.filemanager.filesearcher.FileSearcherActivity;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.NorveTixTopAdapter;
import com.valtevex.aimanager.manager.mainmanager.view.RoundProgressView;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.valtevex.aimanager.manager.videomanager.VideoCleanActivity;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class NorveTixFragment extends BaseToolFragment implements View.OnClickListener{

    /**
     * Message ids for the per-category scans; dispatchMessage handles all of these the same way,
     * so they only need to differ from each other and from MSG_SCAN_DONE and MSG_LOAD.
     */
    private final int MSG_PKG = 5;
    private final int MSG_APP = 4;
    private final int MSG_MUSIC = 3;
    private final int MSG_PHOTO = 2;
    private final int MSG_VIDEO = 1;
    private final int MSG_FILE = 6;
    private final int MSG_WX = 7;
    private final int MSG_QQ = 8;
    private final int MSG_SCAN_DONE = 99;
    private LinearLayout searchLayout;
    private TextView memoryText;
    private TextView percentText;
    private RelativeLayout allFileLayout;
    private RelativeLayout recentFileLayout;
    private RelativeLayout uninstallRemainLayout;
    private RelativeLayout uninstallBigFilesLayout;
    private RoundProgressView progressView;
    public NorveTixTopAdapter cleanAdapter;
    /**
     * Tiles in adapter position order: photo, video, music, file, wx, qq, app (only when its
     * switch is on), then pkg; the click handler indexes this list by adapter position.
     */
    public ArrayList<CleanItem> cleanItems;
    private boolean layoutReady;

    /**
     * Created in initView; lazyLoad and onResume send MSG_LOAD through it, so initView must have
     * run before either of them.
     */
    public MessageHandler handler;

    /**
     * Byte counters written by the scan tasks on worker threads; the WeChat and QQ sub-counters
     * are also read by the tile click handler to pick the start page and build the size string.
     */
    private long pkgSize = 0;
    private long uninstallSize = 0;
    private long musicSize = 0;
    private long videoSize = 0;
    private long photoSize = 0;
    private long docSize = 0;
    private long wxVideoSize = 0;
    private long wxImageSize = 0;
    private long wxWeixinSize = 0;
    private long wxVoiceSize = 0;
    private long wxEmojiSize = 0;
    private long wxOtherSize = 0;
    /**
     * Filled only by getQqDeepSize through scanDirectory with a QQ clear type; each one maps to
     * one ScanPath type from 105 to 111.
     */
    private long qqShortVideoSize = 0;
    private long qqDiskCacheSize = 0;
    private long qqImagesSize = 0;
    private long qqFavoriteSize = 0;
    private long qqEmotionSize = 0;
    private long qqPttSize = 0;
    private long qqRecvSize = 0;
    private PermissionHelper permissionHelper;
    private boolean pendingReload = false;
    private final int MSG_LOAD = 100;
    private boolean dataLoading = false;
    /**
     * Gate for MSG_LOAD: it starts true, is cleared when a load begins and is set again at
     * MSG_SCAN_DONE, so repeated resumes during a scan round start no second round.
     */
    public boolean needsReload = true;
    /**
     * Direct references to the tiles in cleanItems, so each scan task can update its own tile
     * without searching the list; appItem stays null when the app switch is off.
     */
    private CleanItem pkgItem;
    private CleanItem appItem;
    private CleanItem musicItem;
    private CleanItem videoItem;
    private CleanItem photoItem;
    private CleanItem docItem;
    private CleanItem wxItem;
    private CleanItem qqItem;
    /**
     * Names of WeChat account directories found by scanWeixinFiles; each name replaces the
     * placeholder segment in that method's scan paths.
     */
    public List<String> wxAccountDirs;
    /**
     * Shared by all instances and read by markAdvisedItem for its thresholds; it starts at 1 and
     * is overwritten in loadData before the percentage is computed.
     */
    public static long totalSpace = 1;
    public static long availableSpace;

    @Override
    public void initData() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Goes through the handler, not straight to loadData, so the needsReload gate in
     * dispatchMessage also covers lazy loads.
     */
    @Override
    public void lazyLoad() {
        if (isVisibleToUser) {
            handler.sendEmptyMessage(MSG_LOAD);
        }
    }

    /**
     * Runs on the handler's thread after dispatchMessage has cleared needsReload; it clears every
     * tile's finished flag and notice before any scan starts, so the completion check needs fresh
     * reports from this round.
     */
    private void loadData() {
        dataLoading = false;
        if (cleanItems != null) {
            for (CleanItem cleanItem : cleanItems) {
                cleanItem.setScanFinish(false);
                cleanItem.setNotice(0);
            }
            if (cleanAdapter != null)
                cleanAdapter.notifyDataSetChanged();
        }
        // External storage is measured when FileSizeUtils reports it available; otherwise internal
        // storage is used for both the total and the free figure.
        if (FileSizeUtils.externalMemoryAvailable()) {
            totalSpace = FileSizeUtils.getTotalExternalMemorySize();
            availableSpace = FileSizeUtils.getAvailableExternalMemorySize();
        } else {
            totalSpace = FileSizeUtils.getTotalInternalMemorySize();
            availableSpace = FileSizeUtils.getAvailableInternalMemorySize();
        }

        // Used space is the difference between the two, e.g. 128 GB total and 32 GB free gives 96
        // GB used.
        long employedSpace = totalSpace - availableSpace;
        memoryText.setText("已用" + FileSizeUtils.formetFileSize(employedSpace, false) + ", 剩余" + FileSizeUtils.formetFileSize(availableSpace, false));
        // Integer percentage, truncated: with 96 GB used of 128 GB, 96 * 100 / 128 = 75.
        int percent = (int)(employedSpace * 100 / totalSpace);
        progressView.setProgerss(percent);
        // Up to and including 60 percent the ring and text are drawn green; above that they are
        // drawn orange, so the 75 percent example shows orange.
        if (percent <= 60) {
            percentText.setTextColor(0xFF32BD7B);
            progressView.setBgColor(0xFFC1EBD7);
            progressView.setPerColor(0xFF32BD7B);
        } else {
            percentText.setTextColor(0xFFFF9900);
            progressView.setBgColor(0xFFFFE0B2);
            progressView.setPerColor(0xFFFF9900);
        }
        percentText.setText(percent + "%");
        // Starts six background scans; each one later posts its own message, and the order in
        // which they finish is not fixed.
        scanPhotos();
        scanVideos();
        scanMusic();
        scanDocuments();
        scanUninstallApps();
        scanUnusedPackages();
    }


    /**
     * Adds the size column of every MediaStore image row, newest first, into photoSize; rows whose
     * DATA path is null or no longer exists on disk are skipped.
     */
    private void scanImages() {
        try {
            String[] imageAllPorperties = new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, };
            ContentResolver cr = getActivity().getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String sortString = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            Cursor cursor = cr.query(uri, imageAllPorperties, null, null, sortString);
            // An empty cursor, or a null one, adds nothing and leaves photoSize as scanPhotos
            // reset it.
            if (cursor != null && cursor.moveToFirst()) {
                int dataIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                int sizeIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                do {
                    try {
                        String path = cursor.getString(dataIdx);
                        // A failure on one row only skips that row, because the inner catch sits
                        // inside the loop; a failure in the query itself ends the whole scan
                        // through the outer catch.
                        if (path != null && new File(path).exists()) {
                            photoSize += cursor.getLong(sizeIdx);
                        }
                    } catch (Exception localException) {
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Runs on the handler's thread for every message, and the adapter is refreshed at the end of
     * every branch so each finished scan shows up at once.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCAN_DONE:
                // Re-opens the MSG_LOAD gate only after a full round, then sets notices in a fixed
                // order: markAdvisedItem first, markLargestItem second, so a tile that wins both
                // ends with notice 2.
                needsReload = true;
                markAdvisedItem();
                markLargestItem();
                cleanAdapter.notifyDataSetChanged();
                break;
            case MSG_LOAD:
                // A detached fragment has no activity, so the load is skipped without clearing
                // needsReload, and the next MSG_LOAD can still start it.
                if (getActivity() != null && needsReload) {
                    needsReload = false;
                    loadData();
                }
                break;
            case MSG_PKG:
            case MSG_APP:
            case MSG_MUSIC:
            case MSG_PHOTO:
            case MSG_VIDEO:
            case MSG_FILE:
            case MSG_WX:
            case MSG_QQ:
                // Completion is judged from the flags on every item in cleanItems, not from which
                // messages have arrived, so a category whose scan never reports keeps
                // MSG_SCAN_DONE from being sent.
                boolean isFinish = true;
                for (CleanItem cleanItem : cleanItems) {
                    if (!cleanItem.isScanFinish()) {
                        isFinish = false;
                        break;
                    }
                }
                if (isFinish) {
                    handler.sendEmptyMessage(MSG_SCAN_DONE);
                }
                break;
            default:
                break;
        }
        // Also runs after MSG_SCAN_DONE, which has just notified the adapter itself.
        if (cleanAdapter != null)
            cleanAdapter.notifyDataSetChanged();
    }
    /**
     * Static and holding only a weak reference, so queued messages from the scan tasks do not keep
     * the fragment reachable; the private constructor means only this fragment creates it.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<NorveTixFragment> fragmentRef;
        private MessageHandler(NorveTixFragment hideAppFragment) {
            fragmentRef = new WeakReference<>(hideAppFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, late scan messages are dropped.
            if (fragmentRef == null || fragmentRef.get() == null)
                return;
            fragmentRef.get().dispatchMessage(msg);
        }
    }
    /**
     * Adds each row's SIZE column, read as a string and parsed, into docSize; a null cursor or one
     * with no rows adds nothing.
     */
    private void addDocumentSizes(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            int columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            do {
                // A null or non-numeric size throws here; the exception is caught in
                // scanDocuments, so the rows after it are not counted, but the PowerPoint walk
                // that follows still runs.
                docSize += Long.parseLong(cursor.getString(columnSize));
            } while (cursor.moveToNext());
            cursor.close();
        }
    }
    /**
     * Document total combines a MediaStore query by MIME type with a file-system walk for
     * PowerPoint files in two download folders, because the query does not ask for PowerPoint MIME
     * types.
     */
    private void scanDocuments() {
        TaskExecutor.executeNormalTask(new TimerTask() {


            public void run() {
                try {
                    // Reset before the detached check, so a detached fragment ends the task with
                    // docSize at zero and the file tile left unfinished.
                    docSize = 0;
                    if (getActivity() == null || getActivity().getContentResolver() == null) {
                        return;
                    }
                    ContentResolver cr = getActivity().getContentResolver();
                    // MIME types are looked up from file extensions through the platform
                    // MimeTypeMap, one per extension, to fill the seven placeholders of the
                    // selection below.
                    String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase());
                    String mimeTypeText = MimeTypeMap.getSingleton().getMimeTypeFromExtension("text".toLowerCase());
                    String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt".toLowerCase());
                    String mimeTypeDoc = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc".toLowerCase());
                    String mimeTypeDocx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx".toLowerCase());
                    String mimeTypeExcel = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls".toLowerCase());
                    String mimeTypeExcelx = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx".toLowerCase());

                    String[] docProjection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
                    Uri fileUri = MediaStore.Files.getContentUri("external");
                    try {
                        // Seven equality tests joined by OR, one per MIME type above, against the
                        // external Files table; the result feeds addDocumentSizes.
                        Cursor docCursor = cr.query(fileUri, docProjection, MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " = ?", new String[]{mimeTypePdf, mimeTypeText, mimeTypeTxt, mimeTypeDoc, mimeTypeDocx, mimeTypeExcel, mimeTypeExcelx}, null);
                        addDocumentSizes(docCursor);
                    } catch (Exception exception) {
                    }
                    // WeChat download and QQ received-file folders under external storage, walked
                    // by getSomePathPPT, which adds only .ppt and .pptx files.
                    String wx_ppt_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg/Download";
                    String qq_ppt_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/QQfile_recv";
                    getSomePathPPT(wx_ppt_path);
                    getSomePathPPT(qq_ppt_path);

                    // The finished flag is set before the message is sent, so when dispatchMessage
                    // handles MSG_FILE it already counts this tile.
                    docItem.setScanFinish(true);
                    docItem.setTotalSize(docSize);
                    // The document baseline is treated as unset when it is -1, the default read in
                    // initView, as for the other categories.
                    if (docItem.getLastSize() == -1 || docItem.getTotalSize() < docItem.getLastSize()) {
                        docItem.setLastSize(docItem.getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_file_last_shot_size", docItem.getTotalSize());
                    }
                    handler.sendEmptyMessage(MSG_FILE);
                } catch (Exception exception) {
                }
            }
        });
    }

    /**
     * Photo total is the sum from scanImages; the counter is reset first because scanImages only
     * adds to it.
     */
    private void scanPhotos() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                photoSize = 0;
                //计算photo
                scanImages();
                photoItem.setScanFinish(true);
                photoItem.setTotalSize(photoSize);
                // Baseline rule shared by every scan: the stored last size is replaced only when
                // it is unset (-1) or the new total is smaller, so a scan can lower the baseline
                // but never raise it. Example: baseline 2 GB and total 1.5 GB gives a new baseline
                // of 1.5 GB; a total of 3 GB leaves 2 GB.
                if (photoItem.getLastSize() == -1 || photoItem.getTotalSize() < photoItem.getLastSize()) {
                    photoItem.setLastSize(photoItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_photo_last_shot_size", photoItem.getTotalSize());

                }
                // Sent on every path, so the completion check in dispatchMessage always hears from
                // the photo scan.
                handler.sendEmptyMessage(MSG_PHOTO);
            }
        });
    }


    /**
     * Video total comes from VideoScanManager's media list; any failure is printed and the tile is
     * still marked finished with whatever was counted.
     */
    private void scanVideos() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                videoSize = 0;
                try {
                    ContentResolver resolver = getActivity().getContentResolver();   //获取媒体库内容解析者
                    VideoScanManager mediaListLoader = new VideoScanManager();
                    // The same loader call as in scanMusic except for the second flag, which is
                    // false here and true there.
                    List<VideoScanManager.MusicInfo> list = mediaListLoader.getMusicOrVideoList(true, false, 0, resolver);

                    videoSize = list.size();
                    for(int x = 0;  x < list.size(); x++) {
                        VideoScanManager.MusicInfo musicInfo = list.get(x);
                        if (musicInfo != null) {
                            videoSize = videoSize + musicInfo.getSize();
                        }
                    }
                    // The list is cleared once its sizes have been added.
                    list.clear();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both success and failure, so the video tile always reports
                // finished.
                videoItem.setScanFinish(true);
                videoItem.setTotalSize(videoSize);
                if (videoItem.getLastSize() == -1 || videoItem.getTotalSize() < videoItem.getLastSize()) {
                    videoItem.setLastSize(videoItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_video_last_shot_size", videoItem.getTotalSize());

                }

                handler.sendEmptyMessage(MSG_VIDEO);
            }
        });
    }


    /**
     * Music total, built the same way as the video total with the loader's second flag set to
     * true.
     */
    private void scanMusic() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                musicSize = 0;
                try {
                    ContentResolver resolver = getActivity().getContentResolver();   //获取媒体库内容解析者
                    VideoScanManager mediaListLoader = new VideoScanManager();
                    // Null entries in the returned list are skipped while adding sizes.
                    List<VideoScanManager.MusicInfo> musiclist = mediaListLoader.getMusicOrVideoList(true, true, 0, resolver);
                    musicSize = musiclist.size();
                    for(int m = 0;  m < musiclist.size(); m++) {
                        VideoScanManager.MusicInfo musicInfo = musiclist.get(m);
                        if (musicInfo != null) {
                            musicSize = musicSize + musicInfo.getSize();
                        }
                    }
                    musiclist.clear();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                musicItem.setScanFinish(true);
                musicItem.setTotalSize(musicSize);
                if (musicItem.getLastSize() == -1 || musicItem.getTotalSize() < musicItem.getLastSize()) {
                    musicItem.setLastSize(musicItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_music_last_shot_size", musicItem.getTotalSize());
                }

                handler.sendEmptyMessage(MSG_MUSIC);
            }
        });
    }


    /**
     * Adds the total size of each entry returned by AppCacheManager's package query into the
     * installer-package tile.
     */
    private void scanUnusedPackages() {
        TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getUnusedPkgListSize-758--", new Runnable() {
            @Override
            public void run() {
                try {
                    // If this query throws, pkgSize is not reset below and keeps its value from
                    // the previous round, which is then written to the tile.
                    List<GarbageInfoItem> mList = new AppCacheManager(Apoo00on.getInstance()).QueryAPkFile(3);
                    // Reset after the query returns, then rebuilt from the non-null entries.
                    pkgSize = 0;
                    if (mList != null) {
                        for (GarbageInfoItem apkFile : mList) {
                            if (apkFile != null) {
                                pkgSize += apkFile.getTotalSize();
                            }
                        }
                        mList.clear();
                    }

                } catch (Exception e) {
                }
                // Outside the try, so the pkg tile is marked finished and MSG_PKG is sent whether
                // or not the query succeeded.
                pkgItem.setScanFinish(true);
                pkgItem.setTotalSize(pkgSize);
                if (pkgItem.getLastSize() == -1 || pkgItem.getTotalSize() < pkgItem.getLastSize()) {
                    pkgItem.setLastSize(pkgItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_pkg_last_shot_size", pkgItem.getTotalSize());
                }
                handler.sendEmptyMessage(MSG_PKG);
            }
        });
    }


    /**
     * Sizes the installed-app tile only after the user agreement has been accepted and only when
     * the app switch preference is on.
     */
    private void scanUninstallApps() {
        // Without agreement no task runs and no MSG_APP is sent, so an existing app tile keeps its
        // cleared finished flag for this round.
        if (!AuthStatus.isAuthUserAgreement()) {
            return;
        }
        // Same preference key and default as in initView, where it decides whether appItem is
        // created at all.
        boolean appUseCheckSwitch = AppPreferences.getInstance().getBoolean("clean_main_appmanager_mainmanager_app_uninstall_0_1", true);
        if (appUseCheckSwitch) {
            TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getUninstallAppListSize-794--", new Runnable() {
                @Override
                public void run() {
                    // getUserApp returns app sizes plus matched cache sizes; its own checks and
                    // catch mean it always returns a number.
                    uninstallSize = getUserApp();
                    appItem.setScanFinish(true);
                    appItem.setTotalSize(uninstallSize);
                    if (appItem.getLastSize() == -1 || appItem.getTotalSize() < appItem.getLastSize()) {
                        appItem.setLastSize(appItem.getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_app_last_shot_size", appItem.getTotalSize());
                    }
                    handler.sendEmptyMessage(MSG_APP);
                }
            });
        } else {
            // the app item only exists when the switch is on
            if (appItem != null) {
                appItem.setScanFinish(true);
            }
            // MSG_APP is still sent so dispatchMessage re-checks completion even though no scan
            // ran.
            handler.sendEmptyMessage(MSG_APP);
        }

    }



    /**
     * Sums WeChat files by kind into six counters, walking fixed directories plus one copy of each
     * per-account path for every account directory found.
     */
    private void scanWeixinFiles() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                wxVideoSize = 0;
                wxImageSize = 0;
                wxWeixinSize = 0;
                wxVoiceSize = 0;
                wxEmojiSize = 0;
                wxOtherSize = 0;

                // Nothing is scanned unless this root exists, in which case every counter stays at
                // zero but the tile is still marked finished.
                File wxPath = new File(Environment.getExternalStorageDirectory() + "/Tencent/MicroMsg");
                if (wxPath.exists()) {
                    List<ScanPath> list = new ArrayList<>();
                    // 视频目录
                    list.add(new ScanPath(6, "/Android/data/com.tencent.mm/files/VideoCache"));
                    list.add(new ScanPath(6, "/Tencent/MicroMsg/ssssss/video"));
                    // 图片目录
                    list.add(new ScanPath(5, "/Tencent/MicroMsg/ssssss/image2"));
                    // 文件目录
                    list.add(new ScanPath(9, "/Tencent/MicroMsg/WeiXin"));
                    // 语音目录
                    list.add(new ScanPath(8, "/Tencent/MicroMsg/ssssss/voice2"));
                    // 收藏的表情目录
                    list.add(new ScanPath(2, "/Tencent/MicroMsg/ssssss/emoji"));
                    // 微信其他可找到的文件目录
                    list.add(new ScanPath(10, "/Tencent/MicroMsg/Download"));
                    list.add(new ScanPath(10, "/Tencent/MicroMsg/game"));
                    list.add(new ScanPath(10, "/Tencent/MicroMsg/music"));
                    // The account list is kept on the fragment and rebuilt each run, so names from
                    // an earlier run do not linger.
                    if (wxAccountDirs == null) {
                        wxAccountDirs = new ArrayList<>();
                    } else {
                        wxAccountDirs.clear();
                    }
                    // account directories have 32-character names
                    File[] mmFiles = wxPath.listFiles();
                    if (mmFiles != null) {
                        for (int i = 0; i < mmFiles.length; i++) {
                            // Any entry under the root, file or directory, whose name is exactly
                            // 32 characters counts as an account.
                            if (mmFiles[i].getName().length() == 32) {
                                wxAccountDirs.add(mmFiles[i].getName());
                            }
                        }
                    }
                    // "ssssss" stands for each account directory
                    for (int j=0;j<list.size();j++){
                        ScanPath scanPath = list.get(j);
                        String path = scanPath.getFilePath();
                        if (path.contains("ssssss")){
                            if (wxAccountDirs!=null && wxAccountDirs.size()>0){
                                for (String dir:wxAccountDirs){
                                    ScanPath scanPathNew = new ScanPath(list.get(j).getType() , (list.get(j).getFilePath()).replace("ssssss", dir));
                                    list.add(scanPathNew);
                                }
                            }
                            list.remove(j);
                            j--;
                        }
                    }
                    // Every path is taken relative to external storage and scanned with clear type
                    // 7, so scanDirectory adds into the WeChat counters.
                    for (int i = 0; i < list.size(); i++) {
                        scanDirectory(new File(Environment.getExternalStorageDirectory() + list.get(i).getFilePath()), 7, list.get(i));
                    }
                }
                wxItem.setScanFinish(true);
                // The tile total is the sum of all six WeChat counters, including emoji.
                wxItem.setTotalSize(wxVideoSize + wxImageSize + wxWeixinSize + wxVoiceSize + wxEmojiSize + wxOtherSize);
                if (wxItem.getLastSize() == -1 || wxItem.getTotalSize() < wxItem.getLastSize()) {
                    wxItem.setLastSize(wxItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_wx_last_shot_size", wxItem.getTotalSize());

                }

                handler.sendEmptyMessage(MSG_WX);
            }
        });

    }


    // clearType 7 counts WeChat sizes, any other value counts QQ sizes
    private void scanDirectory(File file, int clearType, ScanPath scanPath) {
        // Checked again before every entry below, so detaching the fragment stops the walk and
        // leaves the counters with partial sums.
        if (getActivity() == null) {
            return;
        }
        if (file == null) {
            return;
        }
        // QQ short-video thumbnails are never counted, wherever they appear in the tree.
        if (file.getAbsolutePath().contains("/MobileQQ/shortvideo/thumbs")) {
            return;
        }
        File[] files = file.listFiles();
        // A missing path or an unreadable directory returns null here and adds nothing.
        if (files == null) return;
        for (File file1 : files) {
            if (getActivity() == null) {
                return;
            }
            if (file1 == null) {
                continue;
            }
            // Subdirectories are walked recursively with the same clear type and ScanPath, so
            // every file below inherits the top path's type.
            if (file1.isDirectory()) {
                scanDirectory(file1, clearType, scanPath);
            } else {
                // Media-scanner marker files are skipped.
                if (".nomedia".equals(file1.getName()))
                    continue;
                // Files under 5 bytes are not counted in any category.
                if (file1.length() < 5)
                    continue;
                if (clearType == 7) {
                    switch (scanPath.getType()){
                        // An emoji file is counted when its path ends in _cover, or when a sibling
                        // named path + _cover exists; other files in the emoji folder are not
                        // counted.
                        case 2:
                            if(file1.getAbsolutePath().endsWith("_cover")){
                                wxEmojiSize +=file1.length();
                            }else{
                                File file2 = new File(file1.getAbsolutePath()+"_cover");
                                if(file2.exists()){
                                    wxEmojiSize +=file1.length();
                                }
                            }
                            break;
                        case 5:
                            wxImageSize += file1.length();
                            break;
                        // Files whose name contains .jpg are left out of video sizes, and the same
                        // rule holds for QQ short video under type 107.
                        case 6:
                            if (!file1.getName().contains(".jpg")) {
                                wxVideoSize += file1.length();
                            }
                            break;
                        case 8:
                            wxVoiceSize += file1.length();
                            break;
                        case 9:
                            wxWeixinSize += file1.length();
                            break;
                        case 10:
                            wxOtherSize += file1.length();
                            break;
                        default:
                            break;
                    }
                } else {
                    // QQ types 105 to 111 each feed one counter; types not listed here add
                    // nothing.
                    switch (scanPath.getType()){
                        case 105:
                            qqDiskCacheSize += file1.length();
                            break;
                        case 106:
                            qqImagesSize += file1.length();
                            break;
                        case 107:
                            if (!file1.getName().contains(".jpg")) {
                                qqShortVideoSize += file1.length();
                            }
                            break;
                        case 108:
                            qqRecvSize += file1.length();
                            break;
                        case 109:
                            qqFavoriteSize += file1.length();
                            break;
                        case 110:
                            qqEmotionSize += file1.length();
                            break;
                        case 111:
                            qqPttSize += file1.length();
                            break;
                        default:
                            break;
                    }
            }

            }
        }
    }


    /**
     * Public QQ counterpart of scanWeixinFiles: resets the seven QQ counters, builds fixed and
     * per-account paths, walks them through scanDirectory and reports MSG_QQ.
     */
    public void getQqDeepSize() {
        TaskExecutor.executeNormalTask("-FileManagerBigPictureFragmentMainManager-getQqDeepSize-935--", new Runnable() {
            @Override
            public void run() {
                qqShortVideoSize = 0;
                qqDiskCacheSize = 0;
                qqImagesSize = 0;
                qqFavoriteSize = 0;
                qqEmotionSize = 0;
                qqPttSize = 0;
                qqRecvSize = 0;


                // Two possible QQ roots; the scan runs if either exists, but account names are
                // read only from the first.
                File qqPath = new File(Environment.getExternalStorageDirectory() + "/Tencent/MobileQQ");
                File qqPath_11 = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ");

                if (qqPath.exists() || qqPath_11.exists()) {
                    List<ScanPath> list = new ArrayList<>();
                    // 视频目录
                    list.add(new ScanPath(107, "/Tencent/MobileQQ/shortvideo"));
                    list.add(new ScanPath(107, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo"));
                    list.add(new ScanPath(107, "/Android/data/com.tencent.mobileqq/cache/superplayer/ssssss"));
                    // 图片目录
                    list.add(new ScanPath(105, "/Tencent/MobileQQ/diskcache"));
                    list.add(new ScanPath(106, "/Tencent/QQ_Images"));
                    // 收藏目录
                    list.add(new ScanPath(109, "/Tencent/QQ_Favorite"));
                    // 表情目录
                    list.add(new ScanPath(110, "/Tencent/MobileQQ/.emotionsm"));
                    // 语音目录
                    list.add(new ScanPath(111, "/Tencent/MobileQQ/ssssss/ptt"));
                    // 接收的文件目录
                    list.add(new ScanPath(108, "/Tencent/QQfile_recv"));
                    list.add(new ScanPath(108, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
                    // Account directories named by QQ number
                    List<String> qqStringList = new ArrayList<>();
                    // [0-9]* also matches an empty name, so empty names are rejected separately
                    // just below.
                    Pattern p = Pattern.compile("[0-9]*");
                    File[] mmFiles = qqPath.listFiles();
                    if (mmFiles != null) {
                        for (int i = 0; i < mmFiles.length; i++) {
                            if (TextUtils.isEmpty(mmFiles[i].getName()))
                                continue;
                            // An account directory name must be all digits and 5 to 16 characters
                            // long: 123456789 qualifies, 1234 is too short and abc12 fails the
                            // pattern.
                            if (mmFiles[i].getName().length() >= 5 && mmFiles[i].getName().length() <= 16 && (p.matcher(mmFiles[i].getName())).matches()) {
                                qqStringList.add(mmFiles[i].getName());
                            }
                        }
                    }
                    // Same placeholder expansion as in scanWeixinFiles; the superplayer cache path
                    // is also expanded with these QQ account names.
                    for (int j=0;j<list.size();j++){
                        ScanPath scanPath = list.get(j);
                        String path = scanPath.getFilePath();
                        if (path.contains("ssssss")){
                            if (qqStringList.size()>0){
                                for (String dir:qqStringList){
                                    ScanPath scanPathNew = new ScanPath(list.get(j).getType() , (list.get(j).getFilePath()).replace("ssssss", dir));
                                    list.add(scanPathNew);
                                }
                            }
                            list.remove(j);
                            j--;
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Clear type 8 is not 7, so scanDirectory routes sizes into the QQ
                        // counters.
                        scanDirectory(new File(Environment.getExternalStorageDirectory() + list.get(i).getFilePath()), 8, list.get(i));
                    }
                }
                qqItem.setScanFinish(true);
                // The tile total is the sum of all seven QQ counters.
                qqItem.setTotalSize(qqShortVideoSize + qqDiskCacheSize + qqImagesSize + qqFavoriteSize + qqEmotionSize + qqPttSize +qqRecvSize);

                if (qqItem.getLastSize() == -1 || qqItem.getTotalSize() < qqItem.getLastSize()) {
                    qqItem.setLastSize(qqItem.getTotalSize());
                    AppPreferences.getInstance().putLong("clean_norvetix_qq_last_shot_size", qqItem.getTotalSize());

                }
                handler.sendEmptyMessage(MSG_QQ);
            }
        });

    }

    // notice 1 marks the item advised for cleaning
    private void markAdvisedItem() {
        // Picks at most one tile to advise: the largest tile other than app when it exceeds a
        // twentieth of total space, otherwise app when it reaches a third of total space.
        if (cleanItems != null) {
            String tagAdvised = "";
            long largest = 0;
            String tagLargest = "";
            for (CleanItem cleanItem : cleanItems) {

                // Only earlier advice (notice 1) is cleared here; a growth notice 2 is left for
                // markLargestItem.
                if (cleanItem.getNotice() == 1) {
                    cleanItem.setNotice(0);
                }
                // The app tile is kept out of the largest-size contest and only gets its own
                // chance in the fallback below.
                if (!"app".equals(cleanItem.getTag())) {
                    if (cleanItem.getTotalSize() > largest) {
                        largest = cleanItem.getTotalSize();
                        tagLargest = cleanItem.getTag();
                    }
                }

            }
            // Example with 64 GB total: the cut-off is 3.2 GB, so a 4 GB photo tile is advised; if
            // the largest is 2 GB, app is advised only when it holds at least about 21.3 GB.
            if (largest <= totalSpace / 20) {
                if (appItem != null && appItem.getTotalSize() >= totalSpace / 3) {
                    tagAdvised = "app";
                }
            } else {
                tagAdvised = tagLargest;
            }
            // Empty when nothing qualifies, for instance when every non-app tile is zero and app
            // is small or absent, so no tile is marked.
            if (TextUtils.isEmpty(tagAdvised)) {
                return;
            }
            for (CleanItem cleanItem : cleanItems) {
                if (tagAdvised.equals(cleanItem.getTag())) {
                    cleanItem.setNotice(1);
                }
            }
        }

    }

    // notice 2 marks the item that grew by at least 50 MB since it was last opened
    private void markLargestItem() {
        // Marks the tile whose total grew most above its stored baseline, if that growth is at
        // least 50 MB.
        if (cleanItems != null) {
            long largest = 0;
            String tagLargest = "";
            for (CleanItem cleanItem : cleanItems) {
                if (cleanItem.getNotice() == 2) {
                    cleanItem.setNotice(0);
                }
                // The baseline was lowered during the scan, or set at the last tap, so this
                // difference is growth since the tile was last opened.
                long newTotal = cleanItem.getTotalSize() - cleanItem.getLastSize();
                if (newTotal > largest) {
                    largest = newTotal;
                    tagLargest = cleanItem.getTag();
                }

            }
            // Shifting by 20 converts bytes to whole megabytes: a baseline of 100 MB and a total
            // of 180 MB gives 80 MB, which meets the 50 MB threshold, while 49.9 MB of growth does
            // not.
            if (largest >> 20 >= 50) {
                if (TextUtils.isEmpty(tagLargest)) {
                    return;
                }
                for (CleanItem cleanItem : cleanItems) {
                    if (tagLargest.equals(cleanItem.getTag())) {
                        cleanItem.setNotice(2);
                    }
                }
            }
        }
    }


    @Override
    public int getContentViewId() {
        // Marks the layout as chosen when the base class asks for it.
        layoutReady = true;
        return R.layout.mainmanager_fragment_big_picture_main;
    }


    @Override
    public void initView() {
        // The handler is created on the thread running initView, so scan results posted from
        // worker threads are handled on that thread.
        handler = new MessageHandler(this);
        permissionHelper = new PermissionHelper(getActivity());
        permissionHelper.setPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onAuthAgreement() {

            }

            @Override
            public void onGranted() {

            }

            @Override
            public void goSetting() {

            }

            @Override
            public void onDenied() {
                if (permissionHelper.hasStoragePermission()) {
                }
            }
        });

        searchLayout = (LinearLayout) obtainView(R.id.mainmanger_layoutid_fragment_big_search_0);
        RecyclerView cleanRecycler = (RecyclerView) obtainView(R.id.mainmanger_layoutid_fragment_big_gigarbage_0);
        // With no item animator, the many notifyDataSetChanged calls made while scans finish
        // redraw tiles without change animations.
        cleanRecycler.setItemAnimator(null);
        searchLayout.setOnClickListener(this);
        // The storage header, ring and shortcut rows live in this footer view, added below the
        // tiles after the adapter is created.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.mainmanager_norvetix_bottom_0, null);
        allFileLayout = (RelativeLayout) bottomView.findViewById(R.id.rl_mainmanager_all_file_0);
        memoryText = (TextView) bottomView.findViewById(R.id.tv_use_memrsize);
        recentFileLayout = (RelativeLayout) bottomView.findViewById(R.id.rl_mainmanager_recent_file_0s);
        progressView = (RoundProgressView) bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_rp_0);
        percentText = (TextView) bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_rp_text_0);
        uninstallRemainLayout = (RelativeLayout) bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_uninstall_remain_0);
        uninstallBigFilesLayout = (RelativeLayout) bottomView.findViewById(R.id.mainmanger_layoutid_biggargage_uninstall_big_files_0);

        allFileLayout.setOnClickListener(this);
        recentFileLayout.setOnClickListener(this);
        uninstallRemainLayout.setOnClickListener(this);
        uninstallBigFilesLayout.setOnClickListener(this);

        // The list is kept if it already exists, and new tiles are appended to it.
        if (cleanItems == null)
            cleanItems = new ArrayList<>();
        // Each tile's baseline is read from preferences with -1 as default, which the scans treat
        // as unset.
        photoItem = new CleanItem("photo", "相册", 0, false, 0, R.drawable.mainmanager_photo_0, AppPreferences.getInstance().getLong("clean_norvetix_photo_last_shot_size", -1));
        // The photo red point is hidden once the hoticon preference is gone, which the photo tap
        // writes.
        if (AppPreferences.getInstance().getString("hoticon","").equals("gone")){
            photoItem.setRed_point(false);
        }else {
            photoItem.setRed_point(true);
        }
        cleanItems.add(photoItem);
        videoItem = new CleanItem("video", "视频", 0, false, 0, R.drawable.mainmanager_filemanager_video_0, AppPreferences.getInstance().getLong("clean_norvetix_video_last_shot_size", -1));
        cleanItems.add(videoItem);
        musicItem = new CleanItem("music", "音乐", 0, false, 0, R.drawable.mainmanager_music_clean_0, AppPreferences.getInstance().getLong("clean_norvetix_music_last_shot_size", -1));
        cleanItems.add(musicItem);
        docItem = new CleanItem("file", "文档", 0, false, 0, R.drawable.mainmanager_cleanfile_0, AppPreferences.getInstance().getLong("clean_norvetix_file_last_shot_size", -1));
        cleanItems.add(docItem);
        wxItem = new CleanItem("wx", "微信", 0, false, 0, R.drawable.mainmanager_big_garbage_wx_0, AppPreferences.getInstance().getLong("clean_norvetix_wx_last_shot_size", -1));
        cleanItems.add(wxItem);
        qqItem = new CleanItem("qq", "QQ", 0, false, 0, R.drawable.mainmanager_big_garbage_qq_0, AppPreferences.getInstance().getLong("clean_norvetix_qq_last_shot_size", -1));
        cleanItems.add(qqItem);
        // The app tile exists only when this switch is on, which shifts the pkg tile's position by
        // one.
        boolean appUseCheckSwitch = AppPreferences.getInstance().getBoolean("clean_main_appmanager_mainmanager_app_uninstall_0_1", true);
        if(appUseCheckSwitch) {
            appItem = new CleanItem("app", "应用", 0, false, 0, R.drawable.mainmanager_app_uninstall_0, AppPreferences.getInstance().getLong("clean_norvetix_app_last_shot_size", -1));
            cleanItems.add(appItem);
        }
        pkgItem = new CleanItem("pkg", "安装包", 0, false, 0, R.drawable.mainmanager_file_app_manager_0 , AppPreferences.getInstance().getLong("clean_norvetix_pkg_last_shot_size", -1));
        cleanItems.add(pkgItem);
        // The adapter shares cleanItems itself, so changes made by the scans show up on the next
        // notify.
        cleanAdapter = new NorveTixTopAdapter(getActivity(), cleanItems);


        // Four columns; each tile takes one span, while the footer is given the whole row by the
        // lookup below.
        GridLayoutManager cleanManager = new GridLayoutManager(getActivity(), 4);
        cleanRecycler.setAdapter(cleanAdapter);
        cleanAdapter.addFooterView(bottomView);
        cleanRecycler.setLayoutManager(cleanManager);

        // The leftover-after-uninstall row is shown only when this preference is true.
        if (AppPreferences.getInstance().getBoolean("clean_uninstall_garbage_key", false)) {
            uninstallRemainLayout.setVisibility(View.VISIBLE);
        }
        cleanManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 819 is the footer view type, which spans the full row
                if (cleanAdapter.getItemViewType(position) == 819) {
                    return 4;
                } else {
                    return 1;
                }

            }
        });
        cleanAdapter.notifyDataSetChanged();
        // Each tap opens the category screen, moves that tile's baseline up to its current total
        // and saves it, then clears its notice, so growth alerts restart from this visit.
        cleanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Positions come from the adapter; a null tile at that position is ignored.
                if (cleanItems == null || cleanItems.get(i) == null)
                    return;
                switch (cleanItems.get(i).getTag()) {
                    case "app":
                        Intent appIntent = new Intent(getActivity(), AppManagerActivity.class);
                        appIntent.putExtra("clean_action", 0);
                        startActivity(appIntent);
                        // The in-memory and stored baselines are set to the same value, so a later
                        // scan compares against this total.
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                        AppPreferences.getInstance().putLong("clean_norvetix_app_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                    case "pkg":
                        Intent pkgIntent = new Intent(getActivity(), AppManagerActivity.class);
                        pkgIntent.putExtra("clean_action", 1);
                        startActivity(pkgIntent);
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                        AppPreferences.getInstance().putLong("clean_norvetix_pkg_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                    case "photo":
                        Log.e("jms","photo 1");
                        // Writing gone here is what makes initView hide the photo red point from
                        // then on.
                        AppPreferences.getInstance().putString("hoticon","gone");
                        startActivity(new Intent(getActivity(), FileManagerPhotoActivity.class));
                        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                        cleanItems.get(i).setRed_point(false);
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_photo_last_shot_size", cleanItems.get(i).getTotalSize());
                        Log.e("jms","photo 2");
                        break;
                    case "video":
                        startActivity(new Intent(getActivity(), VideoCleanActivity.class));
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                        AppPreferences.getInstance().putBoolean("isPressHomeKey", false);
                        AppPreferences.getInstance().putLong("clean_norvetix_video_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                    case "music":
                        startActivity(new Intent(getActivity(), MusicCleanActivity.class));
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_music_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                    case "wx":
                        Intent wxIntent = new Intent(NorveTixFragment.this.getActivity(), WxCleanActivity.class);
                        int wxsetPage = 0;
                        // Opens on the first WeChat page with data, in the order images 0, videos
                        // 1, voice 2, files and other 3; for example no images but 10 MB of video
                        // gives page 1, and all zero falls back to page 0.
                        if (wxImageSize > 0) {
                            wxsetPage = 0;
                        } else if (wxVideoSize > 0) {
                            wxsetPage = 1;
                        } else if (wxVoiceSize > 0) {
                            wxsetPage = 2;
                        } else if (wxWeixinSize + wxOtherSize > 0) {
                            wxsetPage = 3;
                        }
                        wxIntent.putExtra("setPage", wxsetPage);
                        // Five comma-separated sizes in this order: video, images plus WeiXin
                        // files, voice, emoji, other.
                        wxIntent.putExtra("sizeString", wxVideoSize + "," + (wxImageSize + wxWeixinSize) + "," + wxVoiceSize + "," + wxEmojiSize + "," + wxOtherSize);
                        wxIntent.putExtra("deepTitle", "微信文件");
                        wxIntent.putExtra("clean_comefrom", "norveTixFragment");
                        startActivity(wxIntent);
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_wx_last_shot_size", cleanItems.get(i).getTotalSize());

                        break;
                    case "qq":
                        Intent qqIntent = new Intent(NorveTixFragment.this.getActivity(), QqCleanActivity.class);
                        int qqPage = 0;
                        int qqSmallPage = 0;
                        // First nonzero QQ counter picks the page and sub-page: short video (0,0),
                        // disk cache (1,0), images (1,1), favorites (2,0), emotions (2,1), voice
                        // (3,0), received files (4,0); all zero gives (0,0).
                        if (qqShortVideoSize > 0) {
                            qqPage = 0;
                            qqSmallPage = 0;
                        } else if (qqDiskCacheSize > 0) {
                            qqPage = 1;
                            qqSmallPage = 0;
                        } else if (qqImagesSize > 0) {
                            qqPage = 1;
                            qqSmallPage = 1;
                        } else if (qqFavoriteSize > 0) {
                            qqPage = 2;
                            qqSmallPage = 0;
                        } else if (qqEmotionSize > 0) {
                            qqPage = 2;
                            qqSmallPage = 1;
                        } else if (qqPttSize > 0) {
                            qqPage = 3;
                            qqSmallPage = 0;
                        } else if (qqRecvSize > 0 ) {
                            qqPage = 4;
                            qqSmallPage = 0;
                        }

                        qqIntent.putExtra("setPage", qqPage);
                        qqIntent.putExtra("setSmallPage", qqSmallPage);
                        // Five sizes: short video, disk cache plus images, favorites plus
                        // emotions, voice, received files.
                        qqIntent.putExtra("sizeString", qqShortVideoSize + "," + (qqDiskCacheSize + qqImagesSize) + "," + (qqFavoriteSize + qqEmotionSize) + "," + qqPttSize + "," + qqRecvSize);
                        qqIntent.putExtra("deepTitle", "QQ文件");
                        qqIntent.putExtra("clean_comefrom", "norveTixFragment");
                        startActivity(qqIntent);
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_qq_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                    case "file":
                        Intent allFileIntent = new Intent(getActivity(), AllFilesActivity.class);
                        startActivity(allFileIntent);
                        cleanItems.get(i).setLastSize(cleanItems.get(i).getTotalSize());
                        AppPreferences.getInstance().putLong("clean_norvetix_file_last_shot_size", cleanItems.get(i).getTotalSize());
                        break;
                }
                // Clears either notice on the tapped tile, whichever tag it had.
                cleanItems.get(i).setNotice(0);
                cleanAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clicks while detached are ignored, since each branch needs the activity to build its
        // Intent.
        if (getActivity() == null)
            return;
        // FileSizeUtils decides when a click comes too soon after the last one; such clicks are
        // dropped.
        if (FileSizeUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.mainmanger_layoutid_fragment_big_search_0:
                Intent searchIntent = new Intent(getActivity(), FileSearcherActivity.class);
                startActivity(searchIntent);

                break;
            case R.id.rl_mainmanager_all_file_0:
                Intent fileIntent = new Intent(getActivity(), FileManagerActivity.class);
                startActivity(fileIntent);

                break;
            case R.id.rl_mainmanager_recent_file_0s:
                Intent recentIntent = new Intent(getActivity(), RecentFileActivity.class);
                startActivity(recentIntent);
                break;
            // This row is hidden unless the preference checked in initView made it visible.
            case R.id.mainmanger_layoutid_biggargage_uninstall_remain_0:
                Intent remainIntent = new Intent(getActivity(), UninstallRootPathActivity.class);
                remainIntent.putExtra("clean_comefrom", "FileManagerBigPictureFragmentMainManager");
                startActivity(remainIntent);
                break;
            case R.id.mainmanger_layoutid_biggargage_uninstall_big_files_0:
                Intent uninstallIntent = new Intent(getActivity(), BigFilesManagerActivity.class);
                startActivity(uninstallIntent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause under this class's simple name, the same name used on resume.
        Analytics.onPause(getActivity(), NorveTixFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        // Only a visible fragment asks for a load; dispatchMessage still skips it while a scan
        // round is under way.
        if (isVisibleToUser) {
            handler.sendEmptyMessage(MSG_LOAD);
        }
        Analytics.onResume(getActivity(), NorveTixFragment.class.getSimpleName());
        super.onResume();
    }


    /**
     * Total bytes for installed user apps: each app's size plus the garbage size of the first
     * cache entry with the same package name; returns 0 before user agreement.
     */
    public long getUserApp() {
        if (!AuthStatus.isAuthUserAgreement()) {
            return 0;
        }
        List<AppApkInfo> appList;
        List<SecondLevelGarbageInfo> appJunkPathSet;
        long size = 0;
        try{
            new FileSizeUtils();
            appList = FileSizeUtils.getUserApp(getActivity());
            appJunkPathSet = new AppCacheManager(Apoo00on.getInstance()).getAppCache(-1);
            // The matching loop runs only when the cache list is not empty; otherwise each app's
            // down count is left as it was.
            if (appList != null && appJunkPathSet != null && appJunkPathSet.size() > 0) {
                for (int i = 0; i < appList.size(); i++) {
                    for (int j = 0; j < appJunkPathSet.size(); j++) {
                        // Matching is by package name, and the inner loop stops at the first
                        // match, so a duplicate entry for one package is not added twice.
                        if (appList.get(i).getPackName().equals(appJunkPathSet.get(j).getPackageName())) {
                            appList.get(i).setDownCount(appJunkPathSet.get(j).getGarbageSize());
                            break;
                        }
                    }
                }
            }
            // Sizes are added after matching, so apps with no cache entry contribute their own
            // size plus whatever down count they already held.
            if (appList != null) {
                for (int i = 0; i < appList.size(); i++) {
                    size += appList.get(i).getSize();
                    size += (long) appList.get(i).getDownCount();
                }
            }
            appList.clear();
        } catch (Exception e){

        }
        return size;
    }


    /**
     * Recursively walks a folder and adds the length of every .ppt or .pptx file, compared
     * case-insensitively, into docSize; a missing folder adds nothing.
     */
    public void getSomePathPPT(String path) {
        File file = new File(path);
        File[] files = null;
        if (file.exists()) {
            files = file.listFiles();
        }
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    if (files[i].isDirectory()) {
                        getSomePathPPT(files[i].getAbsolutePath());
                    } else {
                        /**
                         * 文件
                         */
                        if (files[i].getAbsolutePath().toLowerCase().endsWith(".ppt") ||
                                files[i].getAbsolutePath().toLowerCase().endsWith(".pptx") ) {
                            // Adds to the same docSize as the MediaStore query in scanDocuments,
                            // so this must run after docSize is reset there.
                            docSize = docSize+files[i].length();

                        }
                    }
                }
            }
        }
    }

}
