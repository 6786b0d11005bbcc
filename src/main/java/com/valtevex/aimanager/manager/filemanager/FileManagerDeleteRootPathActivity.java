/*
 * Shows one list row per root path received in the launching intent and fills in each row's total
 * size from a background scan. onCreate runs view setup, then intent reading, then list setup.
 * That order matters because the handler and list view must exist and pathInfoList must be filled
 * before the size task reads it. The worker thread writes sizes into the shared FileInfo items and
 * then posts message 23, which the handler turns into an adapter redraw. Tapping a row opens
 * FileManagerActivity at that row's path.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.adapter.FileSearchAdapter;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.garbage.scan.FileUtils2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileManagerDeleteRootPathActivity extends Activity implements View.OnClickListener{

	public WeakHandler handler;
	private final  int updateMessageWhat = 23;
	
	
	private RelativeLayout backLayout;
	private ListView listView;
	
	private FileSearchAdapter adapter;
	private List<FileInfo> pathInfoList = new ArrayList<FileInfo>();
	
	private ArrayList<String> rootPaths = new ArrayList<String>(); 
	private long allSize = 0;
	
	private FileInfo rootUninstallInfo;
	
	private void initViews(){
		// Built with the default constructor on the thread running onCreate, so messages posted by
		// the size task are handled on that thread, where the adapter can be touched.
		handler = new WeakHandler(this);
		backLayout = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
		backLayout.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.filemanager_layout_delete_more_list_7);
		
		
		
		
	}
	
	
	private void initListView(){
		// The task reads pathInfoList, which readIntentData has already filled; because it starts
		// before the adapter is assigned, refreshAdapter checks adapter for null.
		calculateRootSizes();
		adapter = new FileSearchAdapter(this);
		adapter.setList(pathInfoList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(FileManagerDeleteRootPathActivity.this,FileManagerActivity.class);
				// The clicked position is used directly as an index into pathInfoList.
				intent.putExtra("currPath", pathInfoList.get(position).getPath());
				intent.putExtra("from", "uninstallFile");
				
				Bundle bundle = new Bundle();
				// Any exception while adding the info is ignored, so the next activity still
				// starts, just without it.
				try{
					bundle.putSerializable("rootUninstallInfo",rootUninstallInfo);
					
				}catch(Exception e){
				}
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
	}
	
	private void loadRootPathData(){
        // getStringArrayListExtra yields null when "rootdata" is absent, and the list then stays
        // empty.
        if(rootPaths != null && rootPaths.size() > 0){
            for (String rootPath : rootPaths) {
                FileInfo rootInfo = new FileInfo();

                rootInfo = FileUtils2.getCurrentPathData(rootPath);
                // The requested path is stored as the root path, and calculateRootSizes measures
                // that value.
                rootInfo.setRootPath(rootPath);
                pathInfoList.add(rootInfo);
            }
        }
	}
	
	private void readIntentData(){
		if(getIntent() != null){
			rootPaths = getIntent().getStringArrayListExtra("rootdata");
			rootUninstallInfo = (FileInfo)getIntent().getSerializableExtra("rootUninstallInfo");
		}
		// Runs even when there is no intent; the null check in loadRootPathData then leaves the
		// list empty.
		loadRootPathData();
		
		
	}
	
	private void initAll(){
		initViews();
		readIntentData();
		initListView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager_delete_rootpath_7);
		initAll();
	}
	
	
	
	
	// Forwards messages to the activity without keeping it alive.
	 public static class WeakHandler extends Handler {

		    public WeakReference<FileManagerDeleteRootPathActivity> activityRef;
		    public WeakHandler(final FileManagerDeleteRootPathActivity activity) {
		    	activityRef = new WeakReference<FileManagerDeleteRootPathActivity>(activity);
		    }

		    @Override
		    public void handleMessage(final Message msg) {
		        // Once the activity has been collected, messages are dropped instead of reaching
		        // it.
		        if (activityRef != null && activityRef.get() != null) {
		        	dispatchUpdateMessage(activityRef.get(), msg);
		        }
		    	
		    }
	}
	private void refreshAdapter(Message msg){
		// Only messages whose what is 23 cause a redraw; any other message is ignored.
		if(msg.what == updateMessageWhat){
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	 private static void dispatchUpdateMessage(final FileManagerDeleteRootPathActivity target, final Message msg) {
	        target.refreshAdapter(msg);
	    }
	
	
	
	// Computes each root path's size in the background, then refreshes the list.
	private void calculateRootSizes(){
		TaskExecutor.executeNormalTask("-FileManagerDeteleRootPathListActivity7-getGarbageSize-152--", new Runnable() {
			@Override
			public void run() {
				if(pathInfoList != null && pathInfoList.size() > 0){
					for(FileInfo item : pathInfoList){
						// Resetting per item gives each FileInfo only its own root's size: roots
						// of 10 and 20 bytes get 10 and 20, not 10 and 30.
						allSize = 0;
						allSize += sizeOfPath(item.getRootPath());
						item.setAllSize(allSize);
					}
					// A single message after all items, so the list redraws once; nothing is sent
					// when the list is empty.
					handler.sendEmptyMessage(updateMessageWhat);
				}
			}
		});
	}
	
	/**
	 * A directory is measured through FileUtils.listFiles(...).getGarbageSize(), a plain file
	 * contributes its length, and a path that is neither yields 0.
	 */
	private long sizeOfPath(final String path) {
        long size = 0;
        File f = new File(path);
        if (f.isDirectory()) {
            size = FileUtils.listFiles(f, false).getGarbageSize();
        } else if (f.isFile()) {
            size += f.length();
        }
        return size;
    }


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.filemanager_layout_allfie_back_1){
			finish();
		}
	}
}
