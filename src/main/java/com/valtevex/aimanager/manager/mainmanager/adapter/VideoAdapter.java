/*
 * Drives a two-level checkable list of videos, with a header row per group (VideoSelectItem) and a
 * child row per video (MusicInfo) under it. Taps on checkboxes go through the static
 * onFolderCheck/onItemCheck wrappers into toggleFolder/toggleItem. These keep each group's checked
 * flag and selectSize consistent with its children, call the registered CheckNotifyListener, then
 * redraw the whole list. Header rows also run a small per-item animation state machine so that the
 * expand arrow rotates once after a tap and then stays at a fixed angle. Child deletion relies on
 * the public headerPosition being set beforehand, since child indices are counted from just below
 * that header.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import com.blankj.utilcode.util.UriUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.VideoIconHelper;
import app.ui.notify.OnItemDeleteListener;
import app.cleaner.shortvideo.ui.ShortVideoCleanFragment;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoSelectItem;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;

import java.io.File;
import java.util.List;

/**
 * Row types are told apart through addItemType in the constructor, and convert switches on the
 * same two constants.
 */
public class VideoAdapter
        extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements OnItemDeleteListener {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;


    /**
     * Overwritten on every header bind, so it only ever refers to the arrow of the header that was
     * bound most recently.
     */
    private ImageView expandArrow;


    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Optional; every call is null-checked, so leaving it unset only skips the notification.
     */
    public CheckNotifyListener checkListener;
    private Context context;
    /**
     * The same list handed to the superclass, used here to look up a child's parent row by index.
     */
    public List<MultiItemEntity> dataList;
    /**
     * Adapter index of the header whose children delete() removes; it must be assigned before
     * delete is called.
     */
    public int headerPosition;

    public VideoAdapter(Context context, List<MultiItemEntity> dataList) {
        super(dataList);
        this.context = context;
        this.dataList = dataList;
        addItemType(TYPE_HEADER, R.layout.videomanager_video_header_3);//头部
        addItemType(TYPE_ITEM, R.layout.videomanager_clean_video_pic_3_dead);//视频项

    }


    /**
     * Flips the group's check, forces every child to match, and sets selectSize to the whole group
     * size or zero. For example, checking a 50 MB group gives selectSize 50 MB whatever the
     * children held before.
     */
    private void toggleFolder(VideoSelectItem videoFolder) {
        //切换选中状态
        if (videoFolder.isChecked()) {
            videoFolder.setChecked(false);
        } else {
            videoFolder.setChecked(true);
        }
        //将下面的item也都设置为相同的选中状态
        if (videoFolder.getSubItems() != null) {
            for (MusicInfo item : videoFolder.getSubItems()) {
                if (item.isChecked() != videoFolder.isChecked()) {
                    item.setChecked(videoFolder.isChecked());
                }
            }
        }
        // Both branches overwrite selectSize outright rather than adjusting it, so values built up
        // by earlier item toggles are discarded.
        if (videoFolder.isChecked()) {
            videoFolder.setSelectSize(videoFolder.getSize());
        } else {
            videoFolder.setSelectSize(0);
        }
        if (checkListener != null) {
            checkListener.checkNotify();
        }
        // Called after the listener, so the listener sees updated model state before the rows are
        // redrawn.
        notifyDataSetChanged();
    }

    public static void onFolderCheck(final VideoAdapter videoAdapter, VideoSelectItem videoFolder) {
        videoAdapter.toggleFolder(videoFolder);
    }

    public static Context getAppContext(VideoAdapter videoAdapter) {
        return videoAdapter.context;
    }

    /**
     * Flips one child and then updates its group. The group is checked only when no child is left
     * unchecked, and selectSize moves by exactly this child's size. If the group has no sub-item
     * list, only the child changes.
     */
    private void toggleItem(MusicInfo item, VideoSelectItem videoFolder) {
        //切换选中状态
        if (item.isChecked()) {
            item.setChecked(false);
        } else {
            item.setChecked(true);
        }
        if (videoFolder.getSubItems() != null) {
            boolean isAllItemChecked = true;

            for (MusicInfo item2 : videoFolder.getSubItems()) {
                if (!item2.isChecked()) {
                    isAllItemChecked = false;
                    break;
                }
            }
            videoFolder.setChecked(isAllItemChecked);
            // Example: group selectSize 10 MB and a 4 MB child going from unchecked to checked
            // gives 14 MB; unchecking it again brings the total back to 10 MB.
            if (item.isChecked()) {
                videoFolder.setSelectSize(videoFolder.getSelectSize() + item.getSize());
            } else {
                videoFolder.setSelectSize(videoFolder.getSelectSize() - item.getSize());
            }
            videoFolder.setSelectSize(videoFolder.getSelectSize());
        }
        if (checkListener != null) {
            checkListener.checkNotify();
        }
        notifyDataSetChanged();
    }

    public static void onItemCheck(final VideoAdapter videoAdapter, MusicInfo item, VideoSelectItem videoFolder) {
        videoAdapter.toggleItem(item, videoFolder);
    }

    /**
     * Sets every group in the fragment's list to the given state, with selectSize equal to the
     * full size or zero, and cascades the state to its children. Unlike the single toggles, it
     * does not call checkListener.
     */
    public void checkALl(boolean isChecked) {
        // This walks the fragment's static item list rather than dataList, and skips anything that
        // is not a VideoSelectItem.
        for (int i = 0; i < ShortVideoCleanFragment.shortVideoItems.size(); i++) {
            if (ShortVideoCleanFragment.shortVideoItems.get(i) instanceof VideoSelectItem) {
                VideoSelectItem folder = (VideoSelectItem) ShortVideoCleanFragment.shortVideoItems.get(i);
                folder.setChecked(isChecked);
                if (folder.isChecked()) {
                    folder.setSelectSize(folder.getSize());
                } else {
                    folder.setSelectSize(0);
                }
                if (folder.getSubItems() != null) {
                    for (int j = 0; j < folder.getSubItems().size(); j++) {
                        ((MusicInfo)folder.getSubItems().get(j)).setChecked(folder.isChecked());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity listItem) {
        switch (helper.getItemViewType()) {
            case VideoAdapter.TYPE_HEADER:
                //获取列表项数据
                final VideoSelectItem folderItem = (VideoSelectItem) listItem;
                //获取图片和文字
                expandArrow = helper.getView(R.id.videomanager_layoutid_video_expand_3);

                // The same subtitle provides both the header label and the key for picking its
                // icon; the size text turns green or grey depending on the item's isTextColor
                // flag.
                helper.setText(R.id.filerecent_layoutid_file_header_name_head_8, folderItem.getSubTitle())
                        .setText(R.id.videomanager_layoutid_video_size_3, FileSizeUtils.formetFileSize(folderItem.getSize(), false))
                        .setImageResource(R.id.videomanager_layoutid_video_icon_3, VideoIconHelper.getCurrentDrawable(folderItem.getSubTitle(), context))
                        .setChecked(R.id.filerecent_layoutid_file_header_app_check_8, folderItem.isChecked()).setTextColor(R.id.videomanager_layoutid_video_size_3,
                        Color.parseColor(folderItem.isTextColor() ? "#32bd7b" : "#999999"));

                // animStatus 0 means draw the arrow at rest (0° when expanded, 180° when
                // collapsed). Statuses 1 and 2, set by the click handler below, play the up or
                // down animation once and are then reset to 0, so later binds of the same header
                // do not replay it.
                if (folderItem.getAnimStatus() == 0) {
                    if (folderItem.isExpanded()) {
                        expandArrow.setRotation(0);
                    } else {
                        expandArrow.setRotation(180);
                    }
                } else if (folderItem.getAnimStatus() == 1) {
                    expandArrow.clearAnimation();
                    expandArrow.startAnimation(folderItem.getUpAnimation());
                    folderItem.setAnimStatus(0);
                } else if (folderItem.getAnimStatus() == 2) {
                    expandArrow.clearAnimation();
                    expandArrow.startAnimation(folderItem.getDownAnimation());
                    folderItem.setAnimStatus(0);

                }
                //给itemView加监听
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //position改变的情况
                        if (helper.getAdapterPosition() == -1) {
                            // A position of -1 means the holder is no longer tied to an adapter
                            // row, so expanding or collapsing by that index is skipped.
                            return;
                        }


                        if (folderItem.isExpanded()) {
                            //item折叠
                            collapse(helper.getAdapterPosition(), false);

                            // Records which animation the next bind of this header should play;
                            // each animation is loaded once on first use and then kept on the
                            // item.
                            folderItem.setAnimStatus(1);
                            if (folderItem.getUpAnimation() == null) {
                                folderItem.setUpAnimation(AnimationUtils.loadAnimation(getAppContext(VideoAdapter.this), R.anim.videomanager_rotate_up_3));
                            }
                        } else {
                            //item展开
                            expand(helper.getAdapterPosition(), false);

                            folderItem.setAnimStatus(2);
                            if (folderItem.getDownAnimation() == null) {
                                folderItem.setDownAnimation(AnimationUtils.loadAnimation(getAppContext(VideoAdapter.this), R.anim.videomanager_rotate_down_3));
                            }

                        }
                    }
                });

                // Tapping the larger checkbox area is routed through the checkbox's own click, so
                // both entry points end in onFolderCheck.
                helper.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.filerecent_layoutid_file_header_app_check_8).performClick();
                    }
                });

                helper.getView(R.id.filerecent_layoutid_file_header_app_check_8).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onFolderCheck(VideoAdapter.this, folderItem);
                    }
                });

                break;

            case VideoAdapter.TYPE_ITEM:
                //获取列表项数据
                final MusicInfo childItem = (MusicInfo) listItem;
                Log.e("jmsvideo", "info1.getUrl()==" + childItem.getUrl());
                ImageView selectImg = helper.getView(R.id.iv_photo_mouth);
                ImageLoaderHelper.displayImage(selectImg, "file://" + childItem.getUrl(), R.drawable.videomanager_default_3, context);
                helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7, childItem.isChecked());
                helper.setVisible(R.id.v_item_video_bg, true).setVisible(R.id.videomanager_layoutid_list_text_3, true).setText(R.id.tv_wx_video_text, FileSizeUtils.formetFileSize(childItem.getSize(), false));

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Asks any installed viewer to open the file as video, granting it
                            // read access to the shared URI. Any exception, such as no app being
                            // able to handle the intent, is swallowed, so the tap simply does
                            // nothing.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(UriUtils.file2Uri(new File(childItem.getUrl())), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getAppContext(VideoAdapter.this).startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

                // 复选框的点击事件。
                helper.getView(R.id.filemanager_layoutid_head_photo_box_item_7).setOnClickListener(new View.OnClickListener() {
                    // As with the header, the wider touch area forwards to the checkbox so there
                    // is one check path.
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).performClick();
                    }
                });
                helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The parent group is found by looking up this child's parent position in
                        // dataList and casting the result to VideoSelectItem.
                        onItemCheck(VideoAdapter.this, childItem, (VideoSelectItem) dataList.get(getParentPosition(listItem)));
                    }
                });

                break;
        }
    }


    //删除子项数据
    @Override
    public void delete(int childPosition) {
        // The index is counted from the row after the header. With headerPosition 3 and
        // childPosition 0, the row at 4 is removed. Only the data list changes here; no change
        // notification is sent.
        getData().remove(headerPosition + 1 + childPosition);

    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setChildListEventListener(CheckNotifyListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Called after each single group or child toggle, so the owner can refresh totals that depend
     * on selectSize.
     */
    public interface CheckNotifyListener {

        void checkNotify();

    }

}
