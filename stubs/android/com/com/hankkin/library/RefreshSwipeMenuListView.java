/*
 * Stand-in for the swipe-menu list library (com.com.hankkin.library), which no registry serves:
 * a ListView whose rows open a menu when swiped to the left, with pull-down refresh and
 * load-more at the end. Each row's menu is the one the app's SwipeMenuCreator builds; a tap on
 * a menu button reaches the app's OnMenuItemClickListener with the row's adapter position.
 * The refresh header is the list's first child, so adapter position p is list position p + 1.
 */
package com.com.hankkin.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * Each row the app's adapter returns is wrapped in a SwipeMenuLayout, and recycled rows are reused
 * and closed on every bind. A horizontal move past the touch slop on a row with menu items becomes
 * a swipe: the content follows the finger without animation, limited to the menu's width, and on
 * release it opens if pulled past half. A downward move at the top, with nothing in progress,
 * becomes a pull that starts onRefresh when released beyond 60dp. Scrolling to rest at the end, or
 * tapping the footer, starts onLoadMore. Neither can start again until complete() is called.
 */
public class RefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_PULL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnRefreshListener mOnRefreshListener;

    private final TextView mHeaderText;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mPullDistance;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_NONE;
    private SwipeMenuLayout mTouchLayout;
    private SwipeMenuLayout mOpenLayout;
    private boolean mRefreshing;
    private boolean mLoading;

    public RefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = dp(60);
        LinearLayout header = new LinearLayout(context);
        mHeaderText = newBarText(context);
        mHeaderText.setVisibility(GONE);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        addHeaderView(header, null, false);
        mFooter = newBarText(context);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        mFooter.setText("加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    private TextView newBarText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * 刷新或加载更多结束
     */
    public void complete() {
        mRefreshing = false;
        mLoading = false;
        mHeaderText.setVisibility(GONE);
        mFooter.setText("加载更多");
    }

    private void refresh() {
        if (mRefreshing || mLoading || mOnRefreshListener == null) {
            mHeaderText.setVisibility(mRefreshing ? VISIBLE : GONE);
            return;
        }
        mRefreshing = true;
        mHeaderText.setText("正在刷新...");
        mHeaderText.setVisibility(VISIBLE);
        mOnRefreshListener.onRefresh();
    }

    private void loadMore() {
        if (mRefreshing || mLoading || mOnRefreshListener == null) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        mOnRefreshListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ListAdapter adapter = getAdapter();
        if (scrollState == SCROLL_STATE_IDLE && adapter != null
                && adapter.getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= adapter.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_NONE;
            mTouchLayout = null;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SwipeMenuLayout) {
                    mTouchLayout = (SwipeMenuLayout) child;
                }
            }
            if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
                mOpenLayout.close();
                mOpenLayout = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 横向移动超过阈值且该行有菜单时开始侧滑
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mTouchState == TOUCH_NONE && mTouchLayout != null && mTouchLayout.hasMenu()
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mTouchState = TOUCH_SWIPE;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_NONE) {
                    if (startSwipe(ev)) {
                        cancelSuper(ev);
                    } else if (dy > mTouchSlop && dy > Math.abs(dx) && isAtTop() && !mRefreshing && !mLoading
                            && mOnRefreshListener != null) {
                        mTouchState = TOUCH_PULL;
                        cancelSuper(ev);
                    }
                }
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchLayout.swipe(dx);
                    return true;
                }
                if (mTouchState == TOUCH_PULL) {
                    mHeaderText.setText(dy > mPullDistance ? "松开刷新" : "下拉刷新");
                    mHeaderText.setVisibility(VISIBLE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_NONE;
                    if (mTouchLayout.settle()) {
                        mOpenLayout = mTouchLayout;
                    }
                    return true;
                }
                if (mTouchState == TOUCH_PULL) {
                    mTouchState = TOUCH_NONE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > mPullDistance) {
                        refresh();
                    } else {
                        mHeaderText.setVisibility(mRefreshing ? VISIBLE : GONE);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 让 ListView 放弃这次按下（点击、长按、滚动）
     */
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 一行：内容在上，菜单在右侧，侧滑时内容左移、菜单移入
     */
    private class SwipeMenuLayout extends FrameLayout {
        private View mContentView;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        private int mPosition;
        private boolean mOpened;

        SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (mOpenLayout == SwipeMenuLayout.this) {
                            mOpenLayout = null;
                        }
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : dp(80),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            setContentView(contentView);
            close();
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            int height = lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        void setPosition(int position) {
            mPosition = position;
        }

        boolean hasMenu() {
            return !mMenu.getMenuItems().isEmpty();
        }

        private int menuWidth() {
            int width = 0;
            for (int i = 0; i < mMenuView.getChildCount(); i++) {
                width += mMenuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        /**
         * 跟随手指：dx 为从按下起的横向位移
         */
        void swipe(float dx) {
            int menuWidth = menuWidth();
            float start = mOpened ? -menuWidth : 0;
            setOffset(Math.max(-menuWidth, Math.min(0, start + dx)));
        }

        /**
         * 松手：拉出超过一半则打开，否则收起；返回是否打开
         */
        boolean settle() {
            if (mContentView.getTranslationX() < -menuWidth() / 2f) {
                open();
            } else {
                close();
            }
            return mOpened;
        }

        void open() {
            mOpened = true;
            setOffset(-menuWidth());
        }

        void close() {
            mOpened = false;
            setOffset(0);
        }

        private void setOffset(float offset) {
            mContentView.setTranslationX(offset);
            mMenuView.setTranslationX(menuWidth() + offset);
            mMenuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 把使用方的 Adapter 的每一行包进 SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = mAdapter.getView(position, layout.getContentView(), parent);
                if (content != layout.getContentView()) {
                    layout.setContentView(content);
                }
            } else {
                View content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), content, menu);
            }
            layout.setPosition(position);
            // 数据刷新后行可能换了内容，菜单一律收起
            layout.close();
            if (layout == mOpenLayout) {
                mOpenLayout = null;
            }
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
