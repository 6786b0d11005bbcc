/*
 * Receives scan results through one method per media category, each taking a list whose element
 * type depends on the category.
 */
package app.filemanager.recent;

import com.valtevex.aimanager.manager.filemanager.MediaFileItem;
import com.valtevex.aimanager.manager.filemanager.filerecent.FileRecentBucket;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

import java.util.List;

public interface FileScanCallback {

    void callBackMusicInfo(List<VideoScanManager.MusicInfo> musicInfoList);

    /**
     * Video results share the VideoScanManager.MusicInfo element type used for music.
     */
    void callBackVideoInfo(List<VideoScanManager.MusicInfo> musicInfoList);

    /**
     * Photo results arrive as FileRecentBucket elements rather than as individual file items.
     */
    void callBackPhotoInfo(List<FileRecentBucket> musicInfoList);

    /**
     * APK results use MediaFileItem, the same element type that ScanResultHolder stores.
     */
    void callBackApkInfo(List<MediaFileItem> musicInfoList);

    void callBackDocumentInfo(List<FileItem> musicInfoList);
}
