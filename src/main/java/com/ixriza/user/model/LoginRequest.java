/*
 * Server request built after a platform sign-in or by LoginSdk; authType and authRequest stay null
 * for update and logout.
 */
package com.ixriza.user.model;

import com.ixriza.user.sdk.AuthType;

import java.util.HashMap;

public final class LoginRequest {

    public AuthType authType;
    public OperateType operateType;
    public String accessToken;
    public String platformId;
    public boolean valid = false;
    public AuthRequest authRequest;
    public HashMap params;

}
