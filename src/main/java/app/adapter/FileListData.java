/*
 * Binds a list of FileInfo records to list rows, giving each row a name with the current search
 * text highlighted, an icon or coloured type badge picked from the file extension, a size-and-time
 * line and a selection checkbox. getView inflates or reuses a row, looks up its views through a
 * ViewHolder kept in the row's tag, and then fills them from files. The caller supplies the list
 * through setList, marks selected rows in checkedPositions by position, and switches checkbox
 * display with setShowIcon.
 */
package app.adapter;

import app.garbage.scan.FileUtils2;
import app.garbage.scan.ImageLoader;
import app.garbage.scan.ImageLoaderHelper;
import app.filebrowser.ui.OnItemClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileListData extends BaseAdapter {

    /**
     * Keys are list positions, and getView only tests whether a key is present, so the stored
     * value plays no part in the checked state.
     */
    public HashMap<Integer, Integer> checkedPositions = new HashMap<>();
    public Context context;
    public LayoutInflater inflater;
    private boolean showIcon = false;
    public OnItemClickListener pagerAdapter;

    /**
     * Held by reference as passed to setList; getCount treats null as an empty list.
     */
    public List<FileInfo> files;


    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    public class ViewHolder {
        public TextView descView,typeLabel;
        public ImageView iconView,checkBox;
        public TextView nameView;
       public RelativeLayout iconBackgroundLayout,bigIconLayout, colorLayout,moreLayout, lineClickLayout;
    }

    public int getCount() {
        return files == null ? 0 : files.size();
    }

    public Object getItem(int i) {
        return files.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Swaps the reference only; rows already on screen keep their old content until the adapter is
     * told the data changed.
     */
    public void setList(List<FileInfo> list) {
        files = list;
    }


    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and its holder
        // stored in the tag; otherwise the holder from the earlier inflate is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.wxmanager_item_5, null);
            holder=new ViewHolder();
            holder.iconView = view.findViewById(butterknife.R.id.icon);
            holder.nameView = view.findViewById(R.id.name);
            holder.descView = view.findViewById(R.id.desc);
            holder.iconBackgroundLayout = view.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7);
            holder.bigIconLayout = view.findViewById(R.id.filemanager_layout_bigfiles_rip_icon_7s);
            holder.colorLayout = view.findViewById(R.id.filemanager_layoutid_rootpath_list_color_7);
            holder.moreLayout = view.findViewById(R.id.filemanager_layoutid_rootpath_more_file_7);
            holder.typeLabel = view.findViewById(R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);
            holder.lineClickLayout=view.findViewById(R.id.wxmanager_layoutid_item_line_click_5);
            holder.checkBox=view.findViewById(R.id.wxmanager_layoutid_item_img_click_5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A recycled row can still carry a tag set while it showed another file, so it is cleared
        // before this position is bound.
        holder.iconView.setTag(null);
        long currentTimeMillis = System.currentTimeMillis();
        FileInfo fileInfo1 = files.get(i);
        String trim = fileInfo1.name;
        // The search text is read from a static field, so every row is highlighted against the
        // same shared value.
        String basePath = FileUtils2.basePath;
        // Highlight the first case-insensitive match of the search text in the name
        int indexOf = trim.toLowerCase().indexOf(basePath.toLowerCase());
        if (indexOf > -1) {
            int endIndex = indexOf + basePath.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fileInfo1.name);
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.mainmanager_theme_color_0));
            // The span covers only the first match; for name "MyPhoto.jpg" and search text
            // "photo", indexOf is 2 and endIndex is 7, so "Photo" is coloured. The flag value 34
            // matches Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
            spannableStringBuilder.setSpan(fcs, indexOf, endIndex, 34);
            holder.nameView.setText(spannableStringBuilder);
        } else {
            holder.nameView.setText(trim);
        }

        FileInfo fileInfo = files.get(i);
        File file = new File(fileInfo.getPath());
        // The extension keeps its leading dot, and the endsWith checks below compare it
        // case-sensitively, so ".MP4" matches none of the lowercase lists.
        String trim2 = getFileEXT(fileInfo.name);

        // Branches are tested in order and the first match wins: video, image, apk, audio,
        // directory, then the document badges, then a default icon. Because the extension checks
        // come before isDirectory, a folder named "clips.mp4" is shown as a video.
        if (trim2.endsWith(".avi")
                || trim2.endsWith(".mp4")
                || trim2.endsWith(".wmv")
                || trim2.endsWith(".3gp")
                || trim2.endsWith(".flv")) {


            // The background may not be a GradientDrawable; the cast then throws, and the catch
            // leaves the existing background colour in place.
            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(Color.TRANSPARENT);
            } catch (Exception e) {
            }



            holder.bigIconLayout.setVisibility(View.VISIBLE);

           showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);
            ImageLoaderHelper.displayImage(holder.iconView, "file://" + fileInfo.getPath(), R.drawable.wxmanager_default_5, this.context);

        }
        else if (trim2.endsWith(".png")
                || trim2.endsWith(".jpg")
                || trim2.endsWith(".jpeg")
                || trim2.endsWith(".gif")
                || trim2.endsWith(".svg")
                || trim2.endsWith(".psd")
                || trim2.endsWith(".raw")
                || trim2.endsWith(".webp")
                || trim2.endsWith(".bmp")
                || trim2.endsWith(".tiff")
                || trim2.endsWith(".tga")
                || trim2.endsWith(".wmf")) {


            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(Color.TRANSPARENT);
            } catch (Exception e) {
            }
            showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);
       ImageLoaderHelper.displayImageWithNoDefalutPicId(holder.iconView, fileInfo.getPath(),   this.context);

        }
        else if (trim2.endsWith(".apk")) {
            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(Color.TRANSPARENT);
            } catch (ClassCastException ignore) {
            }
            showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);
            // Uses the ImageLoader singleton directly with the file path, not the helper methods
            // used for videos and images.
            ImageLoader.getInstance().displayImage(files.get(i).getPath(), holder.iconView);
        }
         else if (trim2.endsWith(".mp3") ||trim2.endsWith(".mp4") ||trim2.endsWith(".wav") ||trim2.endsWith(".wma") ||trim2.endsWith(".amr")) {
            showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);


            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_music_5));
            } catch (ClassCastException ignore) {
            }

            // Audio and directory rows show a fixed drawable on a tinted background instead of
            // loading content from the file.
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_music_5));

        }
        else if (file.isDirectory()) {


            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textfile_5));
            } catch (ClassCastException ignore) {
            }
            showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_file_pic_5));
        }

       else if (trim2.endsWith(".doc")) {


            // Document types hide the icon layout and show the badge layout, tinting colorLayout
            // and writing a short type name in white; the icon branches tint iconBackgroundLayout
            // instead.
            holder.typeLabel.setText("DOC");
            showSecondHideFirst(holder.bigIconLayout, holder.moreLayout);

            try {
                ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textdoc_5));
            } catch (ClassCastException ignore) {
            }

            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        }
       else if (trim2.endsWith(".pdf")) {


            showSecondHideFirst(holder.bigIconLayout, holder.moreLayout);
            holder.typeLabel.setText("PDF");


            try {
                ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textpdf_5));
            } catch (ClassCastException ignore) {
            }

            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        }
       else if (trim2.endsWith(".ppt")) {

            showSecondHideFirst(holder.bigIconLayout, holder.moreLayout);

            holder.typeLabel.setText("PPT");

            try {
                ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textppt_5));
            } catch (ClassCastException ignore) {
            }

            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        }
      else   if (trim2.endsWith(".xls")) {

            holder.typeLabel.setText("XLS");
            showSecondHideFirst(holder.bigIconLayout, holder.moreLayout);


            try {
                ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textxls_5));
            } catch (ClassCastException ignore) {
            }

            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
        }

      else  if (trim2.endsWith(".txt")) {

            showSecondHideFirst(holder.bigIconLayout, holder.moreLayout);

            holder.moreLayout.setVisibility(View.VISIBLE);

            try {
                ((GradientDrawable) holder.colorLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_texttxt_5));
            } catch (ClassCastException ignore) {
            }

            holder.typeLabel.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
            holder.typeLabel.setText("TXT");
        }
      else {


            // Any extension not listed above, and any name without a dot that is not a directory,
            // gets the default icon on a neutral tint.
            try {
                ((GradientDrawable) holder.iconBackgroundLayout.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textdefault_5));
            } catch (ClassCastException ignore) {
            }

            showFirstHideSecond(holder.bigIconLayout, holder.moreLayout);
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wxmanager_default_5));
        }

        // Size and time are joined with two spaces, for example "2.1MB  2023-01-01" if the fields
        // hold those strings.
        holder.descView.setText(fileInfo.size + "  " + fileInfo.time);

        // Every bind sets one of the two images, so a recycled row never keeps the checked state
        // of the position it showed before.
        if (checkedPositions.containsKey(i))
            holder.checkBox.setImageResource(R.drawable.mobile_garbage_checkbox_checked_danger);
        else
            holder.checkBox.setImageResource(R.drawable.appmanager_checkbox_unchecked_1);

        if (isShowIcon()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
            notifyDataSetChanged();
        }



        return view;
    }

    /**
     * Icon rows show the first layout and hide the second with INVISIBLE, so the hidden layout
     * keeps its space in the row.
     */
    private void showFirstHideSecond(RelativeLayout first, RelativeLayout second) {
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.INVISIBLE);
    }
    private void showSecondHideFirst(RelativeLayout first, RelativeLayout second) {
        first.setVisibility(View.INVISIBLE);
        second.setVisibility(View.VISIBLE);
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public FileListData(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the text from the last dot to the end, for example ".pdf" for "a.b.pdf" and an empty
     * string for "README".
     */
    public static String getFileEXT(String fileName) {
        String ret = "";
        if (fileName.contains(".")) {
            ret = fileName.substring(fileName.lastIndexOf("."));
        }
        return ret;
    }
}
