/*
 * Rate-limits clicks: a click is allowed only if more than 700 ms have passed since the last
 * allowed click.
 */
package com.ixriza.news.base.ui.notify;

public final class ClickDebouncer {

    /**
     * border time, unit ms
     */
    private static final long BOUNCE_BORDER_TIME = 700;
    
    private long lastClickTime = 0;

    public final boolean allowClick() {
        boolean isValid = false;
        long nowTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so at 1000 and 1500 ms the second click
        // is refused but 1701 ms is accepted.
        if (Math.abs(nowTime - lastClickTime) > BOUNCE_BORDER_TIME) {
            lastClickTime = nowTime;
            isValid = true;
        }
        return isValid;
    }
}
