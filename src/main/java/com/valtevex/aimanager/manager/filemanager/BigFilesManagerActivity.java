/*
 * Finds files larger than 10 MiB on external storage, lists them with checkboxes, and deletes the
 * checked ones after a confirmation dialog. initViewAndData builds the views and calls startScan.
 * startScan starts two background tasks: one loads app path rows from a database, the other walks
 * the storage tree. Both report to the UI thread through BigFilesHandler messages, which
 * handleScanMessage applies to bigFileList, the progress bar and the bottom bar. On confirmation,
 * refreshSelection moves the checked items out of bigFileList into checkedFiles, and startDelete
 * then deletes those files on a background task.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.clean.model2.FilePathInfoClean;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.GarbageScanner;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

import org.xutils.x;
import org.xutils.DbManager;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.BigFilesAdapter;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件清理
 */
public class BigFilesManagerActivity extends BaseActivity implements View.OnClickListener {
    private StatusPageLayout statusLayout;
    private RecyclerView recyclerView;//view
    private TextView summaryText, cleanText;//底部
    private RelativeLayout bottomBar;
    private ProgressBar progressBar;
    private Button quickCleanButton;//快速清理
    private BigFilesHandler handler;
    private View emptyView;
    private BigFilesAdapter adapter;
    /**
     * Message codes shared by the background tasks and handleScanMessage; each value must stay
     * distinct.
     */
    private final int msgRefresh = 0xa;//加载文件刷新
    private final int msgDone = 0x1;//扫描结束
    private final int msgAddItem = 0x2;//添加文件
    private final int msgProgress = 0x3;//进度
    private final int msgMax = 0x5;//最大进度
    /**
     * Backs the adapter; items are appended on the UI thread by msgAddItem, and refreshSelection
     * removes the checked ones.
     */
    private List<ClearInfo> bigFileList = new ArrayList<>();
    /**
     * Filled by refreshSelection and emptied by startDelete after the files are deleted.
     */
    private List<ClearInfo> checkedFiles = new ArrayList<>();
    private DeleteConfirmDialog deleteDialog;

    /**
     * totalSize grows by each file passed to addLargeFile and shrinks in refreshSelection;
     * selectedSize is the summed length of the currently checked items.
     */
    private long totalSize = 0, selectedSize = 0;//大文件总大小，已勾选大小
    /**
     * Marks the start of the scan; together with the 750 ms checks it keeps the loading page
     * visible for a short minimum time.
     */
    private long startTime = 0;
    /**
     * While false, checking items does not enable the delete button; msgDone sets it.
     */
    public boolean scanFinished = false;//扫描完成
    /**
     * Counts walked third-level directories; msgProgress reads it instead of a message argument.
     */
    private int progressCount = 0;//进度值
    /**
     * Rows from the database with decrypted paths; a file whose path contains one of them is
     * labelled with that row's app name.
     */
    public List<FilePathInfoClean> appPathList = new ArrayList<>();

