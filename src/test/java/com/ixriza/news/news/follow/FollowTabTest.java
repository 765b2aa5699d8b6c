/*
 * Tests the Follow tab of the main screen against the server's stored medias and mediaArticles. It
 * covers a paged feed of followed media only, the empty page when nothing is followed, an error
 * page with retry, unfollowing from the followed list, refreshing a stale feed, and a one-time
 * guidance bubble. Several tests edit the server state before or while the tab loads, so where
 * each edit sits relative to opening the tab matters. Tab lookup and record reads go through
 * FollowScreens.
 */
package com.ixriza.news.news.follow;

import android.app.Activity;
import android.view.View;

import com.ixriza.news.AppRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixriza.news.base.ui.component.b.NoDataView;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.follow.category.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ixriza.news.news.follow.FollowScreens.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Follow tab: the followed media's feed, its header row, the followed list and the empty page. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    @Test
    public void followTabShowsFeedOfFollowedMediaOnly() {
        MainActivity main = AppRunner.startToMain();
        View tab = FollowScreens.openFollowTab(main).getView();
        List<String> shown = AppRunner.waitForText(main, "Herald: parliament opens new session");
        List<String> inTab = AppRunner.shownText(tab);
        // The tab's shown text is the assertion message, so a failure lists what the tab held.
        assertTrue(inTab.toString(), inTab.contains("Herald: parliament opens new session"));
        // shown covers the whole main screen, so no story from the unfollowed Sport Now may appear
        // anywhere on it.
        assertFalse(shown.contains("Sport Now: derby ends in a draw"));
        // Exactly one media is followed at the start.
        assertEquals(1, MediaFollowManager.getFollowedMediaList().size());

        // scrolled to its end, the feed appends the next, older stories, each once
        BaseBoardView feed = FollowScreens.find(tab, BaseBoardView.class);
        // Scrolls at most 10 times, idling after each, and stops early once the oldest expected
        // story is shown.
        for (int i = 0; i < 10 && !AppRunner.shownText(tab).contains("Web browser update released"); i++) {
            // a fling to the end, as the user's
            feed.getRecyclerView().smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
            AppRunner.idle();
        }
        assertTrue(AppRunner.shownText(tab).contains("Web browser update released"));
        java.util.Set<Long> ids = new java.util.HashSet<>();
        // Ads are exempt, but every other item's id must be new to the set, so a page appended
        // twice fails. Eight distinct stories must result.
        for (com.ixriza.news.news.board.data.ContentInfo item : feed.getAdapter().items) {
            assertTrue(item.isAd() || ids.add(item.getContentSelfId()));
        }
        assertEquals(8, ids.size());
    }

    @Test
    public void nothingFollowedShowsEmptyPageLeadingToCategories() {
        MainActivity main = AppRunner.startToMain();
        // Unfollowing media 101 on the server before the tab opens leaves nothing followed, so the
        // empty page with Add media must show.
        media(101).addProperty("isFollowed", 0);
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.waitForText(main, "Add media");
        assertFalse(AppRunner.shownText(tab).contains("Herald: parliament opens new session"));
        AppRunner.tap(tab.findViewById(R.id.tv_add_media));
        assertEquals(CategoryActivity.class.getName(), AppRunner.waitForNext(main).getComponent().getClassName());
    }

    @Test
    public void failedFollowedListShowsErrorAndRetryLoadsFeed() {
        MainActivity main = AppRunner.startToMain();
        JsonArray medias = AppRunner.server().state("medias").getAsJsonArray();
        // An entry that is a string rather than an object must make loading the followed list
        // fail, so the NoDataView appears.
        medias.add(new JsonPrimitive("broken"));
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.idle();
        NoDataView error = FollowScreens.find(tab, NoDataView.class);
        assertNotNull(error);
        // The bad entry is removed before the retry tap, so the retry loads a valid list.
        medias.remove(medias.size() - 1);
        AppRunner.tap(error);
        AppRunner.idle();
        assertFalse(error.isShown());
        assertTrue(MediaFollowManager.hasFollowedMedia());
        assertNotNull(tab.findViewById(R.id.layout_media_list));
    }

    @Test
    public void followedListUnfollowsOnTheServer() {
        MainActivity main = AppRunner.startToMain();
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        // The tap goes to the media list's parent, which must open MediaFollowedListActivity.
        AppRunner.tap(((View) tab.findViewById(R.id.layout_media_list).getParent()));
        Activity list = AppRunner.open(MediaFollowedListActivity.class, AppRunner.waitForNext(main));
        AppRunner.waitForText(list, "Daily Herald");
        AppRunner.tap(FollowScreens.row(list.getWindow().getDecorView(), "Daily Herald").findViewById(R.id.follow_view_media));
        AppRunner.idle();
        assertEquals(0, media(101).get("isFollowed").getAsInt());
        // followedCount must read 1199 after the unfollow, alongside isFollowed 0.
        assertEquals(1199, media(101).get("followedCount").getAsInt());
        assertFalse(MediaFollowManager.hasFollowedMedia());
    }

    @Test
    public void staleFeedRefreshesOnReturnWhenServerHasNewArticles() {
        MainActivity main = AppRunner.startToMain();
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        // deepCopy keeps the first stored article unchanged while the copy gets its own id, title
        // and featuredTime.
        JsonObject late = AppRunner.server().state("mediaArticles").getAsJsonArray().get(0).getAsJsonObject().deepCopy();
        late.getAsJsonObject("articleInfo").addProperty("id", 7199);
        late.getAsJsonObject("articleInfo").addProperty("title", "Herald: late news");
        late.getAsJsonObject("articleInfo").addProperty("featuredTime", 1765899900L);
        AppRunner.server().state("mediaArticles").getAsJsonArray().add(late);

        AppRunner.tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(3));
        // Five minutes on another tab must not be enough to refresh, so returning still lacks the
        // late story. After a further six minutes, returning must load it.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        FollowScreens.openFollowTab(main);
        assertFalse(AppRunner.shownText(tab).contains("Herald: late news"));
        AppRunner.tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(3));
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        FollowScreens.openFollowTab(main);
        assertTrue(AppRunner.waitForText(main, "Herald: late news").contains("Herald: late news"));
    }

    @Test
    public void guidanceBubbleShowsOnceAfterFiveSeconds() {
        MainActivity main = AppRunner.startToMain();
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        assertFalse(AppRunner.shownText(tab.getRootView()).contains("Tap here to follow more media"));
        // Five seconds of main looper time must bring the bubble, and its key must then be
        // recorded as shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View bubble = FollowScreens.text(main.getWindow().getDecorView(), "Tap here to follow more media");
        assertNotNull(bubble);
        assertTrue(FollowPrefs.isGuidanceShown(FollowPrefs.guidanceKey));
        // the bubble leads to the categories of media to add
        AppRunner.tap(FollowScreens.find(tab.getRootView(), com.ixriza.news.base.ui.widget.GuidanceBubbleView.class));
        assertEquals(CategoryActivity.class.getName(), AppRunner.waitForNext(main).getComponent().getClassName());
    }
}
