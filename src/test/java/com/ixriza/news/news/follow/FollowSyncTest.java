package com.ixriza.news.news.follow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixriza.news.news.follow.FollowScreens.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A follow made outside the Follow tab reaches it: the main screen's floating icon and the
 * followed feed's refresh. Alone in its class (a JVM of its own): the main screens of earlier
 * tests in one JVM stay subscribed to the process-wide event bus and would take the icon's media.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowSyncTest {

    @Test
    public void followFromNewsFeedFloatsIconToFollowTabRefreshedWithItsArticles() {
        MainActivity main = AppRunner.startToMain();
        View tab = FollowScreens.openFollowTab(main).getView();
        AppRunner.waitForText(main, "Herald: parliament opens new session");
        AppRunner.tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(3));
        AppRunner.waitForText(main, "Sports");
        AppRunner.click(main, "Sports");
        AppRunner.waitForText(main, "Home side wins the derby");
        // the Sports feed's card of media to follow
        RecyclerView feed = (RecyclerView) FollowScreens.row(main.getWindow().getDecorView(), "Home side wins the derby").getParent();
        int at = 0;
        while (feed.getAdapter().getItemViewType(at) != 12) {
            at++;
        }
        ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(at, 0);
        AppRunner.idle();
        RecyclerView panel = feed.getLayoutManager().findViewByPosition(at).findViewById(R.id.recycler_view_media_panel);
        AppRunner.tap(FollowScreens.row(panel, "Tech Wire").findViewById(R.id.layout_follow));
        assertTrue(AppRunner.waitUntil(() -> media(103).get("isFollowed").getAsInt() == 1));

        // the main screen floats the followed media's icon over the tabs; it leads to the Follow tab
        ViewGroup layoutMain = main.findViewById(R.id.layout_main);
        // (the server has stored the follow; the app's answer may still be on its way)
        assertTrue(AppRunner.waitUntil(() -> layoutMain.getChildAt(layoutMain.getChildCount() - 1) instanceof UIModeDraweeView));
        View icon = layoutMain.getChildAt(layoutMain.getChildCount() - 1);
        AppRunner.tap(icon);
        AppRunner.idle();
        assertEquals(-1, layoutMain.indexOfChild(icon));
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // the feed, marked stale by the follow, refreshes at once
        AppRunner.idle();
        assertEquals(2, ((ViewGroup) tab.findViewById(R.id.layout_media_list)).getChildCount());
        // the followed media's articles join the feed, below the newest and the first ad slot
        RecyclerView list = FollowScreens.find(tab, RecyclerView.class);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        AppRunner.idle();
        assertTrue(AppRunner.shownText(tab).toString(), AppRunner.shownText(tab).contains("Tech Wire: new phone reviewed"));
    }
}
