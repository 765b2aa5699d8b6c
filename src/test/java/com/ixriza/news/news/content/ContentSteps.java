package com.ixriza.news.news.content;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.AppRunner;
import com.ixriza.user.sdk.LoginSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Steps the content tests share: a signed-in user, a view found on screen. */
public final class ContentSteps {

    private ContentSteps() {
    }

    /** The user signed in earlier: the saved account the app reads back at start, known to the server. */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_CENTER", 0).edit()
                .putString("user_string", "{\"userInfo\":{\"userId\":\"300\",\"nickname\":\"Reader\",\"sessionid\":\"s300\"}}").commit();
        LoginSdk.getSavedUser();
        // and the server knows its session
        com.google.gson.JsonObject account = new com.google.gson.JsonObject();
        account.addProperty("userId", "300");
        account.addProperty("nickname", "Reader");
        account.addProperty("sessionid", "s300");
        AppRunner.server().state("userAccounts").getAsJsonArray().add(account);
    }

    /** A user's swipe from the left edge across the page, through the activity's window. */
    public static void swipeFromLeftEdge(android.app.Activity activity) {
        View window = activity.getWindow().getDecorView();
        long start = android.os.SystemClock.uptimeMillis();
        float y = window.getHeight() / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 16, action, 2 + window.getWidth() * Math.min(i, 10) / 10f, y, 0));
        }
        // the page settles out over the frames the screen draws next
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            AppRunner.frame();
        }
    }

    /** The first view of the given type under root that shows the given text. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || AppRunner.shownText(root).contains(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
