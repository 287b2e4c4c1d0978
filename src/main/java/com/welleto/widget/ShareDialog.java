/*
 * Bottom sheet that shares a title, text and link to one of four channels through ThirdPartyApi
 * and then reports the share. A channel tap closes the dialog and calls shareToWX or shareToQQ,
 * passing 0 for the friend entry and 1 for moments or Qzone, and then calls record. record sends
 * ShareActivity with mId and hands the answer to the caller's callback. Cancel only closes the
 * dialog.
 */
package com.welleto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.net.ThirdPartyApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.VerifyUtils;

/**
 * Description: 活动分享弹窗，分享到微信好友、朋友圈、QQ好友、QQ空间，并记录活动的分享
 */
public class ShareDialog implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Receives the answer of the share-record request; it is passed to HttpApi unchanged.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack;
    private String mTitle;
    private String mContent;
    private String mUrl;
    //活动id，用来记录分享
    private String mId;
    private Dialog mDialog;

    public ShareDialog(Activity activity, OkHttpWrapper.HttpResultCallBack httpResultCallBack, String title,
                       String content, String url, String id) {
        mActivity = activity;
        mHttpResultCallBack = httpResultCallBack;
        mTitle = title;
        mContent = content;
        mUrl = url;
        mId = id;
        View view = View.inflate(activity, R.layout.dialog_share, null);
        mDialog = new Dialog(activity, R.style.dialog_position_share);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog spans the full width at the bottom of the screen, and its height follows the
        // layout.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_share_moments).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closing first means cancel, and any id without a case, falls through the switch with
        // nothing else done.
        mDialog.dismiss();
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                ThirdPartyApi.shareToWX(mActivity, 0, mTitle, mContent, mUrl);
                // record runs as soon as the share call returns; nothing here waits for the
                // channel's result.
                record();
                break;
            case R.id.ll_share_moments:
                ThirdPartyApi.shareToWX(mActivity, 1, mTitle, mContent, mUrl);
                record();
                break;
            case R.id.ll_share_qq:
                ThirdPartyApi.shareToQQ(mActivity, 0, mTitle, mContent, mUrl, null);
                record();
                break;
            case R.id.ll_share_qzone:
                ThirdPartyApi.shareToQQ(mActivity, 1, mTitle, mContent, mUrl, null);
                record();
                break;
        }
    }

    //记录分享活动
    private void record() {
        // Skips the request when VerifyUtils.isNull reports mId as missing, so shares with no
        // activity id are not recorded.
        if (!VerifyUtils.isNull(mId)) {
            HttpApi.getInstance().ShareActivity(mHttpResultCallBack, mId);
        }
    }
}
