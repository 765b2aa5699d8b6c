/*
 * Builds three OkHttpClient instances once, when the nested InstanceHolder class first creates the
 * singleton, and exposes them as public fields. All three use 20-second connect, read and write
 * timeouts. They differ in their interceptor chains and connection pools: the API client decrypts
 * and filters requests for reporting, the pooled client reports through CdnReportSender, and the
 * gzip client compresses request bodies.
 */
package com.ixriza.news.base.network;

import com.ixriza.news.base.apiservice.DecryptInterceptor;
import com.ixriza.news.tracking.CdnReportSender;
import com.ixriza.news.tracking.DecryptHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * <p>Singleton holding the shared OkHttpClient instances.</p>
 */
public final class HttpClientHolder {
    /**
     * Client for API requests, at most 10 concurrent requests per host.
     */
    public OkHttpClient apiClient;
    /**
     * Client with its own connection pool of up to 3 idle connections.
     */
    public OkHttpClient pooledClient;
    /**
     * gzip client
     */
    public OkHttpClient gzipClient;

    private HttpClientHolder() {
        if (apiClient == null) {
            apiClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new DecryptInterceptor())
                    .addInterceptor(new DecryptHeaderInterceptor())
                    .addInterceptor(new ReportRequestFilter())
                    .build();
            // Raises the dispatcher's per-host limit from OkHttp's default of 5 to 10 concurrent
            // requests.
            apiClient.dispatcher().setMaxRequestsPerHost(10);
        }

        if (pooledClient == null) {
            // Keeps at most 3 idle connections and evicts each one after 5 idle minutes.
            ConnectionPool pool = new ConnectionPool(3, 5, TimeUnit.MINUTES);
            pooledClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .connectionPool(pool)
                    .addInterceptor(new CdnReportSender())
                    .build();
        }
        // The gzip client gets its own pool of one idle connection. Interceptors run in the order
        // they are added, so bodies are already compressed when DecryptHeaderInterceptor sees the
        // request.
        ConnectionPool gzipPool = new ConnectionPool(1, 5, TimeUnit.MINUTES);
        gzipClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new DecryptHeaderInterceptor())
                .connectionPool(gzipPool)
                .build();
    }


    public static final class InstanceHolder {
        /**
         * Holder-class idiom: the JVM initialises this field once, when InstanceHolder is first
         * used, and class loading makes that thread-safe without locks.
         */
        private static final HttpClientHolder instance = new HttpClientHolder();

        public static HttpClientHolder getInstance() {
            return instance;
        }
    }
}