    @Override
    public void initViewAndData() {
        // Created on the UI thread, so messages posted from the background tasks are handled
        // there.
        handler = new BigFilesHandler(this);
        setBackTitle(getString(R.string.mainmanager_bigfiles_manager_0));
        statusLayout = (StatusPageLayout) obtainView(R.id.filemanager_layout_big_view_loading_7);
        progressBar = (ProgressBar) obtainView(R.id.progressBar);
        startTime = System.currentTimeMillis();
        recyclerView = (RecyclerView) findViewById(R.id.filemanager_layout_big_bigfiles_7);
        // With no item animator, the notifyItemChanged after each checkbox click redraws the row
        // without a change animation.
        recyclerView.setItemAnimator(null);
        summaryText = (TextView) findViewById(R.id.filemanager_layout_big_buttom_top_7);
        bottomBar = (RelativeLayout) findViewById(R.id.filemanager_layout_big_all_btn_7);
        quickCleanButton = (Button) findViewById(R.id.appmanager_quick_clean_1);
        cleanText = (TextView) findViewById(R.id.appmanager_button_text_1);
        cleanText.setText(getString(R.string.appmanager_dialog_clean_1));
        // Enabled only once something is checked and the scan has finished.
        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);
        // Inflated against the list's parent for layout params but not attached; msgDone hands it
        // to the adapter, so the empty view appears only after scanning.
        emptyView = getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
        adapter = new BigFilesAdapter(this, bigFileList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        startScan();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                int id = view.getId();
                // Adds or subtracts the file's current length. For example, checking 15 MiB and 20
                // MiB files gives 35 MiB, and unchecking the first leaves 20 MiB.
                if (id == R.id.appmanager_layout_checkbox_app_1) {//勾选
                    boolean isChecked = ((CheckBox) view).isChecked();
                    bigFileList.get(position).setChecked(isChecked);
                    if (isChecked) {
                        selectedSize += bigFileList.get(position).getFile().length();
                    } else {
                        selectedSize -= bigFileList.get(position).getFile().length();
                    }
                    if (selectedSize > 0) {
                        // During the scan the size label still updates but the button stays
                        // disabled; msgDone enables it if selectedSize is positive.
                        if (scanFinished) {//扫描完成，点击条目和删除按钮才可用
                            quickCleanButton.setEnabled(true);
                        }
                        cleanText.setText("删除" + FileSizeUtils.formetFileSize(selectedSize,false));
                    } else {
                        quickCleanButton.setEnabled(false);
                        cleanText.setText(getString(R.string.appmanager_dialog_clean_1));
                    }
                    BigFilesManagerActivity.this.adapter.notifyItemChanged(position);
                } else if (id == R.id.filemanager_layout_bigfiles_rip_view_7) {//预览
                    if (bigFileList.get(position).getFile().isFile()) {
                        FileUtils2.openFile(BigFilesManagerActivity.this, bigFileList.get(position).getFile());
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appmanager_quick_clean_1) {//清理
            // Counts the checked flags in the list rather than relying on selectedSize; with
            // nothing checked, a toast is shown instead of the dialog.
            int count = 0;
            for (ClearInfo cleanFileInfo : bigFileList) {
                count += cleanFileInfo.isChecked() ? 1 : 0;
            }
            if (count > 0) {
                showDeleteDialog(count);
            } else {
                Toast.makeText(Apoo00on.getInstance(), "请选择需要清理的文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued scan messages do not keep a closed
     * activity alive.
     */
    public static class BigFilesHandler extends Handler {
        public WeakReference<BigFilesManagerActivity> activityRef;

        public BigFilesHandler(BigFilesManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity has been collected are dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().handleScanMessage(msg);
        }
    }

    /**
     * Runs on the UI thread, the only place where background results reach the list views.
     */
    private void handleScanMessage(Message msg) {
        switch (msg.what) {
            case msgRefresh://从数据库库缓存--刷新条目
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // addLargeFile has already added this file to totalSize, so the summary includes it.
            // Each time an item arrives after 750 ms from the start, the bottom bar is shown and
            // the loading page hidden.
            case msgAddItem://添加条目
                bigFileList.add((ClearInfo) msg.obj);
                adapter.notifyItemInserted(bigFileList.size() - 1);
                summaryText.setText("共" + bigFileList.size() + "个大文件" + "，占用" + FileSizeUtils.formetFileSize(totalSize,false));
                if (System.currentTimeMillis() - startTime >= 750) {
                    bottomBar.setVisibility(View.VISIBLE);
                    summaryText.setVisibility(View.VISIBLE);
                    statusLayout.hide();
                }
                break;
            // Sent once, after every queued directory has been walked or the walk stopped because
            // the activity is finishing.
            case msgDone://扫描finish
                if (adapter != null) {
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (bigFileList != null && bigFileList.size() > 0) {
                    sortBySize(bigFileList);//按照文件大小进行排序
                    bottomBar.setVisibility(View.VISIBLE);
                    summaryText.setVisibility(View.VISIBLE);
                }
                // If less than 750 ms have passed, the loading page is hidden 500 ms later instead
                // of immediately.
                if (statusLayout.getShowState() == 1) {//加载页仍在显示
                    if (System.currentTimeMillis() - startTime >= 750) {
                        statusLayout.hide();
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (statusLayout != null) {
                                    statusLayout.hide();
                                }
                            }
                        }, 500);
                    }
                }
                if (selectedSize > 0) {//如果有选择就让清理按钮恢复可用
                    quickCleanButton.setEnabled(true);
                }
                scanFinished = true;//扫描结束
                break;
            // The progress value comes from the shared progressCount field, which the walking task
            // increments before it sends this message.
            case msgProgress://进度值
                if (progressBar != null) {
                    progressBar.setProgress(progressCount);
                }
                break;
            // arg1 carries the number of queued third-level directories, so the bar reaches its
            // maximum when each one has been walked.
            case msgMax:
                if (progressBar != null) {
                    progressBar.setMax(msg.arg1);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Copies the database, opens it under a name chosen from the "isdbversion" preference (default
     * 1), reads every FilePathInfoClean row and decrypts non-empty paths. Files already listed are
     * then relabelled; on any exception the task ends without posting msgRefresh.
     */
    private void loadFromDatabase() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-getFilesComeFrom-343--", new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyDatabase(Apoo00on.getInstance(), System.currentTimeMillis());
                    int isdbversion = AppPreferences.getInstance().getInt("isdbversion", 1);
                    DbManager db = x.getDb(isdbversion == 1 ? new DbManager.DaoConfig().setDbName("O0O_O0O0_O0O0O_1170.db").setDbVersion(1) : new DbManager.DaoConfig().setDbName("O0O_O0O0_O0O0O_" + isdbversion + ".db").setDbVersion(1));
                    appPathList = db.selector(FilePathInfoClean.class).findAll();//获取数据集
                    for (FilePathInfoClean info : appPathList) {
                        if (!TextUtils.isEmpty(info.getFilePath())) {
                            info.setFilePath(GarbageScanner.decrypt2(info.getFilePath()));
                        }
                    }
                    // Items found before this task finishes were labelled without app data, so
                    // they are relabelled here; the first row whose path is contained in the
                    // file's path wins.
                    if (bigFileList != null && bigFileList.size() > 0) {
                        for (ClearInfo item : bigFileList) {
                            for (FilePathInfoClean info : appPathList) {
                                if (!TextUtils.isEmpty(info.getFilePath()) && item.getFile().getAbsolutePath().contains(info.getFilePath())) {
                                    item.setContent("来自"+info.getAppName());
                                    break;
                                }
                            }
                            if(TextUtils.isEmpty(item.getContent())){
                                // Fallback label taken from the name of the file's parent
                                // directory.
                                item.setContent("来自/" + item.getFile().getParentFile().getName());
                            }
                        }
                    }

                    handler.sendEmptyMessage(msgRefresh);//刷新数据
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Must run before startDelete: lengths are read here while the files still exist, since
     * File.length() returns 0 for a missing file.
     */
    private void refreshSelection() {
        if (bigFileList != null) {
            for (int i = 0; i < bigFileList.size(); i++) {
                if (bigFileList.get(i).isChecked()) {
                    checkedFiles.add(bigFileList.get(i));
                    totalSize -= bigFileList.get(i).getFile().length();
                    // i-- makes up for the shift after each removal. For example, with [A checked,
                    // B checked, C], A is removed at index 0, i returns to 0, B is removed there,
                    // and C is then checked at index 0.
                    bigFileList.remove(i);
                    i--;
                }
            }
        }

        if (bigFileList != null && bigFileList.size() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText("共" + bigFileList.size() + "个大文件" + "，占用" + FileSizeUtils.formetFileSize(totalSize,false));
        } else {
            bottomBar.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
        }
        // The selection is emptied, so the button goes back to its default text and disabled state
        // until a new item is checked.
        selectedSize = 0;
        cleanText.setText(getString(R.string.appmanager_dialog_clean_1));
        quickCleanButton.setEnabled(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starting key for checked items in sortBySize; the comparator decrements it every time it
     * assigns a key.
     */
    public long sortKey = Long.MAX_VALUE;

    /**
     * Orders by file length, largest first. Each checked item compared is given the current
     * sortKey, a value above any real file length, instead of its length. Exceptions from sorting
     * are ignored and leave the list as it is.
     */
    private void sortBySize(List<ClearInfo> list) {
        try {
            Collections.sort(list, new Comparator<ClearInfo>() {
                @Override
                public int compare(ClearInfo o1, ClearInfo o2) {
                    long h1 = o1.getFile().length();
                    long h2 = o2.getFile().length();
                    if (o2.isChecked()) {
                        h2 = sortKey;//sortKey变小
                        sortKey--;
                    }
                    if (o1.isChecked()) {
                        h1 = sortKey;//sortKey变小
                        sortKey--;
                    }
                    // Returns 1 when the first key is smaller, which gives a descending order. For
                    // example, comparing 12 MiB with 30 MiB returns 1, so the 30 MiB file comes
                    // first.
                    if (h1 < h2) {
                        return 1;
                    } else if (h1 == h2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.filemanager_big_files_manager7_7;
    }

    /**
     * 通过媒体库查询大文件
     */
    private void scanMediaStore() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-checkSystemDb-242--", new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = Apoo00on.getInstance().getContentResolver().query(Uri.parse("content://media/external/file"), new String[]{
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE,
                    }, MediaStore.Files.FileColumns.SIZE + ">=?", new String[]{
                            String.valueOf(10 * 1024 * 1024),
                    }, MediaStore.Files.FileColumns.TITLE);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        int columnIndexSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                        if (cursor.moveToFirst()) {
                            do {
                                String s = cursor.getString(columnIndex);
                                File file = new File(s);
                                if (file.exists()) {
                                    long len = file.length();
                                    if (len < 10 * 1024 * 1024) {
                                        break;
                                    }
                                    totalSize += len;
                                    ClearInfo info = new ClearInfo();
                                    info.setFile(file);
                                    bigFileList.add(info);
                                }
                            }
                            while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Lists the storage root three levels deep in one pass. Files at the root are labelled with
     * the internal-storage name. Files in the first two folder levels are labelled with the name
     * of their top-level folder. Third-level folders are queued and walked afterwards with
     * progress updates. For example, /DCIM/Camera/x.mp4 is checked right away under "DCIM", while
     * /Android/data/pkg is queued.
     */
    private void scanExternalStorage() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-scanAllDiskForSize10Front2-471--", new Runnable() {
            @Override
            public void run() {
                String externalRAE = Environment.getExternalStorageDirectory().getAbsolutePath();
                File externalContainer = new File(externalRAE);
                List<ClearInfo> externalFiles = new ArrayList<>();
                File[] rootFiles = externalContainer.listFiles();
                // listFiles returns null for an unreadable directory, which is treated as empty.
                if (rootFiles == null) rootFiles = new File[0];
                for (File fRAE : rootFiles) {//第一遍遍历
                    if (fRAE == null) continue;
                    if (fRAE.isDirectory()) {//根目录下的一级目录
                        String site = fRAE.getName();
                        File[] files2 = fRAE.listFiles();
                        if (files2 != null) {
                            for (File f2 : files2) {
                                if (f2 == null) continue;
                                if (f2.isDirectory()) {//二级目录
                                    File[] files3 = f2.listFiles();
                                    if(files3!=null){
                                        for (File f3 : files3) {//三级目录留待后续逐个遍历
                                            if (f3 == null) continue;
                                            if (f3.isDirectory()) {
                                                ClearInfo info = new ClearInfo();
                                                info.setFile(f3);
                                                info.setContent(site);
                                                externalFiles.add(info);
                                            }else
                                                addLargeFile(site,f3);
                                        }
                                    }

                                }else
                                    addLargeFile(site,f2);
                            }
                        }
                    } else {
                        addLargeFile("内部存储",fRAE);
                    }
                }
                // Sent before the walk so the bar has its maximum before the first progress
                // update.
                Message msg = handler.obtainMessage();
                msg.arg1 = externalFiles.size();
                msg.what = msgMax;//最大进度
                handler.sendMessage(msg);

                for (ClearInfo fe1 : externalFiles) {
                    walkDirectory(fe1.getFile(), fe1.getContent());
                    // One progress step per queued directory. For example, with 40 queued
                    // directories the bar moves from 0 to 40.
                    progressCount++;
                    handler.sendEmptyMessage(msgProgress);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(msgDone);
                }
            }
        });
    }

    /**
     * Depth-first recursion. The top-level folder name is passed down unchanged, so every nested
     * file gets the same fallback label. The walk stops once the activity is finishing.
     */
    private void walkDirectory(File file, String site) {
        if (file == null) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (isFinishing()) {
                return;
            }
            if (f==null||!f.exists()) continue;
            if (f.isDirectory()) {//递归进入子目录
                walkDirectory(f, site);
            } else {
                addLargeFile(site, f);
            }
        }
    }

    /**
     * Works on the background thread and hands the item to the UI thread through msgAddItem. The
     * size test is strict: a file of exactly 10,485,760 bytes (10 MiB) is skipped. If appPathList
     * is still empty because the database task has not finished, the folder label is used and
     * loadFromDatabase may later replace it.
     */
    private void addLargeFile(String site, File f) {
        if (f.length() <= 10 * 1024 * 1024 || handler == null) return;
        totalSize += f.length();
        ClearInfo info = new ClearInfo();
        info.setFile(f);
        if (appPathList != null && appPathList.size() > 0) {
            for (FilePathInfoClean info2 : appPathList) {
                if (!TextUtils.isEmpty(info2.getFilePath()) && f.getAbsolutePath().contains(info2.getFilePath())) {
                    info.setContent("来自"+info2.getAppName());
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(info.getContent())) {
            info.setContent("来自/" + site);
        }
        Message msg = handler.obtainMessage();
        msg.what = msgAddItem;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Resets the list, the totals and the progress before two background tasks start; the
        // order in which they finish is not fixed.
        if (bigFileList != null) {
            bigFileList.clear();
        }
        totalSize = 0;
        progressCount = 0;
        statusLayout.showLoadingView();
        loadFromDatabase();
        // Cleared before the walk begins, so the delete button stays disabled until msgDone.
        scanFinished = false;
        scanExternalStorage();//扫描的是外部存储

    }

    /**
     * The dialog is built once and reused; later calls only update the message with the new count.
     */
    private void showDeleteDialog(int count) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(BigFilesManagerActivity.this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    // refreshSelection has to run first, because it fills checkedFiles, which
                    // startDelete then deletes.
                    refreshSelection();
                    startDelete();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            deleteDialog.setDialogContent("您勾选了"+count+"个大文件，删除后将无法找回，谨慎删除");
            deleteDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent("您勾选了"+count+"个大文件，删除后将无法找回，谨慎删除");
        }
        deleteDialog.show();
    }


    /**
     * Deletes each checked file on a background task without checking the result of delete, then
     * empties checkedFiles so a later confirmation starts fresh.
     */
    private void startDelete() {
        TaskExecutor.executeNormalTask("-FileManagerBigFilesManagerActivity7-startDelete-419--",
                new Runnable() {
                    @Override
                    public void run() {
                        if (checkedFiles != null && checkedFiles.size() > 0) {
                            for (ClearInfo item : checkedFiles) {
                                item.getFile().delete();
                            }
                            checkedFiles.clear();
                        }
                    }
                });

    }
}
