/*
 * Lists installed apps for uninstalling, building each row through the base adapter's cached view
 * lookup. Ticking a row's checkbox reports its package and new state to the UninstallListener,
 * then reports whether the header select control should show as selected, based on every item's
 * checked flag. Tapping the row body opens the system app-details screen for that package.
 * selectAll changes the flags without notifying the view.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import app.appmanager.model.AppApkInfo;
import app.main.common.clean.garbage.scan.FileUtils;

import java.util.List;

public class UninstallAdapter extends BaseListAdapter<AppApkInfo> {
	private UninstallListener listener;
	private Context context;
	
	public UninstallAdapter(Context context, List<AppApkInfo> list, UninstallListener listener) {
		super(context, list);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.appmanager_uninstall_listview_item_1, null);
		}
		
		final AppApkInfo appInfo=items.get(position);
		// Items that are null or have no package name leave the row as inflated or recycled, with
		// no data bound.
		if(appInfo!=null && appInfo.getPackName()!=null){
			RelativeLayout itemlayout = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_1);
			RelativeLayout deslayout=findViewCached(convertView, R.id.appmanager_layout_all_uninstall_nothing_nothing_1);
			ImageView appIcon = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_icon_1);
			TextView appName = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_name_1);
			TextView appSize = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_desc_1);
			TextView allsize = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_allsize_1);
			TextView appdetail = findViewCached(convertView, R.id.appmanager_layout_all_uninstall_run_1);
			final CheckBox checkboxapp = findViewCached(convertView, R.id.appmanager_layout_checkbox_app_1);
			
			Drawable icon = FileUtils.getAppIconFromPackageName(this.context, appInfo.getPackName());
			appIcon.setImageDrawable(icon);
			appName.setText(appInfo.getAppName());
			// The size is cast to long and formatted into a readable unit by the platform
			// formatter.
			appSize.setText("大小："+Formatter.formatFileSize(this.context, (long) appInfo.getSize()));				
			
			final CheckBox checkbox = checkboxapp;
			checkbox.setChecked(items.get(position).isChecked());
			allsize.setText("应用详情："+this.context.getString(R.string.appmanager_notity_click_look_1));	
			appdetail.setVisibility(View.VISIBLE);
			appdetail.setText("包名："+appInfo.getPackName());
			
			// Listeners are set again on every bind because they capture this position and item; a
			// recycled view would otherwise act on its earlier row.
			deslayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkbox.performClick();
				}
			});
			
			checkbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.unInstall(items.get(position).getPackName(), checkbox.isChecked());
					// Unticking always deselects the header; ticking selects it only when the loop
					// finds no unchecked item, so 3 items all checked gives true.
					if(checkbox.isChecked() == false){
						listener.changeHeadSelect(false);
					}else if(items.size()>0){
						boolean flag = false;
						for(AppApkInfo info : items){
							if(!info.isChecked()){
								listener.changeHeadSelect(false);
								flag = true;
							}
						}
						if(flag==false){
							listener.changeHeadSelect(true);
						}
					}
				}
			});
			
			itemlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						// The settings action takes the app as a package URI; any failure to start
						// it is ignored.
						intent.setData(Uri.parse("package:"+appInfo.getPackName()));
						context.startActivity(intent);
					}catch (Exception ex){
					
					}
				}
			});
			
		}
		
		return convertView;
	}
	
	public void removeItem(AppApkInfo obj) {
		// Removes by equality and redraws only if the item was present.
		if(items.contains(obj)) {
			items.remove(obj);
			this.notifyDataSetChanged();
		}
	}
	
	public void selectAll(boolean flag) {
		// The flags change but no notify follows, so the caller must refresh the view.
		if(items.size()>0){
			for(AppApkInfo info : items){
				info.setChecked(flag);
			}
		}
	}
	public interface UninstallListener {
		public void changeHeadSelect(boolean flag);
		public void unInstall(String packageName,boolean flag);
	}
}
