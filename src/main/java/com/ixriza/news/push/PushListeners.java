/*
 * Builds the push callbacks and the API caller that PushManager uses. getApiCaller turns each post
 * into an ApiRequest and hands it, with PushConfig, to a DeviceIdCallback passed to
 * fetchOriginalId. The dismiss and show listeners only report an event carrying the message id.
 * The click listener reports "click", marks the app as opened from push, and starts MainActivity,
 * passing any parsed deeplink actions through DeeplinkActivity.pendingData.
 */
package com.ixriza.news.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.baseapi.push.PushConfig;
import com.ixriza.news.baseapi.push.PushReporter;
import com.ixriza.news.deeplink.DeeplinkActivity;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.push.model.PushMessage;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of push: server calls through PushConfig, event reports through PushReporter,
 * and opening the app (and the message's action) on a tap.
 */
public final class PushListeners {

    public static PushManager.ApiCaller getApiCaller() {
        return new PushManager.ApiCaller() {
            @Override
            public void post(String url, Map<String, Object> params) {
                // The response is left untyped as Object, and the cache is skipped for this
                // request.
                ApiRequest request = new ApiRequest.ApiRequestBuilder<Object>().skipCache().setUrl(url)
                        .setParams(params).setDataClass(Object.class).build();
                OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(new PushConfig.DeviceIdCallback(PushConfig.getInstance(), request));
            }
        };
    }

    public static PushManager.MessageListener getDismissListener() {
        return reporter("dismiss");
    }

    public static PushManager.MessageListener getResultListener() {
        return reporter("show");
    }

    public static PushManager.MessageListener getClickListener() {
        return new PushManager.MessageListener() {
            @Override
            public void onMessage(Context context, PushMessage message) {
                report("click", message);
                NewsApplication.getInstance().fromPush = true;
                DeeplinkData[] actions = null;
                // A parse failure is only printed; actions stays null, so the tap opens the app as
                // a plain push launch.
                if (!TextUtils.isEmpty(message.custom)) {
                    try {
                        actions = new Gson().fromJson(message.custom, DeeplinkData[].class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as a receiver; CLEAR_TOP brings an existing MainActivity to the front and
                // removes the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // An empty array is handled like a missing one and goes to the open_from_push
                // branch.
                if (actions != null && actions.length > 0) {
                    DeeplinkActivity.pendingData = actions;
                    intent.putExtra("open_from_deeplink", true);
                } else {
                    intent.putExtra("open_from_push", true);
                }
                context.startActivity(intent);
            }
        };
    }

    /**
     * Shared by the dismiss and show listeners, which differ only in the event name.
     */
    private static PushManager.MessageListener reporter(final String event) {
        return new PushManager.MessageListener() {
            @Override
            public void onMessage(Context context, PushMessage message) {
                report(event, message);
            }
        };
    }

    static void report(String event, PushMessage message) {
        Map<String, Object> body = new HashMap<>();
        // Only msgId goes into the body; a null id is still put into it as a null value.
        body.put("msgId", message.msgId);
        PushReporter.getInstance().reportEvent(event, body);
    }
}
