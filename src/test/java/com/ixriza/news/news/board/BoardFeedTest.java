/*
 * Robolectric tests that drive the app through AppRunner against a fake server, whose state (feeds
 * by board id, medias, contentDislikes, contentReports, region, hotWords) each test changes
 * beforehand or reads back afterwards. Every test starts from Steps.fresh(), reaches MainActivity,
 * opens a board by its tab label and takes that board's BaseBoardView by index: 0 for Featured, 3
 * for Sports, which is also the board's key in the server's feeds and in the local store. The
 * helper publish puts a new article at the front of a server feed, and pull then runs the same
 * refresh a swipe would, so the new article arrives. card turns a data position into an adapter
 * position, scrolls to it and returns the bound item view, and opened reads the content id from
 * the next started intent.
 */
package com.ixriza.news.news.board;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.itemview.ContentViewFactory;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.content.search.SearchResultActivity;
import com.ixriza.news.news.board.itemview.card.hotspot.cache.HotSpotCache;
import com.ixriza.news.news.region.RegionChooseActivity;
import com.ixriza.news.news.region.RegionManager;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.settings.fontsize.FontSizeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A board's feed tab: cards from article/feed, paging, refresh, the cards' actions. */
@RunWith(RobolectricTestRunner.class)
public class BoardFeedTest {

    @org.junit.Before
    public void setUp() {
        // The tests assert exact counts, such as 10 stored items or the first entry of
        // contentDislikes, so each one needs the same starting state before it runs.
        Steps.fresh();
    }

    @Test
    public void boardTabShowsItsFeedAndStoresIt() {
        MainActivity main = AppRunner.startToMain();
        // The Sports board is board 3 both in the local store (queryContents(3, 0)) and in the
        // server's feeds ("3").
        Steps.click(main, "Sports");
        List<String> shown = AppRunner.waitForText(main, "Home side wins the derby");
        assertTrue(shown.containsAll(Arrays.asList("Home side wins the derby", "Coach signs two-year deal")));
        // only the selected board tab shows its indicator
        for (String board : new String[]{"Featured", "Sports", "Tech"}) {
            // The label's parent is the tab view, which is the view that holds that tab's
            // indicator.
            View tab = (View) AppRunner.find(main.findViewById(R.id.tablayout_container), board).getParent();
            // The board name is the failure message, so a failure names the tab; the indicator is
            // expected to be shown only for Sports.
            assertEquals(board, board.equals("Sports"), tab.findViewById(R.id.iv_indicator).isShown());
        }
        // kept for the next run: the board's stored feed, in order
        List<ContentInfo> stored = ContentInfoHelper.queryContents(3, 0);
        assertEquals(10, stored.size());
        // A stored row keeps its content as a string, so parseContentStr must run before
        // getArticleInfo returns the article.
        stored.get(0).parseContentStr();
        assertEquals("Home side wins the derby", stored.get(0).getArticleInfo().getTitle());
    }

