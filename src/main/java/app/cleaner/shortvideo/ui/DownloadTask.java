/*
 * Holds the record of one video download as plain mutable fields behind getters and setters, with
 * no checks, derived values or synchronization, so each value reads back exactly as last set and
 * unset fields keep Java defaults (0, false or null). The nested Segment type carries per-piece
 * values, and a task refers to a list of them through segInfos. Several accessor names differ from
 * their fields, so code that maps properties by accessor name sees those names rather than the
 * field names.
 */
package app.cleaner.shortvideo.ui;

import java.util.List;

/**
 * No constructor is declared, so instances start from the implicit no-argument one and stay at
 * default values until the setters fill them.
 */
public class DownloadTask {
    // 任务创建时间
    private long createtime;
    // 完成时间
    private long finishtime;
    /**
     * Stored as the given string; nothing in this class parses or splits it.
     */
    private String cats;
    // 开始下载的时间
    private long starttime;
    // 标题
    private String title;
    /**
     * Reached through getGetUrlTime and setGetUrlTime, so a bean-style property mapper sees the
     * name getUrlTime instead of urlTime.
     */
    private long urlTime;
    // 视频 id
    private String vid;
    // 下载状态
    private int state;
    // 容错处理 id
    private int exceptionid;
    // 视频大小
    private int size;
    // 任务id
    private String taskid;
    // 已下载大小
    private int downloadedsize;
    /**
     * Stored as given; this class does not tie it to segcount or to the size of the segment list.
     */
    private int segstep;
    // 分片总数
    private int segcount;
    // 进度
    private int progress;
    /**
     * Null until setSegInfos is called; the setter keeps the caller's list reference, so later
     * changes to that list show through this task and the reverse.
     */
    private List<Segment> segInfos;
    // 视频格式
    private int format;
    // 是否加密视频
    private boolean isEncryption;
    private int versionCode;
    // 视频保存路径
    private String savepath;
    private String showid;
    /**
     * Reached through getShow_videoseq and setShow_videoseq, whose names do not match this field.
     */
    private int showVideoseq;
    // 一季的集数
    private int showEpisodeTotal;
    /**
     * Both play-time values are plain ints; nothing here keeps lastPlayTime within playTime or
     * within any other bound.
     */
    private int playTime;
    private int lastPlayTime;
    /**
     * Starts false, like every boolean field here, until its setter runs.
     */
    private boolean canPlay;
    // 横屏还是竖屏
    private boolean isVerticalVideo;
    //是否显示logo
    private boolean isShowWatermark;
    /**
     * An int rather than a boolean, unlike the other flags, so callers may store any integer and
     * this class does not limit it to 0 or 1.
     */
    private int isPanorama;
    private String showname;
    private String language;
    //是否已下载字幕
    private boolean isSubtitlesDownloadFinished;
    private int seconds;
    /**
     * Kept as raw strings; this class neither parses them nor checks them against segcount.
     */
    private String segsseconds;
    private String segssize;
    /**
     * Tracked separately from downloadedsize; no setter here updates the other value or progress.
     */
    private int segdownloadedsize;

    public String getCats() {
        return cats;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getDownloadedsize() {
        return downloadedsize;
    }

    public int getExceptionid() {
        return exceptionid;
    }

    public long getFinishtime() {
        return finishtime;
    }

    public int getFormat() {
        return format;
    }

    public long getGetUrlTime() {
        return urlTime;
    }

    public int getIsPanorama() {
        return isPanorama;
    }

    public String getLanguage() {
        return language;
    }

    public int getLastPlayTime() {
        return lastPlayTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    /**
     * Returned as stored and not recomputed from downloadedsize and size, so callers must set it
     * alongside them to keep the three consistent.
     */
    public int getProgress() {
        return progress;
    }

    public String getSavepath() {
        return savepath;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Returns the held list itself rather than a copy, or null if no list was set.
     */
    public List<Segment> getSegInfos() {
        return segInfos;
    }

    public int getSegcount() {
        return segcount;
    }

    public int getSegdownloadedsize() {
        return segdownloadedsize;
    }

    public String getSegsseconds() {
        return segsseconds;
    }

    public String getSegssize() {
        return segssize;
    }

    public int getSegstep() {
        return segstep;
    }

    public int getShow_videoseq() {
        return showVideoseq;
    }

    /**
     * Name differs from the field showEpisodeTotal, as does its setter setShowepisode_total.
     */
    public int getShowepisode_total() {
        return showEpisodeTotal;
    }

    public String getShowid() {
        return showid;
    }

    public String getShowname() {
        return showname;
    }

    public int getSize() {
        return size;
    }

    public long getStarttime() {
        return starttime;
    }

    public int getState() {
        return state;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVid() {
        return vid;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * The doubled prefix means a bean-style mapper derives the property name isEncryption from
     * this getter.
     */
    public boolean isIsEncryption() {
        return isEncryption;
    }

    public boolean isIsShowWatermark() {
        return isShowWatermark;
    }

    public boolean isIsSubtitlesDownloadFinished() {
        return isSubtitlesDownloadFinished;
    }

    public boolean isIsVerticalVideo() {
        return isVerticalVideo;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * Int-typed like size, so a byte count above 2147483647 cannot be held.
     */
    public void setDownloadedsize(int downloadedsize) {
        this.downloadedsize = downloadedsize;
    }

    public void setExceptionid(int exceptionid) {
        this.exceptionid = exceptionid;
    }

    public void setFinishtime(long finishtime) {
        this.finishtime = finishtime;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setGetUrlTime(long getUrlTime) {
        this.urlTime = getUrlTime;
    }

    public void setIsEncryption(boolean isEncryption) {
        this.isEncryption = isEncryption;
    }

    public void setIsPanorama(int isPanorama) {
        this.isPanorama = isPanorama;
    }

    public void setIsShowWatermark(boolean isShowWatermark) {
        this.isShowWatermark = isShowWatermark;
    }

    public void setIsSubtitlesDownloadFinished(boolean isSubtitlesDownloadFinished) {
        this.isSubtitlesDownloadFinished = isSubtitlesDownloadFinished;
    }

    public void setIsVerticalVideo(boolean isVerticalVideo) {
        this.isVerticalVideo = isVerticalVideo;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setSegInfos(List<Segment> segInfos) {
        this.segInfos = segInfos;
    }

    public void setSegcount(int segcount) {
        this.segcount = segcount;
    }

    public void setSegdownloadedsize(int segdownloadedsize) {
        this.segdownloadedsize = segdownloadedsize;
    }

    public void setSegsseconds(String segsseconds) {
        this.segsseconds = segsseconds;
    }

    public void setSegssize(String segssize) {
        this.segssize = segssize;
    }

    public void setSegstep(int segstep) {
        this.segstep = segstep;
    }

    public void setShow_videoseq(int showVideoseq) {
        this.showVideoseq = showVideoseq;
    }

    public void setShowepisode_total(int showEpisodeTotal) {
        this.showEpisodeTotal = showEpisodeTotal;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Per-piece record with the same plain accessor pattern; nothing here ties id to a position in
     * the task's list or checks url and fileid.
     */
    public static class Segment {
        private int id;
        private int size;
        private int curPos;
        private String fileid;
        private String url;

        public int getCurPos() {
            return curPos;
        }

        public String getFileid() {
            return fileid;
        }

        public int getId() {
            return id;
        }

        public int getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Stored as given, with no check that it stays between 0 and size.
         */
        public void setCurPos(int curPos) {
            this.curPos = curPos;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
