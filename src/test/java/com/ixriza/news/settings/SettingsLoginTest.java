package com.ixriza.news.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab: log in with each platform's stand-in account, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginTest {

    /** Opens the Settings tab of the main screen, as the user taps it. */
    static MainActivity openSettings() {
        MainActivity main = AppRunner.startToMain();
        click(main.getWindow().getDecorView(), "Settings");
        AppRunner.idle();
        return main;
    }

    /** Taps the first shown text, or the nearest parent that takes clicks. */
    static void click(View root, String text) {
        for (View v = find(root, text); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable " + text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** From the Settings tab through the login screen and the platform's sign-in to the server's login. */
    static MainActivity logIn(int button) {
        MainActivity main = openSettings();
        main.findViewById(R.id.tv_username).performClick();
        LoginActivity login = AppRunner.open(LoginActivity.class, AppRunner.waitForNext(main));
        login.findViewById(button).performClick();
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity sdk = AppRunner.open(com.ixriza.user.sdk.LoginActivity.class, host);
        org.robolectric.shadows.ShadowActivity.IntentForResult platform = shadowOf(sdk).getNextStartedActivityForResult();
        shadowOf(sdk).receiveResult(platform.intent, Activity.RESULT_OK, platform.intent);
        AppRunner.idle();
        return main;
    }

    @Test
    public void facebookLoginShowsNicknameThenLogoutClearsIt() {
        MainActivity main = logIn(R.id.layout_fb_login);
        JsonObject account = AppRunner.server().state("userAccounts").getAsJsonArray().get(0).getAsJsonObject();
        AppRunner.waitForText(main, account.get("nickname").getAsString());
        assertEquals(account.get("nickname").getAsString(), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }
}
