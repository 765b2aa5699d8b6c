/*
 * Receives events from the detail page's web content, as dispatched by WebViewController's bridge,
 * page client and main-thread handler.
 */
package com.ixriza.news.news.content.detail.temp.webview;

import com.ixriza.news.news.content.link.ContentUrl;

public interface WebCallback {

  void onImage(ContentUrl imageUrl);

  void onImagesLoaded();

  void onVideo(String videoUrl, String thumbnailUrl);


  void onLink(String url);

  void onPageHeight(int pageHeight);

  void onSurvey();

  void onSource();
}
