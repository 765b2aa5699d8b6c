/*
 * Connects a WebView's page to a WebCallback. JsBridge receives strings from page script; http
 * links go straight to onLink, and other strings are parsed into ContentUrl commands and posted to
 * the main-thread handler, which dispatches them by order. PageClient stops the web view from
 * navigating on its own and turns network images back on once a page finishes. callback must be
 * set before the page sends events.
 */
package com.ixriza.news.news.content.detail.temp.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.link.ContentUrl;
import com.ixriza.news.news.content.link.ContentUrlWithRatio;

public final class WebViewController {

  public WebView webView;

  public WebCallback callback;

  /**
   * Bound to the main looper so commands that arrive on the JavaScript bridge thread reach the
   * callback on the UI thread.
   */
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The message carries the command parsed when it was sent. Orders not listed here are
      // ignored.
      ContentUrl response = (ContentUrl) msg.obj;
      switch (response.orderNo) {
        case "image":
          callback.onImage(response);
          break;
        case "source":
          callback.onSource();
          break;
        case "page":
          // The height comes from the ratio parsed out of the command URL and is truncated to an
          // int, so 812.7 becomes 812.
          ContentUrlWithRatio urlWithRatio = new ContentUrlWithRatio().parseRatio(response.url);
          callback.onPageHeight((int) urlWithRatio.ratio);
          break;
        case "survey":
          callback.onSurvey();
          break;
        case "imageLoadFinish":
          callback.onImagesLoaded();
          break;
      }
    }
  };

  public final class PageClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Any URL starting with "http", https included, goes to onLink. Returning true for every URL
      // means the web view never loads a link itself.
      if (url.startsWith("http")) {
        callback.onLink(url);
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Network image loading is switched on once the page has finished loading.
      webView.getSettings().setBlockNetworkImage(false);
    }
  }

  public final class JsBridge {

    @JavascriptInterface
    public void sendUrl(String url) {

      // Empty strings and the void link are ignored.
      if (StringUtils.isEmpty(url) || url.equals("javascript:void(0);")) {
        return;
      }
      if (url.startsWith("http")) {
        // Links go to the callback directly on the bridge thread, not through the handler.
        callback.onLink(url);
      } else {
        ContentUrl response = new ContentUrl().parse(url);
        if (response != null && response.orderNo != null) {
          // Only strings that parse into a command with an order are posted; unparsable ones are
          // dropped.
          handler.obtainMessage(0, response).sendToTarget();
        }
      }
    }


    @JavascriptInterface
    public void playVideo(String videoUrl, String netImageUrl) {
      // Both the video URL and the thumbnail URL are required; if either is empty, the call is
      // ignored.
      if (StringUtils.isEmpty(videoUrl) || StringUtils.isEmpty(netImageUrl)) return;
      if (callback != null) {
        callback.onVideo(videoUrl, netImageUrl);
      }
    }
  }
}
