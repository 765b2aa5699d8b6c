/*
 * Supplies the app-side pieces the login SDK plugs in: endpoint paths, per-provider request
 * parameters built from an AuthRequest, a parser for the user-info reply, and a requester that
 * sends through NewsApiClient. Each field is an anonymous implementation of an SDK interface, so
 * the SDK decides when each one is called. The requester adapts the app's LogCallback to the SDK's
 * LoginCallback. On success it passes the raw response string; on failure it passes the method
 * name and error code.
 */
package com.ixriza.news.user;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoDeserializer;
import com.ixriza.news.user.model.UserInfoResponse;
import com.ixriza.user.callback.ApiRequester;
import com.ixriza.user.callback.LoginParamsBuilder;
import com.ixriza.user.callback.LoginUrls;
import com.ixriza.user.callback.ResponseParser;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.callback2.LoginCallbacks;

import java.util.HashMap;

public final class UserApis {
    /**
     * Paths are relative and reach requester.request as its url argument.
     */
    public LoginUrls loginUrls = new LoginUrls() {

        @Override
        public String facebookLoginUrl() {
            return "user/fbLogin";
        }

        @Override
        public String twitterLoginUrl() {
            return "user/twLogin";
        }

        @Override
        public String googleLoginUrl() {
            return "user/ggLogin";
        }

        @Override
        public String logoutUrl() {
            return "user/logout";
        }

        @Override
        public String userInfoUrl() {
            return "user/getInfo";
        }
    };


    /**
     * Each map carries a "type" naming the provider, and the token key differs per provider.
     */
    public LoginParamsBuilder loginParams = new LoginParamsBuilder() {
        @Override
        public HashMap facebookParams(AuthRequest request) {
            HashMap params = new HashMap();
            params.put("accessToken", request.accessToken);
            params.put("type", "facebook");
            return params;
        }

        @Override
        public HashMap twitterParams(AuthRequest request) {
            HashMap params = new HashMap();
            params.put("accessToken", request.accessToken);
            // The Twitter token secret travels in AuthRequest.platformId, which is where
            // LoginUtils.wrapperTwitter stores it.
            params.put("accessTokenSecret", request.platformId);
            params.put("type", "twitter");
            return params;
        }

        @Override
        public HashMap googleParams(AuthRequest request) {
            HashMap params = new HashMap();
            // Google sends its ID token under "idToken" and the server auth code under "code",
            // both filled by wrapperGoogle.
            params.put("idToken", request.accessToken);
            params.put("code", request.authCode);
            params.put("type", "google");
            return params;
        }
    };

    /**
     * Builds a Gson with a ContentInfo deserializer on every call and reads the body as a
     * UserInfoResponse. It returns that response's nested userInfo, which is null when the body
     * lacks it.
     */
    public ResponseParser userInfoParser = new ResponseParser() {
        @Override
        public Object parse(String response) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(ContentInfo.class, new ContentInfoDeserializer());
            Gson gson = gsonBuilder.create();
            UserInfoResponse result = gson.fromJson(response, UserInfoResponse.class);
            return result.getUserInfo();
        }
    };

    public ApiRequester requester = new ApiRequester() {
        @Override
        public void request(String url, final HashMap params, final LoginCallbacks.LoginCallback callback) {
            LogCallback logCallback = new LogCallback() {
                @Override
                public void onResult(Object result) {
                    // Casts to String; with setDataClass(null) below, the result is taken to be
                    // the raw body.
                    String response = (String) result;
                    callback.onSuccess(response);
                }

                @Override
                public void logDebug(String method) {
                    super.logDebug(method);
                }

                @Override
                public void logError(String method, String errorCode, Throwable throwable) {
                    super.logError(method, errorCode, throwable);
                    // The error is logged by the parent first, then forwarded to the SDK with the
                    // method name and code.
                    callback.onFailure(method, errorCode);
                }
            };
            ApiRequest request = new ApiRequest.ApiRequestBuilder<>()
                    .setUrl(url)
                    .setParams(params)
                    .setLifecycle(null)
                    .setTag(params == null ? null : (String) params.get("source"))
                    .setDataClass(null)
                    .setCallback(logCallback)
                    .build();
            // Hands the request to the shared client; outcomes come back through logCallback.
            NewsApiClient.getInstance().request(request);
        }
    };
}
