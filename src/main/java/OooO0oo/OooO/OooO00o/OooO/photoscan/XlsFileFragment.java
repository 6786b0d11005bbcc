/*
 * Lists the xls and xlsx spreadsheets that MediaStore reports on external storage, and lets the
 * user check and delete them. initView binds the views and creates a WeakHandler. initData then
 * sends msgLoad, which starts queryFiles on a background task. Each kept file is posted on
 * EventBus to onEventMainThread, which adds it to the adapter, while queryFiles also fills the
 * shared files list. Check changes arrive through unInstall and the select-all box, and a delete
 * runs in the background and ends with msgDeleteDone, which makes handleResult rebuild files from
 * what still exists on disk.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.adapter.XlsFileAdapter;
import app.home.main.BaseToolFragment;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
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
 * Serves as the click listener for the select-all row, the select-all box and the delete button,
 * and as the adapter's FileActionListener, which receives row check changes through unInstall and
 * header updates through changeHeadSelect.
 */
public class XlsFileFragment extends BaseToolFragment implements View.OnClickListener, XlsFileAdapter.FileActionListener {

    private static final int requestCode = 34;//请求码
    private LinearLayout selectAllLayout;
    private TextView deleteText;
    private Button deleteButton;
    private TextView summaryText;

    private RelativeLayout headerLayout;
    private CheckBox selectAllCheckBox;
    public XlsFileAdapter adapter;
    /**
     * Set to true by lazyLoad the first time the content view exists and the page is visible;
     * nothing in this class sets it back to false.
     */
    private boolean needsRefresh;
    /**
     * Created in initView on the main thread; the background load and delete tasks route every UI
     * update through it so that handleResult runs on that thread.
     */
    public WeakHandler handler;
    /**
     * Built on the first delete click that needs confirmation and then reused; later clicks only
     * refresh its title, text and button label.
     */
    private AllFileDeleteDialog confirmDialog;
    /**
     * Becomes true once getContentViewId has been called, and lazyLoad requires it before setting
     * needsRefresh.
     */
    private boolean contentViewRequested;
    /**
     * True while a background delete runs; it turns further delete-button clicks into no-ops until
     * handleResult processes msgDeleteDone.
     */
    private boolean deleting;
    private int counter;
    private RelativeLayout bottomButtonLayout;
    private RelativeLayout emptyView;
    private ListView listView;
    private int checkedCount = 0;
    /**
     * Snapshot of files taken on each delete click; the delete task walks this copy, so later
     * edits to files do not change which items it visits.
     */
    private List<FileItem> selectedFiles = new ArrayList<FileItem>();
    /**
     * Message code that makes handleResult start loadData; initData sends it once.
     */
    private final int msgLoad = 100;//刷新list列表
    /**
     * Message code the delete task sends when its loop ends; handleResult matches it with the
     * literal case 9, so the two values must stay equal.
     */
    public static final int msgDeleteDone = 9;
    /**
     * Sum of the sizes MediaStore reports. queryFiles and the post-delete rebuild both reset and
     * rebuild it, and it feeds the summary text.
     */
    private Long totalSize = 0L;
    /**
     * Written by queryFiles on a background thread and read on the main thread, hence the
     * synchronized wrapper.
     */
    private List<FileItem> files = Collections.synchronizedList(new ArrayList<FileItem>());
    /**
     * Scratch copy used only by the post-delete rebuild to hold the old contents of files while
     * files is refilled.
     */
    private List<FileItem> deletedFiles = new ArrayList<FileItem>();
    public int pendingCount = 0;
    /**
     * Number of checked items at the last delete click; the confirm dialog text uses it, and it is
     * reset to 0 after a delete finishes or is cancelled.
     */
    public int deleteCount = 0;

    /**
     * The delete task adds every item it passed to FileUtils.deleteAllForAndroid11, whatever that
     * call did; the next delete click clears it.
     */
    private List<FileItem> removedFiles = new ArrayList<FileItem>();//删除后移除的集合


