/*
 * Holds one process-wide RecentHistory of ContentParams, reached through
 * SingletonHolder.getInstance; the JVM creates it once, when SingletonHolder is first initialized.
 */
package com.ixriza.news.news;

import com.ixriza.news.news.content.detail.temp.cache.ContentParams;

public final class ContentHistory {

    public RecentHistory<ContentParams> recentDetails;

    private ContentHistory() {
        this.recentDetails = new RecentHistory<>();
    }

    public static final class SingletonHolder {
        private static final ContentHistory INSTANCE = new ContentHistory();

        public static ContentHistory getInstance() {
            return INSTANCE;
        }
    }

}
