/*
 * Fetches URLs with HTTP GET, using 20-second connect and read timeouts and caching turned off,
 * and returns the body stream of a 200 response. Request headers registered for that exact URL are
 * added first. Response headers are kept only for the URL named by setTargetUrl.
 */
package com.ixriza.app.framework.component.view;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlLoader implements HeaderRegistry, UrlLoader {
  private static final String TAG = HttpUrlLoader.class.getName();

  private String targetUrl;
  /**
   * Created lazily by putHeaders; keys are full URLs matched by exact string equality.
   */
  private Map<String, Map<String, String>> requestHeaders;

  @Override
  public final UrlResponse load(String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      applyHeaders(connection, url);
      connection.setRequestMethod("GET");
      connection.setUseCaches(false);
      connection.setConnectTimeout(20 * 1000);
      connection.setReadTimeout(20 * 1000);
      connection.connect();
      // Any status other than 200, including other 2xx codes, ends in null.
      if (connection.getResponseCode() == 200) {
        UrlResponse response = new UrlResponse();
        // The connection stays open on success because the returned stream reads from it; the
        // caller owns closing it.
        response.stream = connection.getInputStream();
        if (url.equals(targetUrl))
          response.headers = connection.getHeaderFields();
        return response;
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached only on a non-200 status or an exception, so the connection is released before null
    // is returned.
    if (connection != null)
      connection.disconnect();
    return null;
  }

  private void applyHeaders(HttpURLConnection connection, String url) {
    if (requestHeaders != null && requestHeaders.containsKey(url)) {
      for (Map.Entry<String, String> headerEntry : requestHeaders.get(url).entrySet()) {
        connection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
      }
    }
  }

  @Override
  public final void putHeaders(String url, Map<String, String> headers) {
    if (requestHeaders == null)
      requestHeaders = new HashMap<>();
    // A second call for the same URL replaces the earlier header map rather than merging with it.
    requestHeaders.put(url, headers);
  }

  @Override
  public final void setTargetUrl(String targetUrl) {
    this.targetUrl = targetUrl;
  }
}
