/*
 * Per-URL request headers plus one target URL, as HttpUrlLoader uses them.
 */
package com.ixriza.app.framework.component.view;

import java.util.Map;

public interface HeaderRegistry {
  void setTargetUrl(String url);
  void putHeaders(String url, Map<String, String> headers);
}
