/*
 * Device-registration API client: a lazily created singleton whose requests go to the DEVICE
 * domain and share one map of common parameters. It also provides a callback that sends a fresh
 * DeviceInfo snapshot once the original id is ready.
 */
package com.ixriza.news.baseapi.device;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.baseapi.BaseApi;
import com.ixriza.news.baseapi.domain.DomainType;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;

public class DeviceParams extends BaseApi {
    private static volatile DeviceParams instance = null;
    private Map<String, Object> params;

    /**
     * Double-checked locking on the volatile instance, so concurrent first calls create only one
     * object.
     */
    public static DeviceParams getInstance() {
        if (instance == null) {
            synchronized (DeviceParams.class) {
                if (instance == null) {
                    instance = new DeviceParams();
                }
            }
        }
        return instance;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.DEVICE;
    }

    @Override
    protected final Map<String, Object> getCommonParams() {
        // The map is built once and reused, and only timestamp is overwritten on each call, so
        // every caller receives the same map instance.
        if (params == null) {
            params = new HashMap<>();
            params.put("appId", "YOUR_APP_ID");
            params.put("platform", "android");
            params.put("secureMode", "MD5");
        }
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }

    public static final class RegistrationCallback implements OriginalIdTracker.OriginalIdCallback {
        final DeviceParams deviceParams;
        final String activeMode;

        public RegistrationCallback(final DeviceParams deviceParams, final String activeMode) {
            this.deviceParams = deviceParams;
            this.activeMode = activeMode;
        }

        @Override
        public final void onOriginalIdReady() {
            final DeviceInfo deviceInfo = new DeviceInfo(NewsApplication.getInstance());
            deviceInfo.setActiveMode(this.activeMode);
            // The body is the Gson JSON of the snapshot, posted to v1/registerDevice with caching
            // skipped and no result callback, so the response is not handled here.
            this.deviceParams.postJson(new Gson().toJson(deviceInfo), new ApiRequest.ApiRequestBuilder<>().skipCache().setUrl("v1/registerDevice").setDataClass(Object.class).setCallback(null).build());
        }
    }
}
