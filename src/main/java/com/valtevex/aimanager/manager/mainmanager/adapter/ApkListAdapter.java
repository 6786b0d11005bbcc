/*
 * Binds two row layouts from one list of ApkListBean. Type 1 rows show a tip badge, the site name
 * and a large image. Type 2 rows show an icon, the name, the tip text and two hint views chosen by
 * row position. The constructor maps each type to its layout, and convert switches on the same
 * type values, so the two must change together.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.garbage.scan.ImageLoaderHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.entity.ApkListResponse;

import java.util.ArrayList;
import java.util.List;

public class ApkListAdapter extends BaseMultiItemQuickAdapter<ApkListResponse.ApkListBean,BaseViewHolder> {
    public Context context;
    public List<ApkListResponse.ApkListBean> items;

    /**
     * The items field is the same list handed to the base adapter, so its size counts rows of both
     * types. Items whose type is not 1 or 2 get no binding in convert.
     */
    public ApkListAdapter(Context context, ArrayList<ApkListResponse.ApkListBean> items) {
        super(items);
        addItemType(1, R.layout.mainmanager_urllist_grid_0);
        addItemType(2, R.layout.mainmanager_myaccount_0);
        this.context = context;
        this.items = items;
    }

    @Override
    public void convert(BaseViewHolder helper, ApkListResponse.ApkListBean apkListBean) {

        switch (apkListBean.getItemType()) {
            case 1:
                // setGone shows a view when its flag is true and removes it otherwise. The badge
                // is shown only when a tip exists and is removed otherwise, so a recycled row
                // never keeps an old tip.
                if (!TextUtils.isEmpty(apkListBean.getTips())) {
                    helper.setGone(R.id.tv_red_point, true)
                            .setText(R.id.tv_red_point, apkListBean.getTips());
                } else {
                    helper.setGone(R.id.tv_red_point, false);
                }

                helper.setText(R.id.mainmanger_layoutid_urllist_content_0, apkListBean.getSiteName())
                        .setGone(R.id.mainmanger_layoutid_mine_myaccount_right_0, apkListBean.getIsRedDot() == 1);
                ImageLoaderHelper.displayImage((ImageView) helper.getView(R.id.mainmanger_layoutid_urllist_grid_0), apkListBean.getBigImgUrl(), R.drawable.mainmanager_pic_0, context);


                break;
            case 2:
                // With more than four items, the row whose position minus one equals 4 (holder
                // position 5) shows the first hint and hides the second, and every other type 2
                // row does the reverse. With four or fewer items, only position 1 is touched, and
                // both hints are hidden there.
                if (items.size()>4){
                    if (helper.getPosition() - 1 == 4){
                        helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7, true)
                                .setGone(R.id.mainmanger_layoutid_mine_myaccount_hint_0, false);
                    }else {
                        helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7, false)
                                .setGone(R.id.mainmanger_layoutid_mine_myaccount_hint_0, true);
                    }

                }else {
                    if (helper.getPosition() - 1 == 0){
                        helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7, false)
                                .setGone(R.id.mainmanger_layoutid_mine_myaccount_hint_0, false);
                    }
                }
                // This literal URL value selects a bundled drawable instead of loading getImgUrl;
                // all other rows load getImgUrl with mainmanager_pic_0 as the placeholder.
                if ("openMarketAvtivity".equals(apkListBean.getSiteUrl())){
                    helper.setImageResource(R.id.mainmanger_layoutid_mine_myaccount_img_0,R.drawable.mainmanager_mine_app_market_0);
                }else {
                    ImageLoaderHelper.displayImage((ImageView) helper.getView(R.id.mainmanger_layoutid_mine_myaccount_img_0), apkListBean.getImgUrl(), R.drawable.mainmanager_pic_0, context);

                }

                helper.setText(R.id.mainmanger_layoutid_mine_myaccount_textview_0, apkListBean.getSiteName())
                        .setText(R.id.mainmanger_layoutid_mine_myaccount_content_0, apkListBean.getTips())
                        .setGone(R.id.mainmanger_layoutid_mine_myaccount_right_0, apkListBean.getIsRedDot() == 1);


                break;
        }

    }
}
