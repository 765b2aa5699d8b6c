/*
 * Platform sign-in result handed to LoginManager2; only a valid one goes on to the server.
 */
package com.ixriza.user.model;

import com.ixriza.user.sdk.AuthType;

public final class AuthRequest {

    public AuthType authType;
    public String accessToken;

    public String platformId;
    public String authCode;
    public boolean valid = false;
}
