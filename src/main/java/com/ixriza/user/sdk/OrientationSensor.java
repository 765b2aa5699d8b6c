package com.ixriza.user.sdk;

import com.ixriza.user.callback.LoginStateListener;

/**
 * No-op base of the SDK's login listeners. Google's sign-in progress and connection change are
 * passed on as onStart and onFinish, which bracket the sign-in itself.
 */
public class OrientationSensor implements LoginStateListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onLoginProgress() {
        onStart();
    }

    @Override
    public void onConnectionChanged() {
        onFinish();
    }

    public void onCancel() {
    }

    public void onFinish() {
    }
}
