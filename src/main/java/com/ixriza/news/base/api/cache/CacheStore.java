package com.ixriza.news.base.api.cache;

/**
 * A keyed store of values.
 */
public interface CacheStore<T> {

    T read(String key, Class<T> clazz);

    void write(String key, T value);
}
