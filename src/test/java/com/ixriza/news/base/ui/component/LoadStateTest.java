/*
 * Checks that a board opened while the device reports no network shows the retry text instead of
 * its articles, and that tapping that text loads the board once the network is back. The active
 * NetworkInfo is saved before it is cleared, so the same object can be restored later.
 */
package com.ixriza.news.base.ui.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The load-state overlay of a screen with nothing to show: shown when offline, tap to retry. */
@RunWith(RobolectricTestRunner.class)
public class LoadStateTest {

    @Test
    public void boardOpenedOfflineShowsTheRetryStateAndATapLoadsIt() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the shadow's active network is how offline is reported here. The main board has
        // already loaded, so only Sports is opened offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        AppRunner.click(main, "Sports");
        List<String> shown = AppRunner.waitForText(main, "Nothing here yet. Tap to retry.");
        assertTrue(shown.contains("Nothing here yet. Tap to retry."));
        // The board's own articles must be absent while the retry text is shown.
        assertFalse(shown.contains("Home side wins the derby"));

        // Restored before the tap, so the retry request runs with a network present.
        shadowOf(cm).setActiveNetworkInfo(online);
        AppRunner.click(main, "Nothing here yet. Tap to retry.");
        shown = AppRunner.waitForText(main, "Home side wins the derby");
        assertTrue(shown.contains("Home side wins the derby"));
        assertFalse(shown.contains("Nothing here yet. Tap to retry."));
    }
}
