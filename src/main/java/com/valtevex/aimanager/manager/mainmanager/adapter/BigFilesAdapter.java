/*
 * Binds each large-file entry to one list row. The row shows the file's name, description,
 * absolute path, formatted size and type icon, and its checkbox mirrors the item's checked flag.
 * The checkbox and the ripple view are registered as child-click targets, so the hosting screen
 * handles taps on them through the base adapter's child-click listener. A surrounding box view
 * forwards its taps to the checkbox, so both areas take the same path.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.BigFileItem;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import java.util.List;

public class BigFilesAdapter<T extends BigFileItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Holds the same list object that the constructor hands to the base class.
     */
    public List<T> files;

    public BigFilesAdapter(Context context, List<T> data) {
        super(R.layout.filemanager_bigfiles_manager_7, data);
        this.files = data;
        // mContext is a field of the base adapter; it is set here so the base class has a context
        // to use.
        this.mContext = context;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(BaseViewHolder helper, T filemanagerItem) {


        // The checkbox only displays the item's flag here; changing the flag is left to whoever
        // handles the checkbox's child click.
        helper.setChecked(R.id.appmanager_layout_checkbox_app_1, filemanagerItem.isChecked())
                .setText(R.id.filemanager_layout_bigfiles_name_app_7, "文件名:" + filemanagerItem.getFile().getName())
                .setText(R.id.filemanager_layout_bigfiles_desc_7, filemanagerItem.getContent())
                .setText(R.id.filemanager_layout_bigfiles_path, "路径:" + filemanagerItem.getFile().getAbsolutePath());
        if (filemanagerItem.getContent() != null && filemanagerItem.getContent().contains("DCIM")) {
            String aa = "DCIM..." +filemanagerItem.getFile().getName();
            helper.setTextColor(R.id.filemanager_layout_bigfiles_desc_7,  R.color.warning_tip);
        }else {
            helper.setTextColor(R.id.filemanager_layout_bigfiles_desc_7,  R.color.warning_tip);
        }


        // These ids are registered with the base adapter, which reports taps on them to its
        // child-click listener with the row's position.
        helper.addOnClickListener(R.id.filemanager_layout_bigfiles_rip_view_7)
                .addOnClickListener(R.id.appmanager_layout_checkbox_app_1)
                .setText(R.id.filemanager_layout_bigfiles_size_7, FileSizeUtils.formetFileSize(filemanagerItem.getFile().length(), false));
        // The larger box area calls performClick on the checkbox, so a tap anywhere in the box
        // follows the checkbox's child-click path.
        helper.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
            }
        });
        FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3), filemanagerItem.getFile());
    }

}
