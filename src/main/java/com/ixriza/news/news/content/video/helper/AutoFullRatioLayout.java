/*
 * Sizes a frame layout to a 16:9 box derived from the width it is offered, capped by a screen
 * dimension from DeviceUtils: the screen width in landscape and the screen height otherwise. When
 * the cap applies, the width shrinks by the same factor so the ratio holds. Both specs are then
 * forced to EXACTLY before the children are measured.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixriza.business.framework.base.system.DeviceUtils;

public class AutoFullRatioLayout extends FrameLayout {

    public AutoFullRatioLayout(Context context) {
        this(context, null);
    }

    public AutoFullRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout editor preview gets plain frame measuring and skips the DeviceUtils lookups.
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 gives 1080 * 9 / 16 = 607.5, which is truncated to 607.
            int height = (int) (width * 9.0f / 16);

            int maxHeight;
            Resources resources = getContext().getResources();
            Configuration configuration = resources.getConfiguration();
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                maxHeight = DeviceUtils.getScreenWidth(getContext());
            } else {
                maxHeight = DeviceUtils.getScreenHeight(getContext());
            }

            if (height > maxHeight) {
                // For example, width 2400 gives height 1350; with a cap of 1080 the width becomes
                // 2400 * 1080 / 1350 = 1920, which keeps the 16:9 ratio.
                int proportionalWidth = width * maxHeight / height;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(proportionalWidth, MeasureSpec.EXACTLY);
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
