/*
 * Shows a four-column grid of cached pictures from one of two PanelHolder data sets, and lets the
 * user filter them by age, tick items, preview them, export them to the gallery and delete them.
 * getInstance stores the mode in the arguments and onCreateView reads it back; loadData needs the
 * views and handler that initView sets, so initView must run before it. After each selection
 * change, click(-1) re-syncs the select-all box, the header visibility and the animated bottom
 * clean button. Deletions update the list and the stored totals on the calling thread, then remove
 * files on a TaskExecutor worker. Large filter runs also go to a worker and report back through
 * ResultHandler as message 2.
 */
package app.clean.picture.ui;

import app.appmanager.model.ClassifyPopupWindow;
import app.clean.cache.DeleteCallback;
import app.clean.cache.DismissCallback;
import app.clean.cache.ExportDialog;
import app.clean.cache.PhotoCachePrefs;
import app.clean.cache.PhotoPreviewDialog;
import app.clean.cache.PicCacheCleaner;
import app.clean.cache.PicCacheListManager;
import app.clean.cache.PicCacheCleaner;
import app.clean.callback.ItemClickListener;
import app.core.TaskExecutor;
import app.device.utils.ScreenUtils;
import app.device.utils.ToastUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import ui.anim.BaseFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.PicCacheDetailActivity;
import com.valtevex.aimanager.manager.notifymanager.CleanResultActivity;
import com.valtevex.aimanager.assist.picclean.PhotoScanAdapter;
import com.valtevex.aimanager.manager.wxmanager.WxGridLayoutManager;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview dialog gets this fragment as its DismissCallback, ItemClickListener and
 * DeleteCallback, so it can call back into dismiss, click and delete. onClick handles the
 * fragment's own buttons.
 */
