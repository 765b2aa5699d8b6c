/*
 * Persists the latest hot news response as JSON through FileStorage under one fixed key, so
 * HotNewsLoader can show stored data before the network answers.
 */
package com.ixriza.news.settings.hotnews;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.util.FileStorage;

public final class HotNewsCache implements CacheEntry<HotNewsResponse> {

    private static final String KEY = "HotNewsWrap";

    @Override
    public HotNewsResponse get() {
        return readCache();
    }

    @Override
    public void set(HotNewsResponse response) {
        Gson gson = new Gson();
        String results = gson.toJson(response);
        FileStorage.writeFile(NewsApplication.getInstance(), KEY, results);
    }

    /**
     * Any read or parse failure deletes the stored entry and returns null, so a damaged copy is
     * not read again on the next call.
     */
    private HotNewsResponse readCache() {
        try {
            String wrap = FileStorage.readFile(NewsApplication.getInstance(), KEY);
            return new Gson().fromJson(wrap, HotNewsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            clear();
            return null;
        }
    }

    @Override
    public void clear() {
        FileStorage.deleteFile(NewsApplication.getInstance(), KEY);
    }
}
