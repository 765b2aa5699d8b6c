/*
 * Fetches the hot news list for the notification. Stored data is delivered first, then a fresh
 * network copy is delivered and also replaces the stored one.
 */
package com.ixriza.news.settings.hotnews;

import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.ResultCallback2;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;

/**
 * 热点事件数据加载器
 */
public final class HotNewsLoader extends BaseRequest<HotNewsResponse> {
    /**
     * All instances go through the same fixed FileStorage key, so they share one stored copy.
     */
    CacheEntry<HotNewsResponse> cache = new HotNewsCache();

    public HotNewsLoader(Consumer<HotNewsResponse> callback) {
        super(callback);
    }

    @Override
    public void start() {
        // When a stored copy exists, the consumer is called twice per start: once with stored
        // data, and again if the request returns a result.
        HotNewsResponse cachedData = cache.get();
        if (cachedData != null) {
            deliver(success(cachedData, 1));
        }
        ApiRequest request = new ApiRequest.ApiRequestBuilder<HotNewsResponse>()
                .setUrl("article/hotNews")
                .skipCache()
                .setDataClass(HotNewsResponse.class)
                .setCallback(new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        HotNewsResponse data = (HotNewsResponse) result;
                        // The fresh response is written before it is delivered, so the next start
                        // can show it immediately.
                        cache.set(data);
                        deliver(success(data, 1));
                    }
                }).build();
        NewsApiClient.getInstance().request(request);
    }
}
