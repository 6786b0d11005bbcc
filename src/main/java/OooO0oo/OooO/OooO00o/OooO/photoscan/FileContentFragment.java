/*
 * Lists the entries of one directory (currentPath) in a RecyclerView, tags some entries with a
 * label from path depth and database lookups, and lets the user sort, check, copy and delete them.
 * initView creates the handler and list view, initData attaches the adapter and calls loadData,
 * which reads the directory on a TaskExecutor thread and then merges, sorts and refreshes through
 * the handler. fileItems is the shared list behind the adapter; the sort methods, refreshData,
 * dealDeleteList and clearCheckState all mutate it in place. Deleting runs showDeleteDialog, then
 * dealDeleteList, then startDelete, whose background loop reports each finished item as message 1
 * so the progress dialog advances.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig;
import app.filebrowser.ui.ProgressDialog2;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.DocumentListAdapter;
import com.valtevex.aimanager.manager.filemanager.FileItem;

import org.xutils.DbManager;
import app.garbage.scan.GarbageScanner;
import app.garbage.scan.AesCrypto;
import app.main.common.clean.garbage.scan.FileUtils;
import app.clean.model2.AppInfoClean;
import app.clean.model2.ResidueInfo;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.ui.notify.OnItemClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileContentFragment extends BaseToolFragment implements View.OnClickListener, OnItemClickListener {
    /**
     * Created in initView; the background tasks post their list changes to it and send message 1
     * (delete progress) and message 2 (refresh list). Null before initView, in which case loadData
     * and refreshData apply their changes inline on the worker thread.
     */
    private UiHandler handler;
    private DocumentListAdapter adapter;

    /**
     * Set as soon as loadData starts, so initData only triggers the first load.
     */
    private boolean dataLoaded = false;

    /**
     * UI相关
     */
    private ProgressDialog2 progressDialog;

    //空数据界面
    private View emptyView;


    /**
     * Becomes true once getContentViewId has been called; lazyLoad stays inert until then.
     */
    private boolean contentViewRequested;

    /**
     * Empty by default, and getFileList returns null for an empty path, so setCurrentPath must run
     * before loadData or refreshData.
     */
    private String currentPath = "";
    private RecyclerView recyclerView;

    /**
     * 展示的数据list
     */
    private List<FileItem> fileItems = new ArrayList<>();
    /**
     * 要删除的文件list
     */
    private List<FileItem> itemsToDelete = new ArrayList<>();

    private final int modeFirst = 1;
    private final int modeSecond = 2;
    /**
     * 当前的排序方式
     */
    public String sortMode = "按日期顺序";
    /**
     * 删除确认框
     */
    private DeleteConfirmDialog confirmDialog;
    /**
     * Number of items deleted so far; reset by startDelete, raised on the deleting thread, and
     * compared against itemsToDelete.size() in message 1.
     */
    private int deleteProgress = 0;

    private FileManagerActivity host;

    /**
     * pendingFiles is created here as well as lazily in moveFilesToEnd, so that method never
     * starts with a null scratch list.
     */
    public FileContentFragment() {
        pendingFiles = new ArrayList<>();
    }

    /**
     * 由于展示逻辑是 文件夹在上面，文件在下面，所以升降序的概念就和标准的有点不一样，要分开说
     */
    private void sortByNameAscending() {
        // Names are compared with a Chinese-locale Collator rather than by raw char values.
        // moveFilesToEnd then keeps the A-Z order within the directory group and within the file
        // group.
        sortMode = "按名称（A-Z）";
        Collections.sort(fileItems, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                return Collator.getInstance(Locale.CHINA).compare(o1.getFile().getName(), o2.getFile().getName());
            }
        });
        moveFilesToEnd();
    }

    /**
     * Orders by lastModified with the smallest timestamp first: for times 100 and 200,
     * compare(100, 200) returns -1, so the older entry comes first. Directories are then kept
     * ahead of files.
     */
    private void sortByDateDescending() {
        sortMode = "按日期倒序";
        // Requests the legacy merge sort through a JVM-wide system property before sorting; the
        // property stays set for every later sort in the process.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(fileItems, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem fileItem, FileItem t1) {
                if (fileItem.getFile().lastModified() > t1.getFile().lastModified()) {
                    return 1;
                } else if (fileItem.getFile().lastModified() == t1.getFile().lastModified()) {
                    return 0;
                } else {
                    return -1;

                }
            }
        });
        moveFilesToEnd();
    }

    /**
     * Comparator signs are reversed relative to sortByDateDescending, so the largest lastModified
     * comes first (200 before 100). Directories are then moved ahead of files as usual.
     */
    private void sortByDateAscending() {
        sortMode = "按日期顺序";
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(fileItems, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem fileItem, FileItem t1) {
                if (fileItem.getFile().lastModified() > t1.getFile().lastModified()) {
                    return -1;
                } else if (fileItem.getFile().lastModified() == t1.getFile().lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        moveFilesToEnd();
    }

    /**
     * Arguments are swapped in the Collator call, which yields Z-A order within each group after
     * moveFilesToEnd.
     */
    private void sortByNameDescending() {
        sortMode = "按名称（Z-A）";
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(fileItems, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                return Collator.getInstance(Locale.CHINA).compare(o2.getFile().getName(), o1.getFile().getName());
            }
        });
        moveFilesToEnd();

    }

    /**
     * Scratch buffer used only inside moveFilesToEnd; it is cleared after each use, so it holds
     * nothing between calls.
     */
    private List<FileItem> pendingFiles;

    /**
     * Stable partition: every plain file (isFile) moves to the end in its current relative order,
     * and everything else, including entries that no longer exist, stays at the front. With [dirA,
     * f1, dirB, f2] the result is [dirA, dirB, f1, f2], so any earlier sort survives within each
     * group.
     */
    private void moveFilesToEnd() {
        if (pendingFiles == null) {
            pendingFiles = new ArrayList<>();
        }
        if (fileItems != null) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).getFile().isFile()) {
                    pendingFiles.add(fileItems.get(i));
                    // Removing shifts the next element into slot i, so i is stepped back to avoid
                    // skipping it.
                    fileItems.remove(i);
                    i--;
                }
            }
            fileItems.addAll(pendingFiles);
            pendingFiles.clear();

        }
    }

    @Override
    public void lazyLoad() {
        // Nothing happens until getContentViewId has run and the fragment is visible to the user.
        if (!contentViewRequested || !isVisibleToUser) {
            return;
        }
        if (dataLoaded) {
        }

    }


    /**
     * Unchecks every row and hides all checkboxes, then redraws, which leaves selection mode.
     */
    public void clearCheckState() {
        if (fileItems != null) {
            for (int i = 0; i < fileItems.size(); i++) {
                fileItems.get(i).setChecked(false);
                fileItems.get(i).setShowCheckBox(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void click(int position) {
        // Only position -1 is handled, and it recounts checked rows so the host can show the
        // selection size. For example, three checked rows give setCheckedNum(3). Any other
        // position is ignored.
        if (position == -1 && fileItems != null) {
            int tempCount = 0;
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isChecked()) {
                    tempCount++;
                }
            }
            if (host != null)
                host.setCheckedNum(tempCount);
        }
    }


    /**
     * 处理需要删除的文件list
     */
    public void dealDeleteList() {
        // Moves every checked row out of the displayed list into itemsToDelete, clearing the
        // previous batch first. It must run before startDelete, which deletes exactly what is in
        // itemsToDelete.
        itemsToDelete.clear();
        if (fileItems != null) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isChecked()) {
                    itemsToDelete.add(fileItems.get(i));
                    fileItems.remove(i);
                    i--;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentViewId() {
        // The layout request doubles as the signal that the content view exists, which lazyLoad
        // checks.
        contentViewRequested = true;
        return R.layout.filemanager_file_manager_list_7;
    }

    /**
     * 获取复制到粘贴框中的list
     */
    public List<FileItem> getCopyList() {
        // Returns a new list of the checked rows in display order; check states and fileItems are
        // left unchanged.
        List<FileItem> copyList = new ArrayList<>();
        //加入拷贝粘贴list
        if (fileItems != null) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isChecked()) {
                    copyList.add(fileItems.get(i));
                }
            }
        }
        return copyList;
    }

    /**
     * Counts non-overlapping occurrences by jumping past each match: ("a.b.c", ".") gives 2, and
     * ("aaaa", "aa") gives 2, not 3. A null or whitespace-only argument returns 0.
     */
    public int getCount(String basestr, String cha) {
        int number = 0;
        //因为null没有.trim() 所以算是程序错误
        if (null == basestr || null == cha || "".equals(basestr.trim()) || "".equals(cha.trim())) {
            return number;
        }
        int index = 0;
        while ((index = basestr.indexOf(cha, index)) != -1) {
            //索引应该往后移
            index = index + cha.length();
            number++;
        }
        return number;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Looks the folder name up in the ResidueInfo table by its encrypted form and returns the
     * decrypted stored app name when a row matches. Returns null if the table read gives null,
     * nothing matches, or any exception is thrown.
     */
    public String getFileBackupName(String name) {
        try {
            DbManager db = GarbageScanner.getDB();
            List<ResidueInfo> fileDataBeans1 = db.findAll(ResidueInfo.class);
            if (fileDataBeans1 == null) {
                return null;
            }
            // The key for AesCrypto.encrypt comes from AppConfig, so the stored column values only
            // match names encrypted with the same key.
            String dbName = AppConfig.getHttpooloolooo();
            String encryptedName = AesCrypto.encrypt(dbName, name);
            ResidueInfo fileDataBean = db.selector(ResidueInfo.class).where("OO00O", "=", encryptedName).findFirst();
            if (fileDataBean != null) {
                return GarbageScanner.decrypt2(fileDataBean.getAppName());
            }
            // When there is no database match, names containing a fixed substring
            // (case-insensitive) still get a fixed label; all others return null.
            String fileBackupName = null;
            if (name.toLowerCase().contains("tencent")) {
                fileBackupName = "腾讯文件";
            }
            String file1 = "file1.getName())==" + name + ",fileBackupName==" + fileBackupName;
            return fileBackupName;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Same lookup against AppInfoClean, but the name is matched unencrypted and the stored app
     * name is returned as is. Any exception gives null.
     */
    public String getFileBackupNamePkg(String name) {
        try {
            DbManager db = GarbageScanner.getDB();
            List<AppInfoClean> fileDataBeans1 = db.findAll(AppInfoClean.class);
            if (fileDataBeans1 == null) {
                return null;
            }
            AppInfoClean fileDataBean = db.selector(AppInfoClean.class).where("OO00O", "=", name).findFirst();
            if (fileDataBean != null) {
                return fileDataBean.getAppName();
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Runs on a TaskExecutor thread and builds new FileItems, one per existing child of
     * currentPath. Returns null (not an empty list) when the path is empty, missing, a file, or
     * cannot be listed. The label rules that follow are keyed on how many '/' the child's absolute
     * path contains.
     */
    public List<FileItem> getFileList() {
        List<FileItem> fileItemList = new ArrayList<>();
        if (TextUtils.isEmpty(currentPath)) {
            return null;
        }
        File file = new File(currentPath);
        if (!file.exists()) {
            return null;
        }
        if (file.isFile()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        for (File file1 : files) {
            if (file1 == null) {
                continue;
            }
            if (!file1.exists()) {
                continue;
            }
            FileItem fileItem = new FileItem();
            fileItem.setFile(file1);
            int countAndroid = 0;
            if (file1.getAbsolutePath() != null) {
                // Number of slashes in the absolute path, worked out as the length difference
                // after removing them: "/storage/emulated/0/Foo" gives 4.
                countAndroid = file1.getAbsolutePath().length() - file1.getAbsolutePath().replaceAll("/", "").length();
            }
            String fileBackupName = null;
            // Depth 4 labels come from getFileBackupName. If the full path contains at least two
            // dots, the FileUtils lookup replaces that result even when it returns null.
            if (countAndroid == 4) {
                fileBackupName = getFileBackupName(file1.getName());
                if (getCount(file1.getAbsolutePath(), ".") >= 2) {
                    fileBackupName = FileUtils.selectOneAppedDb(file1.getName());
                }
                if (fileBackupName != null) {
                    fileItem.setShowInfo(true);
                    if (file1.isHidden()) {
                        fileItem.setInfo("隐藏文件：" + fileBackupName);
                    } else {
                        fileItem.setInfo(fileBackupName);
                    }
                } else {
                    if (file1.isHidden()) {
                        fileItem.setShowInfo(true);
                        fileItem.setInfo("隐藏文件");
                    } else {
                        fileItem.setShowInfo(false);
                    }
                }
            } else {
                fileItem.setShowInfo(false);
            }
            // Depth-5 entries under the storage root's android folder get fixed warning labels
            // when their name contains "data" or "pictures". The path is lowercased before the
            // contains check.
            if (countAndroid == 5 && file1.getAbsolutePath().toLowerCase().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/")) {
                if (file1.getName().toLowerCase().contains("data")) {
                    fileBackupName = "软件数据，不要清理";
                } else if (file1.getName().toLowerCase().contains("pictures")) {
                    fileBackupName = "图片相关，不要清理";
                }

                if (fileBackupName != null) {
                    fileItem.setShowInfo(true);
                    fileItem.setInfo(fileBackupName);
                } else {
                    fileItem.setShowInfo(false);
                }
            }


            // Depth-6 entries under android/data are labelled through the FileUtils lookup on the
            // folder name.
            if (countAndroid == 6 && file1.getAbsolutePath().toLowerCase().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/")) {
                fileBackupName = FileUtils.selectOneAppedDb(file1.getName());
                if (fileBackupName != null) {
                    fileItem.setShowInfo(true);
                    fileItem.setInfo(fileBackupName);
                } else {
                    fileItem.setShowInfo(false);
                }
            }
            // Runs last, so every hidden entry ends up with the plain hidden label. This replaces
            // any label set above, including the "hidden: name" form set at depth 4.
            if (file1.isHidden()) {
                fileItem.setShowInfo(true);
                fileItem.setInfo("隐藏文件");
            }
            fileItemList.add(fileItem);
        }
        return fileItemList;

    }


    /**
     * Adds up file sizes breadth-first, listing each level's directories in parallel on a fixed
     * pool of 100 threads. loopCount stops it after two levels. For /a holding x (10 bytes) and
     * dir b holding y (5) and dir c holding z (3), round 1 gives 10 and [b], round 2 gives 5 and
     * [c], and the result is 15.
     */
    public long getTotalSizeOfFilesInDir(File file) {
        //线程池
        ExecutorService es = Executors.newFixedThreadPool(100);
        // The finally block shuts the pool down on every exit path, including a return or a
        // runtime exception.
        try {
        //提交给线程池执行任务，也就是遍历磁盘上所有文件。
        List<File> subDirectories = new ArrayList<>();
        //第一次调用
        subDirectories.add(file);
        //总大小
        long totalSize = 0;
        int loopCount = 0;
        while (!subDirectories.isEmpty() && loopCount < 2) {
            List<Future<DirectoryListing>> futures = new ArrayList<>();
            for (File dir : subDirectories) {
                futures.add(es.submit(new Callable<DirectoryListing>() {

                    @Override
                    public DirectoryListing call() throws Exception {
                        return listDirectory(dir);
                    }

                }));
            }
            subDirectories.clear();
            // Results are collected in submission order. A listing that fails or is interrupted is
            // printed and skipped, so its size and subdirectories are left out of the total.
            for (Future<DirectoryListing> resultFuture : futures) {
                try {
                    DirectoryListing result = resultFuture.get();
                    totalSize += result.totalSize;
                    subDirectories.addAll(result.subDirectories);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
            String file1 = "dirs==" + subDirectories;
            loopCount++;
        }
        return totalSize;
        } finally {
            es.shutdown();
        }
    }

    /**
     * 磁盘遍历，这个方法可能会耗时很长。
     */
    private DirectoryListing listDirectory(File parent) {
        // A parent that is not a directory, or cannot be listed, yields size 0 and no
        // subdirectories. Any child that is not a plain file goes into subDirs for the next round.
        List<File> subDirs = new LinkedList<File>();
        long fileSize = 0;
        /* 要从真实的物理盘上遍历文件目录 */
        if (parent.isDirectory()) {
            final File[] children = parent.listFiles();
            if (children != null) {
                for (final File child : children) {
                    if (child.isFile()) {
                        fileSize += child.length();
                    } else {
                        /* parent 目录下面的子目录存入subDirs集合，准备下一轮循环使用 */
                        subDirs.add(child);
                    }
                }
            }
        }

        return new DirectoryListing(fileSize, subDirs);
    }

    /**
     * Result of one listDirectory call: the summed size of the files directly inside, plus the
     * child directories still to visit.
     */
    public class DirectoryListing {
        /**
         * 文件大小用于统计
         */
        public final long totalSize;

        /**
         * 当前文件夹下文件夹的引用
         */
        public final List<File> subDirectories;

        public DirectoryListing(long totalSize, List<File> subDirectories) {
            this.totalSize = totalSize;
            // Wrapped read-only, so getTotalSizeOfFilesInDir can only copy these entries into its
            // own list.
            this.subDirectories = Collections.unmodifiableList(subDirectories);
        }
    }


    @Override
    public void initData() {
        // The host must be a FileManagerActivity, or this cast throws. recyclerView must already
        // be set by initView.
        host = (FileManagerActivity) getActivity();
        // Shows the current path in the host before anything is listed.
        host.setTvAbsolutpath(currentPath);
        // Inflated against the RecyclerView's parent for layout params but not attached (false).
        // Message 2 hands it to the adapter.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(),
                false);
        // The adapter is built around the fileItems field, and every later change is shown through
        // notifyDataSetChanged calls on that adapter.
        adapter = new DocumentListAdapter(getActivity(), fileItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // dataLoaded keeps a repeated initData from listing the directory again.
        if (!dataLoaded) {
            loadData();
        }
    }

    @Override
    public void initView() {
        // Created before recyclerView and before initData, so the later background tasks find a
        // handler to post to. The no-argument Handler constructor binds it to the looper of the
        // thread running initView.
        handler = new UiHandler(this);
        /**
         * 初始化磁盘界面
         */
        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        // No item animator, so notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);

    }

    public void loadData() {
        // Set before the task starts, so a second initData during the load does not start another.
        dataLoaded = true;
        TaskExecutor.executeNormalTask("-FileManagerFileContentFragment07MainManager-loadData-156--", new Runnable() {
            @Override
            public void run() {

                // The directory is read off the handler's thread; only the list mutation and sort
                // below run through the handler.
                final List<FileItem> fileItemList = getFileList();
                Runnable apply = new Runnable() {
                    @Override
                    public void run() {
                        // Appends to whatever fileItems already holds rather than replacing it.
                        if (fileItems == null) {
                            fileItems = new ArrayList<>();
                        }
                        if (fileItemList != null) {
                            fileItems.addAll(fileItemList);
                        }

                        // Re-applies the current sortMode. A value matching no case leaves the
                        // listing order untouched, without the directories-first step.
                        switch (sortMode) {
                            case "按名称（A-Z）":
                                applySortByNameAscending(FileContentFragment.this);
                                break;
                            case "按名称（Z-A）":
                                applySortByNameDescending(FileContentFragment.this);
                                break;
                            case "按日期顺序":
                                applySortByDateAscending(FileContentFragment.this);
                                break;
                            case "按日期倒序":
                                applySortByDateDescending(FileContentFragment.this);
                                break;
                        }
                        // Message 2 asks the handler's thread for the adapter refresh. The listing
                        // above was read on a TaskExecutor thread.
                        if (getHandler(FileContentFragment.this) != null) {
                            getHandler(FileContentFragment.this).sendEmptyMessage(2);
                        }
                    }
                };
                // With no handler yet, the mutation and sort run on this worker thread instead.
                if (getHandler(FileContentFragment.this) != null) {
                    getHandler(FileContentFragment.this).post(apply);
                } else {
                    apply.run();
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Merges a fresh listing into fileItems instead of replacing it, so existing FileItems
        // keep their check state.
        TaskExecutor.executeNormalTask("-FileManagerFileContentFragment07MainManager-refreshData-189--", new Runnable() {
            @Override
            public void run() {

                // A listing failure is treated as an empty directory, so only the removal of
                // vanished entries below takes effect.
                List<FileItem> listedItems = getFileList();
                if (listedItems == null) {
                    listedItems = new ArrayList<>();
                }
                final List<FileItem> fileItemList = listedItems;
                for (FileItem deteleItem : fileItemList) {
                }
                Runnable apply = new Runnable() {
                    @Override
                    public void run() {
                        if (fileItems == null) {
                            fileItems = new ArrayList<>();
                        }
                        // An empty list is simply filled from the new listing.
                        if (fileItems.size() == 0) {
                            fileItems.addAll(fileItemList);
                            //判断之前的数据源，在删除和复制过程中，是否还存在，删除已经不存在的
                        } else {
                            // Drops entries whose file has disappeared, for example after a delete
                            // or a move.
                            for (int i = 0; i < fileItems.size(); i++) {
                                if (!fileItems.get(i).getFile().exists()) {
                                    fileItems.remove(i);
                                    i--;
                                }
                            }
                            //判断新添加的数据源，是否还存在与之前列表中，不在列表中则添加
                            if (fileItemList.size() > 0) {
                                for (int i = 0; i < fileItemList.size(); i++) {
                                    boolean isNew = false;

                                    // Entries are matched by file name only. The flag is set when
                                    // a same-named entry already exists, so a replaced file with
                                    // the same name keeps its old FileItem.
                                    for (int j = 0; j < fileItems.size(); j++) {//遍历旧文件数组
                                        if (fileItemList.get(i).getFile().getName().equals(fileItems.get(j).getFile().getName())) {// 如果名称相同，则表示此文件不是新的
                                            isNew = true;// 给标志位付一个表示旧文件标志
                                            break;// 跳出整个旧文件数组遍历
                                        }
                                    }
                                    // Unmatched items are appended and removed from the new
                                    // listing, with i stepped back because the next item shifts
                                    // into slot i.
                                    if (!isNew) {
                                        // 如果是新文件
                                        fileItems.add(fileItemList.get(i));// 如果是新
                                        fileItemList.remove(i);
                                        i--;
                                    }

                                }
                            }
                        }
                        // Appended items land at the end, so the list is re-sorted before message
                        // 2 asks for the redraw.
                        switch (sortMode) {
                            case "按名称（A-Z）":
                                applySortByNameAscending(FileContentFragment.this);
                                break;
                            case "按名称（Z-A）":
                                applySortByNameDescending(FileContentFragment.this);
                                break;
                            case "按日期顺序":
                                applySortByDateAscending(FileContentFragment.this);
                                break;
                            case "按日期倒序":
                                applySortByDateDescending(FileContentFragment.this);
                                break;
                        }
                        if (getHandler(FileContentFragment.this) != null) {
                            getHandler(FileContentFragment.this).sendEmptyMessage(2);
                        }
                    }
                };
                if (getHandler(FileContentFragment.this) != null) {
                    getHandler(FileContentFragment.this).post(apply);
                } else {
                    apply.run();
                }
            }
        });

    }

    /**
     * Only stores the path. It takes effect on the next loadData or refreshData and does not
     * update the host's path display.
     */
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * 显示删除的dialog
     */
    public void showDeleteDialog() {
        // Counts checked rows that are files and those that are directories. A checked entry that
        // is neither, such as a vanished file, is counted in neither.
        int sumFile = 0;
        int sumDir = 0;
        if (fileItems != null) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isChecked()) {
                    if (fileItems.get(i).getFile().isFile()) {
                        sumFile += 1;
                    } else if (fileItems.get(i).getFile().isDirectory()) {
                        sumDir += 1;
                    }
                }
            }
        }
        // With nothing countable checked, the user gets a toast and no dialog is shown.
        if (sumFile == 0 && sumDir == 0) {
            Toast.makeText(getActivity(), "您还没有选中项目！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once and reused. Title, button text and outside-touch cancel are
            // set only then, while the content line is rebuilt on every call.
            if (confirmDialog == null) {
                confirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                    @Override
                    public void cancel() {
                        getConfirmDialog(FileContentFragment.this).dismiss();
                    }

                    @Override
                    public void sure() {
                        //处理删除文件
                        dealDeleteList();
                        // Order matters: dealDeleteList fills itemsToDelete and removes those rows
                        // from the list before startDelete works through them.
                        startDelete();
                        getConfirmDialog(FileContentFragment.this).dismiss();
                    }
                });
                confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                // The directory count is written before the file count. Two folders and three
                // files give "您勾选了2个文件夹3个文件,…", and a zero count leaves its part out.
                String sumFileStr = "";
                if (sumDir > 0) {
                    sumFileStr = sumDir + "个文件夹";
                }
                String sumDirStr = "";
                if (sumFile > 0) {
                    sumDirStr = sumFile + "个文件";
                }
                confirmDialog.setDialogContent("您勾选了" + sumFileStr + sumDirStr + ",删除后将无法找回，谨慎删除");
                confirmDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
                confirmDialog.setCanceledOnTouchOutside(true);
            } else {
                String sumFileStr = "";
                if (sumDir > 0) {
                    sumFileStr = sumDir + "个文件夹";
                }
                String sumDirStr = "";
                if (sumFile > 0) {
                    sumDirStr = sumFile + "个文件";
                }
                confirmDialog.setDialogContent("您勾选了" + sumFileStr + sumDirStr + ",删除后将无法找回，谨慎删除");
            }
            confirmDialog.show();

        }
    }

    /**
     * Forwards each message to handleUiMessage while holding the fragment only weakly. Messages
     * that arrive after the fragment has been collected are dropped.
     */
    public static class UiHandler extends Handler {
        public WeakReference<FileContentFragment> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                forwardUiMessage(fragmentRef.get(), msg);
            }
        }

        private UiHandler(FileContentFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }
    }

    /**
     * Null until initView has run.
     */
    public static UiHandler getHandler(FileContentFragment outerC) {
        return outerC.handler;
    }

    public static DirectoryListing listDirectoryOf(FileContentFragment outerC, File parent) {
        return outerC.listDirectory(parent);
    }

    public static DeleteConfirmDialog getConfirmDialog(FileContentFragment outerC) {
        return outerC.confirmDialog;
    }

    public static List getDeleteList(FileContentFragment outerC) {
        return outerC.itemsToDelete;
    }

    public static FileManagerActivity getHostActivity(FileContentFragment outerC) {
        return outerC.host;
    }

    /**
     * Post-increment: it returns the count before this deletion and leaves the field one higher.
     */
    public static int incrementDeleteProgress(FileContentFragment outerC) {
        return outerC.deleteProgress++;
    }

    /**
     * Builds one FileItem with the same depth-4 labelling as getFileList, but with two
     * differences. The two-dot case uses getFileBackupNamePkg. Any path containing "android/data"
     * is then relabelled from that lookup, and hidden entries are not forced to the plain hidden
     * label afterwards. A null or missing file returns an empty FileItem with no file set.
     */
    private FileItem createFileItem(File fileTemp) {
        FileItem fileItem = new FileItem();
        if (fileTemp == null || !fileTemp.exists()) {
            return fileItem;
        }
        fileItem.setFile(fileTemp);
        int countAndroid = 0;
        if (fileTemp.getAbsolutePath() != null) {
            countAndroid = fileTemp.getAbsolutePath().length() - fileTemp.getAbsolutePath().replaceAll("/", "").length();
        }
        String fileBackupName = null;
        if (countAndroid == 4) {
            fileBackupName = getFileBackupName(fileTemp.getName());
            // At least two dots anywhere in the absolute path switches to the package-table
            // lookup, even if that returns null.
            if (getCount(fileTemp.getAbsolutePath(), ".") >= 2) {
                fileBackupName = getFileBackupNamePkg(fileTemp.getName());
            }

            if (fileBackupName != null) {
                fileItem.setShowInfo(true);
                if (fileTemp.isHidden()) {
                    fileItem.setInfo("隐藏文件：" + fileBackupName);
                } else {
                    fileItem.setInfo(fileBackupName);
                }
            } else {
                if (fileTemp.isHidden()) {
                    fileItem.setShowInfo(true);
                    fileItem.setInfo("隐藏文件");
                } else {
                    fileItem.setShowInfo(false);
                }
            }
        } else {
            fileItem.setShowInfo(false);
        }
        // This check is not limited to one depth, so it overrides the depth-4 result for any path
        // under android/data.
        if (fileTemp.getAbsolutePath().toLowerCase().contains("android/data")) {
            fileBackupName = getFileBackupNamePkg(fileTemp.getName());
            if (fileBackupName != null) {
                fileItem.setShowInfo(true);
                fileItem.setInfo(fileBackupName);
            } else {
                fileItem.setShowInfo(false);
            }
        }
        return fileItem;
    }

    public static DocumentListAdapter getAdapter(FileContentFragment outerC) {
        return outerC.adapter;
    }

    /**
     * Message 1 moves the delete progress bar forward; message 2 shows the refreshed list.
     */
    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (progressDialog != null) {
                    progressDialog.setDialogCurrentPb(deleteProgress);
                    // The last deletion raises deleteProgress to itemsToDelete.size(). Half a
                    // second later the dialog closes and the host hides its copy and paste
                    // controls. Nothing happens when no progress dialog was ever created.
                    if (deleteProgress >= itemsToDelete.size()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(FileContentFragment.this).dismiss();
                                if (getHostActivity(FileContentFragment.this) != null) {
                                    getHostActivity(FileContentFragment.this).hideBothCopyOrPaste();
                                }
                            }
                        }, 500);
                    }
                }
                break;
            case 2:
                if (adapter != null) {
                    adapter.setEmptyView(emptyView);
                    // The empty view is set first, and the redraw is posted as a separate turn of
                    // the handler's queue.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(FileContentFragment.this).notifyDataSetChanged();
                        }
                    });
                }
                break;

        }
    }

    public static void forwardUiMessage(FileContentFragment outerC, Message msg) {
        outerC.handleUiMessage(msg);
    }

    public static void applySortByDateAscending(FileContentFragment outerC) {
        outerC.sortByDateAscending();
    }

    public static void applySortByDateDescending(FileContentFragment outerC) {
        outerC.sortByDateDescending();
    }

    /**
     * Replaces the list the fragment sorts and mutates, and returns the list that was assigned.
     */
    public static List setFileItems(FileContentFragment outerC, List list) {
        return outerC.fileItems = list;
    }

    public static void applySortByNameAscending(FileContentFragment outerC) {
        outerC.sortByNameAscending();
    }

    public static void applySortByNameDescending(FileContentFragment outerC) {
        outerC.sortByNameDescending();
    }

    public static List getFileItems(FileContentFragment outerC) {
        return outerC.fileItems;
    }

    public static ProgressDialog2 getProgressDialog(FileContentFragment outerC) {
        return outerC.progressDialog;
    }


    /**
     * The parameter shadows the field; each sort method stores its own mode into the field. An
     * unrecognised mode sorts nothing but still triggers a redraw.
     */
    public void sortWithConditon(String sortMode) {
        if (sortMode.equals("按名称（A-Z）")) {
            sortByNameAscending();

        } else if (sortMode.equals("按名称（Z-A）")) {
            sortByNameDescending();
        } else if (sortMode.equals("按日期顺序")) {
            sortByDateAscending();
        } else if (sortMode.equals("按日期倒序")) {
            sortByDateDescending();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始删除
     */
    public void startDelete() {
        // Each batch counts from zero, so message 1 compares against this batch's size.
        deleteProgress = 0;
        // The progress dialog appears only when attached to an activity and there is something to
        // delete. Its total is the batch size.
        if (getActivity() != null && itemsToDelete != null && itemsToDelete.size() > 0) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog2(getActivity(), null) {
                };
            }
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setDialogTitle("文件管理");
            progressDialog.setDialogContent("正在删除中，请稍等...");
            progressDialog.setDialogTotalPb(itemsToDelete.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }
        // The background loop is started even for an empty batch; it then runs zero times.
        if (itemsToDelete != null) {
            TaskExecutor.executeNormalTask("-FileManagerFileContentFragment07MainManager-startDelete-423--", new Runnable() {
                @Override
                public void run() {
                    // Deletes each batched file or folder in order. After each one it bumps the
                    // counter and sends message 1, so the bar advances once per item.
                    for (int i = 0; i < getDeleteList(FileContentFragment.this).size(); i++) {
                        FileUtils.deleteFileAndFolder(((FileItem) getDeleteList(FileContentFragment.this).get(i)).getFile());
                        incrementDeleteProgress(FileContentFragment.this);
                        //刷新界面
                        getHandler(FileContentFragment.this).sendEmptyMessage(1);
                        // A 2 ms pause between deletions.
                        SystemClock.sleep(2);
                    }
                }
            });
        }
    }


    /**
     * Returns false and does nothing else on back press.
     */
    @Override
    public boolean onBackPressed() {

        return false;
    }
}
