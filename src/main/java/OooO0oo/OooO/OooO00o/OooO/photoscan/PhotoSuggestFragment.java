/*
 * Shows photo-cleanup suggestions in a list of selection groups fetched from a host
 * FileManagerPhotoActivity by fragment tag, with a header row that summarizes the host's separate
 * cached-picture list, and deletes whatever the user has checked. The host must call
 * setParentActivity and setFragmentTag before setAdapterData, because loadData and the refresh
 * methods return early while cacheData is null. Selection state is shared with the host through
 * its allPicList, totalScanSize, pendingSize, pendingCount and scanFinished fields. On delete,
 * clearSelectedItems moves checked entries into two pending lists. startDelete then removes or
 * backs up those files on a background task, which reports progress through PhotoHandler to a
 * dialog on the main thread.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;
import app.device.utils.ScreenUtils;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import app.filemanager.photo.DiskPhotoFragment;
import app.filebrowser.ui.DismissCallback;
import app.filebrowser.ui.ProgressDialog2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.manager.filemanager.FileMonthHeader;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoSuggestAdapter;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The selection-group list and header views are built in loadData. Both header refresh methods
 * fill those views from the host's shared fields and do not scan anything themselves.
 */
public class PhotoSuggestFragment extends BaseToolFragment implements View.OnClickListener, DismissCallback, OnItemClickListener, OnItemDeleteListener {

    private PhotoSuggestAdapter photoAdapter;

    private RecyclerView recyclerView;

    /**
     * Key used to fetch this page's groups from the host and also passed to the adapter. It stays
     * empty unless setFragmentTag runs first.
     */
    private String fragmentTag = "";

    /**
     * Host supplying shared scan state. It is mutated directly here (pendingSize, totalScanSize,
     * allPicList), so the host sees every change.
     */
    private FileManagerPhotoActivity cacheData;

    private RelativeLayout bottomLayout;
    private Button deleteButton;
    private TextView clearText;

    /**
     * Groups for this tag, handed to the adapter. Their list entries mix FileMonthHeader rows and
     * PhotoItem rows, which clearSelectedItems relies on.
     */
    private ArrayList<CleanCategory> selectionGroups;

    private RelativeLayout scanLayout;
    private TextView tipText, sizeText;
    public AnimationDrawable loadingAnimation;
    private ImageView loadingImage;

    private RelativeLayout itemBoxLayout;
    private ImageView picImage;
    private CheckBox checkBox;

    private View headerView;

    /**
     * Set in getContentViewId so that lazyLoad can tell whether the layout has been requested yet.
     */
    private boolean isLayoutReady;
    private boolean isDataLoaded = false;

    /**
     * Checked pictures taken out of the selection groups. They are filled by clearSelectedItems
     * and consumed and cleared by the background task in startDelete.
     */
    private ArrayList<PhotoItem> picItems = new ArrayList();
    /**
     * Checked pictures taken out of cacheData.allPicList. They are always deleted outright, never
     * backed up.
     */
    private ArrayList<PhotoItem> deleteItems = new ArrayList();

    /**
     * Built in initView. The background delete task posts dialog show, progress and dismiss
     * messages through it.
     */
    public  PhotoHandler photoHandler;
    /**
     * Message codes matched in handleDialogMessage.
     */
    private final int showDialogWhat = 1;
    private final int dismissDialogWhat = 2;
    private final int progressWhat = 3;

    @Override
    public int getContentViewId() {
        // Side effect: marks the layout as ready for lazyLoad.
        isLayoutReady = true;
        return R.layout.filemanager_photo_suggest_7;
    }


