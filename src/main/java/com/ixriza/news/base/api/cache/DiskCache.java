package com.ixriza.news.base.api.cache;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.FileStorage;

/**
 * Text kept in files of the app's files dir, named by key.
 */
public final class DiskCache {

    private DiskCache() {
    }

    public static void put(String key, String json) {
        FileStorage.writeFile(NewsApplication.getInstance(), key, json);
    }

    public static String get(String key) {
        return FileStorage.readFile(NewsApplication.getInstance(), key);
    }
}
