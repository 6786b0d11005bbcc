/*
 * Walks the user through granting notification-listener access before the notification cleaner
 * opens. Setup reads the launch extras, then takes one of two paths. If a stored flag is set, it
 * shows a blocking one-button dialog that sends the user to the system notification-listener
 * settings. Otherwise it plays five animations that hide four guide images and reveal a done
 * image. The quick-clean button opens the same settings page. Whenever the activity resumes on API
 * 18 or above with the permission granted, it starts the background service, records the switch as
 * on, opens NotifyCleanActivity and finishes, so coming back from settings completes the flow.
 */
package com.valtevex.aimanager.manager.notifymanager;

import app.device.utils.PhoneSystemUtils;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import ui.dialog.OneButtonDialog;
import app.ui.notify.PermissionPopup;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;

public class NotifyCleanGuideActivity extends BaseActivity implements View.OnClickListener {

	private Button quickCleanButton;

	private TextView titleText;

	private ImageView guideImage;
	private ImageView guideImage2;
	private ImageView guideImage3;
	private ImageView guideImage4;

	private ImageView doneImage;

	/**
	 * Filled from the "clean_comefrom" extra and may become null; the checks below put the literal
	 * first, so a null value simply fails the match.
	 */
	public String comeFrom = "";
	public String content = "";
	private final int state = 0;

	/**
	 * Static accessors that the anonymous dialog and animation listeners call with the enclosing
	 * instance to reach its views.
	 */
	public static Button getQuickCleanButton(NotifyCleanGuideActivity ncga){
		return ncga.quickCleanButton;
	}

	public static ImageView getGuideImage(NotifyCleanGuideActivity ncga){
		return ncga.guideImage;
	}

	public static ImageView getGuideImage2(NotifyCleanGuideActivity ncga){
		return ncga.guideImage2;
	}

	public static ImageView getGuideImage3(NotifyCleanGuideActivity ncga){
		return ncga.guideImage3;
	}

	public static ImageView getDoneImage(NotifyCleanGuideActivity ncga){
		return ncga.doneImage;
	}

	public static ImageView getGuideImage4(NotifyCleanGuideActivity ncga){
		return ncga.guideImage4;
	}

	@Override
	public int getContentViewId() {
		Log.e("jms","getContentViewId");
		// This layout must contain every id looked up in initViewAndData, because obtainView
		// results are cast straight to Button, TextView or ImageView.
		return R.layout.notifymanager_notify_first_2;
	}

	@Override
	public void initViewAndData() {
		Log.e("jms","initViewAndData 1111");
		if (getIntent() !=null ) {
			 comeFrom = getIntent().getStringExtra("clean_comefrom");
			 content = getIntent().getStringExtra("clean_content");
		}

		// Clears the first-click flag only when launched from the notify path with content
		// "notifyNotOpen". The key has versionName appended, so each app version starts with the
		// flag at its default of true.
		if ("clean_comefrom_notify".equals(comeFrom) && "notifyNotOpen".equals(content)) {
			if (AppPreferences.getInstance().getBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName , true)) {
				AppPreferences.getInstance().putBoolean("clean_first_click_clean_buttom" + Apoo00on.versionName ,false); //false 以后都不用走
			}
		}

		setBackTitle(getString(R.string.mainmanager_notify_clean_0));
		quickCleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
		titleText = (TextView) obtainView(R.id.appmanager_button_text_1);
		titleText.setText(getString(R.string.mainmanager_finish_clean_0));
		quickCleanButton.setOnClickListener(this);

		guideImage = (ImageView) obtainView(R.id.notifymanger_layoutid_notify_first_2);
		guideImage2 = (ImageView) obtainView(R.id.notifymanger_layoutid_notify_first_item2_2);
		guideImage3 = (ImageView) obtainView(R.id.notifymanger_layoutid_notify_first_item3_2);
		guideImage4 = (ImageView) obtainView(R.id.notifymanger_layoutid_notify_first_item4_2);
		doneImage = (ImageView) obtainView(R.id.notifymanger_layoutid_notify_first_done_2);

