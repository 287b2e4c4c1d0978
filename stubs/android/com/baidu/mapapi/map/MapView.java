/*
 * Stand-in for the map SDK's map view (com.baidu.mapapi.map.MapView), which no registry serves.
 * A plain view: it draws no tiles, only a land-coloured ground with what its BaiduMap keeps on it
 * (circles, lines, markers, the own-location dot, a bitmap info window) at their Web Mercator
 * screen places (see Projection). A live info window view becomes a child of this view, so its
 * buttons work. A tap is handed to the BaiduMap's listeners and a drag pans the map while the
 * map's scroll gesture is on. The zoom buttons and the scale bar show until switched off.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

/**
 * Keeps one BaiduMap that supplies the projection, status and overlays behind both onDraw and the
 * placing of a live info window in onLayout, and receives taps and drag offsets from onTouchEvent;
 * the zoom buttons step the zoom by one level through the same setMapStatus call a caller would
 * use.
 */
public class MapView extends FrameLayout {
    private static final int GROUND = Color.rgb(0xED, 0xE9, 0xE0);

    private final BaiduMap mMap;
    private final ZoomControls mZoomControls;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private boolean mShowScale = true;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new BaiduMap(this);

        mZoomControls = new ZoomControls(context);
        mZoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mMap.getMapStatus().zoom + 1));
            }
        });
        mZoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mMap.getMapStatus().zoom - 1));
            }
        });
        addView(mZoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        mShowScale = show;
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, whereas the SDK's MapView pauses its map rendering in onPause; here
     * there is no rendering to pause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    /* ---------------------------------------------------------------- info window view */

    void showInfoView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void hideInfoView(View view) {
        removeView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.infoWindow();
        View view = mMap.infoView();
        if (window != null && view != null && view.getParent() == this) {
            Point p = mMap.getProjection().toScreenLocation(window.mPosition);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.mYOffset - h;
            view.layout(l, t, l + w, t + h);
        }
    }

    /* ---------------------------------------------------------------- drawing */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(GROUND);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : mMap.overlays()) {
            if (overlay instanceof Circle) {
                drawCircle(canvas, projection, (Circle) overlay);
            } else if (overlay instanceof Polyline) {
                drawPolyline(canvas, projection, (Polyline) overlay);
            }
        }
        for (Overlay overlay : mMap.overlays()) {
            if (overlay instanceof Marker) {
                drawMarker(canvas, projection, (Marker) overlay);
            }
        }
        MyLocationData location = mMap.getLocationData();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, Math.max(12f, metresToPixels(location.accuracy, location.latitude)), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 12f, mPaint);
            mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 9f, mPaint);
        }
        InfoWindow window = mMap.infoWindow();
        if (window != null && window.mBitmap != null && window.mBitmap.getBitmap() != null) {
            Bitmap bitmap = window.mBitmap.getBitmap();
            Point p = projection.toScreenLocation(window.mPosition);
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y + window.mYOffset - bitmap.getHeight(), null);
        }
        if (mShowScale) {
            drawScale(canvas);
        }
    }

    private float metresToPixels(double metres, double latitude) {
        LatLng target = mMap.getMapStatus().target;
        Point a = mMap.getProjection().toScreenLocation(new LatLng(latitude, target.longitude));
        Point b = mMap.getProjection().toScreenLocation(new LatLng(latitude, target.longitude + 0.01));
        double metresPerDegree = DistanceUtil.getDistance(new LatLng(latitude, target.longitude),
                new LatLng(latitude, target.longitude + 0.01)) / 0.01;
        return (float) (metres / metresPerDegree * (b.x - a.x) / 0.01);
    }

    private void drawCircle(Canvas canvas, Projection projection, Circle circle) {
        Point p = projection.toScreenLocation(circle.mCenter);
        float radius = metresToPixels(circle.mRadius, circle.mCenter.latitude);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circle.mFillColor);
        canvas.drawCircle(p.x, p.y, radius, mPaint);
        if (circle.mStroke != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle.mStroke.strokeWidth);
            mPaint.setColor(circle.mStroke.color);
            canvas.drawCircle(p.x, p.y, radius, mPaint);
        }
    }

    private void drawPolyline(Canvas canvas, Projection projection, Polyline line) {
        Path path = new Path();
        for (int i = 0; i < line.mPoints.size(); i++) {
            Point p = projection.toScreenLocation(line.mPoints.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(line.mWidth);
        mPaint.setColor(line.mColor);
        canvas.drawPath(path, mPaint);
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        Bitmap bitmap = marker.mIcon == null ? null : marker.mIcon.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Point p = projection.toScreenLocation(marker.mPosition);
        canvas.save();
        // MarkerOptions.rotate is counter-clockwise; the canvas turns clockwise.
        canvas.rotate(-marker.mRotate, p.x, p.y - bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
        canvas.restore();
    }

    /**
     * A bar of a fifth of the view's width, centred at the bottom, labelled with the distance it
     * spans.
     */
    private void drawScale(Canvas canvas) {
        Projection projection = mMap.getProjection();
        float density = getResources().getDisplayMetrics().density;
        int length = projection.width() / 5;
        int x = (projection.width() - length) / 2;
        int y = projection.height() - Math.round(12 * density);
        LatLng a = projection.fromScreenLocation(new Point(x, y));
        LatLng b = projection.fromScreenLocation(new Point(x + length, y));
        double metres = DistanceUtil.getDistance(a, b);
        String label = metres >= 1000 ? String.format(Locale.US, "%.1f公里", metres / 1000) : Math.round(metres) + "米";
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawLine(x, y, x + length, y, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        canvas.drawText(label, x, y - 4 * density, mPaint);
    }

    /* ---------------------------------------------------------------- touch */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are read; the pinch, double-tap and two-finger gestures
        // that the SDK's MapView turns into zoom, rotation and tilt are ignored, so here only the
        // zoom buttons or a caller change the zoom.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.onDrag(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                    mMap.onTap(event.getX(), event.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
