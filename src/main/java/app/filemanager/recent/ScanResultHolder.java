/*
 * Holds a file list and a video list of MediaFileItem; the setters store the given list references
 * and the getters return them.
 */
package app.filemanager.recent;

import com.valtevex.aimanager.manager.filemanager.MediaFileItem;

import java.util.List;

public class ScanResultHolder {

    private List<MediaFileItem> fileList;
    private List<MediaFileItem> videoList;

    /**
     * Returns null until setTecentFileList has been called, because the field has no initializer.
     */
    public List<MediaFileItem> getTecentFileList() {
        return fileList;
    }

    public List<MediaFileItem> getTecentVideoList() {
        return videoList;
    }

    public void setTecentFileList(List<MediaFileItem> mList) {
        this.fileList = mList;
    }

    public void setTecentVideoList(List<MediaFileItem> mList) {
        this.videoList = mList;
    }
}
