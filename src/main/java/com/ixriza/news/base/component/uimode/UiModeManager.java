/*
 * Keeps one listener's last known mode in sync with UiModeHolder and with UiModeEvent posts on the
 * default EventBus. Callers pair attach with detach so the manager is registered only while in
 * use, and attach also catches changes made while detached.
 */
package com.ixriza.news.base.component.uimode;

import android.view.View;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 跟踪UI模式并在切换时通知监听者
 */
public final class UiModeManager {

    private UiModeListener listener;
    private UiMode mode;

    /**
     * For a listener view in the layout editor the constructor returns early, leaving listener and
     * mode null.
     */
    public UiModeManager(UiModeListener modeListener) {
        // 判断当前modeListener是View并且判断是否预渲染在XML设计界面
        if (modeListener instanceof View) {
            View view = (View) modeListener;
            if (view.isInEditMode()) {
                return;
            }
        }
        this.listener = modeListener;
        this.mode = UiModeHolder.getMode();
    }

    public final void attach(View view) {
        // If isInEditMode() returns true, then View is currently beingViewed in a layout editor
        if (view == null || !view.isInEditMode()) {
            // A null view counts as not being in edit mode, so registration still happens.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } else {
            return;
        }
        // 如果当前模式与保存的模式不同, 则更新并通知
        if (mode != UiModeHolder.getMode()) {
            mode = UiModeHolder.getMode();
            listener.onModeChanged(mode);
        }
    }

    public final void detach(View view) {
        if (view == null || !view.isInEditMode()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    // 在主线程接收UI模式切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UiModeEvent event) {
        // Repeated events carrying the same mode do not notify the listener again.
        if (mode != event.mode) {
            mode = event.mode;
            listener.onModeChanged(mode);
        }
    }

    public final boolean isNight() {
        return mode == UiMode.NIGHT;
    }

}
