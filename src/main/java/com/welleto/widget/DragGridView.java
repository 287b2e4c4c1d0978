/*
 * GridView whose long press starts a drag. The long-click listener set in init turns on mIsDrag
 * and records the drag position; from then on onTouchEvent handles move and lift events instead of
 * the GridView. Each move onto a different item reports from and to to OnChanageListener and moves
 * mDragPosition there. markDragItem dims that cell after every touch event and every layout.
 */
package com.welleto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一项后拖动，经过别的位置时通过 OnChanageListener 交换；点击照常
 */
public class DragGridView extends GridView {

    /**
     * 拖动中的项从 from 移到了 to，由使用方调整数据并刷新
     */
    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener mOnChanageListener;
    private boolean mIsDrag = false;
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 长按开始拖动
     */
    private void init() {
        // A later call to setOnItemLongClickListener would replace this listener and disable
        // dragging.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mIsDrag = true;
                mDragPosition = position;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the gesture while dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                markDragItem();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        mOnChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag, scrolling and clicks behave as in a normal GridView.
        if (!mIsDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives an adapter position, or INVALID_POSITION over gaps and
                // padding, which are ignored.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    int from = mDragPosition;
                    // Updated before the callback, so each step is reported once. For example,
                    // dragging item 2 over 3 and then 4 reports (2,3) and then (3,4).
                    mDragPosition = position;
                    if (mOnChanageListener != null) {
                        mOnChanageListener.onChange(from, position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDrag = false;
                mDragPosition = INVALID_POSITION;
                break;
        }
        markDragItem();
        // Every event is consumed while dragging, so the grid does not scroll.
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Re-applies the alpha after each layout, since a child view reused at another position
        // can still carry the old alpha.
        markDragItem();
    }

    /**
     * 拖动中的项半透明，其余不透明
     */
    private void markDragItem() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter position first + i, which maps the visible children to
            // positions by offset.
            getChildAt(i).setAlpha(mIsDrag && first + i == mDragPosition ? 0.5f : 1f);
        }
    }
}
