package com.ixriza.news.base.apiservice;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.main.MainActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PagingController on the News board (12 items on the server, 10 a page): paging by snapId. */
@RunWith(RobolectricTestRunner.class)
public class PagingControllerTest {

    private static List<JsonObject> newsRequests() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("article/feed")) {
            if ("0".equals(e.getAsJsonObject().get("boardId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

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

    private static List<String> titles(BaseRecyclerAdapter<?> adapter) {
        List<String> out = new ArrayList<>();
        for (Object item : adapter.items) {
            out.add(String.valueOf(((com.ixriza.news.news.board.data.ContentInfo) item).getArticleInfo().getTitle()));
        }
        return out;
    }

    @Test
    public void newsBoardLoadsOlderItemsWhenScrolledToTheEndUntilTheServerSaysEnd() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        BaseRecyclerView list = longestList(main.getWindow().getDecorView());
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        assertEquals(10, adapter.items.size());
        // the first page: auto refresh, no paging cursor (this board sends no pageIndex)
        JsonObject first = newsRequests().get(0);
        assertEquals("auto", first.get("mode").getAsString());
        assertFalse(first.has("snapId") || first.has("pageIndex"));

        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        assertTrue(AppRunner.waitUntil(() -> adapter.items.size() == 12));
        assertEquals("Airport adds two routes", titles(adapter).get(11));
        JsonObject more = newsRequests().get(1);
        assertEquals("more", more.get("mode").getAsString());
        long tenth = AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("0").get(9)
                .getAsJsonObject().getAsJsonObject("articleInfo").get("featuredTime").getAsLong();
        assertEquals(tenth, more.get("minFeaturedTime").getAsLong());
        // a refresh does not set the snapshot on this board (shouldUpdateSnap), so none is sent
        assertFalse(more.has("snapId") || more.has("pageIndex"));

        // the server said isEnd: scrolling on asks for nothing more
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        AppRunner.idle();
        assertEquals(2, newsRequests().size());
    }
}
