/*
 * Contract for binding a low and a full resolution image to a view: bind records, reload loads,
 * restore falls back.
 */
package com.ixriza.news.base.image;

import android.view.View;

import com.ixriza.app.framework.imageloder.fresco.OverlayDraweeView;

/**
 * Shared interface for binding image to view.
 */

public interface ImageBinder {
    void bind(OverlayDraweeView view, String lowRes, String full, View.OnClickListener onFullShowRequest, boolean
            notify);

    void restore();

    void reload();
}
