/*
 * Listener type for LoginSdk.logout; each callback defers to OrientationSensor and may be
 * overridden.
 */
package com.ixriza.user.sdk;

public abstract class CancelableLoginListener extends OrientationSensor {
    /**
     * logout event callback
     */

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }
}
