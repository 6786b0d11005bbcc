/*
 * Pairs a long size with an int type code as two plain mutable properties, with no validation.
 */
package app.cleaner.shortvideo.ui;

public class VideoInfo {
    private long videoSize;
    private int videoType;

    public long getVideoSize() {
        return videoSize;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
