package app.filemanager.recent;

import com.valtevex.aimanager.manager.filemanager.FileInfo;

import java.util.List;

/**
 * Both lists are null until set.
 */
public class ScanResultHolder {

    private List<FileInfo> fileList;
    private List<FileInfo> videoList;

    public List<FileInfo> getTecentFileList() {
        return fileList;
    }

    public List<FileInfo> getTecentVideoList() {
        return videoList;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setTecentFileList(List<FileInfo> mList) {
        this.fileList = mList;
    }

    public void setTecentVideoList(List<FileInfo> mList) {
        this.videoList = mList;
    }
}
