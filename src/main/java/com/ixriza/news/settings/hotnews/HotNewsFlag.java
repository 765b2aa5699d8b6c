/*
 * Holds one mutable on/off value, set through the constructor.
 */
package com.ixriza.news.settings.hotnews;

public final class HotNewsFlag {
    public boolean enabled;
    public HotNewsFlag(boolean flag){
        enabled = flag;
    }
}
