/*
 * Checks three usage reports against the fake server and Robolectric's shadows: the attribution
 * activate call, a retention event logged on a later day, and the batched upload of session
 * events. Each test sets shared preferences or the clock before startToMain. The local waitUntil
 * idles the looper up to 100 times and returns whether the condition finally held, so a timeout
 * fails the assertion instead of hanging.
 */
package com.ixriza.news.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.util.AppInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app reports about its use: attribution (AdService), retention (Firebase), analytics batches. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    static boolean waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            AppRunner.idle();
        }
        return done.call();
    }

    @Test
    public void launchSendsActivateReportToTrackingHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The tracking host is read from a key suffixed with the version code. Storing the fake
        // server's URL under that key before launch routes the report to it.
        app.getSharedPreferences("news_sp_main", Context.MODE_PRIVATE).edit()
                .putString("domain_tracking" + AppInfoUtils.getVersionCode(app), AppRunner.server().getUrl()).commit();
        AppRunner.startToMain();
        assertTrue(waitUntil(() -> AppRunner.server().state("adReports").toString().contains("\"activate\"")));
        for (JsonElement e : AppRunner.server().state("adReports").getAsJsonArray()) {
            JsonObject report = e.getAsJsonObject();
            // Other report kinds can sit in the same array, so only activate reports are checked
            // field by field.
            if ("activate".equals(report.get("kind").getAsString())) {
                assertEquals("android", report.get("platform").getAsString());
                assertEquals("hasrdaily", report.get("channel").getAsString());
                assertTrue(report.get("deviceid").getAsString().length() > 0);
            }
        }
    }

    @Test
    public void thirdDayLaunchLogsTwoDaysActive() throws Exception {
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("firebase_event_data", 0);
        // the app's clock starts near 0 here: let four days pass, the first open three days ago
        ShadowLooper.idleMainLooper(4, TimeUnit.DAYS);
        // The 4-day idle keeps this value positive: four days minus three leaves first_open_time
        // one day after the clock's start.
        events.edit().putLong("first_open_time", ShadowSystem.currentTimeMillis() - 3 * 86400000L).commit();
        AppRunner.startToMain();
        assertTrue(events.getBoolean("logged_2_days_active", false));
        boolean logged = false;
        // The event is detected through log lines under the FirebaseAnalytics tag, checking that
        // one starts with the event name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("logEvent active_2_days");
        }
        assertTrue(logged);
        // Three days after the first open, only the two-day flag may be set, not the seven-day
        // one.
        assertTrue(!events.getBoolean("logged_7_days_active", false));
    }

    @Test
    public void sessionEventsAreUploadedInBatches() throws Exception {
        AppRunner.startToMain();
        // The fake server's reportUploads gains an eventData entry once a batch has been posted.
        assertTrue(waitUntil(() -> AppRunner.server().state("reportUploads").getAsJsonObject().has("eventData")));
    }
}
