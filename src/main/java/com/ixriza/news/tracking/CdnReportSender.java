/*
 * Trace interceptor that labels every request as type cdnLog and supplies no trace id of its own.
 */
package com.ixriza.news.tracking;

import com.ixriza.business.framework.datareport.b.TraceInterceptor;

import okhttp3.Request;

public final class CdnReportSender extends TraceInterceptor {

    @Override
    protected final String newTraceId() {
        return null;
    }

    @Override
    public final String resolveType(Request request) {
        return "cdnLog";
    }
}
