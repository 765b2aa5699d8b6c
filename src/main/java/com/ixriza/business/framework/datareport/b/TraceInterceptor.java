/*
 * Wraps each OkHttp call to time it and report a trace record through TraceReporter. For a traced
 * request it takes a pooled TraceRecord, notes the start time, request length and resolved server
 * addresses, and tags the URL with a trace id before proceeding down the chain. A response with a
 * body is reported as a success with its status and selected headers. An IOException is mapped to
 * a result and status code, reported and rethrown. Subclasses steer this through shouldTrace,
 * newTraceId and resolveType.
 */
package com.ixriza.business.framework.datareport.b;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.UUID;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 名称: OkHttp调用拦截器
 * 描述: 通过OkHttp的拦截器机制实现OkHttp的调用链路数据收集与上报，检测策略需要子类实现
 */
public class TraceInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Untraced requests pass through untouched, and no record is taken from the pool.
        if (!shouldTrace(request)) {
            return chain.proceed(request);
        }

        String type = resolveType(request);
        TraceRecord traceRecord = TraceRecord.obtain();

        RequestBody body = request.body();
        HttpUrl httpUrl = request.url();

        traceRecord.setType(type);
        traceRecord.setStartTime(System.currentTimeMillis());
        if (body != null) {
            // OkHttp reports -1 when the body length is unknown, and that value is stored as is.
            traceRecord.setReqLen(body.contentLength());
        }

        // Runs a blocking DNS lookup before the call goes out; if the lookup fails, addr is not
        // set here.
        String addrs = HostResolver.resolveAddresses(request.url().host(), httpUrl.port());
        if (addrs != null) {
            traceRecord.setAddr(addrs);
        }

        Response response;
        try {
            String traceId = newTraceId();
            if (!TextUtils.isEmpty(traceId)) {
                // The trace id is sent as a tid query parameter, and the tagged URL is both
                // recorded and used for the real request; an empty id leaves the request
                // unchanged.
                String newUrl = request.url().newBuilder().addQueryParameter("tid", traceId).build().toString();
                traceRecord.setUrl(newUrl);
                request = request.newBuilder().url(newUrl).build();
            }
            response = chain.proceed(request);

            if (response != null) {
                long start = traceRecord.getStartTime();
                ResponseBody responseBody = response.body();
                // A response without a body, or a record with no start time, is neither timed nor
                // reported.
                if (responseBody != null && start > 0) {
                    long cost = System.currentTimeMillis() - start;
                    traceRecord.setCost(cost);
                    // The header value wins; otherwise the body's own length is used, which
                    // becomes "-1" when it is unknown.
                    String respLen = response.header("Content-Length");
                    if (TextUtils.isEmpty(respLen)) {
                        respLen = String.valueOf(responseBody.contentLength());
                    }
                    // servercost is copied verbatim as a string, not parsed.
                    String serverCost = response.header("servercost");
                    if (!TextUtils.isEmpty(serverCost))
                        traceRecord.setNetCost(serverCost);

                    String contentEncoding = response.header("Content-Encoding");
                    if (!TextUtils.isEmpty(contentEncoding))
                        traceRecord.setContentEncoding(contentEncoding);

                    String xCache = response.header("X-Cache");
                    if (!TextUtils.isEmpty(xCache))
                        traceRecord.setxCache(xCache);

                    traceRecord.setRespLen(respLen);
                    // status holds the HTTP code here, so a 404 or 500 still counts as success in
                    // rs; only transport failures change rs.
                    traceRecord.setStatus(response.code());
                    traceRecord.setRs(TraceRecord.RS_SUCCESS);
                    TraceReporter.report(traceRecord);
                }
            }
        } catch (IOException e) {

            // Only IOException is caught; any other exception from the chain leaves without a
            // report.
            if (traceRecord != null && traceRecord.getStartTime() > 0) {
                long cost = System.currentTimeMillis() - traceRecord.getStartTime();
                traceRecord.setCost(cost);

                // Order matters: SocketTimeoutException extends InterruptedIOException, so it must
                // be tested first, or a timeout would fall into the interrupted branch. For
                // example, a read timeout gives rs timeout with STATUS_TIME_OUT.
                if (e instanceof SocketTimeoutException) {
                    traceRecord.setRs(TraceRecord.RS_TIMEOUT);
                    traceRecord.setStatus(TraceRecord.STATUS_TIME_OUT);
                } else {
                    traceRecord.setRs(TraceRecord.RS_NET_ERROR);

                    if (e instanceof UnknownHostException) {
                        traceRecord.setStatus(TraceRecord.STATUS_UN_KNOW_HOST);
                    } else if (e instanceof SocketException) {
                        // ConnectException, NoRouteToHostException and PortUnreachableException
                        // all extend SocketException, so they are told apart inside this branch
                        // before falling back to the generic socket status.
                        if (e instanceof ConnectException) {
                            traceRecord.setStatus(TraceRecord.STATUS_CONNECT);
                        } else if (e instanceof NoRouteToHostException) {
                            traceRecord.setStatus(TraceRecord.STATUS_NO_ROUTE_TO_HOST);
                        } else if (e instanceof PortUnreachableException) {
                            traceRecord.setStatus(TraceRecord.STATUS_PORT_UNREACHABLE);
                        } else {
                            traceRecord.setStatus(TraceRecord.STATUS_SOCKET);
                        }
                    } else if (e instanceof FileNotFoundException) {
                        traceRecord.setStatus(TraceRecord.STATUS_FILE_NOT_FOUND);
                    } else if (e instanceof MalformedURLException) {
                        traceRecord.setStatus(TraceRecord.STATUS_MALFORMED_URL);
                    } else if (e instanceof ProtocolException) {
                        traceRecord.setStatus(TraceRecord.STATUS_PROTOCOL);
                    } else if (e instanceof UnknownServiceException) {
                        traceRecord.setStatus(TraceRecord.STATUS_UN_KNOW_SERVICE);
                    } else if (e instanceof HttpRetryException) {
                        traceRecord.setStatus(TraceRecord.STATUS_HTTP_RETRY);
                    } else if (e instanceof SSLException) {
                        traceRecord.setStatus(TraceRecord.STATUS_SSL);
                    } else if (e instanceof InterruptedIOException) {
                        traceRecord.setStatus(TraceRecord.STATUS_INTERRUPTED);
                    } else {
                        traceRecord.setStatus(TraceRecord.STATUS_NET_ERROR);
                    }
                }

                TraceReporter.report(traceRecord);
            }
            // Rethrown so the caller still sees the failure after it is reported.
            throw e;
        }

        // The record goes back to the pool only on this normal path; TraceReporter has already
        // copied its map, so reuse cannot alter the sent report.
        if (traceRecord != null) {
            traceRecord.recycle();
        }
        return response;
    }

    /**
     * 是否需要上报调用链路数据
     *
     * @param request 网络请求
     * @return 为true则上报，false则不上报
     */
    protected boolean shouldTrace(Request request) {
        // The default traces every request.
        return true;
    }

    /**
     * 生成调用链追踪ID
     *
     * @return 调用链追踪ID
     */
    protected String newTraceId() {
        // An override that returns null or an empty string leaves out the tid parameter.
        return UUID.randomUUID().toString();
    }

    /**
     * 解析自定义的调用类型
     *
     * @param request 网络请求
     * @return 自定义调用类型
     */
    protected String resolveType(Request request) {
        // The default leaves type null in the report.
        return null;
    }
}
