/*
 * Lists the video files in a fixed folder on external storage, newest first, as rows of up to
 * three tiles grouped by day, with year header rows between them, and lets the user select and
 * delete them. initViewAndData wires the views and starts loadFiles on a background task.
 * loadFiles fills the shared items list through addFileToGroup and posts MSG_LOADED, and the
 * WeakActivityHandler routes that message and each later MSG_UPDATE into processMessage, which
 * refreshes the count, the bottom bar and the adapter. Selection lives on each file entry and is
 * mirrored in selectedCount and selectedSize, which every toggle path adjusts step by step.
 * Deleting first rebuilds the list in refreshAfterDelete, which stages checked entries in
 * selectedFiles, and then deletes those files in the background.
 */
package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.device.utils.DataTimer;
import app.device.utils.ScreenUtils;
import app.filebrowser.ui.WxCleanItemInfo;
import app.filemanager.photo.DateGroupItemInfo;
import app.filemanager.photo.DayItemInfo;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.core.TaskExecutor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PictureRecoveryVideoAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Selection mode is on while the adapter shows checkboxes. The cancel label is shown alongside it,
 * and the long-press handler checks that label's visibility.
 */
public class VideoCollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Year of the device clock at start-up, in the same "yyyy年" pattern that addFileToGroup
     * formats, so files from this year get no year header row.
     */
    private String currentYear;

    /* handler to handle the msg */
    public WeakActivityHandler handler;
    /**
     * Empty 60dp spacer, added as the adapter footer while the bottom bar is shown, so the last
     * row can scroll clear of the bar.
     */
    public View footerView;
    /**
     * Adapter index of the first visible row, recomputed on each updateYearHeader call.
     */
    public int firstVisiblePosition;
    /**
     * Day number of today from DataTimer, fixed when the activity is created. It is compared with
     * each file's day number to pick the today, yesterday and day-before labels.
     */
    public int today = DataTimer.getTimeByDay();
    /**
     * Running sum of vertical scroll deltas; the floating year label appears only above 50.
     */
    public int scrollDistance = 0;
    /**
     * Loaded on first use and reused after that.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Adapter data: DayItemInfo year headers and DateGroupItemInfo rows of up to three files, in
     * display order. The same list object is handed to the adapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    public List<MultiItemEntity> items = Collections.synchronizedList(new ArrayList());
    /**
     * Entries moved here by refreshAfterDelete and emptied by deleteSelectedFiles once their files
     * have been handled.
     */
    public List<WxCleanItemInfo> selectedFiles = Collections.synchronizedList(new ArrayList());
    /**
     * totalCount is the number of loaded files. selectedCount and selectedSize track checked
     * entries and are changed by increments, never recomputed from the list.
     */
    private int totalCount = 0;
    private int selectedCount = 0;
    private long totalSize = 0;
    private long selectedSize = 0;

    private RelativeLayout bottomBar;
    private CheckBox selectAllBox;
    private TextView countView;
    private RecyclerView recyclerView;
    private DeleteConfirmDialog confirmDialog;
    private Button deleteButton;
    private TextView deleteButtonText;
    private TextView cancelView;
    private TextView yearView;
    private View emptyView;
    private PictureRecoveryVideoAdapter adapter;
    /**
     * Years already given a header row in the current build of items; cleared before every
     * rebuild.
     */
    private ArrayList<String> yearList = new ArrayList();

    /**
     * Message codes dispatched by processMessage.
     */
    private final int MSG_LOADED = 2;
    private final int MSG_UPDATE = 3;

    /* 更新底部按钮 */
    private void updateBottomBar() {
        // In selection mode the delete button stays disabled while nothing is selected; otherwise
        // it shows the formatted selected size, for example 5 MB for a 2 MB and a 3 MB file.
        if (adapter.getShowCheckBox()) {
            if (selectedSize == 0) {
                deleteButton.setEnabled(false);
                deleteButtonText.setText(Apoo00on.getInstance().getString(R.string.videomanager_music_video_3));
            } else {
                deleteButton.setEnabled(true);
                deleteButtonText.setText(String.format(Apoo00on.getInstance().getString(R.string.speedmanager_music_content_5), FileSizeUtils.formetFileSize(selectedSize, false)));
            }

            // The bar stays hidden while its show animation runs and is made visible only in
            // onAnimationEnd, which calls this method again. By then the bar is visible, so that
            // second call only refreshes the button. Each call made while the bar is hidden
            // restarts the animation and replaces its listener.
            if (bottomBar.getVisibility() != View.VISIBLE) {
                adapter.setFooterView(footerView);
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_in_3);
                }
                bottomBar.startAnimation(showAnimation);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomBar.setVisibility(View.VISIBLE);
                        updateBottomBar();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            // Leaving selection mode: any pending show animation is cleared, the footer is
            // removed, and the bar is set GONE at once while the hide animation plays.
            bottomBar.clearAnimation();
            if (bottomBar.getVisibility() != View.GONE) {
                adapter.removeFooterView(footerView);
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_out_3);
                }
                bottomBar.startAnimation(hideAnimation);
                bottomBar.setVisibility(View.GONE);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }

    }

    /**
     * Called from the dialog's confirm before deleteSelectedFiles. The counts drop by the
     * selection: 12 files with 3 selected leave totalCount 9 and both selection counters 0.
     */
    private void refreshAfterDelete() {
        totalCount -= selectedCount;
        totalSize -= selectedSize;
        selectedSize = 0;
        selectedCount = 0;
        countView.setText(String.valueOf(totalCount));
        updateSelectAllCheckbox();
        // Flattens every row into one file list; header rows carry no files and are dropped.
        List<WxCleanItemInfo> listItem = new ArrayList();
        int i = 0;
        for (MultiItemEntity item : items) {
            if (item instanceof DateGroupItemInfo) {
                listItem.addAll(((DateGroupItemInfo) item).getThreeItem());
            }
        }
        items.clear();
        // Checked entries move to selectedFiles. After a removal i is stepped back, so the entry
        // that shifted into slot i is not skipped.
        while (i < listItem.size()) {
            if (listItem.get(i).isChecked()) {
                selectedFiles.add(listItem.get(i));
                listItem.remove(i);
                i--;
            }
            i++;
        }
        // Clearing yearList lets addFileToGroup recreate the header rows while the remaining
        // files, still newest first, are regrouped into fresh rows of three.
        yearList.clear();
        for (WxCleanItemInfo cleanItemInfo : listItem) {
            addFileToGroup(cleanItemInfo);
        }
        listItem.clear();
        // The view refresh goes through the handler, like every other update.
        handler.sendEmptyMessage(MSG_UPDATE);
    }

    private void updateSelectAllCheckbox() {
        // Select-all ends checked only when no file in any row is unchecked; with no rows at all
        // it ends checked. Both loops stop at the first unchecked file.
        boolean result = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DateGroupItemInfo) {
                for (int j = 0; j < ((DateGroupItemInfo) items.get(i)).getThreeItem().size(); j++) {
                    if (!((DateGroupItemInfo) items.get(i)).getThreeItem().get(j).isChecked()) {
                        result = false;
                        break;
                    }
                }
                if (!result) {
                    break;
                }
            }
        }
        selectAllBox.setChecked(result);
    }

    /**
     * 消息机制处理消息
     */
    private void processMessage(Message msg) {
        // MSG_UPDATE: when no files remain, selection mode is forced off and the count is hidden.
        // The bottom bar then follows the adapter's checkbox flag.
        switch (msg.what) {
            case MSG_UPDATE:
                if (totalCount > 0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(totalCount));
                } else {
                    countView.setVisibility(View.GONE);
                    adapter.setShowCheckBox(false);
                    cancelView.setVisibility(View.GONE);
                }
                updateBottomBar();
                // The adapter is not refreshed while the list is scrolling or settling, and any
                // exception from the refresh is swallowed; in both cases this redraw is skipped
                // until a later MSG_UPDATE.
                if (VideoCollectActivity.this.adapter != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
            case MSG_LOADED:
                // The empty view is attached only after loading, so it does not appear during the
                // scan. The follow-up MSG_UPDATE draws the loaded rows.
                if (adapter != null) {
                    adapter.setEmptyView(emptyView);
                    handler.sendEmptyMessage(MSG_UPDATE);
                }
                break;
        }
    }

    private void updateYearHeader() {
        // Shows the year of the first visible row in the floating label once the list has scrolled
        // more than 50 pixels and holds more than seven entries; otherwise the label is hidden. An
        // empty year string also hides it.
        if (recyclerView != null && scrollDistance > 50 && this.items.size() > 7) {

            firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (firstVisiblePosition >= 0 && firstVisiblePosition < this.items.size()) {
                if (this.items.get(firstVisiblePosition) instanceof DateGroupItemInfo) {
                    yearView.setText(((DateGroupItemInfo) this.items.get(firstVisiblePosition)).getStringYear());
                    yearView.setVisibility(TextUtils.isEmpty(yearView.getText()) ? View.GONE : View.VISIBLE);
                } else if (this.items.get(firstVisiblePosition) instanceof DayItemInfo) {
                    yearView.setText(((DayItemInfo) this.items.get(firstVisiblePosition)).getStringYear());
                    yearView.setVisibility(TextUtils.isEmpty(yearView.getText()) ? View.GONE : View.VISIBLE);
                }
            }
        } else {
            yearView.setVisibility(View.GONE);
        }
    }

    /* 加载文件 */
    private void loadFiles() {
        // Runs on a TaskExecutor task. Reads the folder's direct entries, skips any of 10 bytes or
        // less, and records each file's size and its day number from lastModified.
        final List<WxCleanItemInfo> listItem = new ArrayList();
        String dir = Environment.getExternalStorageDirectory() + "/ai/com.valtevex.aimanager/video";
        File targetDir = new File(dir);
        if (targetDir.exists() || targetDir.isDirectory()) {
            File[] listFiles = targetDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File mFile : listFiles) {
                    if (mFile != null && mFile.exists() && mFile.length() > 10) {
                        WxCleanItemInfo cleanItemInfo = new WxCleanItemInfo();
                        cleanItemInfo.setFile(mFile);
                        cleanItemInfo.setFileSize(mFile.length());
                        cleanItemInfo.setDays(DataTimer.changeTimeToDay(mFile.lastModified()));
                        listItem.add(cleanItemInfo);
                    }
                }
                // totalCount is set only when something was found. An empty or missing folder
                // leaves it at 0 and just posts MSG_LOADED.
                if (listItem.size() > 0) {
                    totalCount = listItem.size();
                    /* 排序 */
                    sortByModifiedTime(listItem);
                    // Grouping relies on the newest-first order. Files of one day arrive together,
                    // so that day's rows fill in turn, and each year's header is added before its
                    // first file.
                    yearList.clear();
                    for (WxCleanItemInfo cleanItemInfo : listItem) {
                        addFileToGroup(cleanItemInfo);
                    }
                }
            }
        }

        // Reached whether or not files were found, so the empty view is attached in either case.
        handler.sendEmptyMessage(MSG_LOADED);
    }

    /**
     * 根据文件的最后修改时间进行排序
     */
    private void sortByModifiedTime(List<WxCleanItemInfo> cleanItemInfoList) {
        // Sorts descending by lastModified. For times 200 and 100, compare(100, 200) sees diff
        // -100 and returns 1, so the newer file sorts first. A failure while sorting is swallowed
        // and leaves the order as listed.
        try {
            Collections.sort(cleanItemInfoList, new Comparator<WxCleanItemInfo>() {
                @Override
                public int compare(WxCleanItemInfo o1, WxCleanItemInfo o2) {
                    long diff = o1.getFile().lastModified() - o2.getFile().lastModified();
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.filemanager_video_collect_7;
    }

    @Override
    public void initViewAndData() {
        // The handler must exist before loadFiles is started, because the background task posts to
        // it.
        handler = new WeakActivityHandler(this);

        /* 返回按钮 */
        RelativeLayout back = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        // This layout is a larger tap target that forwards to the select-all box.
        RelativeLayout quckProgress = (RelativeLayout) obtainView(R.id.appmanager_local_all_clean_1);
        bottomBar = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        selectAllBox = (CheckBox) obtainView(R.id.filemanager_layoutid_music_all_checkbox_7);

        quckProgress.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        back.setOnClickListener(this);

        countView = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7_num);
        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);

        deleteButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        deleteButton.setOnClickListener(this);
        deleteButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        cancelView = (TextView) obtainView(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        yearView = (TextView) obtainView(R.id.filemanager_layoutid_video_collect_year_7);

        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 60)));

        // Inflated against the list's parent for its layout params but not attached;
        // processMessage hands it to the adapter after loading.
        emptyView = getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
        TextView emptyInfo = (TextView) emptyView.findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        emptyInfo.setText("1个收藏都没有 ");

        // The adapter shares the items list, so changes to items appear after
        // notifyDataSetChanged.
        adapter = new PictureRecoveryVideoAdapter(this, items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        currentYear = sdf.format(System.currentTimeMillis());

        // Loading runs off the UI thread; it reports completion only through the handler message
        // at its end.
        TaskExecutor.executeNormalTask("-PictureRecyclerVideoCollectActivity9-initViewAndData-150--", new Runnable() {
            @Override
            public void run() {
                loadFiles();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Only file rows react; taps on year header rows are ignored.
                if (VideoCollectActivity.this.adapter.getData().get(position) instanceof DateGroupItemInfo) {
                    handleItemClick(v, position);
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press works only outside selection mode: it toggles the pressed tile,
                // turns on the checkboxes and shows the cancel label. In selection mode it does
                // nothing.
                if (cancelView.getVisibility() != View.VISIBLE) {
                    if (VideoCollectActivity.this.adapter.getData().get(position) instanceof DateGroupItemInfo) {
                        handleItemLongClick(view, position);
                        VideoCollectActivity.this.adapter.setShowCheckBox(true);
                        handler.sendEmptyMessage(MSG_UPDATE);
                        cancelView.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true consumes the long press, so no tile click follows on release.
                return true;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling toward later rows, so scrolling back to the top
                // brings the sum down to 50 or less and hides the year label.
                scrollDistance += dy;
                if (scrollDistance > 50) {
                    updateYearHeader();
                } else {
                    yearView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void handleItemLongClick(View view, int position) {
        // Maps the left, middle and right tile views to offsets 0, 1 and 2 within the row; any
        // other view is ignored.
        switch (view.getId()) {
            case R.id.wxmanager_layoutid_item_list_all_52://左面
                toggleItemSelection(position, 0);
                break;
            case R.id.wxmanager_layoutid_item_list_all_53://中间一个
                toggleItemSelection(position, 1);
                break;
            case R.id.wxmanager_layoutid_item_list_all_54://右面一个
                toggleItemSelection(position, 2);
                break;
        }
    }

    private void deleteSelectedFiles() {
        // Runs in the background over the entries staged by refreshAfterDelete. In debug mode the
        // files are kept, but the list is still cleared. The result of delete is not checked.
        TaskExecutor.executeNormalTask("-PictureRecyclerVideoCollectActivity9-startDelete-314--", new Runnable() {
            @Override
            public void run() {
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    for (WxCleanItemInfo itemInfo : selectedFiles) {
                        if (!AppConfig2.debugMode) {
                            itemInfo.getFile().delete();
                        }
                    }
                    selectedFiles.clear();
                }
            }
        });
    }

    private void showDeleteDialog() {
        // Created once and reused; later calls only refresh the body text with the current
        // selectedCount.
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    // Order matters: refreshAfterDelete fills selectedFiles, which
                    // deleteSelectedFiles then consumes. The cancel click afterwards leaves
                    // selection mode, and because no entry is still checked it changes no
                    // counters.
                    refreshAfterDelete();
                    deleteSelectedFiles();
                    confirmDialog.dismiss();
                    cancelView.performClick();
                }

                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(this.getString(R.string.videomanager_areok_3));
            confirmDialog.setDialogContent("您勾选了" + selectedCount + "个收藏的视频,删除后将无法找回，谨慎删除");
            confirmDialog.setBtnSureText(Apoo00on.getInstance().getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(true);
        } else {
            confirmDialog.setDialogContent("您勾选了" + selectedCount + "个收藏的视频,删除后将无法找回，谨慎删除");
        }
        confirmDialog.show();
    }

    private void toggleItemSelection(int position, int offset) {
        // Flips the file at offset 0 to 2 in the row at position and adjusts the counters by its
        // size: checking a 2 MB file and then a 3 MB file gives selectedCount 2 and selectedSize 5
        // MB. If the row holds fewer files than the offset needs, or the item is not a row, the
        // exception is swallowed and nothing changes.
        try {
            WxCleanItemInfo packed = ((DateGroupItemInfo) adapter.getItem(position)).getThreeItem().get(offset);
            // In debug mode the tapped file's path is shown as a toast.
            if (AppConfig2.debugMode) {
                Toast.makeText(Apoo00on.getInstance(), packed.getFile().getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }

            packed.setChecked(!packed.isChecked());

            if (packed.isChecked()) {
                selectedSize += packed.getFileSize();
                selectedCount += 1;
            } else {
                selectedSize -= packed.getFileSize();
                selectedCount -= 1;
            }

            handler.sendEmptyMessage(MSG_UPDATE);
            updateSelectAllCheckbox();
        } catch (Exception e) {
        }
    }

    private void handleItemClick(View view, int position) {
        // Tile views open the video, and the checkbox views beside them toggle selection. Tapping
        // a tile opens it even in selection mode.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.wxmanager_layoutid_item_list_all_52://左面
                openVideo(position, 0);
                break;
            case R.id.filemanager_layoutid_head_photo_check_item_7_2://左面CheckBox
                toggleItemSelection(position, 0);
                break;
            case R.id.wxmanager_layoutid_item_list_all_53://中间一个
                openVideo(position, 1);
                break;
            case R.id.filemanager_layoutid_head_photo_check_item_7_3://中间一个CheckBox
                toggleItemSelection(position, 1);
                break;
            case R.id.wxmanager_layoutid_item_list_all_54://右面一个
                openVideo(position, 2);
                break;
            case R.id.filemanager_layoutid_head_photo_check_item_7_4://右面一个CheckBox
                toggleItemSelection(position, 2);
                break;
        }
    }

    private void addFileToGroup(WxCleanItemInfo cleanItemInfo) {
        // Appends one file to the end of items. A year header goes first when the file's year is
        // neither the current year nor already in yearList.
        if (yearList == null) {
            yearList = new ArrayList<>();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        String year = sdf.format(new Date(cleanItemInfo.getFile().lastModified()));
        boolean isExist = false;
        if (currentYear.equals(year)) {
            isExist = true;
        } else {
            for (String curY : yearList) {
                if (curY.equals(year)) {
                    isExist = true;
                }
            }
        }
        if (!isExist) {
            DayItemInfo dayItem = new DayItemInfo();
            dayItem.setStringYear(year);
            items.add(dayItem);
            yearList.add(year);
        }

        /* 将文件按天分组，每组最多三个 */
        boolean isAdd = false;
        // Looks for rows of the same day that have room. dayNotExist is set whenever any row for
        // that day exists, full or not.
        boolean dayNotExist = false;
        for (int ii = 0; ii < items.size(); ii++) {
            if (items.get(ii) instanceof DateGroupItemInfo) {
                if (((DateGroupItemInfo) items.get(ii)).getDays() == cleanItemInfo.getDays()) {
                    if (((DateGroupItemInfo) items.get(ii)).getThreeItem().size() < 3) {
                        ((DateGroupItemInfo) items.get(ii)).getThreeItem().add(cleanItemInfo);
                        isAdd = true;
                    }
                    dayNotExist = true;
                }
            }
        }
        // A new row is needed when no row had room. If the day already had a row, the new one gets
        // no day label, so the label shows only on a day's first row: five files from one day give
        // rows of three and two with one label.
        if (!isAdd) {
            DateGroupItemInfo itemInfo = new DateGroupItemInfo();
            itemInfo.setDays(cleanItemInfo.getDays());
            itemInfo.getThreeItem().add(cleanItemInfo);
            itemInfo.setStringYear(year);
            if (dayNotExist) {
                items.add(itemInfo);
            } else {
                // First row of a day: a day number equal to today reads today, one less reads
                // yesterday, and two less reads the day before. Older rows get day-of-month and
                // month strings instead.
                if (today == cleanItemInfo.getDays()) {
                    itemInfo.setStringDay("今天");
                } else if (today - cleanItemInfo.getDays() == 1) {
                    itemInfo.setStringDay("昨天");
                } else if (today - cleanItemInfo.getDays() == 2) {
                    itemInfo.setStringDay("前天");
                } else {
                    SimpleDateFormat dd = new SimpleDateFormat("dd");
                    itemInfo.setStringDay(dd.format(new Date(cleanItemInfo.getFile().lastModified())));

                    SimpleDateFormat mm = new SimpleDateFormat("MM月");
                    itemInfo.setStringMoth(mm.format(new Date(cleanItemInfo.getFile().lastModified())));
                }
                items.add(itemInfo);
            }
        }
    }

    /**
     * Finds the tile the same way as toggleItemSelection; a missing tile throws, and the exception
     * is swallowed.
     */
    private void openVideo(int position, int offset) {
        try {
            WxCleanItemInfo cleanItemInfo = ((DateGroupItemInfo) adapter.getItem(position)).getThreeItem().get(offset);
            // Opens the file's content URI with a generic video type. Any exception, including no
            // app able to handle the intent, is ignored.
            Intent it = new Intent("android.intent.action.VIEW");
            Uri uri = UriUtils.file2Uri(cleanItemInfo.getFile());
            it.setDataAndType(uri, "video/*");
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(it);
        } catch (Exception e) {
        }
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1://返回
                goBack();
                break;
            case R.id.appmanager_local_all_clean_1:
                // performClick toggles the checkbox and re-enters this method with the checkbox
                // id.
                selectAllBox.performClick();
                break;
            case R.id.filemanager_layoutid_music_all_checkbox_7://选择
                // The checkbox has already changed state when this runs. Only entries that differ
                // from it adjust the counters, so with four files, one of them checked, select-all
                // adds three to selectedCount.
                for (MultiItemEntity item : items) {
                    if (item instanceof DateGroupItemInfo) {
                        for (WxCleanItemInfo cleanItem : ((DateGroupItemInfo) item).getThreeItem()) {
                            if (cleanItem.isChecked() != selectAllBox.isChecked()) {
                                cleanItem.setChecked(selectAllBox.isChecked());
                                if (selectAllBox.isChecked()) {
                                    selectedCount++;
                                    selectedSize += cleanItem.getFileSize();
                                } else {
                                    selectedCount--;
                                    selectedSize -= cleanItem.getFileSize();
                                }
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(MSG_UPDATE);
                break;
            case R.id.appmanager_quick_clean_1:
                showDeleteDialog();
                break;
            case R.id.tv_cancel:
                // Leaving selection mode unchecks every entry through the same loop, subtracting
                // each checked entry from the counters.
                adapter.setShowCheckBox(false);
                selectAllBox.setChecked(false);
                for (MultiItemEntity item : items) {
                    if (item instanceof DateGroupItemInfo) {
                        for (WxCleanItemInfo cleanItem : ((DateGroupItemInfo) item).getThreeItem()) {
                            if (cleanItem.isChecked() != selectAllBox.isChecked()) {
                                cleanItem.setChecked(selectAllBox.isChecked());
                                if (selectAllBox.isChecked()) {
                                    selectedCount++;
                                    selectedSize += cleanItem.getFileSize();
                                } else {
                                    selectedCount--;
                                    selectedSize -= cleanItem.getFileSize();
                                }
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(MSG_UPDATE);

                cancelView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 弱引用activity，防止内存泄漏
     */
    public static class WeakActivityHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a finished activity alive.
         * Messages that arrive after it is collected are dropped.
         */
        public WeakReference<VideoCollectActivity> activityRef;

        /**
         * Uses the no-argument Handler constructor, so messages are handled on the looper of the
         * thread that creates it, not on the background threads that post them.
         */
        private WeakActivityHandler(VideoCollectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().processMessage(msg);
        }
    }
}
