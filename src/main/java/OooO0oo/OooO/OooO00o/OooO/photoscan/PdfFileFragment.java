/*
 * Finds PDF files through MediaStore, shows them in a checkable list and deletes the checked ones.
 * initView binds the views and registers with EventBus, and initData then builds the adapter and
 * posts a load message to FileHandler. On that message a background task runs queryFiles.
 * queryFiles posts each PDF that exists on disk as an EventBus event, and onEventMainThread
 * appends it to the adapter. Deleting goes straight to a background task or through
 * AllFileDeleteDialog, and then MSG_DELETE_DONE rebuilds allFiles from the paths that still exist.
 * allFiles and totalSize are shared between the worker thread and the handler's thread.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.adapter.DeleteFileAdapter3;
import app.home.main.BaseToolFragment;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
 * PDF 文件列表页
 */
public class PdfFileFragment extends BaseToolFragment implements View.OnClickListener, DeleteFileAdapter3.FileActionListener {

    /**
     * Created in initData. Handler() binds to the looper of the thread that creates it, so
     * background tasks send messages here to get back to that thread for view work.
     */
    public FileHandler messageHandler;

    /**
     * Never incremented elsewhere; updateSelectionState resets it and recounts the checked entries
     * of allFiles on every call.
     */
    private int checkedCount = 0;
    /**
     * Copy of allFiles taken when delete is clicked; the background deletion loops over this copy
     * rather than allFiles.
     */
    private List<FileItem> selectedFiles = new ArrayList();
    /**
     * handleFileMessage matches this code through the literal case 8 and shows a failure toast.
     */
    public static final int MSG_DELETE_FAILED = 8;
    public static final int MSG_DELETE_DONE = 9;
    private ListView fileListView;
    private RelativeLayout headTitleLayout;
    private RelativeLayout bottomButtonLayout;
    private RelativeLayout noInfoLayout;
    private TextView memoryInfoText;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private Button quickCleanButton;
    private TextView deleteButtonText;
    private DeleteFileAdapter3 fileAdapter;
    /**
     * Set by getContentViewId; lazyLoad does nothing until it is true.
     */
    private boolean contentViewRequested;
    /**
     * Once lazyLoad passes its checks this stays true, so later lazyLoad calls return at once;
     * loading itself is started by initData, not here.
     */
    private boolean pendingRefresh;
    /**
     * True while a deletion task runs, so a second click on the delete button is ignored until
     * MSG_DELETE_DONE clears it.
     */
    private boolean deleting;
    /**
     * Built on the first delete click that needs confirmation, then reused with refreshed text.
     */
    private AllFileDeleteDialog confirmDialog;

    @Override
    public int getContentViewId() {
        contentViewRequested = true;
        return R.layout.filemanager_alldoc_7;
    }

    @Override
    public void initData() {
        // The handler must exist before the load message is sent and before queryFiles runs,
        // because queryFiles reports an empty result through it.
        messageHandler = new FileHandler(this);
        initAdapter();

        // Loading goes through the handler, so loadData only starts once the message is handled
        // and getActivity() has been checked.
        messageHandler.sendEmptyMessage(loadWhat);
    }

    private void initAdapter() {
        // Starts with no data; rows arrive one at a time through onEventMainThread. Passing this
        // makes the fragment receive the adapter's unInstall and changeHeadSelect callbacks.
        // fileListView must already be bound by initView.
        fileAdapter = new DeleteFileAdapter3(getActivity(), null, this);
        fileListView.setAdapter(fileAdapter);
    }

    @Override
    public void lazyLoad() {
        if (!contentViewRequested || !isVisibleToUser || pendingRefresh) {
            return;
        }
        pendingRefresh = true;
        // 在这里实现Fragment数据的缓加载.
    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroyView and onDestroy; without it no FileItem events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        fileListView = (ListView) obtainView(R.id.list);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        // Footer and header stay hidden until the first PDF event arrives, and the button stays
        // disabled until something is checked.
        bottomButtonLayout.setVisibility(View.GONE);
        quickCleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);

        deleteButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        memoryInfoText = (TextView) obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);
        selectAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);

        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);

        deleteButtonText.setText(R.string.delete);

        noInfoLayout = (RelativeLayout) obtainView(R.id.appmanager_uninstall_noinfo_1);

        headTitleLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
        headTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void changeHeadSelect(boolean b) {
        // Called by the adapter to keep the select-all box in step with the rows.
        selectAllCheckBox.setChecked(b);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    private static final int DEFAULT_CHECK_FLAG = 31;

    @Override
    public void unInstall(String packageName, boolean isChecked) {
        if (allFiles != null) {
            for (int i = 0; i < allFiles.size(); i++) {
                if (allFiles.get(i) != null && !TextUtils.isEmpty(allFiles.get(i).getFilePath())) {
                    if (allFiles.get(i).getFilePath().equals(packageName)) {
                        allFiles.get(i).setChecked(isChecked);
                    }
                }
            }
        }
        fileAdapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * Recounts from scratch rather than adjusting the last count. Example: two checked files of 1
     * MB and 3 MB give checkedCount 2 and a label of the delete text followed by FileSizeUtils'
     * formatting of 4 MB. With none checked the button is disabled and shows the plain delete
     * text.
     */
    private void updateSelectionState() {
        // 当前选中的个数-重新统计
        checkedCount = 0;
        long checkedSize = 0;
        if (allFiles != null) {
            for (int j = 0; j < allFiles.size(); j++) {
                if (allFiles.get(j) != null && allFiles.get(j).isChecked()) {
                    checkedCount++;
                    checkedSize += allFiles.get(j).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            quickCleanButton.setEnabled(false);
            deleteButtonText.setText(getString(R.string.delete));
        } else {
            quickCleanButton.setEnabled(true);
            deleteButtonText.setText(getString(R.string.delete) + FileSizeUtils.formetFileSize(checkedSize, false));
        }
    }

    private void handleFileMessage(Message msg) {
        // Messages can arrive after the fragment is detached; dropping them avoids view and
        // getString work without a host.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case loadWhat:
                if (getActivity() != null) {
                    loadData();
                }
                break;
            // Empty state, sent by queryFiles when the cursor has no rows or no row passes the
            // file checks.
            case 2:
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                fileListView.setVisibility(View.GONE);
                noInfoLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                Toast.makeText(getActivity(), "删除此文件失败", Toast.LENGTH_SHORT).show();
                break;
            // Keeps only entries whose path still exists, so files that were not removed stay
            // listed and keep their checked state. totalSize is rebuilt from the survivors only.
            case MSG_DELETE_DONE:
                deleting = false;
                totalSize = 0L;
                previousListt.clear();
                previousListt.addAll(allFiles);
                allFiles.clear();
                for (int i = 0; i < previousListt.size(); i++) {
                    boolean isExists = fileIsExists(previousListt.get(i).getFilePath());
                    if (isExists) {
                        allFiles.add(previousListt.get(i));
                        totalSize += previousListt.get(i).getFileSize();
                    }
                }
                // Run after the rebuild so the button label counts only surviving checked files.
                updateSelectionState();
                fileAdapter.clear();
                fileAdapter.addAll(allFiles);


                // allFiles is never reassigned, so only the size test matters here; both branches
                // set the same summary text.
                if (allFiles != null && allFiles.size() == 0) {
                    noInfoLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    fileListView.setVisibility(View.GONE);
                    noInfoLayout.setVisibility(View.VISIBLE);
                    memoryInfoText.setText("总共" + allFiles.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.VISIBLE);
                    noInfoLayout.setVisibility(View.GONE);
                    memoryInfoText.setText("总共" + allFiles.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                }

                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Passes the external storage root to the media scanner, with no MIME types and no
                // completion callback.
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()},
                        null,
                        null
                );
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                fileAdapter.notifyDataSetChanged();
                // Cleared so the next confirmation text starts from a fresh count.
                selectedDocCount = 0;
                break;
        }
    }

    /**
     * Message code that makes handleFileMessage call loadData.
     */
    private static final int loadWhat = 100;
    /**
     * In queryFiles this adds every cursor row's size, including rows later skipped because the
     * file is missing or not a regular file. Example: rows of 2 MB and 5 MB where only the first
     * exists give a total of 7 MB with one listed file.
     */
    private Long totalSize = 0L;
    /**
     * Synchronized because queryFiles fills it on a worker thread while the main thread reads its
     * size and iterates it. Only single calls are synchronized; loops over it are not.
     */
    private List<FileItem> allFiles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Scratch copy that MSG_DELETE_DONE filters back into allFiles.
     */
    private List<FileItem> previousListt = new ArrayList<>();

    public static class FileHandler extends Handler {

        /**
         * Weak, so a pending message does not keep a destroyed fragment alive; handleMessage drops
         * the message once the fragment is gone.
         */
        public WeakReference<PdfFileFragment> fragmentRef;

        public FileHandler(PdfFileFragment activityObject) {
            this.fragmentRef = new WeakReference(activityObject);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleFileMessage(msg);
            }

        }
    }

    /**
     * Clears allFiles and totalSize, then queries MediaStore external files whose MIME type equals
     * the one MimeTypeMap gives for "pdf", newest modification first. It returns allFiles, which
     * is also what the UI reads.
     */
    public List<FileItem> queryFiles() {
        allFiles.clear();
        totalSize = 0L;

        String[] parames = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        String extensionOfPdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf".toLowerCase());
        String pdfType = extensionOfPdf;
        String[] args = {pdfType};
        android.content.Context context = getActivity();
        // A detached fragment gets the empty, just-cleared list and no empty-state message.
        if (context == null) {
            return allFiles;
        }
        ContentResolver contentResolver = context.getContentResolver();

        // Set on every item so onEventMainThread can pick out the events this fragment posted.
        String fileFlag = "pdf";
        Uri uriExternal = MediaStore.Files.getContentUri("external");
        Cursor fileCursor = contentResolver.query(uriExternal, parames,
                MediaStore.Files.FileColumns.MIME_TYPE + "=? ",
                args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty and sends no message, so the UI keeps its initial
        // hidden state.
        if (fileCursor == null) {
        } else if (fileCursor.moveToFirst()) {

            int columnIndex_ID = fileCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int columnIndex_DATA = fileCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int columnIndex_MIME_TYPE = fileCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int columnIndex_TITLE = fileCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int columnIndex_SIZE = fileCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int columnIndex_DATE_MODIFIED = fileCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);

            do {
                FileItem item = new FileItem();
                String _ID = fileCursor.getString(columnIndex_ID);
                String PATH = fileCursor.getString(columnIndex_DATA);
                String SIZE = fileCursor.getString(columnIndex_SIZE);
                String MIME = fileCursor.getString(columnIndex_MIME_TYPE);
                String TITLE = fileCursor.getString(columnIndex_TITLE);
                Long DATE_MODIFIED = fileCursor.getLong(columnIndex_DATE_MODIFIED);

                Long sizeLong = fileCursor.getLong(columnIndex_SIZE);
                // Added before the existence check below, so totalSize can exceed the listed
                // files' sizes.
                totalSize += sizeLong;
                item.setFileId(_ID);
                item.setFilePath(PATH);
                item.setFileSize(sizeLong);
                item.setFileType(MIME);
                item.setFileTitle(TITLE);
                item.setDate(DATE_MODIFIED);
                item.setFileFlag(fileFlag);

                // An entry is listed only when its path is non-null, exists and is a regular file;
                // directories and stale MediaStore rows are dropped.
                if (PATH != null) {
                    File file = new File(PATH);
                    if (fileIsExists(PATH)) {
                        if (file.isFile()) {
                            // Posted before being added; the main thread appends it to the adapter
                            // while the query keeps running.
                            EventBus.getDefault().post(item);
                            allFiles.add(item);
                        }
                    }
                }
            } while (fileCursor.moveToNext());
            fileCursor.close();

            // Sends the empty state when rows existed but none passed the file checks.
            if (allFiles.size() == 0) {
                Message msg = Message.obtain();
                msg.what = 2;
                messageHandler.sendMessage(msg);
            }
        } else {
            // A cursor with no rows is closed here and shows the empty state.
            fileCursor.close();
            Message msg = Message.obtain();
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }

        return allFiles;
    }

    /**
     * Returns false for a missing path and for any exception, so a null path (new File(null)
     * throws NullPointerException) counts as missing rather than crashing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private void loadData() {
        // 在后台读取所有pdf文件
        TaskExecutor.executeNormalTask("-FileManagerPDFFragment07MainManager-loadData-161--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();
            }
        });
    }

    /**
     * Checked-item count used only in the confirmation dialog text.
     */
    public int selectedDocCount = 0;
    /**
     * Reset when the dialog is cancelled.
     */
    public int pendingCount = 0;
    /**
     * Collects each item handed to the delete call; cleared at the start of every delete click.
     */
    private List<FileItem> deletedFiles = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // Clicking the row forwards to the checkbox so both go through the checkbox branch
                // below.
                selectAllCheckBox.performClick();
                break;
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // Selection is set both in the adapter and on allFiles entries with a non-empty
                // title; entries with an empty title keep their old state.
                fileAdapter.selectAll(selectAllCheckBox.isChecked());
                if (allFiles != null) {
                    for (int i = 0; i < allFiles.size(); i++) {
                        if (allFiles.get(i) != null && !TextUtils.isEmpty(allFiles.get(i).getFileTitle())) {
                            allFiles.get(i).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                fileAdapter.notifyDataSetChanged();
                updateSelectionState();
                break;
            case R.id.appmanager_quick_clean_1:
                // A deletion is already running.
                if (deleting) break;
                selectedDocCount=0;
                deletedFiles.clear();
                selectedFiles.clear();
                // The snapshot holds every file; only checked ones are counted here and deleted
                // later.
                if(allFiles!=null&&selectedFiles!=null){
                    selectedFiles.clear();
                    selectedFiles.addAll(allFiles);
                }
                // An empty list shows a toast but still falls through to the preference check
                // below.
                if(selectedFiles!=null&&selectedFiles.size()==0){
                    Toast.makeText(getActivity(), "友好提示", Toast.LENGTH_SHORT).show();
                }else{
                    for(int i=0;i<selectedFiles.size();i++){
                        if(selectedFiles.get(i).isChecked()){
                            selectedDocCount++;
                        }
                    }
                }
                AppPreferences Sign = AppPreferences.getInstance();
                String Remind = Sign.getString("noremind", "");
                String haha = "在这个位置是需要修改的:" + Remind;
                // When the stored "noremind" preference equals "noremind", deletion starts without
                // the confirmation dialog.
                if (Remind.equals("noremind")) {
                    deleting = true;
                    TaskExecutor.executeNormalTask("-FileManagerPDFFragment07MainManager-onClick-396--", new TimerTask() {
                        @Override
                        public void run() {
                            // Each checked entry that is a regular file is passed to
                            // FileUtils.deleteAllForAndroid11 and recorded in deletedFiles. Other
                            // paths are skipped with no message, and MSG_DELETE_DONE is sent
                            // either way.
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                if (selectedFiles.get(i).isChecked()) {
                                    String path = selectedFiles.get(i).getFilePath();
                                    File file = new File(path);
                                    String dada = "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath();
                                    if (file.isFile()) {
                                        FileUtils.deleteAllForAndroid11(path, false);
                                        deletedFiles.add(selectedFiles.get(i));
                                        if (file.isDirectory()) {
                                            FileUtils2.deleteDir(path);
                                        }
                                    }
                                }
                            }
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_DELETE_DONE;
                            messageHandler.sendMessage(msg);
                        }
                    });
                } else {
                    String beginWhy = "怎么老是跑这里来了:" + Remind;
                    if (confirmDialog == null) {
                        // The callbacks read selectedFiles and the other fields when they run, so
                        // a reused dialog acts on the latest snapshot.
                        confirmDialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void cancel() {
                                // Closes without deleting; deleting was never set, so the button
                                // stays usable.
                                confirmDialog.dismiss();
                                pendingCount = 0;
                                selectedDocCount=0;
                            }

                            @Override
                            public void sure() {
                                // Same deletion as the no-confirmation path: deleting blocks
                                // repeat clicks until MSG_DELETE_DONE arrives.
                                deleting = true;
                                TaskExecutor.executeNormalTask("-FileManagerPDFFragment07MainManager-sure-428--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < selectedFiles.size(); i++) {
                                            if (selectedFiles.get(i).isChecked()) {
                                                String path = selectedFiles.get(i).getFilePath();
                                                File file = new File(path);
                                                String dada = "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath();
                                                if (file.isFile()) {
                                                    FileUtils.deleteAllForAndroid11(path, false);
                                                    deletedFiles.add(selectedFiles.get(i));
                                                    if (file.isDirectory()) {
                                                        FileUtils.deleteAllForAndroid11(path, false);
                                                    }
                                                }
                                            }
                                        }
                                        Message msg = messageHandler.obtainMessage();
                                        msg.what = MSG_DELETE_DONE;
                                        messageHandler.sendMessage(msg);
                                    }
                                });
                            }
                        });
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        // With selectedDocCount 3 the text reads "您勾选了3个文档,…"; with 0 the count
                        // phrase is left out.
                        confirmDialog.setDialogContent("您勾选了" + (selectedDocCount != 0 ? selectedDocCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    } else {
                        // Text is refreshed on reuse because the checked count changes between
                        // clicks.
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        confirmDialog.setDialogContent("您勾选了" + (selectedDocCount != 0 ? selectedDocCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    confirmDialog.setFrom("noremind");
                    confirmDialog.show();
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters here as well as in onDestroy, so views torn down with the fragment still
        // alive get no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With this EventBus the onEventMainThread name makes the delivery run on the main thread.
     * Only items flagged "pdf" are taken. Each one reveals the list UI, updates the summary from
     * the current allFiles size and totalSize, and appends the item.
     */
    public void onEventMainThread(FileItem fileItem) {
        if ("pdf".equals(fileItem.getFileFlag())) {
            noInfoLayout.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.VISIBLE);
            memoryInfoText.setText("总共" + allFiles.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
            fileAdapter.add(fileItem);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts newest first: returns 1 when the first date is earlier and -1 when it is later. Any
     * exception, such as unboxing a null date, is caught and ignored.
     */
    private void sortByDate(List<FileItem> filesAll) {
        try {
            Collections.sort(filesAll, new Comparator<FileItem>() {
                @Override
                public int compare(FileItem t1, FileItem t2) {
                    Long time1 = t1.getDate();
                    Long time2 = t2.getDate();
                    if (time1 < time2) {
                        return 1;
                    } else if (time1 == time2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception error) {
        }

    }

    @Override
    public void onResume() {
        //自定义 Fragment 类实现 onResume() 方法，该方法在 Fragment 进入活动状态时将会回调 。
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
