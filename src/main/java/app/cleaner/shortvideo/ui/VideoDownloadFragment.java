/*
 * Shows the videos found by a background download-folder scan, lets the user sort and select them,
 * and deletes the selected files. initView binds the views and registers for EventBus events.
 * initData attaches an adapter that shares musicList, then starts the scan on a TaskExecutor
 * thread. Each MusicInfo event is re-posted through MainHandler, so musicList only changes inside
 * handleScanMessage. The finish event sets scanFinished, builds the sort popup and sorts newest
 * first. The adapter's check callbacks keep the clean button and the select-all box in step. The
 * clean button opens a confirm dialog whose sure() calls deleteCheckedFiles.
 */
package app.cleaner.shortvideo.ui;

import app.appmanager.model.ClassifyPopupWindow;
import app.appmanager.model.FloatingToast;
import app.adapter.VideoListAdapter;
import app.home.main.BaseToolFragment;
import app.garbage.scan.DocumentFileDeleter;
import app.core.TaskExecutor;
import app.garbage.scan.StringUtils2;
import app.garbage.scan.ViewUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.report.Analytics;
import ui.dialog.TwoButtonDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the adapter's CheckListener (checkAll, checkHalf, noCheckAll, checkNotify) and as a
 * TwoButtonListener whose sure() runs the same deletion as the confirm dialog.
 */
