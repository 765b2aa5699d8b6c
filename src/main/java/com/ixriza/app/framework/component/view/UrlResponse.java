/*
 * The body stream of a load, plus header fields when the loaded URL is the target.
 */
package com.ixriza.app.framework.component.view;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class UrlResponse {
  InputStream stream;
  public Map<String, List<String>> headers;
}
