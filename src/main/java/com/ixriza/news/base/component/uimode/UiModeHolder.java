/*
 * Lazily loads the saved day/night mode from SharedPreferences into a process-wide static cache,
 * falling back to DAY when nothing non-empty is stored. AppGlobals.context must be set before the
 * first call.
 */
package com.ixriza.news.base.component.uimode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.news.base.AppGlobals;

/**
 * 获得当前Ui的模式(白天/黑夜)
 */
public final class UiModeHolder {

    // 当前Ui模式
    public static UiMode currentMode;
    /**
     * Set before reading, but getMode re-reads whenever currentMode is still null.
     */
    public static boolean loaded = false;

    public static UiMode getMode() {
        // 已经读取过且有缓存的模式
        if (loaded && currentMode != null) {
            // 不用读取缓存的数据获得Ui模式,直接返回当前模式就可以
            return currentMode;
        }
        // 标记已经读取过
        loaded = true;
        // 获得名字为uimode_status的SharedPreferences
        SharedPreferences dataSP = AppGlobals.context.getSharedPreferences("uimode_status", Context.MODE_PRIVATE);
        // 获得以uimode_key为key的文件项
        String currentUiModeString = dataSP.getString("uimode_key", null);
        // 判断当前文件项是否有字符串
        if (!TextUtils.isEmpty(currentUiModeString)) {
            // 获得枚举类中对应当前UiModeString 名字的枚举值
            UiMode uiMode = UiMode.valueOf(currentUiModeString);
            // valueOf throws IllegalArgumentException if the stored text is not exactly DAY or
            // NIGHT.
            currentMode = uiMode;
        } else { // 如果当前文件中保存的没有字符串
            currentMode = UiMode.DAY; // 默认是白天模式
        }
        return currentMode; // 返回Ui模式有Day, 和Night两种形式
    }

}
