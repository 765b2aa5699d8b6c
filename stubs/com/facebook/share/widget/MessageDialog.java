// Stand-in for com.facebook.share.widget.MessageDialog (Facebook Android SDK): hands the link to
// the Messenger app (com.facebook.orca) for a result; RESULT_OK is a sent message, anything else a
// cancel, as the SDK reports it.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class MessageDialog {
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(CallbackManager.MESSAGE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        // Unlike the SDK's dialog, which sends a versioned platform protocol request, this passes
        // only the link as EXTRA_TEXT and the title as EXTRA_TITLE.
        Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.orca");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        if (content instanceof ShareLinkContent) {
            intent.putExtra(Intent.EXTRA_TITLE, ((ShareLinkContent) content).getContentTitle());
        }
        try {
            activity.startActivityForResult(intent, CallbackManager.MESSAGE_REQUEST_CODE);
        } catch (Exception e) {
            throw new FacebookException("Messenger is not available");
        }
    }
}
