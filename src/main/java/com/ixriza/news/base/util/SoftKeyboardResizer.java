/*
 * Shrinks an activity's content view while the soft keyboard covers part of the window. The
 * constructor hooks a global layout listener on the first child of android.R.id.content. On each
 * layout pass the listener measures the visible display frame and compares it with the first
 * height seen. If the loss is more than a quarter of the content height, the view's layout height
 * becomes the content height minus that loss; otherwise full height is restored.
 */
package com.ixriza.news.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出调整布局
 *
 */
public final class SoftKeyboardResizer {

    View contentView;

    FrameLayout.LayoutParams contentParams;

    /**
     * When false, the visible frame's bottom edge is used as the height; when true, the frame's
     * own height is used.
     */
    boolean fullscreen = false;

    /**
     * fullHeight is the first measured height, taken as the keyboard-closed value. contentHeight
     * is fixed at the first change. previousHeight skips relayout when the height has not moved.
     */
    int fullHeight, contentHeight, previousHeight;

    public SoftKeyboardResizer(Activity activity) {
        fullscreen = false;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);

                        int height;
                        if (fullscreen) {
                            height = r.bottom - r.top;
                        } else {
                            height = r.bottom;
                        }

                        if (fullHeight == 0) {
                            fullHeight = height;
                        }

                        if (height != previousHeight) {
                            if (contentHeight == 0) {
                                contentHeight = Math.min(contentView.getRootView().getHeight(), height);
                            }
                            int keyboardHeight = fullHeight - height;
                            // Example: fullHeight 1920 and height 1100 give keyboardHeight 820.
                            // With contentHeight 1920 the threshold is 480, so the content becomes
                            // 1100 tall. A loss of 100, such as a shown navigation bar, stays
                            // below the threshold and keeps full height.
                            if (keyboardHeight > contentHeight / 4) {
                                contentParams.height = contentHeight - keyboardHeight;
                                contentView.setBottom(contentHeight - keyboardHeight);
                            } else {
                                contentParams.height = contentHeight;
                            }
                            contentView.requestLayout();
                            previousHeight = height;
                        }
                    }
                });
        // Set after the listener is added; the listener runs only on a later layout pass, so it is
        // already in place by then.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

}
