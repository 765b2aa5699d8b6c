/*
 * Endpoint paths for the three provider logins, logout and user info, all supplied by the app.
 */
package com.ixriza.user.callback;

public interface LoginUrls {
    String facebookLoginUrl();

    String twitterLoginUrl();

    String googleLoginUrl();

    String logoutUrl();

    String userInfoUrl();
}
