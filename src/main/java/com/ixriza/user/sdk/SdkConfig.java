/*
 * Holds the settings supplied at init, plus two lookups that turn an AuthType and OperateType into
 * request params and a URL. paramProvider and authUrlProvider are consulted only when they are
 * set. requestLauncher sends each server request with that URL, those params and a callback.
 * userInfoParser turns a reply string into the user object.
 */
package com.ixriza.user.sdk;

import com.ixriza.user.callback.ApiRequester;
import com.ixriza.user.callback.LoginParamsBuilder;
import com.ixriza.user.callback.LoginUrls;
import com.ixriza.user.callback.ResponseParser;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.model.OperateType;

import java.util.HashMap;

public final class SdkConfig {
    public String appId;
    /**
     * Raw reply string that LoginSdk.init writes to storage when it is non-null.
     */
    public String savedUser;

    public LoginParamsBuilder paramProvider = null;
    public LoginUrls authUrlProvider = null;
    public ResponseParser userInfoParser;
    public ApiRequester requestLauncher;

    private HashMap<String, Object> extras = null;

    /**
     * Holds a fresh SdkConfig for callers to fill in.
     */
    public static final class SdkConfigHolder{
        public SdkConfig config = new SdkConfig();
    }

    public HashMap buildParams(AuthType authType, OperateType operateType, AuthRequest authRequest){
        // Only a login with a platform type yields params. Logout, update, DEFAULT, AUTH_BY_SERVER
        // or a missing provider all return null, which callers treat as having no config params.
        HashMap paramMap = null;
        if(paramProvider != null){
            if(operateType == OperateType.LOGIN){
                switch (authType){
                    case AUTH_BY_FACEBOOK:
                        paramMap = paramProvider.facebookParams(authRequest);
                        break;
                    case AUTH_BY_TWITTER:
                        paramMap = paramProvider.twitterParams(authRequest);
                        break;
                    case AUTH_BY_GOOGLE:
                        paramMap = paramProvider.googleParams(authRequest);
                        break;
                }
            }else if(operateType == OperateType.LOGINOUT){

            }else if(operateType == OperateType.UPDATE){

            }
        }
        return paramMap;
    }

    public String buildUrl(AuthType authType, OperateType operateType){
        String url = null;
        if(authUrlProvider != null){
            // Login URLs depend on the platform, but the logout and user info URLs do not, so
            // those requests may carry a null authType.
            if(operateType == OperateType.LOGIN){
                switch (authType){
                    case AUTH_BY_FACEBOOK:
                        url = authUrlProvider.facebookLoginUrl();
                        break;
                    case AUTH_BY_TWITTER:
                        url = authUrlProvider.twitterLoginUrl();
                        break;
                    case AUTH_BY_GOOGLE:
                        url = authUrlProvider.googleLoginUrl();
                        break;
                }
            }else if(operateType == OperateType.LOGINOUT){
                url = authUrlProvider.logoutUrl();
            }else if(operateType == OperateType.UPDATE){
                url = authUrlProvider.userInfoUrl();
            }
        }
        return url;
    }
}
