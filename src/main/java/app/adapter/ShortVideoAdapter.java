/*
 * Backs a list view of short-video categories, each row showing a name, thumbnail, count and size,
 * with a checkbox and a download action. The adapter keeps the item list plus a separate itemCount
 * that getCount reports, and every add or remove path resets itemCount before calling
 * notifyDataSetChanged. A checkbox click updates the item and then reports the overall selection
 * state through the optional CheckListener. Tapping a row or its download icon opens
 * VideoDownloadActivity with the adapter's context.
 */
package app.adapter;

import app.cleaner.shortvideo.ui.ShortVideoTypeItem;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoDownloadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ShortVideoTypeItem> videoList = new ArrayList<ShortVideoTypeItem>();
	/**
	 * Row count reported by getCount. The constructor, addList and each remove method keep it
	 * equal to the list size, and it is 0 when the constructor gets null.
	 */
	public int itemCount;
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	public ShortVideoAdapter(Context context, List<ShortVideoTypeItem> list) {
		super();
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so removals done here also change that list; addList
		// instead copies into a new list.
		this.videoList = list;
		this.itemCount  = list==null?0:list.size();
		this.context = context;
	}
	public void addList(List<ShortVideoTypeItem> list){
		this.videoList = new ArrayList<ShortVideoTypeItem>();
		videoList.addAll(list);
		this.itemCount  = list==null?0:list.size();
		ShortVideoAdapter.this.notifyDataSetChanged();
	}
	public void checkALl(boolean isAll){
		for (ShortVideoTypeItem item : videoList) {
			item.setChecked(isAll);
		}
		ShortVideoAdapter.this.notifyDataSetChanged();
	}
	public List<ShortVideoTypeItem> getCheckedCount(){
		List<ShortVideoTypeItem> items = new ArrayList<ShortVideoTypeItem>();
		for (ShortVideoTypeItem item : videoList) {
			if (item.isChecked()) {
				items.add(item);
			}
		}
		
		return items;
	}
	
	public List<ShortVideoTypeItem> getFilterShortVideoList(){
		return videoList;
	}
	
	
	/**
	 * Sums getShortVideoTotalSize over checked items only; checked items of 3 MB and 5 MB with an
	 * unchecked 2 MB item give 8 MB, and an empty list gives 0.
	 */
	public long getCurrentTotalCleanSize() {
		long size = 0;
		for (ShortVideoTypeItem item : videoList) {
			if (item.isChecked()) {
				size += item.getShortVideoTotalSize();
			}
		}
		return size;
	}
	
	/**
	 * Same checked-only sum as getCurrentTotalCleanSize, but over the list passed in rather than
	 * the adapter's own list.
	 */
	public long getHadCleanSize(List<ShortVideoTypeItem> items) {
		long size = 0;
		for (ShortVideoTypeItem item : items) {
			if (item.isChecked()) {
				size += item.getShortVideoTotalSize();
			}
		}
		return size;
	}
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Reuses a recycled row and its holder from the tag, so the view lookups run only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.videomanager_list_short_video_3, null);
			holder = new ItemHolder();
			holder.viewInject(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.update(videoList.get(position),position);
		return convertView;
	}

	public class ItemHolder extends ViewHolder<ShortVideoTypeItem> implements
			android.view.View.OnClickListener {
		 public TextView numText;
		public ImageView iconImage;
		 public TextView typeNameText;
		public CheckBox checkBox;
		public RelativeLayout itemLayout;
		public LinearLayout checkLayout;
		public TextView sizeText;
		public ShortVideoTypeItem item;
		public RelativeLayout downloadIconLayout;
	
		@Override
		public void viewInject(View view) {
			super.viewInject(view);
			itemLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_music_videl_list_trash_7);
			iconImage = (ImageView) obtainView(R.id.videomanager_layoutid_list_icon_3);
			typeNameText = (TextView) obtainView(R.id.filemanager_layout_bigfiles_name_app_7);
			numText = (TextView) obtainView(R.id.videomanager_layoutid_list_short_video_num_3);
			sizeText = (TextView) obtainView(R.id.videomanager_layoutid_list_short_video_size_3);
			checkBox = (CheckBox) obtainView(R.id.appmanager_layout_checkbox_app_1);
			checkLayout = (LinearLayout)obtainView(R.id.appmanager_layout_checkbox2_1);
			// The wrapper layout and the whole row forward their clicks through performClick, so
			// the checkbox and download logic each live in one branch.
			checkLayout.setOnClickListener(this);
			checkBox.setOnClickListener(this);
			itemLayout.setOnClickListener(this);
			downloadIconLayout = (RelativeLayout) obtainView(R.id.videomanager_layoutid_list_dowload_appicon_3);
			downloadIconLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.appmanager_layout_checkbox2_1) {
				checkBox.performClick();
			} else if (id == R.id.appmanager_layout_checkbox_app_1) {
				// Toggles the item, then counts checked items across the whole list to pick one
				// callback after checkNotify. With 3 rows, checking the third gives 3 == itemCount
				// and checkAll; unchecking the last checked one gives 0 and noCheckAll; anything
				// between gives checkHalf with this item's name and new state.
				data.setChecked(!data.isChecked());
				int sizeTotal = getCheckedCount().size();
				if (listener!=null) {
			    	listener.checkNotify();
			    }
				if (sizeTotal == itemCount) {
					if (listener!=null) {
				    	listener.checkAll();
				    }
				}else if(sizeTotal == 0){
					if (listener!=null) {
				    	listener.noCheckAll();
				    }
				}else{
					if (listener!=null) {
				    	listener.checkHalf(data.getShortVideoTypeName(),data.isChecked());
				    }
				}
			} else if (id == R.id.filemanager_layoutid_music_videl_list_trash_7) {
				// a click on the row acts like a click on the download icon
				downloadIconLayout.performClick();
			} else if (id == R.id.videomanager_layoutid_list_dowload_appicon_3) {
				Intent intent = new Intent(getContext(ShortVideoAdapter.this), VideoDownloadActivity.class);
				getContext(ShortVideoAdapter.this).startActivity(intent);
			}
		}

		@Override
		public void update(ShortVideoTypeItem modle, int postion) {
			super.update(modle, postion);
			this.item = modle;
			typeNameText.setText(item.getShortVideoTypeName());
			// The count text appears only for checked items, since both checked branches set the
			// same text; an unchecked item shows blank.
			if (item.getShortVideoNum() > 0 && item.isChecked()) {
				numText.setText(item.getShortVideoNum() + "个");
			} else if (item.isChecked()) {
				numText.setText(item.getShortVideoNum() + "个");
			} else {
				numText.setText("");
			}
			// A checked item shows its select size when positive, otherwise its total size; select
			// size 0 with a 5 MB total shows the formatted total.
			if (item.getShortVideoSelectSize() > 0 && item.isChecked()) {
				String selectSize = FileSizeUtils.formetFileSize(item.getShortVideoSelectSize(), false);
				sizeText.setText(selectSize);
			} else if (item.isChecked()){
				String selectSize = FileSizeUtils.formetFileSize(item.getShortVideoTotalSize(), false);
				sizeText.setText(selectSize);
			} else {
				sizeText.setText("");
			}
			checkBox.setChecked(data.isChecked());
			ImageLoaderHelper.displayImage(iconImage,"file://"+item.getImgUrl(),R.drawable.videomanager_default_3,getContext(ShortVideoAdapter.this));
		}

	}
	
	
	/**
	 * The listener hears removeLastItem only once the list is empty, after the view has been told
	 * to refresh.
	 */
	public void removeItem(final int index){
		this.videoList.remove(index);
		itemCount = videoList.size();
		ShortVideoAdapter.this.notifyDataSetChanged();
		
		if (itemCount==0) {
			if (listener!=null) {
		    	listener.removeLastItem();
		    }
		}
	}
	/**
	 * Removes the first element equal to item; an int argument picks the position overload above,
	 * while a boxed Integer comes here.
	 */
	public void removeItem(final Object item){
		this.videoList.remove(item);
		itemCount = videoList.size();
		ShortVideoAdapter.this.notifyDataSetChanged();
		
		if (itemCount==0) {
			if (listener!=null) {
		    	listener.removeLastItem();
		    }
		}
	}
	public void removeItemList(final List<ShortVideoTypeItem> items){
		// removeAll drops every element equal to any in items, duplicates included.
		this.videoList.removeAll(items);
		itemCount = videoList.size();
		ShortVideoAdapter.this.notifyDataSetChanged();
		
		if (itemCount==0) {
			if (listener!=null) {
		    	listener.removeLastItem();
		    }
		}
	}
	
    
    /**
     * Optional; every callback site checks for null, so rows still update with no listener set.
     */
    public CheckListener listener;
    public interface CheckListener{
        public void checkAll();
        public void noCheckAll();
        public void checkHalf(String typeName, boolean isChecked);
        public void checkNotify();
        public void removeLastItem();
    }
    public void setChildListEventListener(CheckListener l) {
        listener = l;
    }
	/**
	 * Static accessor the inner holder uses to reach the adapter's context for starting activities
	 * and loading images.
	 */
	public static Context getContext(ShortVideoAdapter a){
		
		return a.context;
	} 

}
