/*
 * The four font size choices, ordered from smallest to largest, matching the text sizes 14, 16, 18
 * and 21 in FontSizeAdapter.
 */
package com.ixriza.news.settings.fontsize;

public enum FontSize {
    SMALL,
    MIDDLE,
    LARGE,
    SLARGE
}
