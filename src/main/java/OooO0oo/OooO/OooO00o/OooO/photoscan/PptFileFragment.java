/*
 * Finds presentation files and lets the user delete selected ones. loadData runs getSomePathPPT on
 * a background task over two folders under external storage, walking them recursively for .ppt and
 * .pptx names. Each match goes into fileList and is posted on EventBus, so onEventMainThread adds
 * it to the adapter as it is found; a final message then updates the totals. Selection lives in
 * each FileItem's checked flag inside fileList, and updateSelectionSummary reads it to drive the
 * delete button. Deletion runs in the background, then MSG_DELETE_DONE keeps only the entries
 * whose path still exists.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;
import app.adapter.DeleteFileAdapter2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class PptFileFragment extends BaseToolFragment implements View.OnClickListener, DeleteFileAdapter2.Callback {
    private AllFileDeleteDialog confirmDialog;
    private ListView listView;
    private Button deleteButton;//底部清理按钮
    private CheckBox selectAllCheckBox;//全选checkbox
    private LinearLayout selectAllLayout;//全选布局
    private TextView sizeText, deleteLabel;//底部文本显示
    private RelativeLayout emptyView, headTitleLayout, bottomButtonLayout;//空数据显示和顶部筛选栏View
    /**
     * lazyLoad needs both flags: contentViewRequested is set by getContentViewId, and loaded stops
     * a second pass.
     */
    private boolean loaded, contentViewRequested = false;
    /**
     * Set just before a background delete starts and cleared in MSG_DELETE_DONE; while it is true,
     * the delete button's clicks are ignored.
     */
    private boolean deleting;
    private DeleteFileAdapter2 adapter;
    public MainHandler handler;
    private final int pageSize = 5;
    /**
     * Snapshot of fileList taken on each delete click; the background delete loop walks this copy,
     * not fileList.
     */
    private List<FileItem> checkedFiles = new ArrayList<FileItem>();
    private int checkedCount = 0;
    private static final int defaultFlags = 32;

    /**
     * Holds the fragment only through a WeakReference, so messages that arrive after the fragment
     * has been collected are dropped instead of dereferenced.
     */
    public static class MainHandler extends Handler {
        public WeakReference<PptFileFragment> fragmentRef;

        private MainHandler(PptFileFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both checks are needed because get() may return null at any time once the fragment
            // is no longer strongly reachable.
            if (fragmentRef != null && fragmentRef.get() != null)
                fragmentRef.get().handleResult(msg);
        }
    }

    /**
     * Sent by both delete paths once their loop ends; handleResult also handles the codes 0, 2 and
     * 5.
     */
    public static final int MSG_DELETE_DONE = 9;//删除完成
    public static final int MSG_SCAN_DONE = 10;//扫面完成

    /**
     * Two scan roots built from the external storage path; loadData scans downloadDir first, then
     * qqReceiveDir, so entries in fileList keep that order.
     */
    public final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg/Download";
    public final String qqReceiveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/QQfile_recv";

    private final int MSG_INIT_LOAD = 100;
    private Long totalSize = 0l;
    /**
     * Each call is synchronized because the scan task fills the list on a worker thread while the
     * main thread reads it in handleResult and onClick.
     */
    private List<FileItem> fileList = Collections.synchronizedList(new ArrayList<FileItem>());
    /**
     * Scratch copy used only in MSG_DELETE_DONE to rebuild fileList from the entries that survived
     * deletion.
     */
    private List<FileItem> backupFileList = new ArrayList<FileItem>();
    public int pendingDeleteCount = 0;
    /**
     * Number of checked items counted at the last delete click; it fills the dialog text and is
     * reset after cancel or deletion.
     */
    public int selectedCount = 0;

    @Override
    public int getContentViewId() {
        // Records that the layout was requested, which lazyLoad checks before it sets loaded.
        contentViewRequested = true;
        return R.layout.filemanager_alldoc_7;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.appmanager_buttom_button_1);
        // The bottom bar and header stay hidden until a scan result or an EventBus item makes them
        // visible.
        bottomButtonLayout.setVisibility(View.GONE);
        deleteButton = obtainView(R.id.appmanager_quick_clean_1);
        // Starts disabled; updateSelectionSummary enables it once at least one item is checked.
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(this);

        deleteLabel = obtainView(R.id.appmanager_button_text_1);
        sizeText = obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);
        selectAllLayout = obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);

        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteLabel.setText(R.string.delete);

        emptyView = obtainView(R.id.appmanager_uninstall_noinfo_1);
        headTitleLayout = obtainView(R.id.appmanager_head_title_layout_1);
        headTitleLayout.setVisibility(View.GONE);

        // loadData and both delete tasks send through this handler, so it must exist before
        // initData posts MSG_INIT_LOAD.
        handler = new MainHandler(this);
    }

    private void setupAdapter() {

        // Starts with no items; rows arrive later through onEventMainThread and the addAll calls
        // in handleResult.
        adapter = new DeleteFileAdapter2(getActivity(), null, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_quick_clean_1:
                // A second click while a delete is running does nothing, so the same files are
                // never queued twice.
                if (deleting) break;
                selectedCount = 0;
                checkedFiles.clear();
                if (fileList != null && checkedFiles != null) {
                    checkedFiles.clear();
                    // Copies every item, checked or not; the delete loop later skips the unchecked
                    // ones by their flag.
                    checkedFiles.addAll(fileList);
                }
                if (checkedFiles != null && checkedFiles.size() == 0) {
                    // The toast does not end the click: the flow still goes on to the dialog or to
                    // an immediate delete over an empty list.
                    Toast.makeText(getActivity(), "友好提示", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < checkedFiles.size(); i++) {
                        if (checkedFiles.get(i).isChecked()) {
                            selectedCount++;
                        }
                    }
                }

                // When the stored preference equals "noremind", files are deleted at once with no
                // confirmation dialog.
                if (AppPreferences.getInstance().getString("noremind", "").equals("noremind")) {
                    deleting = true;
                    TaskExecutor.executeNormalTask("-FileManagerPPTFragment07MainManager-onClick-333--", new TimerTask() {
                        @Override
                        public void run() {
                            for (int i = 0; i < checkedFiles.size(); i++) {
                                if (checkedFiles.get(i).isChecked()) {
                                    String path = checkedFiles.get(i).getFilePath();
                                    File file = new File(path);
                                    // Only paths that are regular files at this moment are passed
                                    // to FileUtils.deleteAllForAndroid11.
                                    if (file.isFile()) {
                                        FileUtils.deleteAllForAndroid11(path, false);
                                        if (file.isDirectory()) {
                                            FileUtils.deleteAllForAndroid11(path, false);
                                        }
                                    }
                                }
                            }
                            // Sent after the loop ends so the main thread rebuilds the list only
                            // once every delete attempt is done.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_DELETE_DONE;
                            handler.sendMessage(msg);

                        }
                    });
                } else {
                    // The dialog is built once and kept in confirmDialog; later clicks only
                    // refresh its text with the new selectedCount.
                    if (confirmDialog == null) {
                        AllFileDeleteDialog dialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void sure() {
                                // The flag is raised only on confirmation, so while the dialog is
                                // open another click still reaches this branch.
                                deleting = true;
                                TaskExecutor.executeNormalTask("-FileManagerPPTFragment07MainManager-sure-359--", new TimerTask() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < checkedFiles.size(); i++) {
                                            if (checkedFiles.get(i).isChecked()) {
                                                String path = checkedFiles.get(i).getFilePath();
                                                File file = new File(path);
                                                if (file.isFile()) {
                                                    FileUtils.deleteAllForAndroid11(path, false);
                                                    if (file.isDirectory()) {
                                                        FileUtils.deleteAllForAndroid11(path, false);
                                                    }
                                                }
                                            }
                                        }
                                        Message msg = handler.obtainMessage();
                                        msg.what = MSG_DELETE_DONE;
                                        handler.sendMessage(msg);

                                    }
                                });

                            }

                            @Override
                            public void cancel() {
                                // Cancel closes the dialog and resets the counters; checked flags
                                // in fileList stay as they were.
                                confirmDialog.dismiss();
                                pendingDeleteCount = 0;
                                selectedCount = 0;
                            }
                        });
                        dialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        String content = "";
                        // When selectedCount is 0, the count part is left out and only the fixed
                        // text around it remains.
                        content = "您勾选了" + ((selectedCount != 0) ? ((selectedCount + "个文档")) : "") + ",删除后将无法找回，谨慎删除";
                        dialog.setDialogContent(content);
                        dialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        dialog.setCanceledOnTouchOutside(false);
                        confirmDialog = dialog;
                    } else {
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        String content = "";
                        content = "您勾选了" + ((selectedCount != 0) ? ((selectedCount + "个文档")) : "") + ",删除后将无法找回，谨慎删除";
                        confirmDialog.setDialogContent(content);
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    confirmDialog.setFrom("noremind");
                    confirmDialog.show();
                }
                break;
            //全选布局被点击
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // Tapping the row forwards to the checkbox, so both paths run the same select-all
                // code below.
                selectAllCheckBox.performClick();
                break;
            //全选按钮被点击
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // The adapter gets the new state, but in fileList only items with a non-empty
                // title are changed.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (fileList != null) {
                    for (int j = 0; j < fileList.size(); j++) {
                        if (fileList.get(j) != null && !TextUtils.isEmpty(fileList.get(j).getFileTitle())) {
                            fileList.get(j).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Recomputes the count and size from fileList after the flags change, updating the
                // delete button and label.
                updateSelectionSummary();
                break;
        }
    }


    /**
     * Recounts checked items in fileList and sums their sizes. For example, two checked files of
     * 1024 and 2048 bytes give checkedCount 2 and checkedSum 3072; the label becomes the delete
     * text followed by the formatted 3072 bytes. When nothing is checked, the button is disabled
     * and the label shows only the delete text.
     */
    private void updateSelectionSummary() {
        checkedCount = 0;
        long checkedSum = 0;
        if ((fileList != null)) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null && fileList.get(i).isChecked()) {
                    checkedCount += 1;
                    checkedSum += fileList.get(i).getFileSize();
                }
            }
        }
        if (checkedCount == 0) {
            deleteButton.setEnabled(false);
            deleteLabel.setText(getString(R.string.delete));
        } else {
            deleteButton.setEnabled(true);
            deleteLabel.setText(getString(R.string.delete) + FileSizeUtils.formetFileSize(checkedSum, false));

        }
    }

      @Override
	public boolean onBackPressed(){
		// Returning false leaves back handling to the caller.
		return false;
	}

    @Override
    public void lazyLoad() {
        // Runs only when the layout was requested, the page is visible and it has not run before;
        // after that it only sets loaded.
        if (!contentViewRequested || !isVisibleToUser || loaded) {
            return;
        }
      

        loaded = true;
    }

    @Override
    public void initData() {
        // The adapter must exist before the scan starts, because onEventMainThread adds found
        // items to it straight away.
        setupAdapter();
		//getData
        handler.sendEmptyMessage(MSG_INIT_LOAD);
    }


    @Override
    public void changeHeadSelect(boolean isSelect) {
        // Keeps the header checkbox in step with the adapter when it reports a full or partial
        // selection.
        selectAllCheckBox.setChecked(isSelect);
    }

    /**
     * EventBus calls methods with this name on the main thread. Each item posted by getSomePathPPT
     * from the scan thread lands here, so rows appear while the scan is still running.
     */
    public void onEventMainThread(FileItem fileItem) {

        // Only items flagged "ppt" by the scan are shown; other FileItem events on the bus are
        // ignored.
        if ("ppt".equals(fileItem.getFileFlag())) {
            headTitleLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.add(fileItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleResult(Message msg) {
        // Messages can arrive after the fragment has left its activity; without one, the views and
        // toasts below cannot be used.
        if (getActivity() == null) {

            return;
        }
        switch (msg.what) {
            case MSG_DELETE_DONE:
                deleting = false;
                totalSize = 0l;
                backupFileList.clear();
                // Snapshots fileList and clears it, then adds back only entries whose path still
                // exists, adding up their sizes. For example, files of 1, 2 and 3 MB with the 2 MB
                // one deleted leave two entries and a 4 MB total.
                backupFileList.addAll(fileList);
                fileList.clear();
                for (int i = 0; i < backupFileList.size(); i++) {
                    if (fileIsExists(backupFileList.get(i).getFilePath())) {
                        fileList.add(backupFileList.get(i));
                        totalSize += backupFileList.get(i).getFileSize();
                    }
                }
                // Uses the checked flags of the remaining entries, so survivors that are still
                // checked keep the button enabled.
                updateSelectionSummary();
                adapter.clear();
                adapter.addAll(fileList);
                if (fileList != null && fileList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    sizeText.setText("总共" + fileList.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    sizeText.setText("总共" + fileList.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Asks the media scanner to rescan the external storage root so the removed files
                // no longer appear in the media index.
                MediaScannerConnection.scanFile(getActivity(), new String[] {
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                }, null, null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                break;
            case MSG_SCAN_DONE:
                totalSize = 0l;
                headTitleLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                adapter.clear();
                // Sums the sizes in fileList, but the rows shown come from msg.obj, which must be
                // a List of FileItem.
                if (fileList.size() != 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        totalSize = totalSize + fileList.get(i).getFileSize();
                    }
                }
                sizeText.setText("共计" + fileList.size() + "个文档,占用" + Formatter.formatFileSize(getActivity(), totalSize));
                if (((List<FileItem>) msg.obj).size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.addAll((List<FileItem>) msg.obj);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_INIT_LOAD:
                // Checked again because the load itself starts a background task that reads and
                // writes fields of this fragment.
                if (getActivity() == null) {
                    return;
                }
                loadData();
                break;
            // Sent by loadData when at least one file was found; rows are already in the adapter
            // through EventBus, so only the total is added up here.
            case 0:
                for (int j = 0; j < fileList.size(); j++) {
                    totalSize += fileList.get(j).getFileSize();
                }
                sizeText.setText("总共" + fileList.size() + "个文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                break;
            // Sent by loadData when both folders gave no match; hides the list, header and bottom
            // bar and shows the empty view.
            case 2:
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sorts newest first: compare returns 1 when o1 is older, so dates 100 and 200 end up as 200,
     * 100. Any exception, such as from unboxing a null date, is swallowed and the method returns.
     */
    private void sortByDateDesc(List<FileItem> list) {
        try {
            Collections.sort(list, new Comparator<FileItem>() {
                public int compare(final FileItem o1, final FileItem o2) {
                    final Long s1 = o1.getDate();
                    final Long s2 = o2.getDate();
                    if (s1 < s2) {
                        return 1;
                    }
                    if (s1.equals(s2)) {
                        return 0;
                    }
                    return -1;
                }
            });
        } catch (Exception e) {
        }
    }

    private void loadData() {
        TaskExecutor.executeNormalTask("-FileManagerPPTFragment07MainManager-loadData-193--", new TimerTask() {
            @Override
            public void run() {
                // Clears fileList before both scans append to it, so a reload does not duplicate
                // entries.
                fileList.clear();
                Message msg = handler.obtainMessage();
                getSomePathPPT(downloadDir, ".ppt", fileList);
                getSomePathPPT(qqReceiveDir, ".ppt", fileList);
                // The message code depends only on whether either folder gave a match: 2 for none,
                // 0 otherwise.
                if (fileList.size() == 0) {
                    msg.what = 2;
                } else {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        });
    }




    /**
     * 扫描对应目录下  以XX为后缀名且带XXX关键字
     *
     * @param spath
     * @param dotKey
     * @param fileListParam
     */
    public List<FileItem> getSomePathPPT(String spath, String dotKey, List<FileItem> fileListParam) {
        // With a null list, a new one is created and returned, so callers must use the return
        // value to see the results.
        if (fileListParam == null) {
            fileListParam = new ArrayList<>();
        }

        File files = new File(spath);
        File[] tempFile = null;
        // A folder that does not exist, or whose listFiles returns null, adds nothing and returns
        // the list unchanged.
        if (files.exists()) {
            tempFile = files.listFiles();
        }

        if ((tempFile != null) && (tempFile.length > 0)) {
            for (int i = 0, length = tempFile.length; i < length; i++) {
                if (tempFile[i].isDirectory()) {

                    // Recurses into every subfolder, passing the same list so matches from all
                    // depths add up in one place.
                    getSomePathPPT(tempFile[i].getAbsolutePath(), dotKey, fileListParam);

                } else if (tempFile[i].getAbsolutePath().toLowerCase().endsWith(".ppt") || tempFile[i].getAbsolutePath().toLowerCase().endsWith(".pptx")) {

                    FileItem fileItem = new FileItem();
                    fileItem.setFileTitle(tempFile[i].getName());
                    fileItem.setFilePath(tempFile[i].getAbsolutePath());
                    fileItem.setFileSize(tempFile[i].length());
                    // The last-modified time is stored as formatted text; a new SimpleDateFormat
                    // is built for each file.
                    fileItem.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tempFile[i].lastModified())));

                    File docName = tempFile[i];
                    String name = docName.getName();

                    // With dotKey ".ppt", both extensions pass: "Deck.PPTX" lowercases to
                    // "deck.pptx", which ends with .pptx and contains ".ppt".
                    if (name.toLowerCase().contains(dotKey.toLowerCase())) {
                        fileItem.setFileSize(tempFile[i].length());
                        fileItem.setFileFlag("ppt");
                        // The item is posted to the bus before it is added to the list, so the
                        // main thread may show the row before the scan returns.
                        EventBus.getDefault().post(fileItem);

                        fileListParam.add(fileItem);


                    }
                }
            }
        }


        return fileListParam;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void unInstall(String path, boolean isSelect) {
        // Callback from the adapter for one row; every entry whose path equals the given path gets
        // the new flag, so duplicates change together.
        if (fileList != null) {
            for (int j = 0; j < fileList.size(); j++) {
                if (fileList.get(j) != null && !TextUtils.isEmpty(fileList.get(j).getFilePath()) && fileList.get(j).getFilePath().equals(path)) {
                    fileList.get(j).setChecked(isSelect);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionSummary();
    }

    /**
     * Returns false when the file is missing or when building the File throws, for example on a
     * null path.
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view is torn down so onEventMainThread no longer touches views that
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a second time at destroy.
        EventBus.getDefault().unregister(this);

    }
}
