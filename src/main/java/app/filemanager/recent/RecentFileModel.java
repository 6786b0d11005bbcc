/*
 * Gathers recent files from the device for a file-manager screen, using background tasks submitted
 * to TaskExecutor. scanAllRecentFileInfo starts five independent scans (APKs, music, videos, photo
 * albums, documents), and each one reports its own list through FileScanCallback when it finishes.
 * scanTencentFile runs two directory walks in parallel that both append to tencentVideoList and
 * tencentFileList. Whichever walk finishes second, checked under the object's lock, packs both
 * lists into tencentResult and posts it to the Handler. The three document queries share
 * documentList and three done flags in the same way, so the callback fires once, when the last of
 * the three completes.
 */
package app.filemanager.recent;

import app.garbage.scan.FileSizeUtils;
import app.core.TaskExecutor;
import app.garbage.scan.StringUtils2;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.manager.filemanager.MediaFileItem;
import com.valtevex.aimanager.manager.filemanager.filerecent.FileRecentBucket;
import com.valtevex.aimanager.manager.filemanager.filerecent.FileRecentImageItem;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects recent files of several kinds on background tasks. Tencent results are posted through
 * the handler and all other results go through the FileScanCallback callback, depending on which
 * constructor was used.
 */
public class RecentFileModel {
    /**
     * Receives every result except the Tencent one; it is set only by the FileScanCallback
     * constructor, and each scan checks it for null before reporting.
     */
    private FileScanCallback   callback;
    private Context         context;
    /**
     * Set only by the Handler constructor and used only to post the combined result of
     * scanTencentFile, so that method needs an instance built with a Handler.
     */
    private Handler         handler;
    /**
     * Album buckets keyed by MediaStore BUCKET_ID; loadImageBuckets clears it and refills it on
     * every photo scan.
     */
    private HashMap<String, FileRecentBucket> photoBuckets = new HashMap<>();
    /**
     * Assigned by loadImageBuckets; the other queries fetch their own resolver locally.
     */
    public  ContentResolver contentResolver;
    /**
     * One reused holder; each completed Tencent scan sets its two lists into it again before
     * posting it.
     */
    private ScanResultHolder tencentResult = new ScanResultHolder();
    /**
     * Synchronized because the WeChat and QQ tasks append to it at the same time through
     * scanDirectory.
     */
    public List<MediaFileItem> tencentVideoList = Collections.synchronizedList(new ArrayList<MediaFileItem>());
    public List<MediaFileItem> tencentFileList = Collections.synchronizedList(new ArrayList<MediaFileItem>());
    /**
     * These two flags are read and written under the lock on this, so exactly one of the two
     * finishing tasks sees both as true.
     */
    public boolean qqScanDone = false;
    public boolean wechatScanDone = false;
    /**
     * Rebuilt on each WeChat scan from the 32-character folder names found under the MicroMsg
     * directory.
     */
    public List<String> wechatFolderNames;

    /**
     * Shared by the three document tasks in scanDocuments, each of which appends its MIME type's
     * results.
     */
    public List<FileItem> documentList = Collections.synchronizedList(new ArrayList<FileItem>());
    /**
     * The three flags are reset by scanDocuments and set, under the lock on this, by their
     * matching task.
     */
    public boolean          docScanDone   = false;
    public boolean          pdfScanDone   = false;
    public boolean          xlsScanDone   = false;

    public RecentFileModel(Handler h, Context context){
        this.handler = h;
        this.context = context;
    }

    public RecentFileModel(FileScanCallback appMemoryInfo, Context context) {
        this.callback = appMemoryInfo;
        this.context = context;
    }

    /**
     * Returns false both when the path is missing and when File construction throws, e.g. a null
     * path from MediaStore causes a NullPointerException that is caught here.
     */
    private boolean fileExists(String strFile) {
        boolean aFlag = false;
        try {
            File myFilePath = new File(strFile);
            if (myFilePath.exists()) {
                aFlag = true;
            } else {
                aFlag = false;
            }
        } catch (Exception e) {
            aFlag = false;
        }
        return aFlag;
    }

