/*
 * Nine-dot pattern lock drawn on a square view. onSizeChanged lays out the dot centres and the hit
 * radius, and onTouchEvent feeds finger positions to pass, which records each dot the first time
 * the finger enters it. Lifting calls finishDraw to ask the listener for a verdict. A rejected
 * pattern stays drawn in red until mClearRunnable clears it one second later, unless a new touch
 * starts first. onDraw draws all the rings, then the chosen dots joined in order, and while
 * drawing a line from the last dot to the finger.
 */
package com.welleto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welleto.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 的点阵，手指划过的点按顺序记下（位置 0-8，从左上到右下逐行），
 * 抬起时交给 OnDrawFinishedListener；它返回 false 时这次手势标红，稍后清除
 */
public class LockView extends View {

    public interface OnDrawFinishedListener {
        /**
         * @param passPositions 划过的点，按划过的顺序
         * @return 手势是否有效，无效时标红显示
         */
        boolean onDrawFinished(List<Integer> passPositions);
    }

    /**
     * Milliseconds a rejected pattern stays red before clear runs.
     */
    private static final long ERROR_SHOW_MILLIS = 1000;

    private OnDrawFinishedListener mOnDrawFinishedListener;
    /**
     * Dot indices in the order they were passed; each index appears at most once.
     */
    private final List<Integer> mPassPositions = new ArrayList<>();
    /**
     * Centres indexed 0 to 8, row by row from the top left, filled in by onSizeChanged.
     */
    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    /**
     * Used both as the hit radius and as the drawn ring radius: 0.28 of a cell.
     */
    private float mRadius;
    /**
     * Last finger position, used for the trailing line while drawing.
     */
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;
    private boolean mError;

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Rings are drawn as outlines and passed dots as filled circles; the joining line is 4 dp
        // wide with round caps.
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(ContextCompat.getColor(context, R.color.txt_gray));
        mPassPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4 * density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnDrawFinishedListener(OnDrawFinishedListener onDrawFinishedListener) {
        mOnDrawFinishedListener = onDrawFinishedListener;
    }

    /**
     * 正方形：边长取可用宽高中较小的一个
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        // With an unspecified height, as inside a ScrollView, the width alone sets the side. An
        // unspecified width works the other way round.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = height;
        } else {
            // For example, 1080 wide and 1500 high measures as a 1080 square.
            side = Math.min(width, height);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float availW = w - getPaddingLeft() - getPaddingRight();
        float availH = h - getPaddingTop() - getPaddingBottom();
        // The grid uses the smaller content side and is centred in the other. For example, 300x300
        // with 30 padding on each side gives a cell of 80 and centres at 70, 150 and 230.
        float side = Math.min(availW, availH);
        float cell = side / 3f;
        float left = getPaddingLeft() + (availW - side) / 2f;
        float top = getPaddingTop() + (availH - side) / 2f;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = left + cell * (i % 3) + cell / 2f;
            mCenterY[i] = top + cell * (i / 3) + cell / 2f;
        }
        // A radius of 0.28 of a cell leaves a gap between neighbouring circles, so a point hits at
        // most one dot.
        mRadius = cell * 0.28f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stored for every event, so onDraw can draw the line to the current finger position.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending red clear and starts a fresh pattern.
                removeCallbacks(mClearRunnable);
                mPassPositions.clear();
                mError = false;
                mDrawing = true;
                pass(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves without a preceding ACTION_DOWN are ignored.
                if (mDrawing) {
                    pass(mTouchX, mTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    mDrawing = false;
                    finishDraw();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                // Cancel discards the pattern without asking the listener.
                clear();
                break;
        }
        invalidate();
        // All events are consumed, even outside the dots, so the gesture stays with this view.
        return true;
    }

    /**
     * 手指所在的点还没划过就记下
     */
    private void pass(float x, float y) {
        // Adds at most one dot per event. A dot crossed between two move events, without a sample
        // landing inside it, is not recorded.
        for (int i = 0; i < 9; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            // Compares squared distances, which avoids a square root.
            if (dx * dx + dy * dy <= mRadius * mRadius && !mPassPositions.contains(i)) {
                mPassPositions.add(i);
                break;
            }
        }
    }

    private void finishDraw() {
        // A lift that touched no dot does not call the listener.
        if (mPassPositions.isEmpty()) {
            return;
        }
        boolean valid = true;
        if (mOnDrawFinishedListener != null) {
            // The listener gets a copy, so clearing the list later does not empty the one it
            // holds.
            valid = mOnDrawFinishedListener.onDrawFinished(new ArrayList<>(mPassPositions));
        }
        if (valid) {
            // An accepted pattern is removed at once.
            clear();
        } else {
            mError = true;
            // The red pattern stays until the runnable calls clear.
            postDelayed(mClearRunnable, ERROR_SHOW_MILLIS);
        }
    }

    private void clear() {
        mPassPositions.clear();
        mError = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending clear so it does not run after the view is detached.
        removeCallbacks(mClearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Passed dots and lines share one colour: red after a rejection, blue otherwise.
        int color = ContextCompat.getColor(getContext(), mError ? R.color.txt_red : R.color.main_blue);
        mPassPaint.setColor(color);
        mLinePaint.setColor(color);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPointPaint);
        }
        // Each passed dot is joined to the one before it, so the lines follow the order drawn.
        for (int k = 0; k < mPassPositions.size(); k++) {
            int i = mPassPositions.get(k);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 2.5f, mPassPaint);
            if (k > 0) {
                int j = mPassPositions.get(k - 1);
                canvas.drawLine(mCenterX[j], mCenterY[j], mCenterX[i], mCenterY[i], mLinePaint);
            }
        }
        // The trailing line is drawn only while the finger is down and at least one dot has been
        // chosen.
        if (mDrawing && !mPassPositions.isEmpty()) {
            int last = mPassPositions.get(mPassPositions.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mTouchX, mTouchY, mLinePaint);
        }
    }
}
