/*
 * Shows status pages for empty data, no network and retry inside a layout whose error widgets come
 * from a ViewStub inflated on first use. Each show method records a STATE_ constant in showState,
 * makes the layout visible and inflates the stub if it is still present. It then caches the error
 * container, two buttons and message text, and sets their text, visibility and click handling.
 * hide() sets STATE_HIDDEN and collapses the layout with GONE. Refresh clicks go to the
 * RefreshListener from setRefreshListener, or to a listener set with reloading() until the next
 * show call replaces it.
 */
package com.valtevex.aimanager.manager.mainmanager.view;

import app.garbage.scan.NetworkUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

public class StatusPageLayout extends RelativeLayout implements View.OnClickListener {
    public final static int STATE_LOADING = 1;  //正在加载
    public final static int STATE_HIDDEN = 2;   //显示正常内容
    public final static int STATE_REFRESH = 3;  //显示刷新或重试
    public final static int STATE_NO_NET = 4;  //显示无网络
    public final static int STATE_EMPTY = 5;  //空数据
    private ViewStub stubView;
    private RelativeLayout settingButton, refreshButton;
    private TextView messageText;
    private View errorView;
    /**
     * Starts at 0, which matches no STATE_ constant, until a show or hide method runs.
     */
    private int showState = 0;
    private RefreshListener refreshListener;

    public interface RefreshListener {
        /**
         * 设置错误页面后,需要手动刷新时，请重写此方法，实现刷新逻辑
         */
        public void onLoadingRefresh();
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public StatusPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getShowState() {
        return showState;
    }

    public void hide() {
        showState = STATE_HIDDEN;
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mainmanger_layoutid_empty_error_setting_0) {//网络的设置
            // Passes the application object from Apoo00on.getInstance() to
            // NetworkUtils2.enterNetWorkSetting; no RefreshListener is involved.
            NetworkUtils2.enterNetWorkSetting(Apoo00on.getInstance());
        } else if (id == R.id.mainmanger_layoutid_empty_error_refresh_0) {//刷新数据或重试
            // Without a registered RefreshListener a refresh click does nothing.
            if (null != refreshListener) {
                refreshListener.onLoadingRefresh();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void reload() {
        // Simulates a tap, so it runs whichever click listener the refresh button has at that
        // moment. Before any show method has inflated the stub, refreshButton is null and nothing
        // happens.
        if (null != refreshButton) {
            refreshButton.performClick();
        }
    }

    public void reloading(OnClickListener listener) {
        // A listener set here lasts only until the next showEmptyDataView, showNoNetView or
        // showRefreshView call, which sets this view back as the button's listener.
        if (null != refreshButton) {
            refreshButton.setOnClickListener(listener);
        }

    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 显示空数据
     */

    public void showEmptyDataView() {
        showState = STATE_EMPTY;
        setVisibility(View.VISIBLE);
        // A ViewStub can be inflated once and is replaced in the hierarchy when it is. Only the
        // first show call finds it; later calls reuse the views cached in the fields.
        stubView = (ViewStub) findViewById(R.id.mainmanger_layoutid_commen_empty_view_0);
        if (stubView != null) {
            stubView.inflate();
            errorView = findViewById(R.id.mainmanger_layoutid_empty_error_0);// 错误 选项
            settingButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_setting_0);// 设置网络
            refreshButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_refresh_0);//刷新
            messageText = (TextView) findViewById(R.id.mainmanger_layoutid_empty_error_text_0);//提示文案
        }
        messageText.setText(getResources().getString(R.string.mainmanager_no_datas_0));
        // Empty data shows only the message, with neither button. The listeners are still attached
        // for a later state that shows the buttons.
        settingButton.setVisibility(GONE);
        refreshButton.setVisibility(GONE);
        errorView.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

    }


    /**
     * 显示加载中
     */
    public void showLoadingView() {
        showState = STATE_LOADING;

        // Only hides the error widgets. The layout's own visibility is left as it was, and nothing
        // happens if the stub was never inflated.
        if (null != errorView) errorView.setVisibility(GONE);
    }


    /**
     * 显示无网络
     */
    public void showNoNetView() {
        showState = STATE_NO_NET;
        setVisibility(View.VISIBLE);
        stubView = (ViewStub) findViewById(R.id.mainmanger_layoutid_commen_empty_view_0);
        if (stubView != null) {
            stubView.inflate();
            errorView = findViewById(R.id.mainmanger_layoutid_empty_error_0);// 错误 选项
            settingButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_setting_0);// 设置网络
            refreshButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_refresh_0);//刷新
            messageText = (TextView) findViewById(R.id.mainmanger_layoutid_empty_error_text_0);//提示文案
        }
        // Both buttons are shown: the setting button goes to NetworkUtils2 and the refresh button
        // goes to the RefreshListener.
        settingButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        messageText.setText(getResources().getString(R.string.mainmanager_no_net_0));
        settingButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

    }


    /**
     * 显示重试
     */
    public void showRefreshView() {
        showState = STATE_REFRESH;
        setVisibility(View.VISIBLE);
        stubView = (ViewStub) findViewById(R.id.mainmanger_layoutid_commen_empty_view_0);
        if (stubView != null) {
            stubView.inflate();
            errorView = findViewById(R.id.mainmanger_layoutid_empty_error_0);// 错误 选项
            settingButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_setting_0);// 设置网络
            refreshButton = (RelativeLayout) findViewById(R.id.mainmanger_layoutid_empty_error_refresh_0);//刷新
            messageText = (TextView) findViewById(R.id.mainmanger_layoutid_empty_error_text_0);//提示文案
        }
        settingButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        // Uses the same no-network message as showNoNetView, so the two states differ only in
        // showState.
        messageText.setText(getResources().getString(R.string.mainmanager_no_net_0));
        errorView.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

    }

}
