package com.ixriza.news.baseapi.push;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.statistics.OriginalIdTracker;

import org.json.JSONObject;

/**
 * Callback that posts the request once the original device id is ready, adding that id to the body
 * as "deviceId".
 */
public final class PushConfig$1 implements OriginalIdTracker.OriginalIdCallback {
    final PushConfig pushConfig;
    final ApiRequest request;

    public PushConfig$1(PushConfig pushConfig, ApiRequest apiRequest) {
        this.pushConfig = pushConfig;
        this.request = apiRequest;
    }

    // 准备工作就绪
    @Override
    public final void onOriginalIdReady()
    {
        String jsonBody = null;
        try {
            JSONObject json = new JSONObject(request.params);
            json.put("deviceId", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
            jsonBody = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushConfig.postJson(jsonBody, request);
    }
}
