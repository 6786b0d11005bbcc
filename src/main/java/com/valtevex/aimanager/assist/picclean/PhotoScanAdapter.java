/*
 * Binds photo items to selectable grid cells. Each cell loads its file's thumbnail at a third of
 * 85dp, with a default drawable as placeholder and error image. The item's checked flag drives
 * both the checkbox and a checked overlay. A tap anywhere on the cell is routed to the checkbox,
 * and the checkbox is registered as a child click, so the owner's item-child-click listener
 * handles every toggle.
 */
package com.valtevex.aimanager.assist.picclean;

import app.device.utils.ScreenUtils;
import app.files.util.GlideImageLoader;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.util.List;

public class PhotoScanAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {

    public int thumbSize = 0;

    public PhotoScanAdapter(Context context, List<PhotoItem> data) {
        super(R.layout.dp_photo_disk_scan, data);
        // The context is stored from the argument, and it is the context that the image loader
        // receives.
        mContext = context;
        thumbSize = ScreenUtils.dp2px(context, 85);
    }

    @Override
    public void convert(final BaseViewHolder helper, PhotoItem item) {
        ImageView ivPhotoMouth = helper.getView(R.id.iv_photo_mouth);
        try {
            File file = new File(item.getFilePath());
            // At a density of 3, 85dp is 255 px, so the requested size is 85 × 85 px.
            GlideImageLoader.displayAlbumFileNoAnim(ivPhotoMouth, file, R.drawable.clean_wxclean_default, R.drawable.clean_wxclean_default, mContext, thumbSize / 3, thumbSize / 3);
            ivPhotoMouth.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivPhotoMouth.setVisibility(View.GONE);
        }
        if (item != null) {
            // The same checked flag sets the checkbox state and shows or hides the check overlay.
            helper.setChecked(R.id.cb_item_check, item.isChecked()).setVisible(R.id.iv_photo_checked, item.isChecked());
        }
        helper.getView(R.id.rl_item_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick on the checkbox toggles it and fires its click listener, so cell
                // taps and direct checkbox taps follow one path.
                helper.getView(R.id.cb_item_check).performClick();
            }
        });
        helper.addOnClickListener(R.id.cb_item_check);
    }

}
