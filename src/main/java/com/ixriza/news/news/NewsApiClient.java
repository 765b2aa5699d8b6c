/*
 * Lazily created singleton that configures BaseApiClient for NewsApiService: it names the service
 * class, selects the DomainType.API server, and turns each path and request body into a POST call
 * through the service's executePost.
 */
package com.ixriza.news.news;

import io.reactivex.Observable;

import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.BaseApiClient;
import com.ixriza.news.base.apiservice.service.NewsApiService;
import com.ixriza.news.baseapi.domain.DomainType;

import okhttp3.RequestBody;

import retrofit2.Response;

public class NewsApiClient extends BaseApiClient<NewsApiService> {
    private static volatile NewsApiClient instance = null;

    /**
     * Double-checked locking on the volatile field creates at most one client across threads.
     */
    public static NewsApiClient getInstance() {
        if (instance == null) {
            synchronized (NewsApiClient.class) {
                if (instance == null) {
                    instance = new NewsApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    protected final Class getServiceClass() {
        return NewsApiService.class;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.API;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody body) {
        return service.executePost(path, body);
    }

}
