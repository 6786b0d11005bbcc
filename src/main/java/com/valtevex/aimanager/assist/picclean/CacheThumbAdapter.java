/*
 * Shows photo thumbnails in a strip limited to four visible cells, and puts a "+N" count on the
 * fourth cell when there are more items. convert loads each item's image file at half of an 80dp
 * size and hides every row at position four or later. It then asks isLastMore whether the current
 * position should carry the count.
 */
package com.valtevex.aimanager.assist.picclean;

import app.device.utils.ScreenUtils;
import app.files.util.GlideImageLoader;
import com.chad.library.adapter.base.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.util.List;

public class CacheThumbAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {
    public int thumbSize = 0;

    public CacheThumbAdapter(@Nullable List<PhotoItem> data) {
        super(R.layout.dp_item_cache, data);
        // The image size is 80dp converted to pixels for the application context, and convert
        // requests images at half this value in each direction.
        thumbSize = ScreenUtils.dp2px(Apoo00on.getInstance(), 80);
    }

    @Override
    public void convert(BaseViewHolder helper, PhotoItem item) {
        ImageView ivPhotoMouth = helper.getView(R.id.iv_photo_mouth);
        try {
            File file = new File(item.getFilePath());

            GlideImageLoader.displayAlbumFileNoAnim(ivPhotoMouth, file, mContext, thumbSize / 2, thumbSize / 2);
            ivPhotoMouth.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivPhotoMouth.setVisibility(View.GONE);
        }
        // indexOf returns the position of the first element equal to item, so several equal items
        // would all be treated as being at that first position.
        int index = mData.indexOf(item);
        TextView tvWxMineNum = helper.getView(R.id.tv_wx_mine_num);
        // Items past the limit are still bound, but their whole row view is hidden.
        if (index >= maxVisibleCount) {
            helper.convertView.setVisibility(View.GONE);
        } else {
            helper.convertView.setVisibility(View.VISIBLE);
        }
        if (isLastMore(index)) {
            // The count covers the fourth cell itself plus the hidden items: with 7 items,
            // position 3 shows "+4" (7 + 1 - 4).
            tvWxMineNum.setText("+" + (mData.size() + 1 - maxVisibleCount));
            tvWxMineNum.setVisibility(View.VISIBLE);
        } else {
            tvWxMineNum.setVisibility(View.GONE);
        }

    }

    /**
     * 最大显示4个数量
     */
    public final int maxVisibleCount = 4;

    /*
     * 如果超过了最大显示数量，则最后一个显示剩余数量
     * */
    public boolean isLastMore(int index) {
        // This is true only for position 3, and only when there are more than four items; with
        // exactly four items no count is shown.
        return maxVisibleCount - 1 == index && mData.size() > maxVisibleCount;
    }
}
