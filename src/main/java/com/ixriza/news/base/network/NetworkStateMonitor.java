/*
 * Singleton that listens for connectivity broadcasts on the application context and tells
 * registered listeners when the network switches between available and unavailable. The first
 * broadcast only records the state, so listeners hear about changes and never about the initial
 * state.
 */
package com.ixriza.news.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateMonitor {
    private static volatile NetworkStateMonitor instance = null;
    private List<NetworkStateListener> listeners = new ArrayList<>();

    private Boolean connected = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean isConnected = NetworkUtils.isNetworkAvailable();
            // Android delivers the sticky connectivity broadcast right after registration, so the
            // first call sets the state without notifying anyone.
            if (connected == null) {
                connected = isConnected;
            } else if (isConnected != connected) {
                connected = isConnected;
                for (NetworkStateListener listener : listeners) {
                    listener.onConnectivityChanged(connected);
                }
            }
        }
    };

    private NetworkStateMonitor() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the application context and never unregistered, so it
        // stays active for the life of the process.
        NewsApplication.getInstance().registerReceiver(receiver, filter);
    }

    public static NetworkStateMonitor getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully built
        // monitor.
        if (instance == null) {
            synchronized (NetworkStateMonitor.class) {
                if (instance == null) {
                    instance = new NetworkStateMonitor();
                }
            }
        }
        return instance;
    }

    public final void addListener(NetworkStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(NetworkStateListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }


    public interface NetworkStateListener {
        void onConnectivityChanged(boolean connected);
    }
}
