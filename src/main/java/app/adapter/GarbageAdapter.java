/*
 * Shows a list of garbage entries with a checkbox per row and reports the overall check state to a
 * CheckStateListener. getCount returns the separate count field rather than the list size, so
 * hideList can show zero rows while keeping the data, and addList and removeItem set count back to
 * the list size. Each row's GarbageViewHolder is an inner class that reads the adapter's list,
 * count and listener, so its clicks compare the checked total against count. Removing the final
 * entry through removeItem also tells the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class GarbageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SecondLevelGarbageInfo> items;
	private Context context = null;
	
	public CheckStateListener listener;
	
	/**
	 * Number of rows shown; normally the list size, but zero after hideList until addList or
	 * removeItem sets it again.
	 */
	public int count;

	/**
	 * A non-null list passed here is kept and shown; null starts an empty list, filled by addList.
	 */
	public GarbageAdapter(Context context, List<SecondLevelGarbageInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.count = null == items ? 0 : items.size();
		if(null == items) {
			this.items = new ArrayList<SecondLevelGarbageInfo>();
		}
		this.context = context;
	}

	/**
	 * Counts entries whose flag is set across the whole list, not only the visible rows.
	 */
	private int countChecked() {
		int count = 0;
		
		for(SecondLevelGarbageInfo item : items) {
			if(item.isChecked()) {
				count++;
			}
		}
		return count;
	}

	public void addList(List<SecondLevelGarbageInfo> list) {
		this.items = list;
		this.count = null == list ? 0 : list.size();
		notifyDataSetChanged();
	}
	
	public void checkALl(boolean isChecked) {
		// Sets every entry's flag to the given value and redraws; the listener is not called here.
		for(SecondLevelGarbageInfo item : items) {
			boolean state = item.isChecked();
			item.setChecked(isChecked);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}
	
	public List<SecondLevelGarbageInfo> getData() {
		return items;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GarbageViewHolder holder = null;
		
		if(null == convertView) {
			holder = new GarbageViewHolder();
			// A new row gets its holder once, stored in the tag, and recycled rows reuse it.
			convertView = inflater.inflate(R.layout.appmanager_item_list_child_1, null);
			holder.viewInject(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GarbageViewHolder)convertView.getTag();
		}
		
		holder.update(items.get(position), position);

		return convertView;
    }
	
	public class GarbageViewHolder extends ViewHolder<SecondLevelGarbageInfo> implements OnClickListener {
		public TextView nameText;
		public CheckBox checkBox;
		public TextView sizeText;
		public View checkArea;
		public ImageView iconView;
		private Drawable defaultIcon;
		
		@Override
		public void viewInject(View itemView) {
			super.viewInject(itemView);
			
			nameText = obtainView(R.id.appmanager_layout_image_gbname_1);
			checkBox = obtainView(R.id.appmanager_layout_checkbox_app_1);
			sizeText = obtainView(R.id.appmanager_layout_image_gbsize_1);
			checkArea = obtainView(R.id.appmanager_layout_checkbox2_1);
			iconView = obtainView(R.id.appmanager_layout_image_gbicon_1);
			// The layout's own image is saved before any binding, so later rows can fall back to
			// it.
			defaultIcon = iconView.getDrawable();
			checkBox.setOnClickListener(this);
			checkArea.setOnClickListener(this);
		}

		@Override
		public void update(SecondLevelGarbageInfo obj, int position) {
			super.update(obj, position);
			nameText.setText(data.getGarbageName());
			sizeText.setText(FileSizeUtils.formetFileSize(data.getGarbageSize(), false));
			checkBox.setChecked(data.isChecked());

			if(!TextUtils.isEmpty(obj.getPackageName())){
				Drawable drawable = FileUtils.getAppIcon(context, obj.getPackageName());
				// A recycled row must not keep the previous row's icon when this app has none.
				iconView.setImageDrawable(drawable != null ? drawable : defaultIcon);
				// Rows tied to an app package hide the tap area but keep its space; rows without
				// one show it.
				checkArea.setVisibility(View.INVISIBLE);
			} else {
				iconView.setImageDrawable(defaultIcon);
				checkArea.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if(id == R.id.appmanager_layout_checkbox2_1) {
				// Tapping the surrounding area clicks the checkbox, which toggles it and runs this
				// handler again with the checkbox id.
				checkBox.performClick();
			} else if(id == R.id.appmanager_layout_checkbox_app_1) {
				data.setChecked(!data.isChecked());
				int checkCount = countChecked();
				
				// With 3 shown rows, 3 checked reports checkAll, 0 reports noCheckAll, and 1 or 2
				// report checkHalf.
				if(checkCount == count) {
					if(null != listener) {
						listener.checkAll();
					}
				} else if(checkCount == 0) {
					if(null != listener) {
						listener.noCheckAll();
					}
				} else {
					if(null != listener) {
						listener.checkHalf();
					}
				}
			}
		}
	}
	
	/**
	 * 隐藏全部子列表项
	 */
	public void hideList() {
		this.count = 0;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 删除指定数据项
	 * @param position
	 */
	public void removeItem(int position) {
		// Removes by index; the Object overload below removes by equality, and an Integer argument
		// selects that overload.
		items.remove(position);
		this.count = items.size();
		notifyDataSetChanged();
		
		// Once the list is empty the listener learns that the final entry is gone.
		if(count == 0) {
			if(null != listener) {
				listener.removeLastItem();
			}
		}
	}
	
	/**
	 * 删除指定数据项
	 * @param obj
	 */
	public void removeItem(Object obj) {
		items.remove(obj);
		this.count = items.size();
		notifyDataSetChanged();
		
		if(count == 0) {
			if(null != listener) {
				listener.removeLastItem();
			}
		}
	}
	
	/**
	 * 设置子列表项事件监听接口
	 * @param l
	 */
	public void setChildListEventListener(CheckStateListener l) {
		listener = l;
	}
	
	public interface CheckStateListener {
		public void checkAll();
		public void checkHalf();
		public void noCheckAll();
		public void removeLastItem();
	}
}
