/*
 * Fetches a URL; HttpUrlLoader returns null when the fetch fails.
 */
package com.ixriza.app.framework.component.view;

public interface UrlLoader {
  UrlResponse load(String url);
}
