// Stand-in for com.twitter.sdk.android.tweetcomposer.TweetComposer (Twitter Kit): builds the
// intent for the Twitter app, or the web intent when the app is not installed, as the SDK does.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URL;
import java.net.URLEncoder;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        /**
         * This constructor and the setters below accept null and repeated calls, unlike Twitter
         * Kit's Builder, which throws IllegalArgumentException for a null argument and
         * IllegalStateException when a value is already set.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            if (url != null) {
                body.append(body.length() > 0 ? " " : "").append(url);
            }
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, body.toString());
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri).setType("image/jpeg");
            } else {
                intent.setType("text/plain");
            }
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            try {
                String web = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text == null ? "" : text, "UTF-8")
                        + "&url=" + URLEncoder.encode(url == null ? "" : url.toString(), "UTF-8");
                return new Intent(Intent.ACTION_VIEW, Uri.parse(web));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
