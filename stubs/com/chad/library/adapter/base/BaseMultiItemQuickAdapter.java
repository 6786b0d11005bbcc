// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): only the members this project calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int TYPE_NOT_FOUND = -404;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // In this stub a null item throws here, while the library returns its default view type
        // for a null item.
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(layouts.get(viewType, TYPE_NOT_FOUND), parent, false));
    }

    @Override
    public void remove(int position) {
        T entity = getItem(position);
        if (entity == null) {
            return;
        }
        if (entity instanceof AbstractExpandableItem) {
            collapseAt(position);
        }
        int parentPosition = getParentPosition(entity);
        if (parentPosition >= 0 && mData.get(parentPosition) != entity) {
            ((AbstractExpandableItem) mData.get(parentPosition)).getSubItems().remove(entity);
        }
        super.remove(position);
    }
}
