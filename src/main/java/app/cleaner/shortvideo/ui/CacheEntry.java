/*
 * Holds one cached-download record as a flat set of fields plus a nested PageData holder, with
 * getters and setters that store and return values unchanged and do no checks. Nothing here links
 * the fields together: downloaded_bytes, total_bytes and guessed_total_bytes are independent ints,
 * and is_completed is not derived from them, so whoever fills an entry must keep them consistent.
 * Field names keep their snake_case spelling, and the accessors are built from them as they stand,
 * which gives names such as isIs_completed.
 */
package app.cleaner.shortvideo.ui;

public class CacheEntry {
    private int avid;
    private int danmaku_count;
    /**
     * Byte counts here are int, so each holds at most Integer.MAX_VALUE, about 2 GiB.
     */
    private int downloaded_bytes;
    private int guessed_total_bytes;
    private boolean is_completed;
    private int prefered_video_quality;
    private int seasion_id;
    private String title;
    private int spid;
    /**
     * Both stamps are long and stored as given; the class applies no unit or time zone to them.
     */
    private long time_create_stamp;
    private long time_update_stamp;
    private int total_bytes;
    private int total_time_milli;
    private String type_tag;
    private String cover;
    /**
     * Stays null until setPage_data is called, so callers of getPage_data must handle a missing
     * page holder.
     */
    private PageData page_data;

    public int getAvid() {
        return avid;
    }

    public String getCover() {
        return cover;
    }

    public int getDanmaku_count() {
        return danmaku_count;
    }

    public int getDownloaded_bytes() {
        return downloaded_bytes;
    }

    public int getGuessed_total_bytes() {
        return guessed_total_bytes;
    }

    /**
     * Boolean getter named by prefixing is to the field name as written, hence the doubled prefix;
     * renaming it changes the accessor name that callers use.
     */
    public boolean isIs_completed() {
        return is_completed;
    }

    public PageData getPage_data() {
        return page_data;
    }

    public int getPrefered_video_quality() {
        return prefered_video_quality;
    }

    public int getSeasion_id() {
        return seasion_id;
    }

    public int getSpid() {
        return spid;
    }

    public long getTime_create_stamp() {
        return time_create_stamp;
    }

    public long getTime_update_stamp() {
        return time_update_stamp;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_bytes() {
        return total_bytes;
    }

    public int getTotal_time_milli() {
        return total_time_milli;
    }

    public String getType_tag() {
        return type_tag;
    }

    /**
     * Setters overwrite the previous value with no range or null check, so a negative count or a
     * null string is kept as given.
     */
    public void setAvid(int i) {
        this.avid = i;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setDanmaku_count(int i) {
        this.danmaku_count = i;
    }

    public void setDownloaded_bytes(int i) {
        this.downloaded_bytes = i;
    }

    public void setGuessed_total_bytes(int i) {
        this.guessed_total_bytes = i;
    }

    public void setIs_completed(boolean z) {
        this.is_completed = z;
    }

    public void setPage_data(PageData pageData) {
        this.page_data = pageData;
    }

    public void setPrefered_video_quality(int i) {
        this.prefered_video_quality = i;
    }

    public void setSeasion_id(int i) {
        this.seasion_id = i;
    }

    public void setSpid(int i) {
        this.spid = i;
    }

    public void setTime_create_stamp(long j) {
        this.time_create_stamp = j;
    }

    public void setTime_update_stamp(long j) {
        this.time_update_stamp = j;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTotal_bytes(int i) {
        this.total_bytes = i;
    }

    public void setTotal_time_milli(int i) {
        this.total_time_milli = i;
    }

    public void setType_tag(String str) {
        this.type_tag = str;
    }

    /**
     * Static nested class, so a PageData can be built and held without any CacheEntry instance;
     * the outer class only references it through page_data.
     */
    public static class PageData {
        /**
         * Primitive fields default to 0 or false and String fields to null until set.
         */
        private int cid;
        private String from;
        private boolean has_alias;
        private int page;
        private String part;
        private int tid;
        private String vid;
        private String weblink;

        public int getCid() {
            return this.cid;
        }

        public String getFrom() {
            return this.from;
        }

        public int getPage() {
            return this.page;
        }

        public String getPart() {
            return this.part;
        }

        public int getTid() {
            return this.tid;
        }

        public String getVid() {
            return this.vid;
        }

        public String getWeblink() {
            return this.weblink;
        }

        public boolean isHas_alias() {
            return this.has_alias;
        }

        public void setCid(int i) {
            this.cid = i;
        }

        public void setFrom(String str) {
            this.from = str;
        }

        public void setHas_alias(boolean z) {
            this.has_alias = z;
        }

        public void setPage(int i) {
            this.page = i;
        }

        public void setPart(String str) {
            this.part = str;
        }

        public void setTid(int i) {
            this.tid = i;
        }

        public void setVid(String str) {
            this.vid = str;
        }

        public void setWeblink(String str) {
            this.weblink = str;
        }
    }
}
