/*
 * Contract for binding the detail screen's action buttons. Each method attaches one click
 * behavior. The methods that act on content take the content info and the content set string the
 * implementation uses for report parameters.
 */
package com.ixriza.news.news.content.detail.temp.actions;

import android.view.View;

import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.view.LikeView;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareSource;

public interface ContentActionHandler {

  /**
   * Attaches a caller-supplied listener unchanged; the implementation ignores a null button.
   */
  void setClickListener(View button, View.OnClickListener listener);

  void bindShare(View button, ShareData data, final ShareSource source);

  void bindReport(View button, final ContentInfo info, final String contentSet);

  void bindFavorite(final View button,final ContentInfo info, boolean isFavorite, final String contentSet,
      final LogCallback callback);

  void bindLike(final LikeView button,final ContentInfo info, final String contentSet, final LogCallback callback);

  void bindComment(final View button,final ContentInfo info,final String contentSet);

  void bindReply(final View button, final ContentInfo info,final String contentSet);
}
