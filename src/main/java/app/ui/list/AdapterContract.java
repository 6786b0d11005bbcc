/*
 * Minimal adapter contract: attach a click listener and append items in bulk.
 */
package app.ui.list;

import java.util.Collection;

/*
 * 适配器的基层样式
 */
public interface AdapterContract<Data> {
    void setAdapterListener(BaseRecyclerAdapter.ItemClickListener<Data> itemClickListener);

    void addAllData(Collection<Data> datas);
}
