/*
 * ViewPager whose swipe handling can be switched off at runtime. mSlide gates both of the touch
 * entry points.
 */
package com.welleto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager，setSlide(false) 后只能用代码翻页
 */
public class ViewPagerSlide extends ViewPager {
    private boolean mSlide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With mSlide false the pager neither intercepts its children's touches nor consumes its
        // own, so touches pass to the children or up to the parent. Paging from code still works.
        return mSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlide && super.onTouchEvent(ev);
    }
}
