/*
 * Drives the add-media screens under Robolectric, with both tests starting from openCategories,
 * which goes from the main screen's Follow tab into the category list. One test checks the list's
 * rows and its footer link, then enters a category and follows a media through the toggle in that
 * media's row. It then reads that media's state back from the server. The other test types a query
 * into media search and submits it with the keyboard's search action.
 */
package com.ixriza.news.news.follow.category;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.search.MediaSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ixriza.news.AppRunner.tap;
import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding media: the category list, one category's media with follow toggles, and media search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    static Activity openCategories() {
        MainActivity main = AppRunner.startToMain();
        View tab = openFollowTab(main).getView();
        // Waiting for an article from a followed media makes sure the tab has loaded before its
        // media header is tapped.
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        tap(tab.findViewById(R.id.layout_medias_bg));
        Activity categories = AppRunner.open(CategoryActivity.class, AppRunner.waitForNext(main));
        // Returns only after the category names have loaded, because callers assert on them
        // straight away.
        AppRunner.waitForText(categories, "Science");
        return categories;
    }

    @Test
    public void categoryShowsItsMediaAndFollowsOne() {
        Activity categories = openCategories();
        assertTrue(AppRunner.shownText(categories.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("National", "Sports", "Science")));
        // the list's footer leads to feedback
        AppRunner.click(categories, "Add feedback");
        // Only the intent is checked and the feedback screen is never built from it, so the next
        // tap still goes to the category list.
        assertEquals(com.ixriza.news.settings.feedback.FeedbackActivity.class.getName(), AppRunner.waitForNext(categories).getComponent().getClassName());
        tap(row(categories.getWindow().getDecorView(), "Sports"));
        Activity detail = AppRunner.open(CategoryDetailActivity.class, AppRunner.waitForNext(categories));
        List<String> shown = AppRunner.waitForText(detail, "Sport Now");
        assertTrue(shown.toString(), shown.contains("Scores and stories"));
        // Daily Herald is already followed and must not be listed here, so the screen shows only
        // the chosen category's media.
        assertFalse(shown.contains("Daily Herald"));
        tap(row(detail.getWindow().getDecorView(), "Sport Now").findViewById(R.id.follow_view_media));
        // The follow request finishes only once the looper is idled, so the server's state is read
        // after that.
        AppRunner.idle();
        // The server's follower count for media 102 must read 801 after this one follow.
        assertEquals(1, media(102).get("isFollowed").getAsInt());
        assertEquals(801, media(102).get("followedCount").getAsInt());
        // Two media are followed: the one followed before the test plus Sport Now.
        assertEquals(2, MediaFollowManager.getFollowedMediaList().size());
    }

    @Test
    public void searchFindsMediaByName() {
        Activity categories = openCategories();
        tap(categories.findViewById(R.id.search_view));
        Activity search = AppRunner.open(MediaSearchResultActivity.class, AppRunner.waitForNext(categories));
        EditText input = search.findViewById(R.id.search_bar).findViewById(R.id.et_search_content);
        input.setText("tech");
        // A second of main-looper time passes so that work posted by the text change has run
        // before the search action is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> shown = AppRunner.waitForText(search, "Tech Wire");
        assertTrue(shown.toString(), shown.contains("Tech Wire"));
        // Daily Herald does not match "tech", so it must be missing from the results.
        assertFalse(shown.contains("Daily Herald"));
    }
}
