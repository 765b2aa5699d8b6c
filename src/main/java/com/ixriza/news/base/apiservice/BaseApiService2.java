package com.ixriza.news.base.apiservice;

import android.os.Build;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.network.HttpClientHolder;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.baseapi.domain.DomainType;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Request engine of one server: posts the signed JSON body of an ApiRequest to its path and hands
 * the envelope to ResponseObserver. Body: the common params, timestamp (ms, plus timeOffset),
 * reqdata (URL-encoded JSON of the request params) and sign (ApiSigner over all of them).
 */
public abstract class BaseApiService2<S> {

    protected S service;

    /**
     * Server time minus local time in ms, set from the remote config.
     */
    public long timeOffset;

    private String serviceUrl;

    protected BaseApiService2() {
        prepare();
    }

    protected abstract Class<S> getServiceClass();

    public abstract DomainType getServerConfig();

    protected abstract Observable<Response<ApiResponse>> createCall(String path, RequestBody body);

    protected String getBaseUrl() {
        return getServerConfig().getUrl();
    }

    /**
     * (Re)builds the Retrofit service when the base url changed (domain fail-over).
     */
    public synchronized void prepare() {
        String url = getBaseUrl();
        if (service == null || !url.equals(serviceUrl)) {
            service = RetrofitFactory.createRetrofit(HttpClientHolder.InstanceHolder.getInstance().apiClient, url)
                    .create(getServiceClass());
            serviceUrl = url;
        }
    }

    public S getService() {
        return service;
    }

    protected Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("clientVersion", AppInfoUtils.getVersionName(NewsApplication.getInstance()));
        params.put("platform", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("lang", NewsUtils.getArabicLanguageCode());
        params.put("deviceId", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
        UserInfo user = UserInfo.getCurrentUserInfo();
        if (user != null) {
            params.put("userId", user.getUserId());
            params.put("sessionId", user.getSessionid());
        }
        return params;
    }

    protected RequestBody createRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    final String buildBody(Map<String, Object> reqParams) {
        Map<String, Object> body = new TreeMap<>(getCommonParams());
        body.put("timestamp", System.currentTimeMillis() + timeOffset);
        try {
            body.put("reqdata", URLEncoder.encode(ApiSigner.toJson(reqParams == null ? new HashMap<>() : reqParams), "utf-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        body.put("sign", ApiSigner.sign(body));
        return ApiSigner.toJson(body);
    }

    public void request(ApiRequest req) {
        prepare();
        subscribe(req, createCall(req.url, createRequestBody(buildBody(req.params))), this);
    }

    public void healthCheck(LogCallback<Object> callback) {
        request(new ApiRequest.ApiRequestBuilder<Object>().setUrl("app/healthCheck").skipCache().setCallback(callback).build());
    }

    /**
     * Runs a ready call: parse the envelope off the main thread, deliver on it, bound to the
     * request's lifecycle when it has one.
     */
    @SuppressWarnings("unchecked")
    public static void subscribe(ApiRequest req, Observable<Response<ApiResponse>> call, BaseApiService2 api) {
        req.config = api;
        req.baseUrl = api.getBaseUrl();
        Observable observable = call.map(new ParseDataFunction(req.dataClass, req.name))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        LifecycleProvider lifecycle = req.lifecycleRef == null ? null : (LifecycleProvider) req.lifecycleRef.get();
        if (lifecycle != null) {
            observable = observable.compose(lifecycle.bindToLifecycle());
        }
        observable.subscribe(new ResponseObserver(req));
    }
}
