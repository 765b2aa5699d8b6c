/*
 * Sends FCM intents straight to the app's two listener services, built by Robolectric, and then
 * checks what reached the server. A token refresh must register the token with the push switch on
 * and a non-empty device id. A data message must report a show event and post one notification,
 * whose title is taken from the u payload. Sending that notification's content intent must report
 * a click and start MainActivity marked as opened from push. waitFor polls the server's sections
 * because the services' requests complete later.
 */
package com.ixriza.news.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixriza.news.AppRunner;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.push.google.AppFcmListenerService;
import com.ixriza.news.push.google.AppInstanceIDListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: a token handed over by FCM, a message shown as a notification, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Idles the main looper until the server's section holds n entries (up to 10 s). */
    static JsonArray waitFor(String section, int n) {
        // Stops after 100 rounds, so at 100 ms of looper time per round it gives up after 10 s of
        // looper time. It returns the section whatever its size and leaves the count check to the
        // caller's assert.
        for (int i = 0; i < 100 && AppRunner.server().state(section).getAsJsonArray().size() < n; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives work on other threads time to post back to the main looper.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return AppRunner.server().state(section).getAsJsonArray();
    }

    @Test
    public void tokenRefreshRegistersTokenWithPushSwitch() {
        AppRunner.startToMain();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "tok-1");
        // startCommand(0, 1) delivers the event with no flags and start id 1.
        Robolectric.buildService(AppInstanceIDListenerService.class, event).create().startCommand(0, 1);
        JsonArray tokens = waitFor("pushTokens", 1);
        assertEquals(1, tokens.size());
        assertEquals("tok-1", tokens.get(0).getAsJsonObject().get("token").getAsString());
        assertEquals(1, tokens.get(0).getAsJsonObject().get("isTurnOn").getAsInt());
        // Only a non-empty device id is required, not any particular value.
        assertTrue(tokens.get(0).getAsJsonObject().get("deviceId").getAsString().length() > 0);
    }

    @Test
    public void messageIsShownAndItsTapOpensMain() throws Exception {
        AppRunner.startToMain();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("msgId", "m-9")
                .putExtra("u", "{\"title\":\"Storm warning\",\"body\":\"Heavy rain tonight\"}");
        Robolectric.buildService(AppFcmListenerService.class, event).create().startCommand(0, 1);
        JsonArray reports = waitFor("pushReports", 1);
        assertEquals("show", reports.get(0).getAsJsonObject().get("event").getAsString());
        Context app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Storm warning", shadowOf(shown.get(0)).getContentTitle().toString());

        // send() fires the PendingIntent just as a tap on the notification would.
        shown.get(0).contentIntent.send();
        reports = waitFor("pushReports", 2);
        JsonElement click = reports.get(1).getAsJsonObject().get("event");
        assertEquals("click", click.getAsString());
        // The activity start is read from the application's shadow rather than from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open_from_push", false));
        // The flag on the application instance must be set in addition to the intent extra.
        assertTrue(NewsApplication.getInstance().fromPush);
        MainActivity main = AppRunner.open(MainActivity.class, next);
        assertTrue(AppRunner.waitForText(main, "News").contains("News"));
    }
}
