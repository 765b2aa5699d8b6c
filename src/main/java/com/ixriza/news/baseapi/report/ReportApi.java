/*
 * Singleton client of the DATAREPORT server that posts raw bytes as application/x-protobuf to
 * v1/report/{type}. Each call refreshes the common params: a fixed app id, platform and secureMode
 * plus a new timestamp. BaseApi's createCall signs these into the query, and the result goes to
 * the given callback.
 */
package com.ixriza.news.baseapi.report;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.baseapi.BaseApi;
import com.ixriza.news.baseapi.domain.DomainType;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads batches of analytics events (protobuf DataEvent.Body bytes) to the DATAREPORT server,
 * at v1/report/{type} (type "eventData" or "bizTrace").
 */
public final class ReportApi extends BaseApi {
    /**
     * Built lazily once and reused; only the timestamp changes between calls.
     */
    private Map<String, Object> params;

    /**
     * Holder idiom: the instance is created on the first getInstance, and class initialization
     * makes that thread-safe.
     */
    private static final class Holder {
        private static final ReportApi INSTANCE = new ReportApi();
    }

    public static ReportApi getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.DATAREPORT;
    }

    @Override
    protected final synchronized Map<String, Object> getCommonParams() {
        if (params == null) {
            params = new HashMap<>();
            params.put("appId", "YOUR_APP_ID");
            params.put("platform", "android");
            params.put("secureMode", "MD5");
        }
        // Refreshed on every call, so each request carries its own time.
        params.put("timestamp", System.currentTimeMillis());
        // A copy is returned so callers cannot alter the cached map, and synchronized keeps
        // concurrent calls from seeing a half-updated one.
        return new HashMap<>(params);
    }

    public final void reportBytes(byte[] data, String type, LogCallback<Object> callback) {
        prepare();
        // The type is appended to the path as is, so "bizTrace" gives v1/report/bizTrace;
        // skipCache is set on every report request.
        ApiRequest<Object> request = new ApiRequest.ApiRequestBuilder<Object>().skipCache().setUrl("v1/report/" + type)
                .setDataClass(Object.class).setCallback(callback).build();
        subscribe(request, createCall(request.url, RequestBody.create(MediaType.parse("application/x-protobuf"), data)), this);
    }
}
