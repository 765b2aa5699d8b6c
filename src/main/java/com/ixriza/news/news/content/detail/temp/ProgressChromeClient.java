/*
 * Wraps an optional WebChromeClient so that page progress also drives a progress bar. Title and
 * progress events go to the wrapped client, or to the default handling when there is none.
 */
package com.ixriza.news.news.content.detail.temp;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
    private WebChromeClient delegate;
    private ProgressBar progressBar;

    public ProgressChromeClient(WebChromeClient delegate, ProgressBar progressBar) {
        this.delegate = delegate;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
        // At 100 the bar is hidden; any lower value shows it and sets the level, so a new load
        // shows it again at its first progress update.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

}
