/*
 * Shows a splash screen that closes itself after a fixed delay. onCreate binds the views and
 * queues a delayed message on SplashHandler. The handler forwards that message through a weak
 * reference to handleMessage4, which calls closeSplash. onResume and onPause keep
 * Apoo00on.isForeground in step with visibility, and onDestroy drops any pending message.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

import ui.dialog.TwoButtonDialog;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity implements View.OnClickListener {

	private RelativeLayout screenLayout; // 整个闪屏布局
	private ImageView adImage; // 显示图片

	private TextView skipView; // 跳过按钮
	private int countdown = 5; // 倒计时
	private SplashHandler delayHandler; // 展示页handler
	private final int finishMessage = 2; // 延迟关闭闪屏页的消息
	public TwoButtonDialog launchHelper;

	/**
	 * Only the finish message is acted on; any other message is ignored.
	 */
	private void handleMessage4(Message msg) {
		switch (msg.what) {
		case finishMessage:
			closeSplash(0);
			break;
		}
	}

	/**
	 * 关闭闪屏页
	 */
	private void closeSplash(int from) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		setContentView(R.layout.mainmanager_flashpage_0);
		screenLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_flashpage0_screen_0);
		adImage = (ImageView) findViewById(R.id.mainmanger_layoutid_mine_ad_0);
		skipView = (TextView) findViewById(R.id.mainmanger_layoutid_flashpage0_skip_0);
		adImage.setOnClickListener(this);
		skipView.setOnClickListener(this);

		// 设置延迟关闭闪屏页
		delayHandler = new SplashHandler(this);
		// The delay is countdown times 800 ms, so 5 × 800 gives 4000 ms.
		delayHandler.sendEmptyMessageDelayed(finishMessage, countdown * 800);
	}

	@Override
	public void onDestroy() {
		// Clearing every pending message keeps a queued close from reaching an activity that is
		// already destroyed.
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because back is consumed, the splash closes only through the timed message.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Apoo00on.isForeground = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Apoo00on.isForeground = true;

	}

	@Override
	public void onClick(View v) {

	}

	public static class SplashHandler extends Handler {
		/**
		 * The weak reference lets the activity be collected while a delayed message is still
		 * queued; handleMessage then does nothing.
		 */
		public WeakReference<SplashActivity> activityRef;

		@Override
		public void handleMessage(Message msg) {
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().handleMessage4(msg);
			}
		}

		private SplashHandler(SplashActivity splashActivity) {
			this.activityRef = new WeakReference<>(splashActivity);
		}
	}
}
