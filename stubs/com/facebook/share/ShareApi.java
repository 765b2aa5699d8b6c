// Stand-in for com.facebook.share.ShareApi (Facebook Android SDK): posts with no network. It needs
// a current token with publish_actions, as the Graph API does; the post id is built from the user
// id and the content, and the callback hears it on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private final ShareContent content;
    private String message;

    public ShareApi(ShareContent content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void share(final FacebookCallback<Sharer.Result> callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.getPermissions().contains("publish_actions")) {
                    callback.onError(new FacebookException("Share requires the publish_actions permission"));
                } else {
                    String key = content + "|" + message;
                    callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + Integer.toHexString(key.hashCode())));
                }
            }
        });
    }
}
