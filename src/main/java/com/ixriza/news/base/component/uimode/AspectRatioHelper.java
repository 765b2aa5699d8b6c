/*
 * Computes exact width and height measure specs that keep a view at a ratioWidth:ratioHeight
 * aspect. It takes one side from the incoming spec and derives the other. The owning view passes
 * its specs to onMeasure and then reads measuredWidth and measuredHeight.
 */
package com.ixriza.news.base.component.uimode;

import android.view.View;

public final class AspectRatioHelper {

    public static final class Orientation {

        protected Orientation() {
        }

        public static final int WIDTH_FIRST = 1;
        public static final int HEIGHT_FIRST = 2;

        private static final int[] values = new int[]{
                WIDTH_FIRST,
                HEIGHT_FIRST
        };

    }

    public View view;

    public int ratioWidth;
    public int ratioHeight;

    public int orientation = Orientation.WIDTH_FIRST;

    /**
     * These hold MeasureSpecs built with EXACTLY, not raw pixel sizes, and they keep their old
     * values when no ratio is set.
     */
    public int measuredWidth;
    public int measuredHeight;

    public AspectRatioHelper(View view) {
        this.view = view;
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Does nothing while ratio is not set.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            return;
        }

        if (orientation == Orientation.WIDTH_FIRST) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with ratio 16:9 gives 1080 * 9 / 16 = 607.5, truncated to 607.
            int h = (int) ((float) w * ratioHeight / ratioWidth);
            measuredWidth = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            measuredHeight = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        } else {
            int h = View.MeasureSpec.getSize(heightMeasureSpec);
            int w = (int) ((float) h * ratioWidth / ratioHeight);
            measuredWidth = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            measuredHeight = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        }

    }

}
