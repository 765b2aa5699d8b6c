/* Stand-in for the Google Mobile Ads SDK (play-services-ads 17, native formats API): only the members the app calls; no network. */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
