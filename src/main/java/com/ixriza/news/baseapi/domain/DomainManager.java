/*
 * Chooses the base url each DomainType uses and moves to another one when a domain keeps failing.
 * initialize restores each type's persisted url, or its default, then applies any cached remote
 * DomainConfig; applyServers copies that config's server lists into the types, and each type takes
 * its first entry. fetchWithRetry health-checks a type up to three times in a row. After the third
 * plain failure it either rotates to the next url in that type's list and tracks a domainChange
 * event, or asks fetchServerConfig for a fresh list. serverConfig, state and fetching are static
 * state shared by all these paths.
 */
package com.ixriza.news.baseapi.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.base.apiservice.BaseApiService2;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.domain.DomainConfig;
import com.ixriza.news.base.config.model.domain.ServerUrls;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.tracking.SessionTracker;

import java.util.TreeMap;

public final class DomainManager {

    /**
     * The config currently in force; null until initialize finds a cached one, setServerConfig is
     * called or a fetch succeeds.
     */
    private static DomainConfig serverConfig;
    /**
     * 1 until initialize has applied the cached config, then 2; nothing resets it, so a later
     * initialize call skips the cached config.
     */
    private static volatile int state = 1;
    /**
     * Keeps fetchServerConfig to one domain-list request in flight; cleared on both result and
     * error.
     */
    private static volatile boolean fetching = false;

    public static void initialize() {
        for (final DomainType value : DomainType.values()) {
            // The key includes the app version code, so a url saved under another version is not
            // found, and the default is used and persisted instead.
            value.currentUrl = SharedPrefs.getString(value.storageKey, null);
            if (TextUtils.isEmpty(value.currentUrl)) {
                value.updateUrl(value.defaultUrl);
            }
        }
        final DomainConfig config = RemoteConfig.SingletonHolder.getInstance().domains.get();
        if (config != null && DomainManager.state == 1) {
            DomainManager.serverConfig = config;
            DomainManager.state = 2;
            applyServers();
        }
    }

    public static void setServerConfig(final DomainConfig serverConfig) {
        DomainManager.serverConfig = serverConfig;
        applyServers();
    }

    /**
     * Url rotation in fetchWithRetry happens only while this is true.
     */
    public static boolean isEnabled() {
        return DomainManager.serverConfig != null && DomainManager.serverConfig.isSwitchOn();
    }

    public static void applyServers() {
        if (DomainManager.serverConfig != null) {
            final ServerUrls getServer = DomainManager.serverConfig.getServer();
            if (getServer != null) {
                // DOMAIN is not among the types set here, so it keeps its persisted or default
                // url.
                DomainType.API.setUrlList(getServer.getApi());
                DomainType.UGC.setUrlList(getServer.getUgc());
                DomainType.ABTEST.setUrlList(getServer.getAbtest());
                DomainType.DATAREPORT.setUrlList(getServer.getDataReport());
                DomainType.DEVICE.setUrlList(getServer.getDevice());
                DomainType.PUSH.setUrlList(getServer.getPush());
            }
        }
    }

