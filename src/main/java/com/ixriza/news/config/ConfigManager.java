/*
 * Singleton network listener that starts a fresh ConfigLoader, with a new ConfigRefreshConsumer,
 * each time connectivity reports connected; a disconnect does nothing.
 */
package com.ixriza.news.config;

import com.ixriza.news.base.config.ConfigLoader;
import com.ixriza.news.base.network.NetworkStateMonitor;

/**
 * Reloads the remote config (sys/getConfig) when the network comes back.
 */
public final class ConfigManager implements NetworkStateMonitor.NetworkStateListener {

    private static final class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final void onConnectivityChanged(boolean connected) {
        if (connected) {
            // A new loader is made per reconnect, so several quick reconnects start several loads.
            new ConfigLoader(new ConfigRefreshConsumer()).start();
        }
    }
}
