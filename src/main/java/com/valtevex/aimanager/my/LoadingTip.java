/*
 * Full-area status overlay that switches between loading, error, empty, custom and finished
 * displays. initView inflates dialog_loading_tip into this view, caches its child views and starts
 * hidden, so nothing shows until a setLoadingTip call. Every setLoadingTip overload funnels into
 * the three-argument form, which records the status and, case by case, toggles the logo,
 * fullscreen image, progress bar, indicator, message and retry button. The retry button forwards
 * taps to whichever ReloadListener is registered at click time.
 */
package com.valtevex.aimanager.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class LoadingTip extends LinearLayout {
    private ImageView logoImg;
    private ImageView fullscreenImg;
    private ProgressBar progressBar;
    private AVLoadingIndicatorView loadingView;
    private TextView tipsText;
    private Button operateButton;
    /**
     * Last status passed to setLoadingTip; null until the first call.
     */
    private LoadStatus loadStatus;
    /**
     * May be null, in which case retry taps do nothing.
     */
    private ReloadListener reloadListener;

    public LoadingTip(Context context) {
        super(context);
        initView(context);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout super constructor exists only from API 21, so this
     * constructor must only be called on Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public interface ReloadListener {
        void reload();
    }

    /**
     * Each constant selects one case of the three-argument setLoadingTip switch; sereverError and
     * netError share a branch and differ only in their default message.
     */
    public enum LoadStatus {
        /**
         * 服务器错误
         */
        sereverError,
        /**
         * 网络错误
         */
        netError,
        /**
         * 空数据
         */
        empty,
        /**
         * 正在加载
         */
        loading,
        /**
         * 加载完成
         */
        finish,
        /**
         * url请求错误
         */
        urlError,
        /**
         * The only state that can hide the message and show a full-size image in place of the
         * logo.
         */
        custom
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why the following findViewById calls find them.
        View.inflate(context, R.layout.dialog_loading_tip, this);
        logoImg = (ImageView) findViewById(R.id.img_tip_logo);
        fullscreenImg = (ImageView) findViewById(R.id.img_fullscreen);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        operateButton = (Button) findViewById(R.id.bt_operate);
        // The listener field is read at click time, not here, so setOnReloadListener may be called
        // before or after inflation.
        if(operateButton!=null) {operateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reloadListener!=null){
                    reloadListener.reload();
                }
            }
        });}
        // Starts hidden; only a setLoadingTip call with a state other than finish makes the
        // overlay visible.
        setVisibility(GONE);
    }

    public LoadStatus getLoadingTip() {
        return loadStatus;
    }

    public void setLoadingTip(LoadStatus loadStatus) {
        // The literal -1 is an int, so this binds to the (LoadStatus, int) overload, which passes
        // a null message and -1 image, giving the state's default text and ic_error.
        setLoadingTip(loadStatus, -1);
    }

    public void setOnReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the next setLoadingTip call
     * overrides it, because every case sets the button's visibility.
     */
    public void setRefershBtnVisible(int visible) {
        operateButton.setVisibility(visible);
    }

    /**
     * Changes only the text; the message view's visibility is left as the last state set it.
     */
    public void setTips(String tips) {
        if (tipsText != null)
            tipsText.setText(tips);
    }

    public void setLoadingTip(LoadStatus loadStatus, String tipMessage) {
        setLoadingTip(loadStatus, tipMessage, -1);
    }

    public void setLoadingTip(LoadStatus loadStatus, int imgRes) {
        setLoadingTip(loadStatus, null, imgRes);
    }

    /**
     * loadStatus must not be null, since switching on a null enum throws NullPointerException. An
     * imgRes of -1 means no image was given and ic_error is used; a null or empty tipMessage means
     * the state's default string is used.
     */
    public void setLoadingTip(LoadStatus loadStatus, String tipMessage, int imgRes) {
        this.loadStatus = loadStatus;
        switch (loadStatus) {
            // Empty data: logo, message and retry button shown, with R.string.empty as the default
            // text.
            case empty:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                operateButton.setVisibility(VISIBLE);
                fullscreenImg.setVisibility(GONE);
                logoImg.setVisibility(VISIBLE);
                // TextUtils.isEmpty treats null and "" alike. This case, like urlError and the
                // error cases, never sets the message's visibility, so after a custom call with no
                // message the text stays GONE until a loading call or a custom call with a
                // message.
                tipsText.setText(TextUtils.isEmpty(tipMessage) ? getContext().getString(R.string.empty) : tipMessage);
                if (imgRes != -1) {
                    logoImg.setImageResource(imgRes);
                } else {
                    logoImg.setImageResource(R.drawable.ic_error);
                }
                loadingView.hide();
                break;

            // Custom picks one of two layouts by whether a message was given, and never shows the
            // retry button.
            case custom:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                operateButton.setVisibility(GONE);
                // For example, setLoadingTip(custom, null, R.drawable.x) shows only x at full
                // size, while setLoadingTip(custom, "Done", -1) shows the ic_error logo above
                // "Done".
                if (TextUtils.isEmpty(tipMessage)) {
                    fullscreenImg.setVisibility(VISIBLE);
                    logoImg.setVisibility(GONE);
                    tipsText.setVisibility(GONE);
                    if (imgRes != -1) {
                        fullscreenImg.setImageResource(imgRes);
                    } else {
                        fullscreenImg.setImageResource(R.drawable.ic_error);
                    }
                } else {
                    fullscreenImg.setVisibility(GONE);
                    logoImg.setVisibility(VISIBLE);
                    tipsText.setVisibility(VISIBLE);
                    tipsText.setText(tipMessage);
                    if (imgRes != -1) {
                        logoImg.setImageResource(imgRes);
                    } else {
                        logoImg.setImageResource(R.drawable.ic_error);
                    }
                }
                loadingView.hide();
                break;

            // Same layout as empty, but without the retry button and with R.string.url_error as
            // the default text.
            case urlError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                logoImg.setVisibility(VISIBLE);
                operateButton.setVisibility(GONE);
                fullscreenImg.setVisibility(GONE);
                tipsText.setText(TextUtils.isEmpty(tipMessage) ? getContext().getString(R.string.url_error) : tipMessage);
                if (imgRes != -1) {
                    logoImg.setImageResource(imgRes);
                } else {
                    logoImg.setImageResource(R.drawable.ic_error);
                }
                loadingView.hide();
                break;

            // Both statuses fall through to one branch with the retry button shown; for example,
            // setLoadingTip(netError) shows R.string.net_error with ic_error, while sereverError
            // shows R.string.server_error.
            case sereverError:
            case netError:
                setVisibility(VISIBLE);
                logoImg.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                fullscreenImg.setVisibility(GONE);
                operateButton.setVisibility(VISIBLE);
                tipsText.setText(TextUtils.isEmpty(tipMessage) ?
                        getContext().getString(loadStatus == LoadStatus.netError ? R.string.net_error : R.string.server_error) : tipMessage);
                if (imgRes != -1) {
                    logoImg.setImageResource(imgRes);
                } else {
                    logoImg.setImageResource(R.drawable.ic_error);
                }
                loadingView.hide();
                break;

            // The only case that shows the indicator and calls loadingView.show(); progressBar is
            // set GONE here, as in every other visible state.
            case loading:
                setVisibility(VISIBLE);
                logoImg.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                operateButton.setVisibility(GONE);
                fullscreenImg.setVisibility(GONE);
                tipsText.setVisibility(VISIBLE);
                tipsText.setText(TextUtils.isEmpty(tipMessage) ? getContext().getString(R.string.loading) : tipMessage);
                loadingView.show();
                break;
            // Hides the whole overlay without changing the message text or progressBar, so the
            // next visible state starts from whatever those last held.
            case finish:
                setVisibility(GONE);
                logoImg.setVisibility(GONE);
                operateButton.setVisibility(GONE);
                fullscreenImg.setVisibility(GONE);
                loadingView.hide();
                break;
        }
    }
}
