/*
 * A progress web view that can center an extra state view over the page and reports page events to
 * a single listener. A built-in WebViewClient forwards page start, finish and error to the
 * listener. onDraw sends a one-time event once the content height passes half the screen width.
 * The listener and the state view are set after construction; with no listener, events are
 * dropped.
 */
package com.ixriza.news.news.content.detail.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.ixriza.business.framework.base.system.DeviceUtils;

public class StateWebView extends ProgressWebView {

    /**
     * Package-visible so that ContentWebFragment can show, hide and re-attach it directly;
     * onLayout centers it.
     */
    View stateView;

    private PageStateListener pageStateCallback;

    public interface PageStateListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
        void onPageFinished(WebView view, String url);
        void onContentFilled(WebView webView);

    }

    /**
     * A no-op base class, so callers override only the events they need.
     */
    public static class EmptyPageStateListener implements PageStateListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onContentFilled(WebView webView) {

        }
    }

    public StateWebView(Context context) {
        this(context, null);
    }

    public StateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Threshold for onContentFilled: half the screen width, e.g. 540 on a 1080-wide screen,
        // compared with getContentHeight.
        halfScreenSize = DeviceUtils.getScreenWidth(context)/2;
        // This client is set in the constructor, so a later setWebViewClient call replaces it and
        // stops these callbacks.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageStateCallback != null) {
                    pageStateCallback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageStateCallback != null) {
                    pageStateCallback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (pageStateCallback != null) {
                    pageStateCallback.onReceivedError(view, request, error);
                }
            }
        });
    }

    public void setStateView(View stateView) {
        if (stateView != null) {
            // Removing the view first avoids adding the same child twice; the view ends up as the
            // last child.
            if (indexOfChild(stateView) >= 0) {
                this.removeView(stateView);
            }
            this.stateView = stateView;
            addView(this.stateView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The state view is centered; for example, a 400×200 state view in a 1080×1920 web
            // view gets left 340 and top 860.
            if (child == stateView) {
                int width = stateView.getMeasuredWidth();
                int height = stateView.getMeasuredHeight();
                int l = getWidth() / 2 - width / 2;
                int t = getHeight() / 2 - height / 2;
                stateView.layout(l, t, l + width, t + height);
            } else {
                // Other children, such as the progress bar, keep absolute placement: padding plus
                // their x/y offsets, at their measured size.
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
                int childLeft = getPaddingLeft() + lp.x;
                int childTop = getPaddingTop() + lp.y;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    public void setPageStateChangeCallback(PageStateListener pageStateCallback) {
        this.pageStateCallback = pageStateCallback;
    }

    private boolean contentHeightNotified = false;
    private int halfScreenSize;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 页面内容已经填满屏幕，可以隐藏缓冲提示语
        if (!contentHeightNotified && getContentHeight() > halfScreenSize) {
            if (pageStateCallback != null) {
                pageStateCallback.onContentFilled(this);
            }
            // Set once the event fires and never reset, so the event is sent at most once per
            // view, even across later page loads.
            contentHeightNotified = true;
        }
    }
}
