/*
 * Keeps the hot-spot list as JSON in one file, with the write time stored in shared preferences,
 * through a single lazily created instance. writeCache stamps the time, serialises the list with
 * Gson and writes the file. readCache parses it back, and any failure deletes the file and returns
 * null. loadAsync runs on the thread pool: it first drops an entry older than one day, then sets
 * hasCache from whether a non-empty list could be read.
 */
package com.ixriza.news.news.board.itemview.card.hotspot.cache;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.board.data.ContentInfo;

import java.util.List;

public class HotSpotCache implements CacheEntry {

    private static final String CACHE_FILE_NAME = "HotSpotCache";
    // one day in milliseconds
    private static final long CACHE_TIME = 24 * 60 * 60 * 1000;

    /**
     * Set to true by writeCache, to false by clear, and by loadAsync to whether the file held a
     * non-empty list.
     */
    public boolean hasCache;

    @Override
    public final Object get() {
        return readCache();
    }

    @Override
    public final void set(Object object) {
        writeCache((List<ContentInfo>) object);
    }

    /**
     * volatile, together with the second null check inside the lock, keeps two threads from each
     * building an instance and stops a thread from seeing a partly built one.
     */
    private volatile static HotSpotCache instance;

    private HotSpotCache() {
    }

    public static HotSpotCache getInstance() {
        if (instance == null) {
            synchronized (HotSpotCache.class) {
                if (instance == null) {
                    instance = new HotSpotCache();
                }
            }
        }
        return instance;
    }

    public final void loadAsync() {
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                clearIfExpired();
                List<ContentInfo> contentInfos = readCache();
                boolean hasCache = contentInfos != null && !contentInfos.isEmpty();
                HotSpotCache.this.hasCache = hasCache;
            }
        });
    }

    public final List<ContentInfo> readCache() {
        try {
            final Application app = NewsApplication.getInstance();
            final String content = FileStorage.readFile(app, CACHE_FILE_NAME);
            final Gson gson = new Gson();
            // A TypeToken is needed because a List's element type is erased at runtime, and
            // without it Gson could not tell that the elements should become ContentInfo.
            return gson.fromJson(content, new TypeToken<List<ContentInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Whatever fails, whether reading or parsing, the file is deleted, so a broken cache
            // is not read again and hasCache becomes false.
            clear();
        }
        return null;
    }

    public final void writeCache(List<ContentInfo> contentInfos) {
        // The time is stamped before the file is written, so the age that clearIfExpired checks is
        // counted from the start of this write.
        SharedPrefs.putLong("news_sp_main", "hotspot_cache_time", System.currentTimeMillis());

        final Application app = NewsApplication.getInstance();
        final Gson gson = new Gson();
        final String content = gson.toJson(contentInfos);
        FileStorage.writeFile(app, CACHE_FILE_NAME, content);
        hasCache = true;
    }

    @Override
    public final void clear() {
        final Application app = NewsApplication.getInstance();
        FileStorage.deleteFile(app, CACHE_FILE_NAME);
        hasCache = false;
    }

    public final void clearIfExpired() {
        long cacheTime = SharedPrefs.getLong("news_sp_main", "hotspot_cache_time");
        // A stored time of 0 is never treated as expired. Because of Math.abs, a time more than a
        // day in the future also counts as expired: with 86,400,000 ms as the limit, a gap of
        // 90,000,000 ms either way clears the file.
        if (cacheTime != 0 && Math.abs(System.currentTimeMillis() - cacheTime) > CACHE_TIME) {
            clear();
        }
    }

}
