package com.ixriza.news.news.board;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriza.news.AppRunner;
import com.ixriza.news.news.board.view.BaseBoardView;

import static org.junit.Assert.assertNotNull;

/** What the board tests do on screen: find a text's view, click it, find a board's feed. */
public final class Steps {

    private Steps() {
    }

    /** Clicks what shows the text (or the nearest parent that takes clicks), then idles. */
    static void click(Activity activity, String text) {
        AppRunner.waitForText(activity, text);
        AppRunner.click(activity, text);
    }

    static void click(android.app.Dialog dialog, String text) {
        AppRunner.click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Drops what an earlier test left in static state (Robolectric keeps it; the app is new each
     * test): the feeds in the database singleton's content table, the double-tap guard's time.
     */
    static void fresh() {
        com.ixriza.news.base.data.DatabaseManager.getInstance().daoSession.contentInfoDao.deleteAll();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixriza.news.NewsUtils.class, "lastClickTime", 0L);
    }

    /** The feed view of the board fragment with the given id, found among the activity's fragments. */
    static BaseBoardView feed(FragmentActivity activity, long boardId) {
        BoardFragment f = fragment(activity.getSupportFragmentManager().getFragments(), boardId);
        assertNotNull("board " + boardId, f);
        return (BaseBoardView) f.boardView;
    }

    private static BoardFragment fragment(java.util.List<Fragment> list, long boardId) {
        for (Fragment f : list) {
            if (f instanceof BoardFragment && ((BoardFragment) f).getBoardId() == boardId && f.getView() != null) {
                return (BoardFragment) f;
            }
            if (f != null && f.isAdded()) {
                BoardFragment in = fragment(f.getChildFragmentManager().getFragments(), boardId);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    /** The board's list, laid out as shown. */
    static RecyclerView list(BaseBoardView feed) {
        AppRunner.idle();
        return feed.getRecyclerView();
    }
}
