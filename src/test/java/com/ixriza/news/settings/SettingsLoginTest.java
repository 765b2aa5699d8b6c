/*
 * Tests account handling in the Settings tab through SettingsSteps. Logging in with any of three
 * login buttons creates an account on the server, and its nickname then shows in the header.
 * Tapping that name and then the logout button in its dialog brings back the login prompt and
 * empties the server's session id. Another test waits for a login entry in the server's adReports
 * that carries the user id. The last test renames the account on the server and resets process
 * state. It then runs the application's private initAccount by reflection and expects the new
 * nickname both in the header and in UserInfo.
 */
package com.ixriza.news.settings;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.ixriza.news.AppRunner.click;
import static com.ixriza.news.settings.SettingsSteps.logIn;
import static com.ixriza.news.AppRunner.tap;

/** The Settings tab: log in with each platform's stand-in account, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginTest {

    @org.junit.Before
    public void freshProcess() {
        SettingsSteps.freshProcess();
    }

    @Test
    public void facebookLoginShowsNicknameThenLogoutClearsIt() throws Exception {
        MainActivity main = logIn(R.id.layout_fb_login);
        // After freshProcess, the first entry in userAccounts is the account this login created.
        JsonObject account = AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject();
        AppRunner.waitForText(main, account.get("nickname").getAsString());
        assertEquals(account.get("nickname").getAsString(), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

        tap(main.findViewById(R.id.tv_username));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), main.getString(R.string.news_logout_button));
        AppRunner.idle();
        assertEquals(main.getString(R.string.news_login_tooltip), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // Logout leaves the server-side session id as an empty string.
        assertEquals("", account.get("sessionid").getAsString());
    }

    @Test
    public void twitterAndGoogleSignInsLogInToTheServer() throws Exception {
        MainActivity main = logIn(R.id.layout_tw_login);
        JsonObject twitter = AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Twitter reader 1", twitter.get("nickname").getAsString());
        assertEquals("Twitter reader 1", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        tap(main.findViewById(R.id.tv_username));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.news_logout_button));
        AppRunner.idle();

        // This sign-in makes the second account, whose nickname is expected to be "Google reader
        // 2".
        SettingsSteps.signIn(main, R.id.layout_gg_login);
        assertEquals("Google reader 2", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void loginIsReportedForAds() throws Exception {
        logIn(R.id.layout_gg_login);
        JsonObject account = AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject();
        com.google.gson.JsonArray ads = AppRunner.server().state("adReports").getAsJsonArray();
        // Matching the raw JSON text only shows that a login report exists, and the loop below
        // picks out the entry itself.
        assertTrue(AppRunner.waitUntil(() -> ads.size() > 0 && ads.toString().contains("\"kind\":\"login\"")));
        JsonObject report = null;
        for (com.google.gson.JsonElement e : ads) {
            // Keeps the last report whose kind is login. The field is named userid in the report
            // but userId in the account.
            report = "login".equals(e.getAsJsonObject().get("kind").getAsString()) ? e.getAsJsonObject() : report;
        }
        assertEquals(account.get("userId").getAsString(), report.get("userid").getAsString());
    }

    @Test
    public void savedUserIsRefreshedFromTheServerOnTheNextStart() throws Exception {
        MainActivity main = logIn(R.id.layout_fb_login);
        // renamed meanwhile (another device); then the app's process ends and starts again
        AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject().addProperty("nickname", "Renamed reader");
        main.finish();
        // Clears the activity starts recorded so far, so earlier starts are not read as the new
        // screen's.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SettingsSteps.freshProcess();
        // initAccount is private, so it is invoked by reflection on the application in place of a
        // new process start.
        java.lang.reflect.Method start = com.ixriza.news.NewsApplication.class.getDeclaredMethod("initAccount");
        start.setAccessible(true);
        start.invoke(org.robolectric.RuntimeEnvironment.getApplication());

        main = SettingsSteps.openSettings();
        AppRunner.waitForText(main, "Renamed reader");
        assertEquals("Renamed reader", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // The refreshed name must reach the saved current user, not only the header.
        assertEquals("Renamed reader", com.ixriza.news.user.model.UserInfo.getCurrentUserInfo().getNickname());
    }
}
