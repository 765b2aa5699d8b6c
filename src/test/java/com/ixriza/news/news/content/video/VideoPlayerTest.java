/*
 * Tests the video screen opened from search results or from a board's card. It covers which player
 * each video gets, how the YouTube player is driven through its JavaScript bridge, where the
 * player sits and how Full toggles full screen, and the mobile data hint that follows network
 * changes. openVideo is shared with VideoActionsTest. pageReports calls the bridge methods by
 * reflection, since no script runs in the WebView.
 */
package com.ixriza.news.news.content.video;

import com.ixriza.news.AppRunner;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.Screens;
import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;
import com.ixriza.news.news.content.search.SearchResultActivity;
import com.ixriza.news.news.content.search.SearchTest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixriza.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video screen, opened from a search result or a board's video card. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    public static VideoPlayerActivity openVideo(String title) {
        // Always searches "goal", so title must be among that query's results. The video screen is
        // then built from the intent the results screen fires on the tap.
        SearchResultActivity search = SearchTest.openSearch();
        SearchTest.search(search, "goal", title);
        AppRunner.tap(ContentSteps.find(search.getWindow().getDecorView(), TextView.class, title));
        return AppRunner.open(VideoPlayerActivity.class, AppRunner.waitForNext(search));
    }

    /** The player's page reports it is ready, then each playback state, through its bridge (the host's WebView runs no script). */
    static YoutubeIFramePlayer pageReports(VideoPlayerActivity video, int... states) throws Exception {
        YoutubeIFramePlayer player = ContentSteps.find(video.getWindow().getDecorView(), YoutubeIFramePlayer.class, null);
        // The bridge is taken from the WebView shadow by the name it was registered under. Its
        // methods are looked up by reflection because its class is not referenced here.
        Object bridge = shadowOf(player).getJavascriptInterface("YTPlayerAPIBridge");
        java.lang.reflect.Method state = bridge.getClass().getMethod("onStateChange", int.class);
        // onReady goes first. Each state is then passed in the given order, with the main looper
        // idled after each one so its handlers run before the next.
        bridge.getClass().getMethod("onReady").invoke(bridge);
        for (int s : states) {
            state.invoke(bridge, s);
            AppRunner.idle();
        }
        return player;
    }

    /** The Sports board's video card, on the board's second page: its video goes to the player once the page's script is up, and the first play marks it read. */
    @Test
    public void videoCardLoadsItsVideoAndFirstPlayMarksItReadOnce() throws Exception {
        VideoPlayerActivity video = Screens.open(VideoPlayerActivity.class, "Sports", "Video: inside a data centre");
        AppRunner.waitForText(video, "Video: inside a data centre");
        YoutubeIFramePlayer player = ContentSteps.find(video.getWindow().getDecorView(), YoutubeIFramePlayer.class, null);
        Object bridge = shadowOf(player).getJavascriptInterface("YTPlayerAPIBridge");
        bridge.getClass().getMethod("onPageScriptInit").invoke(bridge);
        AppRunner.idle();
        // onPageScriptInit must run before the video is loaded into the page. The URL itself is
        // the assertion message, so a failure shows what was loaded.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().contains("\"yt2110\""));
        pageReports(video, 1, 2, 1);
        // After states 1, 2, 1 the server must hold the card's id exactly once, so the repeated
        // state adds no second entry.
        assertEquals("[2110]", AppRunner.server().state("readArticles").toString());
    }

    @Test
    public void youtubeVideoGetsTheFeedPlayerWithRelatedVideos() {
        VideoPlayerActivity video = openVideo("Derby goal of the season");
        RecyclerView feed = video.findViewById(R.id.recycler_view_video_feed);
        assertNull(video.findViewById(R.id.twitter_video_view));
        AppRunner.waitForText(video, "Derby goal of the season");
        // Scrolling the feed to position 2 brings the related title on screen so it can be found.
        feed.scrollToPosition(2);
        List<String> shown = AppRunner.waitForText(video, "Fans celebrate the cup goal");
        assertTrue(shown.contains("Fans celebrate the cup goal"));
    }

    /** The playing row shows the player at its cover's place and size; a tap on the video shows its controls, Full turns it to full screen and back. */
    @Test
    public void playerCoversItsRowAndFullTogglesFullScreen() throws Exception {
        VideoPlayerActivity video = openVideo("Derby goal of the season");
        AppRunner.waitForText(video, "Derby goal of the season");
        YoutubeIFramePlayer player = pageReports(video, 1);
        // The player must sit exactly over the fragment's place. Both are compared as screenRect
        // strings of screen position and size.
        String cover = screenRect(video.findViewById(R.id.l_video_fragment));
        assertEquals(cover, screenRect(player));
        // the controls hide 3 s into playing; a tap on the video shows them
        View full = video.findViewById(R.id.iv_fullscreen);
        // waitUntil's result is asserted, so the controls must hide within its wait.
        assertTrue(AppRunner.waitUntil(() -> !full.isShown()));
        AppRunner.tap(player.getPlaybackControlView());
        assertTrue(video.findViewById(R.id.seek_bar).isShown() && full.isShown());
        AppRunner.tap(full);
        // turn applies the orientation the tap requested. Afterwards the player must span the
        // whole decor width and sit at the top.
        AppRunner.turn(video);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(video.getWindow().getDecorView().getWidth(), player.getWidth());
        assertEquals(0, (int) player.getY());
        AppRunner.tap(full);
        AppRunner.turn(video);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        // Back in portrait, the player must return to the same rect it had before full screen.
        assertEquals(cover, screenRect(player));
    }

    static String screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The position comes from getLocationOnScreen, so two views compare equal only when both
        // screen position and size match, e.g. "0,210 1080x608".
        return at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }

    @Test
    public void twitterVideoGetsTheMp4Player() {
        VideoPlayerActivity video = openVideo("Fans celebrate the cup goal");
        // off Wi-Fi the player first asks before playing
        List<String> shown = AppRunner.waitForText(video, "You are on mobile data. Play anyway?");
        assertTrue(shown.contains("You are on mobile data. Play anyway?"));
        assertNotNull(video.findViewById(R.id.twitter_video_view));
        assertNull(video.findViewById(R.id.recycler_view_video_feed));
    }

    @Test
    public void switchingToWifiDropsTheMobileDataHintAndBackShowsIt() {
        VideoPlayerActivity video = openVideo("Fans celebrate the cup goal");
        String hint = "You are on mobile data. Play anyway?";
        assertTrue(AppRunner.waitForText(video, hint).contains(hint));
        ConnectivityManager cm = (ConnectivityManager) video.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later. Each switch is followed by
        // a CONNECTIVITY_ACTION broadcast so the screen can see it.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.idle();
        // The text is read once after idling, not waited for, so the hint must be gone as soon as
        // the looper settles.
        assertFalse(AppRunner.shownText(video.getWindow().getDecorView()).contains(hint));
        shadowOf(cm).setActiveNetworkInfo(mobile);
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back on the saved network, the hint must show again.
        assertTrue(AppRunner.waitForText(video, hint).contains(hint));
    }
}
