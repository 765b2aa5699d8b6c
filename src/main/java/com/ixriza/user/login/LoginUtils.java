/*
 * Adapts each provider's raw success result into an AuthRequest and passes it, with the caller's
 * platform and params, to a common LoginCallback, so the rest of the flow is provider-neutral.
 * Each wrapper marks the request valid, fills accessToken plus the provider-specific fields, and
 * tags it with the given AuthType. Failures go to onLoginError, except that the Twitter and Google
 * wrappers drop user cancellations.
 */
package com.ixriza.user.login;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.ixriza.user.callback.LoginCallback;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.sdk.AuthType;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;

public final class LoginUtils {
    public static FacebookLogin.FacebookLoginCallback wrapperFacebook(
            final AuthType authType,
            final LoginCallback callback,
            final BaseLoginPlatform platform,
            final HashMap params) {
        return new FacebookLogin.FacebookLoginCallback() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result reports nothing, neither success nor error.
                if (loginResult != null) {
                    AuthRequest response = new AuthRequest();
                    response.valid = true;
                    AccessToken token = loginResult.getAccessToken();
                    // Without an access token the request is still reported as valid, with a null
                    // accessToken.
                    if(token != null) {
                        response.accessToken = token.getToken();
                    }
                    response.authType = authType;
                    callback.onLoginSuccess(platform, response, params);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onLoginError(platform, errorCode, errorMsg);
            }
        };

    }

    public static TwitterLogin.TwitterLoginCallback wrapperTwitter(
            final AuthType authType,
            final LoginCallback callback,
            final BaseLoginPlatform platform,
            final HashMap params) {
        return new TwitterLogin.TwitterLoginCallback() {
            @Override
            public void onSuccess(Result<TwitterSession> result) {
                AuthRequest response = new AuthRequest();
                response.valid = true;
                // A missing token or an empty token or secret returns without calling the
                // callback, so the caller gets neither success nor error.
                TwitterAuthToken token = result.data.getAuthToken();
                if (token == null || TextUtils.isEmpty(token.token) || TextUtils.isEmpty(token.secret)) {
                    return;
                }
                response.accessToken = token.token;
                // The secret goes into platformId, which UserApis sends as accessTokenSecret.
                response.platformId = token.secret;
                response.authType = authType;
                callback.onLoginSuccess(platform, response, params);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Cancellation is recognized only by this exact message text; a null message is
                // still reported as an error.
                if (errorMsg == null || !errorMsg.equals("Authorization failed, request was canceled.")) {
                    callback.onLoginError(platform, errorCode, errorMsg);
                }
            }
        };

    }

    public static GoogleLogin.GoogleLoginCallback wrapperGoogle(
            final AuthType authType,
            final LoginCallback callback,
            final BaseLoginPlatform platform,
            final HashMap params) {
        return new GoogleLogin.GoogleLoginCallback() {
            @Override
            public void onSuccess(GoogleSignInAccount acct) {
                if (acct != null) {
                    AuthRequest response = new AuthRequest();
                    response.valid = true;
                    String token = acct.getIdToken();
                    String serverCode = acct.getServerAuthCode();
                    // authCode is set only alongside an ID token; with no token both stay unset,
                    // yet success is still reported.
                    if (token != null) {
                        response.accessToken = token;
                        response.authCode = serverCode;
                    }
                    response.authType = authType;
                    callback.onLoginSuccess(platform, response, params);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // CANCELED is the status for a user backing out, so it is not reported.
                if (errorCode != CommonStatusCodes.CANCELED) {
                    callback.onLoginError(platform, errorCode, errorMsg);
                }
            }
        };

    }
}
