/*
 * Asks the "media/isUpdate" endpoint, bypassing the cache, about updates relative to featuredTime,
 * and hands the parsed MediaUpdateResult to the consumer through deliver(success(...)). start does
 * nothing while featuredTime is negative, and its initial value is -1, so it must be set before a
 * request is sent.
 */
package com.ixriza.news.news.follow;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;
import com.ixriza.news.news.follow.data.MediaUpdateResult;

import java.util.HashMap;
import java.util.Map;

public final class FollowUpdateLoader extends BaseRequest<MediaUpdateResult> {

    long featuredTime = -1L;

    public FollowUpdateLoader(Consumer<MediaUpdateResult> consumer) {
        super(consumer);
    }

    @Override
    public void start() {
        // With the initial -1, start returns without sending any request.
        if (featuredTime < 0) {
            return;
        }

        String url = "media/isUpdate";

        Map<String, Object> params = new HashMap<>();
        params.put("featuredTime", featuredTime);

        ApiRequest request = new ApiRequest.ApiRequestBuilder<>().setUrl(url)
                .skipCache()
                .setParams(params)
                .setDataClass(MediaUpdateResult.class)
                .setCallback(new LogCallback() {
                    @Override
                    public void onResult(Object data) {
                        MediaUpdateResult result = (MediaUpdateResult) data;
                        deliver(success(result, 1));
                    }
                })
                .build();
        NewsApiClient.getInstance().request(request);
    }
}
