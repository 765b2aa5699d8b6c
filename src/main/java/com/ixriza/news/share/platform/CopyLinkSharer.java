/*
 * Singleton sharer that copies the content's trackingKey to the clipboard, logs a
 * "contentCopyLink" tracking event and shows a success toast. Its doShare does not call
 * finishShare, so no finish event is logged for a copy.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.base.ui.notify.ToastUtils;

import java.util.TreeMap;

public final class CopyLinkSharer extends BaseSharer {
    private CopyLinkSharer() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call.
     */
    public static final class CopyLinkInstanceHolder {
        private static final CopyLinkSharer INSTANCE = new CopyLinkSharer();

        public static CopyLinkSharer getInstance() {
            return INSTANCE;
        }
    }

    @Override
    protected String getPlatformName() {
        return null;
    }

    @Override
    protected void doShare(Activity activity) {
        NewsUtils.copyToClipboard(activity, shareContent.trackingKey);
        if (shareSource != null) {
            // Same lookup as the base class's finish report: first non-null of content, event or
            // topic, otherwise -1 and a null type. Unlike that report, this event carries no
            // platform "type" entry.
            long contentId = -1;
            String contentType = null;
            if (shareSource.content != null) {
                contentId = shareSource.content.sourceId;
                contentType = shareSource.content.sourceTitle;
            } else if (shareSource.event != null) {
                contentId = shareSource.event.timestamp;
                contentType = "event";
            } else if (shareSource.topic != null) {
                contentId = shareSource.topic.id;
                contentType = "topic";
            }

            TreeMap<String, Object> map = new TreeMap<>();
            map.put("contentId", contentId);
            map.put("contentType", contentType);
            SessionTracker.InstanceHolder.getInstance().trackEvent("contentCopyLink", map, false);
        }
        ToastUtils.showResultToastRes(true, R.string.news_copy_successfully_message);
    }
}
