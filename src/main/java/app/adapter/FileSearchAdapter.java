/*
 * Shows file search results as list rows. Each FileInfo's name has the part matching
 * FileUtils2.basePath tinted, the description combines size and time, and the icon is chosen by
 * the text after the last dot, compared against lowercase suffixes. Icon choice runs as an ordered
 * chain: video frame, image loader, APK, audio, directory, then text badges for DOC, PDF, PPT, XLS
 * and TXT, and finally a default icon. Selection lives in selectedPositions keyed by row position,
 * and the check icon is shown only while showIcon is true. setList and setShowIcon only store
 * values, so callers refresh the list afterwards.
 */
package app.adapter;

import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoader;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.StringUtils2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 文件搜索的adapter
 */
public class FileSearchAdapter extends BaseAdapter {
    /**
     * Controls check-icon visibility for every row and is read through isShowIcon during getView.
     */
    private boolean showIcon = false;
    public Context context;
    public LayoutInflater inflater;
    public List<FileInfo> fileList;
    /**
     * Row positions counted as selected. Only the keys are read here, and because they are tied to
     * positions they no longer match the same files after the list is replaced or reordered.
     */
    public HashMap<Integer, Integer> selectedPositions = new HashMap();

    public FileSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Stores the reference only; getCount reads it directly, so changes to this list show after
     * the next refresh.
     */
    public void setList(List<FileInfo> list) {
        this.fileList = list;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getView is never asked for a row before setList.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Object getItem(int i) {
        return fileList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: the first inflate looks up every child once and keeps them in the tag,
        // and recycled views reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filemanager_rootpath_list_7, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_fileitem_7);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.iconColorShape = ((RelativeLayout) convertView.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7));
            holder.iconLayout = ((RelativeLayout) convertView.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7s));
            holder.colorLayout = ((RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_list_color_7));
            holder.moreFileLayout = ((RelativeLayout) convertView.findViewById(R.id.filemanager_layoutid_rootpath_more_file_7));
            holder.uninstallText = ((TextView) convertView.findViewById(R.id.filemanager_layout_deletefile_icon_uninstall_tv_7));
            holder.clickLine = ((RelativeLayout) convertView.findViewById(R.id.wxmanager_layoutid_item_line_click_5));
            holder.checkIcon = ((ImageView) convertView.findViewById(R.id.wxmanager_layoutid_item_img_click_5));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears any tag left on the recycled icon view before a new image is bound to it.
        holder.icon.setTag(null);
        FileInfo fileItem = fileList.get(position);
        String name = fileItem.name;
        // Case-insensitive match: with name "Report.doc" and basePath "rep", startIndex is 0 and
        // endIndex is 3, so "Rep" is tinted in the theme color. The indexes found in the
        // lowercased name are applied to the original name.
        int startIndex = name.toLowerCase().indexOf(FileUtils2.basePath.toLowerCase());
        if (startIndex > -1) {
            int endIndex = startIndex + FileUtils2.basePath.length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(fileItem.name);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.mainmanager_theme_color_0));
            spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.name.setText(spannableString);
        } else {
            holder.name.setText(name);
        }
        FileInfo localFileInfo = fileList.get(position);
        File file = new File(localFileInfo.getPath());
        // getFileEXT keeps the case, so "clip.MP4" yields ".MP4". That matches none of the
        // lowercase suffixes and ends with the default icon unless the path is a directory.
        String EXT = getFileEXT(localFileInfo.name);
        // The branches are tried in order, so a name ending in .mp4 always takes this video
        // branch.
        if (EXT.endsWith(".avi") || EXT.endsWith(".mp4") || EXT.endsWith(".wmv")
                || EXT.endsWith(".3gp") || EXT.endsWith(".flv")) {
            // setColor(0) makes the shape transparent so the thumbnail sits on no colored
            // background; the cast is skipped for non-gradient backgrounds.
            try {
                ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(0);
            } catch (ClassCastException cce) {
            }
            holder.iconLayout.setVisibility(View.VISIBLE);
            showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
            // Reads a frame from the file synchronously while the row is bound. The finally block
            // releases the retriever whether or not the frame read succeeds, and any error from
            // release is ignored.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(localFileInfo.getPath());
                Drawable drawable1 = FileSizeUtils.bitmapToDrawable(media.getFrameAtTime());
                holder.icon.setImageDrawable(drawable1);
            } finally {
                try {
                    media.release();
                } catch (Exception e) {
                }
            }
        } else if (EXT.endsWith(".png") || EXT.endsWith(".jpg") || EXT.endsWith(".jpeg")
                || EXT.endsWith(".gif") || EXT.endsWith(".svg") || EXT.endsWith(".psd")
                || EXT.endsWith(".raw") || EXT.endsWith(".webp") || EXT.endsWith(".bmp")
                || EXT.endsWith(".tiff") || EXT.endsWith(".tga") || EXT.endsWith(".wmf")){

            try {
                ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(0);
            } catch (ClassCastException cce) {
            }
            showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
            // Loading is delegated to ImageLoaderHelper with the file path and no placeholder
            // picture.
            ImageLoaderHelper.displayImageWithNoDefalutPicId(holder.icon, localFileInfo.getPath(), context);
        } else if (EXT.endsWith(".apk")) {
            try {
                ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(0);
            } catch (ClassCastException cce) {
            }
            showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
            if (localFileInfo.name.contains(".")) {
                PackageManager pm = Apoo00on.getPm();
                // Parses the archive's manifest from the file; the icon itself is then loaded by
                // ImageLoader from the same path.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(localFileInfo.getPath(),
                        PackageManager.GET_ACTIVITIES);
                // an unparsable archive yields no package info
                String pn = packageInfo != null ? packageInfo.packageName : null;
                ImageLoader.getInstance().displayImage(fileList.get(position).getPath(), holder.icon);
            }
        } else if (EXT.endsWith(".mp3") || EXT.endsWith(".mp4") || EXT.endsWith(".wav")
                || EXT.endsWith(".wma") || EXT.endsWith(".amr")) {
            // Audio files get a fixed music drawable on a music-colored shape rather than any
            // artwork read from the file.
            showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
            try {
                ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_music_5));
            } catch (ClassCastException cce) {
            }
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_music_5));
        } else if (file.isDirectory()) { // 文件夹形式
            try {
                ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textfile_5));
            } catch (ClassCastException cce) {
            }
            showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_file_pic_5));
        } else {
            // Document types hide the icon layout and show moreFileLayout, where uninstallText
            // carries a type label on a colorLayout tinted per type.
            if (EXT.endsWith(".doc")) {
                holder.uninstallText.setText("DOC");
                showSecondHideFirst(holder.iconLayout, holder.moreFileLayout);
                try {
                    ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textdoc_5));
                } catch (ClassCastException cce) {}
                holder.uninstallText.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            } else if (EXT.endsWith(".pdf")) {
                showSecondHideFirst(holder.iconLayout, holder.moreFileLayout);
                holder.uninstallText.setText("PDF");
                try {
                    ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textpdf_5));
                } catch (ClassCastException cce) {
                }
                holder.uninstallText.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            } else if (EXT.endsWith(".ppt")) {
                showSecondHideFirst(holder.iconLayout, holder.moreFileLayout);
                holder.uninstallText.setText("PPT");
                try {
                    ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textppt_5));
                } catch (ClassCastException cce) {
                }
                holder.uninstallText.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            } else if (EXT.endsWith(".xls")) {
                holder.uninstallText.setText("XLS");
                showSecondHideFirst(holder.iconLayout, holder.moreFileLayout);
                try {
                    ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textxls_5));
                } catch (ClassCastException cce) {
                }
                holder.uninstallText.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            } else if (EXT.endsWith(".txt")) {
                showSecondHideFirst(holder.iconLayout, holder.moreFileLayout);
                holder.moreFileLayout.setVisibility(View.VISIBLE);
                try {
                    ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_texttxt_5));
                } catch (ClassCastException cce) {
                }
                holder.uninstallText.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
                holder.uninstallText.setText("TXT");
            } else {
                // Anything else, including names with no dot, gets the default drawable on the
                // default-colored shape.
                try {
                    ((GradientDrawable) holder.iconColorShape.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textdefault_5));
                } catch (ClassCastException cce) {
                }
                showFirstHideSecond(holder.iconLayout, holder.moreFileLayout);
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_default_5));
            }
        }

        // With an empty size string the row shows the formatted total size and the time. Otherwise
        // the size string comes first, followed by two spaces.
        if (StringUtils2.isEmpty(localFileInfo.size)) {
            holder.desc.setText(FileSizeUtils.formetSizeThreeNumber(localFileInfo.getAllSize()) + " " + localFileInfo.time);
        } else {
            holder.desc.setText(localFileInfo.size + "  " + FileSizeUtils.formetSizeThreeNumber(localFileInfo.getAllSize()) + " " + localFileInfo.time);
        }

        // Every bind sets the image either way, so recycled rows never keep another row's checked
        // mark.
        if (selectedPositions.containsKey(position)) {
            holder.checkIcon.setImageResource(R.drawable.mobile_garbage_checkbox_checked_danger);
        } else {
            holder.checkIcon.setImageResource(R.drawable.appmanager_checkbox_unchecked_1);
        }

        if (isShowIcon()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // The refresh is requested only on the bind that actually hides the icon; without this
            // check every bind would request another refresh.
            if (holder.checkIcon.getVisibility() != View.GONE) {
                holder.checkIcon.setVisibility(View.GONE);
                notifyDataSetChanged();
            }
        }

        return convertView;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden layout's space, so both row styles keep the same
     * layout.
     */
    private void showFirstHideSecond(RelativeLayout first, RelativeLayout second) {
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.INVISIBLE);
    }

    private void showSecondHideFirst(RelativeLayout first, RelativeLayout second) {
        first.setVisibility(View.INVISIBLE);
        second.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the text from the last dot, inclusive: "a.tar.gz" gives ".gz" and "README" gives "".
     * A null fileStr throws.
     */
    public static String getFileEXT(String fileStr) {
        String returnStr = "";
        if (fileStr.contains(".")) {
            returnStr = fileStr.substring(fileStr.lastIndexOf("."));
        }
        return returnStr;
    }

    /**
     * Stored as the row's tag on first inflate and reused by getView for recycled views.
     */
    public class ViewHolder {
        /**
         * 当前item的布局
         */
        public RelativeLayout itemLayout;
        /**
         * 文件的layout
         */
        public RelativeLayout moreFileLayout;
        /**
         * 文件名
         */
        public TextView name;
        /**
         * 文件大小和时间
         */
        public TextView desc;
        /**
         * 文件图标
         */
        public ImageView icon;

        /**
         * Shape behind the icon; its background is tinted per type, or cleared for thumbnails.
         */
        public RelativeLayout iconColorShape;
        /**
         * Container of the icon, shown for every type except the document badges.
         */
        public RelativeLayout iconLayout;
        /**
         * 文件类型标签的背景layout
         */
        public RelativeLayout colorLayout;
        /**
         * 文件后缀名
         */
        public TextView uninstallText;
        /**
         * 点击行layout
         */
        public RelativeLayout clickLine;
        /**
         * 点击check box
         */
        public ImageView checkIcon;
    }
}
