/*
 * Root configuration model delivered by ConfigLoader, grouping the app center, API, A/B test, ad,
 * popup and domain sections as nested objects. Each section stays null until it is set. The
 * section models compare their string flags against the TRUE and SWITCH_ON constants. For example,
 * isNewVer equal to "1" makes AppCenterStatus.isNewVersion return true, and any other text returns
 * false.
 */
package com.ixriza.news.base.config.model;

import com.ixriza.news.base.config.model.abtest.AbTestList;
import com.ixriza.news.base.config.model.ad.AdConfig;
import com.ixriza.news.base.config.model.api.ApiConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterConfig;
import com.ixriza.news.base.config.model.domain.DomainConfig;
import com.ixriza.news.base.ad.popup.PopupAdList;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ConfigModel {

    /**
     * Models call equals on this constant, so a null flag reads as false rather than throwing.
     */
    public static final String TRUE = "1";
    /**
     * The match is exact and case-sensitive: "on" is on, while "ON" is not.
     */
    public static final String SWITCH_ON = "on";
    
    private AppCenterConfig appCenter;
    private ApiConfig api;
    private AbTestList abtest;
    private AdConfig ad;
    private PopupAdList showSpace;
    private DomainConfig domains;
    
    public PopupAdList getShowSpace() {
        return showSpace;
    }

    public void setShowSpace(PopupAdList showSpace) {
        this.showSpace = showSpace;
    }


    public AppCenterConfig getAppCenter() {
        return appCenter;
    }

    public void setAppCenter(AppCenterConfig appCenter) {
        this.appCenter = appCenter;
    }

    public ApiConfig getApi() {
        return api;
    }

    public void setApi(ApiConfig api) {
        this.api = api;
    }

    public AbTestList getAbtest() {
        return abtest;
    }

    public void setAbtest(AbTestList abtest) {
        this.abtest = abtest;
    }

    public AdConfig getAd() {
        return ad;
    }

    public void setAd(AdConfig ad) {
        this.ad = ad;
    }

    public DomainConfig getDomains() {
        return domains;
    }

    public void setDomains(DomainConfig domains) {
        this.domains = domains;
    }

    
}
