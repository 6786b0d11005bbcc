/*
 * Adapter variant that binds ButterKnife fields on each new holder through the onHolderCreated
 * hook and keeps the resulting Unbinder on the holder.
 */
package app.ui.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

/*
 *实现butterknife绑定
 */
public abstract class ButterKnifeRecyclerAdapter<Data>
        extends BaseRecyclerAdapter<Data> {
    public ButterKnifeRecyclerAdapter() {
        super();
    }

    public ButterKnifeRecyclerAdapter(ItemClickListener<Data> listener) {
        super(listener);
    }

    public ButterKnifeRecyclerAdapter(List<Data> dataList, ItemClickListener<Data> listener) {
        super(dataList, listener);
    }
    @Override
    public void onHolderCreated(BaseViewHolder holder, View itemView) {
        super.onHolderCreated(holder, itemView);
        // The cast requires every holder returned by onCreateViewHolder to extend
        // ButterKnifeViewHolder; any other holder type throws ClassCastException here.
        ButterKnifeViewHolder star = ((ButterKnifeViewHolder) holder);
        star.unbinder = ButterKnife.bind(holder, itemView);
    }



    public abstract static class ButterKnifeViewHolder<Data>
            extends BaseViewHolder<Data> {

        /**
         * Set once per holder, when it is created.
         */
        public Unbinder unbinder;

        public ButterKnifeViewHolder(View itemView) {
            super(itemView);

        }
    }
}
