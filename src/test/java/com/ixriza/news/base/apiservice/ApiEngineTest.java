/*
 * Each test first brings the app to the News feed. It then changes the server's serverStatus
 * object (maintenance text, revoked sessions or down hosts) and re-taps News so the next
 * article/feed request meets that rule. The server reads status changes on its next request, so
 * they take effect without a restart. Checks read the server's per-path serverLog and the app's
 * preferences.
 */
package com.ixriza.news.base.apiservice;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixriza.news.AppRunner;
import com.ixriza.news.baseapi.domain.DomainType;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.auth.AuthStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request engine's envelope rules, through the app's own requests: re-tapping the News tab
 * refreshes the board on screen (article/feed), and the server answers from its "serverStatus".
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEngineTest {

    private static JsonObject status() {
        return AppRunner.server().state("serverStatus").getAsJsonObject();
    }

    /**
     * Returns 0 when the path was never requested, since the log then holds no array for it.
     */
    private static int calls(String path) {
        JsonArray log = AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray(path);
        return log == null ? 0 : log.size();
    }

    private static MainActivity startAndShowNews() {
        MainActivity main = AppRunner.startToMain();
        // waitForText's result must contain the headline, so a feed that never renders fails here
        // rather than in a later step.
        assertTrue(AppRunner.waitForText(main, "City council approves new park").contains("City council approves new park"));
        return main;
    }

    @Test
    public void maintenanceNoticeShowsDialogWhoseOkReopensMain() {
        MainActivity main = startAndShowNews();
        // Set only after the feed is shown, so the start-up requests succeed and only the re-tap's
        // request gets the maintenance answer.
        status().addProperty("maintenance", "Back at 10:00");
        AppRunner.click(main, "News");
        assertTrue(AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.shownText(dialog.getWindow().getDecorView()).contains("Back at 10:00"));
        // A non-cancelable dialog ignores back and outside taps, so OK is the only way out.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        // a second failing call while it shows opens no second dialog
        AppRunner.click(main, "News");
        // The latest dialog is still the same object, so the second failing call showed no new
        // one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        AppRunner.click(dialog.getWindow().getDecorView(), "OK");
        Intent next = AppRunner.waitForNext(main);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to false, so an intent without the open_from_maintenance extra
        // fails this check.
        assertTrue(next.getBooleanExtra("open_from_maintenance", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void revokedSessionClearsTheSavedUser() {
        MainActivity main = startAndShowNews();
        // the user logged in earlier: the login saves the server's user string and parses it
        String saved = "{\"userInfo\":{\"userId\":\"u1\",\"nickname\":\"Ann\",\"sessionid\":\"s1\"}}";
        // Saving the string and parsing it into userInfo are both done, as after a login; the next
        // check confirms the current user now has session s1.
        AuthStore.INSTANCE.saveUser(saved);
        AuthStore.INSTANCE.userInfo = AuthStore.INSTANCE.config.userInfoParser.parse(saved);
        assertEquals("s1", UserInfo.getCurrentUserInfo().getSessionid());
        AppRunner.click(main, "News");
        // Index calls - 1 picks the newest article/feed entry in the log, the request made by the
        // tap just above.
        assertEquals("s1", AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("article/feed")
                .get(calls("article/feed") - 1).getAsJsonObject().get("sessionId").getAsString());
        assertTrue(main.getSharedPreferences("USER_CENTER", 0).contains("user_string"));

        // Once s1 is on the revoked list, the answer to the next request must lead the app to
        // remove user_string. waitUntil polls because the removal comes after the response.
        status().getAsJsonArray("revokedSessions").add(new JsonPrimitive("s1"));
        AppRunner.click(main, "News");
        assertTrue(AppRunner.waitUntil(() -> !main.getSharedPreferences("USER_CENTER", 0).contains("user_string")));
    }

    @Test
    public void failingHostSwitchesToTheNextDomainAfterItsHealthChecksFail() {
        MainActivity main = startAndShowNews();
        String first = DomainType.API.getUrl();
        assertTrue(first.contains("127.0.0.1"));
        status().getAsJsonArray("downHosts").add(new JsonPrimitive("127.0.0.1"));
        AppRunner.click(main, "News");
        assertTrue(AppRunner.waitUntil(() -> DomainType.API.getUrl().contains("localhost")));
        // The new url is also saved under domain_api plus the version code, the same key the test
        // application fills at start.
        assertEquals(first.replace("127.0.0.1", "localhost"), main.getSharedPreferences("news_sp_main", 0)
                .getString("domain_api" + com.ixriza.news.base.util.AppInfoUtils.getVersionCode(main), null));
        // After the switch, one more tap must reach the server exactly once, counted from the log
        // size taken here.
        int feeds = calls("article/feed");
        AppRunner.click(main, "News");
        assertTrue(AppRunner.waitUntil(() -> calls("article/feed") == feeds + 1));
    }
}
