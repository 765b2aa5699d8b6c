/*
 * Holds one network call's timing, sizes, result and headers as a reusable object drawn from a
 * small shared pool. The interceptor fills it, TraceReporter reads it through toMap, and recycle
 * returns it to the pool.
 */
package com.ixriza.business.framework.datareport.b;

import android.support.v4.util.Pools;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.HashMap;
import java.util.Map;

/**
 * 名称: 调用记录
 */
@SecondTypeAnnotation
public final class TraceRecord {

    static final String TYPE_API_LOG = "apiLog";
    static final String TYPE_CDN_LOG = "cdnLog";

    /**
     * Result labels written to rs; the interceptor sets success, timeout or netError.
     */
    static final String RS_TIMEOUT = "timeout";
    static final String RS_NET_ERROR = "netError";
    static final String RS_SUCCESS = "success";
    static final String RS_FAIL = "fail";
    static final String RS_OTHER = "other";

    /**
     * Codes written to status when no HTTP response arrived; after a response, status holds the
     * HTTP code instead.
     */
    static final int STATUS_NET_ERROR = 0;
    static final int STATUS_PARSE_ERROR = 1;
    static final int STATUS_SOCKET = -100;
    static final int STATUS_TIME_OUT = -1001;
    static final int STATUS_UN_KNOW_HOST = -1003;
    static final int STATUS_MALFORMED_URL = -1002;
    static final int STATUS_NO_ROUTE_TO_HOST = -1004;
    static final int STATUS_PORT_UNREACHABLE = -1110;
    static final int STATUS_CONNECT = -1009;
    static final int STATUS_INTERRUPTED = -999;
    static final int STATUS_UN_KNOW_SERVICE = -72000;
    static final int STATUS_SSL = -1200;
    static final int STATUS_FILE_NOT_FOUND = -1100;
    static final int STATUS_HTTP_RETRY = -1113;
    static final int STATUS_PROTOCOL = -1111;

    /**
     * Synchronized pool of at most three idle records, shared by all threads. release returns
     * false and drops the record when three are already pooled, and it throws
     * IllegalStateException if the same instance is released twice.
     */
    private static Pools.SimplePool<TraceRecord> mPool = new Pools.SynchronizedPool<>(3);

    /**
     * Returns a pooled record with the values it had when it was released, or a new one when the
     * pool is empty.
     */
    public static TraceRecord obtain() {
        TraceRecord record = mPool.acquire();
        return record == null ? new TraceRecord() : record;
    }

    /**
     * Owned by this record and reused by every toMap call, so its contents are overwritten on each
     * call and on each reuse from the pool.
     */
    private Map<String, Object> context = new HashMap<>();
    private long startTime;
    private long cost;
    private String url;
    private long reqLen;
    /**
     * A string because the value may come straight from the Content-Length header, or be "-1" when
     * the length is unknown.
     */
    private String respLen;
    private String type;
    private String rs;
    private int status;
    private String netCost;
    /**
     * Comma-separated address:port list from HostResolver.
     */
    private String addr;
    private String contentEncoding;
    private String xCache;

    public void recycle() {
        mPool.release(this);
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCost() {
        return cost;
    }

    void setCost(long cost) {
        this.cost = cost;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getReqLen() {
        return reqLen;
    }

    void setReqLen(long reqLen) {
        this.reqLen = reqLen;
    }

    public String getRespLen() {
        return respLen;
    }

    void setRespLen(String respLen) {
        this.respLen = respLen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRs() {
        return rs;
    }

    void setRs(String rs) {
        this.rs = rs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNetCost() {
        return netCost;
    }

    public void setNetCost(String netCost) {
        this.netCost = netCost;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public String getxCache() {
        return xCache;
    }

    public void setxCache(String xCache) {
        this.xCache = xCache;
    }

    /**
     * Writes every field into the shared context map, boxing the primitives, and returns that same
     * map rather than a copy; callers must copy it before the record is recycled.
     */
    Map<String, Object> toMap() {
        context.put("startTime", startTime);
        context.put("cost", cost);
        context.put("url", url);
        context.put("reqLen", reqLen);
        context.put("respLen", respLen);
        context.put("type", type);
        context.put("rs", rs);
        context.put("status", status);
        context.put("netCost", netCost);
        context.put("addr", addr);
        context.put("xCache", xCache);
        context.put("contentEncoding", contentEncoding);
        return context;
    }
}
