/*
 * Per-server url state. Each constant holds a default url, the url in use, a persisted storage
 * key, an optional list of alternatives, and the retry bookkeeping DomainManager uses for health
 * checks.
 */
package com.ixriza.news.baseapi.domain;

import android.text.TextUtils;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;

public enum DomainType {
    DOMAIN("https://api.resolver.example/", "domain_domain"),
    API("https://api.content.example/", "domain_api"),
    UGC("https://api.content.example/", "domain_ugc"),
    ABTEST("https://abtest.platform.example/", "domain_abtest"),
    DATAREPORT("https://datareport.platform.example/", "domain_datareport"),
    DEVICE("https://device.platform.example/", "domain_device"),
    PUSH("https://push.platform.example/", "domain_push");

    String defaultUrl;
    String currentUrl;
    private String cacheKeyBase;
    boolean requesting = false;
    int retryCount = 0;
    long requestStartTime = 0L;
    public volatile boolean changed = false;
    String[] urlList;
    String storageKey;

    DomainType(final String defaultUrl, final String cacheKeyBase) {
        this.defaultUrl = defaultUrl;
        this.cacheKeyBase = cacheKeyBase;
        // Example: with version code 120 the API key is domain_api120, so each app version keeps
        // its own saved url.
        this.storageKey = (this.cacheKeyBase == null ? "" : this.cacheKeyBase) + AppInfoUtils.getVersionCode(NewsApplication.getInstance());
    }

    // stores the url and returns whether it differs from the previous one
    final boolean updateUrl(final String currentUrl) {
        // Example: null to null or a to a gives false, while a to b or null to a gives true.
        final boolean b = (currentUrl == null && this.currentUrl != null) || (currentUrl != null && this.currentUrl == null) || (currentUrl != null && !currentUrl.equals(this.currentUrl)) || (this.currentUrl != null && !this.currentUrl.equals(currentUrl));
        this.currentUrl = currentUrl;
        // Persisted even when the url is unchanged.
        SharedPrefs.putString(this.storageKey, this.currentUrl);
        return b;
    }

    public final void setUrlList(final String[] urlList) {
        this.urlList = urlList;
        if (this.urlList != null && this.urlList.length > 0) {
            // A null or empty list only replaces the list; otherwise the first entry becomes the
            // current url.
            this.changed = this.updateUrl(this.urlList[0]);
        }
    }

    public final String getUrl() {
        String currentUrl = this.currentUrl;
        if (TextUtils.isEmpty(this.currentUrl)) {
            currentUrl = this.defaultUrl;
        }
        return currentUrl;
    }
}
