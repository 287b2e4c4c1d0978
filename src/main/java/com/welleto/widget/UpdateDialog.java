/*
 * Dialog showing update text and two buttons whose labels the caller supplies. Either button
 * dismisses the dialog first. The callback then receives the dialog, ONCLICK_LEFT or
 * ONCLICK_RIGHT, and the content string given at construction.
 */
package com.welleto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welleto.main.R;

/**
 * 新版本提示框：更新内容和左右两个按钮，左为 100，右为 200
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    public static final int ONCLICK_LEFT = 100;
    public static final int ONCLICK_RIGHT = 200;

    public interface DialogCallBack {
        void onClickCallBack(Dialog dialog, int onClick, String content);
    }

    private final DialogCallBack mDialogCallBack;
    private final String mContent;

    public UpdateDialog(Context context, String content, String left, String right, DialogCallBack dialogCallBack) {
        super(context, R.style.pop_dialog);
        mContent = content;
        mDialogCallBack = dialogCallBack;
        View layout = View.inflate(context, R.layout.dialog_update, null);
        setContentView(layout);
        // Outside taps do not close the dialog, so the user has to pick a button; the back key is
        // not blocked here.
        setCanceledOnTouchOutside(false);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_update_content);
        Button bt_left = (Button) layout.findViewById(R.id.bt_update_left);
        Button bt_right = (Button) layout.findViewById(R.id.bt_update_right);
        tv_content.setText(content);
        bt_left.setText(left);
        bt_right.setText(right);
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 85% of the screen width, for example 918 px on a 1080 px screen; the height keeps
            // the window's own setting.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mDialogCallBack != null) {
            // Any id other than bt_update_left reports ONCLICK_RIGHT; only the two buttons use
            // this listener.
            mDialogCallBack.onClickCallBack(this,
                    v.getId() == R.id.bt_update_left ? ONCLICK_LEFT : ONCLICK_RIGHT, mContent);
        }
    }
}
