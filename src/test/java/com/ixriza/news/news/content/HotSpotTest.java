/*
 * Opens the hot-spot list from the Tech board's card and checks its newest-first order and its
 * new-story count. It then puts a new story at the head of the fake server's feed, fires the
 * refresh listener directly, and checks that the story leads, the count reads one and the row
 * count holds.
 */
package com.ixriza.news.news.content;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.itemview.card.hotspot.HotSpotNormalView;
import com.ixriza.news.news.content.hotspot.HotSpotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot-spot list, opened from the hot-spot card of the Sports board. */
@RunWith(RobolectricTestRunner.class)
public class HotSpotTest {

    /** From the Tech board shown: its hot-spot card, tapped, opens the hot-spot list. */
    static HotSpotDetailActivity openHotSpotCard(MainActivity main) {
        Screens.scrollTo(main, "Election turnout hits record");
        View card = Screens.first(main.getWindow().getDecorView(), HotSpotNormalView.class);
        // The first HotSpotNormalView may not take clicks itself, so the loop climbs to the
        // nearest ancestor with a click listener; the card or one of its ancestors must have one.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        AppRunner.tap(card);
        return AppRunner.open(HotSpotDetailActivity.class, AppRunner.waitForNext(main));
    }

    @Test
    public void hotSpotCardOpensNewestFirstList() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Tech");
        AppRunner.click(main, "Tech");
        HotSpotDetailActivity hot = openHotSpotCard(main);
        List<String> shown = AppRunner.waitForText(hot, "Storm warning for the coast");
        // Order is judged by position in the shown-text list, which is also the failure message.
        assertTrue(shown.toString(), shown.indexOf("Election turnout hits record") < shown.indexOf("Storm warning for the coast"));
        assertTrue(shown.contains("10 new stories"));

        // a new story on the server, then the user's pull once the list takes pulls again: a full
        // page, the new story on top
        JsonArray feed = AppRunner.server().state("hotspotFeed").getAsJsonArray();
        // A deep copy keeps these edits off the entry that stays in the feed.
        JsonObject late = feed.get(0).getAsJsonObject().deepCopy();
        late.getAsJsonObject("articleInfo").addProperty("id", 1199);
        late.getAsJsonObject("articleInfo").addProperty("title", "Dam levels back to normal");
        late.getAsJsonObject("articleInfo").addProperty("featuredTime", 1765899100L);
        feed.add(late);
        // Shifts each earlier entry one place right to free index 0: [a, b] plus late becomes [a,
        // a, b] after the loop and [late, a, b] after the last set.
        for (int i = feed.size() - 1; i > 0; i--) {
            feed.set(i, feed.get(i - 1));
        }
        feed.set(0, late);
        RecyclerView list = hot.findViewById(R.id.recycler_view);
        // Counted before the refresh, so an equal count after it shows the page was replaced, not
        // extended.
        int rows = list.getAdapter().getItemCount();
        SwipeRefreshLayout swipe = hot.findViewById(R.id.swipe_layout);
        // Once the swipe is enabled, the listener kept in SwipeRefreshLayout's private mListener
        // field is called as a user's pull would call it.
        assertTrue(AppRunner.waitUntil(swipe::isEnabled));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        shown = AppRunner.waitForText(hot, "Dam levels back to normal");
        assertTrue(shown.toString(), shown.indexOf("Dam levels back to normal") < shown.indexOf("Election turnout hits record"));
        assertTrue(shown.contains("1 new stories"));
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
