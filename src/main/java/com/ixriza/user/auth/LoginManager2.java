/*
 * Runs one third-party sign-in at a time and relays its outcome to the app's server. startAuth
 * builds a platform task for the chosen AuthType and keeps it in currentTask, and startLogin runs
 * it; LoginActivity feeds activity results back to that task. A platform success becomes a
 * LoginRequest whose params and URL come from SdkConfig. The server reply comes back through a
 * LoginCallbacks adapter to the AuthCallback methods, which first update AuthStore and then notify
 * either the task's own listener (login) or the one-shot update and logout lists.
 */
package com.ixriza.user.auth;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.ixriza.user.callback.ActivityResultHandler;
import com.ixriza.user.callback.AuthCallback;
import com.ixriza.user.callback.FailureCallback;
import com.ixriza.user.callback.LoginStateListener;
import com.ixriza.user.callback.LoginCallback;
import com.ixriza.user.callback2.LoginCallbacks;
import com.ixriza.user.login.BaseLoginPlatform;
import com.ixriza.user.login.FacebookLogin;
import com.ixriza.user.login.GoogleLogin;
import com.ixriza.user.login.LoginUtils;
import com.ixriza.user.login.TwitterLogin;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.model.LoginRequest;
import com.ixriza.user.model.OperateType;
import com.ixriza.user.sdk.AuthType;
import com.ixriza.user.sdk.SdkConfig;
import com.ixriza.user.sdk.SimpleLoginListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single shared coordinator. It holds the one active platform task, receives platform results as
 * LoginCallback, forwards activity results, and turns server replies (AuthCallback) into
 * listener and AuthStore updates.
 */
public enum LoginManager2 implements LoginCallback, ActivityResultHandler, AuthCallback {
    INSTANCE;

    /**
     * Waiting logout and update listeners. Each list is emptied once a server reply, success or
     * error, has been delivered to it.
     */
    public ArrayList<LoginStateListener> logoutListeners = new ArrayList<>();
    public ArrayList<LoginStateListener> updateListeners = new ArrayList<>();

    @Override
    public final void onLoginSuccess(BaseLoginPlatform task, Object args, HashMap params) {
        // args must be an AuthRequest; an invalid one is dropped without any callback.
        AuthRequest authRequest = (AuthRequest) args;
        if (authRequest.valid) {
            LoginRequest request = new LoginRequest();
            request.authType = authRequest.authType;
            request.accessToken = authRequest.accessToken;
            request.platformId = authRequest.platformId;
            request.valid = authRequest.valid;
            request.authRequest = authRequest;
            request.params = params;
            request.operateType = OperateType.LOGIN;
            // A listener on a task that is not in publish mode is told the server login is
            // starting. Otherwise a SimpleLoginListener gets only the platform result and no
            // server call is made. publish is set from onlyAuth only in the Facebook branch of
            // startAuth.
            if (task.stateListener != null && !task.publish) {
                task.stateListener.onStart();
            } else if (task.stateListener != null && task.stateListener instanceof SimpleLoginListener) {
                //not need login , only get auth
                ((SimpleLoginListener)task.stateListener).onAuthRequest(authRequest);
                return;
            }
            SdkConfig config = AuthStore.INSTANCE.config;
            // The adapter binds this task and request, so the server reply is routed back to
            // onLoginSuccess or onLoginFailure below.
            LoginCallbacks.LoginCallback loginCallback =
                    LoginCallbacks.createCallback(task, request, this);

            // Config params come first and the caller's params overwrite equal keys: config {a=1}
            // plus request {a=2, b=3} gives {a=2, b=3}. With no config params the request map is
            // sent as is, even when it is null.
            HashMap parameters = config.buildParams(request.authType, request.operateType, request.authRequest);
            HashMap mRequestParams = request.params;
            if (parameters != null) {
                if (mRequestParams != null) {
                    parameters.putAll(mRequestParams);
                }
            } else {
                parameters = mRequestParams;
            }
            // Without a request launcher no call is made and neither server callback runs.
            if (config.requestLauncher != null) {
                config.requestLauncher.request(
                        config.buildUrl(request.authType, request.operateType),
                        parameters,
                        loginCallback
                );
            }
        }
    }

    /**
     * The one live platform task. startAuth replaces it, LoginSdk.cancelPendingAuth disposes it,
     * and LoginSdk.reset drops it.
     */
    public BaseLoginPlatform currentTask;

