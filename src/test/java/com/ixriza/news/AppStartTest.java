package com.ixriza.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.follow.guide.MediaGroupMediaGuidanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user meets it: the launcher opens SplashActivity, the first-run follow
 * guide is skipped, and MainActivity shows its tabs and the news board loaded from the server.
 * Run alone (README) it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToMainScreenWithNews() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNext(splash);
        // InitTask shows the follow guide to half of the first installs (an A/B split)
        if (next.getComponent().getClassName().equals(MediaGroupMediaGuidanceActivity.class.getName())) {
            Activity guide = Robolectric.buildActivity(MediaGroupMediaGuidanceActivity.class, next).setup().get();
            guide.findViewById(R.id.tv_skip).performClick();
            next = waitForNext(guide);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        List<String> shown = waitForText(main, "City council approves new park");
        System.out.println("MainActivity shows: " + shown);
        assertTrue(shown.contains("City council approves new park"));
    }

    static Intent waitForNext(Activity activity) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started from " + activity);
    }

    /** Idles the main looper, letting the server answer, until the screen shows the text. */
    static List<String> waitForText(Activity activity, String text) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
