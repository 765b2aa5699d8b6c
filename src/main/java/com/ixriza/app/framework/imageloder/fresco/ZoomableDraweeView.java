/*
 * A Drawee view that draws through a zoom `Matrix` owned by its nested controller. Touch events go
 * to a scale detector (pinch) and a gesture detector (pan, double-tap, taps), and both update the
 * controller and invalidate the view. `onDraw` then concatenates the matrix around the normal
 * drawing. Zooming does nothing until the controller is enabled. Single taps, double taps and long
 * presses are also passed on to the tap listener.
 */
package com.ixriza.app.framework.imageloder.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * An overlay Drawee that can be pinch-zoomed (1x to 3x), panned while zoomed, and double-tapped to toggle
 * 2x. Taps go to the tap listener. While zoomed the parent may not intercept touches unless
 * allowed, so a pager does not steal the pan.
 */
public class ZoomableDraweeView extends OverlayDraweeView {

    /** The zoom transform applied when drawing. */
    public static final class ZoomableController {
        /**
         * The scale is clamped between 1 and 3.
         */
        private static final float MAX_SCALE = 3f;
        private final Matrix transform = new Matrix();
        private boolean enabled;
        /**
         * This must always equal the scale part of `transform`, because `zoom` computes relative
         * steps from it.
         */
        private float scale = 1f;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Disabling zoom also snaps the image back to 1x.
            if (!enabled) {
                reset();
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public float getScaleFactor() {
            return scale;
        }

        void reset() {
            transform.reset();
            scale = 1f;
        }

        void zoom(float factor, float px, float py) {
            // From scale 2 with a factor of 2, the target clamps to 3, so the matrix is scaled by
            // 1.5 around the pivot and `scale` becomes 3.
            float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
            transform.postScale(target / scale, target / scale, px, py);
            scale = target;
            if (scale == 1f) {
                // Back at 1x, the matrix is cleared so offsets left by panning or off-centre zooms
                // are dropped.
                transform.reset();
            }
        }

        void pan(float dx, float dy) {
            // At 1x the image cannot be moved.
            if (scale > 1f) {
                transform.postTranslate(dx, dy);
            }
        }
    }

    private final ZoomableController controller = new ZoomableController();
    private boolean allowTouchInterceptionWhileZoomed = true;
    private GestureDetector.SimpleOnGestureListener tapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap counts as handled only if the listener handles it.
                return tapListener != null && tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (controller.isEnabled()) {
                    // A factor of 0 clamps to 1x, so double-tapping a zoomed image resets it. At
                    // 1x it zooms to 2x around the tap point.
                    controller.zoom(controller.getScaleFactor() > 1f ? 0f : 2f, e.getX(), e.getY());
                    invalidate();
                }
                if (tapListener != null) {
                    tapListener.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll deltas are the previous position minus the current one, so they are
                // negated to move the content with the finger.
                controller.pan(-dx, -dy);
                invalidate();
                // Reports the scroll as handled only while zoomed, although `pan` already ignores
                // it at 1x.
                return controller.getScaleFactor() > 1f;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning false while disabled makes the detector keep accumulating the span, as
                // no step has been consumed.
                if (!controller.isEnabled()) {
                    return false;
                }
                controller.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public ZoomableController getZoomableController() {
        return controller;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        super.setHierarchy(hierarchy);
        // the super constructor sets the hierarchy before this class's fields exist
        if (controller != null) {
            // Loading a new image starts it at 1x.
            controller.reset();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Restoring to the saved count undoes the zoom matrix, so nothing drawn after this is
        // transformed.
        int saved = canvas.save();
        canvas.concat(controller.transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch can also reach the gesture detector as a
        // scroll.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The parent is asked not to intercept only while zoomed, so a pager can still swipe at
        // 1x.
        if (controller.getScaleFactor() > 1f && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Claiming every event keeps the rest of each gesture coming to the detectors.
        return true;
    }
}
