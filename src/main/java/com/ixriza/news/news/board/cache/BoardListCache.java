/*
 * Stores a list of BoardChannel objects as JSON in a file named by the subclass's cache key, and
 * exposes that list through the generic CacheEntry get, set and clear calls. get and set delegate
 * to loadItems and saveItems, so both paths share one format, and loadItems returns null when the
 * stored text cannot be parsed.
 */
package com.ixriza.news.news.board.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.util.FileStorage;
import com.ixriza.news.news.board.data.BoardChannel;

import java.util.List;

public abstract class BoardListCache implements CacheEntry {

    /**
     * Names the storage file; subclasses need distinct keys, or their lists overwrite each other.
     */
    protected abstract String getCacheKey();

    @Override
    public final Object get() {
        return loadItems();
    }

    @Override
    public final void set(Object object) {
        // Throws ClassCastException unless object is a List; the element types are not checked
        // here.
        List<BoardChannel> selected = (List<BoardChannel>) object;
        saveItems(selected);
    }

    public final List<BoardChannel> loadItems() {
        List<BoardChannel> selected;
        String fileContents = FileStorage.readFile(NewsApplication.getInstance(), getCacheKey());
        try {
            // Lenient parsing accepts loosely formed JSON, and Gson returns null rather than
            // throwing when readFile yields null.
            selected = new GsonBuilder().setLenient().create().fromJson(fileContents,
                    new TypeToken<List<BoardChannel>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // unreadable cache is dropped
            clear();
            selected = null;
        }
        return selected;
    }

    public final void saveItems(List<BoardChannel> items) {
        String fileContents = new Gson().toJson(items);
        FileStorage.writeFile(NewsApplication.getInstance(), getCacheKey(), fileContents);
    }

    @Override
    public final void clear() {
        FileStorage.deleteFile(NewsApplication.getInstance(), getCacheKey());
    }
}
