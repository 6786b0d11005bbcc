/*
 * Drives a four-column photo grid over the host activity's photo lists, where the user can tick
 * photos, filter them by age, delete the ticked files, or export them through a confirm dialog and
 * then a progress dialog. The visible and hidden lists are shared with the host (allPicList and
 * hiddenPicList). The host's pendingCount, pendingSize and pendingTotal counters are kept in step
 * as items are ticked, filtered out or deleted. Deletion first moves ticked items out of the
 * visible list into deletedList, then a background task removes the files over a copy. Age
 * filtering moves items between the two lists; past 20000 items it runs on a worker over copies,
 * and PhotoHandler brings the result back to refill the host's lists.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import com.chad.library.adapter.base.BaseViewHolder;
import app.appmanager.model.ClassifyPopupWindow;
import app.home.main.BaseToolFragment;
import app.device.utils.ToastUtils;
import app.garbage.scan.FileSizeUtils;
import app.core.TaskExecutor;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import app.cache.tabs.ExportProgressDialog;
import app.cache.tabs.PhotoPreviewDialog;
import app.filebrowser.ui.DeleteConfirmDialog;
import app.filebrowser.ui.DismissCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoSelectAdapter;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own clean, send, select-all, filter and back views. It is
 * also the dismiss, item-click and item-delete callback handed to PhotoSelectAdapter and
 * PhotoPreviewDialog, so ticks and removals made there come back through click, delete and
 * dismiss.
 */
public class PhotoCleanFragment extends BaseToolFragment implements View.OnClickListener,DismissCallback,OnItemClickListener, OnItemDeleteListener {

    private RelativeLayout backLayout;
    private RecyclerView recyclerView;
    private FileManagerPhotoActivity host;
    private TextView titleText;
    private View emptyView;
    /**
     * Set true in getContentViewId; lazyLoad does nothing until it is true.
     */
    private boolean contentReady;
    /**
     * Turned on once by lazyLoad, the first time the content is ready and the fragment is visible.
     */
    private boolean pendingSave = false;
    private Button cleanButton;
    private Button sendButton;
    /**
     * Stays -1 until setFragmentTag is called. It is passed to the grid adapter in loadData and
     * picks the export dialog title.
     */
    private int fragmentType = -1;
    private TextView cleanButtonText;
    private RelativeLayout bottomLayout;
    private CheckBox checkAllBox;
    private RelativeLayout titleLayout;
    private PhotoHandler handler;
    private TextView checkAllText;
    private LinearLayout checkAllLayout;
    /**
     * Created lazily in showFilterPopup and reused for every later open.
     */
    public ClassifyPopupWindow filterPopup;
    private RelativeLayout albumSendLayout;
    /**
     * Holds one of the four label strings below; filterList's index is chosen by comparing it to
     * them with equals.
     */
    private String currentFilter;
    private TextView filterText;
    /**
     * Filled in initView in the order all, week, month, month-plus; a popup position indexes
     * straight into it.
     */
    private ArrayList<String> filterNames=new ArrayList<>();
    private ImageView filterArrow;
    private ProgressDialog progressDialog;
    /**
     * Visible items. After loadData this is the same object as host.allPicList, so removals here
     * change the host's list too.
     */
    private List<PhotoItem> photoList = new ArrayList<>();
    /**
     * Items taken out of view by the age filter; shares host.hiddenPicList in the same way.
     */
    private List<PhotoItem> hiddenList = new ArrayList<>();
    /**
     * Items already removed from view whose files still wait to be deleted; startDelete and delete
     * copy and clear it.
     */
    private List<PhotoItem> deletedList = new ArrayList<>();
    /**
     * Preview dialog opened from a grid tap; kept so deletions and filters can refresh it.
     */
    private PhotoPreviewDialog photoAdapter;
    /**
     * These padded labels are both shown in the popup and matched by equals to pick a filter, so
     * editing one changes both display and matching.
     */
    private String allText = "   全部   ";
    private String weekText = "  一周内  ";
    private String monthText = " 一个月内 ";
    private String monthPlusText = "一个月以上";
    private DeleteConfirmDialog sendDialog;
    /**
     * Spliced into the send, export and toast texts.
     */
    private String imageLabel = "图片";
    private ExportProgressDialog exportDialog;
    private boolean isLoading = false;


