/*
 * Copies each non-null section of a loaded config model into the matching fields of the
 * RemoteConfig singleton. Any section that is absent leaves its previously stored values
 * untouched. Before it is stored, the app-center server time is rewritten in place into an offset
 * from the local clock. ConfigRefreshConsumer runs this handler before AppConfigHandler on the
 * same model object, and that handler reads the value already converted to an offset.
 */
package com.ixriza.news.config;

import com.ixriza.news.base.config.Callback2;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.config.model.abtest.AbTestList;
import com.ixriza.news.base.config.model.ad.AdConfig;
import com.ixriza.news.base.config.model.api.ApiConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterStatus;
import com.ixriza.news.base.config.model.domain.DomainConfig;
import com.ixriza.news.base.ad.popup.PopupAdList;

/**
 * Handler to save the loaded config to the remote config store.
 */
public final class ApiConfigHandler implements Callback2<ConfigModel> {

    @Override
    public void handle(ConfigModel model) {
        // A null model stores nothing, so RemoteConfig keeps whatever the previous load left
        // there.
        if (model == null) {
            return;
        }

        ApiConfig api = model.getApi();
        if (api != null) {
            RemoteConfig.SingletonHolder.getInstance().hotWords.set(api.getHotWords());
            RemoteConfig.SingletonHolder.getInstance().templates.set(api.getTemplates());
            RemoteConfig.SingletonHolder.getInstance().apiSettings.set(api.getSettings());
        }

        AdConfig ad = model.getAd();
        if (ad != null) {
            RemoteConfig.SingletonHolder.getInstance().adPlaces.set(ad.getAdPlaces());
            RemoteConfig.SingletonHolder.getInstance().adSetting.set(ad.getSettings());
        }

        AppCenterConfig appCenter = model.getAppCenter();
        if (appCenter != null) {
            AppCenterStatus config = appCenter.getConfig();
            // store the server time as an offset from the local clock
            if (config != null) {
                // The conversion mutates the model object itself, so any later reader of this
                // model sees an offset and not the raw server time. For example, server time
                // 1,000,500 ms and local time 1,000,000 ms give 500. Running it twice on one model
                // would subtract the clock again.
                config.setServerTime(config.getServerTime() - System.currentTimeMillis());
            }

            // The null config is written back unchanged, and the four app-center fields below are
            // still stored in that case.
            appCenter.setConfig(config);
            RemoteConfig.SingletonHolder.getInstance().appCenterConfig.set(appCenter.getConfig());
            RemoteConfig.SingletonHolder.getInstance().appCenterRatingSettings.set(appCenter.getRatingSettings());
            RemoteConfig.SingletonHolder.getInstance().appCenterSettings.set(appCenter.getSettings());
            RemoteConfig.SingletonHolder.getInstance().appCenterVersion.set(appCenter.getVersion());
        }

        DomainConfig domains = model.getDomains();
        if (domains != null) {
            RemoteConfig.SingletonHolder.getInstance().domains.set(domains);
        }

        PopupAdList showSpace = model.getShowSpace();
        if (showSpace != null) {
            RemoteConfig.SingletonHolder.getInstance().showSpaces.set(showSpace);
        }

        AbTestList abTestList = model.getAbtest();
        if (abTestList != null) {
            RemoteConfig.SingletonHolder.getInstance().abTests.set(abTestList);
        }
    }
}
