/*
 * OkHttp interceptor that swaps a request's body for a wrapper that streams the original bytes
 * through gzip and adds Content-Encoding: gzip, keeping the URL and method.
 */
package com.ixriza.news.base.network;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This interceptor compresses the HTTP request body.
 */
public final class GzipRequestInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests with no body, or with an encoding already set, pass through unchanged; this
        // also keeps a body from being compressed twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        final RequestBody body = originalRequest.body();
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), new RequestBody() {

                    @Override
                    public final MediaType contentType() {
                        return body.contentType();
                    }

                    @Override
                    public final long contentLength() {
                        return -1; // We don't know the compressed length in advance!
                    }

                    @Override
                    public final void writeTo(BufferedSink sink) throws IOException {
                        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                        body.writeTo(gzipSink);
                        // Closing the gzip sink writes the gzip trailer; if it were left open, the
                        // server would receive a truncated stream.
                        gzipSink.close();
                    }
                })
                .build();
        return chain.proceed(compressedRequest);
    }
}
