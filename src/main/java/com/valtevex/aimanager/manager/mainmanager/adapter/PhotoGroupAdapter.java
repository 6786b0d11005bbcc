/*
 * Shows photos grouped under month headers in an expandable list. Tapping a header expands or
 * collapses it, and the header's checkbox pushes its new state down to every photo in that group.
 * Toggling a photo sets the header from the state of its siblings. Both check paths redraw the
 * whole list and call the click listener with 0 so the owner can react to the new selection.
 * Tapping a photo opens PhotoPreviewDialog on the photos of its group and records that group's
 * header position in selectedPosition.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.filebrowser.ui.DismissCallback;
import app.cache.tabs.PhotoPreviewDialog;
import app.ui.notify.OnItemDeleteListener;
import app.ui.notify.OnItemClickListener;
import app.garbage.scan.ImageLoaderHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileMonthHeader;
import com.valtevex.aimanager.manager.wxmanager.WxFileItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Expandable list of month headers (type 1, FileMonthHeader) with photo rows (type 0, WxFileItem)
 * under them. A header's check state follows its children.
 */
public class PhotoGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context context;
    private DecimalFormat decimalFormat;
    private String title;
    /**
     * Adapter position of the header whose photo was last opened in the preview; it is written
     * only by the photo tap handler.
     */
    public int selectedPosition;
    private app.ui.notify.OnItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;
    private DismissCallback dismissCallback;

    public PhotoGroupAdapter(Context context, List<MultiItemEntity> datas, String title,
                             app.ui.notify.OnItemClickListener clickListener, OnItemDeleteListener deleteListener,
                             DismissCallback dismissCallback) {
        super(datas);
        this.context = context;
        // mData is the base class's list; assigning datas again keeps it pointing at the same list
        // passed to super.
        this.mData = datas;
        // 1: month header, 0: photo
        addItemType(1, R.layout.filemanager_photo_list_head_7);
        addItemType(0, R.layout.qqmanager_pic_only_6_dead);
        decimalFormat = new DecimalFormat("0.0");
        this.title = title;
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                final FileMonthHeader group = (FileMonthHeader) item;
                // The stored year counts from 1900 and the month from 0, so 1900 and 1 are added
                // before display; a stored month of 0 shows as 1月.
                helper.setText(R.id.appmanager_layout_name_header_1, (group.getYear() + 1900) + "年" + (group.getMonth() + 1) + "月")
                        .setChecked(R.id.appmanager_layout_check_header_app_1, group.isChecked());
                helper.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns -1 when the holder is no longer bound to a
                        // position, and the tap is then ignored.
                        int pos = helper.getAdapterPosition();
                        if (pos != -1) {
                            if (group.isExpanded()) {
                                // The second argument turns off the expand and collapse animation.
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        }

                    }
                });
                // The wider header box forwards its taps to the header checkbox, so both use the
                // handler below.
                helper.getView(R.id.appmanager_layout_checkbox_header_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.appmanager_layout_check_header_app_1).performClick();
                    }
                });
                helper.getView(R.id.appmanager_layout_check_header_app_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new state is taken from the group's own flag, not from the CheckBox,
                        // and the redraw below rebinds the box to that flag.
                        group.setChecked(!group.isChecked());
                        if (group.getSubItems() != null) {
                            for (WxFileItem item : group.getSubItems()) {
                                // After this loop every child carries the header's new state,
                                // whatever the children held before.
                                if (item.isChecked() != group.isChecked()) {
                                    item.setChecked(group.isChecked());
                                }
                            }
                        }

                        // A full refresh is needed because the header and all of its visible photo
                        // rows may have changed.
                        notifyDataSetChanged();
                        if (clickListener != null) {

                            clickListener.click(0);
                        }
                    }
                });
                break;
            case 0:
                final WxFileItem photoitem = (WxFileItem) item;
                ImageLoaderHelper.displayImage((ImageView) helper.getView(R.id.iv_photo_mouth), "file://" + photoitem.getFilePath(), R.drawable.wxmanager_pic_isnot_show_5, context);

                helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7, photoitem.isChecked())
                        .setVisible(R.id.iv_photo_checked, photoitem.isChecked());

                helper.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getParentPosition returns -1 when no header holding this photo is found
                        // in mData, and the preview is then not opened.
                        if (mData == null || getParentPosition(item) == -1 || mData.get(getParentPosition(item)) == null) {
                            return;
                        }
                        AbstractExpandableItem parent = (FileMonthHeader) mData.get(getParentPosition(item));
                        selectedPosition = getParentPosition(item);
                        // The start index within the group is the photo's adapter position minus
                        // the header position minus one; for a header at 4 and a photo at 7 the
                        // index is 2, the group's third photo.
                        new PhotoPreviewDialog(context, deleteListener, dismissCallback).show(parent.getSubItems(), helper.getAdapterPosition() - getParentPosition(item) - 1);
                    }
                });
                helper.getView(R.id.filemanager_layoutid_head_photo_box_item_7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).performClick();
                    }
                });
                helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WxFileItem photo = (WxFileItem) item;
                        // The header position is looked up at click time, because expanding or
                        // collapsing groups above shifts positions after binding.
                        int parentPosition = getParentPosition(item);
                        if (mData == null || parentPosition == -1) {
                            return;
                        }
                        photo.setChecked(!photo.isChecked());
                        FileMonthHeader parent = (FileMonthHeader) mData.get(parentPosition);
                        if (parent.getSubItems() != null) {
                            // b starts true and turns false at the first unchecked sibling, so the
                            // header is checked only when every photo in the group is checked;
                            // checking the last unchecked photo of three therefore checks the
                            // header.
                            boolean b = true;
                            for (WxFileItem item : parent.getSubItems()) {
                                if (!item.isChecked()) {
                                    b = false;
                                    break;
                                }
                            }
                            parent.setChecked(b);
                        }


                        if (clickListener != null) {
                            clickListener.click(0);
                        }

                        // The redraw makes the header checkbox and the photo's checked overlay
                        // show the new states.
                        notifyDataSetChanged();

                    }
                });
                // The marker is set to GONE in the other case so that a recycled row does not keep
                // a marker from an earlier item.
                if (photoitem.isOptimal()){
                  helper.getView(R.id.img_optimal).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.img_optimal).setVisibility(View.GONE);
                }
                break;
        }

    }


}