    /**
     * Binds the grid to the host's lists, so the fragment and host share the same list objects
     * until a large filter swaps in copies.
     */
    private void loadData() {
        // Detached fragments return early, since inflating the empty view and building the adapter
        // both need the activity.
        if (getActivity() == null) {
            return;
        }
        photoList = host.allPicList;
        hiddenList = host.hiddenPicList;
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
        BaseQuickAdapter<PhotoItem, BaseViewHolder> baseQuickAdapter = new PhotoSelectAdapter(getActivity(), photoList, fragmentType, this, this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        // Grid has 4 spans per row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no photos the single cell spans all 4 columns so the empty view fills the
                // row; otherwise each photo takes 1 of the 4.
                if (photoList == null || photoList.size() == 0) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(baseQuickAdapter);
        recyclerView.setLayoutManager(mGridLayoutManager);
        baseQuickAdapter.setEmptyView(emptyView);
        // Syncs the select-all box with ticks that may already be set on the shared items.
        isAllChecked();
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (getFilterPopup(PhotoCleanFragment.this) != null) {
                    setPhotoAdapter(PhotoCleanFragment.this, null);
                }
                PhotoCleanFragment photoCleanFragment = PhotoCleanFragment.this;
                // Each tap builds a new preview dialog with this fragment as both callbacks. It is
                // stored in photoAdapter so later deletions can refresh it, and opened at the
                // tapped position over the visible list with setShowDeleteDialog(false).
                setPhotoAdapter(photoCleanFragment,new PhotoPreviewDialog( photoCleanFragment.getContext(),PhotoCleanFragment.this,PhotoCleanFragment.this));
                getFilterPopup(PhotoCleanFragment.this).setShowDeleteDialog(false);
                getFilterPopup(PhotoCleanFragment.this).show(getPhotoList(PhotoCleanFragment.this), i);
            }
        });
        updateViews();

    }


    /**
     * Ticks or unticks every visible item, changing host counters only for items whose state
     * actually flips, so repeated calls never double-count. Example: sizes 2, 3 and 5 MB with only
     * the 3 MB one ticked; setAllChecked(true) raises pendingCount by 2 and pendingSize by 7 MB.
     */
    private void setAllChecked(boolean b) {
        for (int i = 0; i < photoList.size(); i++) {
            if (b != photoList.get(i).isChecked()) {
                if (b) {
                    host.pendingCount++;
                    host.pendingSize += photoList.get(i).getSize();
                } else {
                    host.pendingCount--;
                    host.pendingSize -= photoList.get(i).getSize();
                }
                photoList.get(i).setChecked(b);
            }
        }
        // Clean is enabled only when the selected size is positive, so ticked zero-byte files
        // alone leave it disabled.
        if (host.pendingSize > 0) {
            cleanButtonText.setText("清理 " + FileSizeUtils.formetFileSize(host.pendingSize, false));
            cleanButton.setEnabled(true);
        } else {
            cleanButtonText.setText("清理");
            cleanButton.setEnabled(false);
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The static accessors from here on let anonymous listeners and the handler reach private
     * state; the setters return the value they stored.
     */
    public static String setCurrentFilter(PhotoCleanFragment photoCleanFragment, String str) {
        photoCleanFragment.currentFilter = str;
        return str;
    }

    public static TextView getFilterText(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.filterText;
    }

    public static String getAllText(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.allText;
    }

    /**
     * Moves ticked items from the visible list into deletedList and lowers pendingTotal by their
     * sizes. The files remain on disk until startDelete runs.
     */
    private void deleteChecked() {
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isChecked()) {
                host.pendingTotal -= photoList.get(i).getSize();
                deletedList.add(photoList.get(i));
                // Stepping i back after remove keeps the index on the element that shifted into
                // slot i, so adjacent ticked items are both taken.
                photoList.remove(i);
                i--;
            }
        }
        // The counters are reset rather than subtracted, because every ticked item in photoList
        // has just been removed.
        host.pendingCount = 0;
        host.pendingSize = 0;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Refreshes the preview dialog too, if one was opened, so it does not show removed items.
        if (photoAdapter != null) {
            photoAdapter.refreshAdapter();
        }

    }

    // type 0: all, 1: within a week, 2: a week to a month, 3: older than a month
    private void applyTimeFilter(int type) {
        // Each case first merges hiddenList back into photoList so filtering always starts from
        // the full set. It then unticks every item, counting what it clears, and moves items
        // outside the age window into hiddenList. Ages are currentTime minus getTime, compared
        // against millisecond spans.
        long currentTime = System.currentTimeMillis();
        // Totals of the ticks cleared below, so the host counters can be lowered by exactly the
        // same amounts at the end.
        long checkedCount = 0;
        long freedSize = 0;
        switch (type) {
            case 0:
                photoList.addAll(hiddenList);
                hiddenList.clear();
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).isChecked()) {
                        photoList.get(i).setChecked(false);
                        checkedCount++;
                        freedSize += photoList.get(i).getSize();
                    }
                }
                break;
            case 1:
                photoList.addAll(hiddenList);
                hiddenList.clear();
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).isChecked()) {
                        photoList.get(i).setChecked(false);
                        checkedCount++;
                        freedSize += photoList.get(i).getSize();
                    }
                    // 7 * 24 * 3600 * 1000L is 604,800,000 ms, one week. Older items are hidden,
                    // so ages up to exactly one week stay visible. The i-- after each remove works
                    // as in deleteChecked.
                    if (currentTime - photoList.get(i).getTime() > 7 * 24 * 3600 * 1000L) {
                        hiddenList.add(photoList.get(i));
                        photoList.remove(i);
                        i--;
                    }
                }
                break;
            case 2:
                photoList.addAll(hiddenList);
                hiddenList.clear();
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).isChecked()) {
                        photoList.get(i).setChecked(false);
                        checkedCount++;
                        freedSize += photoList.get(i).getSize();
                    }
                    // Keeps ages over one week and up to 30 days. 30 * 24 * 3600 is 2,592,000 as
                    // an int; the L makes the last multiply long, giving 2,592,000,000, which is
                    // larger than Integer.MAX_VALUE.
                    if (currentTime - photoList.get(i).getTime() <= 7 * 24 * 3600 * 1000L || currentTime - photoList.get(i).getTime() > 30 * 24 * 3600 * 1000L) {
                        hiddenList.add(photoList.get(i));
                        photoList.remove(i);
                        i--;
                    }
                }
                break;
            case 3:
                photoList.addAll(hiddenList);
                hiddenList.clear();
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).isChecked()) {
                        photoList.get(i).setChecked(false);
                        checkedCount++;
                        freedSize += photoList.get(i).getSize();
                    }
                    // Keeps only items older than 30 days.
                    if (currentTime - photoList.get(i).getTime() <= 30 * 24 * 3600 * 1000L) {
                        hiddenList.add(photoList.get(i));
                        photoList.remove(i);
                        i--;
                    }
                }
                break;
        }
        // Lowers the counters by the ticks cleared above, which covers both the visible and the
        // formerly hidden items.
        host.pendingCount -= checkedCount;
        host.pendingSize -= freedSize;
    }

    /**
     * Runs on the thread that created the handler, after a background filter; message 2 marks that
     * work as finished.
     */
    private void onFilterDone(Message message) {
        if (getActivity() == null) {
            return;
        }
        if (message.what == 2) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The worker filtered private copies, so the results are copied into the host's lists
            // and the fields point back at them, restoring the sharing set up in loadData.
            host.allPicList.clear();
            host.allPicList.addAll(photoList);
            host.hiddenPicList.clear();
            host.hiddenPicList.addAll(hiddenList);
            photoList = host.allPicList;
            hiddenList = host.hiddenPicList;
            checkAllBox.setChecked(false);
            updateViews();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (photoAdapter != null) {
                photoAdapter.refreshAdapter();
            }

        }
    }

    /**
     * Returns a new list of ticked visible items only. Hidden items carry no ticks, because
     * applyTimeFilter clears ticks before it hides anything.
     */
    private List<PhotoItem> getCheckedItems() {
        List<PhotoItem> list = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isChecked()) {
                list.add(photoList.get(i));
            }
        }
        return list;
    }

    /**
     * The select-all row appears only once host.scanFinished is true and photos are visible. With
     * only hidden items the title bar stays so the filter can still be changed. With both lists
     * empty, all of it is hidden.
     */
    private void updateViews() {
        if (getActivity() == null) {
            return;
        }
        if ((photoList != null) && (photoList.size() > 0)) {
            if (host.scanFinished) {
                if (checkAllText != null) {
                    checkAllText.setVisibility(View.VISIBLE);
                    checkAllLayout.setVisibility(View.VISIBLE);
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            if (hiddenList != null && hiddenList.size() > 0) {
                titleLayout.setVisibility(View.VISIBLE);
                if (checkAllText != null) {
                    checkAllText.setVisibility(View.GONE);
                    checkAllLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                checkAllText.setVisibility(View.GONE);
                checkAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            }
        }
        // The button state here follows pendingCount, while setAllChecked decides from
        // pendingSize.
        if (host.pendingCount > 0) {
            cleanButton.setEnabled(true);
            cleanButtonText.setText(String.format(getActivity().getString(R.string.speedmanager_music_content_5), FileSizeUtils.formetFileSize(host.pendingSize, false)));
        } else {
            cleanButton.setEnabled(false);
            cleanButtonText.setText(getActivity().getString(R.string.videomanager_music_video_3));
        }

    }

    /**
     * Creates the popup once and wires its listener; onClick does the showing and dismissing.
     */
    private void showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new ClassifyPopupWindow(getActivity(), filterNames, currentFilter, filterText);
            filterPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
                @Override
                public void onItemClickListener(int position) {
                    Toast.makeText(getActivity(), (CharSequence) getFilterNames(PhotoCleanFragment.this).get(position), Toast.LENGTH_SHORT).show();
                    getFilterArrow(PhotoCleanFragment.this).setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    setCurrentFilter(PhotoCleanFragment.this, (String) getFilterNames(PhotoCleanFragment.this).get(position));
                    getFilterText(PhotoCleanFragment.this).setText(getCurrentFilter(PhotoCleanFragment.this));
                    filterPopup.changeSeleteItem(getCurrentFilter(PhotoCleanFragment.this));
                    // The chosen label is matched against the four padded strings to pick index 0
                    // to 3. A label equal to none of them filters nothing.
                    if (getCurrentFilter(PhotoCleanFragment.this).equals(getAllText(PhotoCleanFragment.this))) {
                        filterList(0);
                    } else if (getCurrentFilter(PhotoCleanFragment.this).equals(getWeekText(PhotoCleanFragment.this))) {
                        filterList(1);
                    } else if (getCurrentFilter(PhotoCleanFragment.this).equals(getMonthText(PhotoCleanFragment.this))) {
                        filterList(2);
                    } else {
                        if (getCurrentFilter(PhotoCleanFragment.this).equals(getMonthPlusText(PhotoCleanFragment.this))) {
                            filterList(3);
                        }
                    }

                }
                @Override
                public void onPopupWindowDismissListener() {
                    getFilterArrow(PhotoCleanFragment.this).setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    // Restores full window opacity when the popup closes.
                    backgroundAlpha(getActivity(), 1f);
                }
            });
        }


    }

    /**
     * On success the exported items are also deleted: ticked items leave the list, click(0)
     * refreshes the views, and the files are removed in the background. On failure every tick is
     * cleared through setAllChecked(false).
     */
    private void showExportDialog(List<PhotoItem> photoList, boolean b) {
        if (exportDialog == null) {
            exportDialog = new ExportProgressDialog(getActivity(), new ExportProgressDialog.ExportCallback() {
                @Override
                public void dialogDoFinish(boolean success) {
                    if (success) {
                        deleteCheckedItems(PhotoCleanFragment.this);
                        PhotoCleanFragment.this.click(0);
                        startDeleteTask(PhotoCleanFragment.this);
                    } else {
                        updateAllChecked(PhotoCleanFragment.this, false);
                    }
                }

                @Override
                public void cancel() {
                    getExportDialog(PhotoCleanFragment.this).dismiss();
                }
            });
            // A fragmentType of 11, 4 or 10 gets its own title resource; any other value,
            // including the default -1, uses imageLabel.
            switch (fragmentType) {
                case 11:
                    exportDialog.setDialogTitle(getString(R.string.wxmanager_savepicture_5));
                    break;
                case 4:
                    exportDialog.setDialogTitle(getString(R.string.wxmanager_smallvideo_5));
                    break;
                case 10:
                    exportDialog.setDialogTitle(getString(R.string.wxmanager_chatpicture_5));
                    break;
                default:
                    exportDialog.setDialogTitle(imageLabel);
                    break;
            }

            exportDialog.setDialogContent("正在导出" + imageLabel + ",请稍等...");
            exportDialog.setBtnShow(false);
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            // The reused dialog only has its content text reset; its title stays as first set.
            exportDialog.setDialogContent("正在导出" + imageLabel + ",请稍等...");
        }
        // b is the flag the send dialog passed to sure, handed on unchanged.
        exportDialog.show(photoList, b);

    }


    /**
     * Built once; the content line is rewritten on every show so the count matches the current
     * pendingCount. Confirming exports the ticked items as gathered at that moment.
     */
    private void showSendDialog() {
        if (sendDialog == null) {
            sendDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.ConfirmListener() {
                @Override
                public void sure(boolean b) {
                    exportPhotos(PhotoCleanFragment.this, getCheckedItemsOf(PhotoCleanFragment.this), b);
                }

                @Override
                public void cancel() {
                }
            });
            sendDialog.setDialogTitle(getString(R.string.wxmanager_comfiresend_5));
            sendDialog.setDialogContent("您勾选了" + host.pendingCount + "个" + imageLabel + ",导出后将保存至系统相册");
            sendDialog.setCheckBoxText(getString(R.string.wxmanager_sendedafter_5) + imageLabel);
            sendDialog.setBtnSureText(getActivity().getString(R.string.wxmanager_sendout_5));
            sendDialog.setCanceledOnTouchOutside(false);
        } else {
            sendDialog.setDialogContent("您勾选了" + host.pendingCount + "个" + imageLabel + ",导出后将保存至系统相册");
        }
        sendDialog.show();
    }

    public static String getCurrentFilter(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.currentFilter;
    }

    public static String getMonthText(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.monthText;
    }

    public static String getMonthPlusText(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.monthPlusText;
    }

    public static void runTimeFilter(PhotoCleanFragment photoCleanFragment, int i) {
        photoCleanFragment.applyTimeFilter(i);
    }

    public static PhotoHandler getHandler(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.handler;
    }

    public static void deleteCheckedItems(PhotoCleanFragment photoCleanFragment) {
        photoCleanFragment.deleteChecked();
    }

    public static ExportProgressDialog getExportDialog(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.exportDialog;
    }

    public static List getCheckedItemsOf(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.getCheckedItems();
    }

    public static ArrayList getFilterNames(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.filterNames;
    }

    public static List getDeletedList(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.deletedList;
    }

    public static PhotoPreviewDialog getFilterPopup(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.photoAdapter;
    }

    public static PhotoPreviewDialog setPhotoAdapter(PhotoCleanFragment photoCleanFragment, PhotoPreviewDialog photoAdapter) {
        photoCleanFragment.photoAdapter = photoAdapter;
        return photoAdapter;
    }

    public static void dispatchMessage(PhotoCleanFragment photoCleanFragment, Message message) {
        photoCleanFragment.onFilterDone(message);
    }

    public static void startDeleteTask(PhotoCleanFragment photoCleanFragment) {
        photoCleanFragment.startDelete();
    }

    public static List getPhotoList(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.photoList;
    }

    public static void updateAllChecked(PhotoCleanFragment photoCleanFragment, boolean b) {
        photoCleanFragment.setAllChecked(b);
    }

    public static void exportPhotos(PhotoCleanFragment photoCleanFragment, List list, boolean b) {
        photoCleanFragment.showExportDialog(list, b);
    }

    public static ImageView getFilterArrow(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.filterArrow;
    }

    public static String getWeekText(PhotoCleanFragment photoCleanFragment) {
        return photoCleanFragment.weekText;
    }

    /**
     * File deletion runs off the main thread over a copy of deletedList; deletedList itself is
     * cleared before the task starts.
     */
    private void startDelete() {
        final List<PhotoItem> toDelete = new ArrayList<>(deletedList);
        deletedList.clear();
        // The copy lets the background loop run while deletedList is cleared and refilled on the
        // main thread.
        TaskExecutor.executeNormalTask("-FileManagerDiskScanPhotoFragment0New07MainManager-startDelete-355--", new Runnable() {
            @Override
            public void run() {
                if (toDelete.size() > 0) {
                    for (PhotoItem photoItem : toDelete) {
                        deleteFile(photoItem);
                    }
                }
            }
        });
    }


    @Override
    public void lazyLoad() {
        // Only flips pendingSave, and only once; the content view must have been requested and the
        // fragment must be visible.
        if (contentReady && isVisibleToUser && !pendingSave) {
            pendingSave = true;
        }
    }

    /**
     * Sets the alpha of the whole activity window; every call in this class passes 1f.
     */
    public void backgroundAlpha(Activity mActivity, float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Ignores size and re-derives the select-all box and button state from the current list and
     * counters.
     */
    @Override
    public void click(int size) {
        isAllChecked();
        updateViews();
    }


    /**
     * Callback path for removals. It takes every ticked visible item out, lowers all three host
     * counters by the removed count and size, then deletes the files in the background. The
     * parameter is not read; the ticks on photoList decide what is removed.
     */
    @Override
    public void delete(int pendingDeleteCount) {
        long j = 0;
        int i2 = 0;
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isChecked()) {
                    deletedList.add(photoList.get(i));
                    j += photoList.get(i).getSize();
                    i2++;
                    photoList.remove(i);
                    i--;
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            updateViews();
            host.pendingCount -= i2;
            host.pendingSize -= j;
            host.pendingTotal -= j;
            // Same copy-then-clear hand-off as startDelete, so the worker never touches
            // deletedList.
            final List<PhotoItem> toDelete = new ArrayList<>(deletedList);
            deletedList.clear();
            TaskExecutor.executeNormalTask("-FileManagerDiskScanPhotoFragment0New07MainManager-delete-753--", new Runnable() {
                @Override
                public void run() {
                    if (toDelete.size() > 0) {
                        for (PhotoItem photoItem : toDelete) {
                            deleteFile(photoItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the worker thread from startDelete and delete, one file per call, and deletes only
     * paths that exist.
     */
    public void deleteFile(PhotoItem photoItem) {
        File file = new File(photoItem.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Recomputes the three host counters from scratch over the visible list, because ticks may
     * have changed while the dialog was open. Example: a ticked 1 MB item and an unticked 4 MB
     * item give pendingCount 1, pendingSize 1 MB and pendingTotal 5 MB. Hidden items are not
     * counted.
     */
    @Override
    public void dismiss(int currentSize) {
        long checkedCount = 0;
        long checkedSize = 0;
        long totalSize = 0;
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isChecked()) {
                    checkedCount++;
                    checkedSize += photoList.get(i).getSize();
                }
                totalSize += photoList.get(i).getSize();
            }
        }
        host.pendingCount = checkedCount;
        host.pendingSize = checkedSize;
        host.pendingTotal = totalSize;
        click(0);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Counts visible plus hidden items. Above 20000, the filter runs on a worker behind a modal,
     * non-cancellable spinner; otherwise it runs inline. Example: 18000 visible and 3000 hidden
     * give 21000, so the worker path is taken.
     */
    public void filterList(int position) {
        long j = 0;
        if (photoList != null) {
            j = (0 + photoList.size());
        }
        if (hiddenList != null) {
            j += hiddenList.size();
        }
        if (j > 20000) {
            progressDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // The worker filters copies; the host's lists are refilled on the main thread when done.
            photoList = new ArrayList<>(photoList);
            hiddenList = new ArrayList<>(hiddenList);
            TaskExecutor.executeNormalTask("-FileManagerDiskScanPhotoFragment0New07MainManager-filterList-479--", new Runnable() {
                @Override
                public void run() {
                    // Sends message 2, which onFilterDone waits for; the send is skipped if the
                    // handler is null.
                    runTimeFilter(PhotoCleanFragment.this, position);
                    if (getHandler(PhotoCleanFragment.this) != null) {
                        getHandler(PhotoCleanFragment.this).sendEmptyMessage(2);
                    }
                }
            });
        } else {
            // The inline path filters the shared host lists directly, so no copy-back is needed.
            applyTimeFilter(position);
            checkAllBox.setChecked(false);
            updateViews();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Zeroed because applyTimeFilter has just unticked every item.
            host.pendingCount = 0;
            host.pendingSize = 0;
        }
    }

    @Override
    public int getContentViewId() {
        // Marks the content ready, which lazyLoad requires.
        contentReady = true;
        return R.layout.filemanager_disk_photo_list_7;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        // The handler keeps this fragment only weakly.
        handler = new PhotoHandler(this, null);
        titleText = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        titleText.setText(getString(R.string.mainmanage_cachepicture_0));
        backLayout = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        // host must be set before initData, because loadData and updateViews read it directly.
        host = (FileManagerPhotoActivity) getActivity();
        checkAllText = (TextView) obtainView(R.id.filemanager_layoutid_disk_photo_checked_all_7);
        cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        albumSendLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_disk_photo_album_send_7);
        titleLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        sendButton = (Button) obtainView(R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        checkAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        checkAllLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cleanButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        bottomLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        checkAllBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        filterText = (TextView) obtainView(R.id.appmanager_select_condition_textview_1);
        filterArrow = (ImageView) obtainView(R.id.appmanager_select_image_1);
        filterArrow.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        filterText.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        albumSendLayout.setVisibility(View.GONE);
        // The list is cleared before filling, so a second initView does not duplicate labels. The
        // order must match filterList's cases 0 to 3, because the popup reports positions.
        filterNames.clear();
        filterNames.add(allText);
        filterNames.add(weekText);
        filterNames.add(monthText);
        filterNames.add(monthPlusText);
        filterText.setText(filterNames.get(0));
        // The filter starts on the all label, matching the unfiltered lists.
        currentFilter = filterNames.get(0);
    }


    /**
     * Ticks the select-all box only when the visible list is non-empty and every item in it is
     * ticked; an empty list leaves it unticked.
     */
    public void isAllChecked() {
        boolean allChecked = true;
        if (photoList == null || photoList.size() == 0) {
            allChecked = false;
        } else {
            for (int i = 0; i < photoList.size(); i++) {
                if (!photoList.get(i).isChecked()) {
                    allChecked = false;
                    break;
                }
            }
        }
        checkAllBox.setChecked(allChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_quick_clean_1:
                // Clean runs the same three steps as a successful export: remove ticked items,
                // refresh views, delete files. Nothing happens when nothing is pending.
                if (host.pendingCount > 0) {
                    deleteChecked();
                    click(0);
                    startDelete();
                }
                break;
            case R.id.filemanager_layoutid_disk_photo_photo_send2_7:
                if (host.pendingCount > 0) {
                    showSendDialog();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wxmanager_needsendtophoto_5) + imageLabel, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // The box has already toggled by the time this runs, so its new state is applied
                // to every item.
                setAllChecked(checkAllBox.isChecked());
                break;
            case R.id.appmanager_select_image_1:
            case R.id.appmanager_select_condition_textview_1:
                if (host.scanFinished) {
                    showFilterPopup();
                    // Tapping the label or arrow toggles the popup; before the scan finishes a
                    // toast appears instead.
                    if (!filterPopup.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
                        filterPopup.showAsDropDown(filterText);
                    } else {
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                        filterPopup.dismiss();
                    }
                } else {
                    ToastUtils.show(getActivity().getString(R.string.appmanager_getting_data_please_wait_1),1000);
                }
                break;
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // A click on the row is forwarded to the checkbox, so both paths go through the
                // same case.
                checkAllBox.performClick();
                break;
            case R.id.filemanager_layout_allfie_back_1:
                host.closeFragment(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the preview dialog and the grid only while photos are visible, then always updates
     * the views.
     */
    public void refreshAdapter() {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getAdapter() != null && photoList != null && photoList.size() > 0) {
            if (photoAdapter != null) {
                photoAdapter.refreshAdapter();
            }
            recyclerView.getAdapter().notifyItemChanged(photoList.size());
        }
        updateViews();
    }


    /**
     * Takes effect only if called before loadData and the first export, because the adapter and
     * the dialog title read fragmentType at creation.
     */
    public void setFragmentTag(int i) {
        fragmentType = i;
    }

    // Holds the fragment weakly and forwards filter-finished messages to it
    public static class PhotoHandler extends Handler {
        public WeakReference<PhotoCleanFragment> fragmentRef;

        /**
         * Handler's no-argument constructor binds to the calling thread's Looper; initView creates
         * it, so handleMessage runs on that thread.
         */
        private PhotoHandler(PhotoCleanFragment photoCleanFragment) {
            fragmentRef = new WeakReference<>(photoCleanFragment);
        }

        @Override
        public void handleMessage(Message message) {
            // Once the fragment has been collected, the message is dropped, so a late filter
            // result does nothing.
            if (fragmentRef == null || fragmentRef.get() == null) {
            } else {
                PhotoCleanFragment.dispatchMessage(fragmentRef.get(), message);
            }
        }

        /**
         * The second argument is ignored; initView passes null.
         */
        public PhotoHandler(PhotoCleanFragment photoCleanFragment, PhotoCleanFragment unused) {
            this(photoCleanFragment);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
