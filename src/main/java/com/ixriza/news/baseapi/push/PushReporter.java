/*
 * Reports a push event to push/v1/messageReport. reportEvent first waits for OriginalIdTracker to
 * have the original id, then waits a random 1–7 seconds on the main thread. It then builds a JSON
 * body holding the event and its payload, turns the device parameters into a signed query, and
 * posts both through PushConfig's service. Errors are logged and the result is discarded.
 */
package com.ixriza.news.baseapi.push;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiService2;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.baseapi.SignedJsonBuilder;
import com.ixriza.news.statistics.DeviceInfo;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

public class PushReporter {

    /**
     * volatile so getInstance's double-checked lock hands other threads a fully constructed
     * reporter.
     */
    private static volatile PushReporter instance = null;

    public static PushReporter getInstance() {
        if (instance == null) {
            synchronized (PushReporter.class) {
                if (instance == null) {
                    instance = new PushReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Reused across reports: the device fields and deviceId are captured on the first report only,
     * while network, createTime and lang are refreshed on every one.
     */
    private Map<String, Object> baseParams;

    public final void reportEvent(final String event, final Map<String, Object> eventBody) {
        OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(new OriginalIdTracker.OriginalIdCallback() {
            @Override
            public void onOriginalIdReady() {
                // random delay of 1 to 7 seconds
                int sec = new Random().nextInt(7) + 1;
                // A main-looper Handler runs the report on the main thread, whatever thread
                // delivered the id callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String body = null;
                        try {
                            JSONObject json = new JSONObject();
                            json.put("event", event);
                            // A null eventBody is sent as the string "{}"; otherwise the map is
                            // wrapped as a nested JSON object.
                            json.put("eventBody", eventBody == null ? "{}" : new JSONObject(eventBody));
                            body = json.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PushConfig pushConfig = PushConfig.getInstance();
                        // Called on the shared PushConfig before its service is used below.
                        pushConfig.prepare();

                        // If building the JSON failed, body is null and an empty JSON object is
                        // sent instead.
                        RequestBody requestBody = PushConfig.createJsonBody(body == null ? "{}" : body);
                        // 设置通用参数
                        if (baseParams == null) {
                            baseParams = new HashMap<>();
                            baseParams.put("appId", "YOUR_APP_ID");
                            baseParams.put("platform", "android");
                            baseParams.put("osVersion", DeviceInfo.getOsVersion());
                            baseParams.put("appVersion", DeviceInfo.getAppVersion());
                            baseParams.put("deviceModel", DeviceInfo.getDeviceModel());
                            baseParams.put("timezone", DeviceInfo.getTimeZone());
                            baseParams.put("secureMode", "MD5");
                            baseParams.put("deviceId", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
                        }
                        baseParams.put("network", DeviceInfo.getNetworkType());
                        baseParams.put("createTime", TimeUtils.currentTimestampSeconds());
                        baseParams.put("lang", DeviceInfo.getLanguage());
                        // The refreshed parameter map becomes a signed string, which is passed as
                        // the queries argument of executePost.
                        String queries = SignedJsonBuilder.toSignedJson(baseParams);
                        // The result is ignored; errors go to LogCallback's own logging.
                        LogCallback callback = new LogCallback() {
                            @Override
                            public void onResult(Object t) {
                            }

                            @Override
                            public void logError(String bizCode, String error, Throwable e) {
                                super.logError(bizCode, error, e);
                            }
                        };
                        Observable<Response<ApiResponse>> observable =
                                pushConfig.getService()
                                        .executePost("push/v1/messageReport", queries, requestBody);
                        // Skips the cache and expects a String payload; subscribe ties the
                        // observable to this request, its callback and PushConfig.
                        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder()
                                .skipCache()
                                .setDataClass(String.class)
                                .setCallback(callback)
                                .build();
                        BaseApiService2.subscribe(apiRequest, observable, pushConfig);

                    }
                }, sec * 1000);
            }
        });
    }
}
