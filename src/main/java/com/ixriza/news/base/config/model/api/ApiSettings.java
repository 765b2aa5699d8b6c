/*
 * Holds the hot widget switch as raw text. isHotWidgetSwitchOn returns true only for an exact
 * match with "on", so "ON", an empty string or null all read as off.
 */
package com.ixriza.news.base.config.model.api;

import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class ApiSettings {
    private String hotWidgetSwitch;
    
    public final String getHotWidgetSwitch() {
        return hotWidgetSwitch;
    }
    
    public final void setHotWidgetSwitch(String hotWidgetSwitch) {
        this.hotWidgetSwitch = hotWidgetSwitch;
    }
    
    public final boolean isHotWidgetSwitchOn() {
        return ConfigModel.SWITCH_ON.equals(hotWidgetSwitch);
    }
}
