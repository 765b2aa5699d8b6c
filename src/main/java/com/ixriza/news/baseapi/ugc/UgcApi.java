/*
 * Singleton client bound to the UGC server through getServerConfig. It reuses NewsApiService and,
 * unlike BaseApi, adds no signed common params to the query. getServiceClass and createCall are
 * its overrides of BaseApiClient.
 */
package com.ixriza.news.baseapi.ugc;

import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiClient;
import com.ixriza.news.base.apiservice.service.NewsApiService;
import com.ixriza.news.baseapi.domain.DomainType;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Client of the UGC server (posts and other user content); calls are made like NewsApiClient's.
 */
public final class UgcApi extends BaseApiClient<NewsApiService> {

    private static final class Holder {
        private static final UgcApi INSTANCE = new UgcApi();
    }

    public static UgcApi getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected final Class<NewsApiService> getServiceClass() {
        return NewsApiService.class;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.UGC;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody body) {
        // The body is sent unchanged to the given path, with no query parameters.
        return service.executePost(path, body);
    }
}
