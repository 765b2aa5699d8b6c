/*
 * Puts one favorite on the fake server, signs in and opens Settings, then tests the favorites
 * screen in two ways. In the first, the list shows the server's favorite, and a long press's
 * Delete removes it from the server and leaves the empty-state text. In the second, opening the
 * list stores the favorite locally, and logging out clears that store. toSettings is the setup
 * that both tests share.
 */
package com.ixriza.news.news.content.favorite;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.ContentSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favorites screen, opened from Settings → My favorites. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /** A signed-in user with one favorite on the server, on the Settings tab. */
    static MainActivity toSettings() {
        ContentSteps.signIn();
        // Copies the second entry of board "0" in the feed and marks it a favorite before the app
        // starts, so the favorites request returns it.
        JsonObject saved = AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("0").get(1).getAsJsonObject().deepCopy();
        saved.getAsJsonObject("articleInfo").addProperty("isFavorite", 1);
        AppRunner.server().state("favorites").getAsJsonArray().add(saved);
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        AppRunner.tap(ContentSteps.find(main.getWindow().getDecorView(), TextView.class, "Settings"));
        return main;
    }

    @Test
    public void favoritesListFromServerAndLongPressRemoves() {
        MainActivity main = toSettings();
        // Kept as the server's own array, so its size after the delete shows that the removal
        // reached the server.
        JsonArray favorites = AppRunner.server().state("favorites").getAsJsonArray();
        AppRunner.tap(main.findViewById(R.id.tv_favorite));
        FavoriteActivity activity = AppRunner.open(FavoriteActivity.class, AppRunner.waitForNext(main));
        List<String> shown = AppRunner.waitForText(activity, "Rain expected over the weekend");
        assertTrue(shown.contains("Rain expected over the weekend"));

        RecyclerView list = ContentSteps.find(activity.getWindow().getDecorView(), RecyclerView.class, "Rain expected over the weekend");
        ContentSteps.find(list, TextView.class, "Rain expected over the weekend");
        // Starts from the last visible row, then takes the last row whose text holds the title.
        android.view.View row = list.getChildAt(list.getChildCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.shownText(list.getChildAt(i)).contains("Rain expected over the weekend")) {
                row = list.getChildAt(i);
            }
        }
        // a finger's long press: down, held past the long-press time, up; it opens no article under the dialog
        long down = SystemClock.uptimeMillis();
        // Both events share the down time and the point (10, 10) inside the row, so they read as
        // one gesture.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppRunner.idle();
        // No activity started, so the long press was not also taken as a tap on the row.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.tap(ContentSteps.find(dialog.getWindow().getDecorView(), TextView.class, "Delete"));
        assertEquals(0, favorites.size());
        shown = AppRunner.waitForText(activity, "No favorites yet");
        assertTrue(shown.contains("No favorites yet"));
    }

    @Test
    public void loggingOutClearsTheLocalFavorites() {
        MainActivity main = toSettings();
        AppRunner.tap(main.findViewById(R.id.tv_favorite));
        AppRunner.waitForText(AppRunner.open(FavoriteActivity.class, AppRunner.waitForNext(main)), "Rain expected over the weekend");
        // Opening the list fills the local store with the one favorite, and waitUntil's result is
        // asserted.
        assertTrue(AppRunner.waitUntil(() -> FavoriteQueries.loadFavorites().size() == 1));
        // Tapping the user name opens a dialog, and its logout button is found by the app's own
        // string.
        AppRunner.tap(main.findViewById(R.id.tv_username));
        AppRunner.tap(ContentSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, main.getString(R.string.news_logout_button)));
        assertTrue(AppRunner.waitUntil(() -> FavoriteQueries.loadFavorites().isEmpty()));
    }
}
