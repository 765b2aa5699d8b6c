/*
 * Fetches the hot search words, bypassing the response cache, and stores them in RemoteConfig's
 * hotWords cache entry. A non-null result replaces the stored list and posts a Spacer event, which
 * SearchFeedFragment handles by refreshing the search hint. A null result clears the entry and
 * posts nothing.
 */
package com.ixriza.news.news.board;

import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.base.message.payload.Spacer;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 函 数 名：请求热词数据
 * ---------------------------------------
 * 函数功能：1. 热词数据进行缓存处理
 */
public final class HotWordRequest extends BaseRequest<HotWordList> {

    public HotWordRequest() {
        super(null);
    }

    @Override
    public final void start() {
        ApiRequest request = new ApiRequest.ApiRequestBuilder<HotWordList>()
                .setUrl("search/hotWord")
                .skipCache()
                .setDataClass(HotWordList.class)
                .setCallback(new LogCallback<HotWordList>() {
                    @Override
                    public void onResult(HotWordList result) {
                        CacheEntry<List<HotWord>> entry = RemoteConfig.SingletonHolder.getInstance().hotWords;
                        // With no hotWords entry in RemoteConfig the result is dropped and no
                        // event is posted.
                        if (entry != null) {
                            if (result == null) {
                                entry.clear();
                            } else {
                                // A result whose list is null still replaces the entry with null
                                // and still posts the event.
                                entry.set(result.getList());
                                EventBus.getDefault().post(new Spacer());
                            }
                        }
                    }
                }).build();
        NewsApiClient.getInstance().request(request);
    }
}
