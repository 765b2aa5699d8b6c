/*
 * Tests the search screen reached from the main screen's search bar. It covers the hot words,
 * keyword results ending with their no-more hint, the query box's room for text, and following a
 * media from a result. openSearch and search are public helpers that other tests use to reach this
 * screen and run a query.
 */
package com.ixriza.news.news.content.search;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen, opened from the search bar on the Featured board. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    public static SearchResultActivity openSearch() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        AppRunner.tap(main.findViewById(R.id.search_view));
        // The activity is built from the intent the main screen fired after the tap, so it opens
        // the way a user's tap would.
        return AppRunner.open(SearchResultActivity.class, AppRunner.waitForNext(main));
    }

    public static List<String> search(SearchResultActivity activity, String keyword, String expected) {
        EditText box = activity.findViewById(R.id.et_search_content);
        box.setText(keyword);
        // Setting the text alone does not search; the IME search action sends the query. The
        // returned list is the screen's shown text once expected appears.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppRunner.waitForText(activity, expected);
    }

    @Test
    public void searchBarShowsHotWordsAndFindsStoredTitles() {
        SearchResultActivity activity = openSearch();
        // football and weather are read before any query is typed, so they must be on the screen
        // as it first loads.
        List<String> shown = AppRunner.waitForText(activity, "football");
        assertTrue(shown.contains("weather"));
        shown = search(activity, "goal", "Derby goal of the season");
        assertTrue(shown.contains("Goal line drill in training"));
        // the last page ends the list with its hint
        assertTrue(AppRunner.waitForText(activity, "No more results").contains("No more results"));
        // the box has room for the query's letters, top to bottom
        EditText box = activity.findViewById(R.id.et_search_content);
        android.graphics.Paint.FontMetrics letters = box.getPaint().getFontMetrics();
        // The text's height, descent minus ascent, must fit in the box's height less its top and
        // bottom compound padding.
        assertTrue(letters.descent - letters.ascent <= box.getHeight() - box.getCompoundPaddingTop() - box.getCompoundPaddingBottom());
    }

    @Test
    public void mediaResultFollowsItsMedia() {
        SearchResultActivity activity = openSearch();
        search(activity, "sport now", "Sport Now");
        // the row's change animation keeps a detached copy whose endless spinner Robolectric runs forever
        ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).setItemAnimator(null);
        AppRunner.tap(activity.findViewById(R.id.fv_follow));
        // stored reads media 102's server record, whose isFollowed the result's follow button must
        // have set to 1.
        assertEquals(1, com.ixriza.news.news.content.video.VideoActionsTest.stored("medias", 102, "isFollowed"));
        assertTrue(AppRunner.waitForText(activity, "Following").contains("Following"));
    }
}
