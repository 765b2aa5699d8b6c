package com.ixriza.news.base.api.cache;

/**
 * One cached value.
 */
public interface CacheEntry<T> {

    T get();

    void set(T value);

    void clear();
}
