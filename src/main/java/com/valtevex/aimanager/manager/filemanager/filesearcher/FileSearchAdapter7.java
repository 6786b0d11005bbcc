/*
 * Shows file search results as a list whose rows can be tapped to open or checked for removal.
 * convert() binds each row: it shows the name with the search keyword highlighted, plus the size
 * or child count and the modified time, and it wires the click handlers. The mode field decides
 * what a row tap does. In browse mode the tap goes to the item click listener. In select mode it
 * toggles the row's checkbox, whose handler keeps checkedDatas and each item's isChecked flag in
 * step. A long press checks the row and asks the host to switch to select mode. The host then
 * calls setMode, and removeItems drops the checked rows from the list.
 */
package com.valtevex.aimanager.manager.filemanager.filesearcher;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtevex.aimanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FileSearchAdapter7 extends BaseQuickAdapter<FileManagerFileSearchResultInfo7, BaseViewHolder> {
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SELECT = 1;

    private int mode = MODE_BROWSE;
    /**
     * The items the user has checked, in the order they were checked. removeItems and a switch
     * back to browse mode empty it.
     */
    private List<FileManagerFileSearchResultInfo7> checkedDatas = new ArrayList<>();
    private List<FileManagerFileSearchResultInfo7> datas;
    /**
     * The search keyword to highlight. When it is null, no highlight is applied.
     */
    private String key;
    private app.ui.notify.OnItemClickListener itemClickListener;
    private ItemCheckListener itemCheckListener;
    private RequestModeChangeListener modeChangeListener;

    public FileSearchAdapter7(Context context, List<FileManagerFileSearchResultInfo7> datas) {
        super(R.layout.filemanager_file_search_7, datas);
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void convert(final BaseViewHolder holder, final FileManagerFileSearchResultInfo7 item) {
        String name = item.getFile().getName();
        String uppcaseName = name.toUpperCase();
        // Matching ignores case because both the name and the keyword are upper-cased, and only
        // the first match is highlighted. With no keyword or no match, the plain name is shown.
        holder.setText(R.id.filemanager_layout_bigfiles_name_app_7, name);
        if (this.key != null) {
            String key = this.key.toUpperCase();
            if (uppcaseName.contains(key)) {
                int index = uppcaseName.indexOf(key);
                // The highlight spans the keyword's length from its first match. For example, name
                // "photo.jpg" with key "TO" gives index 2 and end 4, so "to" is coloured.
                int end = index + this.key.length();
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                // 高亮文件名中的搜索关键字
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.mainmanager_theme_color_0)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tv = holder.getView(R.id.filemanager_layout_bigfiles_name_app_7);
                tv.setText(style);
            }
        }
        // setGone receives true only in select mode, so the checkbox container shows only while
        // selecting. A directory shows its child count followed by "项", or 0 when listFiles()
        // returns null. A plain file shows its formatted byte length.
        holder.setGone(R.id.appmanager_layout_checkbox2_1, mode == MODE_SELECT)
                .setChecked(R.id.appmanager_layout_checkbox_app_1, item.isChecked())
                .setText(R.id.filemanager_layoutid_file_search_size_7, item.getFile().isDirectory() ? (item.getFile().listFiles() != null ? item.getFile().listFiles().length : 0) + "项" :
                        FileSizeUtils.formetFileSize(item.getFile().length(), false))
                .setText(R.id.filemanager_layoutid_file_search_date_7, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getFile().lastModified()));
        holder.getView(R.id.filemanager_layout_bigfiles_rip_view_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode, clicking the row clicks the checkbox, so the check logic lives
                // only in the checkbox handler below.
                if (mode == MODE_SELECT) {
                    holder.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
                } else {
                    if (itemClickListener != null) {
                        // The adapter position is read at click time, so it stays correct after
                        // rows above have been removed.
                        int position = holder.getAdapterPosition();
                        itemClickListener.click(position);
                    }
                }
            }
        });
        holder.getView(R.id.filemanager_layout_bigfiles_rip_view_7).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press checks this item and asks the host to switch to select mode.
                // Returning true consumes the press, so the click listener does not also run
                // when the finger lifts.
                if (!item.isChecked()) {
                    // This guard keeps an item that is already checked from being added to
                    // checkedDatas a second time.
                    checkedDatas.add(item);
                }
                item.setChecked(true);
                if (itemCheckListener != null) {
                    itemCheckListener.onCheck(true, holder.getLayoutPosition());
                }
                if (modeChangeListener != null) {
                    // The adapter does not change its own mode here. The mode changes only when
                    // the host calls setMode.
                    modeChangeListener.changeTo(MODE_SELECT);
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
        holder.getView(R.id.appmanager_layout_checkbox_app_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox.performClick toggles the box before this listener runs, so isChecked()
                // already returns the new state.
                boolean isCheck = ((CheckBox) holder.getView(R.id.appmanager_layout_checkbox_app_1)).isChecked();
                item.setChecked(isCheck);
                if (isCheck) {
                    checkedDatas.add(item);
                } else {
                    checkedDatas.remove(item);
                }
                // Rebinding the row makes the checkbox match item.isChecked().
                notifyItemChanged(holder.getLayoutPosition());
                if (itemCheckListener != null) {
                    itemCheckListener.onCheck(isCheck, holder.getLayoutPosition());
                }
            }
        });
        ImageView imgView = (ImageView) holder.getView(R.id.videomanager_layoutid_list_icon_3);
        FileUtils.showIconByFile(imgView, item.getFile());
    }

    public List<FileManagerFileSearchResultInfo7> getCheckedDatas() {
        return checkedDatas;
    }

    public int getMode() {
        return mode;
    }

    public void removeItems() {
        for (FileManagerFileSearchResultInfo7 item : checkedDatas) {
            // The index is taken before removal, so notifyItemRemoved gets the position the row
            // had while it was still shown.
            if (mData.contains(item)) {
                int index = mData.indexOf(item);
                mData.remove(item);
                // 删除item之后采用动画删除
                this.notifyItemRemoved(index);
            }
        }
        checkedDatas.clear();
    }

    /**
     * Removes rows whose files no longer exist on disk and returns how many were removed. It does
     * not notify the adapter, so the caller must refresh the list.
     */
    public int removeNotExitsItems() {
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            FileManagerFileSearchResultInfo7 item = mData.get(i);
            if (!item.getFile().exists()) {
                mData.remove(item);
                // Stepping back re-examines the slot that the next item shifted into. For example,
                // with [missing, ok], removing at i=0 makes i -1, so the loop checks "ok" at index
                // 0.
                i--;
                count++;
            }
        }
        return count;
    }

    public void setItemClick(app.ui.notify.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * No refresh happens here, so the new keyword shows on the next bind, such as the setMode
     * refresh.
     */
    public void setKeyword(String key) {
        this.key = key;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_BROWSE) {// 从删除模式切换到正常模式清除掉已经选中的值
            checkedDatas.clear();
            for (FileManagerFileSearchResultInfo7 item : datas) {
                item.setChecked(false);
            }
        }
        // Every visible row is redrawn so the checkbox containers appear or hide to match the new
        // mode.
        this.notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(ItemCheckListener l) {
        this.itemCheckListener = l;
    }

    public void setRequestModeChange(RequestModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    public interface ItemCheckListener {
        /**
         * Receives the row's new checked state and its layout position.
         */
        void onCheck(boolean isCheck, int position);
    }

    public interface RequestModeChangeListener {
        void changeTo(int mode);
    }
}
