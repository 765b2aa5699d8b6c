/*
 * Fetches the remote configuration from the sys/getConfig endpoint and passes the model to the
 * consumer given at construction. start builds a request that skips the cache and does not store
 * its result, setting cacheResult false on the builder's config, and sends it through the shared
 * NewsApiClient. On result it wraps the ConfigModel with success(result, 1) and calls deliver.
 */
package com.ixriza.news.base.config;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.ResultCallback2;
import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;

public final class ConfigLoader extends BaseRequest<ConfigModel> {
    
    public ConfigLoader(Consumer<ConfigModel> consumer) {
        super(consumer);
    }
    
    @Override
    public final void start() {
        ApiRequest.ApiRequestBuilder<ConfigModel> builder = new ApiRequest.ApiRequestBuilder<ConfigModel>().setUrl("sys/getConfig")
        .skipCache();
        builder.config.cacheResult = false;
        ApiRequest request = builder.setDataClass(ConfigModel.class).setCallback(new ResultCallback2<ConfigModel>() {
            @Override
            public final void onResult(ConfigModel result) {
                deliver(success(result, 1));
            }
        }).build();
        NewsApiClient.getInstance().request(request);
    }
}
