/*
 * Shows the short-video list held in ShortVideoCleanFragment.shortVideoItems and lets the user
 * delete or export the checked videos. initView builds the views and a CleanHandler, then initData
 * shows a loading page and, on a background task, sends a media-scan broadcast before posting
 * message 100, which the handler answers by binding the adapter and computing the selection. Every
 * checkbox change goes through updateSelection, which rebuilds checkedItems, the bottom button
 * label and whether the button is shown. Deletion runs through refreshData and removeCheckedItems,
 * which take checked children and checked headers out of the shared list and remove their files,
 * either directly or through a stored SD-card document tree uri.
 */
package com.valtevex.aimanager.manager.videomanager;

import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;
import app.appmanager.model.FloatingToast;
import app.cleaner.shortvideo.ui.SaveProgressDialog;
import app.cleaner.shortvideo.ui.ShortVideoCleanFragment;
import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.StringUtils2;
import app.core.TaskExecutor;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper2;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import ui.dialog.TwoButtonDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivityImmersionBar;
import com.valtevex.aimanager.manager.mainmanager.adapter.VideoAdapter;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen listing the short videos in ShortVideoCleanFragment.shortVideoItems, grouped by
 * VideoSelectItem headers. Checked videos can be deleted or exported, and a collect mode swaps the
 * bottom button between cleaning and exporting.
 */
