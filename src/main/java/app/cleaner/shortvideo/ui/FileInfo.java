/*
 * Plain holder for one file's creation time, image URL, seconds count, title and size, with
 * setters that store values unchanged.
 */
package app.cleaner.shortvideo.ui;

public class FileInfo {

    private long createtime;

    private  String imgUrl;

    /**
     * Starts at 0 explicitly; the other fields keep the Java defaults of 0 for createtime and size
     * and null for the strings.
     */
    private int seconds=0;

    private String title;

    private long size;

    public long getCreatetime() {
        return createtime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getSeconds() {
        return seconds;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
