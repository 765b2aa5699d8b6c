/*
 * A LinearLayoutManager that sets how fast smooth scrolls move and absorbs exceptions thrown
 * during child layout. speedMode picks a milliseconds-per-pixel value each time
 * smoothScrollToPosition builds its scroller.
 */
package com.ixriza.news.news.board.itemview.card.medias.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class HorizontalLinearLayoutManager extends LinearLayoutManager {

    private String speedMode = "normal";

    public HorizontalLinearLayoutManager(Context context) {
        super(context);
    }

    public HorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public HorizontalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // calculateSpeedPerPixel returns milliseconds per pixel, so a larger value is slower: a
        // 1000 px scroll takes about 200 ms at 0.2f and about 1000 ms at 1f.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                switch (speedMode) {
                    case "slow":
                        return 0.5f;
                    case "very_slow":
                        return 1f;
                    case "normal":
                    // Any unrecognised mode falls back to the normal speed.
                    default:
                        return 0.2f;
                }
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Exceptions from the superclass layout are printed and dropped, so the children stay in
        // whatever state the failed pass left them.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
