/*
 * Checks a media's home page, reached by tapping the first icon in the Follow tab's media header.
 * The page must show that media's name, its description and its own articles, but no article from
 * another media. Its follow button must turn the server's follow flag off and then on again, and
 * the last tap shows a Followed toast.
 */
package com.ixriza.news.news.follow.detail;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixriza.news.AppRunner.tap;
import static com.ixriza.news.news.follow.FollowScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A media's home page, opened from its icon in the Follow tab: its articles and its follow button. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailTest {

    @Test
    public void homePageShowsMediaArticlesAndTogglesFollow() {
        MainActivity main = AppRunner.startToMain();
        View tab = openFollowTab(main).getView();
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        // The header's first child is media 101, Daily Herald, and the assertions on media(101)
        // below depend on that.
        tap(((ViewGroup) tab.findViewById(R.id.layout_media_list)).getChildAt(0));
        MediaDetailActivity home = AppRunner.open(MediaDetailActivity.class, AppRunner.waitForNext(main));
        List<String> shown = AppRunner.waitForText(home, "Herald: budget talks continue");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Daily Herald", "National news", "Herald: parliament opens new session")));
        assertFalse(shown.contains("Tech Wire: new phone reviewed"));

        tap(home.findViewById(R.id.layout_follow_bg));
        AppRunner.idle();
        // The media starts out followed, so the first tap unfollows it (flag 0) and the second tap
        // follows it again (flag 1).
        assertEquals(0, media(101).get("isFollowed").getAsInt());
        tap(home.findViewById(R.id.layout_follow_bg));
        AppRunner.idle();
        assertEquals(1, media(101).get("isFollowed").getAsInt());
        assertTrue(AppRunner.shownText(ShadowToast.getLatestToast().getView()).contains("Followed"));
    }
}
