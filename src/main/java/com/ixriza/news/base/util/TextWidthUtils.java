package com.ixriza.news.base.util;

/**
 * Character width as Twitter weighs it: narrow characters count 1, wide ones (CJK, emoji...) 2.
 */
public final class TextWidthUtils {

    private TextWidthUtils() {
    }

    public static boolean isWideChar(char c) {
        return !(c <= 0x10FF || (c >= 0x2000 && c <= 0x200D) || (c >= 0x2010 && c <= 0x201F)
                || (c >= 0x2032 && c <= 0x2037));
    }

    /**
     * The weight of the code point at index i: 2 for a wide or supplementary one, else 1.
     */
    public static int weightAt(String text, int i) {
        return Character.isSupplementaryCodePoint(text.codePointAt(i)) || isWideChar(text.charAt(i)) ? 2 : 1;
    }

    /**
     * The longest prefix of text whose weight is at most widthUnits wide characters (two narrow
     * characters make one unit).
     */
    public static String truncate(String text, int widthUnits) {
        int weight = 0;
        int max = widthUnits * 2;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            weight += weightAt(text, i);
            if (weight > max) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
