/*
 * Applies a loaded config model to live app state. It posts hot-news and low-version events on the
 * default EventBus and decides whether an update prompt is pending. It copies the app-center time
 * offset and IP into the tracking, reporting, API, ad and A/B test singletons. It also pushes the
 * ad quantity, domains, splash list and A/B configs to their managers. The model must not be null:
 * it is dereferenced at once, and ConfigRefreshConsumer only calls this with a non-null model
 * after ApiConfigHandler has turned the server time into an offset.
 */
package com.ixriza.news.config;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.config.Callback2;
import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.config.model.abtest.AbTestList;
import com.ixriza.news.base.config.model.api.ApiConfig;
import com.ixriza.news.base.config.model.api.ApiSettings;
import com.ixriza.news.base.config.model.appcenter.AppCenterConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterStatus;
import com.ixriza.news.base.config.model.appcenter.AppVersion;
import com.ixriza.news.base.ad.popup.PopupAdList;
import com.ixriza.news.base.message.payload.LowVersionEvent;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.domain.DomainManager;
import com.ixriza.news.config.abtest.ABTestManager;
import com.ixriza.news.main.splash.SplashTaskManager;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.ad.AdPlacementRegistry;
import com.ixriza.news.settings.hotnews.HotNewsFlag;
import com.ixriza.news.statistics.ad.AdService;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.business.framework.datareport.DataReporter;

import org.greenrobot.eventbus.EventBus;

/**
 * Handler to update the app configuration based on the config loaded from the remote server.
 */
public final class AppConfigHandler implements Callback2<ConfigModel> {

    @Override
    public void handle(final ConfigModel model) {
        ApiConfig api = model.getApi();
        if (api != null) {
            ApiSettings settings = api.getSettings();
            if (settings != null) {
                boolean isHotNewsOn = settings.isHotWidgetSwitchOn();
                EventBus.getDefault().post(new HotNewsFlag(isHotNewsOn));
            }
        }

        AppCenterConfig appCenter = model.getAppCenter();
        if (appCenter != null) {
            AppVersion version = appCenter.getVersion();
            UpdatePrompt updatePrompt = UpdatePrompt.UpdatePromptHolder.getInstance();
            if (version != null) {
                NewsApplication application = NewsApplication.getInstance();
                String lastVer = version.getLastVer();
                String lastVerType = version.getLastVerType();
                StringBuilder frequencyKeyBuilder = new StringBuilder("versionPromptFrequency_");
                if (version != null) {
                    frequencyKeyBuilder.append(version.getLastVer());
                }
                // Both keys include the server's latest version string, so each advertised version
                // gets its own counters. AppConfigStore additionally prefixes the installed
                // version name.
                String frequencyKey = frequencyKeyBuilder.toString();
                StringBuilder timesKeyBuilder = new StringBuilder("versionPromptTimes_");
                if (version != null) {
                    timesKeyBuilder.append(version.getLastVer());
                }
                String timesKey = timesKeyBuilder.toString();
                // count config loads since the last prompt for this version
                AppConfigStore.putInt(frequencyKey, AppConfigStore.getInt(frequencyKey) + 1);
                // Prompting is considered only when the installed version name differs from the
                // server's latest one. A milestone version is marked pending on every config load,
                // with no counting.
                if (!AppInfoUtils.getVersionName(application).equals(lastVer)) {
                    if (AppVersion.VERSION_TYPE_MILESTONE.equals(lastVerType)) {
                        updatePrompt.updatePending = true;
                        updatePrompt.setVersion(version);
                    } else if (version.isPrompt()) {
                        int promptedTimes = AppConfigStore.getInt(timesKey);
                        int frequency = AppConfigStore.getInt(frequencyKey);
                        // The first load for a promptable version always prompts, then records one
                        // prompt and resets the load counter.
                        if (promptedTimes == 0) {
                            updatePrompt.updatePending = true;
                            updatePrompt.setVersion(version);
                            AppConfigStore.putInt(timesKey, promptedTimes + 1);
                            AppConfigStore.putInt(frequencyKey, 0);
                        } else {
                            int promptTimes = StringUtils.parseInt(version.getPromptTimes());
                            // The parsed prompt-times value serves both as the cap on prompts and
                            // as the number of loads to wait between them. With "3": load 1
                            // prompts, loads 2 and 3 give counts 1 and 2 and skip, and load 4
                            // reaches 3 and prompts. After the third prompt, 3 < 3 fails and no
                            // further prompts happen.
                            if (promptedTimes < promptTimes && frequency >= promptTimes) {
                                updatePrompt.updatePending = true;
                                updatePrompt.setVersion(version);
                                AppConfigStore.putInt(timesKey, promptedTimes + 1);
                                AppConfigStore.putInt(frequencyKey, 0);
                            }
                        }
                    }
                }
            }

            AppCenterStatus config = appCenter.getConfig();
            if (config != null) {
                // a newer version exists (isNewVer "1"): the main screen offers the upgrade
                if (config.isNewVersion()) {
                    EventBus.getDefault().post(new LowVersionEvent());
                }

                String ip = config.getIp();
                // By this point ApiConfigHandler has already converted this value to server time
                // minus local time, so every consumer below receives an offset to add to the local
                // clock.
                long timeOffset = config.getServerTime();
                SessionTracker.InstanceHolder.getInstance().ip = ip;
                SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
                tracker.timeOffset = timeOffset;
                DataReporter.Holder.getInstance().timeOffset = tracker.timeOffset;
                NewsApiClient.getInstance().timeOffset = timeOffset;
                AdService.InstanceHolder.getInstance().timeOffset = timeOffset;
                ABTestManager.getInstance().timeOffset = timeOffset;
            }
        }
        // The ad quantity is applied only when both the ad section and its settings are present.
        if (model.getAd() != null && model.getAd().getSettings() != null) {
            AdPlacementRegistry.setEnabled(model.getAd().getSettings().getAdQuantity());
        }
        if (model.getDomains() != null) {
            DomainManager.setServerConfig(model.getDomains());
        }
        PopupAdList showSpace = model.getShowSpace();
        if (showSpace != null) {
            SplashTaskManager.getInstance().updateList(showSpace.getList());
        }
        AbTestList abTestList = model.getAbtest();
        if (abTestList != null) {
            ABTestManager.getInstance().updateConfigs(abTestList);
        }
    }
}
