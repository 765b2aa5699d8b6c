/*
 * Request rules for tracing: only URLs that start with the API or UGC base URL are traced, and
 * each traced request is labelled by its HTTP method.
 */
package com.ixriza.news.base.network;

import com.ixriza.business.framework.datareport.b.TraceInterceptor;
import com.ixriza.news.baseapi.domain.DomainType;

import okhttp3.Request;

public final class ReportRequestFilter extends TraceInterceptor {

    @Override
    public final boolean shouldTrace(Request request) {
        String requestUrl = request.url().toString();
        return requestUrl.startsWith(DomainType.API.getUrl())
                || requestUrl.startsWith(DomainType.UGC.getUrl());
    }

    @Override
    public final String resolveType(Request request) {
        // GET requests are labelled cdnLog, and every other method, such as POST, is labelled
        // apiLog.
        if (request.method().equals("GET")) {
            return "cdnLog";
        } else {
            return "apiLog";
        }
    }
}
