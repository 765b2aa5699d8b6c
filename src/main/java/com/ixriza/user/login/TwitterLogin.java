/*
 * Runs Twitter login through TwitterAuthClient, which opens the authorization flow from the
 * activity. The client answers through a Callback that forwards to a TwitterLoginCallback. The
 * host must forward its activity results, and only those carrying the client's request code are
 * passed on. Logout does nothing, and release only drops the activity.
 */
package com.ixriza.user.login;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.ixriza.user.callback.FailureCallback;

public final class TwitterLogin extends BaseLoginPlatform {

    private TwitterAuthClient authClient;

    private Callback<TwitterSession> callback;

    /**
     * Package-private and assigned by setListener; the callback dereferences it, so it must be set
     * before authorize runs.
     */
    TwitterLoginCallback listener;

    /**
     * Marks the instance detached; authClient and callback stay null.
     */
    public TwitterLogin() {
        detached = true;
    }

    public TwitterLogin(AppCompatActivity cxt) {
        activity = cxt;
        authClient = new TwitterAuthClient();
        callback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                listener.onSuccess(result);
            }

            @Override
            public void failure(TwitterException exception) {
                // A null exception reports nothing. Otherwise it reports code -1 with the
                // exception message, which wrapperTwitter checks for cancellation.
                if (exception != null) {
                    new StringBuilder()
                            .append("twitter login fail ")
                            .append(exception.getMessage());
                    listener.onFailure(-1, exception.getMessage());
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Filtering by the client's request code lets the host forward every result here.
        if (requestCode == authClient.getRequestCode()) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setListener(FailureCallback listener) {
        if (listener instanceof TwitterLoginCallback) {
            this.listener = (TwitterLoginCallback) listener;
        }
    }

    @Override
    public void performLogin() {
        if (activity == null) {
            return;
        }
        authClient.authorize(activity, callback);
    }

    @Override
    public void performLogout() {

    }

    @Override
    protected void release() {
        activity = null;
    }

    interface TwitterLoginCallback extends FailureCallback<Result<TwitterSession>> {
        void onSuccess(Result<TwitterSession> result);

        @Override
        void onFailure(int errorCode, String errorMsg);
    }
}
