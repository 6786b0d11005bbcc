/*
 * Lists the music files found by a background scan and deletes the ones the user checks. startScan
 * runs VideoScanManager on a worker task, and results come back as EventBus events to onEvent,
 * which posts them through ActivityHandler so that onMusicMessage changes musicList on the main
 * thread. refreshUi rebuilds visibility, the checked count and the clean button from the adapter
 * after each batch of changes. Deleting goes through a confirmation dialog. On API 21 and above,
 * paths containing "sdcard1" need a document-tree URI stored under "clean_sd_uri"; when none is
 * stored, the tree picker is launched and onActivityResult retries the checked entries with the
 * returned URI.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.appmanager.model.FloatingToast;
import app.adapter.MusicAdapter;
import app.device.utils.ToastUtils;
import app.report.Analytics;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.DocumentFileDeleter;
import app.core.TaskExecutor;
import app.garbage.scan.AppPreferences;
import ui.dialog.TwoButtonDialog;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicCleanActivity extends BaseActivity implements View.OnClickListener, MusicAdapter.ChildListListener {
    /**
     * The adapter is built over this same list object, so every add or remove here must be
     * followed by notifyDataSetChanged to keep the ListView in step.
     */
    private List<VideoScanManager.MusicInfo> musicList = new ArrayList<>();
    private MusicAdapter musicAdapter;
    private CheckBox selectAllCheckBox;
    private View bottomLine;
    private TextView selectedCountText;
    private RelativeLayout musicListLayout, bottomBar;
    private ListView musicListView;
    private View emptyView;
    private Button cleanButton;
    private TextView cleanSizeText;
    private TwoButtonDialog sdCardDialog;
    private DeleteConfirmDialog deleteConfirmDialog;
    private ActivityHandler handler;
    /**
     * Created only when the SD card tree picker is launched, and closed in onActivityResult once
     * the picker returns.
     */
    private FloatingToast sdCardHelper;
    private final int msgAddMusic = 10;
    private final int msgScanFinished = 11;
    /**
     * Set only after the finish message has been handled; until then the select-all box refuses to
     * act.
     */
    private boolean scanFinished = false;

    @Override
    public void initViewAndData() {
        setBackTitle(getString(R.string.filemanager_musicclean_7));
        // Registered here so onEvent receives scan results; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        selectAllCheckBox = findViewById(R.id.filemanager_layoutid_music_all_checkbox_7);
        bottomLine = findViewById(R.id.filemanager_layoutid_document_line_bottom_7);
        emptyView = findViewById(R.id.appmanager_big_empty_1);
        bottomLine.setVisibility(View.GONE);
        selectedCountText = findViewById(R.id.filemanager_layoutid_music_all_select_7);
        musicListLayout = findViewById(R.id.filemanager_layoutid_music_all_7);
        bottomBar = findViewById(R.id.appmanager_buttom_button_1);
        cleanButton = findViewById(R.id.appmanager_quick_clean_1);
        cleanSizeText = findViewById(R.id.appmanager_button_text_1);
        cleanSizeText.setText(getString(R.string.appmanager_dialog_clean_1));
        cleanButton.setEnabled(false);
        musicListView = findViewById(R.id.filemanager_layoutid_music_all_list_view_7);
        cleanButton.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        musicAdapter = new MusicAdapter(this, musicList);
        musicAdapter.setChildListEventListener(this);
        musicListView.setAdapter(musicAdapter);
        // Must exist before startScan, because onEvent dereferences handler as soon as the worker
        // task posts its first result.
        handler = new ActivityHandler(this);
        startScan();
    }


    /**
     * Runs on the main thread via ActivityHandler. Added items only trigger notifyDataSetChanged;
     * the visibility, count text and button state wait for refreshUi, which first runs when the
     * finish message arrives.
     */
    private void onMusicMessage(Message msg) {
        switch (msg.what) {
            case msgAddMusic:
                musicList.add((VideoScanManager.MusicInfo) msg.obj);
                musicAdapter.notifyDataSetChanged();
                break;
            case msgScanFinished:
                onScanFinished();
                // Set after onScanFinished, so any select-all click handled earlier still sees
                // false.
                scanFinished = true;
                break;
            default:
                break;
        }
    }

    /**
     * Reads both counts and the total size from the adapter rather than from musicList. For
     * example, with 3 of 5 entries checked totalling 2048 bytes, the label reads "3/5" and the
     * button text is the clean string plus the formatted size. A checked set whose sizes add up to
     * 0 disables the button just like an empty selection.
     */
    private void refreshUi() {
        if (musicAdapter != null) {
            if (musicList.size() > 0) {
                musicListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                musicListLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                musicListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                musicListLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
            int num = musicAdapter.getCheckedCount();
            selectedCountText.setText(num + "/" + musicAdapter.getCount());
            long cleanSize = musicAdapter.getCurrentTotalCleanSize();
            if (cleanSize == 0) {
                cleanSizeText.setText(getResources().getString(R.string.videomanager_music_video_3));
                cleanButton.setEnabled(false);
            } else {
                cleanSizeText.setText(getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(cleanSize, false));
                cleanButton.setEnabled(true);
            }
        }
    }

    /**
     * Walks musicList by index and removes entries in place. andorLoveNum and totalSize count
     * every checked entry, including ones kept in the list.
     */
    private void deleteCheckedFiles() {
        long totalSize = 0;
        if (musicAdapter.getCheckedCount() > 0) {
            int andorLoveNum = 0;
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isChecked()) {
                    andorLoveNum++;
                    totalSize += musicList.get(i).getSize();
                    try {
                        File file = new File(musicList.get(i).getUrl());
                        if (file.exists()) {
                            deleteOnSdCardOrOnPhone(musicList.get(i));
                            // The entry is on the SD card and no tree URI is stored yet, so
                            // deleteOnSdCardOrOnPhone has only shown the picker dialog. Skipping
                            // the removal keeps the entry checked for onActivityResult to retry.
                            if (Build.VERSION.SDK_INT >= 21 && musicList.get(i).getUrl().contains("sdcard1")
                                    && TextUtils.isEmpty(AppPreferences.getInstance().getString("clean_sd_uri"))) {
                                continue;
                            }
                        }
                        // The entry leaves the list whenever no exception is thrown, even when the
                        // file was already gone. An entry whose SD card deletion is still waiting
                        // for the tree picker stays in the list.
                        musicList.remove(i);
                        // Steps back after a removal so the element that moved into slot i is not
                        // skipped. With [A, B] both checked, A is removed at i=0, i drops to -1,
                        // and the loop then finds B at index 0.
                        i--;
                    } catch (Exception e) {
                        // Any exception leaves that entry in the list, and the loop moves on to
                        // the next index.
                        e.printStackTrace();
                    }
                }
            }
            musicAdapter.notifyDataSetChanged();
            // The summary toast appears only when a tree URI is stored, so a pass that opened the
            // picker dialog for SD card files shows no summary.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("clean_sd_uri"))) {
                Toast.makeText(this, "释放内存" + FileSizeUtils.formetFileSize(totalSize, false) + "，成功清理" + andorLoveNum + "个文件", Toast.LENGTH_SHORT).show();
            }
            refreshUi();
        }

    }

    /**
     * Runs off the main thread. It first asks the media scanner to rescan external storage, then
     * queries through the content resolver; results come back through EventBus rather than as a
     * return value.
     */
    private void startScan() {
        TaskExecutor.executeNormalTask("-FileManagerMusicActivity7-initData-126--", new Runnable() {
            @Override
            public void run() {
                sendSdcardScanFileBroadcast(MusicCleanActivity.this);
                VideoScanManager audioAndVedioProvider = new VideoScanManager(1);
                audioAndVedioProvider.getMusicOrVideoList(true, true, 0, getContentResolver());
            }
        });
    }

    /**
     * greenrobot EventBus by default delivers on the posting thread, here the scan worker, so both
     * cases hand off to the handler instead of touching views. The album field acts as a marker:
     * typeMusic carries one item and typeMusicFinish signals the end.
     */
    public void onEvent(VideoScanManager.MusicInfo info) {
        if (info != null && VideoScanManager.MusicInfo.typeMusic.equals(info.getAlbum())) {
            Message msg = handler.obtainMessage();
            msg.obj = info;
            msg.what = msgAddMusic;
            handler.sendMessage(msg);
        }
        if (info != null && VideoScanManager.MusicInfo.typeMusicFinish.equals(info.getAlbum())) {
            handler.sendEmptyMessage(msgScanFinished);
        }
    }

    private void onScanFinished() {
        refreshUi();
    }

    /**
     * The dialog is created once and reused. Later calls only reset the content text before
     * showing it again.
     */
    private void showDeleteConfirm() {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    // Deletion runs before dismiss, so the dialog stays up while the files are
                    // being removed.
                    deleteCheckedFiles();
                    deleteConfirmDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteConfirmDialog.dismiss();
                }
            });
            deleteConfirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            deleteConfirmDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
            deleteConfirmDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
            deleteConfirmDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteConfirmDialog.setDialogContent(getString(R.string.videomanager_file_delete_confirm_3));
        }
        deleteConfirmDialog.show();
    }

    /**
     * Adapter callbacks that report the selection state. checkHalf and noCheckAll both clear the
     * select-all box, and checkNotify rebuilds the counters.
     */
    @Override
    public void removeLastItem() {
    }

    @Override
    public void checkAll() {
        selectAllCheckBox.setChecked(true);
    }

    @Override
    public void checkHalf() {
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void noCheckAll() {
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void checkNotify() {
        refreshUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_quick_clean_1:
                // Guards against an empty selection, although refreshUi normally keeps the button
                // disabled in that state.
                if (musicAdapter.getCheckedCount() == 0) {
                    Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_choose_needs_clean_1) + getString(R.string.filemanager_musictextclean_7), Toast.LENGTH_SHORT).show();
                    return;
                }
                showDeleteConfirm();
                break;
            case R.id.filemanager_layoutid_music_all_checkbox_7:
                // The click has already toggled the box, so before the scan ends it is forced back
                // to unchecked to match the untouched adapter state.
                if (scanFinished) {
                    musicAdapter.checkALl(selectAllCheckBox.isChecked());
                    refreshUi();
                } else {
                    selectAllCheckBox.setChecked(false);
                    ToastUtils.show(getString(R.string.appmanager_getting_data_please_wait_1), 1000);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles the tree-picker result. It stores the returned URI, then retries every checked entry
     * whose file still exists through DocumentFileDeleter, using the same remove-and-step-back
     * loop. Checked entries whose file is gone stay in the list. Finally it persists the URI grant
     * so later deletions can use the stored URI without the picker. A cancel or a null result only
     * shows the failure toast.
     */
    @TargetApi(19)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        try {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                return;
            }
            if (sdCardHelper != null) {
                sdCardHelper.close();
            }
            if (resultData.getData() != null) {
                AppPreferences.getInstance().putString("clean_sd_uri", resultData.getData().toString());
            }
            if (musicAdapter.getCheckedCount() > 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    if (musicList.get(i).isChecked()) {
                        File file = new File(musicList.get(i).getUrl());
                        if (file.exists()) {
                            if (!DocumentFileDeleter.deleteFiles(new File(musicList.get(i).getUrl()), resultData.getData(), this)) {
                                Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                            } else {
                                musicList.remove(i);
                                i--;
                            }
                        }

                    }
                }
                musicAdapter.notifyDataSetChanged();
                refreshUi();
            }

            // Keeps only the two lowest bits of the result intent's flags and passes them on as
            // the grant to persist.
            final int takeFlags = resultData.getFlags()
                    & 3;
            getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);
        } catch (Exception e) {
            Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes a file along one of three routes. An SD card path with a stored URI goes through
     * DocumentFileDeleter. An SD card path without one opens the dialog that leads to the tree
     * picker, and nothing is deleted in this call. Any other path uses File.delete.
     */
    public void deleteOnSdCardOrOnPhone(VideoScanManager.MusicInfo file) {
        if (file == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && file.getUrl().contains("sdcard1")) {//针对5.0以上修改sd卡删除权限
            Uri uri = null;
            String uriStr = AppPreferences.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(uriStr)) {
                uri = Uri.parse(uriStr);
                if (DocumentFileDeleter.deleteFiles(new File(file.getUrl()), uri, MusicCleanActivity.this)) {
                    refreshUi();
                } else {
                    Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The dialog is built lazily and shown only when it is not already visible, so
                // several SD card files in one delete pass raise a single dialog.
                if (sdCardDialog == null) {
                    sdCardDialog = new TwoButtonDialog(this, new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void sure() {
                            // The floating hint is shown before the system picker opens and is
                            // closed in onActivityResult.
                            sdCardHelper = new FloatingToast();
                            sdCardHelper.show();
                            try {
                                Intent intent = new Intent(
                                        Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent.putExtra("android.provider.extra.SHOW_ADVANCED", true);
                                // The result arrives in onActivityResult, which does not check
                                // this request code.
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                            }
                            sdCardDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            Toast.makeText(MusicCleanActivity.this, getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                        }
                    });
                    sdCardDialog.setDialogTitle(getString(R.string.appmanager_delete_false_1));
                    sdCardDialog.setDialogContent(getString(R.string.appmanager_sd_delete_content_1));
                    sdCardDialog.setBtnSureText(getString(R.string.appmanager_go_open_1));
                    sdCardDialog.setCanceledOnTouchOutside(true);
                }
                if (sdCardDialog != null) {
                    if (!sdCardDialog.isShowing()) {
                        sdCardDialog.show();
                    }
                }
            }
        } else {
            // The boolean result of delete is ignored. The media-scan broadcast for the same path
            // is sent afterwards either way.
            new File(file.getUrl()).delete();
            // 通知系统媒体库更新该文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getUrl())));
            refreshUi();
        }
    }

    /***
     * 发送一个系统广播，重新去扫描更新下sdcard
     */
    @SuppressWarnings("deprecation")
    public void sendSdcardScanFileBroadcast(Context context) {
        // Before KitKat it sends ACTION_MEDIA_MOUNTED; from KitKat on it sends
        // ACTION_MEDIA_SCANNER_SCAN_FILE. Both target the root of external storage.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public int getContentViewId() {
        return R.layout.filemanager_music_7;
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so queued messages do not
     * keep a closed activity alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    public static class ActivityHandler extends Handler {

        public WeakReference<MusicCleanActivity> activityRef;

        public ActivityHandler(MusicCleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                MusicCleanActivity cleanActivity = activityRef.get();
                cleanActivity.onMusicMessage(msg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(this, MusicCleanActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this, MusicCleanActivity.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further scan events reach this activity
        // once it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
