/*
 * Shows a list of named entries with their total sizes, taken from a FileMapHolder passed in the
 * launching Intent, and lets the user re-sort the list and open an entry. initViewAndData loads
 * the holder, wires the views and sort options, then turns the holder's name-to-size map into
 * FileInfo rows for RootFileAdapter. Tapping a row looks up that name in the holder's
 * name-to-path-list map and opens a further screen for the paths found. A choice in the sort popup
 * reorders fileItems in place and refreshes the adapter; ActivityWeakHandler also refreshes it
 * when it receives message 0x17.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.appmanager.model.ClassifyPopupWindow;
import app.adapter.RootFileAdapter;
import app.garbage.scan.StringUtils2;
import app.clean.model2.FilePathInfoClean;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RootPathActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout backLayout;
	public ActivityWeakHandler handler;
	private ListView listView;
	private RootFileAdapter adapter;
	private ImageView sortButton;
	public ClassifyPopupWindow sortPopup;
	/**
	 * Null until the first popup choice; it is passed to the popup as the currently selected
	 * option.
	 */
	private String sortCondition;
	/**
	 * Rows built from the holder's size map; this list is handed to the adapter, and each sort
	 * reorders it in place before notifying the adapter.
	 */
	private List<FileInfo> fileItems = new ArrayList<FileInfo>();
	private ArrayList<String> sortOptions = new ArrayList<String>();
	public List<FilePathInfoClean> rootPathList;
	/**
	 * Replaced by the Intent extra in loadIntentData, which sets it to null when that extra is
	 * absent.
	 */
	public FileMapHolder garbageData = new FileMapHolder(); 
	
	/**
	 * Message code that ActivityWeakHandler turns into an adapter refresh; other codes are
	 * ignored.
	 */
	private final int refreshWhat = 0x17;
	
	@Override
	public int getContentViewId() {
		return R.layout.filemanager_delete_more_rootpath_7;
	}
	
	@Override
	public void initViewAndData() {
		// Order matters: garbageData must be loaded and listView found before setupList builds the
		// rows and attaches the adapter.
		loadIntentData();
		initViews();
		setupList();
	}
	
	private void loadIntentData() {
		if (getIntent() != null) {
			// With no "garbageNameSizeMap" extra this is null, so buildItemsFromMap adds no rows
			// and row clicks do nothing.
			garbageData = (FileMapHolder) getIntent().getExtras().get("garbageNameSizeMap");
		}
	}
	
	private void initViews() {
		handler = new ActivityWeakHandler(this);
		
		backLayout = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
		backLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.filemanager_layout_delete_more_list_7);
		sortButton = (ImageView) findViewById(R.id.filemanager_layout_delete_more_sort_7);
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setOnClickListener(this);
		
		// These four strings must match the checks in sortWithConditon exactly, or a choice
		// reorders nothing.
		sortOptions.clear();
		sortOptions.add("按名称（A-Z）");
		sortOptions.add("按名称（Z-A）");
		sortOptions.add("从大到小");
		sortOptions.add("从小到大");
	}

	private void setupList() {
		buildItemsFromMap();
		adapter = new RootFileAdapter(RootPathActivity.this);
		adapter.setList(fileItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (garbageData != null && garbageData.getListHashMap() != null) {
					HashMap<String, ArrayList<String>> listHashMap = garbageData.getListHashMap();
					if (listHashMap != null && listHashMap.size() > 0) {
						// Finds the key equal to the tapped row's name. For example, a key with
						// two paths opens FileManagerDeleteRootPathActivity with the whole list, a
						// key with one path opens FileManagerActivity at that path, and an empty
						// or missing list does nothing.
						for (String key : listHashMap.keySet()) {
							if (!StringUtils2.isEmpty(key) && key.equals(fileItems.get(position).getName())) {
								ArrayList<String> rootData = listHashMap.get(key);
								if (rootData != null && rootData.size() > 0) {
								 if (rootData != null && rootData.size() > 1) {
									 Intent intent = new Intent(RootPathActivity.this,FileManagerDeleteRootPathActivity.class);
									 intent.putStringArrayListExtra("rootdata", rootData);
									 startActivity(intent);
								 } else if (rootData != null && rootData.size() == 1){
									 Intent intent = new Intent(RootPathActivity.this, FileManagerActivity.class);
									 intent.putExtra("currPath", rootData.get(0));
									 intent.putExtra("from", "uninstallFile");
									 
									 startActivity(intent);
								 }
								}
								
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filemanager_layout_allfie_back_1:
			finish();
			break;
		case R.id.filemanager_layout_delete_more_sort_7:
			// The popup is built once on first use and then reused, toggling between shown and
			// dismissed on each tap.
			initSortPopup();
			if (!sortPopup.isShowing()) {
				backgroundAlpha(RootPathActivity.this, 1F);
				sortPopup.showAsDropDown(sortButton);
			} else {
				sortPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void initSortPopup() {
		if (sortPopup == null) {
			sortPopup = new ClassifyPopupWindow(RootPathActivity.this, sortOptions, sortCondition, null);
			sortPopup.setOnPopupWindowClickListener(new SortClickListener());
		}
	}

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep the activity
	 * strongly reachable; messages arriving after it is collected are dropped.
	 */
	public static class ActivityWeakHandler extends Handler {

		public WeakReference<RootPathActivity> activityRef;

		private ActivityWeakHandler(RootPathActivity activity) {
			activityRef = new WeakReference<RootPathActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().refreshAdapter(msg);
			}
		}

	}

	private void refreshAdapter(Message msg) {
		if (msg.what == refreshWhat) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets the window's alpha; both callers pass 1, which leaves the window fully opaque.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	private class SortClickListener implements ClassifyPopupWindow.ClassifyListener {

		@Override
		public void onItemClickListener(int position) {
			// The popup is built from sortOptions, so the clicked position indexes the same label
			// list.
			sortCondition = sortOptions.get(position);
			sortPopup.changeSeleteItem(sortCondition);
			sortWithConditon(sortCondition);
		}

		@Override
		public void onPopupWindowDismissListener() {
			backgroundAlpha(RootPathActivity.this, 1f);
		}

	}

	/**
	 * A condition matching none of the four labels leaves the order unchanged but still notifies
	 * the adapter.
	 */
	public void sortWithConditon(String condition) {

		if (condition.equals("按名称（A-Z）")) {
			sortByNameAscending();
		} else if (condition.equals("按名称（Z-A）")) {
			sortByNameDescending();
		} else if ((condition.equals("从大到小"))) {
			sortBySizeDescending();
		} else if ((condition.equals("从小到大"))) {
			sortBySizeAscending();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void sortByNameAscending() {
		Collections.sort(fileItems, new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo left, FileInfo right) {
				// Names are compared by Chinese-locale collation rather than by raw character
				// codes; a Collator is fetched on every comparison.
				return Collator.getInstance(Locale.CHINA).compare(left.getName(), right.getName());
			}
		});
	}

	private void sortByNameDescending() {
		Collections.sort(fileItems, new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo left, FileInfo right) {
				return Collator.getInstance(Locale.CHINA).compare(right.getName(), left.getName());
			}
		});
	}

	private void sortBySizeDescending() {
		Collections.sort(fileItems, new Comparator<FileInfo>() {

			@Override
			public int compare(FileInfo arg0, FileInfo arg1) {
				// Equal sizes return 0, and Collections.sort is stable, so ties keep their
				// previous relative order: for example, sizes 5, 9, 5 become 9, 5, 5.
				if (arg0.getAllSize() > arg1.getAllSize()) {
					return -1;
				} else if (arg0.getAllSize() == arg1.getAllSize()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
	}

	private void sortBySizeAscending() {
		Collections.sort(fileItems, new Comparator<FileInfo>() {

			@Override
			public int compare(FileInfo arg0, FileInfo arg1) {
				// This is the mirror of the descending comparator, so sizes 5, 9, 5 become 5, 5,
				// 9.
				if (arg0.getAllSize() > arg1.getAllSize()) {
					return 1;
				} else if (arg0.getAllSize() == arg1.getAllSize()) {
					return 0;
				} else {
					return -1;
				}
			}
		});
	}

	private void buildItemsFromMap() { // 将HashMap<String, Long>转成List
		if (garbageData == null || garbageData.getLongHashMap() == null)
			return;
		HashMap<String, Long> longHashMap = garbageData.getLongHashMap();
		if (longHashMap == null) return;

		// Rows follow the HashMap's iteration order until a sort option is chosen.
		for (String name : longHashMap.keySet()) {
			FileInfo item = new FileInfo();
			item.setName(name);
			// The size goes through String.valueOf and then Long.valueOf, so a null value becomes
			// the text "null" and makes Long.valueOf throw NumberFormatException.
			item.setAllSize(Long.valueOf(String.valueOf(garbageData.getLongHashMap().get(name))));
			fileItems.add(item);
		}
	}
	
}
