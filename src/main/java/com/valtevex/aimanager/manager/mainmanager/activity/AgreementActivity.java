/*
 * Shows the user agreement screen and lets the user into the main screen only once its checkbox is
 * ticked. onCreate inflates the layout and calls initViewAndData, which wires the underlined
 * agreement link and the start button to onClick. The link opens WebBrowserActivity with a URL and
 * a title as extras. The button records its click time, and only when the box is checked does it
 * save the agreement flag and replace this screen with MainManagerActivity.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.AppPreferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

public class AgreementActivity extends Activity implements View.OnClickListener {
	private ImageView agreementImage; // 协议图片控件
	private CheckBox agreementCheckBox; // 同意协议勾选框

	/**
	 * 初始化布局
	 **/
	public void initViewAndData() {
		agreementImage = ((ImageView) findViewById(R.id.mainmanger_layoutid_activity_agreement_all_0));
		ImageLoaderHelper.setSoftDrawable(this, agreementImage,
				R.drawable.mainmanager_user_agreenment_0);
		TextView agreementUser = (TextView) findViewById(R.id.mainmanger_layoutid_activity_agreement_user_0);
		agreementCheckBox = (CheckBox) findViewById(R.id.filemanager_layout_dialog_all_photo_7);
		TextView button = (TextView) findViewById(R.id.appmanager_button_text_1);
		button.setText(getString(R.string.mainmanager_start_clear_0));
		// setFlags replaces the paint's whole flag set with underline alone, so anti-aliasing has
		// to be switched back on after it, not before.
		agreementUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementUser.getPaint().setAntiAlias(true); // 抗锯齿
		button.setOnClickListener(this);
		agreementUser.setOnClickListener(this);
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * 控件的点击事件
	 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainmanger_layoutid_activity_agreement_user_0:
			// WebBrowserActivity.initViewAndData reads both extras under these exact keys,
			// "webView" for the address and "title" for the header.
			Intent intent = new Intent(AgreementActivity.this,
					WebBrowserActivity.class);
			intent.putExtra("webView", "http://www.baidu.com");
			intent.putExtra("title",
					getString(R.string.mainmanager_user_server_0));
			startActivity(intent);
			break;

		case R.id.appmanager_button_text_1:
			// The click time is stored on every press, whether or not the box is checked.
			AppPreferences.getInstance().putLong("clean_click_agreement_btn_time",
					System.currentTimeMillis());
			if (agreementCheckBox.isChecked()) {
				// 设置同意协议
				AppPreferences.getInstance().putBoolean("user_agreement", true);
				startActivity(new Intent(AgreementActivity.this,
						MainManagerActivity.class));
				// Passing zero for both resources turns off the enter and exit animations, and
				// finish takes this screen off the back stack, so back does not return to it.
				overridePendingTransition(0, 0);
				finish();
			} else {
				Toast.makeText(
						this,
						getString(R.string.mainmanager_read_user_agreement_0),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 系统运行时标识
		Apoo00on.isForeground = true;
		setContentView(R.layout.mainmanager_activity_agreement_0);
		initViewAndData();
	}

	@Override
	public void onDestroy() {
		// 清除图片
		agreementImage.setImageDrawable(null);
		super.onDestroy();
	}

}
