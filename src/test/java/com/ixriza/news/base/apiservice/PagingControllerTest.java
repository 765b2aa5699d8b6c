/*
 * Opens the News board and finds its list and the PagingController behind it. The test then
 * scrolls to the end again and again, checking each article/feed request for board 0: the first is
 * an auto refresh with no cursor, and each later one is a "more" request carrying the oldest
 * featured time shown. The loop ends when the controller's isEnd is set, or after 10 requests at
 * most. The test then checks that no item was appended twice and that one more scroll sends
 * nothing.
 */
package com.ixriza.news.base.apiservice;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PagingController on the News board: pages of older items by the time cursor, up to the end. */
@RunWith(RobolectricTestRunner.class)
public class PagingControllerTest {

    /**
     * Keeps only requests whose boardId is "0"; other boards' requests share the same article/feed
     * log.
     */
    private static List<JsonObject> newsRequests() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("article/feed")) {
            if ("0".equals(e.getAsJsonObject().get("boardId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Depth-first search for the recycler view whose adapter holds the most items. Views without
     * an adapter are skipped, a tie keeps the one found first, and the result is null when there
     * is none.
     */
    private static BaseRecyclerView longestList(View view) {
        BaseRecyclerView best = null;
        if (view instanceof BaseRecyclerView && ((BaseRecyclerView) view).getAdapter() != null) {
            best = (BaseRecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BaseRecyclerView found = longestList(((ViewGroup) view).getChildAt(i));
            if (found != null && (best == null || found.getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
                best = found;
            }
        }
        return best;
    }

    /**
     * Walks backward from the last item and returns the first featured time that is not negative;
     * returns 0 when the list is empty or every time is negative.
     */
    private static long oldestShownTime(BaseRecyclerAdapter<?> adapter) {
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            long t = ((ContentInfo) adapter.items.get(i)).getFeaturedTime();
            if (t >= 0) {
                return t;
            }
        }
        return 0;
    }

    /** The board view's controller (BaseBoardView.refreshTask) of the list. */
    private static PagingController<?, ?> controllerOf(View list) throws ReflectiveOperationException {
        // Precondition: the list sits inside a BaseBoardView; the climb has no other stop.
        View view = list;
        while (!(view instanceof BaseBoardView)) {
            view = (View) view.getParent();
        }
        Field field = BaseBoardView.class.getDeclaredField("refreshTask");
        field.setAccessible(true);
        return (PagingController<?, ?>) field.get(view);
    }

    /** Scrolls to the end as a user flings, once the 1-per-second limit allows. */
    private static void scrollToEnd(BaseRecyclerView list) throws InterruptedException {
        // A real one-second sleep on the test thread before each scroll, so every page in the loop
        // adds a second of wall time.
        Thread.sleep(1000);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idle();
    }

    @Test
    public void newsBoardLoadsOlderItemsWhenScrolledToTheEndUntilTheServerSaysEnd() throws Exception {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        BaseRecyclerView list = longestList(main.getWindow().getDecorView());
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        PagingController<?, ?> controller = controllerOf(list);
        // After the first load, the adapter holds exactly one server page.
        assertEquals(NewsServer.PAGE_SIZE, adapter.items.size());
        // the first page: auto refresh, no paging cursor (this board sends no pageIndex)
        JsonObject first = newsRequests().get(0);
        assertEquals("auto", first.get("mode").getAsString());
        assertFalse(first.has("snapId") || first.has("pageIndex"));

        int pages = 1;
        // pages counts the requests made so far. For example, if the server marks the end on its
        // third page, the body runs with pages 1 and 2 and the loop exits with pages = 3, which
        // matches the final count of 3 requests.
        for (; !controller.isEnd && pages < 10; pages++) {
            long oldest = oldestShownTime(adapter);
            int shown = adapter.items.size();
            scrollToEnd(list);
            final int asked = pages;
            // Waits until the log holds more than the requests already counted and the controller
            // has finished loading, so the new items are in the adapter before the checks.
            assertTrue(AppRunner.waitUntil(() -> newsRequests().size() > asked && !controller.loading));
            JsonObject more = newsRequests().get(pages);
            assertEquals("more", more.get("mode").getAsString());
            // The cursor must equal the oldest featured time shown before this scroll.
            assertEquals(oldest, more.get("minFeaturedTime").getAsLong());
            if (pages == 1) {
                // a refresh does not set the snapshot on this board (shouldUpdateSnap): none sent
                assertFalse(more.has("snapId") || more.has("pageIndex"));
            }
            // Each page must grow the list.
            assertTrue(adapter.items.size() > shown);
        }
        // the older items were appended, each once; after the server's isEnd scrolling asks nothing
        assertTrue(pages > 1);
        Set<Long> ids = new HashSet<>();
        for (Object item : adapter.items) {
            // Set.add returns false for a repeated content id, so any item appended twice fails
            // here.
            assertTrue(ids.add(((ContentInfo) item).getContentSelfId()));
        }
        scrollToEnd(list);
        // After the end, a scroll sends no request, so the count still equals pages.
        assertEquals(pages, newsRequests().size());
    }
}
