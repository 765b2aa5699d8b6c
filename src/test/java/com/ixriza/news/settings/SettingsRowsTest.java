package com.ixriza.news.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.settings.fontsize.FontSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ixriza.news.settings.SettingsSteps.click;
import static com.ixriza.news.settings.SettingsSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab's rows: font size, night mode, push switch, region, terms and privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @Test
    public void eachRowSetsItsValueOrOpensItsScreen() {
        MainActivity main = SettingsSteps.openSettings();
        SettingsManager settings = SettingsManager.getInstance();

        tap(main.findViewById(R.id.settings_item_font_size));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Large");
        AppRunner.idle();
        assertEquals(FontSize.LARGE, settings.settingsStore.fontSize);
        assertEquals("Large", ((TextView) main.findViewById(R.id.settings_item_font_size).findViewById(R.id.tv_value)).getText().toString());

        boolean night = settings.isNightMode();
        tap(main.findViewById(R.id.settings_item_night_node).findViewById(R.id.cb_switch));
        AppRunner.idle();
        assertEquals(!night, settings.isNightMode());
        assertEquals(night ? "DAY" : "NIGHT", main.getSharedPreferences("uimode_status", Context.MODE_PRIVATE).getString("uimode_key", null));

        View push = main.findViewById(R.id.settings_item_push);
        boolean pushOn = ((CompoundButton) push.findViewById(R.id.cb_switch)).isChecked();
        tap(push.findViewById(R.id.cb_switch));
        // the switch is applied 700 ms after the toggle
        org.robolectric.shadows.ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(!pushOn, com.ixriza.news.push.PushManager.getInstance().isPushEnabled());
        assertEquals(pushOn ? View.VISIBLE : View.GONE, push.findViewById(R.id.tv_tip).getVisibility());

        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.settings_item_region));
        Intent region = AppRunner.waitForNext(main);
        assertEquals("settings", region.getStringExtra("open_source"));

        tap(main.findViewById(R.id.settings_item_terms_of_service));
        assertEquals("http://www.newsapp.example/terms-of-service/", AppRunner.waitForNext(main).getStringExtra("url"));
        tap(main.findViewById(R.id.settings_item_privacy_policy));
        assertEquals("http://www.newsapp.example/privacy-policy/", AppRunner.waitForNext(main).getStringExtra("url"));
    }
}
