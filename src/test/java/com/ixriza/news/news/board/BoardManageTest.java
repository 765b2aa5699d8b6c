/*
 * Robolectric tests for the board management screen, reached from the main activity's manage
 * button. Each test starts the app to the main screen, taps manage, and builds BoardManageActivity
 * by hand from the Intent the main activity started. It then adds, removes or reorders a board,
 * backs out, and runs the screen's pause, stop and destroy so the change is saved. Last, it checks
 * three things: the fake server's "boards" state, BoardManager's in-memory list, and the tab texts
 * the main screen shows.
 */
package com.ixriza.news.news.board;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.manage.BoardManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The board management screen, from the News tab's manage button. */
@RunWith(RobolectricTestRunner.class)
public class BoardManageTest {

    /**
     * Runs before each test, so no test sees feeds or a last-tap time that an earlier test left in
     * static state.
     */
    @org.junit.Before
    public void setUp() {
        Steps.fresh();
    }

    @Test
    public void addedBoardIsSubscribedKeptAndShownAsTab() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Sports");
        AppRunner.tap(main.findViewById(R.id.layout_manage));
        // Robolectric only records the start request, so the Intent is taken from the main
        // activity and the screen is built and made visible from it.
        Intent intent = AppRunner.waitForNext(main);
        ActivityController<BoardManageActivity> screen = Robolectric.buildActivity(BoardManageActivity.class, intent).setup().visible();
        BoardManageActivity manage = screen.get();
        AppRunner.waitForText(manage, "More boards");
        // Tapping a board under "More boards" moves it into the subscribed grid.
        Steps.click(manage, "Culture");
        // leaving the screen saves the grid: the system destroys the finished activity
        manage.onBackPressed();
        // The lifecycle calls are driven by hand, since Robolectric does not destroy the finished
        // activity by itself.
        screen.pause().stop().destroy();
        // Lets the queued save requests and the main screen's refresh run before anything is
        // checked.
        AppRunner.idle();

        // Collects the ids the server marks isMine, in server order.
        List<Long> mine = new ArrayList<>();
        for (JsonElement b : AppRunner.server().state("boards").getAsJsonArray()) {
            if (b.getAsJsonObject().get("isMine").getAsBoolean()) {
                mine.add(b.getAsJsonObject().get("id").getAsLong());
            }
        }
        // The other tests show Sports is 3 and Tech is 4, both subscribed at the start, so Culture
        // is added as 5.
        assertEquals(Arrays.asList(3L, 4L, 5L), mine);
        // The local list holds one more board, id 0, ahead of the subscribed ones; it is not among
        // the server's isMine entries.
        assertEquals(Arrays.asList(0L, 3L, 4L, 5L), ids(BoardManager.getInstance().boards));
        // Waits until the main screen shows a Culture tab.
        assertTrue(AppRunner.waitForText(main, "Culture").contains("Culture"));
    }

    /** A tap in "my boards" removes one: unsubscribed on the server, its tab gone. */
    @Test
    public void removedBoardLeavesServerTabsAndStore() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Tech");
        AppRunner.tap(main.findViewById(R.id.layout_manage));
        ActivityController<BoardManageActivity> screen = Robolectric.buildActivity(BoardManageActivity.class, AppRunner.waitForNext(main)).setup().visible();
        // A tap in the "my boards" grid removes that board.
        Steps.click(screen.get(), "Tech");
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        AppRunner.idle();

        List<Long> mine = new ArrayList<>();
        for (JsonElement b : AppRunner.server().state("boards").getAsJsonArray()) {
            if (b.getAsJsonObject().get("isMine").getAsBoolean()) {
                mine.add(b.getAsJsonObject().get("id").getAsLong());
            }
        }
        // Removing Tech (4) leaves only Sports (3) subscribed on the server.
        assertEquals(Arrays.asList(3L), mine);
        // Waits because the tab can drop out of the main screen after the idle; the assert below
        // checks the outcome.
        AppRunner.waitUntil(() -> !AppRunner.shownText(main.getWindow().getDecorView()).contains("Tech"));
        assertTrue(!AppRunner.shownText(main.getWindow().getDecorView()).contains("Tech"));
        // The local id 0 board stays, followed only by Sports.
        assertEquals(Arrays.asList(0L, 3L), ids(BoardManager.getInstance().boards));
    }

    @Test
    public void dragReordersBoardsOnServerAndTabs() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Sports");
        AppRunner.tap(main.findViewById(R.id.layout_manage));
        ActivityController<BoardManageActivity> screen = Robolectric.buildActivity(BoardManageActivity.class, AppRunner.waitForNext(main)).setup().visible();
        android.support.v7.widget.RecyclerView mine = screen.get().findViewById(R.id.rv_my);
        // the drag the grid's touch helper runs: long press on Sports, moved onto Tech
        android.support.v7.widget.helper.ItemTouchHelper helper = (android.support.v7.widget.helper.ItemTouchHelper) mine.getItemDecorationAt(0);
        // The drag callback sits in the helper's private field, so reflection reads it.
        android.support.v7.widget.helper.ItemTouchHelper.Callback drag = org.robolectric.util.ReflectionHelpers.getField(helper, "mCallback");
        assertTrue(drag.isLongPressDragEnabled());
        // Calls onMove with the holders at positions 0 (Sports) and 1 (Tech), as a drag would;
        // true means the grid took the move.
        assertTrue(drag.onMove(mine, mine.findViewHolderForAdapterPosition(0), mine.findViewHolderForAdapterPosition(1)));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        AppRunner.idle();

        // All boards in server order, with or without isMine, so unsubscribed 5 stays last.
        List<Long> order = new ArrayList<>();
        for (JsonElement b : AppRunner.server().state("boards").getAsJsonArray()) {
            order.add(b.getAsJsonObject().get("id").getAsLong());
        }
        // Sports (3) and Tech (4) swap places: 3,4,5 becomes 4,3,5.
        assertEquals(Arrays.asList(4L, 3L, 5L), order);
        List<String> shown = AppRunner.waitForText(main, "Tech");
        // The message prints the shown texts if Tech is not before Sports.
        assertTrue(shown.toString(), shown.indexOf("Tech") < shown.indexOf("Sports"));
    }

    /**
     * Maps boards to their ids in list order, so the lists can be compared with Arrays.asList.
     */
    static List<Long> ids(List<BoardChannel> boards) {
        List<Long> ids = new ArrayList<>();
        for (BoardChannel b : boards) {
            ids.add(b.getId());
        }
        return ids;
    }
}
