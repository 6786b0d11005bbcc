/*
 * Builds list rows for TXT files from the adapter's FileItem list. Each row shows a "TXT" tag, the
 * file's title, path, size and date, and a checkbox. Tapping the row opens the file through
 * FileOpener. The checkbox reports the path and its state to a FileActionListener, then tells the
 * listener whether all items are checked, for a select-all header. selectAll and removeItem edit
 * the same list, and only removeItem refreshes the view.
 */
package app.adapter;

import app.filebrowser.ui.FileOpener;
import app.garbage.scan.FileSizeUtils;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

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

/**
 * txt文档
 */
public class TxtFileAdapter extends BaseListAdapter<FileItem> {
    /**
     * Used for tag colors and for opening files.
     */
    private Context context;
    private FileActionListener listener;

    public TxtFileAdapter(Context context, List<FileItem> objects, FileActionListener listener) {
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
        // A null item or title returns the row without binding text or listeners.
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
        tv_file_tag = findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);

        try {
            // A background that is not a GradientDrawable throws here, and the catch leaves the
            // layout's color in place.
            GradientDrawable myGrad = (GradientDrawable) llItem.getBackground();
            myGrad.setColor(context.getResources().getColor(R.color.wxmanager_texttxt_5));
        } catch (ClassCastException e) {

        }
        tv_file_tag.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        tv_file_tag.setText("TXT");

        tv_data_time = findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_data_7);
        LlCheckBox = findViewCached(convertView, R.id.ll_checkbox);
        final CheckBox checkBox = findViewCached(convertView, R.id.appmanager_layout_checkbox_app_1);

        tv_appname.setText(item.getFileTitle());//文件名称
        tv_filepath.setText("路径：" + item.getFilePath());//文件路径
        tv_data_time.setText(stringToDate(item.getDate()));
        tv_app_size.setText("" + FileSizeUtils.formetFileSize(item.getFileSize(), false));
        // The check state is read from the item each bind, so recycled rows are correct.
        checkBox.setChecked(items.get(position).isChecked());

        LlCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Triggers the checkbox's own toggle and listener, so both tap areas behave alike.
                checkBox.performClick();
            }
        });

        // The position is captured at bind time and the path is read again on click.
        rl_qqclean.setOnClickListener(new View.OnClickListener() {//点击文件打开文件
            @Override
            public void onClick(View view) {
//                尝试打开文件
                FileOpener.viewFile(context, String.valueOf(new File(items.get(position).getFilePath())));
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The scan that follows reads each FileItem's flag, and this code never sets the
                // clicked item's flag, so the outcome depends on unInstall having updated it
                // first.
                listener.unInstall(items.get(position).getFilePath(), checkBox.isChecked());

                if (checkBox.isChecked()) {
                    if (items.size() > 0) {
                        boolean is = false;
                        for (FileItem i : items) {
                            if (!i.isChecked()) {
                                is = true;//只要有一个没有选中的值都把其设置为false
                                // This call repeats for every unchecked item; one unchecked item
                                // among five gives one call.
                                listener.changeHeadSelect(false);
                            }
                        }
                        if (!is) {//进入这个代表；当前checkbox选中了，并且都选中了
                            listener.changeHeadSelect(true);
                        }
                    }
                } else {//取消checkbox的时候
                    // One cleared box is enough to know not all are checked.
                    listener.changeHeadSelect(false);
                }
            }
        });

        return convertView;
    }

    public void add(FileItem item) {
        // The list view is not refreshed; the caller must notify it.
        items.add(item);
    }

    public void removeItem(FileItem item) {
        // Unknown items are ignored without a refresh, and only the first equal entry is removed.
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Multiplies seconds by 1000 and formats in the default time zone; 60 shows 1970-01-01
     * 00:01:00 in UTC. A null value throws.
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
     * Flags change without notifying the list view or the listener.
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
     * Receives each checkbox change and whether all items are checked.
     */
    public interface FileActionListener {
        void unInstall(String packageName, boolean selec);//卸载

        public void changeHeadSelect(boolean isDelete);
    }

}
