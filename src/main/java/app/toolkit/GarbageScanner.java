/*
 * Walks a directory tree one depth level at a time on a fixed thread pool and collects
 * subdirectories whose names match fixed patterns into a path-to-label map.
 * SpeedcheckAllGarbageFolder submits one task per directory in the current level and waits for all
 * of them. The directories those tasks did not label become the next level. getEveryDir scans one
 * directory, writes each match into the shared synchronized map, and returns the unmatched
 * subdirectories in a ScanResult. A labeled directory is never descended into, so nothing below it
 * is reported.
 */
package app.toolkit;

import android.text.TextUtils;

import app.startup.executor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GarbageScanner {
    /**
     * Returns null before any thread starts when AuthStatus.isAuthUserAgreement() is false. start
     * must itself pass the path filter in call(), or the map comes back empty. The loop ends once
     * a round yields no pending directories.
     */
    public static Map<String, String> SpeedcheckAllGarbageFolder(final File start, String indent, boolean isRecycle) {
        long st = System.currentTimeMillis();
        if (!AuthStatus.isAuthUserAgreement()) return null;

        // Filled from several worker threads at once
        final Map<String, String> mResultList = Collections.synchronizedMap(new HashMap<String, String>());

        final ExecutorService executorService = Executors.newFixedThreadPool(TaskExecutor.POOL_SIZE);
        final List<File> dirs = new ArrayList<>();
        dirs.add(start);
        while (!dirs.isEmpty()) {
            // Run the scanners and collect new directories to process.
            final List<Future<ScanResult>> results = new ArrayList<>();
            for (final File dir : dirs) {
                results.add(
                        executorService.submit(
                                new Callable<ScanResult>() {
                                    @Override
                                    public ScanResult call() throws Exception {
                                        String name = dir.getAbsolutePath();
                                        // A directory is scanned only when its absolute path is
                                        // non-empty, contains the exact lowercase text "file", and
                                        // contains neither excluded package name. Otherwise the
                                        // task returns null and the whole subtree is dropped,
                                        // since no pending directories come back from it.
                                        if (!(TextUtils.isEmpty(name) || name.contains("com.tencent.mm") ||
                                                name.contains("com.tencent.mobileqq")) && name.contains("file"))
                                            return getEveryDir(dir, indent, mResultList);
                                        else return null;
                                    }
                                }));
            }

            // Gather the results
            dirs.clear();
            for (final Future<ScanResult> result : results) {
                try {
                    // get() blocks, so the next level starts only after every task of this one has
                    // finished. A task that threw is printed and skipped, and its subtree is lost.
                    ScanResult scanResult = result.get();
                    if (scanResult != null) {
                        dirs.addAll(scanResult.pendingDirs);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        //cost time
        double  speedTime = (System.currentTimeMillis() - st) / 1000.0;
        // Elapsed time is floored at 0.01 so it never shows as zero, and it is formatted to two
        // decimals: 1234 ms gives 1.234, shown as 1.23 seconds.
        String  tip = "扫描SpeedcheckAllGarbageFolder()-->>完成，共耗时 " + String.format("%.2f", speedTime <= 0 ? 0.01 : speedTime) + " 秒";
        executorService.shutdown();
        return mResultList;

    }
    /**
     * name is stored in the ScanResult unchanged and takes no part in matching. A plain file, a
     * null listing or an empty directory all give an empty pending list.
     */
    public static ScanResult getEveryDir(File parent, String name, Map<String, String> mGarbageDirs) {
        final List<File> files;
        files = new LinkedList<>();
        if (parent.isDirectory()) {
            //文件夹，执行遍历
            File[] listfiles = parent.listFiles();
            if (listfiles != null) {
                for (File listfile : listfiles) {
                    if (!listfile.isFile() && listfile.isDirectory()) {
                        // Tests run in order on the lowercased name, exact names before
                        // substrings, and the first match wins. For example, "update_cache" hits
                        // the cache test before the update test is reached, and "AppLogs" becomes
                        // "applogs" and gets the log label.
                        if ("awcn_strategy".equals(listfile.getName().toLowerCase())) mGarbageDirs.put(listfile.getAbsolutePath(), "可疑缓存");
                        else if ("baidu".equals(listfile.getName().toLowerCase())) mGarbageDirs.put(listfile.getAbsolutePath(), "插件缓存");
                        else if ("ad".equals(listfile.getName().toLowerCase())) mGarbageDirs.put(listfile.getAbsolutePath(), "广告文件");
                        else if (listfile.getName().toLowerCase().contains("log")) mGarbageDirs.put(listfile.getAbsolutePath(), "日志文件");
                        else if (listfile.getName().toLowerCase().contains("cache")) mGarbageDirs.put(listfile.getAbsolutePath(), "可疑缓存");
                        else if (listfile.getName().toLowerCase().contains("/.cloud")) mGarbageDirs.put(listfile.getAbsolutePath(), "可疑缓存");
                        else if (listfile.getName().toLowerCase().contains("update")) mGarbageDirs.put(listfile.getAbsolutePath(), "更新缓存");
                        else if ("apps".equals(listfile.getName().toLowerCase())) mGarbageDirs.put(listfile.getAbsolutePath(), "app缓存");
                        else files.add(listfile);
                    }
                }
            }
        }
        return new ScanResult(0, files, name, mGarbageDirs);
    }

    /**
     * getEveryDir always passes timestamp 0, and results is the shared map itself rather than a
     * per-directory map.
     */
    public static class ScanResult {
        public final long timestamp;
        public final List<File> pendingDirs;
        public final String name;
        public final Map<String, String> results;

        public ScanResult(long timestamp, List<File> pendingDirs, String name, Map<String, String> results) {
            this.timestamp = timestamp;
            // unmodifiableList gives a read-only view, so changes to the underlying list would
            // still show through.
            this.pendingDirs = Collections.unmodifiableList(pendingDirs);
            this.name = name;
            this.results = results;
        }
    }
}
