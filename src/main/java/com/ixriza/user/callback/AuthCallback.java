package com.ixriza.user.callback;

import com.ixriza.user.model.LoginRequest;
import com.ixriza.user.login.BaseLoginPlatform;

/**
 * Server replies to a user request: onLoginSuccess carries the response body, onLoginFailure the
 * return code and message.
 */
public interface AuthCallback {
    // 登录成功
    void onLoginSuccess(BaseLoginPlatform task, LoginRequest request, String response);

    // 登录失败
    void onLoginFailure(BaseLoginPlatform task, LoginRequest request, String code, String msg);
}
