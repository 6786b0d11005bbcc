/*
 * Backs a ListView of files for FileManagerActivity. Every row is read from the activity's
 * getListItem() list, in which each entry is a HashMap with the keys image, title, count, time,
 * isDir and size. getView inflates a row only once, keeps its five child views in a ViewHolder
 * stored as the view's tag, and refills all of them on every call, so recycled rows show the
 * current entry. The public presenter field is set by the constructor and is not read inside this
 * class.
 */
package app.ui.adapter;

import app.garbage.scan.FileSizeUtils;
import app.files.util.FileListPresenter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GarbageDetailAdapter extends BaseAdapter {

    public FileListPresenter presenter;

    private LayoutInflater inflater;
    private FileManagerActivity listModel;

    public GarbageDetailAdapter(FileManagerActivity paramContext, FileListPresenter presenter) {
        this.listModel = paramContext;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(paramContext);
    }

    /**
     * Uses the device's default time zone. A new formatter per call means no SimpleDateFormat
     * instance is shared between calls.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * A missing activity or a null list gives zero rows, so the ListView shows nothing instead of
     * throwing.
     */
    public int getCount() {
        if (this.listModel == null) {
            return 0;
        }

        if (this.listModel.getListItem() == null) {
            return 0;
        }
        return this.listModel.getListItem().size();
    }

    /**
     * No checks here, so the position must be below getCount().
     */
    public Object getItem(int paramInt) {
        return this.listModel.getListItem().get(paramInt);
    }

    /**
     * The position serves as the id, so ids shift when entries are inserted or removed.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View convertView = paramView;
        if (paramView == null) {
            // Inflating with a null parent drops the layout params of the row layout's root.
            convertView = this.inflater.inflate(R.layout.mobile_garbage_detail_check_listview_item, null);
            ViewHolder viewHolder = new ViewHolder();
            ViewHolder.setImage(viewHolder, (ImageView) convertView.findViewById(R.id.itemImage));
            ViewHolder.setTitle(viewHolder, (TextView) convertView.findViewById(R.id.itemTitle));
            ViewHolder.setCount(viewHolder, (TextView) convertView.findViewById(R.id.itemCount));
            ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.itemTime));
            ViewHolder.setSize(viewHolder, (TextView) convertView.findViewById(R.id.itemSize));
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // image holds either a Bitmap or an Integer drawable resource id. Any other value, null
        // included, throws at the Integer branch.
        if ((((HashMap) this.listModel.getListItem().get(paramInt)).get("image") instanceof Bitmap)) {
            ViewHolder.getImage(holder).setImageBitmap((Bitmap) ((HashMap) this.listModel.getListItem().get(paramInt)).get("image"));
        } else {
            ViewHolder.getImage(holder).setImageResource(((Integer) ((HashMap) this.listModel.getListItem().get(paramInt)).get("image")).intValue());
        }


        ViewHolder.getTitle(holder).setText((String) ((HashMap) this.listModel.getListItem().get(paramInt)).get("title"));
        ViewHolder.getCount(holder).setText((String) ((HashMap) this.listModel.getListItem().get(paramInt)).get("count"));
        // time must be a Date and isDir a non-null Boolean, or the casts and unboxing throw.
        ViewHolder.getTime(holder).setText(formatDate((Date) ((HashMap) this.listModel.getListItem().get(paramInt)).get("time")));

        boolean bool = ((Boolean) ((HashMap) this.listModel.getListItem().get(paramInt)).get("isDir")).booleanValue();

        // The size text is cleared for folders, or a recycled row would still show the previous
        // file's size.
        if (bool) {
            ViewHolder.getSize(holder).setText("");
        } else {
            // size must be a Long byte count for files.
            ViewHolder.getSize(holder).setText(FileSizeUtils.formetFileSize(((Long) ((HashMap) this.listModel.getListItem().get(paramInt)).get("size")).longValue(), false));
        }

        return convertView;
    }

    /**
     * The five row views are reached only through static get/set pairs, and each setter returns
     * the view it stored.
     */
    public static class ViewHolder {
        private ImageView image;

        private TextView title;

        private TextView count;

        private TextView time;

        private TextView size;

        public static ImageView getImage(ViewHolder paramViewHolder) {
            return paramViewHolder.image;
        }

        public static TextView getSize(ViewHolder paramViewHolder) {
            return paramViewHolder.size;
        }

        public static TextView getTime(ViewHolder paramViewHolder) {
            return paramViewHolder.time;
        }

        public static TextView getTitle(ViewHolder paramViewHolder) {
            return paramViewHolder.title;
        }

        public static TextView getCount(ViewHolder paramViewHolder) {
            return paramViewHolder.count;
        }

        public static ImageView setImage(ViewHolder paramViewHolder, ImageView paramImageView) {
            paramViewHolder.image = paramImageView;
            return paramImageView;
        }

        public static TextView setTitle(ViewHolder paramViewHolder, TextView paramTitle) {
            paramViewHolder.title = paramTitle;
            return paramTitle;
        }

        public static TextView setCount(ViewHolder paramViewHolder, TextView paramCount) {
            paramViewHolder.count = paramCount;
            return paramCount;
        }

        public static TextView setTime(ViewHolder paramViewHolder, TextView paramTime) {
            paramViewHolder.time = paramTime;
            return paramTime;
        }

        public static TextView setSize(ViewHolder paramViewHolder, TextView paramSize) {
            paramViewHolder.size = paramSize;
            return paramSize;
        }
    }

}
