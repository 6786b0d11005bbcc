/*
 * Screen that lists theme styles in a tabbed pager and keeps its own header in step with theme
 * events. initView sets the title and shows the last saved theme title from AppConfig. It then
 * wires the tabs to a ThemePagerAdapter. The EventBus handler checks the message's where key. It
 * either recolors the status bar, header layout and toolbar, or rewrites the tip text.
 */
package com.valtevex.aimanager.manager.minemanager;

import data.message.Message2;
import ui.theme.ThemePagerAdapter;
import app.garbage.scan.AppConfig;
import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.EventBus;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BjszActivity extends BaseActivity {

    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.theme_tips)
    public TextView theme_tips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bjsz;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void applyThemeColor() {
        // Runs the base theme step first, so the keyboard-aware ImmersionBar setup here is applied
        // last.
        super.applyThemeColor();
        ImmersionBar.with(this).keyboardEnable(true).init();
    }


    @Override
    public void initView() {
        setBackTitle("主题风格");

        TextView title_tip = findViewById(R.id.title_tip);
        title_tip.setVisibility(View.VISIBLE);
        title_tip.setText("支持268种");

        // Fills root and theme_tips, so it must run before theme_tips is read below.
        ButterKnife.bind(this);

        // Reads the theme title stored under this key; the supplied default is returned when none
        // has been saved.
        String getThemeTitle = AppConfig.getInstance().getString("update_evenbus_main_theme_title_save", "");
        if (theme_tips != null) {
            theme_tips.setText("您选择的主题风格是:" + getThemeTitle);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(getApplicationContext(), getSupportFragmentManager(), 1);
        viewPager.setAdapter(themePagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);


    }


    //eventbus 回调 接受
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 messageEvent) {
        //页面即时更改主题
        if (messageEvent.getWhere().equals("update_evenbus_main_theme")) {

            // The message string is used as a color, so it must be a form Color.parseColor
            // accepts, such as "#3F51B5". Anything else makes these parse calls throw
            // IllegalArgumentException. ThreadMode.MAIN delivers this on the UI thread, which
            // these view changes need.
            ImmersionBar.with(BjszActivity.this).statusBarColor(messageEvent.getMessageString()).keyboardEnable(true).init();
            LinearLayout filemanager_layoutid_document_key_title_7 = findViewById(R.id.filemanager_layoutid_document_key_title_7);
            filemanager_layoutid_document_key_title_7.setBackgroundColor(Color.parseColor(messageEvent.getMessageString()));
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(messageEvent.getMessageString()));
        }

        //选中的主题title
        if (messageEvent.getWhere().equals("update_evenbus_main_theme_title")) {
            if (theme_tips != null) {
                theme_tips.setText("您选择的主题风格是:" + messageEvent.getMessageString());
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so nothing is done if this activity never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
