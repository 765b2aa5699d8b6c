/*
 * Static helpers shared across the app: click debouncing, font and locale lookup, error toasts,
 * compact count and relative-time formatting, a snapshot fade-out, URL linkification, status bar
 * height, clipboard copy and swipe-refresh colours, plus the HTTPS default override that
 * NewsApplication applies on API 17. Many members read resources through
 * NewsApplication.getInstance(), and filesDirPath is computed when the class loads. Because of
 * this, the class must first be touched only after the application's onCreate has stored its
 * instance. Locales and the bold typeface are cached lazily in static fields; the date formatters
 * are built once at class load.
 */
package com.ixriza.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.ThemedUrlSpan;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class NewsUtils {

    /**
     * Evaluated at class load, so loading NewsUtils before the application instance exists would
     * throw.
     */
    public static final String filesDirPath = NewsApplication.getInstance().getFilesDir() + File.separator;

    private static Locale arabicLocale;
    private static Locale englishLocale;
    private static Typeface boldTypeface;
    /**
     * Time of the last accepted click in milliseconds; zero means the first check always passes.
     */
    private static long lastClickTime = 0;

    /**
     * Both formatters use the Arabic locale, and getArabicLocale creates it during this static
     * initialisation.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", getArabicLocale());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", getArabicLocale());

    public static boolean isNotDoubleClick() {
        long curr = System.currentTimeMillis();
        boolean boo = false;
        // abs also accepts a click when the clock moved backwards. Only accepted clicks update
        // lastClickTime: with clicks at 1000, 1500 and 1800 ms and lastClickTime at 1000, the 1500
        // click is rejected (500 ms) and the 1800 click passes (800 ms).
        if (Math.abs(curr - lastClickTime) > 700) {
            lastClickTime = curr;
            boo = true;
        }
        return boo;
    }

    public static String getNormalFontPath() {
        return NewsApplication.getInstance().getString(R.string.font_path_normal);
    }

    public static String getBoldFontPath() {
        return NewsApplication.getInstance().getString(R.string.font_path_bold);
    }

    public static Typeface getBoldTypeface() {
        // The bold typeface is loaded from assets once and reused; getNormalTypeface below loads a
        // new one on every call.
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(NewsApplication.getInstance().getAssets(), getBoldFontPath());
        }
        return boldTypeface;
    }

    public static Typeface getNormalTypeface() {
        return Typeface.createFromAsset(NewsApplication.getInstance().getAssets(), getNormalFontPath());
    }

    public static boolean isAtLeastApi17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static void setLayoutDirection(View view, int direction) {
        if (view != null) {
            ViewCompat.setLayoutDirection(view, direction);
        }
    }

    public static int resolveResourceId(Resources.Theme theme, int attrResId) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references to the final resource. If the attribute does
        // not resolve, resourceId stays at its default 0.
        theme.resolveAttribute(attrResId, value, true);
        return value.resourceId;
    }

    public static void showErrorToast(String errorCode, String errorMessage) {
        // Auth-failure errors show no toast at all. Otherwise the server message is preferred, and
        // an empty message falls back to a server-error or no-internet text depending on network
        // state.
        if (!StringUtils.isEqual(errorCode, "INVALID_AUTHFAIL")) {
            if (!StringUtils.isEmpty(errorMessage)) {
                ToastUtils.showResultToast(false, errorMessage);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showResultToast(false, getServerErrorMessage());
                } else {
                    ToastUtils.showResultToast(false, getNoInternetMessage());
                }
            }
        }
    }

    public static String getNoInternetMessage() {
        return NewsApplication.getInstance().getString(R.string.news_no_internet_connection_message);
    }

    public static String getServerErrorMessage() {
        return NewsApplication.getInstance().getString(R.string.news_server_error_message);
    }

    public static String formatCount(int count) {
        // Truncates to one decimal instead of rounding: 1234 gives 1.2K, 999999 gives 999.9K and
        // 1500000 gives 1.5M. Negative values take the first branch, and the English locale keeps
        // Western digits and a dot separator.
        if(count < 1000) {
            return String.format(NewsUtils.getEnglishLocale(), "%d", count);
        } else if(count < 1000000) {
            double val = Math.floor(count/1000.0 * 10) / 10.0;
            return String.format(NewsUtils.getEnglishLocale(), "%.1f", val) + "K";
        } else {
            double val = Math.floor(count/1000000.0 * 10) / 10.0;
            return String.format(NewsUtils.getEnglishLocale(), "%.1f", val) + "M";
        }
    }

    public static String getArabicLanguageCode() {
        return "ar";
    }

    public static Locale getArabicLocale() {
        if (arabicLocale == null) {
            arabicLocale = new Locale(getArabicLanguageCode());
        }
        return arabicLocale;
    }

    public static Locale getEnglishLocale() {
        if (englishLocale == null) {
            englishLocale = new Locale("en");
        }
        return englishLocale;
    }

    public static String formatRelativeTime(long timestamp) {
        Resources resources = NewsApplication.getInstance().getResources();
        String result;
        // A timestamp in the future gives a negative diff and shows "just now".
        long diff = System.currentTimeMillis() - timestamp;
        if (diff < 60000) {
            result = resources.getString(R.string.news_just_now_info);
        } else if (diff >= 60000 && diff < 120000) {
            result = resources.getString(R.string.news_one_minute_ago_info);
        } else if (diff < 3600000) {
            // For example, a diff of 150000 ms gives 2 minutes, and "${1}" in the resource string
            // is replaced with "2".
            int min = (int) (diff / 60000);
            result = resources.getString(R.string.news_minutes_ago_info).replace("${1}", formatCount(min));
        } else if (diff >= 3600000 && diff < 7200000) {
            result = resources.getString(R.string.news_one_hour_ago_info);
        } else if (diff < (1 * 24 * 3600 * 1000)) {
            int hour = (int) (diff / 3600000);
            result = resources.getString(R.string.news_hours_ago_info).replace("${1}", formatCount(hour));
        } else {
            result = dateTimeFormat.format(new Date(timestamp));
        }
        return result;
    }

    public static String formatDateTime(long timestamp) {
        return dateTimeFormat.format(new Date(timestamp));
    }

    public static String formatTime(long timestamp) {
        return timeFormat.format(new Date(timestamp));
    }

    /**
     * Animate views alpha from 1 to 0
     *
     * @param context {@link Context}
     * @param view {@link ViewGroup} that will be cached to bitmap and animate alpha
     * @param time Animate time in milliseconds
     */
    public static void fadeOutSnapshot(final Context context, final ViewGroup view, int time, final FadeCallback callback) {
        if (context == null || view == null) {
            return;
        }

        // onStart is always called before any snapshot work, and each path below that finishes the
        // fade calls onEnd.
        callback.onStart();

        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The drawing cache is copied into a new bitmap, so it stays valid after the cache is
            // turned off on the next line.
            Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            final ImageView imageView = new ImageView(context);
            // The snapshot is added as a full-size, stretched child of the view, so the fading
            // image covers the live content.
            view.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bm);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(time);
            // fillAfter keeps the overlay fully transparent after the animation, until it is
            // removed in onAnimationEnd.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the drawable and removing the overlay drops the snapshot bitmap
                    // before gc is requested.
                    imageView.setImageDrawable(null);
                    view.removeView(imageView);
                    if (callback != null) {
                        callback.onEnd();
                    }
                    System.gc();
                }
            });
            imageView.startAnimation(alphaAnimation);
        } catch (Exception e) {
            // A failed snapshot, including one that runs out of memory, still ends through onEnd,
            // so the caller's end handling runs either way.
            callback.onEnd();
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            callback.onEnd();
        }
    }

    public static void trustAllCertificates() {
        // Certificate chains are validated by the platform's default trust managers

        // Install the default socket factory and host name verifier
        try {
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The previous default verifier is captured and used only for host names containing
            // one of four fixed substrings. Every other host fails verification for
            // HttpsURLConnection.
            HttpsURLConnection
                    .setDefaultHostnameVerifier(new HostnameVerifier() {
                        public boolean verify(String hostname, SSLSession session) {
                            if (hostname.contains("newsapi")
                                    || hostname.contains("kochava")
                                    || hostname.contains("pushwoosh")
                                    || hostname.contains("crashlytics")) {
                                return defaultVerifier.verify(hostname, session);
                            }
                            return false;
                        }
                    });
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust manager arrays make the TLS context use the platform's default
            // managers; the new factory becomes the default for HttpsURLConnection.
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static SpannableString linkifyUrls(SpannableString content) {

        String regexUrl = "(((http|ftp|https)://)|www.)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        String addresses = content.toString();
        List<String> allMatches = new ArrayList<>();
        List<Integer> matchStarts = new ArrayList<>();
        Matcher matcher = Pattern.compile(regexUrl).matcher(addresses);
        while (matcher.find()) {
            // Text and start index are recorded together, so both lists share the same indexes.
            allMatches.add(matcher.group());
            matchStarts.add(matcher.start());
        }
        if (allMatches.size() != 0) {
            for (int i = 0 ; i < allMatches.size() ; i++) {
                // Uses the position where the matcher found this match in the content.
                int start = matchStarts.get(i);
                int end = start + allMatches.get(i).length();
                String url = allMatches.get(i);
                url = url != null && url.startsWith("www") ? "http://" + url : url;
                content.setSpan(new ThemedUrlSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The spans are set on the given object, which is returned for chaining.
        return content;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = NewsApplication.getInstance().getResources();
        // The platform's status_bar_height dimension is looked up by name; 0 is returned when it
        // does not exist.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void copyToClipboard(Context context, String content) {
        // Null context or content is ignored, with no copy and no toast.
        if (context == null || content == null) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showResultToastRes(true, R.string.news_copy_successfully_message);
    }

    public static void applySwipeRefreshColors(SwipeRefreshLayout swipeRefreshLayout, UiMode mode) {
        if (swipeRefreshLayout != null) {
            // Night mode uses the night colours, and any other UiMode uses the day colours.
            swipeRefreshLayout.setColorSchemeResources(mode == UiMode.NIGHT ? R.color.bg_night : R.color.black);
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(
                    mode == UiMode.NIGHT ? R.color.green_night : R.color.base_header_bg);
        }
    }

    /**
     * onStart is called before the snapshot is taken, and onEnd after the overlay is removed or
     * when the snapshot fails.
     */
    public interface FadeCallback {
        void onStart();
        void onEnd();
    }
}
