/*
 * Public entry point for the sign-in flow. init wires the Application and SdkConfig into
 * AuthStore, and the other calls check the initialized flag before acting. Sign-in and auth-only
 * calls park a listener in pendingListener and launch LoginActivity, which runs the platform task.
 * Update and logout build a LoginRequest here and send it through the config's request launcher,
 * with replies routed to LoginManager2. The user getters and listener methods read or change
 * AuthStore.
 */
package com.ixriza.user.sdk;

import android.app.Application;
import android.content.Intent;

import com.ixriza.user.callback.LoginStateListener;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.auth.AuthStore;
import com.ixriza.user.auth.ConfigHolder;
import com.ixriza.user.auth.LoginManager2;
import com.ixriza.user.callback2.LoginCallbacks;
import com.ixriza.user.model.LoginRequest;
import com.ixriza.user.model.OperateType;

import java.util.HashMap;

public final class LoginSdk {

    /**
     * Created with the class, so holder.sdk starts out as this instance.
     */
    private static LoginSdk instance = new LoginSdk();

    private Application appContext;

    private boolean initialized = false;

    /**
     * Package-visible so LoginActivity can pass it to startAuth.
     */
    ConfigHolder holder = new ConfigHolder<>(this);

    /**
     * Listener handed to the next LoginActivity, which reads it and clears it.
     */
    LoginStateListener pendingListener;

    private LoginSdk(){}

    public static void init(Application application,
                            SdkConfig sdkConf) {
        // Null arguments leave the SDK unchanged.
        if(application != null && sdkConf != null){
            instance.appContext = application;
            if(instance.holder.sdk != null){
                AuthStore.INSTANCE.appContext = instance.appContext;
                AuthStore.INSTANCE.config = sdkConf;
                // A savedUser string in the config is written to storage at init and replaces any
                // reply stored before. It is parsed only by a later loadUser.
                if(AuthStore.INSTANCE.config.savedUser != null){
                    AuthStore.INSTANCE.saveUser(AuthStore.INSTANCE.config.savedUser);
                }
            }
            instance.initialized = true;
        }
    }

    protected static LoginSdk getInstance() {
        return instance;
    }

    public static void subscribeUpdate(DefaultLoginListener loginStateListener) {
        if(instance.initialized){
            LoginManager2 manager = LoginManager2.INSTANCE;
            // The listener is kept once. Every waiting listener, including ones from earlier
            // calls, gets onStart.
            if(!manager.updateListeners.contains(loginStateListener)){
                manager.updateListeners.add(loginStateListener);
            }
            LoginRequest request = new LoginRequest();
            request.params = null;
            request.operateType = OperateType.UPDATE;
            LoginManager2.notifyListenersStart(manager.updateListeners);
            SdkConfig config = AuthStore.INSTANCE.config;
            LoginCallbacks.LoginCallback loginCallback =
                    LoginCallbacks.createCallback(null, request, manager);
            // For UPDATE, buildParams returns null and buildUrl asks for the user info URL, so the
            // null authType here is never switched on.
            HashMap parameters = config.buildParams(request.authType, request.operateType, request.authRequest);
            HashMap mRequestParams = request.params;
            if(parameters != null){
                if(mRequestParams != null){
                    parameters.putAll(mRequestParams);
                }
            }else{
                parameters = mRequestParams;
            }
            if(config.requestLauncher != null){
                config.requestLauncher.request(
                        config.buildUrl(request.authType, request.operateType),
                        parameters,
                        loginCallback
                );
            }
        }
    }

    public static void startLoginWithParams(
            final AuthType authType,
            final HashMap params,
            final FullLoginListener listener) {
        // Before init the call is ignored and the listener is never called.
        if(instance.initialized){
            Intent intent = new Intent(instance.appContext, LoginActivity.class);
            // NEW_TASK is required because the activity is started from the Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("loginstyle", authType);
            intent.putExtra("param", params);
            // A second call before LoginActivity reads the listener replaces it.
            instance.pendingListener = listener;
            instance.appContext.startActivity(intent);
        }
    }

