package com.ixriza.news.push;

/**
 * The user's push switch.
 */
public final class PushSettings {

    public static boolean isEnabled() {
        return PushManager.getInstance().isPushEnabled();
    }
}
