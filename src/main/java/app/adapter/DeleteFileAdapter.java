/*
 * Binds each FileItem of the inherited items list into a deletable file row showing a fixed DOC
 * badge, title, path, formatted time, size and a checkbox. Tapping the row opens the file through
 * FileOpener. Tapping the checkbox or the area around it reports the path and its new checked
 * state to DeleteCallback, then tells the header whether every item is now checked. add,
 * removeItem and selectAll edit the same items list that bindView reads, and only removeItem
 * refreshes the list itself.
 */
package app.adapter;

import app.filebrowser.ui.FileOpener;
import app.garbage.scan.FileSizeUtils;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeleteFileAdapter extends BaseListAdapter<FileItem> {
	private Context context;
	private DeleteCallback callback;

	public DeleteFileAdapter(Context ctx, List<FileItem> foo, DeleteCallback callback) {
		super(ctx, foo);
		this.context = ctx;
		this.callback = callback;
	}

	/**
	 * Implemented by the owner screen: unInstall receives a file path with its new checked state,
	 * and changeHeadSelect receives whether the header's select-all state should show as checked.
	 */
	public interface DeleteCallback {
		public void unInstall(String str, boolean flag);
		public void changeHeadSelect(boolean flag);
	}

	@Override
	public View bindView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.filemanager_deletefile_listview_item_7, null);
		}
		FileItem fileItem = items.get(position);
		// Rows whose item or title is null are left unbound, so a recycled view keeps whatever it
		// last showed.
		if (fileItem != null && fileItem.getFileTitle() != null) {
			RelativeLayout uninstallApp = (RelativeLayout) findViewCached(view, R.id.appmanager_layout_all_uninstall_1);
			TextView nameTv = (TextView) findViewCached(view, R.id.appmanager_layout_all_uninstall_name_1);
			TextView path = (TextView) findViewCached(view, R.id.appmanager_layout_all_uninstall_path);
			TextView descTv = (TextView) findViewCached(view, R.id.appmanager_layout_all_uninstall_desc_1);
			RelativeLayout mIcon = (RelativeLayout) findViewCached(view, R.id.filemanager_layout_deletefile_icon_colorshape_7);
			TextView mTime = (TextView) findViewCached(view, R.id.filemanager_layout_deletefile_icon_data_7);
			RelativeLayout llCheckbox = (RelativeLayout) findViewCached(view, R.id.ll_checkbox);
			final CheckBox checkboxApp = (CheckBox) findViewCached(view, R.id.appmanager_layout_checkbox_app_1);
			TextView uninstallTv = (TextView) findViewCached(view, R.id.filemanager_layout_deletefile_icon_uninstall_tv_7);

			// Tints the icon shape only when its background is a GradientDrawable; any other
			// background is left unchanged.
			try {
				((GradientDrawable) mIcon.getBackground()).setColor(context.getResources().getColor(R.color.wxmanager_textdoc_5));
			} catch (ClassCastException cce) {
			}

			uninstallTv.setTextColor(context.getResources().getColor(R.color.mainmanager_white_0));
			uninstallTv.setText("DOC");

			nameTv.setText(fileItem.getFileTitle());
			path.setText("路径：" + fileItem.getFilePath());
			mTime.setText(stringToDate(fileItem.getDate()));
			descTv.setText("" + FileSizeUtils.formetFileSize(fileItem.getFileSize(), false));
			// Set from the model on every bind because the recycled checkbox still holds the
			// previous row's state.
			checkboxApp.setChecked(items.get(position).isChecked());

			llCheckbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// performClick toggles the box and fires its listener below, so the larger
					// area acts exactly like the checkbox.
					checkboxApp.performClick();
				}
			});

			// 当对item进行点击时，查看当前文件
			uninstallApp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("数据","这个地方点击item开始查看文件了");
					// String.valueOf of the File gives its path string, so the viewer receives the
					// item's path.
					FileOpener.viewFile(context, String.valueOf(new File(items.get(position).getFilePath())));
				}
			});

			checkboxApp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// unInstall runs before the scan below, which reads each item's own isChecked
					// flag. This listener never sets that flag, so the all-checked result depends
					// on the flag being updated before the scan.
					callback.unInstall(items.get(position).getFilePath(), checkboxApp.isChecked());
					if (!checkboxApp.isChecked()) {
						callback.changeHeadSelect(false);
					} else {
						// Any unchecked item sends false; true is sent only when the loop finds no
						// unchecked item.
						if (items.size() > 0) {
							boolean flag = false;
							for (FileItem item : items) {
								if (!item.isChecked()) {
									callback.changeHeadSelect(false);
									flag = true;
								}
							}
							if (!flag) {
								callback.changeHeadSelect(true);
							}
						}
					}
				}
			});

		}

		return view;
	}

	@SuppressLint("SimpleDateFormat")
	public static String stringToDate(Long s) {
		// s is taken as seconds since the epoch: 86400 becomes 86400000 ms and formats as
		// 1970-01-02 00:00:00 in UTC, shifted to the device's default time zone. A null s throws
		// on unboxing.
		Date date = new Date(s * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		return time;
	}

	public void add(FileItem appInfo) {
		// Does not refresh the list; the caller must do so.
		items.add(appInfo);
	}

	public void removeItem(FileItem fileItem) {
		// contains and remove match by equals and remove only the first equal item, and a refresh
		// is requested only when something was removed.
		if (items.contains(fileItem)) {
			items.remove(fileItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * Only flips each item's flag; the caller must refresh the list to redraw the checkboxes.
	 */
	public void selectAll(boolean flag) {
		if (items.size() > 0) {
			for (FileItem fileItem : items) {
				fileItem.setChecked(flag);
			}
		}
	}
}