    /**
     * Builds photoBuckets from MediaStore images, sorted by DATE_MODIFIED, so each bucket's
     * imageList follows that order. Any exception ends the pass silently and keeps whatever
     * buckets were already filled.
     */
    private void loadImageBuckets() {
        try {
            photoBuckets.clear();
            contentResolver = context.getContentResolver();
            String imageId;
            String imagePath;
            String bucketDisplayName;
            String bucketId;

            // Only the ID, DATA, BUCKET_DISPLAY_NAME and BUCKET_ID columns are read below; the
            // column indexes are resolved by name, so the order of this projection does not
            // matter.
            String[] projection = {BaseColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.PICASA_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED);

            if (cursor != null && cursor.moveToFirst()) {
                int imageIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int imagePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
                do {
                    // Takes the file name between the last slash and the last dot, with spaces
                    // removed. For "/DCIM/My Pic.jpg" this gives "MyPic", which passes. For
                    // "/DCIM/ .jpg" it gives an empty string, and the row is skipped.
                    String string1 = cursor.getString(imagePathColumn).substring(cursor.getString(imagePathColumn).lastIndexOf("/") + 1, cursor.getString(imagePathColumn).lastIndexOf(".")).replaceAll(" ", "");
                    // In a do-while, continue jumps to the moveToNext condition, so skipped rows
                    // still advance the cursor.
                    if (string1.length() <= 0) {
                        continue;
                    }

                    imagePath = cursor.getString(imagePathColumn);
                    if (imagePath == null) {
                        continue;
                    }

                    File file = new File(imagePath);

                    // MediaStore rows can outlive their files, so the disk is checked before a row
                    // is counted.
                    if (!file.exists()) {
                        continue;
                    }

                    imageId = cursor.getString(imageIdColumn);
                    bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
                    bucketId = cursor.getString(bucketIdColumn);

                    FileRecentBucket imageBucket = photoBuckets.get(bucketId);

                    // The first image seen for a bucket creates it and takes that row's display
                    // name; later rows only add to it.
                    if (imageBucket == null) {
                        imageBucket = new FileRecentBucket();
                        photoBuckets.put(bucketId, imageBucket);
                        imageBucket.imageList = new ArrayList<>();
                        imageBucket.bucketName = bucketDisplayName;
                    }

                    imageBucket.count++;
                    FileRecentImageItem imageItem = new FileRecentImageItem();
                    // Size and date come from the file on disk rather than from the MediaStore
                    // columns.
                    imageItem.setSize(file.length());
                    imageItem.setDate(new Date(file.lastModified()));
                    imageItem.setImageId(imageId);
                    imageItem.setImagePath(imagePath);
                    imageBucket.imageList.add(imageItem);

                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs a fresh scan and copies the bucket values out. They come back in HashMap iteration
     * order, not in any date or name order.
     */
    private List<FileRecentBucket> getPhotoBuckets() {
        loadImageBuckets();
        List<FileRecentBucket> list = new ArrayList<>();
        try {
            Iterator<Map.Entry<String, FileRecentBucket>> it = photoBuckets.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, FileRecentBucket> entry =  it.next();
                list.add(entry.getValue());
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Walks the two QQ folders under external storage with dataType 31, which scanDirectory treats
     * as the non-WeChat branch. It then runs the same completion handshake as scanWeChatFiles.
     */
    private void scanQqFiles() {
        List<String> qqPathList  = new ArrayList<>();
        qqPathList.add("/Tencent/MobileQQ/shortvideo");
        qqPathList.add("/Tencent/QQfile_recv");
        File file;
        for(int i = 0; i < qqPathList.size(); i++) {
            file = new File(Environment.
                getExternalStorageDirectory() + qqPathList.get(i));
            scanDirectory(file, 31);
        }
        // The lock makes setting qqScanDone and reading wechatScanDone one step. Without it, both
        // tasks could miss each other's flag and no message would be sent, or both could see the
        // other's flag and two would be sent.
        synchronized (this) {
        qqScanDone = true;
        if(wechatScanDone) {
            tencentResult.setTecentVideoList(tencentVideoList);
            tencentResult.setTecentFileList(tencentFileList);
            // The message carries tencentResult with what set to 32; the Handler side decides what
            // that means.
            Message msg = handler.obtainMessage();
            msg.obj = tencentResult;
            msg.what = 32;
            handler.sendMessage(msg);
        }
        }
    }

    /**
     * Wraps one found file as a MediaFileItem. videoSourceType 1 picks the WeChat labels and any
     * other value picks the QQ labels. fileTypeFlag 7 picks the file label and any other value
     * picks the video label.
     */
    private MediaFileItem buildFileInfo(int videoSourceType, long fileSize, Date submitTime, int fileTypeFlag, String fileAbPath, String fileAbPath2,
                                   String  fileName) {
        MediaFileItem fileInfo = new MediaFileItem();
        fileInfo.setFileSize(fileSize);
        fileInfo.setFileTime(submitTime);
        fileInfo.setFileType(fileTypeFlag);
        fileInfo.setFileUrl(fileAbPath);
        fileInfo.setImgUrl(fileAbPath2);
        fileInfo.setTitle(fileName);

        if (videoSourceType == 1) {
            if (fileTypeFlag == 7) {
                fileInfo.setFromVideoSoure("微信文件");
            } else {
                fileInfo.setFromVideoSoure("微信视频");
            }
        } else {
            if (fileTypeFlag == 7) {
                fileInfo.setFromVideoSoure("QQ文件");
            } else {
                fileInfo.setFromVideoSoure("QQ视频");
            }
        }
        // Tries to read the duration in milliseconds. Documents and unreadable files throw or
        // yield no value, and then the item is returned without a duration.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(fileAbPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!StringUtils2.isEmpty(time)) {
                fileInfo.setDuration(Integer.valueOf(time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileInfo;
    }

    /**
     * Returns the files whose MediaStore MIME_TYPE equals mimeType exactly, keeping only rows
     * whose file still exists and whose size is above zero.
     */
    private List<FileItem> queryFilesByMime(String mimeType) {
        List<FileItem> fileList = new ArrayList<>();
        String[] mediaColumns = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        String[] selectionArgs = new String[]{
            mimeType
        };
        // The "external" Files table covers all indexed files, not only media, so documents are
        // included.
        Uri queryUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(queryUri,
            mediaColumns,
            MediaStore.Files.FileColumns.MIME_TYPE + " = ? ",
            selectionArgs, null
        );
        if (cursor != null && cursor.moveToFirst()) {
            int fileIdColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int fileDataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int titleColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int fileSizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int dateModifiedColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);

            do {
                FileItem fileItem = new FileItem();
                String fileId = cursor.getString(fileIdColumn);
                String filePath = cursor.getString(fileDataColumn);
                String fileSize = cursor.getString(fileSizeColumn);
                String fileTitle = cursor.getString(titleColumn);
                Long lastModified = cursor.getLong(dateModifiedColumn);
                // DATE_MODIFIED is stored in seconds and FileItem takes milliseconds; for example,
                // 90 becomes 90000.
                lastModified = lastModified * 1000L;
                fileItem.setFileId(fileId);
                fileItem.setFilePath(filePath);

                // The size is read as text and parsed, so a null SIZE value throws
                // NumberFormatException out of this method and ends that document task.
                fileItem.setFileSize(Long.parseLong(fileSize));
                fileItem.setFileTitle(fileTitle);
                fileItem.setDate(lastModified);

                if (fileExists(filePath) && fileItem.getFileSize() > 0L) {
                    fileList.add(fileItem);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return fileList;
    }

    /**
     * Walks WeChat video and download folders, but only when the MicroMsg folder exists. The done
     * flag is set and the handshake runs in every case, so the QQ side is never left waiting.
     */
    private void scanWeChatFiles() {
        File file = new File(Environment.
            getExternalStorageDirectory() + "/Tencent/MicroMsg");
        if(file.exists()) {
            List<String> wechatPathList  = new ArrayList<>();
            wechatPathList.add("/Android/data/com.tencent.mm/files/VideoCache");
            wechatPathList.add("/Tencent/MicroMsg/ssssss/video");
            wechatPathList.add("/Tencent/MicroMsg/Download");

            if (wechatFolderNames == null) {
                wechatFolderNames = new ArrayList<String>();
            } else {
                wechatFolderNames.clear();
            }

            // account folders are the ones with 32-character names
            File[] files = file.listFiles();
            if (files != null) {
                for(int i = 0; i < files.length; i++) {
                    String folderName = files[i].getName();
                    // Example: a folder with a 32-character name is taken as an account folder;
                    // shorter names are ignored.
                    if(folderName.length() == 32) {
                        wechatFolderNames.add(folderName);
                    }
                }
            }

            // expand the "ssssss" placeholder into one path per account folder
            for(int i = 0; i < wechatPathList.size(); i++) {
                if (wechatPathList.get(i).contains("ssssss")) {
                    for (String folderName : wechatFolderNames) {
                        wechatPathList.add(wechatPathList.get(i).replace("ssssss", folderName));
                    }
                    // With no account folders, the placeholder entry is simply dropped and nothing
                    // is added.
                    wechatPathList.remove(i);
                    i--;
                }
            }

            for(int i = 0; i < wechatPathList.size(); i++) {
                file = new File(Environment.
                    getExternalStorageDirectory() + wechatPathList.get(i));
                scanDirectory(file, 30);
            }
        }

        // Mirrors the QQ handshake: the task that finishes second sends the combined lists.
        synchronized (this) {
        wechatScanDone = true;
        if(qqScanDone) {
            tencentResult.setTecentVideoList(tencentVideoList);
            tencentResult.setTecentFileList(tencentFileList);

            Message msg = handler.obtainMessage();
            msg.obj = tencentResult;
            msg.what = 32;
            handler.sendMessage(msg);
        }
        }
    }

    /**
     * Looks up APK files by their MIME type and falls back to a DATA LIKE '%.apk%' search when the
     * MIME query returns no rows. It keeps only parseable packages on primary storage and reports
     * them through callBackApkInfo.
     */
    private void scanApks() {
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanApkInfo-276--", new Runnable() {
            @Override
            public void run() {
                try{
                    Uri uri = Uri.parse("content://media/external/file");
                    String[] projection = {MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
                    Apoo00on app = Apoo00on.getInstance();
                    ContentResolver resolver = app.getContentResolver();
                    Cursor cursor = resolver
                        .query(uri, projection, MediaStore.Files.FileColumns.MIME_TYPE + "= ?",
                            new String[] { mimeType }, null);
                    List<MediaFileItem> apkList = new ArrayList<MediaFileItem>();
                    if(cursor != null) {
                        // The fallback query replaces the cursor; the first, empty cursor is not
                        // closed here.
                        if (!cursor.moveToFirst()) {
                            cursor = resolver
                                .query(uri, projection, MediaStore.Files.FileColumns.DATA + " like ?",
                                    new String[] { "%.apk%" }, null);
                        }
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                // Indexes 0 and 1 follow the projection order: DATA, then SIZE.
                                String filePath = cursor.getString(0);
                                long fileSize = cursor.getLong(1);

                                File file = new File(filePath);
                                if (file.exists() && fileSize != 0) {
                                    MediaFileItem apkInfo = new MediaFileItem();

                                    Long lastModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));

                                    lastModified = lastModified * 1000L;
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
                                    Date modifiedDate = new Date(lastModified);
                                    sf.format(modifiedDate);

                                    apkInfo.setFileTime(modifiedDate);
                                    apkInfo.setFileSize(fileSize);
                                    apkInfo.setFileUrl(filePath);
                                    apkInfo.setImgUrl(filePath);

                                    String sdcardPath = null;
                                    // The allowed prefix is the external storage root when an SD
                                    // card is present, otherwise the app's files directory. Paths
                                    // containing "sdcard0" or "sdcard1" are also accepted.
                                    if (FileSizeUtils.haveSDCard()) {
                                        sdcardPath = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath();
                                    } else {
                                        sdcardPath = Apoo00on.getInstance().getFilesDir()
                                            .getAbsolutePath();
                                    }
                                    if ((!filePath.contains(sdcardPath)) && (!filePath.contains("sdcard0")) && (!filePath.contains("sdcard1"))) {
                                        continue;
                                    }
                                    // getPackageArchiveInfo returns null for files that are not
                                    // valid packages, and those rows are skipped.
                                    PackageInfo packageInfo = Apoo00on.getPm()
                                        .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                                    if (packageInfo != null) {
                                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                                        // Pointing sourceDir and publicSourceDir at the archive
                                        // lets getApplicationLabel load the label from the APK's
                                        // own resources instead of an installed app.
                                        appInfo.sourceDir = filePath;
                                        appInfo.publicSourceDir = filePath;
                                        String appTitle = Apoo00on.getPm()
                                            .getApplicationLabel(packageInfo.applicationInfo).toString();
                                        // The concatenation turns a null versionName into the text
                                        // "null" rather than passing null on.
                                        String verName = packageInfo.versionName + "";
                                        String packageName = packageInfo.packageName;
                                        apkInfo.setTitle(appTitle);
                                        apkInfo.setVerName(verName);
                                        apkInfo.setPackageName(packageName);
                                        // APKs are tagged with file type 5, alongside 6 for videos
                                        // and 7 for files used by scanDirectory.
                                        apkInfo.setFileType(5);
                                        apkList.add(apkInfo);
                                    } else {
                                        continue;
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Reports even an empty list, but nothing is reported if any exception was
                    // thrown above.
                    if (callback != null) {
                        callback.callBackApkInfo(apkList);
                    }
                }catch (Exception e){
                }

            }
        });

    }

    /**
     * Clears the shared list and the three flags before starting tasks, so a rerun cannot finish
     * early on flags left from the last run. Clearing while a previous run is still adding could
     * mix the two runs' results.
     */
    private void scanDocuments(){
        documentList.clear();
        docScanDone = false;
        pdfScanDone = false;
        xlsScanDone = false;
        // Each of the three tasks queries one exact MIME type, so variants such as docx or xlsx
        // rows are not matched by these lookups.
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanDocumentInfo-400--",
            new Runnable() {
                @Override public void run() {
                    String documentMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("doc".toLowerCase());
                    documentList.addAll(queryFilesByMime(documentMimeType));
                    // The flag update and the all-done check share the lock, so only the last task
                    // to finish sees all three true. For example, if pdf ends first, xls second
                    // and doc last, only the doc task calls callBackDocumentInfo.
                    synchronized (RecentFileModel.this) {
                    docScanDone = true;
                    if (docScanDone && pdfScanDone && xlsScanDone) {
                        if (callback != null) {
                            callback.callBackDocumentInfo(documentList);
                        }
                    }
                    }
                }
            });
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanDocumentInfo-416--",
            new Runnable() {
                @Override public void run() {
                    String pdfMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("pdf".toLowerCase());
                    documentList.addAll(queryFilesByMime(pdfMimeType));
                    synchronized (RecentFileModel.this) {
                    pdfScanDone = true;
                    if (docScanDone && pdfScanDone && xlsScanDone) {
                        if (callback != null) {
                            callback.callBackDocumentInfo(documentList);
                        }
                    }
                    }
                }
            });
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanDocumentInfo-432--",
            new Runnable() {
                @Override public void run() {
                    String xlsMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("xls".toLowerCase());
                    documentList.addAll(queryFilesByMime(xlsMimeType));
                    synchronized (RecentFileModel.this) {
                    xlsScanDone = true;
                    if (docScanDone && pdfScanDone && xlsScanDone) {
                        if (callback != null) {
                            callback.callBackDocumentInfo(documentList);
                        }
                    }
                    }
                }
            });
    }

    /**
     * Builds album buckets off the calling thread and passes them to callBackPhotoInfo.
     */
    private void scanPhotos(){
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanPhotoInfo-462--", new Runnable() {
            @Override
            public void run() {
                List<FileRecentBucket> photoList = getPhotoBuckets();
                if (callback != null) {
                    callback.callBackPhotoInfo(photoList);
                }
            }
        });
    }

    private void scanMusic() {
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanMusicInfo-359--", new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = context.getContentResolver();
                // getMusicOrVideoList is called with true as its second argument here and false in
                // scanVideos; that is the only difference between the two scans.
                VideoScanManager scannerUtils = new VideoScanManager(0);
                List<VideoScanManager.MusicInfo> musicList =
                    scannerUtils.getMusicOrVideoList(true, true, 0, contentResolver);
                if (callback != null) {
                    callback.callBackMusicInfo(musicList);
                }
            }
        });
    }

    private void scanVideos() {
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanVideoInfo-376--", new Runnable() {
            @Override
            public void run() {
                // Asks the system to rescan external storage before querying, so the index may
                // include newer videos; the query does not wait for that scan to finish.
                sendMediaScanBroadcast(context);
                ContentResolver contentResolver = context.getContentResolver();
                VideoScanManager scannerUtils = new VideoScanManager(0);
                List<VideoScanManager.MusicInfo> videoList =
                    scannerUtils.getMusicOrVideoList(true, false, 0, contentResolver);
                if (callback != null) {
                    callback.callBackVideoInfo(videoList);
                }
            }
        });
    }

