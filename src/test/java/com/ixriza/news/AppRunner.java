package com.ixriza.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.follow.guide.MediaGroupMediaGuidanceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, for the tests: from the launcher to the main screen, and on
 * through what each screen starts, with the main looper idled while the stand-in server answers.
 */
public final class AppRunner {

    /** The opened activities' controllers (the system's side of them), until the next app starts. */
    static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private AppRunner() {
    }

    public static NewsServer server() {
        return TestNewsApplication.server;
    }

    /** Launcher → splash → (follow guide, skipped) → MainActivity, shown. */
    public static MainActivity startToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNext(splash);
        // InitTask shows the follow guide to half of the first installs (an A/B split)
        if (next.getComponent().getClassName().equals(MediaGroupMediaGuidanceActivity.class.getName())) {
            Activity guide = open(MediaGroupMediaGuidanceActivity.class, next);
            tap(guide.findViewById(R.id.tv_skip));
            next = waitForNext(guide);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(MainActivity.class, next);
    }

    /** Opens the activity an intent of the app names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The device turns to the orientation the activity asked for, as the system does on its request. */
    public static void turn(Activity activity) {
        boolean land = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        controllers.get(activity).configurationChange();
        idle();
    }

    /** Lets background work and the server answer, then runs what they posted to the main thread. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * What a frame on screen does for scrolls: the host draws no frames, and a scroll that moves on
     * as it is drawn (a pager's page change, a list's settle) would never end.
     */
    public static void frame() {
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View window : new ArrayList<>(windows)) {
            computeScroll(window);
        }
    }

    private static void computeScroll(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.computeScroll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Idles until the condition holds (10 s app time, longer on a busy machine); whether it does. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition) {
        // at least 100 steps of 100 ms app time, and on a busy machine up to 10 s of real time
        // (java.time's clock: Robolectric turns System.currentTimeMillis into the app's clock)
        java.time.Instant end = java.time.Instant.now().plusSeconds(10);
        boolean done = condition.getAsBoolean();
        for (int i = 0; !done && (i < 100 || java.time.Instant.now().isBefore(end)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            done = condition.getAsBoolean();
        }
        return done;
    }

    /** The next activity the given one started, waiting for it up to 10 s. */
    public static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        if (!waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null)) {
            throw new AssertionError("nothing started from " + activity);
        }
        return next[0];
    }

    /** What the activity's window shows as text, once it shows the given text (or after 10 s). */
    public static List<String> waitForText(Activity activity, String text) {
        java.util.concurrent.atomic.AtomicReference<List<String>> shown = new java.util.concurrent.atomic.AtomicReference<>();
        waitUntil(() -> {
            shown.set(shownText(activity.getWindow().getDecorView()));
            return shown.get().contains(text);
        });
        return shown.get();
    }

    /** Taps the visible text (the first clickable view holding it), as a user does, then idles. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the visible text under a view (e.g. a dialog's window), then idles. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + shownText(root));
        }
        tap(view);
    }

    /**
     * A user's tap on the view, or on the nearest parent that takes taps: only on what is shown on
     * screen with a size, a moment after the last tap (the app drops taps within 700 ms of the last
     * one, NewsUtils.isNotDoubleClick, on the app's clock); then idles.
     */
    public static void tap(View view) {
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // scrolled into view first, as a user scrolls to what they tap
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        frame();
        if (!onScreen(view)) {
            throw new AssertionError("not shown on screen: " + view);
        }
        long last = org.robolectric.util.ReflectionHelpers.getStaticField(NewsUtils.class, "lastClickTime");
        while (Math.abs(System.currentTimeMillis() - last) <= 700) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        view.performClick();
        idle();
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The first shown TextView with the text under root (one on screen before one scrolled off it), or null. */
    public static View find(View view, String text) {
        View found = find(view, text, true);
        return found != null ? found : find(view, text, false);
    }

    private static View find(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (!onScreen || onScreen(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> shownText(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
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
