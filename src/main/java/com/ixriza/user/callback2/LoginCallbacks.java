/*
 * Adapts the server request callback to AuthCallback by capturing the platform task and the
 * LoginRequest. A request launcher then only has to report a reply string, or an error code and
 * message.
 */
package com.ixriza.user.callback2;

import com.ixriza.user.callback.AuthCallback;
import com.ixriza.user.login.BaseLoginPlatform;
import com.ixriza.user.model.LoginRequest;

public final class LoginCallbacks {

    public interface LoginCallback<T> {
        void onSuccess(T t);
        void onFailure(String code, String msg);
    }

    /**
     * task may be null, as it is for update and logout requests.
     */
    public static LoginCallback createCallback(
            final BaseLoginPlatform task, final LoginRequest request,
            final AuthCallback callback) {
        return new LoginCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onLoginSuccess(task, request, s);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onLoginFailure(task, request, code, msg);
            }
        };
    }

}
