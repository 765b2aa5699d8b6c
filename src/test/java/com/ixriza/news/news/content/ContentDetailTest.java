/*
 * Robolectric tests for the article detail screen, H5ContentActivity, opened from a board's card
 * through Screens.open. The tests read the HTML the WebView was given through loadDataWithBaseURL
 * to check that the template was filled. They call the "android" JavaScript bridge as the page
 * would to open the gallery, the video player, the in-app browser and related content. Likes and
 * follows are checked on the fake server's live JSON state. The app drops taps that come within
 * 700 ms of the last one, so the clock is advanced before each repeat tap. Reading history depends
 * on how long the screen stays resumed on Robolectric's clock.
 */
package com.ixriza.news.news.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.news.ContentHistory;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.content.detail.temp.webview.WebViewController;
import com.ixriza.news.news.content.web.WebViewActivity;
import com.ixriza.news.news.content.gallery.GalleryActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.detail.video.H5VideoPlayerActivity;
import com.ixriza.news.news.content.comment.CommentListActivity;
import com.ixriza.news.news.content.share.ShareDialog;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.share.ShareTest;
import com.ixriza.news.user.LoginActivity;
import org.robolectric.shadows.ShadowDialog;
import com.ixriza.news.settings.history.data.HistoryReadManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content detail screen, opened from a card of the News board. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    /**
     * Opens a card by title with no board name; the breaking-news and theme tests pass "Tech" and
     * "Sports".
     */
    static H5ContentActivity openArticle(String title) {
        return Screens.open(H5ContentActivity.class, null, title);
    }

    @Test
    public void feedCardOpensArticleRenderedFromTemplate() {
        H5ContentActivity detail = openArticle("City council approves new park");
        // Returns every text shown once "Sport Now", the media name in the header, appears.
        java.util.List<String> shown = AppRunner.waitForText(detail, "Sport Now");
        // header from the body's media, comment count from article/getInfo
        assertTrue(shown.toString(), shown.contains("Sport Now") && shown.contains("3"));
        // the comment bar shows its hint
        assertTrue(shown.contains("Write a comment\u2026"));
        // the header below the status bar's tint
        int[] at = new int[2];
        // The header's top y must be at or below the status bar's height, so it is not drawn under
        // the tinted bar.
        detail.findViewById(R.id.header_view).getLocationOnScreen(at);
        assertTrue(at[1] >= com.ixriza.news.NewsUtils.getStatusBarHeight());
        WebView web = Screens.first(detail.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        // The shadow records the last loadDataWithBaseURL call; data is the filled template.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1 class=\"title\">City council approves new park</h1>"));
        assertTrue(html.contains("The council voted to turn the old rail yard into a park."));
        assertTrue(html.contains("example://source/"));
        // No content marker or class placeholder may be left unfilled.
        assertTrue(!html.contains("<!--${content}-->") && !html.contains("${class}"));
        // Relative links in the page resolve against this asset base.
        assertEquals("file:///android_asset/template/article.html", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        // A swipe from the left edge must finish the screen.
        ContentSteps.swipeFromLeftEdge(detail);
        assertTrue(detail.isFinishing());
    }

    /** A withdrawn article (its detail not found) keeps the not-found tip, whenever its body answers. */
    @Test
    public void withdrawnArticleKeepsItsNotFoundTip() {
        // Removing article/1001 from the server's detail map makes its getInfo answer not found.
        AppRunner.server().state("contentDetails").getAsJsonObject().remove("article/1001");
        H5ContentActivity detail = openArticle("City council approves new park");
        AppRunner.waitForText(detail, "This content is no longer available");
        // Ten idles give a later body response time to arrive; the tip must still be shown
        // afterwards.
        for (int i = 0; i < 10; i++) {
            AppRunner.idle();
        }
        assertTrue(AppRunner.shownText(detail.getWindow().getDecorView()).contains("This content is no longer available"));
    }

    /** A story of each seeded list, from the app's start, shows its text and no not-found tip. */
    @Test
    public void storiesOfEachSeededListShowTheirText() {
        com.ixriza.news.main.MainActivity main = AppRunner.startToMain();
        showsText(main, "Museum reopens after renovation", "The city museum opened its doors again");
        // Switches to the Sports board tab before reading its stories.
        AppRunner.click(main, "Sports");
        showsText(main, "Coach signs two-year deal", "The coach signed a new two-year deal");
        showsText(main, "Breaking: network outage fixed", "The network outage is fixed");
        AppRunner.click(main, "Tech");
        Screens.scrollTo(main, "Derby week");
        // The topic card opens a TopicActivity, and the story is read from that list.
        showsText(AppRunner.open(com.ixriza.news.news.content.topic.TopicActivity.class, Screens.tapForNext(main, "Derby week")),
                "Marathon route announced", "The marathon starts at the harbour");
        showsText(HotSpotTest.openHotSpotCard(main), "Storm warning for the coast", "Strong winds are expected on the coast tonight.");
        com.ixriza.news.news.follow.FollowScreens.openFollowTab(main);
        showsText(main, "Herald: parliament opens new session", "Parliament met for the first day of its new session.");
        AppRunner.click(main, "Post");
        // The Post tab first shows a privacy dialog; its agree button must be tapped before the
        // list can be scrolled.
        AppRunner.waitForText(main, "Agree");
        AppRunner.tap(main.findViewById(R.id.board_privacy_dialog_like_btn));
        Screens.scrollTo(main, "Sunset from my balcony");
        com.ixriza.news.news.content.post.PostActivity post = AppRunner.open(com.ixriza.news.news.content.post.PostActivity.class, Screens.tapForNext(main, "Sunset from my balcony"));
        java.util.List<String> shown = AppRunner.waitForText(post, "Sunset from my balcony");
        assertTrue(shown.toString(), shown.contains("Sunset from my balcony") && !shown.contains("This content is no longer available"));
    }

    /** Taps the story's title in the list; its article screen shows the body's text, and no not-found tip. */
    static void showsText(Activity list, String title, String text) {
        // Scrolls the title into view, then opens the screen its tap starts.
        Screens.scrollTo(list, title);
        View window = AppRunner.open(H5ContentActivity.class, Screens.tapForNext(list, title)).getWindow().getDecorView();
        // Polls until the WebView has loaded data containing the body text; if that never happens,
        // body is false and the assert below fails.
        boolean body = AppRunner.waitUntil(() -> {
            WebView web = Screens.first(window, WebView.class);
            return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
        });
        // One more idle lets a late not-found tip show before the texts are read.
        AppRunner.idle();
        java.util.List<String> shown = AppRunner.shownText(window);
        assertTrue(title + ": " + shown, body && !shown.contains("This content is no longer available"));
    }

    /**
     * Returns the object the WebView exposes to JavaScript under the name "android", so tests can
     * call it as the page would.
     */
    static WebViewController.JsBridge bridge(Activity activity) {
        WebView web = Screens.first(activity.getWindow().getDecorView(), WebView.class);
        return (WebViewController.JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    /** The page reports its height: like bar and related articles appear; like goes to the server. */
    @Test
    public void pageHeightShowsRelatedArticlesAndLikeChangesServerCount() {
        H5ContentActivity detail = openArticle("City council approves new park");
        AppRunner.waitForText(detail, "Sport Now");
        // After the page reports its height, the related articles and the like bar appear.
        bridge(detail).sendUrl("newsapp://page/0/900");
        java.util.List<String> shown = AppRunner.waitForText(detail, "Museum reopens after renovation");
        assertTrue(shown.toString(), shown.contains("Rain expected over the weekend"));
        assertTrue(shown.contains("Like"));
        AppRunner.tap(detail.findViewById(R.id.view_like));
        shown = AppRunner.waitForText(detail, "Liked");
        assertTrue(shown.contains("Liked"));
        // The server's live JSON object, read again after the unlike: likeCount goes 5, then 6 on
        // like, then back to 5.
        JsonObject stored = AppRunner.server().state("contentDetails").getAsJsonObject().getAsJsonObject("article/1001");
        assertEquals(1, stored.get("isLiked").getAsInt());
        assertEquals(6, stored.get("likeCount").getAsInt());
        // a second tap takes the like back
        tapAfterPause(detail, R.id.view_like);
        assertTrue(AppRunner.waitForText(detail, "Like").contains("Like"));
        assertEquals(0, stored.get("isLiked").getAsInt());
        assertEquals(5, stored.get("likeCount").getAsInt());
        // a link in the page opens the in-app browser
        bridge(detail).sendUrl("https://other.example/story");
        Intent browser = AppRunner.waitForNext(detail);
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://other.example/story", browser.getStringExtra("url"));
    }

    /** Opening records a reading-history row; leaving after 3 s or more (not less) marks it read and recent. */
    @Test
    public void readingIsRecordedInHistory() {
        H5ContentActivity detail = openArticle("City council approves new park");
        AppRunner.waitForText(detail, "Sport Now");
        // Opening the screen already writes one reading-history row.
        assertEquals(1, HistoryReadManager.getAll().size());
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // the app reads the clock Robolectric keeps: the reading time passes on it
        instrumentation.callActivityOnResume(detail);
        // Only 2900 ms pass while resumed, under the 3 s needed, so nothing becomes recent or
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        instrumentation.callActivityOnPause(detail);
        assertTrue(ContentHistory.SingletonHolder.getInstance().recentDetails.items.isEmpty());
        assertTrue(!com.ixriza.news.news.NewsNavigator.isContentRead(1001, "article"));
        instrumentation.callActivityOnResume(detail);
        // A stay of exactly 3000 ms is enough to mark 1001 read and put it in recent details.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        instrumentation.callActivityOnPause(detail);
        ContentParams recent = ContentHistory.SingletonHolder.getInstance().recentDetails.items.getFirst();
        assertEquals(1001, recent.getContentId());
        assertTrue(com.ixriza.news.news.NewsNavigator.isContentRead(1001, "article"));
    }

    /** A breaking-news card: the bn body and bn/getInfo, rendered with the breaking tag. */
    @Test
    public void breakingNewsCardRendersWithBreakingTag() {
        // A breaking-news card on the Tech board loads the bn body.
        H5ContentActivity detail = Screens.open(H5ContentActivity.class, "Tech", "Stadium roof closed after storm");
        AppRunner.waitForText(detail, "Sport Now");
        String html = shadowOf(Screens.first(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("The roof stays shut until engineers check it."));
        // The breaking tag shows up as the tag-bn class in the HTML.
        assertTrue(html.contains("tag-bn"));
    }

    /** A theme card of the Sports board: theme/getInfo and the theme's body in the instant view. */
    @Test
    public void themeCardOpensThemeDetail() {
        H5ContentActivity detail = Screens.open(H5ContentActivity.class, "Sports", "Theme: smart homes");
        // The theme's media name, "Tech Wire", appears in the header.
        assertTrue(AppRunner.waitForText(detail, "Tech Wire").contains("Tech Wire"));
        String html = shadowOf(Screens.first(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Ten ways to run a smart home.") && html.contains("<h1 class=\"title\">Theme: smart homes</h1>"));
    }

    /** What the page asks through its bridge: an image opens the gallery, a video the H5 player, "view original" the source. */
    @Test
    public void pageBridgeOpensGalleryVideoAndSource() {
        H5ContentActivity detail = openArticle("Rain expected over the weekend");
        AppRunner.waitForText(detail, "Tech Wire");
        String html = shadowOf(Screens.first(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        // The image marker with index 0 is replaced by the image URL.
        assertTrue(html, html.contains("https://img.example/rain.jpg") && !html.contains("<!--IMG#0-->"));
        // Image index 0 opens the gallery.
        bridge(detail).sendUrl("newsapp://image/0/");
        Intent gallery = AppRunner.waitForNext(detail);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The video and poster URLs are passed on as the player's extras.
        bridge(detail).playVideo("https://video.example/rain.mp4", "https://img.example/poster.jpg");
        Intent video = AppRunner.waitForNext(detail);
        assertEquals("https://video.example/rain.mp4", video.getStringExtra(NewsNavigator.EXTRA_CONTENT_VIDEO_URL));
        assertEquals("https://img.example/poster.jpg", video.getStringExtra(NewsNavigator.EXTRA_CONTENT_COVER_URL));
        H5VideoPlayerActivity player = AppRunner.open(H5VideoPlayerActivity.class, video);
        // on mobile data (Robolectric's network) the player asks first
        assertTrue(AppRunner.shownText(player.getWindow().getDecorView()).contains("Play"));
        // Tapping the mobile-data prompt's Play button hides the prompt.
        AppRunner.click(player, "Play");
        AppRunner.idle();
        assertTrue(!AppRunner.shownText(player.getWindow().getDecorView()).contains("Play"));
        // The "view original" link opens the article's own source URL in the in-app browser.
        bridge(detail).sendUrl("example://source/");
        Intent source = AppRunner.waitForNext(detail);
        assertEquals(WebViewActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("https://source.example/rain", source.getStringExtra("url"));
        // the in-app browser loads it
        WebViewActivity browser = AppRunner.open(WebViewActivity.class, source);
        assertEquals("https://source.example/rain", shadowOf(Screens.first(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // the page's own video player goes full screen in landscape; back leaves full screen, not the article
        WebView web = Screens.first(detail.getWindow().getDecorView(), WebView.class);
        // A plain view stands for the page's full-screen player; the callback records when the
        // screen asks to leave full screen.
        android.view.View player2 = new android.view.View(detail);
        boolean[] left = {false};
        // Showing the custom view must add it to the decor view and switch to landscape.
        shadowOf(web).getWebChromeClient().onShowCustomView(player2, () -> left[0] = true);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        assertTrue(player2.getParent() == detail.getWindow().getDecorView());
        // Back while in full screen calls the callback and leaves the screen open.
        detail.onBackPressed();
        assertTrue(left[0] && !detail.isFinishing());
        // Hiding removes the view and switches back to portrait.
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(player2.getParent() == null);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
    }

    /**
     * Advances one second of the looper clock first, past the 700 ms guard, then taps and idles.
     */
    static void tapAfterPause(Activity activity, int id) {
        // taps within 700 ms of the last one are dropped by the app
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.tap(activity.findViewById(id));
        AppRunner.idle();
    }

    /** Header and bottom bar: follow the media (on the server), comments, favorite (needs login), share, more. */
    @Test
    public void headerAndBottomBarActions() {
        H5ContentActivity detail = openArticle("City council approves new park");
        AppRunner.waitForText(detail, "Sport Now");
        // The clock moves forward before the first tap, so the taps made while opening do not trip
        // the guard.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.click(detail, "Follow");
        assertTrue(AppRunner.waitForText(detail, "Following").contains("Following"));
        // The server's media at index 1 is the one this follow tap changes, as a live object.
        JsonObject media = AppRunner.server().state("medias").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(1, media.get("isFollowed").getAsInt());
        // and a second tap unfollows
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.click(detail, "Following");
        assertTrue(AppRunner.waitForText(detail, "Follow").contains("Follow"));
        assertEquals(0, media.get("isFollowed").getAsInt());
        tapAfterPause(detail, R.id.comment_iv);
        // The comment icon starts the comment list.
        assertEquals(CommentListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        tapAfterPause(detail, R.id.view_favorite);
        // Favorite without a signed-in user starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        tapAfterPause(detail, R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareTest.pick("Copy link");
        // Copy link puts the article's share URL, with the #copy suffix, on the clipboard.
        assertEquals("https://share.example/a/1001#copy", ShareTest.copied());
        tapAfterPause(detail, R.id.iv_share);
        ShareTest.pick("Twitter");
        // The Twitter share is started for a result; the wait covers it being posted later.
        assertTrue(AppRunner.waitUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        String tweet = shadowOf(detail).getNextStartedActivityForResult().intent.getDataString();
        // The intent's URL ends with the encoded share link carrying the #twitter suffix.
        assertTrue(tweet, tweet.endsWith("&url=" + java.net.URLEncoder.encode("https://share.example/a/1001#twitter")));
        tapAfterPause(detail, R.id.iv_more);
        // The more button shows a list dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ListDialog);
    }
}
