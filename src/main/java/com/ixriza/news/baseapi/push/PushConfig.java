package com.ixriza.news.baseapi.push;

import com.ixriza.news.baseapi.BaseApi;
import com.ixriza.news.baseapi.domain.DomainType;

import java.util.HashMap;
import java.util.Map;

/**
 * Push service API. Common params are built once and reused; only the timestamp changes on each
 * call.
 */
public class PushConfig extends BaseApi {
    private static volatile PushConfig instance = null;

    public static PushConfig getInstance() {
        if (instance == null) {
            synchronized (PushConfig.class) {
                if (instance == null) {
                    instance = new PushConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Requests made through this config go to the PUSH domain.
     */
    @Override
    public final DomainType getServerConfig() {
        return DomainType.PUSH;
    }

    private Map<String, Object> baseParams;

    @Override
    protected final Map<String, Object> getCommonParams() {
        if (baseParams == null) {
            baseParams = new HashMap<>();
            baseParams.put("appId", "YOUR_APP_ID");
            baseParams.put("platform", "android");
            baseParams.put("secureMode", "MD5");
        }
        // Set on every call, in milliseconds. The same map object is returned each time, so a
        // later call overwrites the timestamp an earlier caller holds.
        baseParams.put("timestamp", System.currentTimeMillis());
        return baseParams;
    }
}
