/*
 * Binds each CleanCategory of photos as a row with a title, a total photo count, a size and a
 * thumbnail, and opens a PhotoCleanFragment2 for that category when the row is tapped. The hosting
 * FileManagerPhotoActivity is taken from the context at construction. On a tap it is reached
 * through getHost, and addFragment receives the new fragment together with the category title.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import OooO0oo.OooO.OooO00o.OooO.photoscan.PhotoCleanFragment2;
import OooO0oo.OooO.OooO00o.OooO.photoscan.CleanCategory;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.FileSizeUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.PhotoGroup;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoItemAdapter extends BaseQuickAdapter<CleanCategory, BaseViewHolder> {

    private Context context;
    public List<CleanCategory> photoList;
    public DecimalFormat sizeFormat;
    private FileManagerPhotoActivity host;

    /**
     * The context must be a FileManagerPhotoActivity, or the cast throws ClassCastException during
     * construction.
     */
    public PhotoItemAdapter(Context context, ArrayList<CleanCategory> photoList) {
        super(R.layout.filemanager_photo_item_7, photoList);
        this.context = context;
        this.photoList = photoList;
        this.sizeFormat = new DecimalFormat("0.0");
        this.host = (FileManagerPhotoActivity) context;
    }

    public static FileManagerPhotoActivity getHost(PhotoItemAdapter photo) {
        return photo.host;
    }

    @Override
    public void convert(BaseViewHolder helper, final CleanCategory item) {


        helper.setText(R.id.filemanager_layoutid_head_photo_title_file_list_7, item.getTitle())
                .setText(R.id.filemanager_layoutid_head_photo_number_file_list_7, "谨慎清理，共" + item.getTotalNum() + "张");
        // A positive selected size takes precedence over the total, so the row reflects the
        // current selection.
        if (item.getSelectSize() > 0) {
            helper.setText(R.id.filemanager_layoutid_head_photo_size_file_list_7, FileSizeUtils.formetFileSize(item.getSelectSize(),false));
        } else {
            helper.setText(R.id.filemanager_layoutid_head_photo_size_file_list_7, FileSizeUtils.formetFileSize(item.getTotalSize(),false));
        }


        if (item.getList()!=null && item.getList().size()>0){
            if (item.getList().get(0) instanceof PhotoGroup) {
                if (((PhotoGroup) item.getList().get(0)).getSubItems() != null && ((PhotoGroup) item.getList().get(0)).getSubItems().size() > 0) {
                    ImageLoaderHelper.displayImageNoAnim((ImageView) helper.getView(R.id.filemanager_layoutid_head_photo_pic_file_list_7), "file://" + ((PhotoGroup) item.getList().get(0)).getSubItems().get(0).getFilePath(),
                            R.drawable.wxmanager_pic_isnot_show_5, context);
                }
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows. The item parameter is final so the listener can capture it.
        helper.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    PhotoCleanFragment2 oldPhotoCleanFragment2 = new PhotoCleanFragment2();
                    // Reset every selection before opening the detail page
                    if (item.getList()!=null && item.getList().size()>0){
                        // Entries that are not a PhotoGroup are skipped. Each group's sub-items
                        // are also unchecked, so no photo stays selected under a cleared group.
                        for (int i =0;i<item.getList().size();i++){
                            if (item.getList().get(i) instanceof PhotoGroup){
                                ((PhotoGroup) item.getList().get(i)).setChecked(false);
                                ((PhotoGroup) item.getList().get(i)).setSelectSize(0);
                                if (((PhotoGroup) item.getList().get(i)).getSubItems()!=null && ((PhotoGroup) item.getList().get(i)).getSubItems().size()>0){
                                    for (int j =0;j<((PhotoGroup) item.getList().get(i)).getSubItems().size();j++){
                                      ((PhotoGroup) item.getList().get(i)).getSubItems().get(j).setChecked(false);
                                    }
                                }
                            }
                        }
                    }

                    // The fragment is tagged with the category's real name, while the display
                    // title goes to addFragment separately.
                    oldPhotoCleanFragment2.setInfoTag(item.getRealName());
                    getHost(PhotoItemAdapter.this).addFragment(oldPhotoCleanFragment2, item.getTitle());
            }
        });
    }
}
