/*
 * Broadcast payload naming the new mode; UiModeManager reads its package-private field.
 */
package com.ixriza.news.base.component.uimode;

public final class UiModeEvent {
    UiMode mode;

    public UiModeEvent(UiMode uiMode) { // 实例化Ui模式事件
        this.mode = uiMode;
    }
}
