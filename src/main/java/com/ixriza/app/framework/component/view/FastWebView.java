package com.ixriza.app.framework.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * A WebView whose requests pass through a disk cache (off until setDiskCacheEnable(true)). The
 * app's own WebViewClient becomes the delegate of the caching client, and the headers given to
 * loadUrl are replayed for that URL when the cache fetches it.
 */
public class FastWebView extends WebView {

    private final DelegatingWebViewClient client = new DelegatingWebViewClient();
    private final HttpUrlLoader loader = new HttpUrlLoader();
    private final WebViewCacheImpl cache;
    /**
     * The page the client was last told has started, links followed in the view included. Set on
     * the main thread and read by JavaScript bridges on theirs.
     */
    public volatile String pageUrl;

    public FastWebView(Context context) {
        this(context, null);
    }

    public FastWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public FastWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cache = new WebViewCacheImpl(context, loader);
        client.resourceInterceptor = cache;
        super.setWebViewClient(client);
    }

    public void setDiskCacheEnable(boolean enable) {
        cache.enabled = enable;
    }

    public ResourceInterceptor getWebViewCache() {
        return cache;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        client.delegate = webViewClient;
    }

    @Override
    public void loadUrl(String url) {
        loader.setTargetUrl(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loader.setTargetUrl(url);
        loader.putHeaders(url, additionalHttpHeaders);
        super.loadUrl(url, additionalHttpHeaders);
    }
}
