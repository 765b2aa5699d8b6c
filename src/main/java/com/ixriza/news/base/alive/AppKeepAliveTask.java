package com.ixriza.news.base.alive;

import android.content.Context;
import android.content.Intent;

import com.ixriza.business.framework.alive.KeepAliveTask;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.api.ApiSettings;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.hotnews.HotNewsService;

/**
 * Keep-alive tick (LiveJobService, main thread): restarts the hot-news notification service while
 * both the user's setting and the remote switch are on, as the settings screen starts it.
 */
public final class AppKeepAliveTask implements KeepAliveTask {

    private final Context context;

    public AppKeepAliveTask(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void execute() {
        ApiSettings apiSettings = RemoteConfig.SingletonHolder.getInstance().apiSettings.get();
        boolean switchOn = apiSettings != null && apiSettings.isHotWidgetSwitchOn();
        if (switchOn && SettingsManager.getInstance().settingsStore.getHotPotSetting().getIsEnable()) {
            Intent intent = new Intent("start");
            intent.setClass(context, HotNewsService.class);
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                // Background start not allowed at this moment; the next tick tries again.
            }
        }
    }
}
