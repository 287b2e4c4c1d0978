/*
 * Bottom sheet with four share channels and a cancel button. Every tap closes the dialog. A
 * channel tap maps the clicked row to a channel number and starts SetShareTimeActivity with it
 * under EXTRA_SHARE, while cancel only closes. No sharing happens in this class.
 */
package com.welleto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welleto.activity.car.SetShareTimeActivity;
import com.welleto.main.R;

/**
 * 位置共享弹框：选分享渠道后进入设置分享时间，在那里按选定时长分享位置并交给该渠道
 */
public class PositionShareDialog implements View.OnClickListener {
    private final Activity mActivity;
    private final Dialog mDialog;

    public PositionShareDialog(Activity activity) {
        mActivity = activity;
        View view = View.inflate(activity, R.layout.layout_position_share, null);
        mDialog = new Dialog(activity, R.style.dialog_position_share);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog spans the full width at the bottom of the screen, and its height is left
            // to the layout.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
        }
        view.findViewById(R.id.ll_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every click closes the dialog, cancel included.
        mDialog.dismiss();
        // 渠道：0 微信好友，1 朋友圈，2 QQ好友，3 QQ空间
        int share;
        switch (v.getId()) {
            case R.id.ll_wechat:
                share = 0;
                break;
            case R.id.ll_wechat_circle:
                share = 1;
                break;
            case R.id.ll_qq:
                share = 2;
                break;
            case R.id.ll_qzone:
                share = 3;
                break;
            // Cancel, or any other view, returns without starting an activity, so share is read
            // only after a channel case has set it.
            default:
                return;
        }
        // For example, tapping ll_qq sends 2.
        mActivity.startActivity(new Intent(mActivity, SetShareTimeActivity.class)
                .putExtra(SetShareTimeActivity.EXTRA_SHARE, share));
    }
}
