/*
 * Shows the on/off switch for notification cleaning and the list of non-system apps whose
 * notifications it covers. The switch state is kept in AppPreferences under
 * "mainmanager_notify_clean_0_switch", which defaults to true when unset. A background task builds
 * mAppList with allowed (checked) apps first and unchecked apps after, then sends a message to
 * NotifyHandler, which attaches the adapter. Row taps update UncheckedListManager and move the
 * item so that order is kept. goBack picks the next screen from the "clean_comefrom" extra and the
 * switch state.
 */
package com.valtevex.aimanager.manager.notifymanager;

import core.app.base.module.data.AppMemoryInfo;
import app.appmanager.model.UncheckedList;
import app.appmanager.model.UncheckedListManager;
import app.core.common.base.ui.manager.GarbageQueryEngine;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import com.chad.library.adapter.base.BaseViewHolder;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {
	private static final int LOAD_APP_LIST = 0;
	/**
	 * Holds the activity only weakly, so a pending message does not keep a closed activity alive;
	 * a message that arrives after the activity is collected is dropped.
	 */
	public static class NotifyHandler extends Handler {
		public final WeakReference<NotifySettingActivity> ref;

		private NotifyHandler(NotifySettingActivity activity) {
			ref = new WeakReference<>(activity);
		}

		/**
		 * Runs on the looper of the thread that built the handler in initViewAndData, so
		 * showAppList touches views on that thread rather than on the loading task's thread.
		 */
		@Override public void handleMessage(Message msg) {
			if (ref != null && ref.get() != null) {
				NotifySettingActivity activity = ref.get();
				activity.showAppList(msg);
			}
		}
	}

	private RelativeLayout mOpenLayout;

	private TextView mListContentView;

	private RecyclerView mAppListView;

	private ToggleButton mSwitchButton;

	private NotifySettingAdapter mAdapter;

	private StatusPageLayout mLoadingView;

	public NotifyHandler handler;

	/**
	 * Shared by the loading task and the row click handlers through getAppList, so both read and
	 * change the same list.
	 */
	private List<AppMemoryInfo> mAppList;
	public String comeFrom = "";
	public String content = "";
	private final int reserved = 0;

	/**
	 * Returns the field itself, so callers change the list the adapter shows.
	 */
	public static List getAppList(NotifySettingActivity activity) {
		return activity.mAppList;
	}

	/**
	 * Each load builds a new adapter over mAppList and hides the loading view; any other message
	 * code is ignored.
	 */
	private void showAppList(Message msg) {
		switch (msg.what) {
			case LOAD_APP_LIST :
				mAdapter = new NotifySettingAdapter(mAppList);
				mAppListView.setAdapter(mAdapter);
				mAppListView.setLayoutManager(new LinearLayoutManager(this));
				mAdapter.notifyDataSetChanged();
				mLoadingView.hide();
				break;
		}
	}

	// 加载应用列表，从android系统获取
	private void loadAppData() {
		// Created before the task starts, so the background loop has a list to fill.
		mAppList = new ArrayList<AppMemoryInfo>();
		mAppList.clear();
		TaskExecutor.executeNormalTask("-NotifyManagerNotifySetting2-loadData-131--", new Runnable() {
			@Override public void run() {
				List<AppMemoryInfo> list = FileSizeUtils.getAllAppWhithOutSystemApp(NotifySettingActivity.this);
				UncheckedList uncheckedList = UncheckedListManager.getInstance().getNotifyUncheckedList();
				List<AppMemoryInfo> uncheckedPackageList = new ArrayList<AppMemoryInfo>();
				for (AppMemoryInfo appMemoryInfo : list) {
					boolean isContain = false;
					if (null != uncheckedList && null != uncheckedList.getList() && uncheckedList.getList().size() > 0) {
						Iterator iterator = uncheckedList.getList().iterator();

						while (iterator.hasNext()) {
							String packageName = (String) iterator.next();
							// Matching uses endsWith, not equality: an unchecked entry "chat"
							// matches both "com.example.chat" and "com.example.groupchat". Apps
							// with an empty package name never match and stay checked.
							if (!TextUtils.isEmpty(appMemoryInfo.getPackName()) && appMemoryInfo.getPackName().endsWith(packageName)) {
								appMemoryInfo.setChecked(false);
								uncheckedPackageList.add(appMemoryInfo);
								isContain = true;
								break;
							}
						}
					}

					// Apps that match nothing are added as checked in scan order; the unchecked
					// ones are added after the loop, so the checked block comes first.
					if (!isContain) {
						appMemoryInfo.setChecked(true);
						getAppList(NotifySettingActivity.this).add(appMemoryInfo);
					}
				}

				getAppList(NotifySettingActivity.this).addAll(uncheckedPackageList);
				// 0 is LOAD_APP_LIST, which showAppList handles.
				handler.sendEmptyMessage(0);
			}

		});
	}

	@Override
	public void initViewAndData() {
		setBackTitle(getString(R.string.mainmanager_setting_title_0));
		handler = new NotifyHandler(this);
		mOpenLayout = (RelativeLayout) obtainView(R.id.notifymanger_layoutid_setting_open_2);
		mOpenLayout.setOnClickListener(this);
		mListContentView = (TextView) obtainView(R.id.notifymanger_layoutid_setting_list_content_2);
		mAppListView = (RecyclerView) obtainView(R.id.notifymanger_layoutid_clean_notify_2_setting);
		mSwitchButton = (ToggleButton) obtainView(R.id.notifymanger_layoutid_setting_switch_2);
		mLoadingView = (StatusPageLayout) obtainView(R.id.notifymanger_layoutid_setting_loading_2);
		mSwitchButton.setChecked(AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true));
		if (mSwitchButton.isChecked()) {
			mListContentView.setVisibility(View.VISIBLE);
			mAppListView.setVisibility(View.VISIBLE);
			// The loading view is shown only when the switch is on, but the list loads in either
			// case so it is ready if the user turns the switch on.
			mLoadingView.showLoadingView();
		} else {
			mListContentView.setVisibility(View.GONE);
			mAppListView.setVisibility(View.GONE);
		}

		loadAppData();
		if (getIntent() != null) {
			// These extras can be null; every comparison with them puts the literal first, so a
			// null value simply matches no branch.
			comeFrom = getIntent().getStringExtra("clean_comefrom");
			content = getIntent().getStringExtra("clean_content");
		}

		if ("clean_comefrom_notify".equals(comeFrom) && "notifyNotOpen".equals(content)) {
			AppPreferences.getInstance().getBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName, true);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// goBack finishes the activity itself and may start the next screen.
		goBack();
	}

	public void goBack() {
		// From the notify screen, opens NotifyCleanActivity when the switch is on and
		// MainManagerActivity when it is off. From the main screen, opens NotifyCleanActivity only
		// when the switch is on. Otherwise, when the switch is off, it removes NotifyCleanActivity
		// by name from the app manager.
		if ("clean_comefrom_notify".equals(comeFrom)) {
			Intent intent = null;
			if (AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true)) {
				intent = new Intent(this, NotifyCleanActivity.class);
				intent.putExtra("clean_comefrom", "clean_comefrom_notify");
			} else {
				intent = new Intent(this, MainManagerActivity.class);
			}

			intent.setFlags(268468224);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else if ("clean_comefrom_main".equals(comeFrom)) {
			if (AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true)) {
				Intent intent = new Intent(this, NotifyCleanActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		} else if (!AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true)) {
			GarbageQueryEngine.getAppManager().removeActivityFromName(NotifyCleanActivity.class.getSimpleName());
			this.finish();
		}

		this.finish();
	}

	@Override public void onClick(View v) {
		int apiLevel = Build.VERSION.SDK_INT;
		switch (v.getId()) {
			case R.id.notifymanger_layoutid_setting_open_2 :
				if (mSwitchButton.isChecked()) {
					mSwitchButton.setChecked(false);
					AppPreferences.getInstance().putBoolean("mainmanager_notify_clean_0_switch", false);
					mListContentView.setVisibility(View.GONE);
					mAppListView.setVisibility(View.GONE);
					// The Noooo0o0o0oce service is stopped or started only on API level 18 or
					// newer; the preference and the views change on any level.
					if (apiLevel >= 18) {
						Intent intent = new Intent(Apoo00on.getInstance(), Noooo0o0o0oce.class);
						this.stopService(intent);
					}

					// Resets the item list and count kept as statics on Noooo0o0o0oce when
					// cleaning is turned off.
					Noooo0o0o0oce.notifyItems.clear();
					Noooo0o0o0oce.notifyCount = 0;
				} else {
					mSwitchButton.setChecked(true);
					AppPreferences.getInstance().putBoolean("mainmanager_notify_clean_0_switch", true);
					mListContentView.setVisibility(View.VISIBLE);
					mAppListView.setVisibility(View.VISIBLE);
					if (apiLevel >= 18) {
						Intent intent = new Intent(Apoo00on.getInstance(), Noooo0o0o0oce.class);
						this.startService(intent);
					}
				}
				break;
		}
	}

	@Override public int getContentViewId() {
		return R.layout.notifymanager_setting_2;
	}

	public class NotifySettingAdapter extends BaseQuickAdapter<AppMemoryInfo, BaseViewHolder> {
		public NotifySettingAdapter(List<AppMemoryInfo> list) {
			super(R.layout.notifymanager_memory_whitelist_2, list);
		}

		/**
		 * Binds the app icon, name and toggle state; the click listener captures this row's item.
		 */
		@Override public void convert(final BaseViewHolder helper, final AppMemoryInfo item) {
			helper.setImageDrawable(R.id.videomanager_layoutid_list_icon_3, FileUtils.getAppIconFromPackageName(NotifySettingActivity.this, item.getPackName())).setText(R.id.filemanager_layout_bigfiles_name_app_7, item.getAppName()).setChecked(R.id.notifymanger_layoutid_memory_tb_whitelist_2, item.isChecked());
			View layoutViewid = helper.getView(R.id.notifymanger_layoutid_memory_whitelist_2);
			layoutViewid.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					boolean insert;
					int i;
					// Unchecking records the package through addOrDeleteNotify(..., false) and
					// puts the item at the top of the unchecked block. For example, [A✓, B✓, C✗]
					// with A unchecked becomes [B✓, C✗] after the remove, the first unchecked
					// entry is at index 1, and the result is [B✓, A✗, C✗].
					if (item.isChecked()) {
						UncheckedListManager.getInstance().addOrDeleteNotify(item.getPackName(), false);
						item.setChecked(false);
						NotifySettingActivity.getAppList(NotifySettingActivity.this).remove(item);
						insert = false;

						// unchecked apps go in front of the first other unchecked entry
						for (i = 0; i < NotifySettingActivity.getAppList(NotifySettingActivity.this).size(); ++i) {
							if (!((AppMemoryInfo) NotifySettingActivity.getAppList(NotifySettingActivity.this).get(i)).isChecked()) {
								NotifySettingActivity.getAppList(NotifySettingActivity.this).add(i, item);
								insert = true;
								break;
							}
						}

						// If no unchecked entry remains, the item goes at the end, which is still
						// after every checked app.
						if (!insert) {
							NotifySettingActivity.getAppList(NotifySettingActivity.this).add(item);
						}
					} else {
						// Checking records the package through addOrDeleteNotify(..., true) and
						// moves the item to index 0, the head of the checked block.
						UncheckedListManager.getInstance().addOrDeleteNotify(item.getPackName(), true);
						item.setChecked(true);
						NotifySettingActivity.getAppList(NotifySettingActivity.this).remove(item);
						NotifySettingActivity.getAppList(NotifySettingActivity.this).add(0, item);
					}

					// Items change position, so the whole list is refreshed rather than just this
					// row.
					NotifySettingActivity.NotifySettingAdapter.this.notifyDataSetChanged();
				}
			});
		}
	}

}
