/*
 * Binds FileItem rows into a list where the user picks files and opens them. Each row shows the
 * title, path, formatted date and size, plus a fixed "空" icon label. Tapping the row opens the
 * file through FileOpener. Tapping the check area clicks the checkbox, whose listener reports the
 * path and new state to FileActionCallback and then recomputes the header select-all state.
 * Selection lives on the FileItem objects in the shared items list, and of the mutators only
 * removeItem refreshes the view itself.
 */
package app.filemanager.emptyfolder;

import app.adapter.BaseListAdapter;
import app.garbage.scan.FileSizeUtils;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.filebrowser.ui.FileOpener;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileDeleteAdapter extends BaseListAdapter<FileItem> {
    private Context context;
    private FileActionCallback callback;

    public FileDeleteAdapter(Context context, List<FileItem> items, FileActionCallback callback) {
        super(context, items);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the layout is inflated only when no old view is offered, and child
        // views are looked up through findViewCached.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filemanager_deletefile_listview_item_7, null);
        FileItem item = items.get(position);
        // A null item or null title returns the view untouched, so a recycled row keeps whatever
        // content it last showed.
        if (item == null || item.getFileTitle() == null)
            return convertView;
        //外框
        final RelativeLayout but_uninstall = (RelativeLayout) BaseListAdapter.findViewCached(convertView, R.id.appmanager_layout_all_uninstall_1);
        //标题
        TextView tv_title = (TextView) BaseListAdapter.findViewCached(convertView, R.id.appmanager_layout_all_uninstall_name_1);
        TextView tv_spath = (TextView) BaseListAdapter.findViewCached(convertView, R.id.appmanager_layout_all_uninstall_path);
        // 长度
        TextView tv_size = (TextView) BaseListAdapter.findViewCached(convertView, R.id.appmanager_layout_all_uninstall_desc_1);
        //图标形状
        RelativeLayout rl_icon_colorshape_keep= (RelativeLayout) BaseListAdapter.findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_colorshape_7);
        //日期
        TextView tv_icon_uninstall_keep=(TextView) BaseListAdapter.findViewCached(convertView,R.id.filemanager_layout_deletefile_icon_data_7);
        //勾选区域
        RelativeLayout rl_icon_colorshape= (RelativeLayout) BaseListAdapter.findViewCached(convertView, R.id.ll_checkbox);
        //图标文字
        TextView tv_icon_uninstall=(TextView) BaseListAdapter.findViewCached(convertView,R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);
        // 背景不是GradientDrawable时不改颜色
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) rl_icon_colorshape_keep.getBackground();
            gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textxls_5));
        } catch (ClassCastException mCastException) {
        }
        //图标文字
        tv_icon_uninstall.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        tv_icon_uninstall.setText("空");

        //可选框
        final CheckBox but_selected = (CheckBox) BaseListAdapter.findViewCached(convertView, R.id.appmanager_layout_checkbox_app_1);
        // 标题 描述
        tv_title.setText(item.getFileTitle());
        tv_spath.setText("路径："+item.getFilePath());
        // getDate() is a Long that stringToDate unboxes as epoch milliseconds, so it must be
        // non-null here.
        tv_icon_uninstall_keep.setText(stringToDate(item.getDate()));
        tv_size.setText("" + FileSizeUtils.formetFileSize(item.getFileSize(), false));
        // The checked state is set from the item on every bind, because a recycled checkbox still
        // holds the previous row's state.
        but_selected.setChecked(items.get(position).isChecked()); //控制checkbox的勾选
        rl_icon_colorshape.setOnClickListener(new View.OnClickListener() {//点击勾选区域时触发checkbox
            @Override
            public void onClick(View v) {
                //相当于手动点击checkbox
                but_selected.performClick();
            }
        });
        //点击条目查看文件
        but_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, but items.get(position) reads the list when
                // the click happens.
                FileOpener.viewFile(context,String.valueOf(new File(items.get(position).getFilePath())));
            }
        });
        // 点击选择框
        but_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知勾选状态，再根据全部条目的勾选情况更新表头
                callback.unInstall(items.get(position).getFilePath(), but_selected.isChecked());
                // Unchecking clears the header at once, while checking needs a full scan, because
                // the header is on only when every item is checked.
                if (!but_selected.isChecked()) {
                    callback.changeHeadSelect(false);
                } else if(items.size()>0){
                    boolean isno=false;
                    // The scan reads each FileItem's isChecked, so it counts this click only if
                    // unInstall has already updated the item. changeHeadSelect(false) fires once
                    // per unchecked item: with three items and one unchecked it fires false once
                    // and never true.
                    for (FileItem etc:items){
                        if(!etc.isChecked()){
                            callback.changeHeadSelect(false);
                            isno=true;
                        }
                    }
                    //全部都勾选了，表头改成选中
                    if(isno==false){
                        callback.changeHeadSelect(true);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Builds a new SimpleDateFormat on each call in the default time zone, so no formatter state
     * is shared. For example, 0L formats as 1970-01-01 00:00:00 when the zone is UTC.
     */
    public  static String stringToDate(Long lo){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(lo));
    }
    /**
     * Appends without notifyDataSetChanged, so the caller must refresh the list.
     */
    public void add(FileItem appinfo) {
        items.add(appinfo);
    }

    public interface FileActionCallback {
        /**
         * 根据表格返回值判断当前是否全部选择
         */
        void changeHeadSelect(boolean isChecked);

        /**
         * 卸载 删除等操作
         */
        void unInstall(String appPackage, boolean isChecked);
    }

    /**
     * 删除指定的item ， 发送通知， 刷新的adapter
     */
    public void removeItem(FileItem appinfo) {
        // Removes by equals, and an item not in the list leaves both the list and the view
        // unchanged.
        if (items.contains(appinfo)) {
            items.remove(appinfo);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 将所有的item设置为指定状态
     */
    public void selectAll(boolean isCheck) {
        // Only sets the flags, so the caller must refresh for the checkboxes to redraw.
        if (items.size() > 0) {
            for (FileItem appinfo : items) {
                appinfo.setChecked(isCheck);
            }
        }
    }

}
