/*
 * Listener type for LoginSdk.subscribeUpdate. Only onSuccess may be overridden; onError and
 * onStart are final and defer to OrientationSensor.
 */
package com.ixriza.user.sdk;

public abstract class DefaultLoginListener extends OrientationSensor {
    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public final void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }


}
