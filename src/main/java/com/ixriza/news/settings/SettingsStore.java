/*
 * Holds settings read from the "sp_settings" preferences. fontSize is filled in and written by
 * SettingsManager. The push and hot-pot settings are parsed from JSON strings under their own keys
 * on first access and then cached in memory. Each getter falls back to a new, enabled instance
 * when its key is empty or Gson fails. Neither getter writes anything back.
 */
package com.ixriza.news.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.settings.fontsize.FontSize;

public final class SettingsStore {
    private PushSetting pushSetting;
    HotPotSetting hotPotSetting;
    public FontSize fontSize;

    /**
     * Read when the store is built, so NewsApplication's instance must already exist at that
     * point.
     */
    SharedPreferences preferences = NewsApplication.getInstance().getSharedPreferences("sp_settings", Context.MODE_PRIVATE);

    /**
     * After the first call it returns the cached object, so later preference changes are not
     * reread.
     */
    public final PushSetting getPushSetting() {
        if (pushSetting != null) {
            return pushSetting;
        }
        String config = preferences.getString("PushSetting_v2", null);
        if (!StringUtils.isEmpty(config)) {
            try {
                pushSetting = new Gson().fromJson(config, PushSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers both a caught parse failure and fromJson returning null for the JSON text "null".
        if (pushSetting == null) {
            pushSetting = new PushSetting();
        }
        return pushSetting;
    }

    public final HotPotSetting getHotPotSetting() {
        if (hotPotSetting != null) {
            return hotPotSetting;
        }
        String config = preferences.getString("HotPotSetting", null);
        if (!StringUtils.isEmpty(config)) {
            try {
                hotPotSetting = new Gson().fromJson(config, HotPotSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hotPotSetting == null) {
            // This default is cached but not saved, so the key stays empty until some other code
            // writes it.
            hotPotSetting = new HotPotSetting();
        }
        return hotPotSetting;
    }

}
