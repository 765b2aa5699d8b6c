package com.ixriza.user.callback;

import com.ixriza.user.model.LoginRequest;
import com.ixriza.user.login.BaseLoginPlatform;

/**
 * Both methods report success. The Extra variant carries one additional string argument.
 */
public interface AuthCallback {
    // 登录成功
    void onLoginSuccess(BaseLoginPlatform context, LoginRequest response, String directUrl);

    // 登录成功
    void onLoginSuccessExtra(BaseLoginPlatform context, LoginRequest response, String directUrl, String arg);
}
