/*
 * Static checks on strings that accept null; parseInt builds on isEmpty to skip parsing null or
 * empty text.
 */
package com.ixriza.news.base.util;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal, and a null against a non-null is unequal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 0 when the text is empty or not a number.
     */
    public static int parseInt(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42, while "4.2" or a value
            // past int range throws and ends as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
