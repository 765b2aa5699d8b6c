/*
 * A ScrollView that never over-scrolls or draws a fading edge, does not scroll on its own to bring
 * focused children on screen, and reports each scroll change to one optional listener.
 */
package com.ixriza.news.news.content.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        void onScrolled(View view, int top, int oldTop);
    }

    private OnScrollChangedListener scrollListener;

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ContentScrollView(Context context) {
        this(context, null);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalFadingEdgeEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Returning 0 cancels the scroll that ScrollView would otherwise make to reveal a focused or
     * requested child rectangle.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    /**
     * Only the vertical values, t and oldt, the new and previous scrollY, are passed on.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, t, oldt);
        }
    }

    /**
     * Bottom edge of the visible area in content coordinates; for example, a height of 800 and a
     * scrollY of 1200 give 2000.
     */
    public int getScrollBottom() {
        return getHeight() + getScrollY();
    }
}
