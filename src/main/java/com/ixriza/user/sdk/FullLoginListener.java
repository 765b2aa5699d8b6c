/*
 * Listener type for LoginSdk.startLoginWithParams, and all four callbacks stay overridable.
 * onFailure hears platform failures and onError hears server failures.
 */
package com.ixriza.user.sdk;

public abstract class FullLoginListener extends OrientationSensor {
    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        // 登录失败
    }
}
