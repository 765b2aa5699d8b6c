package com.ixriza.user.callback;

import com.ixriza.user.login.BaseLoginPlatform;

import java.util.HashMap;

/**
 * 登录回调
 */
public interface LoginCallback<T> {
    // 登录失败
    void onLoginError(BaseLoginPlatform context, int errorCode, String message);
    // 登录成功
    void onLoginSuccess(BaseLoginPlatform context, T token, HashMap params);
}