    /**
     * Holds the fragment only weakly so queued messages do not keep a destroyed fragment alive;
     * messages that arrive after the fragment is collected are dropped.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<XlsFileFragment> fragmentRef;

        private WeakHandler(XlsFileFragment fragment) {
            this.fragmentRef = new WeakReference<XlsFileFragment>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                XlsFileFragment.dispatchMessage(this.fragmentRef.get(), message);
            }
        }
    }

    private void loadData() {
        // Moves the MediaStore query off the main thread; results come back through EventBus posts
        // and handler messages, not through the return value.
        TaskExecutor.executeNormalTask("-FileManagerXLSFragment07MainManager-loadData-175--", new TimerTask() {
            @Override
            public void run() {

                // Any exception from the query is swallowed, so a failed load sends no result
                // message and the screen stays as it was.
                try {
                    queryFiles();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * These static accessors hand out the live private lists and dialog; callers see later changes
     * to them.
     */
    public static List getRemovedFiles(XlsFileFragment fragment) {
        return fragment.removedFiles;
    }


    public static AllFileDeleteDialog getConfirmDialog(XlsFileFragment fragment) {
        return fragment.confirmDialog;
    }


    /**
     * 异步更新列表
     *
     * @param message
     */
    private void handleResult(Message message) {
        // Messages can arrive after the fragment detaches, and without an activity there is no
        // context for formatting sizes or showing toasts, so the message is ignored.
        if (getActivity() == null) {
            return;
        }
        switch (message.what) {
            // Replaces the adapter contents with the List carried in message.obj and shows it, or
            // shows the empty view when that list is empty; message.obj must be a non-null List.
            case 0:
                headerLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                adapter.clear();
                summaryText.setText("总共" + files.size() + "个文件，占用" + Formatter.formatFileSize(
                        getActivity(), totalSize) + "空间");
                if (((List) message.obj).size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.addAll(((List) message.obj));
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Sent by queryFiles when MediaStore returns no rows or none pass its filters; the
            // header, buttons and list are hidden and only the empty view remains.
            case 2:
                headerLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case msgLoad:
                if (getActivity() != null) {
                    loadData();
                }
                break;
            // Clearing deleting first re-enables the delete button even if a later step in this
            // case throws.
            case 9:
                deleting = false;
                //完成删除，把整个files列表对象从新添加一遍 充分确定是否真的删除了
                totalSize = 0L;
                deletedFiles.clear();
                deletedFiles.addAll(files);
                files.clear();
                // Keeps only items whose path still exists, so an item whose deletion failed stays
                // listed. For example, with three files of 10, 20 and 30 bytes where the 20-byte
                // one was deleted, files ends with two items and totalSize becomes 40.
                for (int i = 0; i < deletedFiles.size(); i++) {
                    if (fileIsExists(deletedFiles.get(i).getFilePath())) {
                        files.add(deletedFiles.get(i));
                        totalSize += deletedFiles.get(i).getFileSize();
                    }
                }

                // Recounts from the rebuilt list, so the button label drops the sizes of removed
                // files; surviving items keep their checked flag.
                updateDeleteButton();
                adapter.clear();
                adapter.addAll(files);
                //如果走到这种状态了表示里面已经是没数据了
                if (files != null && files.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    summaryText.setText("总共" + files.size() + "个文件，占用" + Formatter.formatFileSize(
                            getActivity(), totalSize) + "空间");
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    Log.e("数据","这个位置是点击删除  啥数据都没有了");
                    summaryText.setText("总共" + files.size() + "个文件，占用" + Formatter.formatFileSize(
                            getActivity(), totalSize) + "空间");
                }
                // 在执行删除之后 把确认删除dialog 关掉
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Asks the media scanner to rescan the external storage root so MediaStore can
                // drop rows for deleted files before the next query.
                MediaScannerConnection.scanFile(getActivity(), new String[]{Environment
                                .getExternalStorageDirectory().getAbsolutePath()},
                        null, null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                deleteCount = 0;
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // The adapter starts with no list; rows come later from onEventMainThread or from the
        // addAll calls in handleResult.
        adapter = new XlsFileAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }

    public XlsFileFragment() {
    }

    /**
     * Static bridge that WeakHandler uses to reach the private handleResult.
     */
    public static void dispatchMessage(XlsFileFragment fragment, Message message) {
        fragment.handleResult(message);
    }

    // 按修改时间倒序排列
    private void sortByDate(List<FileItem> list) {
        try {
            // Orders newest first: when lhs is older, compare returns 1, so lhs sorts after rhs.
            // Any exception while sorting is swallowed.
            Collections.sort(list, new Comparator<FileItem>() {
                @Override
                public int compare(FileItem lhs, FileItem rhs) {
                    Long date = lhs.getDate();
                    Long otherDate = rhs.getDate();
                    if (date < otherDate) {
                        return 1;
                    }
                    if (date == otherDate) {
                        return 0;
                    }
                    return -1;
                }
            });
        } catch (Exception e) {
        }
    }

    public static List getSelectedFiles(XlsFileFragment fragment) {
        return fragment.selectedFiles;
    }

    @Override
    public void lazyLoad() {
        // Only flips needsRefresh on the first visible pass after the content view exists; it does
        // not load data itself, since initData starts the load.
        if (contentViewRequested && isVisibleToUser && !needsRefresh) {
            needsRefresh = true;
        }
    }




    @Override
    public void changeHeadSelect(boolean status) {
        // Called by the adapter to mirror its all-checked state. setChecked does not fire the
        // box's OnClickListener, so this does not re-run the select-all branch of onClick.
        selectAllCheckBox.setChecked(status);
    }

    /**
     * 判断文件是否存在.
     *
     * @param filePath
     * @return
     */
    public boolean fileIsExists(String filePath) {
        // Any exception counts as missing, for example the NullPointerException that new File
        // throws for a null path, so callers get false instead of a crash.
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getContentViewId() {
        // Records that the content view was requested, which lazyLoad checks.
        contentViewRequested = true;
        return R.layout.filemanager_alldoc_7;
    }

    @Override
    public void initData() {
        initAdapter();
        // Depends on initView having run first, because handler is created there; the message is
        // queued, so the load starts when handleResult receives msgLoad.
        handler.sendEmptyMessage(msgLoad);

    }


    // 初始化view
    @Override
    public void initView() {
        // Registered here so onEventMainThread receives the FileItem posts from queryFiles;
        // onDestroyView and onDestroy both unregister.
        EventBus.getDefault().register(this);
        listView = (ListView) obtainView(R.id.list);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        // The bottom bar and header stay hidden until a result message or the first FileItem event
        // shows them.
        bottomButtonLayout.setVisibility(View.GONE);

        deleteButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until updateDeleteButton finds at least one checked item.
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(this);
        deleteText = (TextView) obtainView(R.id.appmanager_button_text_1);
        summaryText = (TextView) obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);

        selectAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);

        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteText.setText(R.string.delete);


        emptyView = (RelativeLayout) obtainView(R.id.appmanager_uninstall_noinfo_1);

        headerLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
        headerLayout.setVisibility(View.GONE);

        // Created at the end of initView; initData and both background tasks use this handler, so
        // they need it to be set first.
        handler = new WeakHandler(this);

    }

    @Override
    public void unInstall(String path, boolean isChecked) {
        // Checks or unchecks every entry whose path equals path, skipping entries with a null or
        // empty path, then refreshes the rows and the button.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) != null && !TextUtils.isEmpty(files.get(i).getFilePath()) && files.get(i)
                        .getFilePath().equals(path)) {
                    files.get(i).setChecked(isChecked);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }


    private void updateDeleteButton() {
        // Counts checked items and sums their sizes. For example, two checked files of 1,000 and
        // 2,500 bytes give checkedCount 2 and total 3,500, which FileSizeUtils.formetFileSize
        // turns into the suffix after the delete label; with none checked, the button is disabled
        // and shows the plain label.
        checkedCount = 0;
        long total = 0;
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) != null && files.get(i).isChecked()) {
                    checkedCount++;
                    total = total + files.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            deleteButton.setEnabled(false);
            deleteText.setText(getString(R.string.delete));
        } else {
            deleteButton.setEnabled(true);
            deleteText.setText(getString(R.string.delete) + FileSizeUtils.formetFileSize(total, false));
        }
    }

