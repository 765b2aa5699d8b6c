package com.ixriza.news.base.ui.widget.recyclerview;

/**
 * Implemented by item views that want to know when their list stops scrolling.
 */
public interface ScrollIdleCallback {

    void onScrollIdle();
}
