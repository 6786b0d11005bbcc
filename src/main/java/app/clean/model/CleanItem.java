/*
 * Mutable record for one cleanable category: a tag, a display name, a total and a last size, a
 * red-point flag, a notice value, a resource id and a scan-finished flag. The constructor sets
 * every field except scanFinish, which starts false until setScanFinish is called. The three
 * STATUS constants (0 none, 1 partial, 2 all) are declared here, but this class never reads them.
 */
package app.clean.model;

public class CleanItem {
    /**
     * Public constants for callers that grade a selection state.
     */
    public static final int STATUS_ALL = 2;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PARTIAL = 1;
    private long lastSize;
    private String name;
    private int notice;
    private int resoureId;
    /**
     * Not a constructor argument, so every new item reports an unfinished scan.
     */
    private boolean scanFinish = false;
    private boolean red_point;
    private String tag;
    private long totalSize;

    /**
     * Arguments are positional in the order tag, name, totalSize, red_point, notice, resoureId,
     * lastSize. Swapping the two longs or the two ints still compiles.
     */
    public CleanItem(String str, String str2, long j, boolean z, int i, int i2, long j2) {
        this.tag = str;
        this.name = str2;
        this.totalSize = j;
        this.red_point = z;
        this.notice = i;
        this.resoureId = i2;
        this.lastSize = j2;
    }

    public long getLastSize() {
        return this.lastSize;
    }

    public void setLastSize(long j) {
        this.lastSize = j;
    }

    public boolean isRed_point() {
        return this.red_point;
    }

    public void setRed_point(boolean z) {
        this.red_point = z;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long j) {
        this.totalSize = j;
    }

    public int getResoureId() {
        return this.resoureId;
    }

    public void setResoureId(int i) {
        this.resoureId = i;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public int getNotice() {
        return this.notice;
    }

    public void setNotice(int i) {
        this.notice = i;
    }

    public boolean isScanFinish() {
        return this.scanFinish;
    }

    public void setScanFinish(boolean z) {
        this.scanFinish = z;
    }
}
