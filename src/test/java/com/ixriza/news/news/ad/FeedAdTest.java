package com.ixriza.news.news.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.business.framework.datareport.DataReporter;
import com.ixriza.business.framework.datareport.protobuf.DataEvent;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ixriza.news.AppRunner.tap;
import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The texts of the first feed row of the view type, scrolled to. */
    static List<String> adRow(RecyclerView list, int type) {
        int at = 0;
        while (at < list.getAdapter().getItemCount() && list.getAdapter().getItemViewType(at) != type) {
            at++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(at, 0);
        AppRunner.idle();
        return AppRunner.shownText(list.getLayoutManager().findViewByPosition(at));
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
        // view types: 1003 AdMob app-install ad, 1000 Mobvista, 1001 Facebook, 1002 AdMob content
        // ad (the second AdMob slot takes the ad loaded when the first emptied the place's cache)
        int[] types = {1003, 1000, 1001, 1002};
        String[] titles = {"Install", "Ad feed_mobvista", "Ad feed_facebook", "Open"};
        for (int k = 0; k < types.length; k++) {
            shown = adRow(list, types[k]);
            assertTrue(shown.toString(), shown.contains(titles[k]));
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

    @Test
    public void dislikedAdLeavesFeedAndReportsItsDetails() throws Exception {
        MainActivity main = AppRunner.startToMain();
        // the analytics the app sends, as the server's report endpoint receives them
        DataReporter reporter = DataReporter.Holder.getInstance();
        List<DataEvent.ReportItem> events = new ArrayList<>();
        com.ixriza.business.framework.datareport.ReportSender sender = reporter.sender;
        reporter.sender = (data, type, callback) -> {
            try {
                events.addAll(DataEvent.Body.parseFrom(data).getReportListList());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sender.send(data, type, callback);
        };
        View tab = followFeed(main);
        tap(row(tab, "Weather Pro").findViewById(R.id.iv_dislike));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRunner.click(confirm.getWindow().getDecorView(), "OK");
        assertFalse(AppRunner.shownText(tab).contains("Weather Pro"));
        reporter.executor.submit(() -> events.addAll(reporter.eventBody.getReportListList())).get();
        reporter.sender = sender;
        Map<String, String> dislike = null;
        Map<String, String> display = null;
        for (DataEvent.ReportItem e : events) {
            dislike = "adDislikeFinished".equals(e.getXwhat()) ? e.getXcontextMap() : dislike;
            boolean ownAd = "ixrizaAd".equals(e.getXcontextMap().get("sdkId"));
            display = ownAd && "contentDisplay".equals(e.getXwhat()) ? e.getXcontextMap() : display;
        }
        // the ad's showing was reported with its details, then its dislike
        assertEquals("Forecasts for your city", display.get("textCreative"));
        assertEquals("followFeed", display.get("contentSource"));
        assertEquals("ixrizaAd", dislike.get("sdkId"));
        assertEquals("feed_ixriza", dislike.get("adPlaceId"));
        assertEquals("Weather Pro", dislike.get("appName"));
        assertEquals("Forecasts for your city", dislike.get("textCreative"));
    }

    @Test
    public void adsSwitchedOffByServerConfigLeaveRefreshedSlotsEmpty() {
        MainActivity main = AppRunner.startToMain();
        View tab = followFeed(main);
        // the server's config turns ads off; the app reloads its config when the network comes back
        AppRunner.server().state("adConfig").getAsJsonObject().getAsJsonObject("settings").addProperty("adQuantity", 0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        main.sendBroadcast(change);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(change);
        AppRunner.idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(change);
        assertTrue(AppRunner.waitUntil(() -> !AdPlacementRegistry.isEnabled()));

        // a tap on the Follow tab refreshes its feed: the new slots stay empty
        refresh(main);
        assertFalse(AppRunner.shownText(tab).contains("Weather Pro"));
        RecyclerView list = find(tab, RecyclerView.class);
        // ad cards are types 1000-1004; an empty slot is 0 (the header's type is larger)
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            int type = list.getAdapter().getItemViewType(at);
            assertFalse(at + "", type >= 1000 && type <= 1004);
        }
        assertTrue(AppRunner.shownText(tab).contains("Herald: parliament opens new session"));
    }

    @Test
    public void mainScreenGoingAwayTearsAdsDownAndNextStartSetsThemUp() {
        // the main screen under a controller, to end it as the system does when the app goes away
        RuntimeEnvironment.getApplication().getSharedPreferences("news_sp_main", Context.MODE_PRIVATE).edit()
                .putBoolean("media_has_show_media_follow_guidance", true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppRunner.waitForNext(splash)).setup().visible();
        AppRunner.idle();
        followFeed(main.get());
        main.pause().stop().destroy();
        assertFalse(AdManager.isInitialized());
        assertFalse(AdPlacementRegistry.isEnabled());
        assertFalse(AdPlacementRegistry.hasSdk("admob"));
        assertEquals(-1, AdManager.getAdStatus(com.ixriza.news.news.ad.bean.AdInfo.copy(2, "admob", "feed_admob")));

        // the next start sets the ads up again and fills the slots
        View tab = followFeed(AppRunner.startToMain());
        assertTrue(adRow(find(tab, RecyclerView.class), 1000).contains("Ad feed_mobvista"));
    }

    /** Taps the Follow tab, which refreshes its feed, and waits for the new page. */
    static void refresh(MainActivity main) {
        com.google.gson.JsonArray calls = AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("media/feed");
        int before = calls.size();
        tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(2));
        assertTrue(AppRunner.waitUntil(() -> calls.size() > before));
        AppRunner.idle();
    }

    @Test
    public void sdkAdsCachedOverAnHourGiveWayToFreshOnes() {
        MainActivity main = AppRunner.startToMain();
        RecyclerView list = find(followFeed(main), RecyclerView.class);
        // each SDK's place holds the ad it preloaded; an hour on, those are out of date
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.MINUTES);
        refresh(main);
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            int type = list.getAdapter().getItemViewType(at);
            assertFalse(at + " " + type, type >= 1000 && type <= 1003);
        }
        // the places load again; the next refresh shows the new ads
        AppRunner.idle();
        refresh(main);
        assertTrue(adRow(list, 1000).contains("Ad feed_mobvista"));
    }
}
