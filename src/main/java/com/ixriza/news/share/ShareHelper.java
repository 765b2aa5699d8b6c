/*
 * Drives sharing. share shows a ShareDialog listing the registered platforms and tracks that the
 * dialog appeared. The dialog passes the chosen item to shareTo, which builds a ShareContent and
 * hands it to that platform's Sharer2 from ShareRegistry. shareTo then reports the share to the
 * server and posts an event_share_success envelope on EventBus. onActivityResult must receive the
 * host activity's results so that Twitter and Messenger shares can finish and notify their
 * listeners.
 */
package com.ixriza.news.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.Envelope;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.share.ShareDialog;
import com.ixriza.news.settings.feedback.model.FeedbackDetail;
import com.ixriza.news.share.platform.MessengerSharer;
import com.ixriza.news.share.platform.Sharer2;
import com.ixriza.news.share.platform.TwitterSharer;
import com.ixriza.news.tracking.SessionTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ShareHelper
{
    public static ArrayList<ShareItem> getShareItems()
    {
        // A new list of the registry's handler keys in registration order; MORE has no handler, so
        // it is not in the list.
        return new ArrayList<>(ShareRegistry.SingletonHolder.getInstance().platformHandlers.keySet());
    }

    public static ShareItem getMoreItem()
    {
        // Returns the registry's single MORE item, so shareTo can compare it by reference.
        return ShareRegistry.SingletonHolder.getInstance().getItem(SharePlatform.MORE);
    }

    public static void share(final Activity activity, final ShareData data, final ShareSource source)
    {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog(activity, getShareItems());
        shareDialog.listener = new ShareDialog.OnShareListener()
        {
            @Override
            public final void onShare(ShareItem shareItem) {
                ShareHelper.shareTo(activity, shareItem, data, source);
            }
        };
        shareDialog.show();

        // Tracking runs only when there is a source; content wins over topic, and with neither,
        // contentId stays -1 and contentType null.
        if (source != null)
        {
            long contentId = -1L;
            String contentType = null;
            if (source.content != null)
            {
                contentId = source.content.sourceId;
                contentType = source.content.sourceTitle;
            }
            else if (source.topic != null)
            {
                contentId = source.topic.id;
                contentType = "topic";
            }

            TreeMap<String, Object> arrayMap = new TreeMap<>();
            arrayMap.put("contentId", contentId);
            arrayMap.put("contentType", contentType);
            SessionTracker.InstanceHolder.getInstance().trackEvent("contentSharePopupDisplay", arrayMap, false);
        }
    }

    public static void shareTo(Activity activity, ShareItem shareItem, ShareData shareData, ShareSource shareSource)
    {
        if(shareItem == null || shareData == null || shareSource == null) {
            return;
        }

        // Choosing MORE reopens the share dialog instead of sharing; ShareItem has no equals, so
        // this relies on the registry returning the same object.
        if(shareItem == getMoreItem()) {
            share(activity, shareData, shareSource);
        } else {
            Sharer2             sharer;
            ShareContent.ShareContentBuilder builder;

            // getHandler throws a RuntimeException for any item without a registered sharer.
            sharer  = ShareRegistry.SingletonHolder.getInstance().getHandler(shareItem);
            builder = new ShareContent.ShareContentBuilder();

            builder.link  = shareData.link;
            builder.title = shareData.title;

            String shareTitle = shareData.topic;
            // Example: topic "sports" shared to Twitter gives "sports#twitter"; an empty topic
            // gives an empty key.
            builder.trackingKey = StringUtils.isEmpty(shareTitle) ? "" : shareTitle + "#" + shareItem.platform.key;

            builder.listener = new ShareCallback() {
                public final void onSuccess() {
                    ToastUtils.showResultToastRes(true, R.string.news_share_success_message);
                }

                public final void onFailure() {
                    ToastUtils.showResultToastRes(false, R.string.news_share_failure_message);
                }
            };

            // An empty image URL leaves builder.imageUrl null, so ShareContent.getImageUrl falls
            // back to the app logo.
            if(!TextUtils.isEmpty(shareData.imageUrl)) {
                builder.imageUrl = shareData.imageUrl;
            }
            // Each call builds a fresh ShareContent, whose listener shows a success or failure
            // toast.
            ShareContent.ShareContentParams params = new ShareContent.ShareContentParams((byte) 0);
            params.imageUrl = builder.imageUrl;
            params.link = builder.link;
            params.title = builder.title;
            params.trackingKey = builder.trackingKey;
            params.listener = builder.listener;
            // The sharer is called first; the server report and the EventBus post below follow
            // whatever the share's outcome, which reaches only the listener.
            sharer.share(activity, new ShareContent(params, (byte) 0), shareSource);

            long contentId = -1;
            String contentType = null;
            boolean hasContent = true;

            // Takes the first of content, topic and event that is present; an event is reported
            // with its timestamp as contentId.
            if(shareSource.content != null) {
                contentId = shareSource.content.sourceId;
                contentType = shareSource.content.sourceTitle;
            } else if (shareSource.topic != null) {
                contentId = shareSource.topic.id;
                contentType = "topic";
            } else if (shareSource.event != null) {
                contentId = shareSource.event.timestamp;
                contentType = "event";
            } else {
                hasContent = false;
            }

            // The server report is sent only when one of those was present. It has no callback and
            // is bound to the activity's lifecycle, which requires the activity to be a
            // BaseActivity.
            if (hasContent) {
                Map<String, Object> reportParams = new HashMap<>();
                reportParams.put("contentId", contentId);
                reportParams.put("contentType", contentType);

                ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<FeedbackDetail>()
                        .setUrl("content/reportShare")
                        .setParams(reportParams)
                        .setCallback((LogCallback) null)
                        .setDataClass(FeedbackDetail.class)
                        .setLifecycle((BaseActivity) activity)
                        .build();
                NewsApiClient.getInstance().request(apiRequest);
            }

            // Posted even when nothing was reported to the server.
            Envelope envelope = new Envelope("event_share_success", shareSource);
            EventBus.getDefault().post(envelope);
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; each branch acts only when its
     * request code matches and its sharer holds pending state.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TwitterSharer twitterSharer = TwitterSharer.TwitterInstanceHolder.getInstance();
        // result of a Twitter share
        if (requestCode == 1001  &&  twitterSharer.shareContent != null) {
            // Any result code other than OK or CANCELED calls onFailure without calling
            // finishShare.
            if (resultCode == android.app.Activity.RESULT_OK) {
                twitterSharer.finishShare(false);
                twitterSharer.shareContent.listener.onSuccess();
            } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
                twitterSharer.finishShare(false);
                twitterSharer.shareContent.listener.onSuccess();
            } else {
                twitterSharer.shareContent.listener.onFailure();
            }
        }

        MessengerSharer messengerSharer  = MessengerSharer.getInstance();
        // result of a Messenger share
        if(requestCode == 64208  &&  messengerSharer.callbackManager != null) {
            // finishShare runs before the result is forwarded to the sharer's callbackManager.
            messengerSharer.finishShare(false);
            messengerSharer.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }

    }

}
