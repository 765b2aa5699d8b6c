/*
 * OkHttp interceptor that adds a decrypt header with value 1 to each request whose URL is
 * non-null, then passes it down the chain.
 */
package com.ixriza.news.tracking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DecryptHeaderInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // A request with no URL goes on unchanged.
        if (request.url() != null) {
            Request newRequest = request.newBuilder()
                    .addHeader("decrypt", "1")
                    .build();

            return chain.proceed(newRequest);
        }

        return chain.proceed(request);
    }
}
