/*
 * Base for the per-platform sharers. The final share method stores the content and source in
 * instance fields and then calls the subclass's doShare, which reads those fields. Any exception
 * thrown while doShare runs becomes a failure callback plus an error toast. Subclasses call
 * finishShare once a share has gone through. That logs a "contentShareFinished" tracking event,
 * tagged with the subclass's platform name, either at once or after a delay on the main thread.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.news.R;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.share.ShareContent;
import com.ixriza.news.share.ShareSource;

import java.net.MalformedURLException;
import java.util.TreeMap;

public abstract class BaseSharer implements Sharer2 {
    protected abstract String getPlatformName();
    protected abstract void doShare(final Activity activity) throws MalformedURLException;
    /**
     * Set by share before doShare runs and overwritten on each call, so a later share replaces
     * what a pending asynchronous step will read.
     */
    public ShareContent shareContent;

    ShareSource shareSource;

    @Override
    public final void share(final Activity activity, ShareContent shareContent, ShareSource shareSource) {
        try {
            this.shareContent = shareContent;
            this.shareSource = shareSource;

            doShare(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (shareContent.listener != null) {
                shareContent.listener.onFailure();
            }
            ToastUtils.showResultToastRes(false, R.string.news_server_error_message);
        }
    }

    /**
     * With isNow true the report is sent at once on the calling thread. With false it is posted to
     * the main looper 1500 ms later, and it reads the fields as they are at that time.
     */
    public final void finishShare(boolean isNow) {
        if (isNow) {
            reportShareFinished();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportShareFinished();
                }
            }, 1500);
        }
    }

    /**
     * Takes the id and type from the first non-null of content, event or topic. If none is set it
     * sends -1 and a null type, and nothing is sent when shareSource is null.
     */
    private void reportShareFinished() {
        if (shareSource != null) {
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
            map.put("type", getPlatformName());
            SessionTracker.InstanceHolder.getInstance().trackEvent("contentShareFinished", map, false);
        }
    }
}
