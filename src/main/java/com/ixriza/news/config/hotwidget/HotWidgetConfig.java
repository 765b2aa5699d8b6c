/*
 * Holds the hot-widget switch value read from configuration and turns it into an on/off boolean.
 */
package com.ixriza.news.config.hotwidget;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class HotWidgetConfig {

    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * on/off, on is on, off or other is off
     */
    private String hotWidgetSwitch;

    public String getHotWidgetSwitch() {
        return hotWidgetSwitch;
    }

    public boolean isSwitchOn() {
        // Only the exact, case-sensitive "on" turns it on; null, "off", "ON" or any other value
        // count as off.
        return hotWidgetSwitch != null && hotWidgetSwitch.equals(ON);
    }
}
