/*
 * Binds a grouped list of recent files in a RecyclerView. Header rows head each group; under them
 * are list rows for audio, documents and app packages, grid rows of up to four photos, and video
 * rows. Each bind reads the shared longClick flag, which switches rows between opening a file on
 * tap and toggling a checkbox on tap; outside that mode, binding clears the item check marks.
 * Checkbox and long-press handlers keep each header's checked flag and selected byte total in step
 * with its children, then send a notify code to notifyListener, and for long presses to
 * clickListener as well. Taps open files through system intents, the installer, FileOpener, or a
 * photo preview dialog that can delete.
 */
package com.valtevex.aimanager.manager.mainmanager.adapter;

import app.filemanager.recent.PhotoPreviewDialog;
import app.device.utils.ScreenUtils;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.StringUtils2;
import app.filebrowser.ui.FileOpener;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;
import OooO0oo.OooO.OooO00o.OooO.photoscan.ItemDeleter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.filemanager.recent.ProgressCallback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.MediaFileItem;
import com.valtevex.aimanager.manager.filemanager.FileGroupHeader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近文件显示的适配器
 */
public class FileRecentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements OnItemDeleteListener {
    /**
     * View type codes registered with addItemType. Each entity's item type must be one of these so
     * that convert picks a binder and the base adapter inflates the matching layout.
     */
    public static final int TYPE_HEADER = 1; // 组别 文件夹
    public static final int TYPE_ITEM = 2; // 文件
    public static final int TYPE_GRID = 3; // 图片
    public static final int TYPE_VIDEO = 4; // 视频


    /**
     * Codes sent to notifyListener.notify and clickListener.click to say what changed selection: a
     * header (11), a list or video row (12), or a single photo in a grid row (13).
     */
    public final int headerNotifyCode = 11;
    public final int itemNotifyCode = 12;
    public final int photoNotifyCode = 13;

    /**
     * Called only from the long-press handlers, and only when a long press happens while selection
     * mode is off. Checkbox taps never reach it.
     */
    public app.ui.notify.OnItemClickListener clickListener;
    /**
     * Told after every selection change, whether it comes from a checkbox or a long press. Each
     * call is null-checked, so it may be null.
     */
    public ProgressCallback notifyListener;
    /**
     * Handed unchanged to each PhotoPreviewDialog that a photo tap opens.
     */
    public ItemDeleter deleteCallback;

    /**
     * Offset used only by delete to turn a caller's position into an index into the data list.
     */
    public int headerOffset;

    /**
     * Selection mode flag. When true, rows show checkboxes and taps toggle them. When false,
     * binding unchecks items and taps open files. setLongClick does not notify, so visible rows
     * pick up a new value only when they are bound again.
     */
    public boolean longClick = false;
    /**
     * Used for resources, id lookup by name and image loading, and returned by getHostContext to
     * start activities and the preview dialog.
     */
    private Context context;

    /**
     * Photo-folder labels that header rows show in full. Any other label longer than 22 characters
     * is cut. initSpecialTitles fills the list once, from the constructor.
     */
    private List<String> specialTitles = new ArrayList<>();
    /**
     * Caches view ids resolved by name so that getIdentifier, which searches resources by string,
     * runs once per name rather than on every photo bind.
     */
    private Map<String, Integer> resourceIdCache = new HashMap<>();

