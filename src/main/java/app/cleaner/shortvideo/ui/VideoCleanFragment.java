/*
 * Lists the local videos found by a background media scan so the user can sort them, check items
 * and delete the checked files. initView binds the views and registers with EventBus, and initData
 * attaches the adapter to musicList and starts the scan. Scan results reach onEvent on the
 * scanning thread and go through MusicHandler to the main thread, where each item is appended and
 * a finish marker triggers setupSortPopup. The adapter reports check changes through the
 * CheckListener callbacks, and refreshViewState recomputes visibility, counts and the clean button
 * label from the adapter. Deletion goes through a confirm dialog, and files on an SD card path may
 * first need a document tree grant, which onActivityResult stores under "clean_sd_uri".
 */
package app.cleaner.shortvideo.ui;

import app.adapter.VideoListAdapter;
import app.home.main.BaseToolFragment;
import ui.dialog.TwoButtonDialog;
import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.garbage.scan.ViewUtils;
import app.appmanager.model.ClassifyPopupWindow;
import app.appmanager.model.FloatingToast;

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
import android.util.DisplayMetrics;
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

public class VideoCleanFragment extends BaseToolFragment
        implements View.OnClickListener, VideoListAdapter.CheckListener, TwoButtonDialog.TwoButtonListener {

    /**
     * Created in initView just before the EventBus registration, so it already exists whenever
     * onEvent can run.
     */
    public MusicHandler messageHandler;

    private RelativeLayout sortBarLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout localCleanLayout;
    private ListView listView;
    private VideoListAdapter adapter;

    private TextView sortConditionText;
    private TextView selectedCountText;
    private ImageView sortArrowImage;

    /**
     * Stays null until the scan-finished message reaches setupSortPopup, and onClick treats null
     * as nothing to show.
     */
    public ClassifyPopupWindow sortPopup;

    private Button cleanButton;
    private CheckBox selectAllCheckBox;
    private TextView cleanButtonText;

    /**
     * Built on first use by showDeleteDialog and then reused, with only its content text reset on
     * later calls.
     */
    public DeleteConfirmDialog deleteDialog;
    /**
     * Built the first time an SD card path must be deleted while no tree uri is stored, then
     * reused.
     */
    private TwoButtonDialog sdCardDialog;

    /**
     * Set as a side effect of getContentViewId and read only by lazyLoad.
     */
    private boolean viewReady;
    /**
     * Set once by lazyLoad after the view is ready and visible, so that branch is taken at most
     * once.
     */
    private boolean allChecked = false;

    /**
     * The same list instance is handed to the adapter in initData, so every change here must be
     * followed by notifyDataSetChanged and made on the main thread.
     */
    private List<VideoScanManager.MusicInfo> musicList = new ArrayList<>();

    private String selectedSortLabel;
    /**
     * The index passed to the popup's item click listener is looked up in this list, so it must
     * match the list the popup was built from.
     */
    private ArrayList<String> sortOptions = new ArrayList<>();

    /**
     * The four keys only need to be distinct, because changeSortList compares sortKey against each
     * of them in turn.
     */
    private int durationDescSortKey = 5;
    private int durationAscSortKey = 6;
    private int timeAscSortKey = 7;
    private int timeDescSortKey = 8;
    /**
     * Holds the key last applied from the popup; setupSortPopup sorts with timeDescSortKey no
     * matter what this holds.
     */
    private int currentSortKey = timeAscSortKey;

    /**
     * Shown just before the document tree picker is launched and closed in onActivityResult once a
     * result with data comes back.
     */
    private FloatingToast pendingCloseable;
    /**
     * MSG_ADD_ITEM carries one MusicInfo in Message.obj; MSG_REFRESH carries nothing and marks the
     * end of the scan.
     */
    private final int MSG_ADD_ITEM = 10;
    private final int MSG_REFRESH = 11;

    /**
     * Sorts musicList in place by duration or update time, then redraws. For example, with
     * durationDescSortKey and durations 30, 10, 20, comparing 10 against 30 returns 1, so the
     * order becomes 30, 20, 10. Collections.sort is stable, so entries with equal keys keep their
     * scan order. Any exception is swallowed and the list keeps whatever order it had.
     */
    private void changeSortList(final int sortKey) {
        try {
            Collections.sort(musicList, new Comparator<VideoScanManager.MusicInfo>() {
                @Override
                public int compare(VideoScanManager.MusicInfo leftItem, VideoScanManager.MusicInfo rightItem) {
                    if (sortKey == durationDescSortKey) {
                        if (leftItem.getDuration() < rightItem.getDuration()) {
                            return 1;
                        }
                        if (leftItem.getDuration() == rightItem.getDuration()) {
                            return 0;
                        }
                        return -1;
                    } else if (sortKey == durationAscSortKey) {
                        if (leftItem.getDuration() > rightItem.getDuration()) {
                            return 1;
                        }
                        if (leftItem.getDuration() == rightItem.getDuration()) {
                            return 0;
                        }
                        return -1;
                    } else if (sortKey == timeAscSortKey) {
                        if (leftItem.getUpdateTime() > rightItem.getUpdateTime()) {
                            return 1;
                        }
                        if (leftItem.getUpdateTime() == rightItem.getUpdateTime()) {
                            return 0;
                        }
                        return -1;
                    } else if (sortKey != timeDescSortKey) {
                        return -1;
                    } else {
                        if (leftItem.getUpdateTime() < rightItem.getUpdateTime()) {
                            return 1;
                        }
                        if (leftItem.getUpdateTime() == rightItem.getUpdateTime()) {
                            return 0;
                        }
                        return -1;
                    }
                }
            });
            // The adapter exists only after initData, and sorting before that just reorders the
            // data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    private void bindClickListeners() {
        // One listener serves all five views, and onClick tells them apart by view id.
        ViewUtils.setOnClickListener(this, cleanButton, sortConditionText, selectAllCheckBox, localCleanLayout, sortArrowImage);
    }

    /**
     * Runs the scan through TaskExecutor off the main thread; the string is only the task's label.
     */
    private void loadVideoData() {
        TaskExecutor.executeNormalTask("-VideoManagerNativeVideoFragment03MainManager-getVideoData-163--", new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The fragment may already be detached by the time the task runs, so there is no
                // activity or resolver to use.
                if (activity == null) {
                    return;
                }
                // Asks the media scanner to rescan external storage before the content resolver
                // query.
                sendSdcardScanFileBroadcast(activity);
                ContentResolver contentResolver = activity.getContentResolver();
                // Results arrive one by one through EventBus (see onEvent)
                new VideoScanManager(1).getMusicOrVideoList(true, false, 1, contentResolver);
            }
        });
    }

    /**
     * The dismiss callback puts the arrow back to pointing down and restores full window opacity.
     * An item click maps the chosen label back to a sort key by comparing it with three string
     * resources and one literal. A label that matches none of them changes the caption but leaves
     * the order as it was.
     */
    private void showSortPopup(List<String> optionList) {
        sortPopup = new ClassifyPopupWindow(getActivity(), optionList, selectedSortLabel, sortConditionText);
        sortPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
            @Override
            public void onPopupWindowDismissListener() {
                sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                backgroundAlpha(getActivity(), 1.0f);
            }

            @Override
            public void onItemClickListener(int index) {
                Toast.makeText(getActivity(), sortOptions.get(index), Toast.LENGTH_SHORT).show();
                sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                selectedSortLabel = sortOptions.get(index);
                sortConditionText.setText(selectedSortLabel);
                sortPopup.changeSeleteItem(selectedSortLabel);
                if (selectedSortLabel.equals(getResources().getString(R.string.videomanager_long_to_short_3))) {
                    currentSortKey = durationDescSortKey;
                    changeSortList(currentSortKey);
                } else if (selectedSortLabel.equals(getResources().getString(R.string.videomanager_short_to_long_3))) {
                    currentSortKey = durationAscSortKey;
                    changeSortList(currentSortKey);
                } else if (selectedSortLabel.equals(getResources().getString(R.string.videomanager_far_to_near_3))) {
                    currentSortKey = timeAscSortKey;
                    changeSortList(currentSortKey);
                } else if (selectedSortLabel.equals("时间由近到远")) {
                    currentSortKey = timeDescSortKey;
                    changeSortList(currentSortKey);
                }
            }
        });
    }

    /**
     * Called when the scan finishes. On the first call it fills sortOptions with a single literal
     * label, shows that label as the current condition and creates the popup. On every call it
     * sorts newest update time first, so update times 100, 300, 200 become 300, 200, 100, and then
     * refreshes with the header check box synced.
     */
    private void setupSortPopup() {
        if (sortPopup == null) {
            sortOptions.clear();
            sortOptions.add("时间由近到远");
            sortConditionText.setText(sortOptions.get(sortOptions.size() - 1));
            selectedSortLabel = sortOptions.get(sortOptions.size() - 1);
            showSortPopup(sortOptions);
        }
        changeSortList(timeDescSortKey);
        refreshViewState(true);
    }

    /**
     * Each checked entry whose file still exists is deleted, its size is added to the total, and
     * it is removed from the list. Entries whose file is missing stay listed and checked. An
     * exception on one entry is swallowed and the loop moves on to the next.
     */
    private void deleteCheckedFiles() {
        if (musicList != null && musicList.size() > 0) {
            long totalFreed = 0;
            int deletedCount = 0;
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isChecked()) {
                    try {
                        File file = new File(musicList.get(i).getUrl());
                        if (file.exists()) {
                            FileUtils.deleteAllForAndroid11(musicList.get(i).getUrl(), false);
                            totalFreed += musicList.get(i).getSize();
                            deletedCount++;
                            musicList.remove(i);
                            // Removing shifts the next entry into slot i, so stepping back keeps
                            // it from being skipped. With A and B checked and C not, A is removed
                            // at i=0, i drops to -1 and then returns to 0, where B is handled.
                            i--;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Notify before refreshViewState so the adapter's counts and sizes no longer include
            // the removed rows.
            adapter.notifyDataSetChanged();
            // The summary toast shows only when an SD card tree uri has been stored in
            // preferences.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("clean_sd_uri"))) {
                Toast.makeText(getActivity(), "释放内存" + FileSizeUtils.formetFileSize(totalFreed, false) + "，成功清理" + deletedCount + "个文件", Toast.LENGTH_SHORT).show();
            }
            refreshViewState(false);
        }
    }

    /**
     * Runs on the main thread. Messages that arrive after the activity is gone or finishing are
     * dropped, so late scan results never touch dead views. Each added item triggers its own
     * redraw.
     */
    private void handleMusicMessage(Message message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (message.what == MSG_ADD_ITEM) {
                musicList.add((VideoScanManager.MusicInfo) message.obj);
                adapter.notifyDataSetChanged();
            } else if (message.what == MSG_REFRESH) {
                setupSortPopup();
            }
        }
    }

    /**
     * Confirming dismisses the dialog first and then deletes the checked files; cancelling only
     * dismisses it.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    deleteDialog.dismiss();
                    deleteCheckedFiles();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            deleteDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
            deleteDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
        }
        deleteDialog.show();
    }

    // Forwards scan results to the fragment on the main thread without leaking it
    public static class MusicHandler extends Handler {
        /**
         * Holding the fragment weakly lets it be collected while messages are still queued; once
         * it has been collected, handleMessage drops them.
         */
        public WeakReference<VideoCleanFragment> owner;

        /**
         * Private, so only code inside this class creates it, which initView does.
         */
        private MusicHandler(VideoCleanFragment fragment) {
            owner = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (owner != null && owner.get() != null) {
                owner.get().handleMusicMessage(message);
            }
        }
    }

    @Override
    public void lazyLoad() {
        // isVisibleToUser is inherited, and viewReady only becomes true once getContentViewId has
        // run.
        if (viewReady && isVisibleToUser && !allChecked) {
            allChecked = true;
        }
    }

    /**
     * Sets the alpha of the whole activity window; 1.0f is fully opaque, and both popup paths here
     * pass 1.0f.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void checkAll() {
        cleanButton.setEnabled(true);
        selectAllCheckBox.setChecked(true);
    }

    @Override
    public void checkHalf() {
        cleanButton.setEnabled(true);
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void checkNotify() {
        refreshViewState(false);
    }

    /**
     * On API 21 or later, a path containing "sdcard1" is deleted through the stored document tree
     * uri. When no uri is stored yet, the user is asked to pick the tree instead. Any other path
     * is deleted with File.delete, and a scan broadcast for that file follows.
     */
    public void deleteOnSdCardOrOnPhone(VideoScanManager.MusicInfo musicInfo) {
        if (musicInfo != null) {
            if (Build.VERSION.SDK_INT >= 21 && musicInfo.getUrl().contains("sdcard1")) {
                String sdUri = AppPreferences.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(sdUri)) {
                    Uri treeUri = Uri.parse(sdUri);
                    if (DocumentFileDeleter.deleteFiles(new File(musicInfo.getUrl()), treeUri, getActivity())) {
                        refreshViewState(false);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No SD card access granted yet: ask the user to pick the SD card tree
                    if (sdCardDialog == null) {
                        sdCardDialog = new TwoButtonDialog(getActivity(), new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void sure() {
                                // Shown over the picker and closed in onActivityResult when a
                                // result with data arrives.
                                pendingCloseable = new FloatingToast();
                                pendingCloseable.show();
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }
                                sdCardDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                            }
                        });
                        sdCardDialog.setDialogTitle(getActivity().getString(R.string.appmanager_delete_false_1));
                        sdCardDialog.setDialogContent(getActivity().getString(R.string.appmanager_sd_delete_content_1));
                        sdCardDialog.setBtnSureText(getActivity().getString(R.string.appmanager_go_open_1));
                        sdCardDialog.setCanceledOnTouchOutside(true);
                    }
                    // The dialog is reused, and it is shown only when it is not already on screen
                    // so it never opens twice.
                    if (sdCardDialog != null && !sdCardDialog.isShowing()) {
                        sdCardDialog.show();
                    }
                }
            } else {
                new File(musicInfo.getUrl()).delete();
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + musicInfo.getUrl())));
                refreshViewState(false);
            }
        }
    }

    @Override
    public int getContentViewId() {
        // Marks the view as ready as a side effect, which lazyLoad checks before acting.
        viewReady = true;
        return R.layout.videomanager_fragment_native_video_3;
    }

    @Override
    public void initData() {
        // Needs listView, which initView assigns, and shares musicList with the adapter so items
        // appended later show up after a notify.
        adapter = new VideoListAdapter(getActivity(), musicList, true);
        adapter.setChildListEventListener(this);
        listView.setAdapter(adapter);
        loadVideoData();
    }

    @Override
    public void initView() {
        // Made before registering with EventBus because onEvent posts through it.
        messageHandler = new MusicHandler(this);
        EventBus.getDefault().register(this);
        listView = (ListView) obtainView(R.id.videomanager_layoutid_fragment_videolistview_3);
        sortBarLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_music_all_7);
        emptyLayout = (RelativeLayout) obtainView(R.id.appmanager_big_empty_1);
        bottomBarLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        selectedCountText = (TextView) obtainView(R.id.filemanager_layoutid_music_all_select_7);
        sortConditionText = (TextView) obtainView(R.id.appmanager_select_condition_textview_1);
        cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until the adapter callbacks or refreshViewState report a checked size.
        cleanButton.setEnabled(false);
        sortArrowImage = (ImageView) obtainView(R.id.appmanager_select_image_1);
        cleanButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        cleanButtonText.setText(getResources().getString(R.string.videomanager_music_video_3));
        localCleanLayout = (RelativeLayout) obtainView(R.id.appmanager_local_all_clean_1);
        selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layoutid_music_all_checkbox_7);
        bindClickListeners();
    }

    @Override
    public void noCheckAll() {
        cleanButton.setEnabled(false);
        selectAllCheckBox.setChecked(false);
    }

    // Result of the SD card tree picker: store the granted uri and retry deleting checked files
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // -1 is Activity.RESULT_OK. A cancelled picker or missing data shows the failure toast
            // and stores nothing.
            if (resultCode != -1 || data == null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                return;
            }
            if (pendingCloseable != null) {
                pendingCloseable.close();
            }
            // Stored for later calls: deleteOnSdCardOrOnPhone reads it, and deleteCheckedFiles
            // shows its summary only when it is set.
            AppPreferences.getInstance().putString("clean_sd_uri", data.getData().toString());
            // Each checked list entry whose file still exists is passed to DocumentFileDeleter with
            // the picked tree, and each failure shows its own toast.
            if (adapter.getCheckedCount() > 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    if (musicList.get(i).isChecked() && new File(musicList.get(i).getUrl()).exists()) {
                        if (!DocumentFileDeleter.deleteFiles(new File(musicList.get(i).getUrl()), data.getData(), getActivity())) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                        } else {
                            refreshViewState(false);
                        }
                    }
                }
            }
            // Masking with 3 keeps only the read (1) and write (2) grant flags from the result,
            // which are the flags takePersistableUriPermission accepts. This runs after the delete
            // loop, so an exception there skips persisting the grant.
            int flags = data.getFlags() & 3;
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(), flags);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appmanager_quick_clean_1:
                // With nothing checked, a hint toast appears instead of the confirm dialog.
                if (adapter.getCheckedCount() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.appmanager_choose_needs_clean_1) + getString(R.string.videomanager_big_text_video_3), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showDeleteDialog();
                    return;
                }
            case R.id.appmanager_select_condition_textview_1:
            case R.id.appmanager_select_image_1:
                // sortPopup is created only when the scan finishes, so before setupSortPopup has
                // run this branch does nothing.
                if (sortPopup == null) {
                    return;
                }
                // Toggles the popup, with the arrow pointing up while it is open and down once it
                // is closed.
                if (!sortPopup.isShowing()) {
                    backgroundAlpha(getActivity(), 1.0f);
                    sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
                    sortPopup.showAsDropDown(sortConditionText);
                    return;
                }
                sortArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                sortPopup.dismiss();
                return;
            case R.id.appmanager_local_all_clean_1:
            case R.id.filemanager_layoutid_music_all_checkbox_7:
                // Applies the header check box's current state to every row and sets the clean
                // button to match it.
                if (selectAllCheckBox.isChecked()) {
                    cleanButton.setEnabled(true);
                } else {
                    cleanButton.setEnabled(false);
                }
                adapter.checkALl(selectAllCheckBox.isChecked());
                refreshViewState(false);
                return;
            default:
                return;
        }
    }

    /**
     * For example, with 5 items and 2 of them checked, the count reads "2/5" and the button shows
     * the clean label followed by the 2 items' formatted size. A zero checked size disables the
     * button and restores the default label. Only setupSortPopup passes true here; every other
     * caller leaves the header box as the adapter callbacks set it.
     */
    private void refreshViewState(boolean updateHeaderCheck) {
        if (adapter != null) {
            if (musicList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                sortBarLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
            }
            int checkedCount = adapter.getCheckedCount();
            selectedCountText.setText(checkedCount + "/" + adapter.getCount());
            long totalChecked = adapter.getCurrentTotalCleanSize();
            if (totalChecked == 0) {
                if (updateHeaderCheck) {
                    selectAllCheckBox.setChecked(false);
                }
                cleanButton.setEnabled(false);
                cleanButtonText.setText(getResources().getString(R.string.videomanager_music_video_3));
                return;
            }
            if (updateHeaderCheck) {
                if (checkedCount == musicList.size()) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            }
            cleanButton.setEnabled(true);
            cleanButtonText.setText(getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(totalChecked, false));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView, so no more scan events reach this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Greenrobot EventBus calls a method named onEvent on the posting thread, which here is the
     * scan task, so the work is handed to messageHandler. An album equal to typeLocation marks a
     * list item and typeLocationFinish marks the end of the scan; events with any other album are
     * ignored.
     */
    public void onEvent(VideoScanManager.MusicInfo musicInfo) {
        if (musicInfo != null && VideoScanManager.MusicInfo.typeLocation.equals(musicInfo.getAlbum())) {
            Message message = messageHandler.obtainMessage();
            message.obj = musicInfo;
            message.what = MSG_ADD_ITEM;
            messageHandler.sendMessage(message);
        }
        if (musicInfo != null && VideoScanManager.MusicInfo.typeLocationFinish.equals(musicInfo.getAlbum())) {
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void sendSdcardScanFileBroadcast(Context context) {
        Intent scanIntent;
        if (Build.VERSION.SDK_INT < 19) {
            scanIntent = new Intent("android.intent.action.MEDIA_MOUNTED");
        } else {
            scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        }
        scanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(scanIntent);
    }

    @Override
    public void sure() {
        deleteCheckedFiles();
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void removeLastItem() {
    }
}
