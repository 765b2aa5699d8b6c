/*
 * Declares the three analytics hooks of the content detail screen: leaving content with its
 * duration, clicking a view type, and a finished web load.
 */
package com.ixriza.news.news.content.detail.temp.tracking;

import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ContentExtras;

public interface ContentEventSink {
    void reportContentEvent(long duration, ContentInfo contentInfo, String source, String extra);

    void reportViewTypeClick(String viewType, ContentExtras contentExtras);

    void reportWebLoadFinished(ContentExtras contentExtras, long mediaId, String status, long duration);
}