    @Test
    public void everyCardTypeIsBoundFromServerData() {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        RecyclerView rv = Steps.list(feed);
        // At most three scrolls to the end, each loading a further page, until 13 items are there;
        // the bound stops the loop if paging stalls, and the assertion below then shows the types
        // actually loaded.
        for (int i = 0; i < 3 && feed.getDataCount() < 13; i++) {
            rv.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
            AppRunner.idle();
            Steps.list(feed);
        }
        List<Integer> types = new ArrayList<>();
        for (ContentInfo o : feed.getAdapter().items) {
            // The type of each item comes from ContentViewFactory, so the list checks both the
            // order of the items and how each maps to a card type: 10 from the first page and 3
            // from the second.
            types.add(ContentViewFactory.getItemViewType(o));
        }
        // articles, survey, breaking, event, topic with rows, theme, media row, hot spots; then
        // the next page: post, gallery, video
        assertEquals(Arrays.asList(1, 1, 1, 4, 6, 8, 10, 11, 12, 16, 5, 2, 3), types);
        List<String> seen = new ArrayList<>();
        // Scrolling to each position in turn binds every card, so texts that are never on screen
        // together are all collected.
        for (int i = 0; i < types.size(); i++) {
            rv.scrollToPosition(i);
            Steps.list(feed);
            seen.addAll(AppRunner.shownText(rv));
        }
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("Breaking: network outage fixed",
                "Join the coding contest", "Topic: the chip shortage", "Chip makers add shifts", "Theme: smart homes",
                "Daily Herald", "Hot: robot wins chess cup", "My new laptop arrived today", "amy",
                "Gallery: gadgets of the year", "Video: inside a data centre")));
    }

    @Test
    public void featuredFeedPagesToItsEnd() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        BaseBoardView feed = Steps.feed(main, 0);
        assertEquals(10, feed.getDataCount());
        RecyclerView rv = Steps.list(feed);
        // The same bounded paging: the first page of 10 plus a second page of 2 gives 12, so index
        // 11 is the last item of the feed.
        for (int i = 0; i < 3 && feed.getDataCount() < 12; i++) {
            rv.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
            AppRunner.idle();
            Steps.list(feed);
        }
        assertEquals(12, feed.getDataCount());
        assertEquals("Airport adds two routes", ((ContentInfo) feed.getAdapter().items.get(11)).getArticleInfo().getTitle());
    }

    @Test
    public void pullShowsNewStoriesAndLastReadRowThatRefreshes() {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        // Published before the pull so the refresh fetches it; the id 9001 is also added to its
        // featuredTime.
        publish("3", 9001, "Derby replay tonight");
        BaseBoardView feed = Steps.feed(main, 3);
        pull(feed);
        List<String> shown = AppRunner.waitForText(main, "Derby replay tonight");
        assertTrue(shown.toString(), shown.contains("1 new stories"));
        List<ContentInfo> items = feed.getAdapter().items;
        // the new story, the row, the 10 stored less the hot-spot row a refresh replaces
        assertEquals(11, items.size());
        ContentInfo placeholder = items.get(1);
        assertTrue(placeholder.isRefreshPlaceHolder());
        assertEquals(99, ContentViewFactory.getItemViewType(placeholder));
        // tapping "last read here" drops the row and refreshes from the top
        publish("3", 9002, "Fans celebrate");
        RecyclerView rv = Steps.list(feed);
        // After the refresh the new story is at position 0, so position 1 is the "last read here"
        // row.
        AppRunner.tap(rv.findViewHolderForAdapterPosition(1).itemView);
        AppRunner.waitForText(main, "Fans celebrate");
        items = feed.getAdapter().items;
        assertEquals("Fans celebrate", ((ContentInfo) items.get(0)).getArticleInfo().getTitle());
        // Counting the placeholder rows checks that the tap removed the old row and left exactly
        // one in the list.
        int rows = 0;
        for (ContentInfo o : items) {
            rows += ((ContentInfo) o).isRefreshPlaceHolder() ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void cardOpensItsContentAndMoreMenuShieldsIt() {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        RecyclerView rv = Steps.list(feed);
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        AppRunner.tap(card);
        Intent open = AppRunner.waitForNext(main);
        // A tapped card hands over its ContentInfo as extra_content_info; 1013 is the first Sports
        // item, the same id the dislike below records.
        assertEquals(1013, ((ContentInfo) open.getParcelableExtra("extra_content_info")).getContentSelfId());

        View more = card.findViewById(R.id.iv_more);
        AppRunner.tap(more);
        Dialog menu = ShadowDialog.getLatestDialog();
        Steps.click(menu, "Not interested");
        // 10 items less the shielded card leaves 9.
        assertEquals(9, feed.getDataCount());
        JsonObject dislike = AppRunner.server().state("contentDislikes").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1013, dislike.get("contentId").getAsLong());
        assertEquals("shield_content", dislike.get("reason").getAsString());
        // Only the local list shrinks: the server's board 3 feed still has its 12 entries, and the
        // shield shows up only as the entry in contentDislikes.
        assertEquals(12, AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("3").size());
    }

    @Test
    public void cardRowsOpenTheirContentCommentsAndFollowMedia() {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        AppRunner.tap(card(feed, 0).findViewById(R.id.iv_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.ixriza.news.news.content.share.ShareDialog && share.isShowing());
        share.dismiss();
        AppRunner.tap(card(feed, 0).findViewById(R.id.iv_comment));
        assertEquals(com.ixriza.news.news.content.comment.CommentListActivity.class.getName(),
                AppRunner.waitForNext(main).getComponent().getClassName());
        // a topic's row, a hot spot, the media row's follow
        AppRunner.tap(AppRunner.find(card(feed, 6), "Chip makers add shifts"));
        assertEquals(2111, opened(main));
        View hot = card(feed, 9);
        // Idling after the scroll lets the hot-spot card finish binding its stories before its
        // text is looked up.
        AppRunner.idle();
        AppRunner.tap(AppRunner.find(hot, "Hot: robot wins chess cup"));
        assertEquals(2121, opened(main));
        View medias = card(feed, 8);
        View media = AppRunner.find(medias, "Tech Wire");
        // Climbs from the media's name to the item view that sits directly in the row's inner
        // RecyclerView, so the follow button found belongs to that media and not to another one.
        while (!(media.getParent() instanceof RecyclerView)) {
            media = (View) media.getParent();
        }
        AppRunner.tap(media.findViewById(R.id.layout_follow));
        JsonObject followed = AppRunner.server().state("medias").getAsJsonArray().get(2).getAsJsonObject();
        // The follow reaches the server asynchronously, so up to 50 idles are allowed for the
        // media entry at index 2 to flip isFollowed from 0 to 1.
        for (int i = 0; i < 50 && followed.get("isFollowed").getAsInt() == 0; i++) {
            AppRunner.idle();
        }
        assertEquals(1, followed.get("isFollowed").getAsInt());
        // the row's "All" opens the media categories
        AppRunner.tap(AppRunner.find(medias, "All"));
        assertEquals(com.ixriza.news.news.follow.category.CategoryActivity.class.getName(), AppRunner.waitForNext(main).getComponent().getClassName());
    }

    /** The card at a position of the feed, scrolled to and laid out. */
    static View card(BaseBoardView feed, int position) {
        RecyclerView rv = feed.getRecyclerView();
        // Data positions exclude the adapter's headers; with a header count of 1, data position 9
        // becomes adapter position 10.
        rv.scrollToPosition(position + feed.getAdapter().getHeaderCount());
        AppRunner.idle();
        return rv.findViewHolderForAdapterPosition(position + feed.getAdapter().getHeaderCount()).itemView;
    }

    /** The id of the content the app opened last. */
    static long opened(MainActivity main) {
        return ((ContentInfo) AppRunner.waitForNext(main).getParcelableExtra("extra_content_info")).getContentSelfId();
    }

    @Test
    public void contentReadInItsScreenIsMarkedReadInTheFeed() throws Exception {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        AppRunner.tap(card(feed, 1));
        Intent open = AppRunner.waitForNext(main);
        // read for more than 3 s, then left: the content screen marks it read
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen = org.robolectric.Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(android.app.Activity.class), open).setup().visible();
        // 3500 ms is past the 3 s the content screen needs before leaving marks the content read;
        // the pause below is that leaving.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen.pause();
        AppRunner.idle();
        assertTrue(feed.getAdapter().items.get(1).getHasRead());
        // Only the card at position 1 was opened, so the card at position 0 stays unread.
        assertFalse(feed.getAdapter().items.get(0).getHasRead());
    }

    @Test
    public void featuredSearchBarShowsHotWordAndOpensSearch() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        BaseBoardView feed = Steps.feed(main, 0);
        // The bar is found by the server's hot word "weather", which the bar shows as its hint.
        View bar = AppRunner.find(Steps.list(feed), "weather");
        assertNotNull(bar);
        // Climbs from the hint text to the nearest ancestor with a click listener, the view a
        // user's tap acts on.
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        AppRunner.tap(bar);
        assertEquals(SearchResultActivity.class.getName(), AppRunner.waitForNext(main).getComponent().getClassName());
    }

    /** A first run with no region (none stored, none on the server): the featured feed guides to the choice. */
    @Test
    public void featuredFeedGuidesToRegionChoiceUntilOneIsChosen() {
        // Clearing RegionManager's static instance and the server's region gives a run with no
        // region known anywhere.
        ReflectionHelpers.setStaticField(RegionManager.class, "instance", null);
        ((JsonObject) ReflectionHelpers.getField(AppRunner.server(), "data")).remove("region");
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        RecyclerView rv = Steps.list(Steps.feed(main, 0));
        assertTrue(AppRunner.shownText(rv).contains("Choose your region for local news"));
        AppRunner.tap(AppRunner.find(rv, "Choose"));
        Intent next = AppRunner.waitForNext(main);
        assertEquals(RegionChooseActivity.class.getName(), next.getComponent().getClassName());
        // The featured feed's guide opens the region choice with open_source "0".
        assertEquals("0", next.getStringExtra("open_source"));
        android.app.Activity choose = AppRunner.open(RegionChooseActivity.class, next);
        // the choice also refetches the hot words (search/hotWord): the bar's hint follows the server's first
        AppRunner.server().state("hotWords").getAsJsonArray().get(0).getAsJsonObject().addProperty("word", "elections");
        Steps.click(choose, "North");
        // The result of the wait is not asserted; the server's region checked below shows whether
        // the choice went through.
        AppRunner.waitUntil(choose::isFinishing);
        assertEquals("North", AppRunner.server().state("region").getAsJsonObject().get("name").getAsString());
        // The same list is settled again before its texts are read, so it shows the feed after the
        // choice.
        Steps.list(Steps.feed(main, 0));
        assertFalse(AppRunner.shownText(rv).contains("Choose your region for local news"));
        assertTrue(AppRunner.shownText(rv).contains("elections"));
    }

    /** A hot-spot card keeps its first five stories for a day; a text-style hot spot flips their titles. */
    @Test
    public void hotSpotCardCachesItsStoriesForTheTextCard() {
        HotSpotCache cache = HotSpotCache.getInstance();
        // The cache is a singleton shared across tests; clearing it means hasCache can only become
        // true from this run's hot-spot card.
        cache.clear();
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        // Binding the hot-spot card at position 9 is what fills the cache with its stories.
        card(feed, 9);
        AppRunner.waitUntil(() -> cache.hasCache);
        assertEquals(2122L, (long) cache.readCache().get(1).getArticleInfo().getId());
        // a text-style hot spot comes in with the next pull, in place of the one shown
        JsonArray stored = AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("3");
        // A copy of the stored hot-spot entry at index 9, given style listText, id 2130 and a
        // featuredTime of now, is put at the front so the next pull shows it first.
        JsonObject text = stored.get(9).deepCopy().getAsJsonObject();
        text.addProperty("style", "listText");
        text.getAsJsonObject("hotSpotContentsInfoInfo").addProperty("id", 2130);
        text.getAsJsonObject("hotSpotContentsInfoInfo").addProperty("featuredTime", System.currentTimeMillis() / 1000);
        JsonArray all = new JsonArray();
        all.add(text);
        all.addAll(stored);
        AppRunner.server().state("feeds").getAsJsonObject().add("3", all);
        pull(feed);
        // 17 is the type the factory gives a text-style hot spot while the cache holds stories.
        AppRunner.waitUntil(() -> ContentViewFactory.getItemViewType(feed.getAdapter().items.get(0)) == 17);
        View flipper = card(feed, 0).findViewById(R.id.flipper_hotnews);
        AppRunner.idle();
        assertTrue(AppRunner.shownText(flipper).toString(), AppRunner.shownText(flipper).contains("Hot: robot wins chess cup"));
        AppRunner.tap(flipper);
        assertEquals(com.ixriza.news.news.content.hotspot.HotSpotDetailActivity.class.getName(), AppRunner.waitForNext(main).getComponent().getClassName());
        // a day later the cache is gone: the text-style hot spot shows nothing
        com.ixriza.news.base.util.SharedPrefs.putLong("news_sp_main", "hotspot_cache_time", System.currentTimeMillis() - 24 * 3600 * 1000L - 1);
        assertEquals(100, ContentViewFactory.getItemViewType(feed.getAdapter().items.get(0)));
        assertTrue(cache.readCache() == null);
    }

    /** The feed follows what other screens change: a comment count from the detail, the font size from Settings. */
    @Test
    public void feedFollowsCommentCountAndFontSize() {
        // The font size is saved here and restored in the finally block, so "Huge" does not carry
        // over into later tests that run in the same JVM.
        FontSize before = SettingsManager.getInstance().settingsStore.fontSize;
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        BaseBoardView feed = Steps.feed(main, 0);
        AppRunner.tap(card(feed, 0));
        // the detail's count (3, from article/getInfo) goes to the card behind it
        AppRunner.open(com.ixriza.news.news.content.detail.temp.H5ContentActivity.class, AppRunner.waitForNext(main));
        AppRunner.idle();
        assertEquals(3, feed.getAdapter().items.get(0).getCommentCount());
        assertEquals("3", ((TextView) card(feed, 0).findViewById(R.id.tv_comment)).getText().toString());
        try {
            Steps.click(main, "Settings");
            AppRunner.tap(main.findViewById(R.id.settings_item_font_size));
            Steps.click(ShadowDialog.getLatestDialog(), "Huge");
            TextView title = (TextView) card(feed, 0).findViewById(R.id.tv_title);
            float huge = FontSizeAdapter.getTextSize(FontSize.SLARGE);
            // getTextSize gives a size in scaled units; multiplied by scaledDensity it is in
            // pixels, compared with 0.5 px of tolerance for rounding.
            assertEquals(huge * main.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.5f);
        } finally {
            SettingsManager.getInstance().setFontSize(before);
        }
    }

    /** "Fewer stories from this source" and a report sent from the report screen drop the card from the feed. */
    @Test
    public void reducedSourceAndReportedCardsLeaveTheFeed() {
        MainActivity main = AppRunner.startToMain();
        Steps.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        BaseBoardView feed = Steps.feed(main, 3);
        AppRunner.tap(card(feed, 0).findViewById(R.id.iv_more));
        Steps.click(ShadowDialog.getLatestDialog(), "Fewer stories from this source");
        // 10 items less the card from the reduced source leaves 9.
        assertEquals(9, feed.getDataCount());
        JsonObject dislike = AppRunner.server().state("contentDislikes").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("reduce_source_content", dislike.get("reason").getAsString());
        AppRunner.tap(card(feed, 0).findViewById(R.id.iv_more));
        Steps.click(ShadowDialog.getLatestDialog(), "Report");
        android.app.Activity report = AppRunner.open(com.ixriza.news.news.content.report.ReportActivity.class, AppRunner.waitForNext(main));
        // A reason is chosen and tv_left is tapped, which sends the report for 1014, the card that
        // is now first.
        AppRunner.tap(report.findViewById(R.id.cb_news_report_reason_fake_button));
        AppRunner.tap(report.findViewById(R.id.tv_left));
        assertEquals(1014, AppRunner.server().state("contentReports").getAsJsonArray().get(0).getAsJsonObject().get("contentId").getAsLong());
        // 9 less the reported card leaves 8, with "Marathon route announced" now at the top.
        assertEquals(8, feed.getDataCount());
        assertEquals("Marathon route announced", feed.getAdapter().items.get(0).getArticleInfo().getTitle());
    }

    /** A new article on the server's board, newest of all. */
    static void publish(String board, long id, String title) {
        JsonArray feed = AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray(board);
        // Copying the first entry gives the new article every field a card needs; only its id,
        // title and time are changed.
        JsonObject item = feed.get(0).deepCopy().getAsJsonObject();
        JsonObject info = item.getAsJsonObject("articleInfo");
        info.addProperty("id", id);
        info.addProperty("title", title);
        // The time is now in seconds plus the id, so a later publish with a larger id, such as
        // 9002 after 9001, comes out newer than the earlier one.
        info.addProperty("featuredTime", System.currentTimeMillis() / 1000 + id);
        JsonArray all = new JsonArray();
        all.add(item);
        all.addAll(feed);
        AppRunner.server().state("feeds").getAsJsonObject().add(board, all);
    }

    /** The user's pull on the list: what the swipe layout calls. */
    static void pull(BaseBoardView feed) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        AppRunner.idle();
    }
}
