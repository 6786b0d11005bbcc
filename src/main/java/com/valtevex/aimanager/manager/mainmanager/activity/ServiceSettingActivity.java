/*
 * Builds a service settings screen: initView sets the title, shows a label and the app version,
 * and attaches listeners to its rows and toggle. It then shows an on or off image depending on the
 * stored "key_is_news_recom" flag. This screen only reads that flag and never writes it. In
 * onClick, the third_list row opens BjszActivity, and the other handled ids only pass the
 * fast-click check. The pause and resume callbacks report the screen to Analytics by its simple
 * class name.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig;
import app.report.Analytics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.minemanager.BjszActivity;

/**
 * The activity itself listens for clicks on all rows and for check changes on the toggle, and it
 * dispatches on the view id.
 */
public class ServiceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton toggleButton;
    private View secretRow;
    private View thirdListRow;
    private View collectInfoRow;
    public boolean newsRecommend;
    private ImageView recommendStatusImage;
    private boolean newsRecommendOn;

    private boolean initialized = false;


    private View mineWindowRow;
    private View speedWhitelistRow;
    private View feedbackRow;
    private View upgradeRow;
    private View aboutRow;
    private View settingRow;
    private ImageView windowDotImage;
    private TextView versionText;
    private TextView workNameText;
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.mainmanager_setting_activity_0_service;
    }

    /**
     * Call this only after initView has assigned all ten views, since each is dereferenced here.
     */
    private void bindClickListeners() {
        mineWindowRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        upgradeRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        // The toggle's changes go to onCheckedChanged, which only reads the button id.
        toggleButton.setOnCheckedChangeListener(this);
        secretRow.setOnClickListener(this);
        thirdListRow.setOnClickListener(this);
        collectInfoRow.setOnClickListener(this);
        speedWhitelistRow.setOnClickListener(this);
        recommendStatusImage.setOnClickListener(this);
        // Returning false reports the long press on the about row as not consumed.
        aboutRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // Unlike the main settings screen, this one also colors the navigation bar with
        // colorPrimary.
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true).init();

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setBackTitle("服务");
        // The third_list_text label is given its text and made visible, so it shows no matter what
        // visibility the layout sets.
        TextView view = (TextView) findViewById(R.id.third_list_text);
        view.setText("换");
        view.setVisibility(View.VISIBLE);

        mineWindowRow = findViewById(R.id.mainmanger_layoutid_mine_window_0);
        speedWhitelistRow = findViewById(R.id.mainmanger_layoutid_mine_speed_whilelist_0);
        feedbackRow = findViewById(R.id.mainmanger_layoutid_mine_feedback_0);
        upgradeRow = findViewById(R.id.mainmanger_layoutid_mine_upgrade_0);
        aboutRow = findViewById(R.id.mainmanger_layoutid_mine_setting2_about_0);
        toggleButton = (ToggleButton) findViewById(R.id.mainmanger_layoutid_mine_togglebutton_0);
        secretRow = findViewById(R.id.mainmanger_layoutid_mine_setting2_secret);
        thirdListRow = findViewById(R.id.third_list);
        collectInfoRow = findViewById(R.id.collect_info);
        versionText = (TextView) findViewById(R.id.mainmanger_layoutid_mine_upgrade_vercode_0);
        // The version name gets a "V" prefix, so "1.2.0" is shown as "V1.2.0".
        versionText.setText("V" + FileSizeUtils.getAppVersionName(this));
        windowDotImage = (ImageView) findViewById(R.id.item_mainmanger_layoutid_mine_window_0_dot);
        recommendStatusImage = (ImageView) findViewById(R.id.setting_recommend_status);
        workNameText = (TextView) findViewById(R.id.work_name_tv);
        newsRecommend = false;
        bindClickListeners();

        // The stored flag chooses the image: true shows more_battery_on and false shows
        // more_battery_off. newsRecommendOn keeps the value that was read.
        newsRecommendOn = AppConfig.getInstance().getBoolean("key_is_news_recom");
        if (newsRecommendOn) {
            recommendStatusImage.setImageResource(R.drawable.more_battery_on);
            newsRecommendOn = true;
        } else {
            recommendStatusImage.setImageResource(R.drawable.more_battery_off);
            newsRecommendOn = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.third_list:
                // This is the only branch that opens another screen, and a fast repeat tap returns
                // before it can start.
                if (FileSizeUtils.isFastClick()) return;
                startActivity(new Intent(ServiceSettingActivity.this, BjszActivity.class));
                break;
            case R.id.collect_info:
                if (FileSizeUtils.isFastClick()) ;
                break;

            case R.id.mainmanger_layoutid_mine_feedback_0:
                if (FileSizeUtils.isFastClick()) return;
                break;

            case R.id.mainmanger_layoutid_mine_setting2_secret:
                if (FileSizeUtils.isFastClick()) return;
                break;
            // Tapping the recommend status image matches this case, which does nothing, so the
            // image cannot change the flag.
            case R.id.setting_recommend_status:

                break;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as the onResume report, "ServiceSettingActivity", so the two calls
        // pair up.
        Analytics.onPause(this, ServiceSettingActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        Analytics.onResume(this, ServiceSettingActivity.class.getSimpleName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
