/*
 * Shows one category of scanned files as a flat list in which a day-group header (WxGarbageItem)
 * is followed by its rows (WxManagerItemInfo), each row holding up to four files
 * (WxCleanItemInfo). Users can filter by age, check files one by one, by group or all at once,
 * then delete the checked files or export them. Check changes and deletions edit the shared
 * SectionState in place, recount its totals and post refresh messages through UiHandler. Work on
 * large inputs (filtering over 500 files, the disk deletes) runs on TaskExecutor threads and
 * reports back through the same handler.
 */
package app.filebrowser.ui;

import com.blankj.utilcode.util.UriUtils;
import app.appmanager.model.ClassifyPopupWindow;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.FileUtils2;
import app.core.TaskExecutor;
import app.home.main.BaseToolFragment;
import app.ui.notify.OnItemDeleteListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.WxGarbageItem;
import com.valtevex.aimanager.manager.wxmanager.WxFileAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信文件列表页面：按日期分组展示文件，支持按时间筛选、勾选、删除和导出
 * */
public class WxPicListFragment extends BaseToolFragment implements android.view.View.OnClickListener, LazyLoadable{
	
	// 消息类型
	private final int msgRefreshAdapter = 0x000001;
	/**
	 * Message codes handled in handleUiMessage: msgRefreshAdapter redraws the adapter,
	 * msgRefreshState updates header and select-all state, msgDone finishes a background filter,
	 * and msgDeleteProgress advances the delete progress bar.
	 */
	private final int msgRefreshState = 0x000004;
	private final int msgDone = 0x000002;
	private final int msgDeleteProgress = 0x000003;

	private TextView selectConditionText;
	private TextView stickyDayText;
	private TextView buttonText;
	private Button cleanButton;
	private Button sendButton;
	private RelativeLayout sendLayout;
	private RelativeLayout bottomLayout;
	private RecyclerView recyclerView;
	/**
	 * Created in initView; every refresh request and each background thread posts through it, so
	 * those calls do nothing until initView has run.
	 */
	private UiHandler uiHandler; //UI线程
	private WxCleanActivity cleanActivity;
	/**
	 * Shared list state set from outside through setFragmentList; the adapter is built over its
	 * getList(), so every edit to that list shows after the next msgRefreshAdapter.
	 */
	private SectionState fileList;
	private OnItemDeleteListener totalNumListener;
	private PreviewDialog previewDialog;
	private DeleteConfirmDialog sendConfirmDialog;
	private CopyProgressDialog copyProgressDialog;
	private ProgressDialog loadingDialog;
	private View emptyView;
	private ImageView selectIcon;
	private app.cleaner.shortvideo.ui.DeleteConfirmDialog deleteConfirmDialog;
	private ProgressDialog2 progressDialog;
	private WxFileAdapter adapter;
	public Animation showAnimation;
	public Animation hideAnimation;
	public int firstVisiblePosition;
	public ClassifyPopupWindow classifyPopup;
	private CheckBox selectAllCheckBox;
	private RelativeLayout headTitleLayout;
	private TextView checkedAllText;
	/**
	 * Read only in initView, so setShowCopyButton must be called before the view is built to
	 * reveal the export bar.
	 */
	private boolean showCopyButton = false;
	/**
	 * When true the clean button and the preview dialog ask for confirmation first; when false the
	 * clean button deletes the checked files at once.
	 */
	private boolean showDeleteDialogFlag = false;
	private String typeString = "图片";
	private String subTitle = "";
	private String headTitle = "";
	/**
	 * Starts as the first option ("all") in initView and follows the popup choice afterwards.
	 */
	private String selectedCondition; //条件


	/** 过滤器条件 **/
	private ArrayList<String> conditionOptions = new ArrayList<String>();
	/**
	 * These labels are both the popup entries and the switch keys in filterByCondition, so a label
	 * change must keep the two in step.
	 */
	private final String  allLabel = "全部";              //全部
	private final String last7DaysLabel = "最近7天";              //7天
	private final String last30DaysLabel = "最近30天";            //30天
	private final String last3MonthsLabel = "最近3个月";             //3个月内
	private final String beforeThreeMonthsLabel = "3个月以前"; //3个月以前
	
