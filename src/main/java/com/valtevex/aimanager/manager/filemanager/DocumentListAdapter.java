/*
 * Binds FileItem rows into the list layout for FileManagerActivity, which it reaches by casting
 * the given context. Each row shows a name, a size or child count, the modification time, warning
 * and info text, and an icon. A tap opens a file, opens a directory as a FileContentFragment
 * inside the activity, or toggles the checkbox while selecting. A long press turns on selection
 * across the whole list. Selection state lives in the FileItem fields, the list is redrawn through
 * notify calls, and every change is reported to selectListener with -1.
 */
package com.valtevex.aimanager.manager.filemanager;

import com.chad.library.adapter.base.BaseViewHolder;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.FileUtils2;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileContentFragment;
import app.ui.notify.OnItemClickListener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.R;

import java.text.SimpleDateFormat;
import java.util.List;

//文件管理——文件列表 filemanager_list_file_manager_7.xml

public class DocumentListAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

  /**
   * Same list handed to the base adapter; the long-press handler walks it to show every checkbox.
   */
  public List<FileItem> fileList;
  /**
   * Called with -1 after each selection change; the handlers skip it when it is null.
   */
  public app.ui.notify.OnItemClickListener selectListener;

  private FileManagerActivity activity;
  private Context context;

  public DocumentListAdapter(Context context, List<FileItem> datas, app.ui.notify.OnItemClickListener selectListener) {
    super(R.layout.filemanager_list_file_manager_7, datas);
    this.context = context;
    // context must be a FileManagerActivity, or the cast throws ClassCastException.
    this.activity = (FileManagerActivity)context;
    this.fileList = datas;
    this.selectListener = selectListener;
  }

  /**
   * Runs for each bound row; the listeners are set again on every bind so they capture the current
   * item and holder.
   */
  @Override
  public void convert(final BaseViewHolder helper, final FileItem item) {

    // 目录显示文件个数（无法列出时显示0），文件显示大小，后跟修改时间
    helper.setGone(R.id.appmanager_layout_checkbox2_1, item.isShowCheckBox())
            .setChecked(R.id.appmanager_layout_checkbox_app_1,item.isChecked())
            .setText(R.id.filemanager_layout_bigfiles_name_app_7,item.getFile().getName())
            .setText(R.id.filemanager_layout_bigfiles_desc_7,
                    item.getFile().isDirectory() ?
                            (item.getFile().listFiles() == null ? "0" : "含有" + item.getFile().listFiles().length) + "个文件    " +  new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getFile().lastModified()):
                            FileSizeUtils.formetFileSize(item.getFile().length(), false) +
                                    "    " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getFile().lastModified())
            )
            .setText(R.id.filemanager_warning,item.getWarning())
            .setText(R.id.filemanager_info,item.getInfo())
            .setGone(R.id.filemanager_info,item.isShowInfo());

    // The icon is chosen from the file by FileUtils.showIconByFile.
    FileUtils.showIconByFile((ImageView) helper.getView(R.id.videomanager_layoutid_list_icon_3), item.getFile());

    helper.getView(R.id.filemanager_layout_bigfiles_rip_view_7).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While selecting, a tap goes through the checkbox so that its listener updates the item.
        if(item.isShowCheckBox()){
          helper.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
        }else {
          if(item.getFile().isFile()){
            // Files are not opened while the activity's action is copyFile.
            if(!(getActivity(DocumentListAdapter.this) != null && "copyFile".equals(getActivity(DocumentListAdapter.this).action)))
              FileUtils2.openFile(getContext(DocumentListAdapter.this),item.getFile());
          }else{
            // A directory gets a new fragment for its absolute path, which is added to the
            // activity and recorded as currentFragment.
            FileContentFragment fragment1 = new FileContentFragment();
            fragment1.setCurrentPath(item.getFile().getAbsolutePath());
            getActivity(DocumentListAdapter.this).addFragment(fragment1,item.getFile().getAbsolutePath());
            getActivity(DocumentListAdapter.this).currentFragment = fragment1;
          }
        }

      }
    });

    helper.getView(R.id.filemanager_layout_bigfiles_rip_view_7).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // In mode 2 it returns false: the press is not consumed and selection does not start.
        if ((getActivity(DocumentListAdapter.this)).mode == 2) {
            return false;
        } else {
            item.setChecked(true);
            // Shows checkboxes on every row, not just the pressed one.
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).setShowCheckBox(true);
            }
            // The copy and delete bar appears only in mode 0.
            if ((getActivity(DocumentListAdapter.this)) != null
                    && (getActivity(DocumentListAdapter.this)).mode == 0) {
                (getActivity(DocumentListAdapter.this)).showCopyAndDelete();
            }
            app.ui.notify.OnItemClickListener onSelectedMapListener = selectListener;
            if (onSelectedMapListener != null) {
                onSelectedMapListener.click(-1);
            }
            // Redraws the whole list, since every row's checkbox visibility changed.
            notifyDataSetChanged();
            // Returning true consumes the long press, so the row's tap listener does not fire
            // on release.
            return true;
        }
      }
    });

    // The larger surrounding area forwards its click to the actual checkbox.
    helper.getView(R.id.appmanager_layout_checkbox2_1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.getView(R.id.appmanager_layout_checkbox_app_1).performClick();
      }
    });

    helper.getView(R.id.appmanager_layout_checkbox_app_1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The CheckBox has already toggled on this click, so isChecked gives the new state.
        boolean b = ((CheckBox)helper.getView(R.id.appmanager_layout_checkbox_app_1)).isChecked();
        item.setChecked(b);
        // Redraws only this row.
        notifyItemChanged(helper.getLayoutPosition());
        app.ui.notify.OnItemClickListener onSelectedMapListener = selectListener;
        if (onSelectedMapListener != null) {
            onSelectedMapListener.click(-1);
        }
      }
    });
  }

  /**
   * Static accessors used by the anonymous listeners above.
   */
  public static FileManagerActivity getActivity(DocumentListAdapter adapter) {
    return adapter.activity;
  }

  public static Context getContext(DocumentListAdapter adapter) {
    return adapter.context;
  }

}
