package com.ixriza.news.baseapi;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiService2;
import com.ixriza.news.base.apiservice.RetrofitFactory;
import com.ixriza.news.base.network.HttpClientHolder;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Client of one platform server (see getServerConfig): POSTs a JSON body to {server url}{path}
 * with the subclass's common params, signed, as the query.
 */
public abstract class BaseApi extends BaseApiService2<BaseApiService> {
    /** AES key of responses marked "decrypt: 1"; also the name of the requests that use it. */
    public static String traceKey = "YOUR_TRACE_KEY16";
    private String serviceUrl;

    protected abstract Map<String, Object> getCommonParams();

    @Override
    protected final Class<BaseApiService> getServiceClass() {
        return BaseApiService.class;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody body) {
        return service.executePost(path, SignedJsonBuilder.toSignedJson(getCommonParams()), body);
    }

    /** Builds the Retrofit service, again when the server url changed (domain switch). */
    public final synchronized void prepare() {
        String url = getBaseUrl();
        if (service == null || !url.equals(serviceUrl)) {
            service = RetrofitFactory.createRetrofit(HttpClientHolder.InstanceHolder.getInstance().apiClient, url)
                    .create(getServiceClass());
            serviceUrl = url;
        }
    }

    public final BaseApiService getService() {
        prepare();
        return service;
    }

    public final void postJson(String json, ApiRequest request) {
        prepare();
        request.baseUrl = serviceUrl;
        subscribe2(request, createCall(request.url, createJsonBody(json)), this);
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
    }
}
