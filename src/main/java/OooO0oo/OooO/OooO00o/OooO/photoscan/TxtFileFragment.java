/*
 * Lists the text files known to the media store, lets the user tick them, and deletes the ticked
 * ones on a background task. initView builds the views and the handler, and initData then creates
 * the adapter and posts a load message. loadData runs queryFiles on a worker, which posts each
 * existing file through EventBus to onEventMainThread so the list fills row by row, or posts an
 * empty-state message if nothing remains. Deleting copies files into allFiles, removes the checked
 * entries on a worker and sends MSG_DELETE_DONE, whose handler rebuilds files from what still
 * exists on disk. The files list, its checked flags and totalSize are shared between the worker
 * tasks and the main thread.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;
import app.core.TaskExecutor;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.AppPreferences;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.FileSizeUtils;
import app.adapter.TxtFileAdapter;

import android.content.ContentResolver;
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

public class TxtFileFragment extends BaseToolFragment implements View.OnClickListener, TxtFileAdapter.FileActionListener {


    /**
     * Created in initView on the calling thread; worker tasks send load, empty-state and
     * delete-done messages here so that UI work runs back on that thread.
     */
    public MessageHandler messageHandler;
    /**
     * Sent by both delete tasks when their loop ends; its handler rebuilds the list and clears the
     * deleting flag.
     */
    public static final int MSG_DELETE_DONE = 9;
    /**
     * Sent by queryFiles when no existing file survives the query; its handler hides the list and
     * shows the no-info layout.
     */
    private static final int MSG_FRAGMENT_STATE = 2;

    private ListView listView;
    private RelativeLayout bottomButtonLayout;
    private Button deleteButton;
    private TextView deleteTextView;
    private TextView summaryTextView;
    private TxtFileAdapter adapter;
    private RelativeLayout noInfoLayout;
    /**
     * Set as a side effect of getContentViewId and read only by lazyLoad.
     */
    private boolean isContentViewReady;
    private boolean isDataLoaded;
    /**
     * True from the start of a delete task until MSG_DELETE_DONE is handled, so taps on the delete
     * button in that window are ignored.
     */
    private boolean deleting;
    private LinearLayout selectAllLayout;
    private CheckBox selectAllCheckBox;
    private RelativeLayout headTitleLayout;

    private int checkedCount = 0;
    /**
     * Synchronized because queryFiles appends from a worker thread while the main thread reads it
     * for the summary, selection and rebuild.
     */
    private List<FileItem> files = Collections.synchronizedList(new ArrayList<>());
    /**
     * Copy of files taken on each delete tap; the delete workers loop over this copy, which holds
     * the same FileItem objects and so sees the checked flags set in the list.
     */
    private List<FileItem> allFiles = new ArrayList<>();
    private final int MSG_LOAD_FILES = 100;
    /**
     * Running byte total shown in the summary; reset by queryFiles and by the delete-done rebuild.
     */
    private Long totalSize = 0L;

    /**
     * Scratch copy used only while MSG_DELETE_DONE filters files down to paths that still exist.
     */
    private List<FileItem> previousFiles = new ArrayList<>();
    private AllFileDeleteDialog deleteDialog;
    /**
     * Reset to zero when the confirmation dialog is cancelled.
     */
    public int dialogSelectedCount = 0;
    /**
     * Number of checked entries counted on each delete tap and shown in the dialog text; reset on
     * cancel and after the delete finishes.
     */
    public int selectedCount = 0;
    /**
     * Cleared on each delete tap and filled by the worker with the entries it passed to the delete
     * call.
     */
    private List<FileItem> deletedFiles = new ArrayList<>();


    @Override
    public void lazyLoad() {
        // Only flips isDataLoaded once the view is ready and visible; the file load itself is
        // started from initData.
        if (isContentViewReady && isVisibleToUser && !isDataLoaded) {
            isDataLoaded = true;
        }
    }


    @Override
    public void changeHeadSelect(boolean isChecked) {
        // Adapter callback that mirrors the row state into the header box; setChecked does not
        // fire the box's click listener, so selectAll is not run again.
        selectAllCheckBox.setChecked(isChecked);
    }


    /********************************************************************************************
     *
     * 页面初始化
     *
     *******************************************************************************************/
    @Override
    public int getContentViewId() {
        // Marks the view as ready as a side effect, which lazyLoad checks.
        isContentViewReady = true;
        return R.layout.filemanager_alldoc_7;
    }

    @Override
    public void initData() {
        // The adapter must exist before the load message is handled, because onEventMainThread
        // adds each found file to it.
        initAdapter();
        messageHandler.sendEmptyMessage(MSG_LOAD_FILES);
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread receive the FileItem events that queryFiles posts.
        EventBus.getDefault().register(this);
        listView = (ListView) obtainView(R.id.list);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        // The bottom bar and header stay hidden until the first file arrives in onEventMainThread.
        bottomButtonLayout.setVisibility(View.GONE);
        deleteButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until updateCheckedState counts at least one checked entry.
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(this);
        deleteTextView = (TextView) obtainView(R.id.appmanager_button_text_1);
        summaryTextView = (TextView) obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);
        selectAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteTextView.setText(R.string.delete);
        noInfoLayout = (RelativeLayout) obtainView(R.id.appmanager_uninstall_noinfo_1);
        headTitleLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
        headTitleLayout.setVisibility(View.GONE);
        // initData sends through this handler, so initView has to run before initData.
        messageHandler = new MessageHandler(this);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<TxtFileFragment> ownerRef;

        private MessageHandler(TxtFileFragment owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the fragment has already been collected.
            if (null != this.ownerRef && this.ownerRef.get() != null) {
                TxtFileFragment.dispatchMessage(this.ownerRef.get(), msg);
            }
        }
    }

    /**
     * Static bridge that lets the static handler reach the private handleMessageResult.
     */
    public static void dispatchMessage(TxtFileFragment fragment, Message msg) {
        fragment.handleMessageResult(msg);
    }

    private void handleMessageResult(Message msg) {
        // Ignores messages once the fragment is detached, since every branch needs the activity
        // for views, toasts or formatting.
        if (getActivity() == null) {
            return;
        }

        switch (msg.what) {

            case MSG_LOAD_FILES:
                if (getActivity() != null) {
                    loadData();
                }
                break;

            case MSG_FRAGMENT_STATE:
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noInfoLayout.setVisibility(View.VISIBLE);
                break;

            // Rebuilds the list after a delete. For example, if files held 5 entries and 2 were
            // removed from disk, the loop keeps the 3 whose paths still exist and totalSize
            // becomes the sum of just those 3 sizes.
            case MSG_DELETE_DONE:
                deleting = false;
                totalSize = 0L;
                previousFiles.clear();
                previousFiles.addAll(files);
                files.clear();
                // Entries whose delete failed still exist on disk, so they stay in the list with
                // their checked flag unchanged.
                for (int m = 0; m < previousFiles.size(); m++) {
                    if (fileIsExists(previousFiles.get(m).getFilePath())) {
                        files.add(previousFiles.get(m));
                        totalSize += previousFiles.get(m).getFileSize();
                    }
                }
                // Recounting after the rebuild makes the button and its size label cover only the
                // entries that remain.
                updateCheckedState();
                // The adapter is emptied and refilled from the rebuilt list instead of removing
                // rows one by one.
                adapter.clear();
                adapter.addAll(files);
                if (files != null && files.size() == 0) {
                    noInfoLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noInfoLayout.setVisibility(View.VISIBLE);
                    summaryTextView.setText("总共" + files.size() + "个文件，" + "占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");

                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    noInfoLayout.setVisibility(View.GONE);
                    Log.e("数据","这个位置是点击删除  啥数据都没有了");
                    summaryTextView.setText("总共" + files.size() + "个文件，" + "占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                }
                // Closes the confirmation dialog for the dialog path; on the no-reminder path it
                // is closed only if it was built earlier.
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                String scaneFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                /*******************************************************************************
                 *
                 *  执行刷新系统媒体库
                 *
                 ********************************************************************************/
                MediaScannerConnection.scanFile(getActivity(), new String[]{scaneFilePath}, null, null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                // Clears the count so the next tap starts counting from zero.
                selectedCount = 0;
                break;
        }
    }

    /********************************************************************************************
     *
     * 文件集合数据处理
     *
     *******************************************************************************************/
    //初始化adapter
    private void initAdapter() {
        // Starts empty; rows arrive one at a time through onEventMainThread or in bulk after a
        // delete.
        adapter = new TxtFileAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除按钮
            case R.id.appmanager_quick_clean_1:
                // A second tap while a delete task is running does nothing.
                if (deleting) break;
                selectedCount = 0;
                deletedFiles.clear();
                // Takes a fresh copy of files for this tap so the worker loops over a stable list.
                allFiles.clear();
                if (files != null && allFiles != null) {
                    allFiles.clear();
                    allFiles.addAll(files);
                }
                if (allFiles != null && allFiles.size() == 0) {
                    Toast.makeText(getActivity(), "友好提示", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < allFiles.size(); i++) {
                        if (allFiles.get(i).isChecked()) {
                            selectedCount += 1;
                        }
                    }
                }
                // A stored value equal to "noremind" skips confirmation and deletes at once; any
                // other value, including an absent key, shows the dialog.
                String RemindValue = AppPreferences.getInstance().getString("noremind", "");
                //判断是否被设置成不再提醒
                Log.e("数据", "在这个位置是需要修改的:" + RemindValue);
                boolean noReminded = RemindValue.equals("noremind");
                if (noReminded) {
                    // Set before the task is queued, so the guard above already holds while the
                    // worker is waiting to run.
                    deleting = true;
                    TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-onClick-401--", new TimerTask() {
                        @Override
                        public void run() {
                            boolean isCount = false;
                            for (int i = 0; i < allFiles.size(); i++) {
                                if (allFiles.get(i).isChecked()) {
                                    String tempFilePath = allFiles.get(i).getFilePath();
                                    File tempFile = new File(tempFilePath);
                                    Log.e("数据", "这个地方是点击需要删除的地方" + allFiles.get(i).getFilePath() + "是否存在:" + FileUtils2.fileIsExists(tempFilePath));
                                    // Only paths that are regular files are passed to the delete
                                    // call, and each is checked again for existence first.
                                    if (tempFile.isFile()) {
                                        boolean fileExists = FileUtils2.fileIsExists(tempFilePath);
                                        if (fileExists) {
                                            FileUtils.deleteAllForAndroid11(tempFilePath, isCount);
                                            deletedFiles.add(allFiles.get(i));
                                        }
                                        if (tempFile.isDirectory()) {
                                            FileUtils.deleteAllForAndroid11(tempFilePath, isCount);
                                        }
                                    }
                                }
                            }
                            // Hands control back to the main thread, where the list is rebuilt
                            // from what is still on disk.
                            Message message = messageHandler.obtainMessage();
                            message.what = MSG_DELETE_DONE;
                            messageHandler.sendMessage(message);
                        }
                    });
                } else {
                    Log.e("数据", "怎么老是跑这里来了:" + RemindValue);
                    // The first tap builds the dialog with its callbacks; later taps reuse it and
                    // only refresh the title, the text with the current selectedCount and the
                    // button label.
                    if (deleteDialog == null) {
                        deleteDialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void sure() {
                                deleting = true;
                                TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-sure-435--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        boolean isCount = false;
                                        try {
                                            for (int i = 0; i < allFiles.size(); i++) {
                                                if (allFiles.get(i).isChecked()) {
                                                    String tempFilePath = allFiles.get(i).getFilePath();
                                                    File tempFile = new File(tempFilePath);
                                                    Log.e("数据", "这个地方是点击需要删除的地方" + allFiles.get(i).getFilePath());
                                                    if (tempFile.isFile()) {
                                                        FileUtils.deleteAllForAndroid11(tempFilePath, isCount);
                                                        deletedFiles.add(allFiles.get(i));
                                                        if (tempFile.isDirectory()) {
                                                            FileUtils.deleteAllForAndroid11(tempFilePath, isCount);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                        // Sent even when the loop threw, so deleting is still
                                        // cleared and the list is rebuilt.
                                        Message message = messageHandler.obtainMessage();
                                        message.what = MSG_DELETE_DONE;
                                        messageHandler.sendMessage(message);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                // Cancelling closes the dialog and clears both counts; the
                                // deleting flag was never set on this path.
                                deleteDialog.dismiss();
                                dialogSelectedCount = 0;
                                selectedCount = 0;
                            }

                        });
                        ((AllFileDeleteDialog) deleteDialog).setDialogTitle(getString(R.string.videomanager_areok_3));
                        ((AllFileDeleteDialog) deleteDialog).setDialogContent("您勾选了" + (selectedCount != 0 ? selectedCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        ((AllFileDeleteDialog) deleteDialog).setBtnSureText(getString(R.string.appmanager_delete_1));
                        // Touches outside the dialog do not close it, so only the sure or cancel
                        // button does.
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        ((AllFileDeleteDialog) deleteDialog).setDialogTitle(getString(R.string.videomanager_areok_3));
                        ((AllFileDeleteDialog) deleteDialog).setDialogContent("您勾选了" + (selectedCount != 0 ? selectedCount + "个文档" : "") + ",删除后将无法找回，谨慎删除");
                        ((AllFileDeleteDialog) deleteDialog).setBtnSureText(getString(R.string.appmanager_delete_1));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    ((AllFileDeleteDialog) deleteDialog).setFrom("noremind");
                    deleteDialog.show();
                }
                break;
            //整体一块儿的布局
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // A tap on the whole row is forwarded to the check box, which toggles it and runs
                // the select-all branch below.
                selectAllCheckBox.performClick();
                break;
            //选择全部
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // Applies the header state to the adapter and to every entry in files that has a
                // non-empty title; entries with no title keep their state.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i) != null && !TextUtils.isEmpty(files.get(i).getFileTitle())) {
                            files.get(i).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateCheckedState();
                break;
        }
    }


    //获取删除总数和文件大小字段
    private void updateCheckedState() {
        // Recounts from scratch each time. For example, two checked entries of 1024 and 3072 bytes
        // give a count of 2 and 4096 bytes, which enables the button and appends that size,
        // formatted by FileSizeUtils, to the delete label.
        checkedCount = 0;
        long fileSize = 0L;

        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) != null) {
                    if (files.get(i).isChecked()) {
                        checkedCount++;
                        fileSize += files.get(i).getFileSize();
                    }
                }
            }
        }
        if (checkedCount == 0) {
            deleteButton.setEnabled(false);
            deleteTextView.setText(getString(R.string.delete));
        } else {
            deleteButton.setEnabled(true);
            deleteTextView.setText(getString(R.string.delete) + FileSizeUtils.formetFileSize(fileSize, false));
        }

    }

    /**************************************************************************
     *
     *  加载数据   请在子线程加载   请在子线程加载   请在子线程加载
     *
     *************************************************************************/
    private void loadData() {
        // Runs the media store query off the main thread; results come back through EventBus and
        // the handler.
        TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-loadData-167--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();

            }
        });
    }


    /**
     * Orders entries newest first by getDate; any exception thrown while sorting is swallowed and
     * leaves the list as it was.
     */
    private void sortByDate(List<FileItem> list) {
        try {
            Collections.sort(list, new Comparator<FileItem>() {
                @Override
                public int compare(FileItem p1, FileItem p2) {
                    Long _p1 = p1.getDate();
                    Long _p2 = p2.getDate();
                    return _p1 < _p2 ? 1 : (_p1 == _p2 ? 0 : -1);
                }
            });
        } catch (Exception e) {
            //Ignore!
        }
    }


    /**
     * Returns false when the path is missing or when building or checking the File throws, for
     * example on a null path.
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

    /*****************************************************************************************
     * 文件搜索  按txt类型
     *
     ****************************************************************************************/

    public List<FileItem> queryFiles() {
        // Queries the media store Files table for rows whose MIME type equals the one MimeTypeMap
        // gives for the txt extension, newest modification first. It resets totalSize and appends
        // to files.
        totalSize = 0L;
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        // 条件：选择txt文件
        String[] selectionMimeTypes = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt".toLowerCase())};
        // 按修改时间降序
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        Uri queryUri = MediaStore.Files.getContentUri("external");
        Context context = getActivity();
        // Returns the current list untouched when the fragment is detached.
        if (context == null) return files;
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = new String[]{selectionMimeTypes[0]};
        Cursor cursor = contentResolver.query(queryUri, projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ? ", selectionArgs, sortOrder);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the row loop.
                final int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                final int DATE = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                final int MIME_TYPE = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                final int TITLE = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                final int SIZE = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                final int DATE_MODIFIED = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                do {
                    FileItem file = new FileItem();
                    String id = cursor.getString(idCol);
                    String filePath = cursor.getString(DATE);
                    String size = cursor.getString(SIZE);
                    String type = cursor.getString(MIME_TYPE);
                    String title = cursor.getString(TITLE);
                    Long modifiedDate = cursor.getLong(DATE_MODIFIED);
                    // The size is added for every row the query returns, before the path checks
                    // below.
                    totalSize += cursor.getLong(SIZE);
                    file.setFileId(id);
                    file.setFilePath(filePath);
                    file.setFileSize(cursor.getLong(SIZE));
                    file.setFileType(type);
                    file.setFileTitle(title);
                    file.setDate(modifiedDate);
                    file.setFileFlag("txt");
                    if (filePath != null) {
                        File file1 = new File(filePath);
                        // In a do-while, continue jumps to the moveToNext condition, so a missing
                        // file skips only this row.
                        if (!fileIsExists(filePath)) {
                            continue;
                        }
                        if (file1.isFile()) {
                            // Each regular file is posted to the main thread for display and added
                            // to the shared list from this worker thread.
                            EventBus.getDefault().post(file);
                            files.add(file);
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
                // Every row was filtered out, so the empty-state message is sent.
                if (files.size() == 0) {
                    Message message = Message.obtain();
                    message.what = MSG_FRAGMENT_STATE;
                    messageHandler.sendMessage(message);
                }
            } else {
                // The query returned no rows, which also leads to the empty state.
                cursor.close();
                Message message = Message.obtain();
                message.what = MSG_FRAGMENT_STATE;
                messageHandler.sendMessage(message);
            }
        }
        return files;
    }

    /**
     * EventBus calls this on the main thread for each posted FileItem. Only items flagged "txt"
     * are handled: each one shows the list views, refreshes the summary with the current count and
     * total, and appends the row.
     */
    public void onEventMainThread(FileItem item) {
        if ("txt".equals(item.getFileFlag())) {
            noInfoLayout.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            summaryTextView.setText("总共" + files.size() + "个文件，" + "占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
            adapter.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unInstall(String path, boolean isChecked) {
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) != null && !TextUtils.isEmpty(files.get(i).getFilePath())) {
                    if (files.get(i).getFilePath().equals(path)) {
                        files.get(i).setChecked(isChecked);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateCheckedState();
    }


    @Override
    public boolean onBackPressed() {
        // Returns false, leaving back handling to the host.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 断开EventBus事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here as well as in onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away so that events stop reaching views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; resuming does not reload the list.
        Log.e("数据","这个位置有时候不会显示数据是为什么");
    }
}
