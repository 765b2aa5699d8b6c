/*
 * Abstracts the network call the login SDK makes: send params to a url and report to a
 * LoginCallbacks.LoginCallback.
 */
package com.ixriza.user.callback;

import com.ixriza.user.callback2.LoginCallbacks;

import java.util.HashMap;

public interface ApiRequester {
    void request(String url, final HashMap params, final LoginCallbacks.LoginCallback callback);
}
