/*
 * Turns a dialog into a bottom sheet and, while isDraggable holds, intercepts touches so the decor
 * view follows a downward drag. On release the sheet either dismisses or slides back, and dismiss
 * resets the offset.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bottom sheet dialog: full width at the bottom of the screen. While isDraggable() is true the
 * sheet follows a downward drag and is dismissed when dragged past a quarter of its height.
 */
public class BaseDialog2 extends BaseDialog {

    /**
     * Raw screen y of the last down, since local coordinates shift while the sheet itself moves
     * under the finger.
     */
    private float downY;

    /**
     * True from the moment the drag passes the slop until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean dragging;

    public BaseDialog2(Context context) {
        super(context);
    }

    public BaseDialog2(Context context, int theme) {
        super(context, theme);
    }

    protected boolean isDraggable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets only the content show; with WRAP_CONTENT the sheet is
            // as tall as its content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View sheet = getWindow() == null ? null : getWindow().getDecorView();
        if (!isDraggable() || sheet == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Only downward movement counts. For example, with a slop of 24px, a finger 30px
                // below the down point starts the drag.
                if (!dragging && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    // The content already saw the down and may be pressing a button, so a
                    // cancelled copy ends that before the dialog takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Clamped at 0 so moving back above the start never lifts the sheet above its
                    // resting place.
                    sheet.setTranslationY(Math.max(0, dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // For example, a sheet 800px tall dismisses once it is more than 200px down;
                    // otherwise it slides back in 150ms.
                    if (sheet.getTranslationY() > sheet.getHeight() / 4f) {
                        dismiss();
                    } else {
                        sheet.animate().translationY(0).setDuration(150).start();
                    }
                    // The up or cancel that ends a drag is consumed, since the content was already
                    // cancelled.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this reset, the same dialog shown again would still be offset.
        if (getWindow() != null) {
            getWindow().getDecorView().setTranslationY(0);
        }
    }
}
