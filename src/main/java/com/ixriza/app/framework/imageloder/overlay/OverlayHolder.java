/*
 * Pairs an overlay drawable with the view that draws it and is invalidated for it.
 */
package com.ixriza.app.framework.imageloder.overlay;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class OverlayHolder {
    public Drawable drawable;

    public View        view;

    public OverlayHolder(View view) {
        this.view = view;
    }
}
