/*
 * A RecyclerView that reports whether its vertical content fills its height.
 */
package com.ixriza.news.base.component.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the content range equals or exceeds the height: 1200 px of content in an 800 px
     * view returns true, 600 px returns false.
     */
    public final boolean isScrollable() {
        return computeVerticalScrollRange() >= getHeight();
    }
}
