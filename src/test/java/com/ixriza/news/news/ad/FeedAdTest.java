package com.ixriza.news.news.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads in the followed feed: places set up from the server's config, slots the server lays into
 * the feed filled with the app's own ad and the stand-in SDKs' (AdMob, Mobvista, Facebook), and a click on the app's own ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    @Before
    public void freshProcess() {
        // a new process: the ad set-up (static) of an earlier test in this JVM is torn down, as
        // MainActivity does when it is destroyed
        AdManager.destroy();
        // a returning user: the ad places and setting of the server's config, saved by an earlier
        // run (on a first run they arrive while the app sets its ads up)
        JsonObject ad = AppRunner.server().state("adConfig").getAsJsonObject();
        FileStorage.writeFile(RuntimeEnvironment.getApplication(), "ad_places", ad.get("adPlaces").toString());
        FileStorage.writeFile(RuntimeEnvironment.getApplication(), "ad_setting", ad.get("settings").toString());
    }

    static View followFeed(MainActivity main) {
        // the user opens the Follow tab once the app has set its ads up (a background task)
        for (int i = 0; i < 50 && !(AdPlacementRegistry.isEnabled() && AdPlacementRegistry.isSdkSupported("ixrizaAd")); i++) {
            AppRunner.idle();
        }
        AppRunner.idle();
        View tab = openFollowTab(main).getView();
        AppRunner.waitForText(main, "Weather Pro");
        return tab;
    }

    @Test
    public void feedSlotsShowOwnAndSdkAdsAndOwnAdOpensTrackingLink() {
        // Facebook's ads load only where the Facebook app is installed
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        MainActivity main = AppRunner.startToMain();
        View tab = followFeed(main);
        List<String> shown = AppRunner.shownText(tab);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Weather Pro", "Forecasts for your city", "Get it")));
        RecyclerView list = find(tab, RecyclerView.class);
        // view types: 1003 AdMob app-install ad, 1000 Mobvista, 1001 Facebook
        int[] types = {1003, 1000, 1001};
        String[] titles = {"Ad feed_admob", "Ad feed_mobvista", "Ad feed_facebook"};
        for (int k = 0; k < types.length; k++) {
            int at = 0;
            while (at < list.getAdapter().getItemCount() && list.getAdapter().getItemViewType(at) != types[k]) {
                at++;
            }
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(at, 0);
            AppRunner.idle();
            shown = AppRunner.shownText(tab);
            assertTrue(at + " " + shown, shown.contains(titles[k]));
        }

        // a tap on the app's own ad opens its tracking link, with the click's parameters
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        AppRunner.idle();
        AdBaseView card = find(row(tab, "Weather Pro"), AdBaseView.class);
        tap(card.getDispatchView());
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        if (open == null || !Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf((Activity) main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        Uri link = open.getData();
        assertTrue(link.toString(), link.toString().startsWith(AppRunner.server().getUrl() + "ad/click?offer=9001&"));
        assertEquals("c77", link.getQueryParameter("campaign_id"));
        assertEquals("cr9", link.getQueryParameter("creative_id"));
        // the client ip the server's config reported
        assertEquals("127.0.0.1", link.getQueryParameter("ip_address"));
    }
}
