/*
 * Sends a request for the media group list and hands the result to the consumer given at
 * construction. Failures are handed over too. start can be called again to retry, and each call
 * builds and sends a new request.
 */
package com.ixriza.news.news.follow.category;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;
import com.ixriza.news.news.follow.data.MediaInfoResponse;

public final class CategoryGroupListLoader extends BaseRequest<MediaInfoResponse> {


    public CategoryGroupListLoader(Consumer<MediaInfoResponse> callback) {
        super(callback);
    }

    @Override
    public final void start() {
        // Each request is built with skipCache, for the media/getMediaGroupList endpoint, and
        // parses the body as MediaInfoResponse.
        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                .setUrl("media/getMediaGroupList")
                .skipCache()
                .setDataClass(MediaInfoResponse.class)
                .setCallback(new LogCallback() {
                    @Override
                    public final void onResult(Object result) {
                        MediaInfoResponse response = (MediaInfoResponse) result;
                        // A successful result is cast to MediaInfoResponse and delivered through
                        // success() with 1 as the second argument.
                        CategoryGroupListLoader.this.deliver(CategoryGroupListLoader.success(response, 1));
                    }

                    @Override
                    public final void logError(String message, String code, Throwable throwable) {
                        // The base logging runs first. Then the failure is delivered through
                        // success() as well, with a null response and 2, so the consumer is also
                        // notified of errors.
                        super.logError(message, code, throwable);
                        CategoryGroupListLoader.this.deliver(CategoryGroupListLoader.success(null, 2));
                    }
                }).build();
        NewsApiClient.getInstance().request(apiRequest);
    }

}
