/*
 * ScrollView without a fading edge or overscroll effect. It adds a switch that stops it from
 * intercepting child touches and a callback that reports each new vertical scroll offset.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

    public BaseScrollView(Context context) {
        this(context, null);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Interception is on by default, which keeps normal ScrollView behaviour.
     */
    private boolean interceptTouch = true;

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the switch is off, super is never consulted, so the scroll view never takes a
        // gesture away from a child.
        return interceptTouch && super.onInterceptTouchEvent(ev);
    }

    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new vertical offset is passed on, after the ScrollView has handled the
            // change itself.
            scrollListener.onScrolled(t);
        }
    }

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }
}