		Log.e("jms","initViewAndData 1112");
		// The flag defaults to false, so the animation branch runs unless something stored true
		// under this key.
		if (AppPreferences.getInstance().getBoolean("clean_notify_anim_show_dialog",false) ) {
			Log.e("jms","initViewAndData 1113");
			// The dialog's button and dismissal both re-enable the quick-clean button, which is
			// disabled just before the dialog is shown.
			OneButtonDialog noTrackDialog = new OneButtonDialog(NotifyCleanGuideActivity.this, new OneButtonDialog.OneButtonListener() {

				@Override
				public void doDismiss() {
					getQuickCleanButton(NotifyCleanGuideActivity.this).setEnabled(true);
				}

				@Override
				public void doClick() {
					// Clears a per-version flag, keyed like the others with versionName, before
					// sending the user to settings.
					if (AppPreferences.getInstance().getBoolean("clean_last_send_too_much_wx_garbage_new_user"  + Apoo00on.versionName, true)) {
						AppPreferences.getInstance().putBoolean("clean_last_send_too_much_wx_garbage_new_user"  + Apoo00on.versionName, false);
					}

					getQuickCleanButton(NotifyCleanGuideActivity.this).setEnabled(true);

					Intent intent;
					// Both branches build the same settings action. If starting it throws, for
					// example when no activity handles the action, the error is only printed and
					// the popup logic below still runs.
					try {
						if (Build.VERSION.SDK_INT >= 22) {
							intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
						}else {
							intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
						}
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					//这里是OPPO手机
					if(PhoneSystemUtils.getInstance().IsOPPO()){
						// Reached only on OPPO devices: the popup is shown when getAppOps returns
						// true and nothing happens when it returns false. Every other device gets
						// the popup unconditionally.
						if (!FileSizeUtils.getAppOps(NotifyCleanGuideActivity.this)) {
							//不做处理
						} else {
							PermissionPopup pp = new PermissionPopup();
							pp.show();
						}
					} else {
						PermissionPopup pp = new PermissionPopup();
						pp.show();
					}

				}
			});

			noTrackDialog.setDialogTitle(getString(R.string.notifymanager_permission_lost_2));
			noTrackDialog.setDialogContent(getString(R.string.notifymanager_lost_suggest_2));
			noTrackDialog.setDialogBtnText(getString(R.string.notifymanager_fix_it_now_2));
			// ARGB value; the 0xFF alpha byte makes the button text fully opaque.
			noTrackDialog.setDialogBtnTextColor(0xFF32BD7B);
			// Touches outside the dialog do not dismiss it, and the button stays disabled, so the
			// user must use the dialog button or dismiss it another way before the screen becomes
			// usable.
			noTrackDialog.setCanceledOnTouchOutside(false);
			quickCleanButton.setEnabled(false);
			noTrackDialog.show();
		} else {
			Log.e("jms","initViewAndData 1114");
			// Each image gets its own animation resource, so the order and timing of the five
			// steps come from those resources, not from this code.
			final Animation static_anim =  AnimationUtils.loadAnimation(this, R.anim.notifymanager_first_item1_2);
			final Animation static_anim2 =  AnimationUtils.loadAnimation(this, R.anim.notifymanager_first_item2_2);
			final Animation static_anim3 =  AnimationUtils.loadAnimation(this, R.anim.notifymanager_first_item3_2);
			final Animation static_anim4 =  AnimationUtils.loadAnimation(this, R.anim.notifymanager_first_item4_2);
			final Animation static_anim5 =  AnimationUtils.loadAnimation(this, R.anim.notifymanager_first_item_done_2);

			// setAnimation attaches without starting explicitly; animations loaded this way begin
			// when the views are next drawn.
			guideImage.setAnimation(static_anim);
			guideImage2.setAnimation(static_anim2);
			guideImage3.setAnimation(static_anim3);
			guideImage4.setAnimation(static_anim4);
			doneImage.setAnimation(static_anim5);

			static_anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding the image when its animation ends keeps it from reappearing in its
					// layout state once the animation stops.
					getGuideImage(NotifyCleanGuideActivity.this).setVisibility(View.INVISIBLE);
				}
			});

			static_anim2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					getGuideImage2(NotifyCleanGuideActivity.this).setVisibility(View.INVISIBLE);
				}
			});

			static_anim3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					getGuideImage3(NotifyCleanGuideActivity.this).setVisibility(View.INVISIBLE);
				}
			});

			static_anim4.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					getGuideImage4(NotifyCleanGuideActivity.this).setVisibility(View.INVISIBLE);
				}
			});

			static_anim5.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The done image is revealed only after its own animation ends, which makes it
					// the final step of the sequence.
					getDoneImage(NotifyCleanGuideActivity.this).setVisibility(View.VISIBLE);
				}
			});

		}
		Log.e("jms","initViewAndData 1119");
	}

	@Override
	public void onClick(View v) {
		Log.e("jms","onClick");
		if (v.getId() == R.id.appmanager_quick_clean_1) {

			// Taps that isFastClick treats as too quick are dropped, so repeated presses do not
			// stack several settings screens.
			if (FileSizeUtils.isFastClick()) {
				return;
			}

			// Records per version that the quick-clean button has been pressed at least once.
			if (AppPreferences.getInstance().getBoolean("clean_first_notify_clean_anim_first_btn_click" + Apoo00on.versionName,true)) {
				AppPreferences.getInstance().putBoolean("clean_first_notify_clean_anim_first_btn_click" + Apoo00on.versionName,false);
			}

			Intent intent;
			try {
				if (Build.VERSION.SDK_INT >= 22) {
					intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				}else {
					intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				}
				// Same settings launch and OPPO popup handling as the dialog's button, minus its
				// flag update and button re-enable.
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//这里是OPPO手机
			if(PhoneSystemUtils.getInstance().IsOPPO()){
				if (!FileSizeUtils.getAppOps(NotifyCleanGuideActivity.this)) {
					//不做处理
				} else {
					PermissionPopup pp = new PermissionPopup();
					pp.show();
				}
			} else {
				PermissionPopup pp = new PermissionPopup();
				pp.show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e("jms", "onResume()");
		//如果系统版本高于等于4.3，开启后台服务
		if (Build.VERSION.SDK_INT >= 18) {
			//拥有"通知使用权"权限，开启后台服务
			if (FileSizeUtils.isNotifyPermissionEnabled()) {
				//开启通知后台服务
				Intent intentService = new Intent(Apoo00on.getInstance(), Noooo0o0o0oce.class);
				// Also runs on the first resume after creation, so a user who already has the
				// permission skips the guide at once. The service is started with the application
				// instance from Apoo00on.getInstance() as its context.
				startService(intentService);

				//已经开启了后台服务
				AppPreferences.getInstance().putBoolean("mainmanager_notify_clean_0_switch", true);

				// The switch flag is written before navigating, so NotifyCleanActivity already
				// sees the cleaner as enabled.
				Intent intent = new Intent(this, NotifyCleanActivity.class);
				startActivity(intent); // 跳到通知管理首页

				// Finishing removes the guide from the back stack, so pressing back from
				// NotifyCleanActivity does not return here.
				finish();
			}
		}
	}


}
