/*
 * RecyclerView adapter for the picture recovery list, mixing date header rows (type 1) with
 * picture rows (type 12) that each hold up to four picture slots. convert dispatches by item type.
 * Picture rows fill slots 1 to 4 by looking up view ids from generated names such as
 * recycler_pic_dead3, cached after the first lookup. Header taps go out through the library's
 * child-click listeners, and picture and checkbox taps go through OnPicClickListener with a flag
 * telling which was tapped. Row margins depend on the row's place among its header's children.
 */
package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import app.garbage.scan.ImageLoaderHelper;
import app.device.utils.ScreenUtils;
import app.filemanager.photo.PictureItem;
import app.filemanager.photo.PictureItemList;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureRecoveryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public Resources resources;
    public String packageName;
    /**
     * Maps a view id name to its resource id; a failed lookup returns 0, and that 0 is cached too.
     */
    private Map<String, Integer> resIdCache = new HashMap<>();

    public interface OnPicClickListener {
        void onPicClick(PictureItem itemPicture, boolean isHeaderChecked);
    }

    // 按名称查找控件 id，并缓存结果
    private int getResId(String name1) {
        if (resIdCache.get(name1) != null) {
            return resIdCache.get(name1);
        } else {
            // resources and packageName are set in convert, which runs before any slot binding
            // reaches this lookup.
            int resId = resources.getIdentifier(name1, "id", packageName);
            resIdCache.put(name1, resId);
            return resId;
        }
    }

    public PictureRecoveryAdapter(List<MultiItemEntity> data) {
        super(data);
        // 1: 日期头部，12: 图片行
        this.addItemType(1, R.layout.picturerecovery_pic_recycler_head_9);
        this.addItemType(12, R.layout.picturerecovery_pic_recycler_row_9_dead);
    }

    /**
     * Vertical margin in pixels at the top and bottom of each date group; 0 means not yet
     * computed, and the first convert sets it to 12dp.
     */
    public int itemSpacing = 0;

    private void bindBigRow(final BaseViewHolder helper, PictureItemList itemViewModel) {
        // Slot numbers are 1-based: picture n goes to slot n+1, whose container is shown and made
        // clickable before its image, name and check state are bound.
        for (int n = 0; n < itemViewModel.pictures.size(); n++) {
            bindPictureSlot(helper, n + 1, true, itemViewModel.pictures.get(n));
            Log.e("jms", "itemViewModel.pictures.get(n)==" + itemViewModel.pictures.get(n));

            final PictureItem wxPictureItem = itemViewModel.pictures.get(n);
            int id = n + 1;
            bindPictureItem(helper, wxPictureItem, id);
        }

        // Remaining slots up to four are hidden and lose their click listener, e.g. 3 pictures
        // leaves slot 4 hidden, so a reused view holder keeps no earlier content.
        for (int n = itemViewModel.pictures.size(); n < 4; n++) {
            bindPictureSlot(helper, n + 1, false, null);
        }

        // Finds the owning header to learn this row's index among its sub items, which decides the
        // margins.
        int position = getParentPosition(itemViewModel);

        PictureHeaderItem header = (PictureHeaderItem) mData.get(
                position
        );
        int index = header.getSubItems().indexOf(itemViewModel);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.recycler_layout_id).getLayoutParams();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        // E.g. in a group of three rows, row 0 gets top spacing, row 2 gets bottom spacing and row
        // 1 gets none; a single row gets both.
        if (index == 0 && index == header.getSubItems().size() - 1) {//只有一条 上下加间距
            params.topMargin = itemSpacing;
            params.bottomMargin = itemSpacing;
        } else if (index == 0) {//第一条 上加间距
            params.topMargin = itemSpacing;
            params.bottomMargin = 0;
        } else if (index == header.getSubItems().size() - 1) {//最后一条 下加间距
            params.topMargin = 0;
            params.bottomMargin = itemSpacing;
        } else {
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
    }

    private void bindPictureSlot(BaseViewHolder helper, int n, boolean bind, final PictureItem item) {
        int recycler_position = getResId("recycler_position" + n);
        View view = helper.getView(recycler_position);
        // A slot view absent from the layout is skipped.
        if (view != null) {
            helper.setVisible(recycler_position, bind);
            if (bind) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picClickListener != null) {
                            picClickListener.onPicClick(item, false);
                        }
                    }
                });
            } else {
                view.setOnClickListener(null);
            }
        }
    }

    private void bindPictureItem(BaseViewHolder helper, final PictureItem item, int n) {
        int recycler_pic_dead = getResId("recycler_pic_dead" + n);
        int recycler_time_dead = getResId("recycler_time_dead" + n);
        int recycler_dark_dead = getResId("recycler_dark_dead" + n);
        int recycler_checkbox_dead = getResId("recycler_checkbox_dead" + n);
        int recycler_picture_dead = getResId("recycler_picture_dead" + n);

        ImageView imageView = helper.getView(recycler_pic_dead);

        ImageLoaderHelper.displayImage(imageView, item.path, R.drawable.videomanager_default_3, mContext);

        helper.setText(recycler_time_dead, item.name);
        // The dark overlay and the check mark both follow item.selected.
        helper.setVisible(recycler_dark_dead, item.selected);
        helper.setChecked(
                recycler_picture_dead,
                item.selected);


        // A checkbox tap reports true as isHeaderChecked, while the slot tap in bindPictureSlot
        // reports false.
        helper.getView(recycler_checkbox_dead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picClickListener != null) {
                    picClickListener.onPicClick(item, true);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Context-derived values are cached on the first bind, since getResId needs resources and
        // packageName.
        if (resources == null) {
            resources = mContext.getResources();
        }

        if (packageName == null) {
            packageName = mContext.getPackageName();
        }
        if (itemSpacing == 0) {
            itemSpacing = ScreenUtils.dip2px(mContext, 12);
        }

        int viewType = item.getItemType();
        if (viewType == 1) {
            if (item instanceof PictureHeaderItem) {
                PictureHeaderItem itemHeader = (PictureHeaderItem) item;
                // Registering these ids routes their clicks to the activity's
                // OnItemChildClickListener with this header's position.
                helper.addOnClickListener(R.id.ll_head_root);
                helper.addOnClickListener(R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9);
                helper.setChecked(R.id.picturerecovery_layoutid_pic_head_all_9, itemHeader.checked);
                helper.setText(R.id.filemanager_layoutid_file_search_date_7, itemHeader.date);
            }
        } else if (viewType == 12) {
            // The instanceof checks keep a mismatched item from being cast.
            if (item instanceof PictureItemList) {
                PictureItemList itemViewModel = (PictureItemList) item;
                bindBigRow(helper, itemViewModel);
            }
        }
    }

    public OnPicClickListener picClickListener;

    public OnPicClickListener getOnPicClickListener() {
        return picClickListener;
    }

    public void setOnPicClickListener(OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

}
