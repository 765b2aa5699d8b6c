/*
 * Holds one process-wide set of file-backed configuration slots, each a CachedValue with its own
 * file key and Gson type. The instance is built on the first call to SingletonHolder.getInstance,
 * through the holder class idiom, so the JVM runs the constructor once. Callers read and write the
 * slots through the CacheEntry get, set and clear methods. Nothing in this class fetches or fills
 * them.
 */
package com.ixriza.news.base.config;

import com.google.gson.reflect.TypeToken;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.config.model.abtest.AbTestList;
import com.ixriza.news.base.config.model.ad.AdPlace;
import com.ixriza.news.base.config.model.ad.AdSettings;
import com.ixriza.news.base.config.model.api.ApiSettings;
import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.base.config.model.appcenter.AppCenterSettings;
import com.ixriza.news.base.config.model.appcenter.AppCenterStatus;
import com.ixriza.news.base.config.model.appcenter.AppRatingSettings;
import com.ixriza.news.base.config.model.appcenter.AppVersion;
import com.ixriza.news.base.config.model.domain.DomainConfig;
import com.ixriza.news.base.ad.popup.PopupAdList;

import java.util.List;

public final class RemoteConfig {

    public CacheEntry<List<HotWord>> hotWords;
    public CacheEntry<List<Object>> templates;
    public CacheEntry<ApiSettings> apiSettings;
    
    public CacheEntry<List<AdPlace>> adPlaces;
    public CacheEntry<AdSettings> adSetting;
    
    public CacheEntry<AppCenterStatus> appCenterConfig;
    public CacheEntry<DomainConfig> domains;
    public CacheEntry<AppRatingSettings> appCenterRatingSettings;
    public CacheEntry<AppCenterSettings> appCenterSettings;
    public CacheEntry<AppVersion> appCenterVersion;
    public CacheEntry<PopupAdList> showSpaces;
    
    public CacheEntry<AbTestList> abTests;

    /**
     * Each key names the file for its slot, so two slots sharing a key would read and overwrite
     * one file, and renaming a key leaves the old file unread.
     */
    private RemoteConfig() {
        // The anonymous TypeToken subclass keeps the generic argument, so getType yields
        // List<HotWord> with its element type instead of the erased List.
        hotWords = CachedValue.create("hot_words", new TypeToken<List<HotWord>>() {
        }.getType());
        templates =  CachedValue.create("templates", new TypeToken<List<Object>>() {
        }.getType());
        apiSettings = CachedValue.create("api_settings", new TypeToken<ApiSettings>() {
        }.getType());
        adPlaces =CachedValue.create("ad_places", new TypeToken<List<AdPlace>>(){
        }.getType());
        adSetting = CachedValue.create("ad_setting", new TypeToken<AdSettings>(){
        }.getType());
        appCenterConfig =CachedValue.create("app_center_config", new TypeToken<AppCenterStatus>(){
        }.getType());
        domains = CachedValue.create("domains", new TypeToken<DomainConfig>(){
        }.getType());
        appCenterRatingSettings =CachedValue.create("app_center_rating_setting", new TypeToken<AppRatingSettings>(){
        }.getType());
        appCenterSettings = CachedValue.create("app_center_setting", new TypeToken<AppCenterSettings>(){
        }.getType());
        appCenterVersion = CachedValue.create("app_center_version", new TypeToken<AppVersion>(){
        }.getType());
        showSpaces = CachedValue.create("show_spaces", new TypeToken<PopupAdList>(){
        }.getType());
        abTests = CachedValue.create("ab_tests", new TypeToken<AbTestList>(){}.getType());
    }

    /**
     * This nested class is first loaded by getInstance, which is when the single instance is
     * created.
     */
    public static final class SingletonHolder {
        private static final RemoteConfig instance = new RemoteConfig();

        public static RemoteConfig getInstance() {
            return instance;
        }
    }
}
