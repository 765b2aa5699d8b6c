/*
 * Covers the Post tab. On the first visit a privacy dialog appears, and its agree button leads to
 * the boards and the first board's feed. One test likes a post and reads the like back from both
 * the server's postFeeds state and the post's row. The other uses publish to put new posts at the
 * head of that feed on the server. It then checks that tapping the tab again, and tapping the Post
 * strip's icon, each reload the board. setUp resets a static click-time guard so that taps from an
 * earlier test are not taken as double taps.
 */
package com.ixriza.news.news.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixriza.news.AppRunner.find;
import static com.ixriza.news.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Post tab: privacy consent, the post boards and their feeds, a post's like. */
@RunWith(RobolectricTestRunner.class)
public class PostTabTest {

    /** The double-tap guard's time is static: an earlier test's would carry over. */
    @org.junit.Before
    public void setUp() {
        // Writes the private static field by reflection, so the name must match the field in
        // NewsUtils or the call fails.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixriza.news.NewsUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void consentThenPostFeedAndLike() {
        MainActivity main = AppRunner.startToMain();
        tap(find(main.getWindow().getDecorView(), "Post"));
        List<String> shown = AppRunner.waitForText(main, "Agree");
        assertTrue(shown.toString(), shown.contains("Agree"));
        tap(main.findViewById(R.id.board_privacy_dialog_like_btn));
        // The dialog must be gone as soon as the agree tap returns, with no idling in between.
        assertFalse(AppRunner.shownText(main.getWindow().getDecorView()).contains("Agree"));
        shown = AppRunner.waitForText(main, "Sunset from my balcony");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Talk", "Sunset from my balcony", "ben")));

        View post = find(main.getWindow().getDecorView(), "Sunset from my balcony");
        // Climbs from the text view to the row that is a direct child of the RecyclerView, so the
        // like button is looked up only inside this post's row.
        while (!(post.getParent() instanceof RecyclerView)) {
            post = (View) post.getParent();
        }
        tap(post.findViewById(R.id.iv_like));
        // The liked post is the first entry of board "11"'s feed in the server state.
        JsonObject info = AppRunner.server().state("postFeeds").getAsJsonObject().getAsJsonArray("11")
                .get(0).getAsJsonObject().getAsJsonObject("postInfo");
        assertEquals(1, info.get("isLiked").getAsInt());
        assertEquals(2, info.get("likeCount").getAsInt());
        // The like count stored on the server must also appear in the row's text.
        assertTrue(AppRunner.shownText(post).contains("2"));
    }

    /** Tapping the Post tab again, or its icon, refreshes the shown board with what is new. */
    @Test
    public void tabAndIconRetapRefreshBoard() {
        MainActivity main = AppRunner.startToMain();
        tap(find(main.getWindow().getDecorView(), "Post"));
        AppRunner.waitForText(main, "Agree");
        tap(main.findViewById(R.id.board_privacy_dialog_like_btn));
        AppRunner.waitForText(main, "Sunset from my balcony");
        publish(3101, "Rainbow over the bay");
        // Tapping the Post tab while it is already shown must bring in the post published just
        // before.
        tap(find(main.getWindow().getDecorView(), "Post"));
        assertTrue(AppRunner.waitForText(main, "Rainbow over the bay").contains("Rainbow over the bay"));
        publish(3102, "Lost cat found");
        // the icon of the Post tab's strip (the News tab has one under the same id)
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostColumnFragment) {
                tap(f.getView().findViewById(R.id.layout_icon));
            }
        }
        assertTrue(AppRunner.waitForText(main, "Lost cat found").contains("Lost cat found"));
    }

    /** A new post on the server's first post board, newest of all. */
    private static void publish(long id, String text) {
        com.google.gson.JsonArray feed = AppRunner.server().state("postFeeds").getAsJsonObject().getAsJsonArray("11");
        // Copies the current head post so that the new item has the same fields as the seeded
        // posts, and only its id, content and featuredTime are then overwritten.
        JsonObject item = feed.get(0).deepCopy().getAsJsonObject();
        item.getAsJsonObject("postInfo").addProperty("id", id);
        item.getAsJsonObject("postInfo").addProperty("content", text);
        // featuredTime is in seconds, and adding the id puts each new post after now. For example,
        // post 3102 lands one second after post 3101 when both are published in the same second.
        item.getAsJsonObject("postInfo").addProperty("featuredTime", System.currentTimeMillis() / 1000 + id);
        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
        all.add(item);
        // The new item goes first, followed by the old feed in its order, and the whole array
        // replaces board "11"'s feed.
        all.addAll(feed);
        AppRunner.server().state("postFeeds").getAsJsonObject().add("11", all);
    }
}
