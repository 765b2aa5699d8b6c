/*
 * A page view that runs onLazyLoad once it is attached to a window and has been asked to load.
 * LazyLoadPagerAdapter sets pendingLoad and reads attached and loaded to decide when to load a
 * page that was already attached before it was selected.
 */
package com.ixriza.news.base.ui.component.a;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LazyLoadFrameLayout extends FrameLayout {
    public boolean pendingLoad = false;

    boolean attached = false;
    boolean loaded = false;

    public LazyLoadFrameLayout(Context context) {
        super(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // The load is posted instead of run inline, so it runs after the current attach pass has
        // finished.
        if (pendingLoad && !loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    onLazyLoad();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    public abstract void onLazyLoad();

    /**
     * loaded changes only through this setter; a subclass sets it to true to stop the attach and
     * select paths from loading again.
     */
    public void setHasLazyLoad(boolean hasLazyLoad) {
        this.loaded = hasLazyLoad;
    }
}
