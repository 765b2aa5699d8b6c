package com.ixriza.news.baseapi;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiService2;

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

    @Override
    protected final Class<BaseApiService> getServiceClass() {
        return BaseApiService.class;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody body) {
        return service.executePost(path, SignedJsonBuilder.toSignedJson(getCommonParams()), body);
    }

    public final void postJson(String json, ApiRequest request) {
        prepare();
        subscribe(request, createCall(request.url, createJsonBody(json)), this);
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
    }
}
