/*
 * Binds a list of FileItem rows for a delete screen, showing each file's title, path, time and
 * formatted size next to a checkbox. Every row's type badge is set to "PPT" in one fixed color.
 * Tapping a row opens the file through FileOpener. Tapping the checkbox, or the layout around it,
 * reports the file path and the new check state through Callback. It then tells the callback
 * whether every item's checked flag is set, so a header select-all control can follow the rows.
 */
package app.adapter;

import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.filebrowser.ui.FileOpener;
import app.garbage.scan.FileSizeUtils;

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

public class DeleteFileAdapter2 extends BaseListAdapter<FileItem> {
    private Context context;
    private DeleteFileAdapter2.Callback callback;

    public DeleteFileAdapter2(Context context, List<FileItem> items, DeleteFileAdapter2.Callback callback) {
        super(context, items);
        this.context = context;
        this.callback = callback;
    }

    /**
     * 将时间戳转换成时间
     */
    public static String stringToDate(Long time) {
        // Treats the argument as seconds since the epoch and scales it to the milliseconds Date
        // expects, so 60 becomes 60000; a null argument fails when it is unboxed.
        Date date = new Date(time*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(date);
        return dateString;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when the list offers no recycled one; a recycled view
            // keeps its old listeners until they are replaced below.
            convertView = inflater.inflate(R.layout.filemanager_deletefile_listview_item_7, null);
        }
        final FileItem o = items.get(position);
        // Rows whose item is null or has no title are returned untouched, so a recycled view would
        // keep the previous row's content.
        if (o != null && o.getFileTitle() != null) {
            final RelativeLayout item = (RelativeLayout) findViewCached(convertView, R.id.appmanager_layout_all_uninstall_1);
            TextView appName = (TextView) findViewCached(convertView, R.id.appmanager_layout_all_uninstall_name_1);
            TextView appSource = (TextView) findViewCached(convertView, R.id.appmanager_layout_all_uninstall_path);

            TextView appSize = (TextView) findViewCached(convertView, R.id.appmanager_layout_all_uninstall_desc_1);
            RelativeLayout uninstallIconLayout = (RelativeLayout) findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_colorshape_7);
            TextView time=(TextView) findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_data_7);
            RelativeLayout checkboxLayout = (RelativeLayout) findViewCached(convertView, R.id.ll_checkbox);
            TextView fileType=(TextView) findViewCached(convertView, R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);
            // If the badge background is not a GradientDrawable the cast fails and the badge keeps
            // its existing color.
            try {
                GradientDrawable drawable = (GradientDrawable) uninstallIconLayout.getBackground();
                drawable.setColor(context.getResources().getColor(R.color.wxmanager_textppt_5));

            } catch (ClassCastException e) {
            }
            fileType.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            fileType.setText("PPT");
            final CheckBox checkBox = (CheckBox) findViewCached(convertView, R.id.appmanager_layout_checkbox_app_1);
            appName.setText(o.getFileTitle());
            appSource.setText("路径：" + o.getFilePath());
            time.setText("" + o.getTime());
            appSize.setText("" + FileSizeUtils.formetFileSize(o.getFileSize(),false));


            // The checkbox is set from the item's own flag on every bind, so a recycled view does
            // not carry another row's check.
            checkBox.setChecked(items.get(position).isChecked());
            checkboxLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicking the wider layout runs the checkbox's own click handling, which
                    // toggles it and then runs the listener set below.
                    checkBox.performClick();

                }
            });
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("数据","这个地方点击item开始查看文件了");

                    // The path is wrapped in a File and turned back into a string before
                    // FileOpener receives it.
                    FileOpener.viewFile(context, String.valueOf(new File(items.get(position).getFilePath())));
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The callback receives the item's file path, not a package name, together
                    // with the checkbox state after the toggle.
                    callback.unInstall(items.get(position).getFilePath(), checkBox.isChecked());
                    if (checkBox.isChecked()) {

                        // changeHeadSelect(false) is sent once for each item whose flag is unset,
                        // and true only when no such item exists; the scan reads the items' flags,
                        // which this listener does not change itself.
                        if (items.size() > 0) {
                            boolean isFounde = false;
                            for (FileItem appInfo : items) {
                                if (!appInfo.isChecked()) {
                                    callback.changeHeadSelect(false);
                                    isFounde = true;
                                }

                            }
                            if (!isFounde) {
                                callback.changeHeadSelect(true);


                            }
                        }
                    } else {
                        callback.changeHeadSelect(false);

                    }
                }
            });

        }

        return convertView;
    }



    /**
     * Appends without notifying the list, so the caller must call notifyDataSetChanged before the
     * new row appears.
     */
    public void add(FileItem sp) {
        items.add(sp);
    }


    public void removeItem(FileItem sp)
    {
        // Removes the first equal item and redraws only if it was present; an absent item changes
        // nothing.
        if (items.contains(sp)) {
            items.remove(sp);
            notifyDataSetChanged();
        }

    }





    /**
     * 全选和反选
     */
    public void selectAll(boolean isChecked) {
        // Sets every item's flag but does not redraw, so visible checkboxes change only after the
        // next refresh.
        if (items.size() > 0) {

            for (FileItem appInfo : items) {
                appInfo.setChecked(isChecked);
            }

        }

    }


    /**
     * Both methods are called from the checkbox listener in bindView, in the order unInstall
     * first, then changeHeadSelect.
     */
    public interface Callback {
        void unInstall(String packageName, boolean isCheck);

        void changeHeadSelect(boolean isAll);
    }

}