public class VideoDownloadActivity extends BaseFragmentActivityImmersionBar implements View.OnClickListener, VideoAdapter.CheckNotifyListener {
    private RelativeLayout backLayout;
    private CheckBox selectAllCheckBox;
    private Button cleanButton;
    private RelativeLayout topBackLayout;
    private TextView countText;
    private TextView collectText;
    private RelativeLayout bottomButtonLayout;
    private StatusPageLayout loadingView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    /**
     * Created in initView and used both for the load-finished message and for the delayed
     * empty-state post; it holds the activity only through a WeakReference so a queued message
     * does not keep a finished activity reachable.
     */
    public VideoDownloadActivity.CleanHandler handler;
    private ImageView backImage;
    public View footerView;
    public Animation bottomBtnOutAnim;
    public Animation bottomBtnInAnim;
    private TextView cleanText;
    private SaveProgressDialog exportDialog;
    private FloatingToast floatingToast;
    private TwoButtonDialog sdCardDialog;
    /**
     * Refilled on each removeCheckedItems call with the videos taken out of the list in that pass,
     * then walked to adjust the stored total size and delete their files.
     */
    private List<MusicInfo> removedItems = new ArrayList();
    /**
     * Set by updateSelection to true only when the checked videos add up to a nonzero size; the
     * collect label click reads it to refuse entering collect mode with nothing checked.
     */
    public boolean hasSelection = false;
    /**
     * Cleared and rebuilt on every updateSelection call; it is the list handed to the export
     * dialog, so the clean button relies on it matching the checkboxes at the moment of the click.
     */
    public List<MusicInfo> checkedItems = new ArrayList();
    public Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public boolean isCleanPending = false;
    public boolean cleanClicked = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The framework's own state is written into a new Bundle that is then discarded, so
        // outState receives nothing from super.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();

    }

    /**
     * Message 100 is posted by loadVideoData only after the background media-scan broadcast has
     * been sent, so the list is bound and the loading page hidden at that point and not earlier.
     */
    private void handleScanMessage(Message msg) {
        if (msg.what == 100) {
            this.loadingView.hide();
            this.refreshList();
        }
    }

    /**
     * Shared by the delete path of the clean button and by a successful export; the checked items
     * are removed before updateSelection runs, so checkedItems and the bottom button are
     * recomputed from what is left, and the false flag makes an emptied list show the cleaned-all
     * text rather than the no-data text.
     */
    private void refreshData() {
        if (ShortVideoCleanFragment.shortVideoItems.size() == 0) {
            this.cleanButton.setEnabled(false);
        } else {
            this.cleanButton.setEnabled(true);
            this.removeCheckedItems();
            EventBus.getDefault().post("notify_video");
            this.updateSelection(false);
            this.updateEmptyView(ShortVideoCleanFragment.shortVideoItems, false);
            this.updateCount(ShortVideoCleanFragment.shortVideoItems);
        }
    }

    private void postEmptyDelayed() {
        this.handler.postDelayed(this.emptyRunnable, 500L);
    }

    /**
     * Counts only videos by subtracting the type 1 headers from the total. Example: two headers
     * and five videos give 7 items, cnt is 2, and the count shows 5.
     */
    private void updateCount(List<MultiItemEntity> data) {
        int cnt;
        if (data.size() <= 0) {
            this.setCountText(0);
        } else {
            cnt = 0;
            Iterator iterator = data.iterator();

            while (iterator.hasNext()) {
                MultiItemEntity p = (MultiItemEntity) iterator.next();
                if (p.getItemType() == 1) {
                    ++cnt;
                }
            }

            // group headers are not counted as videos
            this.setCountText(data.size() - cnt);
        }

    }

    public void doSomeThingBeforeSetContentView() {
    }

    public int getContentViewId() {
        return R.layout.videomanager_activity_new_short_video_3;
    }

    /**
     * The implicit Handler() super constructor binds to the Looper of the thread that creates it,
     * so handleScanMessage runs on the thread that called initView and touches views from there.
     */
    public static class CleanHandler extends Handler {
        public WeakReference<VideoDownloadActivity> activityRef;

        private CleanHandler(VideoDownloadActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            // Messages arriving after the activity has been garbage collected are silently
            // dropped.
            if (this.activityRef != null && this.activityRef.get() != null) {
                activityRef.get().handleScanMessage(msg);
            }

        }
    }

    /**
     * The broadcast is sent off the main thread and then handing back to the UI is done through
     * the handler, since the views may only be updated from the handler's thread.
     */
    private void loadVideoData() {
        TaskExecutor.executeNormalTask("-VideoManagerShortNewVideoActivity3-getVideoData-182--", new Runnable() {
            @Override
            public void run() {
                VideoDownloadActivity.this.sendSdcardScanFileBroadcast(VideoDownloadActivity.this);
                Message m = Message.obtain();
                m.what = 100;
                VideoDownloadActivity.this.handler.sendMessage(m);
            }
        });
    }

    /**
     * Zero and negative sizes both leave the count blank instead of showing 0.
     */
    private void setCountText(int size) {
        if (size > 0) {
            this.countText.setText(size + "");
        } else {
            this.countText.setText("");
        }

    }

    /**
     * Builds a four-column grid adapter over ShortVideoCleanFragment.shortVideoItems and registers
     * this activity as its check listener, so child checkbox changes arrive in checkNotify.
     */
    private void setupRecyclerView() {
        this.adapter = new VideoAdapter(this, ShortVideoCleanFragment.shortVideoItems);
        this.adapter.setChildListEventListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // headers (type 1) and footer (type 819) span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a video cell returns 1 and fills a quarter of a row, while a header or
                // the footer returns the span count 4 and fills the whole row.
                return VideoDownloadActivity.this.adapter.getItemViewType(position) != 1 && VideoDownloadActivity.this.adapter.getItemViewType(position) != 819 ? 1 : layoutManager.getSpanCount();
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter.expandAll();
    }

    /**
     * Uses loadingView and, through loadVideoData, handler, so initView must have run first.
     */
    public void initData() {
        this.loadingView.showLoadingView();
        this.loadVideoData();
    }

    public void initView() {
        this.handler = new CleanHandler(this);
        this.initViews();
    }

    private void initViews() {
        this.setBackTitle("短视频专清详情");
        // The stored theme color string, or the AppConfig2 default, goes straight to
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        String color = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        RelativeLayout fl = (RelativeLayout) this.findViewById(R.id.new_short_video_frly);
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.filemanager_layoutid_document_key_title_7);
        fl.setBackgroundColor(Color.parseColor(color));
        ll.setBackgroundColor(Color.parseColor(color));
        this.topBackLayout = (RelativeLayout) this.findViewById(R.id.videomanager_layoutid_new_back_3);
        this.backLayout = (RelativeLayout) this.findViewById(R.id.filemanager_layout_allfie_back_1);
        this.backImage = (ImageView) this.findViewById(R.id.videomanager_layoutid_new_back_img_3);
        this.countText = (TextView) this.findViewById(R.id.videomanager_layoutid_new_num_3);
        this.collectText = (TextView) this.findViewById(R.id.videomanager_layoutid_new_collect_3);
        this.emptyLayout = (RelativeLayout) this.findViewById(R.id.videomanager_layoutid_new_empty_3);
        this.emptyText = (TextView) this.findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        this.cleanButton = (Button) this.findViewById(R.id.appmanager_quick_clean_1);
        this.cleanText = (TextView) this.findViewById(R.id.appmanager_button_text_1);
        this.bottomButtonLayout = (RelativeLayout) this.findViewById(R.id.appmanager_buttom_button_1);
        this.loadingView = (StatusPageLayout) this.findViewById(R.id.videomanager_layoutid_new_loading_3);
        this.selectAllCheckBox = (CheckBox) this.findViewById(R.id.filemanager_layoutid_music_all_checkbox_7);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.videomanager_layoutid_new_recycerview_3);
        // A blank row 60 dp high, added to the adapter as a footer only while the bottom button is
        // shown.
        this.footerView = new View(this);
        int unitPx = ScreenUtils.dip2px(this, 60.0F);
        this.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, unitPx));
        this.collectText.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.selectAllCheckBox.setOnClickListener(this);
        this.cleanButton.setOnClickListener(this);
    }


    /**
     * After the first load the select-all box is synced (true) and the empty view uses the no-data
     * text; with an empty list the adapter is never created, so later calls that use adapter
     * depend on a non-empty first load.
     */
    private void refreshList() {
        if (ShortVideoCleanFragment.shortVideoItems.size() > 0) {
            this.setupRecyclerView();
            this.updateSelection(true);
            this.updateEmptyView(ShortVideoCleanFragment.shortVideoItems, true);
            this.updateCount(ShortVideoCleanFragment.shortVideoItems);
        } else {
            this.updateEmptyView(ShortVideoCleanFragment.shortVideoItems, true);
        }

    }

    /**
     * size is 0 or 1 from updateSelection. It hides the button with the out animation only if not
     * already gone, and shows it only if it is not visible and the footer has no parent, so
     * repeated calls with the same size do not restart animations or add the footer twice.
     */
    private void updateBottomButton(int size) {
        if (size == 0 && this.bottomButtonLayout.getVisibility() != View.GONE) {
            this.adapter.removeFooterView(this.footerView);
            if (this.bottomBtnOutAnim == null) {
                this.bottomBtnOutAnim = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_out_3);
            }

            this.bottomButtonLayout.startAnimation(this.bottomBtnOutAnim);
            this.bottomButtonLayout.setVisibility(View.GONE);
        } else if (size > 0 && this.bottomButtonLayout.getVisibility() != View.VISIBLE && this.footerView.getParent() == null) {
            this.adapter.addFooterView(this.footerView);
            if (this.bottomBtnInAnim == null) {
                this.bottomBtnInAnim = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_in_3);
            }

            this.bottomButtonLayout.startAnimation(this.bottomBtnInAnim);
            this.bottomBtnInAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                // The layout is made visible only when the in animation ends, so until then the
                // visibility test above still sees it as not visible and the footer parent check
                // is the guard.
                public void onAnimationEnd(Animation animation) {
                    VideoDownloadActivity.this.bottomButtonLayout.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // Runs on every call, including when neither branch changed anything, so checkbox states
        // redrawn by the adapter always appear.
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Only children of type 1 headers are examined, and only their isChecked flag, so totalSize
     * and cnt cover exactly the checked videos; check controls whether the select-all box is
     * synced, and is false when the select-all box itself triggered the call.
     */
    private void updateSelection(boolean check) {
        this.checkedItems.clear();
        long totalSize = 0L;
        // Starts as 1 and drops to 0 at the first unchecked child, so a list with no children
        // counts as all checked.
        int isAllChecked = 1;
        int cnt = 0;
        for (MultiItemEntity item : ShortVideoCleanFragment.shortVideoItems) {
            if (item.getItemType() == 1) {
                VideoSelectItem parentItem = (VideoSelectItem) item;
                if (parentItem.getSubItems() != null) {
                    for (int i = 0; i < parentItem.getSubItems().size(); ++i) {
                        if (((MusicInfo) parentItem.getSubItems().get(i)).isChecked()) {
                            this.checkedItems.add((MusicInfo) parentItem.getSubItem(i));
                            ++cnt;
                            totalSize += ((MusicInfo) parentItem.getSubItems().get(i)).getSize();
                        } else {
                            isAllChecked = 0;
                        }
                    }
                }
            }
        }

        // A selection whose videos all have size 0 is handled here as no selection at all, hiding
        // the button and disabling clean.
        this.updateBottomButton(totalSize == 0 ? 0 : 1);
        if (totalSize == 0) {
            this.hasSelection = false;
            this.selectAllCheckBox.setChecked(false);
            this.cleanButton.setEnabled(false);
            // In collect mode the collect label reads the cancel text, and the empty-selection
            // button then shows the to-collect text without a count.
            if (!StringUtils2.isEmpty(this.collectText.getText()) && this.collectText.getText().equals(this.getResources().getString(R.string.videomanager_collect_cancel_3))) {
                this.cleanText.setText(this.getResources().getString(R.string.videomanager_to_collect_3));
            } else {
                this.cleanText.setText(this.getResources().getString(R.string.videomanager_music_video_3));
            }

            // cleanClicked is set by the clean button. Once the selection is empty after that,
            // collect mode is left and the label goes back to collect.
            if (this.cleanClicked) {
                this.cleanClicked = false;
                this.collectText.setText(this.getResources().getString(R.string.videomanager_collect_3));
            }
        } else {
            this.hasSelection = true;
            // With check true the box follows isAllChecked; with false it is left as the user set
            // it.
            if (check) {
                if (isAllChecked != 0) {
                    this.selectAllCheckBox.setChecked(true);
                } else {
                    this.selectAllCheckBox.setChecked(false);
                }
            }

            this.cleanButton.setEnabled(true);
            if (!StringUtils2.isEmpty(this.collectText.getText()) && this.collectText.getText().equals(this.getResources().getString(R.string.videomanager_collect_cancel_3))) {
                // Example: two checked videos of 3 MB and 5 MB give the to-collect text followed
                // by 2 and 个 in collect mode, or the clean text followed by the formatted 8 MB
                // otherwise.
                this.cleanText.setText(this.getResources().getString(R.string.videomanager_to_collect_3) + cnt + "个");
            } else {
                this.cleanText.setText(this.getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize((long) totalSize, false));
            }
        }
    }

    /**
     * Below API 19 a MEDIA_MOUNTED broadcast is used; from 19 on a MEDIA_SCANNER_SCAN_FILE
     * broadcast for the external storage root.
     */
    public void sendSdcardScanFileBroadcast(Context mContext) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.MEDIA_MOUNTED");
        } else {
            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        }

        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath());
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void checkNotify() {
        // Called back by the adapter when a child checkbox changes; true keeps the select-all box
        // in step with the children, and the event lets other subscribers refresh.
        this.updateSelection(true);
        EventBus.getDefault().post("notify_video");
    }

    /**
     * The clean button exports when its label contains the to-collect text, and deletes otherwise.
     * It sets cleanClicked first so updateSelection can leave collect mode afterwards.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_quick_clean_1:
                    cleanClicked = true;
                    // Chooses by the button label that updateSelection wrote: collect mode puts
                    // the to-collect text in it, so export runs, otherwise refreshData deletes the
                    // checked videos at once.
                    if (!StringUtils2.isEmpty(this.cleanText.getText()) && this.cleanText.getText().toString().contains(this.getResources().getString(R.string.videomanager_to_collect_3))) {
                        showExportDialog(this.checkedItems, true);
                    } else {
                        this.refreshData();
                    }
                    break;
            case R.id.filemanager_layout_allfie_back_1:
                this.finish();
                break;
            case R.id.filemanager_layoutid_music_all_checkbox_7:
                // The adapter sets every child first; updateSelection then reads those flags, with
                // false so the box keeps the state the user just clicked.
                this.adapter.checkALl(this.selectAllCheckBox.isChecked());
                this.updateSelection(false);
                EventBus.getDefault().post("notify_video");
                break;
            case R.id.videomanager_layoutid_new_collect_3:
                // Entering collect mode needs a selection, but leaving it (label shows cancel) is
                // always allowed.
                if (!this.hasSelection && !StringUtils2.isEmpty(this.collectText.getText()) && this.collectText.getText().equals(this.getResources().getString(R.string.videomanager_collect_3))) {
                    ToastUtils.show("请勾选需要收藏的文件", 500);
                } else {
                    if (!StringUtils2.isEmpty(this.collectText.getText()) && this.collectText.getText().equals(this.getResources().getString(R.string.videomanager_collect_3))) {
                        this.collectText.setText(this.getResources().getString(R.string.videomanager_collect_cancel_3));
                    } else if (!StringUtils2.isEmpty(this.collectText.getText()) && this.collectText.getText().equals(this.getResources().getString(R.string.videomanager_collect_cancel_3))) {
                        this.collectText.setText(this.getResources().getString(R.string.videomanager_collect_3));
                    }

                    // Recomputes the button label so it switches between the clean text with size
                    // and the to-collect text with count.
                    this.updateSelection(false);
                }
        }

    }

    /**
     * The dialog and its listener are built once and reused; later calls only reset the content
     * text before showing the new selection.
     */
    private void showExportDialog(List<MusicInfo> selectedItems, boolean checked) {
        if (this.exportDialog == null) {
            this.exportDialog = new SaveProgressDialog(this, new SaveProgressDialog.SaveProgressListener() {
                public void cancel() {
                    VideoDownloadActivity.this.exportDialog.dismiss();
                }

                // On success refreshData removes the checked items from the list and deletes
                // their files. Otherwise the items and files are kept.
                public void dialogDoFinish(boolean status) {
                    // A failed or cancelled export clears cleanClicked so a later empty selection
                    // does not leave collect mode.
                    if (status) {
                        VideoDownloadActivity.this.refreshData();
                    } else {
                        VideoDownloadActivity.this.cleanClicked = false;
                    }

                }
            });
            this.exportDialog.setDialogTitle(this.getString(R.string.videomanager_short_video_txt_3));
            this.exportDialog.setSavePath("/ai/com.valtevex.aimanager/video");
            this.exportDialog.setDialogContent("正在导出短视频,请稍等...");
            this.exportDialog.setBtnShow(false);
            this.exportDialog.setCanceledOnTouchOutside(false);
        } else {
            this.exportDialog.setDialogContent("正在导出短视频,请稍等...");
        }

        // Receives checkedItems itself, so the dialog sees the list as it stood when the clean
        // button was pressed.
        this.exportDialog.show(selectedItems, checked);
    }

    /**
     * clear picks the message for an empty list: true on the first load gives the no-data text,
     * false after deleting gives the cleaned-all text; the collect label is hidden too since
     * nothing can be selected.
     */
    private void updateEmptyView(List<MultiItemEntity> data, boolean clear) {
        if (data.size() == 0) {
            this.bottomButtonLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            if (clear) {
                this.emptyText.setText(this.getResources().getString(R.string.videomanager_nodata_3));
            } else {
                this.emptyText.setText(this.getResources().getString(R.string.videomanager_cleanall_3));
            }

            this.collectText.setVisibility(View.GONE);
            if (NetworkUtils2.hasNetWork()) {
                this.postEmptyDelayed();
            }
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Walks headers by index while removing from the same lists, so indexes are stepped back after
     * each removal; file deletion only starts after the walk, once every checked video is in
     * removedItems.
     */
    private void removeCheckedItems() {
        this.removedItems.clear();

        int i;
        int j;
        for (j = 0; j < ShortVideoCleanFragment.shortVideoItems.size(); ++j) {
            if (ShortVideoCleanFragment.shortVideoItems.get(j) instanceof VideoSelectItem) {
                VideoSelectItem fr = (VideoSelectItem) ShortVideoCleanFragment.shortVideoItems.get(j);
                if (fr.getSubItems() != null) {
                    for (i = 0; i < fr.getSubItems().size(); ++i) {
                        if (((MusicInfo) fr.getSubItems().get(i)).isChecked()) {
                            this.removedItems.add((MusicInfo) fr.getSubItems().get(i));
                            // Both the header's total size and its selected size lose the removed
                            // video's size so the header stays consistent with its remaining
                            // children.
                            fr.setSize(fr.getSize() - ((MusicInfo) fr.getSubItems().get(i)).getSize());
                            fr.setSelectSize(fr.getSelectSize() - ((MusicInfo) fr.getSubItems().get(i)).getSize());
                            fr.removeSubItem(i);
                            // expanded children sit right after their header in the adapter data
                            if (fr.isExpanded()) {
                                try {
                                    // Example: a header at j = 0 with children at 1, 2, 3;
                                    // removing child i = 0 deletes index 1, i drops to -1 and then
                                    // back to 0, and the former second child, now at index 1, is
                                    // checked next. Any exception from this removal is swallowed.
                                    this.adapter.getData().remove(j + 1 + i);
                                } catch (Exception e) {
                                }
                            }

                            // Stepping i back keeps the next child, which slid into position i,
                            // from being skipped.
                            --i;
                        }
                    }
                }

                // A checked header means its whole group was selected, so the header itself leaves
                // the list and j is stepped back for the same reason as i.
                if (fr.isChecked()) {
                    ShortVideoCleanFragment.shortVideoItems.remove(j);
                    --j;
                }
            }
        }

        for (j = 0; j < this.removedItems.size(); ++j) {
            try {
                // The stored total of cleanable video size drops by each removed video, even if
                // its file turns out to be missing.
                AppPreferences.getInstance().putLong("clean_video_total_size", AppPreferences.getInstance().getLong("clean_video_total_size") - this.removedItems.get(j).getSize());
                // On Android 11 and above existence is tested through CleanCompatFile, otherwise
                // through java.io.File; a missing file is skipped, and an exception for one video
                // is printed and the loop moves to the next.
                if (SafHelper2.aboveAndroid11()) {
                    CleanCompatFile file = new CleanCompatFile(this.removedItems.get(j).getUrl(), FileSizeUtils.getContext());
                    if (file.exists()) {
                        this.deleteOnSdCardOrOnPhone(this.removedItems.get(j));
                    }
                } else {
                    File file = new File(this.removedItems.get(j).getUrl());
                    if (file.exists()) {
                        this.deleteOnSdCardOrOnPhone(this.removedItems.get(j));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits inside the loop, so with a stored SD-card uri this toast is raised once for
            // each removed video.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("clean_sd_uri"))) {
                Toast.makeText(this, "释放内存" + FileSizeUtils.formetFileSize(VideoCleanActivity.startTime, false) + "，成功清理" + this.removedItems.size() + "个文件", Toast.LENGTH_SHORT).show();
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Paths containing sdcard1 on API 21 and above go through the document tree uri saved under
     * clean_sd_uri; every other path is deleted directly and then rescanned.
     */
    public void deleteOnSdCardOrOnPhone(MusicInfo videoItem) {
        if (videoItem != null) {
            if (Build.VERSION.SDK_INT >= 21 && videoItem.getUrl().contains("sdcard1")) {
                String uri = AppPreferences.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(uri)) {
                    Uri url = Uri.parse(uri);
                    boolean result = DocumentFileDeleter.deleteFiles(new File(videoItem.getUrl()), url, this);
                    // A false result from the document deleter only shows a failure toast; the
                    // video has already left the list.
                    if (!result) {
                        Toast.makeText(this, this.getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no stored uri the file is not deleted in this call; instead a dialog is
                    // built once and offers to open the system folder picker.
                    if (this.sdCardDialog == null) {
                        this.sdCardDialog = new TwoButtonDialog(this, new TwoButtonDialog.TwoButtonListener() {
                            public void sure() {
                                VideoDownloadActivity.this.floatingToast = new FloatingToast();
                                VideoDownloadActivity.this.floatingToast.show();

                                // ask the user to grant access to the SD card tree
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    // Request code 1 identifies this folder-picker request in the
                                    // activity result.
                                    VideoDownloadActivity.this.startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }

                                VideoDownloadActivity.this.sdCardDialog.dismiss();
                            }

                            public void cancel() {
                            }
                        });
                        this.sdCardDialog.setDialogTitle(this.getString(R.string.appmanager_delete_false_1));
                        this.sdCardDialog.setDialogContent(this.getString(R.string.appmanager_sd_delete_content_1));
                        this.sdCardDialog.setBtnSureText(this.getString(R.string.appmanager_go_open_1));
                        this.sdCardDialog.setCanceledOnTouchOutside(true);
                    }

                    // The showing check keeps one dialog on screen when several SD-card videos are
                    // deleted in the same pass.
                    if (this.sdCardDialog != null && !this.sdCardDialog.isShowing()) {
                        this.sdCardDialog.show();
                    }
                }
            } else {
                // After deleting, a scan broadcast for the file's own uri lets the media store
                // drop the entry.
                FileUtils.deleteAllForAndroid11(videoItem.getUrl(), true);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + videoItem.getUrl()));
                this.sendBroadcast(intent);
            }

        }
    }

    public void onDestroy() {
        // Stops any running in or out animation on the bottom button before the activity is torn
        // down.
        if (this.bottomButtonLayout != null) {
            this.bottomButtonLayout.clearAnimation();
        }
        super.onDestroy();
    }
}
