/*
 * Binds R.id.web_view from the source view to the target's mWebView, failing if that view is
 * missing; unbind nulls the field once.
 */
package com.ixriza.news.news.content.web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.content.detail.temp.ProgressWebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    public WebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mWebView = null;

        this.target = null;
    }
}
