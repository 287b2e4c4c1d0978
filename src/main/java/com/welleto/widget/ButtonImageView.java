/*
 * Image button with its own touch handling. ACTION_DOWN dims the view and posts mLongClickRunnable
 * after the system long-press timeout. Leaving the bounds, lifting or cancelling calls release,
 * which restores the alpha and cancels the runnable. Lifting inside before the runnable fires goes
 * through performClick to onButtonClick. If the runnable has fired, mLongClicked is set, so the
 * lift does not also click. mTaskSucceed drives a green dot drawn in onDraw and is cleared by the
 * next press.
 */
package com.welleto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 控车按钮：按下变暗，短按回调 onButtonClick，按住超过长按时间回调 onButtonLongClick；
 * 命令执行成功后 setTaskSucceed(true) 在右上角画一个绿色圆点，下次按下时清除
 */
public class ButtonImageView extends ImageView {

    public interface onButtonClickListener {
        void onButtonClick(View v);

        void onButtonLongClick(View v);
    }

    private onButtonClickListener mListener;
    /**
     * Shows the green dot. setTaskSucceed sets it, and each ACTION_DOWN resets it.
     */
    private boolean mTaskSucceed;
    /**
     * Set when the long-press runnable fires, so the ACTION_UP that follows skips the click.
     */
    private boolean mLongClicked;
    /**
     * Cleared as soon as the finger leaves the bounds, so dragging out and back in never clicks.
     */
    private boolean mPressedInside;
    private final Paint mSucceedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only while the press is still inside; release removes the callback otherwise.
            mLongClicked = true;
            if (mListener != null) {
                mListener.onButtonLongClick(ButtonImageView.this);
            }
        }
    };

    public ButtonImageView(Context context) {
        this(context, null);
    }

    public ButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSucceedPaint.setColor(Color.parseColor("#2E7D32"));
        setClickable(true);
    }

    public void setButtonClickListener(onButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * 标记上一条命令执行成功
     */
    public void setTaskSucceed(boolean taskSucceed) {
        mTaskSucceed = taskSucceed;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled button consumes no touches, so they pass to the views behind it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongClicked = false;
                mPressedInside = true;
                mTaskSucceed = false;
                setAlpha(0.6f);
                postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Bounds are in view coordinates, from 0 to the view's width and height.
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight()) {
                    release();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Read before release clears it.
                boolean inside = mPressedInside;
                release();
                if (inside && !mLongClicked) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        // Only other actions, such as pointer events, reach the default handling.
        return super.onTouchEvent(event);
    }

    private void release() {
        mPressedInside = false;
        removeCallbacks(mLongClickRunnable);
        setAlpha(1f);
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and the accessibility event first. The
        // custom listener then reports the click as handled.
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.onButtonClick(this);
            return true;
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTaskSucceed) {
            // The radius is a tenth of the shorter side, centred 1.5 radii from the top and right
            // edges. For example, a 100x80 view gets r = 8 at (88, 12).
            float r = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, mSucceedPaint);
        }
    }
}
