/*
 * Listener for LoginSdk.startAuthOnly; onAuthRequest receives the platform AuthRequest.
 */
package com.ixriza.user.sdk;

import com.ixriza.user.model.AuthRequest;

public class SimpleLoginListener extends OrientationSensor {
    public void onAuthRequest(AuthRequest t1Request){}
}
