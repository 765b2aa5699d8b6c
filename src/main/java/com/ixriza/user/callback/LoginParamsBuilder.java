/*
 * Turns an AuthRequest into the parameter map for each provider's server login; UserApis fills
 * these as raw HashMaps.
 */
package com.ixriza.user.callback;

import com.ixriza.user.model.AuthRequest;

import java.util.HashMap;

public interface LoginParamsBuilder {
    HashMap facebookParams(AuthRequest authRequest);
    HashMap twitterParams(AuthRequest authRequest);
    HashMap googleParams(AuthRequest authRequest);
}
