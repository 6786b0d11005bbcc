/*
 * Shows photo-cleaning suggestions: a header summarising the cached pictures held by the parent
 * photo activity, a RecyclerView of CleanCategory groups from that activity, and a bottom clean
 * button. setParentActivity must run before loadData (reached via initData), or no adapter or
 * header is built. Check state lives on the items and in the parent's pendingSize, pendingCount
 * and totalScanSize counters, which changePageShowInfo turns into header and button text. Cleaning
 * moves checked items from the parent's list and the groups into two selection lists, then
 * startDelete deletes or backs them up on a background task, which reports progress through
 * PhotoHandler messages.
 */
package filemanager.photosuggest;

import OooO0oo.OooO.OooO00o.OooO.photoscan.CleanCategory;
import app.filemanager.photo.DiskPhotoFragment;
import app.home.main.BaseToolFragment;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;
import app.device.utils.ScreenUtils;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.filebrowser.ui.ProgressDialog2;
import app.filebrowser.ui.DismissCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valtevex.aimanager.manager.filemanager.PhotoGroup;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoSuggestAdapter;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoSuggestFragment2 extends BaseToolFragment implements View.OnClickListener, DismissCallback, OnItemClickListener, OnItemDeleteListener {
    private RecyclerView recyclerView;
    private PhotoSuggestAdapter adapter;
    /**
     * Taken from the header loading image in loadData and started there; changePageShowInfo and
     * changeCacheItemInfo stop it only once the parent reports scanFinished, so it keeps spinning
     * while a scan is running.
     */
    public AnimationDrawable loadingAnimation;
    private View headerView;
    private RelativeLayout headerScanLayout;
    private TextView headerCountText;
    private TextView headerSizeText;
    private ImageView headerLoadingImage;
    private ImageView headerPicImage;
    private RelativeLayout headerBoxLayout;
    private CheckBox headerCheckBox;
    /**
     * Created in initView; the background delete task posts its progress messages here, so
     * initView must have run before any delete starts.
     */
    public PhotoHandler handler;
    private ProgressDialog2 progressDialog;
    private Button cleanButton;
    private TextView bottomButtonText;
    private RelativeLayout bottomButtonLayout;
    /**
     * Written only by lazyLoad, once the content view and visibility are both ready; nothing in
     * this class reads it to gate loading.
     */
    private boolean hasLoadedData = false;
    /**
     * The category list returned by the parent for fragmentTag and passed to the adapter;
     * removeSelectedFiles and checkNoDataList edit it in place, and notifyDataSetChanged then
     * redraws it.
     */
    private ArrayList<CleanCategory> groups;
    private FileManagerPhotoActivity photoManager;

    /**
     * Set as a side effect of getContentViewId; lazyLoad requires it.
     */
    private boolean contentViewReady;
    private DeleteConfirmDialog confirmDialog;

    /**
     * Key handed to getListByInfoTag and to the adapter; it stays empty until setFragmentTag, so
     * that call has to come before setAdapterData.
     */
    private String fragmentTag = "";
    /**
     * Checked pictures taken out of the category groups, the ones that may be backed up instead of
     * deleted; also the total shown by the progress dialog.
     */
    private ArrayList<PhotoItem> selectedSubItems = new ArrayList<>();
    /**
     * Checked pictures taken out of the parent's allPicList; these are always deleted outright.
     * Both lists are cleared at the start of removeSelectedFiles and again when the background
     * task ends.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<>();
    private final int MSG_SHOW_PROGRESS = 1;
    private final int MSG_DISMISS_PROGRESS = 2;
    private final int MSG_UPDATE_PROGRESS = 3;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void click(int pos) {
    }

    @Override
    public void delete(int pos) {
    }

    @Override
    public void dismiss(int delCount) {
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it alive;
     * messages arriving after it has been collected are dropped. The no-argument Handler
     * constructor binds to the Looper of the thread running initView.
     */
    public static class PhotoHandler extends Handler {

        public WeakReference<PhotoSuggestFragment2> reference;

        @Override
        public void handleMessage(Message msg) {
            if (null != reference && null != reference.get()) {
                PhotoSuggestFragment2.dispatchMessage(reference.get(), msg);
            }
        }

        private PhotoHandler(PhotoSuggestFragment2 activity) {
            reference = new WeakReference<>(activity);
        }

    }

    private static void dispatchMessage(final PhotoSuggestFragment2 activity, Message msg) {
        activity.handleProgressMessage(msg);
    }

    /**
     * The dialog is built lazily on the first show and then reused, so its total is fixed at the
     * size selectedSubItems had at that first creation. For example, a first backup of 30 items
     * sets the total to 30, and a later show keeps 30.
     */
    private void handleProgressMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PROGRESS:
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog2(getContext());
                    progressDialog.setDialogTitle(getString(R.string.filemanager_photoclean_7));
                    progressDialog.setDialogContent(getString(R.string.picturerecovery_recycler_wait_9));
                    progressDialog.setDialogTotalPb(selectedSubItems.size());
                    progressDialog.setCancelButtonVisible(false);
                }
                progressDialog.show();
                break;
            case MSG_DISMISS_PROGRESS:
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                break;
            case MSG_UPDATE_PROGRESS:
                // obj carries the zero-based loop index from startDelete, so for 30 items the last
                // update is 29.
                int pb = (int) msg.obj;
                if (null != progressDialog) {
                    progressDialog.setDialogCurrentPb(pb);
                }
                break;
        }
    }

    /**
     * Recomputed by changePageShowInfo as pendingSize plus each group's selectSize; startDelete
     * passes it to the animation screen.
     */
    private long totalSelectedSize = 0;

    /**
     * Builds the dialog once and reuses it. The content is rewritten on every show because del
     * changes between calls, so the text set during construction is always replaced below.
     */
    private void showDeleteConfirm(final int del) {
        if (null == confirmDialog) {
            confirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void sure() {
                    // The order matters: removal fills the selection lists that startDelete reads,
                    // and the refresh has to come after removal so the header and button reflect
                    // the shrunken data.
                    removeSelectedItems(PhotoSuggestFragment2.this);
                    startDeleteTask(PhotoSuggestFragment2.this);
                    changePageShowInfo();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            confirmDialog.setDialogContent("您勾选了" + del + "张需谨慎清理的图片，删除后将无法找回，谨慎删除");
            confirmDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        if (AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false)) {
            // With the recycler preference on, the formatted resource string goes through
            // Html.fromHtml and toString, so any markup is dropped and plain text is shown.
            confirmDialog.setDialogContent
                    (Html.fromHtml(String.format(getContext().getString(R.string.picturerecovery_recycler_selected_9), del)).toString());
        } else {
            confirmDialog.setDialogContent("您勾选了" + del + "张需谨慎清理的图片，删除后将无法找回，谨慎删除");
        }
        confirmDialog.show();
    }

    /**
     * Moves every checked picture out of the parent's allPicList and out of the groups into the
     * two selection lists, adjusting the totals as it goes, without touching any file. After each
     * removal the index steps back so the element that shifts into that slot is still checked. For
     * example, with [A checked, B checked, C], i=0 removes A, i becomes -1, the loop raises it to
     * 0 and B is examined next.
     */
    private void removeSelectedFiles() {
        if (null == photoManager) {
            return;
        }
        //  0. Init params
        selectedSubItems.clear();
        selectedItems.clear();
        // 1.上面的图片组件
        if (photoManager.allPicList != null) {
            for (int i = 0; i < photoManager.allPicList.size(); i++) {
                if (photoManager.allPicList.get(i).isChecked()) {
                    // Subtracting the removed size keeps the header total equal to what is left in
                    // allPicList.
                    photoManager.totalScanSize -= photoManager.allPicList.get(i).getSize();
                    selectedItems.add(photoManager.allPicList.get(i));
                    photoManager.allPicList.remove(i);
                    i--;
                }
            }
        }
        // 2.下面的图片组件
        //2先重置为0
        photoManager.pendingCount = 0;
        photoManager.pendingSize = 0;
        if (groups != null) {
            for (int z = 0; z < groups.size(); z++) {
                // Each checked sub-item below is removed, so the group's selection counters are
                // reset here rather than decremented.
                groups.get(z).setSelectSize(0);
                groups.get(z).setSelectNum(0);
                //2.1.获取各大类中删除项文件
                if (groups.get(z) != null && groups.get(z).getList() != null) {
                    for (int k = 0; k < groups.get(z).getList().size(); k++) {
                        if (groups.get(z).getList().get(k) instanceof PhotoGroup) {
                            if (((PhotoGroup) groups.get(z).getList().get(k)).getSubItems() != null) {
                                //2.1.1 某一小类中图片组件
                                for (int l = 0; l < ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().size(); l++) {
                                    if (((PhotoItem) ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().get(l)).isChecked()) {
                                        // The group totals drop by one picture and its size for
                                        // each removed sub-item, so the group header matches what
                                        // remains.
                                        groups.get(z).setTotalNum(groups.get(z).getTotalNum() - 1);
                                        groups.get(z).setTotalSize(groups.get(z).getTotalSize() - ((PhotoItem) ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().get(l)).getSize());
                                        //2.1.2.被选中删除项
                                        selectedSubItems.add(((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().get(l));
                                        //2.1.3.移除当前删除项
                                        ((PhotoGroup) groups.get(z).getList().get(k)).removeSubItem(l);
                                        // Steps back after removeSubItem for the same index-shift
                                        // reason as the loop above.
                                        l--;
                                    }
                                }
                            }
                        }
                        //2.2 针对相似图片小标题组，重新设置父级数据
                        if ("相似图片".equals(groups.get(z).getTitle()) &&
                                groups.get(z).getList().get(k) instanceof PhotoGroup
                                && ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems() != null
                                && ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().size() == 1) {
                            groups.get(z).setTotalNum(groups.get(z).getTotalNum() - 1);
                            groups.get(z).setTotalSize(groups.get(z).getTotalSize() - ((PhotoItem) ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().get(0)).
                                    getSize());
                            groups.get(z).getList().removeAll(((PhotoGroup) groups.get(z).getList().get(k)).getSubItems());
                            groups.get(z).getList().remove(k);
                        }
                        //2.3 去除子项为0层级
                        else if (groups.get(z).getList().get(k) instanceof PhotoGroup &&
                                (((PhotoGroup) groups.get(z).getList().get(k)).getSubItems() == null ||
                                        ((PhotoGroup) groups.get(z).getList().get(k)).getSubItems().size() == 0)) {
                            groups.get(z).getList().remove(k);
                        }
                        //2.4 针对非组级目录，移除当前数据
                        else if (groups.get(z).getList().get(k) instanceof PhotoItem &&
                                ((PhotoItem) groups.get(z).getList().get(k)).isChecked()) {
                            groups.get(z).getList().remove(k);
                        } else {
                            // Entries that are kept skip the k-- below, so only the removal
                            // branches step the index back.
                            continue;
                        }
                        k--;
                    }
                }
            }
        }
    }

    /**
     * Unless featureFlagE is set, the clean-animation screen is launched with the selected size
     * and the host activity is finished before the background task is even submitted. The task is
     * queued only when at least one selection list has items.
     */
    private void startDelete() {
        Log.e("jms", totalSelectedSize + "");
        if (!AppConfig2.featureFlagE) {
            Intent intent = new Intent(getActivity(), CleanAnimationActivity.class);
            intent.putExtra("size", totalSelectedSize);
            intent.putExtra("page", "click_main_4");
            getActivity().startActivity(intent);
            getActivity().finish();
        }
        if (selectedSubItems.size() > 0 || selectedItems.size() > 0) {
            TaskExecutor.executeNormalTask("-FileManagerPhotoSuggestFragment07MainManager-startDelete-368--", new Runnable() {
                @Override
                public void run() {
                    //6.1 直接删除上方选中的缓存图片
                    for (int i = 0; i < getSelectedItems(PhotoSuggestFragment2.this).size(); i++) {
                        if (getSelectedItems(PhotoSuggestFragment2.this).get(i) != null) {
                            PhotoItem mPicItem = (PhotoItem) getSelectedItems(PhotoSuggestFragment2.this).get(i);
                            File file = new File(mPicItem.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    //6.2 下方分类图片，按设置备份或删除
                    boolean isBackup = AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false);
                    boolean showDialog = isBackup && getSelectedSubItems(PhotoSuggestFragment2.this).size() > 20;  //备份数量大于20时显示进度框
                    if (showDialog) {
                        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                    }
                    String backUpPath = Environment.getExternalStorageDirectory() + "/ai/com.valtevex.aimanager/picturerecycler";
                    for (int i = 0; i < getSelectedSubItems(PhotoSuggestFragment2.this).size(); i++) {
                        PhotoItem mPicItem = (PhotoItem) getSelectedSubItems(PhotoSuggestFragment2.this).get(i);
                        if (mPicItem != null) {
                            File file = new File(mPicItem.getFilePath());
                            if (file.exists()) {
                                if (isBackup) {
                                    // Each backed-up file sends one progress message carrying its
                                    // loop index; the plain delete path sends none.
                                    FileUtils.backupFilesToPath(backUpPath, file.getAbsolutePath());
                                    Message message = handler.obtainMessage();
                                    message.obj = i;
                                    message.what = MSG_UPDATE_PROGRESS;
                                    handler.sendMessage(message);
                                } else {
                                    file.delete();
                                }
                            }
                        }
                    }
                    // The dismiss message is sent only if the show message was, so the dialog is
                    // never dismissed unless it was shown.
                    if (showDialog) {
                        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    }
                    // Clearing after the work means a later clean starts from empty lists even
                    // before removeSelectedFiles clears them again.
                    if (getSelectedSubItems(PhotoSuggestFragment2.this) != null) {
                        getSelectedSubItems(PhotoSuggestFragment2.this).clear();
                    }
                    if (getSelectedItems(PhotoSuggestFragment2.this) != null) {
                        getSelectedItems(PhotoSuggestFragment2.this).clear();
                    }
                }


            });
        }
    }

    @Override
    public void lazyLoad() {
        // All three conditions must hold; it only records the loaded flag and starts no work.
        if (contentViewReady && isVisibleToUser && !hasLoadedData) {
            hasLoadedData = true;
        }

    }

    public void adapterNotifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void changeCacheItemInfo() {
        // Returns early until setParentActivity has run and until loadData has inflated
        // headerView, since the header widgets are null before that.
        if (photoManager == null) {
            return;
        }
        if (headerView == null) {
            return;
        }
        // Header state is only updated after the scan ends. The box is checked when pendingSize
        // equals totalScanSize, which also holds when both are zero. For example, 5 MB selected of
        // 5 MB shows the "已选" text in one colour, and nothing selected shows the 5 MB total in the
        // other.
        if (photoManager.scanFinished) {
            //1. Show DISK panel info
            if (photoManager.allPicList != null && photoManager.allPicList.size() != 0) {
                headerBoxLayout.setVisibility(View.VISIBLE);
            } else {
                headerBoxLayout.setVisibility(View.INVISIBLE);
            }
            if (photoManager.totalScanSize == photoManager.pendingSize) {
                headerCheckBox.setChecked(true);
            } else {
                headerCheckBox.setChecked(false);
            }
            if (photoManager.pendingSize > 0) {
                headerSizeText.setText("已选 " + FileSizeUtils.formetFileSizeNotFond(photoManager.pendingSize));
                headerSizeText.setTextColor(-13451909);
            } else {
                headerSizeText.setText(FileSizeUtils.formetFileSizeNotFond(photoManager.totalScanSize));
                headerSizeText.setTextColor(-6710887);
            }
            //  6.3 Hide loading & show normal
            loadingAnimation.stop();
            headerLoadingImage.setVisibility(View.GONE);
            headerSizeText.setVisibility(View.VISIBLE);
        }
        //2.缓存垃圾标题
        if (photoManager.allPicList == null || photoManager.allPicList.size() <= 0) {
            headerCountText.setText("缓存垃圾或照片缩略图，可释放");
        } else {
            headerCountText.setText("缓存垃圾图片，可释放" + photoManager.allPicList.size() + "张");
        }
    }


    /**
     * 刷新头部信息与底部清理按钮
     */
    public void changePageShowInfo() {
        // Does the same header work as changeCacheItemInfo, then also updates the bottom button
        // and the adapter. It does not check headerView or adapter, so it relies on loadData
        // having built them.
        if (photoManager == null) {
            return;
        }
        //  6.如果扫描已经完成
        if (photoManager.scanFinished) {
            //6.1 1.处理上面图片工具箱大布局
            if (photoManager.allPicList != null && photoManager.allPicList.size() != 0) {
                headerBoxLayout.setVisibility(View.VISIBLE);
            } else {
                headerBoxLayout.setVisibility(View.INVISIBLE);
            }
            if (photoManager.totalScanSize == photoManager.pendingSize) {
                headerCheckBox.setChecked(true);
            } else {
                headerCheckBox.setChecked(false);
            }
            if (photoManager.pendingSize > 0) {
                headerSizeText.setText("已选 " + FileSizeUtils.formetFileSizeNotFond(photoManager.pendingSize));
                headerSizeText.setTextColor(-13451909);
            } else {
                headerSizeText.setText(FileSizeUtils.formetFileSizeNotFond(photoManager.totalScanSize));
                headerSizeText.setTextColor(-6710887);
            }
            //  6.3 Hide loading & show normal
            loadingAnimation.stop();
            headerLoadingImage.setVisibility(View.GONE);
            headerSizeText.setVisibility(View.VISIBLE);
        }
        //6.4 处理缓存垃圾标题
        if (photoManager.allPicList == null || photoManager.allPicList.size() <= 0) {
            headerCountText.setText("缓存垃圾或照片缩略图，可释放");
        } else {
            headerCountText.setText("缓存垃圾图片，可释放" + photoManager.allPicList.size() + "张");
        }
        //7 处理底端清理计算
        totalSelectedSize = photoManager.pendingSize;
        if (null != groups && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                totalSelectedSize += groups.get(i).getSelectSize();
            }
        }
        //8 Update BottomView info
        if (totalSelectedSize > 0) {
            bottomButtonText.setText("清理 " + FileSizeUtils.formetFileSizeNotFond(totalSelectedSize));
            cleanButton.setEnabled(true);
        } else {
            bottomButtonText.setText("清理");
            cleanButton.setEnabled(false);
        }
        //9 刷新数据
        adapter.notifyDataSetChanged();
    }


    //移除总大小为0的分类（旧时光、手机截图、相似图片除外）
    public void checkNoDataList() {
        // Drops groups whose total size is zero unless the title is one of the three kept titles;
        // i steps back after each removal so the next group is not skipped.
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (!groups.get(i).getTitle().equals("旧时光") && !groups.get(i).getTitle().equals("手机截图") && !groups.get(i).getTitle().equals("相似图片") && groups.get(i).getTotalSize() == 0) {
                    groups.remove(i);
                    i--;
                }
            }
        }
    }


    @Override
    public int getContentViewId() {
        // Marks the view as ready as a side effect of returning the layout, which lazyLoad later
        // checks.
        contentViewReady = true;
        return R.layout.filemanager_photo_suggest_7;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView() {
        // The handler is created before anything else so a delete started later always has it; the
        // clean button stays disabled until changePageShowInfo finds a selection.
        handler = new PhotoHandler(this);
        cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        if (AppConfig2.featureFlagE) {
            cleanButton.setBackgroundResource(R.drawable.appmanager_bottom_btn_blue_1);
        } else {
            cleanButton.setBackgroundResource(R.drawable.appmanager_bottom_btn_green_1);
        }
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        recyclerView.setItemAnimator(null);
        bottomButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
    }

    public void loadData() {
        if (null == photoManager) {
            return;
        }
        // The adapter takes whatever groups holds now; if setAdapterData runs later it pushes the
        // new list through setNewData.
        adapter = new PhotoSuggestAdapter(getActivity(), groups, fragmentTag);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.filemanager_head_photo_folder_7, null);
        headerScanLayout = (RelativeLayout) headerView.findViewById(R.id.filemanager_layoutid_head_photo_scan_disk_7);
        headerCountText = (TextView) headerView.findViewById(R.id.filemanager_layoutid_head_photo_number_file_list_7);
        headerSizeText = (TextView) headerView.findViewById(R.id.filemanager_layoutid_head_photo_size_file_list_7);
        headerLoadingImage = (ImageView) headerView.findViewById(R.id.filemanager_layoutid_head_photo_loading_7);
        headerPicImage = (ImageView) headerView.findViewById(R.id.filemanager_layoutid_head_photo_pic_file_list_7);
        headerBoxLayout = (RelativeLayout) headerView.findViewById(R.id.filemanager_layoutid_head_photo_box_item_7);
        headerCheckBox = (CheckBox) headerView.findViewById(R.id.filemanager_layoutid_head_photo_check_item_7);
        // The cast requires the loading image's drawable to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) headerLoadingImage.getDrawable();
        loadingAnimation.start();//loading animation start
        //添加头部构造
        adapter.addHeaderView(headerView);
        //添加尾部构造
        View view = new View(getActivity());
        // A blank footer 60 dp tall is added to the end of the list.
        int bottomHeight = ScreenUtils.dip2px(Apoo00on.getInstance(), 60.0F);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomHeight);
        view.setLayoutParams(params);
        adapter.addFooterView(view);
        headerBoxLayout.setOnClickListener(this);
        headerCheckBox.setOnClickListener(this);
        //点击头部进入全部照片扫描页
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiskPhotoFragment diskPhotoFragment = new DiskPhotoFragment();
                getPhotoManager(PhotoSuggestFragment2.this).addFragment(diskPhotoFragment, "all_scan");
            }
        });
        // featureFlagE hides the header, and it also selects the button colour in initView and
        // skips the animation screen in startDelete.
        if (AppConfig2.featureFlagE) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.filemanager_layoutid_head_photo_box_item_7:
                Log.e("jms", "performClick");
                // Forwarding to performClick toggles the checkbox and delivers the click to the
                // checkbox case, so both targets share one code path.
                headerCheckBox.performClick();
                break;
            case R.id.filemanager_layoutid_head_photo_check_item_7:
                Log.e("jms", "isChecked");
                // By the time this listener runs, isChecked already reflects the new state.
                // Checking all sets pendingSize to totalScanSize and pendingCount to the list
                // size; unchecking zeroes both.
                if (headerCheckBox.isChecked()) {
                    if (photoManager.allPicList != null && photoManager.allPicList.size() > 0) {
                        for (int i = 0; i < photoManager.allPicList.size(); i++) {
                            photoManager.allPicList.get(i).setChecked(true);
                        }
                        photoManager.pendingSize = photoManager.totalScanSize;
                        photoManager.pendingCount = photoManager.allPicList.size();
                    }
                } else {
                    if (photoManager.allPicList != null && photoManager.allPicList.size() > 0) {
                        for (int i = 0; i < photoManager.allPicList.size(); i++) {
                            photoManager.allPicList.get(i).setChecked(false);
                            photoManager.pendingSize = 0;
                            photoManager.pendingCount = 0;
                        }
                    }
                }
                changePageShowInfo();
                break;

            /***快速清理 有需谨慎清理的选中项时先确认，否则直接删除并启动动画  **/
            case R.id.appmanager_quick_clean_1: {
                // Any picture selected in the groups triggers the confirm dialog with that count.
                // A selection made only among cached pictures is removed and deleted at once, with
                // the same order of calls as the dialog's confirm.
                int selectNum = 0;
                if (null != groups) {
                    for (int i = 0; i < groups.size(); i++) {
                        selectNum += groups.get(i).getSelectNum();
                    }
                }
                if (selectNum > 0) {
                    showDeleteConfirm(selectNum);
                } else {
                    removeSelectedFiles();
                    startDelete();
                    changePageShowInfo();
                }
                break;
            }
        }
    }

    /**
     * These static accessors give the anonymous listeners and the Runnable access to the
     * fragment's fields and methods; they return the live lists, not copies.
     */
    private static ArrayList getSelectedItems(PhotoSuggestFragment2 activity) {
        return activity.selectedItems;
    }

    private static ArrayList getSelectedSubItems(PhotoSuggestFragment2 activity) {
        return activity.selectedSubItems;
    }

    private static void startDeleteTask(PhotoSuggestFragment2 activity) {
        activity.startDelete();
    }

    private static void removeSelectedItems(PhotoSuggestFragment2 activity) {
        activity.removeSelectedFiles();
    }

    private static FileManagerPhotoActivity getPhotoManager(PhotoSuggestFragment2 activity) {
        return activity.photoManager;
    }

    @Override
    public void onVisible() {
        // Redraws the list each time the fragment becomes visible, so edits made elsewhere to the
        // shared data show up.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        super.onVisible();
    }

    /**
     * 从Activity获取数据，初始化Adapter内数据源
     */
    public void setAdapterData(FileManagerPhotoActivity fileManagerPhotoActivity) {
        // A null activity leaves the current groups unchanged. When the adapter does not exist
        // yet, loadData picks up the groups set here.
        if (null == fileManagerPhotoActivity) {
            return;
        }
        groups = fileManagerPhotoActivity.getListByInfoTag(fragmentTag);
        if (null != adapter) {
            adapter.setNewData(groups);
        }
    }

    public void setFragmentTag(String fragmentTag) {
        // Must be called before setAdapterData, which uses the tag to fetch the groups.
        this.fragmentTag = fragmentTag;
    }

    public void setParentActivity(FileManagerPhotoActivity activity) {
        // loadData, removeSelectedFiles and the refresh methods all return early until this has
        // been called.
        photoManager = activity;
    }
}