	/**
	 * Sum of all vertical scroll deltas since the last load or filter; the sticky day label only
	 * shows once it exceeds 50 pixels.
	 */
	public int scrollOffset = 0; //滑动偏移量
	private boolean isViewReady; //布局已创建
	/**
	 * Guards loadData so it runs once; set by initData, lazyLoad or the first msgRefreshState with
	 * isInit, whichever comes first.
	 */
	private boolean dataLoaded = false; //数据是否加载过了
	/**
	 * The sticky day label needs more list entries than this; initData lowers it from 6 to 2 for
	 * tags 8 and 10.
	 */
	private int preloadThreshold = 6; // 显示日期悬浮条所需的最少条目数
	/**
	 * Filled by moveCheckedOut and drained by the startDelete thread, which deletes each file from
	 * disk and then clears it.
	 */
	private List<WxCleanItemInfo> removedItems = new ArrayList<WxCleanItemInfo>(); //待删除数据

	
	/**
	 * 加载完成的时候，填充数据
	 * */
	private void loadData() {
		//--1.空指针保护
        if (getActivity() == null) {
            // Both the layout inflater and the adapter need an attached activity, so nothing is
            // built while detached.
            return;
        }
        
        //--2.显示顶部item条目信息
		if (fileList != null && fileList.getTotalNum() > 0) {
			// Syncs the header check box with the counters: e.g. 12 files with 12 selected leaves
			// it checked, 12 with 11 leaves it unchecked.
			headTitleLayout.setVisibility(View.VISIBLE);
			selectAllCheckBox.setChecked(fileList.getTotalNum() == fileList.getSelectNum());
			updateBottomBar();
		}

		//--3.设置空列表图片
		emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
		
		//--4.设置显示
		adapter = new WxFileAdapter(getActivity(), fileList.getList(), subTitle);
		// The adapter receives the same list object held by fileList, not a copy, so the filter
		// and delete code mutating that list only needs notifyDataSetChanged afterwards.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		adapter.setEmptyView(emptyView);

		//--5.二级item的点击
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				onChildClick(view, position);
			}
		});

		//--6.修改空列表
		updateEmptyState();
		
		//--7.滚动监听事件
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// The sticky day label depends on how far the user has scrolled: past 50 pixels it
			// follows the first visible entry, below that it is hidden.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// dy is positive scrolling down and negative scrolling up, so returning to the top
				// brings the sum back under 50 and hides the label.
				scrollOffset += dy;
				if (scrollOffset > 50) {
					updateDaysHeader();
				} else {
					stickyDayText.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 更新ui<ul>
	 * <li>1.更新adapter
	 * <li>2.更新页面右上角的勾选框
	 * <li>3.过滤完成后更新列表状态
	 * <li>4.更新删除进度条
	 * */
	private void handleUiMessage(Message msg) {
        // Messages can arrive after the fragment detaches, since background tasks keep posting;
        // they are ignored then.
        if (getActivity() == null) {
            return;
        }
		switch (msg.what) {
		
		//--1.更新adapter
		case msgRefreshAdapter: //更新适配器，第1步
			// A refresh while the list is flinging or being dragged is dropped, not deferred; any
			// exception from the adapter during the redraw is swallowed.
			if (adapter != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
			break;
			
		//--2.更新页面右上角的勾选框<br>
		case msgRefreshState://第2步
			// msg.obj is the Boolean set by refreshAdapter; nothing changes unless the list holds
			// at least one file.
			boolean isInit = (Boolean) msg.obj;
			if (fileList.getTotalNum() > 0) {
				headTitleLayout.setVisibility(View.VISIBLE);
				if (isInit) { //第一次进入界面
					// A scan that finishes after the page was shown loads the adapter here, if
					// initData and lazyLoad have not already done so.
					if (!dataLoaded) {
						dataLoaded = true;
						loadData();
					}
                    selectAllCheckBox.setChecked(fileList.getTotalNum() == fileList.getSelectNum());
                    updateBottomBar();
                    updateEmptyState();
				}
			}
			break;

		//--3.过滤完成<br>
		case msgDone: //过滤完成
			// Filtering finished off the UI thread. The adapter is attached again, the refresh is
			// queued and the loading dialog closes.
			recyclerView.setAdapter(adapter);
			// setAdapter alone does not redraw reordered data, so a separate redraw is queued; it
			// only runs if the list is idle.
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(msgRefreshAdapter);
			}
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			// filterByCondition unchecked every file, so the select-all box is cleared to match.
			selectAllCheckBox.setChecked(false);
			updateEmptyState();
			updateBottomBar();
			updateDaysHeader();
			break;
			
		//--4.更新进度条<br>
		case msgDeleteProgress: //更新进度条
			// msg.obj is the zero-based index of the file just deleted; e.g. with 250 files the
			// message for index 249 sets progress 250, reaching the maximum and closing the
			// dialog. The dialog exists only for more than 200 files.
			int countProgress = (Integer) msg.obj;
			if (progressDialog != null) {
				progressDialog.setDialogCurrentPb(countProgress + 1);
				if (countProgress + 1 >= progressDialog.getDialogMaxProgress()) {
					progressDialog.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 重新计算勾选
	 * */
	private void recalcTotals() {
        if (getActivity() == null) {
            return;
        }
		if (fileList == null || fileList.getList() == null) {
			return;
		}
        // Rebuilds all four counters from scratch instead of adjusting them, so they stay right
        // whatever mix of group and single toggles came before.
        long selectSize = 0;
        int selectNum = 0;
        int totalNum = 0;
        long totalSize = 0;

		// Only group headers are walked; each file is reached through its group's rows, so it is
		// counted once. E.g. groups of 3 and 2 files with one checked 1 MB file give totalNum 5,
		// selectNum 1, selectSize 1 MB.
		for (int i = 0; i < fileList.getList().size(); i++) {
			if (fileList.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(i);
				for (int m = 0; m < wxDayGroup.getSubItems().size(); m++) {
					for (int n = 0; n < wxDayGroup.getSubItems().get(m).getFourItem().size(); n++) {
						totalNum ++;
						totalSize += wxDayGroup.getSubItems().get(m).getFourItem().get(n).getFileSize();
						if (wxDayGroup.getSubItems().get(m).getFourItem().get(n).isChecked()) {
							selectNum ++;
							selectSize += wxDayGroup.getSubItems().get(m).getFourItem().get(n).getFileSize();
						}
					}
				}
			}
		}

		// updateBottomBar reads selectSize, so the counters must be stored before it runs.
		fileList.setSelectSize(selectSize);
		fileList.setSelectNum(selectNum);
		fileList.setTotalSize(totalSize);
		fileList.setTotalNum(totalNum);
		updateBottomBar();
	}
	
	
	/**
	 * 删除已经勾选的图片
	 * */
	private void removeChecked(SectionState fileList2) {
		//--1.移出所有已勾选的文件
		for (int i = 0; i < fileList2.getList().size(); i++) {
			// A group is rebuilt only if at least one of its files is checked; the labelled break
			// stops the search at the first checked file.
			if (fileList2.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem wxDayGroup = (WxGarbageItem) fileList2.getList().get(i);
				boolean isChecked = false;
				out:
				for (int m = 0; m < wxDayGroup.getSubItems().size(); m++) {
					for (int n = 0; n < wxDayGroup.getSubItems().get(m).getFourItem().size(); n++) {
						if (wxDayGroup.getSubItems().get(m).getFourItem().get(n).isChecked()) {
							isChecked = true;
							break out;
						}
					}
				}
				// moveCheckedOut empties the group's rows and moves checked files to removedItems;
				// a group with no files left loses its header, and i is stepped back so the entry
				// that slid into its slot is not skipped.
				if (isChecked) {
					moveCheckedOut(fileList2, i);
					if ((wxDayGroup.getSubItems() == null || wxDayGroup.getSubItems().size() == 0)) {
						fileList2.getList().remove(i);
						i--;
					}
				}
			}
		}
		// Every checked file has left the list, so the selection counters restart at zero.
		fileList2.setSelectSize(0);
		fileList2.setSelectNum(0);
		
		//--2.更新列表状态
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgRefreshAdapter);
		}
		updateEmptyState();
		updateBottomBar();
		// The -1 argument tells the listener the totals changed; it carries no particular
		// position.
		if (totalNumListener != null) {
			totalNumListener.delete(-1);
		}
		
		//--3.删除手机里的图片
		startDelete();
		// Deleting entries can leave the first visible position on another day, so the sticky
		// label is recomputed.
		updateDaysHeader();
	}


	/**
     * 移除已不存在的文件，并把分组中剩余的文件重新插入列表
     * 分组中没有文件了，就直接移除整个item了
     * @param fileList 列表数据
	 * @param position 分组位置
	 * */
	private void removeMissingFiles(SectionState fileList, int position) {
		// Same rebuild as moveCheckedOut, except that files missing on disk are dropped and not
		// queued for deletion, since nothing is left to delete.
		if (fileList.getList().get(position) instanceof WxGarbageItem) {
			WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(position);
			wxDayGroup.setTotalNum(0);
			wxDayGroup.setChecked(false);
			for (int m = 0; m < wxDayGroup.getSubItems().size(); m++) {
				for (int n = 0; n < wxDayGroup.getSubItems().get(m).getFourItem().size(); n++) {
					// Each missing file is taken off the list totals; n is stepped back because
					// removing from the list shifts the next file into index n.
					if (!wxDayGroup.getSubItems().get(m).getFourItem().get(n).getFile().exists()) {
						fileList.setTotalSize(fileList.getTotalSize()
								- wxDayGroup.getSubItems().get(m).getFourItem().get(n).getFileSize());
						fileList.setTotalNum(fileList.getTotalNum() - 1);
						wxDayGroup.getSubItems().get(m).getFourItem().remove(n);
						n--;
					}
				}
				// A row left with no files is removed from the group, with m stepped back for the
				// same reason.
				if (wxDayGroup.getSubItems().get(m).getFourItem().size() == 0) {
					wxDayGroup.getSubItems().remove(m);
					m--;
				}
			}
			
			// Removes the row entries that follow this header in the flat list, up to the next
			// header or the end, so the group can be laid out again.
			for (int i = position + 1; i < fileList.getList().size(); i++) {
				if (fileList.getList().get(i) instanceof WxGarbageItem) {
					break;
				}
				fileList.getList().remove(i);
				i--;
			}
			
			// Returns with the header still in place and no rows; dismiss then removes the header
			// itself.
			if ((wxDayGroup.getSubItems().size() == 0)) {
				return;
			}
			
			// The surviving files are drained from the group and passed one at a time to
			// FileOperations.insertFileToList, which places them back in the flat list.
			List<WxCleanItemInfo> temp = new ArrayList<WxCleanItemInfo>();
			while(wxDayGroup.getSubItems().size() > 0){
				while(wxDayGroup.getSubItems().get(0).getFourItem().size()>0){
					temp.add(wxDayGroup.getSubItems().get(0).getFourItem().get(0));
					wxDayGroup.getSubItems().get(0).getFourItem().remove(0);
				}
				wxDayGroup.getSubItems().remove(0);
			}
			for (WxCleanItemInfo fileItem : temp) {
				FileOperations.insertFileToList(fileList.getList(), fileItem);
			}
			temp.clear();
		}
	}

	/**
	 * 更新本界面图片右上角的大对勾 
	 * 勾选全部图片的大对勾
	 * */
	private void updateSelectAllState() {
		// Starts false so that an empty list leaves the select-all box unchecked and hidden.
		boolean isSelectAll = false;

		if (fileList.getList().size() > 0) {
			selectAllCheckBox.setVisibility(View.VISIBLE);
			isSelectAll = true;
			out:
			for (int i = 0; i < fileList.getList().size(); i++) {
				// Any unchecked group settles the answer at once, so the method returns without
				// reaching the final setChecked.
				if (fileList.getList().get(i) instanceof WxGarbageItem) {
					WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(i);					
					if (!wxDayGroup.isChecked()) {
						selectAllCheckBox.setChecked(false);
						return;
					}
				} else {
					// Every entry that is not a group header is taken to be a row; one unchecked
					// file in a row stops the scan with false.
					WxManagerItemInfo wxManagerItemInfo = (WxManagerItemInfo) fileList.getList().get(i);
					for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
						if (!fileItem.isChecked()) {
							isSelectAll = false;
							break out;
						}
					}
				}
			}			
		} else {
			// Hidden with INVISIBLE rather than GONE, so the header keeps its layout.
			selectAllCheckBox.setVisibility(View.INVISIBLE);
		}
		selectAllCheckBox.setChecked(isSelectAll);
	}

	/**
	 * 根据条件过滤数据
	 * */
	private void filterByCondition(String condition) {
		// Runs on the UI thread or a TaskExecutor thread (see filterList); either way it edits
		// fileList's lists directly and leaves redraws to its caller.
		int i;
		fileList.setSelectSize(0);
		fileList.setSelectNum(0);
		
		//--1.把所有文件取消勾选并移入tempList
		for (i = 0; i < fileList.getList().size(); i++) {
			if (fileList.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(i);
				for (int j = 0; j < wxDayGroup.getSubItems().size(); j++) {
					WxManagerItemInfo fileGroupInfo = wxDayGroup.getSubItems().get(j);
					for (int h = 0; h < fileGroupInfo.getFourItem().size(); h++) {
						fileGroupInfo.getFourItem().get(h).setChecked(false);
						fileList.getTempList().add(fileGroupInfo.getFourItem().get(h));
					}
				}
			}
		}
		// All files now sit in the temp list, unchecked, and the visible list is empty, so each
		// case below picks from one pool. Files that a case does not pick stay in the temp list
		// for the next filter.
		fileList.getList().clear();
		
		//--2.根据时间维度，过滤数据
		switch (condition) {
		// "All" reinserts every file and empties the pool.
		case allLabel:
			for (WxCleanItemInfo fileItem : fileList.getTempList()) {
				FileOperations.insertFileToList(fileList.getList(), fileItem);
			}
			fileList.getTempList().clear();
			break;
		// Age is dayTimeStamp minus the file's getDays(); e.g. an age of 7 falls in this band and
		// 8 does not.
		case last7DaysLabel:
			for (i = 0; i < fileList.getTempList().size(); i++) {
				// Removing the picked file shifts the next one into index i, so i is stepped back.
				long days = WxCleanActivity.dayTimeStamp - fileList.getTempList().get(i).getDays();
				if (days <= 7) {
					fileList.getTempList().get(i).setChecked(false);
					FileOperations.insertFileToList(fileList.getList(), fileList.getTempList().get(i));
					fileList.getTempList().remove(i);
					i--;
				}
			}
			break;
		// The bands do not overlap: this one takes ages 8 to 30, so a 5-day-old file is not shown
		// here.
		case last30DaysLabel:
			for (i = 0; i < fileList.getTempList().size(); i++) {
				long days = WxCleanActivity.dayTimeStamp - fileList.getTempList().get(i).getDays();
				if ((days > 7) && (days <= 30)) {
					fileList.getTempList().get(i).setChecked(false);
					FileOperations.insertFileToList(fileList.getList(), fileList.getTempList().get(i));
					fileList.getTempList().remove(i);
					i--;
				}
			}
			break;
		// Ages 31 to 90; e.g. an age of 45 lands here and nowhere else.
		case last3MonthsLabel:
			for (i = 0; i < fileList.getTempList().size(); i++) {
				long days = WxCleanActivity.dayTimeStamp - fileList.getTempList().get(i).getDays();
				if ((days > 30) && (days <= 90)) {
					fileList.getTempList().get(i).setChecked(false);
					FileOperations.insertFileToList(fileList.getList(), fileList.getTempList().get(i));
					fileList.getTempList().remove(i);
					i--;
				}
			}
			break;
		// Ages above 90; together with the three bands above this covers every non-negative age
		// once.
		case beforeThreeMonthsLabel:
			for (i = 0; i < fileList.getTempList().size(); i++) {
				long days = WxCleanActivity.dayTimeStamp - fileList.getTempList().get(i).getDays();
				if (days > 90) {
					fileList.getTempList().get(i).setChecked(false);
					FileOperations.insertFileToList(fileList.getList(), fileList.getTempList().get(i));
					fileList.getTempList().remove(i);
					i--;
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 把所有选中的文件移出列表，放入待删除数据
	 * @param fileList 列表数据
	 * @param  position 分组位置
	 * */
	private void moveCheckedOut(SectionState fileList, int position) {
		// Unlike removeMissingFiles, each checked file is queued in removedItems so startDelete
		// can delete it from disk afterwards.
		if (fileList.getList().get(position) instanceof WxGarbageItem) {
			WxGarbageItem fileGroupInfo = (WxGarbageItem) fileList.getList().get(position);
			fileGroupInfo.setTotalNum(0);
			fileGroupInfo.setChecked(false);
			for (int m = 0; m < fileGroupInfo.getSubItems().size(); m++) {
				for (int n = 0; n < fileGroupInfo.getSubItems().get(m).getFourItem().size(); n++) {
					if (fileGroupInfo.getSubItems().get(m).getFourItem().get(n).isChecked()) {
						// The list totals drop per file; e.g. removing 2 checked files of 3 MB
						// each from a total of 10 files and 20 MB leaves 8 files and 14 MB.
						fileList.setTotalSize(fileList.getTotalSize()
								- fileGroupInfo.getSubItems().get(m).getFourItem().get(n).getFileSize());
						fileList.setTotalNum(fileList.getTotalNum() - 1);
						// The file is queued before it leaves the row, so it stays reachable for
						// the delete thread.
						removedItems.add(fileGroupInfo.getSubItems().get(m).getFourItem().get(n));
						fileGroupInfo.getSubItems().get(m).getFourItem().remove(n);
						n--;
					}
				}
				if (fileGroupInfo.getSubItems().get(m).getFourItem().size() == 0) {
					fileGroupInfo.getSubItems().remove(m);
					m--;
				}
			}
			
			// Clears this group's row entries in the flat list, up to the next header or the end,
			// before the leftover files are laid out again.
			for (int i = position + 1; i < fileList.getList().size(); i++) {
				if (fileList.getList().get(i) instanceof WxGarbageItem) {
					break;
				}
				fileList.getList().remove(i);
				i--;
			}
			
			// A group emptied by the delete returns here; removeChecked then drops its header.
			if ((fileGroupInfo.getSubItems().size() == 0)) {
				return;
			}
			
			// Drains the remaining files in row order and passes each back to
			// FileOperations.insertFileToList.
			List<WxCleanItemInfo> temp = new ArrayList<WxCleanItemInfo>();
			while(fileGroupInfo.getSubItems().size() > 0){
				while(fileGroupInfo.getSubItems().get(0).getFourItem().size()>0){
					temp.add(fileGroupInfo.getSubItems().get(0).getFourItem().get(0));
					fileGroupInfo.getSubItems().get(0).getFourItem().remove(0);
				}
				fileGroupInfo.getSubItems().remove(0);
			}
			for (WxCleanItemInfo fileItem : temp) {
				FileOperations.insertFileToList(fileList.getList(), fileItem);
			}
			temp.clear();
		}
	}

	/**
	 * 导出进度弹窗
	 * */
	private void showCopyDialog(final List<WxCleanItemInfo> list, boolean allFile) {
		//--1.如果导出弹窗为null，则构建弹窗
		if (copyProgressDialog == null) {
			// Built once and reused; the callback and title are fixed at first creation, and only
			// the content text is refreshed on later calls.
			copyProgressDialog = new CopyProgressDialog(getActivity(), new CopyProgressDialog.CopyProgressCallback() {

				@Override
				public void dialogDoFinish(boolean success) {
					// A successful export runs removeChecked, which takes the exported files out
					// of the list and off the disk; a failure unchecks everything instead.
					if (success) {
						removeChecked(fileList);
					} else {
						selectAll(false);
						selectAllCheckBox.setChecked(false);
					}
				}

				@Override
				public void cancel() {
					copyProgressDialog.dismiss();
				}
			});
			
			//--2.设置弹窗标题
			switch (fileList.getTag()) {
			// Tags 5, 6, 9 and 11 have their own titles; any other tag uses typeString.
			case 5:
				copyProgressDialog.setDialogTitle(getString(R.string.wxmanager_chatpicture_5));
				break;
			case 6:
				copyProgressDialog.setDialogTitle(getString(R.string.wxmanager_smallvideo_5));
				break;
			case 9:
				copyProgressDialog.setDialogTitle(getString(R.string.wxmanager_savepicture_5));
				break;
			case 11:
				copyProgressDialog.setDialogTitle("拍摄及保存的视频");
				break;
			default:
				copyProgressDialog.setDialogTitle(typeString);
				break;
			}
			copyProgressDialog.setDialogContent("正在导出" + typeString + ",请稍等...");
			copyProgressDialog.setBtnShow(false);
            copyProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            // typeString can change through setTypeString, so the content text is set again on
            // every reuse.
            copyProgressDialog.setDialogContent("正在导出" + typeString + ",请稍等...");
        }
		// allFile is the flag from the confirm dialog's check box, passed on unchanged.
		copyProgressDialog.show(list, allFile);
	}
	
	
	/**
	 * 打开文件或大图的预览窗口
	 * @param postion1 父id
	 * @param postion2 子id
	 * */
	private void openItem(int postion1, int postion2) {
		// postion1 must be a row entry; a click on a group header position does nothing here.
		if (fileList.getList().get(postion1) instanceof WxManagerItemInfo) {
				WxManagerItemInfo fileGroupInfo = (WxManagerItemInfo) fileList.getList().get(postion1);
				// A row may hold fewer than four files, so a tap on an empty slot is ignored.
				if(postion2>=fileGroupInfo.getFourItem().size()){
					return;
				}
				WxCleanItemInfo fileItem =  fileGroupInfo.getFourItem().get(postion2);
				// File type decides the action: 10 opens through FileUtils2, 8 shows a message,
				// and videos (type 6, an .mp4 path, or type 4 with "sight_" in the path) go to an
				// external player.
				if (fileItem.getFileType() == 10) {
					FileUtils2.openFile(getActivity(), fileItem.getFile());
				} else if (fileItem.getFileType() == 8) {
					// Toast text says playback is not supported because of the app's encryption
					// limit.
					Toast.makeText(Apoo00on.getInstance(), "微信加密限制，暂不支持播放", Toast.LENGTH_SHORT).show();
				} else if (fileItem.getFileType() == 6 || 
						fileItem.getFile().getAbsolutePath().endsWith(".mp4") ||
						((fileItem.getFileType() == 4) 
								&& fileItem.getFile().getAbsolutePath().contains("sight_"))) {
					// UriUtils.file2Uri yields a content Uri, and the read grant lets the player
					// open it; failures such as no app to handle the intent are swallowed.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(UriUtils.file2Uri(fileItem.getFile()), "video/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						getActivity().startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					// Image preview needs the full scan results, so it waits until fileList
					// reports the scan finished.
					if(fileList.isFinished() == false){
						Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1), Toast.LENGTH_SHORT).show();
						return;
					}
					List<WxCleanItemInfo> temp2 = new ArrayList<WxCleanItemInfo>();
					int parentPosiion = 0;
					// Stays 0 when there is no adapter; a result of -1 means the row's group was
					// not found and stops the preview.
					if(adapter!=null){
						parentPosiion = adapter.getParentPosition(fileGroupInfo);
					}
					if(parentPosiion==-1){
						return;
					}
					int newPosition = 0;
					
					// The position from getParentPosition is taken to be a WxGarbageItem header in
					// fileList's list.
					WxGarbageItem fileGroupInfo2 = (WxGarbageItem)fileList.getList().get(parentPosiion);
					if (fileGroupInfo2.getSubItems() == null) {
						return;
					}
					
					// Collects every file of the group in row order so the preview can page
					// through the whole day.
					for (int m = 0; m < fileGroupInfo2.getSubItems().size(); m++) {
						for (int n = 0; n < fileGroupInfo2.getSubItems().get(m).getFourItem().size(); n++) {
								temp2.add(fileGroupInfo2.getSubItems().get(m).getFourItem().get(n));
								if(fileItem.getFile().equals(fileGroupInfo2.getSubItems().get(m).getFourItem().get(n).getFile())){
									// Start index is row times four plus slot: e.g. slot 1 of row
									// 2 gives 2*4+1 = 9, which is its place in temp2 when each
									// earlier row holds four files.
									newPosition = m*4+n;
								}
						}
					}
					
					if (previewDialog != null) {
						previewDialog = null;
					}
					// A fresh dialog is made on every open; this fragment is passed in, and
					// dismiss below removes files that no longer exist.
					previewDialog = new PreviewDialog(getActivity(), this);
					previewDialog.setShowDeleteDialog(showDeleteDialogFlag);
					previewDialog.show(fileList, temp2, newPosition);
				}
		}
	}
	
	/**
	 * Collects checked files through the group headers only, in list order, for the export dialog.
	 */
	private List<WxCleanItemInfo> getCheckedItems() {
		List<WxCleanItemInfo> list = new ArrayList<WxCleanItemInfo>();
		for (int i = 0; i < fileList.getList().size(); i++) {
			if (fileList.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem fileGroupInfo = (WxGarbageItem) fileList.getList().get(i);
				for (WxManagerItemInfo wxManagerItemInfo : fileGroupInfo.getSubItems()) {
					for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
						if (fileItem.isChecked()) {
							list.add(fileItem);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 展示导出确认对话框
	 * */
	private void showSendDialog() {
		// Created once; the title, check box text and button text are set only at creation, while
		// the count in the content follows the current selection on every show.
		if(sendConfirmDialog==null){
			sendConfirmDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.ConfirmListener() {
				
				@Override
				public void sure(boolean isHideLsit) {					
					// The checked files are gathered at confirm time, not when the dialog opened.
					showCopyDialog(getCheckedItems(), isHideLsit);
				}
				
				@Override
				public void cancel() {
				}
			});
			sendConfirmDialog.setDialogTitle(getString(R.string.wxmanager_comfiresend_5));
			sendConfirmDialog.setDialogContent("您勾选了"+fileList.getSelectNum()+"个"+typeString+",导出后将保存至系统相册");
			sendConfirmDialog.setCheckBoxText(getString(R.string.wxmanager_sendedafter_5)+typeString);
			sendConfirmDialog.setBtnSureText(Apoo00on.getInstance().getString(R.string.wxmanager_sendout_5));
            sendConfirmDialog.setCanceledOnTouchOutside(false);
        } else {
            // Reused dialog: only the selected count is refreshed.
            sendConfirmDialog.setDialogContent("您勾选了" + fileList.getSelectNum() + "个" + typeString + ",导出后将保存至系统相册");
		}
		sendConfirmDialog.show();
	}
	
	
	/**
	 * 点击事件<ul>
	 * <li>1.点击分组勾选框
	 * <li>2.点击单个文件的勾选框
	 * <li>3.点击打开文件
	 * */
	private void onChildClick(View view, int parentPosition) {
        // Handles taps inside list entries; parentPosition is the adapter position of the entry
        // that was tapped.
        if (getActivity() == null) {
            return;
        }

		//--1.点击分组勾选框
		switch (view.getId()) {
		// Header check box: flips the group and sets every file in it to the group's new state,
		// then recounts.
		case R.id.appmanager_layout_check_header_app_1:
			if (fileList.getList().get(parentPosition) instanceof WxGarbageItem) {
				WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(parentPosition);
				// A group toggles as a whole, so a partly checked group becomes fully checked if
				// it was unchecked.
				wxDayGroup.setChecked(!wxDayGroup.isChecked());
				if (wxDayGroup.getSubItems() != null) {
					for (WxManagerItemInfo wxManagerItemInfo : wxDayGroup.getSubItems()) {
						for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
							if (fileItem.isChecked() != wxDayGroup.isChecked()) {
								fileItem.setChecked(wxDayGroup.isChecked());
							}
						}
					}
				}
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(msgRefreshAdapter);
				}
				recalcTotals();
			}
			break;
			
		// Each pair of view ids maps to one slot, 0 to 3, in the row's four-file layout.
		case R.id.appmanager_layout_checkbox_app_1_1:
		case R.id.filemanager_layoutid_head_photo_check_item_7_1:
			//--1.2点击选中或者勾选
			toggleItemCheck(parentPosition, 0);
			break;
			
		case R.id.appmanager_layout_checkbox_app_1_2:
		case R.id.filemanager_layoutid_head_photo_check_item_7_2:
			toggleItemCheck(parentPosition, 1);
			break;
			
		case R.id.appmanager_layout_checkbox_app_1_3:
		case R.id.filemanager_layoutid_head_photo_check_item_7_3:
			toggleItemCheck(parentPosition, 2);
			break;
			
		case R.id.appmanager_layout_checkbox_app_1_4:
		case R.id.filemanager_layoutid_head_photo_check_item_7_4:
			toggleItemCheck(parentPosition, 3);
			break;
			
		//--2.点击的是哪一个列表
		case R.id.wxmanager_layoutid_item_list_all_1_5:
			// Tapping a file image opens it; the slot index is checked against the row size inside
			// openItem.
			openItem(parentPosition, 0);
			break;
		case R.id.wxmanager_layoutid_item_list_all_52:
			openItem(parentPosition, 1);
			break;
		case R.id.wxmanager_layoutid_item_list_all_53:
			openItem(parentPosition, 2);
			break;
		case R.id.wxmanager_layoutid_item_list_all_54:
			openItem(parentPosition, 3);
			break;
		}
		// Runs after every tap, including file opens, so the select-all box always reflects the
		// latest check state.
		updateSelectAllState();
	}

	/**
	 * 开始满足条件：图片很多，滚动一定距离
	 * */
	private  void updateDaysHeader() {
		// Needs a view, more than 50 pixels of scroll and more entries than preloadThreshold;
		// otherwise the label is hidden.
		if (recyclerView == null || scrollOffset <= 50 || fileList.getList().size() <= preloadThreshold) {
			stickyDayText.setVisibility(View.GONE);
			return;
		}

		//--1.显示日期
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		// Also stored in the public field firstVisiblePosition; a value of -1 (no visible entry)
		// or one past the list end leaves the label as it is.
		firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		if (firstVisiblePosition < 0 || firstVisiblePosition >= fileList.getList().size()) {
			return;
		}
		
		//--2.设置内容
		if (fileList.getList().get(firstVisiblePosition) instanceof WxGarbageItem) {
			// A header shows its own day text; the label is hidden when that text is empty.
			stickyDayText.setText(((WxGarbageItem) fileList.getList().get(firstVisiblePosition)).getStringDay());
			stickyDayText.setVisibility(TextUtils.isEmpty(stickyDayText.getText())? View.GONE:View.VISIBLE);
		} else if (fileList.getList().get(firstVisiblePosition) instanceof WxManagerItemInfo) {
			try {
				// A row shows the day of its first file; if that lookup throws, the label keeps
				// its previous text.
				stickyDayText.setText(((WxManagerItemInfo) fileList.getList().get(firstVisiblePosition)).getFourItem().get(0).getStringDay());
			} catch (Exception e) {
			}
			stickyDayText.setVisibility(TextUtils.isEmpty(stickyDayText.getText())? View.GONE:View.VISIBLE);
		}
	}

	/**
	 * childIndex is the slot 0 to 3 within the row at parentPosition; taps on other entry types
	 * skip to the refresh and recount.
	 */
	private void toggleItemCheck(int parentPosition, int childIndex) {
		if (fileList.getList().get(parentPosition) instanceof WxManagerItemInfo) {  
			WxManagerItemInfo wxManagerItemInfo = (WxManagerItemInfo) fileList.getList().get(parentPosition);
			// With featureFlagB set, the file's full path is shown in a long toast.
			WxCleanItemInfo fileItem = wxManagerItemInfo.getFourItem().get(childIndex);
			if (AppConfig2.featureFlagB) {
				Toast.makeText(Apoo00on.getInstance(), fileItem.getFile().getAbsolutePath(), Toast.LENGTH_LONG).show();
			}

			// Without an adapter or a known group, the tap is ignored and the file keeps its
			// state.
			int groupPosition = adapter != null ? adapter.getParentPosition(wxManagerItemInfo) : -1;
			if (groupPosition == -1) return;

			// Flips the file, then derives the group flag from its files, so checking the last
			// unchecked file checks the group.
			fileItem.setChecked(!fileItem.isChecked());

			// 更新分组勾选状态
			WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(groupPosition);
			// allChecked ends false if any file in any row is unchecked; the inner break only
			// skips the rest of that row.
			if (wxDayGroup.getSubItems() != null) {
				boolean allChecked = true;
				for (WxManagerItemInfo groupItem : wxDayGroup.getSubItems()) {
					for (WxCleanItemInfo f : groupItem.getFourItem()) {
						if (!f.isChecked()) {
							allChecked = false;
							break;
						}
					}
				}
				wxDayGroup.setChecked(allChecked);
			}
		}

		// recalcTotals recounts the whole list, so toggling one file keeps the totals in step.
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgRefreshAdapter);
		}
		recalcTotals();
	}
	
	
	/**
	 * 更新空列表样式
	 * */
	private void updateEmptyState() {
        if (getActivity() == null) {
            return;
        }
		
		//--1.如果扫描完成
		if (fileList.isFinished()) {
			// Empty-list handling applies only once the scan is finished; while scanning, the
			// header keeps its current state.
			if (fileList.getList().size() > 0) {
				checkedAllText.setVisibility(View.VISIBLE);
				selectAllCheckBox.setVisibility(View.VISIBLE);
				if(fileList.getSelectNum() == 0){
					selectAllCheckBox.setChecked(false);
				}
			} else {
				selectAllCheckBox.setChecked(false);
				checkedAllText.setVisibility(View.GONE);
				selectAllCheckBox.setVisibility(View.GONE);
				
				// If the list is empty because of a filter (the temp list still holds files), the
				// header stays visible so another filter can be chosen.
				if(fileList.getTempList().size() >0){
					headTitleLayout.setVisibility(View.VISIBLE);
				}else{
					headTitleLayout.setVisibility(View.GONE);
					selectAllCheckBox.setChecked(false);
				}
			}
		}
	}

	/**
	 * 设置过滤器条件
	 * */
	private void setupConditionPopup() {
		// Built once, and only while the fragment is attached, since it needs the activity.
		if (classifyPopup != null || !isAdded()) {
			return;
		}

		// The popup gets the option labels, the current choice and the text view it drops below.
		classifyPopup = new ClassifyPopupWindow(getActivity(), this, conditionOptions, selectedCondition, selectConditionText);
		classifyPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {

			@Override
			public void onPopupWindowDismissListener() {
				try {
					// Closing the popup restores the down arrow and full window opacity; any
					// exception is swallowed.
					selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
					backgroundAlpha(getActivity(), 1f);
				} catch (Exception e) {
				}

			}

			@Override
			public void onItemClickListener(int position) {
				try {
					Toast.makeText(Apoo00on.getInstance(), conditionOptions.get(position), Toast.LENGTH_SHORT).show();					
					selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
					// Selecting an option records it, updates the label and popup highlight, then
					// filters; any exception is swallowed.
					selectedCondition = conditionOptions.get(position);					
					selectConditionText.setText(selectedCondition);
					classifyPopup.changeSeleteItem(selectedCondition);
					filterList(selectedCondition);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 删除已移出列表的文件
	 * <li>1.文件较多时显示删除进度
	 * <li>2.在子线程中逐个删除文件并更新进度
	 * */
	private void startDelete() {
		//--1.消息弹窗
		if (getActivity() != null && removedItems != null && removedItems.size() > 200) {
			// A progress dialog is shown only for more than 200 files; smaller deletes run without
			// it.
			progressDialog = new ProgressDialog2(getActivity(), null) {};
			progressDialog.setDialogCurrentPb(0);
			progressDialog.setCancelable(false);
			progressDialog.setDialogTitle("正在删除文件");
			progressDialog.setDialogContent("正在删除,请稍后");
			progressDialog.setDialogTotalPb(removedItems.size());
			progressDialog.setDontShowBtn();
			progressDialog.show();
		}

		//--2.检查微信是否安装，结果未使用
		if (fileList.getTag() == 6 
				|| fileList.getTag() == 5
				|| fileList.getTag() == 9
				|| fileList.getTag() == 8
				|| fileList.getTag() == 7
				|| fileList.getTag() == 10) {
			FileSizeUtils.isAppInstalled(Apoo00on.getInstance(), "com.tencent.mm");
		}

		//--3.开始子线程，删除文件
		TaskExecutor.executeNormalTask("-WxManagerContentFragment05MainManager-startDelete-769--", new Runnable() {

			@Override
			public void run() {
				// Runs on a TaskExecutor thread; progress messages go through uiHandler, whose
				// handler drops them once the fragment is gone.
				if (removedItems != null && removedItems.size() > 0) {
					fileList.getTag();
					for (int i = 0; i < removedItems.size(); i++) {
						if (removedItems.get(i) != null) {
							// featureFlagB is passed through to FileOperations.deleteFileWithTemp
							// as given.
							FileOperations.deleteFileWithTemp(removedItems.get(i), AppConfig2.featureFlagB);
							//--更新进度条
							Message msg = uiHandler.obtainMessage();
							// msg.obj carries the zero-based index i; handleUiMessage shows i + 1
							// as progress.
							msg.what = msgDeleteProgress;
							msg.obj = i;
							uiHandler.sendMessage(msg);
							// A 2 ms pause after each file spaces out the progress messages; for
							// 1000 files that adds about 2 seconds.
							SystemClock.sleep(2);
						}
					}
					// The queue empties only after the whole loop, so files queued during a run
					// are deleted in that same run.
					removedItems.clear();
				}
			}
		});
	}

	/**
	 * 修改下面的清理命令
	 * */
	private void updateBottomBar() {
		// With a selection, the button text shows the formatted selected size, e.g. selectSize
		// 2048 formatted by FileSizeUtils.formetFileSize.
		if (fileList.getSelectSize() > 0) {
			buttonText.setText(String.format(
					Apoo00on.getInstance().getString(R.string.speedmanager_music_content_5),
					FileSizeUtils.formetFileSize(fileList.getSelectSize(), false)));		
			
			// The show animation starts only if the bar is not already visible; the bar becomes
			// VISIBLE when the animation ends.
			if (bottomLayout.getVisibility() != View.VISIBLE) {
				if (showAnimation == null) {
					showAnimation = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_in_3);
				}
				bottomLayout.startAnimation(showAnimation);
				showAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The repeated call after the bar appears updates the text for a selection
						// that changed while the animation ran.
						bottomLayout.setVisibility(View.VISIBLE);						
						updateBottomBar();	
					}
				});
			}
		} else {
			// Clears any running show animation so its end callback does not make the bar visible
			// again.
			bottomLayout.clearAnimation();
			if (bottomLayout.getVisibility() != View.GONE) {
				if (hideAnimation == null) {
					hideAnimation = AnimationUtils.loadAnimation(Apoo00on.getInstance(), R.anim.videomanager_bottom_btn_out_3);
				}
				bottomLayout.startAnimation(hideAnimation);
				// The bar is set GONE at once while the hide animation plays; a second call sees
				// GONE and does nothing.
				bottomLayout.setVisibility(View.GONE);
				hideAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
			}
		}
	}
	
	/**
	 * 勾选全部文件
	 * @param allCheck 是否勾选全部
	 * */
	private void selectAll(boolean allCheck) {
		// Deltas rather than totals: only files whose state changes are counted. E.g. 3 of 10
		// files checked and allCheck true adds 7, bringing selectNum to 10.
		long selectSize = 0;
		int selectNum = 0;

		for (int i = 0; i < fileList.getList().size(); i++) {
			if (fileList.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem fileGroupInfo = (WxGarbageItem) fileList.getList().get(i);
				for (WxManagerItemInfo wxManagerItemInfo : fileGroupInfo.getSubItems()) {
					for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
						// Going to false subtracts each file that was checked, so the counters
						// return to 0.
						if (fileItem.isChecked() != allCheck) {
							if (allCheck) {
								selectNum += 1;
								selectSize += fileItem.getFileSize();
							} else {
								selectNum -= 1;
								selectSize -= fileItem.getFileSize();
							}
						}
						fileItem.setChecked(allCheck);
					}
				}
				fileGroupInfo.setChecked(allCheck);
			} else {
				// Row entries have their files set as well; the counts come only from the group
				// walk above.
				WxManagerItemInfo wxManagerItemInfo = (WxManagerItemInfo) fileList.getList().get(i);
				for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
					fileItem.setChecked(allCheck);
				}
			}
		}
		
		// The deltas are added to the stored counters, so those must be right beforehand, as
		// recalcTotals keeps them.
		fileList.setSelectSize(fileList.getSelectSize() + selectSize);
		fileList.setSelectNum(fileList.getSelectNum() + selectNum);
		updateBottomBar();	
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgRefreshAdapter);
		}
	}
	
	/**
	 * Confirmation shown before deleting when showDeleteDialogFlag is set; built once, with its
	 * selected count refreshed on every show.
	 */
	private void showDeleteDialog() {
		if (deleteConfirmDialog == null) {
			deleteConfirmDialog = new app.cleaner.shortvideo.ui.DeleteConfirmDialog(getActivity(), new app.cleaner.shortvideo.ui.DeleteConfirmDialog.DeleteConfirmListener() {

				@Override
				public void sure() {
					removeChecked(fileList);
					deleteConfirmDialog.dismiss();
				}

				@Override
				public void cancel() {
					deleteConfirmDialog.dismiss();
				}
			});
			deleteConfirmDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
			// Unlike the export dialog, this one can be closed by touching outside.
			deleteConfirmDialog.setDialogContent("您勾选了"+fileList.getSelectNum()+"个"+typeString+",删除后将无法找回，谨慎删除");
			deleteConfirmDialog.setBtnSureText(Apoo00on.getInstance().getString(R.string.appmanager_delete_1));
            deleteConfirmDialog.setCanceledOnTouchOutside(true);
        } else {
            // Only the count text changes when the dialog is reused.
            deleteConfirmDialog.setDialogContent("您勾选了" + fileList.getSelectNum() + "个" + typeString + ",删除后将无法找回，谨慎删除");
		}
		deleteConfirmDialog.show();
	}
	
	/**
	 * Returning false leaves back handling to the host.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	//布局已创建且用户可见时才加载数据，只加载一次
	@Override
	public void lazyLoad() {
		// All three must hold: the view built (getContentViewId), the page visible (setVisible)
		// and data not yet loaded.
		if (isViewReady && isVisibleToUser && !dataLoaded) {
			dataLoaded = true;
			loadData();
		}
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		// bgAlpha runs from 0.0 (transparent) to 1.0 (opaque) and applies to the whole activity
		// window.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Called back after the preview closes; the position argument is not read. Each group is
	 * checked for files missing on disk and rebuilt through removeMissingFiles.
	 */
	@Override
	public void dismiss(int position) {
		//删除不存在的图片，如果整个分组全部空了，直接删除分组
		for (int i = 0; i < fileList.getList().size(); i++) {
			if (fileList.getList().get(i) instanceof WxGarbageItem) {
				WxGarbageItem wxDayGroup = (WxGarbageItem) fileList.getList().get(i);
				// The labelled break stops at the first missing file, which is enough to rebuild
				// the group.
				boolean exits = true;
				out:
				for (WxManagerItemInfo wxManagerItemInfo : wxDayGroup.getSubItems()) {
					for (WxCleanItemInfo fileItem : wxManagerItemInfo.getFourItem()) {
						if (!fileItem.getFile().exists()) {
							exits = false;
							break out;
						}
					}
				}
				
				if (!exits) {
					// A group left with no files loses its header; i is stepped back so the next
					// entry is not skipped.
					removeMissingFiles(fileList, i);
					if ((wxDayGroup.getSubItems() == null || wxDayGroup.getSubItems().size() == 0)) {
						fileList.getList().remove(i);
						i--;
					}
				}
			}
		}
		
		//更新列表状态
		if (uiHandler != null) {
			// After the list changes, the select-all box, bottom bar and day label are recomputed
			// and the listener told the totals changed.
			uiHandler.sendEmptyMessage(msgRefreshAdapter);
		}
		updateSelectAllState();
		updateBottomBar();
		updateDaysHeader();
		if (totalNumListener != null) {
			totalNumListener.delete(-1);
		}
	}
	
	/**
	 * 按条件过滤列表，文件较多时在子线程处理
	 * */
	public void filterList(String condition) {
		// Uses the file count from the last recount, not the visible list length: e.g. 600 files
		// filter in the background, 400 on the UI thread.
		long fileSize = fileList.getTotalNum();
		scrollOffset = 0;
		// The loading dialog blocks input until msgDone closes it.
		if (fileSize > 500) {
			//此处启动一个线程，不阻塞主线程
			loadingDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true); 
			loadingDialog.setCanceledOnTouchOutside(false); 
			loadingDialog.setCancelable(false); 
			// 子线程修改列表期间，RecyclerView不读取适配器数据
			recyclerView.setAdapter(null);
			
			// The adapter was detached first, so the RecyclerView does not read the list while
			// this thread rebuilds it; msgDone attaches it again.
			TaskExecutor.executeNormalTask("-WxManagerContentFragment05MainManager-filterList-942--", new Runnable() {
				@Override
				public void run() {
					filterByCondition(condition);
					if (uiHandler != null) {
						uiHandler.sendEmptyMessage(msgDone);
					}
				}
			});
		} else {
			// Small lists filter at once and refresh in the same call.
			filterByCondition(condition);
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(msgRefreshAdapter);
			}
			selectAllCheckBox.setChecked(false);
			updateEmptyState();
			updateBottomBar();
			updateDaysHeader();
		}
	}

	//ui
	@Override
	public int getContentViewId() {
		// Reading the layout id marks the view as built, which lazyLoad requires.
		isViewReady = true;
		return R.layout.wxmanager_list_wxpic_list_5;
	}
	
	//数据
	@Override
	public void initData() {
		// A list whose scan already finished loads at once; otherwise loading waits for lazyLoad
		// or a refreshAdapter with isInit.
		if (fileList != null) {
			if(fileList.isFinished()){
				dataLoaded = true;
				loadData();
			}
			// Tags 8 and 10 show the sticky day label from 3 entries instead of 7.
			if (fileList.getTag() == 8 || fileList.getTag() == 10) {
				preloadThreshold = 2;
			}
		}
	}

	@Override
	public void initView() {
		// The handler must exist before any refresh or background task posts to it.
		uiHandler = new UiHandler(this);
		
		//-1.设置顶部title
		LinearLayout layoutidKeyTitle = (LinearLayout) obtainView(R.id.filemanager_layoutid_document_key_title_7);
		TextView textviewTitle = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
		if (!TextUtils.isEmpty(headTitle)) {
			layoutidKeyTitle.setVisibility(View.VISIBLE);
			textviewTitle.setText(headTitle);
		} else {
			layoutidKeyTitle.setVisibility(View.GONE);
		}		

		//-2.找到各个控件
		RelativeLayout layoutBack = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);		
		layoutBack.setOnClickListener(this);
		// Cast to WxCleanActivity, so the fragment must be hosted by that activity; the back
		// button closes it through closeFragment.
		cleanActivity = (WxCleanActivity) getActivity();
		cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
		sendLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_disk_photo_album_send_7);
		headTitleLayout = (RelativeLayout) obtainView(R.id.appmanager_head_title_layout_1);
		checkedAllText = (TextView) obtainView(R.id.filemanager_layoutid_disk_photo_checked_all_7);
		cleanButton.setOnClickListener(this);
		recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
		// No item animator, so notifyDataSetChanged redraws without animating entries.
		recyclerView.setItemAnimator(null);

		sendButton = (Button) obtainView(R.id.filemanager_layoutid_disk_photo_photo_send2_7);
		sendButton.setOnClickListener(this);
		buttonText = (TextView) obtainView(R.id.appmanager_button_text_1);
		bottomLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);

		selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
		selectConditionText = (TextView) obtainView(R.id.appmanager_select_condition_textview_1);
		selectIcon = (ImageView) obtainView(R.id.appmanager_select_image_1);
		stickyDayText = (TextView) obtainView(R.id.tv_days_out);

        selectIcon.setOnClickListener(this);
        selectConditionText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);

		// Cleared first so a rebuilt view does not add the options twice; the order here is the
		// order in the popup.
		conditionOptions.clear();
		conditionOptions.add(allLabel);//全部
		conditionOptions.add(last7DaysLabel);//7天
		conditionOptions.add(last30DaysLabel);//30天
		conditionOptions.add(last3MonthsLabel);//3个月内
		conditionOptions.add(beforeThreeMonthsLabel);//3个月外

		selectConditionText.setText(conditionOptions.get(0));
		selectedCondition = conditionOptions.get(0);
		// The export bar appears only if setShowCopyButton(true) came before initView.
		if (showCopyButton) {
			sendLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }

        // Stops any fling before a click handler changes the list, so msgRefreshAdapter finds the
        // list idle.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
		switch (v.getId()) {
			case R.id.filemanager_layout_allfie_back_1: //返回键
				cleanActivity.closeFragment(this);
				break;

			case R.id.appmanager_quick_clean_1: //清理
				fileList.getTag();
				// Deleting waits for the scan to finish; until then a wait message is shown.
				if (fileList.isFinished()) { //已经扫描完成，则可以点击
					
					// With the flag set, a confirmation dialog comes first; otherwise the checked
					// files are deleted at once.
					if (showDeleteDialogFlag) {
						showDeleteDialog();	
						
					} else {
						removeChecked(fileList);
					}
				} else {
					Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.appmanager_select_condition_textview_1://筛选类型
			case R.id.appmanager_select_image_1:
				if (fileList.isFinished()) {
					setupConditionPopup();
					// The same click opens a closed popup and closes an open one, swapping the
					// arrow icon each time.
					if (!classifyPopup.isShowing()) {
						backgroundAlpha(getActivity(), 1f);
						selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
						classifyPopup.showAsDropDown(selectConditionText);
					} else {
						selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
						classifyPopup.dismiss();
					}
				} else {
					Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.filemanager_layout_uninstall_appmanager_checkbox_1://全选
				// The check box has already toggled when the click arrives, so its new state is
				// applied to every file.
				selectAll(selectAllCheckBox.isChecked());
				break;

			case R.id.filemanager_layoutid_disk_photo_photo_send2_7://导出
				if (fileList.isFinished()) {
					if (fileList.getSelectNum() > 0) {
						showSendDialog();
					} else {
						Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.wxmanager_needsendtophoto_5)+typeString, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 * 刷新本适配器
	 * */
	public void refreshAdapter(int type, boolean isInit) {
		// Refresh requests before the first load are ignored; loadData builds the adapter from the
		// current data later.
		if (!dataLoaded) { //未加载不理会
			return;
		}
		// Only requests for this page's tag are handled, so a shared refresh can be sent to every
		// page.
		if (fileList.getTag() == type) {
			if (uiHandler != null) { //更新适配
				uiHandler.sendEmptyMessage(msgRefreshAdapter); //画面
				//更新状态
				Message msg = uiHandler.obtainMessage();
				// Carries isInit as a Boolean in msg.obj for the msgRefreshState branch.
				msg.what = msgRefreshState;
				msg.obj = isInit;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Must be called before initData runs, since that and every other method read fileList.
	 */
	public void setFragmentList(SectionState fileList) {
		this.fileList = fileList;
	}
	
	public void setTotalNumChangedListener(OnItemDeleteListener listener) {
		totalNumListener = listener;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
	
	/**
	 * Sets the visibility flag that lazyLoad checks.
	 */
	public void setVisible(boolean visible) {
		this.isVisibleToUser = visible;
	}
	
	public void setShowCopyButton(boolean visibility) {
		this.showCopyButton = visibility;
	}
	
	public void setTypeString(String string) {
		this.typeString = string;
	}
	
	public void setSubTitle(String subTitle){
		this.subTitle = subTitle;
	}
	
	/**
	 * Also read when opening a preview, which receives the same flag.
	 */
	public void setShowDeleteDialog(boolean show){
		this.showDeleteDialogFlag = show;
	}
	
	/**
	 * Holds the fragment through a WeakReference, so queued messages do not keep it from being
	 * collected.
	 */
	public static class UiHandler extends Handler {
		public WeakReference<WxPicListFragment> fragmentRef;

		private UiHandler(WxPicListFragment activity) {
			this.fragmentRef = new WeakReference<WxPicListFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment was collected are dropped.
			if (fragmentRef != null && fragmentRef.get() != null) {
				fragmentRef.get().handleUiMessage(msg);
			}
		}
	}
}
