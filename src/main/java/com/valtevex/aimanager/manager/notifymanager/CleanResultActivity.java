/*
 * Shows the outcome of a cleanup run and offers a follow-up entry. initViewAndData must call
 * initViews before showResult, because showResult writes into the views that initViews looks up.
 * showResult reads garbageSize, clean_comefrom and clean_content from the intent and picks the
 * title, the message and which follow-up layout to show. comeFrom and cleanContent, stored there,
 * later steer onPressBack and finish. A back press after a wxClean run may first show a popup,
 * entries from outside the main page reopen MainManagerActivity, and closing after a garbage clean
 * started from the main page posts a GarbageInfo on the default EventBus.
 */
package com.valtevex.aimanager.manager.notifymanager;

import app.report.Analytics;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.cleaner.shortvideo.ui.GarbageInfo;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;

import de.greenrobot.event.EventBus;

/**
 * 清理结果页面
 */
public class CleanResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultTextView, titleView,buttonText;
    /**
     * Passed to FileSizeUtils.formetFileSize for most contents, but read as a notification count
     * for clean_content_notifyClean.
     */
    private long garbageSize;
    private RelativeLayout videoLayout, wxLayout,notifyLayout;
    //清理内容
    private String cleanContent;
    // 是否为微信清理，返回时尝试显示悬浮窗
    private boolean wxCleanPending = false;
    //来自哪里
    private String comeFrom;

    /**
     *  显示结果
     */
    private void showResult() {
        // Without extras no follow-up layout is made visible, and comeFrom and cleanContent stay
        // null, so finish posts nothing and onPressBack just finishes.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // A missing size reads as 0 and selects the no-garbage message of each branch.
        garbageSize = getIntent().getLongExtra("garbageSize", 0);
        comeFrom = getIntent().getExtras().getString("clean_comefrom");
        cleanContent = getIntent().getExtras().getString("clean_content");
        // Only a wxClean result arms the popup attempt in onPressBack.
        if ("clean_content_wxClean".equals(cleanContent)) {
            wxCleanPending = true;
        }
        if ("clean_content_memoryClean".equals(cleanContent)){
            titleView.setText(getResources().getString(R.string.videomanager_finish_done_speed_3));
        }else {
            titleView.setText(getResources().getString(R.string.videomanager_finish_done_infor_3));
        }
        if ("clean_content_memoryClean".equals(cleanContent)) {// 内存清理
            notifyLayout.setVisibility(View.VISIBLE);
            if (garbageSize > 0) {
                // Html.fromHtml turns the font tag into a coloured span so the freed size stands
                // out; the text without it is shown when nothing was freed.
                String cleanResultStr = "成功释放<font color='#ff3c00'>" + FileSizeUtils.formetFileSize(garbageSize, false) + "</font>垃圾！";
                resultTextView.setText(Html.fromHtml(cleanResultStr));
            }else {
                resultTextView.setText(getString(R.string.videomanager_finish_no_garb_3));
            }
        } else if ("clean_content_garbageClean".equals(cleanContent)) {// 垃圾清理
            notifyLayout.setVisibility(View.VISIBLE);
            if (garbageSize > 0) {
                String cleanResultStr = "成功释放<font color='#ff3c00'>" + FileSizeUtils.formetFileSize(garbageSize, false) + "</font>垃圾！";
                resultTextView.setText(Html.fromHtml(cleanResultStr));
            }else {
                resultTextView.setText(getString(R.string.videomanager_not_found_garbage_3));
            }
        } else if ("clean_content_notifyClean".equals(cleanContent)) {// 通知清理
            videoLayout.setVisibility(View.VISIBLE);
            if (garbageSize > 0){
                // The count is printed as a plain number; the other branches format it as a size.
                String cleanResultStr = "成功清理<font color='#ff3c00'>" + garbageSize + "</font>条通知！";
                resultTextView.setText(Html.fromHtml(cleanResultStr));
            }else {
                resultTextView.setText("通知栏很干净！");
            }
        } else if ("clean_content_wxClean".equals(cleanContent)) {// 微信清理
            wxLayout.setVisibility(View.VISIBLE);
            if (garbageSize > 0) {
                String cleanResultStr = "成功清理<font color='#ff3c00'>" + FileSizeUtils.formetFileSize(garbageSize, false) + "</font>垃圾！";
                resultTextView.setText(Html.fromHtml(cleanResultStr));
            } else {
                resultTextView.setText(getString(R.string.videomanager_finish_no_garb_3));
            }
        } else {
            // An unknown or missing content value falls back to the notify layout with the
            // no-garbage message.
            notifyLayout.setVisibility(View.VISIBLE);
            resultTextView.setText(getString(R.string.videomanager_finish_no_garb_3));
        }
    }

    private void initViews() {
        // memoryClean and quickClean stay local because they only need a click listener.
        RelativeLayout  memoryClean = (RelativeLayout) findViewById(R.id.videomanager_layoutid_memory_clean_main_content_3);
        videoLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0);
        notifyLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_fragment_main_notity_clean2_0);
        wxLayout = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_fragment_main_content_wx_0);
        Button quickClean = (Button) findViewById(R.id.appmanager_quick_clean_1);
        resultTextView = (TextView) findViewById(R.id.videomanager_layoutid_memory_clean_3);
        titleView = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        buttonText = (TextView) findViewById(R.id.appmanager_button_text_1);
        buttonText.setText(getString(R.string.videomanager_finish_button_3));
        memoryClean.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        quickClean.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // finish is reached from onClick and onPressBack too, so the GarbageInfo is posted on
        // every close after a garbage clean started from the main page; garbageSize 0 still posts,
        // with its formatted text.
        if ("clean_comefrom_main".equals(comeFrom) && "clean_content_garbageClean".equals(cleanContent)) {
            if ("clean_comefrom_main".equals(comeFrom)) {
                GarbageInfo garbageInfo = new GarbageInfo();
                garbageInfo.setGarbageSize(FileSizeUtils.formetFileSize(garbageSize, false));
                EventBus.getDefault().post(garbageInfo);
            }
        }
        super.finish();
    }

    @Override
    public int getContentViewId() {
        // The status bar colour and the entry transition are set here, before the layout id is
        // returned.
        setStatusBarColor(R.color.mainmanager_theme_mainmanager_white_0_0);
        overridePendingTransition(R.anim.videomanager_slide_in_from_bottom_3, R.anim.videomanager_slide_out_to_top_3);
        return R.layout.videomanager_memory_clean_3;
    }

    @Override
    public void initViewAndData() {
        ((TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7)).setText(getString(R.string.videomanager_clean_key_title_3));
        ((RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1)).setOnClickListener(this);
        // The title is set before initViews, and showResult then overwrites it when extras are
        // present.
        initViews();
        showResult();
    }

    @Override
    public void onBackPressed() {
        // onPressBack runs before the default back handling.
        onPressBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button and the quick-clean button both take the onPressBack path, so they
        // follow its popup and main-page rules.
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
            case R.id.appmanager_quick_clean_1:
                onPressBack();
                break;
            case R.id.videomanager_layoutid_memory_clean_main_content_3:
                //跳转到应用清理
                Intent appManagerIntent = new Intent(CleanResultActivity.this, AppManagerActivity.class);
                startActivity(appManagerIntent);
                finish();
                break;
            case R.id.mainmanger_layoutid_fragment_main_notity_clean2_0:
                // Notification access without the switch leads to the settings page, the switch on
                // leads to the clean page, and no access leads to the guide; each path closes this
                // page.
                if (FileSizeUtils.isNotifyPermissionEnabled()){
                    if (AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true)){
                        //如果权限开启 并且智能通知开关，进入智能通知
                        Intent intent1 = new Intent(CleanResultActivity.this, NotifyCleanActivity.class);
                        startActivity(intent1);
                    }else {
                        //如果开关没开，进入智能通知设置
                        Intent intent = new Intent(CleanResultActivity.this, NotifySettingActivity.class);
                        intent.putExtra("clean_comefrom", "clean_comefrom_main");
                        startActivity(intent);
                    }
                    finish();
                }else {
                    //如果通知权限没开启，进入智能通知引导页
                    Intent intent = new Intent(CleanResultActivity.this, NotifyCleanGuideActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.mainmanger_layoutid_fragment_main_video_conetent_big_0:
                // This entry only closes the page, which still runs the finish logic above.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and handled by onPressBack, so the default key
            // handling does not run for it.
            case KeyEvent.KEYCODE_BACK:
                onPressBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are reported under the class's simple name.
        Analytics.onPause(this, CleanResultActivity.class.getSimpleName());
    }

    /**
     * 监听返回键，处理单独的业务
     */
    public void onPressBack() {
        // 微信清理后先尝试显示悬浮窗
        if (wxCleanPending && FileSizeUtils.showPopupWindow(this, 2)) {
            // When the popup is shown the page stays open; wxCleanPending is not cleared here, so
            // each later back press tries showPopupWindow again first.
            return;
        }
        // 从悬浮窗、通知栏或桌面对话框进入时打开主页
        if ("clean_comefrom_float".equals(comeFrom)
                || "clean_comefrom_notify".equals(comeFrom)
                || "clean_comefrom_wx_desk_dialog".equals(comeFrom)  //微信桌面对话框过来的
                || "clean_comefrom_uninstall_desk_dialog".equals(comeFrom)) {  //卸载桌面对话框过来的
            // Entries from outside the main flow open the main page. This page is then finished.
            startActivity(new Intent(this, MainManagerActivity.class));
            finish();
        }else {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the Analytics.onPause call under the same page name.
        Analytics.onResume(this, CleanResultActivity.class.getSimpleName());
    }

}
