/*
 * Singleton sharer that opens a tweet composer after trying to fetch the share image. doShare
 * shows a loading dialog and downloads the image into the settings image directory, under a file
 * named by the content or topic id. It calls shareWithComposer with that path once progress
 * reaches 1.0, or with an empty path on failure or when there is no image URL. shareWithComposer
 * builds the tweet text, sets the tracking key as the URL, starts the composer for a result and
 * dismisses the loading dialog.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixriza.news.base.ui.dialog.LoadingDialog;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.ImageDownloader;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.TextWidthUtils;
import com.ixriza.news.settings.SettingsManager;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;

public final class TwitterSharer extends BaseSharer {
    private TwitterSharer() {
    }

    @Override
    protected String getPlatformName() {
        return "twitter";
    }

    @Override
    protected void doShare(final Activity activity) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();


        File dir = SettingsManager.getInstance().getImageDir(activity);
        // With neither content nor topic set, the file name falls back to 0.
        long imageId = 0;
        if (shareSource.content != null) {
            imageId = shareSource.content.sourceId;
        } else if (shareSource.topic != null) {
            imageId = shareSource.topic.id;
        }
        final String filePath = dir.getPath() + File.separator + imageId;
        String strUrl = shareContent.getImageUrl();
        if (StringUtils.isEmpty(strUrl)) {
            shareWithComposer(activity, "", loadingDialog);
        } else {
            Uri imageUri = Uri.parse(strUrl);
            ImageDownloader.downloadImage(activity, imageUri, filePath, new ImageDownloader.DownloadCallback() {
                @Override
                public void onProgress(float progress) {
                    super.onProgress(progress);
                    // Completion is detected by progress reaching 1.0, and the composer opens from
                    // this callback.
                    if (progress >= 1.0f) {
                        shareWithComposer(activity, filePath, loadingDialog);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    shareWithComposer(activity, "", loadingDialog);
                }
            });
        }
    }

    void shareWithComposer(Activity activity, String filePath, Dialog dlg) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            boolean isTwitterInstalled = AppInfoUtils.isPackageInstalled(activity, "com.twitter.android");

            builder.text(buildTweetText(isTwitterInstalled));
            builder.url(new URL(shareContent.trackingKey));
            // Only the Twitter app reads the image, through a content Uri: a file Uri throws
            // FileUriExposedException from API 24 on (targetSdkVersion 28).
            if (isTwitterInstalled && !TextUtils.isEmpty(filePath)) {
                builder.image(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath)));
            }

            Intent intent = builder.createIntent();
            // The loading dialog is dismissed on both the success and the exception path.
            activity.startActivityForResult(intent, 1001);
            dlg.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dlg.dismiss();
        }
    }

    /**
     * Returns the link, shortened when needed so that its counted length plus the tracking key and
     * one space come to 140, with "... " appended when shortened.
     */
    private String buildTweetText(boolean isTwitterInstalled) {
        int shareLinkTextCount = 0;

        // determine shareLinkTextCount
        if (isTwitterInstalled) {
            int count = 0;
            String shareLink = shareContent.link;
            int strLen = shareLink.length();
            for (int i = 0; i < strLen; i = shareLink.offsetByCodePoints(i, 1)) {
                count += TextWidthUtils.weightAt(shareLink, i);
            }
            // With the app installed, the link is measured as its per-code-point weights summed
            // and then halved; without it, by its UTF-16 length.
            shareLinkTextCount = count / 2;
        } else {
            shareLinkTextCount = shareContent.link.length();
        }

        // text, one separating space and the link
        int totalCount = shareContent.trackingKey.length() + shareLinkTextCount + 1;

        String tweetText = "";
        if (totalCount > 140) {
            int exceedCount = totalCount - 140;
            // Example without the app: a link of 120 chars and a key of 30 give a total of 151,
            // exceed 11 and lastLetterNum 105. The link is cut to 105 chars plus "... ", which
            // brings the total back to 140.
            int lastLetterNum = shareLinkTextCount - (exceedCount + 4);  // room for the trailing "... "
            try {
                if (isTwitterInstalled) {
                    tweetText = TextWidthUtils.truncate(shareContent.link, lastLetterNum) + "... ";
                } else {
                    tweetText = shareContent.link.substring(0, lastLetterNum) + "... ";
                }
            } catch (StringIndexOutOfBoundsException ex) {
                tweetText = shareContent.link + " ";
            }
        } else {
            tweetText = shareContent.link + " ";
        }
        return tweetText;
    }

    public static final class TwitterInstanceHolder {
        private static final TwitterSharer INSTANCE = new TwitterSharer();

        public static TwitterSharer getInstance() {
            return INSTANCE;
        }
    }
}
