package com.ixriza.news.settings;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.user.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The user's steps to and through the Settings tab, shared by its tests. */
public final class SettingsSteps {

    private SettingsSteps() {
    }


    /** A fresh process: no signed-in user nor settings (read from the last app's files) left in memory by an earlier test. */
    public static void freshProcess() {
        com.ixriza.user.auth.AuthStore.INSTANCE.userInfo = null;
        SettingsManager.getInstance().settingsStore = new SettingsStore();
    }

    /** Opens the Settings tab of the main screen, as the user taps it. */
    public static MainActivity openSettings() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.click(main, "Settings");
        AppRunner.idle();
        return main;
    }

    /** From the Settings tab through the login screen and the platform's sign-in to the server's login. */
    public static MainActivity logIn(int button) throws Exception {
        return signIn(openSettings(), button);
    }

    /** Settings' user name tapped, the login screen's platform button, the platform's screen and its answer. */
    public static MainActivity signIn(MainActivity main, int button) throws Exception {
        AppRunner.tap(main.findViewById(R.id.tv_username));
        LoginActivity login = AppRunner.open(LoginActivity.class, AppRunner.waitForNext(main));
        AppRunner.tap(login.findViewById(button));
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity sdk = AppRunner.open(com.ixriza.user.sdk.LoginActivity.class, host);
        Intent asked = shadowOf(sdk).getNextStartedActivityForResult().intent;
        Activity platform = org.robolectric.Robolectric.buildActivity(
                Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked).setup().get();
        shadowOf(sdk).receiveResult(asked, shadowOf(platform).getResultCode(), shadowOf(platform).getResultIntent());
        AppRunner.idle();
        return main;
    }
}