    @Override
    public void delete(int position) {
        getData().remove(headerOffset + 1 + position);
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public FileRecentAdapter(Context context, List<MultiItemEntity> items, app.ui.notify.OnItemClickListener clickListener, ProgressCallback notifyListener, ItemDeleter deleteCallback) {
        // mData is the base adapter's list, so after this assignment, changes made through the
        // caller's items list show in getData and getListData.
        super(items);
        this.context = context;
        mData = items;
        this.clickListener = clickListener;
        this.notifyListener = notifyListener;
        this.deleteCallback = deleteCallback;
        // Runs before any bind, because bindHeaderItem matches subtitles against this list.
        initSpecialTitles();
        // Binders fetch views by id, so each layout has to contain every id its binder reads.
        // bindRecentItem and bindVideoItem share several ids, such as the duration, size and name
        // text views.
        addItemType(TYPE_HEADER, R.layout.filerecent_recent_file_header_8);
        addItemType(TYPE_ITEM, R.layout.filerecent_list_recent_file_8);
        addItemType(TYPE_GRID, R.layout.filerecent_recent_file_gridview_8_dead);
        addItemType(TYPE_VIDEO, R.layout.videomanager_list_video_recent_file_3);

    }

    /**
     * The holder's view type picks the binder. Header rows must be FileGroupHeader and the other three
     * types FileItem, or the cast fails. Unknown types bind nothing.
     */
    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                bindHeaderItem(holder, (FileGroupHeader) item);
                break;
            case TYPE_ITEM:
                bindRecentItem(holder, (MediaFileItem) item);
                break;

            case TYPE_GRID:
                bindGridItem(holder, (MediaFileItem) item);
                break;

            case TYPE_VIDEO:
                bindVideoItem(holder, (MediaFileItem) item);
                break;
        }
    }

    /**
     * Fills one group header: a label with a count, a background and icon chosen by file type, a
     * relative time and the checkbox state. It then wires expand/collapse on tap, select-all on
     * long press, and the checkbox that checks or clears the whole group.
     */
    private void bindHeaderItem(BaseViewHolder holder, final FileGroupHeader info) {
        final FileGroupHeader group = (FileGroupHeader) info;
        // Adapter position 0 hides this view and every later header shows it. Both branches set it
        // because a recycled holder keeps the visibility from its last bind.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.filerecent_layoutid_file_header_view_head_8).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.filerecent_layoutid_file_header_view_head_8).setVisibility(View.VISIBLE);
        }
        holder.setChecked(R.id.filerecent_layoutid_file_header_app_check_8, info.isChecked());
        // File type 1 is a photo group whose sub-items are grid rows, so the count adds up the
        // photos across rows instead of counting rows. For example, rows with 4, 4 and 2 photos
        // give "(10张)".
        if (info.getFileType() == 1) {
            int count = 0;
            for (MediaFileItem item : info.getSubItems()) {
                count += item.getPhotos().size();
            }
            if (specialTitles.contains(info.getSubTitle())) {
                holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + count + "张)");
            } else {
                // A label not in specialTitles and longer than 22 characters is cut to its first
                // 20 characters. The cut is written back into the header, so later binds show the
                // short form. Labels of 21 or 22 characters stay whole.
                if (info.getSubTitle() != null && info.getSubTitle().length() > 22) {
                    info.setSubTitle(info.getSubTitle().substring(0, 20));
                }
                holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + count + "张)");
            }
            // Grid-type headers share one background and icon, and the second text view is hidden.
            holder.setBackgroundRes(R.id.filerecent_layoutid_file_header_icon_head_8, R.drawable.filerecent_round_noborder_1_8);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text_head_8, true);
            holder.setImageDrawable(R.id.filerecent_layoutid_file_header_text_head_8, Apoo00on.getInstance().getResources().getDrawable(R.drawable.filerecent_file_defalt_icon_8));

            holder.setVisible(R.id.filerecent_layoutid_file_header_text2_head_8, false);
        } else if (info.getFileType() == 2 || info.getFileType() == 6) {
            holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + info.getSubItems().size() + "项)");
            holder.setBackgroundRes(R.id.filerecent_layoutid_file_header_icon_head_8, R.drawable.filerecent_round_noborder_4_8);
            holder.setImageDrawable(R.id.filerecent_layoutid_file_header_text_head_8, Apoo00on.getInstance().getResources().getDrawable(R.drawable.filerecent_file_video_icon_8));
            holder.setVisible(R.id.filerecent_layoutid_file_header_text_head_8, true);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text2_head_8, false);


        } else if (info.getFileType() == 3) {
            holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + info.getSubItems().size() + "项)");
            holder.setBackgroundRes(R.id.filerecent_layoutid_file_header_icon_head_8, R.drawable.filerecent_round_noborder_6_8);
            holder.setImageDrawable(R.id.filerecent_layoutid_file_header_text_head_8, Apoo00on.getInstance().getResources().getDrawable(R.drawable.wxmanager_music_5));
            holder.setVisible(R.id.filerecent_layoutid_file_header_text_head_8, true);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text2_head_8, false);

        } else if (info.getFileType() == 4 || info.getFileType() == 7) {
            holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + info.getSubItems().size() + "项)");
            holder.setBackgroundRes(R.id.filerecent_layoutid_file_header_icon_head_8, R.drawable.filerecent_round_noborder_7_8);
            holder.setImageDrawable(R.id.filerecent_layoutid_file_header_text_head_8, Apoo00on.getInstance().getResources().getDrawable(R.drawable.wxmanager_file_pic_5));
            holder.setVisible(R.id.filerecent_layoutid_file_header_text_head_8, true);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text2_head_8, false);

        } else if (info.getFileType() == 5) {
            // Type 5 hides the icon image and shows the second text view in its place.
            holder.setText(R.id.filerecent_layoutid_file_header_name_head_8, info.getSubTitle() + "(" + info.getSubItems().size() + "项)");
            holder.setBackgroundRes(R.id.filerecent_layoutid_file_header_icon_head_8, R.drawable.filerecent_round_noborder_4_8);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text_head_8, false);
            holder.setVisible(R.id.filerecent_layoutid_file_header_text2_head_8, true);


        }
        // Cleared first because, on day 0, minute values above 60 match no branch and set no text;
        // a recycled holder would otherwise show the previous header's time.
        holder.setText(R.id.filerecent_layoutid_file_header_time_8, "");
        // On day 0, minute 0 shows the 刚刚 text, and minutes 1 to 60 print the number with the 小时前
        // suffix. Days 1 and 2 get fixed words. Any other day value formats getFileDateTime as
        // yyyy-MM-dd.
        if (info.getFileTimeByDay() == 0) {
            if (info.getFileTimeByMin() == 0) {
                holder.setText(R.id.filerecent_layoutid_file_header_time_8, "时间：刚刚");
            } else if (info.getFileTimeByMin() >= 1 && info.getFileTimeByMin() <= 60) {
                holder.setText(R.id.filerecent_layoutid_file_header_time_8, "时间：" + info.getFileTimeByMin() + "小时前");
            }
        } else if (info.getFileTimeByDay() == 1) {
            holder.setText(R.id.filerecent_layoutid_file_header_time_8, "时间：昨天");
        } else if (info.getFileTimeByDay() == 2) {
            holder.setText(R.id.filerecent_layoutid_file_header_time_8, "时间：前天");
        } else {
            // A new formatter is made on every bind and uses the default locale and time zone.
            SimpleDateFormat formatUrl = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(info.getFileDateTime());
            holder.setText(R.id.filerecent_layoutid_file_header_time_8, "时间：" + formatUrl.format(date));
        }


        // In selection mode the checkbox container is shown and the box mirrors the header's flag.
        // Otherwise the box is shown unchecked, but the header's own checked flag is left
        // untouched.
        if (isLongClick()) {
            holder.setChecked(R.id.filerecent_layoutid_file_header_app_check_8, info.isChecked());
            holder.setGone(R.id.appmanager_layout_checkbox2_1, true);
        } else {
            holder.setChecked(R.id.filerecent_layoutid_file_header_app_check_8, false);
            holder.setGone(R.id.appmanager_layout_checkbox2_1, false);

        }
        //listView的item的点击展开和关闭
        holder.getView(R.id.filerecent_layoutid_file_header_item_head_8).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -1 means the holder is no longer bound to a row, so the tap is ignored. The
                // false argument asks expand and collapse not to animate.
                int pos = holder.getAdapterPosition();
                if (pos != -1) {
                    if (group.isExpanded()) {
                        collapse(pos, false);
                    } else {
                        expand(pos, false);
                    }
                }
            }
        });
        holder.getView(R.id.filerecent_layoutid_file_header_item_head_8).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press acts only when selection mode is off. In selection mode it is still
                // consumed, returning true so no tap follows, but it changes nothing.
                if (!isLongClick()) {
                    group.setChecked(!group.isChecked());
                    if (group.getSubItems() != null) {
                        // For photo groups, the new state goes down to every photo in every row.
                        // For other types it goes to each direct sub-item. Only items whose state
                        // differs are set.
                        if (info.getFileType() == 1) {
                            for (MediaFileItem item : group.getSubItems()) {
                                for (MediaFileItem phone : item.getPhotos()) {
                                    if (phone.isChecked() != group.isChecked()) {
                                        phone.setChecked(group.isChecked());
                                    }
                                }
                            }
                        } else {
                            for (MediaFileItem item : group.getSubItems()) {
                                if (item.isChecked() != group.isChecked()) {
                                    item.setChecked(group.isChecked());
                                }
                            }
                        }
                    }
                    // Checking the whole group sets the selected total to the group's full size.
                    // Clearing it sets the total to 0, which drops any partial total built from
                    // single items.
                    if (group.isChecked()) {
                        group.setSelectSize(group.getSize());
                    } else {
                        group.setSelectSize(0L);
                    }
                    if (notifyListener != null) {
                        notifyListener.notify(headerNotifyCode);
                    }
                    // Tells clickListener a header long press happened. No notifyDataSetChanged
                    // follows here, unlike the checkbox handler below.
                    if (clickListener != null) {
                        clickListener.click(headerNotifyCode);
                    }
                }
                return true;
            }
        });
        // The container forwards its tap to the real checkbox, so all toggles run through one
        // handler.
        holder.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.filerecent_layoutid_file_header_app_check_8).performClick();
            }
        });
        // The right-hand area toggles the header only in selection mode; otherwise the tap does
        // nothing.
        holder.getView(R.id.filerecent_layoutid_file_header_right_head_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLongClick()) {
                    holder.getView(R.id.filerecent_layoutid_file_header_app_check_8).performClick();
                }
            }
        });
        holder.getView(R.id.filerecent_layoutid_file_header_app_check_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same toggle and push-down as the long press, but in either mode. It
                // ends with notifyDataSetChanged so that visible child rows redraw with the new
                // state.
                group.setChecked(!group.isChecked());
                if (info.getFileType() == 1) {
                    for (MediaFileItem item : group.getSubItems()) {
                        for (MediaFileItem phone : item.getPhotos()) {
                            if (phone.isChecked() != group.isChecked()) {
                                phone.setChecked(group.isChecked());
                            }
                        }
                    }
                } else {
                    if (group.getSubItems() != null) {
                        for (MediaFileItem item : group.getSubItems()) {
                            if (item.isChecked() != group.isChecked()) {
                                item.setChecked(group.isChecked());
                            }
                        }
                    }
                }
                if (group.isChecked()) {
                    group.setSelectSize(group.getSize());
                } else {
                    group.setSelectSize(0L);
                }
                if (notifyListener != null) {
                    notifyListener.notify(headerNotifyCode);
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds a list row for audio (type 3), documents (types 4 and 7) or app packages (type 5). It
     * sets the checkbox from the selection mode and wires taps to open, install or toggle.
     */
    private void bindRecentItem(BaseViewHolder holder, MediaFileItem info) {
        final MediaFileItem item = (MediaFileItem) info;
        if (item.getFileType() == 3) {
            // second holds whole minutes and min the leftover seconds, padded to two digits. For
            // example, 125000 ms is 125 s, giving 2 and 5, shown as "2:05".
            int second = (int) (item.getDuration() / 1000 / 60);// 分钟
            int min = (int) ((item.getDuration() / 1000) % 60); // 秒
            String secondUrl = "";
            if (min < 10) {
                secondUrl = "0" + min;

            } else {
                secondUrl = min + "";
            }
            ((TextView) holder.getView(R.id.filerecent_layoutid_list_dur_textview_8)).setText(second + ":" + secondUrl);
            ((TextView) holder.getView(R.id.filemanager_layoutid_music_video_size_7)).setText(FileSizeUtils.formetFileSize(item.getFileSize(), false));
            // Audio rows show a music icon and hide both the app icon and the text badge.
            holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_6_8);
            holder.setImageDrawable(R.id.filerecent_layoutid_list_file_8, Apoo00on.getInstance().getResources().getDrawable(R.drawable.wxmanager_music_5));
            holder.setVisible(R.id.filerecent_layoutid_list_app_8, false);
            holder.setVisible(R.id.filerecent_layoutid_list_file_8, true);
            holder.setVisible(R.id.filerecent_layoutid_list_file_textview_8, false);
            ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());

        } else if (item.getFileType() == 4 || item.getFileType() == 7) {
            // Document rows put the size in the first text view and the file time, formatted
            // yyyy/MM/dd, in the second. A text badge replaces the icon.
            SimpleDateFormat formatUrl = new SimpleDateFormat("yyyy/MM/dd");
            ((TextView) holder.getView(R.id.filerecent_layoutid_list_dur_textview_8)).setText(FileSizeUtils.formetFileSize(item.getFileSize(), false));
            ((TextView) holder.getView(R.id.filemanager_layoutid_music_video_size_7)).setText(formatUrl.format(item.getFileTime()));

            holder.setVisible(R.id.filerecent_layoutid_list_app_8, false);
            holder.setVisible(R.id.filerecent_layoutid_list_file_8, false);
            holder.setVisible(R.id.filerecent_layoutid_list_file_textview_8, true);
            ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
            holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_7_8);
            // The badge and name suffix depend on the end of the file path. The checks run in
            // order and stop at the first match. A path that matches none keeps the background set
            // just above.
            if (item.getFileUrl() != null && (item.getFileUrl().endsWith("text") || item.getFileUrl().endsWith("txt"))) {
                holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_7_8);
                holder.setText(R.id.filerecent_layoutid_list_file_textview_8, "TXT");
                ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle() + ".txt");
            } else if (item.getFileUrl() != null && (item.getFileUrl().endsWith("doc") || item.getFileUrl().endsWith("docx"))) {
                holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_3_8);
                holder.setText(R.id.filerecent_layoutid_list_file_textview_8, "DOC");
                // An extension is appended to the title only when the title does not already
                // contain it. For example, title "report" on a path ending in "docx" shows
                // "report.doc", while "report.docx" is shown as is. Text files always get ".txt"
                // appended.
                if (!StringUtils2.isEmpty(item.getTitle()) && item.getTitle().contains(".doc")) {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
                } else {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle() + ".doc");
                }
            } else if (item.getFileUrl() != null && (item.getFileUrl().endsWith("pdf"))) {
                holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_8_8);
                holder.setText(R.id.filerecent_layoutid_list_file_textview_8, "PDF");
                if (!StringUtils2.isEmpty(item.getTitle()) && item.getTitle().contains(".pdf")) {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
                } else {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle() + ".pdf");
                }
            } else if (item.getFileUrl() != null && (item.getFileUrl().endsWith("xls") || item.getFileUrl().endsWith("xlsx"))) {
                holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_2_8);
                holder.setText(R.id.filerecent_layoutid_list_file_textview_8, "XLS");
                if (!StringUtils2.isEmpty(item.getTitle()) && item.getTitle().contains(".xls")) {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
                } else {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle() + ".xls");
                }
            } else if (item.getFileUrl() != null && (item.getFileUrl().endsWith("ppt") || item.getFileUrl().endsWith("pptx"))) {
                holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.drawable.filerecent_round_noborder_5_8);
                holder.setText(R.id.filerecent_layoutid_list_file_textview_8, "PPT");
                if (!StringUtils2.isEmpty(item.getTitle()) && item.getTitle().contains(".ppt")) {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
                } else {
                    ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle() + ".ppt");
                }
            }
        } else if (item.getFileType() == 5) {
            ((TextView) holder.getView(R.id.filerecent_layoutid_list_dur_textview_8)).setText("V:" + item.getVerName());
            ((TextView) holder.getView(R.id.filerecent_layoutid_list_dur_textview_8)).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.filemanager_layoutid_music_video_size_7)).setText("占用空间大小:" + FileSizeUtils.formetFileSize(item.getFileSize(), false));
            // Package rows put the app icon on a white background. The version text set just above
            // is hidden. showDrawableIcon loads the icon from the image path and package name.
            holder.setBackgroundRes(R.id.filerecent_layoutid_list_icon_8, R.color.mainmanager_white_0);
            holder.setVisible(R.id.filerecent_layoutid_list_app_8, true);
            holder.setVisible(R.id.filerecent_layoutid_list_file_8, false);
            holder.setVisible(R.id.filerecent_layoutid_list_file_textview_8, false);
            ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
            FileSizeUtils.showDrawableIcon(item.getImgUrl(), item.getPackageName(), ((ImageView) holder.getView(R.id.filerecent_layoutid_list_app_8)), R.drawable.appmanager_big_unusedpackage_1);
        }
        holder.setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked());
        // With selection mode off, binding clears the item's checked flag, so leaving the mode and
        // rebinding drops every row selection. The header's selected total is not recomputed here.
        if (isLongClick()) {
            holder.setVisible(R.id.appmanager_layout_checkbox2_1, true);
            holder.setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked());
        } else {
            item.setChecked(false);
            holder.setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked());
            holder.setVisible(R.id.appmanager_layout_checkbox2_1, false);
        }
        holder.getView(R.id.filerecent_layoutid_list_item_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With selection mode off, a tap opens the file by type: audio through a VIEW
                // intent, documents through FileOpener.viewFile, packages through installApk. In
                // selection mode the tap toggles the checkbox instead.
                if (!isLongClick()) {
                    if (item.getFileType() == 3) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        File file = new File(item.getFileUrl());
                        // A missing file ends the tap without starting anything.
                        if(!file.exists()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri contentUri = FileProvider.getUriForFile(FileSizeUtils.getContext(), "dell.com.cleanmanager.fileprovider", file);
                            //增加读权限
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("oneshot", 0);
                            intent.putExtra("configchange", 0);
                            intent.setDataAndType(contentUri, "audio/*");
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("oneshot", 0);
                            intent.putExtra("configchange", 0);
                            intent.setDataAndType(Uri.fromFile(file), "audio/*");

                        }
                        getHostContext(FileRecentAdapter.this).startActivity(intent);
                    } else if (item.getFileType() == 4 || item.getFileType() == 7) {
                        FileOpener.viewFile(getHostContext(FileRecentAdapter.this), String.valueOf(new File(item.getFileUrl())));
                    } else if (item.getFileType() == 5) {
                        FileSizeUtils.installApk(getHostContext(FileRecentAdapter.this), item.getFileUrl());
                    }
                } else {
                    holder.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
                }
            }
        });
        holder.getView(R.id.filerecent_layoutid_list_item_8).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With selection mode off, a long press toggles just this row. In selection mode
                // it is consumed and ignored.
                if (!isLongClick()) {
                    item.setChecked(!item.isChecked());
                    // getParentPosition looks for this row's header in the data. On -1 the item
                    // stays toggled but no group state or listener is updated.
                    int parentPos = getParentPosition(info);
                    if (parentPos == -1) {
                        return true;
                    }
                    FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                    if (group.getSubItems() != null) {
                        // The header counts as checked only when every sub-item is checked. The
                        // selected total moves by this file's size. For example, a total of 300
                        // and a 200-byte file becoming checked gives 500.
                        boolean mark = true;
                        for (MediaFileItem subItem : group.getSubItems()) {
                            if (!subItem.isChecked()) {
                                mark = false;
                                break;
                            }
                        }
                        group.setChecked(mark);
                        if (item.isChecked()) {
                            group.setSelectSize(group.getSelectSize() + item.getFileSize());
                        } else {
                            group.setSelectSize(group.getSelectSize() - item.getFileSize());
                        }
                        group.setSelectSize(group.getSelectSize());
                    }
                    if (notifyListener != null) {
                        notifyListener.notify(itemNotifyCode);
                    }
                    if (clickListener != null) {
                        clickListener.click(itemNotifyCode);
                    }
                }
                return true;
            }
        });
        holder.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
            }
        });
        // Checkbox toggle with the same group bookkeeping as the long press. It works in either
        // mode and redraws all rows so the header checkbox follows.
        holder.getView(R.id.appmanager_layout_checkbox_app_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                int parentPos = getParentPosition(info);
                if (parentPos == -1) {
                    return;
                }
                FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                if (group.getSubItems() != null) {
                    boolean mark = true;
                    for (MediaFileItem subItem : group.getSubItems()) {
                        if (!subItem.isChecked()) {
                            mark = false;
                            break;
                        }
                    }
                    group.setChecked(mark);
                    if (item.isChecked()) {
                        group.setSelectSize(group.getSelectSize() + item.getFileSize());
                    } else {
                        group.setSelectSize(group.getSelectSize() - item.getFileSize());
                    }
                    group.setSelectSize(group.getSelectSize());
                }
                if (notifyListener != null) {
                    notifyListener.notify(itemNotifyCode);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a video row. Types 2 and 6 get thumbnail, duration, title and size; any type gets
     * checkbox state and handlers. A tap on the thumbnail plays the video.
     */
    private void bindVideoItem(BaseViewHolder holder, MediaFileItem info) {
        final MediaFileItem item = (MediaFileItem) info;
        if (item.getFileType() == 2 || item.getFileType() == 6) {
            if (item.getThumpVideoIcon() != null) {
                ((ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3)).setImageDrawable(item.getThumpVideoIcon());
            } else {
                if (!StringUtils2.isEmpty(item.getFromVideoSoure()) && (item.getFromVideoSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tudou_3)) || item.getFromVideoSoure().equals("QQ视频") || item.getFromVideoSoure().equals("微信视频")) && item.getImgUrl() != null) {
                    ImageLoaderHelper.displayImage((ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3), "file://" + item.getImgUrl(), R.drawable.videomanager_default_3, context);
                } else if (!StringUtils2.isEmpty(item.getFromVideoSoure()) && item.getImgUrl() != null) {
                    ImageLoaderHelper.displayImage((ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3), item.getImgUrl(), R.drawable.videomanager_default_3, context);
                } else {
                    ImageLoaderHelper.displayImage((ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3), item.getFileUrl(), R.drawable.videomanager_default_3, context);
                }
            }
            // Same minute and second split as audio rows; for example, 61000 ms shows "1:01".
            int second = (int) (item.getDuration() / 1000 / 60);// 分钟
            int min = (int) ((item.getDuration() / 1000) % 60); // 秒
            String secondUrl = "";
            if (min < 10) {
                secondUrl = "0" + min;
            } else {
                secondUrl = min + "";
            }
            ((TextView) holder.getView(R.id.filerecent_layoutid_list_dur_textview_8)).setText(second + ":" + secondUrl);
            ((TextView) holder.getView(R.id.filemanager_layout_bigfiles_name_app_7)).setText(item.getTitle());
            ((TextView) holder.getView(R.id.filemanager_layoutid_music_video_size_7)).setText(FileSizeUtils.formetFileSize(item.getFileSize(), false));

        }


        // Same rule as list rows: with selection mode off, rebinding clears this item's check.
        if (isLongClick()) {
            holder.setVisible(R.id.appmanager_layout_checkbox2_1, true);
            holder.setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked());

        } else {
            item.setChecked(false);
            holder.setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked());
            holder.setVisible(R.id.appmanager_layout_checkbox2_1, false);

        }

        holder.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
            }
        });
        holder.getView(R.id.appmanager_layout_checkbox_app_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                int parentPos = getParentPosition(info);
                if (parentPos == -1) {
                    return;
                }
                FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                if (group.getSubItems() != null) {
                    boolean mark = true;
                    for (MediaFileItem subItem : group.getSubItems()) {
                        if (!subItem.isChecked()) {
                            mark = false;
                            break;
                        }
                    }
                    group.setChecked(mark);
                    if (item.isChecked()) {
                        group.setSelectSize(group.getSelectSize() + item.getFileSize());
                    } else {
                        group.setSelectSize(group.getSelectSize() - item.getFileSize());
                    }
                    group.setSelectSize(group.getSelectSize());
                }
                if (notifyListener != null) {
                    notifyListener.notify(itemNotifyCode);
                }
                notifyDataSetChanged();
            }
        });
        // A row tap is routed through other views: to the checkbox in selection mode, otherwise to
        // the thumbnail, whose handler opens the video.
        holder.getView(R.id.filerecent_layoutid_list_item_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLongClick()) {
                    holder.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
                } else {
                    holder.getView(R.id.videomanager_layoutid_list_icon_3).performClick();
                }
            }
        });
        holder.getView(R.id.filerecent_layoutid_list_item_8).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isLongClick()) {
                    item.setChecked(!item.isChecked());
                    int parentPos = getParentPosition(info);
                    if (parentPos == -1) {
                        return true;
                    }
                    FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                    if (group.getSubItems() != null) {
                        boolean mark = true;
                        for (MediaFileItem subItem : group.getSubItems()) {
                            if (!subItem.isChecked()) {
                                mark = false;
                                break;
                            }
                        }
                        group.setChecked(mark);
                        if (item.isChecked()) {
                            group.setSelectSize(group.getSelectSize() + item.getFileSize());
                        } else {
                            group.setSelectSize(group.getSelectSize() - item.getFileSize());
                        }
                        group.setSelectSize(group.getSelectSize());
                    }
                    if (notifyListener != null) {
                        notifyListener.notify(itemNotifyCode);
                    }
                    if (clickListener != null) {
                        clickListener.click(itemNotifyCode);
                    }
                }
                return true;
            }
        });
        // Only types 2 and 6 play. Launch failures, such as no installed app handling the intent,
        // are caught and dropped.
        holder.getView(R.id.videomanager_layoutid_list_icon_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getFileType() == 2 || item.getFileType() == 6) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        File file = new File(item.getFileUrl());
                        if(!file.exists()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri contentUri = FileProvider.getUriForFile(FileSizeUtils.getContext(), "dell.com.cleanmanager.fileprovider", file);
                            //增加读权限
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("oneshot", 0);
                            intent.putExtra("configchange", 0);
                            intent.setDataAndType(contentUri, "video/*");
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("oneshot", 0);
                            intent.putExtra("configchange", 0);
                            intent.setDataAndType(Uri.fromFile(file), "video/*");

                        }
                        getHostContext(FileRecentAdapter.this).startActivity(intent);
                    } catch (Exception e) {
                        // 打开失败时忽略
                    }
                }
            }
        });
    }

    /**
     * Fills one grid row. The photo at index i uses views whose names end in i, resolved through
     * getResourceId, so a row's views are found by slot number rather than fixed ids.
     */
    private void bindGridItem(BaseViewHolder helper, MediaFileItem fileItem) {
        final MediaFileItem item = (MediaFileItem) fileItem;
        long ten = System.currentTimeMillis();
        //设置视图内容
        for (int index = 0; index < item.getPhotos().size(); index++) {
            bindPhotoItem(helper, fileItem, item.getPhotos().get(index), index);
            setPhotoVisibility(helper, index, View.VISIBLE);
        }

        //隐藏其他视图
        for (int index = item.getPhotos().size(); index < 4; index++) {
            setPhotoVisibility(helper, index, View.INVISIBLE);
        }
        long ten1 = System.currentTimeMillis();
        // The last row among its header's sub-items gets 17dp of bottom padding. Other rows reset
        // to zero because holders are reused. indexOf uses equals to find the row in its header's
        // list.
        if (item.getHeadInfo().getSubItems().indexOf(item) == item.getHeadInfo().getSubItems().size() - 1) {
            ((LinearLayout) helper.getView(R.id.recent_file__gridview)).setPadding(0, 0, 0, ScreenUtils.dip2px(17.0F));

        } else {
            ((LinearLayout) helper.getView(R.id.recent_file__gridview)).setPadding(0, 0, 0, 0);

        }
    }

    // 使用资源ID缓存（如果布局中的资源ID不变）
    private int getResourceId(String viewName, Resources res, String packageName) {
        // Zero from getIdentifier, meaning no such id, is cached as well, so a missing name is not
        // searched for again. The key is the name alone, which assumes the package does not
        // change.
        if (resourceIdCache.get(viewName) != null) {
            return resourceIdCache.get(viewName).intValue();
        }

        int id = res.getIdentifier(viewName, "id", packageName);
        resourceIdCache.put(viewName, id);
        return id;
    }

    /**
     * Binds one photo slot: loads the image without animation, sets its check state, and attaches
     * long-press, tap and checkbox handlers. The tap opens a preview over every photo in the same
     * group.
     */
    private void bindPhotoItem(BaseViewHolder holder, MultiItemEntity info, MediaFileItem photo, int index) {
        long ten1 = System.currentTimeMillis();
        // 使用带有 index 的资源ID名称
        Resources res = context.getResources();
        String packageName = context.getPackageName();

        //根据索引获取ID
        int photoTitleId = getResourceId("photo_title_dead" + index, res, packageName);
        int photoCheckId = getResourceId("photo_check_dead" + index, res, packageName);
        int photoBoxId = getResourceId("photo_box_dead" + index, res, packageName);
        int photoPosition = getResourceId("photo_position" + index, res, packageName);

        long ten2 = System.currentTimeMillis();
        //加载图片

        ImageLoaderHelper.displayImageNoAnim((ImageView) holder.getView(photoTitleId), "file://" + photo.getFileUrl(), R.drawable.wxmanager_pic_isnot_show_5, context);
        // With selection mode off, the photo's checked flag is cleared, as in the other row
        // binders.
        holder.setChecked(photoCheckId, photo.isChecked());
        if (isLongClick()) {
            holder.setChecked(photoCheckId, photo.isChecked());
            holder.setVisible(photoBoxId, true);
        } else {
            photo.setChecked(false);
            holder.setChecked(photoCheckId, photo.isChecked());
            holder.setVisible(photoBoxId, false);
        }
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isLongClick()) {
                    // The parent is looked up before the toggle, and the photo is toggled even
                    // when no header is found.
                    int parentPos = getParentPosition(info);
                    photo.setChecked(!photo.isChecked());

                    if (parentPos == -1) {
                        return true;
                    }
                    FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                    if (group.getSubItems() != null) {
                        // The header is checked only when every photo in every row is checked.
                        // mark turns false at the first unchecked photo and stays false; the break
                        // ends only that row's photo loop.
                        boolean mark = true;
                        for (MediaFileItem subItem : group.getSubItems()) {
                            for (MediaFileItem phoneItem : subItem.getPhotos()) {
                                if (!phoneItem.isChecked()) {
                                    mark = false;
                                    break;
                                }
                            }
                        }
                        group.setChecked(mark);
                        // The selected total moves by this photo's size, not by the row's.
                        if (photo.isChecked()) {
                            group.setSelectSize(group.getSelectSize() + photo.getFileSize());
                        } else {
                            group.setSelectSize(group.getSelectSize() - photo.getFileSize());
                        }
                        group.setSelectSize(group.getSelectSize());
                    }
                    if (notifyListener != null) {
                        notifyListener.notify(photoNotifyCode);
                    }
                    if (clickListener != null) {
                        clickListener.click(photoNotifyCode);
                    }
                }
                return true;
            }
        };
        holder.getView(photoPosition).setOnLongClickListener(longClickListener);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 photos open the preview. The photos of all rows in the group are
                // collected in row order, and the dialog receives that list plus the tapped photo.
                if (photo.getFileType() == 1) {
                    String fileName = photo.getFileUrl();
                    int parentPos = getParentPosition(info);
                    if (parentPos == -1) {
                        return;
                    }
                    FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                    List<MediaFileItem> mPhotoItems = new ArrayList<>();
                    for (MediaFileItem phone : group.getSubItems()) {
                        mPhotoItems.addAll(phone.getPhotos());
                    }
                    openDeleteDialog(FileRecentAdapter.this, fileName, deleteCallback, mPhotoItems, photo);

                }
            }
        };

        holder.getView(photoPosition).setOnClickListener(onclick);

        View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkbox toggle with the same group update as the long press. It runs in either
                // mode and ends with a full redraw.
                int parentPos = getParentPosition(info);
                photo.setChecked(!photo.isChecked());

                if (parentPos == -1) {
                    return;
                }
                FileGroupHeader group = (FileGroupHeader) getData().get(parentPos);
                if (group.getSubItems() != null) {
                    boolean mark = true;
                    for (MediaFileItem subItem : group.getSubItems()) {
                        for (MediaFileItem phoneItem : subItem.getPhotos()) {
                            if (!phoneItem.isChecked()) {
                                mark = false;
                                break;
                            }
                        }
                    }
                    group.setChecked(mark);
                    if (photo.isChecked()) {
                        group.setSelectSize(group.getSelectSize() + photo.getFileSize());
                    } else {
                        group.setSelectSize(group.getSelectSize() - photo.getFileSize());
                    }
                    group.setSelectSize(group.getSelectSize());
                }

                if (notifyListener != null) {
                    notifyListener.notify(photoNotifyCode);
                }

                notifyDataSetChanged();
            }
        };
        holder.getView(photoCheckId).setOnClickListener(checkClickListener);
        View.OnClickListener checkclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getView(photoCheckId).performClick();
            }
        };
        // The surrounding box forwards its tap to the checkbox, so one handler does the toggle.
        holder.getView(photoBoxId).setOnClickListener(checkclick);
        long ten3 = System.currentTimeMillis();

    }

    /**
     * Static access to the stored context, used by row handlers to start activities and open
     * files.
     */
    public static Context getHostContext(FileRecentAdapter fileRecentAdapter) {
        return fileRecentAdapter.context;
    }

    private void showDeleteDialog(String fileName, ItemDeleter deleteCallback, List<MediaFileItem> mPhotoItems, MediaFileItem photo) {


        // The dialog is built on the adapter's context with deleteCallback. Deletion is turned on
        // before show receives the photo list and the tapped photo.
        PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(context, deleteCallback);

        photoPreviewDialog.setShowDeleteDialog(true);
        photoPreviewDialog.show(mPhotoItems, photo);

    }

    /**
     * 打开带删除功能的图片预览弹窗
     */
    public static void openDeleteDialog(FileRecentAdapter adapter, String photoPath, ItemDeleter callback, List<MediaFileItem> photos, MediaFileItem photo) {
        // Forwards to the private showDeleteDialog. The path, callback, list and photo are passed
        // as given.
        adapter.showDeleteDialog(photoPath, callback, photos, photo);
    }


    /**
     * 设置照片的可见性
     */
    private void setPhotoVisibility(BaseViewHolder helper, int index, int visibility) {
        // Resolves the slot through the same name-based cache as bindPhotoItem, so both agree on
        // which view belongs to each index.
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int photoPosition = getResourceId("photo_position" + index, res, packageName);
        helper.getView(photoPosition).setVisibility(visibility);
    }

    private void initSpecialTitles() {
        // Nine labels, matched exactly against header subtitles by bindHeaderItem.
        specialTitles.add("QQ接收");
        specialTitles.add("截图");
        specialTitles.add("相机");
        specialTitles.add("QQ保存");
        specialTitles.add("微信");
        specialTitles.add("汽车之家");
        specialTitles.add("资讯");
        specialTitles.add("壁纸");
        specialTitles.add("浏览器");
    }


    /**
     * Returns the adapter's live data list, not a copy, so changes to it alter what the adapter
     * binds.
     */
    public List<MultiItemEntity> getListData() {
        return this.mData;
    }
}
