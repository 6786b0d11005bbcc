/*
 * Screen that shows scanned pictures grouped under expandable date headers and lets the user tick,
 * preview, delete or restore them. Clicks are forwarded to the presenter (scan, check, remove,
 * delete, refresh). The presenter answers through the view methods such as onLoadDatasComplete,
 * onCheckComplete, onEmpty, toOpenPicDetail and onRestorePicItem. After those answers the adapter
 * is redrawn and the bottom bar's visibility and the clean button's size label are recomputed.
 * EventBus registration spans onCreate to onDestroy, so a close_photo_recycler string message can
 * finish the screen.
 */
package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import app.garbage.scan.FileSizeUtils;
import app.device.utils.ScreenUtils;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.filemanager.photo.PhotoPreviewDialog;
import app.filemanager.photo.PictureItem;
import app.filemanager.photo.PictureRecoveryContract;
import app.filemanager.photo.PictureRecyclePresenter;
import app.filemanager.photo.PictureRecycleSource;
import app.filebrowser.ui.DismissCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public  class PictureRecoveryActivity extends BaseActivity<PictureRecyclePresenter, PictureRecycleSource>
        implements PictureRecoveryContract.PictureRecoveryView, View.OnClickListener
        , DismissCallback, OnItemDeleteListener, OnItemClickListener {
    public RecyclerView recyclerView;
    public TextView titleView;
    public PictureRecoveryAdapter adapter;
    /**
     * Built on the first clean tap and reused afterwards.
     */
    private DeleteConfirmDialog confirmDialog;
    private View emptyView;
    /**
     * Created on the first preview request and reused for later ones.
     */
    public PhotoPreviewDialog detailDialog;
    public TextView cleanTextView;
    public View footerView;
    public LinearLayout bottomLayout;

    @Override
    public int getLayoutId() {
        return R.layout.picturerecovery_recycler_9_dead;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        View statusBarView = findViewById(R.id.status_bar_view);
        statusBarView.setFitsSystemWindows(true);
        immersionBar.statusBarView(statusBarView).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initPresenter() {
        // Connects this view and the model source to the presenter so the presenter's callbacks
        // reach this activity.
        presenter.setVM(this, model);
    }

    @Override
    public void initView() {
        //顶部线条隐藏
        findViewById(R.id.filemanager_layoutid_document_line_bottom_7).setVisibility(View.GONE);
        findViewById(R.id.filemanager_layout_allfie_back_1).setOnClickListener(this);
        recyclerView = findViewById(R.id.picturerecovery_layoutid_recycler_view_9);
        titleView = findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        titleView.setText(R.string.filemanager_search_setting_7);
        titleView.setTextSize(15f);
        titleView.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        TextView textViewTitle = findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        textViewTitle.setText(R.string.picturerecovery_recycler_9);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the list returned by presenter.getSelectedDatas(), so the activity
        // refreshes with notifyDataSetChanged instead of handing over new data.
        adapter = new PictureRecoveryAdapter(presenter.getSelectedDatas());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks arrive here because the adapter registers ll_head_root and the
                // header checkbox with addOnClickListener; position is the adapter data index of
                // that header row.
                switch (view.getId()) {
                    case R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9:
                        // A tick on the header checkbox is forwarded by position to
                        // presenter.removePicture.
                        presenter.removePicture(position);
                        break;
                    case R.id.ll_head_root:
                        // Toggles the date group, collapsing it if open and expanding it if
                        // closed; false turns off the animation, and the instanceof check skips
                        // any non-header row.
                        if (PictureRecoveryActivity.this.adapter.getData().get(position) != null) {
                            if (PictureRecoveryActivity.this.adapter.getData().get(position) instanceof PictureHeaderItem) {
                                if (((PictureHeaderItem) PictureRecoveryActivity.this.adapter.getData().get(position)).isExpanded()) {
                                    PictureRecoveryActivity.this.adapter.collapse(position, false);
                                } else {
                                    PictureRecoveryActivity.this.adapter.expand(position, false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnPicClickListener(new PictureRecoveryAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(PictureItem itemPicture, boolean isHeaderChecked) {
                // A tick on a picture's checkbox (isHeaderChecked true) goes to setPictureChecked
                // with false; a tap on the picture itself opens the preview.
                if (isHeaderChecked) {
                    presenter.setPictureChecked(itemPicture, false);

                } else {
                    presenter.openPictureDetail(itemPicture);
                }
            }
        });
        cleanTextView = findViewById(R.id.tv_clean);
        cleanTextView.setOnClickListener(this);// 删除
        findViewById(R.id.wxmanager_layoutid_select_pic_5turerecovery_recycler_restore_9).setOnClickListener(this);
        // 主要防止被遮挡无法点击。因为下面有个按钮
        footerView = new View(this);
        // 60dp converted to pixels, e.g. 180px at a density of 3, gives the footer its height, and
        // its width matches the list.
        int dipHeight = ScreenUtils.dip2px(this, 60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipHeight));
        adapter.addFooterView(footerView);

        // Inflated without a parent; the adapter shows it in place of rows when its data list is
        // empty.
        emptyView = getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, null, false);
        TextView textView = emptyView.findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        textView.setText(R.string.picturerecovery_recycler_empty_9);

        adapter.setEmptyView(emptyView);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:  //返回
                onBackPressed();
                break;
            case R.id.mainmanger_layoutid_view_title_ad_content_0:  //设置
                // 跳到设置
                startActivity(new Intent(this, PictureRecoverySettingActivity.class));
                break;
            case R.id.wxmanager_layoutid_select_pic_5turerecovery_recycler_restore_9:

                // The restore button delegates to presenter.refreshPictures.
                presenter.refreshPictures();
                break;
            case R.id.tv_clean: //清理
                // Does nothing when presenter.getPictures() is empty; otherwise the dialog is
                // built once on first use and reused, with its content text refreshed each time.
                if (presenter.getPictures().size() > 0) {
                    if (confirmDialog == null) {
                        confirmDialog = new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmListener() {
                            @Override
                            public void cancel() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void sure() {
                                // Confirming dismisses and then calls presenter.clearSelection;
                                // cancelling just dismisses.
                                confirmDialog.dismiss();
                                presenter.clearSelection();
                            }
                        });

                        confirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
                        confirmDialog.setBtnSureText(getString(R.string.mainmanager_alert_dialog_confirm_0));
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    // Content is rebuilt before every show so the count is current, e.g. 5
                    // pictures gives 您勾选了5张图片 at the start.
                    confirmDialog.setDialogContent("您勾选了" + presenter.getPictures().size() + "张图片,删除后将无法找回，谨慎删除");
                    confirmDialog.show();


                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the close message is received only while the
        // screen exists.
        EventBus.getDefault().register(this);
        presenter.scanPictures();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted String to onEventMainThread on the UI thread; any string other
     * than close_photo_recycler is ignored.
     */
    public void onEventMainThread(String message) {
        if ("close_photo_recycler".equals(message)) {
            this.finish();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onRestoreSuccess() {
    }

    @Override
    public void onRestorePicItem(File to) {
        // The media scanner broadcast makes the restored file visible to gallery apps, and the
        // toast then tells the user where it was saved.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .fromFile(to)));
        Toast.makeText(context, "文件已保存至 /DCIM/晨光助手相册 ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void click(int itemPosition) {
        // A preview item click maps itemPosition into presenter.getSelectedPictures() and passes
        // that picture to setPictureChecked with true, unlike the grid checkbox path which passes
        // false.
        presenter.setPictureChecked(presenter.getSelectedPictures().get(itemPosition), true);
    }

    @Override
    public void delete(int itemPosition) {
        // After the presenter deletes, the preview's own adapter is refreshed; detailDialog is
        // assigned in toOpenPicDetail.
        presenter.deleteSelected();
        detailDialog.refreshAdapter();
    }

    @Override
    public void dismiss(int itemPosition) {
        // When the preview closes, the grid is redrawn so that check and delete changes made in
        // the preview show up.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void toOpenPicDetail(List<PictureItem> pictures, int position) {
        if (detailDialog == null) {
            // The same activity instance fills every constructor argument, as it implements the
            // dialog's callback interfaces.
            detailDialog = new PhotoPreviewDialog(this, this, this, this);
        }
        detailDialog.setShowDeleteDialog(true);
        detailDialog.show(pictures, position);

    }

    @Override
    public void onCheckComplete(long checkedFileSize) {
        adapter.notifyDataSetChanged();
        // checkedFileSize is formatted with FileSizeUtils and inserted into the clean button
        // label.
        cleanTextView.setText(this.getResources().getString(R.string.picturerecovery_recycler_clean_9, FileSizeUtils.formetSizeThreeNumber(checkedFileSize)));
        updateBottomVisibility();
    }

    @Override
    public void onEmpty() {
        adapter.notifyDataSetChanged();
        updateBottomVisibility();
    }

    @Override
    public void onLoadDatasComplete() {
        adapter.notifyDataSetChanged();
        // After a load the label is reset to a size of 0.
        cleanTextView.setText(getResources().getString(R.string.picturerecovery_recycler_clean_9, FileSizeUtils.formetSizeThreeNumber(0L)));
        updateBottomVisibility();
    }

    public void updateBottomVisibility() {
        // Shows the bottom bar only while presenter.getPictures() is non-empty, the same condition
        // that gates the delete dialog.
        if (presenter.getPictures().size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
