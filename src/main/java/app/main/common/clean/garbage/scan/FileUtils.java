/*
 * Static helpers for a storage cleaner: deleting files and folders, counting garbage sizes,
 * copying media and folders, keeping a table of installed apps, and showing file icons and a date
 * banner. Deletion enters through dealListWithMutiThread or deleteAllForAndroid11. These take a
 * CleanCompatFile route when SafHelper.isOverAndroidR is true and a java.io.File route otherwise,
 * and both end in deleteRecursively or its CleanCompatFile twin, which add each deleted file's
 * length to two AppConfig byte totals. Counting goes through the listFiles methods, which fill a
 * fresh SecondLevelGarbageInfo either recursively on the caller's thread or level by level on a
 * pool through collectChildren. Rows of the app table in 0o0oo0.db are written only by
 * creatAppedDb, from readApped, and are read back by readAppedDb, selectOneAppedDb and
 * getMarketAppedDb; launchAppDetail uses getMarketAppedDb when a store page fails to open.
 */
package app.main.common.clean.garbage.scan;










import app.garbage.scan.AppPreferences;
import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.UmengEvents;
import app.garbage.scan.ImageLoader;
import app.garbage.scan.InstalledApp;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.DocumentFileDeleter;
import com.bumptech.glide.Glide;

import org.xutils.DbManager;
import org.xutils.x;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import app.toolkit.AuthStatus;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper;
import app.saf.files.SafHelper2;
import app.main.common.clean.util.lunar.LunarDate;
import app.main.common.startup.task.dispatcher.DispatcherExecutor;
import app.core.TaskExecutor;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.xutils.ex.DbException;

/**
 * Every method here is static and the class has no fields of its own besides ONE; the state its
 * methods share lives outside it, in the AppConfig byte totals under one_clear_rubber_all and
 * all_clear_rubber_all and in the 0o0oo0.db database file.
 */
public class FileUtils {

    /**
     * Count passed to every FileCopyListener callback in this class, so each callback stands for
     * exactly one event.
     */
    public static final int ONE = 1;

