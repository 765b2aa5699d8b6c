/*
 * Rotates its child views automatically: each child shows for 5000 ms (5 s), then gives way to the
 * next with the in and out animations. The left padding is 15 dp. Flipping starts when the view is
 * attached to a window and stops when it is detached.
 */
package com.ixriza.news.news.board.itemview.card.hotspot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;

public class HotSpotFlipperView extends ViewFlipper {

    public HotSpotFlipperView(Context context) {
        this(context, null);
    }

    public HotSpotFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(5000);
        setPadding(DeviceUtils.dp2px(context, 15.0F), 0, 0, 0);

        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.hotspot_text_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.hotspot_text_out));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isFlipping checks keep start and stop from being called twice when attach and detach
        // repeat.
        if (!isFlipping()) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isFlipping()) {
            stopFlipping();
        }
    }
}
