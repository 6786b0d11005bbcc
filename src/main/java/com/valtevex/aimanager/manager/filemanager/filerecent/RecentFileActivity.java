/*
 * Lists files whose modification time falls within the last 30 days, grouped under category
 * headers and age buckets, and lets the user delete or copy a selection. initView registers for
 * EventBus events and creates the MessageHandler before initData starts the background loaders.
 * Photo, APK and document loaders post their results to the handler directly; video and music
 * results arrive through onEvent, which forwards them as handler messages. dispatchMessage runs on
 * the thread that created the handler, groups each result into a category list with
 * buildGroupedItems, and calls refreshList to merge every category into displayList. Selection
 * lives in the check flags of the displayed items, and counting, copying and deleting all walk
 * adapter.getListData() to read it.
 */
package com.valtevex.aimanager.manager.filemanager.filerecent;

import app.device.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.StringUtils2;
import app.core.TaskExecutor;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.ui.notify.OnItemClickListener;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import OooO0oo.OooO.OooO00o.OooO.photoscan.ItemDeleter;
import app.filemanager.recent.ProgressCallback;
import app.filemanager.recent.RecentFileModel;
import app.filemanager.recent.ScanResultHolder;
import app.startup.tasks.AuthFailDialogTask;
import core.startup.TaskQueue;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileEntry;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.FileGroupHeader;
import com.valtevex.aimanager.manager.filemanager.MediaFileItem;
import com.valtevex.aimanager.manager.mainmanager.adapter.FileRecentAdapter;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen listing files changed in the last 30 days, grouped by category and by age. Seven loaders
 * run in the background and report back through handler. Each category's results become FileGroupHeader
 * headers, and refreshList rebuilds the whole list whenever a category reports. A long press
 * enters selection mode, where checked items can be deleted or handed to FileManagerActivity for
 * copying.
 */
public class RecentFileActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, ProgressCallback, ItemDeleter {
    /**
     * These values are the kind argument of buildGroupedItems and the file type it stores on each
     * FileGroupHeader and MediaFileItem. Code that looks for photos compares against the literal 1, not
     * this constant.
     */
    public static final int TYPE_CHAT_FILE = 7;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_DOCUMENT = 4;
    public static final int TYPE_APK = 5;
    public static final int TYPE_CHAT_VIDEO = 6;
    /**
     * Matches the cut-off that buildGroupedItems writes as the literal 30. Ages from 0 to 30 whole
     * days are kept, so an item 30 days and 23 hours old still appears, because integer division
     * drops the extra hours.
     */
    public static final int DAYS_LIMIT = 30;
    /**
     * Code handled by case 32 of dispatchMessage, whose obj must be a ScanResultHolder.
     * MSG_UNUSED_31 has no case there and would fall to default.
     */
    public static final int MSG_TENCENT_LIST = 32;
    public static final int MSG_UNUSED_31 = 31;
    private RecyclerView recyclerView;
    private FileRecentAdapter adapter;
    public ContentResolver contentResolver;
    public AnimationDrawable drawable;
    private RelativeLayout backAllLayout;
    private LinearLayout copyAllLayout;
    private RelativeLayout titleTip;
    private View headOperationLayout;
    private TextView title_tips;
    private TextView backAllText;
    private TextView deleteText;
    private TextView copyText;
    private RelativeLayout emptyView;
    private StatusPageLayout loadingView;
    private ImageView title_loading;
    private TextView promptText;
    private TextView noData;
    /**
     * Built on the first showDeleteDialog call and reused afterwards. Its listener reaches it
     * through the static getDialog helper.
     */
    private DeleteConfirmDialog dialog;
    private Button button_quick_clean;
    private LinearLayout delAll;
    /**
     * Maps lower-case folder-name fragments to display labels. initFolderNames fills it before the
     * photo loader starts, and the photo branch of buildGroupedItems uses it to rename buckets.
     */
    private Map<String, String> folderNameMap;
    /**
     * Must exist before initData, because every loader task and onEvent posts through it. Messages
     * reach dispatchMessage on the thread that created it.
     */
    public MessageHandler handler;
    /**
     * These fields mirror the message codes, but dispatchMessage and the loaders use the literal
     * numbers. Codes 13, 14, 16 and 20 have no case in dispatchMessage and would fall to default.
     */
    private final int MSG_PHOTO_LOADED;
    private final int MSG_PHOTO_EMPTY;
    private final int MSG_MUSIC_LOADED;
    private final int MSG_MUSIC_EMPTY;
    private final int MSG_UNUSED_14;
    private final int MSG_MUSIC_ITEM;
    private final int MSG_TENCENT_DONE;
    private final int MSG_SCAN_DONE_16;
    private final int MSG_DOCUMENT_LOADED;
    private final int MSG_DOCUMENT_EMPTY;
    private final int MSG_APK_LOADED;
    private final int MSG_SCAN_DONE_23;
    private final int MSG_SCAN_DONE_20;
    /**
     * Maps an image id, as a decimal string, to its mini-thumbnail path. loadImageBuckets clears
     * imageBuckets on each run but not this map, so entries from earlier runs stay until they are
     * overwritten.
     */
    public HashMap<String, String> thumbPathMap;
    /**
     * Photo buckets keyed by media-store bucket id. loadImageBuckets clears and rebuilds it, and
     * getImagesBucketList copies its values into a new list for message 10.
     */
    public HashMap<String, FileRecentBucket> imageBuckets;
    /**
     * Flat list shown by the adapter: each FileGroupHeader header is followed by its items or photo
     * rows. It is handed to the adapter in initAdapter and refilled in place by refreshList, never
     * reassigned.
     */
    public volatile ArrayList<MultiItemEntity> displayList;
    /**
     * Per-category header lists filled by dispatchMessage through buildGroupedItems. refreshList
     * only reads them, so every refresh shows the union of all categories reported so far.
     */
    public ArrayList<MultiItemEntity> tencentVideoList;
    public ArrayList<MultiItemEntity> tencentFileList;
    public ArrayList<MultiItemEntity> photoList;
    public ArrayList<MultiItemEntity> videoList;
    public ArrayList<MultiItemEntity> musicList;
    public ArrayList<MultiItemEntity> apkList;
    public ArrayList<MultiItemEntity> documentList;
    public boolean is_image_loader;
    /**
     * Grouping maps keyed like the local maps in buildGroupedItems: a day count from 0 to 30, or
     * an hour count plus 100 for items under a day old. Because they are fields, groups keep
     * filling across calls until refreshList clears them once every category has reported.
     */
    public HashMap<Integer, FileGroupHeader> weChatFileMap;
    public HashMap<Integer, FileGroupHeader> qqFileMap;
    public HashMap<Integer, FileGroupHeader> weChatVideoMap;
    public HashMap<Integer, FileGroupHeader> qqVideoMap;
    public HashMap<Integer, FileGroupHeader> downloadVideoMap;
    public HashMap<Integer, FileGroupHeader> cameraVideoMap;
    public HashMap<Integer, FileGroupHeader> musicMap;
    /**
     * One flag per loader. refreshList treats loading as finished only when all six are true; only
     * then does it show the empty view for an empty list and clear the grouping maps.
     */
    private boolean photoLoaded;
    private boolean videoLoaded;
    private boolean musicLoaded;
    private boolean documentLoaded;
    private boolean apkLoaded;
    private boolean tencentLoaded;
    /**
     * Set by the two finish markers in onEvent. Whichever marker arrives second sends message 12
     * with musicInfos.
     */
    private boolean downloadMusicReady;
    private boolean cameraMusicReady;
    /**
     * Collects the location and download items from onEvent. This same list object is sent as the
     * obj of message 12.
     */
    private List<VideoScanManager.MusicInfo> musicInfos;
    /**
     * Reused by queryFiles, which clears it at the start and posts it as the obj of message 17
     * when it is not empty.
     */
    private List<FileItem> fileItems;
    /**
     * Filled by collectSelectedFiles and passed to FileManagerActivity as the "copyList" extra.
     */
    public ArrayList<FileEntry> copyList;
    /**
     * Last result of countSelected. showDeleteDialog writes it into the dialog text, so the count
     * has to be refreshed first, which both onClick paths to the dialog do.
     */
    public int selectCount;
    /**
     * Last result of computeSelectedSize, a byte total summed in long arithmetic.
     */
    public long selCount;
    /**
     * Holds items taken out of the list and waiting for deletion. removeCheckedItems clears and
     * refills it, removeItemFromList adds to it, and startDelete deletes each entry on a
     * background task and then clears it.
     */
    private List<MediaFileItem> fileList;

    /**
     * Every list and map starts empty and every load flag starts false. The loading state ends
     * only after all six flags are set by their messages.
     */
    public RecentFileActivity() {
        this.MSG_PHOTO_LOADED = 10;
        this.MSG_PHOTO_EMPTY = 11;
        this.MSG_MUSIC_LOADED = 12;
        this.MSG_MUSIC_EMPTY = 13;
        this.MSG_UNUSED_14 = 14;
        this.MSG_MUSIC_ITEM = 15;
        this.MSG_TENCENT_DONE = 22;
        this.MSG_SCAN_DONE_16 = 16;
        this.MSG_DOCUMENT_LOADED = 17;
        this.MSG_DOCUMENT_EMPTY = 18;
        this.MSG_APK_LOADED = 19;
        this.MSG_SCAN_DONE_23 = 23;
        this.MSG_SCAN_DONE_20 = 20;
        this.thumbPathMap = new HashMap<>();
        this.imageBuckets = new HashMap<>();
        this.displayList = new ArrayList<>();
        this.tencentVideoList = new ArrayList<>();
        this.tencentFileList = new ArrayList<>();
        this.photoList = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.musicList = new ArrayList<>();
        this.apkList = new ArrayList<>();
        this.documentList = new ArrayList<>();
        this.is_image_loader = false;
        this.weChatFileMap = new HashMap<>();
        this.qqFileMap = new HashMap<>();
        this.weChatVideoMap = new HashMap<>();
        this.qqVideoMap = new HashMap<>();
        this.downloadVideoMap = new HashMap<>();
        this.cameraVideoMap = new HashMap<>();
        this.musicMap = new HashMap<>();
        this.photoLoaded = false;
        this.videoLoaded = false;
        this.musicLoaded = false;
        this.documentLoaded = false;
        this.apkLoaded = false;
        this.tencentLoaded = false;
        this.downloadMusicReady = false;
        this.cameraMusicReady = false;
        this.musicInfos = new ArrayList<>();
        this.fileItems = new ArrayList<>();
        this.copyList = new ArrayList<>();
        this.selectCount = 0;
        this.selCount = 0L;
        this.fileList = new ArrayList<>();
    }

    /**
     * These static helpers let the anonymous dialog listener, the delete task and MessageHandler
     * reach private members of the activity. Each one just forwards to the member it names.
     */
    public static void callStartDelete(RecentFileActivity recentFileActivity) {
        recentFileActivity.startDelete();
    }

    public static void forwardMessage(RecentFileActivity recentFileActivity, Message message) {
        recentFileActivity.dispatchMessage(message);
    }

    /**
     * Returns the live fileList, so the delete task clears the same list that removeCheckedItems
     * fills.
     */
    public static List getDeletedList(RecentFileActivity recentFileActivity) {
        return recentFileActivity.fileList;
    }

    public static void callRemoveCheckedItems(RecentFileActivity recentFileActivity) {
        recentFileActivity.removeCheckedItems();
    }

    public static DeleteConfirmDialog getDialog(RecentFileActivity recentFileActivity) {
        return recentFileActivity.dialog;
    }

