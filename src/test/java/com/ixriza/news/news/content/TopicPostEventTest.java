/*
 * Each test opens a screen from a Tech-board card through Screens.open, which also checks the
 * class of the started activity. The topic test scrolls to the share row and copies its link. The
 * post test likes the post and reads the like count back from the fake server. The event test
 * checks the page's URL, its signed headers and how page titles reach the screen. It also checks
 * the JavaScript bridge, which answers while the page is on the event's site and returns an empty
 * string once it has moved elsewhere.
 */
package com.ixriza.news.news.content;

import com.ixriza.news.AppRunner;
import android.webkit.WebView;

import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.event.EventWebActivity;
import com.ixriza.news.news.content.post.PostActivity;
import com.ixriza.news.news.content.web.H5JsInterface;
import com.ixriza.news.news.content.topic.TopicActivity;
import com.ixriza.news.share.ShareTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic, post and event screens, opened from cards of the Sports board. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostEventTest {

    @Test
    public void topicCardOpensTopicWithItsArticles() {
        TopicActivity topic = Screens.open(TopicActivity.class, "Tech", "Derby week");
        List<String> shown = AppRunner.waitForText(topic, "Home side wins the derby");
        assertTrue(shown.toString(), shown.contains("Home side wins the derby"));
        assertTrue(shown.contains("Derby week"));
        // the comment bar shows its hint
        assertTrue(shown.contains("Write a comment\u2026"));
        // the share row below the articles: its last icon opens the whole sheet
        Screens.first(topic.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class).scrollBy(0, 2000);
        android.view.ViewGroup row = topic.findViewById(com.ixriza.news.R.id.layout_share);
        AppRunner.tap(row.getChildAt(row.getChildCount() - 1));
        ShareTest.pick("Copy link");
        assertEquals("https://share.example/topic/3001#copy", ShareTest.copied());
    }

    @Test
    public void postCardOpensPostDetail() {
        PostActivity post = Screens.open(PostActivity.class, "Tech", "Who else was at the derby last night?");
        List<String> shown = AppRunner.waitForText(post, "Sami");
        assertTrue(shown.toString(), shown.contains("Who else was at the derby last night?"));
        assertTrue(shown.contains("Write a comment\u2026"));
        AppRunner.click(post, "Like");
        assertTrue(AppRunner.waitForText(post, "Liked").contains("Liked"));
        // The server's record is read back under the key post/4001, so the test shows the like
        // reached the server and did not only change the label.
        com.google.gson.JsonObject stored = AppRunner.server().state("contentDetails").getAsJsonObject().getAsJsonObject("post/4001");
        assertEquals(3, stored.get("likeCount").getAsInt());
    }

    /** The event page loads with the signed common params; its title shows unless an error page's. */
    @Test
    public void eventCardOpensSignedEventPage() {
        EventWebActivity event = Screens.open(EventWebActivity.class, "Tech", "Fan day at the stadium");
        WebView web = Screens.first(event.getWindow().getDecorView(), WebView.class);
        assertEquals("https://events.example/fanday", shadowOf(web).getLastLoadedUrl());
        // The common params arrive as extra HTTP headers on the load, not in the URL, so they are
        // read from the shadow's last headers.
        java.util.Map<String, String> params = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("YOUR_APP_ID", params.get("appid"));
        // Only the signature's length, 32 characters, is checked, not its value.
        assertEquals(32, params.get("sign").length());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page not available");
        // An error page's title leaves no text shown at all, while a normal title becomes the only
        // shown text.
        assertTrue(AppRunner.shownText(event.getWindow().getDecorView()).isEmpty());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Fan day");
        assertEquals("[Fan day]", AppRunner.shownText(event.getWindow().getDecorView()).toString());
        // the page's script asks the app, through its bridge, to open an article
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://events.example/fanday", null);
        H5JsInterface js = (H5JsInterface) shadowOf(web).getJavascriptInterface("android");
        assertTrue(js.getDeviceInfo().startsWith("{"));
        // The JSON names the article's id and a content URL on the fake server; the bridge starts
        // the detail screen from the event activity, where waitForNext picks it up.
        js.openContent("article", "{\"id\":1002,\"type\":\"text\",\"contentUrl\":\"" + AppRunner.server().getUrl() + "content/article/1002\"}");
        H5ContentActivity article = AppRunner.open(H5ContentActivity.class, AppRunner.waitForNext(event));
        assertTrue(AppRunner.waitForText(article, "Tech Wire").contains("Tech Wire"));
        // a link on the page led to another site: the bridge, still attached, tells it nothing
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        assertEquals("", js.getDeviceInfo());
    }
}
