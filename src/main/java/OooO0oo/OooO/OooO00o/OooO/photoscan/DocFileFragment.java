/*
 * Lists the documents that a MediaStore query matches by the MIME type of the "doc" extension, and
 * shows their count and total size. The user can check items and delete them. Loading starts once,
 * from lazyLoad through the handler or from onResume, and the dataLoaded flag guards it.
 * queryFiles fills allFiles and posts each existing file on EventBus, so onEventMainThread appends
 * it to the adapter. Check changes flip FileItem flags in allFiles and updateDeleteState
 * recomputes the delete label. After a delete task, MSG_DELETE_DONE keeps only files still on disk
 * and refreshes every view.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.adapter.DeleteFileAdapter;
import app.home.main.BaseToolFragment;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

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

/**
 * Serves as the click listener for the select-all row, its checkbox and the delete button, and as
 * the adapter's DeleteCallback for checks on single rows.
 */
public class DocFileFragment extends BaseToolFragment implements View.OnClickListener, DeleteFileAdapter.DeleteCallback {

    private  ListView fileListView;
    private  Button deleteButton;
    private  TextView deleteText;
    private  LinearLayout selectAllLayout;
    private   CheckBox selectAllCheckBox;
    private  DeleteFileAdapter adapter;
    /**
     * Master list shared by queryFiles, the check callbacks and the delete flow; each single call
     * on it is synchronized, but the loops below take no lock for a whole pass.
     */
    private  List<FileItem> allFiles = Collections.synchronizedList(new ArrayList<FileItem>());
    /**
     * Scratch copy that MSG_DELETE_DONE filters back into allFiles.
     */
    private   List<FileItem> previousFiles = new ArrayList<FileItem>();
    /**
     * Byte total shown in the summary text; queryFiles and MSG_DELETE_DONE both reset it to zero
     * before summing.
     */
    private   Long totalSize = 0L;
    /**
     * Message code that makes processMessage call loadData; lazyLoad sends it.
     */
    private  final int loadMessageWhat = 100;
    private  AllFileDeleteDialog deleteDialog;
    private  RelativeLayout headTitleLayout;
    private   RelativeLayout bottomButtonLayout;
    private  int checkedCount = 0;//条目被选中数
    private  int scanCount;
    /**
     * Set by getContentViewId and read by lazyLoad, so a lazy load waits until the layout id has
     * been requested.
     */
    private boolean contentViewReady;
    /**
     * Once true, neither lazyLoad nor onResume starts another load.
     */
    private boolean dataLoaded;
    /**
     * True from the start of a delete task until MSG_DELETE_DONE, so delete clicks in between are
     * ignored.
     */
    private boolean deleting;
    private  RelativeLayout emptyLayout;
    private  TextView memoryInfoText;
    public int pendingDeleteCount=0;
    /**
     * Number of checked items counted at the delete click, used in the dialog text.
     */
    public int selectedCount=0;
    /**
     * Snapshot of allFiles taken at the delete click; the delete task walks this list, not
     * allFiles.
     */
    private  List<FileItem> selectedFiles = new ArrayList<>();
    private  List<FileItem> deletedFiles = new ArrayList<>();//所有要删除的文件
    /**
     * Sent by either delete task when its loop finishes, whatever each delete returned.
     */
    public static final int MSG_DELETE_DONE = 0x0009;
    private static final int CACHE_LIMIT = 30;
    public  MainHandler handler;


