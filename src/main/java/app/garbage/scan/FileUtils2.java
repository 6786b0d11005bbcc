/*
 * Static helpers that scan, measure, copy, delete, list and open files on local storage. Tree
 * scans run either on one thread as a breadth-first queue (showFileInfo2) or level by level on a
 * fixed thread pool. In the pool version, scanDirectory handles one directory and returns the size
 * of its direct files plus its subdirectories, which become the next level. Scanning, counting,
 * deleting and pasting update static counters and the shared emptyFilePaths list, so results pile
 * up across calls unless a method resets them. Listing methods turn File entries into FileInfo
 * rows, getGroupList puts directories first, and openFile picks a MIME type from the extension and
 * launches a viewer.
 */
package app.garbage.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.valtevex.aimanager.manager.qqmanager.FileListAdapter;
import app.files.util.FileIntents;
import app.filebrowser.ui.FileOpener;
import app.saf.files.CleanCompatFile;
import app.startup.executor.TaskExecutor;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileUtils2 {

    /**
     * Raised by one on every filesNum call and never reset here, so it is a running total for the
     * whole process.
     */
    private static int fileCount = 0;
    /**
     * Raised by dirNum for every entry it visits, files as well as directories, across all
     * recursive calls and all earlier calls.
     */
    private static int dirCount = 0;

    /**
     * Holds the entry count most recently stored by countChildren.
     */
    public static int childCount = 0;
    /**
     * Number of empty directories found by scanDirectory; updated under the FileUtils2.class lock
     * because scan tasks run at the same time. getTotalSizeOfFilesInDir and showEmptyFileInfo set
     * it back to zero.
     */
    private static int emptyDirCount = 0;
    /**
     * Regular files seen by scanDirectory; neither pool scan resets it, so it keeps counting
     * across scans.
     */
    private static int scannedFileCount = 0;
    /**
     * Entries that scanDirectory did not treat as files; neither pool scan resets it either.
     */
    private static int scannedDirCount = 0;

    /**
     * Raised once per pasteFile and pasteDirs call, recursive calls included, and also when a
     * target already exists and nothing is copied.
     */
    public static int pasteCount = 0;
    /**
     * Raised for each entry deleteDir visits at any depth and returned by it; never reset here.
     */
    public static int deleteCount = 0;
    public static String basePath = "";

    /**
     * Directory marker stored in FileInfo.type; getGroupList compares against this value only.
     */
    public static final int TYPE_DIR = 0;
    /**
     * File marker stored in FileInfo.type; getGroupList sorts anything other than TYPE_DIR into
     * the file group.
     */
    public static final int TYPE_FILE = 1;
    public FileListAdapter fileHelper;
    private static int pendingCount = 0;
    /**
     * Written by scanDirectory from pool threads while holding the class lock, and cleared only at
     * the start of showEmptyFileInfo. Paths from getTotalSizeOfFilesInDir are added to whatever is
     * already in the list.
     */
    public static List<String> emptyFilePaths = new ArrayList<>();
    /**
     * Walks the tree under path breadth-first on the calling thread and returns the absolute paths
     * of empty directories. Non-empty directories go on the queue, and empty ones are recorded but
     * have nothing to descend into. Counts of directories (k), empty directories (ii), files (n)
     * and zero-length files (i) only reach the log. Example: a root holding a/ (with a 0-byte
     * x.txt) and an empty b/ gives k=2, ii=1 and queues a. Scanning a then gives n=1, i=1, and the
     * method returns [path of b]. A missing path returns an empty list.
     */
    public static List<String> showFileInfo2(String path) {

        File file = new File(path);
        int k = 0;//文件夹个数
        int n = 0;//文件个数
        int i = 0;//空文件
        int ii=0;
        List<String> getEmptyFile = new ArrayList<String>();
        if (file.exists()) {
            LinkedList<File> list = new LinkedList<File>();
            File[] files = file.listFiles();
            // listFiles returns null for a plain file or an unreadable directory; the empty array
            // means such a path yields no results.
            if (files == null) files = new File[0];
            for (File file2 : files) {
                // isFilesnull lists the child again, so every child directory is listed once here
                // and once more when it is taken off the queue.
                if (file2.isDirectory() && !isFilesnull(file2)) {
                    list.add(file2);
                } else if (file2.isDirectory() && isFilesnull(file2)) {
                    ii++;//空文件夹个数
                    getEmptyFile.add(file2.getAbsolutePath());
                }

                if (!file2.isDirectory()) {
                    n++;
                    if (isFilenull(file2)) i++;
                } else {
                    k++;
                }
            }
            File temp_file;
            // removeFirst with add at the tail keeps the order first-in first-out, so the tree is
            // visited level by level.
            while (!list.isEmpty()) {
                temp_file = list.removeFirst();



                files = temp_file.listFiles();
                // Directories that cannot be listed are skipped along with their whole subtree.
                if (files == null) continue;
                for (File file2 : files) {
                    if (file2.isDirectory() && !isFilesnull(file2)) {
                        list.add(file2);
                    } else if (file2.isDirectory() && isFilesnull(file2)) {
                        ii++;
                        getEmptyFile.add(file2.getAbsolutePath());
                    }
                    if (!file2.isDirectory()) {
                        n++;
                        if (isFilenull(file2)) i++;
                    } else {
                        k++;
                    }
                }
            }

        }
        // These counts exist only in the log; the caller gets only the list of empty-directory
        // paths.
        Log.e("jms", "文件夹个数：k=" + k);
        Log.e("jms", "空文件夹个数：i=" + ii);
        Log.e("jms", "文件个数：n=" + n);
        Log.e("jms", "空文件个数：n=" + i);

        return getEmptyFile;
    }

    /**
     * Result of scanning one directory: the summed length of its direct files and the entries to
     * scan at the next level.
     */
    public static class DirScanResult {
        public final long size;
        public final List<File> subDirs;

        public DirScanResult(long size, List<File> subDirs) {
            this.size = size;
            // The wrapper is read-only; callers copy it with addAll rather than changing it.
            this.subDirs = Collections.unmodifiableList(subDirs);
        }
    }

    /**
     * Sums the length of every file under file, using a new pool for each call. Each round submits
     * one scanDirectory task per directory at the current depth, waits for all of them, adds their
     * sizes and gathers their subdirectories as the next round. Example: a root with a 10-byte
     * file and sub/ holding a 5-byte file: round one returns 10 and [sub], round two returns 5 and
     * [], so the total is 15. A task that fails is printed and its size and subtree are left out.
     * A plain file as the root gives 0.
     */
    public long getTotalSizeOfFilesInDir(final File file) {
        emptyDirCount = 0;
        long start = System.currentTimeMillis();
        int CPU_COUNT = TaskExecutor.POOL_SIZE;
        ExecutorService executorService =
                Executors.newFixedThreadPool(CPU_COUNT);

        long total = 0;
        List<Future<DirScanResult>> results;
        List<File> directories = new ArrayList<File>();
        directories.add(file);
        // The loop ends when a whole level produces no subdirectories.
        while (!directories.isEmpty()) {
            results = new ArrayList<Future<DirScanResult>>();
            for (final File dir : directories) {
                results.add(executorService.submit(new Callable<DirScanResult>() {

                    @Override
                    public DirScanResult call() throws Exception {

                        DirScanResult dirScanResult = FileUtils2.scanDirectory(dir);
                        return dirScanResult;
                    }
                }));

            }
            // Clearing is done only after every directory of this level has been submitted; the
            // list is then refilled with the next level.
            directories.clear();
            for (Future<DirScanResult> result : results) {
                try {
                    // get blocks until that task finishes, and futures are read in submission
                    // order, so the next level keeps the order of its parents.
                    DirScanResult dirScanResult = result.get();
                    total = total + dirScanResult.size;
                    directories.addAll(dirScanResult.subDirs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        long end = System.currentTimeMillis();
        // Every task has already been waited on at this point, so shutdown only releases the pool
        // threads.
        executorService.shutdown();
        return total;
    }

    /**
     * 逐层扫描文件夹，统计空文件夹
     *
     * @param path
     */
    public static void showEmptyFileInfo(String path) {
        File file = new File(path);
        // Clearing the list and the empty count first makes them hold only this scan's results,
        // which callers read from the static fields after the call returns.
        emptyFilePaths.clear();
        emptyDirCount = 0;
        long start = System.currentTimeMillis();
        int CPU_COUNT = TaskExecutor.POOL_SIZE;
        ExecutorService executorService =
                Executors.newFixedThreadPool(CPU_COUNT);

        List<Future<DirScanResult>> results;
        List<File> directories = new ArrayList<File>();
        directories.add(file);
        // Same level-by-level pool walk as getTotalSizeOfFilesInDir; here the sizes are ignored
        // and only the side effects of scanDirectory on emptyFilePaths and the counters are kept.
        while (!directories.isEmpty()) {
            results = new ArrayList<Future<DirScanResult>>();
            for (final File dir : directories) {
                results.add(executorService.submit(new Callable<DirScanResult>() {

                    @Override
                    public DirScanResult call() throws Exception {

                        DirScanResult dirScanResult = FileUtils2.scanDirectory(dir);
                        return dirScanResult;
                    }
                }));

            }
            directories.clear();
            for (Future<DirScanResult> result : results) {
                try {
                    DirScanResult dirScanResult = result.get();
                    long size = dirScanResult.size;
                    directories.addAll(dirScanResult.subDirs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        String str = "getTotalSizeOfFilesInDir time==" + (System.currentTimeMillis() - start) + ",ii==" + emptyDirCount + ",kk==" + scannedFileCount + "," +
                "nn==" + scannedDirCount;
        executorService.shutdown();
    }

    /**
     * 计算文件夹下直接包含的文件的总大小，并返回其子文件夹
     *
     * @param dir
     * @return
     */
    private static DirScanResult scanDirectory(File dir) {
        // Runs on pool threads, several at once, which is why each shared counter and the list are
        // changed only inside synchronized (FileUtils2.class). A non-directory or an unreadable
        // directory returns size 0 and no subdirectories.
        long size = 0;
        File[] files;
        List<File> subDirs = new LinkedList<File>();
        if (dir.isDirectory()) {
            files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Anything that is not a regular file is counted as a directory and queued; a
                    // queued entry that is not a directory then produces an empty result on the
                    // next level.
                    if (file.isFile()) {
                        size = size + file.length();
                        synchronized (FileUtils2.class) {
                            scannedFileCount++;
                        }
                    } else {
                        synchronized (FileUtils2.class) {
                            scannedDirCount++;
                        }
                        subDirs.add(file);
                    }
                    // A child counts as empty only if it is an existing directory with zero
                    // entries. Each directory is listed by exactly one parent task, so it is
                    // recorded at most once per scan; the start directory is never checked itself.
                    if (isFilesnull(file)) {
                        synchronized (FileUtils2.class) {
                            emptyDirCount++;
                            emptyFilePaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return new DirScanResult(size, subDirs);
    }

    /**
     * 删除空文件夹
     *
     * @param file
     */

    public static void deleteEmptyFiles(File file) {
        // Removes file only when isFilesnull says it is an existing directory with no entries;
        // regular files and non-empty directories are left in place, and a failed delete is
        // ignored.
        if (file == null) {
            return;
        }
        if (isFilesnull(file) && file != null) {
            file.delete();
        }

    }

    /**
     * Unlike deleteEmptyFiles, this deletes whatever it is given without checking for emptiness,
     * so choosing only empty directories is up to the caller.
     */
    public static void deleteEmptyFilesForAndroid11(CleanCompatFile file) {
        if (file == null) {
            return;
        }

        if (file != null ) {
            boolean delete = file.delete();
            String result = "册除空文件夹 file==" + file.getAbsolutePath() + ",----->>>结果==" + delete;
        }

    }
    /**
     * 对一个普通文件的粘贴或者复制
     *
     * @param desPath
     * @param srcFile
     * @return 0 when copied, 1 when the target exists, -1 when the copy failed (no copy is left)
     */
    public static int pasteFile(String desPath, File srcFile) {
        // The counter rises before the existence check, so skipped and failed pastes are counted
        // too.
        pasteCount++;
        Log.e("数据", "pasteFile" + "   这个位置发生改变的数据" + pasteCount);
        int value = 0;
        String srcFileName = srcFile.getName();
        /** 构建目标文件 **/
        File desFile = new File(desPath, srcFileName);
        // An existing target is never overwritten; the method returns 1 and copies nothing.
        if (desFile.exists()) {
            value = 1;
        } else {
            try {

                // A directory source only gets its target folder made here; pasteDirs copies
                // directory contents and passes only regular files to this method.
                if (srcFile.isFile()) {
                    desFile.createNewFile();
                } else if (srcFile.isDirectory()) {
                    desFile.mkdirs();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the copy fails, the target is deleted so no partial copy is left behind, and the
            // result is -1.
            if (!copyFile(srcFile, desFile)) {
                desFile.delete();
                value = -1;
            }
        }

        return value;
    }

    /**
     * 粘贴文件夹
     *
     * @param desDir
     * @param srcDir
     * @return
     */
    public static int pasteDirs(String desDir, File srcDir) {

        // Copies srcDir into desDir as a folder of the same name, walking its contents
        // recursively. It returns 0, or 2 when the target path contains the source path, so a
        // folder is never copied into itself. Example: source /sdcard/A with destination folder
        // /sdcard/A/B gives target /sdcard/A/B/A, which contains /sdcard/A, so the method returns
        // 2 and copies nothing.
        Log.e("数据", "pasteDirs" + "   这个位置发生改变的数据" + pasteCount);
        pasteCount++;

        int value = 0;
        String srcDirName = srcDir.getName();
        /** 构建目标文件夹 **/
        File desDirD = new File(desDir, srcDirName);
        boolean isDirContain = desDirD.getAbsolutePath().contains(
                srcDir.getAbsolutePath());
        if (isDirContain) {
            value = 2;
        } else {
            // mkdirs does nothing if the target already exists, so pasting into an existing folder
            // merges, and files already there are skipped by pasteFile.
            desDirD.mkdirs();

            File[] files;
            /** 遍历要复制的文件夹中的文件 **/
            files = null;
            if (srcDir.exists())
                files = srcDir.listFiles();
            if (files != null && files.length > 0) {
                // Results of the nested pasteFile and pasteDirs calls are not looked at, so the
                // return value describes only the top-level check.
                for (File sFile : files) {
                    /** 判断是普通文件还是文件夹 **/
                    if (sFile.isFile())
                        pasteFile(desDirD.getAbsolutePath(), sFile);
                    if (sFile.isDirectory())
                        /** 是文件夹采取递归方式实现 **/
                        pasteDirs(desDirD.getAbsolutePath(), sFile);
                }
            }

        }
        return value;

    }

    /**
     * 复制单个文件
     *
     * @param source 原文件
     * @param dest   复制后的文件
     * @return true when the copy completed
     */

    public static boolean copyFile(File source, File dest) {
        // Copies the bytes of source into dest through file channels in one transferTo call
        // starting at offset 0. The result is true only when transferTo returns without throwing;
        // opening either stream or transferring can fail, and the failure is printed.
        FileChannel in = null, out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        boolean copied = false;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(dest);
            in = inStream.getChannel();
            out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing is done in finally, so it also runs when the transfer threw.
            if (inStream != null && outStream != null && in != null
                    && out != null) {
                try {
                    inStream.close();
                    outStream.close();
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copied;
    }

    /**
     * 判断名字是否符合一定规格的数组
     *
     * @param end
     * @param array
     * @return
     */
    public static boolean checkEndsInArray(String end, String[] array) {
        // Exact, case-sensitive match against each entry; openFile passes an extension already
        // lowercased and without its dot, for example "jpg".
        for (String item : array) {
            if (end.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件大小，并转化为b、Kb、Mb、Gb
     *
     * @param length
     * @return
     */
    public static String getSize(float length) {
        // Steps by powers of 1024: under 1024 the size prints as whole bytes, above that with two
        // decimals. Examples: 1023 gives "1023B", 1536 gives "1.50KB", 1048576 gives "1.00MB".
        // String.format uses the default locale, so the decimal separator can differ by device.
        float lone = 1024L;
        float size;

        if (length < lone) {
            size = length;
            return String.format("%dB", (int) size);
        } else if (length < lone * lone) {
            size = length / (lone);
            return String.format("%.2fKB", size);
        } else if (length < lone * lone * lone) {
            size = length / (lone * lone);
            return String.format("%.2fMB", size);
        } else {
            size = length / (lone * lone * lone);
            return String.format("%.2fGB", size);
        }
    }


    /**
     * Deletes depth-first: every child is removed before its directory, because File.delete
     * removes only empty directories. A directory that cannot be listed is deleted directly, and a
     * missing path returns at once.
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile() && file.exists()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
            return;
        }
    }

    /**
     * 判断文件夹是为空
     *
     * @param dir
     * @return
     */
    public static boolean isFilesnull(File dir) {
        // True only for an existing directory whose listing has no entries; null, missing paths,
        // regular files and unreadable directories all give false.
        if (dir == null) {
            return false;
        }
        if (dir.exists() && dir.isDirectory()) {
            if (dir.list() != null)
                if (dir.list().length <= 0) {
                    return true;
                }
        }
        return false;
    }

    /**
     * 判断文件为空
     *
     * @param file
     * @return
     */
    public static boolean isFilenull(File file) {
        // A missing file also reports length 0, so it counts as empty; showFileInfo2 calls this
        // only for entries that are not directories.
        if (file.length() == 0) {
            return true;
        } else
            return false;
    }

    /**
     * String sPath====要删除的文件夹的所在位置
     *
     * @param sPath
     * @return
     */
    public static int deleteDir(String sPath) {

        // Deletes everything under sPath, then sPath itself. It returns the shared deleteCount,
        // which counts every entry visited at any depth, in this and earlier calls. Example:
        // starting from 0, a folder with two files and one subfolder holding one file returns 4.
        File dirFile = new File(sPath);
        File[] files;

        if (dirFile.exists()) {
            files = dirFile.listFiles();
        } else {
            files = null;
        }
        if (files != null && files.length > 0) {
            for (File file : files) {
                deleteCount++;
                // Files go through the single-path deleteFile overload, and subdirectories recurse
                // so they are empty by the time they are deleted.
                if (file.isFile()) {
                    deleteFile(file.getAbsolutePath());
                }
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                }
            }
        }
        dirFile.delete();
        return deleteCount;
    }

    /**
     * String sPath====要删除的文件的所在位置
     *
     * @param sPath
     */
    public static void deleteFile(String sPath) {
        // Removes one path; for a non-empty directory File.delete returns false and nothing
        // changes.
        File file = new File(sPath);
        // 路径存在则进行删除
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * String sPath====要统计的文件夹的所在位置
     *
     * @param sPath
     * @return
     */
    public static int dirNum(String sPath) {

        // Counts every entry in the tree under sPath into dirCount, and each file found also
        // raises fileCount through filesNum. Both totals pile up across calls. Example: two files
        // plus a subfolder with one file adds 4 to dirCount and 3 to fileCount.
        File dirFile = new File(sPath);
        File[] files;

        if (dirFile.exists()) {
            files = dirFile.listFiles();
        } else {
            files = null;
        }
        if (files != null && files.length > 0) {
            for (File file : files) {
                dirCount++;

                if (file.isFile()) {
                    filesNum(file.getAbsolutePath());
                }
                if (file.isDirectory()) {
                    dirNum(file.getAbsolutePath());
                }
            }
        }

        return dirCount;
    }

    public static int filesNum(String sPath) {
        // Raises the shared file counter and returns the new running total.
        fileCount++;
        new File(sPath).exists();
        return fileCount;
    }

    /**
     * 获取指定文件夹下的文件列表
     *
     * @param path
     * @return
     */

    public static List<FileInfo> getListData(String path) {
        // Builds one FileInfo per direct child of path, in listFiles order with no sorting;
        // getGroupList can then put folders first. Readable directories get the folder icon, an
        // entry count followed by the "项" suffix, and TYPE_DIR. Regular files get their extension,
        // a getSize string and TYPE_FILE. Entries that match neither branch get only the name,
        // time and path fields set below.
        FileInfo fileInfo;
        List<FileInfo> listData = new ArrayList<FileInfo>();
        File file = new File(path);
        File[] files = null;
        if (file.exists()) {
            files = file.listFiles();
        }
        if (files != null && files.length > 0) {
            for (File f : files) {
                fileInfo = new FileInfo();

                if (f.isDirectory() && f.canRead()) {
                    f.isHidden();
                    fileInfo.icon = R.drawable.wxmanager_folds_5;

                    fileInfo.bytesize = f.length();
                    fileInfo.size = countChildren(f) + "项";
                    //文件夹：0
                    fileInfo.type = TYPE_DIR;

                } else if (f.isFile()) {
                    String name = f.getName();
                    fileInfo.packName = getFileEXT(f.getName());
                    fileInfo.size = getSize(f.length());

                    //文件：1

                    fileInfo.type = TYPE_FILE;
                }
                fileInfo.name = f.getName();
                fileInfo.lastModify = f.lastModified();
                fileInfo.path = f.getPath();
                // A minute-precision time, formatted in the device's default time zone.
                fileInfo.time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(f.lastModified()));
                listData.add(fileInfo);
            }

        }
        return listData;
    }

    /**
     * Same mapping as getListData for a single path, except that files also get setAllSize with
     * their byte length and the date has no time of day. For a missing path neither branch runs,
     * and lastModified returns 0.
     */
    public static FileInfo getCurrentPathData(String path) {
        FileInfo fileInfo;
        File file = new File(path);
        fileInfo = new FileInfo();
        if (file.isDirectory() && file.canRead()) {
            fileInfo.icon = R.drawable.wxmanager_folds_5;

            fileInfo.bytesize = file.length();
            fileInfo.size = countChildren(file) + "项";
            //文件夹：0
            fileInfo.type = TYPE_DIR;

        } else if (file.isFile()) {
            String name = file.getName();
            fileInfo.packName = getFileEXT(file.getName());
            fileInfo.size = getSize(file.length());
            fileInfo.setAllSize(file.length());
            //文件：1
            fileInfo.type = TYPE_FILE;
        }
        fileInfo.name = file.getName();
        fileInfo.lastModify = file.lastModified();
        fileInfo.path = file.getPath();
        fileInfo.time = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(file.lastModified()));
        return fileInfo;
    }

    /**
     * Counts only direct entries, not the whole subtree, and stores the count in the public
     * childCount field as well as returning it.
     */
    private static int countChildren(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            childCount = files.length;
        }
        return childCount;
    }

    /**
     * Stable split: directories first, then everything else, each group keeping its input order.
     * Example: [f1, d1, f2, d2] becomes [d1, d2, f1, f2].
     */
    public static List<FileInfo> getGroupList(List<FileInfo> listData) {
        List<FileInfo> tmpListDir = new ArrayList<FileInfo>();
        List<FileInfo> tmpListFile = new ArrayList<FileInfo>();

        for (int i = 0; i < listData.size(); i++) {
            FileInfo fileInfo = listData.get(i);
            if (fileInfo.type == TYPE_DIR) {
                tmpListDir.add(fileInfo);
            } else {
                tmpListFile.add(fileInfo);
            }
        }
        tmpListDir.addAll(tmpListFile);
        return tmpListDir;
    }

    /**
     * Returns the text from the last dot onward, dot included: "a.tar.gz" gives ".gz", ".nomedia"
     * gives ".nomedia", and a name with no dot gives "".
     */
    public static String getFileEXT(String name) {
        if (name.contains(".")) {
            return name.substring(name.lastIndexOf("."));
        }
        return "";
    }

    /**
     * 获取sd卡路径
     *
     * @return
     */
    public static String getSDCardPath() {
        // Root of the device's shared external storage as an absolute path.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the number of top-level entries in external storage, or the fixed value in size when
     * that root is not a directory or cannot be listed.
     */
    public static int scanAllFiles() {
        File file = new File(getSDCardPath());
        int size = 345678;
        // Only the top level is counted; entries are not descended into, and directories count the
        // same as files.
        if (file.isDirectory()) {
            File[] f = file.listFiles();
            if (f == null) {
                return size;
            }
            for (int i = 0; i < f.length; i++) {
                String fileDesc = "fileName==" + f[i].getName() + ",filePath==" +
                        "" + f[i].getPath();

            }
            return f.length;
        } else {
            return size;
        }
    }

    /**
     * 检查文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean fileIsExists(String fileName) {
        // new File(null) throws NullPointerException, which the catch turns into false.
        try {

            File f2 = new File(fileName);
            if (!f2.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 打开文件
     *
     * @param context
     * @param file
     */
    public static void openFile(Context context, File file) {
        // Opens a regular file that exists with an ACTION_VIEW intent whose MIME type is chosen
        // from its lowercased extension; directories and missing files do nothing.
        int version = Build.VERSION.SDK_INT;
        if (file.isFile()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // 获取文件file的扩展名（不带点）
            String fileName = getFileEXT(file.getName()).toLowerCase();
            if (fileName.startsWith(".")) {
                fileName = fileName.substring(1);
            }

            if (file.exists()) {
                if (checkEndsInArray(fileName, new String[]{"png", "gif", "jpg", "bmp"})) {

                    if (version >= Build.VERSION_CODES.N) {
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the paths set up for that authority; this happens outside the try below,
                        // so the exception reaches the caller.
                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "image/*");

                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"apk"})) {
                    // APK files use an intent built by FileIntents, replacing the one created
                    // above.
                    intent = FileIntents.getApkFileIntent2(file);

                } else if (checkEndsInArray(fileName, new String[]{"mp3", "amr",
                        "ogg", "mid", "wav"})) {
                    if (version >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        intent.setDataAndType(uri, "audio/*");
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        intent.setDataAndType(Uri.fromFile(file), "audio/*");
                    }

                } else if (checkEndsInArray(fileName, new String[]{"mp4", "3gp",
                        "mpeg", "mov", "flv"})) {
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        intent.setDataAndType(uri, "video/*");
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"txt", "ini",
                        "log", "java", "xml", "html"})) {
                    if (version >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "text/*");
                    } else {

                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "text/*");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"doc", "docx"})) {
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/msword");
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/msword");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"xls", "xlsx"})) {
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"ppt", "pptx"})) {
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                    }
                } else if (checkEndsInArray(fileName, new String[]{"chm"})) {
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/x-chm");
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/x-chm");
                    }
                } else {

                    // Unknown extensions get "application/" followed by the extension, for example
                    // "zip" becomes "application/zip"; a file with no extension gets plain
                    // "application/".
                    if (version >= Build.VERSION_CODES.N) {

                        Uri uri = FileProvider.getUriForFile(FileSizeUtils.getContext(),
                                "dell.com.cleanmanager.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/" + fileName);
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/" + fileName);
                    }
                }

                try {

                    // Any failure to start an activity, such as no app accepting the intent, falls
                    // back to FileOpener.viewFile with the same path.
                    context.startActivity(intent);
                } catch (Exception e) {
                    FileOpener.viewFile(context, file.getAbsolutePath());
                }
            }
        }
    }
}
