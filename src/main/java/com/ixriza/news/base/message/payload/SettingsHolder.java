/*
 * Wraps a FontSize value in a private field set only by its constructor.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.settings.fontsize.FontSize;

public final class SettingsHolder {

    // 封装字体大小对象
    private FontSize settings;

    public SettingsHolder(FontSize settings) {
        this.settings = settings;
    }

}
