/*
 * Searches for files whose names contain a keyword, in one of two ways. start() runs a single
 * MediaStore query, reports each existing match to the SearchListener on the UI thread as it is
 * read, then passes the whole list to onFinish. startDeepSearch() walks external storage with
 * several SearchTask workers whose batches are appended to results. When the last running task
 * finishes, results is sorted newest first and passed to onFinish. cancel() stops both paths: it
 * cancels the CancellationSignal, drops the listener and cancels every unfinished task.
 */
package filemanager.searchdelete;

import app.core.TaskExecutor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;

import com.valtevex.aimanager.manager.filemanager.filesearcher.SearchFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSearcher {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DEEP = 1;
    public static final int THREAD_COUNT = 5;
    private final String logTag = this.getClass().getSimpleName();
    public long startTime, endTime;
    /**
     * Tasks still running in a deep search. The search counts as finished when this list becomes
     * empty.
     */
    public volatile List<SearchTask> runningTasks = new ArrayList<SearchTask>();
    /**
     * 根据关键字构造
     *
     * @param keyword
     */
    public FileSearcher(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    public interface SearchListener {
        void onFinded(FileSearcher engine, SearchFileItem findedVo);

        void onFinish(FileSearcher engine, ArrayList<SearchFileItem> resultList);

    }

    private String keyword;
    private int searchMode = MODE_NORMAL;
    private boolean searching = false;
    private SearchListener listener;
    /**
     * Deep-search matches, appended from SearchTask callbacks and sorted before onFinish.
     */
    public ArrayList<SearchFileItem> results = new ArrayList<SearchFileItem>();
    private Context context;
    /**
     * Created by each MediaStore query and tripped by cancel(). Deep search also reads it to
     * decide whether to report completion.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Selection used by queryMediaStore
     */
    private final String mediaQuery = MediaStore.Files.FileColumns.DISPLAY_NAME + " like ?" +
            " or " + MediaStore.Files.FileColumns.TITLE + " like ?";

    /**
     * Returns matches newest first by DATE_MODIFIED and keeps only rows whose file still exists.
     * It returns null, not an empty list, when cancelled or when the query throws, and start()
     * treats null as "stop without reporting".
     */
    private ArrayList<SearchFileItem> queryMediaStore() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        cancellationSignal = new CancellationSignal();
        if (cancellationSignal.isCanceled()) {
            return null;
        }
        ArrayList<SearchFileItem> findedItems = null;
        try {
            // Both placeholders get the keyword wrapped in % wildcards, so "cat" matches any
            // display name or title containing it, such as "my_cat.jpg".
            cursor = ContentResolverCompat.query(cr, uri, null,
                    mediaQuery, new String[]{
                            "%" + keyword + "%",
                            "%" + keyword + "%"
                    }, MediaStore.Files.FileColumns.DATE_MODIFIED + " " + " desc",
                    cancellationSignal);
            if (cancellationSignal.isCanceled()) {
                return null;
            }
            findedItems = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Checked on every row, so a cancel stops the loop between rows.
                if (cancellationSignal.isCanceled()) {
                    return null;
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                java.io.File file = new java.io.File(path);
                if (file.exists()) {
                    final SearchFileItem item = new SearchFileItem();
                    item.setFile(file);
                    findedItems.add(item);
                    // The context is cast to Activity to post each hit to the UI thread. The
                    // listener is read when the Runnable runs, so a cancel that nulls it first
                    // suppresses that callback.
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (listener != null) {
                                    listener.onFinded(FileSearcher.this, item);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return findedItems;
    }

    /**
     * Splits the work: a MODE_ROOT task checks only the names of the root's direct children, while
     * MODE_SUBTREE tasks search beneath each child.
     */
    private void searchStorage() {
        File root = Environment.getExternalStorageDirectory();
        if (root.exists() && root.canRead()) {
            doStartThread(SearchTask.MODE_ROOT, "thread root", root);
            File[] subDirs = root.listFiles();
            // Even split: 23 entries give a segment of 4, so five tasks take [0,4) through
            // [16,20), and the remainder check below adds one more task for [20,23).
            int segment = (subDirs.length) / THREAD_COUNT;
            for (int i = 0; i < THREAD_COUNT; i++) {
                File[] workThread = Arrays.copyOfRange(subDirs, i * segment, (i + 1) * segment);
                doStartThread(SearchTask.MODE_SUBTREE, "thread n = " + i, workThread);
            }
            if (subDirs.length % THREAD_COUNT > 0) {
                File[] workThread = Arrays.copyOfRange(subDirs, segment * THREAD_COUNT, subDirs.length);
                doStartThread(SearchTask.MODE_SUBTREE, "thread n = " + (THREAD_COUNT + 1), workThread);
            }
        }
    }

    /**
     * The signal is cancelled first, so any task that finishes later sees it in onFinished and
     * returns without reporting. Then the listener is dropped, and each unfinished task is
     * cancelled and detached from its callback.
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        if (listener != null) {
            listener = null;
        }
        for (SearchTask task : runningTasks) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                if (!task.isCancelled()) {
                    task.cancel(true);
                    task.setThreadCallBack(null);
                }
            }
        }
        runningTasks.clear();
    }

    public void doStartThread(int mode, String threadLabel, java.io.File... searchRootPath) {
        // These callbacks come from SearchTask's onProgressUpdate and onPostExecute, which
        // AsyncTask runs on the main thread.
        SearchTask task = new SearchTask(mode, threadLabel, keyword, new SearchCallback() {
            @SuppressLint("StringFormatMatches")
            public void onFinded(List<String> paths) {
                // Each path becomes a SearchFileItem that is stored and reported at once.
                // SearchTask clears the paths list right after this returns, so the list itself is
                // not kept.
                for (String path : paths) {
                    SearchFileItem item = new SearchFileItem();
                    item.setFile(new java.io.File(path));
                    results.add(item);
                    listener.onFinded(FileSearcher.this, item);
                }
            }

            @Override
            public void onFinished(SearchTask task) {
                runningTasks.remove(task);
                // Completion is reported only when a MediaStore query has created a signal that is
                // still live. Otherwise the search just stops being marked as searching.
                if (cancellationSignal == null || cancellationSignal.isCanceled()) {
                    searching = false;
                    return;
                }
                // Only the task that leaves the list empty sorts the results and reports them.
                if (runningTasks.size() == 0) {
                    sortData(results);
                    endTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onFinish(FileSearcher.this, results);
                    }
                    searching = false;
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchRootPath);
        runningTasks.add(task);
    }

    public String getKeyword() {
        return keyword;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * These static setters write the private field and return the value just written.
     */
    public static boolean setSearching(FileSearcher searcher, boolean searching) {
        searcher.searching = searching;
        return searcher.searching;
    }

    public static int setSearchMode(FileSearcher searcher, int mode) {
        searcher.searchMode = mode;
        return searcher.searchMode;
    }

    /**
     * Runs the MediaStore query through TaskExecutor and keeps searching true while it runs. A
     * null result (cancel or error) ends the search with no onFinish.
     */
    public void start() {
        TaskExecutor.executeNormalTask("-FileManagerSearchEngine7-start-73--", new Runnable() {
            @Override
            public void run() {
                setSearching(FileSearcher.this, true);
                setSearchMode(FileSearcher.this, MODE_NORMAL);
                final ArrayList<SearchFileItem> items = getResults(FileSearcher.this);
                if (items == null) {
                    setSearching(FileSearcher.this, false);
                    return;
                }
                if (getContext(FileSearcher.this) != null) {
                    ((Activity)getContext(FileSearcher.this)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getListener(FileSearcher.this) != null) {
                                getListener(FileSearcher.this).onFinish(FileSearcher.this,items);
                            }
                        }
                    });
                }
                setSearching(FileSearcher.this, false);
            }
        });
    }

    /**
     * Runs the MediaStore query synchronously on the calling thread.
     */
    public static ArrayList getResults(FileSearcher searcher) {
        return searcher.queryMediaStore();
    }

    public static Context getContext(FileSearcher searcher) {
        return searcher.context;
    }

    public static CancellationSignal getCancellationSignal(FileSearcher searcher) {
        return searcher.cancellationSignal;
    }

    /**
     * Returns at once. Progress and completion arrive through the task callbacks set up in
     * doStartThread.
     */
    public void startDeepSearch() {
        setSearchMode(FileSearcher.this, MODE_DEEP);
        searching = true;
        searchStorage();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FileSearcher setSearchCallBack(SearchListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sorts in place, newest first: files modified at 200 and 100 end up in that order, and equal
     * times compare as 0.
     */
    public void sortData(List<SearchFileItem> dataItem) {
        Collections.sort(dataItem, new Comparator<SearchFileItem>() {
            @Override
            public int compare(SearchFileItem lhs, SearchFileItem rhs) {
                if (lhs.getFile().lastModified() > rhs.getFile().lastModified()) {
                    return -1;
                } else if (lhs.getFile().lastModified() == rhs.getFile().lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    public static SearchListener getListener(FileSearcher searcher) {
        return searcher.listener;
    }
}
