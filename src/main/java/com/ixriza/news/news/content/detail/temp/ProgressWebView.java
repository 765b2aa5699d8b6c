/*
 * A web view that carries its own horizontal progress bar as a child and has JavaScript enabled.
 * Every chrome client set on it is wrapped in ProgressChromeClient together with that bar, so
 * loading progress shows whatever client callers install.
 */
package com.ixriza.news.news.content.detail.temp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.ixriza.app.framework.component.view.FastWebView;

public class ProgressWebView extends FastWebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

        // Full width and 20 px tall; hidden until the first progress update below 100.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
        progressBar.setVisibility(GONE);
        addView(progressBar, params);

        // Installs the progress wrapper even if no client is ever set.
        setWebChromeClient(null);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new ProgressChromeClient(client, progressBar));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Calls the page's JavaScript function named fn (a callback name the page handed over).
     */
    public void invokeJsCallback(final String fn) {
        // Posted to the view's message queue, so the javascript: URL is loaded on the UI thread
        // even when this is called from another thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + fn + "()");
            }
        });
    }
}