    public static void startAuthOnly(AuthType authType, SimpleLoginListener listener){
        if(instance.initialized){
            Intent intent = new Intent(instance.appContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("loginstyle", authType);
            intent.putExtra("onlyauth", true);
            instance.pendingListener = listener;
            instance.appContext.startActivity(intent);
        }
    }

    public static void logout(CancelableLoginListener listener) {
        if(instance.initialized && instance.holder.sdk != null){
            LoginManager2 manager = LoginManager2.INSTANCE;
            if(!manager.logoutListeners.contains(listener)){
                manager.logoutListeners.add(listener);
            }
            // The platform session is closed first and then the server logout is sent; a
            // successful reply clears the stored user.
            if(manager.currentTask != null){
                manager.currentTask.logout();
            }
            LoginRequest request = new LoginRequest();
            request.params = null;
            request.operateType = OperateType.LOGINOUT;
            LoginManager2.notifyListenersStart(manager.logoutListeners);
            SdkConfig config = AuthStore.INSTANCE.config;
            LoginCallbacks.LoginCallback loginCallback =
                    LoginCallbacks.createCallback(null, request, manager);
            // LOGINOUT gets no built params, only the logout URL.
            HashMap parameters = config.buildParams(request.authType, request.operateType, request.authRequest);
            HashMap mRequestParams = request.params;
            if(parameters != null){
                if(mRequestParams != null){
                    parameters.putAll(mRequestParams);
                }
            }else{
                parameters = mRequestParams;
            }
            if(config.requestLauncher != null){
                config.requestLauncher.request(
                        config.buildUrl(request.authType, request.operateType),
                        parameters,
                        loginCallback
                );
            }
        }
    }

    /**
     * In-memory user only; null until a login, update or getSavedUser fills it. The cast is
     * unchecked, so T must match what userInfoParser parses.
     */
    public static <T> T getUser() {
        Object t = null;
        if(instance.initialized){
            Object userInfo = instance.holder.sdk == null ? null : AuthStore.INSTANCE.userInfo;
            t = userInfo != null ? userInfo : t;
        }
        return (T) t;
    }

    /**
     * Drops the live task without disposing it and empties both waiting lists, so those listeners
     * are never called.
     */
    public static void reset() {
        if(instance.initialized){
            LoginManager2 manager = LoginManager2.INSTANCE;
            if(manager.currentTask != null){
                manager.currentTask.stateListener = null;
                manager.currentTask = null;
            }
            manager.logoutListeners.clear();
            manager.updateListeners.clear();
        }
    }

    public static void addUserListener(UserChangeListener listener){
        if(instance.initialized && instance.holder.sdk != null)
            AuthStore.INSTANCE.addListener(listener);
    }

    public static void removeUserListener(UserChangeListener listener){
        if(instance.initialized && instance.holder.sdk != null)
            AuthStore.INSTANCE.removeListener(listener);
    }

    public static <T> T getSavedUser() {
        Object t = null;
        if(instance.initialized){
            // loadUser also replaces AuthStore.userInfo on a successful parse, without notifying
            // user listeners, so getUser returns the same object afterwards.
            Object userInfo = AuthStore.INSTANCE.loadUser();
             t = userInfo != null ? userInfo : t;
        }
        return (T) t;
    }

    /**
     * Removes only the stored reply; the in-memory user read by getUser is kept.
     */
    public static void clearSavedUser(){
        if(instance.initialized)
            AuthStore.INSTANCE.clearUser();
    }

    /**
     * Called from LoginActivity.onDestroy; currentTask stays set after disposal.
     */
    protected static void cancelPendingAuth(){
        LoginManager2 manager = LoginManager2.INSTANCE;
        if(manager.currentTask != null){
            manager.currentTask.dispose();
        }
    }
}
