/*
 * Loads one fixed web page into the layout's WebView, with JavaScript enabled so the page's
 * scripts can run.
 */
package com.welleto.activity.safesetup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

/**
 * 删除轨迹
 */

public class DeleteLocusActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview1);
        WebView webView = (WebView) findViewById(R.id.atv_webview);
        String url ="http://app.vendor.example/static/selfDriving/clubActivity/html/zjyIndex.html";
        WebSettings webSettings = webView.getSettings();
        // Must be set before loadUrl so the first load already runs scripts.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
