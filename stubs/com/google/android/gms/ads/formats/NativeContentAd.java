/* Stand-in for the Google Mobile Ads SDK (play-services-ads 17, native formats API): only the members the app calls; no network. */
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    /**
     * The logo and the single image are plain gray drawables with a null URI.
     */
    public NativeAd.Image getLogo() {
        return new NativeAd.Image();
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image());
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
