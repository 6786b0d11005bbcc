/*
 * Background scan that matches file names against a keyword, ignoring case, under each directory
 * passed to execute. Matches collect in pendingPaths and are published after each start directory.
 * onProgressUpdate hands that list to the callback on the main thread and clears it, and
 * onPostExecute reports completion unless the task was cancelled. In MODE_ROOT only the direct
 * children of a start directory are checked; any other mode recurses into readable subdirectories.
 */
package filemanager.searchdelete;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask<java.io.File, List<String>, Void> {
    public static final int MODE_ROOT = 0;
    public static final int MODE_SUBTREE = 1;

    public SearchCallback callback;
    public String keyword;
    public String threadLabel;
    public int mode;
    public final String threadName;
    /**
     * Written by the scanning thread and read by the main thread. Adding a path and the
     * callback-then-clear step both lock on this list.
     */
    public List<String> pendingPaths = new ArrayList<String>();

    /**
     * 构造器，必须传入关键字
     *
     * @param keyword
     */
    public SearchTask(int mode, String threadLabel, String keyword,
                      SearchCallback resultsCallBack) {
        this.threadName = Thread.currentThread().getName();
        this.callback = resultsCallBack;
        this.keyword = keyword;
        this.threadLabel = threadLabel;
        this.mode = mode;
    }

    public void addPath(String path) {
        synchronized (pendingPaths) {
            pendingPaths.add(path);
        }
    }

    @Override
    public Void doInBackground(java.io.File... params) {
        for (java.io.File file : params) {
            if (isCancelled()) {
                return null;
            }
            long startTime = System.currentTimeMillis();
            java.io.File searchRootPath = file;
            scanDirectory(searchRootPath);
            long endTime = System.currentTimeMillis();
            if (isCancelled()) {
                return null;
            }
            // The same list object is published, not a copy, so the callback sees whatever was
            // added up to the moment it runs.
            publishProgress(pendingPaths);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (callback != null) {
            if (isCancelled()) {
                return;
            }
            callback.onFinished(this);
        }
    }

    @Override
    public void onProgressUpdate(List<String>... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            synchronized (pendingPaths) {
                // The callback must take what it needs now, because the list is emptied as soon as
                // it returns.
                callback.onFinded(values[0]);
                pendingPaths.clear();
            }
        }
    }

    /**
     * 递归扫描文件的函数
     *
     * @param file
     */
    public void scanDirectory(java.io.File file) {
        // listFiles gives null for a plain file or an unreadable directory, and the null check
        // below skips that case.
        java.io.File[] files = file.listFiles();
        if (isCancelled()) {
            return;
        }
        String curFilePath = file.getAbsolutePath();
        curFilePath.contains("immomo");
        if (files != null && files.length > 0) {
            for (java.io.File x : files) {
                if (isCancelled()) {
                    return;
                }
                String fname = x.getName().toUpperCase();
                // Both sides are upper-cased, so "doc" matches "MyDocs.txt".
                String _keyword = keyword.toUpperCase();

                if (fname.contains(_keyword)) {
                    if (isCancelled()) {
                        return;
                    }
                    String fp = x.getAbsolutePath();
                    addPath(fp);
                }
                if (x.exists() && x.canRead() && x.isDirectory()) {
                    // In MODE_ROOT a start directory is scanned only one level deep.
                    if (mode != MODE_ROOT) {
                        scanDirectory(x);
                    }
                }
            }
        }
    }

    public void setThreadCallBack(SearchCallback callback) {
        this.callback = callback;
    }
}
