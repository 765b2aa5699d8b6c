/*
 * Sends tracking reports through AdService once the original device id is ready. The holder class
 * provides a single instance, and reportLogin is the shown caller of report.
 */
package com.ixriza.news.statistics.ad;

import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public final class AdReporter {

    public static final class ReporterHolder {
        private static AdReporter instance = new AdReporter();

        public static AdReporter getInstance() {
            return instance;
        }
    }

    private AdReporter() {
    }

    public final void reportLogin() {
        Map<String, Object> params = new HashMap();
        params.put("logintime", TimeUtils.currentTimestampSeconds());
        params.put("userid", UserInfo.getCurrentUserId());
        report("Report/login", params);
    }

    /**
     * Signing is deferred into the callback so DeviceInfo, built inside buildSignedParams, reads
     * the original id after fetchOriginalId reports it ready. The request timestamp is therefore
     * taken then, not when report was called.
     */
    public final void report(String path, final Map<String, Object> params) {
        OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(new OriginalIdTracker.OriginalIdCallback() {
            @Override
            public final void onOriginalIdReady() {
                AdService.InstanceHolder.getInstance().sendRequest(path, AdService.buildSignedParams(params));
            }
        });
    }
}