    @Override
    public int getContentViewId() {
        // Lets lazyLoad know the content view stage has been reached.
        this.contentViewReady = true;
        return R.layout.filemanager_alldoc_7;
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread receive the FileItems that queryFiles posts;
        // onDestroyView and onDestroy both unregister.
        EventBus.getDefault().register(this);
        this.fileListView = this.obtainView(R.id.list);
        this.bottomButtonLayout = this.obtainView(R.id.appmanager_buttom_button_1);
        // The bottom bar and header stay hidden until the first posted item or a delete result
        // shows them.
        this.bottomButtonLayout.setVisibility(View.GONE);
        this.deleteButton= this.obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until updateDeleteState finds at least one checked item.
        this.deleteButton .setEnabled(false);
        this.deleteButton.setOnClickListener(this);
        this.deleteText = this.obtainView(R.id.appmanager_button_text_1);
        this.memoryInfoText = this.obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);
        this.selectAllLayout= this.obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        this.selectAllCheckBox= this.obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        this.selectAllLayout.setOnClickListener(this);
        this.selectAllCheckBox.setOnClickListener(this);
        this.deleteText.setText(R.string.delete);
        this.emptyLayout= this.obtainView(R.id.appmanager_uninstall_noinfo_1);
        this.headTitleLayout = this.obtainView(R.id.appmanager_head_title_layout_1);
        this.headTitleLayout.setVisibility(View.GONE);
        // Built here because lazyLoad, queryFiles and the delete tasks all send through it, so it
        // must exist before any of them runs.
        this.handler = new MainHandler(this);
    }

    private void processMessage(Message message) {
        // Messages that arrive after the fragment is detached are dropped, since every branch
        // needs the activity or its views.
        if (this.getActivity() == null) return;
        switch (message.what) {
            case loadMessageWhat:
                if (this.getActivity() != null) {
                    this.loadData();
                }
                break;
            // Code 2 comes from queryFiles when no usable file was found, and switches to the
            // empty layout.
            case 2:
                this.headTitleLayout .setVisibility(View.GONE);
                this.bottomButtonLayout.setVisibility(View.GONE);
                this.fileListView .setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                break;
            // Rebuilds allFiles from the snapshot, keeping only paths that still exist and summing
            // their sizes. Example: files of 1 MB, 2 MB and 3 MB, where the 2 MB one was removed,
            // leave two items and a totalSize of 4 MB.
            case MSG_DELETE_DONE:
                deleting = false;
                totalSize = 0L;
                previousFiles.clear();
                previousFiles.addAll(allFiles);
                allFiles.clear();
                for (int i=0;i<previousFiles.size();i++){
                    boolean exists =fileIsExists(previousFiles.get(i).getFilePath());
                    if (exists){
                        allFiles.add(previousFiles.get(i));
                        totalSize+=previousFiles.get(i).getFileSize();
                    }
                }
                // Survivors keep their checked flags, so the delete label is recomputed from them.
                updateDeleteState();
                // The adapter is refilled from the filtered list, so rows for removed files
                // disappear.
                adapter.clear();
                adapter.addAll(allFiles);
                if (allFiles != null && allFiles.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    fileListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    memoryInfoText.setText("总共"+allFiles.size()+"个文件，占用"+Formatter.formatFileSize(getActivity(), totalSize)+"空间");
                }else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.VISIBLE);
                    emptyLayout  .setVisibility(View.GONE);
                    memoryInfoText.setText("总共"+allFiles.size()+"个文件，占用"+Formatter.formatFileSize(getActivity(), totalSize)+"空间");
                }
                if (deleteDialog!=null){
                    deleteDialog.dismiss();
                }
                // Asks the media scanner to rescan the external storage root, so MediaStore can
                // update its entries for the removed files.
                MediaScannerConnection.scanFile(getActivity(),new String[] {Environment.getExternalStorageDirectory().getAbsolutePath()},null,null);
                Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                // Resets the count that the delete click will rebuild.
                selectedCount =0;
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initData() {
        this.setupAdapter();
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive; once it is
     * collected, messages are ignored.
     */
    public  static class MainHandler extends Handler {

        public WeakReference<DocFileFragment> fragmentRef;

        private MainHandler(DocFileFragment activity) {
            this.fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().processMessage(message);
            }
        }

    }

    @Override
    public void onResume() {
        // Loads here as well when lazy loading has not already set the flag; this path sets it
        // too.
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //开始查询文件
    private void loadData() {
        // Runs queryFiles through TaskExecutor; results reach the UI through EventBus posts and
        // handler messages, not through the returned list.
        TaskExecutor.executeNormalTask("-FileManagerDOCFragment07MainManager-loadData-140--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();
            }
        });
    }

    /**
     * Orders items newest first: the comparator returns 1 when the first date is smaller, so
     * larger dates sort earlier; any exception from sorting is swallowed.
     */
    private void sortByDateDesc(List<FileItem> files) {
        try {
            Collections.sort(files, new Comparator<FileItem>() {
                @Override
                public int compare(FileItem fileItem1, FileItem fileItem2) {
                    Long date1 = fileItem1.getDate();
                    Long date2 = fileItem2.getDate();
                    if (date1 < date2) return 1;
                    else if (date1 == date2) return 0;
                    else return -1;
                }
            });
        } catch (Exception e) {
        }
    }

    private void setupAdapter() {
        // The adapter starts with no data; onEventMainThread adds rows one at a time and
        // MSG_DELETE_DONE replaces them. Needs fileListView, so initView must have run first.
        adapter = new DeleteFileAdapter(getActivity(),null,this);
        this.fileListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按文件路径刷新勾选状态
     */
    @Override
    public void unInstall(String filePath, boolean checkState) {
        // Every item whose path equals filePath gets the new state, so duplicate paths all change;
        // items that are null or have an empty path are skipped.
        if (allFiles != null) {
            for (int i = 0; i < allFiles.size(); i++) {
                if (allFiles.get(i) != null && !TextUtils.isEmpty(allFiles.get(i).getFilePath()) && allFiles.get(i).getFilePath().equals(filePath)) {
                    allFiles.get(i).setChecked(checkState);
                }
            }
        }
        // After the flags change, the list is redrawn and the delete label recounted.
        adapter.notifyDataSetChanged();
        updateDeleteState();
    }

    /**
     * 全选
     */
    @Override
    public void changeHeadSelect(boolean isSelect) {
        // setChecked does not fire the checkbox's OnClickListener, so reflecting the adapter's
        // state here does not re-run the select-all case in onClick.
        this.selectAllCheckBox.setChecked(isSelect);
    }

    /**
     * 有东西被勾选就可以删除并显示可删除的大小
     */
    private void updateDeleteState() {
        // Counts the checked items and sums their sizes. Example: two checked files of 1,500 and
        // 2,500 bytes enable the button, and the label reads the delete text plus the 4,000 bytes
        // as FileSizeUtils formats them; with none checked, the button is disabled and the label
        // is plain.
        checkedCount = 0;
        long unInstallMemorySize = 0;
        if (allFiles != null) {
            for (int i = 0; i < allFiles.size(); i++) {
                if (allFiles.get(i) != null && allFiles.get(i).isChecked()) {
                    checkedCount++;
                    unInstallMemorySize += allFiles.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            deleteButton.setEnabled(false);
            deleteText.setText(getString(R.string.delete));
        } else {
            deleteButton.setEnabled(true);
            deleteText.setText(getString(R.string.delete) + FileSizeUtils.formetFileSize(unInstallMemorySize, false));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // A click on the row goes to the checkbox: performClick toggles it and then
                // invokes its listener, which runs the next case.
                selectAllCheckBox.performClick();
                break;
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // The adapter gets the new state for all rows, while allFiles only updates items
                // with a non-empty title.
                adapter.selectAll( selectAllCheckBox .isChecked());
                if (allFiles != null) {
                    for (int i = 0;i < allFiles.size() ; i++) {
                        if (allFiles.get(i) != null && !TextUtils.isEmpty(allFiles.get(i).getFileTitle())) {
                            allFiles.get(i).setChecked( selectAllCheckBox .isChecked());
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                updateDeleteState();
                break;
            case R.id.appmanager_quick_clean_1:
                // A second click while a delete task runs does nothing.
                if (deleting) break;
                selectedCount =0;
                deletedFiles.clear();
                selectedFiles.clear();
                if (allFiles != null&&selectedFiles != null){
                    selectedFiles.clear();
                    // Copies every item, checked or not; each loop below filters on isChecked.
                    selectedFiles.addAll(allFiles);
                }
                if (selectedFiles == null||selectedFiles.size() == 0){
                }else {
                    for (int i=0;i< selectedFiles.size();i++){
                        boolean checked =  selectedFiles.get(i).isChecked();
                        if (checked){
                            selectedCount++;
                        }
                    }
                }
                // When the stored "noremind" value equals "noremind", deleting starts at once; any
                // other value, including the empty default, shows the confirmation dialog.
                String noremind = AppPreferences.getInstance().getString("noremind", "");
                Log.e("数据", "在这个位置是需要修改的:" + noremind);
                if (noremind.equals("noremind")) {
                    deleting = true;
                    TaskExecutor.executeNormalTask("-FileManagerDOCFragment07MainManager-onClick-375--", new TimerTask() {
                        @Override
                        public void run() {
                            // Only checked paths that are regular files at this moment are passed
                            // to FileUtils and recorded in deletedFiles; missing paths and
                            // directories are skipped because isFile is false for them.
                            for(int i=0;i< selectedFiles.size();i++){
                                boolean checked =  selectedFiles.get(i).isChecked();
                                if (checked){
                                    String Path= selectedFiles.get(i).getFilePath();
                                    File longFile = new File(Path);
                                    Log.e("数据","这个地方是点击需要删除的地方"+selectedFiles.get(i).getFilePath());
                                    if(longFile.isFile()){
                                        FileUtils.deleteAllForAndroid11(Path, false);
                                        deletedFiles.add(selectedFiles.get(i));
                                        if(longFile.isDirectory()){
                                            FileUtils.deleteAllForAndroid11(Path, false);
                                        }
                                    }
                                }
                            }
                            // Hands off to processMessage through the handler, which refreshes the
                            // list and clears the deleting flag.
                            Message message = handler.obtainMessage();
                            message.what = MSG_DELETE_DONE;
                            handler.sendMessage(message);
                        }
                    });
                } else{
                    Log.e("数据", "怎么老是跑这里来了:" + noremind);
                    // The dialog is built once and then reused; title, content and button text are
                    // set on every click, so the count matches the current selection.
                    if (deleteDialog == null) {
                        this.deleteDialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void cancel() {
                                deleteDialog.dismiss();
                                // Cancel only resets the counters; the checked flags and the
                                // delete label stay as they were.
                                pendingDeleteCount = 0;
                                selectedCount = 0;

                            }

                            @Override
                            public void sure() {
                                // Sets the deleting flag before starting the same delete loop as
                                // the no-confirmation path.
                                deleting = true;
                                TaskExecutor.executeNormalTask("-FileManagerDOCFragment07MainManager-sure-406--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i< selectedFiles.size();i++){
                                            boolean checked =  selectedFiles.get(i).isChecked();
                                            if (checked){
                                                String Path= selectedFiles.get(i).getFilePath();
                                                File longFile = new File(Path);
                                                Log.e("数据","这个地方是点击需要删除的地方"+selectedFiles.get(i).getFilePath());
                                                if(longFile.isFile()){
                                                    FileUtils.deleteAllForAndroid11(Path, false);
                                                    deletedFiles.add(selectedFiles.get(i));
                                                    if(longFile.isDirectory()){
                                                        FileUtils.deleteAllForAndroid11(Path, false);
                                                    }
                                                }
                                            }
                                        }
                                        Message message = handler.obtainMessage();
                                        message.what = MSG_DELETE_DONE;
                                        handler.sendMessage(message);
                                    }
                                });
                            }
                        });
                        this.deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        // With 3 checked items, the content names 3 documents; with 0, the count
                        // part is left out.
                        this.deleteDialog.setDialogContent("您勾选了" + (selectedCount == 0 ? "" : selectedCount + "个文档") +",删除后将无法找回，谨慎删除");
                        this.deleteDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    } else {
                        this.deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        this.deleteDialog.setDialogContent("您勾选了" + (selectedCount == 0 ? "" : selectedCount + "个文档") +",删除后将无法找回，谨慎删除");
                        this.deleteDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    // The dialog is tagged with "noremind" before being shown, the same key that
                    // the preference check above reads.
                    deleteDialog.setFrom("noremind");
                    deleteDialog.show();
                }
                break;
        }
    }

    /**
     * Returns true only when the path exists on disk; a null path makes the File constructor
     * throw, and the catch turns that into false.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    //查询文件方法
    public List<FileItem> queryFiles() {
        // Each query starts from an empty list and a zero total, so repeated loads do not
        // duplicate rows.
        allFiles.clear();
        totalSize = 0L;
        final String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        final MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        final String suffix = "doc".toLowerCase();
        // The single selection argument is the MIME type that MimeTypeMap reports for "doc"; only
        // rows with exactly that type match.
        String mySelectionArgs[] = {mimeTypes.getMimeTypeFromExtension(suffix)};

        Uri queryUri = MediaStore.Files.getContentUri("external");

        Context context = getActivity();
        // Without an attached activity, there is no resolver, so the cleared list is returned
        // without querying.
        if (context == null) return allFiles;
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come back ordered by modification time, newest first, so the adapter receives them
        // in that order.
        Cursor cursor = contentResolver.query(queryUri, columns, MediaStore.Files.FileColumns.MIME_TYPE + " = ? ",
                mySelectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        if (cursor == null) return allFiles;
        if (cursor.moveToFirst() == true) {
            int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int dataCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int typeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int titleCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int dateCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
            // Each row becomes a FileItem flagged "doc", but only paths that exist as regular
            // files are posted and kept. totalSize adds the size of every row read.
            do {
                FileItem fileItem = new FileItem();
                String id = cursor.getString(idCol);
                String myDataPath = cursor.getString(dataCol);
                String mySize = cursor.getString(sizeCol);
                String type = cursor.getString(typeCol);
                String title = cursor.getString(titleCol);
                Long date=cursor.getLong(dateCol);
                totalSize = totalSize+cursor.getLong(sizeCol);
                fileItem.setFileId(id);
                fileItem.setFilePath(myDataPath);
                fileItem.setFileSize(cursor.getLong(sizeCol));
                fileItem.setFileType(type);
                fileItem.setFileTitle(title);
                fileItem.setDate(date);
                fileItem.setFileFlag("doc");
                if (myDataPath != null) {
                    File file = new File(myDataPath);
                        boolean exists = fileIsExists(myDataPath);
                        if (exists){
                            if (file.isFile()) {
                               // Posting hands the item to onEventMainThread, which adds it to the
                               // adapter and shows the list.
                               EventBus.getDefault().post(fileItem);
                               allFiles.add(fileItem);
                            }
                        }
                }
            }
            while (cursor.moveToNext());
            cursor.close();
            // Rows were found, but none survived the file checks, so the empty view is requested.
            if (allFiles.size() == 0) {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }

        } else {
            // The cursor had no rows; it is closed and the empty view is requested the same way.
            cursor.close();
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
        return allFiles;
    }
    /**
     * greenrobot EventBus calls this on the main thread for each posted FileItem. Only items
     * flagged "doc" are handled, and each one reveals the list and refreshes the summary from
     * allFiles and totalSize.
     */
    public void onEventMainThread(FileItem event) {
        String type=event.getFileFlag();
        if ("doc".equals(type)){
            emptyLayout.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.VISIBLE);
            memoryInfoText.setText("总共"+allFiles.size()+"个文件，占用"+Formatter.formatFileSize(getActivity(), totalSize)+"空间");
            adapter.add(event);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void lazyLoad() {
        // Loads only once the layout id was requested, the page is visible and nothing was loaded
        // yet. Setting dataLoaded first stops onResume from loading again, and the load goes
        // through the handler rather than calling loadData directly.
        if (this.contentViewReady && this.isVisibleToUser && !this.dataLoaded) {
            this.dataLoaded = true;
            this.handler.sendEmptyMessage(loadMessageWhat);
        }
    }

}
