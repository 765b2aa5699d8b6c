/*
 * RecyclerView that keeps touch sequences from its parent while a drag is more horizontal than
 * vertical and hands them back otherwise. This lets it scroll sideways inside a vertically
 * scrolling parent.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixriza.news.base.component.view.BaseRecyclerView;

public class HorizontalRecyclerView extends BaseRecyclerView {

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float downX,downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so second-finger pointer events match neither case and
        // pass straight through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Later moves are measured from this down point, not from the previous move.
                downX = ev.getX();
                downY = ev.getY();
                // Interception is blocked from the first touch, so the parent cannot take the
                // gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float diffX = Math.abs(downX - moveX);
                float diffY = Math.abs(downY - moveY);

                // Keep the touch stream only for mostly horizontal drags.
                if (diffX > diffY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Equal distances, including no movement yet, return control to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
