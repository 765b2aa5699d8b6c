/*
 * Wraps an optional WebViewClient so a WebView can pass its callbacks on to it while this class
 * keeps two behaviours of its own. First, when no delegate is set, URL loads stay inside the view.
 * Second, any request the delegate leaves unanswered is offered to resourceInterceptor for a local
 * response. Most callbacks forward to delegate when it is non-null and otherwise to the base
 * WebViewClient, and onPageStarted records the starting URL on the view first. Both fields are
 * package-private, so code in this package assigns them directly, and each callback reads delegate
 * afresh.
 */
package com.ixriza.app.framework.component.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DelegatingWebViewClient extends WebViewClient {
  /**
   * Optional client that receives the callbacks; null selects this class's fallbacks.
   */
  WebViewClient delegate;
  /**
   * Consulted for every non-empty URL the delegate leaves unanswered, so it must be assigned
   * before the view loads anything, or the first such request throws NullPointerException.
   */
  ResourceInterceptor resourceInterceptor;


  @Override
  public final void onPageCommitVisible(WebView view, String url) {
    // The delegate hears this callback only from API 23 (M) upward; with a delegate on an older
    // device the call falls through to the base method instead.
    if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      delegate.onPageCommitVisible(view, url);
    } else
      super.onPageCommitVisible(view, url);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (delegate != null) {
      return delegate.shouldOverrideUrlLoading(view, url);
    }
    // Without a delegate the URL is loaded into this same view, and true reports the navigation as
    // handled by the app.
    view.loadUrl(url);
    return true;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if (delegate != null) {
      return delegate.shouldOverrideUrlLoading(view, request);
    }
    // Same fallback as the String overload, using the request's URL as text.
    view.loadUrl(request.getUrl().toString());
    return true;
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    WebResourceResponse response;
    // The delegate wins when it returns a response; a null from it, or no delegate at all, falls
    // through to the local lookup.
    if (delegate != null && (response = delegate.shouldInterceptRequest(view, request)) != null)
      return response;
    return loadLocalResource(request.getUrl().toString());
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse response;
    // Same order as the request overload: delegate first, then the local lookup by URL.
    if (delegate != null && (response = delegate.shouldInterceptRequest(view, url)) != null)
      return response;
    return loadLocalResource(url);
  }

  private WebResourceResponse loadLocalResource(String url) {
    // Null or empty URLs skip the interceptor and yield null, which lets the WebView fetch the
    // resource itself.
    return TextUtils.isEmpty(url) ? null : resourceInterceptor.intercept(url);
  }

  /**
   * Stores the starting URL in the view's pageUrl field before forwarding, so the view must be a
   * FastWebView or the cast throws ClassCastException.
   */
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    ((FastWebView) view).pageUrl = url;
    if (delegate != null) {
      delegate.onPageStarted(view, url, favicon);
    } else
      super.onPageStarted(view, url, favicon);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    if (delegate != null) {
      delegate.onPageFinished(view, url);
    } else
      super.onPageFinished(view, url);
  }

  @Override
  public final void onLoadResource(WebView view, String url) {
    if (delegate != null) {
      delegate.onLoadResource(view, url);
    } else
      super.onLoadResource(view, url);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    if (delegate != null) {
      delegate.onReceivedError(view, errorCode, description, failingUrl);
    } else
      super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)  {
    if (delegate != null) {
      delegate.onReceivedError(view, request, error);
    } else
      super.onReceivedError(view, request, error);
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    if (delegate != null) {
      return delegate.onRenderProcessGone(view, detail);
    }
    return super.onRenderProcessGone(view, detail);
  }

  @Override
  public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    if (delegate != null) {
      delegate.onReceivedLoginRequest(view, realm, account, args);
    } else
      super.onReceivedLoginRequest(view, realm, account, args);
  }

  @Override
  public final void onScaleChanged(WebView view, float oldScale, float newScale) {
    if (delegate != null) {
      delegate.onScaleChanged(view, oldScale, newScale);
    } else
      super.onScaleChanged(view, oldScale, newScale);
  }

  @Override
  public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    if (delegate != null) {
      delegate.onUnhandledKeyEvent(view, event);
    } else
      super.onUnhandledKeyEvent(view, event);
  }

  @Override
  public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    // The delegate's answer decides whether the key event is kept from the page.
    if (delegate != null) {
      return delegate.shouldOverrideKeyEvent(view, event);
    }
    return super.shouldOverrideKeyEvent(view, event);
  }

  @Override
  public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm) {
    if (delegate != null) {
      delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    } else
      super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  @Override
  public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    if (delegate != null) {
      delegate.onReceivedClientCertRequest(view, request);
    } else
      super.onReceivedClientCertRequest(view, request);
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    if (delegate != null) {
      delegate.onReceivedSslError(view, handler, error);
    } else
      super.onReceivedSslError(view, handler, error);
  }

  @Override
  public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    if (delegate != null) {
      delegate.doUpdateVisitedHistory(view, url, isReload);
    } else
      super.doUpdateVisitedHistory(view, url, isReload);
  }

  @Override
  public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
    if (delegate != null) {
      delegate.onFormResubmission(view, dontResend, resend);
    } else
      super.onFormResubmission(view, dontResend, resend);
  }

  @Override
  public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    if (delegate != null) {
      delegate.onReceivedHttpError(view, request, errorResponse);
    } else
      super.onReceivedHttpError(view, request, errorResponse);
  }

  @Override
  public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    if (delegate != null) {
      delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    } else {
      super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
  }
}