    public static void fetchWithRetry(final BaseApiService2 api, final int status, final String url) {
        if (api == null || api.getServerConfig() == null) {
            return;
        }
        final DomainType serverConfig = api.getServerConfig();
        // A type already waiting on a health check, or one that has used all three attempts, is
        // ignored.
        if (!serverConfig.requesting && serverConfig.retryCount < 3) {
            serverConfig.requesting = true;
            ++serverConfig.retryCount;
            if (serverConfig.retryCount == 1) {
                // The start time is recorded on the first attempt only, so cost covers the whole
                // retry run.
                serverConfig.requestStartTime = System.currentTimeMillis();
            }
            api.healthCheck(new LogCallback<Object>() {
                @Override
                public final void onResult(final Object o) {
                    serverConfig.requesting = false;
                    serverConfig.retryCount = 0;
                }

                @Override
                public final void logError(final String errorCode, final String errorMsg, final Throwable t) {
                    super.logError(errorCode, errorMsg, t);
                    serverConfig.requesting = false;
                    // Only failures without a Throwable and not reported as SYSTEM_MAINTENANCE
                    // count toward rotation; anything else resets the counter in the final else
                    // branch.
                    if (t == null && !StringUtils.isEqual(errorCode, "SYSTEM_MAINTENANCE")) {
                        if (serverConfig.retryCount < 3) {
                            // The recursive call passes the guard again because requesting was
                            // cleared just above; retryCount goes 1, 2, 3 before the switch branch
                            // runs.
                            DomainManager.fetchWithRetry(api, status, url);
                        }
                        else {
                            // switch to the next domain unless the last one is already in use
                            if (DomainManager.isEnabled() && serverConfig.urlList != null && serverConfig.urlList.length != 0 && (serverConfig.currentUrl == null || !serverConfig.currentUrl.equals(serverConfig.urlList[serverConfig.urlList.length - 1]))) {
                                final long cost = System.currentTimeMillis() - serverConfig.requestStartTime;
                                if (serverConfig.urlList != null && serverConfig.urlList.length > 0) {
                                    // nextIndex is the index after the current url, falling back to 0
                                    // when the current url is not in the list. Example: with [a,
                                    // b, c], current b picks c and current x picks a.
                                    int nextIndex = 0;
                                    for (int i = 0; i < serverConfig.urlList.length; ++i) {
                                        if (StringUtils.isEqual(serverConfig.urlList[i], serverConfig.currentUrl) && i != serverConfig.urlList.length - 1) {
                                            nextIndex = i + 1;
                                            break;
                                        }
                                    }
                                    final String currentUrl = serverConfig.currentUrl;
                                    // updateUrl persists the new url and reports whether it
                                    // differs, so the event is only tracked on a real change.
                                    serverConfig.changed = serverConfig.updateUrl(serverConfig.urlList[nextIndex]);
                                    if (serverConfig.changed) {
                                        final TreeMap<String, Object> eventParams = new TreeMap<String, Object>();
                                        eventParams.put("beforeDomain", currentUrl);
                                        eventParams.put("afterDomain", serverConfig.urlList[nextIndex]);
                                        eventParams.put("domainList", new Gson().toJson(serverConfig.urlList));
                                        eventParams.put("cost", cost);
                                        eventParams.put("status", status);
                                        eventParams.put("url", url);
                                        SessionTracker.InstanceHolder.getInstance().trackEvent("domainChange", eventParams, false);
                                    }
                                }
                            }
                            else {
                                // Reached when rotation is disabled, the list is missing or empty,
                                // or the last url is already in use.
                                DomainManager.fetchServerConfig();
                            }
                            // Cleared after either outcome, so the next failure starts a fresh run
                            // of three attempts.
                            serverConfig.retryCount = 0;
                        }
                    }
                    else {
                        serverConfig.retryCount = 0;
                    }
                }
            });
        }
    }

    public static void fetchServerConfig() {
        if (!DomainManager.fetching) {
            DomainManager.fetching = true;
            DomainParams.getInstance().fetchDomainList(new LogCallback<ServerUrls>() {
                @Override
                public final void onResult(final ServerUrls serverUrls) {
                    DomainManager.fetching = false;
                    if (serverUrls != null) {
                        // The new urls go into the config (a new one when none exists yet), which
                        // is then cached in RemoteConfig and applied.
                        if (DomainManager.serverConfig == null) {
                            DomainManager.serverConfig = new DomainConfig();
                        }
                        DomainManager.serverConfig.setServer(serverUrls);
                        // Storing the merged config lets the next initialize apply these urls
                        // before any new fetch.
                        RemoteConfig.SingletonHolder.getInstance().domains.set(DomainManager.serverConfig);
                        applyServers();
                    }
                }

                @Override
                public final void logError(final String errorCode, final String errorMsg, final Throwable t) {
                    // The flag is cleared on error as well, so a later failure can trigger a new
                    // fetch.
                    DomainManager.fetching = false;
                    super.logError(errorCode, errorMsg, t);
                }
            });
        }
    }
}
