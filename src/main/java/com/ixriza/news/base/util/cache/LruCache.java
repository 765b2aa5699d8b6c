package com.ixriza.news.base.util.cache;

import java.util.LinkedHashMap;

/**
 * An access-ordered map; its owner trims the eldest entries.
 */
public class LruCache<K, V> {

    public final LinkedHashMap<K, V> map = new LinkedHashMap<>(16, 0.75f, true);
}
