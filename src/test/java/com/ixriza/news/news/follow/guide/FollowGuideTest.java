package com.ixriza.news.news.follow.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.follow.MediaFollowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first-run follow guide, shown when InitTask picked it for this install. */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideTest {

    @Test
    public void guideFollowsPickedMediaAndStartsOnFollowTab() {
        // the pref InitTask sets for the half of first installs that see the guide
        RuntimeEnvironment.getApplication().getSharedPreferences("news_sp_main", Context.MODE_PRIVATE).edit()
                .putBoolean("media_has_show_media_follow_guidance", false).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity guide = AppRunner.open(MediaGroupMediaGuidanceActivity.class, AppRunner.waitForNext(splash));
        List<String> shown = AppRunner.waitForText(guide, "Sport Now");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("National", "Sports", "Daily Herald", "Tech Wire")));

        tap(guide.findViewById(R.id.layout_bottom));
        assertEquals(null, org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        tap(row(guide.getWindow().getDecorView(), "Sport Now"));
        AppRunner.idle();
        assertEquals(1, media(102).get("isFollowed").getAsInt());

        tap(guide.findViewById(R.id.layout_bottom));
        Intent next = AppRunner.waitForNext(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open_show_follow", false));
        assertTrue(MediaFollowManager.isFollowGuidanceShown());
    }
}
