/*
 * Lists music files found by a background media scan, lets the user tick them, and deletes the
 * ticked ones after a confirmation dialog. initData starts the scan on a worker task, and scan
 * results arrive as EventBus events in onEvent. onEvent forwards each one through
 * MusicCleanHandler, so handleScanMessage appends to musicList and refreshes the adapter on the
 * handler's looper thread. musicList is the same list the MusicAdapter shows, so every change to
 * it is followed by notifyDataSetChanged. Files whose path marks them as removable storage are
 * deleted through a stored document-tree URI, which is requested with the system folder picker and
 * received in onActivityResult.
 */
package com.valtevex.aimanager.manager.videomanager.other;

import app.adapter.MusicAdapter;
import app.device.utils.ToastUtils;
import app.home.main.BaseToolFragment;
import app.garbage.scan.DocumentFileDeleter;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;
import app.appmanager.model.FloatingToast;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import ui.dialog.TwoButtonDialog;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CheckBox;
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
import java.util.List;

/**
 * Acts as the adapter's ChildListListener, so tick changes inside the list come back here to sync
 * the select-all box and the bottom bar.
 */
public class MusicCleanFragment extends BaseToolFragment implements View.OnClickListener, MusicAdapter.ChildListListener {
    private View bottomLineView;
    private TextView selectedCountText;
    private CheckBox selectAllCheckBox;
    private RelativeLayout selectAllLayout;
    private View emptyView;
    private TextView cleanSizeText;
    private RelativeLayout bottomBar;
    private Button cleanButton;
    private MusicAdapter adapter;
    private ListView listView;
    /**
     * This exact instance is handed to MusicAdapter in initView, so adding or removing here
     * changes what the list displays once the adapter is notified.
     */
    private List<VideoScanManager.MusicInfo> musicList = new ArrayList<>();
    /**
     * Created in initView; onEvent dereferences it, so events must not be handled before initView
     * has run.
     */
    private MusicCleanHandler messageHandler;
    private DeleteConfirmDialog deleteDialog;
    private TwoButtonDialog sdCardDialog;
    /**
     * Message codes shared by onEvent, which sends them, and handleScanMessage, which consumes
     * them.
     */
    private final int addItemWhat = 10;
    private final int scanDoneWhat = 11;
    /**
     * Set only when the scan-finished marker arrives; until then select-all is refused in onClick.
     */
    private boolean scanFinished = false;

