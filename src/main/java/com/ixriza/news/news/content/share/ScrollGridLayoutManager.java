/*
 * A GridLayoutManager whose vertical scrolling can be switched off: with scrollEnabled false,
 * canScrollVertically returns false whatever the base class says.
 */
package com.ixriza.news.news.content.share;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class ScrollGridLayoutManager extends GridLayoutManager {

    boolean scrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
