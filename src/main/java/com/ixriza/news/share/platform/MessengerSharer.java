/*
 * Singleton sharer that sends a link card through Facebook Messenger's MessageDialog. doShare
 * checks that the Messenger package is installed and creates a fresh CallbackManager. When the
 * access token lacks a user id or the publish permission, it starts both a Facebook
 * publish-permission login and the app's auth flow, and opens the dialog once auth reports a
 * request. Dialog results go to the share listener; this class does not call finishShare.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.share.ShareCallback;
import com.ixriza.user.model.AuthRequest;
import com.ixriza.user.sdk.AuthType;
import com.ixriza.user.sdk.LoginSdk;
import com.ixriza.user.sdk.SimpleLoginListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MessengerSharer extends BaseSharer {

    static public String PUBLISH_PERMISSION = "publish_actions";

    /**
     * Recreated for each share that finds Messenger installed, and the dialog callback is
     * registered on it. Facebook SDK callback managers deliver results only when the activity's
     * onActivityResult is passed to them.
     */
    public CallbackManager callbackManager;

    private MessengerSharer() {
    }

    public static MessengerSharer getInstance() {
        return MessengerInstanceHolder.INSTANCE;
    }

    @Override
    protected void doShare(final Activity activity) {
        if (activity == null || shareContent == null) return;

        String pkg = "com.facebook.orca";
        // When Messenger is missing, only a toast is shown and the listener gets no callback.
        if (!AppInfoUtils.isPackageInstalled(activity.getApplicationContext(), pkg)) {
            ToastUtils.showResultToast(false, NewsApplication.getInstance().getString(R.string.news_share_not_install_message).replace("${1}", "Messenger"));
        } else {
            callbackManager = CallbackManager.Factory.create();

            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null || TextUtils.isEmpty(accessToken.getUserId()) || !accessToken.getPermissions().contains(PUBLISH_PERMISSION)) {
                List<String> permission = new ArrayList<>();
                permission.add(PUBLISH_PERMISSION);
                LoginManager.getInstance().logInWithPublishPermissions(
                        activity,
                        permission);

                LoginSdk.startAuthOnly(AuthType.AUTH_BY_FACEBOOK, new SimpleLoginListener() {
                    @Override
                    public void onAuthRequest(AuthRequest request) {
                        super.onAuthRequest(request);
                        shareWithDialog(activity);
                    }
                });
            } else {
                shareWithDialog(activity);
            }
        }

    }

    private void shareWithDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || shareContent == null) return;

        com.ixriza.news.share2.ShareContent shareContent2 = com.ixriza.news.share2.ShareContent.fromModel(shareContent);
        // Topic shares blank the description, which the card builder below then replaces with a
        // single space.
        if ("topic".equals(shareSource.channelName)) {
            shareContent2.content = "";
        }

        final ShareCallback callback = shareContent.listener;
        final MessageDialog dialog = new MessageDialog(activity);

        dialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Success goes to the listener only; cancel does nothing.
                        callback.onSuccess();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        callback.onFailure();
                    }
                }
        );

        showShareDialogWithShareContent(dialog, shareContent2);
    }

    /**
     * Fills the card from title, description, URL (the name field) and image URL, skipping each
     * empty field except the description.
     */
    private void showShareDialogWithShareContent(final MessageDialog dlg, com.ixriza.news.share2.ShareContent shareContent) {
        if (shareContent != null) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            String title = shareContent.title;
            if (!StringUtils.isEmpty(title)) {
                // getBytes uses the platform default charset, which is UTF-8 on Android; the scan
                // below depends on UTF-8, where continuation bytes have the form 10xxxxxx.
                byte[] titleBytes = title.getBytes();
                if (titleBytes.length > FacebookSharer.MAX_TITLE_BYTES) {
                    int cut = FacebookSharer.MAX_TITLE_BYTES;
                    // Steps back from index 200 past continuation bytes so the cut falls on a
                    // character start. Example: a 3-byte character starts at byte 198, so cut goes
                    // 200, 199, 198, and bytes 0 to 197 are kept, dropping that character whole.
                    while (cut > 0 && (titleBytes[cut] & 0xC0) == 0x80) {
                        cut--;
                    }
                    title = new String(Arrays.copyOf(titleBytes, cut)) + "...";
                }
                builder.setContentTitle(title);
            }
            String content = shareContent.content;
            if (StringUtils.isEmpty(content)) {
                // An empty description is sent as a single space instead of being left unset.
                content = " ";
            }
            builder.setContentDescription(content);
            if (!StringUtils.isEmpty(shareContent.name)) {
                builder.setContentUrl(Uri.parse(shareContent.name));
            }
            String strUrl = shareContent.imageUrl;
            if (!StringUtils.isEmpty(strUrl)) {
                builder.setImageUrl(Uri.parse(strUrl));
            }

            ShareLinkContent linkContent = builder.build();
            dlg.show(linkContent);
        }
    }

    @Override
    protected String getPlatformName() {
        return "messenger";
    }

    private static final class MessengerInstanceHolder {
        private static MessengerSharer INSTANCE = new MessengerSharer();
    }
}
