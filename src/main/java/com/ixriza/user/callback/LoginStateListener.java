package com.ixriza.user.callback;

/**
 * Login lifecycle events: onStart before the server login, onFailure for a platform error,
 * onSuccess/onError for the server reply. GoogleLogin raises onLoginProgress and onConnectionChanged.
 */
public interface LoginStateListener {
    // 开始登陆
    void onStart();

    void onFailure(int errorCode, String errorMsg);

    // 登陆结束
    void onSuccess();

    void onError(int errorCode, String errorMsg);

    void onLoginProgress();

    void onConnectionChanged();
}