    public static void callExitSelectMode(RecentFileActivity recentFileActivity) {
        recentFileActivity.exitSelectMode();
    }

    public static TextView getTipView(RecentFileActivity recentFileActivity) {
        return recentFileActivity.title_tips;
    }

    /**
     * Groups the given items of one kind by age (days, or hours + 100 for items of today)
     * and appends the groups of the last 30 days to list2.
     */
    private void buildGroupedItems(List<?> list, Object obj, ArrayList<MultiItemEntity> list2, int i) {
        // Photo kind: the list holds FileRecentBucket objects. Groups are built per bucket, so the same
        // age in two buckets gives two headers.
        if (i == 1) {
            // The current time is read once per call, so every item in the call is aged against
            // the same instant.
            Date date = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                for (FileRecentBucket imageBucket : (List<FileRecentBucket>) list) {
                    if (imageBucket != null && imageBucket.getImageList() != null) {
                        // Example of the rename: a bucket named "Screenshots" lowercases to
                        // "screenshots", matches that key, has the key replaced by its label, and
                        // is stored in upper case. Because the rename is written back to the
                        // bucket, a later scan of the same bucket object starts from the renamed
                        // text.
                        Map<String, String> folderNameMap = this.folderNameMap;
                        if (folderNameMap != null) {
                            for (String str : folderNameMap.keySet()) {
                                if (imageBucket.getBucketName() != null && imageBucket.getBucketName().toLowerCase().contains(str)) {
                                    imageBucket.setBucketName(imageBucket.getBucketName().toLowerCase().replace(str, this.folderNameMap.get(str)).toUpperCase());
                                }
                            }
                        }
                        // A fresh map is used for each bucket. Keys are day counts 0 to 30, or
                        // hour count plus 100 (100 to 123) for items under a day old, so today's
                        // hour groups never collide with day groups.
                        HashMap<Integer, FileGroupHeader> hashMap = new HashMap<>();
                        long j = 0;
                        for (int i3 = 0; i3 < imageBucket.getImageList().size(); i3++) {
                            if (imageBucket.getImageList().get(i3) != null) {
                                // j sums the size of every non-null image in the bucket, including
                                // those older than 30 days, and becomes the bucket size at the
                                // end.
                                j += ((FileRecentImageItem) imageBucket.getImageList().get(i3)).getSize();
                                long time = ((FileRecentImageItem) imageBucket.getImageList().get(i3)).getDate().getTime();
                                long time2 = date.getTime() - time;
                                // Integer division gives whole days and whole hours. An image
                                // modified 50 hours ago has time2 = 180,000,000 ms, so i33 = 2 and
                                // i4 = 50, giving day key 2. At 5 hours ago, time2 = 18,000,000
                                // gives i33 = 0 and i4 = 5, giving key 105.
                                int i33 = (int) (time2 / 86400000L);
                                int i4 = (int) (time2 / 3600000L);
                                // The time2 >= 0 test drops images dated in the future. Without
                                // it, truncation toward zero would put anything less than a day
                                // ahead into day 0.
                                if (time2 >= 0L && i33 >= 0 && i33 <= 30) {
                                    FileGroupHeader mediaGroup;
                                    // When i33 is 0 the age is below 86,400,000 ms, so i4 is at
                                    // most 23 and this branch always runs. The else branch
                                    // therefore covers days 1 to 30.
                                    if (i33 == 0 && i4 >= 0 && i4 < 24) {
                                        mediaGroup = new FileGroupHeader();
                                        // A bucket with an empty name gets a fixed subtitle
                                        // instead of its name.
                                        if (StringUtils2.isEmpty(imageBucket.getBucketName())) {
                                            mediaGroup.setSubTitle("缓存相册");
                                        } else {
                                            mediaGroup.setSubTitle(imageBucket.getBucketName());
                                        }
                                        mediaGroup.setFileTimeByDay(0);
                                        mediaGroup.setFileType(1);
                                        mediaGroup.setFileTimeByMin(i4);
                                        mediaGroup.setFileDateTime(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getDate().getTime());
                                        MediaFileItem mediaItem = new MediaFileItem();
                                        mediaItem.setFileSize(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getSize());
                                        mediaItem.setFileTime(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getDate());
                                        mediaItem.setFileType(1L);
                                        // Photo items use the image path as both the file URL and
                                        // the image URL; collectSelectedFiles and deleteFile read
                                        // the file URL.
                                        mediaItem.setFileUrl(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getImagePath());
                                        mediaItem.setImgUrl(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getImagePath());
                                        mediaGroup.addSubItem(mediaItem);
                                        // A new header is built for every image, but only the
                                        // first one for each key is stored. Later images are added
                                        // to the stored header and their own header is dropped, so
                                        // the stored header keeps the subtitle and times of the
                                        // first image for its key.
                                        if (hashMap.get(i4 + 100) == null) {
                                            hashMap.put(i4 + 100, mediaGroup);
                                        } else {
                                            mediaGroup = hashMap.get(i4 + 100);
                                            mediaGroup.addSubItem(mediaItem);
                                            hashMap.put(i4 + 100, mediaGroup);
                                        }
                                    } else {
                                        mediaGroup = new FileGroupHeader();
                                        if (StringUtils2.isEmpty(imageBucket.getBucketName())) {
                                            mediaGroup.setSubTitle("缓存相册");
                                        } else {
                                            mediaGroup.setSubTitle(imageBucket.getBucketName());
                                        }
                                        mediaGroup.setFileTimeByDay(i33);
                                        mediaGroup.setFileTimeByMin(i4);
                                        mediaGroup.setFileType(1);
                                        mediaGroup.setFileDateTime(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getDate().getTime());
                                        MediaFileItem mediaItem = new MediaFileItem();
                                        mediaItem.setFileSize(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getSize());
                                        mediaItem.setFileTime(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getDate());
                                        mediaItem.setFileType(1L);
                                        mediaItem.setFileUrl(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getImagePath());
                                        mediaItem.setImgUrl(((FileRecentImageItem) imageBucket.getImageList().get(i3)).getImagePath());
                                        mediaGroup.addSubItem(mediaItem);
                                        if (hashMap.get(i33) == null) {
                                            hashMap.put(i33, mediaGroup);
                                        } else {
                                            mediaGroup = hashMap.get(i33);
                                            mediaGroup.addSubItem(mediaItem);
                                            hashMap.put(i33, mediaGroup);
                                        }
                                    }
                                }
                            }
                        }
                        // HashMap key order is unspecified, so headers are appended in no
                        // particular order and refreshList sorts them by date later. Every stored
                        // header holds at least one item, so the size test lets each one through.
                        for (Integer intValue : hashMap.keySet()) {
                            int intValue2 = intValue;
                            if (hashMap.get(intValue2).getSubItems() != null && hashMap.get(intValue2).getSubItems().size() > 0) {
                                list2.add(hashMap.get(Integer.valueOf(intValue2)));
                            }
                        }
                        imageBucket.setSize(j);
                    }
                }
            }
        } else if (i == 2) {
            // Video kind: the list holds VideoScanManager.MusicInfo objects, split into downloaded
            // and camera groups. Unlike the photo branch, the grouping maps here are fields, so
            // they keep their groups between calls until refreshList clears them.
            Date date = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                for (VideoScanManager.MusicInfo musicInfo : (List<VideoScanManager.MusicInfo>) list) {
                    if (musicInfo != null) {
                        long updateTime = musicInfo.getUpdateTime();
                        long time3 = date.getTime() - updateTime;
                        int i1 = (int) (time3 / 86400000L);
                        int i2 = (int) (time3 / 3600000L);
                        // There is no time2 >= 0 test here. An update time less than a day ahead
                        // truncates to day 0 with a negative hour count, fails i2 >= 0, and is
                        // stored in the day branch under key 0.
                        if (i1 >= 0 && i1 <= 30) {
                            FileGroupHeader mediaGroup;
                            if (i1 == 0 && i2 >= 0 && i2 < 24) {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(0);
                                mediaGroup.setFileType(2);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(musicInfo.getUpdateTime());
                                MediaFileItem mediaItem = new MediaFileItem();
                                mediaItem.setFileSize(musicInfo.getSize());
                                mediaItem.setFileTime(new Date(musicInfo.getUpdateTime()));
                                mediaItem.setFileType(2L);
                                // collectSelectedFiles copies from this third video path when it
                                // is not empty, and from the file URL otherwise.
                                mediaItem.setThirdVideoUrl(musicInfo.getVideoAbsolutelyPath());
                                mediaItem.setFileUrl(musicInfo.getUrl());
                                mediaItem.setImgUrl(musicInfo.getImgUrl());
                                mediaItem.setFromVideoSoure(musicInfo.getFromSoure());
                                mediaItem.setThumpVideoIcon(musicInfo.getThumpIcon());
                                mediaItem.setTitle(musicInfo.getTitle());
                                mediaItem.setDuration(musicInfo.getDuration());
                                mediaGroup.addSubItem(mediaItem);
                                // For items under a day old, either of the two download album
                                // values selects downloadVideoMap and any other album selects
                                // cameraVideoMap. The subtitle on the header is what tells the two
                                // groups apart on screen.
                                if (musicInfo.getAlbum().equals(VideoScanManager.MusicInfo.typeDownload) || musicInfo.getAlbum().equals(VideoScanManager.MusicInfo.typeDownloadFinish)) {
                                    mediaGroup.setSubTitle("下载的视频");
                                    if (this.downloadVideoMap.get(i2 + 100) == null) {
                                        this.downloadVideoMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.downloadVideoMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem);
                                        this.downloadVideoMap.put(i2 + 100, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("拍摄的视频");
                                    if (this.cameraVideoMap.get(i2 + 100) == null) {
                                        this.cameraVideoMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.cameraVideoMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem);
                                        this.cameraVideoMap.put(i2 + 100, mediaGroup);
                                    }
                                }
                            } else {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(i1);
                                mediaGroup.setFileType(2);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(musicInfo.getUpdateTime());
                                MediaFileItem mediaItem = new MediaFileItem();
                                mediaItem.setFileSize(musicInfo.getSize());
                                mediaItem.setFileTime(new Date(musicInfo.getUpdateTime()));
                                mediaItem.setFileType(2L);
                                mediaItem.setFileUrl(musicInfo.getUrl());
                                mediaItem.setImgUrl(musicInfo.getImgUrl());
                                mediaItem.setThirdVideoUrl(musicInfo.getVideoAbsolutelyPath());
                                mediaItem.setThumpVideoIcon(musicInfo.getThumpIcon());
                                mediaItem.setFromVideoSoure(musicInfo.getFromSoure());
                                mediaItem.setTitle(musicInfo.getTitle());
                                mediaItem.setDuration(musicInfo.getDuration());
                                mediaGroup.addSubItem(mediaItem);
                                // In the day branch only typeDownload selects downloadVideoMap;
                                // every other album goes to cameraVideoMap.
                                if (musicInfo.getAlbum().equals(VideoScanManager.MusicInfo.typeDownload)) {
                                    mediaGroup.setSubTitle("下载的视频");
                                    if (this.downloadVideoMap.get(i1) == null) {
                                        this.downloadVideoMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.downloadVideoMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem);
                                        this.downloadVideoMap.put(i1, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("拍摄的视频");
                                    if (this.cameraVideoMap.get(i1) == null) {
                                        this.cameraVideoMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.cameraVideoMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem);
                                        this.cameraVideoMap.put(i1, mediaGroup);
                                    }
                                }
                            }
                        }
                    }
                }
                // Downloaded groups are appended before camera groups, each in HashMap key order.
                // Both maps are read whole, so headers stored by earlier calls are included as
                // well.
                if (this.downloadVideoMap != null && this.downloadVideoMap.size() > 0) {
                    for (Integer intValue3 : this.downloadVideoMap.keySet()) {
                        int key = intValue3;
                        if (this.downloadVideoMap.get(key).getSubItems() != null && this.downloadVideoMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.downloadVideoMap.get(Integer.valueOf(key)));
                        }
                    }
                }
                if (this.cameraVideoMap != null && this.cameraVideoMap.size() > 0) {
                    for (Integer intValue4 : this.cameraVideoMap.keySet()) {
                        int key = intValue4;
                        if (this.cameraVideoMap.get(key).getSubItems() != null && this.cameraVideoMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.cameraVideoMap.get(Integer.valueOf(key)));
                        }
                    }
                }
            }
        } else if (i == 6) {
            // Chat-video kind: the list already holds MediaFileItem objects, and they are added to
            // headers as they are, without building new items. getFileTime must be non-null for
            // each item, because the age is taken from it.
            Date date2 = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                for (MediaFileItem mediaItem2 : (List<MediaFileItem>) list) {
                    if (mediaItem2 != null) {
                        long time4 = mediaItem2.getFileTime().getTime();
                        long time5 = date2.getTime() - time4;
                        int i1 = (int) (time5 / 86400000L);
                        int i2 = (int) (time5 / 3600000L);
                        if (i1 >= 0 && i1 <= 30) {
                            FileGroupHeader mediaGroup;
                            if (i1 == 0 && i2 >= 0 && i2 < 24) {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(0);
                                mediaGroup.setFileType(6);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(mediaItem2.getFileTime().getTime());
                                mediaGroup.addSubItem(mediaItem2);
                                // Only an exact match of the source with this literal selects
                                // weChatVideoMap. Calling equals on the literal means a null
                                // source does not throw and goes to qqVideoMap, like any other
                                // source.
                                if ("微信视频".equals(mediaItem2.getFromVideoSoure())) {
                                    mediaGroup.setSubTitle("微信视频");
                                    if (this.weChatVideoMap.get(i2 + 100) == null) {
                                        this.weChatVideoMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.weChatVideoMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem2);
                                        this.weChatVideoMap.put(i2 + 100, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("QQ视频");
                                    if (this.qqVideoMap.get(i2 + 100) == null) {
                                        this.qqVideoMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.qqVideoMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem2);
                                        this.qqVideoMap.put(i2 + 100, mediaGroup);
                                    }
                                }
                            } else {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(i1);
                                mediaGroup.setFileType(6);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(mediaItem2.getFileTime().getTime());
                                mediaGroup.addSubItem(mediaItem2);
                                if ("微信视频".equals(mediaItem2.getFromVideoSoure())) {
                                    mediaGroup.setSubTitle("微信视频");
                                    if (this.weChatVideoMap.get(i1) == null) {
                                        this.weChatVideoMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.weChatVideoMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem2);
                                        this.weChatVideoMap.put(i1, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("QQ视频");
                                    if (this.qqVideoMap.get(i1) == null) {
                                        this.qqVideoMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.qqVideoMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem2);
                                        this.qqVideoMap.put(i1, mediaGroup);
                                    }
                                }
                            }
                        }
                    }
                }
                // Headers from weChatVideoMap are appended before those from qqVideoMap.
                if (this.weChatVideoMap != null && this.weChatVideoMap.size() > 0) {
                    for (Integer intValue5 : this.weChatVideoMap.keySet()) {
                        int key = intValue5;
                        if (this.weChatVideoMap.get(key).getSubItems() != null && this.weChatVideoMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.weChatVideoMap.get(Integer.valueOf(key)));
                        }
                    }
                }
                if (this.qqVideoMap != null && this.qqVideoMap.size() > 0) {
                    for (Integer intValue6 : this.qqVideoMap.keySet()) {
                        int key = intValue6;
                        if (this.qqVideoMap.get(key).getSubItems() != null && this.qqVideoMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.qqVideoMap.get(Integer.valueOf(key)));
                        }
                    }
                }
            }
        } else if (i == 7) {
            // Chat-file kind works like the chat-video branch, using weChatFileMap and qqFileMap
            // and file type 7, and it also adds the incoming items directly.
            Date date3 = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                for (MediaFileItem mediaItem3 : (List<MediaFileItem>) list) {
                    if (mediaItem3 != null) {
                        long time6 = mediaItem3.getFileTime().getTime();
                        long time7 = date3.getTime() - time6;
                        int i1 = (int) (time7 / 86400000L);
                        int i2 = (int) (time7 / 3600000L);
                        if (i1 >= 0 && i1 <= 30) {
                            FileGroupHeader mediaGroup;
                            if (i1 == 0 && i2 >= 0 && i2 < 24) {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(0);
                                mediaGroup.setFileType(7);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(mediaItem3.getFileTime().getTime());
                                mediaGroup.addSubItem(mediaItem3);
                                // An exact match with this literal selects weChatFileMap; a null
                                // or any other source goes to qqFileMap.
                                if ("微信文件".equals(mediaItem3.getFromVideoSoure())) {
                                    mediaGroup.setSubTitle("微信文件");
                                    if (this.weChatFileMap.get(i2 + 100) == null) {
                                        this.weChatFileMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.weChatFileMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem3);
                                        this.weChatFileMap.put(i2 + 100, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("QQ文件");
                                    if (this.qqFileMap.get(i2 + 100) == null) {
                                        this.qqFileMap.put(i2 + 100, mediaGroup);
                                    } else {
                                        mediaGroup = this.qqFileMap.get(i2 + 100);
                                        mediaGroup.addSubItem(mediaItem3);
                                        this.qqFileMap.put(i2 + 100, mediaGroup);
                                    }
                                }
                            } else {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setFileTimeByDay(i1);
                                mediaGroup.setFileType(7);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(mediaItem3.getFileTime().getTime());
                                mediaGroup.addSubItem(mediaItem3);
                                if ("微信文件".equals(mediaItem3.getFromVideoSoure())) {
                                    mediaGroup.setSubTitle("微信文件");
                                    if (this.weChatFileMap.get(i1) == null) {
                                        this.weChatFileMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.weChatFileMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem3);
                                        this.weChatFileMap.put(i1, mediaGroup);
                                    }
                                } else {
                                    mediaGroup.setSubTitle("QQ文件");
                                    if (this.qqFileMap.get(i1) == null) {
                                        this.qqFileMap.put(i1, mediaGroup);
                                    } else {
                                        mediaGroup = this.qqFileMap.get(i1);
                                        mediaGroup.addSubItem(mediaItem3);
                                        this.qqFileMap.put(i1, mediaGroup);
                                    }
                                }
                            }
                        }
                    }
                }
                if (this.weChatFileMap != null && this.weChatFileMap.size() > 0) {
                    for (Integer intValue7 : this.weChatFileMap.keySet()) {
                        int key = intValue7;
                        if (this.weChatFileMap.get(key).getSubItems() != null && this.weChatFileMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.weChatFileMap.get(Integer.valueOf(key)));
                        }
                    }
                }
                if (this.qqFileMap != null && this.qqFileMap.size() > 0) {
                    for (Integer intValue8 : this.qqFileMap.keySet()) {
                        int key = intValue8;
                        if (this.qqFileMap.get(key).getSubItems() != null && this.qqFileMap.get(key).getSubItems().size() > 0) {
                            list2.add(this.qqFileMap.get(Integer.valueOf(key)));
                        }
                    }
                }
            }
        } else if (i == 3) {
            // Music kind gets one MusicInfo per call in obj, with list null. It only fills
            // musicMap and appends nothing to list2; message 22 later moves the non-empty headers
            // into musicList.
            VideoScanManager.MusicInfo musicInfo2 = (VideoScanManager.MusicInfo) obj;
            Date date4 = new Date(System.currentTimeMillis());
            if (musicInfo2 != null) {
                long updateTime2 = musicInfo2.getUpdateTime();
                long time8 = date4.getTime() - updateTime2;
                int i1 = (int) (time8 / 86400000L);
                int i2 = (int) (time8 / 3600000L);
                if (i1 >= 0 && i1 <= 30) {
                    FileGroupHeader mediaGroup;
                    if (i1 == 0 && i2 >= 0 && i2 < 24) {
                        mediaGroup = new FileGroupHeader();
                        mediaGroup.setFileTimeByDay(0);
                        mediaGroup.setFileType(3);
                        mediaGroup.setFileTimeByMin(i2);
                        mediaGroup.setFileDateTime(musicInfo2.getUpdateTime());
                        MediaFileItem mediaItem4 = new MediaFileItem();
                        mediaItem4.setFileSize(musicInfo2.getSize());
                        mediaItem4.setFileTime(new Date(musicInfo2.getUpdateTime()));
                        mediaItem4.setFileType(3L);
                        mediaItem4.setFileUrl(musicInfo2.getUrl());
                        mediaItem4.setImgUrl(musicInfo2.getImgUrl());
                        mediaItem4.setFromVideoSoure(musicInfo2.getFromSoure());
                        mediaItem4.setThumpVideoIcon(musicInfo2.getThumpIcon());
                        mediaItem4.setTitle(musicInfo2.getTitle());
                        mediaItem4.setDuration(musicInfo2.getDuration());
                        mediaGroup.addSubItem(mediaItem4);
                        // An item whose album is not typeMusic gets a header and an item built
                        // here, but they are stored nowhere and are dropped.
                        if (musicInfo2.getAlbum().equals(VideoScanManager.MusicInfo.typeMusic)) {
                            mediaGroup.setSubTitle("音乐");
                            if (this.musicMap.get(i2 + 100) == null) {
                                this.musicMap.put(i2 + 100, mediaGroup);
                            } else {
                                mediaGroup = this.musicMap.get(i2 + 100);
                                mediaGroup.addSubItem(mediaItem4);
                                this.musicMap.put(i2 + 100, mediaGroup);
                            }
                        }
                    } else {
                        mediaGroup = new FileGroupHeader();
                        mediaGroup.setFileTimeByDay(i1);
                        mediaGroup.setFileType(3);
                        mediaGroup.setFileTimeByMin(i2);
                        mediaGroup.setFileDateTime(musicInfo2.getUpdateTime());
                        MediaFileItem mediaItem5 = new MediaFileItem();
                        mediaItem5.setFileSize(musicInfo2.getSize());
                        mediaItem5.setFileTime(new Date(musicInfo2.getUpdateTime()));
                        mediaItem5.setFileType(3L);
                        mediaItem5.setFileUrl(musicInfo2.getUrl());
                        mediaItem5.setImgUrl(musicInfo2.getImgUrl());
                        mediaItem5.setThumpVideoIcon(musicInfo2.getThumpIcon());
                        mediaItem5.setFromVideoSoure(musicInfo2.getFromSoure());
                        mediaItem5.setTitle(musicInfo2.getTitle());
                        mediaItem5.setDuration(musicInfo2.getDuration());
                        mediaGroup.addSubItem(mediaItem5);
                        if (musicInfo2.getAlbum().equals(VideoScanManager.MusicInfo.typeMusic)) {
                            mediaGroup.setSubTitle("音乐");
                            if (this.musicMap.get(i1) == null) {
                                this.musicMap.put(i1, mediaGroup);
                            } else {
                                mediaGroup = this.musicMap.get(i1);
                                mediaGroup.addSubItem(mediaItem5);
                                this.musicMap.put(i1, mediaGroup);
                            }
                        }
                    }
                }
            }
        } else if (i == 5) {
            // APK kind uses a local map per call. The list holds the MediaFileItem objects built
            // by loadApkData, which are added directly, and each header's subtitle comes from a
            // string resource.
            Date date5 = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                HashMap<Integer, FileGroupHeader> hashMap2 = new HashMap<>();
                for (MediaFileItem mediaItem6 : (List<MediaFileItem>) list) {
                    if (mediaItem6 != null) {
                        long time9 = mediaItem6.getFileTime().getTime();
                        long time10 = date5.getTime() - time9;
                        int i1 = (int) (time10 / 86400000L);
                        int i2 = (int) (time10 / 3600000L);
                        if (i1 >= 0 && i1 <= 30) {
                            FileGroupHeader mediaGroup;
                            if (i1 == 0 && i2 >= 0 && i2 < 24) {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setSubTitle(getString(R.string.appmanager_big_color_text_package_1));
                                mediaGroup.setFileTimeByDay(0);
                                mediaGroup.setFileType(5);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(mediaItem6.getFileTime().getTime());
                                // Here the item is added only after the lookup, so a header built
                                // for an existing key is dropped without holding the item.
                                if (hashMap2.get(i2 + 100) == null) {
                                    mediaGroup.addSubItem(mediaItem6);
                                    hashMap2.put(i2 + 100, mediaGroup);
                                } else {
                                    mediaGroup = hashMap2.get(i2 + 100);
                                    mediaGroup.addSubItem(mediaItem6);
                                    hashMap2.put(i2 + 100, mediaGroup);
                                }
                            } else {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setSubTitle(getString(R.string.appmanager_big_color_text_package_1));
                                mediaGroup.setFileTimeByDay(i1);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileType(5);
                                mediaGroup.setFileDateTime(mediaItem6.getFileTime().getTime());
                                if (hashMap2.get(i1) == null) {
                                    mediaGroup.addSubItem(mediaItem6);
                                    hashMap2.put(i1, mediaGroup);
                                } else {
                                    mediaGroup = hashMap2.get(i1);
                                    mediaGroup.addSubItem(mediaItem6);
                                    hashMap2.put(i1, mediaGroup);
                                }
                            }
                        }
                    }
                }
                for (Integer intValue9 : hashMap2.keySet()) {
                    int key = intValue9;
                    if (hashMap2.get(key).getSubItems() != null && hashMap2.get(key).getSubItems().size() > 0) {
                        list2.add(hashMap2.get(Integer.valueOf(key)));
                    }
                }
            }
        } else if (i == 4) {
            // Document kind turns each FileItem into a new MediaFileItem. FileItem.getDate is
            // already in milliseconds, because queryFiles multiplied the modification seconds by
            // 1000.
            Date date6 = new Date(System.currentTimeMillis());
            if (list != null && list.size() > 0) {
                HashMap<Integer, FileGroupHeader> hashMap3 = new HashMap<>();
                for (FileItem fileItem : (List<FileItem>) list) {
                    if (fileItem != null) {
                        new SimpleDateFormat("yyyy-MM-dd");
                        long time11 = fileItem.getDate();
                        long time12 = date6.getTime() - time11;
                        int i1 = (int) (time12 / 86400000L);
                        int i2 = (int) (time12 / 3600000L);
                        if (i1 >= 0 && i1 <= 30) {
                            FileGroupHeader mediaGroup;
                            if (i1 == 0 && i2 >= 0 && i2 < 24) {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setSubTitle(getString(R.string.wxmanager_textdoc_5));
                                mediaGroup.setFileTimeByDay(0);
                                mediaGroup.setFileType(4);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileDateTime(fileItem.getDate());
                                MediaFileItem mediaItem7 = new MediaFileItem();
                                // Documents carry size, time, path and title only; they have no
                                // image URL or duration.
                                mediaItem7.setFileSize(fileItem.getFileSize());
                                mediaItem7.setFileTime(new Date(fileItem.getDate().longValue()));
                                mediaItem7.setFileType(4L);
                                mediaItem7.setFileUrl(fileItem.getFilePath());
                                mediaItem7.setTitle(fileItem.getFileTitle());
                                if (hashMap3.get(i2 + 100) == null) {
                                    mediaGroup.addSubItem(mediaItem7);
                                    hashMap3.put(i2 + 100, mediaGroup);
                                } else {
                                    mediaGroup = hashMap3.get(i2 + 100);
                                    mediaGroup.addSubItem(mediaItem7);
                                    hashMap3.put(i2 + 100, mediaGroup);
                                }
                            } else {
                                mediaGroup = new FileGroupHeader();
                                mediaGroup.setSubTitle(getString(R.string.wxmanager_textdoc_5));
                                mediaGroup.setFileTimeByDay(i1);
                                mediaGroup.setFileTimeByMin(i2);
                                mediaGroup.setFileType(4);
                                mediaGroup.setFileDateTime(fileItem.getDate());
                                MediaFileItem mediaItem8 = new MediaFileItem();
                                mediaItem8.setFileSize(fileItem.getFileSize());
                                mediaItem8.setFileTime(new Date(fileItem.getDate().longValue()));
                                mediaItem8.setFileType(4L);
                                mediaItem8.setFileUrl(fileItem.getFilePath());
                                mediaItem8.setTitle(fileItem.getFileTitle());
                                if (hashMap3.get(i1) == null) {
                                    mediaGroup.addSubItem(mediaItem8);
                                    hashMap3.put(i1, mediaGroup);
                                } else {
                                    mediaGroup = hashMap3.get(i1);
                                    mediaGroup.addSubItem(mediaItem8);
                                    hashMap3.put(i1, mediaGroup);
                                }
                            }
                        }
                    }
                }
                // Document headers are appended in HashMap key order, like the other kinds.
                for (Integer intValue10 : hashMap3.keySet()) {
                    int key = intValue10;
                    if (hashMap3.get(key).getSubItems() != null && hashMap3.get(key).getSubItems().size() > 0) {
                        list2.add(hashMap3.get(Integer.valueOf(key)));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds copyList from the checked items of every header in the adapter data, expanded or
     * not, because it reads the headers' sub items instead of the visible rows. Only paths that
     * exist on disk become FileEntry objects, so a checked item whose file is gone is left out
     * without notice.
     */
    private void collectSelectedFiles() {
        this.copyList.clear();
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.getSubItems() != null) {
                    for (int i2 = 0; i2 < mediaGroup.getSubItems().size(); i2++) {
                        // In photo groups the sub items are rows built by refreshList. The check
                        // marks live on the photos inside each row, and the continue skips the
                        // test of the row's own flag.
                        if (mediaGroup.getFileType() == 1) {
                            for (MediaFileItem photo : ((MediaFileItem) mediaGroup.getSubItems().get(i2)).getPhotos()) {
                                if (photo.isChecked()) {
                                    File photoFile = new File(photo.getFileUrl());
                                    if (photoFile.exists()) {
                                        FileEntry photoEntry = new FileEntry();
                                        photoEntry.setFile(photoFile);
                                        this.copyList.add(photoEntry);
                                    }
                                }
                            }
                            continue;
                        }
                        if (((MediaFileItem) mediaGroup.getSubItems().get(i2)).isChecked()) {
                            File file;
                            // A video with a non-empty third video path is copied from that path;
                            // every other checked item is copied from its file URL.
                            if (((MediaFileItem) mediaGroup.getSubItems().get(i2)).getFileType() != 2L || StringUtils2.isEmpty(((MediaFileItem) mediaGroup.getSubItems().get(i2)).getThirdVideoUrl())) {
                                file = new File(((MediaFileItem) mediaGroup.getSubItems().get(i2)).getFileUrl());
                                if (file.exists()) {
                                    FileEntry fileEntry = new FileEntry();
                                    fileEntry.setFile(file);
                                    this.copyList.add(fileEntry);
                                }
                            } else {
                                file = new File(((MediaFileItem) mediaGroup.getSubItems().get(i2)).getThirdVideoUrl());
                                if (file.exists()) {
                                    FileEntry fileEntry2 = new FileEntry();
                                    fileEntry2.setFile(file);
                                    this.copyList.add(fileEntry2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the dialog's confirm before startDelete. Each checked item moves into fileList
     * and is taken out of its header and out of the visible data, while the deletion on disk is
     * left to startDelete. Headers that are themselves checked are removed from the list.
     */
    private void removeCheckedItems() {
        this.fileList.clear();
        // i is the index of an entry in the list data. After a header is removed, i-- keeps the
        // loop from skipping the entry that moves into its index.
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.getFileType() == 1) {
                    if (mediaGroup.getSubItems() != null) {
                        List<MediaFileItem> subItems = mediaGroup.getSubItems();
                        ArrayList arrayList = new ArrayList<>();
                        Iterator<MediaFileItem> iterator = subItems.iterator();
                        ArrayList photos = null;
                        MediaFileItem row = null;
                        int i6 = 0;
                        // photos are shown in rows of four; rebuild the rows from the unchecked photos
                        while (iterator.hasNext()) {
                            for (MediaFileItem mediaItem2 : iterator.next().getPhotos()) {
                                if (!mediaItem2.isChecked()) {
                                    // i6 counts the kept photos across all old rows, so i6 % 4 is
                                    // the column in the rebuilt rows. With 10 photos of which two
                                    // are checked, 8 remain and fill exactly two rows, and i7 == 3
                                    // closes each row when its fourth photo is added.
                                    int i7 = i6 % 4;
                                    if (i7 == 0) {
                                        photos = new ArrayList<>();
                                        row = new MediaFileItem();
                                        row.setHeadInfo(mediaGroup);
                                        row.setFileType(1L);
                                    }
                                    photos.add(mediaItem2);
                                    // The row must hold a clone, because clear empties this
                                    // working list right after.
                                    if (i7 == 3 && photos.size() == 4) {
                                        row.setPhotos((List) photos.clone());
                                        photos.clear();
                                        arrayList.add(row);
                                    }
                                    i6++;
                                    continue;
                                }
                                this.fileList.add(mediaItem2);
                            }
                        }
                        // Rebuilt rows are written starting at the slot after the position the
                        // adapter reports for the header.
                        int parentPosition = this.adapter.getParentPosition(mediaGroup);
                        // Closes a last partial row of one to three photos. After an exact
                        // multiple of four, photos is already empty and nothing is added.
                        if (photos != null && photos.size() > 0) {
                            row.setPhotos((List) photos.clone());
                            photos.clear();
                            arrayList.add(row);
                        }
                        // When the header is expanded, the old rows occupy the slots after it. The
                        // rebuilt rows overwrite the first slots, and surplus old rows are removed
                        // one by one at the same index, since each removal shifts the next row up.
                        // Example: 3 old rows and 2 new rows overwrite parent+1 and parent+2, then
                        // one removal at parent+3.
                        if (mediaGroup.isExpanded()) {
                            for (int i8 = 0; i8 < arrayList.size(); i8++) {
                                ((List) this.adapter.getListData()).set(i8 + parentPosition + 1, arrayList.get(i8));
                            }
                        }
                        if (mediaGroup.isExpanded() && mediaGroup.getSubItems().size() > arrayList.size()) {
                            int i5 = mediaGroup.getSubItems().size() - arrayList.size();
                            for (int i9 = 1; i9 <= i5; i9++) {
                                this.adapter.remove(arrayList.size() + parentPosition + 1);
                            }
                        }
                        // The header's sub items become the rebuilt rows, so later counts and
                        // copies see only the kept photos. If every photo was checked, this is an
                        // empty list.
                        mediaGroup.setSubItems(arrayList);
                    }
                } else if (mediaGroup.getSubItems() != null) {
                    // After sub item i3 is removed, the next item moves into index i3, so i3--
                    // reads that index again. When the header is expanded, the visible copy sits
                    // at i + 1 + i3, and a failed removal there is ignored. The header's size and
                    // selected size both drop by the item's size.
                    for (int i3 = 0; i3 < mediaGroup.getSubItems().size(); i3++) {
                        if (((MediaFileItem) mediaGroup.getSubItems().get(i3)).isChecked()) {
                            mediaGroup.setSize(mediaGroup.getSize() - ((MediaFileItem) mediaGroup.getSubItems().get(i3)).getFileSize());
                            mediaGroup.setSelectSize(mediaGroup.getSelectSize() - ((MediaFileItem) mediaGroup.getSubItems().get(i3)).getFileSize());
                            this.fileList.add(mediaGroup.getSubItems().get(i3));
                            mediaGroup.removeSubItem(i3);
                            if (mediaGroup.isExpanded()) {
                                try {
                                    this.adapter.getData().remove(i + 1 + i3);
                                } catch (Exception unused) {
                                }
                            }
                            i3--;
                        }
                    }
                }
                // A header is removed only when it is itself checked, not merely because its sub
                // items became empty.
                if (mediaGroup.isChecked()) {
                    this.adapter.getListData().remove(i);
                    i--;
                }
            }
        }
        // Refreshes the whole list after all edits, and shows the empty view when nothing is left.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.getListData().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts two background scans, for VideoScanManager types 2 and 1, each after a media-scan
     * broadcast. Their return values are ignored; video items are taken from onEvent, which sends
     * message 12 once both finish markers have arrived.
     */
    private void loadVideoData() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getVideoData-1346--", new Runnable() {
            @Override
            public void run() {
                RecentFileActivity.this.sendSdcardScanFileBroadcast(RecentFileActivity.this);
                ContentResolver contentResolver = RecentFileActivity.this.getContentResolver();
                new VideoScanManager(1).getMusicOrVideoList(Boolean.TRUE, Boolean.FALSE, 2, contentResolver);
            }
        });
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getVideoData-1356--", new Runnable() {
            @Override
            public void run() {
                RecentFileActivity.this.sendSdcardScanFileBroadcast(RecentFileActivity.this);
                ContentResolver contentResolver = RecentFileActivity.this.getContentResolver();
                new VideoScanManager(1).getMusicOrVideoList(Boolean.TRUE, Boolean.FALSE, 1, contentResolver);
            }
        });
    }

    /**
     * queryFiles runs on a background task and reports through the handler with message 17 or 18;
     * its return value is ignored here.
     */
    private void loadDocumentData() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getDocumentData-1386--", new Runnable() {
            @Override
            public void run() {
                RecentFileActivity.this.queryFiles();
            }
        });
    }

    /**
     * Removes one item for delete(Object). Only the header that is the item's headInfo, compared
     * by identity, and has the same file type is changed. Afterwards any header in the list with
     * no sub items is removed, whether it matched or not.
     */
    private void removeItemFromList(MediaFileItem mediaItem) {
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.getSubItems() != null && mediaGroup.getFileType() == mediaItem.getFileType() && mediaGroup == mediaItem.getHeadInfo()) {
                    if (mediaGroup.getFileType() == 1) {
                        List<MediaFileItem> subItems = mediaGroup.getSubItems();
                        ArrayList arrayList = new ArrayList<>();
                        Iterator<MediaFileItem> iterator = subItems.iterator();
                        ArrayList photos = null;
                        MediaFileItem row = null;
                        int i2 = 0;
                        // rebuild the rows of four photos without the removed one
                        while (iterator.hasNext()) {
                            for (MediaFileItem photo : iterator.next().getPhotos()) {
                                // Photos are compared by identity, so only the exact object passed
                                // in is dropped. i2 counts the kept photos and places them into
                                // rows of four, as in removeCheckedItems.
                                if (photo != mediaItem) {
                                    int column = i2 % 4;
                                    if (column == 0) {
                                        photos = new ArrayList<>();
                                        row = new MediaFileItem();
                                        row.setHeadInfo(mediaGroup);
                                        row.setFileType(1L);
                                    }
                                    photos.add(photo);
                                    if (column == 3 && photos.size() == 4) {
                                        row.setPhotos((List) photos.clone());
                                        photos.clear();
                                        arrayList.add(row);
                                    }
                                    i2++;
                                }
                            }
                        }
                        int parentPosition = this.adapter.getParentPosition(mediaGroup);
                        if (photos != null && photos.size() > 0) {
                            row.setPhotos((List) photos.clone());
                            photos.clear();
                            arrayList.add(row);
                        }
                        // Same row replacement as in removeCheckedItems: overwrite the rows after
                        // the header, then remove any surplus rows at one fixed index.
                        if (mediaGroup.isExpanded()) {
                            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                                ((List) this.adapter.getListData()).set(i3 + parentPosition + 1, arrayList.get(i3));
                            }
                        }
                        if (mediaGroup.isExpanded() && mediaGroup.getSubItems().size() > arrayList.size()) {
                            int size = mediaGroup.getSubItems().size() - arrayList.size();
                            for (int i3 = 1; i3 <= size; i3++) {
                                this.adapter.remove(arrayList.size() + parentPosition + 1);
                            }
                        }
                        mediaGroup.setSubItems(arrayList);
                    } else {
                        for (int i4 = 0; i4 < mediaGroup.getSubItems().size(); i4++) {
                            // Other groups match with equals, and every equal item is removed,
                            // with i4-- reading the index again after each removal. Removed items
                            // are also added to fileList.
                            if (((MediaFileItem) mediaGroup.getSubItems().get(i4)).equals(mediaItem)) {
                                mediaGroup.setSize(mediaGroup.getSize() - ((MediaFileItem) mediaGroup.getSubItems().get(i4)).getFileSize());
                                mediaGroup.setSelectSize(mediaGroup.getSelectSize() - ((MediaFileItem) mediaGroup.getSubItems().get(i4)).getFileSize());
                                this.fileList.add(mediaGroup.getSubItems().get(i4));
                                mediaGroup.removeSubItem(i4);
                                if (mediaGroup.isExpanded()) {
                                    try {
                                        this.adapter.getData().remove(i + 1 + i4);
                                    } catch (Exception unused) {
                                    }
                                }
                                i4--;
                            }
                        }
                    }
                }
                // This test runs for every header in the list, not only the matched one. i-- keeps
                // the loop on the entry that moves into index i.
                if (mediaGroup.getSubItems().size() == 0) {
                    this.adapter.getListData().remove(i);
                    i--;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        if (this.adapter.getListData().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes each loader's result through buildGroupedItems into its category list, marks the
     * category loaded and rebuilds the display. Messages 15 and 19 only group data: music waits
     * for 22, which moves musicMap's headers into musicList, and APKs wait for 23, which the
     * loader sends after 19.
     */
    private void dispatchMessage(Message message) {
        switch (message.what) {
            case 10:
                buildGroupedItems((List) message.obj, null, this.photoList, 1);
                this.photoLoaded = true;
                refreshList();
                break;
            // Empty photo result: only the flag changes, so refreshList can still end the loading
            // state.
            case 11:
                this.photoLoaded = true;
                refreshList();
                break;
            case 12:
                buildGroupedItems((List) message.obj, null, this.videoList, 2);
                this.videoLoaded = true;
                refreshList();
                break;
            case 15:
                buildGroupedItems(null, (VideoScanManager.MusicInfo) message.obj, this.musicList, 3);
                break;
            case 17:
                buildGroupedItems((List) message.obj, null, this.documentList, 4);
                this.documentLoaded = true;
                refreshList();
                break;
            // Sent with obj null when no document qualified. buildGroupedItems does nothing for a
            // null list, but the flag is still set.
            case 18:
                buildGroupedItems((List) message.obj, null, this.documentList, 4);
                this.documentLoaded = true;
                refreshList();
                break;
            case 19:
                buildGroupedItems((List) message.obj, null, this.apkList, 5);
                break;
            case 22:
                // Each 22 appends every non-empty musicMap header to musicList. musicMap is
                // cleared only in refreshList, once all six categories have reported.
                HashMap<Integer, FileGroupHeader> musicMap = this.musicMap;
                if (musicMap != null && musicMap.size() > 0) {
                    for (Integer intValue : this.musicMap.keySet()) {
                        int intValue2 = intValue;
                        if (this.musicMap.get(intValue2).getSubItems() != null && this.musicMap.get(intValue2).getSubItems().size() > 0) {
                            this.musicList.add(this.musicMap.get(Integer.valueOf(intValue2)));
                        }
                    }
                }
                this.musicLoaded = true;
                refreshList();
                break;
            case 23:
                this.apkLoaded = true;
                refreshList();
                break;
            case 32:
                // The flag is set before grouping, so a null holder, or a holder missing either
                // list, still counts as loaded.
                ScanResultHolder scanResultHolder = (ScanResultHolder) message.obj;
                this.tencentLoaded = true;
                if (scanResultHolder != null && scanResultHolder.getTecentVideoList() != null) {
                    buildGroupedItems(scanResultHolder.getTecentVideoList(), null, this.tencentVideoList, 6);
                }
                if (scanResultHolder != null && scanResultHolder.getTecentFileList() != null) {
                    buildGroupedItems(scanResultHolder.getTecentFileList(), null, this.tencentFileList, 7);
                }
                refreshList();
                break;
            default:
                break;
        }
    }

    /**
     * Finds APK files through the media store on a background task. It asks by MIME type first and
     * retries with a path pattern when that returns no rows. A row is kept only if the file
     * exists, its size is not zero, its path is under the storage root or contains sdcard0 or
     * sdcard1, and the package manager can read the archive.
     */
    private void loadApkData() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getApkData-1517--", new Runnable() {
            @Override
            public void run() {
                try {
                    String[] strArr = new String[]{"_data", "_size", "date_modified"};
                    String[] strArr2 = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")};
                    Cursor query = Apoo00on.getInstance().getContentResolver().query(Uri.parse("content://media/external/file"), strArr, "mime_type= ?", strArr2, null);
                    if (query != null) {
                        List arrayList = new ArrayList();
                        // moveToFirst returning false means the MIME query matched nothing; that
                        // cursor is closed before the path-pattern query replaces it.
                        if (!query.moveToFirst()) {
                            query.close();
                            query = Apoo00on.getInstance().getContentResolver().query(Uri.parse("content://media/external/file"), strArr, "_data like ?", new String[]{"%.apk%"}, null);
                        }
                        if (query != null) {
                            if (query.moveToFirst()) {
                                do {
                                    String string = query.getString(0);
                                    long j = query.getLong(1);
                                    if (new File(string).exists() && j != 0L) {
                                        MediaFileItem mediaItem = new MediaFileItem();
                                        // date_modified is stored in seconds, and multiplying by
                                        // 1000 gives the milliseconds Date expects; for example,
                                        // 1,000 s becomes 1,000,000 ms.
                                        long j2 = query.getLong(query.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000L;
                                        new SimpleDateFormat("yyyy/MM/dd").format(new Date(j2));
                                        mediaItem.setFileTime(new Date(j2));
                                        mediaItem.setFileSize(j);
                                        mediaItem.setFileUrl(string);
                                        mediaItem.setImgUrl(string);
                                        // The storage root is the external storage directory when
                                        // FileSizeUtils.haveSDCard() is true, and the app's files
                                        // directory otherwise.
                                        if (string.contains(FileSizeUtils.haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : Apoo00on.getInstance().getFilesDir().getAbsolutePath()) || string.contains("sdcard0") || string.contains("sdcard1")) {
                                            PackageInfo packageArchiveInfo = Apoo00on.getPm().getPackageArchiveInfo(string, 1);
                                            if (packageArchiveInfo != null) {
                                                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                                                // Both source paths are pointed at the archive so
                                                // that getApplicationLabel resolves the label from
                                                // the APK file.
                                                applicationInfo.sourceDir = string;
                                                applicationInfo.publicSourceDir = string;
                                                mediaItem.setTitle(Apoo00on.getPm().getApplicationLabel(packageArchiveInfo.applicationInfo).toString());
                                                // versionName is concatenated to an empty string, so
                                                // a null version becomes the text "null".
                                                mediaItem.setVerName("" + packageArchiveInfo.versionName);
                                                mediaItem.setPackageName(packageArchiveInfo.packageName);
                                                mediaItem.setFileType(5L);
                                                arrayList.add(mediaItem);
                                            }
                                        }
                                    }
                                } while (query.moveToNext());
                            }
                            // Message 19 is sent only when a cursor was obtained, and it carries
                            // the list even when that list is empty.
                            Message obtainMessage = RecentFileActivity.this.handler.obtainMessage();
                            obtainMessage.obj = arrayList;
                            obtainMessage.what = 19;
                            RecentFileActivity.this.handler.sendMessage(obtainMessage);
                        }
                    }
                    if (query != null) {
                        query.close();
                    }
                    // Message 23 is queued after message 19 on the same handler, so the APKs are
                    // grouped before the category is marked loaded. It is also sent after an
                    // exception, so a failed scan cannot hold up the loading state.
                    RecentFileActivity.this.handler.sendEmptyMessage(23);
                } catch (Exception e) {
                    RecentFileActivity.this.handler.sendEmptyMessage(23);
                }
            }
        });
    }

    /**
     * Starts a background music scan of VideoScanManager type 0 after a media-scan broadcast. The
     * return value is ignored; music is taken from onEvent, which sends message 15 for each
     * typeMusic item and message 22 on typeMusicFinish.
     */
    private void loadMusicData() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getMusicData-1371--", new Runnable() {
            @Override
            public void run() {
                RecentFileActivity.this.sendSdcardScanFileBroadcast(RecentFileActivity.this);
                ContentResolver contentResolver = RecentFileActivity.this.getContentResolver();
                VideoScanManager mediaScanner = new VideoScanManager(1);
                Boolean b = Boolean.TRUE;
                mediaScanner.getMusicOrVideoList(b, b, 0, contentResolver);
            }
        });
    }

    /**
     * getImagesBucketList always returns a list, so message 10 is sent even when the list is empty
     * and buildGroupedItems then adds nothing. Message 11 would be sent only for a null result.
     */
    private void loadPhotoData() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-getPhotoData-1321--", new Runnable() {
            @Override
            public void run() {
                List<FileRecentBucket> imagesBucketList = RecentFileActivity.this.getImagesBucketList();
                if (imagesBucketList != null) {
                    Message message = new Message();
                    message.obj = imagesBucketList;
                    message.what = 10;
                    RecentFileActivity.this.handler.sendMessage(message);
                } else if (imagesBucketList == null || imagesBucketList.size() == 0) {
                    RecentFileActivity.this.handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Sums the byte sizes of checked items in the same walk as countSelected: photos inside rows,
     * and direct sub items of other headers. For example, checked photos of 1,500 and 2,500 bytes
     * plus a checked 10,000-byte video give 14,000.
     */
    private long computeSelectedSize() {
        this.selCount = 0L;
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.getFileType() == 1) {
                    if (mediaGroup.getSubItems() != null) {
                        for (int i2 = 0; i2 < mediaGroup.getSubItems().size(); i2++) {
                            for (MediaFileItem mediaItem : ((MediaFileItem) mediaGroup.getSubItems().get(i2)).getPhotos()) {
                                if (mediaItem.isChecked()) {
                                    Log.e("RecentFile", "111==" + mediaItem.getFileSize());
                                    this.selCount += mediaItem.getFileSize();
                                }
                            }
                        }
                    }
                } else if (mediaGroup.getSubItems() != null) {
                    for (int i3 = 0; i3 < mediaGroup.getSubItems().size(); i3++) {
                        if (((MediaFileItem) mediaGroup.getSubItems().get(i3)).isChecked()) {
                            Log.e("RecentFile", "222==" + ((MediaFileItem) mediaGroup.getSubItems().get(i3)).getFileSize());
                            this.selCount += ((MediaFileItem) mediaGroup.getSubItems().get(i3)).getFileSize();
                        }
                    }
                }
            }
        }
        return this.selCount;
    }

    /**
     * Counts the checked leaf items for the dialog text and for the empty-selection test in
     * onClick. Header check marks are not counted, and in photo groups the rows' own flags are
     * ignored.
     */
    private int countSelected() {
        this.selectCount = 0;
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.getFileType() == 1) {
                    if (mediaGroup.getSubItems() != null) {
                        for (int i2 = 0; i2 < mediaGroup.getSubItems().size(); i2++) {
                            for (MediaFileItem isChecked : ((MediaFileItem) mediaGroup.getSubItems().get(i2)).getPhotos()) {
                                if (isChecked.isChecked()) {
                                    this.selectCount++;
                                }
                            }
                        }
                    }
                } else if (mediaGroup.getSubItems() != null) {
                    for (int i3 = 0; i3 < mediaGroup.getSubItems().size(); i3++) {
                        if (((MediaFileItem) mediaGroup.getSubItems().get(i3)).isChecked()) {
                            this.selectCount++;
                        }
                    }
                }
            }
        }
        return this.selectCount;
    }

    /**
     * Also sets the contentResolver field, which loadImageBuckets uses right after this call, so
     * this call has to come first there. Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND.
     */
    private void loadThumbnailMap() {
        ContentResolver resolver = this.contentResolver = getContentResolver();
        String[] strArr = new String[]{"_id", "image_id", "_data"};
        Cursor queryMiniThumbnails = MediaStore.Images.Thumbnails.queryMiniThumbnails(resolver, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 1, strArr);
        if (queryMiniThumbnails != null) {
            fillThumbnailMap(queryMiniThumbnails);
            queryMiniThumbnails.close();
        }
    }

    /**
     * image_id is read as an int and turned into a decimal string key. A later row with the same
     * image id replaces the earlier path.
     */
    private void fillThumbnailMap(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("image_id");
            int columnIndex2 = cursor.getColumnIndex("_data");
            do {
                this.thumbPathMap.put("" + cursor.getInt(columnIndex), cursor.getString(columnIndex2));
            } while (cursor.moveToNext());
        }
    }

    /**
     * Clears the check marks of headers and their direct sub items; in photo groups those sub
     * items are rows, and the photos in each row are cleared too.
     */
    private void clearSelection() {
        for (int i = 0; i < this.adapter.getListData().size(); i++) {
            if (this.adapter.getListData().get(i) instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) this.adapter.getListData().get(i);
                if (mediaGroup.isChecked()) {
                    mediaGroup.setChecked(false);
                }
                if (mediaGroup.getSubItems() != null) {
                    for (int i2 = 0; i2 < mediaGroup.getSubItems().size(); i2++) {
                        if (((MediaFileItem) mediaGroup.getSubItems().get(i2)).isChecked()) {
                            ((MediaFileItem) mediaGroup.getSubItems().get(i2)).setChecked(false);
                        }
                        if (mediaGroup.getFileType() == 1) {
                            for (MediaFileItem photo : ((MediaFileItem) mediaGroup.getSubItems().get(i2)).getPhotos()) {
                                photo.setChecked(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys are lower case because buildGroupedItems lowercases the bucket name before the contains
     * test. A name containing several keys has each one replaced, in HashMap order.
     */
    private void initFolderNames() {
        this.folderNameMap = new HashMap<>();
        this.folderNameMap.put("qqfile_recv", "QQ接收");
        this.folderNameMap.put("screenshots", "截图");
        this.folderNameMap.put("camera", "相机");
        this.folderNameMap.put("qq_images", "QQ保存");
        this.folderNameMap.put("weixin", "微信");
        this.folderNameMap.put("autohomemain", "汽车之家");
        this.folderNameMap.put("news", "资讯");
        this.folderNameMap.put("wallpapers", "壁纸");
        this.folderNameMap.put("browser", "浏览器");
    }

    /**
     * The adapter is given displayList itself, so refreshList changes what it shows by refilling
     * that list and notifying. The activity fills all three listener arguments, since it
     * implements OnItemClickListener, ProgressCallback and ItemDeleter.
     */
    private void initAdapter() {
        this.displayList.clear();
        this.adapter = new FileRecentAdapter(this, this.displayList, this, this, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Turns off the adapter's long-click state, clears every check mark, and swaps the bottom bar
     * back for the head layout. It does not notify the adapter; onClick and onKeyDown do that
     * after calling it.
     */
    private void exitSelectMode() {
        this.adapter.setLongClick(false);
        clearSelection();
        this.titleTip.setVisibility(View.GONE);
        this.headOperationLayout.setVisibility(View.VISIBLE);
        this.backAllLayout.setVisibility(View.GONE);
        if (this.title_tips != null) {
            this.title_tips.setText("长按可以选择文件删除，谨慎清理");
        }
    }

    /**
     * The dialog and its listener are built once, and later calls only update the text with the
     * current selectCount. On confirm the order matters: removeCheckedItems fills fileList and
     * updates the list, startDelete then deletes fileList in the background, and exitSelectMode
     * clears the remaining check marks.
     */
    private void showDeleteDialog() {
        if (this.dialog == null) {
            this.dialog = new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    RecentFileActivity.getDialog(RecentFileActivity.this).dismiss();
                }

                @Override
                public void sure() {
                    RecentFileActivity.callRemoveCheckedItems(RecentFileActivity.this);
                    RecentFileActivity.callStartDelete(RecentFileActivity.this);
                    RecentFileActivity.callExitSelectMode(RecentFileActivity.this);
                    RecentFileActivity.getDialog(RecentFileActivity.this).dismiss();
                    if (RecentFileActivity.getTipView(RecentFileActivity.this) != null) {
                        RecentFileActivity.getTipView(RecentFileActivity.this).setText("长按可以选择文件删除，谨慎清理");
                    }
                }
            });
            this.dialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            this.dialog.setDialogContent("您勾选了" + this.selectCount + "个文件," + "删除后将无法找回，谨慎删除，谨慎删除");
            this.dialog.setBtnSureText(getString(R.string.appmanager_delete_1));
            this.dialog.setCanceledOnTouchOutside(true);
        } else {
            // Later shows use a shorter message than the first one.
            this.dialog.setDialogContent("您勾选了" + this.selectCount + "个文件," + "删除后将无法找回");
        }
        this.dialog.show();
    }

    /**
     * Rebuilds displayList from scratch on every call. Headers from all seven category lists are
     * gathered, sorted newest first, and each is followed by its items. synchronized keeps calls
     * from overlapping; all of them come from dispatchMessage.
     */
    private synchronized void refreshList() {
        List<FileGroupHeader> arrayList = new ArrayList<>();
        int i;
        // The order of the categories here decides only ties: Collections.sort is stable, so
        // headers with equal fileDateTime keep this order.
        if (this.tencentVideoList != null && this.tencentVideoList.size() > 0) {
            for (i = 0; i < this.tencentVideoList.size(); i++) {
                if (this.tencentVideoList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.tencentVideoList.get(i));
                }
            }
        }
        if (this.tencentFileList != null && this.tencentFileList.size() > 0) {
            for (i = 0; i < this.tencentFileList.size(); i++) {
                if (this.tencentFileList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.tencentFileList.get(i));
                }
            }
        }
        if (this.photoList != null && this.photoList.size() > 0) {
            for (i = 0; i < this.photoList.size(); i++) {
                if (this.photoList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.photoList.get(i));
                }
            }
        }
        if (this.videoList != null && this.videoList.size() > 0) {
            for (i = 0; i < this.videoList.size(); i++) {
                if (this.videoList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.videoList.get(i));
                }
            }
        }
        if (this.musicList != null && this.musicList.size() > 0) {
            for (i = 0; i < this.musicList.size(); i++) {
                if (this.musicList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.musicList.get(i));
                }
            }
        }
        if (this.apkList != null && this.apkList.size() > 0) {
            for (i = 0; i < this.apkList.size(); i++) {
                if (this.apkList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.apkList.get(i));
                }
            }
        }
        if (this.documentList != null && this.documentList.size() > 0) {
            for (i = 0; i < this.documentList.size(); i++) {
                if (this.documentList.get(i) instanceof FileGroupHeader) {
                    arrayList.add((FileGroupHeader) this.documentList.get(i));
                }
            }
        }
        this.displayList.clear();
        this.displayList.addAll(sortByDate(arrayList));
        List arrayList2 = new ArrayList<>();
        for (MultiItemEntity entity : this.displayList) {
            if (entity instanceof FileGroupHeader) {
                FileGroupHeader mediaGroup = (FileGroupHeader) entity;
                FileGroupHeader mediaGroup2 = null;
                // The clone is what gets shown. It is set expanded and becomes the headInfo of its
                // items, which removeItemFromList uses to match headers by identity.
                try {
                    mediaGroup2 = (FileGroupHeader) mediaGroup.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                mediaGroup2.setExpanded(true);
                arrayList2.add(mediaGroup2);
                // photo groups are shown as rows of four photos each
                if (mediaGroup2.getSubItems() != null && ((MediaFileItem) mediaGroup2.getSubItems().get(0)).getFileType() == 1L) {
                    ArrayList arrayList3 = new ArrayList<>();
                    List subItems = mediaGroup2.getSubItems();
                    List<MediaFileItem> arrayList4 = new ArrayList<>();
                    // Photos are cut into rows of four, and i2 % 4 == 3 closes a row. With 6
                    // photos, indices 0 to 3 form the first row at i2 = 3, and the leftover 4 and
                    // 5 become a second row added after the loop.
                    for (int i2 = 0; i2 < subItems.size(); i2++) {
                        arrayList3.add(subItems.get(i2));
                        ((MediaFileItem) subItems.get(i2)).setHeadInfo(mediaGroup2);
                        if (i2 % 4 == 3) {
                            MediaFileItem mediaItem = new MediaFileItem();
                            mediaItem.setHeadInfo(mediaGroup2);
                            mediaItem.setFileType(1L);
                            mediaItem.setPhotos(arrayList3);
                            arrayList3 = new ArrayList<>();
                            arrayList4.add(mediaItem);
                            arrayList2.add(mediaItem);
                        }
                    }
                    if (arrayList3.size() > 0) {
                        MediaFileItem mediaItem2 = new MediaFileItem();
                        mediaItem2.setHeadInfo(mediaGroup2);
                        mediaItem2.setFileType(1L);
                        mediaItem2.setPhotos(arrayList3);
                        arrayList4.add(mediaItem2);
                        arrayList2.add(mediaItem2);
                    }
                    // The clone's sub items become the rows, which the selection, removal and copy
                    // code later walk for photo groups.
                    mediaGroup2.setSubItems(arrayList4);
                    continue;
                }
                for (MediaFileItem mediaItem : mediaGroup2.getSubItems()) {
                    mediaItem.setHeadInfo(mediaGroup2);
                    arrayList2.add(mediaItem);
                }
            }
        }
        this.displayList.clear();
        this.displayList.addAll(arrayList2);
        this.adapter.notifyDataSetChanged();
        // An empty list shows the empty view only after all six categories have reported; until
        // then the view stays hidden so the screen keeps its loading look. Any data hides the
        // loading view at once.
        if (this.displayList.size() == 0) {
            if (this.photoLoaded && this.videoLoaded && this.musicLoaded && this.documentLoaded && this.apkLoaded && this.tencentLoaded) {
                this.title_loading.setVisibility(View.GONE);
                this.loadingView.hide();
                if (this.drawable != null) {
                    this.drawable.stop();
                }
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        } else {
            this.loadingView.hide();
            this.emptyView.setVisibility(View.GONE);
        }
        // Once every category has reported, the title animation stops and the field grouping maps
        // are emptied. Headers already copied into the category lists stay there.
        if (this.photoLoaded && this.videoLoaded && this.musicLoaded && this.documentLoaded && this.apkLoaded && this.tencentLoaded) {
            this.title_loading.setVisibility(View.GONE);
            if (this.drawable != null) {
                this.drawable.stop();
            }
            this.weChatFileMap.clear();
            this.qqFileMap.clear();
            this.weChatVideoMap.clear();
            this.qqVideoMap.clear();
            this.downloadVideoMap.clear();
            this.cameraVideoMap.clear();
            this.musicMap.clear();
        }
    }

    /**
     * Deletes every item in fileList on a background task and then clears the list. Photo rows
     * never reach fileList, only single photos and other items, and each is deleted through its
     * file URL.
     */
    private void startDelete() {
        TaskExecutor.executeNormalTask("-Fo0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o0o08-startDelete-1954--", new Runnable() {
            @Override
            public void run() {
                if (RecentFileActivity.getDeletedList(RecentFileActivity.this) != null && RecentFileActivity.getDeletedList(RecentFileActivity.this).size() > 0) {
                    for (MediaFileItem deleteFile : (List<MediaFileItem>) RecentFileActivity.getDeletedList(RecentFileActivity.this)) {
                        RecentFileActivity.this.deleteFile(deleteFile);
                    }
                    RecentFileActivity.getDeletedList(RecentFileActivity.this).clear();
                }
            }
        });
    }

    /**
     * The order matters: folder names must exist before a photo message is grouped, and the
     * adapter must exist before any message reaches refreshList. The loaders then run in parallel,
     * and their messages are handled as they arrive. The auth-fail dialog task is queued last.
     */
    private void initData() {
        this.loadingView.showLoadingView();
        initFolderNames();
        initAdapter();
        loadApkData();
        loadPhotoData();
        loadMusicData();
        new RecentFileModel(this.handler, this).scanTencentFile();
        loadVideoData();
        loadDocumentData();
        new TaskQueue().addTask(new AuthFailDialogTask()).start();
    }

    /**
     * Sorts in place and returns the same list. Comparing the second header's time with the first
     * puts the newest first: headers at 3,000 and 5,000 ms come out as 5,000 then 3,000. A
     * header's fileDateTime is the time of the first item stored under it.
     */
    private List<FileGroupHeader> sortByDate(List<FileGroupHeader> list) {
        Collections.sort(list, new Comparator<FileGroupHeader>() {
            @Override
            public int compare(FileGroupHeader mediaGroup, FileGroupHeader mediaGroup2) {
                return Long.compare(mediaGroup2.getFileDateTime(), mediaGroup.getFileDateTime());
            }
        });
        return list;
    }

    /**
     * Takes the text after the last slash and cuts it at the last dot: "/a/b/photo.jpg" gives
     * "photo", "/a/.nomedia" gives an empty string, and a name without a dot is kept whole.
     */
    private static String baseName(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).init();
    }

    /**
     * Runs on the photo loader's thread. Images are grouped by bucket id, and a row is kept only
     * if its file exists and its base name is not blank. Size and date come from the file on disk,
     * not from media-store columns. An exception ends the scan without notice and leaves the
     * buckets gathered so far.
     */
    public void loadImageBuckets() {
        try {
            this.imageBuckets.clear();
            loadThumbnailMap();
            // Sorted by date_modified ascending, so each bucket's image list follows that order.
            Cursor query = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID, "_data", "_display_name", "title", "_size", "bucket_display_name"}, null, null, "date_modified");
            if (query != null && query.moveToFirst()) {
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
                int columnIndexOrThrow2 = query.getColumnIndexOrThrow("_data");
                int columnIndexOrThrow3 = query.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int columnIndexOrThrow4 = query.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                do {
                    // Names made only of spaces plus an extension, such as " .jpg", reduce to an
                    // empty string here and are skipped.
                    if (baseName(query.getString(columnIndexOrThrow2)).replaceAll(" ", "").length() > 0) {
                        String string = query.getString(columnIndexOrThrow2);
                        if (string != null) {
                            File file = new File(string);
                            if (file.exists()) {
                                String string2 = query.getString(columnIndexOrThrow);
                                String string3 = query.getString(columnIndexOrThrow3);
                                String string4 = query.getString(columnIndexOrThrow4);
                                FileRecentBucket imageBucket = this.imageBuckets.get(string4);
                                if (imageBucket == null) {
                                    imageBucket = new FileRecentBucket();
                                    this.imageBuckets.put(string4, imageBucket);
                                    imageBucket.imageList = new ArrayList<>();
                                    imageBucket.bucketName = string3;
                                }
                                // count goes up once per kept image, so it equals the size of
                                // imageList.
                                imageBucket.count++;
                                FileRecentImageItem imageEntry = new FileRecentImageItem();
                                imageEntry.setSize(file.length());
                                imageEntry.setDate(new Date(file.lastModified()));
                                imageEntry.setImageId(string2);
                                imageEntry.setImagePath(string);
                                imageBucket.imageList.add(imageEntry);
                            }
                        }
                    }
                } while (query.moveToNext());
                query.close();
            } else if (query != null) {
                query.close();
            }
            this.is_image_loader = true;
        } catch (Exception unused) {
        }
    }

    /**
     * Enters selection mode whatever the position: the bottom action bar replaces the head layout,
     * and the adapter is switched to its long-click state and redrawn.
     */
    @Override
    public void click(int i) {
        this.titleTip.setVisibility(View.VISIBLE);
        this.headOperationLayout.setVisibility(View.GONE);
        this.backAllLayout.setVisibility(View.VISIBLE);
        this.adapter.setLongClick(true);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Deletes a single item: it is taken out of the list first, then its file is deleted on the
     * calling thread, and selection mode ends.
     */
    @Override
    public void delete(Object obj) {
        MediaFileItem mediaItem = (MediaFileItem) obj;
        removeItemFromList(mediaItem);
        deleteFile(mediaItem);
        exitSelectMode();
    }

    /**
     * Both startDelete and delete(Object) call this, and it deletes by file URL only.
     */
    public void deleteFile(MediaFileItem mediaItem) {
        FileUtils.deleteAllForAndroid11(mediaItem.getFileUrl(), Boolean.FALSE);
    }

    /**
     * Returns false instead of throwing for a null path: new File(null) throws
     * NullPointerException, and the catch turns that into false.
     */
    public boolean fileIsExists(String str) {
        try {
            if (!new File(str).exists()) {
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    /**
     * Rescans the buckets and returns them in a new list, never null. Bucket order follows the
     * HashMap and is unspecified.
     */
    public List<FileRecentBucket> getImagesBucketList() {
        loadImageBuckets();
        List arrayList = new ArrayList();
        try {
            for (Map.Entry value : this.imageBuckets.entrySet()) {
                arrayList.add(value.getValue());
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * EventBus registration comes first and the handler is created before initData, because the
     * loaders and onEvent post through the handler as soon as they start. The quick-clean button
     * stays disabled until notify enables it.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        this.handler = new MessageHandler(this);
        setBackTitle(getString(R.string.mainmanage_recenfile_0));
        TextView textView = (TextView) findViewById(R.id.title_tip);
        textView.setVisibility(View.VISIBLE);
        textView.setText("手动清");
        this.loadingView = (StatusPageLayout) findViewById(R.id.filemanager_layout_big_view_loading_7);
        this.headOperationLayout = findViewById(R.id.filemanager_layoutid_photo_pic_head_7);
        this.backAllLayout = (RelativeLayout) findViewById(R.id.filerecent_layoutid_file_select_8);
        this.backAllText = (TextView) findViewById(R.id.filerecent_layoutid_file_select_num_8);
        this.title_tips = (TextView) findViewById(R.id.recent_tip);
        this.deleteText = (TextView) findViewById(R.id.filerecent_layoutid_file_select_cancel_8);
        this.copyText = (TextView) findViewById(R.id.filerecent_layoutid_file_select_back);
        this.emptyView = (RelativeLayout) findViewById(R.id.appmanager_big_empty_1);
        this.noData = (TextView) findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        this.noData.setText(getString(R.string.mainmanage_norecenfile_0));
        this.emptyView.setVisibility(View.GONE);
        this.backAllText.setText(getString(R.string.speedmanager_had_choosed_5));
        this.deleteText.setText(getString(R.string.mainmanager_dialog_cancel_0));
        this.deleteText.setOnClickListener(this);
        this.copyText.setText("返回");
        this.copyText.setOnClickListener(this);
        this.title_loading = (ImageView) findViewById(R.id.mainmanger_layoutid_view_title_loading_0);
        this.title_loading.setVisibility(View.VISIBLE);
        this.drawable = (AnimationDrawable) this.title_loading.getDrawable();
        this.drawable.start();
        this.recyclerView = (RecyclerView) findViewById(R.id.mainmanager_recent_file_0_recycview);
        this.delAll = (LinearLayout) findViewById(R.id.filerecent_layoutid_file_select_clean_del_8);
        this.copyAllLayout = (LinearLayout) findViewById(R.id.filerecent_layoutid_file_select_copy_8);
        this.titleTip = (RelativeLayout) findViewById(R.id.appmanager_buttom_button_1);
        this.delAll.setOnClickListener(this);
        this.copyAllLayout.setOnClickListener(this);
        this.promptText = (TextView) findViewById(R.id.appmanager_button_text_1);
        this.promptText.setText(getString(R.string.clean_detail_scanning));
        this.button_quick_clean = (Button) findViewById(R.id.appmanager_quick_clean_1);
        this.button_quick_clean.setEnabled(false);
        this.button_quick_clean.setOnClickListener(this);
        initData();
    }

    /**
     * Called when the selection changes. It recounts and re-sums the selection by walking the
     * list, then shows both values in the tip and the delete button text. The quick-clean button
     * stays enabled after this even if the count returns to zero, so onClick checks the count
     * again.
     */
    @Override
    public void notify(int i) {
        int countSelected = countSelected();
        long selCount = computeSelectedSize();
        if (this.title_tips != null) {
            this.title_tips.setText(getString(R.string.speedmanager_had_choosed_5) + countSelected + "项，大小：" + FileSizeUtils.formetFileSize(selCount, false));
        }
        if (this.button_quick_clean != null) {
            this.button_quick_clean.setEnabled(true);
        }
        if (this.promptText != null) {
            this.promptText.setText("删除 " + FileSizeUtils.formetFileSize(selCount, false));
        }
    }

    /**
     * Quick clean and the bottom delete entry both need a non-zero count. That check also
     * refreshes selectCount for the dialog text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appmanager_quick_clean_1:
                if (countSelected() == 0) {
                    ToastUtils.show("您还没选中任何项目!", 500);
                    return;
                } else {
                    showDeleteDialog();
                    return;
                }
            case R.id.filerecent_layoutid_file_select_back:
            case R.id.filerecent_layoutid_file_select_cancel_8:
                if (this.title_tips != null) {
                    this.title_tips.setText("长按可以选择文件删除，谨慎清理");
                }
                exitSelectMode();
                this.adapter.notifyDataSetChanged();
                return;
            case R.id.filerecent_layoutid_file_select_clean_del_8:
                if (countSelected() == 0) {
                    ToastUtils.show("您还没选中任何项目!", 500);
                    return;
                } else {
                    showDeleteDialog();
                    return;
                }
            case R.id.filerecent_layoutid_file_select_copy_8:
                if (countSelected() == 0) {
                    ToastUtils.show("您还没选中任何项目!", 500);
                    return;
                }
                // collectSelectedFiles must run before exitSelectMode, because exitSelectMode
                // clears the check marks it reads.
                collectSelectedFiles();
                exitSelectMode();
                this.adapter.notifyDataSetChanged();
                Intent intent = new Intent(this, FileManagerActivity.class);
                // Passes the copyList field itself; the next copy clears and refills it.
                intent.putExtra("copyList", this.copyList);
                intent.putExtra("clean_action", "copyFile");
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Removes the EventBus subscription made in initView, so no further events are delivered to
     * this activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus callback for scan items. Location and download items are collected into musicInfos,
     * and once both finish markers have arrived the whole list goes out as message 12. Music items
     * are sent one per message 15, and the music finish marker sends 22. synchronized keeps the
     * flag tests and list updates together if events arrive on several threads.
     */
    public synchronized void onEvent(VideoScanManager.MusicInfo musicInfo) {
        if (musicInfo != null && VideoScanManager.MusicInfo.typeLocation.equals(musicInfo.getAlbum())) {
            new SimpleDateFormat("yyyy-MM-dd");
            new Date(musicInfo.getUpdateTime());
            this.musicInfos.add(musicInfo);
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeLocationFinish.equals(musicInfo.getAlbum())) {
            this.downloadMusicReady = true;
            if (this.cameraMusicReady) {
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.obj = this.musicInfos;
                obtainMessage.what = 12;
                this.handler.sendMessage(obtainMessage);
            }
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeDownload.equals(musicInfo.getAlbum())) {
            new SimpleDateFormat("yyyy-MM-dd");
            new Date(musicInfo.getUpdateTime());
            this.musicInfos.add(musicInfo);
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeDownloadFinish.equals(musicInfo.getAlbum())) {
            this.cameraMusicReady = true;
            if (this.downloadMusicReady) {
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.obj = this.musicInfos;
                obtainMessage.what = 12;
                this.handler.sendMessage(obtainMessage);
            }
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeMusic.equals(musicInfo.getAlbum())) {
            Message obtainMessage2 = this.handler.obtainMessage();
            obtainMessage2.obj = musicInfo;
            obtainMessage2.what = 15;
            this.handler.sendMessage(obtainMessage2);
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeMusicFinish.equals(musicInfo.getAlbum())) {
            this.handler.sendEmptyMessage(22);
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. While the bottom bar is visible, back ends selection
     * mode and consumes the key instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4 || this.titleTip.getVisibility() != View.VISIBLE) {
            return super.onKeyDown(i, keyEvent);
        }
        exitSelectMode();
        this.adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Runs on the document loader's thread and queries the media store for three MIME types looked
     * up from the doc, pdf and xls extensions. A row is kept only if the file exists, its size is
     * above zero, and its path contains neither of two excluded folder fragments. The result goes
     * out as message 17, or as message 18 with no obj when nothing qualified, including when the
     * cursor is null.
     */
    public List<FileItem> queryFiles() {
        this.fileItems.clear();
        String[] strArr = new String[]{"_id", "_data", MediaStore.MediaColumns.MIME_TYPE, "title", "_size", MediaStore.Files.FileColumns.DATE_MODIFIED};
        String[] strArr2 = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc".toLowerCase()), MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase()), MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls".toLowerCase())};
        Cursor query = getContentResolver().query(MediaStore.Files.getContentUri("external"), strArr, "mime_type = ? OR mime_type = ? OR mime_type = ? ", strArr2, null);
        if (query != null) {
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("_id");
                int columnIndex2 = query.getColumnIndex("_data");
                int columnIndex3 = query.getColumnIndex("title");
                int columnIndex4 = query.getColumnIndex("_size");
                int columnIndex5 = query.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                do {
                    FileItem fileItem = new FileItem();
                    String string = query.getString(columnIndex);
                    String string2 = query.getString(columnIndex2);
                    String string3 = query.getString(columnIndex4);
                    String string4 = query.getString(columnIndex3);
                    // date_modified is in seconds, so multiplying by 1000 gives the milliseconds
                    // that the age arithmetic in buildGroupedItems expects.
                    Long j = query.getLong(columnIndex5) * 1000L;
                    fileItem.setFileId(string);
                    fileItem.setFilePath(string2);
                    // A null size becomes 0, and the size test below then drops the row. A
                    // non-numeric string would throw NumberFormatException from Long.parseLong.
                    fileItem.setFileSize(string3 != null ? Long.parseLong(string3) : 0L);
                    fileItem.setFileTitle(string4);
                    fileItem.setDate(j);
                    if (fileIsExists(string2) && fileItem.getFileSize() > 0L && !string2.contains("tencent/MicroMsg/Download") && !string2.contains("tencent/QQfile_recv")) {
                        string2.contains("tencent/MicroMsg/Download");
                        this.fileItems.add(fileItem);
                    }
                } while (query.moveToNext());
                query.close();
                Message obtain;
                if (this.fileItems.size() > 0) {
                    obtain = Message.obtain();
                    obtain.what = 17;
                    obtain.obj = this.fileItems;
                    this.handler.sendMessage(obtain);
                } else {
                    obtain = Message.obtain();
                    obtain.what = 18;
                    if (this.fileItems.size() > 0) {
                        obtain.obj = this.fileItems;
                    }
                    this.handler.sendMessage(obtain);
                }
            } else {
                query.close();
                Message obtain2 = Message.obtain();
                obtain2.what = 18;
                if (this.fileItems.size() > 0) {
                    obtain2.obj = this.fileItems;
                }
                this.handler.sendMessage(obtain2);
            }
        } else {
            Message obtain3 = Message.obtain();
            obtain3.what = 18;
            if (this.fileItems.size() > 0) {
                obtain3.obj = this.fileItems;
            }
            this.handler.sendMessage(obtain3);
        }
        return this.fileItems;
    }

    /**
     * Asks the media scanner to look at the external storage root before the loaders query the
     * media store. Below API 19 this uses a MEDIA_MOUNTED intent; from 19 on it uses
     * MEDIA_SCANNER_SCAN_FILE with a file URI of that root.
     */
    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.MEDIA_MOUNTED");
        } else {
            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        }
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filerecent_recent_file_8;
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Holds the activity weakly so a queued message does not keep it alive, and drops any message
     * that arrives after the activity has been collected. The no-argument Handler constructor
     * binds to the looper of the thread that creates it, which here is the thread running
     * initView.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<RecentFileActivity> mActivity;

        private MessageHandler(RecentFileActivity recentFileActivity) {
            this.mActivity = new WeakReference<>(recentFileActivity);
        }

        @Override
        public void handleMessage(Message message) {
            WeakReference<RecentFileActivity> reference = this.mActivity;
            if (reference != null && reference.get() != null) {
                RecentFileActivity.forwardMessage(this.mActivity.get(), message);
            }
        }
    }
}
