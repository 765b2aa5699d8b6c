/*
 * Holds one H5WebView reference in a public field, set at construction.
 */
package com.ixriza.news.news.content.detail.temp.webview;

import com.ixriza.news.news.content.web.H5WebView;

public final class WebViewHolder {

  public H5WebView webView;

  public WebViewHolder(H5WebView webView) {
    this.webView = webView;
  }
}
