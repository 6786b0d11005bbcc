/*
 * Shows a four-column grid of scanned photos, lets the user check them, filter them by age, export
 * the checked ones through a dialog, or delete their files on a background task. The photo list
 * and the list of filtered-out items are the host activity's own list objects, and so are the
 * counters pendingCount, pendingSize and totalScanSize, so every change here also changes the
 * host. The host is set in initView and read by loadData, so initView has to run before initData.
 * Age filtering runs inline for small lists. Above 20000 items it runs on a worker over copies,
 * and WeakHandler posts the result back to the main thread.
 */
package app.filemanager.photo;

import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import app.home.main.BaseToolFragment;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import app.filebrowser.ui.DeleteConfirmDialog;
import app.filebrowser.ui.DismissCallback;
import app.cache.tabs.ExportProgressDialog;
import app.cache.tabs.PhotoPreviewDialog;
import app.appmanager.model.ClassifyPopupWindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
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
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoSelectAdapter;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 磁盘图片扫描
 */
public class DiskPhotoFragment extends BaseToolFragment implements View.OnClickListener, DismissCallback, OnItemClickListener, OnItemDeleteListener {
    private RelativeLayout photoListLayout;
    private LinearLayout titleLayout;
    private RelativeLayout albumSendLayout;
    private RelativeLayout backLayout;
    /**
     * The owning activity, cast in initView; its lists and counters are read and written directly
     * throughout.
     */
    private FileManagerPhotoActivity host;
    private RecyclerView recyclerView;
    private RelativeLayout headTitleLayout;
    private TextView titleTextView;
    private TextView checkAllTitle;
    private LinearLayout checkAllLayout;
    private CheckBox checkAllBox;
    private Button cleanButton;
    private Button sendButton;
    private TextView cleanButtonText;
    private RelativeLayout bottomLayout;
    /**
     * Holds the photo preview dialog opened by a grid tap; a fresh one is built on every tap, and
     * it is refreshed after items are removed or filtered.
     */
    private PhotoPreviewDialog listAdapter;
    /**
     * Filled in initView with the four padded option strings, in the order that maps to filter
     * indexes 0 to 3.
     */
    private ArrayList<String> conditionOptions = new ArrayList<>();
    private TextView conditionTextView;
    /**
     * The option text currently chosen; it is matched by equals against the option fields, so its
     * padding must match exactly.
     */
    private String selectedCondition;
    private ImageView selectArrow;
    public ClassifyPopupWindow filterPopup;
    /**
     * Set when the base class asks for the layout id, and read by lazyLoad.
     */
    private boolean contentLoaded;
    private PhotoSelectAdapter photoGridAdapter;
    private boolean deleteScheduled = false;
    /**
     * Defaults to -1; it is passed to the adapter in loadData and picks the export dialog title,
     * so setFragmentTag must be called before that.
     */
    private int fragmentTag = -1;
    private ProgressDialog progressDialog;
    private ExportProgressDialog exportDialog;
    private DeleteConfirmDialog sendDialog;
    private List<PhotoItem> photoList = new ArrayList<>();
    /**
     * Items hidden by the current age filter; filterItems moves them back before every new filter
     * pass.
     */
    private List<PhotoItem> trashItems = new ArrayList<>();
    /**
     * Checked items taken out of photoList that are waiting for their files to be deleted; each
     * delete pass copies and clears it.
     */
    private List<PhotoItem> deletedItems = new ArrayList<>();
    /**
     * The padding inside these four labels is part of their value, because the popup callback
     * compares the chosen text with them using equals.
     */
    private String allOption = "   全部   ";
    private String weekOption = "  一周内  ";
    private String monthOption = " 一个月内 ";
    private String monthPlusOption = "一个月以上";
    private String photoLabel = "图片";
    private boolean initialized = false;
    private View emptyView;
    /**
     * Created in initView and used by the background filter to hand its result back to the thread
     * that created it.
     */
    private WeakHandler handler;
    /**
     * A blank spacer, 60dp high, added below the grid; updateViews removes it when the bottom
     * button bar is hidden.
     */
    private View footerView;

