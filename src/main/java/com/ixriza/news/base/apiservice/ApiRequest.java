/*
 * Collects the settings for one API call through a fluent builder and turns them into an
 * ApiRequest. Each setter writes into one ApiRequestConfig, and build copies its fields into a new
 * request. Setter calls made after build therefore do not change a request already built, but the
 * params map is shared by reference. The builder never sets the request's baseUrl, name and config
 * fields.
 */
package com.ixriza.news.base.apiservice;

import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.apiservice.callback.ResultCallback2;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ApiRequest<T> {

    public final static class ApiRequestBuilder<T> {
        /**
         * Every setter and build use this one config, so calling build twice gives two requests
         * with the same values.
         */
        public ApiRequestConfig<T> config = new ApiRequestConfig<>();

        public final ApiRequestBuilder setUrl(String url) {
            config.url = url;
            return this;
        }

        public final ApiRequestBuilder setDataClass(Class<T> clazz) {
            config.dataClass = clazz;
            return this;
        }

        public final ApiRequestBuilder setParams(Map<String, Object> params) {
            config.params = params;
            return this;
        }

        public final ApiRequestBuilder setCallback(final ResultCallback2<T> callback) {
            // A plain result callback is wrapped, so errors are only logged for it.
            config.callback = callback == null || callback instanceof LogCallback ? (LogCallback<T>) callback : new LogCallback<T>() {
                @Override
                public void onResult(T data) {
                    // Only onResult is forwarded to the wrapped callback; error and debug
                    // reporting use LogCallback's own methods.
                    callback.onResult(data);
                }
            };
            return this;
        }

        public final ApiRequestBuilder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public final ApiRequestBuilder setLifecycle(LifecycleProvider lifecycle) {
            // A null lifecycle leaves any earlier reference in place. The weak reference does not
            // stop the lifecycle owner from being garbage-collected while this request still
            // points at it.
            if (lifecycle != null) {
                config.lifecycleRef = new WeakReference<>(lifecycle);
            }
            return this;
        }

        public final ApiRequestBuilder skipCache() {
            config.skipCache = true;
            return this;
        }

        public final ApiRequest<T> build() {
            return new ApiRequest<>(config);
        }
    }

    public final static class ApiRequestConfig<T> {
        String url;
        Class<T> dataClass;
        Map<String, Object> params;
        LogCallback<T> callback;
        String tag;
        WeakReference<LifecycleProvider> lifecycleRef;
        boolean skipCache = false;
        public boolean cacheResult = true;
        public boolean showProgress = true;
        boolean retry = false;
    }

    /**
     * Copies every config field except cacheResult and retry.
     */
    private ApiRequest(ApiRequestConfig<T> config) {
        url = config.url;
        params = config.params;
        tag = config.tag;
        callback = config.callback;
        dataClass = config.dataClass;
        lifecycleRef = config.lifecycleRef;
        skipCache = config.skipCache;
        showProgress = config.showProgress;
    }

    Class<T> dataClass;
    public String url;

    public String tag;
    public LogCallback<T> callback;
    WeakReference<LifecycleProvider> lifecycleRef;
    public Map<String, Object> params;
    boolean skipCache = false;

    public boolean showProgress = true;
    public String baseUrl;

    public String name;

    /* package */ BaseApiService2 config;

}
