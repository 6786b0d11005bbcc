/*
 * Binds a flat list of PhotoItem entries to photo tiles, each with a checkbox. Items of type 6
 * also get a video overlay and their formatted size. Checking or unchecking a tile updates the
 * running pendingCount and pendingSize totals on the hosting FileManagerPhotoActivity and stores
 * the new state on the item. It then redraws the list and calls the click listener with 0. The
 * constructor casts the context, so it must be given a FileManagerPhotoActivity.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;
import com.valtevex.aimanager.manager.wxmanager.WxFileItem;

import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.filebrowser.ui.DismissCallback;
import app.ui.notify.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class PhotoSelectAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {
    private Context context;
    public List<PhotoItem> photos;
    public DecimalFormat decimalFormat;
    private FileManagerPhotoActivity activity;
    public app.ui.notify.OnItemClickListener clickListener;
    public DismissCallback dismissCallback;
    public int selectMode;

    public PhotoSelectAdapter(Context context, List<PhotoItem> datas, int mode, app.ui.notify.OnItemClickListener listener, DismissCallback callback) {
        super(R.layout.qqmanager_pic_only_6_dead, datas);
        this.context = context;
        // The cast throws ClassCastException when the context is any other type.
        activity = (FileManagerPhotoActivity) context;
        this.photos = datas;
        decimalFormat = new DecimalFormat("0.0");
        this.selectMode = mode;
        this.clickListener = listener;
        this.dismissCallback = callback;
    }

    @Override
    public void convert(final BaseViewHolder helper, final PhotoItem item) {
        //防止影像图片在android11中无法显示
        String mImagePath = item.getFilePath();
        // A document URI is passed only for WxFileItem entries; for other items it is null and
        // only the file path is available.
        FileUtils.setImageViewForUriForAndroid11((ImageView) helper.getView(R.id.iv_photo_mouth), mImagePath, item instanceof WxFileItem ? ((WxFileItem) item).getDocumentUri() : null, context);

        helper.setChecked(R.id.filemanager_layoutid_head_photo_check_item_7, item.isChecked())
        .setVisible(R.id.iv_photo_checked, item.isChecked())
                ;

        // type 6 is a video: show the video overlay and its size
        if (item.getType()==6) {
            helper.setVisible(R.id.v_item_video_bg, true)
                    .setVisible(R.id.videomanager_layoutid_list_text_3, true)
            .setText(R.id.tv_wx_video_text, FileSizeUtils.formetFileSize(item.getSize(), false));
        } else {
            helper.setVisible(R.id.v_item_video_bg, false)
                    .setVisible(R.id.videomanager_layoutid_list_text_3, false);
        }

        // When featureFlagB is set, a long press shows the item's file path in a toast.
        if (AppConfig2.featureFlagB) {

            helper.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Toast.makeText(context, item.getFilePath(), Toast.LENGTH_SHORT).show();

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        // The wider box forwards its taps to the checkbox, so both run the handler below.
        helper.getView(R.id.filemanager_layoutid_head_photo_box_item_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).performClick();
            }
        });
        helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox box = helper.getView(R.id.filemanager_layoutid_head_photo_check_item_7);
                // A CheckBox toggles itself before its click listener runs, so checked already
                // holds the new state.
                boolean checked = box.isChecked();
                if (checked) {
                    // With totals of 3 items and 10 MB, checking a 2 MB photo gives 4 and 12 MB,
                    // and unchecking it restores them. The totals stay consistent because binding
                    // sets the box from item.isChecked() before any tap.
                    activity.pendingCount += 1;
                    activity.pendingSize += item.getSize();
                } else {
                    activity.pendingCount -= 1;
                    activity.pendingSize -= item.getSize();
                }

                item.setChecked(checked);
                // The full redraw shows or hides the checked overlay to match the item's new
                // state.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.click(0);
                }
            }
        });
    }
}
