/*
 * Finds audio and video files on shared storage and turns each one into a MusicInfo record. There
 * are two entry points. getShortVideoList walks a fixed table of per-app cache directories through
 * hasDirecFileVideo. getMusicOrVideoList queries MediaStore, filters rows by path keywords, and
 * for download lists appends the results of several folder-layout scanners and hasDownVideoFile.
 * Scanners hand items to postMusicInfo, which forwards them to the default EventBus only when the
 * instance was built with eventMode 1; getMusicOrVideoList then posts a marker item whose album is
 * one of the *Finish strings. scanStartTime and displayMetrics are instance state set by the entry
 * points, so getVideoThumbnail needs getMusicOrVideoList to have run first.
 */
package com.valtevex.aimanager.manager.videomanager;

import app.cleaner.shortvideo.ui.CacheEntry;
import app.cleaner.shortvideo.ui.DownloadTask;
import app.cleaner.shortvideo.ui.FileInfo;
import app.cleaner.shortvideo.ui.VideoInfo;
import app.garbage.scan.FileSizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.StringUtils2;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper2;
import app.common.json.JsonHelper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class VideoScanManager {

    /**
     * Replaced by the combined download list at the end of the download branch of
     * getMusicOrVideoList; the other paths return their own new list and leave this field as it
     * was.
     */
    private List<MusicInfo> musicList = new ArrayList<MusicInfo>();
    /**
     * Filled at the start of getMusicOrVideoList and read by getVideoThumbnail to size thumbnails
     * in density-independent pixels.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Audio collection used both for the music query and for building per-item URIs in
     * getMusicUriById.
     */
    private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Columns requested for the audio query only; the video query passes a null projection and so
     * receives every column, which is why both branches can look up DATE_MODIFIED later.
     */
    private String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED};
    /**
     * Passed as the sort order of the audio query, so music rows come back ordered by file path;
     * getMusicOrVideoList declares a local int with the same name that hides this field inside its
     * cursor loop.
     */
    private String dataColumn = MediaStore.Audio.Media.DATA;
    /**
     * 0 by default; postMusicInfo posts only when this is 1, so any other value makes the scanners
     * silent apart from the VideoInfo events of the short-video walk.
     */
    private int eventMode = 0;
    /**
     * Set by getShortVideoList and compared against the clock by both short-video directory
     * walkers; if it was never set it stays 0, the elapsed time is huge, and the throttling sleep
     * never happens.
     */
    private long scanStartTime;

    /**
     * Leaves eventMode at 0, so postMusicInfo never posts for this instance.
     */
    public VideoScanManager() {
    }

    /**
     * Delegates to the no-argument constructor first, then stores the mode that postMusicInfo
     * checks.
     */
    public VideoScanManager(int eventMode) {
        this();
        this.eventMode = eventMode;
    }

    /**
     * 视频信息实体
     */
    public static class MusicInfo implements Parcelable, MultiItemEntity {
        /**
         * One found audio or video item, with its media fields and its scan-origin fields. It is
         * sent over EventBus, is Parcelable for the seven fields written in writeToParcel, and is
         * a MultiItemEntity for list adapters.
         */
        private long id;
        private String title;
        private String album;
        private String artist;
        private long size;
        private String url;
        private int duration;
        private String thumbPath;
        /**
         * Drawable thumbnail taken from a decoded frame by some scanners; it is not written to the
         * Parcel.
         */
        private Drawable thumpIcon;
        /**
         * For folder-based downloads this holds the containing folder, while url points at a
         * playable file or a file inside it.
         */
        private String videoAbsolutelyPath;
        private String imgUrl;
        /**
         * Selection flag kept for the UI; the scanners here never set it, so it starts as false.
         */
        private boolean checked;// 该视频是否被选中
        /**
         * Date of the underlying file formatted as yyyy/MM/dd with the default locale and time
         * zone.
         */
        private String buildDate;
        /**
         * Source code taken from the static type getters below, or from the incrementing counter
         * passed to scanDownloadDir.
         */
        private int fromType;
        private int videoType;
        /**
         * Milliseconds since the epoch, either from File.lastModified or from MediaStore seconds
         * multiplied by 1000.
         */
        private long updateTime;
        /**
         * Human-readable source label loaded from string resources; several directories share one
         * label.
         */
        private String fromSoure;
        /**
         * Source codes 0 to 11, stored as instance fields, so they are read through the static
         * getters that take an instance; any MusicInfo returns the same numbers.
         */
        private int typeUnknown =0;
        private int type360 =1;
        private int typeQiyi =2;
        private int typeTencent =3;
        private int typeLetv =4;
        private int typeBaofeng =5;
        private int typeYouku =6;
        private int typeTudou =7;
        private int typeBaidu =8;
        private int typeBilibili =9;
        private int typeHanju = 10;
        private int typeSouhu = 11;
        /**
         * Values written into album to mark what kind of item this is: location, download or music
         * entries, or the end-of-scan markers that getMusicOrVideoList posts.
         */
        public static String typeLocation = "type_location";
        public static String typeDownload = "type_download";
        public static String typeMusicFinish = "type_musicfinish";
        public static String typeLocationFinish  = "type_locationfinish";
        public static String typeMusic  = "type_music";
        public static String typeDownloadFinish = "type_downloadfinish";

        /**
         * Each of these getters returns the fixed code held by the passed instance, for example
         * getHanjuType gives 10 and get360Type gives 1, whatever record is passed in.
         */
        public static int getUnknownType(MusicInfo info) {
            return info.typeUnknown;
        }

        public static int get360Type(MusicInfo info) {
            return info.type360;
        }

        public static int getQiyiType(MusicInfo info) {
            return info.typeQiyi;
        }

        public static int getTencentType(MusicInfo info) {
            return info.typeTencent;
        }

        public static int getLetvType(MusicInfo info) {
            return info.typeLetv;
        }

        public static int getBaofengType(MusicInfo info) {
            return info.typeBaofeng;
        }

        public static int getYoukuType(MusicInfo info) {
            return info.typeYouku;
        }

        public static int getTudouType(MusicInfo info) {
            return info.typeTudou;
        }

        public static int getBaiduType(MusicInfo info) {
            return info.typeBaidu;
        }

        public static int getBilibiliType(MusicInfo info) {
            return info.typeBilibili;
        }

        public static int getSouhuType(MusicInfo info) {
            return info.typeSouhu;
        }

        public static int getHanjuType(MusicInfo info) {
            return info.typeHanju;
        }


        /**
         * Used for Parcel restores and for the album-only end-of-scan markers.
         */
        public MusicInfo() {

        }

        /**
         * Used for MediaStore rows, where the id and display name are known before the other
         * columns are read.
         */
        public MusicInfo(long id, String title) {
            this.id = id;
            this.title = title;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getAlbum() {
            return album;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public void setDuration(int m) {
            duration = m;
        }

        public int getDuration() {
            return duration;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public void setSize(long s) {
            size = s;
        }

        public long getSize() {
            return size;
        }

        public void setTitle(String name) {
            title = name;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String u) {
            url = u;
        }

        public String getUrl() {
            return url;
        }

        public void setThumbPath(String path) {
            thumbPath = path;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumpIcon(Drawable thumpIcon) {
            this.thumpIcon = thumpIcon;
        }

        public Drawable getThumpIcon() {
            return thumpIcon;
        }

        public void setVideoAbsolutelyPath(String videoAbsolutelyPath) {
            this.videoAbsolutelyPath = videoAbsolutelyPath;
        }

        public String getVideoAbsolutelyPath() {
            return videoAbsolutelyPath;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public void setBuildDate(String buildDate) {
            this.buildDate = buildDate;
        }

        public int getFromType() {
            return fromType;
        }

        public void setFromType(int fromType) {
            this.fromType = fromType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getFromSoure() {
            return fromSoure;
        }

        public void setFromSoure(String fromSoure) {
            this.fromSoure = fromSoure;
        }

        @Override
        public void writeToParcel(Parcel p, int flags) {
            p.writeLong(id);
            p.writeString(title);
            p.writeString(album);
            p.writeString(artist);
            p.writeString(url);
            p.writeInt(duration);
            p.writeLong(size);
        }

        public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {

            @Override
            public MusicInfo createFromParcel(Parcel p) {
                // Reads the fields back in exactly the order writeToParcel wrote them; reordering
                // either side silently shifts values into the wrong fields.
                MusicInfo vlm = new MusicInfo();
                vlm.setId(p.readLong());
                vlm.setTitle(p.readString());
                vlm.setAlbum(p.readString());
                vlm.setArtist(p.readString());
                vlm.setUrl(p.readString());
                vlm.setDuration(p.readInt());
                vlm.setSize(p.readLong());
                return vlm;
            }

            @Override
            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        @Override
        public int getItemType() {
            // Every instance reports view type 2, so a multi-type adapter renders all MusicInfo
            // rows with the same layout.
            return 2;
        }

    }

    /**
     * Single gate for item events: with eventMode 1 the record is posted on the default EventBus,
     * and otherwise it is only returned in the lists.
     */
    private void postMusicInfo(MusicInfo musicinfo){
        if(eventMode == 1){
            EventBus.getDefault().post(musicinfo);
        }
    }

    /**
     * 短视频数据
     *
     * @return
     */
    public List<MusicInfo> getShortVideoList() {
        // Recorded before the walk so the directory scanners can slow down their VideoInfo posts
        // during the first three seconds.
        scanStartTime = System.currentTimeMillis();
        List<MusicInfo> duAppList = new ArrayList<MusicInfo>();
        // The result holds only files from the fixed cache-directory table; the MediaStore is not
        // consulted here.
        List<MusicInfo> dirfilelist = hasDirecFileVideo();
        duAppList.addAll(dirfilelist);
        // Sums the sizes of non-null items and stores the total under clean_video_total_size, for
        // example 30000 + 50000 + 1048576 bytes gives 1128576; an empty result stores 0, so a
        // stale total from an earlier scan is never left behind.
        if (duAppList.size() > 0) {
            long clean_video_total_size = 0l;
            for (int i = 0; i < duAppList.size(); i++) {
                if (duAppList.get(i) != null) {
                    clean_video_total_size = clean_video_total_size + duAppList.get(i).getSize();
                }
            }
            AppPreferences.getInstance().putLong("clean_video_total_size", clean_video_total_size);
        } else {
            AppPreferences.getInstance().putLong("clean_video_total_size", 0);
        }
        return duAppList;
    }

    /**
     * 获取播放文件缓存路径下的视频文件
     *
     * @return
     */
    public List<MusicInfo> hasDirecFileVideo() {
        // Accumulator shared by all recursive walks; each kept file adds one MusicInfo.
        ArrayList<MusicInfo> dirfilelist = new ArrayList<MusicInfo>();
        // The table is a HashMap, so directories are visited in an order that does not follow the
        // order of the put calls.
        HashMap<String, String> sdcardDirectorys = getCacheDirMap();
        if (sdcardDirectorys != null && sdcardDirectorys.size() > 0) {
            Iterator<Entry<String, String>> iter = sdcardDirectorys.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = (Entry<String, String>) iter.next();
                String shortVideoDir = entry.getKey();
                String shortVideoName = entry.getValue();
                // Above Android 11 the directory is opened through CleanCompatFile with the
                // application context, and below it through plain File; each branch has its own
                // recursive walker with the same filtering rules.
                if (SafHelper2.aboveAndroid11()) {
                    // Keys start with a slash, so concatenating them with the storage root yields
                    // a full path; missing directories are skipped without error.
                    CleanCompatFile videoDirectory = new CleanCompatFile(Environment.getExternalStorageDirectory() + shortVideoDir, FileSizeUtils.getContext());
                    if(!videoDirectory.exists()){
                        continue;
                    }
                    scanShortVideoDir(videoDirectory, shortVideoName, dirfilelist);
                } else {
                    File videoDirectory = new File(Environment.getExternalStorageDirectory() + shortVideoDir);
                    if (!videoDirectory.exists()) {
                        continue;
                    }
                    scanDirectoryFiles(videoDirectory, shortVideoName, dirfilelist);
                }
            }
        }
        return dirfilelist;
    }

    /**
     * 获取各播放应用种文件存储路径HashMap
     *
     * @return
     */
    private HashMap<String, String> getCacheDirMap() {
        // Maps a path relative to the storage root to the display label that becomes fromSoure;
        // several paths share one label. The labels are read through Apoo00on.getInstance()
        // resources each time the map is built.
        HashMap<String, String> sdcardDirectorys = new HashMap<String, String>();
        sdcardDirectorys.put("/Android/data/com.ss.android.ugc.aweme/cache/video/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_douyin_3));
        sdcardDirectorys.put("/Android/data/com.ss.android.ugc.live/cache/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_huoshang_3));
        sdcardDirectorys.put("/Android/data/com.smile.gifmaker/cache/.video_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kuaishou_3));
        sdcardDirectorys.put("/Android/data/com.tencent.karaoke/files/opus/tmp_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_quanminkge_3));
        sdcardDirectorys.put("/Android/data/com.mobile.videonews.li.video/files/Download/LiVideo/offline_video_auto",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_lishipin_3));
        sdcardDirectorys.put("/Ingkee/shortVideo",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_yingkezhibo_3));
        sdcardDirectorys.put("/Android/data/com.gotokeep.keep/files/Movies",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_keep33_3));
        sdcardDirectorys.put("/Android/data/com.tencent.qqmusic/files/ad/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_qqmusic3_3));

        sdcardDirectorys.put("/Android/data/com.tencent.qqmusic/cache/video_cache/local",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_qqmusic3_3));
        sdcardDirectorys.put("/UCDownloads/video/.apolloCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_ucbrowse_3));
        sdcardDirectorys.put("/Android/data/com.tencent.weishi/cache/video_cache/local",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_weishi_3));
        sdcardDirectorys.put("/youku/playercache/adcache/uplay",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_youku_3));
        sdcardDirectorys.put("/Android/data/tv.yixia.bobo/cache/video-cache-sdk",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_bobo_3));
        sdcardDirectorys.put("/Android/data/com.meitu.meipaimv/cache/media_save",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_meipai_3));
        sdcardDirectorys.put("/Android/data/com.quvideo.xiaoying/cache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiaoying_3));
        sdcardDirectorys.put("/Android/data/com.baidu.haokan/cache/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_haokan3_3));
        sdcardDirectorys.put("/yy_video/yy_transvod_video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_yy3_3));
        sdcardDirectorys.put("/pptv/.vast_ad",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_pptv3_3));
        sdcardDirectorys.put("/baidu/video/ads_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_baidu_3));
        sdcardDirectorys.put("/baidu/video/media_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_baidu_3));
        sdcardDirectorys.put("/cn.xiaochuankeji.tieba/pic/audiocache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_zuiyou_3));
        sdcardDirectorys.put("/Android/data/com.kugou.fanxing/cache/sv/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kugou_zhibo_3));
        sdcardDirectorys.put("/lightsky/LocalServerCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kuai_3));
        sdcardDirectorys.put("/Android/data/com.ss.android.ugc.livelite/cache/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_fireshang_3));
        sdcardDirectorys.put("/Android/data/com.sup.android.superb/cache/ttpreloader",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_pipixia_3));
        sdcardDirectorys.put("/SoGame/.videoplayer",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kuaishou_3));
        sdcardDirectorys.put("/Android/data/com.sohu.sohuvideo/files/LOCALCACHE",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
        sdcardDirectorys.put("/Android/data/com.sohu.sohuvideo/files/OADCACHE",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
        sdcardDirectorys.put("/Android/data/com.sohu.sohuvideo/p2p/forp2p/tea_p2p_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
        sdcardDirectorys.put("/sohu/SohuVideo/p2p/forp2p/tea_p2p_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
        sdcardDirectorys.put("/Android/data/com.tencent.xiafan/cache/tencent_sdk_download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiafan3_3));
        sdcardDirectorys.put("/kugou/mv/down_c",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kugou_music_3));
        sdcardDirectorys.put("/kugou/mv/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kugou_music_3));
        sdcardDirectorys.put("/Android/data/com.bokecc.dance/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_tangdou_3));
        sdcardDirectorys.put("/IPaiVideo/视频",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3_time));
        sdcardDirectorys.put("/Android/data/com.uxin.live/cache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kila_3));
        sdcardDirectorys.put("/Android/data/com.xiangkan.android/cache/xiangkan/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiangkan_3));
        sdcardDirectorys.put("/Android/data/com.sohu.newsclient/files/sohuCache/tea_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhunews_3));
        sdcardDirectorys.put("/Xiaomi/WALI_LIVE/mediaCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiaomi_3));
        sdcardDirectorys.put("/huajiaoliving/videocache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_huajiao_3));
        sdcardDirectorys.put("/Android/data/com.tencent.news/cache/tencent_sdk_download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3_news));
        sdcardDirectorys.put("/Android/data/com.tencent.mtt/cache/tencent_sdk_download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3_browser));
        sdcardDirectorys.put("/Android/data/com.tencent.reading/cache/tencent_sdk_download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_tiantiankuaibao_3));
        sdcardDirectorys.put("/VideoCache/com.le123.ysdq/main",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_video_all_3));
        sdcardDirectorys.put("/Android/data/com.taobao.taobao/cache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_taobao_3));
        sdcardDirectorys.put("/Android/data/qsbk.app/cache/qbvideo",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_qoushibaike_3));
        sdcardDirectorys.put("/cn.xiaochuankeji.zuiyouLite/pic/audiocache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_pipigaoxiao_3));
        sdcardDirectorys.put("/Android/data/com.fun.tv.vsmart/files/vsmart/media",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiankan3_3));
        sdcardDirectorys.put("/Android/data/com.baidu.minivideo/cache/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_quanminshipin_3));
        sdcardDirectorys.put("/Android/data/com.perfect.video/files/FriendCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_kandian_3));
        sdcardDirectorys.put("/qutui360/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_qutui_3));
        sdcardDirectorys.put("/Android/data/com.netease.newsreader.activity/cache/video_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_wangyinews_3));

        sdcardDirectorys.put("/Android/data/com.ss.android.ugc.aweme/cache/cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_douyin_3));
        sdcardDirectorys.put("/Android/data/com.tencent.qgame/files/vod_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin__dianjin_3));
        sdcardDirectorys.put("/tencent/now/nowvideo_cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin__nowzhibo_3));
        sdcardDirectorys.put("/TianTianKan/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin__youyou_3));
        sdcardDirectorys.put("/Android/data/com.yixia.videoeditor/cache/tempMediaCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_miaopai_3));

        sdcardDirectorys.put("/baidu/flyflow/.video_cache/com.baidu.searchbox.lite",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_baidu_3_speed));
        sdcardDirectorys.put("/sixrooms/videoCache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_shiliu_3));
        sdcardDirectorys.put("/yuntutv/ad",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_cloudtv_3));
        sdcardDirectorys.put("/Android/data/com.taobao.idlefish/cache/video-cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_xianyu_3));
        sdcardDirectorys.put("/Android/data/com.sohu.sohuvideo/PlayerMp4Cache",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
        sdcardDirectorys.put("/Android/data/com.sohu.tv/files/OADCACHE",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_souhuhd_3));
        sdcardDirectorys.put("/Android/data/com.sohu.tv/files/LOCALCACHE",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_souhuhd_3));
        return sdcardDirectorys;
    }

    /**
     * 扫描文件夹下的所有文件路径
     *
     * @param dir
     * @param shortVideoName
     * @param imagelist
     */
    private void scanDirectoryFiles(File dir, String shortVideoName, List<MusicInfo> imagelist) {
        // listFiles returns null for unreadable directories or I/O errors, and in that case this
        // subtree contributes nothing.
        File[] flist = dir.listFiles();
        if (flist == null)
            return;
        for (int i = 0; i < flist.length; i++) {
            File file = flist[i];
            if (file != null) {
                // Recurses depth-first and passes the same label down, so every file under a table
                // entry is tagged with that entry's label.
                if (file.isDirectory()) {
                    scanDirectoryFiles(file, shortVideoName, imagelist);
                } else {
                    if (file.exists() && !file.isDirectory()) {
                        try {
                            MusicInfo dirfile = new MusicInfo();
                            // The record is filled before the size test and is discarded if the
                            // test rejects the file.
                            dirfile.setUpdateTime(file.lastModified());
                            dirfile.setSize(file.length());
                            dirfile.setTitle(file.getName());
                            dirfile.setUrl(file.getPath());
                            dirfile.setFromSoure(shortVideoName);
                            dirfile.setVideoType(1);
                            // Files with empty names are skipped entirely.
                            if (!StringUtils2.isEmpty(file.getName())) {
                                // Keeps files strictly larger than 20 * 1024 = 20480 bytes, so a
                                // 20480-byte file is dropped; files tagged with the
                                // videomanager_xiangkan_3 label are kept at any size.
                                if (file.length() > 20 * 1024 || dirfile.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiangkan_3))) {
                                    // Progress event carrying the size of the kept file with type
                                    // 1; it is posted whatever eventMode is.
                                    VideoInfo info = new VideoInfo();
                                    info.setVideoSize(file.length());
                                    info.setVideoType(1);
                                    // During the first 3000 ms after scanStartTime each post waits
                                    // 8 ms first, which spaces out the early events; a thousand
                                    // files in that window would add about eight seconds.
                                    if(System.currentTimeMillis() - scanStartTime < 3000){
                                        Thread.sleep(8);
                                    }
                                    EventBus.getDefault().post(info);
                                    imagelist.add(dirfile);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 扫描文件夹下的所有文件路径（Android 11 以上通过兼容文件访问）
     *
     * @param dir
     * @param shortVideoName
     * @param imagelist
     */
    private void scanShortVideoDir(CleanCompatFile dir, String shortVideoName, List<MusicInfo> imagelist) {
        // Same rules as scanDirectoryFiles but through CleanCompatFile, whose listing needs the
        // application context; a null listing ends this subtree.
        CleanCompatFile[] flist = dir.listFiles(FileSizeUtils.getContext());
        if (flist == null)
            return;
        for (int i = 0; i < flist.length; i++) {
            CleanCompatFile file = flist[i];
            if (file != null) {
                if (file.isDirectory()) {
                    scanShortVideoDir(file, shortVideoName, imagelist);
                } else {
                    if (file.exists() && !file.isDirectory()) {
                        try {
                            MusicInfo dirfile = new MusicInfo();
                            dirfile.setUpdateTime(file.lastModified());
                            dirfile.setSize(file.length());
                            dirfile.setTitle(file.getName());
                            String title = "shortVideoName==" + shortVideoName + ",dir.getName()==" + file.getName()
                                    + "dir.getAbsolutePath()==" + file.getAbsolutePath() + ",dir.length()=="
                                    + file.length();
                            // The url is the absolute path here, while the File-based walker
                            // stores getPath.
                            dirfile.setUrl(file.getAbsolutePath());
                            dirfile.setFromSoure(shortVideoName);
                            dirfile.setVideoType(1);
                            if (!StringUtils2.isEmpty(file.getName())) {
                                // Same 20480-byte threshold and label exception as the File-based
                                // walker.
                                if (file.length() > 20 * 1024 || dirfile.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiangkan_3))) {
                                    VideoInfo info = new VideoInfo();
                                    info.setVideoSize(file.length());
                                    info.setVideoType(1);
                                    // Same 8 ms throttle during the first 3000 ms of the scan.
                                    if(System.currentTimeMillis() - scanStartTime < 3000){
                                        Thread.sleep(8);
                                    }
                                    EventBus.getDefault().post(info);
                                    imagelist.add(dirfile);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 扫描下载短视频文件
     *
     * @param dir
     * @param shortVideoName
     * @param imagelist
     * @param mediatype
     */
    private void scanDownloadDir(File dir, String shortVideoName, List<MusicInfo> imagelist, int mediatype) {
        // Recursive walk for download folders; mediatype becomes fromType unless one of the label
        // rules below replaces it.
        File[] flist = dir.listFiles();
        if (flist == null)
            return;
        for (int i = 0; i < flist.length; i++) {
            File file = flist[i];
            if (file == null)
                continue;
            if (file.isDirectory()) {
                scanDownloadDir(file, shortVideoName, imagelist, mediatype);
            } else {
                boolean iscontain = file.exists();
                if (file.exists() && !file.isDirectory()) {
                    long filesize = file.length();
                    int mbSize = 100;
                    // 100 * 1024 = 102400, so only files strictly larger than 100 KiB are
                    // recorded.
                    long kbSize = mbSize * 1024;
                    if (filesize > kbSize) {
                        try {
                            MusicInfo dirfile = new MusicInfo();
                            dirfile.setVideoAbsolutelyPath(file.getPath());
                            // A new formatter is built for each file because SimpleDateFormat
                            // instances are not shared.
                            dirfile.setBuildDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified())));
                            dirfile.setUpdateTime(file.lastModified());
                            // Duration is read from container metadata in milliseconds; if the
                            // file cannot be opened or the value is empty, duration stays 0 and
                            // the file is still recorded.
                            MediaMetadataRetriever retr = null;
                            try {
                                retr = new MediaMetadataRetriever();
                                retr.setDataSource(file.getPath());
                                String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (!StringUtils2.isEmpty(time)) {
                                    dirfile.setDuration(Integer.valueOf(time));
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            } finally {
                                // The retriever is released in finally, and releaseRetriever
                                // accepts null when the constructor never ran.
                                releaseRetriever(retr);
                            }
                            dirfile.setSize(file.length());
                            dirfile.setFromType(mediatype);

                            // Under the videomanager_hanjutv_3 label the title is the parent
                            // folder name plus the file name, and fromType becomes code 10.
                            if(Apoo00on.getInstance().getResources().getString(R.string.videomanager_hanjutv_3).equals(shortVideoName)){
                                dirfile.setTitle(dir.getName()+file.getName());
                                dirfile.setFromType(MusicInfo.getHanjuType(dirfile));
                            } else if(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3).equals(shortVideoName)
                            || Apoo00on.getInstance().getResources().getString(R.string.videomanager_acfunnothing_3).equals(shortVideoName)){
                                // Under the two other labels the title is prefixed with the last
                                // three characters of the folder name when that name is longer
                                // than four characters, so folder episode12 and file a.mp4 give
                                // e12a.mp4, while a folder name of four characters or fewer is
                                // used whole.
                                if(dir.getName().length() >4 ){
                                    dirfile.setTitle(dir.getName().substring(dir.getName().length()-3,dir.getName().length())+ file.getName());
                                }else{
                                    dirfile.setTitle(dir.getName().substring(0,dir.getName().length())+ file.getName());
                                }

                                // Only the videomanager_baofeng_3 label replaces fromType, with
                                // code 5; the videomanager_acfunnothing_3 label keeps the counter
                                // value passed as mediatype.
                                if(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3).equals(shortVideoName)){
                                    dirfile.setFromType(MusicInfo.getBaofengType(dirfile));
                                }
                            } else {
                                dirfile.setTitle(file.getName());
                            }
                            dirfile.setUrl(file.getPath());
                            dirfile.setFromSoure(shortVideoName);
                            // Marks the record as a download item before it is posted and
                            // collected.
                            dirfile.setAlbum(MusicInfo.typeDownload);
                            postMusicInfo(dirfile);
                            imagelist.add(dirfile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }
    }

    /**
     * 根据视频路径获取第一帧图片
     */
    private Bitmap getVideoFrameBitmap(String videoPath) {
        // OPTION_NEXT_SYNC returns the first sync frame at or after time 0, which is normally the
        // first decodable frame.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // Only IllegalArgumentException is turned into null; other runtime exceptions from the
            // retriever reach the caller after the finally block has released it.
            return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            return null;
        } finally {
            try {
                media.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * 生成视频缩略图，失败时使用默认资源
     */
    private Bitmap getVideoThumbnail(String videoPath) {
        // MINI_KIND asks the platform for a small thumbnail, which can be null when the file
        // cannot be decoded.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        Bitmap thumbnail;
        if (bitmap != null) {
            // Center-crops the thumbnail to a square of 100 density-independent pixels, for
            // example 200 x 200 pixels at density 2.0; displayMetrics must already have been set
            // by getMusicOrVideoList.
            float density = displayMetrics.density;
            thumbnail = ThumbnailUtils.extractThumbnail(bitmap, (int) (density * 100), (int) (density * 100));
        } else {
            // Without a platform thumbnail, the result is whatever BitmapFactory decodes from the
            // R.color.videomanager_abcef8_3 resource id.
            thumbnail = BitmapFactory.decodeResource(Apoo00on.getInstance().getResources(), R.color.videomanager_abcef8_3);
        }
        return thumbnail;
    }

    /**
     * 获取各播放应用种文件存储路径HashMap
     *
     * @return
     */
    private HashMap<String, String> getDownloadDirMap() {
        // Download-folder table for hasDownVideoFile: relative path to display label. The labels
        // are also compared in scanDownloadDir to choose title and fromType rules, so changing a
        // label resource changes those rules too.
        HashMap<String, String> sdcardDirectorys = new HashMap<String, String>();
        sdcardDirectorys.put("/Android/obb/com.xunlei.downloadprovider", //迅雷
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xunlei_3));
        sdcardDirectorys.put("/Android/data/com.hunantv.imgo.activity/files/Movies", //芒果tv
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_manguguotv_3));
        sdcardDirectorys.put("/pptv/download", //pptv
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_pptv3_3));
        sdcardDirectorys.put("/RRMJ/download", //人人影视
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_renrenshipin_3));
        sdcardDirectorys.put("/miguvideo/download", //咪咕视频
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_migushipin_3));
        sdcardDirectorys.put("/Android/data/com.funshion.video.mobile/files/funshion/media", //风行视频
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_fengxingshipin_3));
        sdcardDirectorys.put("/baofeng/p2p/download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3));
        sdcardDirectorys.put("/baofeng/.download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3));
        sdcardDirectorys.put("/MIUI/Video/files",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiaomi_3_video));
        sdcardDirectorys.put("/AcFun/core/local",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_acfunnothing_3));
        sdcardDirectorys.put("/HMSQ/download",
                Apoo00on.getInstance().getResources().getString(R.string.videomanager_hanjutv_3));
        sdcardDirectorys.put("/Android/data/com.xunlei.kankan/files/downloads",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_kktv_3));
        sdcardDirectorys.put("/Android/data/com.xiaodutv.video/files",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_xiaodu_3));
        sdcardDirectorys.put("/TTKVOD/video",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_tiantiantv_3));
        sdcardDirectorys.put("/Android/data/com.m1905.mobilefree/download/v",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_1905dianyin_3));
        sdcardDirectorys.put("/download_migumovie",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_migutv_3));
        sdcardDirectorys.put("/Android/data/com.sohu.tv/tempVideo",
                Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_souhuhd_3));
        return sdcardDirectorys;
    }

    /**
     * load false skips the query and only posts an end marker. music picks the audio query sorted
     * by path or the video query sorted by title. filter 1 keeps camera-like video paths, 2 keeps
     * other video paths, and any other value keeps every existing file without posting it.
     */
    public List<MusicInfo> getMusicOrVideoList(Boolean load, Boolean music, int filter, ContentResolver contentResolver) {
        // Must run before getVideoThumbnail is used, because that method reads the density from
        // this field.
        displayMetrics = Apoo00on.getInstance().getResources().getDisplayMetrics();
        List<MusicInfo> musicInfoss = new ArrayList<MusicInfo>();
        if (load) {
            musicInfoss.clear();
            Cursor cursor = null;
            if (music) {
                // Audio uses the fixed projection and dataColumn sort; the video query asks for
                // all columns.
                cursor = contentResolver.query(contentUri, projection, null, null, dataColumn);
            } else {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title");
            }
            // A null cursor or an empty result adds no rows, but the end marker and the download
            // scans below still run.
            if (cursor != null && cursor.moveToFirst()) {
                int displayNameColumn = 0;
                int idColumn = 0;
                int durationColumn = 0;
                int sizeColumn = 0;
                int artistColumn = 0;
                int dataColumn = 0;

                if (!music) {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // and nothing here catches it, so the whole call fails.
                    displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST);
                    dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                } else {
                    displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                    artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                }
                do {
                    String thisName = cursor.getString(displayNameColumn);
                    long thisId = cursor.getLong(idColumn);
                    int thisDuration = cursor.getInt(durationColumn);
                    long thisSize = cursor.getLong(sizeColumn);
                    String thisArtist = cursor.getString(artistColumn);
                    String thisData = cursor.getString(dataColumn);

                    MusicInfo musicinfo = new MusicInfo(thisId, thisName);
                    // MediaStore stores date_modified in seconds, so it is scaled to milliseconds,
                    // for example 1600000000 becomes 1600000000000. The Video constant names the
                    // same date_modified column as the audio one, so it also works on audio rows.
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
                    musicinfo.setUpdateTime(updateTime);
                    String dcimfile = new SimpleDateFormat("yyyy/MM/dd").format(new Date(updateTime));
                    musicinfo.setBuildDate(dcimfile);
                    // Video rows are tagged by substrings of their file path; a null or empty path
                    // and any path matching none of the tests get code 0 and the unknown label.
                    if (!music) {
                        if (StringUtils2.isEmpty(thisData)) {
                            musicinfo.setFromType(MusicInfo.getUnknownType(musicinfo));
                            musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_unknowvideo_3));
                        } else {
                            // Tests run in the order written and the first match wins, so a path
                            // containing two of these substrings takes the earlier code and label.
                            if (thisData.contains("360VideoCache")) {
                                musicinfo.setFromType(MusicInfo.get360Type(musicinfo));
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_360video_3));
                            } else if (thisData.contains("com.qiyivideo")) {
                                musicinfo.setFromType(MusicInfo.getQiyiType(musicinfo));
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_qiyivideo_3));
                            } else if (thisData.contains("com.tencent.qqlive")) {
                                musicinfo.setFromType(MusicInfo.getTencentType(musicinfo));
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3));
                            } else if (thisData.contains("LetvDownload")) {
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_letv_download_3));
                                musicinfo.setFromType(MusicInfo.getLetvType(musicinfo));
                            } else if (thisData.contains("baofeng")) {
                                musicinfo.setFromType(MusicInfo.getBaofengType(musicinfo));
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3));
                            } else {
                                musicinfo.setFromType(MusicInfo.getUnknownType(musicinfo));
                                musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_unknowvideo_3));
                            }
                        }
                    } else {
                        // Music rows always get code 0 and the unknown label.
                        musicinfo.setFromType(MusicInfo.getUnknownType(musicinfo));
                        musicinfo.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_unknowvideo_3));
                    }
                    musicinfo.setDuration(thisDuration);
                    musicinfo.setSize(thisSize);
                    musicinfo.setArtist(thisArtist);
                    musicinfo.setUrl(thisData);

                    // Rows whose path is null or whose file no longer exists are dropped, so stale
                    // index entries never reach the result.
                    if (thisData != null) {
                        File file = new File(thisData);
                        if (file.exists()) {
                            if (music) {
                                // Music files whose absolute path contains /hw_product/ are
                                // excluded.
                                if (!file.getAbsolutePath().contains("/hw_product/")) {
                                    musicInfoss.add(musicinfo);
                                    musicinfo.setAlbum(MusicInfo.typeMusic);
                                    postMusicInfo(musicinfo);
                                }
                            } else {
                                // filter 1 keeps only paths containing DCIM, 相机, VID_ or vid_ and
                                // labels them typeLocation.
                                if(filter ==1){//摄像头摄影拍摄来源
                                    if (!StringUtils2.isEmpty(musicinfo.getUrl())) {
                                        if(musicinfo.getUrl().contains("DCIM") || musicinfo.getUrl().contains("相机")
                                                || musicinfo.getUrl().contains("VID_") || musicinfo.getUrl().contains("vid_")) {
                                            musicinfo.setAlbum(MusicInfo.typeLocation);
                                            postMusicInfo(musicinfo);
                                            musicInfoss.add(musicinfo);
                                        }
                                    }
                                }else if (filter ==2){//仅下载来源
                                    // filter 2 is the complement of filter 1, narrowed further: it
                                    // also drops paths containing pptv, miguvideo, RRMJ or
                                    // sixrooms, and labels the rest typeDownload.
                                    if (!StringUtils2.isEmpty(musicinfo.getUrl())) {
                                        if(!musicinfo.getUrl().contains("DCIM") && !musicinfo.getUrl().contains("相机")
                                            && !musicinfo.getUrl().contains("VID_") && !musicinfo.getUrl().contains("vid_")
                                            && !musicinfo.getUrl().contains("pptv") && !musicinfo.getUrl().contains("miguvideo")
                                                && !musicinfo.getUrl().contains("RRMJ") && !musicinfo.getUrl().contains("sixrooms")) {
                                            musicinfo.setAlbum(MusicInfo.typeDownload);
                                            postMusicInfo(musicinfo);
                                            musicInfoss.add(musicinfo);
                                        }
                                    }
                                }else{
                                    // With any other filter value the row is returned but neither
                                    // labelled nor posted.
                                    musicInfoss.add(musicinfo);
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
                // Closed only on this path; the cursor is not used after the loop.
                cursor.close();
            }
        }
        // Marker record with only the album set, posted so listeners know a phase has ended.
        MusicInfo musicInfo = new MusicInfo();
        if (music) {
            musicInfo.setAlbum(MusicInfo.typeMusicFinish);
            postMusicInfo(musicInfo);
        } else if (load && (filter ==2 || filter==0)) {
            musicInfoss.addAll(has360VideoFilePath());
            musicInfoss.addAll(hasAiqiYiFilePath());
            musicInfoss.addAll(hasYouKuFilePath());
            musicInfoss.addAll(hasTudouFilePath());
            musicInfoss.addAll(hasBaiduFilePath());
            musicInfoss.addAll(hasBiLiVideo());
            musicInfoss.addAll(hasHanjuFilePath());
            musicInfoss.addAll(hasSouhuFilePath());
            // Starting value 12; hasDownVideoFile increments before each table entry, so its 17
            // entries receive codes 13 through 29 in HashMap iteration order, and these never
            // collide with the fixed codes 0 to 11.
            musicInfoss.addAll(hasDownVideoFile(12));
            // The field keeps a reference to this same list, so later changes to the returned list
            // show through musicList.
            musicList = musicInfoss;
            MusicInfo musicInfosss = new MusicInfo();
            musicInfosss.setAlbum(MusicInfo.typeDownloadFinish);
            postMusicInfo(musicInfosss);
        } else {
            // Reached for filter 1, for load false, or for video with another filter value
            // together with load; each case posts the location-finish marker.
            musicInfo.setAlbum(MusicInfo.typeLocationFinish);
            postMusicInfo(musicInfo);
        }
        return musicInfoss;
    }

    /**
     * 下载文件
     * @param type
     * @return
     */
    public List<MusicInfo> hasDownVideoFile(int type){
        // type is a base counter; each table entry takes the next value as the fromType of every
        // file found under it.
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        HashMap<String, String> sdcardDirectorys = getDownloadDirMap();
        if(sdcardDirectorys!=null && sdcardDirectorys.size()>0){
            Iterator iter = sdcardDirectorys.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry  = (Map.Entry) iter.next();
                String nameType = entry.getKey();
                String shortVideoName = entry.getValue();
                // Always uses plain File, even above Android 11, unlike hasDirecFileVideo.
                File videoDirectory = new File(Environment.getExternalStorageDirectory() + nameType);
                // Incremented before the existence check, so a missing directory still uses up a
                // code and the codes stay tied to iteration position.
                type++;
                if (!videoDirectory.exists()) continue;
                scanDownloadDir(videoDirectory, shortVideoName, alllist, type);
            }
        }
        return alllist;
    }

    // 360视频
    public List<MusicInfo> has360VideoFilePath() {
        // Treats each child of the cache folder whose name is longer than 28 characters as one
        // video made of segment files, and sums their sizes and durations into a single record.
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/360Video/360VideoCache");
            // Any exception in the outer loop, including a null listing, ends the scan and returns
            // the records collected so far.
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                int lenth = files[i].getName().length();
                if (lenth > 28) {
                    File defile = new File(files[i].getPath());
                    MusicInfo musci360 = new MusicInfo();
                    musci360.setVideoAbsolutelyPath(defile.getPath());
                    // The title is the part of the folder name before the first double underscore,
                    // for example clip__a1b2 gives clip; split never returns null, so the check
                    // always passes.
                    String[] strs = defile.getName().split("__");
                    musci360.setUrl(defile.getPath());
                    if (strs != null)
                        musci360.setTitle(strs[0]);
                    if (defile.exists()) {
                        int videotime = 0;
                        long videosize = 0;
                        File[] files2 = defile.listFiles();
                        // Every non-directory file adds its length, and its metadata duration when
                        // present, for example segments of 4000 ms and 6000 ms give 10000.
                        for (File file : files2) {
                            if (!file.isDirectory()) {
                                MediaMetadataRetriever retr = null;
                                MediaMetadataRetriever retr2 = null;
                                try {
                                    videosize = videosize + file.length();
                                    retr = new MediaMetadataRetriever();
                                    retr.setDataSource(file.getPath());
                                    String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    if (!StringUtils2.isEmpty(time)) {
                                        videotime = videotime + Integer.valueOf(time);
                                    }
                                    // Only a segment whose name contains 000000 supplies the date,
                                    // the first-frame thumbnail and the source fields; without
                                    // one, fromType stays 0 and fromSoure stays null.
                                    if (file.getName().contains("000000")) {
                                        String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified()));
                                        musci360.setUpdateTime(file.lastModified());
                                        musci360.setBuildDate(buildDate);
                                        retr2 = new MediaMetadataRetriever();
                                        retr2.setDataSource(file.getPath());
                                        Bitmap fileThumB = retr2.getFrameAtTime();
                                        musci360.setThumpIcon(FileSizeUtils.bitmapToDrawable(fileThumB));
                                        musci360.setFromType(MusicInfo.get360Type(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_360video_3));
                                    }
                                } catch (Exception e) {
                                    // A segment whose metadata cannot be read still counts toward
                                    // size if its length was added before the failure.
                                    e.printStackTrace();
                                } finally {
                                    releaseRetriever(retr);
                                    releaseRetriever(retr2);
                                }

                            }
                        }
                        // The record is added even when the total size is 0.
                        musci360.setSize(videosize);
                        musci360.setDuration(videotime);
                        musci360.setAlbum(MusicInfo.typeDownload);
                        postMusicInfo(musci360);
                        alllist.add(musci360);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    // 爱奇艺视频：只解析找到的第一个 .qiyicfg 配置文件
    public List<MusicInfo>  hasAiqiYiFilePath() {
        // Reassigned for every child file, so after the search it holds the record built from the
        // first config file found.
        MusicInfo musci360 = new MusicInfo();
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.qiyi.video/files/app/download/video");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            boolean found = false;
            search:
            for (int i = 0; i < files.length; i++) {
                int lenth = files[i].getName().length();
                // Only child folders whose name is exactly 19 characters and contains an
                // underscore are searched.
                if (lenth == 19 && files[i].getName().contains("_")) {
                    File defile = new File(files[i].getPath());
                    if (defile.exists()) {
                        File[] files2 = defile.listFiles();
                        if (files2 != null) {
                            for (File file : files2) {
                                musci360 = new MusicInfo();
                                musci360.setVideoAbsolutelyPath(file.getPath());
                                if (!file.isDirectory() && file.getName().contains(".qiyicfg")) {
                                    found = true;
                                    try {
                                        InputStream instream = new FileInputStream(file);
                                        // The whole config file is read into one buffer sized by
                                        // its length and decoded with the platform default
                                        // charset.
                                        byte[] buffer = new byte[(int) file.length()];
                                        instream.read(buffer);
                                        instream.close();
                                        String result = new String(buffer);
                                        String json = result.substring(0, result.length());
                                        Pattern p = Pattern.compile("\n");//匹配换行符的
                                        // The config is read as key=value lines, matched by
                                        // substring, so a later matching line overwrites an
                                        // earlier value.
                                        String[] lines = p.split(json);
                                        musci360.setFromType(MusicInfo.getQiyiType(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_qiyivideo_3));
                                        for (int k = 0; k < lines.length; k++) {
                                            if (lines[k].contains("fileSize")) {
                                                // Takes the text after the first equals sign, so
                                                // fileSize=1048576 gives 1048576; a matching line
                                                // without an equals sign throws out of the parse,
                                                // and the search still stops at this file.
                                                String[] strs = lines[k].split("=");
                                                if (strs[1] != null) {
                                                    musci360.setSize(Long.valueOf(strs[1]));
                                                }
                                            }
                                            if (lines[k].contains("videoDuration")) {
                                                String[] strs = lines[k].split("=");
                                                if (strs[1] != null) {
                                                    // The config stores seconds, so videoDuration=90
                                                    // becomes 90000 ms.
                                                    musci360.setDuration(Integer.parseInt(strs[1]) * 1000);
                                                }
                                            }
                                            if (lines[k].contains("text")) {
                                                String[] strs = lines[k].split("=");
                                                if (strs[1] != null) {
                                                    musci360.setTitle(FileSizeUtils.decodeUni(strs[1]));
                                                }
                                            }
                                            if (lines[k].contains("fileName")) {
                                                String[] strs = lines[k].split("=");
                                                if (strs[1] != null) {
                                                    // The url joins the config's fileName value with the
                                                    // 19-character folder path, and the existence test
                                                    // below checks that file.
                                                    String url = files[i].getPath() + "/" + strs[1];
                                                    musci360.setUrl(url);
                                                }
                                            }
                                            if (lines[k].contains("imgUrl")) {
                                                String[] strs = lines[k].split("=");
                                                if (strs[1] != null) {
                                                    musci360.setImgUrl(strs[1].replace("\\", ""));
                                                }
                                            }
                                        }
                                        try {
                                            musci360.setBuildDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified())));
                                            musci360.setUpdateTime(file.lastModified());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Leaves both loops after the first config file, whether or
                                    // not parsing succeeded.
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
            if (!found) return alllist;
            // The record is kept only when the joined file exists; if no fileName line set the
            // url, new File(null) throws and the outer catch returns the empty list.
            if(new File(musci360.getUrl()).exists()){
                musci360.setAlbum(MusicInfo.typeDownload);
                postMusicInfo(musci360);
                alllist.add(musci360);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    // 优酷视频
    public List<MusicInfo> hasYouKuFilePath() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/youku/offlinedata");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                int lenth = files[i].getName().length();
                // Only child folders with a 17-character name containing == or with a 13-character
                // name are treated as video folders.
                if ((lenth == 17 && files[i].getName().contains("==")) || lenth == 13) {
                    File defile = new File(files[i].getPath());
                    if (defile.exists()) {
                        File[] files2 = defile.listFiles();
                        if (files2 != null) {
                            for (File file : files2) {
                                // Any file whose name contains info but not info.dat is parsed as
                                // JSON, so one folder can yield several records.
                                if (!file.isDirectory() && file.getName().contains("info")
                                && !file.getName().contains("info.dat")) {
                                    MusicInfo musci360 = new MusicInfo();
                                    musci360.setVideoAbsolutelyPath(defile.getPath());
                                    try {
                                        InputStream instream = new FileInputStream(file);
                                        byte[] buffer = new byte[(int) file.length()];
                                        instream.read(buffer);
                                        instream.close();
                                        String result = new String(buffer);
                                        String json = result.substring(0, result.length());

                                        JsonHelper jsonHelper = new JsonHelper();
                                        // Deserialised into FileInfo through JsonHelper; a parse
                                        // failure drops only this file.
                                        FileInfo fileInfo = jsonHelper.fromJson(json, FileInfo.class);
                                        musci360.setSize(fileInfo.getSize());
                                        musci360.setTitle(fileInfo.getTitle());
                                        musci360.setImgUrl(fileInfo.getImgUrl());
                                        // The playable file is taken to be a file named 1 inside
                                        // the folder, and the record is kept only if it exists.
                                        musci360.setUrl(files[i].getPath() + "/1");
                                        // Seconds from the JSON are scaled to milliseconds.
                                        musci360.setDuration(fileInfo.getSeconds()*1000);
                                        musci360.setFromType(MusicInfo.getYoukuType(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_youku_3));
                                        long createtime = fileInfo.getCreatetime();
                                        // createtime is used directly as milliseconds for both
                                        // updateTime and the date string.
                                        musci360.setUpdateTime(createtime);
                                        musci360.setBuildDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date(createtime)));
                                        if(new File(musci360.getUrl()).exists()){
                                            musci360.setAlbum(MusicInfo.typeDownload);
                                            postMusicInfo(musci360);
                                            alllist.add(musci360);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    // 土豆视频
    public List<MusicInfo> hasTudouFilePath() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/Tudou/offlinedata");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                int lenth = files[i].getName().length();
                // Same folder-name rule as hasYouKuFilePath, but here every file containing info
                // is parsed, including info.dat.
                if ((lenth == 17 && files[i].getName().contains("=="))
                        || lenth == 13) {
                    File defile = new File(files[i].getPath());
                    if (defile.exists()) {
                        File[] files2 = defile.listFiles();
                        if (files2 != null) {
                            for (File file : files2) {
                                if (!file.isDirectory() && file.getName().contains("info")) {
                                    MusicInfo musci360 = new MusicInfo();
                                    musci360.setVideoAbsolutelyPath(defile.getPath());
                                    try {
                                        InputStream instream = new FileInputStream(file);
                                        byte[] buffer = new byte[(int) file.length()];
                                        instream.read(buffer);
                                        instream.close();
                                        String result = new String(buffer);
                                        String json = result.substring(0, result.length());

                                        JsonHelper jsonHelper = new JsonHelper();
                                        // Deserialised into DownloadTask; its save path becomes
                                        // the url and, with 1.png appended, the image URL.
                                        DownloadTask task = jsonHelper.fromJson(json, DownloadTask.class);
                                        musci360.setSize(task.getSize());
                                        musci360.setTitle(task.getTitle());
                                        musci360.setImgUrl(task.getSavepath() + "1.png");
                                        musci360.setUrl(task.getSavepath());
                                        musci360.setDuration(task.getSeconds()*1000);
                                        musci360.setFromType(MusicInfo.getTudouType(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tudou_3));
                                        long createtime = task.getCreatetime();
                                        musci360.setUpdateTime(createtime);
                                        musci360.setBuildDate(new SimpleDateFormat("yyyy/MM/dd").format(new Date(createtime)));
                                        // Kept only when the save path exists and the recorded
                                        // size is positive.
                                        if(new File(musci360.getUrl()).exists() && task.getSize() >0){
                                            musci360.setAlbum(MusicInfo.typeDownload);
                                            postMusicInfo(musci360);
                                            alllist.add(musci360);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    /**
     * 百度视频
     */
    public List<MusicInfo> hasBaiduFilePath() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.baidu.video/files");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                int lenth = files[i].getName().length();
                // Child folders with names longer than 28 characters are video folders; the title
                // is the part before the first underscore.
                if (lenth > 28) {
                    File defile = new File(files[i].getPath());
                    MusicInfo musci360 = new MusicInfo();
                    musci360.setVideoAbsolutelyPath(defile.getPath());
                    String[] strs = defile.getName().split("_");
                    musci360.setUrl(defile.getPath());
                    if (strs != null)
                        musci360.setTitle(strs[0]);
                    if (defile.exists()) {
                        long videosize = 0;
                        File[] files2 = defile.listFiles();
                        for (File file : files2) {
                            if (!file.isDirectory()) {
                                MediaMetadataRetriever retr = null;
                                try {
                                    /// 过滤临时文件与音频视频混合文件
                                    videosize = videosize + file.length();
                                    // Only .bdv files with no underscore and no .tmp in the name
                                    // set date, source and duration, and the last one visited
                                    // wins; a folder without such a file keeps code 0 and a null
                                    // label.
                                    if (!file.getName().contains(".tmp") && !file.getName().contains("_") && file.getName().contains(".bdv")) {
                                        String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified()));
                                        musci360.setUpdateTime(file.lastModified());
                                        musci360.setBuildDate(buildDate);
                                        musci360.setFromType(MusicInfo.getBaiduType(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baidu_3));
                                        retr = new MediaMetadataRetriever();
                                        retr.setDataSource(file.getPath());
                                        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        if (!StringUtils2.isEmpty(time)) {
                                            musci360.setDuration(Integer.valueOf(time));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    releaseRetriever(retr);
                                }
                            }
                        }
                        // The record is added even if no .bdv file was found or the total is 0.
                        musci360.setSize(videosize);
                        musci360.setAlbum(MusicInfo.typeDownload);
                        postMusicInfo(musci360);
                        alllist.add(musci360);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    /**
     * 哔哩哔哩视频
     */
    public List<MusicInfo> hasBiLiVideo() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        // Shared across every recursive scanBiliDir call, so metadata from an entry.json read in
        // one folder can match media files visited later anywhere in the walk.
        List<CacheEntry> cacheEntrielist = new ArrayList<CacheEntry>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/tv.danmaku.bili/download");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                File defile = new File(files[i].getPath());
                // Subfolders go to the recursive walker; files at the top level are accepted
                // directly when they are non-empty and end with blv or contain blv.bdl.
                if (defile.isDirectory()) {
                    scanBiliDir(defile, alllist, cacheEntrielist, Apoo00on.getInstance().getResources().getString(R.string.videomanager_bilibili_3));
                } else {
                    MusicInfo musci360 = new MusicInfo();
                    musci360.setVideoAbsolutelyPath(defile.getPath());
                    if (defile.exists()) {
                        try {
                            if (defile.length() > 0 && !StringUtils2.isEmpty(defile.getName())) {
                                if (defile.getName().endsWith("blv") || defile.getName().contains("blv.bdl")) {
                                    musci360.setUpdateTime(defile.lastModified());
                                    String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(defile.lastModified()));
                                    musci360.setBuildDate(buildDate);
                                    musci360.setSize(defile.length());
                                    musci360.setTitle(defile.getName());
                                    String title = "hasBiLiVideo defile.getPath()==" + defile.getPath();
                                    musci360.setUrl(defile.getPath());
                                    musci360.setFromType(MusicInfo.getBilibiliType(musci360));
                                    musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_bilibili_3));
                                    musci360.setAlbum(MusicInfo.typeDownload);
                                    postMusicInfo(musci360);
                                    alllist.add(musci360);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    // 递归扫描哔哩哔哩下载目录，entry.json 记录了标题、封面和时长
    private void scanBiliDir(File dir, List<MusicInfo> list, List<CacheEntry> cacheEntrielist, String leibie) {
        // A directory is walked depth-first; a plain file passed in directly is handled by the
        // else branch at the end.
        if (dir.isDirectory()) {
            File[] contents = dir.listFiles();
            if (contents == null)
                return;
            for (File defile : contents) {
                if (defile.isDirectory()) {
                    scanBiliDir(defile, list, cacheEntrielist, leibie);
                } else if (leibie.equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_bilibili_3))) {  //bilibili
                    MusicInfo musci360 = new MusicInfo();
                    if (defile.exists()) {
                        try {
                            long length = defile.length();
                            // Media files are non-empty files ending in blv or containing blv.bdl;
                            // other non-empty files are only checked for the name entry.json.
                            if (length > 0
                                    && !StringUtils2.isEmpty(defile.getName())
                                    && (defile.getName().endsWith("blv") || defile.getName().contains("blv.bdl"))) {
                                musci360.setUpdateTime(defile.lastModified());
                                String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(defile.lastModified()));
                                musci360.setBuildDate(buildDate);
                                musci360.setSize(defile.length());
                                if (cacheEntrielist.size() > 0) {
                                    for (CacheEntry cacheEntry : cacheEntrielist) {
                                        // Metadata applies only from entry.json files already read
                                        // earlier in the walk, and the last entry whose type_tag
                                        // appears in the path wins; since listFiles order is
                                        // unspecified, an item can keep a null title.
                                        if (defile.getPath().contains(cacheEntry.getType_tag())) {
                                            musci360.setTitle(cacheEntry.getTitle());
                                            musci360.setImgUrl(cacheEntry.getCover());
                                            musci360.setDuration(cacheEntry.getTotal_time_milli());
                                        }
                                    }
                                }
                                musci360.setUrl(defile.getPath());
                                musci360.setFromType(MusicInfo.getBilibiliType(musci360));
                                musci360.setFromSoure(leibie);
                                musci360.setAlbum(MusicInfo.typeDownload);
                                postMusicInfo(musci360);
                                list.add(musci360);
                            } else if (length > 0) {
                                if (!StringUtils2.isEmpty(defile.getName())) {
                                    // Parses the JSON into a CacheEntry and appends it to the
                                    // shared list for later media files.
                                    if (defile.getName().equals("entry.json")) {
                                        InputStream instream = new FileInputStream(defile);
                                        byte[] buffer = new byte[(int) defile.length()];
                                        instream.read(buffer);
                                        instream.close();
                                        String result = new String(buffer);
                                        String json = result.substring(0, result.length());
                                        JsonHelper jsonHelper = new JsonHelper();
                                        CacheEntry cacheEntry = jsonHelper.fromJson(json, CacheEntry.class);
                                        cacheEntrielist.add(cacheEntry);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (leibie.equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_bilibili_3))) { //bilibili
            // Handles a single media file passed in directly: its duration comes from metadata and
            // its title from the file name.
            MusicInfo musci360 = new MusicInfo();
            if (dir.exists()) {
                try {
                    long length = dir.length();
                    if (length > 0
                            && !StringUtils2.isEmpty(dir.getName())
                            && (dir.getName().endsWith("blv") || dir.getName().contains("blv.bdl"))) {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        retr.setDataSource(dir.getPath());
                        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (!StringUtils2.isEmpty(time)) {
                            musci360.setDuration(Integer.valueOf(time));
                        }
                        musci360.setUpdateTime(dir.lastModified());
                        String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(dir.lastModified()));
                        musci360.setBuildDate(buildDate);
                        musci360.setSize(dir.length());
                        musci360.setTitle(dir.getName());
                        musci360.setFromType(MusicInfo.getBilibiliType(musci360));
                        musci360.setUrl(dir.getPath());
                        musci360.setFromSoure(leibie);
                        musci360.setAlbum(MusicInfo.typeDownload);
                        postMusicInfo(musci360);
                        list.add(musci360);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取指定的扫描路径
     */
    public List<MusicInfo> hasTencentFileDetailPath(String twopath) {
        // twopath is relative to the storage root; each second-level folder containing .hls under
        // a first-level folder containing .hls becomes one record.
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + twopath);
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (name.contains(".hls")) {
                    File defile = new File(files[i].getPath());
                    if (defile.exists() && defile.isDirectory()) {
                        File[] files2 = defile.listFiles();
                        if (files2 != null && files2.length > 0) {
                            for (int j = 0; j < files2.length; j++) {
                                if (files2[j].getName().contains(".hls")) {
                                    File defile2 = new File(files2[j].getPath());
                                    File[] files3 = defile2.listFiles();
                                    MusicInfo musci360 = new MusicInfo();
                                    musci360.setVideoAbsolutelyPath(defile.getPath());
                                    try {
                                        String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(defile2.lastModified()));
                                        musci360.setUpdateTime(defile2.lastModified());
                                        musci360.setBuildDate(buildDate);
                                        musci360.setTitle(defile2.getName());
                                        musci360.setFromType(MusicInfo.getTencentType(musci360));
                                        musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3));
                                        musci360.setAlbum(MusicInfo.typeDownload);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                        // Sums size and duration over the .ts files of the folder;
                                        // the first frame gives the thumbnail, and url ends as the
                                        // last .ts path visited.
                                        for (File file : files3) {
                                            if (!file.isDirectory() && file.getName().contains(".ts")) {
                                                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                                                try {
                                                // Failures here are not caught per file, so they, or
                                                // a null listing of the folder, end the whole scan
                                                // through the outer catch.
                                                retr.setDataSource(file.getPath());
                                                String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                                if (!StringUtils2.isEmpty(time)) {
                                                    musci360.setDuration(musci360.getDuration() + Integer.valueOf(time));
                                                }
                                                if (musci360.getThumpIcon() == null) {
                                                    musci360.setThumpIcon(FileSizeUtils.bitmapToDrawable(retr.getFrameAtTime()));
                                                }
                                                musci360.setSize(musci360.getSize() + file.length());
                                                musci360.setUrl(file.getPath());
                                                } finally {
                                                    releaseRetriever(retr);
                                                }
                                            }
                                        }
                                        // Folders without any .ts data are dropped; typeDownload
                                        // was set above, so posted items carry it.
                                        if(musci360.getSize() >0){
                                            postMusicInfo(musci360);
                                            alllist.add(musci360);
                                        }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    // 搜狐视频
    public List<MusicInfo> hasSouhuFilePath() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/shvdownload/video/tempVideo");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Each entry in the temp folder is one record; a plain file lists as null, keeps
                // size 0 and is dropped.
                File defile = new File(files[i].getPath());
                MusicInfo musci360 = new MusicInfo();
                musci360.setVideoAbsolutelyPath(defile.getPath());
                musci360.setUpdateTime(defile.lastModified());
                String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(defile.lastModified()));
                musci360.setBuildDate(buildDate);
                musci360.setTitle(defile.getName());
                musci360.setFromType(MusicInfo.getSouhuType(musci360));
                musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_souhu3_3));
                if (defile.exists()) {
                    File[] files2 = defile.listFiles();
                    if (files2 != null) {
                        for (File file : files2) {
                            if (!file.isDirectory()) {
                                MediaMetadataRetriever retr = null;
                                try {
                                    retr = new MediaMetadataRetriever();
                                    retr.setDataSource(file.getPath());
                                    String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    if (!StringUtils2.isEmpty(time)) {
                                        // Duration is overwritten by each file rather than summed,
                                        // so it ends as the value of the last readable file, while
                                        // size accumulates.
                                        musci360.setDuration(Integer.valueOf(time));
                                    }
                                    musci360.setSize(musci360.getSize() + file.length());
                                    musci360.setUrl(file.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    releaseRetriever(retr);
                                }
                            }
                        }
                    }
                }
                // Only folders with a positive total size are kept.
                if(musci360.getSize() > 0){
                    musci360.setAlbum(MusicInfo.typeDownload);
                    postMusicInfo(musci360);
                    alllist.add(musci360);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    public List<MusicInfo>  hasHanjuFilePath() {
        List<MusicInfo> alllist = new ArrayList<MusicInfo>();
        try {
            // Counter shared across all folders, so titles run video1, video2 and so on through
            // the whole scan; a file whose metadata read fails still uses up a number.
            int index = 0;
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/hanju/download");
            if (!videoDirectory.exists()) return alllist;
            File[] files = videoDirectory.listFiles();
            for (int i = 0; i < files.length; i++) {
                File defile = new File(files[i].getPath());
                MusicInfo musci360 = new MusicInfo();
                musci360.setVideoAbsolutelyPath(defile.getPath());
                if (defile.exists()) {
                    File[] files2 = defile.listFiles();
                    if (files2 != null) {
                        for (File file : files2) {
                            if (!file.isDirectory() && file.getName().contains(".mp4")) {
                                index = index + 1;
                                // A new record per .mp4 file replaces the per-folder one created
                                // above, so each file becomes its own item.
                                musci360 = new MusicInfo();
                                musci360.setVideoAbsolutelyPath(defile.getPath());
                                MediaMetadataRetriever retr = null;
                                try {
                                    retr = new MediaMetadataRetriever();
                                    retr.setDataSource(file.getPath());
                                    String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    if (!StringUtils2.isEmpty(time)) {
                                        musci360.setDuration(Integer.valueOf(time));
                                    }
                                    musci360.setUpdateTime(file.lastModified());
                                    String buildDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified()));
                                    musci360.setBuildDate(buildDate);
                                    musci360.setSize(file.length());
                                    musci360.setTitle("video"+index);
                                    musci360.setUrl(file.getPath());
                                    musci360.setFromType(MusicInfo.getHanjuType(musci360));
                                    musci360.setFromSoure(Apoo00on.getInstance().getResources().getString(R.string.videomanager_hanjutv_3));
                                    // Rechecks a positive length and the .mp4 name before adding,
                                    // so empty files are dropped after their metadata was read.
                                    if (file.length() > 0
                                            && !StringUtils2.isEmpty(file.getName())
                                            && (file.getName().contains(".mp4"))) {
                                        musci360.setAlbum(MusicInfo.typeDownload);
                                        postMusicInfo(musci360);
                                        alllist.add(musci360);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    releaseRetriever(retr);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alllist;
    }

    public Uri getMusicUriById(long id) {
        return ContentUris.withAppendedId(contentUri, id);
    }

    /**
     * Returns the metadata duration in milliseconds, or 0 when the file cannot be opened or has no
     * duration; a non-numeric value throws NumberFormatException out of this method.
     */
    public int getDurationInt(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time = null;
        try {
            retriever.setDataSource(path);
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {

        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(time)) {
            return Integer.valueOf(time);
        }
        return 0;

    }

    /**
     * Accepts null so callers can release in finally even when construction failed; errors from
     * release are swallowed.
     */
    private void releaseRetriever(MediaMetadataRetriever retr) {
        if (retr == null)
            return;
        try {
            retr.release();
        } catch (Exception e) {
            // Ignore failures while cleaning up.
        }
    }

}
