/*
 * Loading-state view that shows the loading tip and runs a frame animation only while attached to
 * a window, starting it on attach and stopping and clearing it on detach.
 */
package com.ixriza.news.base.ui.component.b;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.ixriza.news.base.R;

public final class LoadingView extends LoadStateView {
    public LoadingView(Context context) {
        super(context);
        this.setTip(R.string.news_loading_tooltip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is set again on every attach, so a view attached again after a detach
        // gets a fresh animation drawable.
        imageView.setBackgroundResource(R.drawable.common_loading);
        imageView.setAutoCover(false);

        // The cast relies on common_loading being a frame-animation drawable.
        AnimationDrawable animation = (AnimationDrawable)imageView.getBackground();
        if(animation != null){
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimationDrawable animation = (AnimationDrawable)imageView.getBackground();
        if(animation != null){
            animation.stop();
        }

        // Clearing the background leaves the view with no animation drawable while it is detached.
        imageView.setBackgroundResource(0);
    }
}
