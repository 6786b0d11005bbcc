/*
 * Binds each PhotoItem to a list row with an icon, name, date, size and checkbox. Items whose type
 * is 111 get the audio icon, paths ending in ".apk" get the package's app icon, and all others get
 * a coloured extension badge from applyExtensionColor. Items flagged as a failed picture load
 * first have their icon cleared; when AppConfig2.picLoadFailFallback is on, a Glide request is
 * made whose failure callback switches the row to the badge. Checkbox clicks write the new state
 * back into the item, rebind the row and report its position to itemClickListener. When
 * AppConfig2.showCreateTimeOnLongPress is on, a long press toasts the item's path and time.
 */
package com.valtevex.aimanager.manager.qqmanager;

import app.filebrowser.ui.DismissCallback;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.ui.notify.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {


    /**
     * Used for resources, the app icon lookup, Glide and the long-press toast.
     */
    private Context context;


    public List<PhotoItem> files;
    public int fileType;


    /**
     * May be null; when set, it receives the row's layout position after every checkbox toggle.
     */
    public app.ui.notify.OnItemClickListener itemClickListener;

    public DismissCallback selectListener;


    /**
     * The same list is handed to the base adapter as its data, so edits to it show up in the
     * adapter.
     */
    public FileListAdapter(Context context, List<PhotoItem> files, int fileType, app.ui.notify.OnItemClickListener itemClickListener, DismissCallback selectListener) {
        super(R.layout.qqmanager_list_app_trash_wechat_6, files);
        this.context = context;
        this.files = files;
        this.fileType = fileType;

        this.itemClickListener = itemClickListener;
        this.selectListener = selectListener;
    }


    /**
     * Runs once per bind; every branch sets all the views it touches, so a recycled row never
     * keeps state from an earlier item.
     */
    @Override
    public void convert(BaseViewHolder holder, final PhotoItem appApk) {

        // Type 111 and the non-badge branches set the same visibility pair, and
        // applyExtensionColor sets the opposite pair.
        if (appApk.getType() == 111) {
            holder.setGone(R.id.videomanager_layoutid_list_icon_3, true);
            holder.setGone(R.id.filemanager_layout_bigfiles_ext_file_7, false);

            /**
             * 加载音频图标
             */
            holder.setImageResource(R.id.videomanager_layoutid_list_icon_3, R.drawable.wxmanager_wechat_audio_icon_5);
        } else {
            holder.setGone(R.id.videomanager_layoutid_list_icon_3, true);
            holder.setGone(R.id.filemanager_layout_bigfiles_ext_file_7, false);
            // The suffix test is case-sensitive, so "A.APK" falls through to the badge path.
            if (appApk.getFilePath().endsWith(".apk")) {
                ImageView imageView = (ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3);
                imageView.setImageDrawable(FileUtils.getAppIcon(context, appApk.getFilePath()));
            } else {
                // For items flagged as a failed picture load, the icon image is cleared; with
                // AppConfig2.picLoadFailFallback off, the icon views keep the visibility set above.
                if (appApk.isPicLoadFaile()) {
                    // Clearing the image stops a recycled row from showing the previous item's
                    // icon while this item has none.
                    holder.setImageDrawable(R.id.videomanager_layoutid_list_icon_3, null);
                    if (AppConfig2.picLoadFailFallback) {
                        try {
                            // The target ignores onResourceReady, so a successful load changes no
                            // view; only onLoadFailed acts.
                            Glide.with(context).load(R.drawable.wxmanager_wechat_audio_icon_5).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).
                                    into(new Target<Drawable>() {
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            //加载失败时改用扩展名图标
                                            appApk.setPicLoadFaile(false);
                                            // Clearing the flag sends later binds of this item
                                            // straight to the badge branch, and the badge is also
                                            // drawn now.
                                            applyExtensionColor(holder, appApk);
                                        }

                                        @Override
                                        public void removeCallback(@NonNull SizeReadyCallback cb) {

                                        }

                                        @Override
                                        public void getSize(@NonNull SizeReadyCallback cb) {

                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }

                                        @Override
                                        public void onLoadStarted(@Nullable Drawable placeholder) {

                                        }

                                        @Override
                                        public void setRequest(@Nullable Request request) {

                                        }

                                        @Nullable
                                        @Override
                                        public Request getRequest() {

                                            return null;
                                        }

                                        @Override
                                        public void onDestroy() {

                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onStop() {

                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The normal path for non-apk, non-failed items is the extension badge.
                    applyExtensionColor(holder, appApk);
                }
            }
        }


        // The date uses the pattern "yyyy-MM-dd HH:mm" in the default time zone. The size text
        // turns the theme colour when checked and grey otherwise, so the rebind after a toggle
        // repaints it.
        holder
                .setText(R.id.filemanager_layout_bigfiles_name_app_7, appApk.getFileName())
                .setText(R.id.filemanager_layout_bigfiles_desc_7, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(appApk.getDate()))
                .setTextColor(R.id.filemanager_layoutid_music_video_size_7, appApk.isChecked() ?
                        context.getResources().getColor(R.color.mainmanager_theme_color_0)
                        : context.getResources().getColor(R.color.clean_mainmanager_color_666666_0))
                .setText(R.id.filemanager_layoutid_music_video_size_7, FileSizeUtils.formetFileSize(appApk.getSize(), false))
                .setChecked(R.id.appmanager_layout_checkbox_app_1, appApk.isChecked());

        // This larger hit area forwards its tap to the checkbox, so both taps take the one
        // listener below.
        holder.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckBox) holder.getView(R.id.appmanager_layout_checkbox_app_1)).performClick();
            }
        });
        holder.getView(R.id.appmanager_layout_checkbox_app_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles a CheckBox before its click listener runs, so isChecked
                // here is already the new state.
                boolean check = ((CheckBox) holder.getView(R.id.appmanager_layout_checkbox_app_1)).isChecked();
                appApk.setChecked(check);
                // The layout position is read at click time rather than captured at bind, so it
                // stays right after items above move.
                FileListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                if (itemClickListener != null) {
                    itemClickListener.click(holder.getLayoutPosition());
                }
            }
        });
        // The flag is read at bind time, so changing it affects only rows bound afterwards.
        if (AppConfig2.showCreateTimeOnLongPress) {
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The time is formatted with seconds, unlike the minute-level date shown in
                    // the row.
                    String filesTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(appApk.getTime()));
                    Toast.makeText(context, appApk.getFilePath() + "  创建时间  " + filesTime, Toast.LENGTH_SHORT).show();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

    }

    /**
     * 绑定扩展名图标
     */
    private void applyExtensionColor(BaseViewHolder holder, PhotoItem appApk) {
        // Hides the icon view and shows the text badge, which is the reverse of the pair set in
        // convert.
        holder.setGone(R.id.videomanager_layoutid_list_icon_3, false);
        holder.setGone(R.id.filemanager_layout_bigfiles_ext_file_7, true);
        // The badge background must be a GradientDrawable; otherwise this cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.
                getView(R.id.filemanager_layout_bigfiles_ext_file_7).getBackground();
        // The extension is the text after the last dot: "a.tar.gz" gives "gz", while "notes."
        // gives "" and ends at the "?" branch below.
        if (appApk.getFileName().contains(".") && appApk.getFileName().length() > appApk.getFileName().lastIndexOf(".")) {
            String ext = appApk.getFileName().substring(appApk.getFileName().lastIndexOf(".") + 1, appApk.getFileName().length());
            if (!TextUtils.isEmpty(ext)) {
                // The raw extension is shown first, and the final else overwrites it with "?" when
                // no colour rule matches.
                holder.setText(R.id.filemanager_layout_bigfiles_ext_file_7, ext);
                // The tests are substring matches in this order and are case-sensitive. So "rmvb"
                // matches via "rm", "docx" takes the doc colour, "xlsx" takes the xls colour, and
                // "MP3" or "zip" end as "?".
                if (ext.contains("mp3") || (ext.contains("ape") || ext.contains("flac") || ext.contains("wav") || ext.contains("wma") || ext.contains("amr") || ext.contains("rm") || ext.contains("rmvb") || ext.contains("mwv") || ext.contains("avi") || ext.contains("3gp") || ext.contains("flv") || ext.contains("mp4") || ext.contains("mov") || ext.contains("amv"))) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_music_5));
                } else if (ext.contains("doc")) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textdoc_5));
                } else if (ext.contains("pdf")) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textpdf_5));
                } else if (ext.contains("ppt")) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textppt_5));
                } else if (ext.contains("xls")) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textxls_5));
                } else if (ext.contains("txt")) {
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_texttxt_5));
                } else {
                    // An extension that matches no rule is shown as "?" on the default colour.
                    holder.setText(R.id.filemanager_layout_bigfiles_ext_file_7, "?");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textdefault_5));
                }
            } else {
                holder.setText(R.id.filemanager_layout_bigfiles_ext_file_7, "?");
                gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textdefault_5));
            }

        } else {
            holder.setText(R.id.filemanager_layout_bigfiles_ext_file_7, "?");
            gradientDrawable.setColor(context.getResources().getColor(R.color.wxmanager_textdefault_5));
        }
    }


}
