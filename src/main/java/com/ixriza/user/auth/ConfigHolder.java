/*
 * Carries the owning LoginSdk; LoginSdk acts only while sdk is non-null.
 */
package com.ixriza.user.auth;

import com.ixriza.user.sdk.LoginSdk;

public final class ConfigHolder<T> {

    public LoginSdk sdk;

    private ConfigHolder() {}

    public ConfigHolder(LoginSdk sdk)
    {
        this.sdk = sdk;
    }

}
