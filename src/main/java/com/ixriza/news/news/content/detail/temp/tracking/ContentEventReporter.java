/*
 * Turns content-detail events into analytics calls. A content quit goes through EventTracker,
 * using fields from the ContentExtras that ContentInfo builds for the given source. View-type
 * clicks and web-load results are packed into sorted TreeMaps and sent to the SessionTracker
 * singleton under fixed event names. The three methods share no state and can be called in any
 * order.
 */
package com.ixriza.news.news.content.detail.temp.tracking;

import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.tracking.SessionTracker;

import java.util.TreeMap;

public final class ContentEventReporter implements ContentEventSink {
    @Override
    public final void reportContentEvent(long duration, ContentInfo contentInfo, String source, String extra) {
        // ContentInfo builds the extras for this source. Its sourceId, sourceTitle and sourceName
        // go into the quit event, together with the duration and the caller's extra string.
        ContentExtras extras = contentInfo.generateReportParams(source);
        EventTracker.trackContentQuit(extras.sourceId, extras.sourceTitle, duration, extras.sourceName, extra);
    }

    @Override
    public final void reportViewTypeClick(String viewType, ContentExtras contentExtras) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", viewType);
        map.put("contentId", contentExtras.sourceId);
        map.put("contentType", contentExtras.sourceTitle);
        SessionTracker.InstanceHolder.getInstance().trackEvent("viewTypeButtonClick", map, false);
    }

    @Override
    public final void reportWebLoadFinished(ContentExtras contentExtras, long mediaId, String status, long duration) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("boardId", contentExtras.sourceTime);
        map.put("groupId", contentExtras.sourceLabel);
        map.put("contentId", contentExtras.sourceId);
        map.put("contentType", contentExtras.sourceTitle);
        map.put("type", contentExtras.sourceUrlText);
        map.put("contentSet", contentExtras.sourceTag);
        map.put("mediaId", mediaId);
        map.put("status", status);
        map.put("duration", duration);
        SessionTracker.InstanceHolder.getInstance().trackEvent("webLoadFinished", map, false);
    }

}
