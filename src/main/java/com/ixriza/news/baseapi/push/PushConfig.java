/*
 * Supplies the push-service API client as a lazily created singleton that targets the PUSH domain
 * and adds common request parameters. DeviceIdCallback finishes a pending request once the
 * original id is known: it merges that id into the JSON body and posts the request.
 */
package com.ixriza.news.baseapi.push;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.baseapi.BaseApi;
import com.ixriza.news.baseapi.domain.DomainType;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushConfig extends BaseApi {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PushConfig instance = null;

    public static PushConfig getInstance() {
        if (instance == null) {
            synchronized (PushConfig.class) {
                if (instance == null) {
                    instance = new PushConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.PUSH;
    }

    private Map<String, Object> baseParams;

    @Override
    protected final Map<String, Object> getCommonParams() {
        // The fixed entries are added only once, and every call returns the same map object, so
        // all callers share it.
        if (baseParams == null) {
            baseParams = new HashMap<>();
            baseParams.put("appId", "YOUR_APP_ID");
            baseParams.put("platform", "android");
            baseParams.put("secureMode", "MD5");
        }
        // Overwritten on every call, so each request carries the current time in milliseconds.
        baseParams.put("timestamp", System.currentTimeMillis());
        return baseParams;
    }

    public static final class DeviceIdCallback implements OriginalIdTracker.OriginalIdCallback {
        final PushConfig pushConfig;
        final ApiRequest request;

        public DeviceIdCallback(PushConfig pushConfig, ApiRequest apiRequest) {
            this.pushConfig = pushConfig;
            this.request = apiRequest;
        }

        // 准备工作就绪
        @Override
        public final void onOriginalIdReady()
        {
            String jsonBody = null;
            try {
                // Copies the request params into a JSON object and adds deviceId; if this throws,
                // the stack trace is printed and jsonBody is still null when postJson runs.
                JSONObject json = new JSONObject(request.params);
                json.put("deviceId", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
                jsonBody = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushConfig.postJson(jsonBody, request);
        }
    }
}
