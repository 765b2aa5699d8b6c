/*
 * Gives the data-report framework its app and user identity. The context is the application
 * singleton and the user id comes from UserInfo. Network, version and store come from DeviceInfo,
 * and the original id from OriginalIdTracker.
 */
package com.ixriza.news.tracking;

import android.content.Context;

import com.ixriza.business.framework.datareport.ReportInfo;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.statistics.DeviceInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.user.model.UserInfo;

public final class ReportConfigProvider implements ReportInfo {

    @Override
    public final Context getContext() {
        return NewsApplication.getInstance();
    }

    @Override
    public final String getAppId() {
        return "YOUR_REPORT_APP_ID";
    }

    @Override
    public final String getUserId() {
        return UserInfo.getCurrentUserId();
    }

    @Override
    public final String getOriginalId() {
        return OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
    }

    @Override
    public final String getDeviceId() {
        // Device id is the original id, so both report the same value.
        return getOriginalId();
    }

    @Override
    public final String getNetwork() {
        return DeviceInfo.getNetworkType();
    }

    @Override
    public final String getAppVersion() {
        return DeviceInfo.getAppVersion();
    }

    @Override
    public final String getChannel() {
        // Channel mirrors the store value, so the two always match.
        return getStore();
    }

    @Override
    public final String getStore() {
        return DeviceInfo.getStore();
    }
}
