/*
 * Binds each PhotoItem to a grid cell with a thumbnail, a checked marker and checkbox, and a video
 * overlay showing the file size. Checkbox taps update the item, rebind the cell and report the
 * position to itemClickListener. When AppConfig2.showCreateTimeOnLongPress is on, a long press
 * toasts the path and time.
 */
package com.valtevex.aimanager.manager.qqmanager;

import app.filebrowser.ui.DismissCallback;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.ui.notify.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {


    private Context context;
    public int viewType;

    public List<PhotoItem> files;
    /**
     * The "0.0" pattern gives one decimal digit, e.g. 3.14159 formats as "3.1".
     */
    public DecimalFormat sizeFormat;
    /**
     * May be null; when set, it receives the cell's layout position after each checkbox toggle.
     */
    public app.ui.notify.OnItemClickListener itemClickListener;

    public DismissCallback selectListener;


    public PhotoListAdapter(Context context, List<PhotoItem> files, int viewType, app.ui.notify.OnItemClickListener itemClickListener, DismissCallback selectListener) {
        super(R.layout.qqmanager_pic_only_6_dead, files);
        this.context = context;
        this.files = files;
        sizeFormat = new DecimalFormat("0.0");
        this.viewType = viewType;
        this.itemClickListener = itemClickListener;
        this.selectListener = selectListener;
    }


    @Override
    public void convert(BaseViewHolder holder, final PhotoItem appApk) {

        ImageLoaderHelper.displayImageNoAnim((ImageView) holder.getView(R.id.iv_photo_mouth), "file://" + appApk.getFilePath(),
                R.drawable.wxmanager_pic_isnot_show_5, context);
        // The checkbox and the checked marker both follow the item's stored state, so a rebind
        // after a toggle repaints them.
        holder.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7, appApk.isChecked()).setGone(R.id.iv_photo_checked, appApk.isChecked());
        // Types 107 and 112 get the video overlay and size text; the extra text view is shown only
        // while the item is checked.
        if (appApk.getType() == 107 || appApk.getType() == 112) {
            holder.setVisible(R.id.v_item_video_bg, true).setVisible(R.id.videomanager_layoutid_list_text_3, appApk.isChecked()).
                    setText(R.id.tv_wx_video_text, FileSizeUtils.formetFileSize(appApk.getSize(), false));
        } else {
            // Other types hide the overlay and clear the size text so a recycled cell does not
            // show a previous video's size.
            holder.setVisible(R.id.v_item_video_bg, false).setVisible(R.id.videomanager_layoutid_list_text_3, false).
                    setText(R.id.tv_wx_video_text, "");
        }
        if (AppConfig2.showCreateTimeOnLongPress) {
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String filesTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(appApk.getTime()));
                    Toast.makeText(context, appApk.getFilePath() + "  创建时间  " + filesTime, Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }
        // Taps on the surrounding box are forwarded to the checkbox, so both go through the
        // listener below.
        holder.getView(R.id.filemanager_layoutid_head_photo_box_item_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.filemanager_layoutid_head_photo_check_item_7).performClick();
            }
        });
        holder.getView(R.id.filemanager_layoutid_head_photo_check_item_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick has already toggled the CheckBox, so this reads the new state,
                // which is then written to the item.
                boolean check = ((CheckBox) holder.getView(R.id.filemanager_layoutid_head_photo_check_item_7)).isChecked();
                appApk.setChecked(check);
                PhotoListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                if (itemClickListener != null) {
                    itemClickListener.click(holder.getLayoutPosition());
                }


            }
        });
    }

}
