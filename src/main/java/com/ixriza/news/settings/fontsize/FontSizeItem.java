/*
 * Pairs a string resource id for a dialog row's label with the FontSize that row selects; create
 * fills both fields.
 */
package com.ixriza.news.settings.fontsize;

public final class FontSizeItem {
    public int labelResId;
    public FontSize fontSize;

    public static FontSizeItem create(int labelResId, FontSize fontSize) {
        FontSizeItem item = new FontSizeItem();
        item.labelResId = labelResId;
        item.fontSize = fontSize;
        return item;
    }
}