    /**
     * 一层一层删除文件
     */
    private static boolean deleteRecursively(File file) {
        // Recurses into the children first, then deletes the directory entry, which is empty by
        // then unless a child could not be deleted. A null listing throws inside the try and gives
        // false.
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                boolean deleted = file.delete();
                String msg = "删除文件目录：" + file.getAbsolutePath().toString() + ",deleted==" + deleted;
            } else {
                // The length is read before delete because File.length() returns 0 once the file
                // is gone. Both totals grow only when the delete succeeds and the length is
                // positive; for example, deleting a 4096-byte file with totals of 10000 and 50000
                // stores 14096 and 54096.
                long fileLength = file.length();
                boolean deleted = file.delete();
                if (deleted) {
                    if (fileLength > 0) {
                        long todaytotal = AppConfig.getInstance().getLong("one_clear_rubber_all", 0L) + fileLength;
                        AppConfig.getInstance().setLong("one_clear_rubber_all", todaytotal);
                        long total = fileLength + AppConfig.getInstance().getLong("all_clear_rubber_all", 0L);
                        AppConfig.getInstance().setLong("all_clear_rubber_all", total);
                    }
                } else {
                    String msg = "【file失败】删除文件：" + file.getAbsolutePath().toString() + ",deleted==" + deleted;
                }
            }
            // Both branches return true even when delete reported false; only an exception thrown
            // inside the try gives false.
            System.gc();
            return true;
        } catch (Exception e) {
            String msg5 = "android11以下 删除报错！！！: " + e.toString() + ",file==" + file;
            return false;
        }
    }

    /*************************************************
     * Android 11 的删除方法
     * file:要删除的文件
     ***************************************************/
    private static boolean deleteRecursivelyForAndroid11(CleanCompatFile file) {
        // Children are listed through CleanCompatFile with the FileSizeUtils context. When a
        // listing comes back, each child is handled recursively and the folder entry itself is
        // left in place by this method; the folder is deleted here only when its listing is null.
        try {
            if (file.isDirectory()) {
                CleanCompatFile[] files = file.listFiles(FileSizeUtils.getContext());
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String msg = "删除过程遍历文件>>>>>> " + files[i].toString();
                        deleteRecursivelyForAndroid11(files[i]);
                    }
                } else {
                    boolean deleted = file.delete();
                    if (deleted) {
                        String msg2 = "删除文件目录[成功]：" + file.getAbsolutePath().toString() + "------->>>" + deleted;
                    } else {
                        String msg2 = "删除文件目录[失败！！！]：" + file.getAbsolutePath().toString() + "------->>>" + deleted;
                    }

                }

            } else {
                // Same byte accounting as deleteRecursively: the length is read first, and both
                // AppConfig totals grow only when delete succeeds and the length is positive.
                Long fileLength = file.length();
                boolean deleted = file.delete();
                if (deleted) {
                    if (fileLength > 0) {
                        long todaytotal = fileLength + AppConfig.getInstance().getLong("one_clear_rubber_all", 0L);
                        AppConfig.getInstance().setLong("one_clear_rubber_all", todaytotal);
                        long total = fileLength + AppConfig.getInstance().getLong("all_clear_rubber_all", 0L);
                        AppConfig.getInstance().setLong("all_clear_rubber_all", total);
                    }

                } else {
                    String msg = "[file失败]删除文件：" + file.getAbsolutePath().toString() + "------->>>" + deleted;
                }
            }
            System.gc();
            return true;
        } catch (Exception e) {
            String msg3 = "删除报错:----->>>> " + e.toString() + ",------->>>>>file=" + file;
            return false;
        }
    }


    /**
     * Result of scanning one folder level for innerListFilesService.
     */
    public static class ListResult {

        /**
         * Bytes of the regular files directly inside the scanned folder; subfolder contents are
         * not included.
         */
        public final long totalSize;

        /**
         * Subfolders found at this level, to be scanned in the next round.
         */
        public final List<File> subDirs;

        public ListResult(long totalSize, List<File> subDirs) {
            this.totalSize = totalSize;
            // Callers receive a read-only view, so any attempt to change the list through it
            // throws UnsupportedOperationException.
            this.subDirs = Collections.unmodifiableList(subDirs);
        }

    }

    /**
     * Scans one level only. Regular files add to the count and size in garbage. Each subfolder is
     * returned for the next level and, with isFolderSelect, is also counted with its own length().
     * A non-directory or unreadable path gives an empty result. Several pool threads call this at
     * once with the same garbage, so its counters change under its lock.
     */
    private static ListResult collectChildren(File file, SecondLevelGarbageInfo garbage, boolean isFolderSelect) {
        List<File> result = new LinkedList<>();
        long tempTotalSize = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        // Each regular file adds once to the returned total and once to the shared
                        // counters; the lock covers the read-then-set pair so increments from
                        // concurrent callers are not lost between the get and the set.
                        tempTotalSize += child.length();
                        synchronized (garbage) {
                            garbage.setFilesCount(garbage.getFilesCount() + 1);
                            garbage.setGarbageSize(garbage.getGarbageSize() + child.length());
                        }
                    } else {
                        if (isFolderSelect) {
                            synchronized (garbage) {
                                garbage.setFilesCount(garbage.getFilesCount() + 1);
                                garbage.setGarbageSize(garbage.getGarbageSize() + child.length());
                            }
                        }
                        // Folders are returned whether or not isFolderSelect counted them, so the
                        // next level always descends into them.
                        result.add(child);
                    }
                    FileUtils2.isFilesnull(child);
                }
            }
        }
        return new ListResult(tempTotalSize, result);
    }


    /**
     * 备份指定文件路径到指定路径
     *
     * @param desParentPath 目标文件夹路径
     * @param paths         需要备份的文件的路径数组
     */
    public static void backupFilesToPath(String desParentPath, String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        // mkdirs also creates missing parents; its result is not checked, so a failure shows up
        // only as failed copies, which leave their sources in place.
        if (!new File(desParentPath).exists()) {
            new File(desParentPath).mkdirs();
        }
        // Each source is copied as its name plus ".cmrec", so "/sdcard/a.jpg" becomes
        // desParentPath + "/a.jpg.cmrec". The source is deleted only when the copy succeeded.
        for (String path : paths) {
            File file = new File(path);
            String name = file.getName();
            name = name + ".cmrec";
            String destFilePath = desParentPath + File.separator + name;
            if (copyFile(file, new File(destFilePath))) {
                file.delete();
            }

        }
    }


    /**
     * 清空文件夹<br>
     *
     * @param directory 文件夹
     * @throws IOException if the directory cannot be cleaned
     */
    public static void cleanDirectory(File directory) throws IOException {
        // A missing path or a plain file is a no-op. Each child goes through forceDelete, which
        // recurses into folders and adds freed bytes to the totals, and the folder itself is
        // deleted last, once its children are gone.
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null) { // null if security restricted
            throw new IOException("Failed to list contents of " + directory);
        }

        for (File file : files) {
            forceDelete(file);
        }
        directory.delete();
    }


    /**
     * Copies the bundled database from assets into the app's databases folder only if it is not
     * already there. An existing file is never overwritten. This overload reads neither context
     * nor dumbest and uses Apoo00on instead.
     */
    public static boolean copyDatabase(Context context, long dumbest) {
        try {
            File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");
            if (!filesDir.exists()) {
                filesDir.mkdir();
            }
            File file = new File(filesDir + "/O0O_O0O0_O0O0O_1170.db");
            if (!file.exists()) {
                copyInputStreamToFile(Apoo00on.getInstance().getAssets().open("O0O_O0O0_O0O0O_1170.db"), file);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Context form of copyDatabase: the databases folder is derived from context's files folder
     * and the asset is read through its application context. An existing target gives true without
     * copying, and an IOException while opening or copying gives false.
     */
    public static boolean copyDatabase(Context context) {
        try {
            File filesDir = new File(context.getFilesDir().getParent() + "/databases");
            if (!filesDir.exists()) {
                filesDir.mkdir();
            }
            File file = new File(filesDir + "/O0O_O0O0_O0O0O_1170.db");
            if (!file.exists()) {
                copyInputStreamToFile(context.getApplicationContext().getAssets().open("O0O_O0O0_O0O0O_1170.db"), file);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Streams from into to in 1024-byte chunks; FileOutputStream truncates an existing target
     * first. Any exception, such as a missing source, gives false, and an empty source produces an
     * empty target with true.
     */
    public static boolean copyFile(File from, File to) {
        InputStream is = null;
        OutputStream os = null;
        boolean isCopySuccess = false;
        try {
            is = new FileInputStream(from);
            os = new FileOutputStream(to);
            byte[] bt = new byte[1024];
            int c;
            while ((c = is.read(bt)) > 0) {
                os.write(bt, 0, c);
            }
            is.close();
            os.close();
            isCopySuccess = true;
        } catch (Exception e) {
            isCopySuccess = false;
        }

        return isCopySuccess;
    }

    /**
     * Copies a media file into desDir and asks the media scanner to index the target. An empty
     * inFile or desDir, or a source that does not exist, gives false and sends no broadcast.
     */
    public static boolean copyFile2FileVideoAndPic(String inFile, String desDir, String fileName) {

        if (!TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(desDir)) {
            File inFileDir = new File(inFile);
            if (!inFileDir.exists()) {
                return false;
            }

            // Name fallback: an empty fileName takes the source's own name, and if that is empty
            // too, the current time in milliseconds.
            if (TextUtils.isEmpty(fileName)) {
                fileName = inFileDir.getName();
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }

            File desDirFile = new File(desDir);
            if (!desDirFile.exists()) {
                desDirFile.mkdirs();
            }

            // A name without any dot gets .jpg, so IMG_1 becomes IMG_1.jpg, while a name like
            // a.b.mp4 is kept as it is.
            if (!fileName.contains(".")) {
                fileName = fileName + ".jpg";
            }

            File desFile = new File(desDirFile + "/" + fileName);
            if (desFile.exists()) { //如果目的文件已经存在。则变换下名字
                // The prefix is a number from 0 to 9998 put in front of the name, so a.jpg can
                // become 4821a.jpg; the prefixed name is used without testing it again.
                Random r = new Random();
                desFile = new File(desDirFile + "/" + r.nextInt(9999) + fileName);
            }

            boolean isSuccess = copyFile(inFileDir, desFile);
            // The scan broadcast is sent whatever copyFile returned, with the Apoo00on instance as
            // the sender.
            Apoo00on.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(desFile)));

            return isSuccess;
        }

        return false;
    }

    /**
     * Same steps as the three-argument form; keepName true only stops the .jpg suffix from being
     * added to a name without a dot.
     */
    public static boolean copyFile2FileVideoAndPic(String inFile, String desDir, String fileName, boolean keepName) {

        if (!TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(desDir)) {
            File inFileDir = new File(inFile);
            if (!inFileDir.exists()) {
                return false;
            }

            if (TextUtils.isEmpty(fileName)) {
                fileName = inFileDir.getName();
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }

            File desDirFile = new File(desDir);
            if (!desDirFile.exists()) {
                desDirFile.mkdirs();
            }

            // keepName 为 true 时不补 .jpg 后缀
            if (!fileName.contains(".") && !keepName) {
                fileName = fileName + ".jpg";
            }

            File desFile = new File(desDirFile + "/" + fileName);
            if (desFile.exists()) { //如果目的文件已经存在。则变换下名字
                Random r = new Random();
                desFile = new File(desDirFile + "/" + r.nextInt(9999) + fileName);
            }

            boolean isSuccess = copyFile(inFileDir, desFile);
            Apoo00on.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(desFile)));

            return isSuccess;
        }

        return false;
    }

    /**
     * Same as the keepName form, but the broadcast goes through the given context instead of
     * Apoo00on.
     */
    public static boolean copyFile2FileVideoAndPic(Context context, String inFile, String desDir, String fileName, boolean keepName) {

        if (!TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(desDir)) {
            File inFileDir = new File(inFile);
            if (!inFileDir.exists()) {
                return false;
            }

            if (TextUtils.isEmpty(fileName)) {
                fileName = inFileDir.getName();
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }

            File desDirFile = new File(desDir);
            if (!desDirFile.exists()) {
                desDirFile.mkdirs();
            }

            // keepName 为 true 时不补 .jpg 后缀
            if (!fileName.contains(".") && !keepName) {
                fileName = fileName + ".jpg";
            }

            File desFile = new File(desDirFile + "/" + fileName);
            if (desFile.exists()) { //如果目的文件已经存在。则变换下名字
                Random r = new Random();
                desFile = new File(desDirFile + "/" + r.nextInt(9999) + fileName);
            }

            boolean isSuccess = copyFile(inFileDir, desFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(desFile)));

            return isSuccess;
        }

        return false;
    }


    /**
     * Copies a file or folder into desDir under a name not yet taken there, reporting progress
     * through fileCopyListener when it is not null. A null or missing source counts as done:
     * allFinined is called and true is returned.
     */
    public static boolean copyFileAndFolder(File file, String desDir, FileCopyListener fileCopyListener) { //实现 文件夹和文件复制方法

        if (file == null || !file.exists()) { //如果文件不存在，则返回
            if (fileCopyListener != null) {
                fileCopyListener.allFinined(ONE);
            }
            return true;
        }
        String fileName = file.getName();
        File desFile = new File(desDir + "/" + fileName);
        if (file.isDirectory()) {
            // A folder may not be copied into itself. The target path is desDir plus the name, and
            // if it contains the source path without being equal to it the copy is refused.
            // Example: source /a/b with desDir /a/b/c gives target /a/b/c/b, which is refused;
            // desDir /a gives /a/b, equal to the source, which goes on to the renaming loop.
            String abPath = desFile.getAbsolutePath();
            if (abPath.contains(file.getAbsolutePath())) {
                if (!abPath.equals(file.getAbsolutePath())) {
                    if (fileCopyListener != null) {
                        fileCopyListener.dealCausedFalse(ONE);
                    }
                    return false;
                }

            }
        }
        // The loop repeats until a free name is found. Folders get -副本 appended each round: b,
        // b-副本, b-副本-副本. Files get it before the last dot, so x.txt becomes x-副本.txt, and names
        // without a dot get it at the end.
        while (desFile.exists()) { //如果文件存在
            if (desFile.isDirectory()) {//如果是文件夹
                fileName = fileName + "-副本"; //给文件名加个-副本
                desFile = new File(desDir + "/" + fileName);
            } else { //如果是文件
                // desFile was built as desDir plus fileName, so its name equals fileName and the
                // dot index found here applies to fileName directly.
                int index = desFile.getName().lastIndexOf("."); //得到文件后缀名的位置
                if ((index == -1) || (index == desFile.getName().length())) {
                    fileName = fileName + "-副本"; //给文件名加个-副本
                } else {
                    String rophonesfileName = fileName.substring(0, index);  //给文件名加个-副本
                    String rophonesfileLast = fileName.substring(index);
                    fileName = rophonesfileName + "-副本" + rophonesfileLast;
                }
                desFile = new File(desDir + "/" + fileName);
            }
        }
        // The whole tree is copied synchronously before allFinined, and true is returned even if
        // some single file copies failed.
        copyFileAndFolderTemp(file, desFile, fileCopyListener);
        if (fileCopyListener != null) {
            fileCopyListener.allFinined(ONE);
        }
        return true;
    }

    /**
     * Progress callbacks for copyFileAndFolder; every call passes ONE.
     */
    public static interface FileCopyListener {
        /**
         * Called once after each regular file copy attempt, whether copyFile succeeded or not.
         */
        void dealOneFinined(int count);

        /**
         * Called once when copyFileAndFolder finishes without refusing, including when the source
         * is missing.
         */
        void allFinined(int count);

        /**
         * Called when a folder would be copied into itself; allFinined is not called in that case.
         */
        void dealCausedFalse(int count);
    }


    /**
     * Recursive copy worker: folders are created with mkdirs and each child is copied to the same
     * name under desFile; each regular file triggers one dealOneFinined after copyFile, whatever
     * its result. A folder whose listing returns null is created empty.
     */
    public static void copyFileAndFolderTemp(File file, File desFile, FileCopyListener fileCopyListener) {
        if (file.isDirectory()) {  //如果是文件夹
            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            File[] files = file.listFiles();
            if (files != null) {
                for (File obj : files) {
                    if (obj == null) {
                        continue;
                    }
                    File newFile = new File(desFile.getAbsolutePath() + "/" + obj.getName());
                    if (obj.isDirectory()) {
                        copyFileAndFolderTemp(obj, newFile, fileCopyListener);
                    } else {
                        copyFile(obj, newFile);
                        if (fileCopyListener != null) {
                            fileCopyListener.dealOneFinined(ONE);
                        }
                    }
                }
            }
        } else {
            copyFile(file, desFile);
            if (fileCopyListener != null) {
                fileCopyListener.dealOneFinined(ONE);
            }
        }
    }

    /**
     * 将输入流转换为文件<br>
     *
     * @param source 输入流
     * @param file   文件
     * @throws IOException if an I/O error occurs
     */
    public static void copyInputStreamToFile(InputStream source, File file) throws IOException {
        // Writes the stream to file in 4096-byte chunks, truncating any existing file, then closes
        // both the output and the given source, so the caller must not use the stream afterwards.
        // Exceptions propagate to the caller.
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        int length;
        while ((length = source.read(buffer, 0, buffer.length)) > 0) {
            fos.write(buffer, 0, length);
        }
        fos.close();
        source.close();
    }

    /**
     * Rebuilds the InstalledApp table of 0o0oo0.db in the app's databases folder: every row is
     * deleted, then the rows built by readApped are saved. The delete runs first, so a DbException
     * while saving is dropped and leaves the table empty.
     */
    public static void creatAppedDb(List<PackageInfo> mpackages) {

        long start = System.currentTimeMillis(); //插入开始时间
        File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");  //获取应用包名下的目录
        if (!filesDir.exists()) { //判断应用包名下是否有"databases"这个目录
            filesDir.mkdir(); //创建"databases"这个目录
        }
        //1.构建DB配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("0o0oo0.db").setDbVersion(1).setDbDir(filesDir);//设置数据库存放的文件夹
        //创建数据库
        // 只有执行了该语句才会创建数据库和表
        DbManager db = x.getDb(daoConfig);

        try {
            db.delete(InstalledApp.class);
            List<InstalledApp> garbageList = new ArrayList<>();
            garbageList = readApped(FileSizeUtils.getContext(), mpackages);

            //1、往表中插入多条数据
            db.save(garbageList);

        } catch (DbException e) {
        }
        long end = System.currentTimeMillis(); //插入结束时间
        // Elapsed seconds, raised to 0.01 when the run took 0 ms so the formatted text never reads
        // 0.00.
        double wastetime = (end - start) / 1000.0;
        wastetime = wastetime <= 0.0 ? 0.01 : wastetime;  //耗时
        String test3 = "扫描 creatAppedDb()-->>完成，共耗时 " + String.format("%.2f", wastetime) + " 秒";
    }

    /**
     * When DayChecker.isAfterADay is true for its key the table is always rebuilt; otherwise it is
     * rebuilt only when 0o0oo0.db is missing. With isMarRemove true the caller's list is replaced
     * by a fresh getInstalledPackages(0) query, and a failing query passes null on.
     */
    public static void creatFirstAppedDb(Boolean isMarRemove, List<PackageInfo> mpackages) {
        if (DayChecker.isAfterADay("creatfirstappeddb_first_by_everyday")) {
            if (isMarRemove) {
                try {
                    mpackages = FileSizeUtils.getContext().getPackageManager().getInstalledPackages(0);
                } catch (Exception e) {
                    mpackages = null;
                }
            }
            creatAppedDb(mpackages);
        } else {
            File file = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases/0o0oo0.db");
            String test2 = "isAppedDb=" + file.exists();
            if (!file.exists()) {
                if (isMarRemove) {
                    try {
                        mpackages = FileSizeUtils.getContext().getPackageManager().getInstalledPackages(0);
                    } catch (Exception e) {
                        mpackages = null;
                    }
                }
                creatAppedDb(mpackages);
            }
        }
    }

    /**
     * Deletes the paths of a FileItem list; with isselect only checked items are deleted. Lists of
     * 20 or fewer items are handed one by one to deleteAllForAndroid11 in queued mode, so this
     * returns before those deletions finish. Larger lists are cut into chunks of size / 20 items,
     * run by DeleteChunkTask on a new fixed pool, and this waits for every chunk.
     */
    public static void dealListWithMutiThread(List<FileItem> list, boolean isselect) {
        long start = System.currentTimeMillis();
        if (list == null) {
            return;
        }
        if (list.size() > 20) {
            // Example: 45 items give a chunk size of 45 / 20 = 2 and 45 / 2 + 1 = 23 slots; tasks
            // 0 to 21 take [0,2) to [42,44) and the last takes [44,45). With 40 items, 40 % 2 ==
            // 0, so the 21st slot is skipped and 20 tasks cover [0,40).
            int maxThreadNum = list.size();
            int corePoolSize = list.size();
            corePoolSize = corePoolSize > 20 ? corePoolSize / 20 : corePoolSize;

            // 计算开启线程的数量
            int threadNum = maxThreadNum / corePoolSize + 1;
            boolean special = maxThreadNum % corePoolSize == 0;
            int tempSize = corePoolSize;
            ExecutorService mThreadPoolExecutor = Executors.newFixedThreadPool(threadNum);

            // 结果集
            List<Future<List<FileItem>>> results = new ArrayList<>(threadNum);

            // 处理其余线程的任务
            for (int i = 0; i < threadNum; i++) {
                if (i == threadNum - 1) {  // 最后一次循环
                    if (special) {  // 最后一段是否要新起一个线程
                        break;
                    }
                    results.add(mThreadPoolExecutor.submit(new DeleteChunkTask(list, tempSize * i, maxThreadNum, isselect)));
                } else {
                    results.add(mThreadPoolExecutor.submit(new DeleteChunkTask(list, tempSize * i, tempSize * (i + 1), isselect)));
                }

            }

            // Futures are waited on in submission order; an exception from any chunk ends the
            // gathering through the catch, and shutdown in finally lets already submitted chunks
            // run to completion.
            try {//结果汇总
                List<FileItem> objs = new ArrayList<>();
                for (Future<List<FileItem>> subTask : results) {
                    while (!subTask.isDone()) {
                    }
                    objs.addAll(subTask.get());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mThreadPoolExecutor.shutdown();  //关闭线程池
            }
        } else {
            for (FileItem obj : list) {
                String path = obj.getFilePath();
                String msgQ = "单个删除处理逻辑 当前线程：" + Thread.currentThread().getName() + ",path【" + obj + "】==" + path;
                if (isselect) {
                    if (obj.isChecked() == true) {
                        deleteAllForAndroid11(path, true);
                    }
                } else {
                    deleteAllForAndroid11(path, true);
                }

            }
        }
        long end = System.currentTimeMillis();
        String msgW = "线程任务执行结束," + (end - start) + "毫秒";
    }


    /**
     * Empties a folder: subfolders are removed through cleanDirectory, which deletes them with
     * their content, and files through a plain File.delete, which adds nothing to the byte totals.
     * isitself also deletes the folder. A missing path or plain file is a no-op, and an unlistable
     * folder throws IOException.
     */
    public static void deleDirectory(File directoryToClean, boolean isitself) throws IOException {
        if (!directoryToClean.exists() || !directoryToClean.isDirectory()) {
            return;
        }

        File[] files = directoryToClean.listFiles();
        if (files == null) { // null if security restricted
            throw new IOException("Failed to list contents of " + directoryToClean);
        }

        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            } else {
                file.delete();
            }
        }
        if (isitself) {
            directoryToClean.delete();
        }
    }

    /**
     * Runs the chunked fan-out on 3000 numbered strings with 500 per chunk: 3000 / 500 + 1 = 7
     * slots, and because 3000 % 500 == 0 the last slot is skipped, leaving 6 tasks over [0,500) to
     * [2500,3000). invokeAll blocks until all finish; each task only builds a string and returns
     * 1.
     */
    public static void deletMoreHander() {
        long start = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 3000; i++) {
            list.add(i + "");
        }
        int maxThreadNum = list.size();
        int corePoolSize = 500;

        // 计算开启线程的数量
        int threadNum = maxThreadNum / corePoolSize + 1;
        boolean special = maxThreadNum % corePoolSize == 0;
        // 结果集
        ExecutorService mThreadPoolExecutor = Executors.newFixedThreadPool(threadNum);
        List<Callable<Integer>> tasks = new ArrayList<>();
        for (int i = 0; i < threadNum; i++) {
            List<String> subList;
            if (i == threadNum - 1) {  // 最后一次循环
                if (special) {  // 最后一段是否要新起一个线程
                    break;
                }
                subList = list.subList(corePoolSize * i, maxThreadNum);
            } else {
                subList = list.subList(corePoolSize * i, corePoolSize * (i + 1));
            }

            tasks.add(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    String thread = Thread.currentThread().getName() + "线程：" + subList;
                    return 1;
                }
            });

        }
        List<Future<Integer>> results = null;
        try {
            // 会阻塞线程，直到所有任务执行完成, 把结果存在 futures
            results = mThreadPoolExecutor.invokeAll(tasks);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        for (Future<Integer> future : results) {
            try {
                String test3 = "future.get()==" + future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mThreadPoolExecutor.shutdown();
        long end = System.currentTimeMillis();
        String msgW = "线程任务执行结束," + (end - start) + "毫秒";


    }

    /**
     * Deletes the items [start, end) of a shared list on a pool thread, for
     * dealListWithMutiThread.
     */
    public static class DeleteChunkTask implements Callable<List<FileItem>> {
        /**
         * Shared by every chunk; chunks read disjoint index ranges and never modify the list.
         */
        private List<FileItem> list;
        /**
         * First index handled, inclusive.
         */
        private int start;
        /**
         * Index after the last one handled, exclusive; the final chunk uses the list size.
         */
        private int end;
        /**
         * When true, only items whose isChecked is true are deleted.
         */
        private boolean isselect;


        public DeleteChunkTask(List<FileItem> list, int start, int end, boolean isselect) {
            this.list = list;
            this.start = start;
            this.end = end;
            this.isselect = isselect;

        }

        /**
         * Deletions run synchronously with isTest false, so the future completes only after the
         * whole range is processed. Every item in the range is returned, deleted or not.
         */
        @Override
        public List<FileItem> call() throws Exception {
            List<FileItem> objs = new ArrayList<>();
            for (int i = start; i < end; i++) {
                FileItem obj = list.get(i);
                String path = obj.getFilePath();
                String msgQ = "删除处理逻辑 当前线程：" + Thread.currentThread().getName() + ",path【" + i + "】==" + path;
                if (isselect) {
                    if (obj.isChecked() == true) {
                        deleteAllForAndroid11(path, false);
                    }
                } else {
                    deleteAllForAndroid11(path, false);
                }
                objs.add(obj);

            }
            return objs;
        }
    }


    /*****************************************
     * 删除文件，可以是文件或文件夹
     * @param isTest  为 true 时交给线程池异步执行
     * @param fileName 要删除的文件路径
     ****************************************/
    public static void deleteAllForAndroid11(String fileName, Boolean isTest) {

        // When SafHelper.isOverAndroidR is true the path is wrapped in a CleanCompatFile and
        // deleted through deleteFileAndFolderForAndroid11; otherwise deleteFileAndFolder handles
        // it as a java.io.File.
        if (isTest == true) {
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {

                    String tempQ = "单个删除，当前线程：" + Thread.currentThread().getName() + "path==" + fileName;
                    if (SafHelper.isOverAndroidR()) {
                        deleteFileAndFolderForAndroid11(new CleanCompatFile(fileName, FileSizeUtils.getContext()));

                    } else {
                        File file = new File(fileName);
                        deleteFileAndFolder(file);
                    }
                }
            });
        } else {
            if (SafHelper.isOverAndroidR()) {
                deleteFileAndFolderForAndroid11(new CleanCompatFile(fileName, FileSizeUtils.getContext()));

            } else {
                File file = new File(fileName);
                deleteFileAndFolder(file);
            }
        }

    }

    /*****************************************
     * Android 11 的删除方法
     * file:要删除的文件
     ****************************************/
    public static void deleteFileAndFolderForAndroid11(final CleanCompatFile file) {
        // Depth-first: files inside are removed through forceDeleteForAndroid11 and subfolders by
        // recursion, then the entry itself. A null or non-existent entry is a no-op, and an empty
        // or unlistable folder goes straight to its own deletion.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            CleanCompatFile[] files = file.listFiles(FileSizeUtils.getContext());
            if (files != null && files.length > 0) {
                for (CleanCompatFile f : files) {
                    if (f == null) continue;
                    if (f.isDirectory()) {
                        deleteFileAndFolderForAndroid11(f);
                    } else {
                        forceDeleteForAndroid11(f);
                    }
                }
            }
        }
        String msg = "删除自身>>>>>> " + file.getAbsolutePath();
        forceDeleteForAndroid11(file);
    }


    /*****************************************
     * 要删除的文件==》forceDelete
     ****************************************/
    public static void forceDeleteForAndroid11(CleanCompatFile file) {
        // Only an existing entry reaches deleteRecursivelyForAndroid11, which also records the
        // freed bytes for files.
        if (file.exists()) {
            deleteRecursivelyForAndroid11(file);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            file.getAbsolutePath().contains("sdcard1");
        }
    }

    /**
     * Same order as the CleanCompatFile version: children first, then the folder through
     * forceDelete.
     */
    public static void deleteFileAndFolder(File file) {
        // A null or missing file is a no-op; an empty or unlistable folder goes straight to
        // forceDelete for its own entry.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f == null) continue;
                    if (f.isDirectory()) {
                        deleteFileAndFolder(f);
                    } else {
                        forceDelete(f);
                    }
                }
            }
        }
        String msg = "删除自身文件夹[android11以下}:" + file.getAbsolutePath();
        forceDelete(file);
    }

    /**
     * Deletes through deleteRecursively first. If the path still exists and contains sdcard1,
     * deletion is retried through DocumentFileDeleter with the tree URI stored under clean_sd_uri;
     * with no stored URI nothing more is tried.
     */
    public static void forceDelete(File file) {
        if (file.exists()) {
            deleteRecursively(file);
        }
        final String absolutePath = file.getPath();
        if (file.exists() && absolutePath.contains("sdcard1")) { //USE_SD
            String value = AppPreferences.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(value)) {
                DocumentFileDeleter.deleteFiles(file, Uri.parse(value), Apoo00on.getInstance());
            }
        }


    }


    //获取android设备上的ICON
    public static Drawable getAppIcon(Context context, String packageName) {
        // The source is chosen by suffix: a value ending in .apk is read as an archive path,
        // anything else as an installed package name. A null or empty value gives null.
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.endsWith(".apk")) { //如果是apk文件
                return getApkIconFromPath(context, packageName);
            } else {
                return getAppIconFromPackageName(context, packageName);
            }

        } else {
            return null;
        }
    }

    //获取android设备上的ICON
    public static Drawable getAppIconFromPackageName(Context context, String packageName) {
        // Null when the package is not installed or the icon fails to load. context is unused;
        // Apoo00on's PackageManager is used instead.
        PackageManager pm = Apoo00on.getPm();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return appInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //获取apk文件的ICON
    public static Drawable getApkIconFromPath(Context context, String apkPath) {
        // Parses the archive without installing it; an archive that cannot be parsed gives null.
        PackageManager pm = Apoo00on.getPm();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // loadIcon resolves the package's resources through these paths, so they are pointed
            // at the archive file itself.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                return icon;
            } catch (Error e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    //获取apk文件的VersionCode
    public static int getApkVersionFromPath(Context context, String apkPath) {
        // Returns the archive's versionCode, or 0 when parsing gives null.
        PackageManager pm = Apoo00on.getPm();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }

    /**
     * Opens the URI read-only through the content resolver, decodes it and closes the descriptor.
     * A null descriptor leads to a NullPointerException, and content BitmapFactory cannot decode
     * gives a null bitmap.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        Bitmap bm = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();

        return bm;
    }

    /**
     * Reads the whole file into memory in 1000-byte reads. buffer is assigned only after the loop,
     * so any IOException, such as a missing file, gives null rather than a partial array.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;

        try {
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;

            while ((n = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }

            fileInputStream.close();
            bos.close();
            buffer = bos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Counts regular files under a path recursively; folders themselves are not counted. A plain
     * file gives 1, null or an empty or unlistable folder gives 0. Example: a folder with 2 files
     * and a subfolder holding 3 gives 5.
     */
    public static int getFilesCount(File file) {
        int counter = 0;
        if (file == null) {
            return counter;
        }
        if (!file.isFile()) {
            final File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return counter;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    counter += getFilesCount(f);
                } else {
                    counter++;
                }

            }
        } else {
            counter++;
        }
        return counter;
    }

    /**
     * Concatenates the asset's lines with the line breaks removed. A missing asset or read error
     * returns whatever was read before it, possibly an empty string.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void launchAppDetail(Context context, String packageName, String marketPkg) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            String  test2= "uri=="+uri;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (AuthStatus.isAuthUserAgreement()) {
                UmengEvents.onEvent("umeng_good_show");
            }
        } catch (Exception e) {
            String  test3= "e=="+e;
            // Retries only when a marketPkg was given. One store package is retried under a second
            // package name; otherwise the first store found by getMarketAppedDb is tried. An empty
            // result, the store that just failed, or a failed second name ends the retries.
            if (!TextUtils.isEmpty(marketPkg)) {
                if (marketPkg.equals("com.heytap.market")) {
                    launchAppDetail(context, packageName, "com.oppo.market");
                    return;
                }
                String strmarketaddr = FileUtils.getMarketAppedDb();
                if (!TextUtils.isEmpty(strmarketaddr) && !strmarketaddr.equals(marketPkg)
                        && !marketPkg.equals("com.oppo.market")) {
                    launchAppDetail(context, packageName, strmarketaddr);
                    return;
                }
            }
            e.printStackTrace();
        }
    }

    //获取手机RAM(运行内存)
    public static long getRAM(Context context) {
        // Total RAM in bytes from ActivityManager.MemoryInfo; 0 before the user agreement is
        // accepted, when the service is missing, or on any Throwable.
        if (AuthStatus.isAuthUserAgreement()) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(outInfo);
                    return outInfo.totalMem;
                }
            } catch (Throwable e) {
                // 如果获取异常可以直接返回0
            }
        }

        return 0;
    }

    //获取手机RAM(运行内存)
    public static long getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            // Example: a first line of MemTotal:  3882316 kB splits into MemTotal:, 3882316 and
            // kB; field 1 is in kB, so 3882316 × 1024 gives 3975491584 bytes. Any read or parse
            // failure returns 0.
            arrayOfString = str2.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (Exception e) {
            return 0;
        }
        return initial_memory;
    }

    //读取数据库
    public static Map<String, String> readAppedDb() {
        // Reads the table that creatAppedDb writes and maps package name to app name, both passed
        // through AppConfig.getHttpTempoolooloo, while readApped stored them through
        // setHttpTempoolooloo. An empty or missing result gives null; a DbException is logged and
        // the map is returned as far as it was filled.
        Map<String, String> map = new HashMap<>();
        long start = System.currentTimeMillis(); //插入开始时间
        File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");  //获取应用包名下的目录
        String test1 = "directory.exists()==" + filesDir.exists() + ",Apoo00on.getInstance().getFilesDir().getParent()==" + Apoo00on.getInstance().getFilesDir().getParent();
        //1.构建DB配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("0o0oo0.db").setDbVersion(1)
                .setDbDir(filesDir);//设置数据库存放的文件夹
        //创建数据库
        // 只有执行了该语句才会创建数据库和表
        DbManager db = x.getDb(daoConfig);
        try {

            List<InstalledApp> list = db.findAll(InstalledApp.class);
            if (list == null || list.size() == 0) {
                return null;
            }
            for (InstalledApp app : list) {
                map.put(AppConfig.getHttpTempoolooloo(app.getPackageName()), AppConfig.getHttpTempoolooloo(app.getAppName()));
            }
        } catch (DbException e) {
            String mastest = "creatAllDb read DbException==" + e.toString();
            Log.e("jmsapk", mastest);
        }
        long end = System.currentTimeMillis(); //插入结束时间
        double wastetime = (end - start) / 1000.0;
        wastetime = wastetime <= 0.0 ? 0.01 : wastetime;  //耗时
        String test3 = "扫描 readAppedDb()-->>完成，共耗时 " + String.format("%.2f", wastetime) + " 秒";
        return map;
    }


    /*
     * 依次查询数据库中是否有已安装的应用市场，返回找到的第一个
     */
    public static String getMarketAppedDb() {
        // Looks for rows whose OO00O column equals the setHttpTempoolooloo form of each store
        // package name in the set, the same form readApped stored. Returns the plain package name
        // of the first match, or an empty string when none matches.
        String appname = "";
        long start = System.currentTimeMillis(); //插入开始时间
        File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");  //获取应用包名下的目录

        //1.构建DB配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("0o0oo0.db").setDbVersion(1)
                .setDbDir(filesDir);//设置数据库存放的文件夹
        //创建数据库
        // 只有执行了该语句才会创建数据库和表
        DbManager db = x.getDb(daoConfig);
        Set<String> markets = new HashSet<>();

        markets.add("com.huawei.appmarket");
        markets.add("com.xiaomi.market");
        markets.add("com.heytap.market");
        markets.add("com.bbk.appstore");
        markets.add("com.tencent.android.qqdownloader");

        // HashSet iteration order is unspecified, so when several stores are installed the one
        // returned does not follow the order of the add calls. A DbException for one name is
        // logged and the next name is tried.
        for (String s : markets) {
            try {
                List<InstalledApp> all = db.selector(InstalledApp.class).where("OO00O", "=", AppConfig.setHttpTempoolooloo(s)).findAll();
                if (all == null) {
                    continue;
                }
                if (all.size() > 0) {
                    appname = s;
                    break;
                }
            } catch (DbException e) {
                String mastest = "creatAllDb read DbException==" + e.toString();
                Log.e("jms", mastest);
            }
        }
        long end = System.currentTimeMillis(); //插入结束时间
        double wastetime = (end - start) / 1000.0;
        wastetime = wastetime <= 0.0 ? 0.01 : wastetime;  //耗时
        String test3 = "扫描 selectOneAppedDb()-->>完成，共耗时 " + String.format("%.2f", wastetime) + " 秒";
        return appname;
    }

    //读取数据库
    public static String selectOneAppedDb(String packagename) {
        // Returns the first matching row's name passed through getHttpTempoolooloo. An empty
        // result list gives the empty string, a null result list gives packagename itself, and a
        // DbException gives the empty string.
        String appname = "";
        long start = System.currentTimeMillis(); //插入开始时间
        File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");  //获取应用包名下的目录
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("0o0oo0.db").setDbVersion(1)
                .setDbDir(filesDir);//设置数据库存放的文件夹
        //创建数据库
        // 只有执行了该语句才会创建数据库和表
        DbManager db = x.getDb(daoConfig);

        try {
            List<InstalledApp> all = db.selector(InstalledApp.class).where("OO00O", "=", AppConfig.setHttpTempoolooloo(packagename)).findAll();
            if (all != null) {
                if (all.size() > 0) {
                    for (InstalledApp obj : all) {
                        appname = obj.getAppName();
                        appname = AppConfig.getHttpTempoolooloo(appname);
                        break;
                    }

                }
            } else {
                appname = packagename;
            }
        } catch (DbException e) {
            appname = "";
        }
        long end = System.currentTimeMillis(); //插入结束时间
        double wastetime = (end - start) / 1000.0;
        wastetime = wastetime <= 0.0 ? 0.01D : wastetime;  //耗时
        return appname;
    }

    /**
     * Builds a date banner: the weekday from Date.getDay, 0 for Sunday to 6 for Saturday, mapped
     * to a Chinese numeral, today's date formatted and parsed back into a Calendar, and a
     * LunarDate built from that Calendar. Past the year check the banner holds the formatted date,
     * weekday and lunar date; otherwise a fixed phrase is returned.
     */
    public static String getMyDate() {
        Date d = new Date();
        DateFormat df = DateFormat.getDateInstance();    //当地格式
        df.format(d);
        int week, day, month, year;
        Date now = new Date();
        week = now.getDay();//星期
        day = now.getDate();//日
        month = now.getMonth();//月
        year = now.getYear() + 1900;//年
        String test = "week==" + week;
        String temp = "";
        char weekstr = ' ';
        switch (week) {
            case 0:
            case 7:
                weekstr = '日';
                break;
            case 1:
                weekstr = '一';
                break;
            case 2:
                weekstr = '二';
                break;
            case 3:
                weekstr = '三';
                break;
            case 4:
                weekstr = '四';
                break;
            case 5:
                weekstr = '五';
                break;
            case 6:
                weekstr = '六';
                break;

        }
        // This first form uses the zero-based getMonth, but it is replaced just below by the
        // SimpleDateFormat result.
        temp = year + "年" + month + "月" + day + "日";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            temp = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        try {
            // The parse uses LunarDate.DATE_FORMAT, so temp has to match that pattern; on
            // ParseException the Calendar keeps the current time it was created with.
            c.setTime(LunarDate.DATE_FORMAT.parse(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LunarDate aLunar = new LunarDate(c);

        String msg = "今天是:" + LunarDate.DATE_FORMAT.format(c.getTime()) + "　农历" + aLunar;

        String wxmanager = "越努力越幸运，加油！";
        if (year > 2021) {
            wxmanager = "北京时间：" + LunarDate.DATE_FORMAT.format(c.getTime()) + "，周" + weekstr + "\n中华农历：" + aLunar;
        }
        return wxmanager;
    }


    /**
     * Builds one InstalledApp per package, walking the list from the end, with id set to the
     * package's index and the package name and label passed through AppConfig.setHttpTempoolooloo.
     * Null or empty input gives null; an exception stops the walk and returns the rows built so
     * far. Example: three packages give ids 2, 1, 0 in that order.
     */
    public static List<InstalledApp> readApped(Context context, List<PackageInfo> mpackages) {

        long start = System.currentTimeMillis(); //插入开始时间

        List<InstalledApp> garbageList = new ArrayList<>();
        if (mpackages == null) {
            return null;
        }
        try {
            if (mpackages.size() == 0) {
                return null;
            }

            for (int i = mpackages.size() - 1; i >= 0; i--) {
                PackageInfo obj = mpackages.get(i);
                String appid = obj.packageName;  //包名
                String appname = obj.applicationInfo.loadLabel(FileSizeUtils.getContext().getPackageManager()).toString();

                InstalledApp mapp = new InstalledApp();
                mapp.setId(Long.valueOf(i));
                mapp.setPackageName(AppConfig.setHttpTempoolooloo(appid));
                mapp.setAppName(AppConfig.setHttpTempoolooloo(appname));
                garbageList.add(mapp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis(); //插入结束时间
        double wastetime = (end - start) / 1000.0;
        wastetime = wastetime <= 0.0 ? 0.01 : wastetime;  //耗时
        String test3 = "扫描 readApped()-->>完成，共耗时 " + String.format("%.2f", wastetime) + " 秒";
        return garbageList;
    }

    public static String getValuebykey(String akey) {

        // Returns the label of installed package akey, from a fresh PackageManager query on every
        // call. When no packages can be read it returns the empty string, and null for a key that
        // is not installed. The database-file checks below only build strings.
        Map<String, String> map = new HashMap<String, String>();
        List<String> packageNameList = new ArrayList<String>();
        List<PackageInfo> mpackages = null;
        try {
            /*
             * 从包管理中获取手机安装的所有应用列表
             *
             * */
            mpackages = FileSizeUtils.getContext().getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
        }
        if (mpackages == null || mpackages.size() == 0) {
            return "";
        }

        for (int i = mpackages.size() - 1; i >= 0; i--) {
            PackageInfo obj = mpackages.get(i);
            String packageName = obj.packageName;
            String appName = obj.applicationInfo.loadLabel(FileSizeUtils.getContext().getPackageManager()).toString();

            map.put(packageName, appName);
            packageNameList.add(packageName);
        }

        for (int i = 0; i < packageNameList.size(); i++) {
        }
        File filesDir = new File(Apoo00on.getInstance().getFilesDir().getParent() + "/databases");  //获取应用包名下的目录
        if (!filesDir.exists()) { //判断应用包名下是否有"databases"这个目录
            filesDir.mkdir(); //创建"databases"这个目录
        }
        File file = new File(filesDir + "/O0O_O0O0_O0O0O_1170.db");
        if (file.exists()) { //判断数据库文件是否存在
        }
        String test1 = map.get(akey);
        return test1;
    }

    /**
     * Writes bytes to dirPath/fileName, creating the folder and removing any existing file first.
     * Errors are printed and not rethrown, so a caller cannot tell whether the write happened.
     * Closing bos also closes fos, and the second close on fos then has no further effect.
     */
    public static void saveFile(byte[] bytes, String dirPath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fresh counter filled by the recursive innerListFiles on the calling thread.
     */
    public static SecondLevelGarbageInfo listFiles(File directoryToClean, boolean isFolderSelect) {
        final SecondLevelGarbageInfo garbageList = new SecondLevelGarbageInfo();
        innerListFiles(garbageList, directoryToClean, isFolderSelect);
        return garbageList;
    }

    /**
     * Same as listFiles but through innerListFiles1, which gives identical counts.
     */
    public static SecondLevelGarbageInfo listFiles1(File directoryToClean, boolean isFolderSelect) {
        final SecondLevelGarbageInfo garbage = new SecondLevelGarbageInfo();
        innerListFiles1(garbage, directoryToClean, isFolderSelect);
        return garbage;
    }

    /*********************
     * 使用CleanCompatFile统计文件
     **********************/
    public static SecondLevelGarbageInfo listFiles11(CleanCompatFile directoryToClean, boolean isFolderSelect) {
        final SecondLevelGarbageInfo garbage = new SecondLevelGarbageInfo();
        innerListFiles11(garbage, directoryToClean, isFolderSelect);
        return garbage;
    }

    /**
     * Same counts as listFiles, gathered level by level on a thread pool; this blocks until every
     * level is done.
     */
    public static SecondLevelGarbageInfo listFilesService(File directoryToClean, boolean isFolderSelect) {
        final SecondLevelGarbageInfo garbage = new SecondLevelGarbageInfo();
        innerListFilesService(garbage, directoryToClean, isFolderSelect);
        return garbage;
    }

    /**
     * 递归统计目录下所有文件的数量及大小
     */
    public static void innerListFiles(final SecondLevelGarbageInfo garbage, File dir, boolean isFolderSelect) {
        // Recursive depth-first count. Each regular file adds 1 and its length; with
        // isFolderSelect each folder also adds 1 and its own File.length(). Example: a folder with
        // a.txt of 100 bytes and sub/ holding b of 50 bytes gives 2 files and 150 bytes, or 3
        // files and 150 plus sub's length with isFolderSelect. An unlistable folder adds nothing.
        File[] files = dir.listFiles();
        if (files == null) {

        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (isFolderSelect) {
                        garbage.setFilesCount(garbage.getFilesCount() + 1);
                        garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
                    }
                    innerListFiles(garbage, file, isFolderSelect);
                } else {
                    garbage.setFilesCount(garbage.getFilesCount() + 1);
                    garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
                }
            }
        }

    }

    /**
     * 递归统计目录下所有文件的数量及大小
     * android 11 的方法
     */
    public static void innerListFiles11(final SecondLevelGarbageInfo garbage, CleanCompatFile dir, boolean isFolderSelect) {
        // Same counting over CleanCompatFile, listed through FileSizeUtils.
        CleanCompatFile[] files = dir.listFiles(FileSizeUtils.getContext());
        if (files == null) {

        } else {
            for (CleanCompatFile file : files) {
                if (file.isDirectory()) {
                    if (isFolderSelect) {
                        garbage.setFilesCount(garbage.getFilesCount() + 1);
                        garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
                    }
                    innerListFiles11(garbage, file, isFolderSelect);
                } else {
                    garbage.setFilesCount(garbage.getFilesCount() + 1);
                    garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
                }
            }
        }

    }

    /**
     * 递归统计目录下所有文件的数量及大小
     */
    public static void innerListFiles1(final SecondLevelGarbageInfo garbage, File dir, boolean isFolderSelect) {

        // Same result as innerListFiles, with an early return for an unlistable folder.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (isFolderSelect) {
                    garbage.setFilesCount(garbage.getFilesCount() + 1);
                    garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
                }
                innerListFiles1(garbage, file, isFolderSelect);
            } else {
                garbage.setFilesCount(garbage.getFilesCount() + 1);
                garbage.setGarbageSize(garbage.getGarbageSize() + file.length());
            }

        }
    }

    /**
     * 多线程逐层统计目录下所有文件的数量及大小
     */
    public static void innerListFilesService(final SecondLevelGarbageInfo garbage, File dir, boolean isFolderSelect) {
        // Breadth-first scan: each round submits one collectChildren task per folder of the
        // current level, waits for all of them, and gathers their subfolders as the next level;
        // the loop ends when a level yields none. Example: a root with two subfolders, each
        // holding one empty subfolder, runs three rounds of 1, 2 and 2 tasks.
        long start = System.currentTimeMillis();
        int qvar = DispatcherExecutor.CORE_POOL_SIZE;
        ExecutorService executorService = Executors.newFixedThreadPool(qvar);
        List<File> activeFolders = new ArrayList<>();
        activeFolders.add(dir);
        while (!activeFolders.isEmpty()) {
            List<Future<ListResult>> partialResults = new ArrayList<>();
            for (final File folder : activeFolders) {
                partialResults.add(executorService.submit(new Callable<ListResult>() {
                    @Override
                    public ListResult call() throws Exception {
                        ListResult listResult = null;
                        listResult = collectChildren(folder, garbage, isFolderSelect);
                        return listResult;
                    }
                }));
            }
            // Cleared only after every task for this level is submitted; each task holds its own
            // folder reference, not this list.
            activeFolders.clear();

            for (Future<ListResult> result : partialResults) {
                try {
                    ListResult lr = result.get();
                    if (lr == null) {

                    } else {
                        long totalSize = lr.totalSize;
                        activeFolders.addAll(lr.subDirs);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        // The pool is created for each call and shut down once the scan ends.
        executorService.shutdown();
    }

    /**
     * A null or empty name does nothing.
     */
    public static void showIconByFileName(ImageView imageView, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            showIconByFile(imageView, file);
        }
    }


    /**
     * The icon is chosen by path suffix; the .apk test is case-sensitive, the others lower-case
     * the path first. Audio, document, archive and text types get fixed resources. Image types
     * load through Glide with the picture icon as placeholder and error image, and any other file
     * also goes through Glide with the folder icon as fallback. A path that is not a regular file,
     * including a missing one, shows the folder icon.
     */
    public static void showIconByFile(ImageView imageView, File file) {
        if (imageView == null || file == null) {
            return;
        }
        imageView.setTag(null);
        if (file.isFile()) {
            if (file.getAbsolutePath().endsWith(".apk") || file.getAbsolutePath().endsWith(".apk.1")) {
                ImageLoader.getInstance().displayImage(file.getAbsolutePath(), imageView);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".mp3")
                    || file.getAbsolutePath().toLowerCase().endsWith(".ape")
                    || file.getAbsolutePath().toLowerCase().endsWith(".flac")
                    || file.getAbsolutePath().toLowerCase().endsWith(".wav")
                    || file.getAbsolutePath().toLowerCase().endsWith(".wma")
                    || file.getAbsolutePath().toLowerCase().endsWith(".amr")
                    || file.getAbsolutePath().toLowerCase().endsWith(".rm")
                    || file.getAbsolutePath().toLowerCase().endsWith(".mwv")
                    || file.getAbsolutePath().toLowerCase().endsWith(".amv")) {
                imageView.setImageResource(R.drawable.mainmanager_music_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".doc")
                    || file.getAbsolutePath().toLowerCase().endsWith(".docx")) {
                imageView.setImageResource(R.drawable.mainmanager_doc_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".pdf")) {
                imageView.setImageResource(R.drawable.mainmanager_pdf_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".ppt")
                    || file.getAbsolutePath().toLowerCase().endsWith(".pptx")) {
                imageView.setImageResource(R.drawable.mainmanager_ppt_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".xls")
                    || file.getAbsolutePath().toLowerCase().endsWith(".xlsx")) {
                imageView.setImageResource(R.drawable.mainmanager_xls_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".txt")
                    || file.getAbsolutePath().toLowerCase().endsWith(".text")) {
                imageView.setImageResource(R.drawable.mainmanager_txt_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".zip")
                    || file.getAbsolutePath().toLowerCase().endsWith(".rar")
                    || file.getAbsolutePath().toLowerCase().endsWith(".7z")
                    || file.getAbsolutePath().toLowerCase().endsWith(".iso")) {
                imageView.setImageResource(R.drawable.mainmanager_zip_0);
            } else if (file.getAbsolutePath().toLowerCase().endsWith(".png")
                    || file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                    || file.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                    || file.getAbsolutePath().toLowerCase().endsWith(".gif")
                    || file.getAbsolutePath().toLowerCase().endsWith(".svg")
                    || file.getAbsolutePath().toLowerCase().endsWith(".psd")
                    || file.getAbsolutePath().toLowerCase().endsWith(".raw")
                    || file.getAbsolutePath().toLowerCase().endsWith(".webp")

                    || file.getAbsolutePath().toLowerCase().endsWith(".bmp")
                    || file.getAbsolutePath().toLowerCase().endsWith(".tiff")
                    || file.getAbsolutePath().toLowerCase().endsWith(".tga")
                    || file.getAbsolutePath().toLowerCase().endsWith(".wmf")) {
                imageView.setTag(null);
                Glide.with(Apoo00on.getInstance()).load("file://" + file.getAbsolutePath()).dontAnimate().
                        placeholder(R.drawable.mainmanager_pic_0).error(R.drawable.mainmanager_pic_0).into(imageView);
            } else {
                imageView.setTag(null);
                Glide.with(Apoo00on.getInstance()).load("file://" + file.getAbsolutePath()).dontAnimate().
                        placeholder(R.drawable.big_folder).error(R.drawable.big_folder).into(imageView);
            }

        } else {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.big_folder);
        }
    }


    public static void setImageViewForUriForAndroid11(ImageView imageView, String path, final Uri uri, final Context context) {
        if (path != null) {
            if (SafHelper2.aboveAndroid11()) {
                if (path.contains("tree/primary")) {
                    if (uri != null) {
                        Bitmap bm = null;
                        try {
                            bm = getBitmapFromUri(uri, context);
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        if (bm != null) {
                            imageView.setImageBitmap(bm);
                        } else {
                            ImageLoaderHelper.displayImageNoAnim(imageView, "file://" + path, R.drawable.wxmanager_pic_isnot_show_5, context);
                        }
                    } else {
                        ImageLoaderHelper.displayImageNoAnim(imageView, "file://" + path, R.drawable.wxmanager_pic_isnot_show_5, context);
                    }
                } else {
                    ImageLoaderHelper.displayImageNoAnim(imageView, "file://" + path, R.drawable.wxmanager_pic_isnot_show_5, context);
                }
            } else {
                ImageLoaderHelper.displayImageNoAnim(imageView, "file://" + path, R.drawable.wxmanager_pic_isnot_show_5, context);
            }
        }
    }

}
