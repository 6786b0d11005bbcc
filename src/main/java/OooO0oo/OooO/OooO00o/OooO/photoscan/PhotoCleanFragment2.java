/*
 * Shows one category of photos as a four-column grid grouped under FileMonthHeader rows, and lets
 * the user select and delete them. The category is a CleanCategory fetched from the hosting
 * FileManagerPhotoActivity by infoTag, and its list is shared with the adapter, so each removal
 * edits it in place and then notifies the adapter. click(0) recomputes totals after every change
 * and updates the clean button. For the "相似图片" category, a checkbox applies an intelligent
 * selection and a progress bar mirrors the host's progress values. Deletion moves checked items
 * into a pending list, then a background task backs each file up to a recycler folder or deletes
 * it, reporting progress through a weakly held Handler.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import app.device.utils.ScreenUtils;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.filebrowser.ui.DismissCallback;
import app.filebrowser.ui.ProgressDialog2;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileMonthHeader;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoGroupAdapter;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片列表Fragment
 */
public class PhotoCleanFragment2 extends BaseToolFragment implements View.OnClickListener, OnItemClickListener, OnItemDeleteListener, DismissCallback {
    // 核心UI
    private Button quickCleanButton;
    private RelativeLayout backLayout;
    private StatusPageLayout loadingView;
    private RecyclerView recyclerView;
    private TextView cleanButtonText;
    private CheckBox intelligentCheckBox;
    private LinearLayout bottomLayout;
    private LinearLayout checkboxLayout;
    private ProgressBar progressBar;

    // 数据相关
    private PhotoGroupAdapter photoAdapter;
    /**
     * Category shared with the host activity; it is null until loadData finds one for infoTag, and
     * most methods either check for that or return early when fileManagerHost is null.
     */
    private CleanCategory contentInfo;
    /**
     * Must be set through setInfoTag before initView and initData run, because initView shows it
     * as the title and loadData uses it to look up the category.
     */
    private String infoTag = "";
    /**
     * isContentReady is set when the layout id is requested, and lazyLoad sets dataLoaded once the
     * fragment is both ready and visible.
     */
    private boolean dataLoaded = false, isContentReady;
    
    // 回调和消息
    private FileManagerPhotoActivity fileManagerHost;
    /**
     * Photos already taken out of the list but not yet deleted on disk; removeSelectedItems and
     * removeItemAt fill it, and startDelete empties it into its own copy.
     */
    private List<PhotoItem> deletedItems = new ArrayList<>();
    /**
     * Posts dialog updates from the background delete task back to the thread that created it in
     * initView.
     */
    public WeakHandler messageHandler;
    private final int MSG_SHOW_PROGRESS = 1;
    private final int MSG_DISMISS_PROGRESS = 2;
    private final int MSG_UPDATE_PROGRESS = 3;
    private DeleteConfirmDialog confirmDialog;
    private ProgressDialog2 progressDialog;
    
    // 选中统计
    private long selectedSize = 0L, selectedCount = 0L, totalSize = 0L;
    
    // View
    private View emptyFooterView;
    private ValueAnimator fadeAnimator;

    @Override
    public int getContentViewId() {
        // Marks the layout as requested so lazyLoad can tell that views exist.
        isContentReady = true;
        return R.layout.filemanager_photo_pic_list_7;
    }

    @Override
    public void initView() {
        // Created here with no Looper argument, so it is bound to the looper of the thread that
        // runs initView.
        messageHandler = new WeakHandler(this);

        // Falls back to the default theme color when nothing is stored; Color.parseColor throws
        // IllegalArgumentException on a malformed color string.
        String themeColor = AppConfig.getInstance().getString(
                "update_evenbus_main_theme_save",
                AppConfig2.themeColorValue);
        RelativeLayout maini = this.obtainView(R.id.photo_sub);
        maini.setBackgroundColor(Color.parseColor(themeColor));
        LinearLayout titleLay = this.obtainView(R.id.filemanager_layoutid_document_key_title_7);
        titleLay.setBackgroundColor(Color.parseColor(themeColor));

        TextView titleName = this.obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        titleName.setText(infoTag);
        // The cast assumes this fragment is only hosted by FileManagerPhotoActivity; any other
        // host throws ClassCastException here.
        fileManagerHost = (FileManagerPhotoActivity) this.getActivity();
        quickCleanButton = this.obtainView(R.id.appmanager_quick_clean_1);
        backLayout = this.obtainView(R.id.filemanager_layout_allfie_back_1);
        quickCleanButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        recyclerView = this.obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);


