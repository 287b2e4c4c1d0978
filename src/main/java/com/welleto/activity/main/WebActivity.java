/*
 * Shows a web page from the url extra in a WebView with JavaScript turned on. The title comes from
 * the title extra, or from the page itself when there is none. A progress bar follows loading, and
 * the back key moves back through the page history before it closes the activity.
 */
package com.welleto.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welleto.activity.home.WebInformationActivity;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;

/**
 * 网页：加载 url，标题栏显示 title；没有 title 时显示网页自己的标题
 */
public class WebActivity extends BaseActivity {

    /**
     * Extra keys that callers use to pass the address and the title bar text.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * 违章查询的网址
     */
    public static final String URL_ILLEGAL_QUERY = WebInformationActivity.URL_ILLEGAL_QUERY;

    private WebView wv_content;
    private ProgressBar pb_webView;
    /**
     * When it is null or empty, titles reported by the page are shown instead.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    private void init() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_webView = (ProgressBar) findViewById(R.id.pb_webView);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a title extra the bar starts blank until onReceivedTitle sets it.
        setTitle(VerifyUtils.isNull(mTitle) ? "" : mTitle);
        wv_content.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.setWebChromeClient(mWebChromeClient);
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogUtils.showUrl("加载网页", url);
        // With no url nothing is loaded, and the page stays blank.
        if (!VerifyUtils.isNull(url)) {
            wv_content.loadUrl(url);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden from 96 up, not only at 100, so it does not hang near the end.
            if (newProgress >= 96) {
                pb_webView.setVisibility(View.INVISIBLE);
            } else {
                pb_webView.setVisibility(View.VISIBLE);
                pb_webView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title given by the caller is never replaced by the page title.
            if (VerifyUtils.isNull(mTitle)) {
                setTitle(title);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; only then does the activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_content.canGoBack()) {
            wv_content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down.
        wv_content.destroy();
        super.onDestroy();
    }
}
