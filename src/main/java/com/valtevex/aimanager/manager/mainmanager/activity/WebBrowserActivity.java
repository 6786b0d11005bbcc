/*
 * Displays a web page inside the app, taking its URL and title from the intent extras "webView"
 * and "title". initViewAndData binds the title bar, the WebView and the StatusPageLayout, starts
 * loading, and then calls configureWebView, which sets cache, storage and script options and
 * attaches the clients. The clients share the loadError flag: onPageStarted clears it and
 * onReceivedError sets it. onProgressChanged and onPageFinished read the flag to decide whether to
 * hide the status layout or show its refresh or no-network view. Back navigation walks through
 * page history before closing the screen.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;


import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.NetworkUtils2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

/**
 * Description：内置网页浏览界面
 */
public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String url;
    public String title;
    private StatusPageLayout loadingView; // 页面状态展示View

    // 页面是否加载出异常
    private boolean loadError = false;

    private boolean pageFinished = false;

    @Override
    public int getContentViewId() {
        return R.layout.mainmanager_dialog_browser_0;
    }

    @SuppressLint("NewApi")
    private void configureWebView(WebView mWebView) {
        // One folder under the app's files directory serves as both the database path and the app
        // cache path.
        final String cachePath = this.getFilesDir().getAbsolutePath() + "/webcache";
        final WebSettings mSettings = mWebView.getSettings();
        // From SDK 19 on, images load together with the page. Below 19 they stay off until
        // onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= 19) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDatabasePath(cachePath);
        mSettings.setAppCachePath(cachePath);
        mSettings.setAllowFileAccess(true);
        mSettings.setAppCacheEnabled(true);
        // The app cache starts with a 5 MB limit, which is 1024 × 1024 × 5 = 5,242,880 bytes.
        mSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Online, the cache is bypassed so every page is fetched fresh. Offline, cached copies are
        // used first and the network only as a fallback.
        if (FileSizeUtils.isOnline(WebBrowserActivity.this)) {
            mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setDownloadListener(new FileDownloadListener());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // While an error is flagged, every progress update keeps the refresh view showing.
                // Otherwise the loading view is hidden once progress exceeds 70 and a network is
                // present, so at 71 but not at 70.
                if (loadError) {
                    loadingView.showRefreshView();
                    loadingView.reloading(WebBrowserActivity.this);
                } else {
                    if (view.getProgress() > 70 && NetworkUtils2.hasNetWork()) {
                        loadingView.hide();
                    }
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice what the cache asked for, so a request of 6 MB raises the quota to
                // 12 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load counts as a success only if no error was flagged and a network
                // is present. Otherwise the no-network view is shown with a retry hook.
                if (!loadError && NetworkUtils2.hasNetWork()) {
                    pageFinished = true;
                    loadingView.hide();
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    super.onPageFinished(view, url);
                } else {
                    loadingView.showNoNetView();
                    loadingView.reloading(WebBrowserActivity.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load starts with the error flag cleared, so a failure on an earlier
                // load does not hide a later success.
                loadError = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadError = true;
                // The refresh view is chosen only when the code is not -2 and the device is
                // offline. Every other case, including any -2 error, shows the no-network view.
                if (errorCode != -2 && !FileSizeUtils.isOnline(WebBrowserActivity.this)) {
                    loadingView.showRefreshView();
                    loadingView.reloading(WebBrowserActivity.this);
                } else {
                    loadingView.showNoNetView();
                    loadingView.reloading(WebBrowserActivity.this);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError error) {
                // 默认实现会取消加载
                super.onReceivedSslError(webView, sslErrorHandler, error);
            }

        });

    }

    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whichever app handles ACTION_VIEW for the URL; nothing is
            // fetched in this screen.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public void goBack() {
        if (webView == null) {
            return;
        }
        // Steps back through page history first and closes the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initViewAndData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("webView");
        }
        RelativeLayout viewTitle = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
        TextView allTitle = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        webView = (WebView) findViewById(R.id.webView);
        loadingView = (StatusPageLayout) findViewById(R.id.filemanager_layout_big_view_loading_7);
        loadingView.showLoadingView();
        allTitle.setText(title);
        viewTitle.setOnClickListener(this);
        // An empty or missing URL extra falls back to a fixed default page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://www.baidu.com");
        }
        loadingView.setRefreshListener(new StatusPageLayout.RefreshListener() {
            @Override
            public void onLoadingRefresh() {
                // A retry reloads only the URL from the intent, so when none was passed nothing is
                // reloaded here. Offline, the user gets a toast instead.
                if (FileSizeUtils.isOnline(WebBrowserActivity.this)) {
                    loadingView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(WebBrowserActivity.this, getResources().getString(R.string.mainmanager_fresh_no_net_0), Toast.LENGTH_SHORT).show();
                }
            }
        });

        configureWebView(webView);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar closes the screen at once, unlike the back key, which first steps back
            // through history.
            case R.id.filemanager_layout_allfie_back_1:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through goBack and is consumed, so the system never handles it
        // directly.
        if (keyCode == event.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
