/*
 * Supplies WebView responses by URL; null means no local response.
 */
package com.ixriza.app.framework.component.view;

import android.webkit.WebResourceResponse;

public interface ResourceInterceptor {
  WebResourceResponse intercept(String url);

  void clear();
}