        cleanButtonText = this.obtainView(R.id.appmanager_button_text_1);
        bottomLayout = this.obtainView(R.id.appmanager_buttom_button_1);
        checkboxLayout = this.obtainView(R.id.filemanager_layoutid_photo_pic_checkbox_7);
        // Clicking anywhere in the row toggles the checkbox through performClick, which also fires
        // checkedChangeListener just as a direct tap would.
        checkboxLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intelligentCheckBox.performClick();
                    }
                });
        intelligentCheckBox = this.obtainView(R.id.filemanager_layoutid_photo_pic_intel_7);
        // This listener is detached and reattached in loadData and click whenever the checkbox is
        // set from code, so programmatic updates do not rerun the selection.
        intelligentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        loadingView = this.obtainView(R.id.filemanager_layout_big_view_loading_7);
        loadingView.showLoadingView();
        progressBar = this.obtainView(R.id.progressBar);
    }

    @Override
    public void lazyLoad() {
        // Only flips dataLoaded once; the list itself is loaded by initData.
        if (isContentReady && isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
        }
    }

    /**
     * 智能选择状态改变回调
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the category directly, so this listener assumes loadData has already set
            // contentInfo.
            ArrayList<MultiItemEntity> listItems = contentInfo.getList();
            // When checked, every photo except the optimal one in each group is selected, and the
            // group header is cleared. For a group with optimal A and others B and C, B and C end
            // up checked and A unchecked.
            if (isChecked) {
                for (MultiItemEntity item : listItems) {
                    if (item instanceof FileMonthHeader) {
                        FileMonthHeader photoGroupItem = (FileMonthHeader) item;
                        photoGroupItem.setChecked(false);
                        for (PhotoItem photoItem : photoGroupItem.getSubItems()) {
                            if (!photoItem.isOptimal()) {
                                photoItem.setChecked(true);
                            } else {
                                photoItem.setChecked(false);
                            }
                        }
                    }
                }
            } else {
                // When unchecked, every photo and header in the category is cleared.
                for (MultiItemEntity item : listItems) {
                    if (item instanceof FileMonthHeader) {
                        FileMonthHeader photoGroupItem = (FileMonthHeader) item;
                        photoGroupItem.setChecked(false);
                        for (PhotoItem photoItem : photoGroupItem.getSubItems()) {
                            photoItem.setChecked(false);
                        }
                    }
                }
            }
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
            // Stores the state in the category and calls click(0) to recompute the selected size
            // and count for the button text.
            contentInfo.setIntelligentChecked(isChecked);
            click(0);
        }
    };

    /**
     * 更新adapter
     */
    public void adapterNotify() {
        if (photoAdapter != null) {
            // An empty adapter is handed the category list again, so data that arrived after the
            // adapter was built becomes visible.
            if (photoAdapter.getData().size() == 0 && contentInfo != null) {
                photoAdapter.setNewData(contentInfo.getList());
            }
            // The bottom delete bar is shown only when the adapter holds rows.
            if (photoAdapter.getData().size() == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.hide();
            photoAdapter.notifyDataSetChanged();
            click(0);
        }
    }

    public void loadDataComplete() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.hide();
        }
        // Unlike adapterNotify, this dereferences photoAdapter without a null check, so it must
        // run after loadData has built the adapter.
        if (photoAdapter.getData().size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Fills the bar to its maximum before fading it, so it ends looking complete.
        progressBar.setProgress(progressBar.getMax());
        hideProgressAnimated();
        photoAdapter.notifyDataSetChanged();
        click(0);
    }

    public void hideProgressAnimated() {
        // Fades the progress bar from fully opaque to transparent over 200 ms.
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                progressBar.setAlpha(alpha);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade, the bar is hidden and its alpha restored to 1, so a later
                // setProgress makes it visible at full opacity.
                progressBar.setVisibility(View.GONE);
                progressBar.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnimator.setDuration(200);
        fadeAnimator.setRepeatCount(0);
        fadeAnimator.start();
        fadeAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initData() {
        // Data loading is done here on setup, not in lazyLoad.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a host or a matching category, nothing is built; photoAdapter stays null and
        // later calls such as loadDataComplete or removeItemAt will fail on it.
        if (fileManagerHost == null) {
            return;
        }
        contentInfo = fileManagerHost.getContentListByInfoTag(infoTag);
        if (contentInfo == null) {
            return;
        }
        // Only the "相似图片" category offers intelligent selection. Its listener is removed while the
        // stored state is applied, so restoring the checkbox does not reselect every photo.
        if ("相似图片".equals(contentInfo.getTitle())) {
            checkboxLayout.setVisibility(View.VISIBLE);
            intelligentCheckBox.setOnCheckedChangeListener(null);
            intelligentCheckBox.setChecked(contentInfo.isIntelligentChecked());
            intelligentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }

        // The fragment is passed three times because it implements the item click, delete and
        // dismiss callbacks the adapter reports back to. The adapter is given the category's own
        // list, not a copy.
        photoAdapter = new PhotoGroupAdapter(
                getActivity(),
                contentInfo == null ? new ArrayList<>() : contentInfo.getList(),
                infoTag,
                this,
                this,
                this);
        View emptyView = getActivity()
                .getLayoutInflater()
                .inflate(
                        R.layout.appmanager_view_empty_1,
                        (ViewGroup) recyclerView.getParent(),
                        false);
        // Four columns: ordinary photo rows take one span each, so four photos fit side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 空布局和底部布局占满整行
                if (photoAdapter.getItemViewType(position) == 1365
                        || photoAdapter.getItemViewType(position) == 819) {
                    return 4;
                }
                // Header rows of view type 1 also span the full width, so each group title sits on
                // its own line above its photos.
                return photoAdapter.getItemViewType(position) == 1 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(layoutManager);

        photoAdapter.setEmptyView(emptyView);

        emptyFooterView = new View(getActivity());
        int height0 = ScreenUtils.dip2px(Apoo00on.getInstance(), 60);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height0);
        emptyFooterView.setLayoutParams(layoutParams);

        // The blank footer adds 60dp of space below the last row.
        photoAdapter.addFooterView(emptyFooterView);

        // Groups start expanded, so their photos are inserted into the flat list next to their
        // headers.
        photoAdapter.expandAll();
        // Builds the initial totals and button text before the loading state is decided.
        click(0);
        if ("相似图片".equals(contentInfo.getTitle())) {
            // A finished similar-photo scan hides both the loading page and the progress bar.
            if (contentInfo.isLoadComplete()) {
                recyclerView.setVisibility(View.VISIBLE);
                loadingView.hide();
                progressBar.setVisibility(View.GONE);
            } else {
                // While the scan is still running, the loading page is shown only if no groups
                // have arrived yet; otherwise the partial results stay visible under the progress
                // bar.
                if (photoAdapter.getData() == null
                        || photoAdapter.getData().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    loadingView.showLoadingView();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
                progressBar.setVisibility(View.VISIBLE);
                // The bar shows the category's own progress values, which setProgress refreshes
                // later.
                progressBar.setMax(contentInfo.getMaxProgress());
                progressBar.setProgress(contentInfo.getProgress());
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.hide();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 移除已选中的项
     */
    private void removeSelectedItems() {
        if (fileManagerHost == null) {
            return;
        }
        // With nothing to remove, only the bottom bar is hidden; the adapter is still notified at
        // the end.
        if (contentInfo == null
                || contentInfo.getList() == null
                || contentInfo.getList().size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Selection totals are reset here and rebuilt by the click(0) that callers run
            // afterwards.
            contentInfo.setSelectSize(0);
            contentInfo.setSelectNum(0);
            int i = 0;
            // Walks the flat list by index and decrements the index after each removal, so the
            // element that shifts into the freed slot is still examined.
            while (i < contentInfo.getList().size()) {
                if (contentInfo.getList().get(i) instanceof FileMonthHeader) {
                    FileMonthHeader photoGroup = (FileMonthHeader) contentInfo.getList().get(i);
                    if (photoGroup.getSubItems() != null) {
                        int j = 0;
                        while (j < photoGroup.getSubItems().size()) {
                            // Each checked photo is taken out of its group, subtracted from the
                            // category totals and queued in deletedItems for startDelete. The j--
                            // keeps j on the same slot after the removal.
                            if (photoGroup.getSubItems().get(j).isChecked()) {
                                contentInfo.setTotalSize(contentInfo.getTotalSize() - photoGroup.getSubItems().get(j).getSize());
                                contentInfo.setTotalNum(contentInfo.getTotalNum() - 1);
                                deletedItems.add(photoGroup.getSubItems().get(j));
                                photoGroup.removeSubItem(j);
                                j--;
                            }
                            j++;
                        }
                        
                        // In the "相似图片" category, a group that still has several photos marks its
                        // highest-definition photo as optimal. With definitions 3, 7 and 5, the 7
                        // is marked.
                        if ("相似图片".equals(contentInfo.getTitle()) && photoGroup.getSubItems().size() > 1) {
                            PhotoItem item = photoGroup.getSubItem(0);
                            for (int i3 = 1; i3 < photoGroup.getSubItems().size(); i3++) {
                                PhotoItem child = (PhotoItem) photoGroup.getSubItems().get(i3);
                                if (item.getDefinition() < child.getDefinition()) {
                                    item = child;
                                }
                            }
                            item.setOptimal(true);
                        }
                    }
                    // A similar group left with one photo has nothing to compare, so the header is
                    // removed. When expanded, its unchecked children are also removed from the
                    // flat list and subtracted from the totals.
                    if ("相似图片".equals(contentInfo.getTitle()) && photoGroup.getSubItems() != null && photoGroup.getSubItems().size() == 1) {
                        contentInfo.getList().remove(i);
                        if (photoGroup.isExpanded()) {
                            Iterator<? extends PhotoItem> it = photoGroup.getSubItems().iterator();
                            while (it.hasNext()) {
                                PhotoItem child2 = it.next();
                                if (!child2.isChecked()) {
                                    contentInfo.getList().remove(child2);
                                    contentInfo.setTotalSize(contentInfo.getTotalSize() - child2.getSize());
                                    contentInfo.setTotalNum(contentInfo.getTotalNum() - 1);
                                }
                            }
                        }
                        i--;
                    } else if (photoGroup.isChecked()) {
                        contentInfo.getList().remove(i);
                        i--;
                    }
                } else if ((contentInfo.getList().get(i) instanceof PhotoItem) && ((PhotoItem) contentInfo.getList().get(i)).isChecked()) {
                    contentInfo.getList().remove(i);
                    i--;
                }
                i++;
            }
            if (contentInfo.getList() == null || contentInfo.getList().size() == 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 移除指定项
     */
    private void removeItemAt(int position) {
        if (fileManagerHost == null) {
            return;
        }
        // Acts only when the position points at a group header in the adapter's data; any other
        // position just refreshes the bottom bar and adapter.
        if (position >= 0 && position < photoAdapter.getData().size() && photoAdapter.getItem(position) instanceof FileMonthHeader) {
            FileMonthHeader photoGroupItem = (FileMonthHeader) photoAdapter.getItem(position);
            if (photoGroupItem != null && photoGroupItem.getSubItems() != null) {
                int j = 0;
                while (j < photoGroupItem.getSubItems().size()) {
                    // Checked photos are queued for deletion and removed from both the adapter's
                    // flat data and the group's children. The j-- rechecks the slot after each
                    // removal.
                    if (photoGroupItem.getSubItems().get(j).isChecked()) {
                        deletedItems.add(photoGroupItem.getSubItems().get(j));
                        photoAdapter.getData().remove(photoGroupItem.getSubItems().get(j));
                        photoGroupItem.getSubItems().remove(j);
                        j--;
                    }
                    j++;
                }
                if ("相似图片".equals(contentInfo.getTitle()) && photoGroupItem.getSubItems().size() > 1) {
                    PhotoItem item = (PhotoItem) photoGroupItem.getSubItem(0);
                    for (int i2 = 1; i2 < photoGroupItem.getSubItems().size(); i2++) {
                        PhotoItem child = (PhotoItem) photoGroupItem.getSubItems().get(i2);
                        if (item.getDefinition() > child.getDefinition()) {
                            item = child;
                        }
                    }
                    item.setOptimal(true);
                }
            }
            // As in removeSelectedItems, a similar group reduced to one photo loses its header.
            // When expanded, its unchecked children leave the flat list as well.
            if ("相似图片".equals(contentInfo.getTitle()) && photoGroupItem != null && photoGroupItem.getSubItems() != null && photoGroupItem.getSubItems().size() == 1) {
                contentInfo.getList().remove(position);
                if (photoGroupItem.isExpanded()) {
                    Iterator it = photoGroupItem.getSubItems().iterator();
                    while (it.hasNext()) {
                        PhotoItem child2 = (PhotoItem) it.next();
                        if (!child2.isChecked()) {
                            contentInfo.getList().remove(child2);
                        }
                    }
                }
                // The header row is also removed from the adapter data when the group has emptied
                // completely.
                if (photoGroupItem.getSubItems().size() == 0) {
                    photoAdapter.getData().remove(position);
                }
            }
        }
        // The bottom bar follows whether the category still has rows after the removal.
        if (contentInfo.getList() != null && contentInfo.getList().size() != 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 处理进度消息
     */
    private void handleProgressMessage(Message message) {
        // Cases 1, 2 and 3 match MSG_SHOW_PROGRESS, MSG_DISMISS_PROGRESS and MSG_UPDATE_PROGRESS
        // sent by startDelete.
        switch (message.what) {
            case 1:
                // The dialog is built once, with arg1 (the number of files) as its total, and
                // reused for later deletions.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog2(getContext());
                    progressDialog.setDialogTitle(getString(R.string.filemanager_photoclean_7));
                    progressDialog.setDialogContent(getString(R.string.picturerecovery_recycler_wait_9));
                    progressDialog.setDialogTotalPb(message.arg1);
                    progressDialog.setCancelButtonVisible(false);
                }
                progressDialog.show();
                break;
            case 2:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case 3:
                // obj carries the index of the file just backed up; updates arriving while no
                // dialog exists are ignored.
                int dialogCurrentPb = (int) message.obj;
                if (progressDialog != null) {
                    progressDialog.setDialogCurrentPb(dialogCurrentPb);
                }
                break;
        }
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteDialog() {
        if (fileManagerHost == null) {
            return;
        }
        if (contentInfo == null) {
            return;
        }
        // The dialog and its listener are created once; only the message text below is refreshed
        // on each show.
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {

                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void sure() {
                    // The order matters: removeSelectedItems fills deletedItems, startDelete hands
                    // that list to the background task, and click(0) recomputes the now emptier
                    // totals.
                    removeSelectedItems();
                    startDelete();
                    confirmDialog.dismiss();
                    click(0);
                }
            });
            confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            confirmDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        // With the recycler option on, the message is a formatted string resource rendered from
        // HTML; otherwise a fixed warning states that deleted photos cannot be recovered. Both
        // include the current selected count.
        if (AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false)) {
            String str =
                    String.format(
                            getContext().getString(R.string.picturerecovery_recycler_selected_9),
                            contentInfo.getSelectNum());
            confirmDialog.setDialogContent(String.valueOf(Html.fromHtml(str)));
        } else {
            confirmDialog.setDialogContent("您勾选了" + contentInfo.getSelectNum() + "张图片,删除后将无法找回，谨慎删除");
        }
        confirmDialog.show();
    }

    /**
     * 开始删除
     */
    private void startDelete() {
        // A copy is handed to the background task and the shared list is cleared at once, so later
        // removals start a fresh batch instead of changing the list being processed.
        final List<PhotoItem> toDelete = new ArrayList<>(deletedItems);
        deletedItems.clear();
        TaskExecutor.executeNormalTask("-FileManagerPhotoContentFragment07MainManager-startDelete-428--",
                new Runnable() {
                    @Override
                    public void run() {
                        // An empty batch returns before any flag is set or message is sent.
                        if (toDelete.size() <= 0) {
                            return;
                        }
                        if ("相似图片".equals(contentInfo.getTitle())) {
                            // Sets the host's static flag when similar photos are deleted.
                            FileManagerPhotoActivity.needRefresh = true;
                        }

                        boolean openRecycler = AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false);
                        boolean isShowProgressPb = false;
                        // The progress dialog appears only when files go to the recycler and there
                        // are more than 20 of them; for example, 21 backed-up files show it and 20
                        // do not.
                        if (openRecycler && toDelete.size() > 20) {
                            isShowProgressPb = true;
                        }

                        if (isShowProgressPb) {
                            messageHandler.obtainMessage(MSG_SHOW_PROGRESS, toDelete.size(), 0).sendToTarget();
                        }
                        String recyclerPath =
                                Environment.getExternalStorageDirectory()
                                        + "/ai/com.valtevex.aimanager/picturerecycler";
                        // Missing files are skipped without a message. Recycler mode backs each
                        // file up to recyclerPath and posts its index; otherwise the file is
                        // deleted in place.
                        for (int i = 0; i < toDelete.size(); i++) {
                            PhotoItem item = toDelete.get(i);
                            File file = new File(item.getFilePath());
                            if (file.exists()) {
                                // 是否开启回收站
                                if (openRecycler) {
                                    FileUtils.backupFilesToPath(recyclerPath, file.getAbsolutePath());
                                    Message message1 = messageHandler.obtainMessage();
                                    message1.obj = i;
                                    message1.what = MSG_UPDATE_PROGRESS;
                                    messageHandler.sendMessage(message1);
                                } else {
                                    FileUtils.deleteAllForAndroid11(item.getFilePath(), false);
                                }
                            }
                        }
                        // Dismisses the dialog only if it was requested, after the last file has
                        // been handled.
                        if (isShowProgressPb) {
                            messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The quick clean button confirms before anything is removed; the back row asks the
            // host to close this fragment.
            case R.id.appmanager_quick_clean_1:
                showDeleteDialog();
                break;
            case R.id.filemanager_layout_allfie_back_1:
                fileManagerHost.closeFragment(this);
                break;
        }
    }

    /**
     * 计算选中统计
     */
    @Override
    public void click(int index) {
        if (fileManagerHost == null) {
            return;
        }
        // Totals are rebuilt from scratch on every call; the index argument is not used.
        totalSize = selectedSize = selectedCount = 0;
        // An empty category drops the footer and hides the bottom bar, and leaves the stored
        // totals unchanged.
        if (contentInfo == null || contentInfo.getList() == null || contentInfo.getList().size() <= 0) {
            photoAdapter.removeAllFooterView();
            bottomLayout.setVisibility(View.GONE);
        } else {
            // isAllChecked stays true only while each photo matches the intelligent selection:
            // optimal photos unchecked and all others checked. With optimal A unchecked, B checked
            // and C unchecked, C makes it false.
            boolean isAllChecked = true;
            for (int i = 0; i < contentInfo.getList().size(); i++) {
                // Only group children are counted, so photos are not counted twice through their
                // expanded rows in the flat list.
                if (contentInfo.getList().get(i) instanceof FileMonthHeader) {
                    if (((FileMonthHeader) contentInfo.getList().get(i)).getSubItems() == null || ((FileMonthHeader) contentInfo.getList().get(i)).getSubItems().size() <= 0) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        for (int j = 0; j < ((FileMonthHeader) contentInfo.getList().get(i)).getSubItems().size(); j++) {
                            PhotoItem item = (PhotoItem) ((FileMonthHeader) contentInfo.getList().get(i)).getSubItems().get(j);
                            totalSize += item.getSize();
                            if (item.isChecked()) {
                                selectedSize += item.getSize();
                                selectedCount++;
                            }
                            if ("相似图片".equals(contentInfo.getTitle()) && ((item.isOptimal() && item.isChecked()) || (!item.isOptimal() && !item.isChecked()))) {
                                isAllChecked = false;
                            }
                        }
                    }
                }
            }
            // The checkbox and stored flag follow whether the current selection equals the
            // intelligent one. Its listener is detached while setting it, so this update does not
            // reselect the photos.
            if ("相似图片".equals(contentInfo.getTitle())) {
                intelligentCheckBox.setOnCheckedChangeListener(null);
                intelligentCheckBox.setChecked(isAllChecked);
                contentInfo.setIntelligentChecked(isAllChecked);
                intelligentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            contentInfo.setTotalSize(totalSize);
            contentInfo.setSelectNum(selectedCount);
            contentInfo.setSelectSize(selectedSize);
            // The button shows the formatted selected size and is enabled only when something of
            // nonzero size is selected; otherwise it reads plain 清理 and is disabled.
            if (contentInfo.getSelectSize() > 0) {
                cleanButtonText.setText("清理 " + FileSizeUtils.formetFileSize(contentInfo.getSelectSize(), false));
                quickCleanButton.setEnabled(true);
            } else {
                cleanButtonText.setText("清理");
                quickCleanButton.setEnabled(false);
            }
        }
    }

    /**
     * 删除项
     */
    @Override
    public void delete(int position) {
        // Deletes the whole current selection regardless of position, using the same order as the
        // confirm dialog.
        removeSelectedItems();
        startDelete();
        click(0);
    }

    /**
     * 刷新分组选中状态并移除空分组
     */
    @Override
    public void dismiss(int position) {
        if (fileManagerHost == null) {
            return;
        }
        if (contentInfo != null
                && contentInfo.getList() != null
                && contentInfo.getList().size() > 0) {
            int i2 = 0;
            // Walks the flat list by index. Empty groups are removed with i2-- so the next element
            // is not skipped, and every other header is marked checked only if all its photos are.
            while (i2 < contentInfo.getList().size()) {
                if (contentInfo.getList().get(i2) instanceof FileMonthHeader) {
                    if (((FileMonthHeader) contentInfo.getList().get(i2)).getSubItems() == null
                            || ((FileMonthHeader) contentInfo.getList().get(i2)).getSubItems().size() <= 0) {
                        contentInfo.getList().remove(i2);
                        i2--;
                    } else {
                        int i = 0;
                        boolean isChecked = true;
                        // Stops at the first unchecked photo. With three photos where the second
                        // is unchecked, the loop ends at index 1 with the header unchecked.
                        while (true) {
                            if (i >= ((FileMonthHeader) contentInfo.getList().get(i2)).getSubItems().size()) {
                                break;
                            } else if (!((FileMonthHeader) contentInfo.getList().get(i2)).getSubItems().get(i).isChecked()) {
                                isChecked = false;
                                break;
                            } else {
                                i++;
                            }
                        }
                        ((FileMonthHeader) contentInfo.getList().get(i2)).setChecked(isChecked);
                    }
                }
                i2++;
            }
        }
        click(0);
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void setInfoTag(String str) {
        this.infoTag = str;
    }

    /**
     * Called as the host's scan advances; it reads contentInfo without a null check, so the
     * category must already be loaded once the bar exists.
     */
    public void setProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(contentInfo.getMaxProgress());
            progressBar.setProgress(contentInfo.getProgress());
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<PhotoCleanFragment2> fragmentRef;

        private WeakHandler(PhotoCleanFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleProgressMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a fade that may still be running when the fragment is destroyed.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
