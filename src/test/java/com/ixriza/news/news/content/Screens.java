package com.ixriza.news.news.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the content screens' tests do as a user: tap what shows a text, open what it starts. */
public final class Screens {

    private Screens() {
    }

    /** Swipes the shown lists up until the text shows (the list lays out only what fits; a swipe near its end loads the next page). */
    static void scrollTo(Activity activity, String text) {
        for (int i = 0; i < 10 && !AppRunner.shownText(activity.getWindow().getDecorView()).contains(text); i++) {
            scrollLists(activity.getWindow().getDecorView());
            AppRunner.idle();
        }
        AppRunner.waitForText(activity, text);
    }

    private static void scrollLists(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            ((android.support.v7.widget.RecyclerView) view).smoothScrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the card with the given text and returns what it started; taps again after a second if
     * nothing started (the app drops taps within 700 ms of the last one, an earlier test's too).
     */
    static Intent tapForNext(Activity activity, String text) {
        for (int i = 0; i < 3; i++) {
            AppRunner.click(activity, text);
            for (int j = 0; j < 10; j++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
            }
        }
        return AppRunner.waitForNext(activity);
    }

    /** From the app's start: the board tab (null: the first), then the card with the title. */
    public static <T extends Activity> T open(Class<T> screen, String board, String title) {
        MainActivity main = AppRunner.startToMain();
        if (board != null) {
            AppRunner.waitForText(main, board);
            AppRunner.click(main, board);
        }
        scrollTo(main, title);
        Intent next = tapForNext(main, title);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppRunner.open(screen, next);
    }

}
