/*
 * Hands touch events to a ViewDragHelper so the content view can be dragged off from an enabled
 * edge. onEdgeTouched and tryCaptureView set trackingEdge, which then picks the clamp, the percent
 * sent to listeners and the release target, while computeScroll drives the settle animation. When
 * the content is fully out, the activity finishes. setContentView must come first, since every
 * touch path returns early while contentView is null.
 */
package com.ixriza.news.base.ui.widget.swipebacklayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.ui.component.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user drag the page away from a tracked edge (ViewDragHelper edges: 1 left, 2 right,
 * 8 bottom); past the threshold the page slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The fraction of width or height past which a release with no velocity along the drag axis
     * slides the page out.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    /**
     * Converted to px in the constructor; ViewDragHelper reports slower releases as zero velocity,
     * so SCROLL_THRESHOLD alone decides those.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    public interface SwipeListener {
        /**
         * @param edge    the edge the drag started from
         * @param percent how far the content is dragged out, 0 at rest
         */
        void onSwipe(int edge, float percent);
    }

    /**
     * Finished once the content is fully out; if null, a full drag only moves the content.
     */
    public BaseActivity activity;

    /**
     * Status bar tint strip, created by BaseActivity.
     */
    public UIModeFrameLayout systemTintView;

    private View contentView;

    private ViewPager viewPager;

    /**
     * Read by both touch handlers and tryCaptureView; once false, the layout ignores touches.
     */
    private boolean enableGesture = true;

    /**
     * Bitmask of the edges allowed to start a drag, so left plus right gives 3.
     */
    private int edgeFlags;

    /**
     * The single edge of the current drag; while it is 0 every clamp pins the content at 0.
     */
    private int trackingEdge;

    /**
     * The last drag distance as a fraction from 0 to 1, kept for the release decision.
     */
    private float scrollPercent;

    private final List<SwipeListener> listeners = new ArrayList<>();

    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // At density 2.5 the 400dp/s minimum becomes 1000px/s.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        // the left edge, unless the page sets other edges
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        // Also kept locally, because the capture and range checks test the mask.
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getSystemTintView() {
        return systemTintView;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * With a pager, a drag from the left edge is taken only while its first page shows.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        try {
            // The catch turns a failing intercept into false, which leaves the event to the
            // children.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // Returns true so the rest of the gesture keeps arriving here while the helper drives the
        // drag.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps a dragged content at its offset across layout passes.
        int dx = contentView == null ? 0 : contentView.getLeft();
        int dy = contentView == null ? 0 : contentView.getTop();
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && (dx != 0 || dy != 0)) {
            // For example, content dragged to left 300 is laid out at 0 by super and is then
            // shifted by 300 - 0 back to 300.
            contentView.offsetLeftAndRight(dx - contentView.getLeft());
            contentView.offsetTopAndBottom(dy - contentView.getTop());
        }
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one step; while more remains, a new frame is asked for, and
        // that frame calls computeScroll again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        /**
         * Integer.lowestOneBit keeps one edge when several are touched at once, so edges 9 (left
         * and bottom) give 1, the left edge.
         */
        @Override
        public void onEdgeTouched(int edges, int pointerId) {
            // before the capture: the clamps below already need the edge when a child took the down
            trackingEdge = Integer.lowestOneBit(edges);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView || !enableGesture) {
                return false;
            }
            // Edges are tried in this order, so a touch on both the left and bottom edge becomes a
            // left drag.
            int[] edges = {ViewDragHelper.EDGE_LEFT, ViewDragHelper.EDGE_RIGHT, ViewDragHelper.EDGE_BOTTOM};
            for (int edge : edges) {
                if ((edgeFlags & edge) != 0 && dragHelper.isEdgeTouched(edge, pointerId)) {
                    // A pager that is not on its first page keeps the left-edge drag for its own
                    // paging.
                    if (edge == ViewDragHelper.EDGE_LEFT && viewPager != null && viewPager.getCurrentItem() != 0) {
                        return false;
                    }
                    trackingEdge = edge;
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any non-zero range tells the helper the axis can move so it may intercept; the
            // clamps set the real limits.
            return (edgeFlags & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (edgeFlags & ViewDragHelper.EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (trackingEdge == ViewDragHelper.EDGE_LEFT) {
                // For example, with width 1080, a move to left -50 gives 0 and a move to 1200
                // gives 1080.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if (trackingEdge == ViewDragHelper.EDGE_RIGHT) {
                // A right-edge drag mirrors this, from 0 down to -width.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // A bottom-edge drag moves the content up, from 0 to -height; every other drag keeps
            // it at top 0.
            return trackingEdge == ViewDragHelper.EDGE_BOTTOM ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // For example, left 540 on a 1080px width gives 0.5.
            scrollPercent = trackingEdge == ViewDragHelper.EDGE_BOTTOM
                    ? Math.abs((float) top / contentView.getHeight())
                    : Math.abs((float) left / contentView.getWidth());
            invalidate();
            // Iterates over a copy, so a listener may add or remove listeners during its call.
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onSwipe(trackingEdge, scrollPercent);
            }
            // isFinishing stops finish from running again while the content stays fully out.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if (trackingEdge == ViewDragHelper.EDGE_LEFT) {
                // With a 1080px width and xvel 0, 40% out settles at 1080 and 20% out settles at
                // 0; any leftward fling settles at 0.
                left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            } else if (trackingEdge == ViewDragHelper.EDGE_RIGHT) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? -width : 0;
            } else if (trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
                top = yvel < 0 || (yvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? -height : 0;
            }
            // This starts the settle that computeScroll advances; arriving fully out finishes the
            // activity through onViewPositionChanged.
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