    @Override
    public void initData() {
        // Does nothing until the host has been attached via setParentActivity.
        loadData();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        // A no-argument Handler binds to the looper of the thread running initView, so the
        // background task's messages are handled on that UI thread.
        photoHandler = new PhotoHandler(this);
        deleteButton = obtainView(R.id.appmanager_quick_clean_1);
        if (AppConfig2.featureFlagE){
            deleteButton.setBackgroundResource(R.drawable.appmanager_bottom_btn_blue_1);
        }else {
            deleteButton.setBackgroundResource(R.drawable.appmanager_bottom_btn_green_1);
        }
        deleteButton.setOnClickListener(this);
        deleteButton.setEnabled(false);
        // setBackgroundColor replaces the drawable chosen just above. The button stays grey and
        // disabled until changePageShowInfo finds a selected size above zero.
        deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));

        recyclerView = obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        // Without an item animator, the frequent notifyDataSetChanged refreshes redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        clearText = obtainView(R.id.appmanager_button_text_1);
        bottomLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
    }

    /**
     * The adapter is created with whatever selectionGroups holds now. If setAdapterData runs
     * later, it pushes the groups in through setNewData.
     */
    public void loadData() {
        if (cacheData == null) {
            return;
        }
        photoAdapter = new PhotoSuggestAdapter(getActivity(), selectionGroups, fragmentTag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The header is inflated with no parent and added to the adapter. Its child views are kept
        // in fields and reused by changePageShowInfo and changeCacheItemInfo.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.filemanager_head_photo_folder_7, null);
        scanLayout = headerView.findViewById(R.id.filemanager_layoutid_head_photo_scan_disk_7);
        tipText = headerView.findViewById(R.id.filemanager_layoutid_head_photo_number_file_list_7);
        sizeText = headerView.findViewById(R.id.filemanager_layoutid_head_photo_size_file_list_7);
        loadingImage = headerView.findViewById(R.id.filemanager_layoutid_head_photo_loading_7);
        picImage = headerView.findViewById(R.id.filemanager_layoutid_head_photo_pic_file_list_7);
        itemBoxLayout =  headerView.findViewById(R.id.filemanager_layoutid_head_photo_box_item_7);
        checkBox = headerView.findViewById(R.id.filemanager_layoutid_head_photo_check_item_7);

        // The cast requires the loading image's drawable to be an AnimationDrawable. The animation
        // keeps running until a refresh sees scanFinished.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();


        photoAdapter.addHeaderView(headerView);
        View footerView = new View(getActivity());
        // Adds a 60dp blank footer as the last adapter row.
        int height = ScreenUtils.dip2px(Apoo00on.getInstance(), 60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        photoAdapter.addFooterView(footerView);

        itemBoxLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // A click elsewhere on the header opens the full disk photo page through the host. The
        // item box and checkbox have their own listeners, so clicks on them go to onClick instead.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiskPhotoFragment diskPhotoFragment = new DiskPhotoFragment();
                getCacheInfo(PhotoSuggestFragment.this).addFragment(diskPhotoFragment, "all_scan");
            }
        });
        if (AppConfig2.featureFlagE) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapterData(FileManagerPhotoActivity cacheData) {
        if (cacheData == null) {
            return;
        }

        // Replaces the groups with the host's list for the current tag and refreshes the adapter
        // if loadData has already built it.
        selectionGroups = cacheData.getListByInfoTag(fragmentTag);
        if (photoAdapter != null) {
            photoAdapter.setNewData(selectionGroups);
        }
    }

    public void setParentActivity(FileManagerPhotoActivity cacheData) {
        this.cacheData = cacheData;
    }

    public void setFragmentTag(String tag) {
        fragmentTag = tag;
    }

    /**
     * Refreshes the header summary and the delete button. Only call it after loadData has created
     * the header views and adapter.
     */
    public void changePageShowInfo() {
        if (cacheData == null) {
            return;
        }

        if (cacheData.scanFinished) {
            if ( cacheData.allPicList == null || cacheData.allPicList.size() == 0) {
                itemBoxLayout.setVisibility(View.INVISIBLE);
            } else {
                itemBoxLayout.setVisibility(View.VISIBLE);
            }
            // Equal totals mean everything is selected. Zero and zero also count as equal, so the
            // box is checked when nothing was found; the item box is hidden in that case.
            if (cacheData.totalScanSize == cacheData.pendingSize) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // With a selection, the text shows the prefix "已选 " and the selected size in orange;
            // otherwise it shows the total scanned size in grey.
            if ( cacheData.pendingSize > 0) {
                sizeText.setText("已选 " + FileSizeUtils.formetFileSizeNotFond(cacheData.pendingSize));
                sizeText.setTextColor(0xFFFF6600);
            } else {
                sizeText.setText(FileSizeUtils.formetFileSizeNotFond(cacheData.totalScanSize));
                sizeText.setTextColor(0xFF333333);
            }

            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            sizeText.setVisibility(View.VISIBLE);
        }

        // Only a non-null, empty list gets the first tip; a null list falls to the second tip.
        if (cacheData.allPicList != null && cacheData.allPicList.size() <= 0) {
            tipText.setText("缓存垃圾或照片缩略图，可释放");
        } else {
            tipText.setText("点击查看小图片详情");
        }

        // The button total is the cached-picture selection plus each group's selected size. For
        // example, pending 2 MB and groups selecting 1 MB and 3 MB give 6 MB.
        long totalSize = cacheData.pendingSize;
        if (selectionGroups != null && selectionGroups.size() > 0) {
            for (int j = 0; j < selectionGroups.size(); j++) {
                totalSize += selectionGroups.get(j).getSelectSize();
            }
        }

        // Stored for startDelete, which passes it to the animation screen.
        selectedTotalSize = totalSize;
        if (totalSize > 0) {
            clearText.setText("清理 " + FileSizeUtils.formetFileSizeNotFond(totalSize));
            deleteButton.setEnabled(true);
            // The theme colour string is read from config, falling back to
            // AppConfig2.themeColorValue, and must be in a format Color.parseColor accepts.
            String updataColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            deleteButton.setBackgroundColor(Color.parseColor(updataColor));
        } else {
            clearText.setText("清理");
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
        }

        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Selected byte total from the last changePageShowInfo call.
     */
    private long selectedTotalSize = 0;

    /**
     * Drops groups whose total size is 0, except those titled "旧时光", "手机截图" or "相似图片", which stay
     * even when empty. It does not notify the adapter, so the caller must refresh it.
     */
    public void checkNoDataList() {
        if (selectionGroups != null && selectionGroups.size() > 0) {
            for (int i = 0; i < selectionGroups.size(); i++) {
                if (!selectionGroups.get(i).getTitle().equals("旧时光")
                        && !selectionGroups.get(i).getTitle().equals("手机截图")
                        && !selectionGroups.get(i).getTitle().equals("相似图片")) {
                    long totalSize = selectionGroups.get(i).getTotalSize();
                    if (totalSize == 0) {
                        selectionGroups.remove(i);
                        // Steps back so the element that shifted into slot i is checked next. For
                        // example, with [A(0), B(5)], A is removed, i goes to -1, and the next
                        // pass examines B at index 0.
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Header-only refresh with a different colour pair. It leaves the delete button and adapter
     * untouched, and it is safe to call before loadData because of the headerView guard.
     */
    public void changeCacheItemInfo() {
        if (cacheData == null) {
            return;
        }
        if (headerView == null) {
            return;
        }

        if (cacheData.scanFinished) {
            if ( cacheData.allPicList == null || cacheData.allPicList.size() == 0) {
                itemBoxLayout.setVisibility(View.INVISIBLE);
            } else {
                itemBoxLayout.setVisibility(View.VISIBLE);
            }
            if (cacheData.totalScanSize == cacheData.pendingSize) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            if ( cacheData.pendingSize > 0) {
                sizeText.setText("已选 " + FileSizeUtils.formetFileSizeNotFond(cacheData.pendingSize));
                sizeText.setTextColor(0xFF32BD7B);
            } else {
                sizeText.setText(FileSizeUtils.formetFileSizeNotFond(cacheData.totalScanSize));
                sizeText.setTextColor(0xFF999999);
            }

            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            sizeText.setVisibility(View.VISIBLE);
        }

        if (cacheData.allPicList != null && cacheData.allPicList.size() <= 0) {
            tipText.setText("缓存垃圾或照片缩略图，可释放");
        } else {
            tipText.setText("点击查看小图片详情");
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.filemanager_layoutid_head_photo_box_item_7:
                // performClick toggles the checkbox and then calls this listener again with the
                // checkbox's id, so the item box and the checkbox share one path.
                checkBox.performClick();
                break;
            case R.id.filemanager_layoutid_head_photo_check_item_7:
                // By the time the listener runs, the checkbox has already been toggled, so
                // isChecked reflects the new state.
                if (checkBox.isChecked()) {
                    if (cacheData.allPicList != null && cacheData.allPicList.size() > 0) {
                        for (int i = 0; i < cacheData.allPicList.size(); i++) {
                            cacheData.allPicList.get(i).setChecked(true);
                        }
                        // Selecting all makes the pending size equal the scanned total and the
                        // pending count equal the list size.
                        cacheData.pendingSize = cacheData.totalScanSize;
                        cacheData.pendingCount = cacheData.allPicList.size();
                    }
                } else {
                    // Counters are only reset when the list has items; a null or empty list leaves
                    // them as they were.
                    if (cacheData.allPicList != null && cacheData.allPicList.size() > 0) {
                        for (int i = 0; i < cacheData.allPicList.size(); i++) {
                            cacheData.allPicList.get(i).setChecked(false);
                            cacheData.pendingSize = 0;
                            cacheData.pendingCount = 0;
                        }
                    }
                }
                changePageShowInfo();
                break;
            case R.id.appmanager_quick_clean_1:
                // Counts selections in the groups only. Checked cached pictures do not count, so a
                // selection made only in the header skips the confirmation dialog.
                int selectedTotalCount = 0;
                if (selectionGroups != null) {
                    for (int i = 0; i < selectionGroups.size(); i++) {
                        long selectNum = selectionGroups.get(i).getSelectNum();
                        selectedTotalCount += selectNum;
                    }
                }

                if (selectedTotalCount > 0) {
                    showDeleteConfirm(selectedTotalCount);
                } else {
                    // The order matters. clearSelectedItems must fill picItems and deleteItems
                    // before startDelete reads them, and changePageShowInfo then shows the zeroed
                    // selection. selectedTotalSize still holds the value computed before the
                    // click.
                    clearSelectedItems();
                    startDelete();
                    changePageShowInfo();
                }

                break;
        }
    }

    private DeleteConfirmDialog confirmDialog;

    /**
     * The dialog is built once and reused. Its content is set again on every show because the
     * count changes.
     */
    private void showDeleteConfirm(int selectedTotalCount) {
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void sure() {
                    clearSelectedItems();
                    startDelete();
                    changePageShowInfo();
                    confirmDialog.dismiss();
                }

            });
            confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            confirmDialog.setDialogContent("您勾选了"+selectedTotalCount+"张需谨慎清理的图片，删除后将无法找回，谨慎删除");
            confirmDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(false);
        }

        // When the photo-recycler preference is on, the message comes from a formatted string
        // resource. String.valueOf on the Html result keeps only the plain text.
        if (AppPreferences.getInstance().getBoolean("clean_open_photo_recycler",false)){
            confirmDialog.setDialogContent(String.valueOf(Html.fromHtml(String.format(getContext().getString(R.string.picturerecovery_recycler_selected_9), selectedTotalCount))));
        }else {
            confirmDialog.setDialogContent("您勾选了"+selectedTotalCount+"张需谨慎清理的图片，删除后将无法找回，谨慎删除");
        }

        confirmDialog.show();

    }


    /**
     * Moves every checked item out of the host's cached list and out of the groups, adjusting the
     * size and count totals as it goes. Index counters step back after each removal so no element
     * is skipped.
     */
    private void clearSelectedItems() {
        if (cacheData == null) {
            return;
        }
        picItems.clear();
        deleteItems.clear();
        if (cacheData.allPicList != null) {
            for (int i = 0; i < cacheData.allPicList.size(); i++) {
                if (cacheData.allPicList.get(i).isChecked()) {
                    // Subtract the size first so the header total no longer includes pictures that
                    // are about to be deleted.
                    cacheData.totalScanSize = cacheData.totalScanSize - cacheData.allPicList.get(i).getSize();
                    deleteItems.add(cacheData.allPicList.get(i));
                    cacheData.allPicList.remove(i);
                    i--;
                }
            }
        }
        // All selections are consumed here, so the shared pending counters start from zero.
        cacheData.pendingCount = 0;
        cacheData.pendingSize = 0;
        if (selectionGroups != null) {
            for (int i = 0; i < selectionGroups.size(); i++) {
                    // Group selection counters are reset before the walk, because every checked
                    // item is removed below.
                    selectionGroups.get(i).setSelectSize(0);
                    selectionGroups.get(i).setSelectNum(0);
                    if (selectionGroups.get(i) != null && selectionGroups.get(i).getList() != null) {
                        for (int j = 0; j < selectionGroups.get(i).getList().size(); j++) {
                            // For each month header, checked sub-items are removed from the
                            // header, subtracted from the group's count and size, and queued in
                            // picItems.
                            if (selectionGroups.get(i).getList().get(j) instanceof FileMonthHeader
                                    && ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems() != null) {
                                for (int s = 0; s < ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().size(); s++) {
                                    if (((PhotoItem) ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().get(s)).isChecked()) {
                                        selectionGroups.get(i).setTotalNum(selectionGroups.get(i).getTotalNum() - 1);
                                        selectionGroups.get(i).setTotalSize(selectionGroups.get(i).getTotalSize() - ((PhotoItem) ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().get(s)).getSize());
                                        picItems.add(((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().get(s));
                                        ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).removeSubItem(s);
                                        s--;
                                    }
                                }
                            }

                            // In the "相似图片" group, a header left with a single photo is dropped
                            // together with that photo, which is also subtracted from the totals.
                            // For example, if 2 of 3 photos are checked, the count falls by 2 in
                            // the loop above and by 1 more here.
                            if ("相似图片".equals(selectionGroups.get(i).getTitle())
                                    && selectionGroups.get(i).getList().get(j) instanceof FileMonthHeader
                                    && ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems() != null
                                    && ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().size() == 1) {
                                selectionGroups.get(i).setTotalNum(selectionGroups.get(i).getTotalNum() - 1);
                                selectionGroups.get(i).setTotalSize(selectionGroups.get(i).getTotalSize() - ((PhotoItem) ((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().get(0)).getSize());
                                selectionGroups.get(i).getList().removeAll(((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems());
                                selectionGroups.get(i).getList().remove(j);
                                j--;
                            } else if (selectionGroups.get(i).getList().get(j) instanceof FileMonthHeader
                                    && (((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems() == null ||((FileMonthHeader) selectionGroups.get(i).getList().get(j)).getSubItems().size() == 0)) {
                                selectionGroups.get(i).getList().remove(j);
                                j--;
                            } else {
                                // Checked PhotoItem rows in the flat list are only removed here.
                                // Their totals and picItems entries come from the header pass
                                // above.
                                if (selectionGroups.get(i).getList().get(j) instanceof PhotoItem) {
                                    if (((PhotoItem) selectionGroups.get(i).getList().get(j)).isChecked()) {
                                        selectionGroups.get(i).getList().remove(j);
                                        j--;
                                    }
                                }

                            }
                        }

                    }



            }
        }
    }

    /**
     * Static accessor used by the header's anonymous click listener to reach the host.
     */
    public static FileManagerPhotoActivity getCacheInfo(final PhotoSuggestFragment photoSuggestFragment) {
        return photoSuggestFragment.cacheData;
    }

    private void startDelete() {
        Log.e("jms","startDelete() totalListSelectedSize=="+selectedTotalSize);
        // Unless featureFlagE is set, the host finishes as soon as the clean animation screen
        // starts. The file work below still runs on its background task.
        if (!AppConfig2.featureFlagE) {
            Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
            intent.putExtra("size", selectedTotalSize);
            intent.putExtra("page", "click_main_4");
            getActivity().startActivity(intent);
            getActivity().finish();
        }

        // Nothing is queued when both lists are empty.
        if (deleteItems.size() > 0 || picItems.size() > 0) {
            TaskExecutor.executeNormalTask("-FileManagerPhotoSuggestFragment07MainManager-startDelete-368--", new Runnable() {
                @Override
                public void run() {
                    boolean shouldRemoveFromPrivate = true;
                    for (int i = 0; i < deleteItems.size(); i++) {
                        if (deleteItems.get(i) != null) {
                            FileUtils.deleteAllForAndroid11(deleteItems.get(i).getFilePath(), shouldRemoveFromPrivate);
                        }
                    }
                    // With the recycler preference on, group pictures are copied to the backup
                    // path instead of deleted. The progress dialog only appears for more than 20
                    // of them: 21 shows it, 20 does not.
                    boolean flag = AppPreferences.getInstance().getBoolean("clean_open_photo_recycler",false);
                    boolean isShowDialog = false;
                    if (flag && picItems.size()>20){
                        isShowDialog = true;
                    }
                    if (isShowDialog){
                        photoHandler.sendEmptyMessage(showDialogWhat);
                    }

                    // Backup folder under the external storage root.
                    String BACK_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/ai/" + "com.valtevex.aimanager" + "/" + "picturerecycler";  //备份路径

                    for(int i = 0; i < picItems.size(); i++){
                        PhotoItem picItem = picItems.get(i);
                        if (picItem != null) {
                            File file = new File(picItem.getFilePath());
                            // Files that no longer exist are skipped without reporting progress.
                            if (file.exists()) {
                                if (flag){
                                    FileUtils.backupFilesToPath(BACK_PICTURE_PATH,file.getAbsolutePath());
                                    Message message = photoHandler.obtainMessage();
                                    // Progress carries the zero-based index i, boxed as an
                                    // Integer, and handleDialogMessage unboxes it.
                                    message.obj = i;
                                    message.what = progressWhat;
                                    photoHandler.sendMessage(message);
                                }else {
                                    FileUtils.deleteAllForAndroid11(picItem.getFilePath(), shouldRemoveFromPrivate);
                                }
                            }
                        }
                    }

                    if (isShowDialog){
                        photoHandler.sendEmptyMessage(dismissDialogWhat);
                    }

                    // Emptying both lists makes the next delete start from nothing.
                    if (picItems != null){
                        picItems.clear();
                    }
                    if (deleteItems != null){
                        deleteItems.clear();
                    }


                }
            });
        }
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable. Messages that arrive
     * after the fragment has been collected are ignored.
     */
    public static class PhotoHandler extends Handler   {
        public WeakReference<PhotoSuggestFragment> fragmentRef;
        private PhotoHandler(PhotoSuggestFragment homeActivity) {
            fragmentRef = new WeakReference<>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(fragmentRef != null && fragmentRef.get() != null){
                PhotoSuggestFragment.dispatchMessage(fragmentRef.get(), msg);
            }
        }

    }

    /**
     * Static bridge that lets the static handler call the fragment's private method.
     */
    private static void dispatchMessage(PhotoSuggestFragment photoSuggestFragment, Message msg) {
        photoSuggestFragment.handleDialogMessage(msg);
    }

    /**
     * Created on the first show message and reused afterwards.
     */
    private ProgressDialog2 progressDialog;

    /**
     * Runs on the handler's looper thread. Progress and dismiss messages are ignored while no
     * dialog exists.
     */
    private void handleDialogMessage(Message msg){
        switch (msg.what) {
            case showDialogWhat:
                // The host may have finished (the clean animation took over) before this arrives.
                if (!isAdded() || getActivity().isFinishing()) {
                    break;
                }
                if (progressDialog == null){
                    progressDialog = new ProgressDialog2(getContext());
                    progressDialog.setDialogTitle(getString(R.string.filemanager_photoclean_7));
                    progressDialog.setDialogContent(getString(R.string.picturerecovery_recycler_wait_9));
                    // The total is set only when the dialog is first created, from picItems at
                    // that moment.
                    progressDialog.setDialogTotalPb(picItems.size());
                    progressDialog.setCancelButtonVisible(false);
                }
                progressDialog.show();
                break;
            case dismissDialogWhat:

                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                break;
            case progressWhat:

                // obj is the boxed Integer index posted by the background task.
                int position = (int) msg.obj;

                if (progressDialog != null){
                    progressDialog.setDialogCurrentPb(position);
                }
                break;
        }
    }

    @Override
    public void lazyLoad() {

        // Marks the data as loaded once, and only after the layout exists and the page is visible
        // to the user.
        if (!isLayoutReady || !isVisibleToUser || isDataLoaded) {
            return;
        }


        isDataLoaded = true;
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled by this fragment.
        return false;
    }
    @Override
    public void click(int position) {
    }


    @Override
    public void delete(int position) {

    }

    @Override
    public void dismiss(int position) {

    }

    /**
     * Lets the host refresh the list without touching the adapter directly. It is a no-op before
     * loadData.
     */
    public void adapterNotifyDataSetChanged(){
        if (photoAdapter!=null){
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisible() {

        // The list is refreshed each time the page becomes visible, before the base class handles
        // visibility.
        if (photoAdapter!=null){
            photoAdapter.notifyDataSetChanged();
        }
        super.onVisible();
    }
}