public class PicCleanFragment extends BaseFragment implements View.OnClickListener, DismissCallback, ItemClickListener
        , DeleteCallback {

    private RecyclerView recyclerView;
    /**
     * Set in loadData from PanelHolder according to mode. It holds the full list, the filtered
     * list and the check state, and the methods below read it without a null check, so none of
     * them may run before loadData.
     */
    public PicCacheListManager dataWrapper;
    public ClassifyPopupWindow popupWindow;
    /**
     * Values for the key_param1 argument. loadData assigns dataWrapper only for MODE_NO_EXTENSION
     * and MODE_CACHE_PIC, and the preview dialog gets comeFrom 1 for MODE_NO_EXTENSION and 2 for
     * any other mode.
     */
    public static final int MODE_NO_EXTENSION = 1;
    public static final int MODE_CACHE_PIC = 2;
    public static final int MODE_OTHER = 3;
    private int mode;
    private Button fastCleanButton;
    private Button sendToPhotoButton;
    private CheckBox selectAllCheckBox;
    private ImageView selectImage;
    private TextView selectConditionText;
    private TextView allCheckedText;
    private TextView bottomButtonText;
    private LinearLayout selectAllLayout;
    private RelativeLayout bottomButtonLayout;
    private PhotoScanAdapter picAdapter;
    private String selectedCondition;
    private ArrayList<String> conditionItems = new ArrayList<>();
    private PhotoPreviewDialog filterDialog;
    private ProgressDialog progressDialog;
    private View emptyView;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Created in initView. It posts UI refreshes to run after the current pass and receives
     * message 2 from the background filter task in filterList; onDestroyView clears it.
     */
    private ResultHandler handler4;
    private RelativeLayout headTitleLayout;
    private ExportDialog exportDialog;

    /**
     * Set by getContentViewId and read only by lazyLoad, together with initialLoadDone.
     */
    private boolean contentViewReady;
    private boolean initialLoadDone = false;

    /**
     * Chooses the export dialog title in exportPics. At its initial -1, the default branch is
     * taken and the title is picLabel.
     */
    private int contentType = -1;

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment reachable. Messages that arrive after the fragment is collected are
     * dropped.
     */
    public static class ResultHandler extends Handler
    {
        public WeakReference<PicCleanFragment> fragmentRef;
        private ResultHandler(PicCleanFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg)
        {
            if (fragmentRef != null && fragmentRef.get() != null) {
                PicCleanFragment fragment = fragmentRef.get();
                fragment.handleDeleteMessage(msg);
            }
        }
    }

    private PicCacheCleaner cleanHelper;

    /**
     * Labels for the filter popup. showPopupWindow maps the chosen label back to an applyFilter
     * index by equals against these same fields: all is 0, one week is 1, one month is 2 and over
     * a month is 3.
     */
    private String allFilterLabel = "   全部   ";
    private String oneWeekLabel = "  一周内  ";
    private String oneMonthLabel = " 一个月内 ";
    private String oneMonthAboveLabel = "一个月以上";
    private String picLabel = "图片";
    /**
     * A blank footer 60dp high. updateBottomButton adds it to the adapter when the bottom button
     * shows and removes it when the button hides.
     */
    private View footerView;

    public PicCleanFragment() {
    }

    /**
     * The type is stored under key_param1, and onCreateView reads it back into mode. A fragment
     * built without this factory has no arguments to read.
     */
    public static PicCleanFragment getInstance(int type) {
        PicCleanFragment sf = new PicCleanFragment();
        Bundle b = new Bundle();
        b.putInt("key_param1", type);
        sf.setArguments(b);
        return sf;
    }

    private void loadData()
    {
        // Detached fragments have no inflater or context, so nothing is wired.
        if(getActivity() == null )
            return;
        if (this.mode == PicCleanFragment.MODE_NO_EXTENSION) {
            this.dataWrapper = PanelHolder.getInstance().getNoExtensionDataWrapper();
        } else if (this.mode == PicCleanFragment.MODE_CACHE_PIC) {
            this.dataWrapper = PanelHolder.getInstance().getCachePicDataWrapper();
        }
        // The empty view is inflated against the RecyclerView's parent with attach set to false.
        // It gets that parent's layout params but is not added to it; the adapter shows it when
        // the list is empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.dp_view_empty, (ViewGroup) recyclerView.getParent(), false);
        picAdapter = new PhotoScanAdapter(this.getActivity(), dataWrapper.getPicFilterList(true));
        GridLayoutManager manager = new WxGridLayoutManager(this.getActivity(), 4);

        // Full-width rows must return the same 4 as the manager's span count, while each picture
        // takes one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // empty view (1365) and footer view (819) take the whole row
                if (picAdapter.getItemViewType(position) == 1365 ||
                        picAdapter.getItemViewType(position) == 819) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(picAdapter);
        recyclerView.setLayoutManager(manager);
        // Built here but added to the adapter only by updateBottomButton.
        footerView = new View(getActivity());
        int height = ScreenUtils.dip2px(60.0F);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        picAdapter.setEmptyView(emptyView);

        // Sets the select-all box from the data before any clicks arrive.
        this.isAllChecked();
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (filterDialog != null) {
                    filterDialog = null;
                }
                // A new dialog is built for every tap. The fragment passes itself twice, as the
                // dismiss callback and as the click callback.
                filterDialog = new PhotoPreviewDialog(getContext(), PicCleanFragment.this, PicCleanFragment.this);
                if (PicCleanFragment.this.mode == PicCleanFragment.MODE_NO_EXTENSION) {
                    filterDialog.setComeFrom(1);
                    filterDialog.setShowDeleteDialog(false);
                } else {
                    filterDialog.setComeFrom(2);
                    filterDialog.setShowDeleteDialog(false);
                }

                // The tapped position is passed as the start index into the filtered list the
                // dialog pages through.
                filterDialog.show(PicCleanFragment.this.dataWrapper.getPicFilterList(false), position);
            }
        });
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item checkbox are handled. The check state changes at once, but
                // the grid refresh and the re-sync via click(-1) are posted so they run after the
                // current click dispatch.
                if (view.getId() == R.id.cb_item_check) {
                    dataWrapper.checkOneFilterPicByPosition(position);
                    handler4.post(new Runnable() {
                        @Override
                        public void run() {
                            picAdapter.notifyDataSetChanged();
                            PicCleanFragment.this.click(-1);
                        }
                    });
                }
            }
        });
        updateEmptyState(false);
    }

    /**
     * Shows the bottom clean button while anything is selected and hides it otherwise. The tag
     * "showing" or "hiding" marks a running animation, so a show request can interrupt a hide that
     * is still playing and the other way round.
     */
    private void updateBottomButton() {
        LogUtils.iTag("xxx", "CleanPhotoDiskScanFragment---updateBottomButton --427-- ");
        if (this.dataWrapper.getSelectedNum() > 0L) {
            // The label carries the count; with 3 selected it reads "清理 3张".
            this.bottomButtonText.setText("清理 " + this.dataWrapper.getSelectedNum() + "张");
            this.fastCleanButton.setEnabled(true);
            // The opposite animation is reset so that it does not finish later and undo this
            // state.
            if (this.hideAnimation != null) {
                this.hideAnimation.reset();
            }
            // It runs when the layout is not visible, or when it is visible only because a hide
            // animation is still playing.
            if (this.bottomButtonLayout.getVisibility() != View.VISIBLE
                    || "hiding".equals(this.bottomButtonLayout.getTag())) {
                // Each animation is loaded once and then reused; its listener keeps the tag in
                // step with the animation.
                if (this.showAnimation == null) {
                    this.showAnimation = AnimationUtils.loadAnimation(Apoo00on
                            .getInstance(), R.anim.clean_bottom_btn_in);
                    this.showAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    PicCleanFragment.this.bottomButtonLayout
                                            .setTag("showing");
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    PicCleanFragment.this.bottomButtonLayout
                                            .setTag(null);
                                }
                            });
                }

                this.bottomButtonLayout.setVisibility(View.VISIBLE);
                this.bottomButtonLayout.startAnimation(this.showAnimation);
                // A view can have only one parent, so the footer is detached from any previous
                // parent before it is added again.
                ViewGroup viewGroup = (ViewGroup) footerView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(footerView);
                }
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        picAdapter.addFooterView(footerView);
                    }
                });
            }
        } else {
            this.bottomButtonText.setText("清理");
            if (this.showAnimation != null) {
                this.showAnimation.reset();
            }
            LogUtils.iTag("xxx", "CleanPhotoDiskScanFragment---updateBottomButton --491-- mRl_buttom_button.getVisibility() = " + this.bottomButtonLayout.getVisibility());
            // It runs when the layout is still shown, or when it is GONE only because a show
            // animation has just started.
            if (this.bottomButtonLayout.getVisibility() != View.GONE
                    || "showing".equals(this.bottomButtonLayout.getTag())) {
                if (this.hideAnimation == null) {
                    this.hideAnimation = AnimationUtils.loadAnimation(Apoo00on
                            .getInstance(), R.anim.clean_bottom_btn_out);
                    this.hideAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    PicCleanFragment.this.bottomButtonLayout
                                            .setTag("hiding");
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Visibility becomes GONE only when the out animation ends, so
                                    // the layout stays drawn while it slides out.
                                    PicCleanFragment.this.bottomButtonLayout
                                            .setTag(null);
                                    PicCleanFragment.this.bottomButtonLayout
                                            .setVisibility(View.GONE);
                                }
                            });
                }
                // Removing the footer is posted, so it happens after the hide animation has
                // started.
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        picAdapter.removeAllFooterView();
                    }
                });
                this.bottomButtonLayout.startAnimation(this.hideAnimation);
            }
        }
    }

    /**
     * Applies the select-all state to every item in the current filter. The button state is
     * updated at once, and the grid redraw is posted.
     */
    private void checkAllFilterData(boolean check) {
        this.dataWrapper.checkFilterAllDatas(check);
        LogUtils.iTag("picclean", "checkFilterAllDatas---" + check);

        this.updateBottomButton();
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            handler4.post(new Runnable() {
                @Override
                public void run() {
                    PicCleanFragment.this.recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Drops the checked items from the filtered list, asks the host activity to recompute sizes,
     * and refreshes the grid and any preview dialog. It then saves the PanelHolder totals to
     * PhotoCachePrefs. File removal is separate and is done by startDelete.
     */
    private void saveCleanStats() {
        dataWrapper.removeSelectedFilterList();
        updateParentFragment();
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (filterDialog != null) {
            filterDialog.refreshAdapter();
        }
        PhotoCachePrefs.getInstance(getContext())
                .putLong("clean_pic_cache_size", PanelHolder.getInstance().getAllTotalSize());
        PhotoCachePrefs.getInstance(getContext())
                .putInt("clean_pic_cache_count", PanelHolder.getInstance().getAllPicNum());
        // The last-cleaned time is saved only when no pictures remain across PanelHolder.
        if (PanelHolder.getInstance().getAllPicNum() == 0) {
            PhotoCachePrefs.getInstance(getContext())
                    .putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
    }

    private void openCleanResultAndDelete() {
        // The selected size is read before deletion starts, so the result screen gets the total as
        // it was before the clean.
        final long deleteTotalSize = PanelHolder.getInstance().getAllPicSelectedSize();
        if(getActivity() == null)
            return;
        Intent cleanResultIntent = new Intent(this.getActivity(), CleanResultActivity.class);
        cleanResultIntent.putExtra("garbageSize", deleteTotalSize);
        cleanResultIntent.putExtra("pic_clean_num", PanelHolder.getInstance().getAllPicSelectedNum());
        cleanResultIntent.putExtra("clean_content", "clean_content_pic_cache");
        this.startActivity(cleanResultIntent);
        // The activity is finished right after the result screen starts, while deletion keeps
        // running through the listener. onDeleteFinish therefore finishes it again only if it is
        // not already finishing.
        this.getActivity().finish();
        PanelHolder.getInstance().deleteCheckedFileFake(getContext(), new PicCacheCleaner.DeleteListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDeleteOne(PhotoItem reductionInfo) {
                // Called once for each deleted item, on whatever thread deleteCheckedFileFake
                // reports from.
                FileUtils.deleteFileAndFolder(new File(reductionInfo.getFilePath()));
            }

            @Override
            public void onDeleteFinish() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Index 0 shows all items, 1 those within a week, 2 those within a month, and 3 those older
     * than a month. Any other value leaves the current filter as it is.
     */
    private void applyFilter(int parmInt)
    {
        switch (parmInt) {
            case 0:
                dataWrapper.filterAll();
                break;
            case 1:
                dataWrapper.filterOneWeekInner();
                break;
            case 2:
                dataWrapper.filterOneMonthInner();
                break;
            case 3:
                dataWrapper.filterOneMonthOutter();
                break;
        }
    }

    /**
     * Handles message 2, which filterList sends when a background filter run ends. It closes the
     * progress dialog and does the same refresh that the synchronous branch of filterList does.
     */
    private void handleDeleteMessage(Message parmMessage)
    {
        if(getActivity() == null)
            return;
        if (parmMessage.what == 2) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.selectAllCheckBox.setChecked(false);
            updateEmptyState(false);
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (this.filterDialog != null) {
                this.filterDialog.refreshAdapter();
            }
        }
    }

    private void exportPics(List<PhotoItem> parmList, boolean parmBoolean)
    {
        // The dialog and its title are set only once, at creation. Later calls update only the
        // message, so a changed contentType has no effect after the first export.
        if (this.exportDialog == null) {
            this.exportDialog = new ExportDialog(this.getActivity(), new ExportDialog.ExportListener() {
                /**
                 * 取消导出
                 */
                public void cancel() {
                    PicCleanFragment.this.exportDialog.dismiss();
                }

                /**
                 * 导出完成之后,触发清理.
                 */
                public void dialogDoFinish(boolean success) {
                    PicCleanFragment.this.saveCleanStats();

                    PicCleanFragment.this.click(-1);
                    PicCleanFragment.this.startDelete();
                }
            });
            switch (this.contentType) {
                case 10:
                    this.exportDialog.setDialogTitle(getString(R.string.clean_chat_pic));
                    break;
                case 11:
                    this.exportDialog.setDialogTitle(getString(R.string.clean_save_pic));
                    break;
                case 4:
                    this.exportDialog.setDialogTitle(getString(R.string.clean_wx_small_video));
                    break;
                default:
                    this.exportDialog.setDialogTitle(picLabel);
            }
            this.exportDialog.setDialogContent("正在导出" + picLabel + ",请稍等...");
            this.exportDialog.setBtnShow(false);
            this.exportDialog.setCanceledOnTouchOutside(false);
        } else {
            this.exportDialog.setDialogContent("正在导出" + picLabel + ",请稍等...");
        }
        // The save path is set before every show, so it holds even for a reused dialog.
        this.exportDialog.setSavePath("/DCIM/小二清理相册/");
        this.exportDialog.show(parmList, parmBoolean);
    }

    /**
     * Three cases: if the full list has items, the header shows and the select-all row shows only
     * when the filtered list is non-empty. If only the filtered list has items, the header shows
     * without select-all. If both are empty, all three are hidden. Every path that gets past the
     * detach check ends by updating the bottom button.
     */
    private void updateEmptyState(boolean needUpdate) {
        if (this.getActivity() == null) {
            return;
        }
        if (this.dataWrapper.getPicList().size() > 0) {
            // 应用显示全选
            allCheckedText.setVisibility(View.VISIBLE);
            if (this.dataWrapper.getPicFilterList(false).size() > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                allCheckedText.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
                allCheckedText.setVisibility(View.GONE);
            }
            this.headTitleLayout.setVisibility(View.VISIBLE);
        } else if (this.dataWrapper.getPicFilterList(false).size() > 0) {
            this.headTitleLayout.setVisibility(View.VISIBLE);
            if (allCheckedText != null) {
                allCheckedText.setVisibility(View.GONE);
            }
            this.selectAllLayout.setVisibility(View.GONE);
        } else {
            allCheckedText.setVisibility(View.GONE);
            this.selectAllLayout.setVisibility(View.GONE);
            this.headTitleLayout.setVisibility(View.GONE);
        }

        this.updateBottomButton();
    }

    /**
     * Called by the preview dialog and internally with -1 after any change to the checks. It
     * re-syncs the select-all box, then the header and the bottom button.
     */
    @Override
    public void click(int postion) {
        this.isAllChecked();
        updateEmptyState(true);
    }

    /**
     * Called when the preview dialog deletes. It updates the list, the host sizes and the saved
     * totals on this thread first, and only then removes files on a worker, so the UI reflects the
     * removal before the disk work ends.
     */
    @Override
    public void delete(int parmInt) {
        dataWrapper.removeSelectedFilterList();
        updateParentFragment();
        recyclerView.getAdapter().notifyDataSetChanged();
        updateEmptyState(false);
        PhotoCachePrefs.getInstance(getContext())
                .putLong("clean_pic_cache_size", PanelHolder.getInstance().getAllTotalSize());
        PhotoCachePrefs.getInstance(getContext())
                .putInt("clean_pic_cache_count", PanelHolder.getInstance().getAllPicNum());
        if (PanelHolder.getInstance().getAllPicNum() == 0) {
            PhotoCachePrefs.getInstance(getContext())
                    .putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }

        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                dataWrapper.deleteCheckedFilterDatasFake(new PicCacheListManager.OnDeleteListener() {
                    @Override
                    public void onDeleteOne(PhotoItem reductionInfo) {
                        deleteFile(reductionInfo);
                    }
                });
            }
        });
    }

    /**
     * Runs on the TaskExecutor worker, once per item reported by deleteCheckedFilterDatasFake.
     */
    public void deleteFile(PhotoItem reductionInfo) {
        FileUtils.deleteFileAndFolder(new File(reductionInfo.getFilePath()));
    }

    /**
     * The preview dialog may have changed checks, so the selected count is recomputed before the
     * totals are saved and the views re-sync.
     */
    @Override
    public void dismiss(int parmInt) {
        this.dataWrapper.reCountSelectNum();
        PhotoCachePrefs.getInstance(getContext())
                .putLong("clean_pic_cache_size", PanelHolder.getInstance().getAllTotalSize());
        PhotoCachePrefs.getInstance(getContext())
                .putInt("clean_pic_cache_count", PanelHolder.getInstance().getAllPicNum());
        if (PanelHolder.getInstance().getAllPicNum() == 0) {
            PhotoCachePrefs.getInstance(getContext())
                    .putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
        click(-1);
    if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * The combined size of the full and filtered lists decides the thread. For example, 15000 +
     * 6000 = 21000 is above 20000, so the filter runs on a worker behind a modal dialog. With 8000
     * + 3000 it runs at once on the calling thread.
     */
    public void filterList(final int index) {
        long totalCount = 0;
        totalCount += this.dataWrapper.getPicList().size();
        totalCount += this.dataWrapper.getPicFilterList(false).size();
        if (totalCount > 20000) {
            // The dialog cannot be cancelled, so the list stays untouched until
            // handleDeleteMessage dismisses it.
            this.progressDialog = ProgressDialog.show(this.getActivity(),
                    null, "正在处理中...", true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            TaskExecutor.executeNormalTask(new Runnable() {
                public void run() {
                    applyFilter(index);
                    // The check guards against a null handler before message 2 is sent.
                    if (handler4 != null) {
                        handler4.sendEmptyMessage(2);
                    }
                }
            });

        } else {
            // The small-list path clears select-all, because the visible set has changed and the
            // old select-all state no longer applies.
            applyFilter(index);
            this.selectAllCheckBox.setChecked(false);
            updateEmptyState(false);
            if (this.recyclerView != null
                    && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        LogUtils.iTag("xxx", "CleanPhotoDiskScanFragment-filterList-723--");
    }

    /**
     * Besides giving the layout, it marks the content view as ready for lazyLoad.
     */
    @Override
    public int getContentViewId() {
        this.contentViewReady = true;
        return R.layout.dp_disk_photo_list;
    }

    @Override
    public void lazyLoad() {
        // It sets initialLoadDone once the view is ready and the fragment is visible. The data
        // itself is loaded by initData.
        if(this.contentViewReady && this.userVisible && !this.initialLoadDone){
            this.initialLoadDone = true;
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        // The handler must exist before loadData, whose click listeners post to it.
        handler4 = new ResultHandler(this);
        allCheckedText = this.obtainView(R.id.tv_all_checked);
        fastCleanButton = obtainView(R.id.btn_fastclean);
        headTitleLayout = obtainView(R.id.head_title_rlyt);
        fastCleanButton.setOnClickListener(this);
        fastCleanButton.setEnabled(false);
        recyclerView = obtainView(R.id.rv_wx);
        selectAllLayout = this.obtainView(R.id.uninstall_select_all_llyt);
        selectAllLayout.setOnClickListener(this);
        bottomButtonText = obtainView(R.id.tv_btn_text);
        bottomButtonLayout = obtainView(R.id.rl_buttom_button);
        selectAllCheckBox = obtainView(R.id.uninstall_select_all_check);
        selectConditionText = obtainView(R.id.select_condition_tv);
        sendToPhotoButton = obtainView(R.id.btn_send2photo);
        sendToPhotoButton.setOnClickListener(this);

        selectImage = obtainView(R.id.select_img);
        selectImage.setOnClickListener(this);
        selectConditionText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        // The list is cleared first, so running initView again does not add the labels twice.
        conditionItems.clear();
        conditionItems.add(allFilterLabel);
        conditionItems.add(oneWeekLabel);
        conditionItems.add(oneMonthLabel);
        conditionItems.add(oneMonthAboveLabel);
        // The popup starts with the first label, "all", selected, which matches an unfiltered
        // list.
        selectConditionText.setText(conditionItems.get(0));
        selectedCondition = conditionItems.get(0);
    }

    /**
     * The select-all box is ticked only when the data reports that every filtered item is checked.
     */
    public void isAllChecked() {
        selectAllCheckBox.setChecked(this.dataWrapper.isAllFilterChecked());
    }


    @Override
    public void onClick(View parmView) {
        switch (parmView.getId()) {
            case R.id.uninstall_select_all_llyt:
                // performClick toggles the checkbox and then calls onClick with the checkbox id.
                // So a tap on the row and a tap on the box both reach the case below, where
                // isChecked already holds the new state.
                this.selectAllCheckBox.performClick();
                break;
            case R.id.uninstall_select_all_check:
                this.checkAllFilterData(this.selectAllCheckBox.isChecked());
                break;
            case R.id.select_condition_tv:
            case R.id.select_img:
                // The popup is created on the first open only; after that this just toggles it and
                // its arrow icon.
                showPopupWindow();
                if (!popupWindow.isShowing()) {
                    backgroundAlpha(this.getActivity(), 1f);
                    selectImage.setImageDrawable(getResources().getDrawable(R.drawable.dp_up));
                    popupWindow.showAsDropDown(selectConditionText);
                } else {
                    selectImage.setImageDrawable(getResources().getDrawable(R.drawable.dp_down));
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_fastclean:
                // When every filtered item is checked, the user goes to the result screen and the
                // host activity closes. Otherwise the checked items are removed in place and the
                // user stays on this screen.
                if (this.dataWrapper.isAllFilterChecked()) {
                    openCleanResultAndDelete();
                    break;
                }
                saveCleanStats();

                click(-1);
                startDelete();
                ToastUtils.showShort("删除成功");
                break;
            case R.id.btn_send2photo:
                // Export needs at least one selected item; if none is selected, a toast is shown
                // instead.
                if (this.dataWrapper.getSelectedNum() > 0L){
                    exportPics(getCheckedList(), true);
                    break;
                }
                ToastUtils.showShort(this.getActivity().getString(R.string.choose_needs_send_to_photo) + picLabel);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read before the base class builds the view, so it is set before initView and
        // loadData run. The fragment must have been created through getInstance, or the arguments
        // are null.
        this.mode = getArguments().getInt("key_param1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void handleInfoMessage(Message msg) {

    }

    /**
     * Runs the checked-item deletion on a TaskExecutor worker and removes each reported file from
     * disk. UI and stats updates must already be done by the caller.
     */
    private void startDelete() {
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                dataWrapper.deleteCheckedFilterDatasFake(new PicCacheListManager.OnDeleteListener() {
                    @Override
                    public void onDeleteOne(PhotoItem reductionInfo) {
                        deleteFile(reductionInfo);
                    }
                });
            }
        });
    }

    public void refreshAdapter() {
        if (this.recyclerView != null) {
            if (this.filterDialog != null) {
                this.filterDialog.refreshAdapter();
            }
            if (this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
            updateEmptyState(false);
        }
    }

    /**
     * 获取选中的文件列表
     */
    private List<PhotoItem> getCheckedList() {
        return this.dataWrapper.getCheckedList();
    }

    public void onResume() {
        super.onResume();
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void backgroundAlpha(Activity parmActivity, float parmFloat)
    {// 0.0-1.0
        // Changes the alpha of the host window; both callers here pass 1f.
        WindowManager.LayoutParams localLayoutParams = parmActivity.getWindow().getAttributes();
        localLayoutParams.alpha = parmFloat;
        parmActivity.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * 创建筛选条件的popupWindow
     */
    private void showPopupWindow()
    {
        // The popup is built once and keeps the labels list. Its listener is set only at creation,
        // so later selections reuse the same handler.
        if (popupWindow == null) {
            popupWindow = new ClassifyPopupWindow(
                    getActivity(),
                    conditionItems,
                    selectedCondition,
                    selectConditionText
            );

            popupWindow.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
                @Override
                public void onPopupWindowDismissListener() {
                    selectImage.setImageDrawable(getResources().getDrawable(R.drawable.dp_down));
                    backgroundAlpha(PicCleanFragment.this.getActivity(), 1f);
                }

                @Override
                public void onItemClickListener(int parmArgInt) {
                    // A pick updates the label, the popup's marked item and the arrow icon before
                    // the filter runs. A large list then shows the progress dialog.
                    Toast.makeText(getActivity(), conditionItems.get(parmArgInt), Toast.LENGTH_SHORT).show();
                    selectImage.setImageDrawable(getResources().getDrawable(R.drawable.dp_down));
                    selectedCondition = conditionItems.get(parmArgInt);
                    selectConditionText.setText(selectedCondition);
                    popupWindow.changeSeleteItem(selectedCondition);
                    // The label text maps to the applyFilter index. A label that matches none of
                    // the four fields leaves the list unfiltered.
                    if (selectedCondition.equals(allFilterLabel)) {
                        filterList(0);
                    } else if (selectedCondition.equals(oneWeekLabel)) {
                        filterList(1);
                    } else if (selectedCondition.equals(oneMonthLabel)) {
                        filterList(2);
                    } else if (selectedCondition.equals(oneMonthAboveLabel)) {
                        filterList(3);
                    }
                }
            });
        }
    }

    /**
     * The host activity must be a PicCacheDetailActivity, or this cast fails.
     */
    public void updateParentFragment() {
        // Nothing is called when the fragment is detached.
        if (getActivity() != null)
            ((PicCacheDetailActivity) getActivity()).updateSize();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Queued posts and message 2 are dropped, so none of them touch views after those views
        // are gone.
        if (handler4 != null) {
            handler4.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
