/*
 * Draws one fixed blue ring, centered and as large as the view's shorter side allows. It holds no
 * progress value, and other views placed over it show the content.
 */
package com.welleto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welleto.main.R;

/**
 * 圆环：流量卡信息（剩余天数等）显示在它的中间
 */
public class RoundProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // A 6 dp stroke converted to pixels, for example 18 px at density 3.
        mRingPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.main_blue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // The stroke is centered on the circle's path, so half of it is subtracted to keep the
        // ring inside the view. For example, a 200×300 view at density 3 gives a radius of 100 − 9
        // = 91.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        // Skips drawing when the view is too small for the stroke, for example while its size is
        // still 0 before layout.
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mRingPaint);
        }
    }
}
