package com.ixriza.news.base.util.misc;

import java.lang.reflect.Field;

/**
 * Clears android.text.TextLine's static cache, which can keep a finished activity's text (and so
 * the activity) reachable.
 */
public final class TextLineCacheCleaner {

    private TextLineCacheCleaner() {
    }

    public static void clearTextLineCache() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached instanceof Object[]) {
                Object[] array = (Object[]) cached;
                synchronized (array) {
                    for (int i = 0; i < array.length; i++) {
                        array[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            // Not present on this platform version: nothing to clear.
        }
    }
}