public class VideoDownloadFragment extends BaseToolFragment implements View.OnClickListener, VideoListAdapter.CheckListener,
        TwoButtonDialog.TwoButtonListener {

    /***********************************
     * ListView
     ***********************************/
    // 内容listview
    private ListView listView;
    // 内容列表
    private List<VideoScanManager.MusicInfo> musicList = new ArrayList<VideoScanManager.MusicInfo>();
    // 内容Adapter
    private VideoListAdapter adapter;

    /***********************************
     * 公共的部分，不同的界面所有不同
     ***********************************/
    // 内容xml
    private RelativeLayout musicAllLayout;
    // empty界面
    private RelativeLayout emptyLayout;
    // bottom
    private RelativeLayout bottomLayout;
    // 全选的textview
    private TextView selectCountText;
    // 倒序正序文字
    private TextView selectConditionText;
    // 清理按钮
    private Button quickCleanButton;
    // 排序更改按钮
    private ImageView selectImage;
    // 排序列表
    public ClassifyPopupWindow sortPopup;
    private boolean sortVisible = false;
    /**
     * Created in initView; bound to the looper of the thread that runs initView, so scan results
     * are applied on that thread.
     */
    public MainHandler handler;
    /**
     * Stays false until MSG_SCAN_DONE is handled. onClick checks it before touching sortPopup,
     * which is null until then.
     */
    public boolean scanFinished = false;
    // 清理按钮上边的文字
    private TextView bottomText;
    // 全选layout
    private RelativeLayout cleanAllLayout;
    // 全选checkbox
    private CheckBox selectAllCheckBox;

    /***********************************
     * Sort
     ***********************************/
    // 根据时长大到小排序
    private int sortDurationDescKey = 5;
    // 根据时长小到大排序
    private int sortDurationAscKey = 6;
    // 根据时间由远到近排序
    private int sortUpdateDescKey = 7;
    // 根据时间由近到远排序
    private int sortSourceKey = 9;
    // 根据视频来源排序
    private int sortFromTypeKey = 8;
    // 当前存在的排序方式
    private int currentSortMode = 7;
    /**
     * Label of the active sort choice. The popup's item click matches this text against the known
     * labels to pick a sort key, so labels and branches must stay identical.
     */
    private String selectedSortText;
    /**
     * Holds the labels shown in the popup. initSortPopup fills it with one entry, and the click
     * handler indexes it by the clicked position.
     */
    private ArrayList<String> sortItems = new ArrayList<String>();

    /***********************************
     * Dialog
     ***********************************/
    public DeleteConfirmDialog deleteDialog;
    /**
     * Built lazily on the first removable-card delete that has no stored tree uri, then reused.
     */
    private TwoButtonDialog sdCardDialog;
    private TwoButtonDialog.TwoButtonListener sdCardDialogListener;
    /**
     * Shown just before the folder picker is launched and closed in onActivityResult when a result
     * comes back.
     */
    private FloatingToast pendingDialog;
    private boolean needsRefresh;

    /***********************************
     * handler
     ***********************************/
    private final int MSG_ADD_ITEM = 10;
    /**
     * Sent once the scan reports its finish marker; MSG_ADD_ITEM carries one MusicInfo in msg.obj.
     */
    private final int MSG_SCAN_DONE = 11;

    /***********************************
     * Other
     ***********************************/
    private List<VideoScanManager.MusicInfo> list360;
    /**
     * Per-source buckets. They are rebuilt each time the source sort is chosen and only serve to
     * regroup musicList in a fixed order.
     */
    private List<VideoScanManager.MusicInfo> qiyiList;
    private List<VideoScanManager.MusicInfo> baofengList;
    private List<VideoScanManager.MusicInfo> letvList;
    private List<VideoScanManager.MusicInfo> tencentList;
    private List<VideoScanManager.MusicInfo> tudouList;
    private List<VideoScanManager.MusicInfo> xunleiList;
    private List<VideoScanManager.MusicInfo> youkuList;
    private List<VideoScanManager.MusicInfo> baiduList;
    private List<VideoScanManager.MusicInfo> manguguoList;
    private List<VideoScanManager.MusicInfo> bilibiliList;
    private List<VideoScanManager.MusicInfo> hanjuList;
    private List<VideoScanManager.MusicInfo> otherList;

    @Override
    public int getContentViewId() {
        // Sets the flag as a side effect each time the layout id is requested.
        this.needsRefresh = true;
        return R.layout.videomanager_fragment_download_video_3;
    }

    @Override
    public void initView() {
        // The handler must exist before EventBus registration, because onEvent uses it as soon as
        // events arrive.
        handler = new MainHandler(this);
        EventBus.getDefault().register(this);
        listView = (ListView) this.obtainView(R.id.videomanager_layoutid_fragment_listview_3);
        musicAllLayout = (RelativeLayout) this.obtainView(R.id.filemanager_layoutid_music_all_7);
        emptyLayout = (RelativeLayout) this.obtainView(R.id.appmanager_big_empty_1);
        bottomLayout = (RelativeLayout) this.obtainView(R.id.appmanager_buttom_button_1);
        selectCountText = (TextView) this.obtainView(R.id.filemanager_layoutid_music_all_select_7);
        selectConditionText = (TextView) this.obtainView(R.id.appmanager_select_condition_textview_1);
        quickCleanButton = (Button) this.obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until the adapter reports at least one checked item.
        quickCleanButton.setEnabled(false);
        selectImage = (ImageView) this.obtainView(R.id.appmanager_select_image_1);
        bottomText = (TextView) this.obtainView(R.id.appmanager_button_text_1);
        bottomText.setText(getResources().getString(R.string.videomanager_music_video_3));
        cleanAllLayout = (RelativeLayout) this.obtainView(R.id.videomanager_layoutid_fragment_cleanall_3);
        selectAllCheckBox = (CheckBox) this.obtainView(R.id.filemanager_layoutid_music_all_checkbox_7);

        // Done last, after every view it registers has been looked up.
        setOnClick();
    }

    private void setOnClick() {
        // All of these views report to onClick, which tells them apart by view id.
        ViewUtils.setOnClickListener(this, quickCleanButton, selectConditionText, selectAllCheckBox, selectAllCheckBox, selectImage);
    }

    @Override
    public void onClick(View v) {
        // Three groups of ids: select-all toggles every row, the sort arrow or label opens or
        // closes the popup, and the clean button starts deletion.
        switch (v.getId()) {
            case R.id.filemanager_layoutid_music_all_checkbox_7:
            case R.id.videomanager_layoutid_fragment_cleanall_3:
                // 全选的操作
                if (selectAllCheckBox.isChecked()) {
                    // 全部选中，就是全选
                    quickCleanButton.setEnabled(true);
                } else {
                    quickCleanButton.setEnabled(false);
                }
                // Runs after the button state is set. refreshSelectionUi is then passed false, so
                // it does not overwrite the checkbox the user just toggled.
                adapter.checkALl(selectAllCheckBox.isChecked());
                // 刷新全选文字以及文字颜色
                refreshSelectionUi(false);
                break;
            case R.id.appmanager_select_image_1:
            case R.id.appmanager_select_condition_textview_1:
                //排序
                if (scanFinished) {
                    // The popup is shown or hidden by its current state. The arrow icon is swapped
                    // to match, and onPopupWindowDismissListener resets it when the popup closes
                    // by other means.
                    if (!sortPopup.isShowing()) {
                        // Alpha 1f keeps the window fully opaque while the popup is open.
                        backgroundAlpha(getActivity(), 1f);
                        selectImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
                        sortPopup.showAsDropDown(selectConditionText);
                    } else {
                        selectImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                        sortPopup.dismiss();
                    }
                }
                break;
            case R.id.appmanager_quick_clean_1:
                // With nothing checked, a toast is shown and no dialog opens.
                if (adapter.getCheckedCount() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.appmanager_choose_needs_clean_1) + getString(R.string.videomanager_big_text_video_3), Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog();
                }
                break;
        }
    }

    @Override
    public void initData() {
        // The adapter and the fragment share the same list object, so every change to musicList
        // needs notifyDataSetChanged to reach the screen.
        adapter = new VideoListAdapter(getActivity(), musicList, false);
        listView.setAdapter(adapter);
        adapter.setChildListEventListener(this);

        // Runs after the adapter is attached, so rows posted by the scan always have an adapter to
        // notify.
        loadMusicFiles();
    }

    /**
     * May run on whichever thread posts the event, so it never touches views; it forwards work to
     * the handler. Events whose album field matches neither download marker are ignored.
     */
    public void onEvent(VideoScanManager.MusicInfo musicInfo) {
        // A download-type entry becomes MSG_ADD_ITEM with the entry in msg.obj.
        if (musicInfo != null && VideoScanManager.MusicInfo.typeDownload.equals(musicInfo.getAlbum())) {
            Message msg = handler.obtainMessage();
            msg.obj = musicInfo;
            msg.what = MSG_ADD_ITEM;
            handler.sendMessage(msg);
        }
        // The finish marker carries no payload that is used here; only the message code matters.
        if (musicInfo != null && VideoScanManager.MusicInfo.typeDownloadFinish.equals(musicInfo.getAlbum())) {
            handler.sendEmptyMessage(MSG_SCAN_DONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void checkAll() {
        // The adapter reports that every row is checked, so the select-all box is set and cleaning
        // is allowed.
        quickCleanButton.setEnabled(true);
        selectAllCheckBox.setChecked(true);
    }

    @Override
    public void checkHalf() {
        // Some but not all rows are checked: cleaning is allowed, but the select-all box is
        // cleared.
        quickCleanButton.setEnabled(true);
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void noCheckAll() {
        quickCleanButton.setEnabled(false);
        selectAllCheckBox.setChecked(false);
    }


    @Override
    public void checkNotify() {
        // Only text, button and layout states are refreshed here; the checkbox is left to the
        // checkAll, checkHalf and noCheckAll callbacks.
        refreshSelectionUi(false);
    }

    @Override
    public void sure() {
        // Deletes right away with no confirm dialog, unlike the clean button path.
        deleteCheckedFiles();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void cancel() {

    }

    @Override
    public void removeLastItem() {
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive. Messages
     * that arrive after the fragment has been collected are dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<VideoDownloadFragment> fragmentRef;

        /**
         * Uses Handler's no-argument constructor, so it binds to the current thread's looper; that
         * thread must have one.
         */
        private MainHandler(VideoDownloadFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read twice; handleScanMessage adds its own activity check on top.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleScanMessage(msg);
            }
        }
    }


    /**
     * 按排序方式排列items
     *
     * @param key 排序方式
     */
    private void changeSortList(final int key) {
        // The existing list is sorted in place. Collections.sort is stable, and ties return 0, so
        // equal items keep their previous order.
        try {
            // Selects the comparator by key. Example: key 5 with durations 30, 90, 60 gives 90,
            // 60, 30; key 6 gives 30, 60, 90.
            Collections.sort(musicList, new Comparator<VideoScanManager.MusicInfo>() {
                @Override
                public int compare(VideoScanManager.MusicInfo object1, VideoScanManager.MusicInfo object2) {
                    if (key == sortDurationDescKey) { //时长 大-->小
                        if (object1.getDuration() < object2.getDuration()) {
                            return 1;
                        } else if (object1.getDuration() == object2.getDuration()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else if (key == sortDurationAscKey) { //时长 小-->大
                        if (object1.getDuration() > object2.getDuration()) {
                            return 1;
                        } else if (object1.getDuration() == object2.getDuration()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else if (key == sortUpdateDescKey) { //时间 由远到近
                        // Key 7 puts smaller updateTime values first, so the oldest entries lead.
                        if (object1.getUpdateTime() > object2.getUpdateTime()) {
                            return 1;
                        } else if (object1.getUpdateTime() == object2.getUpdateTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else if (key == sortSourceKey) { //时间 由近到远
                        // Key 9 puts larger updateTime values first, so the newest entries lead.
                        // initSortPopup uses this as the default after a scan.
                        if (object1.getUpdateTime() < object2.getUpdateTime()) {
                            return 1;
                        } else if (object1.getUpdateTime() == object2.getUpdateTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else if (key == sortFromTypeKey) { // 渠道
                        // Key 8 orders by the numeric fromType, largest first. The popup's source
                        // option does not use this branch; it groups by source text instead.
                        if (object1.getFromType() < object2.getFromType()) {
                            return 1;
                        } else if (object1.getFromType() == object2.getFromType()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                    // An unknown key returns -1 for every pair, so the resulting order is not
                    // defined by the data.
                    return -1;
                }
            });
            // The adapter can be null if this runs before initData.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // 排序失败时保持原顺序
        }
    }

    /**
     * set 透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Reads the window's current attributes, changes only the alpha, and writes them back.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }


    /**
     * 删除选中的文件
     */
    private void deleteCheckedFiles() {
        // The count and size are summed only for entries whose delete was attempted, and they feed
        // the summary toast.
        int deleteNum = 0;
        long deleteSize = 0;
        if (adapter.getCheckedCount() > 0) {
            // Walks by index because matching entries are removed during the loop.
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isChecked()) {
                    try {
                        File filentDt = new File(musicList.get(i).getUrl());
                        // For a directory entry, each regular file inside adds one to the count
                        // and the entry's full size to the total. Example: a folder of three files
                        // with size 100 adds 3 files and 300.
                        if (filentDt.exists() && filentDt.isDirectory()) {
                            File[] files = filentDt.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (!file.isDirectory() && file.exists()) {
                                        // Receives the entry's own url, not the child file's path.
                                        FileUtils.deleteAllForAndroid11(musicList.get(i).getUrl(),false);
                                        deleteNum++;
                                        deleteSize += musicList.get(i).getSize();
                                    }
                                }
                            }
                            // After removing at i, stepping i back makes the next pass read the
                            // element that moved into slot i. Without it, the row after each
                            // deleted row would be skipped.
                            musicList.remove(i);
                            i--;
                        } else if (filentDt.exists()) {
                            FileUtils.deleteAllForAndroid11(musicList.get(i).getUrl(),false);
                            deleteNum++;
                            deleteSize += musicList.get(i).getSize();
                            musicList.remove(i);
                            i--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The summary toast appears only when a removable-card tree uri has been stored in
            // preferences.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("clean_sd_uri"))) {
                Toast.makeText(getActivity(), "释放内存" + FileSizeUtils.formetFileSize(deleteSize,
                        false) + "，成功清理" + deleteNum + "个文件", Toast.LENGTH_SHORT).show();
            }

            // musicList already lost the deleted rows, and this pushes that change to the
            // ListView.
            adapter.notifyDataSetChanged();
        }
        // Runs even when nothing was checked, so the counter and button always match the list.
        refreshSelectionUi(false);
    }

    /**
     * 刷新列表显示与底部清理按钮
     *
     * @param selectImage 是否同步全选checkbox
     */
    private void refreshSelectionUi(boolean selectImage) {
        // Does nothing until initData has created the adapter.
        if (adapter != null) {
            // A non-empty list shows the rows and the bottom bar; an empty one shows only the
            // empty layout. The all-music layout is hidden in both cases.
            if (musicList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                musicAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                musicAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

            }

            // The counter reads checked over total rows. Example: 2 of 5 checked gives 2/5.
            int checkedCount = adapter.getCheckedCount();
            selectCountText.setText(checkedCount + "/" + adapter.getCount());

            long currentTotalCleanSize = adapter.getCurrentTotalCleanSize();
            // Uses the checked byte total, not the checked count, to decide if cleaning is
            // possible. Checked items whose sizes sum to 0 still disable the button.
            if (currentTotalCleanSize == 0) {
                if (selectImage) {
                    selectAllCheckBox.setChecked(false);
                }
                quickCleanButton.setEnabled(false);
                bottomText.setText(getResources().getString(R.string.videomanager_music_video_3));
            } else {
                // Only when the caller asks for a sync: the box is set when every row is checked.
                // Example: 5 of 5 sets it; 4 of 5 clears it.
                if (selectImage) {
                    //checkbox选中
                    if (checkedCount == musicList.size()) {
                        // 全部选中，就是全选
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                quickCleanButton.setEnabled(true);
                // The button text is the clean label plus the formatted checked size.
                bottomText.setText(getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(currentTotalCleanSize, false));
            }
        }
    }

    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent = null;
        // Below API 19 a media-mounted broadcast is sent; from 19 on, a scan-file broadcast for
        // the external storage root is sent instead.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        // Both intents carry the same file uri of the external storage root directory.
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }

    //一键扫描
    private void loadMusicFiles() {
        // Scanning runs off the calling thread. The task name passed first is an identifying
        // string only.
        TaskExecutor.executeNormalTask("-VideoManagerDownloadVideoFragment03MainManager-getVideoData-" + 199 + "--", new Runnable() {
            @Override
            public void run() {
                // The fragment may have detached before the task starts; with no activity there is
                // no resolver, so the scan is skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The media broadcast is sent before querying, so the scan reads whatever the
                // resolver holds at that point.
                sendSdcardScanFileBroadcast(activity);
                ContentResolver resolver = activity.getContentResolver();
                // Nothing is returned; this fragment's list grows only through onEvent and
                // handleScanMessage.
                VideoScanManager musicUtils = new VideoScanManager(1);
                musicUtils.getMusicOrVideoList(true, false, 2, resolver);
            }
        });
    }

    /**
     * 扫描完排列的adapter弹出框
     */
    private void showSortPopup(List<String> showArr) {
        // The popup is built with the current label so it can mark the selected item, and it is
        // anchored beside the label view.
        sortPopup = new ClassifyPopupWindow(getActivity(), showArr, selectedSortText, selectConditionText);
        sortPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
            @Override
            public void onItemClickListener(int order) {
                // The clicked label is shown in a toast, then stored as the selection and pushed
                // to the label view and the popup's marker.
                Toast.makeText(getActivity(), sortItems.get(order), Toast.LENGTH_SHORT).show();
                selectImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                selectedSortText = sortItems.get(order);
                selectConditionText.setText(selectedSortText);
                sortPopup.changeSeleteItem(selectedSortText);
                //根据时长由大到小
                if (selectedSortText.equals(getResources().getString(R.string.videomanager_long_to_short_3))) {
                    // Each branch records the chosen key in currentSortMode before sorting, so the
                    // field always holds the last key applied from the popup.
                    currentSortMode = sortDurationDescKey;
                    changeSortList(currentSortMode);
                    //根据时长由小到大
                } else if (selectedSortText.equals(getResources().getString(R.string.videomanager_short_to_long_3))) {
                    currentSortMode = sortDurationAscKey;
                    changeSortList(currentSortMode);
                    //根据时间由远到近
                } else if (selectedSortText.equals(getResources().getString(R.string.videomanager_far_to_near_3))) {
                    currentSortMode = sortUpdateDescKey;
                    changeSortList(currentSortMode);
                    //根据时间由近到远
                } else if (selectedSortText.equals("时间由近到远")) {
                    // The literal label is the same text initSortPopup adds, so the default entry
                    // selects key 9, newest first.
                    currentSortMode = sortSourceKey;
                    changeSortList(currentSortMode);
                    //根据渠道来排序
                } else if (selectedSortText.equals(getResources().getString(R.string.videomanager_video_from_3))) {
                    // set-list
                    list360 = new ArrayList<>();
                    // Each entry goes to the first bucket whose resource text equals its source. A
                    // null or empty source always ends in otherList.
                    qiyiList = new ArrayList<>();
                    baofengList = new ArrayList<>();
                    letvList = new ArrayList<>();
                    tencentList = new ArrayList<>();
                    tudouList = new ArrayList<>();
                    xunleiList = new ArrayList<>();
                    youkuList = new ArrayList<>();
                    baiduList = new ArrayList<>();
                    manguguoList = new ArrayList<>();
                    bilibiliList = new ArrayList<>();
                    hanjuList = new ArrayList<>();
                    otherList = new ArrayList<>();
                    // Iterates musicList in its current order, so each bucket keeps the prior
                    // relative order of its entries.
                    for (VideoScanManager.MusicInfo info : musicList) {
                        if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_360video_3))) {
                            list360.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_qiyivideo_3))) {
                            qiyiList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_baofeng_3))) {
                            baofengList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_letv_download_3))) {
                            letvList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_tencent_3))) {
                            tencentList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_tudou_3))) {
                            tudouList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_xunlei_3))) {
                            xunleiList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_youku_3))) {
                            youkuList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_baidu_3))) {
                            baiduList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_manguguotv_3))) {
                            manguguoList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_bilibili_3))) {
                            bilibiliList.add(info);
                        } else if (!StringUtils2.isEmpty(info.getFromSoure()) && info.getFromSoure()
                                .equals(getResources().getString(R.string.videomanager_hanjutv_3))) {
                            hanjuList.add(info);
                        } else {
                            // Entries with an unmatched source land here and end up last in the
                            // list.
                            otherList.add(info);
                        }
                    }
                    // The list is cleared and refilled in the fixed bucket order. The total count
                    // stays the same, and only the grouping changes.
                    musicList.clear();
                    musicList.addAll(list360);
                    musicList.addAll(qiyiList);
                    musicList.addAll(baofengList);
                    musicList.addAll(letvList);
                    musicList.addAll(tencentList);
                    musicList.addAll(tudouList);
                    musicList.addAll(xunleiList);
                    musicList.addAll(youkuList);
                    musicList.addAll(baiduList);
                    musicList.addAll(manguguoList);
                    musicList.addAll(bilibiliList);
                    musicList.addAll(hanjuList);
                    musicList.addAll(otherList);
                    // The list is rebuilt in place rather than replaced, so the adapter still
                    // holds it and only needs a notify.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPopupWindowDismissListener() {
                // Puts back the down arrow and full window opacity however the popup was closed.
                selectImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    @Override
    @TargetApi(19)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any successful result carrying data is treated as a
        // folder-tree grant.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick, or a result with no data, shows the delete-failed toast.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (pendingDialog != null) {
                    pendingDialog.close();
                }
                // Stores the granted tree uri as text. Later removable-card deletes read it back
                // instead of asking again.
                AppPreferences.getInstance().putString("clean_sd_uri", data.getData().toString());
                // Each checked row whose path exists is deleted through the granted tree. The UI
                // is refreshed after each success, and each failure shows its own toast.
                if (adapter.getCheckedCount() > 0) {
                    for (int i = 0; i < musicList.size(); i++) {
                        if (musicList.get(i).isChecked()) {
                            File file = new File(musicList.get(i).getUrl());
                            if (file.exists()) {
                                boolean success = DocumentFileDeleter.deleteFiles(new File(musicList.get(i).getUrl()), data.getData(), getActivity());
                                if (!success) {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                                } else {
                                    refreshSelectionUi(false);
                                }
                            }
                        }
                    }
                }
                // Keeps only the read and write grant bits from the result's flags. Example: flags
                // holding both bits plus others keep just the two.
                int modeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Makes the grant persistent so the stored uri stays usable after restarts. Any
                // exception here ends in the catch toast.
                getActivity().getContentResolver().takePersistableUriPermission(data.getData(), modeFlags);

            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // An exception from any step above, including a null activity or uri, is reported as a
            // failed delete.
            Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteOnSdCardOrOnPhone(VideoScanManager.MusicInfo path, final String realpath) {
        // A null entry is ignored. realpath, not the entry's url, is the file that is actually
        // deleted.
        if (path == null) {
            return;
        }
        // A removable-card path needs API 21 or higher; it is detected by the url text. Other
        // paths go to the plain File delete at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && path.getUrl().contains("sdcard1")) {
            // An empty stored value means no folder has been granted yet, so the user is asked to
            // pick one.
            String products = AppPreferences.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(products)) {
                Uri tree = Uri.parse(products);
                // Deletes through the stored tree grant, and only the UI is refreshed here; the
                // row is not taken out of musicList.
                boolean success = DocumentFileDeleter.deleteFiles(new File(realpath), tree, getActivity());
                if (!success) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                } else {
                    refreshSelectionUi(false);
                }

            } else {
                // The dialog is built once. realpath is captured when it is first built, and later
                // shows reuse that same listener.
                if (sdCardDialog == null) {
                    sdCardDialog = new TwoButtonDialog(getActivity(), new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void cancel() {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void sure() {
                            // The pending notice is shown before the picker opens;
                            // onActivityResult closes it.
                            pendingDialog = new FloatingToast();
                            pendingDialog.show();
                            try {
                                Intent intent;
                                // Opens the system folder-tree picker with advanced storage shown.
                                // The chosen tree returns through onActivityResult with request
                                // code 1.
                                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                intent.putExtra("myfilepath", realpath);
                                // A failure to launch the picker is swallowed, and the dialog is
                                // still dismissed below.
                                startActivityForResult(intent, 1);

                            } catch (Exception e) {
                            }
                            // Dismissal happens after the launch attempt whether or not it worked.
                            sdCardDialog.dismiss();
                        }

                    });
                    // Title, content, button text and touch-outside cancel are set only on first
                    // creation.
                    sdCardDialog.setDialogTitle(getActivity().getString(R.string.appmanager_delete_false_1));
                    sdCardDialog.setDialogContent(getActivity().getString(R.string.appmanager_sd_delete_content_1));
                    sdCardDialog.setBtnSureText(getActivity().getString(R.string.appmanager_go_open_1));
                    sdCardDialog.setCanceledOnTouchOutside(true);

                }

                // A second call while the dialog is already showing does not show it again.
                if (sdCardDialog != null && !sdCardDialog.isShowing()) {
                    sdCardDialog.show();
                }

            }

        } else {
            // The boolean result of delete is not checked. The scan-file broadcast tells the media
            // store to recheck that exact path.
            new File(realpath).delete();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + realpath)));
            refreshSelectionUi(false);
        }

    }




    @Override
    public void onResume() {
        super.onResume();
        // Screen name reporting uses the class's simple name; onPause sends the matching call.
        Analytics.onResume(getActivity(), VideoDownloadFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(getActivity(), VideoDownloadFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from posting to the handler.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleScanMessage(Message msg) {
        // Messages that arrive after the activity is gone or finishing are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (msg.what) {
                case MSG_ADD_ITEM:
                    // Rows arrive one at a time, and each add is followed by a notify so the list
                    // grows while the scan runs.
                    musicList.add((VideoScanManager.MusicInfo) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_SCAN_DONE:
                    // The flag is set before the popup exists, and onClick relies on both to open
                    // sorting.
                    scanFinished = true;
                    initSortPopup();
                    break;
            }
        }
    }

    // 扫描完成后，初始化排序条件
    private void initSortPopup() {
        // The popup and its items are built only on the first finish message. A repeated finish
        // still re-sorts and refreshes below.
        if (sortPopup == null) {
            sortItems.clear();
            sortItems.add("时间由近到远");
            // The label and the selection both take the last item, which is the only one added, so
            // both start on the newest-first option.
            selectConditionText.setText(sortItems.get(sortItems.size() - 1));
            selectedSortText = sortItems.get(sortItems.size() - 1);
            showSortPopup(sortItems);
        }
        // Key 9 is applied without updating currentSortMode, so that field keeps its previous
        // value.
        changeSortList(sortSourceKey);
        // Passing true syncs the select-all box with the checked state after the list is complete.
        refreshSelectionUi(true);
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; later calls only reset its content text.
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void sure() {
                    // The dialog is dismissed before deletion, so the deletion toast and the list
                    // refresh are not hidden behind it.
                    deleteDialog.dismiss();
                    deleteCheckedFiles();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            deleteDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
            deleteDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
        }
        // Shown on every call, whether just built or reused.
        deleteDialog.show();
    }
}
