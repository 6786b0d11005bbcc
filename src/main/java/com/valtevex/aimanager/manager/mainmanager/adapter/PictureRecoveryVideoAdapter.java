/*
 * Shows video files in a grid grouped by date: type 1 headers display a year label, and each type
 * 11 row displays a day/month label plus up to three WxCleanItemInfo thumbnails taken from
 * getThreeItem. Each cell binds its checked state, file size and a Glide thumbnail through
 * displayImage. Each cell also registers click and long-click child listeners on itself and on its
 * checkbox, so taps are reported to the adapter's child listeners. showCheckBox is shared by every
 * cell and decides on each bind whether the checkboxes appear.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.filemanager.photo.DateGroupItemInfo;
import app.filemanager.photo.DayItemInfo;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.filebrowser.ui.WxCleanItemInfo;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;

import java.util.List;

public class PictureRecoveryVideoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Keeps the list reference handed to the constructor.
     */
    private List<MultiItemEntity> items;
    private Context context;

    /**
     * Layouts are registered for view types 1 and 11; convert casts type 1 to DayItemInfo and type
     * 11 to DateGroupItemInfo, so items must report matching types.
     */
    public PictureRecoveryVideoAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.picturerecovery_video_collect_head_9_dead);
        addItemType(11, R.layout.picturerecovery_video_collect_9_dead);
        this.context = context;
        items = data;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity itemview) {
        switch (helper.getItemViewType()) {
            case 1:

                DayItemInfo headItem = (DayItemInfo) itemview;
                helper.setText(R.id.tv_head_year, headItem.getStringYear());
                break;
            case 11:
                DateGroupItemInfo dateGroupItemInfo = (DateGroupItemInfo) itemview;

                try {
                    // Each date label shows only when its text is non-empty; for example, an empty
                    // month string hides the small label. Any exception here is swallowed so that
                    // the cells below still bind.
                    helper.setGone(R.id.wxmanager_layoutid_select_video_5_collect_big, !TextUtils.isEmpty(dateGroupItemInfo.getStringDay()))
                            .setGone(R.id.wxmanager_layoutid_select_video_5_collect_small, !TextUtils.isEmpty(dateGroupItemInfo.getStringMoth()))
                            .setText(R.id.wxmanager_layoutid_select_video_5_collect_big, dateGroupItemInfo.getStringDay())
                            .setText(R.id.wxmanager_layoutid_select_video_5_collect_small, dateGroupItemInfo.getStringMoth());

                } catch (Exception e) {

                }

                // Each row shows up to three entries; a missing entry hides its cell
                try {
                    // With fewer entries, get throws and the catch hides the cell with INVISIBLE,
                    // which keeps its space so the remaining cells stay in their columns. A row
                    // with two entries shows the first two cells and blanks the third.
                    WxCleanItemInfo info1 = (WxCleanItemInfo) dateGroupItemInfo.getThreeItem().get(0);
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_52, true);
                    // The checkbox follows showCheckBox, while the checked overlay and the size
                    // text follow the entry's checked flag, so the size shows only for selected
                    // videos.
                    helper.setGone(R.id.v_item_video_bg_2, true)
                            .setGone(R.id.videomanager_layoutid_list_text_3_2, true)
                            .setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_2, info1.isChecked())
                            .setGone(R.id.filemanager_layoutid_head_photo_check_item_7_2, showCheckBox)
                            .setVisible(R.id.iv_photo_checked_2, info1.isChecked())
                            .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_52)
                            .addOnLongClickListener(R.id.wxmanager_layoutid_item_list_all_52)
                            .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_2)
                            .setText(R.id.tv_wx_video_text_2, FileSizeUtils.formetFileSize(info1.getFileSize(), false))
                            .setGone(R.id.tv_wx_video_text_2, info1.isChecked());
                    displayImage(helper.getView(R.id.iv_photo_mouth_2), "file://" + info1.getFile().getAbsolutePath(), context);

                } catch (Exception e) {
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_52, false);
                }

                try {
                    // Same binding as the first cell, applied to the second entry with the _3 view
                    // ids.
                    WxCleanItemInfo info2 = (WxCleanItemInfo) dateGroupItemInfo.getThreeItem().get(1);
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_53, true);
                    helper.setGone(R.id.v_item_video_bg_3, true)
                            .setGone(R.id.videomanager_layoutid_list_text_3_3, true)
                            .setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_3, info2.isChecked())
                            .setGone(R.id.filemanager_layoutid_head_photo_check_item_7_3, showCheckBox)
                            .setVisible(R.id.iv_photo_checked_3, info2.isChecked())
                            .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_53)
                            .addOnLongClickListener(R.id.wxmanager_layoutid_item_list_all_53)
                            .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_3)
                            .setText(R.id.tv_wx_video_text_3, FileSizeUtils.formetFileSize(info2.getFileSize(), false))
                            .setGone(R.id.tv_wx_video_text_3, info2.isChecked());
                    displayImage(helper.getView(R.id.iv_photo_mouth_3), "file://" + info2.getFile().getAbsolutePath(), context);

                } catch (Exception e) {
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_53, false);
                }
                try {
                    // Third cell, using the _4 view ids; a missing third entry hides it.
                    WxCleanItemInfo info3 = (WxCleanItemInfo) dateGroupItemInfo.getThreeItem().get(2);
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_54, true);
                    helper.setGone(R.id.v_item_video_bg_4, true).setGone(R.id.videomanager_layoutid_list_text_3_4, true)
                            .setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_4, info3.isChecked())
                            .setGone(R.id.filemanager_layoutid_head_photo_check_item_7_4, showCheckBox)
                            .setVisible(R.id.iv_photo_checked_4, info3.isChecked())
                            .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_54)
                            .addOnLongClickListener(R.id.wxmanager_layoutid_item_list_all_54)
                            .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_4)
                            .setText(R.id.tv_wx_video_text_4, FileSizeUtils.formetFileSize(info3.getFileSize(), false))
                            .setGone(R.id.tv_wx_video_text_4, info3.isChecked());
                    displayImage(helper.getView(R.id.iv_photo_mouth_4), "file://" + info3.getFile().getAbsolutePath(), context);

                } catch (Exception e) {
                    helper.setVisible(R.id.wxmanager_layoutid_item_list_all_54, false);
                }

                break;
        }


    }


    /**
     * Loads only when AppConfig2.enabled is true; otherwise the view keeps its current image. The
     * same drawable serves as both placeholder and error image, RESOURCE caches the decoded result
     * rather than the source file, and any exception from Glide is discarded.
     */
    public void displayImage(ImageView view, String path, Context context) {
        if (AppConfig2.enabled)
            try {
                Glide.with(context).load(path)
                        .dontAnimate()
                        .placeholder(R.drawable.videomanager_default_3)
                        .error(R.drawable.videomanager_default_3)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(view);
            } catch (Exception e) {

            }
    }

    /**
     * Read by every cell in convert. The setter only stores the flag, so a caller must refresh the
     * list for a change to show.
     */
    private boolean showCheckBox = false;

    public boolean getShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }


}
