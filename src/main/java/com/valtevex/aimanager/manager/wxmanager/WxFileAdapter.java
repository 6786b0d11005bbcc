/*
 * Binds a sectioned list of grouped files into RecyclerView rows of three kinds: a header with a
 * checkbox, an item count and day text; a grid row of up to four thumbnail cells; and a list row
 * of up to four file entries. The base multi-item adapter picks the layout registered for each
 * item's type and then calls convert, which reads the group's four-item list slot by slot. Each
 * slot is bound inside its own try block, so a group with fewer than four entries hides only the
 * missing cells. Checkbox and cell clicks are only registered here for the adapter's child click
 * listener, and thumbnails go through displayImage.
 */
package com.valtevex.aimanager.manager.wxmanager;

import app.garbage.scan.AppConfig2;
import app.filebrowser.ui.WxCleanItemInfo;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.filebrowser.ui.WxManagerItemInfo;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WxFileAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used only as the Glide context in displayImage; when it is an Activity, Glide ties the image
     * loads to that Activity's lifecycle.
     */
    private Context context;
    /**
     * Text placed before each header's item count; for example, a prefix P and a total of 12 give
     * the label P12项.
     */
    private String headerPrefix;
    private List<MultiItemEntity> items;

    public WxFileAdapter(Context context, List<MultiItemEntity> dataList, String headerPrefix) {
        // The base adapter takes this list as its data and reads each entry's item type to choose
        // one of the layouts registered below.
        super(dataList);
        // These type numbers must match the case labels in convert. An item of any other type
        // reaches no case and is left unbound.
        addItemType(1, R.layout.wxmanager_list_head_5);
        addItemType(11, R.layout.wxmanager_item_pic_5_dead);
        addItemType(12, R.layout.wxmanager_item_list_5);

        this.context = context;
        items = dataList;
        this.headerPrefix = headerPrefix;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // BaseViewHolder.setGone shows a view when its flag is true and sets it GONE when
                // false. The header at adapter position 0 therefore hides both hint views, while
                // each later header shows them. The else branch is needed because holders are
                // recycled and would otherwise keep the state from their last position.
                if (helper.getLayoutPosition() == 0) {
                    helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7_mainmanager_white_0, false)
                            .setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7_gay, false);
                } else {
                    helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7_mainmanager_white_0, true)
                            .setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7_gay, true);
                }
                // The header checkbox is set from the group's flag on every bind, and its click is
                // only forwarded through addOnClickListener for the listener to act on.
                if (item instanceof WxGarbageItem) {
                    WxGarbageItem dayGroup = (WxGarbageItem) item;
                    helper.setChecked(R.id.appmanager_layout_check_header_app_1, dayGroup.isChecked())
                            .setText(R.id.appmanager_layout_name_header_1, headerPrefix + dayGroup.getTotalNum() + "项")
                            .addOnClickListener(R.id.appmanager_layout_check_header_app_1)
                            .setText(R.id.tv_big_header_days, dayGroup.getStringDay());
                }
                break;
            case 11:
                // Grid row: the four slots read indexes 0 to 3 of getFourItem. When a group holds
                // fewer entries, get throws IndexOutOfBoundsException and the catch makes that
                // cell INVISIBLE, which keeps its grid space; a group of three shows three cells
                // and an empty fourth slot. A null entry, or one that is not a WxCleanItemInfo,
                // fails the same way.
                if (item instanceof WxManagerItemInfo) {
                    WxManagerItemInfo itemGroup = (WxManagerItemInfo) item;

                    try {
                        WxCleanItemInfo fileItem = (WxCleanItemInfo) itemGroup.getFourItem().get(0);
                        // Restores the cell first, because a recycled holder may arrive with it
                        // hidden by an earlier, shorter group.
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_1_5, true);
                        // A file counts as video when its type is 6, its path ends in .mp4, or its
                        // type is 4 and its path contains sight_. Because && binds tighter than
                        // ||, the sight_ test applies only to type 4: type 4 at /d/sight_a.jpg is
                        // treated as video, but type 4 at /d/a.jpg is not.
                        if (fileItem.getFileType() == 6
                                || fileItem.getFile().getAbsolutePath().endsWith(".mp4")
                                || fileItem.getFileType() == 4 && fileItem.getFile().getAbsolutePath().contains("sight_")) {
                            // Video cells show the overlay background and put the formatted size
                            // into the video text; the text_3_1 label is shown only while the file
                            // is checked.
                            helper.setGone(R.id.v_item_video_bg_1, true).setGone(R.id.videomanager_layoutid_list_text_3_1, fileItem.isChecked())
                                    .setText(R.id.tv_wx_video_text_1, FileSizeUtils.formetFileSize(fileItem.getFileSize(), false));
                        } else {
                            // Both video views must be hidden explicitly, or a recycled holder
                            // would keep the overlay from a video it showed earlier.
                            helper.setGone(R.id.v_item_video_bg_1, false)
                                    .setGone(R.id.videomanager_layoutid_list_text_3_1, false);
                        }
                        // Both the whole cell and its checkbox forward clicks to the child click
                        // listener, which can tell them apart by view id; the tick image follows
                        // the file's checked flag.
                        helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_1, fileItem.isChecked())
                                .setVisible(R.id.iv_photo_checked_1, fileItem.isChecked())
                                .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_1_5)
                                .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_1);
                        displayImage((ImageView) helper.getView(R.id.iv_photo_mouth_1), "file://" + fileItem.getFile().getAbsolutePath(),context);
                    } catch (Exception e) {
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_1_5, false);
                    }
                    try {
                        // Repeats the first slot's steps with this slot's view ids, but loads the
                        // image before binding the checkbox.
                        WxCleanItemInfo fileItem2 = (WxCleanItemInfo) itemGroup.getFourItem().get(1);
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_52, true);
                        if (fileItem2.getFileType() == 6
                                || fileItem2.getFile().getAbsolutePath().endsWith(".mp4")
                                || fileItem2.getFileType() == 4 && fileItem2.getFile().getAbsolutePath().contains("sight_")) {
                            helper.setGone(R.id.v_item_video_bg_2, true).setGone(R.id.videomanager_layoutid_list_text_3_2, fileItem2.isChecked())
                                    .setText(R.id.tv_wx_video_text_2, FileSizeUtils.formetFileSize(fileItem2.getFileSize(), false));
                        } else {
                            helper.setGone(R.id.v_item_video_bg_2, false)
                                    .setGone(R.id.videomanager_layoutid_list_text_3_2, false);
                        }
                        displayImage((ImageView) helper.getView(R.id.iv_photo_mouth_2), "file://" + fileItem2.getFile().getAbsolutePath(),context);
                        helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_2, fileItem2.isChecked()).setVisible(R.id.iv_photo_checked_2, fileItem2.isChecked())
                                .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_52)
                                .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_2);
                    } catch (Exception e2) {
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_52, false);
                    }
                    try {
                        WxCleanItemInfo fileItem3 = (WxCleanItemInfo) itemGroup.getFourItem().get(2);
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_53, true);
                        if (fileItem3.getFileType() == 6
                                || fileItem3.getFile().getAbsolutePath().endsWith(".mp4")
                                || fileItem3.getFileType() == 4 && fileItem3.getFile().getAbsolutePath().contains("sight_")) {
                            helper.setGone(R.id.v_item_video_bg_3, true).setGone(R.id.videomanager_layoutid_list_text_3_3, fileItem3.isChecked())
                                    .setText(R.id.tv_wx_video_text_3, FileSizeUtils.formetFileSize(fileItem3.getFileSize(), false));
                        } else {
                            helper.setGone(R.id.v_item_video_bg_3, false)
                                    .setGone(R.id.videomanager_layoutid_list_text_3_3, false);
                        }
                        displayImage((ImageView) helper.getView(R.id.iv_photo_mouth_3), "file://" + fileItem3.getFile().getAbsolutePath(),context);
                        helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_3, fileItem3.isChecked())
                                .setVisible(R.id.iv_photo_checked_3, fileItem3.isChecked())
                                .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_53)
                                .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_3);
                    } catch (Exception e3) {
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_53, false);
                    }
                    try {
                        // This is the last index read, so any entries past index 3 in a group are
                        // never shown by this row.
                        WxCleanItemInfo fileItem4 = (WxCleanItemInfo) itemGroup.getFourItem().get(3);
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_54, true);
                        if (fileItem4.getFileType() == 6
                                || fileItem4.getFile().getAbsolutePath().endsWith(".mp4")
                                || fileItem4.getFileType() == 4 && fileItem4.getFile().getAbsolutePath().contains("sight_")) {
                            helper.setGone(R.id.v_item_video_bg_4, true).setGone(R.id.videomanager_layoutid_list_text_3_4, fileItem4.isChecked())
                                    .setText(R.id.tv_wx_video_text_4, FileSizeUtils.formetFileSize(fileItem4.getFileSize(), false));
                        } else {
                            helper.setGone(R.id.v_item_video_bg_4, false)
                                    .setGone(R.id.videomanager_layoutid_list_text_3_4, false);
                        }
                        displayImage((ImageView) helper.getView(R.id.iv_photo_mouth_4), "file://" + fileItem4.getFile().getAbsolutePath(),context);
                        helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7_4, fileItem4.isChecked())
                                .setVisible(R.id.iv_photo_checked_4, fileItem4.isChecked())
                                .addOnClickListener(R.id.wxmanager_layoutid_item_list_all_54)
                                .addOnClickListener(R.id.filemanager_layoutid_head_photo_check_item_7_4);
                    } catch (Exception e4) {
                        helper.setVisible(R.id.wxmanager_layoutid_item_list_all_54, false);
                    }
                }
                break;
            case 12:
                // List row: it uses the same four slots as the grid row, but a failed slot uses
                // setGone, so a missing entry collapses and takes no space. A group of two shows
                // two lines with nothing below them.
                if (item instanceof WxManagerItemInfo) {
                    WxManagerItemInfo itemGroup = (WxManagerItemInfo) item;
                    try {
                        WxCleanItemInfo fileItem = (WxCleanItemInfo) itemGroup.getFourItem().get(0);
                        // Type 8 gets the fixed audio icon, and any other type has
                        // FileUtils.showIconByFile pick an icon from the file. Both branches show
                        // the icon and hide the extension view, so a recycled row never keeps the
                        // other branch's state.
                        if (fileItem.getFileType() == 8) {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_1, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_1, false).setImageResource(R.id.videomanager_layoutid_list_icon_3_1, R.drawable.wxmanager_wechat_audio_icon_5);
                        } else {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_1, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_1, false);
                            FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3_1), fileItem.getFile());
                        }
                        // The row is made visible at the start of this chain, so if a later call
                        // throws, the catch hides it again. The pattern ahh:mm prints the AM/PM
                        // marker, a two-digit 12-hour hour and the minutes in the default locale,
                        // so 14:05 prints as PM02:05 with English markers. Only the time of day is
                        // shown, not the date.
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_1_5, true).setText(R.id.filemanager_layout_bigfiles_name_app_7_1, fileItem.getFile().getName()).setText(R.id.filemanager_layout_bigfiles_desc_7_1, new SimpleDateFormat("ahh:mm").format(new Date(fileItem.getFile().lastModified()))).setText(R.id.filemanager_layoutid_music_video_size_7_1, FileSizeUtils.formetFileSize(fileItem.getFileSize(), false)).setChecked(R.id.appmanager_layout_checkbox_app_1_1, fileItem.isChecked()).addOnClickListener(R.id.wxmanager_layoutid_item_list_all_1_5).addOnClickListener(R.id.appmanager_layout_checkbox_app_1_1);
                    } catch (Exception e) {
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_1_5, false);
                    }
                    try {
                        // Repeats the first slot's steps with this slot's view ids.
                        WxCleanItemInfo fileItem2 = (WxCleanItemInfo) itemGroup.getFourItem().get(1);
                        if (fileItem2.getFileType() == 8) {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_2, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_2, false).setImageResource(R.id.videomanager_layoutid_list_icon_3_2, R.drawable.wxmanager_wechat_audio_icon_5);
                        } else {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_2, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_2, false);
                            FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3_2), fileItem2.getFile());
                        }
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_52, true).setText(R.id.filemanager_layout_bigfiles_name_app_7_2, fileItem2.getFile().getName()).setText(R.id.filemanager_layout_bigfiles_desc_7_2, new SimpleDateFormat("ahh:mm").format(new Date(fileItem2.getFile().lastModified()))).setText(R.id.filemanager_layoutid_music_video_size_7_2, FileSizeUtils.formetFileSize(fileItem2.getFileSize(), false)).setChecked(R.id.appmanager_layout_checkbox_app_1_2, fileItem2.isChecked()).addOnClickListener(R.id.wxmanager_layoutid_item_list_all_52).addOnClickListener(R.id.appmanager_layout_checkbox_app_1_2);
                    } catch (Exception e2) {
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_52, false);
                    }
                    try {
                        WxCleanItemInfo fileItem3 = (WxCleanItemInfo) itemGroup.getFourItem().get(2);
                        if (fileItem3.getFileType() == 8) {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_3, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_3, false).setImageResource(R.id.videomanager_layoutid_list_icon_3_3, R.drawable.wxmanager_wechat_audio_icon_5);
                        } else {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_3, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_3, false);
                            FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3_3), fileItem3.getFile());
                        }
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_53, true).setText(R.id.filemanager_layout_bigfiles_name_app_7_3, fileItem3.getFile().getName()).setText(R.id.filemanager_layout_bigfiles_desc_7_3, new SimpleDateFormat("ahh:mm").format(new Date(fileItem3.getFile().lastModified()))).setText(R.id.filemanager_layoutid_music_video_size_7_3, FileSizeUtils.formetFileSize(fileItem3.getFileSize(), false)).setChecked(R.id.appmanager_layout_checkbox_app_1_3, fileItem3.isChecked()).addOnClickListener(R.id.wxmanager_layoutid_item_list_all_53).addOnClickListener(R.id.appmanager_layout_checkbox_app_1_3);
                    } catch (Exception e3) {
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_53, false);
                    }
                    try {
                        WxCleanItemInfo fileItem4 = (WxCleanItemInfo) itemGroup.getFourItem().get(3);
                        if (fileItem4.getFileType() == 8) {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_4, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_4, false).setImageResource(R.id.videomanager_layoutid_list_icon_3_4, R.drawable.wxmanager_wechat_audio_icon_5);
                        } else {
                            helper.setGone(R.id.videomanager_layoutid_list_icon_3_4, true).setGone(R.id.filemanager_layout_bigfiles_ext_file_7_4, false);
                            FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3_4), fileItem4.getFile());
                        }
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_54, true).setText(R.id.filemanager_layout_bigfiles_name_app_7_4, fileItem4.getFile().getName()).setText(R.id.filemanager_layout_bigfiles_desc_7_4, new SimpleDateFormat("ahh:mm").format(new Date(fileItem4.getFile().lastModified()))).setText(R.id.filemanager_layoutid_music_video_size_7_4, FileSizeUtils.formetFileSize(fileItem4.getFileSize(), false)).setChecked(R.id.appmanager_layout_checkbox_app_1_4, fileItem4.isChecked()).addOnClickListener(R.id.wxmanager_layoutid_item_list_all_54).addOnClickListener(R.id.appmanager_layout_checkbox_app_1_4);
                    } catch (Exception e4) {
                        helper.setGone(R.id.wxmanager_layoutid_item_list_all_54, false);
                    }
                }
                break;
        }
    }

    /**
     * Loads the URI into the view through Glide only when AppConfig2.canLoadImage is set;
     * otherwise no request is made and the view keeps whatever it showed before. The same drawable
     * serves as the placeholder while loading and as the error image, dontAnimate drops the
     * fade-in, and DiskCacheStrategy.RESOURCE caches the decoded result rather than the source
     * file.
     */
    public void displayImage(ImageView imageView, String str, Context context) {
        // Any exception from Glide, such as its refusal to start a load for a destroyed activity,
        // is caught and dropped, so binding continues without an image.
        try {
            if (AppConfig2.canLoadImage) {
                Glide.with(context).load(str).dontAnimate().placeholder(R.drawable.videomanager_default_3).error(R.drawable.videomanager_default_3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            }
        } catch (Exception e) {
        }
    }
}
