/*
 * Binds each CleanItem as a tile showing a formatted size, its name, a marker, an icon and an
 * optional notice label. The size reads "--" until isScanFinish returns true.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.clean.model.CleanItem;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;

import java.text.DecimalFormat;
import java.util.List;

public class NorveTixTopAdapter extends BaseQuickAdapter<CleanItem, BaseViewHolder> {

    public Context context;
    public List<CleanItem> items;

    public NorveTixTopAdapter(Context context, List<CleanItem> items) {
        super(R.layout.mainmanager_norvetix_top_0, items);
        this.context = context;
        this.items = items;
    }

    /**
     * The parameter named items is the single row being bound, and it hides the list field of the
     * same name inside this method.
     */
    @Override
    public void convert(BaseViewHolder helper, CleanItem items) {
        helper.setText(R.id.tv_big_photo_number, items.isScanFinish() ? formetSizeWithOutDecimal(items.getTotalSize()) : "--")
                .setText(R.id.mainmanger_layoutid_biggargage_top_album_0, items.getName())
                .setGone(R.id.mainmanger_layoutid_biggargage_top_hot_0, items.isRed_point())
                .setImageResource(R.id.mainmanger_layoutid_biggargage_top_pic_0, items.getResoureId());

        // Notice values 1 and 2 each set a fixed label and background and show the view. Any other
        // value hides it, which also clears a label left on a recycled tile.
        switch (items.getNotice()) {
            default:
                helper.setGone(R.id.mainmanger_layoutid_biggargage_top_notice_0, false);
                break;
            case 1:
                helper.setText(R.id.mainmanger_layoutid_biggargage_top_notice_0, "占用多")
                        .setBackgroundRes(R.id.mainmanger_layoutid_biggargage_top_notice_0, R.drawable.mainmanager_norvetix_yellow_0)
                        .setGone(R.id.mainmanger_layoutid_biggargage_top_notice_0, true);
                break;
            case 2:
                helper.setText(R.id.mainmanger_layoutid_biggargage_top_notice_0, "增长快")
                        .setBackgroundRes(R.id.mainmanger_layoutid_biggargage_top_notice_0, R.drawable.mainmanager_norvetix_red_0)
                        .setGone(R.id.mainmanger_layoutid_biggargage_top_notice_0, true);
                break;
        }

    }


    /**
     * Units change at 1000 of the smaller unit, and adding half a unit before the shift rounds to
     * nearest. For example, 1500 gives 2000>>10 = 1KB, 1024000 gives 1536000>>20 = 1MB, and
     * 1610612736 gives 1536/1024 = 1.50GB. Zero or negative sizes give "0".
     */
    public String formetSizeWithOutDecimal(long size) {
        if (size <= 0) return "0";
        if (size < 1000) {
            return size + "B";
        } else if (size < 1024000) {
            return ((size + 500) >> 10) + "KB";
        } else if (size < 1048576000) {
            return ((size + 500 * 1024) >> 20) + "MB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format((size >> 20) / 1024f) + "GB";
        }

    }
}
