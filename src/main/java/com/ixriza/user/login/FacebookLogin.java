/*
 * Runs Facebook login through the Facebook SDK's LoginManager and forwards the outcome to a
 * FacebookLoginCallback. The activity constructor registers a callback on a fresh CallbackManager,
 * and release unregisters it. The host must pass its activity results to onActivityResult so the
 * manager can deliver them. Cancellation reports nothing, while errors report code -1 with the
 * exception message.
 */
package com.ixriza.user.login;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixriza.user.callback.FailureCallback;

import java.util.ArrayList;
import java.util.List;

public final class FacebookLogin extends BaseLoginPlatform {

    /**
     * Public and mutable; performLogin passes this list whenever publish is false.
     */
    public static final List<String> READ_PERMISSIONS = new ArrayList<>();

    static {
        READ_PERMISSIONS.add("public_profile");
        READ_PERMISSIONS.add("email");
        READ_PERMISSIONS.add("user_friends");
    }

    private static final ArrayList<String> PUBLISH_PERMISSIONS = new ArrayList<>();

    static {
        PUBLISH_PERMISSIONS.add("publish_actions"); //facebook分享的权限
    }

    private CallbackManager callbackManager;

    /**
     * Every reporting branch calls listener, which stays null until setListener receives a
     * FacebookLoginCallback.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            listener.onSuccess(loginResult);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {
            if (e != null) {
                e.getMessage();
            }
            // An authorization error while a token is still present logs the SDK out first,
            // clearing that token before the failure is reported.
            if (e instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
            // Code -1 marks any Facebook failure; the message is null when no exception was given.
            listener.onFailure(-1, e == null ? null : e.getMessage());
        }
    };

    private FacebookLoginCallback listener;

    /**
     * Creates a detached instance with no activity and no callback manager, which start refuses to
     * run.
     */
    protected FacebookLogin() {
        detached = true;
    }

    public FacebookLogin(AppCompatActivity cxt) {
        activity = cxt;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager exists only on an instance built with an activity, so only that one can
        // deliver results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setListener(FailureCallback listener) {
        // Callbacks of any other type are ignored, leaving the previous listener in place.
        if (listener instanceof FacebookLoginCallback) {
            this.listener = (FacebookLoginCallback) listener;
        }
    }

    @Override
    public void performLogin() {
        if (activity == null) {
            return;
        }
        if (publish) {
            LoginManager.getInstance().logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
        }
    }

    @Override
    public void performLogout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void release() {
        activity = null;
        // Unregisters from the shared LoginManager so this instance stops receiving login results
        // after dispose.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    interface FacebookLoginCallback extends FailureCallback<LoginResult> {
        void onSuccess(LoginResult loginResult);

        @Override
        void onFailure(int errorCode, String errorMsg);
    }
}
