/*
 * Shows a list of FileInfo entries as rows with a fixed file icon, the entry name and its total
 * size labeled as residual size. A selection mode controlled by showIcon swaps each row's arrow
 * for a check image. That image is drawn as checked when the row's position is a key in
 * checkedPositions. The caller owns the list and the selection map: setList and setShowIcon do not
 * redraw on their own, while removeInfo does.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;
import app.garbage.scan.FileSizeUtils;

import java.util.HashMap;
import java.util.List;

public class RootFileAdapter extends BaseAdapter {

    /**
     * Keyed by row position, and only whether a key is present is read here, so the map records
     * positions rather than entries.
     */
    public HashMap<Integer, Integer> checkedPositions = new HashMap<>();
    public Context context;
    public LayoutInflater inflater;
    private boolean showIcon = false;
    public List<FileInfo> items;


    public RootFileAdapter(Context context, List<FileInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }

    /**
     * Leaves items null, and getCount then reports zero rows until setList supplies a list.
     */
    public RootFileAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag for reuse by recycled
        // rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filemanager_rootpath_more_list_7, null);
            holder = new ViewHolder();
            // The icon id comes from ButterKnife's R class, not the app's own.
            holder.iconView = (ImageView) convertView.findViewById(butterknife.R.id.icon);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_fileitem_7);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            holder.secondIconLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7);
            holder.thirdIconLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7s);
            holder.colorLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_list_color_7);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_more_file_7);
            holder.uninstallText = (TextView) convertView.findViewById(R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);
            holder.lineClickLayout = (RelativeLayout) convertView.findViewById(R.id.wxmanager_layoutid_item_line_click_5);
            holder.checkIcon= (ImageView) convertView.findViewById(R.id.wxmanager_layoutid_item_img_click_5);
            holder.arrowLayout= (RelativeLayout) convertView.findViewById(R.id.arrow_rlyt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String info=items.get(position).getName();
        holder.nameView.setText(info);
        final FileInfo file = items.get(position);


        try {
            // When the background is not a GradientDrawable the cast fails and the layout keeps
            // its existing color.
            GradientDrawable drawable = (GradientDrawable) holder.secondIconLayout.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.wxmanager_textfile_5
            ));

        } catch (ClassCastException e) {
        }
        // Every row shows the third icon layout and hides the more layout with INVISIBLE, so it
        // still takes up space.
        showFirstLayout(holder.thirdIconLayout, holder.moreLayout);

        holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_file_pic_5));


        holder.descView.setText("残留大小 " + FileSizeUtils.formetSizeThreeNumber(file.getAllSize()));

     // The check image is set on every bind, so recycled rows follow checkedPositions instead of
     // their previous state.
     if (checkedPositions.containsKey(position)){
         holder.checkIcon.setImageResource(R.drawable.mobile_garbage_checkbox_checked_danger);
     }


     else {
         holder.checkIcon.setImageResource(R.drawable.appmanager_checkbox_unchecked_1);
     }

        if (isShowIcon()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.arrowLayout.setVisibility(View.GONE);
        } else {
            holder.arrowLayout.setVisibility(View.VISIBLE);
            // After leaving selection mode, the first bind that finds a visible check image hides
            // it and redraws the list. Later binds see GONE and skip the redraw, so the refresh
            // does not repeat.
            if (holder.checkIcon.getVisibility() != View.GONE) {
                holder.checkIcon.setVisibility(View.GONE);
                notifyDataSetChanged();
            }
        }


        return convertView;
    }

    public class ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView descView;

        public RelativeLayout colorLayout;
        public RelativeLayout secondIconLayout;
        public RelativeLayout thirdIconLayout;
        public RelativeLayout itemLayout;
        public RelativeLayout moreLayout;
        public TextView uninstallText;

        public RelativeLayout lineClickLayout;
        public ImageView checkIcon;
        public RelativeLayout arrowLayout;
    }

    /**
     * Shows the first layout and hides the second while keeping its space.
     */
    private void showFirstLayout(RelativeLayout layoutFirst, RelativeLayout layoutSecond) {

        layoutFirst.setVisibility(View.VISIBLE);
        layoutSecond.setVisibility(View.INVISIBLE);
    }

    /**
     * The reverse of showFirstLayout.
     */
    private void showSecondLayout(RelativeLayout layoutFirst, RelativeLayout layoutSecond) {

        layoutFirst.setVisibility(View.INVISIBLE);
        layoutSecond.setVisibility(View.VISIBLE);
    }


    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Does not redraw; notifyDataSetChanged must follow before rows switch mode.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Swaps the list reference without redrawing; keys in checkedPositions keep pointing at the
     * same indexes in the new list.
     */
    public void setList(List<FileInfo> items) {
        this.items = items;
    }


    public void removeInfo(FileInfo fileInfo) {
        // Removes by equality and redraws; rows after the removed one move up a position while
        // checkedPositions keys stay as they were.
        items.remove(fileInfo);
        notifyDataSetChanged();
    }
}
