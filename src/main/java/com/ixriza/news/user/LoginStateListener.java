/*
 * Reports a login to the ad tracking endpoint whenever a user change succeeds with a LOGIN
 * operation; other operations and failures are ignored.
 */
package com.ixriza.news.user;

import com.ixriza.news.statistics.ad.AdReporter;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.model.OperateType;

public final class LoginStateListener implements UserChangeListener {
    @Override
    public final void onChange(LoginInfo loginInfo) {
        if (loginInfo.success && loginInfo.operateType == OperateType.LOGIN) {
            AdReporter.ReporterHolder.getInstance().reportLogin();
        }
    }
}
