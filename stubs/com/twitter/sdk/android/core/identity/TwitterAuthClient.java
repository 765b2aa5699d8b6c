// Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit): starts the
// stand-in OAuthActivity for a result; RESULT_OK carries the token pair it built, any other result
// fails with the SDK's cancel message.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private Callback<TwitterSession> callback;

    public int getRequestCode() {
        return TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE;
    }

    /**
     * There are no null checks on activity or callback here, unlike Twitter Kit, which throws
     * IllegalArgumentException for either.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        TwitterCore core = TwitterCore.getInstance();
        Intent intent = new Intent(activity, OAuthActivity.class);
        intent.putExtra("consumerKey", core == null ? "" : core.getAuthConfig().getConsumerKey());
        activity.startActivityForResult(intent, getRequestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != getRequestCode()) {
            return;
        }
        Callback<TwitterSession> cb = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts"));
            cb.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"))));
        } else {
            cb.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
