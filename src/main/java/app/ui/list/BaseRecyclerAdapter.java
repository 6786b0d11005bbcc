/*
 * Generic RecyclerView adapter over a mutable item list that sends item clicks and long clicks to
 * one optional listener. The item picks the layout: getItemViewType returns the layout id from
 * getItemLayout, and onCreateViewHolder inflates that id, lets the subclass build a holder, and
 * tags the row view with it. Clicks read the holder back from that tag and look up the current
 * item by adapter position. Each mutator changes items and then posts the matching notify call.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<Data>
        extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder<Data>>
        implements View.OnClickListener, View.OnLongClickListener,AdapterContract<Data> {
    // 数据列表
    public List<Data> items;
    private ItemClickListener<Data> listener;

    public BaseRecyclerAdapter() {
        this(null);
    }

    public BaseRecyclerAdapter(ItemClickListener<Data> listener) {
        this(new ArrayList<Data>(), listener);
    }

    public BaseRecyclerAdapter(List<Data> dataList, ItemClickListener<Data> listener) {
        this.items = dataList;
        this.listener = listener;
    }


    //添加数据
    @Override
    public void addAllData(Collection<Data> datas) {
        // The old size is the start of the inserted range: with 3 items, adding 2 reports
        // positions 3 and 4 as inserted.
        int startPos = items.size();
        items.addAll(datas);
        notifyItemRangeInserted(startPos, datas.size());
    }

    public void addAllData(final Data... datas) {
        int startPos = items.size();
        items.addAll(Arrays.asList(datas));
        notifyItemRangeInserted(startPos, datas.length);
    }

    public List<Data> getItems() {
        return items;
    }

    @Override
    public void setAdapterListener(ItemClickListener<Data> itemClickListener) {
        listener = itemClickListener;
    }

    //刷新
    public void replace(Collection<Data> dataList) {
        // A whole-list swap has no precise ranges, so it falls back to notifyDataSetChanged.
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    public void add(Data data) {
        items.add(data);
        notifyItemInserted(items.size() - 1);
    }

    public void remove() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // viewType is a layout resource id, because getItemViewType returns getItemLayout's value;
        // any other number fails to inflate.
        View convertView = layoutInflater.inflate(viewType, parent, false);

        BaseViewHolder<Data> holder = onCreateViewHolder(convertView, viewType);
        // The tag lets onClick and onLongClick find the holder from the clicked view without a
        // separate listener per holder.
        convertView.setTag(R.id.recycler_view_holder, holder);

        convertView.setOnClickListener(this);
        convertView.setOnLongClickListener(this);

        // The hook runs after the tag and listeners are set, so subclasses can attach extra state
        // to the holder.
        onHolderCreated(holder, convertView);
        return holder;
    }


    public void onHolderCreated(BaseViewHolder holder, View itemView) {

    }

    public abstract BaseViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Data> holder, int position) {
        Data data = items.get(position);
        holder.bind(data);
    }

    @Override
    public int getItemViewType(int position) {
        Data data = items.get(position);
        return getItemLayout(data, position);
    }

    /**
     * Must return a layout resource id; items with the same layout share a view type and therefore
     * share recycled holders.
     */
    public abstract int getItemLayout(Data item, int pos);


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        BaseViewHolder<Data> holder = (BaseViewHolder<Data>) v.getTag(R.id.recycler_view_holder);
        // Views created outside onCreateViewHolder carry no tag and are ignored.
        if (holder == null) {
            return;
        }

        if (listener == null) {
            return;
        }
        // The position is read at click time because the holder may have been rebound to another
        // item since it was created. A row being removed has no position, and its tap is dropped.
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        listener.onItemClick(holder, items.get(pos));
    }

    @Override
    public boolean onLongClick(View v) {
        BaseViewHolder<Data> holder = (BaseViewHolder<Data>) v.getTag(R.id.recycler_view_holder);
        if (holder == null) {
            return false;
        }

        // Returns true only when a listener received the event, so the long press counts as
        // consumed only in that case.
        if (listener != null) {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            listener.onItemLongClick(holder, items.get(pos));
            return true;
        }
        return false;
    }

    public abstract static class BaseViewHolder<Data> extends RecyclerView.ViewHolder {

        public Data item;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the item on the holder before onBind, so subclasses can read item later, for
         * example in click handlers.
         */
        public void bind(Data data) {
            item = data;

            onBind(data);
        }

        public abstract void onBind(Data item);
    }

    // 监听器
    public interface ItemClickListener<Data> {
        void onItemClick(BaseViewHolder<Data> holder, Data data);

        void onItemLongClick(BaseViewHolder<Data> holder, Data data);
    }

    /**
     * Adapter base with empty bodies, so a subclass overrides only the callback it needs.
     */
    public abstract static class SimpleItemListener<Data> implements ItemClickListener<Data> {

        @Override
        public void onItemClick(BaseViewHolder<Data> holder, Data data) {
        }

        @Override
        public void onItemLongClick(BaseViewHolder<Data> holder, Data data) {

        }
    }
}
