/*
 * Callback given the new mode whenever a UiModeManager detects a change.
 */
package com.ixriza.news.base.component.uimode;

public interface UiModeListener {
    void onModeChanged(UiMode mode);
}
