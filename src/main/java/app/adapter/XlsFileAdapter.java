/*
 * Builds list rows for XLS files from the adapter's FileItem list. Each row shows an "XLS" tag,
 * the file's title, path, size and date, and a checkbox. A tap on the row logs a message and opens
 * the file through FileOpener. The checkbox sends the path and state to a FileActionListener, then
 * reports whether every item is checked so a header box can follow. selectAll and removeItem
 * modify the same list, and only removeItem refreshes the view.
 */
package app.adapter;

import app.filebrowser.ui.FileOpener;
import app.garbage.scan.FileSizeUtils;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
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

/**
 * xls文档
 */
public class XlsFileAdapter extends BaseListAdapter<FileItem> {
    /**
     * Source of the tag colors and the context passed to FileOpener.
     */
    private Context context;
    /**
     * Gets each checkbox change plus the all-checked state.
     */
    private FileActionListener listener;

    public XlsFileAdapter(Context context, List<FileItem> objects, FileActionListener listener) {
        super(context, objects);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filemanager_deletefile_listview_item_7, null);
        }

        final FileItem item = items.get(position);
        // Rows for untitled items are returned without text or listeners.
        if (item == null || item.getFileTitle() == null) {
            return convertView;
        }

        RelativeLayout rl_qqclean, LlCheckBox, llItem;
        TextView tv_appname, tv_app_size, tv_filepath, tv_data_time, tv_file_tag;

        rl_qqclean = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_1);
        tv_appname = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_name_1);
        tv_filepath = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_path);
        tv_app_size = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_desc_1);


        llItem = findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_colorshape_7);
        tv_data_time = findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_data_7);
        LlCheckBox = findViewCached(convertView, R.id.ll_checkbox);
        tv_file_tag = findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);

        try {
            // The catch covers backgrounds that are not GradientDrawables, which keep the layout's
            // color.
            GradientDrawable myGrad = (GradientDrawable) llItem.getBackground();
            myGrad.setColor(context.getResources().getColor(R.color.wxmanager_textxls_5));
        } catch (ClassCastException e) {

        }
        tv_file_tag.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        tv_file_tag.setText("XLS");

        final CheckBox checkBox = findViewCached(convertView, R.id.appmanager_layout_checkbox_app_1);

        tv_appname.setText(item.getFileTitle());//文件名称
        tv_filepath.setText("路径：" + item.getFilePath());//文件路径
        tv_data_time.setText(stringToDate(item.getDate()));
        tv_app_size.setText("" + FileSizeUtils.formetFileSize(item.getFileSize(), false));
        // Taken from the item, so a reused row does not keep an old check.
        checkBox.setChecked(items.get(position).isChecked());

        LlCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the box and fires its listener, matching a direct tap.
                checkBox.performClick();
            }
        });

        // Logs an error-level message first, then opens the path of the item at the captured
        // position, read at click time.
        rl_qqclean.setOnClickListener(new View.OnClickListener() {//点击文件打开文件
            @Override
            public void onClick(View view) {
//                尝试打开文件

                Log.e("数据", "这个地方点击item开始查看文件了");
                FileOpener.viewFile(context, String.valueOf(new File(items.get(position).getFilePath())));
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Called before the scan, which reads only the FileItem flags; nothing here sets
                // the clicked item's flag, so the header state relies on unInstall updating it.
                listener.unInstall(items.get(position).getFilePath(), checkBox.isChecked());

                if (checkBox.isChecked()) {
                    if (items.size() > 0) {
                        boolean is = false;
                        for (FileItem i : items) {
                            if (!i.isChecked()) {
                                is = true;//只要有一个没有选中的值都把其设置为false
                                // Fires once for each unchecked item; with three unchecked it
                                // fires three times.
                                listener.changeHeadSelect(false);

                            }
                        }
                        if (!is) {//进入这个代表；当前checkbox选中了，并且都选中了
                            listener.changeHeadSelect(true);
                        }
                    }
                } else {//取消checkbox的时候
                    // A cleared box means the list cannot be fully checked.
                    listener.changeHeadSelect(false);
                }
            }
        });

        return convertView;
    }

    public void add(FileItem item) {
        // No notifyDataSetChanged here; callers must refresh the list.
        items.add(item);
    }

    public void removeItem(FileItem item) {
        // Absent items cause no change and no refresh; remove drops the first equal entry.
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * The input is seconds since the epoch; 3600 gives 3,600,000 ms, shown as 1970-01-01 01:00:00
     * in UTC, using the default time zone. A null value throws on unboxing.
     */
    public static String stringToDate(Long data) {
        // 时间戳转化为时间，首先将秒转化为毫秒
        Date date = new Date(data * 1000);
        // 指定日期时间的格式，自定义年月日与时分秒之间的分隔符号
        SimpleDateFormat ss = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // 格式化
        return ss.format(date);

    }

    /**
     * Sets the flags only; the rows and header update after the caller refreshes them.
     */
    public void selectAll(boolean checked) {
        //为listview中的每条item设置选中状态
        if (items.size() > 0) {
            for (FileItem item : items) {
                item.setChecked(checked);
            }
        }
    }


    /**
     * unInstall gets the file path and checked state; changeHeadSelect gets whether all items are
     * checked.
     */
    public interface FileActionListener {
        void unInstall(String packageName, boolean selec);//卸载

        public void changeHeadSelect(boolean isDelete);
    }

}
