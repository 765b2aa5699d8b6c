/*
 * Drives the remote config's appCenter prompts and AB-test storage through the test server. Each
 * test edits the server's config state before the app starts or refreshes, then inspects the
 * dialog or stored value the app makes from it. Dialog buttons are found by their string
 * resources, and the VIEW intent each button starts is checked for its data. Tests that need the
 * config applied first wait on RemoteConfig's cached fields to become non-null.
 */
package com.ixriza.news.config;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote config's update, low-version and rating prompts: shown on the main screen, their buttons opening the store. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Replaces appCenter.version in the server's state, so it has to run before the app fetches
     * the config.
     */
    static void setVersion(String json) {
        JsonObject appCenter = AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("appCenter");
        appCenter.add("version", new JsonParser().parse(json));
    }

    /** Starts, waits until the config is applied, and starts again (the prompt shows on MainActivity). */
    static MainActivity startTwice() throws InterruptedException {
        AppRunner.startToMain();
        // Up to 100 idle rounds, stopping as soon as the version is applied; if it never is, the
        // loop simply ends and the later asserts fail.
        for (int i = 0; i < 100 && RemoteConfig.SingletonHolder.getInstance().appCenterVersion.get() == null; i++) {
            AppRunner.idle();
        }
        // The returned activity comes from the second start, which happens after the config is in
        // place.
        return AppRunner.startToMain();
    }

    @Test
    public void updatePromptOpensUpdateUrl() throws Exception {
        // updateUrl ends with a space, but the assert below expects the intent's data without it,
        // so the trailing space must be dropped on the way.
        setVersion("{\"isPrompt\":\"1\",\"lastVer\":\"9.9.9\",\"lastVerType\":\"normal\",\"promptTimes\":\"3\","
                + "\"updateTitle\":\"New version\",\"updateMessage\":\"Faster and lighter\",\"updateUrl\":\"https://example.org/update \"}");
        MainActivity main = startTwice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppRunner.shownText(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("New version", "Faster and lighter")));
        // With lastVerType normal the dialog can be cancelled; the milestone test checks the
        // opposite.
        assertTrue(shadowOf(dialog).isCancelable());
        AppRunner.click(dialog.getWindow().getDecorView(), main.getString(com.ixriza.news.R.string.news_update_the_app_button));
        // The store intent is read from the application's queue of started activities.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.org/update", store.getDataString());
    }

    @Test
    public void milestoneVersionForcesUpdate() throws Exception {
        // isPrompt is 0 here, yet the milestone type must still show the dialog, and the dialog
        // must not be cancelable.
        setVersion("{\"isPrompt\":\"0\",\"lastVer\":\"9.9.9\",\"lastVerType\":\"milestone\","
                + "\"updateTitle\":\"Required update\",\"updateMessage\":\"This version is retired\",\"updateUrl\":\"https://example.org/update\"}");
        startTwice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.shownText(dialog.getWindow().getDecorView()).contains("Required update"));
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** A content screen closed: back on the main screen the rating prompt shows; Rate opens the rating url. */
    @Test
    public void ratingPromptAfterContentOpensRatingUrl() {
        JsonObject appCenter = AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("appCenter");
        // Added before start, so the first config fetch already carries the rating settings.
        appCenter.add("ratingSettings", new JsonParser().parse("{\"isPrompt\":\"1\",\"promptFrequency\":\"1\",\"promptTimes\":\"1\","
                + "\"ratingTitle\":\"Enjoying the news?\",\"ratingMessage\":\"Five stars?\",\"ratingUrl\":\"https://example.org/rate\"}"));
        MainActivity main = AppRunner.startToMain();
        assertTrue(AppRunner.waitUntil(() -> RemoteConfig.SingletonHolder.getInstance().appCenterRatingSettings.get() != null));
        // the app's clock starts near 0 here; a device's is far past the 3-day gap from the last prompt
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(3));
        AppRunner.waitForText(main, "City council approves new park");
        com.ixriza.news.AppRunner.click(main.getWindow().getDecorView(), "City council approves new park");
        // Built from the intent the main screen asked to start, so the detail screen gets the
        // article's extras.
        ActivityController<H5ContentActivity> detail = Robolectric.buildActivity(H5ContentActivity.class, AppRunner.waitForNext(main));
        // the main screen under the content screen, as the system moves them
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        detail.setup();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        AppRunner.idle();
        // Back on the detail screen, then its own pause, stop and destroy, so it finishes as the
        // system would finish it.
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        // (the detail screen, its task's root here, asked for the main screen as it finished)
        shadowOf(main).clearNextStartedActivities();
        // Restart, start and resume on the main screen: the return path on which the rating prompt
        // is expected.
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        // waitUntil returns false if no showing dialog appears, and the assertTrue turns that into
        // a failure.
        assertTrue(AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.shownText(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Enjoying the news?", "Five stars?")));
        AppRunner.click(dialog.getWindow().getDecorView(), main.getString(com.ixriza.news.R.string.news_rate_button));
        assertEquals("https://example.org/rate", shadowOf(main).getNextStartedActivity().getDataString());
        // Tapping Rate must also record ratingStatus as true in AppConfigStore.
        assertTrue(AppConfigStore.getBoolean("ratingStatus"));
    }
    /** The server tells of a newer version on a config refresh (here on reconnect): the low-version prompt opens the store. */
    @Test
    public void lowVersionPromptOnRefreshOpensStore() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        // No dialog is showing before the refresh, so any dialog found later comes from the
        // reconnect.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // isNewVer is set only after the first load, so only a later config refresh can carry it.
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("appCenter").getAsJsonObject("config").addProperty("isNewVer", "1");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        main.sendBroadcast(change); // the first broadcast only seeds the state
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(change);
        // Idling here lets the offline broadcast be handled before the network is restored.
        AppRunner.idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The change from offline back to online is the reconnect that should refresh the config.
        main.sendBroadcast(change);
        assertTrue(AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.shownText(dialog.getWindow().getDecorView()).contains(main.getString(com.ixriza.news.R.string.news_low_version_tooltip)));
        AppRunner.click(dialog.getWindow().getDecorView(), main.getString(com.ixriza.news.R.string.news_low_version_upgrade_button));
        // The upgrade button's intent carries the store url held by the app.
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", shadowOf(main).getNextStartedActivity().getDataString());
    }
    /** The config's AB tests are kept (file ab_tests), with a track key per flag. */
    @Test
    public void abTestsAreStoredWithATrackKeyPerFlag() {
        // Adds one AB test with two flags to the server's list before start, so the first fetch
        // includes it.
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("abtest").getAsJsonArray("list")
                .add(new JsonParser().parse("{\"id\":\"t1\",\"versionId\":\"b\",\"flags\":{\"bigCards\":true,\"feedSize\":20}}"));
        AppRunner.startToMain();
        assertTrue(AppRunner.waitUntil(() -> RemoteConfig.SingletonHolder.getInstance().abTests.get() != null));
        com.ixriza.news.base.config.model.abtest.AbTest test = RemoteConfig.SingletonHolder.getInstance().abTests.get().getList().get(0);
        assertEquals("b", test.getVersionId());
        // A TreeSet sorts the keys, so the comparison does not depend on the order of the track
        // list.
        java.util.Set<String> keys = new java.util.TreeSet<>();
        for (com.ixriza.news.base.config.model.abtest.AbTestTrack track : test.getTrackList()) {
            keys.add(track.getKey());
        }
        assertEquals("[bigCards, feedSize]", keys.toString());
        // kept for the next start (the track keys are made again from the flags)
        assertTrue(AppRunner.waitUntil(() -> String.valueOf(FileStorage.readFile(RuntimeEnvironment.getApplication(), "ab_tests")).contains("\"feedSize\":20")));
    }
}
