/*
 * Launches the app once from the launcher and once through a view link. Each test then reads back
 * the single device registration that the test server recorded and checks its launch-source
 * fields.
 */
package com.ixriza.news;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.deeplink.DeeplinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each launch registers the device (v1/registerDevice) with where the launch came from. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSourceTest {

    /**
     * Idles for up to 100 rounds until the server's devices list fills, then requires exactly one
     * entry, so a duplicate registration in one launch fails here.
     */
    static JsonObject registration() {
        JsonArray devices = AppRunner.server().state("devices").getAsJsonArray();
        for (int i = 0; i < 100 && devices.size() == 0; i++) {
            AppRunner.idle();
        }
        assertEquals(1, devices.size());
        return devices.get(0).getAsJsonObject();
    }

    @Test
    public void launcherStartRegistersDeviceAsLaunch() {
        AppRunner.startToMain();
        JsonObject device = registration();
        assertEquals("launch", device.get("activeMode").getAsString());
        assertEquals("Y", device.get("isFirstActivate").getAsString());
        assertEquals("launch", device.get("requestMode").getAsString());
        // Only checks that some non-empty device id was sent, not its value.
        assertTrue(device.get("deviceId").getAsString().length() > 0);
    }

    @Test
    public void linkStartRegistersDeviceAsDeeplinkLaunch() {
        // The url action's params are JSON, encoded with Uri.encode so the quotes and slashes stay
        // inside the single params query value.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ixriza://news?action=url&params=" + Uri.encode("{\"url\":\"https://example.org/x\"}")));
        // setup drives the link activity through its lifecycle up to resume; registration() then
        // waits for the request this launch sends.
        Robolectric.buildActivity(DeeplinkActivity.class, view).setup();
        assertEquals("deeplinkLaunch", registration().get("activeMode").getAsString());
    }
}