    @Override
    public void onResume() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(FileItem item) {
        // Only items whose flag is xls are taken, which matches the flag queryFiles sets. The
        // summary reads files and totalSize as queryFiles has built them by the time the event is
        // handled.
        if ("xls".equals(item.getFileFlag())) {
            emptyView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            summaryText.setText("总共" + files.size() + "个文件，占用" + Formatter.formatFileSize(
                    getActivity(), totalSize) + "空间");
            adapter.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // Tapping the row delegates to the checkbox, which toggles itself and runs the
                // checkbox branch below.
                selectAllCheckBox.performClick();
                break;
            //点击全选checkbox 选中与非选中 循环list里面的所有数据将它的状态checked
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // The adapter and files are updated separately. In files, only entries with a
                // non-empty title take the new state, and untitled entries keep theirs.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i) != null && !TextUtils.isEmpty(files.get(i).getFileTitle())) {
                            files.get(i).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateDeleteButton();
                break;
            case R.id.appmanager_quick_clean_1:
                // Ignores clicks while a background delete runs so that selectedFiles and
                // removedFiles are not cleared under it.
                if (deleting) break;
                deleteCount = 0;
                removedFiles.clear();
                selectedFiles.clear();
                // Copies all of files, checked or not; only the checked ones are counted here and
                // deleted later.
                if (files != null && selectedFiles != null) {
                    selectedFiles.clear();
                    selectedFiles.addAll(files);
                }
                if (selectedFiles != null && selectedFiles.size() == 0) {
                    Toast.makeText(getActivity(), "友好提示", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        if (selectedFiles.get(i).isChecked()) {
                            deleteCount++;
                        }
                    }
                }
                String text = AppPreferences.getInstance().getString("noremind", "");
                String TypeText = "在这个位置是需要修改的:" + text;
                // When the stored preference value is exactly noremind, deletion starts at once
                // without the confirm dialog; any other value shows the dialog.
                if (text.equals("noremind")) {
                    deleting = true;
                    TaskExecutor.executeNormalTask("-FileManagerXLSFragment07MainManager-onClick-427--", new TimerTask() {
                        @Override
                        public void run() {
                            // Runs off the main thread. Only checked items whose path is a regular
                            // file go to FileUtils.deleteAllForAndroid11 and into removedFiles,
                            // and the result of each call is not checked.
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                if (selectedFiles.get(i).isChecked()) {
                                    String path = selectedFiles.get(i).getFilePath();
                                    File fsort = new File(path);
                                    String s = "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath();

                                    if (fsort.isFile()) {
                                        FileUtils.deleteAllForAndroid11(path, false);
                                        removedFiles.add(selectedFiles.get(i));
                                        if (fsort.isDirectory()) {
                                            FileUtils.deleteAllForAndroid11(path, false);
                                        }
                                    }
                                }
                            }
                            //向handler发送信息  做完刷新number

                            Message message = handler.obtainMessage();
                            message.what = msgDeleteDone;
                            handler.sendMessage(message);

                        }
                    });
                } else {
                    String TypeText2 = "怎么老是跑这里来了:" + text;
                    // The dialog and its callbacks are built once; the callbacks read
                    // selectedFiles when they run, so sure() deletes the snapshot from the most
                    // recent click.
                    if (confirmDialog == null) {
                        confirmDialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void cancel() {
                                getConfirmDialog(XlsFileFragment.this).dismiss();
                                // Cancelling resets both counters; deleting needs no reset because
                                // this path only sets it in sure().
                                pendingCount = 0;
                                deleteCount = 0;
                            }

                            @Override
                            public void sure() {
                                // deleting is set only when the user confirms, so while the dialog
                                // is open another delete click rebuilds the snapshot and reuses
                                // the dialog.
                                deleting = true;
                                TaskExecutor.executeNormalTask("-FileManagerXLSFragment07MainManager-sure-459--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < selectedFiles.size(); i++) {
                                            if (selectedFiles.get(i).isChecked()) {
                                                String path = selectedFiles.get(i).getFilePath();
                                                File fsort = new File(path);
                                                String s = "这个地方是点击需要删除的地方" + selectedFiles.get(i).getFilePath();

                                                if (fsort.isFile()) {
                                                    FileUtils.deleteAllForAndroid11(path, false);
                                                    removedFiles.add(selectedFiles.get(i));
                                                    if (fsort.isDirectory()) {
                                                        FileUtils.deleteAllForAndroid11(path, false);
                                                    }
                                                }
                                            }
                                        }
                                        //向handler发送信息  做完刷新number

                                        Message message = handler.obtainMessage();
                                        message.what = msgDeleteDone;
                                        handler.sendMessage(message);

                                    }
                                });

                            }
                        });
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        // For example, with 3 checked items the content reads 您勾选了3个文档 followed by
                        // the warning; with 0 checked, the count part is left out.
                        confirmDialog.setDialogContent("您勾选了" + (deleteCount != 0 ? deleteCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    } else {
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        confirmDialog.setDialogContent("您勾选了" + (deleteCount != 0 ? deleteCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    // Passes the dialog the same noremind key that the preference check above
                    // reads.
                    confirmDialog.setFrom("noremind");
                    confirmDialog.show();
                }
                break;

            default:
                break;
        }
    }

    public List<FileItem> queryFiles() {
        // Starts from an empty list and a zero total so a reload does not double-count earlier
        // rows.
        files.clear();

        totalSize = 0L;
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
        };
        String fileType = "xls";

        // Matches rows whose MIME type equals either of the two types MimeTypeMap returns for the
        // xls and xlsx extensions.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " +
                MediaStore.Files.FileColumns.MIME_TYPE + " = ?";

        String[] selectionArgs = new String[]{
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase()),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx".toLowerCase())
        };
        // MediaStore returns rows newest-modified first, so rows reach the adapter in that order.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        Uri uri = MediaStore.Files.getContentUri("external");
        String filePath;
        FileItem FileItems;
        Context context = getActivity();
        // Without an activity, the method returns the just-cleared list and sends no message, so
        // the view stays as it was.
        if (context == null) return files;
        Cursor cursor = context.getContentResolver().query(uri,
                projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            // An empty cursor leads to message 2 and the empty view; a null cursor sends nothing.
            if (cursor.moveToFirst()) {
                int columnIndex_id = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns._ID);
                int columnIndex_data = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int columnIndex_type = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int columnIndex_title = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                int columnIndex_size = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.SIZE);

                int columnIndex_date = cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                do {
                    FileItems = new FileItem();
                    String id = cursor.getString(columnIndex_id);
                    filePath = cursor.getString(columnIndex_data);
                    String size = cursor.getString(columnIndex_size);
                    String _type = cursor.getString(columnIndex_type);
                    String title = cursor.getString(columnIndex_title);
                    Long modified = cursor.getLong(columnIndex_date);

                    // Size is added for every row before the path and existence checks, so
                    // totalSize can include rows that never reach files.
                    totalSize = totalSize + cursor.getLong(columnIndex_size);
                    FileItems.setFileId(id);
                    FileItems.setFilePath(filePath);
                    FileItems.setFileSize(cursor.getLong(columnIndex_size));
                    FileItems.setFileType(_type);
                    FileItems.setFileTitle(title);
                    FileItems.setDate(modified);
                    FileItems.setFileFlag("xls");
                    // Only rows whose path exists and is a regular file are kept; other rows are
                    // skipped without any message.
                    if (filePath != null) {
                        File file1 = new File(filePath);
                        if (fileIsExists(filePath) && file1.isFile()) {
                            // The post delivers the item to onEventMainThread on the main thread,
                            // so each file shows up as soon as it is found rather than after the
                            // whole query.
                            EventBus.getDefault().post(FileItems);
                            files.add(FileItems);
                        }
                    }

                } while (cursor.moveToNext());
                cursor.close();

                // Rows came back but none passed the filter, so this is handled like an empty
                // result.
                if (files.size() == 0) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);

                }

            } else {

                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
        return files;
    }

}
