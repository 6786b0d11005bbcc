/*
 * Supplies a list widget with one row per ToolItem, showing the item's name and icon resource.
 * Each row is inflated from the item_button_lib layout once, and a ViewHolder caching its two
 * child views is stored in the row's tag. Recycled rows then skip the view lookups and only rebind
 * text and image. getItem returns the boxed position rather than the ToolItem, and item ids equal
 * positions.
 */
package app.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tools.model.ToolItem;

import com.valtevex.aimanager.R;

import java.util.List;

public class ButtonAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ToolItem> items;

    public ButtonAdapter(Context context2, List<ToolItem> items2) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.items = items2;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public int getCount() {
        // The count reads the shared list directly, so the widget only picks up list changes once
        // it is told the data changed.
        return this.items.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent gives the row no parent-derived layout params.
            convertView = this.inflater.inflate(R.layout.item_button_lib, (ViewGroup) null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the ViewHolder tagged when this adapter first created
            // it.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both lookups use the same position, so the name and the icon always come from one
        // ToolItem.
        holder.name.setText(this.items.get(position).getName());
        holder.icon.setImageResource(this.items.get(position).getDrawableIcon());
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder() {
        }
    }
}
