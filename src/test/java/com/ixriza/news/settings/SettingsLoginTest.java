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

import static com.ixriza.news.settings.SettingsSteps.click;
import static com.ixriza.news.settings.SettingsSteps.logIn;
import static com.ixriza.news.settings.SettingsSteps.tap;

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
        JsonObject account = AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject();
        AppRunner.waitForText(main, account.get("nickname").getAsString());
        assertEquals(account.get("nickname").getAsString(), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

        tap(main.findViewById(R.id.tv_username));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), main.getString(R.string.news_logout_button));
        AppRunner.idle();
        assertEquals(main.getString(R.string.news_login_tooltip), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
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

        SettingsSteps.signIn(main, R.id.layout_gg_login);
        assertEquals("Google reader 2", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }
}
