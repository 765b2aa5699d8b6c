/*
 * App center section of the configuration, grouping the version, status, general settings and
 * rating settings. The parts map to RemoteConfig slots: version to appCenterVersion, config to
 * appCenterConfig, settings to appCenterSettings, and ratingSettings to appCenterRatingSettings.
 * Note that the field named config holds an AppCenterStatus.
 */
package com.ixriza.news.base.config.model.appcenter;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AppCenterConfig {

    private AppVersion version;
    private AppCenterStatus config;
    private AppCenterSettings settings;
    private AppRatingSettings ratingSettings;
    
    public final AppVersion getVersion() {
        return version;
    }

    public final void setVersion(AppVersion version) {
        this.version = version;
    }

    public final AppCenterStatus getConfig() {
        return config;
    }

    public final void setConfig(AppCenterStatus config) {
        this.config = config;
    }

    public final AppCenterSettings getSettings() {
        return settings;
    }

    public final void setSettings(AppCenterSettings settings) {
        this.settings = settings;
    }

    public final AppRatingSettings getRatingSettings() {
        return ratingSettings;
    }

    public final void setRatingSettings(AppRatingSettings ratingSettings) {
        this.ratingSettings = ratingSettings;
    }

}
