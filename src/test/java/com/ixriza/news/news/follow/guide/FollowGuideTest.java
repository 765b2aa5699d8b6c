/*
 * Exercises the first-run follow guide, which openGuide reaches by setting the guide pref to false
 * and starting the splash screen. Each test follows Sport Now (media 102), either straight from
 * the guide's list or from a category opened inside the guide. Until a media is followed, the
 * bottom button starts nothing. After a follow, it starts the main screen with open_show_follow,
 * which makes the Follow tab the shown one. The @Before step empties the static follow cache,
 * because a static outlives a single test.
 */
package com.ixriza.news.news.follow.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.follow.FollowFragment;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.category.CategoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixriza.news.AppRunner.tap;
import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first-run follow guide, shown when InitTask picked it for this install. */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideTest {

    @Before
    public void freshProcess() {
        // a new process: the guide's count of follows (a static cache) starts empty
        MediaFollowManager.getCachedMedia().clear();
    }

    static Activity openGuide() {
        // the pref InitTask sets for the half of first installs that see the guide
        RuntimeEnvironment.getApplication().getSharedPreferences("news_sp_main", Context.MODE_PRIVATE).edit()
                .putBoolean("media_has_show_media_follow_guidance", false).commit();
        // setup() takes the splash screen through its lifecycle, and with the pref false the next
        // started activity is the guide, which is opened from that intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return AppRunner.open(MediaGroupMediaGuidanceActivity.class, AppRunner.waitForNext(splash));
    }

    @Test
    public void guideFollowsPickedMediaAndStartsOnFollowTab() {
        Activity guide = openGuide();
        List<String> shown = AppRunner.waitForText(guide, "Sport Now");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("National", "Sports", "Daily Herald", "Tech Wire")));
        // the title's middle below the status bar, not half under it
        TextView title = text(guide.getWindow().getDecorView(), guide.getString(R.string.news_media_category_list_title));
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        // at[1] is the title's top on screen. For example, with a 24-px status bar and a 40-px
        // title, the top must be at 4 px or lower.
        assertTrue(at[1] + title.getHeight() / 2 >= com.ixriza.news.NewsUtils.getStatusBarHeight());

        tap(guide.findViewById(R.id.layout_bottom));
        // With nothing followed yet, tapping the bottom button must start no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        tap(row(guide.getWindow().getDecorView(), "Sport Now"));
        AppRunner.idle();
        assertEquals(1, media(102).get("isFollowed").getAsInt());

        tap(guide.findViewById(R.id.layout_bottom));
        Intent next = AppRunner.waitForNext(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open_show_follow", false));
        // Leaving the guide through its button records that the guide has been shown.
        assertTrue(MediaFollowManager.isFollowGuidanceShown());
    }

    @Test
    public void guideCategoryCountsFollowsAndStartsOnFollowTab() {
        Activity guide = openGuide();
        AppRunner.waitForText(guide, "Sport Now");
        // The Sports row's tv_enter_all opens that category's full media list within the guide
        // flow.
        tap(row(guide.getWindow().getDecorView(), "Sports").findViewById(R.id.tv_enter_all));
        Activity group = AppRunner.open(CategoryDetailActivity.class, AppRunner.waitForNext(guide));
        AppRunner.waitForText(group, "Sport Now");
        tap(row(group.getWindow().getDecorView(), "Sport Now").findViewById(R.id.follow_view_media));
        AppRunner.idle();
        assertEquals(1, media(102).get("isFollowed").getAsInt());
        // The count comes from the cache cleared before each test, so after one follow it reads 1,
        // even though another media was already followed on the server.
        assertEquals("Start reading (1)", ((TextView) group.findViewById(R.id.tv_follow_count)).getText().toString());

        tap(group.findViewById(R.id.layout_bottom));
        Intent next = AppRunner.waitForNext(group);
        assertTrue(next.getBooleanExtra("open_show_follow", false));
        MainActivity main = AppRunner.open(MainActivity.class, next);
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        FollowFragment follow = null;
        // Keeps the last FollowFragment among the main screen's fragments, and follow stays null
        // if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            follow = f instanceof FollowFragment ? (FollowFragment) f : follow;
        }
        // A true user-visible hint means the Follow tab is the one on show, as open_show_follow
        // asks.
        assertTrue(follow.getUserVisibleHint());
        // the header row: an icon for each followed media
        assertEquals(2, ((ViewGroup) follow.getView().findViewById(R.id.layout_media_list)).getChildCount());
    }
}