    @SuppressLint("HandlerLeak")
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!getActivity().isFinishing()) showDeleteDialog();
                    break;
            }
        }
    };


    /**
     * Runs on messageHandler's looper, so list mutation and adapter refresh stay on one thread
     * even though scan events come from a worker.
     */
    private void handleScanMessage(Message message) {
        switch (message.what) {
            case addItemWhat:
                musicList.add((VideoScanManager.MusicInfo) message.obj);
                adapter.notifyDataSetChanged();
                break;
            case scanDoneWhat:
                this.onScanFinished();
                scanFinished = true;
                break;
        }
    }

    /**
     * Removing inside an index loop needs the i-- step: with items A, B, C and A, B ticked,
     * removing A at i=0 shifts B to index 0, i becomes -1 then 0 again, so B is still visited.
     * Count and size are added before the try, so an item whose deletion throws is counted but
     * stays in the list. An item whose file no longer exists is still removed from the list.
     */
    private void deleteCheckedFiles() {
        if (adapter.getCheckedCount() > 0) {
            long deleteSize = 0;
            int deleteCount = 0;
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isChecked()) {
                    deleteCount++;
                    deleteSize = deleteSize + musicList.get(i).getSize();
                    try {
                        File mFile = new File(musicList.get(i).getUrl());
                        if (mFile.exists())
                            FileUtils.deleteAllForAndroid11(musicList.get(i).getUrl(), false);
                        musicList.remove(i);
                        i--;
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
            // The summary toast appears only when a document-tree URI has already been saved under
            // clean_sd_uri.
            String adRui = AppPreferences.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(adRui))
                Toast.makeText(FileSizeUtils.getContext(), "释放内存" + FileSizeUtils.formetFileSize(deleteSize, false) + "，成功清理" + deleteCount + "个文件", Toast.LENGTH_SHORT).show();
            this.updateView();
        }
    }

    /**
     * Shown while the folder picker is open; onActivityResult closes it on a successful result.
     */
    private FloatingToast documentResource;

    private void onScanFinished() {
        this.updateView();
    }


    /**
     * Does nothing until the adapter exists. The select-all row stays hidden in both branches; the
     * counter reads checked/total, for example 2/5. isAdded guards getResources, which throws once
     * the fragment is detached.
     */
    private void updateView() {
        if (adapter != null) {
            if (musicList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                this.selectAllLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                this.selectAllLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
            int selectCount = this.adapter.getCheckedCount();
            this.selectedCountText.setText(selectCount + "/" + adapter.getCount());

            long cleanSize = adapter.getCurrentTotalCleanSize();
            if (cleanSize == 0) {
                if (isAdded())
                    this.cleanSizeText.setText(getResources().getString(R.string.videomanager_music_video_3));
                this.cleanButton.setEnabled(false);
            } else {
                if (isAdded())
                    this.cleanSizeText.setText(getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(cleanSize, false));
                this.cleanButton.setEnabled(true);
            }
        }
    }

    /**
     * The dialog is built once and reused, so later calls only refresh its text. Confirming
     * deletes the ticked files first and then dismisses.
     */
    private void showDeleteDialog() {
        if (this.deleteDialog == null) {
            this.deleteDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void sure() {
                    deleteCheckedFiles();
                    deleteDialog.dismiss();
                }
            });
            this.deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            this.deleteDialog.setDialogContent(this.getString(R.string.videomanager_file_delete_confirm_3));
            this.deleteDialog.setBtnSureText(getString(R.string.appmanager_delete_1));
            this.deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            this.deleteDialog.setDialogContent(this.getString(R.string.videomanager_file_delete_confirm_3));
        }
        this.deleteDialog.show();
    }


    @Override
    @TargetApi(19)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        try {
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                if (this.documentResource != null) {
                    this.documentResource.close();
                }
                Uri treeUri = null;
                if (resultData.getData() != null) {
                    treeUri = resultData.getData();
                    AppPreferences.getInstance().putString("clean_sd_uri", treeUri.toString());
                }

                if (adapter.getCheckedCount() > 0) {
                    for (int i = 0; i < musicList.size(); i++) {
                        if (musicList.get(i).isChecked()) {
                            File mFile = new File(musicList.get(i).getUrl());
                            if (mFile.exists()) {
                                if (!DocumentFileDeleter.deleteFiles(new File(musicList.get(i).getUrl()), resultData.getData(), FileSizeUtils.getContext()))
                                    Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                                else
                                    this.updateView();
                            }
                        }
                    }
                }
                // Keeps only the read and write grant bits that the picker returned;
                // takePersistableUriPermission keeps the grant after the app restarts.
                final int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (this.getActivity() != null)
                    this.getActivity().getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);
            } else {
                Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The adapter reports three states; both checkHalf and noCheckAll clear the select-all box, so
     * it is ticked only when every item is.
     */
    @Override
    public void checkAll() {
        this.selectAllCheckBox.setChecked(true);
    }

    @Override
    public void checkHalf() {
        this.selectAllCheckBox.setChecked(false);
    }

    @Override
    public void noCheckAll() {
        this.selectAllCheckBox.setChecked(false);
    }

    @Override
    public void checkNotify() {
        this.updateView();
    }

    @Override
    public void removeLastItem() {

    }

    /**
     * On API 21 and above, a path containing "sdcard1" is deleted through the saved tree URI. If
     * no URI is saved, a dialog offers to open the folder picker, and the result is handled in
     * onActivityResult. Any other path is deleted with File.delete, whose result is not checked.
     */
    public void deleteOnSdCardOrOnPhone(VideoScanManager.MusicInfo deleteItem) {
        if (deleteItem != null) {
            if (Build.VERSION.SDK_INT >= 21 && deleteItem.getUrl().contains("sdcard1")) {
                String adRui;
                if (!TextUtils.isEmpty(adRui = AppPreferences.getInstance().getString("clean_sd_uri"))) {
                    Uri sdUri = Uri.parse(adRui);
                    if (DocumentFileDeleter.deleteFiles(new File(deleteItem.getUrl()), sdUri, getActivity())) {
                        this.updateView();
                    } else {
                        Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (this.sdCardDialog == null) {
                        this.sdCardDialog = new TwoButtonDialog(getActivity(), new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void cancel() {
                                Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void sure() {
                                // The FloatingToast is kept in a field so onActivityResult can
                                // close it when the picker returns.
                                documentResource = new FloatingToast();
                                documentResource.show();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    {
                                        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                        // Request code 1; onActivityResult does not compare it.
                                        startActivityForResult(intent, 1);
                                    }
                                } catch (Exception ignored) {
                                }
                                sdCardDialog.dismiss();
                            }
                        });
                        this.sdCardDialog.setDialogTitle(getString(R.string.appmanager_delete_false_1));
                        this.sdCardDialog.setDialogContent(getString(R.string.appmanager_sd_delete_content_1));
                        this.sdCardDialog.setBtnSureText(getString(R.string.appmanager_go_open_1));
                        this.sdCardDialog.setCanceledOnTouchOutside(true);
                    }
                    // Prevents stacking a second show when the method is called again while the
                    // prompt is open.
                    if (this.sdCardDialog != null && !this.sdCardDialog.isShowing()) {
                        this.sdCardDialog.show();
                    }
                }
            } else {
                File file = new File(deleteItem.getUrl());
                file.delete();
                if (getActivity() != null)
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + deleteItem.getUrl())));
                this.updateView();
            }
        }
    }

    @Override
    public void initData() {
        // The scan runs off the UI thread. Its return value is not used; music items reach this
        // fragment only through onEvent.
        TaskExecutor.executeNormalTask("-FileManagerMusicActivity7-initData-126--", new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the task runs, so the activity is
                // checked before use.
                if (getActivity() != null) {
                    // Asks the media scanner to rescan external storage first, so the query that
                    // follows is more likely to see recent files.
                    sendSdcardScanFileBroadcast(getActivity());
                    ContentResolver resolver = getActivity().getContentResolver();
                    VideoScanManager musicUtils = new VideoScanManager(1);
                    musicUtils.getMusicOrVideoList(true, true, 0, resolver);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Registered before the scan starts so no early event is missed; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.selectAllCheckBox = obtainView(R.id.filemanager_layoutid_music_all_checkbox_7);

        this.bottomLineView = obtainView(R.id.filemanager_layoutid_document_line_bottom_7);
        this.bottomLineView.setVisibility(View.GONE);
        emptyView = obtainView(R.id.appmanager_big_empty_1);


        this.selectedCountText = obtainView(R.id.filemanager_layoutid_music_all_select_7);
        this.selectAllLayout = obtainView(R.id.filemanager_layoutid_music_all_7);
        this.bottomBar = obtainView(R.id.appmanager_buttom_button_1);
        this.cleanButton = obtainView(R.id.appmanager_quick_clean_1);
        this.cleanSizeText = obtainView(R.id.appmanager_button_text_1);
        this.cleanSizeText.setText(getString(R.string.appmanager_dialog_clean_1));
        this.cleanButton.setEnabled(false);

        this.listView = obtainView(R.id.filemanager_layoutid_music_all_list_view_7);
        this.cleanButton.setOnClickListener(this);
        this.selectAllCheckBox.setOnClickListener(this);
        if (getActivity() != null)
            this.adapter = new MusicAdapter(getActivity(), this.musicList);
        this.adapter.setChildListEventListener(this);
        this.listView.setAdapter(adapter);
        // A no-argument Handler binds to the looper of the thread running initView, so
        // handleScanMessage runs on that thread.
        this.messageHandler = new MusicCleanHandler(this);

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.filemanager_music_7_other;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_layoutid_music_all_checkbox_7:
                // Select-all is allowed only after the scan has finished; before that, the tick is
                // undone and a wait message is shown.
                if (this.scanFinished) {
                    this.adapter.checkALl(this.selectAllCheckBox.isChecked());
                    this.updateView();
                } else {
                    selectAllCheckBox.setChecked(false);
                    ToastUtils.show(getString(R.string.appmanager_getting_data_please_wait_1), 1000);
                }
                break;
            case R.id.appmanager_quick_clean_1:
                // With nothing ticked, the user is prompted to choose files and no dialog opens.
                if (adapter.getCheckedCount() == 0) {
                    Toast.makeText(FileSizeUtils.getContext(), getString(R.string.appmanager_choose_needs_clean_1) + getString(R.string.filemanager_musictextclean_7), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!getActivity().isFinishing())
                    this.showDeleteDialog();
                break;
        }
    }


    /**
     * EventBus calls this on the posting thread, which is why both cases go through
     * messageHandler. An album value of typeMusic carries one item; typeMusicFinish is the
     * end-of-scan marker.
     */
    public void onEvent(VideoScanManager.MusicInfo event) {
        if (event != null && VideoScanManager.MusicInfo.typeMusic.equals(event.getAlbum())) {
            Message message = messageHandler.obtainMessage();
            message.obj = event;
            message.what = addItemWhat;
            messageHandler.sendMessage(message);
        }
        if (event != null && VideoScanManager.MusicInfo.typeMusicFinish.equals(event.getAlbum())) {
            messageHandler.sendEmptyMessage(scanDoneWhat);
        }

    }


    @Override
    public void onDestroy() {
        // Unregisters before super so no event reaches a fragment that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the fragment alive;
     * messages arriving after the fragment is collected are dropped.
     */
    public static class MusicCleanHandler extends Handler {
        public WeakReference<MusicCleanFragment> fragmentRef;

        public MusicCleanHandler(MusicCleanFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleScanMessage(msg);
            }

        }
    }

    /**
     * Below KitKat (API 19), a media-mounted broadcast triggers a rescan; from KitKat on, a
     * scan-file broadcast names the external storage root instead.
     */
    public void sendSdcardScanFileBroadcast(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        }
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()));
        context.sendBroadcast(intent);
    }
}
