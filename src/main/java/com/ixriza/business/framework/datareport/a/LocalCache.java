/*
 * Keeps up to fifteen report payloads in memory, newest first, and drops the oldest once the limit
 * is reached; restore hands back a copy of the list and clear empties it.
 */
package com.ixriza.business.framework.datareport.a;

import java.util.LinkedList;
import java.util.List;

/**
 * 名称: 本地缓存
 * 描述: 用于存储数据上报的缓存
 */
public final class LocalCache implements CacheStore {

    private static final int MAX_CACHE_COUNT = 15;

    private String tag;
    private LinkedList<byte[]> cache = new LinkedList<>();

    public LocalCache() {
        this("");
    }

    public LocalCache(String tag) {
        this.tag = tag;
    }

    @Override
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
        new StringBuilder().append(tag).append(": clear failure cache!");
    }

    @Override
    public void save(byte[] data) {
        if (cache == null) {
            cache = new LinkedList<>();
        }

        // 超出上限时丢弃最旧的一条
        if (cache.size() >= MAX_CACHE_COUNT) {
            // save adds at the head, so the tail holds the oldest entry; with 15 stored, a
            // sixteenth save removes one and leaves the count at 15.
            cache.pollLast();
        }

        cache.offerFirst(data);
        new StringBuilder().append(tag).append(": sync to local success. cache size: ").append(cache.size());
    }

    @Override
    public List<byte[]> restore() {
        // Returns null, not an empty list, when nothing is cached; the copy lets the caller
        // iterate while save or clear change the cache.
        List<byte[]> result = null;
        if (cache != null && !cache.isEmpty()) {
            result = new LinkedList<>(cache);
            new StringBuilder().append(tag).append(": restore from local cache, cacheSize: ").append(result.size());
        }
        return result;
    }
}