    /**
     * Holds the fragment only through a weak reference, so a pending message does not keep a
     * destroyed fragment alive; messages that arrive after it is collected are dropped.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<DiskPhotoFragment> fragmentRef;

        private WeakHandler(DiskPhotoFragment cls) {
            this.fragmentRef = new WeakReference<>(cls);
        }

        @Override
        public void handleMessage(Message message) {
            // Reads the field once into a local, then checks both the reference and its target
            // before forwarding the message.
            WeakReference<DiskPhotoFragment> weakReference = this.fragmentRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.fragmentRef.get().handleExportDone(message);
        }
    }


    /**
     * Binds the grid to the host's lists and wires the tap-to-preview handler. It returns early
     * when the fragment has no activity.
     */
    private void loadData() {
        if (getActivity() == null) {
            return;
        }
        // These are aliases, not copies: the adapter and the host share the same two list objects
        // from here on.
        this.photoList = this.host.photoList;
        this.trashItems = this.host.trashPhotoList;
        // The empty view is inflated against the grid's parent only for its layout params and is
        // not attached (attachToRoot is false).
        this.emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) this.recyclerView.getParent(), false);
        this.photoGridAdapter = new PhotoSelectAdapter(getActivity(), this.photoList, this.fragmentTag, this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Items whose view type is 1365 or 819 take the full row of four columns; every
                // other item takes one cell.
                return (DiskPhotoFragment.this.photoGridAdapter.getItemViewType(i) == 1365 || DiskPhotoFragment.this.photoGridAdapter.getItemViewType(i) == 819) ? 4 : 1;
            }
        });
        this.recyclerView.setAdapter(this.photoGridAdapter);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.footerView = new View(getActivity());
        // -1 is MATCH_PARENT, so the spacer spans the full width; its height is 60dp converted to
        // pixels.
        this.footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenUtils.dip2px(Apoo00on.getInstance(), 60.0f)));
        this.photoGridAdapter.setEmptyView(this.emptyView);
        this.photoGridAdapter.addFooterView(this.footerView);
        // Syncs the check-all box with items that were already checked before this fragment showed
        // them.
        isAllChecked();
        this.photoGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The old preview dialog is dropped, and a new one is built below for each tap.
                if (DiskPhotoFragment.this.listAdapter != null) {
                    DiskPhotoFragment.this.listAdapter = null;
                }
                DiskPhotoFragment diskPhotoFragment = DiskPhotoFragment.this;
                diskPhotoFragment.listAdapter = new PhotoPreviewDialog(diskPhotoFragment.getContext(), DiskPhotoFragment.this, DiskPhotoFragment.this);
                DiskPhotoFragment.this.listAdapter.setShowDeleteDialog(false);
                // Opens the preview over the live photo list at the tapped position.
                DiskPhotoFragment.this.listAdapter.show(DiskPhotoFragment.this.photoList, i);
            }
        });
        updateViews();
    }

    /**
     * Builds the export progress dialog once and reuses it after that; later calls only refresh
     * its text. The flag z comes from the confirm dialog's sure callback and is passed to show
     * unchanged.
     */
    private void exportItems(List<PhotoItem> list, boolean z) {
        if (this.exportDialog == null) {
            ExportProgressDialog exportProgressDialog = new ExportProgressDialog(getActivity(), new ExportProgressDialog.ExportCallback() {
                @Override
                public void cancel() {
                    DiskPhotoFragment.this.exportDialog.dismiss();
                }

                @Override
                public void dialogDoFinish(boolean z2) {
                    if (z2) {
                        DiskPhotoFragment.this.moveCheckedToDeleted();
                        DiskPhotoFragment.this.click(0);
                        DiskPhotoFragment.this.startDelete();
                        return;
                    }
                    DiskPhotoFragment.this.setAllChecked(false);
                }
            });
            this.exportDialog = exportProgressDialog;
            // Chooses the title from fragmentTag: tags 4, 10 and 11 use their own string
            // resources, and any other tag, such as the default -1, uses photoLabel.
            int i = this.fragmentTag;
            if (i != 4) {
                if (i != 10) {
                    if (i != 11) {
                        exportProgressDialog.setDialogTitle(this.photoLabel);
                    } else {
                        exportProgressDialog.setDialogTitle(getString(R.string.wxmanager_savepicture_5));
                    }
                } else {
                    exportProgressDialog.setDialogTitle(getString(R.string.wxmanager_chatpicture_5));
                }
            } else {
                exportProgressDialog.setDialogTitle(getString(R.string.wxmanager_smallvideo_5));
            }
            this.exportDialog.setDialogContent("正在导出" + this.photoLabel + ",请稍等...");
            this.exportDialog.setBtnShow(false);
            this.exportDialog.setCanceledOnTouchOutside(false);
        } else {
            this.exportDialog.setDialogContent("正在导出" + this.photoLabel + ",请稍等...");
        }
        this.exportDialog.show(list, z);
    }

    /**
     * Puts the hidden items back into photoList, unchecks every item, then moves the items outside
     * the chosen age range into trashItems. Case 1 keeps items up to 7 days old (604800000 ms = 7
     * × 86400000). Case 2 keeps items older than 7 days and up to 30 days old (2592000000 ms = 30
     * × 86400000). Case 3 keeps items older than 30 days. Case 0 keeps everything. Example: a
     * photo 10 days old goes to trash under case 1, stays under case 2, and goes to trash under
     * case 3.
     */
    private void filterItems(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        // j counts the items unchecked and j2 sums their sizes; both are subtracted from the
        // host's pending totals at the end.
        long j = 0;
        long j2 = 0;
        switch (i) {
            case 0:
                // Each case starts from the full set, so filters never stack: choosing one month
                // after one week still sees items older than a week.
                this.photoList.addAll(this.trashItems);
                this.trashItems.clear();
                for (int i2 = 0; i2 < this.photoList.size(); i2++) {
                    if (this.photoList.get(i2).isChecked()) {
                        this.photoList.get(i2).setChecked(false);
                        j++;
                        j2 += this.photoList.get(i2).getSize();
                    }
                }
                break;
            case 1:
                this.photoList.addAll(this.trashItems);
                this.trashItems.clear();
                j2 = 0;
                int i3 = 0;
                while (i3 < this.photoList.size()) {
                    if (this.photoList.get(i3).isChecked()) {
                        this.photoList.get(i3).setChecked(false);
                        j += 1;
                        j2 += this.photoList.get(i3).getSize();
                    }
                    if (currentTimeMillis - this.photoList.get(i3).getTime() > 604800000L) {
                        this.trashItems.add(this.photoList.get(i3));
                        this.photoList.remove(i3);
                        // Steps back after a removal so the item that shifted into this index is
                        // not skipped.
                        i3--;
                    }
                    i3++;
                }
                break;
            case 2:
                this.photoList.addAll(this.trashItems);
                this.trashItems.clear();
                for (int i4 = 0; i4 < this.photoList.size(); i4++) {
                    if (this.photoList.get(i4).isChecked()) {
                        this.photoList.get(i4).setChecked(false);
                        j++;
                        j2 += this.photoList.get(i4).getSize();
                    }
                    if (currentTimeMillis - this.photoList.get(i4).getTime() <= 604800000L || currentTimeMillis - this.photoList.get(i4).getTime() > 2592000000L) {
                        this.trashItems.add(this.photoList.get(i4));
                        this.photoList.remove(i4);
                        i4--;
                    }
                }
                break;
            case 3:
                this.photoList.addAll(this.trashItems);
                this.trashItems.clear();
                for (int i5 = 0; i5 < this.photoList.size(); i5++) {
                    if (this.photoList.get(i5).isChecked()) {
                        this.photoList.get(i5).setChecked(false);
                        j++;
                        j2 += this.photoList.get(i5).getSize();
                    }
                    if (currentTimeMillis - this.photoList.get(i5).getTime() <= 2592000000L) {
                        this.trashItems.add(this.photoList.get(i5));
                        this.photoList.remove(i5);
                        i5--;
                    }
                }
                break;
            // Any other index changes nothing and leaves both counters at zero, so the host totals
            // stay the same.
            default:
                j2 = 0;
                break;
        }
        FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
        // Lowers the pending totals by exactly what was unchecked above, which keeps them equal to
        // the checked items that remain.
        fileManagerPhotoActivity.pendingCount -= j;
        fileManagerPhotoActivity.pendingSize -= j2;
    }

    /**
     * Only items whose state differs from z change the counters, so repeated calls never count an
     * item twice. Example: with three items of 1, 2 and 4 MB and only the 2 MB one checked,
     * checking all adds 2 to pendingCount and 5 MB to pendingSize.
     */
    private void setAllChecked(boolean z) {
        for (int i = 0; i < this.photoList.size(); i++) {
            if (z != this.photoList.get(i).isChecked()) {
                if (z) {
                    FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
                    fileManagerPhotoActivity.pendingCount++;
                    fileManagerPhotoActivity.pendingSize += this.photoList.get(i).getSize();
                } else {
                    FileManagerPhotoActivity fileManagerPhotoActivity2 = this.host;
                    fileManagerPhotoActivity2.pendingCount--;
                    fileManagerPhotoActivity2.pendingSize -= this.photoList.get(i).getSize();
                }
                this.photoList.get(i).setChecked(z);
            }
        }
        // The clean button is enabled only while some checked size remains, and its label then
        // shows that size.
        if (this.host.pendingSize > 0) {
            this.cleanButtonText.setText("清理 " + FileSizeUtils.formetFileSize(this.host.pendingSize, false));
            this.cleanButton.setEnabled(true);
        } else {
            this.cleanButtonText.setText("清理");
            this.cleanButton.setEnabled(false);
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Takes every checked item out of photoList, queues it in deletedItems and subtracts its size
     * from totalScanSize. No files are touched here; startDelete does that afterwards.
     */
    private void moveCheckedToDeleted() {
        for (int i = 0; i < this.photoList.size(); i++) {
            if (this.photoList.get(i).isChecked()) {
                this.host.totalScanSize -= this.photoList.get(i).getSize();
                this.deletedItems.add(this.photoList.get(i));
                this.photoList.remove(i);
                i--;
            }
        }
        FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
        // Every checked item has just left the list, so the pending totals drop to zero.
        fileManagerPhotoActivity.pendingCount = 0L;
        fileManagerPhotoActivity.pendingSize = 0L;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
        PhotoPreviewDialog photoPreviewDialog = this.listAdapter;
        if (photoPreviewDialog != null) {
            photoPreviewDialog.refreshAdapter();
        }
    }

    /**
     * Runs on the handler's thread after the background filter. Only message 2, sent by
     * filterList, is acted on.
     */
    private void handleExportDone(Message message) {
        if (getActivity() == null) {
            return;
        }
        // 2: background filtering finished
        if (message.what == 2) {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The host's lists are cleared and refilled in place rather than replaced, so the list
            // objects that loadData gave the adapter stay the same; the fields then point back at
            // them instead of at the worker's copies.
            this.host.photoList.clear();
            this.host.photoList.addAll(this.photoList);
            this.host.trashPhotoList.clear();
            this.host.trashPhotoList.addAll(this.trashItems);
            this.photoList = this.host.photoList;
            this.trashItems = this.host.trashPhotoList;
            // The filter leaves every item unchecked, so the check-all box is cleared to match.
            this.checkAllBox.setChecked(false);
            updateViews();
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
            PhotoPreviewDialog photoPreviewDialog = this.listAdapter;
            if (photoPreviewDialog != null) {
                photoPreviewDialog.refreshAdapter();
            }
        }
    }

    /**
     * Returns a new list of the checked items in grid order; it is empty when nothing is checked.
     */
    private List<PhotoItem> getCheckedItems() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.photoList.size(); i++) {
            if (this.photoList.get(i).isChecked()) {
                arrayList.add(this.photoList.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Builds the export confirm dialog once. On every call, including the first, the message is
     * rebuilt from the current pendingCount. Confirming exports the items checked at that moment,
     * together with the dialog's checkbox flag.
     */
    private void showSendDialog() {
        if (this.sendDialog == null) {
            DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.ConfirmListener() {
                @Override
                public void sure(boolean z) {
                    DiskPhotoFragment diskPhotoFragment = DiskPhotoFragment.this;
                    diskPhotoFragment.exportItems(diskPhotoFragment.getCheckedItems(), z);
                }

                @Override
                public void cancel() {
                }
            });
            this.sendDialog = deleteConfirmDialog;
            deleteConfirmDialog.setDialogTitle(getString(R.string.wxmanager_comfiresend_5));
            this.sendDialog.setDialogContent("您勾选了" + this.host.pendingCount + "个" + this.photoLabel + ",导出后将保存至系统相册");
            this.sendDialog.setCheckBoxText(getString(R.string.wxmanager_sendedafter_5) + this.photoLabel);
            this.sendDialog.setBtnSureText(getActivity().getString(R.string.wxmanager_sendout_5));
            this.sendDialog.setCanceledOnTouchOutside(false);
        } else {
            this.sendDialog.setDialogContent("您勾选了" + this.host.pendingCount + "个" + this.photoLabel + ",导出后将保存至系统相册");
        }
        this.sendDialog.show();
    }

    /**
     * Only creates the popup and its listener the first time; showing and hiding it are done in
     * onClick.
     */
    private void showFilterPopup() {
        if (this.filterPopup == null) {
            ClassifyPopupWindow classifyPopupWindow = new ClassifyPopupWindow(getActivity(), this.conditionOptions, this.selectedCondition, this.conditionTextView);
            this.filterPopup = classifyPopupWindow;
            classifyPopupWindow.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
                @Override
                public void onItemClickListener(int i) {
                    Toast.makeText(DiskPhotoFragment.this.getActivity(), DiskPhotoFragment.this.conditionOptions.get(i), Toast.LENGTH_SHORT).show();
                    DiskPhotoFragment.this.selectArrow.setImageDrawable(DiskPhotoFragment.this.getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    DiskPhotoFragment diskPhotoFragment = DiskPhotoFragment.this;
                    diskPhotoFragment.selectedCondition = (String) diskPhotoFragment.conditionOptions.get(i);
                    DiskPhotoFragment.this.conditionTextView.setText(DiskPhotoFragment.this.selectedCondition);
                    DiskPhotoFragment.this.filterPopup.changeSeleteItem(DiskPhotoFragment.this.selectedCondition);
                    // Turns the chosen label into a filter index by exact string match; text
                    // matching none of the four labels runs no filter.
                    if (DiskPhotoFragment.this.selectedCondition.equals(DiskPhotoFragment.this.allOption)) {
                        DiskPhotoFragment.this.filterList(0);
                    } else if (DiskPhotoFragment.this.selectedCondition.equals(DiskPhotoFragment.this.weekOption)) {
                        DiskPhotoFragment.this.filterList(1);
                    } else if (DiskPhotoFragment.this.selectedCondition.equals(DiskPhotoFragment.this.monthOption)) {
                        DiskPhotoFragment.this.filterList(2);
                    } else if (DiskPhotoFragment.this.selectedCondition.equals(DiskPhotoFragment.this.monthPlusOption)) {
                        DiskPhotoFragment.this.filterList(3);
                    }
                }

                @Override
                public void onPopupWindowDismissListener() {
                    // Restores full window opacity and the down arrow when the popup closes by any
                    // route.
                    DiskPhotoFragment.this.selectArrow.setImageDrawable(DiskPhotoFragment.this.getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    DiskPhotoFragment diskPhotoFragment = DiskPhotoFragment.this;
                    diskPhotoFragment.backgroundAlpha(diskPhotoFragment.getActivity(), 1.0f);
                }
            });
        }
    }


    /**
     * Switches between three states. With visible items, the header and bottom bar show, and
     * check-all shows only once the host's scan has finished. With every item filtered out, the
     * header stays so the filter can be changed, but check-all, the bottom bar and the footer go.
     * With no items at all, everything is hidden. The clean button then follows pendingCount.
     */
    private void updateViews() {
        if (getActivity() == null) {
            return;
        }
        List<PhotoItem> list = this.photoList;
        if (list != null && list.size() > 0) {
            if (this.host.scanFinished) {
                TextView textView = this.checkAllTitle;
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    this.checkAllLayout.setVisibility(View.VISIBLE);
                }
            }
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.headTitleLayout.setVisibility(View.VISIBLE);
        } else {
            List<PhotoItem> list2 = this.trashItems;
            if (list2 != null && list2.size() > 0) {
                this.headTitleLayout.setVisibility(View.VISIBLE);
                TextView textView2 = this.checkAllTitle;
                if (textView2 != null) {
                    textView2.setVisibility(View.GONE);
                    this.checkAllLayout.setVisibility(View.GONE);
                    this.bottomLayout.setVisibility(View.GONE);
                    this.photoGridAdapter.removeAllFooterView();
                }
            } else {
                this.checkAllTitle.setVisibility(View.GONE);
                this.checkAllLayout.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.GONE);
                this.headTitleLayout.setVisibility(View.GONE);
                this.photoGridAdapter.removeAllFooterView();
            }
        }
        if (this.host.pendingCount > 0) {
            this.cleanButton.setEnabled(true);
            // Fills the clean button's format string with the checked size formatted by
            // FileSizeUtils.
            this.cleanButtonText.setText(String.format(getActivity().getString(R.string.speedmanager_music_content_5), FileSizeUtils.formetFileSize(this.host.pendingSize, false)));
            return;
        }
        this.cleanButton.setEnabled(false);
        this.cleanButtonText.setText(getActivity().getString(R.string.videomanager_music_video_3));
    }

    /**
     * Snapshots deletedItems and clears it at once, so items queued by a later removal start a new
     * batch instead of joining one the worker is already deleting.
     */
    private void startDelete() {
        final List<PhotoItem> toDelete = new ArrayList<>(this.deletedItems);
        this.deletedItems.clear();
        TaskExecutor.executeNormalTask("-PictureRecyclerPhotoDiskScanFragment09MainManager-startDelete-355--", new Runnable() {
            @Override
            public void run() {
                for (PhotoItem photoItem : toDelete) {
                    DiskPhotoFragment.this.deleteFile(photoItem);
                }
            }
        });

    }

    @Override
    public int getContentViewId() {
        // Called by the base class to get the layout; it also marks the content as loaded for
        // lazyLoad.
        this.contentLoaded = true;
        return R.layout.filemanager_disk_photo_list_7;
    }

    @Override
    public void lazyLoad() {
        // Sets deleteScheduled only once, on the first call that finds the content loaded and the
        // fragment visible to the user.
        if (this.contentLoaded && this.isVisibleToUser && !this.deleteScheduled) {
            this.deleteScheduled = true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    public void setFragmentTag(int depth) {
        this.fragmentTag = depth;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        // Reads the saved theme colour, falling back to AppConfig2's default; Color.parseColor
        // throws IllegalArgumentException if the stored string cannot be parsed.
        String str = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.defaultThemeColor);
        this.photoListLayout = (RelativeLayout) obtainView(R.id.filemanager_photo_list);
        this.titleLayout = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_key_title_7);
        this.photoListLayout.setBackgroundColor(Color.parseColor(str));
        this.titleLayout.setBackgroundColor(Color.parseColor(str));
        // The handler is bound to the looper of the thread running initView, which is where the
        // background filter's result is delivered.
        this.handler = new WeakHandler(this);
        TextView textView = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        this.titleTextView = textView;
        textView.setText("缓存图片详情");
        this.backLayout = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        this.host = (FileManagerPhotoActivity) getActivity();
        this.checkAllTitle = (TextView) obtainView(R.id.filemanager_layoutid_disk_photo_checked_all_7);
        this.cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        this.albumSendLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_disk_photo_album_send_7);
        this.headTitleLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
        this.cleanButton.setOnClickListener(this);
        this.cleanButton.setEnabled(false);
        this.recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        this.sendButton = (Button) obtainView(R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        this.checkAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        this.checkAllLayout.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.cleanButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        this.bottomLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        this.checkAllBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        this.conditionTextView = (TextView) obtainView(R.id.appmanager_select_condition_textview_1);
        this.selectArrow = (ImageView) obtainView(R.id.appmanager_select_image_1);
        this.selectArrow.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.conditionTextView.setOnClickListener(this);
        this.checkAllBox.setOnClickListener(this);
        this.albumSendLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps the options from doubling if initView runs again.
        this.conditionOptions.clear();
        this.conditionOptions.add(this.allOption);
        this.conditionOptions.add(this.weekOption);
        this.conditionOptions.add(this.monthOption);
        this.conditionOptions.add(this.monthPlusOption);
        this.conditionTextView.setText(this.conditionOptions.get(0));
        this.selectedCondition = this.conditionOptions.get(0);
    }

    /**
     * Removes every checked item from the grid, whatever the position argument is. It then lowers
     * all three host counters by the removed count and size and deletes the files on a worker.
     * Example: with 1 MB and 3 MB checked, pendingCount drops by 2 and pendingSize and
     * totalScanSize each drop by 4 MB.
     */
    @Override
    public void delete(int i) {
        List<PhotoItem> list = this.photoList;
        if (list == null) {
            return;
        }
        long j = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < this.photoList.size(); i3++) {
            if (this.photoList.get(i3).isChecked()) {
                this.deletedItems.add(this.photoList.get(i3));
                j += this.photoList.get(i3).getSize();
                i2++;
                this.photoList.remove(i3);
                // Steps back after a removal so the next item is not skipped.
                i3--;
            }
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
        updateViews();
        FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
        fileManagerPhotoActivity.pendingCount -= i2;
        fileManagerPhotoActivity.pendingSize -= j;
        fileManagerPhotoActivity.totalScanSize -= j;
        // Same snapshot-and-clear as startDelete, so this batch is independent of later removals.
        final List<PhotoItem> toDelete = new ArrayList<>(this.deletedItems);
        this.deletedItems.clear();
        TaskExecutor.executeNormalTask("-PictureRecyclerPhotoDiskScanFragment09MainManager-delete-753--", new Runnable() {
            @Override
            public void run() {
                for (PhotoItem photoItem : toDelete) {
                    DiskPhotoFragment.this.deleteFile(photoItem);
                }
            }
        });
    }

    /**
     * Runs on the worker thread for each queued item, passing the item's path and Boolean.TRUE to
     * FileUtils.deleteAllForAndroid11.
     */
    public void deleteFile(PhotoItem photoItem) {
        FileUtils.deleteAllForAndroid11(photoItem.getFilePath(), Boolean.TRUE);
    }

    /**
     * Recomputes the three host counters from scratch over photoList: checked count and size
     * become the pending totals, and the size of every listed item becomes totalScanSize. Items
     * hidden by the filter are not counted. Example: items of 1, 2 and 3 MB with only the first
     * checked give 1, 1 MB and 6 MB.
     */
    @Override
    public void dismiss(int i) {
        List<PhotoItem> list = this.photoList;
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        if (list != null) {
            for (int i2 = 0; i2 < this.photoList.size(); i2++) {
                if (this.photoList.get(i2).isChecked()) {
                    j++;
                    j2 += this.photoList.get(i2).getSize();
                }
                j3 += this.photoList.get(i2).getSize();
            }
        }
        FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
        fileManagerPhotoActivity.pendingCount = j;
        fileManagerPhotoActivity.pendingSize = j2;
        fileManagerPhotoActivity.totalScanSize = j3;
        click(0);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Sets the activity window's alpha; 1.0 is fully opaque.
     */
    public void backgroundAlpha(Activity activity, float f) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = f;
        activity.getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appmanager_quick_clean_1:
                // Does nothing while nothing is checked; otherwise it removes the checked items,
                // resyncs the views, then deletes their files in the background.
                if (this.host.pendingCount > 0) {
                    moveCheckedToDeleted();
                    click(0);
                    startDelete();
                    return;
                }
                return;
            case R.id.appmanager_select_condition_textview_1:
            case R.id.appmanager_select_image_1:
                FileManagerPhotoActivity fileManagerPhotoActivity = this.host;
                // The filter stays unavailable until the host's scan has finished; before that a
                // one-second toast asks the user to wait.
                if (fileManagerPhotoActivity.scanFinished) {
                    showFilterPopup();
                    // Toggles the popup: it is shown below the condition text with the arrow
                    // pointing up, or closed with the arrow pointing down.
                    if (!this.filterPopup.isShowing()) {
                        backgroundAlpha(getActivity(), 1.0f);
                        this.selectArrow.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
                        this.filterPopup.showAsDropDown(this.conditionTextView);
                        return;
                    }
                    this.selectArrow.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    this.filterPopup.dismiss();
                    return;
                }
                ToastUtils.show(getActivity().getString(R.string.appmanager_getting_data_please_wait_1), 1000);
                return;
            case R.id.filemanager_layout_allfie_back_1:
                this.host.closeFragment(this);
                return;
            case R.id.filemanager_layout_uninstall_appmanager_1:
                // A tap on the row is forwarded to the checkbox, so the box toggles and then takes
                // its own click path below.
                this.checkAllBox.performClick();
                return;
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:
                // The box has already toggled when this runs, so its new state is what every item
                // is set to.
                setAllChecked(this.checkAllBox.isChecked());
                return;
            case R.id.filemanager_layoutid_disk_photo_photo_send2_7:
                // Export needs at least one checked item; otherwise a toast names the required
                // item type.
                if (this.host.pendingCount > 0) {
                    showSendDialog();
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.wxmanager_needsendtophoto_5) + this.photoLabel, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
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

    @Override
    public void click(int i) {
        isAllChecked();
        updateViews();
    }

    /**
     * Refreshes the preview dialog and notifies the adapter at the position equal to the list
     * size, but only when the grid has an adapter and the list is non-empty; updateViews still
     * runs whenever the grid exists.
     */
    public void refreshAdapter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                List<PhotoItem> list = this.photoList;
                if (list != null && list.size() > 0) {
                    PhotoPreviewDialog photoPreviewDialog = this.listAdapter;
                    if (photoPreviewDialog != null) {
                        photoPreviewDialog.refreshAdapter();
                    }
                    this.recyclerView.getAdapter().notifyItemChanged(this.photoList.size());
                }
            }
            updateViews();
        }
    }

    /**
     * Counts visible plus hidden items and, above 20000 in total, filters on a worker behind a
     * modal progress dialog; otherwise it filters inline. Example: 15000 visible and 6000 hidden
     * make 21000, which takes the background path.
     */
    public void filterList(final int i) {
        List<PhotoItem> list = this.photoList;
        long j = list != null ? 0 + list.size() : 0L;
        List<PhotoItem> list2 = this.trashItems;
        if (list2 != null) {
            j += list2.size();
        }
        // large lists are filtered in the background
        if (j > 20000) {
            // The dialog can be dismissed neither by a touch outside nor by back, so it stays up
            // until message 2 arrives.
            ProgressDialog show = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            this.progressDialog = show;
            show.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            // The worker filters copies; the host's lists are refilled on the main thread when done.
            this.photoList = new ArrayList<>(this.photoList);
            this.trashItems = new ArrayList<>(this.trashItems);
            TaskExecutor.executeNormalTask("-PictureRecyclerPhotoDiskScanFragment09MainManager-filterList-479--", new Runnable() {
                @Override
                public void run() {
                    DiskPhotoFragment.this.filterItems(i);
                    // Message 2 is only sent if initView has created the handler.
                    if (DiskPhotoFragment.this.handler != null) {
                        DiskPhotoFragment.this.handler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            filterItems(i);
            this.checkAllBox.setChecked(false);
            updateViews();
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
            // The filter unchecks every item, so the pending totals are zeroed here; the
            // background path lowers them in filterItems.
            this.host.pendingCount = 0L;
            this.host.pendingSize = 0L;
        }
    }

    /**
     * Sets the check-all box to true only when the list is non-empty and every item is checked;
     * the scan stops at the first unchecked item, and an empty or null list leaves the box
     * unchecked.
     */
    public void isAllChecked() {
        boolean z;
        List<PhotoItem> list = this.photoList;
        if (list != null && list.size() != 0) {
            int i = 0;
            while (true) {
                if (i >= this.photoList.size()) {
                    z = true;
                    break;
                } else if (!this.photoList.get(i).isChecked()) {
                    z = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            z = false;
        }
        this.checkAllBox.setChecked(z);
    }

}
