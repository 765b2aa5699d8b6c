/*
 * Opens a News card's comment list and checks its first page and the header's links. It checks
 * that a written comment reaches the fake server under the signed-in user. It also checks paging:
 * a ten-item first page grows to eleven when the list is scrolled to its end. openList is the
 * shared step that the package's other comment tests start from.
 */
package com.ixriza.news.news.content.comment;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment list, opened from a News card's comment icon. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    /**
     * Starts the app, waits for the card with the title, taps the comment icon inside that card's
     * BaseContentView and opens the activity the tap started.
     */
    static CommentListActivity openList(String title) {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, title);
        AppRunner.tap(ContentSteps.find(main.getWindow().getDecorView(), BaseContentView.class, title).findViewById(R.id.iv_comment));
        return AppRunner.open(CommentListActivity.class, AppRunner.waitForNext(main));
    }

    @Test
    public void newsCardCommentIconOpensTheList() {
        CommentListActivity list = openList("City council approves new park");
        List<String> shown = AppRunner.waitForText(list, "Great news for the kids");
        assertTrue(shown.containsAll(java.util.Arrays.asList("Great news for the kids", "Omar", "Agreed, finally")));
        // opened from the feed: the header's link back to the article
        AppRunner.click(list, "View original");
        assertEquals(H5ContentActivity.class.getName(), AppRunner.waitForNext(list).getComponent().getClassName());
        // and the header's back button closes the list
        AppRunner.tap(list.findViewById(R.id.iv_right));
        assertTrue(list.isFinishing());
    }

    @Test
    public void writtenCommentShowsInListAndOnServer() {
        // Signed in first, so the stored comment carries the user's id, 300.
        ContentSteps.signIn();
        CommentListActivity list = openList("City council approves new park");
        AppRunner.waitForText(list, "Great news for the kids");
        AppRunner.tap(list.findViewById(R.id.comment_input_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("Count me in");
        AppRunner.tap(dialog.findViewById(R.id.send_button));
        List<String> shown = AppRunner.waitForText(list, "Count me in");
        assertTrue(shown.contains("Count me in"));
        JsonArray stored = AppRunner.server().state("comments").getAsJsonArray();
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("Count me in", last.get("content").getAsString());
        assertEquals(300, last.get("userId").getAsLong());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        CommentListActivity list = openList("Museum reopens after renovation");
        AppRunner.waitForText(list, "Museum comment 1");
        assertEquals(10, list.adapter.items.size());
        // a fling to the end, as the user's
        list.mRecyclerView.smoothScrollToPosition(9);
        // Idles at most 20 times and stops as soon as an eleventh item arrives; that next page
        // holds one comment, after which the loader reports its end.
        for (int i = 0; i < 20 && list.adapter.items.size() < 11; i++) {
            AppRunner.idle();
        }
        assertEquals(11, list.adapter.items.size());
        assertTrue(list.commentLoader.isEnd);
    }
}
