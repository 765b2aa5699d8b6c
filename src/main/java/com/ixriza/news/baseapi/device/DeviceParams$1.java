package com.ixriza.news.baseapi.device;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.statistics.OriginalIdTracker;

/**
 * Once the original id is ready, this sends a device registration that carries the captured
 * activeMode.
 */
public final class DeviceParams$1 implements OriginalIdTracker.OriginalIdCallback {
    final DeviceParams this$0;
    final String val$activeMode;

    public DeviceParams$1(final DeviceParams this$0, final String val$activeMode) {
        this.this$0 = this$0;
        this.val$activeMode = val$activeMode;
    }

    @Override
    public final void onOriginalIdReady() {
        // DeviceInfo is built only here because its constructor reads the original id from
        // OriginalIdTracker.
        final DeviceInfo deviceInfo = new DeviceInfo(NewsApplication.getInstance());
        deviceInfo.setActiveMode(this.val$activeMode);
        // The request skips the cache and sets no callback, so nothing here handles the response.
        this.this$0.postJson(new Gson().toJson(deviceInfo), new ApiRequest.ApiRequestBuilder<>().skipCache().setUrl("v1/registerDevice").setDataClass(Object.class).setCallback(null).build());
    }
}
