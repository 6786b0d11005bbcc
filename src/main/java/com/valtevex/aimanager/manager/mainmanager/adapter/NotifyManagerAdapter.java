/*
 * Shows notifications grouped under one header per app in a single flat list, where each
 * NotifyAppItem header comes before its NotifyMessage rows and also holds them as sub items.
 * convert binds headers and rows by view type. Tapping a row fires the notification's pending
 * intent and removes the row, while onItemDismiss removes a swiped row, or a header together with
 * all its rows. Both paths keep three things in step: the flat list, the header's sub items and
 * the shared counter Noooo0o0o0oce.notifyCount. Each drops a header once it has no rows left,
 * refreshes the whole list and then calls the delete listener.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.ui.notify.NotifyMessage;
import app.ui.notify.OnItemDeleteListener;
import app.ui.notify.OnItemMoveListener;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.device.utils.DataTimer;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.notifymanager.NotifyAppItem;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter mixing package group headers (NotifyAppItem, type 0) with notification rows
 * (NotifyMessage, type 1). Swiping dismisses a row or a whole group, and opening a row removes it
 * as well.
 */
public class NotifyManagerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> implements OnItemMoveListener {

    /**
     * View type keys: convert casts items by view type, so NotifyAppItem entries must report 0 and
     * NotifyMessage entries must report 1.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_ITEM = 1;
    private Context context;
    /**
     * Registers one layout per view type; the listener is kept for the callback after each removal
     * and may be null.
     */
    public NotifyManagerAdapter(Context context, List<MultiItemEntity> data, OnItemDeleteListener listener) {
        super(data);
        this.context=context;
        addItemType(TYPE_HEAD,R.layout.notifymanager_head_2);
        addItemType(TYPE_ITEM,R.layout.notifymanager_item_2);
        this.deleteListener=listener;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {


        switch (helper.getItemViewType()) {


            case TYPE_HEAD:
                NotifyAppItem headItem = (NotifyAppItem) item;
                // The top header hides its hint view with GONE so no gap appears above the list;
                // every other header shows it again, because a recycled view may carry either
                // state.
                if(helper.getAdapterPosition()==0){
                    helper.setGone(R.id.filemanager_layoutid_photo_suggest7_hint_7,false);
                }else{
                    helper.setVisible(R.id.filemanager_layoutid_photo_suggest7_hint_7,true);
                }


                helper.setText(R.id.filemanager_layoutid_document_textview_title_7, headItem.getTitle())
                        .addOnClickListener(R.id.notifymanger_layoutid_head_more_2);
                break;


            case TYPE_ITEM:


                // Rows are recycled, so title and text are cleared and the text view is hidden
                // before binding; otherwise a row without text would show the previous row's text.
                helper.setText(R.id.filemanager_layoutid_document_textview_title_7, "").
                        setText(R.id.filemanager_layout_bigfiles_desc_7, "").
                        setGone(R.id.filemanager_layout_bigfiles_desc_7, false);

                final NotifyMessage notify = (NotifyMessage) item;

                //标题
                if (!TextUtils.isEmpty(notify.getTitle())) {
                    // A title containing a font tag is parsed as HTML so its colour markup
                    // renders; a plain title is set as is.
                    if (notify.getTitle().contains("<font")) {
                        helper.setText(R.id.filemanager_layoutid_document_textview_title_7,
                                Html.fromHtml(notify.getTitle()));
                    } else {
                        helper.setText(R.id.filemanager_layoutid_document_textview_title_7, notify.getTitle());
                    }
                }
                //内容
                if (!TextUtils.isEmpty(notify.getTitle()) && !TextUtils.isEmpty(notify.getText())) {
                    helper.setVisible(R.id.filemanager_layout_bigfiles_desc_7, true);
                    if (notify.getText().contains("<font")) {
                        helper.setText(R.id.filemanager_layout_bigfiles_desc_7
                                , Html.fromHtml(notify.getText()));
                    } else {
                        helper.setText(R.id.filemanager_layout_bigfiles_desc_7
                                , notify.getText());
                    }
                }

                //消息图标
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (notify.getSmallIcon() != null) {
                        helper.setImageBitmap(R.id.notifymanger_layoutid_item_icon_2, notify.getSmallIcon());
                    } else if (notify.getLargeIcon() != null) {
                        helper.setImageBitmap(R.id.notifymanger_layoutid_item_icon_2, notify.getLargeIcon());
                    } else {
                        Drawable icon = FileUtils.getAppIcon(context, notify.getPackageName());
                        if (icon != null) {
                            helper.setImageDrawable(R.id.notifymanger_layoutid_item_icon_2, icon);
                        }
                    }
                } else {
                    Drawable icon = FileUtils.getAppIcon(context, notify.getPackageName());
                    if (icon != null) {
                        helper.setImageDrawable(R.id.notifymanger_layoutid_item_icon_2, icon);
                    }
                }
                //时间
                helper.setText(R.id.filemanager_layoutid_music_video_time_7, notify.getSubText())
                        .setText(R.id.filemanager_layoutid_music_video_time_7, dealTime(notify.getTime()));

                // Tapping the row sends the notification's pending intent and then removes the row
                // the same way a dismiss does. Any exception in this block, whether from the send
                // or from the list edits, falls back to FileSizeUtils.startApk with the package
                // name.
                helper.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        //打开
                        try {
                            notify.getPendingIntent().send();
                            // getParentPosition gives -1 when no header owns the row; in that case
                            // only the refresh and the callback run.
                            int pisition = getParentPosition(item);
                            if (pisition != -1) {
                                ((NotifyAppItem) getData().get(pisition)).removeSubItem(notify);
                                // The header comes before its rows, so removing the row at its
                                // layout position leaves the header index pisition valid for the
                                // emptiness check below.
                                getData().remove(helper.getLayoutPosition());
                                Noooo0o0o0oce.notifyCount--;
                                if (((NotifyAppItem) getData().get(pisition)).getSubItems() == null || ((NotifyAppItem) getData().get(pisition)).getSubItems().size() == 0) {
                                    //移除分类
                                    getData().remove(pisition);
                                }
                            }
                            notifyDataSetChanged();

                            if (deleteListener != null) {
                                deleteListener.delete(0);
                            }

                        } catch (Exception e) {
                            FileSizeUtils.startApk(notify.getPackageName());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Set by the constructor; public, so it can be replaced or cleared from outside. Every removal
     * path calls it with 0.
     */
    public OnItemDeleteListener deleteListener;

    /**
     * Turns an epoch-millisecond time into a label by comparing the day numbers from DataTimer.
     * The same day gives HH:mm, one day back gives 昨天 (yesterday), two days back gives 前天 (day
     * before yesterday), and any other difference, including a later day, gives MM-dd. For
     * example, a time at 09:30 today yields 09:30, and a time three days back yields its month and
     * day joined by a dash.
     */
    public String dealTime(long time) {
        int today = DataTimer.getTimeByDay();
        int data = DataTimer.changeTimeToDay(time);
        if (today == data) {
            Date date = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String dateString = formatter.format(date);

            return dateString;
        }
        if (today - data == 1) {
            return "昨天";
        }
        if (today - data == 2) {
            return "前天";
        }
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Called with the swiped adapter position. For a header, index position is removed once per
     * sub item and once more, which deletes the header and the rows that follow it: a header with
     * 3 rows loses 4 entries and the counter drops by 3, and then its sub item list is cleared.
     * For a row, the message is removed from its header, the counter drops by one, and a header
     * left empty is removed too.
     */
    @Override
    public void onItemDismiss(int position) {
        try {
            if (getData().get(position) instanceof NotifyAppItem) {
                NotifyAppItem pkgNotify0 = (NotifyAppItem) getData().get(position);

                if (pkgNotify0 != null) {

                    if (pkgNotify0.getSubItems() != null) {
                        for (int i = 0; i < pkgNotify0.getSubItems().size(); i++) {
                            Noooo0o0o0oce.notifyCount--;
                            getData().remove(position);
                        }
                        pkgNotify0.getSubItems().clear();
                    }
                }
                getData().remove(position);
            } else if (getData().get(position) instanceof NotifyMessage) {
                int pkg = getParentPosition(getData().get(position));
                if (pkg != -1) {
                    ((NotifyAppItem) getData().get(pkg)).removeSubItem((NotifyMessage) getData().get(position));
                    getData().remove(position);
                    Noooo0o0o0oce.notifyCount--;
                    if (((NotifyAppItem) getData().get(pkg)).getSubItems() == null || ((NotifyAppItem) getData().get(pkg)).getSubItems().size() == 0) {
                        //移除分类
                        getData().remove(pkg);
                    }
                }
            }

            // Any exception is swallowed, yet the delete listener below still runs, so it fires
            // after every dismiss, even one that removed nothing.
            notifyDataSetChanged();
        } catch (Exception e) {

        }
        if (deleteListener != null) {
            deleteListener.delete(0);
        }


    }

    /**
     * Moves are ignored; only dismissal changes the data.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }


}
