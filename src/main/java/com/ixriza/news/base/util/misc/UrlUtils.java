package com.ixriza.news.base.util.misc;

import java.util.Comparator;
import java.util.Map;

/**
 * Query-string helpers for signed parameters.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Orders parameter names alphabetically.
     */
    public static final class KeyComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return a.compareTo(b);
        }
    }

    /**
     * "k=v&k=v" in the map's order; a null value is written empty.
     */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        return sb.toString();
    }
}
