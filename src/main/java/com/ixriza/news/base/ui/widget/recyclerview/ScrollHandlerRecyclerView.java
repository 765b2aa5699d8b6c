/*
 * Records every scroll state change in scrollState and, when the list comes to rest, calls
 * onScrollIdle on each attached child that implements ScrollIdleCallback.
 */
package com.ixriza.news.base.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.news.base.component.view.BaseRecyclerView;

/**
 * Keeps the current scroll state and tells child views implementing ScrollIdleCallback when
 * scrolling stops.
 */
public class ScrollHandlerRecyclerView extends BaseRecyclerView {

    /**
     * RecyclerView.SCROLL_STATE_*; 0 is idle.
     */
    public int scrollState = SCROLL_STATE_IDLE;

    public ScrollHandlerRecyclerView(Context context) {
        super(context);
    }

    public ScrollHandlerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollHandlerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Kept public, so code outside can read it at any time, for example to tell whether the
        // list is still moving.
        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            // Only views currently attached as children are told; items off-screen or held for
            // reuse get no call.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The check is on each item's root view itself, not on views nested inside it.
                if (child instanceof ScrollIdleCallback) {
                    ((ScrollIdleCallback) child).onScrollIdle();
                }
            }
        }
    }
}
