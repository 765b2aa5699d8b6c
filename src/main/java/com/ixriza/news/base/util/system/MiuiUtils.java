/*
 * Reads a system property through reflection on the hidden SystemProperties class and treats any
 * non-empty value as MIUI.
 */
package com.ixriza.news.base.util.system;

import android.text.TextUtils;

/**
 * MIUI detection through the system property ro.miui.ui.version.name.
 */
public final class MiuiUtils {

    private MiuiUtils() {
    }

    public static boolean isMiui() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            String name = (String) props.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method or denied access, reports
            // not MIUI.
            return false;
        }
    }
}
