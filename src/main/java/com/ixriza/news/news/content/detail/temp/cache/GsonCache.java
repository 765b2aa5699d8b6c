/*
 * Stores NewsContent as JSON files named by the cache key. Writes run on the IO pool, and reads
 * run synchronously on the caller's thread.
 */
package com.ixriza.news.news.content.detail.temp.cache;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheStore;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.model.NewsContent;

public final class GsonCache implements CacheStore {

  @Override
  public Object read(String key, Class clazz) {
    return readCache(key, clazz);
  }

  @Override
  public void write(final String key, Object value) {
    // The value must be a NewsContent; the cast happens before the key check, so a wrong type
    // fails even with an empty key.
    NewsContent content = (NewsContent) value;
    if (StringUtils.isEmpty(key)) {
      return;
    }
    // A clone of the content is serialized rather than the caller's object; if the clone is null,
    // nothing is written.
    final NewsContent copy = content.clone();
    if (copy != null) {
      ThreadPool.executeIo(new Runnable() {
        @Override
        public void run() {
          String json = new Gson().toJson(copy);
          FileStorage.writeFile(NewsApplication.getInstance(), key, json);
        }
      });
    }
  }

  /**
   * Returns null for an empty key, a missing or empty file, or JSON that fails to parse. A parse
   * failure is only printed.
   */
  private static NewsContent readCache(String cacheKey, Class contentClass) {
    if (StringUtils.isEmpty(cacheKey)) return null;
    String json = FileStorage.readFile(NewsApplication.getInstance(), cacheKey);
    if (StringUtils.isEmpty(json)) return null;
    NewsContent cache = null;
    try {
      cache = (NewsContent) new Gson().fromJson(json, contentClass);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return cache;
  }
}
