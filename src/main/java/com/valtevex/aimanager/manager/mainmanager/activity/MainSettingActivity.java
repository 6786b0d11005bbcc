/*
 * Builds a settings screen from a layout resource and routes its row taps to other activities.
 * initView looks up the rows and attaches this activity as their click listener. It then restores
 * a news-recommend switch from the AppConfig key "key_is_news_recom". The switch's own listener
 * writes each change back, posts it on EventBus2 under "change_tab" and shows a toast. onClick
 * sends the third-party and personal-info rows to UserAgreementActivity with different "code"
 * extras, and the permission rows to PermissionSettingsActivity. The pause and resume callbacks
 * report this screen to Analytics by its simple class name.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import app.device.utils.rx.EventBus2;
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
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.my.MyOneLineView;
import com.valtevex.aimanager.my.UserAgreementActivity;

/**
 * One instance serves as the click listener for every row, so onClick has to tell the rows apart
 * by view id.
 */
public class MainSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {



    private ToggleButton toggleButton;
    private View secretRow;
    private View thirdListRow;
    private View collectInfoRow;
    public boolean newsRecommend;
    private ImageView recommendStatusImage;
    private boolean newsRecommendOn;

    private boolean initialized = false;

    /**
     * These four rows are assigned in initView, and each gets its icon, title and value text
     * through initMine.
     */
    public MyOneLineView thirdPartyItem;
    public MyOneLineView personalInfoItem;
    public MyOneLineView permissionItem;
    public MyOneLineView otherItem;
    public MyOneLineView otherItem2;
    public MyOneLineView versionItem;
    public MyOneLineView extraItem;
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
        // The layout must contain every id that initView looks up, because findViewById returns
        // null for an absent id and the setOnClickListener that follows would throw.
        return R.layout.mainmanager_setting_activity_0;
    }

    /**
     * Call this only after initView has assigned the four views, since each one is dereferenced
     * here.
     */
    private void bindClickListeners() {
        secretRow.setOnClickListener(this);
        thirdListRow.setOnClickListener(this);
        collectInfoRow.setOnClickListener(this);
        recommendStatusImage.setOnClickListener(this);
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // keyboardEnable(true) makes ImmersionBar adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setBackTitle(R.string.mainmanager_setting_title_0);
        secretRow = findViewById(R.id.mainmanger_layoutid_mine_setting2_secret);
        thirdListRow = findViewById(R.id.third_list);
        collectInfoRow = findViewById(R.id.collect_info);
        recommendStatusImage = (ImageView) findViewById(R.id.setting_recommend_status);
        newsRecommend = false;
        bindClickListeners();

        SwitchCompat mSwitchBtn = findViewById(R.id.switch1);
        // The switch is set from storage before its listener is attached below, so restoring the
        // state writes nothing, posts nothing and shows no toast.
        boolean isNewsRec = AppConfig.getInstance().getBoolean("key_is_news_recom");
        if (isNewsRec) {
            mSwitchBtn.setChecked(true);
        } else {
            mSwitchBtn.setChecked(false);
        }

        //监听按钮事件改变
        mSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppConfig.getInstance().setBoolean("key_is_news_recom", true);
                EventBus2.getInstance().post("change_tab", true);
                // Only the toast wording depends on FileSizeUtils.isXiaoer(). The toast uses the
                // context from Apoo00on.getAppContext() rather than this activity.
                if (FileSizeUtils.isXiaoer()) {
                    Toast.makeText(Apoo00on.getAppContext(), "我的->主题风格[推荐]相关项，已打开", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Apoo00on.getAppContext(), "我的->为你推荐相关功能，已打开", Toast.LENGTH_SHORT).show();
                }
            } else {
                AppConfig.getInstance().setBoolean("key_is_news_recom", false);
                EventBus2.getInstance().post("change_tab", false);
                if (FileSizeUtils.isXiaoer()) {
                    Toast.makeText(Apoo00on.getAppContext(), "我的->主题风格[推荐]相关项，已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Apoo00on.getAppContext(), "我的->我的->为你推荐相关功能，已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        });

        thirdPartyItem = findViewById(R.id.one_item);
        personalInfoItem = findViewById(R.id.two_item);
        permissionItem = findViewById(R.id.there_item);
        versionItem = findViewById(R.id.four_item);

        thirdPartyItem.setOnClickListener(this);
        personalInfoItem.setOnClickListener(this);
        permissionItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);

        // initMine takes an icon, a title, a value text and a flag. The three list rows pass an
        // empty value and true.
        thirdPartyItem.initMine(R.drawable.new_thirt, "第三方信息共享清单", "", true);
        personalInfoItem.initMine(R.drawable.new_oneuser, "收集个人信息明示清单", "", true);
        permissionItem.initMine(R.drawable.new_premiss, "权限管理", "", true);
        // The + "" turns the version name into a String, so a null result would show as the text
        // "null".
        versionItem.initMine(R.drawable.new_version, "版本", FileSizeUtils.getAppVersionName(this) + "", false);
        // The version row is hidden whenever FileSizeUtils.isFree() returns true.
        if (FileSizeUtils.isFree()) {
            versionItem.setVisibility(View.GONE);
        } else {
            versionItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
    }

    /**
     * The lint check is suppressed because R ids are not guaranteed to be constants, and a switch
     * needs constant case labels.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Cases are paired, so a plain row and a MyOneLineView item open the same screen. For
        // example, both third_list and one_item start UserAgreementActivity with code 3.
        switch (v.getId()) {

            case R.id.mainmanger_layoutid_mine_feedback_0:
                // When isFastClick() returns true the tap is dropped, which keeps a quick double
                // tap from acting twice.
                if(FileSizeUtils.isFastClick()) return;
                workNameText.setVisibility(View.VISIBLE);
                break;
            case R.id.third_list:
            case R.id.one_item:
                if(FileSizeUtils.isFastClick()) return;
                Intent intent3 = new Intent(MainSettingActivity.this, UserAgreementActivity.class);
                // The integer extra "code" chooses the page to show: 3 in this branch and 4 in the
                // personal-info branch.
                intent3.putExtra("code", 3);           //第三方共享清单
                // Both UserAgreementActivity launches add FLAG_ACTIVITY_NEW_TASK. The permission
                // branch starts its activity without it.
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                break;
            case R.id.two_item:
            case R.id.collect_info:
                if(FileSizeUtils.isFastClick()) return;
                Intent intent = new Intent(MainSettingActivity.this, UserAgreementActivity.class);
                intent.putExtra("code", 4);           //收集个人信息清单
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.there_item:
            case R.id.mainmanger_layoutid_mine_setting2_secret:
                if(FileSizeUtils.isFastClick()) return;
                Intent intent2 = new Intent(MainSettingActivity.this, PermissionSettingsActivity.class);
                startActivity(intent2);
                break;

            // Tapping the recommend status image matches this case, which does nothing.
            case R.id.setting_recommend_status:

                break;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page is reported after super.onPause(), while onResume reports before
        // super.onResume(). Both use the same name, "MainSettingActivity".
        Analytics.onPause(this, MainSettingActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        Analytics.onResume(this, MainSettingActivity.class.getSimpleName());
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
