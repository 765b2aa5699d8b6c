/*
 * Keeps one typed value in memory, backed by a JSON file named by its key, using Gson and
 * FileStorage. get returns the copy in memory; if there is none, it parses the file and keeps the
 * result. set updates memory at once and writes the file on the compute pool, and clear deletes
 * the file. A parse failure, a null set, or an empty serialization each leads to the file being
 * deleted.
 */
package com.ixriza.news.base.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.FileStorage;

import java.lang.reflect.Type;

public final class CachedValue<T> implements CacheEntry<T> {
    
    String key;
    T value;
    /**
     * Full generic type for Gson, so a file for List<HotWord> parses into HotWord elements rather
     * than untyped maps.
     */
    private Type type;
    
    private CachedValue(String key, Type type) {
        this.key = key;
        this.type = type;
    }
    
    public static <T> CachedValue<T> create(String key, Type type) {
        return new CachedValue<>(key, type);
    }
    
    @Override
    public final T get() {
        T result = null;
        // Null here means nothing is loaded, so after a null set, each get reads the file again.
        if (value != null) {
            // already in memory
            result = value;
        } else {
            // not in memory, read from file
            String readFile = FileStorage.readFile(NewsApplication.getInstance(), key);
            if (null != readFile) {
                try {
                    value = new Gson().fromJson(readFile, type);
                    result = value;
                } catch (Exception e) {
                    // Unparseable content is deleted off the calling thread, and this call returns
                    // null.
                    e.printStackTrace();
                    clearAsync();
                }
            }
        }
        return result;
    }
    
    @Override
    public final void set(T value) {
        this.value = value;
        if (value == null) {
            clearAsync();
        } else {
            // do save async to file, use self cached 'value'
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public final void run() {
                    // Reads the field when the task runs, not the argument, so the latest set made
                    // before then decides what is written or cleared.
                    if (CachedValue.this.value == null) {
                        clear();
                    } else {
                        String json = new Gson().toJson(CachedValue.this.value);
                        if (TextUtils.isEmpty(json)) {
                            clear();
                        } else {
                            FileStorage.writeFile(NewsApplication.getInstance(), key, json);
                        }
                    }
                }
            });
        }
    }
    
    @Override
    public final void clear() {
        FileStorage.deleteFile(NewsApplication.getInstance(), key);
    }
    
    private void clearAsync() {
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                clear();
            }
        });
    }
}
