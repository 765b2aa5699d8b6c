package com.ixriza.news.news.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Post tab: privacy consent, the post boards and their feeds, a post's like. */
@RunWith(RobolectricTestRunner.class)
public class PostTabTest {

    /** The double-tap guard's time is static: an earlier test's would carry over. */
    @org.junit.Before
    public void setUp() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixriza.news.NewsUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void consentThenPostFeedAndLike() {
        MainActivity main = AppRunner.startToMain();
        tap(find(main.getWindow().getDecorView(), "Post"));
        List<String> shown = AppRunner.waitForText(main, "Agree");
        assertTrue(shown.toString(), shown.contains("Agree"));
        tap(main.findViewById(R.id.board_privacy_dialog_like_btn));
        assertFalse(AppRunner.shownText(main.getWindow().getDecorView()).contains("Agree"));
        shown = AppRunner.waitForText(main, "Sunset from my balcony");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Talk", "Sunset from my balcony", "ben")));

        View post = find(main.getWindow().getDecorView(), "Sunset from my balcony");
        while (!(post.getParent() instanceof RecyclerView)) {
            post = (View) post.getParent();
        }
        tap(post.findViewById(R.id.iv_like));
        JsonObject info = AppRunner.server().state("postFeeds").getAsJsonObject().getAsJsonArray("11")
                .get(0).getAsJsonObject().getAsJsonObject("postInfo");
        assertEquals(1, info.get("isLiked").getAsInt());
        assertEquals(2, info.get("likeCount").getAsInt());
        assertTrue(AppRunner.shownText(post).contains("2"));
    }

    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A user's tap on the view or the nearest parent that takes it, past the double-tap guard. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        v.performClick();
        AppRunner.idle();
    }
}
