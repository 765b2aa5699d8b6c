/*
 * Sends a like or cancel-like request for a content item and relays the outcome. Both branches
 * build the same parameters from ContentExtras, wrap a result callback inside the request's own
 * LogCallback, and send it through the shared NewsApiClient. On success an EventBus Envelope
 * carrying the item announces the change, and the caller's listener is told. On failure the
 * listener is told and a toast is shown, only while the activity is not finishing.
 */
package com.ixriza.news.news.content.detail.helper;

import android.app.Activity;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.Envelope;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ContentExtras;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only a static method and keeps no state between calls.
 */
public final class ContentLikeHelper {

    /**
     * Does nothing when activity or contentInfo is null. When contentExtras is null, no request is
     * sent, so neither the listener nor the event ever fires. cancel picks content/cancelLike over
     * content/like.
     */
    public static void toggleLike(final Activity activity, final ContentInfo contentInfo, ContentExtras contentExtras, boolean cancel, String likeSource, final LogCallback listener, final boolean postEvent) {
        if (activity != null && contentInfo != null) {
            if (cancel) {
                final LogCallback callback = new LogCallback() {
                    @Override
                    public final void onResult(Object result) {
                        // The cancel event is posted only when postEvent is true; the like event
                        // below ignores postEvent and is always posted.
                        if(postEvent){
                            Envelope envelope = new Envelope("event_news_cancel_like", contentInfo);
                            EventBus.getDefault().post(envelope);
                        }
                        // Listener calls are skipped once the activity is finishing, though the
                        // event above is still posted.
                        if(!activity.isFinishing() && listener != null){
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public final void logError(String errorCode, String errorMsg, Throwable responseError) {
                        super.logError(errorCode, errorMsg, responseError);
                        if(!activity.isFinishing()){
                            if(listener != null){
                                listener.logError(errorCode, errorMsg, responseError);
                            }
                            // A toast appears only when the server sent a message; an empty
                            // message shows nothing.
                            if(!StringUtils.isEmpty(errorMsg)){
                                ToastUtils.showResultToast(false, errorMsg);
                            }
                        }

                    }
                };
                if(contentExtras != null){
                    Map<String,Object> params = new HashMap<>();
                    params.put("contentId", contentExtras.sourceId);
                    params.put("contentType", contentExtras.sourceTitle);
                    params.put("contentSet", contentExtras.sourceTag);
                    params.put("likeSource", likeSource);
                    // sourceName becomes the request tag. The wrapper and callback each call the
                    // base logError before doing their own work.
                    ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder()
                        .setUrl("content/cancelLike")
                        .setParams(params)
                        .setTag(contentExtras.sourceName)
                        .setCallback(new LogCallback() {
                            @Override
                            public final void onResult(Object result) {
                                if(callback != null){
                                    callback.onResult(result);
                                }
                            }

                            @Override
                            public final void logError(String errorCode, String errorMsg, Throwable responseError) {
                                super.logError(errorCode, errorMsg, responseError);
                                if(callback != null){
                                    callback.logError(errorCode, errorMsg, responseError);
                                }
                            }
                        })
                            .build();
                    // The request is queued on the shared client, and results arrive later through
                    // the wrapper above.
                    NewsApiClient.getInstance().request(apiRequest);
                }
            }
            else{
                final LogCallback callback = new LogCallback() {
                    @Override
                    public final void onResult(Object result) {
                        Envelope envelope = new Envelope("event_news_like", contentInfo);
                        EventBus.getDefault().post(envelope);
                        if(!activity.isFinishing() && listener != null){
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public final void logError(String errorCode, String errorMsg, Throwable responseError) {
                        super.logError(errorCode, errorMsg, responseError);
                        if(!activity.isFinishing()){
                            if(listener != null){
                                listener.logError(errorCode, errorMsg, responseError);
                            }
                            // Unlike the cancel branch, the toast is left to NewsUtils, which
                            // receives the error code as well as the message.
                            NewsUtils.showErrorToast(errorCode, errorMsg);
                        }
                    }
                };
                // Uses the same parameter mapping as the cancel branch; only the URL and the
                // callbacks differ.
                if(contentExtras != null){
                    Map<String,Object> params = new HashMap<>();
                    params.put("contentId", contentExtras.sourceId);
                    params.put("contentType", contentExtras.sourceTitle);
                    params.put("contentSet", contentExtras.sourceTag);
                    params.put("likeSource", likeSource);
                    ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder()
                        .setUrl("content/like")
                        .setParams(params)
                        .setTag(contentExtras.sourceName)
                        .setCallback(new LogCallback() {
                            @Override
                            public final void onResult(Object result){
                                if(callback != null){
                                    callback.onResult(result);
                                }
                            }

                            @Override
                            public final void logError(String errorCode, String errorMsg, Throwable responseError){
                                super.logError(errorCode, errorMsg, responseError);
                                if(callback != null){
                                    callback.logError(errorCode, errorMsg, responseError);
                                }
                            }
                        })
                        .build();
                    NewsApiClient.getInstance().request(apiRequest);
                }
            }
        }
    }
}
