/* Stand-in for the Google Mobile Ads SDK (play-services-ads 17, native formats API): only the members the app calls; no network. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final VideoController videoController = new VideoController();

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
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
     * The icon and the single image are plain gray drawables with a null URI, not ad assets as in
     * the SDK.
     */
    public NativeAd.Image getIcon() {
        return new NativeAd.Image();
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image());
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
