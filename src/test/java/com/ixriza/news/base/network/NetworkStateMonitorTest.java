/*
 * Starts the app, then sends connectivity broadcasts itself while switching the shadow
 * ConnectivityManager's active network. The order is original network to seed the state, then null
 * for offline, then the original again. The config fetch count is taken while offline, so the
 * final checks see only the fetch caused by reconnecting. The served hot word is changed first so
 * the refetched value can be told apart.
 */
package com.ixriza.news.base.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connectivity monitoring: coming back online refetches the remote config. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {

    private static int configCalls() {
        return AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("sys/getConfig").size();
    }

    @Test
    public void reconnectingRefetchesTheConfig() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        main.sendBroadcast(change); // the first broadcast only seeds the state
        AppRunner.idle();
        // A null active network is the offline state for this broadcast.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(change);
        AppRunner.idle();
        // The baseline is taken after going offline, so any fetch caused by the earlier broadcasts
        // is already counted.
        int calls = configCalls();

        JsonObject word = new JsonObject();
        word.addProperty("word", "elections");
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonArray("hotWords").set(0, word);
        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(change);
        assertTrue(AppRunner.waitUntil(() -> configCalls() == calls + 1));
        // The new hot word in the singleton proves the refetched config was applied, not only
        // requested.
        assertTrue(AppRunner.waitUntil(() -> "elections".equals(RemoteConfig.SingletonHolder.getInstance().hotWords.get().get(0).getWord())));
        // Exactly one fetch: the reconnect did not trigger a second one.
        assertEquals(calls + 1, configCalls());
    }
}
