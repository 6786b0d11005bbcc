/*
 * Shows a checkable list of empty folders taken from the shared EmptyFileFragment.emptyFileInfos
 * list and deletes the checked ones. initView builds the views and the MessageHandler, then
 * initData sends message 100, which loads the shared list on a background task. Each item is
 * posted through EventBus and added to the adapter on the main thread, and a follow-up message
 * either shows the no-data layout or syncs the select-all box. Deletion either runs at once in the
 * background and reports back with MSG_DELETE_DONE, or goes through a confirmation dialog that
 * opens CleanAnimationActivity and finishes the activity before deleting. fileList is the state
 * shared by the handler, the click handlers, the adapter callbacks and back handling, which writes
 * it back to the shared list.
 */
package app.filemanager.emptyfolder;

import app.home.main.BaseToolFragment;
import app.cleaner.core.common.base.util.FileExistUtils;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import OooO0oo.OooO.OooO00o.OooO.photoscan.AllFileDeleteDialog;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper;
import data.message.Message2;
import app.core.TaskExecutor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;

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

public class EmptyFolderFragment extends BaseToolFragment implements View.OnClickListener,
        FileDeleteAdapter.FileActionCallback {
    
    private static final int REQUEST_CODE = 33;
    /**
     * Message code that re-syncs the delete button and the select-all box; queryFiles sends it
     * after loading a non-empty shared list.
     */
    public static final int MSG_SELECT_STATE = 99;
    /**
     * Message code sent when the immediate-delete path finishes; its handler drops items whose
     * paths no longer exist.
     */
    public static final int MSG_DELETE_DONE = 9;
    /**
     * Same value, 100, that initData sends as a literal to start loading.
     */
    private final int loadDataWhat = 100;
    
    private ListView listView;
    /**
     * Recomputed only in the MSG_DELETE_DONE case, as the sum of getFileSize over the items that
     * still exist.
     */
    private Long totalSize = 0L;
    private TextView memoryText;
    private TextView deleteText;
    private LinearLayout selectAllLayout;
    private Button quickCleanButton;
    
    private RelativeLayout headTitleLayout;
    private RelativeLayout bottomButtonLayout;
    private RelativeLayout noInfoLayout;
    private FileDeleteAdapter adapter;
    public MessageHandler messageHandler;
    /**
     * Items currently listed; filled by queryFiles on a background task, then read and changed on
     * the main thread by the handler, the click handlers and the adapter callbacks.
     */
    private List<FileItem> fileList = new ArrayList<>();
    /**
     * Scratch copy that MSG_DELETE_DONE uses to rebuild fileList.
     */
    private List<FileItem> previousList = new ArrayList<>();
    public int cancelCount = 0;
    /**
     * Checked count taken on each delete click and used in the dialog text; reset to 0 on cancel
     * and after a finished delete.
     */
    public int selectedDocCount = 0;
    private AllFileDeleteDialog confirmDialog;
    /**
     * Snapshot of fileList taken on each delete click; the background delete loops walk this list,
     * not fileList.
     */
    private List<FileItem> allItems = new ArrayList<>();
    /**
     * Collects every item handed to the delete call; cleared at each delete click.
     */
    private List<FileItem> deletedItems = new ArrayList<>();
    private CheckBox selectAllCheckBox;
    private int selectedCount = 0;
    /**
     * Keeps the last computed checked count so deleteAndFinish can pass it on after the selection
     * UI is gone.
     */
    private int lastSelectedCount = 0;
    private boolean contentInflated;
    private boolean dataReady;
    
    /**
     * Runs queryFiles off the main thread; its results reach the UI through EventBus and
     * messageHandler, not through the return value.
     */
    private void loadData() {
        TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-loadData-167--", new TimerTask() {
            @Override
            public void run() {
                queryFiles();
            }
        });
    }
    
    /**
     * Counts the checked non-null items in fileList and sets the delete button and its label from
     * that count. For example, 3 checked items give an enabled button whose label is the delete
     * string, a space and 3. Outside initView, the button state changes only here, so callers must
     * run this after any change to check states.
     */
    private void updateSelectionState() {
        selectedCount = 0;
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null && fileList.get(i).isChecked()) {
                    selectedCount++;
                    fileList.get(i).getFileSize();
                }
            }
        }
        
        
        // With nothing checked the button is disabled and a prompt replaces the count.
        if (selectedCount == 0) {
            quickCleanButton.setEnabled(false);
            deleteText.setText("请勾选要删除的文件");
        } else {
            quickCleanButton.setEnabled(true);
            deleteText.setText(getString(R.string.delete) + " " + selectedCount + " 个空文件夹");
        }
        lastSelectedCount = selectedCount;
    }
    
    /**
     * The adapter starts with no data; rows arrive one at a time through onEventMainThread, and
     * this fragment receives the adapter's check callbacks.
     */
    private void initAdapter() {
        adapter = new FileDeleteAdapter(getActivity(), null, this);
        listView.setAdapter(adapter);
    }
    
    /**
     * Formats a millisecond timestamp with the given pattern, using the device's default time zone
     * and locale.
     */
    private String formatDate(long timestamp) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");
        return ft.format(new Date(timestamp));
    }
    
    /**
     * Confirmed-delete path: the screen is replaced by CleanAnimationActivity before deletion
     * starts, so no MSG_DELETE_DONE is sent and the list here is never refreshed. The background
     * loop reads allItems and their checked flags as set by the click that opened the dialog.
     */
    private void deleteAndFinish() {
        if (getActivity() == null) {
            return;
        }
        Intent turnToFileCleanActivity = new Intent(getActivity(), CleanAnimationActivity.class);
        // The checked count from the last selection update goes to the animation screen as a
        // string extra.
        turnToFileCleanActivity.putExtra("size", "" + lastSelectedCount);
        turnToFileCleanActivity.putExtra("page", "click_main_6");
        getActivity().startActivity(turnToFileCleanActivity);
        getActivity().finish();
        // The outer task only schedules the inner one, which runs the same delete loop as the
        // immediate path.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-sure-435--", new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            String filePath = "";
                            for (int i = 0; i < allItems.size(); i++) {
                                if (allItems.get(i).isChecked()) {
                                    filePath = allItems.get(i).getFilePath();
                                    deletedItems.add(allItems.get(i));
                                    FileUtils.deleteAllForAndroid11(filePath, true);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Orders the list newest first by getDate: when file1 has the smaller date the comparator
     * returns 1, which places file1 after file2. Any exception thrown while sorting is swallowed.
     */
    private void sortByDate(List<FileItem> list) {
        try {
            Collections.sort(list, new Comparator<FileItem>() {
                @Override
                public int compare(FileItem file1, FileItem file2) {
                    Long diff1 = file1.getDate();
                    Long diff2 = file2.getDate();
                    if (diff1 < diff2) {
                        return 1;
                    } else if (diff1 == diff2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Handles every message on the looper of the thread that created messageHandler; it returns
     * early once the fragment is detached, because the view updates and Formatter need an
     * activity.
     */
    private void processMessage(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Sent by queryFiles when the shared list is null or empty: only the no-data layout
            // stays visible.
            case 2:
                headTitleLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noInfoLayout.setVisibility(View.VISIBLE);
                break;
            // Rebuilds fileList from a copy, keeping items whose path still exists and summing
            // their sizes. For example, with 5 items of which 2 were deleted, 3 remain and
            // totalSize is the sum of those 3. Missing items are also removed from
            // EmptyFileFragment.emptyFileInfos.
            case MSG_DELETE_DONE:
                totalSize = 0L;
                previousList.clear();
                previousList.addAll(fileList);
                fileList.clear();
                for (int j = 0; j < previousList.size(); j++) {
                    if (fileIsExists(previousList.get(j).getFilePath())) {
                        fileList.add(previousList.get(j));
                        totalSize += previousList.get(j).getFileSize();
                    } else {
                        EmptyFileFragment.emptyFileInfos.remove(previousList.get(j));
                    }
                }
                
                // Surviving items keep their checked flags, so the button reflects any checked
                // path that could not be removed.
                updateSelectionState();
                // The adapter is refilled from fileList so that removed rows disappear.
                adapter.clear();
                adapter.addAll(fileList);
                if (fileList != null && fileList.size() == 0) {
                    noInfoLayout.setVisibility(View.VISIBLE);
                    headTitleLayout.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noInfoLayout.setVisibility(View.VISIBLE);
                    memoryText.setText("总共" + fileList.size() + "个空文件，占用"
                            + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                } else {
                    headTitleLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    noInfoLayout.setVisibility(View.GONE);
                    memoryText.setText("总共" + fileList.size() + "个空文件，占用"
                            + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
                }
                
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                
                // Asks the media scanner to rescan the external storage root after the removals;
                // no callback is passed.
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()},
                        null,
                        null);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                selectedDocCount = 0;
                break;
            case loadDataWhat:
                if (getActivity() != null) {
                    loadData();
                }
                break;
            // The select-all box ends up checked only if every item with a non-empty title is
            // checked. Items with an empty title are ignored, so a list whose only unchecked items
            // are untitled still shows the box as checked.
            case MSG_SELECT_STATE:
                updateSelectionState();
                
                boolean allChecked = true;
                if (fileList != null) {
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i) != null && !TextUtils.isEmpty(fileList.get(i).getFileTitle()) && !fileList.get(i).isChecked()) {
                            allChecked = false;
                            break;
                        }
                    }
                }
                selectAllCheckBox.setChecked(allChecked);
                break;
        }
    }
    
    // Marks the data as ready once the content view exists and the page is visible.
    @Override
    public void lazyLoad() {
        if (contentInflated && isVisibleToUser && !dataReady) {
            // This is set once and never cleared in this class, so later calls change nothing.
            dataReady = true;
        }
    }
    
    /**
     * Adapter callback that sets the header box directly; setChecked does not fire the
     * OnClickListener, so the select-all logic in onClick does not run.
     */
    @Override
    public void changeHeadSelect(boolean b) {
        selectAllCheckBox.setChecked(b);
    }
    
    /**
     * On Android R and later the path is checked through CleanCompatFile with the context from
     * FileSizeUtils, otherwise through java.io.File. Any exception counts as missing, so
     * MSG_DELETE_DONE would drop that item.
     */
    public boolean fileIsExists(String strFile) {
        boolean retutn = true;
        if (SafHelper.isOverAndroidR()) {
            try {
                CleanCompatFile f = new CleanCompatFile(strFile, FileSizeUtils.getContext());
                if (!f.exists()) {
                    retutn = false;
                } else {
                    retutn = true;
                }
            } catch (Exception e) {
                retutn = false;
            }
        } else {
            try {
                File f = new File(strFile);
                if (!f.exists()) {
                    retutn = false;
                } else {
                    retutn = true;
                }
                
            } catch (Exception e) {
                retutn = false;
            }
        }
        return retutn;
    }
    
    /**
     * Sets contentInflated as a side effect; lazyLoad reads the flag set here.
     */
    @Override
    public int getContentViewId() {
        contentInflated = true;
        return R.layout.filemanager_alldoc_7;
    }
    
    /**
     * Needs initView to have run first, because it uses listView and messageHandler. Message 100
     * is loadDataWhat, so loading starts on a later turn of the looper rather than inline.
     */
    @Override
    public void initData() {
        initAdapter();
        messageHandler.sendEmptyMessage(100);
    }
    
    /**
     * Registers with EventBus first so that items posted by queryFiles reach onEventMainThread.
     * The header and the bottom bar start hidden until data arrives. MessageHandler uses the
     * no-argument Handler constructor, so it binds to the looper of the thread running this
     * method.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        listView = obtainView(R.id.list);
        bottomButtonLayout = obtainView(R.id.appmanager_buttom_button_1);
        bottomButtonLayout.setVisibility(View.GONE);
        quickCleanButton = obtainView(R.id.appmanager_quick_clean_1);
        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);
        deleteText = obtainView(R.id.appmanager_button_text_1);
        memoryText = obtainView(R.id.filemanager_layout_uninstall_textview_memory_1);
        selectAllLayout = obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteText.setText(R.string.delete);
        noInfoLayout = obtainView(R.id.appmanager_uninstall_noinfo_1);
        headTitleLayout = obtainView(R.id.appmanager_head_title_layout_1);
        headTitleLayout.setVisibility(View.GONE);
        messageHandler = new MessageHandler(this);
        
        // Nothing is loaded yet, so this disables the button and shows the prompt.
        updateSelectionState();
    }
    
    /**
     * Replaces the contents of the shared list with the current non-null items of fileList, then
     * posts the checked count on EventBus under a string key. It returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (EmptyFileFragment.emptyFileInfos != null) {
            EmptyFileFragment.emptyFileInfos.clear();
        }
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) != null) {
                    EmptyFileFragment.emptyFileInfos.add(fileList.get(i));
                }
            }
        }
        EventBus.getDefault().post(new Message2("update_evenbus_empty_count_path_checked", selectedCount));
        return false;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the row forwards to the box, so both paths run the checkbox case with the
            // box's new state.
            case R.id.filemanager_layout_uninstall_appmanager_1:
                selectAllCheckBox.performClick();
                break;
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // Both the adapter and fileList get the new state; items in fileList with an empty
                // title are left unchanged.
                adapter.selectAll(selectAllCheckBox.isChecked());
                if (fileList != null) {
                    for (int j = 0; j < fileList.size(); j++) {
                        if (fileList.get(j) != null && !TextUtils.isEmpty(fileList.get(j).getFileTitle())) {
                            fileList.get(j).setChecked(selectAllCheckBox.isChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                
                updateSelectionState();
                break;
            // Snapshots fileList into allItems and counts the checked items into selectedDocCount.
            // An empty list only shows a toast, and the code below still runs.
            case R.id.appmanager_quick_clean_1:
                selectedDocCount = 0;
                deletedItems.clear();
                allItems.clear();
                if (fileList != null && allItems != null) {
                    allItems.clear();
                    allItems.addAll(fileList);
                }
                
                if (allItems != null && allItems.size() == 0) {
                    Toast.makeText(getActivity(), "友好提示", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).isChecked()) {
                            selectedDocCount++;
                        }
                    }
                }
                
                // The stored preference picks the path: the value noremind deletes right away in
                // the background and reports through MSG_DELETE_DONE, and any other value opens
                // the confirmation dialog.
                String noremind = AppPreferences.getInstance().getString("noremind", "");
                String s1 = "在这个位置是需要修改的:" + noremind;
                if (noremind.equals("noremind")) {
                    // Runs after the click returns; it deletes the checked items of allItems, then
                    // sends MSG_DELETE_DONE from the worker thread, and the handler delivers it on
                    // its own looper.
                    TaskExecutor.executeNormalTask("-FileManagerTXTFragment07MainManager-onClick-401--", new TimerTask() {
                        @Override
                        public void run() {
                            String filePath = "";
                            for (int i = 0; i < allItems.size(); i++) {
                                if (allItems.get(i).isChecked()) {
                                    filePath = allItems.get(i).getFilePath();
                                    String s = "这个地方是点击需要删除的地方" + allItems.get(i).getFilePath() + "是否存在:" + FileExistUtils.fileIsExists(filePath);
                                    deletedItems.add(allItems.get(i));
                                    FileUtils.deleteAllForAndroid11(filePath, true);
                                }
                            }
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_DELETE_DONE;
                            messageHandler.sendMessage(msg);
                        }
                    });
                } else {
                    String s = "怎么老是跑这里来了:" + noremind;
                    // The dialog is built once and reused. Both branches reset the title, text and
                    // button on every open; for example, 4 checked items put 4 and the count
                    // wording into the text.
                    if (confirmDialog == null) {
                        confirmDialog = new AllFileDeleteDialog(getActivity(), new AllFileDeleteDialog.DeleteCallback() {
                            @Override
                            public void cancel() {
                                confirmDialog.dismiss();
                                cancelCount = 0;
                                selectedDocCount = 0;
                            }
                            
                            @Override
                            public void sure() {
                                deleteAndFinish();
                            }
                        });
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        String s2 = selectedDocCount != 0 ? selectedDocCount + "个文档" : "";
                        confirmDialog.setDialogContent("您勾选了" + s2 + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    } else {
                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        String s2 = selectedDocCount != 0 ? selectedDocCount + "个文档" : "";
                        confirmDialog.setDialogContent("您勾选了" + s2 + ",删除后将无法找回，谨慎删除");
                        confirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    confirmDialog.setFrom("noremind");
                    confirmDialog.show();
                }
                break;
        }
    }
    
    /**
     * The EventBus unregistration in onDestroyView already stops events from reaching views that
     * are gone; this call repeats it.
     */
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
    
    /**
     * Receives on the main thread each item posted by queryFiles; only items flagged empty are
     * shown, and showing the list hides the no-data layout. The item is already in fileList, so
     * the count text covers items loaded so far, while totalSize is whatever the last delete pass
     * left, 0 before any delete.
     */
    public void onEventMainThread(FileItem info) {
        if ("empty".equals(info.getFileFlag())) {
            noInfoLayout.setVisibility(View.GONE);
            headTitleLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            memoryText.setText("总共" + fileList.size() + "个空文件，占用" + Formatter.formatFileSize(getActivity(), totalSize) + "空间");
            adapter.add(info);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.e("数据", "这个位置有时候不会显示数据是为什么");
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Runs on the loadData worker thread and appends the non-null items of the shared list to
     * fileList without clearing it first, posting each item on EventBus for display. It then
     * queues either message 2 or MSG_SELECT_STATE.
     */
    public List<FileItem> queryFiles() {
        if (EmptyFileFragment.emptyFileInfos != null) {
            for (FileItem item : EmptyFileFragment.emptyFileInfos) {
                if (item != null) {
                    fileList.add(item);
                    EventBus.getDefault().post(item);
                }
            }
            // The choice depends on the shared list's size, so a list that holds only nulls counts
            // as non-empty and leads to MSG_SELECT_STATE.
            if (EmptyFileFragment.emptyFileInfos.size() == 0) {
                Message msga = Message.obtain();
                msga.what = 2;
                messageHandler.sendMessage(msga);
            } else {
                Message msgb = messageHandler.obtainMessage();
                msgb.what = MSG_SELECT_STATE;
                messageHandler.sendMessage(msgb);
            }
            
        } else {
            Message msga = Message.obtain();
            msga.what = 2;
            messageHandler.sendMessage(msga);
        }
        return fileList;
    }
    
    /**
     * Adapter callback with a path and a checked state: every item whose path equals the first
     * argument takes the flag, so duplicate paths are all updated, and then the list and the
     * button are refreshed.
     */
    @Override
    public void unInstall(String pakName, boolean flag) {
        if (fileList != null) {
            for (int k = 0; k < fileList.size(); k++) {
                if (fileList.get(k) != null && !TextUtils.isEmpty(fileList.get(k).getFilePath())) {
                    if (fileList.get(k).getFilePath().equals(pakName)) {
                        fileList.get(k).setChecked(flag);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }
    
    // Forwards messages to the fragment without keeping it alive.
    public static class MessageHandler extends Handler {
        public WeakReference<EmptyFolderFragment> fragmentRef;
        
        /**
         * Private, so only this class creates it, in initView.
         */
        private MessageHandler(EmptyFolderFragment cleanDocFragment) {
            fragmentRef = new WeakReference<EmptyFolderFragment>(cleanDocFragment);
        }
        
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragmentRef != null) {
                if (fragmentRef.get() != null) {
                    fragmentRef.get().processMessage(message);
                }
            }
        }
    }
}
