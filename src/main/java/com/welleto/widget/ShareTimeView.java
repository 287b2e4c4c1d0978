/*
 * Hand-drawn slider for a share duration in 10-minute steps. It draws a gray track, a blue filled
 * part and thumb, the current duration above and the two end values below. onTouchEvent turns the
 * touch x into a whole number of steps, and setTotalMin stores it, redraws and notifies the
 * callback only when the value changes. left, right and trackY give the geometry shared by drawing
 * and touch handling, so both map the same x to the same minutes.
 */
package com.welleto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分享时长选择条：左右拖动选择 10 分钟到 3 天（每格 10 分钟），默认 1 小时；
 * 设置回调时和每次时长变化时回调总分钟数
 */
public class ShareTimeView extends View {

    public interface ShareTimeCallBack {
        void shareTimeCallBack(int totalMin);
    }

    /**
     * MAX_MIN − MIN_MIN = 4310, which is 431 steps of STEP_MIN between the two ends.
     */
    private static final int STEP_MIN = 10;
    private static final int MIN_MIN = 10;
    private static final int MAX_MIN = 3 * 24 * 60;
    private static final int DEFAULT_MIN = 60;

    /**
     * Only setTotalMin changes this, with values from the clamped touch math. It therefore always
     * stays MIN_MIN plus a whole number of steps, within the two ends.
     */
    private int mTotalMin = DEFAULT_MIN;
    private ShareTimeCallBack mShareTimeCallBack;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;

    public ShareTimeView(Context context) {
        this(context, null);
    }

    public ShareTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = dp(12);
        mTrackHeight = dp(4);
        mTrackPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setColor(Color.parseColor("#1565C0"));
        mThumbPaint.setColor(Color.parseColor("#1565C0"));
        mTextPaint.setColor(Color.parseColor("#212121"));
        // 14 sp text; its size is also used below as the height of a text line in the layout math.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置后立即回调当前时长
     */
    public void setShareTimeCallBack(ShareTimeCallBack shareTimeCallBack) {
        mShareTimeCallBack = shareTimeCallBack;
        // Lets the listener learn the starting 60 minutes before any drag happens.
        if (mShareTimeCallBack != null) {
            mShareTimeCallBack.shareTimeCallBack(mTotalMin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb diameter plus two text lines plus 24 dp, which covers the two 8
        // dp gaps used by trackY and labelY and 8 dp more. Padding is not added. resolveSize lets
        // an exact or smaller height from the parent win.
        int height = (int) (mThumbRadius * 2 + mTextPaint.getTextSize() * 2 + dp(24));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // Thumb centers stop one radius inside the padding, so the whole thumb stays visible at
        // both ends.
        return getPaddingLeft() + mThumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float trackY() {
        // The track's center line sits below the value text line and an 8 dp gap, one thumb radius
        // further down.
        return getPaddingTop() + mTextPaint.getTextSize() + dp(8) + mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float l = left(), r = right(), y = trackY();
        // Maps minutes to x in a straight line, with MIN_MIN at l and MAX_MIN at r. For example,
        // the default 60 lies 50/4310 of the way along, about 1.2%.
        float x = l + (r - l) * (mTotalMin - MIN_MIN) / (float) (MAX_MIN - MIN_MIN);
        canvas.drawRect(l, y - mTrackHeight / 2, r, y + mTrackHeight / 2, mTrackPaint);
        canvas.drawRect(l, y - mTrackHeight / 2, x, y + mTrackHeight / 2, mProgressPaint);
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        // The value text's baseline sits one text size below the top padding.
        canvas.drawText(format(mTotalMin), getWidth() / 2f, getPaddingTop() + mTextPaint.getTextSize(), mTextPaint);
        float labelY = y + mThumbRadius + dp(8) + mTextPaint.getTextSize();
        // The alignment is changed for the end labels and set back to CENTER at the end, because
        // the next draw uses the same paint for the centered value text.
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format(MIN_MIN), getPaddingLeft(), labelY, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(MAX_MIN), getWidth() - getPaddingRight(), labelY, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 1530 分钟显示为“1天1时30分”
     */
    private static String format(int totalMin) {
        // Parts that are zero are left out, for example 60 gives "1时" and 4320 gives "3天".
        int day = totalMin / (24 * 60);
        int hour = totalMin % (24 * 60) / 60;
        int min = totalMin % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("时");
        }
        if (min > 0) {
            sb.append(min).append("分");
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started here.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            // There is no break, so ACTION_DOWN falls through and the first touch already moves
            // the thumb.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float l = left(), r = right();
                // Avoids dividing by zero when the view is too narrow for the thumb; that case
                // pins the value to MIN_MIN.
                float fraction = r > l ? (event.getX() - l) / (r - l) : 0;
                // Touches past either end clamp to that end.
                fraction = Math.max(0, Math.min(1, fraction));
                // Rounds to the nearest step. For example, on a 431 px track, x − l = 100 gives a
                // fraction of 100/431 and 100 steps, which is 1010 minutes.
                int steps = Math.round(fraction * (MAX_MIN - MIN_MIN) / STEP_MIN);
                setTotalMin(MIN_MIN + steps * STEP_MIN);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setTotalMin(int totalMin) {
        // Equal values are dropped, so repeated MOVE events on the same step neither redraw nor
        // call the listener again.
        if (totalMin == mTotalMin) {
            return;
        }
        mTotalMin = totalMin;
        invalidate();
        if (mShareTimeCallBack != null) {
            mShareTimeCallBack.shareTimeCallBack(mTotalMin);
        }
    }
}
