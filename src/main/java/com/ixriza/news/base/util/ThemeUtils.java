/*
 * Resolves a theme attribute to the resource id it finally points to.
 */
package com.ixriza.news.base.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 辅助主题相关
 */
public final class ThemeUtils {
    /**
     * 通过主题属性取资源id
     */
    public static int resolveThemeAttribute(Resources.Theme theme, int resid) {
        TypedValue typedvalueattr = new TypedValue();
        // With resolveRefs true, chained references are followed. resourceId stays 0 when nothing
        // resolves to a resource.
        theme.resolveAttribute(resid, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }
}
