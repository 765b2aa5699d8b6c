/*
 * Wraps ViewPager so one flag decides whether touch input can move pages. Both touch entry points
 * return false while the flag is off.
 */
package com.ixriza.news.base.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (pages then change only in code).
 */
public class BaseViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so while it is off the parent's drag detection never runs and
        // child views keep their touches. While it is on, the ViewPager decides as usual.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled tells the view system that this pager does not consume
        // the gesture.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
