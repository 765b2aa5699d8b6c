/*
 * Tests the video screen's action bar against the server's stored state. It covers favoriting and
 * unfavoriting through the more menu, the share grid with its copied link, opening comments, and
 * toggling like and follow. Every test reaches the screen through VideoPlayerTest.openVideo.
 * stored is a public helper that other tests also use to read one numeric flag from a server
 * record.
 */
package com.ixriza.news.news.content.video;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.comment.CommentListActivity;
import com.ixriza.news.share.ShareTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video screen's bar: more menu (favorite), share grid, comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionsTest {

    static View menuItem(String text) {
        // Reads the latest dialog, so it must be called after the tap that opened the menu.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ContentSteps.find(dialog.getWindow().getDecorView(), TextView.class, text);
    }

    @Test
    public void moreMenuFavoritesAndUnfavorites() {
        ContentSteps.signIn();
        VideoPlayerActivity video = VideoPlayerTest.openVideo("Fans celebrate the cup goal");
        AppRunner.tap(video.findViewById(R.id.iv_video_more));
        AppRunner.tap(menuItem("Favorite"));
        JsonArray favorites = AppRunner.server().state("favorites").getAsJsonArray();
        assertEquals(2003, favorites.get(0).getAsJsonObject().getAsJsonObject("articleInfo").get("id").getAsLong());
        AppRunner.tap(video.findViewById(R.id.iv_video_more));
        AppRunner.tap(menuItem("Cancel favorite"));
        // favorites is the array fetched before the unfavorite. A size of 0 therefore means the
        // server emptied that same array in place.
        assertEquals(0, favorites.size());
    }

    @Test
    public void shareShowsTheGridAndCommentsOpenTheList() {
        VideoPlayerActivity video = VideoPlayerTest.openVideo("Fans celebrate the cup goal");
        AppRunner.tap(video.findViewById(R.id.iv_video_share));
        List<String> grid = AppRunner.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(grid.contains("Facebook"));
        ShareTest.pick("Copy link");
        assertEquals("https://news.example/v/2003#copy", ShareTest.copied());
        AppRunner.tap(video.findViewById(R.id.iv_video_comment));
        // The comments button is checked only by the class named in the next started intent.
        assertEquals(CommentListActivity.class.getName(), AppRunner.waitForNext(video).getComponent().getClassName());
    }

    public static int stored(String section, long id, String key) {
        for (com.google.gson.JsonElement e : AppRunner.server().state(section).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            // Records that nest their fields under articleInfo are unwrapped, so either shape can
            // be read. The first record with a matching id wins. A missing id fails with the
            // section named, and getAsInt needs a numeric flag such as isLiked 1 or 0.
            o = o.has("articleInfo") ? o.getAsJsonObject("articleInfo") : o;
            if (o.get("id").getAsLong() == id) {
                return o.get(key).getAsInt();
            }
        }
        throw new AssertionError("no " + id + " in " + section);
    }

    @Test
    public void likeAndFollowReachTheServerAndTurnBack() {
        ContentSteps.signIn();
        VideoPlayerActivity video = VideoPlayerTest.openVideo("Fans celebrate the cup goal");
        AppRunner.tap(video.findViewById(R.id.like_view));
        // The same view toggles the like, so the second tap must reset isLiked to 0.
        assertEquals(1, stored("videos", 2003, "isLiked"));
        AppRunner.tap(video.findViewById(R.id.like_view));
        assertEquals(0, stored("videos", 2003, "isLiked"));
        AppRunner.tap(video.findViewById(R.id.layout_follow));
        assertTrue(AppRunner.waitForText(video, "Following").contains("Following"));
        assertEquals(1, stored("medias", 102, "isFollowed"));
        AppRunner.tap(video.findViewById(R.id.layout_follow));
        // List membership is an exact match, so "Following" does not satisfy the wait for
        // "Follow".
        assertTrue(AppRunner.waitForText(video, "Follow").contains("Follow"));
        assertEquals(0, stored("medias", 102, "isFollowed"));
    }
}
