package app.filemanager.recent;

import com.valtevex.aimanager.manager.filemanager.MediaFileItem;
import com.valtevex.aimanager.manager.filemanager.filerecent.RecentPhotoInfo;
import com.valtevex.aimanager.manager.videomanager.MediaHelper;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

import java.util.List;

/**
 * Each method receives the results of one scanned category.
 */
public interface FileScanCallback {

    void callBackMusicInfo(List<MediaHelper.MusicInfo> musicInfoList);

    /**
     * Video results share the MediaHelper.MusicInfo element type used for music.
     */
    void callBackVideoInfo(List<MediaHelper.MusicInfo> musicInfoList);

    void callBackPhotoInfo(List<RecentPhotoInfo> musicInfoList);

    void callBackApkInfo(List<MediaFileItem> musicInfoList);

    void callBackDocumentInfo(List<FileItem> musicInfoList);
}
