/*
 * Binds each CleanCategory as a suggestion card with a size, a title, a description or count line
 * and up to four photo previews, and opens a PhotoCleanFragment2 for the category when the card is
 * tapped. convert first sets the size text, then picks the image and text by matching the title.
 * It then collects previews from the category's FileMonthHeader groups and fills the four preview
 * slots. The host FileManagerPhotoActivity comes from the context at construction and receives the
 * fragment through getHost.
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
import com.valtevex.aimanager.manager.filemanager.FileMonthHeader;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoSuggestAdapter extends BaseQuickAdapter<CleanCategory, BaseViewHolder> {
    private Context context;
    public List<CleanCategory> photoList;
    public DecimalFormat sizeFormat;
    public String tag;
    private FileManagerPhotoActivity host;


    /**
     * The two-argument form leaves tag null.
     */
    public PhotoSuggestAdapter(Context context, ArrayList<CleanCategory> photoList) {
        this(context, photoList, null);
    }

    /**
     * The context must be a FileManagerPhotoActivity, or the cast throws ClassCastException.
     */
    public PhotoSuggestAdapter(Context context, ArrayList<CleanCategory> photoList, String tag) {
        super(R.layout.filemanager_photo_suggest7_7, photoList);
        this.context = context;
        this.photoList = photoList;
        this.sizeFormat = new DecimalFormat("0.0");
        this.tag = tag;
        this.host = (FileManagerPhotoActivity) context;
    }

    public static FileManagerPhotoActivity getHost(PhotoSuggestAdapter photo) {
        return photo.host;
    }

    @Override
    public void convert(BaseViewHolder helper, final CleanCategory item) {
        // A positive selected size is shown with a prefix in color 0xFFFF6600; otherwise the total
        // size is shown in 0xFF333333. The color is set in both branches so a recycled card never
        // keeps the other state's color.
        if (item.getSelectSize()>0){
            helper.setText(R.id.filemanager_layoutid_head_photo_size_file_list_7,
                    "已选 " + FileSizeUtils.formetFileSizeNotFond(item.getSelectSize()))
                    .setTextColor(R.id.filemanager_layoutid_head_photo_size_file_list_7, 0xFFFF6600);

        }else {
            helper.setText(R.id.filemanager_layoutid_head_photo_size_file_list_7,
                    FileSizeUtils.formetFileSizeNotFond(item.getTotalSize()))
                    .setTextColor(R.id.filemanager_layoutid_head_photo_size_file_list_7, 0xFF333333);
        }


        // A switch on a String calls its hashCode, so a null title throws NullPointerException.
        // All three known titles set default_icon, but only the screenshot title builds its line
        // from getTotalNum: 12 gives the count text with 12, and 0 gives a fixed prompt. Any other
        // title leaves the image view unchanged.
        switch (item.getTitle()) {
            case "相似图片": {
                helper.setImageResource(R.id.filemanager_layoutid_head_photo_pic_file_list_7, R.drawable.default_icon)
                        .setText(R.id.filemanager_layoutid_head_photo_title_file_list_7, item.getTitle())
                        .setText(R.id.filemanager_layoutid_head_photo_number_file_list_7, item.getDesc());
                break;
            }
            case "旧时光": {
                helper.setImageResource(R.id.filemanager_layoutid_head_photo_pic_file_list_7, R.drawable.default_icon)
                        .setText(R.id.filemanager_layoutid_head_photo_title_file_list_7, item.getTitle())
                        .setText(R.id.filemanager_layoutid_head_photo_number_file_list_7, item.getDesc());
                break;
            }
            case "手机截图": {
                helper.setImageResource(R.id.filemanager_layoutid_head_photo_pic_file_list_7, R.drawable.default_icon)
                        .setText(R.id.filemanager_layoutid_head_photo_title_file_list_7, item.getTitle())
                        .setText(R.id.filemanager_layoutid_head_photo_number_file_list_7, item.getTotalNum() > 0 ? "无用截图定时清理，共" + item.getTotalNum() + "张" : "清理无用截图，节省空间");
                break;
            }
            default:
                helper.setText(R.id.filemanager_layoutid_head_photo_title_file_list_7, item.getTitle())
                        .setText(R.id.filemanager_layoutid_head_photo_number_file_list_7, item.getDesc());

                break;
        }

        // Previews are gathered in list order, and only from the sub-items of FileMonthHeader
        // entries.
        List<PhotoItem> childs = new ArrayList<>();
        if (item.getList() != null && item.getList().size() > 0) {
            for (int i = 0; i < item.getList().size(); i++) {
                if (item.getList().get(i) instanceof FileMonthHeader) {
                    if (((FileMonthHeader) item.getList().get(i)).getSubItems() != null && ((FileMonthHeader) item.getList().get(i)).getSubItems().size() > 0) {
                        for (int j = 0; j < ((FileMonthHeader) item.getList().get(i)).getSubItems().size(); j++) {
                            // The size check runs before each add, so at most five photos are
                            // collected even though only four slots exist. For example, headers
                            // with 3 and 3 photos add 3 and then 2, and later items are passed
                            // over.
                            if (childs.size() <= 4)
                                childs.add(((FileMonthHeader) item.getList().get(i)).getSubItems().get(j));
                        }

                    }
                }
            }
        }

        // A missing preview (fewer photos than slots) throws and hides the slot
        try {
            // Slot k uses childs.get(k) and is made visible only after the load call returns. With
            // two collected photos, slots one and two show, while the calls for three and four
            // throw and hide those slots.
            ImageLoaderHelper.displayImageNoAnim((ImageView) helper.getView(R.id.iv_clean_photo_suggest_1), "file://" + childs.get(0).getFilePath(),
                    R.drawable.wxmanager_pic_isnot_show_5, context);
            helper.setGone(R.id.iv_clean_photo_suggest_1, true);
        } catch (Exception e) {
            helper.setGone(R.id.iv_clean_photo_suggest_1, false);
        }
        try {
            ImageLoaderHelper.displayImageNoAnim((ImageView) helper.getView(R.id.filemanager_layoutid_photo_suggest7_suggest2_7), "file://" + childs.get(1).getFilePath(),
                    R.drawable.wxmanager_pic_isnot_show_5, context);
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest2_7, true);
        } catch (Exception e) {
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest2_7, false);
        }
        try {
            ImageLoaderHelper.displayImageNoAnim((ImageView) helper.getView(R.id.filemanager_layoutid_photo_suggest7_suggest3_7), "file://" + childs.get(2).getFilePath(),
                    R.drawable.wxmanager_pic_isnot_show_5, context);
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest3_7, true);
        } catch (Exception e) {
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest3_7, false);
        }
        try {
            ImageLoaderHelper.displayImageNoAnim((ImageView) helper.getView(R.id.filemanager_layoutid_photo_suggest7_suggest4_7), "file://" + childs.get(3).getFilePath(),
                    R.drawable.wxmanager_pic_isnot_show_5, context);
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest4_7, true);
        } catch (Exception e) {
            helper.setGone(R.id.filemanager_layoutid_photo_suggest7_suggest4_7, false);
        }

        // Unlike PhotoItemAdapter, a tap opens the fragment without clearing selections first, so
        // checked states in the category carry over into it.
        helper.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoCleanFragment2 oldPhotoCleanFragment2 = new PhotoCleanFragment2();
                oldPhotoCleanFragment2.setInfoTag(item.getRealName());
                getHost(PhotoSuggestAdapter.this).addFragment(oldPhotoCleanFragment2,item.getTitle());
            }
        });
    }
}
