/*
 * Shows a web page in a WebView from the URL in the launching intent, with an optional tint, an
 * optional title bar and, for the "资讯详情" title, like and read counts from a serialized
 * InfoMationInfo extra. The WebViewClient watches loaded resource URLs for close markers, and the
 * WebChromeClient drives the progress bar. Like requests go through HttpApi: the callback posts
 * the tag to mCommonHandler, and messageCallBack updates the count and the liked flag. A static
 * helper builds an illegal-query URL whose token is the user id encrypted with AES and encoded in
 * Base64.
 */
package com.welleto.activity.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.PublishBean;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 处理“用户服务协议”、资讯详情等网页视图
 */

public class WebInformationActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_COLOR = "color";
    public static final String EXTRA_LIKE = "like";

    public static final String EXTRA_ID = "id";

    public static final String URL_REGIST_PROTOCOL = "http://app.vendor.example/sysh5/login/toProtocol?name=一号保镖";
    /**
     * Evaluated once when the class is initialized, so the user id read from SPAccounts at that
     * moment is fixed into this constant; call getIllegalQueryUrl directly to get a URL for the
     * current user.
     */
    public static final String URL_ILLEGAL_QUERY = getIllegalQueryUrl();

    private WebView wv_content;
    private ProgressBar pb_webView;
    private RelativeLayout mRlt;
    private TextView tv_dianzhang;
    private PublishBean publishBean;
    private TextView tv_changkongcishu;
    private InfoMationInfo mInfoMationInfo;
    /**
     * Only the string "1" counts as liked; messageCallBack sets it to "1" after a successful like,
     * so later taps only show a toast.
     */
    private String mLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_zx);
        init();
    }

    @Override
    protected void onDestroy() {
        wv_content.destroy();
        super.onDestroy();
    }

    private void init() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        mRlt = (RelativeLayout) findViewById(R.id.rlt_zhixundianzhang);
        pb_webView = (ProgressBar) findViewById(R.id.pb_webView);
        tv_dianzhang = (TextView) findViewById(R.id.tv_dianzhang);
        tv_changkongcishu = (TextView) findViewById(R.id.tv_changkongcishu);
        tv_dianzhang.setOnClickListener(this);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(mWebViewClient);
        wv_content.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        wv_content.setWebChromeClient(mWebChromeClient);
        // A default of 0 means no color was supplied, so only a nonzero value tints the status bar
        // (Lollipop and later) and replaces the progress drawable with a plain color.
        int color = getIntent().getIntExtra(EXTRA_COLOR, 0);
        if (color != 0) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }
            pb_webView.setProgressDrawable(new ColorDrawable(color));
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mInfoMationInfo = (InfoMationInfo) getIntent().getSerializableExtra("InfoMationInfo");
        // The title bar appears only with a non-empty title; the "资讯详情" title also requires the
        // InfoMationInfo extra, because its counts are read without a null check.
        if (!VerifyUtils.isNull(title)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            setTitle(title);
            if ("资讯详情".equals(title)) {
                mRlt.setVisibility(View.VISIBLE);
                tv_dianzhang.setText(mInfoMationInfo.getLikeNum() + "");
                tv_changkongcishu.setText(mInfoMationInfo.getReadNum() + "");
            } else {
                mRlt.setVisibility(View.GONE);
            }
        }
        String id = getIntent().getStringExtra(EXTRA_ID);
        mLike = getIntent().getStringExtra(EXTRA_LIKE);
        // social_good_s is shown when mLike is "1", and social_good otherwise. setBounds is needed
        // because setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant.
        if ("1".equals(mLike)) {
//                已经点赞
            @SuppressWarnings("deprecation") Drawable nav_up = getResources().getDrawable(R.mipmap.social_good_s);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_dianzhang.setCompoundDrawables(nav_up, null, null, null);
        } else {
//                未点赞
            @SuppressWarnings("deprecation") Drawable nav_up = getResources().getDrawable(R.mipmap.social_good);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_dianzhang.setCompoundDrawables(nav_up, null, null, null);
        }
        // This request passes "2" and only posts the tag on success; messageCallBack acts on it
        // only if a like tap has already parsed publishBean.
        if (!TextUtils.isEmpty(id)) {
            HttpApi.getInstance().doGoodInfomation(id, "2", new OkHttpWrapper.HttpResultCallBack() {
                @Override
                public void httpResultCallBack(int tag, String result, int progress) {
                    if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_INFOMATION_GOOD) {
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            });
        }
        LogUtils.showUrl("加载网页", getIntent().getStringExtra(EXTRA_URL));
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Every resource URL is scanned. One containing "close=close" finishes the activity;
            // otherwise "close=logout" calls BaseApplication.sidInvalid. A URL containing both
            // only finishes, because the first test wins.
            if (url.indexOf("close=close") != -1) {
                finish();
            } else if (url.indexOf("close=logout") != -1) {
                BaseApplication.sidInvalid(WebInformationActivity.this);
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 96 or above rather than waiting for 100. Below that it is made
            // visible again if an earlier load hid it, then set: 40 shows 40, and 97 hides the
            // bar.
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
        // remains; returning true consumes the key either way.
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

    /**
     * 违章查询的网址
     */
    public static String getIllegalQueryUrl() {

        String HC_GET_REGULATION = "https://wap.cx580.com/illegal";
        String USER_FROM = "YOUR_USER_FROM";
        String username = SPAccounts.getString("userId", "");
        // The token encrypts the user id followed by USER_FROM; an empty user id still yields a
        // token for USER_FROM alone.
        String token = encrypt(username + USER_FROM, "AES_KEY_16_BYTES");
        try {
            // Base64 text can contain +, / and =, so it is percent-encoded before use as a query
            // value; if encoding throws, the raw Base64 text is kept.
            token = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = HC_GET_REGULATION + "?" + "user_id=" + username + "&" + "user_from=" + USER_FROM + "&" + "token=" + token;
        // 日志中不输出token
        LogUtils.showUrl("getIllegalQueryUrl", "url:" + HC_GET_REGULATION);
        return url;
    }

    /**
     * Uses AES/ECB/PKCS5Padding and converts both key and input to bytes with the platform default
     * charset. The key's byte length must be 16, 24 or 32, or init throws. Any exception is
     * printed and swallowed, which leaves crypted null.
     */
    private static String encrypt(String input, String key) {
        byte[] crypted = null;

        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            crypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new String(Base64.encodeBase64(crypted));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dianzhang:
                // The filled icon is set at once, before the server answers. mLike stays unchanged
                // until messageCallBack runs, so a second tap in between sends another request.
                if ("1".equals(mLike)) {
                    CommonDialog.showToast(WebInformationActivity.this, false, "已点赞！");
                } else {
                    @SuppressWarnings("deprecation") Drawable nav_up = getResources().getDrawable(R.mipmap
                            .social_good_s);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_dianzhang.setCompoundDrawables(nav_up, null, null, null);
                    if (mInfoMationInfo != null) {
                        HttpApi.getInstance().doGoodInfomation(mInfoMationInfo.getId(), "1", new
                                OkHttpWrapper.HttpResultCallBack() {
                                    @Override
                                    public void httpResultCallBack(int tag, String result, int progress) {
                                        if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_INFOMATION_GOOD) {
                                            // The reply is parsed on the callback before the tag
                                            // is posted, so messageCallBack finds publishBean
                                            // already set.
                                            publishBean = new Gson().fromJson(result, PublishBean.class);
                                            mCommonHandler.sendEmptyMessage(tag);
                                        }
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    //     通知实现
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_SOCIAL_INFOMATION_GOOD:
                // getObj() becomes the new like count text and the item is marked liked; a tag
                // from the init request with no earlier tap finds publishBean null and changes
                // nothing.
                if (publishBean != null) {
                    tv_dianzhang.setText(publishBean.getObj());
                    mLike = "1";
                }
                break;
        }
    }
}