    // dataType 30 marks WeChat folders, any other value QQ folders
    private void scanDirectory(File dir, int dataType) {
        // context is checked again for every entry, so a context cleared during a long walk stops
        // the recursion at the next file.
        if(context == null) {
            return;
        }
        if(dir == null) return;
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, which ends this branch
        // quietly.
        if(files == null) return;
        for(File file : files) {
            if(context == null) {
                return;
            }
            if(file == null) continue;
            if(file.isDirectory()) {
                scanDirectory(file, dataType);
            } else {
                if (dataType == 30) {
                    // A video must have "video" in its parent path, in any letter case, and ".mp4"
                    // anywhere in its path. These are substring tests, so "clip.mp4.tmp" also
                    // matches.
                    if(file.getParentFile().getAbsolutePath().toLowerCase().contains("video") && file.getPath().contains(".mp4")) {
                        long time = System.currentTimeMillis() - file.lastModified();
                        // Dividing by 86400000 ms per day gives whole days. A file 45 hours old
                        // has 162000000 ms, so day is 1 and it is kept. Future timestamps give a
                        // negative time and are dropped.
                        int day = (int)(time / 86400000L);
                        if(time >= 0 && day >= 0 && day <= 30) {
                            tencentVideoList.add(buildFileInfo(1, file.length(),
                                new Date(file.lastModified()), 6,
                                file.getPath(), file.getPath(), file.getName()));
                        }
                    } else if(file.getPath().contains(".doc") || file.getPath().contains(".xls") ||
                        file.getPath().contains(".pdf") || file.getPath().contains(".ppt")) {
                        long time = System.currentTimeMillis() - file.lastModified();
                        int day = (int)(time / 86400000L);
                        if(time >= 0 && day >= 0 && day <= 30) {
                            tencentFileList.add(buildFileInfo(1, file.length(),
                                new Date(file.lastModified()), 7,
                                file.getPath(), file.getPath(), file.getName()));
                        }
                    }
                } else {
                    // Same rules as the branch above, but tagged with source type 2 for
                    // buildFileInfo.
                    if(file.getParentFile().getAbsolutePath().toLowerCase().contains("video") && file.getPath().contains(".mp4")) {
                        long time = System.currentTimeMillis() - file.lastModified();
                        int day = (int)(time / 86400000L);
                        if(time >= 0 && day >= 0 && day <= 30) {
                            tencentVideoList.add(buildFileInfo(2, file.length(),
                                new Date(file.lastModified()), 6,
                                file.getPath(), file.getPath(), file.getName()));
                        }
                    } else if(file.getPath().contains(".doc") || file.getPath().contains(".xls") ||
                        file.getPath().contains(".pdf") || file.getPath().contains(".ppt")) {
                        long time = System.currentTimeMillis() - file.lastModified();
                        int day = (int)(time / 86400000L);
                        if(time >= 0 && day >= 0 && day <= 30) {
                            tencentFileList.add(buildFileInfo(2, file.length(),
                                new Date(file.lastModified()), 7,
                                file.getPath(), file.getPath(), file.getName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Below API 19 it broadcasts a media-mounted intent; from 19 on it sends a single scan-file
     * request for the storage root.
     */
    private void sendMediaScanBroadcast(Context context) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }

    /**
     * Starts all five scans at once. Results arrive separately and in no fixed order, each from
     * inside its own submitted task.
     */
    public void scanAllRecentFileInfo() {
        scanApks();
        scanMusic();
        scanVideos();
        scanPhotos();
        scanDocuments();
    }

    /**
     * Resets both done flags under the lock before clearing the lists and starting the two walks.
     * The reset must come first so a walk cannot finish against flags left from the previous run.
     */
    public void scanTencentFile() {
        synchronized (this) {
            qqScanDone = false;
            wechatScanDone = false;
        }
        tencentVideoList.clear();
        tencentFileList.clear();
        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanTencentFile-64--", new Runnable() {
            @Override
            public void run() {
                scanWeChatFiles();
            }
        });

        TaskExecutor.executeNormalTask("-FileRecentRecentFileModel8-scanTencentFile-70--", new Runnable() {
            @Override
            public void run() {
                scanQqFiles();
            }
        });
    }
}
