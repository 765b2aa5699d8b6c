/* Stand-in for the Google Mobile Ads SDK (play-services-ads 17, native formats API): only the members the app calls; no network. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    /** A plain solid image; no URL. */
    public static class Image {
        public Uri getUri() {
            return null;
        }

        public Drawable getDrawable() {
            return new ColorDrawable(Color.LTGRAY);
        }
    }
}
