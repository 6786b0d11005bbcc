/*
 * Scans external storage for files larger than 10 MB and lists them in a RecyclerView, where the
 * user can check items and delete them after a confirmation dialog. initView builds the views and
 * the message handler, and then initData starts two background tasks. One loads path-to-app
 * records from a database to label each file's source. The other walks storage and passes each
 * found item to the UI thread through ActivityHandler messages, which append to fileList, update
 * counters and progress, and finally sort the list and stop the animations. Deleting moves checked
 * items from fileList into removedList on the UI thread, and then a background task deletes those
 * paths.
 */
package com.valtevex.aimanager.manager.filemanager.other;

import app.clean.picture.ui.WaveAnimationController;
import app.clean.model2.FilePathInfoClean;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.GarbageScanner;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import core.startup.TaskQueue;
import app.startup.tasks.AuthFailDialogTask;

import org.xutils.DbManager;
import org.xutils.x;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.BubbleView;
import com.valtevex.aimanager.assist.picclean.WaveView;
import com.valtevex.aimanager.manager.filemanager.FileItem;
import com.valtevex.aimanager.manager.mainmanager.adapter.BigFilesAdapter;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BigFilesActivity extends BaseActivity implements View.OnClickListener {
    private View headerView;
    public TextView sizeUnitText, sizeText, emptyText;
    private View statusBarView3;
    public TextView tipText;
    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable, and messages that arrive after it is collected are dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<BigFilesActivity> activityRef;

        public ActivityHandler(BigFilesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().handleMessage3(msg);
            }
        }
    }

    private BigFilesAdapter adapter;
    private Button quickCleanButton;
    private TextView buttonText;
    private RecyclerView recyclerView;
    private TextView bottomTipText;
    private RelativeLayout allButtonLayout;
    private ProgressBar progressBar;
    private StatusPageLayout loadingView;
    private View emptyView;
    private BubbleView bubbleView;
    private WaveView waveView;
    private WaveAnimationController waveAnimator;
    /**
     * Message codes matched by the switch in handleMessage3, so each value must stay distinct.
     */
    private final int msgNotifyData = 10;
    private final int msgScanDone = 1;
    private final int msgAddItem = 2;
    private final int msgProgress = 3;
    private final int msgSetMax = 5;
    /**
     * The same list instance is handed to BigFilesAdapter, so additions and removals here change
     * what the RecyclerView shows and are followed by adapter notify calls.
     */
    private List<FileItem> fileList = new ArrayList<>();
    /**
     * Items taken out of fileList by removeCheckedItems that wait for deleteSelectedFiles to
     * remove them from disk, after which the list is cleared.
     */
    private List<FileItem> removedList = new ArrayList<>();
    /**
     * Sum of the byte lengths of listed files, raised in addLargeFile on the scanning thread and
     * lowered in removeCheckedItems.
     */
    private long totalSize = 0;
    /**
     * Bytes of the currently checked items, adjusted on each checkbox toggle and reset to 0 after
     * a removal.
     */
    private long checkedSize = 0;
    /**
     * Set in initView and compared against a 750 ms threshold so the loading view is not hidden
     * immediately after the scan starts.
     */
    private long scanStartTime = 0;
    /**
     * The delete button is enabled from a checkbox toggle only after msgScanDone sets this flag.
     */
    public boolean scanFinished = false;
    /**
     * Count of deferred deep directories already scanned, read by the msgProgress case.
     */
    private int progressCount = 0;
    /**
     * Replaced on a background thread by loadSourceRecords and read by addLargeFile to label files
     * by owning app.
     */
    public List<FilePathInfoClean> sourceRecords = new ArrayList<>();



    
    /**
     * Runs on TaskExecutor: copies the database, picks its file name from the stored "isdbversion"
     * value, reads every FilePathInfoClean row and decodes each non-empty path in place. Items
     * already in fileList are then labeled with the app whose stored path is a substring of the
     * file's absolute path, and the adapter is told to redraw. Any exception silently abandons the
     * whole step.
     */
    private void loadSourceRecords() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-getFilesComeFrom-343--", new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyDatabase(Apoo00on.getInstance(), System.currentTimeMillis());
                    // The default value 1 selects the fixed file name; any other stored version
                    // builds the name from that number.
                    int dbVersion = AppPreferences.getInstance().getInt("isdbversion", 1);
                    String dbName = dbVersion != 1
                            ? "O0O_O0O0_O0O0O_" + dbVersion + ".db"
                            : "O0O_O0O0_O0O0O_1170.db";
                    DbManager dbManager = x.getDb(new DbManager.DaoConfig()
                            .setDbName(dbName)
                            .setDbVersion(1));
                    sourceRecords = dbManager.selector(FilePathInfoClean.class).findAll();
                    for (FilePathInfoClean record : sourceRecords) {
                        if (TextUtils.isEmpty(record.getFilePath())) {
                            continue;
                        }
                        // Decoding in place means addLargeFile later compares plain paths against
                        // these records.
                        record.setFilePath(GarbageScanner.decrypt2(record.getFilePath()));
                    }
                    // Only items found before the records finished loading are labeled here; items
                    // added afterwards get their label in addLargeFile.
                    if (fileList != null && fileList.size() > 0) {
                        for (FileItem item : fileList) {
                            for (FilePathInfoClean record : sourceRecords) {
                                if (TextUtils.isEmpty(record.getFilePath()) || !item.getFile().getAbsolutePath().contains(record.getFilePath())) {
                                    continue;
                                }
                                item.setContent("来源:/" + record.getAppName());
                                // The first matching record wins here, whereas addLargeFile keeps
                                // the last matching record.
                                break;
                            }
                            // Items with no matching record fall back to a label built from their
                            // parent folder name.
                            if (TextUtils.isEmpty(item.getContent())) {
                                if (item.getContent() != null && item.getContent().contains("DCIM")) {
                                    item.setContent("来源:/DCIM【相册】,谨慎删除");
                                } else if (item.getContent() != null && item.getContent().contains("Pictures")) {
                                    item.setContent("来源:/Pictures【相册】,谨慎删除");
                                } else {
                                    item.setContent("来源:/" + item.getFile().getParentFile().getName());
                                }
                            }
                        }
                    }
                    // Labels changed in place on this thread, so the redraw is requested through
                    // the handler on the UI thread.
                    handler.sendEmptyMessage(msgNotifyData);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Queries the MediaStore files table for rows whose _size is at least 10485760 bytes (10 *
     * 1024 * 1024), sorted by title. It then checks each file on disk and adds it to fileList and
     * totalSize directly from the background thread, without posting messages.
     */
    private void scanMediaDb() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-checkSystemDb-242--", new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("content://media/external/file");
                    String[] projection = {"_data", "_size"};
                    String selection = "_size>=?";
                    String[] selectionArgs = {"" + (10 * 1024 * 1024)};
                    Cursor cursor = Apoo00on.getInstance().getContentResolver().query(uri, projection, selection, selectionArgs, "title");
                    if (cursor != null) {
                        int pathIndex = cursor.getColumnIndex("_data");
                        cursor.getColumnIndex("_size");
                        if (cursor.moveToFirst()) {
                            do {
                                String path = cursor.getString(pathIndex);
                                File file = new File(path);
                                // A continue inside do-while still runs moveToNext, so rows whose
                                // path no longer exists are just skipped.
                                if (!file.exists()) {
                                    continue;
                                }
                                long size = file.length();
                                // A row whose current on-disk length is below 10 MB ends the whole
                                // cursor loop, not just this row.
                                if (size < 10485760) {
                                    break;
                                }
                                totalSize += size;
                                FileItem item = new FileItem();
                                item.setFile(file);
                                fileList.add(item);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }

                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Walks storage in two phases. Files at the root and in the first two directory levels are
     * checked inline. Root files get the internal-storage label, and deeper files get their
     * top-level folder name. Third-level directories are collected into dirList and scanned
     * afterwards, one progress step each. Example: A/B/f.mp4 is checked at once with label A,
     * while A/B/C/ is deferred and everything under it is later labeled A.
     */
    private void scanExternalStorage() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-scanAllDiskForSize10Front2-471--", new Runnable() {
            @Override
            public void run() {
                File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                File[] files = rootDir.listFiles();
                // A null listing, such as from missing or unreadable storage, is treated as empty,
                // so the scan still ends with msgScanDone.
                if (files == null) {
                    files = new File[0];
                }
                List<FileItem> dirList = new ArrayList<>();
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        String parentDirName = file.getName();
                        File[] subFiles = file.listFiles();
                        if (subFiles == null) {
                            continue;
                        }
                        for (File subFile : subFiles) {
                            if (subFile == null) {
                                continue;
                            }
                            if (subFile.isDirectory()) {
                                File[] fss = subFile.listFiles();
                                if (fss == null) {
                                    continue;
                                }
                                for (File fs : fss) {
                                    if (fs == null) {
                                        continue;
                                    }
                                    if (fs.isDirectory()) {
                                        FileItem item = new FileItem();
                                        item.setFile(fs);
                                        item.setContent(parentDirName);
                                        dirList.add(item);
                                    } else {
                                        addLargeFile(parentDirName, fs);
                                    }
                                }
                            } else {
                                addLargeFile(parentDirName, subFile);
                            }
                        }
                    } else {
                        addLargeFile("内部存储", file);
                    }
                }
                // The progress bar maximum is the number of deferred directories, and
                // progressCount advances by one per directory.
                Message message = handler.obtainMessage();
                message.arg1 = dirList.size();
                message.what = msgSetMax;
                handler.sendMessage(message);
                for (FileItem fileItem : dirList) {
                    scanDirectory(fileItem.getFile(), fileItem.getContent());
                    progressCount++;
                    handler.sendEmptyMessage(msgProgress);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(msgScanDone);
                }
            }
        });
    }
    /**
     * Resets the counters and starts record loading and the storage scan as separate background
     * tasks with no ordering between them. This is why both loadSourceRecords and addLargeFile
     * assign source labels.
     */
    private void initData() {
        if (fileList != null) fileList.clear();
        totalSize = 0;
        progressCount = 0;
        loadingView.showLoadingView();
        loadSourceRecords();
        scanFinished = false;
        scanExternalStorage();
    }
    private DeleteConfirmDialog confirmDialog;
    /**
     * The dialog is created lazily once and reused, and later calls only refresh the message with
     * the new count. On confirm, removeCheckedItems must run before deleteSelectedFiles because it
     * is what fills removedList.
     */
    private void showDeleteDialog(int num) {
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }
                @Override
                public void sure() {
                    removeCheckedItems();
                    deleteSelectedFiles();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            confirmDialog.setDialogContent("您勾选了" + num + "个大文件，删除后将无法找回，谨慎删除");
            confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(true);
        }else {
            confirmDialog.setDialogContent("您勾选了" + num + "个大文件，删除后将无法找回，谨慎删除");
        }

        confirmDialog.show();
    }
    /**
     * Depth-first recursion that gives every file below the directory the same oriPath label. It
     * stops as soon as the activity is finishing, checked before each entry at every level.
     */
    private void scanDirectory(File directory, String oriPath) {
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isFinishing()) {
                return;
            }
            if (file == null) {
                continue;
            }
            if (!file.exists()) {
                continue;
            }
            if (file.isDirectory()) {
                scanDirectory(file, oriPath);
            } else {
                addLargeFile(oriPath, file);
            }
        }
    }
    /**
     * Starts at Long.MAX_VALUE and drops by one each time a checked item is compared, and it is
     * never reset, so checked items get keys far above any real file length. Example: the first
     * checked comparison yields Long.MAX_VALUE and the next yields Long.MAX_VALUE - 1.
     */
    public long sortCounter = Long.MAX_VALUE;
    /**
     * Sorts in place by current file length. Any exception thrown by the sort is swallowed.
     */
    private void sortBySize(List<FileItem> list) {
        try {
            // Largest first; checked items get huge descending keys so they sort ahead of the rest
            Collections.sort(list, (o1, o2) -> {
                long x = o1.getFile().length();
                long y = o2.getFile().length();
                if (o2.isChecked()) {
                    y = sortCounter--;
                }
                if (o1.isChecked()) {
                    x = sortCounter--;
                }
                // Returns 1 when x < y, which orders larger values first. Example: x = 20 MB and y
                // = 50 MB gives 1, so o2 comes before o1.
                return (x < y) ? 1 : ((x == y) ? 0 : -1);
            });
        } catch (Exception ignored) {}
    }
    /**
     * Walks by index and steps i back after each removal, so the element shifted into slot i is
     * also examined. Example: with [A checked, B checked, C], A is removed, then B (now at index
     * 0), and C stays. It then refreshes the header count and size, resets the checked total and
     * disables the delete button.
     */
    private void removeCheckedItems() {
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isChecked()) {
                    removedList.add(fileList.get(i));
                    // Subtracts the length on disk before deleteSelectedFiles has run, so the
                    // value still matches the amount that was added.
                    totalSize -= fileList.get(i).getFile().length();
                    fileList.remove(i);
                    i--;
                }
            }
        }
        // With nothing left, the delete controls and bottom tip are hidden.
        if (fileList != null && fileList.size() > 0) {
            allButtonLayout.setVisibility(View.VISIBLE);
            bottomTipText.setVisibility(View.VISIBLE);
            if (sizeText != null) {
                sizeText.setText("" + fileList.size());
            }
            if (tipText != null) {
                tipText.setText("大文件，占用" + FileSizeUtils.formetFileSize(totalSize, false));
            }
        } else {
            allButtonLayout.setVisibility(View.GONE);
            bottomTipText.setVisibility(View.GONE);
        }
        checkedSize = 0;
        buttonText.setText(getString(R.string.appmanager_plase_choose_somthing_1));
        quickCleanButton.setEnabled(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Called on the scanning thread. A file that is exactly 10485760 bytes is excluded, while
     * scanMediaDb's query accepts it. The label comes from the last matching source record.
     * Failing that, oriPath containing DCIM or Pictures gives a gallery warning label, and
     * otherwise oriPath itself is used. totalSize is raised here before the UI thread receives the
     * item through msgAddItem.
     */
    private void addLargeFile(String oriPath, File file) {
        // Only files larger than 10 MB are listed
        if (file.length() > 10 * 1024 * 1024 && handler != null) {
            this.totalSize += file.length();
            FileItem item = new FileItem();
            item.setFile(file);
            if (sourceRecords != null && sourceRecords.size() > 0) {
                for (int i = 0; i < sourceRecords.size(); i++) {
                    if (!TextUtils.isEmpty(sourceRecords.get(i).getFilePath()) && file.getAbsolutePath().contains(sourceRecords.get(i).getFilePath())) {
                        item.setContent("来源:/" + sourceRecords.get(i).getAppName());
                    }
                }
            }
            if (TextUtils.isEmpty(item.getContent())) {
                if (oriPath != null && oriPath.contains("DCIM")) {
                    item.setContent("来源:/DCIM【相册】,谨慎删除");
                } else if (oriPath != null && oriPath.contains("Pictures")) {
                    item.setContent("来源:/Pictures【相册】,谨慎删除");
                } else {
                    item.setContent("来源:/" + oriPath);
                }
            }

            Message message = handler.obtainMessage();
            message.what = msgAddItem;
            message.obj = item;
            handler.sendMessage(message);
        }
    }
    /**
     * Runs on the looper of the thread that created the handler in initView, so the views and
     * fileList are changed there.
     */
    private void handleMessage3(Message msg) {
        switch (msg.what) {
            case msgNotifyData:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // The empty view is attached only now, so it does not show while results are still
            // arriving. The list is then sorted and the loading view hidden.
            case msgScanDone:
                if (adapter != null) {
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (bubbleView != null) {
                    bubbleView.stopAnimForce();
                }
                if (waveAnimator != null) {
                    waveAnimator.cancel();
                }

                if (bottomTipText != null) {
                    bottomTipText.setText("扫描完成，删除你认为无用的文件，请谨慎清理");
                }
                if (fileList != null && fileList.size() > 0) {
                    sortBySize(fileList);
                    allButtonLayout.setVisibility(View.VISIBLE);
                    bottomTipText.setVisibility(View.VISIBLE);
                }
                // Acts only when loadingView reports show state 1. A scan shorter than 750 ms
                // hides the view after a fixed 500 ms delay rather than the remaining time.
                if (loadingView.getShowState() == 1) {
                    if (System.currentTimeMillis() - scanStartTime >= 750) {
                        loadingView.hide();
                    }else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingView != null) {
                                    loadingView.hide();
                                }
                            }
                        }, 500);
                    }

                }
                // Items checked during the scan could not enable the button, because the checkbox
                // handler waits for scanFinished, so it is enabled here.
                if (checkedSize > 0) {
                    quickCleanButton.setEnabled(true);
                }
                if (buttonText != null) {
                    buttonText.setText(getString(R.string.appmanager_plase_choose_somthing_1));
                }
                scanFinished = true;

                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
            // Appends on the UI thread and notifies only the new last row. Once 750 ms have passed
            // since scanStartTime, the list and controls are shown even while the scan continues.
            case msgAddItem:
                fileList.add((FileItem) msg.obj);
                adapter.notifyItemInserted(fileList.size() - 1);
                bottomTipText.setText("正在扫描...");
                if (sizeText != null) {
                    sizeText.setText("" + fileList.size());
                }
                if (tipText != null) {
                    tipText.setText("大文件，占用" + FileSizeUtils.formetFileSize(totalSize, false));
                }
                if (System.currentTimeMillis() - scanStartTime >= 750) {
                    allButtonLayout.setVisibility(View.VISIBLE);
                    bottomTipText.setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
                break;
            case msgProgress:
                if (progressBar != null) {
                    progressBar.setProgress(progressCount);
                }
                break;
            // Sent once by scanExternalStorage before the deferred directories are scanned.
            case msgSetMax:
                if (progressBar != null) {
                    progressBar.setMax(msg.arg1);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs on TaskExecutor and deletes each removed item's path through
     * FileUtils.deleteAllForAndroid11 with true, then clears removedList.
     */
    private void deleteSelectedFiles() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-startDelete-419--", new Runnable() {
            @Override
            public void run() {
                if (removedList != null && removedList.size() > 0) {
                    for (FileItem item : removedList) {
                        FileUtils.deleteAllForAndroid11(item.getFile().getAbsolutePath(), true);

                    }
                    removedList.clear();
                }
            }
        });

    }
    /**
     * Both buttons have null listeners, so either one just dismisses the dialog.
     */
    public AlertDialog.Builder simpleDialog(Context context, String title, String msg) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setIcon(R.drawable.ic_launcher).setMessage(msg)
                .setPositiveButton("完成", null)
                .setNegativeButton("取消", null);
    }
    @Override
    public int getLayoutId() {
        return R.layout.filemanager_big_files_manager7_7_other;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * The order matters: handler, adapter and scanStartTime must exist before initData, because
     * the background tasks post messages that use all three.
     */
    @Override
    public void initView() {
        statusBarView3 = findViewById(R.id.v_statusbar);
        ImmersionBar.setStatusBarView(this, statusBarView3);
        String mainThemeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        headerView = findViewById(R.id.rl_header);
        // Color.parseColor throws on a malformed string, so the stored theme value must be a
        // parseable color.
        headerView.setBackgroundColor(Color.parseColor(mainThemeColor));
        findViewById(R.id.rl_back).setOnClickListener(this);
        handler = new ActivityHandler(this);
        waveView = (WaveView) findViewById(R.id.v_wave);
        waveView.setWaveColor(Color.parseColor("#10FFFFFF"), Color.parseColor("#10FFFFFF"));
        waveView.setBorder(0, 0);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveAnimator = new WaveAnimationController(waveView);
        waveAnimator.start();
        bubbleView = (BubbleView) findViewById(R.id.v_bubbleview);
        bubbleView.startCleanAnim();
        // Posted so it runs after layout, when getHeight returns real sizes. The header grows by
        // the status bar's height.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams headerViewParams = headerView.getLayoutParams();
                if (statusBarView3 != null) {
                    headerViewParams.height = headerView.getHeight() + statusBarView3.getHeight();
                }
                headerView.setLayoutParams(headerViewParams);
            }
        });

        sizeText = (TextView) findViewById(R.id.tv_size);
        sizeUnitText = (TextView) findViewById(R.id.tv_size_unit);
        tipText = (TextView) findViewById(R.id.tv_tip);
        loadingView = (StatusPageLayout) findViewById(R.id.filemanager_layout_big_view_loading_7);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scanStartTime = System.currentTimeMillis();
        recyclerView = (RecyclerView) findViewById(R.id.filemanager_layout_big_bigfiles_7);
        recyclerView.setItemAnimator(null);
        bottomTipText = (TextView) findViewById(R.id.filemanager_layout_big_buttom_top_7);
        allButtonLayout = (RelativeLayout) findViewById(R.id.filemanager_layout_big_all_btn_7);

        quickCleanButton = (Button) findViewById(R.id.appmanager_quick_clean_1);
        buttonText = (TextView) findViewById(R.id.appmanager_button_text_1);
        buttonText.setText(getString(R.string.clean_detail_scanning));

        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);
        // Inflated with the parent only for layout params and not attached; msgScanDone attaches
        // it through setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
        adapter = new BigFilesAdapter(this, fileList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyText = (TextView) findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        // 加载数据
        initData();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {

                    case R.id.appmanager_layout_checkbox_app_1:
                        // Adds or subtracts the file's current length. Example: checking a 15 MB
                        // file raises checkedSize by 15 MB and shows a delete label with that
                        // size. The button is enabled only if the scan has finished.
                        boolean isChecked = ((CheckBox) view).isChecked();
                        fileList.get(i).setChecked(isChecked);
                        if (isChecked) {
                            checkedSize += fileList.get(i).getFile().length();
                        } else {
                            checkedSize -= fileList.get(i).getFile().length();
                        }

                        if (checkedSize > 0) {
                            if (scanFinished) {
                                quickCleanButton.setEnabled(true);
                            }
                            buttonText.setText("删除 " + FileSizeUtils.formetFileSize(checkedSize, false));
                        } else {
                            quickCleanButton.setEnabled(false);
                            buttonText.setText(getString(R.string.appmanager_plase_choose_somthing_1));
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    case R.id.filemanager_layout_bigfiles_rip_view_7:

                        // Shows name, formatted size and absolute path in the dialog built by
                        // simpleDialog.
                        if (fileList.get(i).getFile() != null) {
                            simpleDialog(BigFilesActivity.this, "文件信息", "文件名：" + fileList.get(i).getFile().getName() + "\n大 小：" + FileSizeUtils.formetFileSize(fileList.get(i).getFile().length(), false) + "\n路 径：" + fileList.get(i).getFile().getAbsolutePath()).create().show();

                        }
                        break;
                }
            }
        });
    }
    /**
     * Assigned in initView; addLargeFile and scanExternalStorage check it for null before posting.
     */
    private ActivityHandler handler;
    /**
     * Counts the checked items. At least one opens the confirmation dialog, and zero shows a
     * toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_quick_clean_1:
                int size = 0;
                for (FileItem lst: fileList) {
                    size += lst.isChecked() ? 1 : 0;
                }
                if (size > 0) {
                    showDeleteDialog(size);
                } else {
                    Toast.makeText(Apoo00on.getInstance(), "请选择需要清理的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Stops both animations. The background scan ends on its own through the isFinishing check in
     * scanDirectory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bubbleView != null) {
            bubbleView.stopAnimForce();
        }
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }

    }
}
