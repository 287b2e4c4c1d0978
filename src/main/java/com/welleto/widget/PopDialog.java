/*
 * Holds one Dialog at a time. initCentralityDialog inflates a layout into a centered dialog 85% of
 * the screen wide and exposes that layout as view. mShow and mdismiss then open and close it;
 * nothing is shown until mShow is called.
 */
package com.welleto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welleto.main.R;

/**
 * 居中弹框：initCentralityDialog 装入布局，view 为该布局，供调用方找控件
 */
public class PopDialog {
    public View view;
    private Dialog mDialog;

    /**
     * 用 layoutId 的布局建一个居中的弹框；再次调用时先关掉上一个
     */
    public void initCentralityDialog(Context context, int layoutId) {
        // Closes an earlier dialog that is still open before mDialog is replaced, so it does not
        // stay on screen with no reference left to close it.
        mdismiss();
        view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog = new Dialog(context, R.style.pop_dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen gives 918 px; the height follows the content.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void mShow() {
        // Does nothing before initCentralityDialog has run or while the dialog is already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void mdismiss() {
        // Does nothing before initCentralityDialog has run or when the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
