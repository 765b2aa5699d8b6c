/*
 * Singleton sharer that posts a link to Facebook through the SDK's ShareApi from an in-app compose
 * dialog. doShare checks that the current access token has a user id and the publish permission,
 * and runs the app's Facebook auth flow if it does not. It then opens ShareDialog2, filled from
 * the converted share content and the user's profile. Pressing post copies the typed message into
 * the content and shares the link, and a returned post id triggers the success callback and a
 * delayed finish report. Dismissing the dialog stops profile tracking and resets the login SDK.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.ixriza.news.base.ui.widget.misc.SendButton;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.share.ShareCallback;
import com.ixriza.news.share2.ShareDialog2;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.sdk.AuthType;
import com.ixriza.user.sdk.LoginSdk;
import com.ixriza.user.sdk.SimpleLoginListener;

public final class FacebookSharer extends BaseSharer  {
    static public String PUBLISH_PERMISSION = "publish_actions";
    /**
     * Byte cap read by MessengerSharer when it shortens a title.
     */
    static int MAX_TITLE_BYTES = 200;
    private FacebookSharer() {
    }

    public static FacebookSharer getInstance() {
        return FacebookInstanceHolder.INSTANCE;
    }

    @Override
    protected String getPlatformName() {
        return "facebook";
    }

    @Override
    protected void doShare(final Activity activity) {
        // Returns silently, with no callback, when the activity is gone or no content is set.
        if (activity == null || activity.isFinishing() || shareContent == null) return;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Any one of three conditions forces auth: no token, a token with an empty user id, or a
        // token lacking publish_actions.
        if (accessToken == null || TextUtils.isEmpty(accessToken.getUserId()) || !accessToken.getPermissions().contains(PUBLISH_PERMISSION)) {
            LoginSdk.startAuthOnly(AuthType.AUTH_BY_FACEBOOK, new SimpleLoginListener() {
                @Override
                public void onAuthRequest(AuthRequest request) {
                    super.onAuthRequest(request);
                    // The dialog opens from the auth-request event; no other listener event is
                    // overridden here, so no other event opens it.
                    shareWithDialog(activity);
                }
            });
        } else {
            shareWithDialog(activity);
        }
    }

    /**
     * Pixel size requested for the profile picture, used as both width and height.
     */
    private static int IMAGE_SIZE_PX = 50;

    private void shareWithDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || shareContent == null) return;

        final com.ixriza.news.share2.ShareContent shareContent2 = com.ixriza.news.share2.ShareContent.fromModel(shareContent);
        // shareSource must be non-null here. Topic shares blank the converted content's body
        // before it reaches the dialog.
        if (shareSource.channelName != null && shareSource.channelName.equals("topic")) {
            shareContent2.content = "";
        }

        Profile profile = Profile.getCurrentProfile();
        final ShareDialog2 dialog = new ShareDialog2(activity);
        final ProfileTracker profileTracker;
        if (profile != null) {
            Uri icon = profile.getProfilePictureUri(IMAGE_SIZE_PX, IMAGE_SIZE_PX);
            if (icon != null) {
                dialog.setAvatarUrl(icon.toString());
            }
            String name = profile.getName();
            dialog.setUserName(name);
            profileTracker = null;
        } else {
            // No cached profile yet, so a tracker fills in avatar and name when the profile
            // arrives. It stops itself on a change that comes while the dialog is hidden or that
            // has a null profile.
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    if (dialog.isShowing() && currentProfile != null) {
                        Uri icon = currentProfile.getProfilePictureUri(IMAGE_SIZE_PX, IMAGE_SIZE_PX);
                        if (icon != null) {
                            dialog.setAvatarUrl(icon.toString());
                        }
                        String name = currentProfile.getName();
                        dialog.setUserName(name);
                    } else {
                        stopTracking();
                    }
                }
            };
            profileTracker.startTracking();
        }

        final ShareCallback callback = shareContent.listener;
        dialog.setShareContent(shareContent2);
        dialog.postListener = new ShareDialog2.ShareDialogListener() {
            @Override
            public void onPost() {
                // The typed text becomes the post message; without an edit field the message is
                // empty.
                shareContent2.extra = dialog.messageEdit != null ? dialog.messageEdit.getText().toString() : "";
                showShareDialogWithShareContent(shareContent2, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Only a result carrying a post id counts as success, and then
                        // finishShare(false) delays the report by 1500 ms.
                        if (result.getPostId() != null) {
                            callback.onSuccess();
                            finishShare(false);
                        }
                    }

                    // Cancel does nothing: no callback is made and the dialog stays open.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Puts the send button back to idle so the user can retry: it is enabled
                        // again, its text and icon are restored and the spinner is hidden.
                        SendButton sendButton = dialog.sendButton;
                        if (sendButton != null && sendButton.loading) {
                            // reset SendButton
                            sendButton.setEnabled(true);
                            sendButton.loading = false;
                            if (sendButton.sendText != null) {
                                sendButton.textView.setText(sendButton.sendText);
                            }
                            sendButton.textView.setVisibility(View.VISIBLE);
                            sendButton.iconView.setVisibility(View.VISIBLE);
                            sendButton.loadingView.clearAnimation();
                            sendButton.loadingView.setVisibility(View.INVISIBLE);
                        }
                        callback.onFailure();
                    }
                });
            }
        };
        dialog.show();

        // Attached after show; it runs on dismissal from onSuccess or by the user.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (profileTracker != null) {
                    profileTracker.stopTracking();
                }
                LoginSdk.reset();
            }
        });
    }

    /**
     * The link content holds just the URL from the name field, when that field is non-empty, with
     * extra as the post message. A null content posts nothing and never calls the callback.
     */
    static void showShareDialogWithShareContent(com.ixriza.news.share2.ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        if (shareContent != null) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            if (!StringUtils.isEmpty(shareContent.name)) {
                builder.setContentUrl(Uri.parse(shareContent.name));
            }

            ShareLinkContent linkContent = builder.build();
            ShareApi api = new ShareApi(linkContent);
            api.setMessage(shareContent.extra);
            api.share(callback);
        }
    }

    private static final class FacebookInstanceHolder {
        private static final FacebookSharer INSTANCE = new FacebookSharer();
    }
}
