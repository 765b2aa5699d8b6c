package com.ixriza.news.news.follow;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.main.MainActivity;

/** Reaching the follow screens from the main screen, and reading them, for this package's tests. */
public final class FollowScreens {

    private FollowScreens() {
    }

    /** The main screen with the Follow tab tapped; its tabs read [Settings, Post, Follow, News]. */
    public static FollowFragment openFollowTab(MainActivity main) {
        AppRunner.tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(2));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowFragment) {
                return (FollowFragment) f;
            }
        }
        throw new AssertionError("no Follow tab");
    }

    /** The shown TextView with this text under root, or null. */
    public static TextView text(View root, String text) {
        return (TextView) AppRunner.find(root, text);
    }

    /** The first view of the type under v (v itself included), or null. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    public static View row(View root, String text) {
        View v = text(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The server's record of one media. */
    public static JsonObject media(long id) {
        for (JsonElement m : AppRunner.server().state("medias").getAsJsonArray()) {
            if (m.getAsJsonObject().get("id").getAsLong() == id) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no media " + id);
    }
}
