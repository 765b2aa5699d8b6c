package com.ixriza.news.base.config.model.appcenter;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AppCenterSettings {

    /**
     * Each KEY_ constant spells the name of one field, covering five of the six; pushGuideRate has
     * no matching constant.
     */
    public static final String KEY_API_LOG_RATE = "apiLogRate";
    public static final String KEY_CDN_LOG_RATE = "cdnLogRate";
    public static final String KEY_APP_LOGO_URL = "appLogoUrl";
    public static final String KEY_COPY_RIGHT_URL = "copyrightUrl";
    public static final String KEY_PRIVACY_URL = "privacyUrl";
    
    private String apiLogRate;
    private String cdnLogRate;
    private String appLogoUrl;
    private String copyrightUrl;
    private String privacyUrl;
    /**
     * Declared last and with no key constant, unlike the other settings.
     */
    private String pushGuideRate;
    
    public final String getPushGuideRate() {
        return pushGuideRate;
    }

    public final void setPushGuideRate(String pushGuideRate) {
        this.pushGuideRate = pushGuideRate;
    }

    public final String getPrivacyUrl() {
        return privacyUrl;
    }

    public final void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public final String getCopyrightUrl() {
        return copyrightUrl;
    }

    public final void setCopyrightUrl(String copyrightUrl) {
        this.copyrightUrl = copyrightUrl;
    }

    public final String getAppLogoUrl() {
        return appLogoUrl;
    }

    public final void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public final String getCdnLogRate() {
        return cdnLogRate;
    }

    public final void setCdnLogRate(String cdnLogRate) {
        this.cdnLogRate = cdnLogRate;
    }

    public final String getApiLogRate() {
        return apiLogRate;
    }

    public final void setApiLogRate(String apiLogRate) {
        this.apiLogRate = apiLogRate;
    }
 
}
