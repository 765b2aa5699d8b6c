/*
 * Process-wide singleton, created on first getInstance through the holder class. It restores the
 * font size from SettingsStore's preferences and applies settings changes. Each setter updates the
 * in-memory value, saves it, posts an EventBus event and logs a tracking event. The UI mode lives
 * in UiModeHolder and is saved in a separate "uimode_status" preferences file. Static helpers map
 * font sizes to display text, build the image cache directory, and open the terms, privacy and
 * feedback screens.
 */
package com.ixriza.news.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.AppGlobals;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeEvent;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterSettings;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.settings.feedback.FeedbackActivity;
import com.ixriza.news.settings.feedback.FeedbackDetailActivity;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.tracking.SessionTracker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.TreeMap;

public final class SettingsManager {

    /**
     * Public and mutable; getImageDir reads it on every call, so changing it moves later image
     * lookups.
     */
    public static String imageDirName = "images";

    /**
     * Built in the field initializer, so it already exists when the constructor body reads its
     * preferences.
     */
    public SettingsStore settingsStore = new SettingsStore();

    public static SettingsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * No stored name means MIDDLE. A stored name that matches no FontSize constant makes valueOf
     * throw. The key is then removed and fontSize falls back to MIDDLE.
     */
    private SettingsManager() {
        SettingsStore store = this.settingsStore;
        try {
            String fontSizeName = store.preferences.getString("FontSize", null);
            if (!TextUtils.isEmpty(fontSizeName)) {
                store.fontSize = FontSize.valueOf(fontSizeName);
            } else {
                store.fontSize = FontSize.MIDDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            store.fontSize = FontSize.MIDDLE;
            store.preferences.edit().remove("FontSize").apply();
        }
        // Its result is discarded; the call only makes the mode read happen while the singleton is
        // built.
        UiModeHolder.getMode();
    }

    /**
     * Returns "" for null or any other constant; for example LARGE maps to news_text_size_large.
     */
    public static String getFontSizeText(FontSize fontSize) {
        Resources resources = NewsApplication.getInstance().getResources();
        if (fontSize == FontSize.SMALL) {
            return resources.getString(R.string.news_text_size_small);
        } else if (fontSize == FontSize.MIDDLE) {
            return resources.getString(R.string.news_text_size_medium);
        } else if (fontSize == FontSize.LARGE) {
            return resources.getString(R.string.news_text_size_large);
        } else if (fontSize == FontSize.SLARGE) {
            return resources.getString(R.string.news_text_size_huge);
        }
        return "";
    }

    /**
     * True only when getMode returns NIGHT; a null mode counts as day.
     */
    public static boolean isNightMode() {
        return UiModeHolder.getMode() != null && UiModeHolder.getMode() == UiMode.NIGHT;
    }

    /**
     * fontSize must not be null because name() is called on it. The field is set before the event
     * is posted, so subscribers reading the store see the new size.
     */
    public final void setFontSize(FontSize fontSize) {
        SettingsStore store = this.settingsStore;
        store.fontSize = fontSize;
        store.preferences.edit().putString("FontSize", fontSize.name()).apply();
        EventBus.getDefault().post(new SettingsHolder(fontSize));
        TreeMap<String, Object> trackingData = new TreeMap<>();
        // A constant outside the four known ones is tracked with a null type.
        trackingData.put("type", fontSize == FontSize.SMALL ? "small" : fontSize == FontSize.MIDDLE ? "medium" : fontSize == FontSize.LARGE ? "large" : fontSize == FontSize.SLARGE ? "huge" : null);
        SessionTracker.InstanceHolder.getInstance().trackEvent("setTextSizeFinished", trackingData, false);
    }

    /**
     * The mode is saved and the event posted only when it differs from the current mode or nothing
     * has been loaded yet, but the tracking event is logged on every call. Any mode other than DAY
     * is tracked as "nightTime".
     */
    public static void setUiMode(UiMode uiMode) {
        if (uiMode != UiModeHolder.currentMode || !UiModeHolder.loaded) {
            SharedPreferences sp = AppGlobals.context.getSharedPreferences("uimode_status", Context.MODE_PRIVATE);
            sp.edit().putString("uimode_key", uiMode.name()).apply();
            UiModeHolder.currentMode = uiMode;
            EventBus.getDefault().post(new UiModeEvent(uiMode));
        }
        TreeMap<String, Object> trackingData = new TreeMap<>();
        trackingData.put("type", uiMode == UiMode.DAY ? "dayTime" : "nightTime");
        SessionTracker.InstanceHolder.getInstance().trackEvent("setLightModeFinished", trackingData, false);
    }

    public static File getImageDir(Context context) {
        // If getExternalCacheDir returns null, File treats the parent as absent and the result is
        // the relative path "images".
        return new File(context.getExternalCacheDir(), imageDirName);
    }

    /**
     * Does nothing when no AppCenterSettings are loaded; an empty remote URL falls back to the
     * built-in address.
     */
    public static void openTermsOfService(Context context) {
        AppCenterSettings appCenterSettings = RemoteConfig.SingletonHolder.getInstance().appCenterSettings.get();
        if (appCenterSettings != null) {
            String url = appCenterSettings.getCopyrightUrl();
            if (StringUtils.isEmpty(url)) {
                url = "http://www.newsapp.example/terms-of-service/";
            }
            NewsNavigator.getInstance().openWebView(context, url);
        }
    }

    public static void openPrivacyPolicy(Context context) {
        AppCenterSettings appCenterSettings = RemoteConfig.SingletonHolder.getInstance().appCenterSettings.get();
        if (appCenterSettings != null) {
            String url = appCenterSettings.getPrivacyUrl();
            if (StringUtils.isEmpty(url)) {
                url = "http://www.newsapp.example/privacy-policy/";
            }
            NewsNavigator.getInstance().openWebView(context, url);
        }
    }

    public static void openFeedback(Context context, String feedbackType) {
        // No intent flags are added, so the activity starts in whatever task the given context
        // starts it in.
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("feedbackType", feedbackType);
        context.startActivity(intent);
    }

    public static void openFeedbackDetail(Context context, long id) {
        // The id travels as a long extra under "id".
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The JVM initializes this class on first access only, which creates the single instance once
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static SettingsManager instance = new SettingsManager();
    }

}
