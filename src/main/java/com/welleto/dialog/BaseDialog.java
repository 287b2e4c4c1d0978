/*
 * Dialog that inflates one shared base layout at construction and lets callers swap in a custom
 * content area and a button area. Every constructor ends in init, so the base view exists before
 * any setter searches it for child containers. Button listeners must be set before setDialogType,
 * because that method reads them once while inflating the button layout; a listener set afterwards
 * is not attached to buttons already built.
 */
package com.welleto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleto.main.R;

/**
 * Dialog基类
 */
public class BaseDialog extends Dialog {

    /**
     * Kept for inflating the base and button layouts later, after the constructors return.
     */
    private Context mContext;

    private View mView;
    private RelativeLayout rlContent;
    private RelativeLayout rlButton;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * Values accepted by setDialogType; any other value leaves the button area empty.
     */
    public static int SINGLE_TYPE = 1;
    public static int MULTIPLE_TYPE = 2;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Inflates the base layout with no parent and installs it as the content view; mView is then
     * the root that every later findViewById call searches.
     */
    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_base_view, null);
        setContentView(mView);
    }

    /**
     * 设置Dialog内的自定义布局
     *
     * @param view
     */
    public void setDialogContentView(View view) {
        // The container is cleared first, so repeated calls replace the shown view instead of
        // stacking views.
        rlContent = (RelativeLayout) mView.findViewById(R.id.rl_content);
        rlContent.removeAllViews();
        rlContent.addView(view);
    }

    /**
     * 设置简单的消息提示
     *
     * @param msg
     */
    public void setContentMessage(String msg) {
        TextView view = (TextView) mView.findViewById(R.id.tv_message);
    }

    /**
     * 设置按钮的显示
     *
     * @param view
     */
    public void setButtonView(View view) {
        rlButton = (RelativeLayout) mView.findViewById(R.id.rl_button);
        rlButton.removeAllViews();
        rlButton.addView(view);
    }

    /**
     * 设置按钮显示类型
     * @param type {@link #SINGLE_TYPE} 或 {@link #MULTIPLE_TYPE}
     */
    public void setDialogType(int type) {
        // Clearing before adding means a second call replaces the earlier buttons rather than
        // adding a second row.
        rlButton = (RelativeLayout) mView.findViewById(R.id.rl_button);
        rlButton.removeAllViews();
        View view = null;
        // In the single-button layout both tv_ok and tv_cancle receive listeners; in the
        // multiple-button layout only tv_ok does.
        if (type == SINGLE_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_single_button, null);
            // A null listener simply leaves that button without a click handler.
            if (okListener != null) {
                view.findViewById(R.id.tv_ok).setOnClickListener(okListener);
            }
            if (cancelListener != null) {
                view.findViewById(R.id.tv_cancle).setOnClickListener(cancelListener);
            }
        } else if (type == MULTIPLE_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_multiple_button, null);
            if (okListener != null) {
                view.findViewById(R.id.tv_ok).setOnClickListener(okListener);
            }
        }
        // An unknown type leaves view null, so the button area stays empty after the clear above.
        if (view != null) {
            rlButton.addView(view);
        }
    }

    /**
     * 设置ok按钮的事件监听
     *
     * @param listener
     */
    public void setOKClickListener(View.OnClickListener listener) {
        // Only stored here; it reaches a button at the next setDialogType call.
        this.okListener = listener;
    }

    /**
     * 设置cancel按钮的事件监听
     *
     * @param listener
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        // Only stored; setDialogType attaches it, and only for SINGLE_TYPE.
        this.cancelListener = listener;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
    }
}
