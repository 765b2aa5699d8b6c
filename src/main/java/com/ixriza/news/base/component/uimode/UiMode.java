package com.ixriza.news.base.component.uimode;

public enum UiMode {
    // 枚举 Ui模式有Day, 和Night两种形式
    DAY,
    /**
     * UiModeHolder restores these by name with valueOf, so the constant names must stay unchanged.
     */
    NIGHT
}
