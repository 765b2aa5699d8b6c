/*
 * Ad section of the configuration: global ad settings plus the list of ad places. RemoteConfig
 * keeps these two parts in separate slots, adSetting and adPlaces, rather than keeping this
 * wrapper.
 */
package com.ixriza.news.base.config.model.ad;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

@SecondTypeAnnotation
public final class AdConfig {
    
    private AdSettings settings;
    private List<AdPlace> adPlaces;

    public final AdSettings getSettings() {
        return settings;
    }

    public final void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    public final List<AdPlace> getAdPlaces() {
        return adPlaces;
    }

    public final void setAdPlaces(List<AdPlace> adPlaces) {
        this.adPlaces = adPlaces;
    }
    
}
