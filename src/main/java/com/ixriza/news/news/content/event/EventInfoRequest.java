/*
 * Fetches one event's details. start posts eventId to event/getInfo through NewsApiClient,
 * bypasses the cache and tags the call with the caller's source. It hands the parsed EventInfo,
 * through BaseRequest's deliver, to the consumer given to the constructor. The lifecycle provider
 * ties the call to the caller's lifecycle.
 */
package com.ixriza.news.news.content.event;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public final class EventInfoRequest extends BaseRequest<EventInfo> {

    private LifecycleProvider lifecycleProvider;
    private long eventId;
    private String requestTag;

    public EventInfoRequest( long eventId, String source, LifecycleProvider lifecycleProvider, Consumer<EventInfo> consumer) {
        super(consumer);
        this.eventId = eventId;
        // The source string doubles as the request tag.
        this.requestTag = source;
        this.lifecycleProvider = lifecycleProvider;
    }


    @Override
    public final void start() {
        Map<String,Object> param = new HashMap<>();
        param.put("eventId",eventId);

        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                .setUrl("event/getInfo")
                .setParams(param)
                .setTag(requestTag)
                .skipCache()
                .setLifecycle(lifecycleProvider)
                .setDataClass(EventInfo.class)
                .setCallback(new LogCallback() {
                    @Override
                    public void onResult(Object obj) {
                        deliver(success((EventInfo) obj, 1));
                    }
                })
                .build();
        NewsApiClient.getInstance().request(apiRequest);
    }
}