    public final LoginManager2 startAuth(ConfigHolder holder, AppCompatActivity activity, final AuthType authType,
                                                HashMap params, boolean onlyAuth, LoginStateListener listener) {
        // The old task is detached before disposal, so nothing it reports later reaches the new
        // caller's listener.
        if (currentTask != null) {
            currentTask.stateListener = null;
            currentTask.dispose();
        }
        BaseLoginPlatform task = null;

        SdkConfig config = AuthStore.INSTANCE.config;
        if(activity == null || this == null){
            task = null;
        }else{
            // Only the three platform types build a task. DEFAULT, AUTH_BY_SERVER or a null
            // activity leave currentTask null, so startLogin and onActivityResult then do nothing.
            switch (authType){
                case AUTH_BY_FACEBOOK:
                    task = new FacebookLogin(activity);
                    task.publish = onlyAuth;
                    task.setListener(LoginUtils.wrapperFacebook(authType, this, task, params));
                    break;
                case AUTH_BY_TWITTER:
                    TwitterLogin twitterLogin = new TwitterLogin(activity);
                    FailureCallback callback =
                            LoginUtils.wrapperTwitter(authType, this, twitterLogin, params);
                    twitterLogin.setListener(callback);
                    task = twitterLogin;
                    break;
                case AUTH_BY_GOOGLE:
                    GoogleLogin googleLogin = new GoogleLogin(activity, config.appId);
                    FailureCallback googleCallback =
                            LoginUtils.wrapperGoogle(authType, this, googleLogin, params);
                    googleLogin.setListener(googleCallback);
                    task = googleLogin;
                    break;
                default:
                    break;
            }
        }

        // The listener and holder are attached before start is called.
        currentTask = task;
        if (currentTask != null) {
            currentTask.stateListener = listener;
            currentTask.loginView = holder;
        }

        // Returning the manager lets callers chain startLogin, as LoginActivity does.
        return this;
    }

    public final void startLogin() {
        if (currentTask != null) {
            currentTask.start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentTask != null) {
            currentTask.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void setListener(FailureCallback listener) {
        if (currentTask != null) {
            currentTask.setListener(listener);
        }
    }

    /**
     * A platform-side failure reaches the listener as onFailure, while a server-side failure in
     * onLoginFailure uses onError.
     */
    @Override
    public final void onLoginError(BaseLoginPlatform task, int code, String msg) {
        if (task.stateListener != null) {
            task.stateListener.onFailure(code, msg);
        }
    }

    @Override
    public final void onLoginSuccess(BaseLoginPlatform task, LoginRequest request, String response) {
        final LoginInfo<Object> operateInfo = new LoginInfo<>();

        // Login and update replies are stored raw and then parsed. A logout clears the stored
        // reply and leaves userInfo null.
        if(request.operateType != OperateType.LOGINOUT){
            operateInfo.updated = true;
            AuthStore.INSTANCE.saveUser(response);
            if (AuthStore.INSTANCE.config.userInfoParser != null) {
                // Without a parser userInfo stays null, so updateUser sees a change only when a
                // user was held before.
                operateInfo.userInfo = AuthStore.INSTANCE.config.userInfoParser.parse(response);
            }
        }else{
            operateInfo.userInfo = null;
            AuthStore.INSTANCE.clearUser();
            operateInfo.updated = false;
        }

        operateInfo.authType = request.authType;
        operateInfo.success = true;
        operateInfo.operateType = request.operateType;

        // AuthStore is updated before any listener is told, so a listener that calls
        // LoginSdk.getUser already sees the new user.
        AuthStore.INSTANCE.updateUser(operateInfo);

        switch (operateInfo.operateType){
            case LOGIN:
                // task is null for the update and logout requests built in LoginSdk, so only a
                // login reaches a task listener.
                if (task != null && task.stateListener != null) {
                    task.stateListener.onSuccess();
                }
                break;
            case UPDATE:
                notifyListenersSuccess(updateListeners);
                break;
            case LOGINOUT:
                notifyListenersSuccess(logoutListeners);
                break;
            default:
                break;
        }

        // Detaching the listener means a second reply for the same task is not delivered to it.
        if (task != null) {
            task.stateListener = null;
        }
    }

    @Override
    public final void onLoginFailure(BaseLoginPlatform task, LoginRequest request, String code, String msg) {
        final LoginInfo<Object> operateInfo = new LoginInfo<>();
        operateInfo.authType = request.authType;
        operateInfo.operateType = request.operateType;
        operateInfo.success = false;
        operateInfo.message = msg;
        try{
            // A code that is not a number, or null, leaves returnCode at 0, while "401" gives 401.
            operateInfo.returnCode = Integer.valueOf(code);
        }catch (Exception e){
            e.printStackTrace();
        }
        switch (operateInfo.operateType){
            case LOGIN:
                if (task.stateListener != null) {
                    task.stateListener.onError(operateInfo.returnCode, operateInfo.message);
                }
                break;
            case UPDATE:
                notifyListenersError(updateListeners, operateInfo.returnCode, operateInfo.message);
                break;
            case LOGINOUT:
                notifyListenersError(logoutListeners, operateInfo.returnCode, operateInfo.message);
                break;
            default:
                break;
        }

        if (task != null) {
            task.stateListener = null;
        }
    }

    /**
     * Delivers to every waiting listener and then empties the list, so each subscription hears one
     * outcome.
     */
    private static void notifyListenersError(ArrayList<LoginStateListener> listeners, int code, String msg) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                LoginStateListener listener = listeners.get(i);
                listener.onError(code, msg);
            }
            listeners.clear();
        }
    }

    private static void notifyListenersSuccess(ArrayList<LoginStateListener> listeners) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                LoginStateListener listener = listeners.get(i);
                listener.onSuccess();
            }
            listeners.clear();
        }
    }

    /**
     * Unlike the two methods above, this keeps the list, because the outcome is still to be
     * delivered.
     */
    public static void notifyListenersStart(ArrayList<LoginStateListener> listeners) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                LoginStateListener listener = listeners.get(i);
                listener.onStart();
            }
        }
    }
}
