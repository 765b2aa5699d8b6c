/*
 * Lazily created singleton for the DOMAIN server that fetches the domain lists. Common parameters
 * are built once with app id, client version, platform and OS version, while timestamp and lang
 * are rewritten on every call. fetchDomainList posts an empty body to getDomainList, parses the
 * reply as ServerUrls and hands it to the caller's callback; this is how
 * DomainManager.fetchServerConfig obtains new urls.
 */
package com.ixriza.news.baseapi.domain;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.config.model.domain.ServerUrls;
import com.ixriza.news.baseapi.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class DomainParams extends BaseApi {
    private static volatile DomainParams instance = null;
    private Map<String, Object> params;

    public static DomainParams getInstance() {
        if (instance == null) {
            synchronized (DomainParams.class) {
                if (instance == null) {
                    instance = new DomainParams();
                }
            }
        }
        return instance;
    }

    @Override
    protected final Map<String, Object> getCommonParams() {
        if (params == null) {
            params = new HashMap<>();
            params.put("appId", "YOUR_APP_ID");
            params.put("clientVersion", com.ixriza.news.statistics.DeviceInfo.getAppVersion());
            params.put("platform", "android");
            params.put("osVersion", com.ixriza.news.statistics.DeviceInfo.getOsVersion());
        }
        // Refreshed on each call because the map is reused; the versions above stay fixed from
        // first use.
        params.put("timestamp", System.currentTimeMillis());
        params.put("lang", NewsUtils.getArabicLanguageCode());
        return params;
    }

    @Override
    public final DomainType getServerConfig() {
        return DomainType.DOMAIN;
    }

    public final void fetchDomainList(final LogCallback<ServerUrls> callback) {
        final ApiRequest<ServerUrls> build = new ApiRequest.ApiRequestBuilder<ServerUrls>().setUrl("getDomainList").setDataClass(ServerUrls.class).setCallback(callback).build();
        build.name = traceKey;
        postJson("", build);
    }
}
