// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK): starts the stand-in
// FacebookActivity for a result; on RESULT_OK the token is built from the permissions asked for
// (no network), becomes current along with a profile, and the registered callback hears success.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class LoginManager {
    static final String USER_ID = "100000000000001";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return true;
                }
                // Grants exactly the permissions asked for plus the current token's, under a fixed
                // user id and profile name, rather than what the user granted in the SDK.
                Set<String> permissions = new TreeSet<>(data.getStringArrayListExtra("permissions"));
                AccessToken old = AccessToken.getCurrentAccessToken();
                if (old != null) {
                    permissions.addAll(old.getPermissions());
                }
                AccessToken token = new AccessToken("fb-token-" + USER_ID + "-" + permissions, USER_ID, permissions);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(USER_ID, "Facebook User"));
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManager.Impl) callbackManager).unregisterCallback(CallbackManager.LOGIN_REQUEST_CODE);
    }

    /**
     * Unlike the SDK, read and publish requests are not checked for the wrong kind of permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
