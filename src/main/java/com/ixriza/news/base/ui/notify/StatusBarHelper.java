/*
 * Holds an activity and a lazily created tint manager, which setStatusBarColor in BaseActivity
 * fills on KitKat builds. It also sets MIUI's dark status bar flag by reflection.
 */
package com.ixriza.news.base.ui.notify;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar helper
 */
public final class StatusBarHelper {
    public com.readystatesoftware.systembartint.SystemBarTintManager tintManager;
    public Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets MIUI's dark status bar flag through reflection.
     *
     * @return false if the flag could not be applied
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark mode bit changes: it is set when
            // dark is true and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        }
        catch (Exception e) {
            // Any failure, such as the MIUI class being absent, is reported as false instead of
            // being thrown.
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
