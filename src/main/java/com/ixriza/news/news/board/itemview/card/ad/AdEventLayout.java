/*
 * A LinearLayout that tells an optional listener when a touch on it ends. Returning true on
 * ACTION_DOWN makes it receive the rest of the gesture, and on ACTION_UP it calls the listener and
 * then the normal LinearLayout handling.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AdEventLayout extends LinearLayout {

    private OnAdEventClickListener adEventClickListener;

    public AdEventLayout(Context context) {
        super(context);
    }

    public AdEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        new StringBuilder("[AdEventLayout]onTouchEvent ").append(event.getAction());
        // This runs only when no child has already consumed the down event. Claiming the event
        // here is what brings the later ACTION_UP to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != adEventClickListener) {
                adEventClickListener.onAdEventClick();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnAdEventClickListener {
        void onAdEventClick();
    }

    public void setAdEventClickListener(OnAdEventClickListener adEventClickListener) {
        this.adEventClickListener = adEventClickListener;
    }
}
