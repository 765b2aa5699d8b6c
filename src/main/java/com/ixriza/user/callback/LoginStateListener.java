package com.ixriza.user.callback;

/**
 * Login lifecycle events. GoogleLogin raises onLoginProgress and onConnectionChanged.
 */
public interface LoginStateListener {
    // 开始登陆
    void onLoginStart();

    void onLoginStartError(int errorCode, String errorMsg);

    // 登陆结束
    void onLoginEnd();

    void onLoginEndError(int errorCode, String errorMsg);

    void onLoginProgress();

    void onConnectionChanged();
}
