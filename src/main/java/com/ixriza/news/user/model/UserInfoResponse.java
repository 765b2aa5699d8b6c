/*
 * Wraps the user-info reply so Gson can read its nested userInfo object, which
 * UserApis.userInfoParser returns.
 */
package com.ixriza.news.user.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class UserInfoResponse {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
