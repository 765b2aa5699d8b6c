/*
 * Keeps the category list in the "category_list" file through BoardListCache.
 */
package com.ixriza.news.news.board.cache;

public final class CategoryListCache extends BoardListCache {

    @Override
    protected String getCacheKey() {
        return "category_list";
    }
}
