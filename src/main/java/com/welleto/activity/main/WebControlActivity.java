/*
 * Loads a car-control web page and turns link clicks into sharing. A clicked URL that carries a
 * value after "=" triggers a ControlShare request for the stored car id. The network callback
 * stores the parsed objBean and posts the tag to mCommonHandler. messageCallBack then builds a
 * share link from the reply's id, sends it to WeChat or QQ according to the biaoshi extra, and
 * closes the activity.
 */
package com.welleto.activity.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.H5ShareBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.net.ThirdPartyApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 车辆控制共享的网页视图
 */

public class WebControlActivity extends BaseActivity {
    private H5ShareBean.ObjBean objBean;
    /**
     * This field comes from the BIAO_SHI extra: "0" shares to WeChat and "2" to QQ; any other
     * value shares nothing, but the activity still finishes.
     */
    private String biaoshi;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_COLOR = "color";
    public static final String BIAO_SHI = "biaoshi";

    private WebView wv_content;
    private ProgressBar pb_webView;
    private String h5url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    @Override
    protected void onDestroy() {
        wv_content.destroy();
        super.onDestroy();
    }

    private void init() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_webView = (ProgressBar) findViewById(R.id.pb_webView);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(mWebViewClient);
        wv_content.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        wv_content.setWebChromeClient(mWebChromeClient);
        biaoshi = getIntent().getStringExtra(BIAO_SHI);
        int color = getIntent().getIntExtra(EXTRA_COLOR, 0);
        // 0 is the default for a missing extra, so only a nonzero color tints the status bar
        // (Lollipop and later) and the progress bar.
        if (color != 0) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }
            pb_webView.setProgressDrawable(new ColorDrawable(color));
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!VerifyUtils.isNull(title)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            setTitle(title);
        }
        LogUtils.showUrl("加载网页", getIntent().getStringExtra(EXTRA_URL));
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with "=" not at its end is intercepted, and the text between the first and
            // second "=" is sent as the time. For example, "x?time=30" gives "30" and "x?t=5&u=6"
            // gives "5&u". Returning true stops the WebView from navigating; other URLs load
            // normally.
            if (url.contains("=") && !url.endsWith("=")) {
                String[] split = url.split("=");
                String time = split[1];
                HttpApi.getInstance().ControlShare(mHttpResultCallBack, SPAccounts.getString("carDId", ""), time);
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 网络请求反馈
     */
    public OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {

        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only results that pass checkResult are parsed; the share bean is stored before
            // posting so messageCallBack can read it.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case HttpApi.CONTROL_SHARE:
                        H5ShareBean h5ShareBean = new Gson().fromJson(result, H5ShareBean.class);
                        objBean = h5ShareBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    default:
                }
            }
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 96 or more; below that it is shown again if needed and set, so 50
            // shows 50.
            if (newProgress >= 96) {
                pb_webView.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == pb_webView.getVisibility()) {
                    pb_webView.setVisibility(View.VISIBLE);
                }
                pb_webView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the activity only when no history
        // remains; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_content.canGoBack()) {
                wv_content.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //     通知实现
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.CONTROL_SHARE:
                if (objBean != null) {
//                    分享跳转地址
                    String id = objBean.getId();
                    String carnum = SPAccounts.getString("carNum", "");
                    try {
                        // The plate number is URL-encoded twice, so the page must decode it twice;
                        // a space, for example, becomes "+" and then "%2B".
                        h5url = URLEncoder.encode(URLEncoder.encode(carnum, "utf-8"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String content = "接下来的时间里，您可以打开页面对" + carnum + "的车辆进行控制";
                    String tetle = "车辆控制共享";
                    // The link carries the reply's share id, the double-encoded plate and the
                    // stored userId as memberId.
                    String api = "http://app.vendor.example/static/carh5/carControl/index.html?shareId=" + id
                            + "&licensePlate=" + h5url + "&memberId=" + SPAccounts.getString("userId", "");
                    if ("0".equals(biaoshi)) {
                        ThirdPartyApi.shareToWX(this, 0, tetle, content, api);
                    } else if ("2".equals(biaoshi)) {
                        ThirdPartyApi.shareToQQ(this, 0, tetle, content, api, null);
                    }
                    // Once objBean is present, the activity finishes after any share attempt; with
                    // objBean null it stays open.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
