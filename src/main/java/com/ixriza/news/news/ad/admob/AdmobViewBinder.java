/*
 * Binds a cached AdMob native ad onto an ad card. It copies the headline, body, icon or logo URI
 * and call-to-action text onto the card, and wires the button to post an AdClickEvent on the
 * default EventBus. For install ads it chooses between the video view and the first image; for
 * content ads it sets the first image. Last, it hands the ad to the SDK native ad view returned by
 * getDispatchView. A card whose payload is not a NativeAd is hidden when the card is a View.
 */
package com.ixriza.news.news.ad.admob;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixriza.news.news.ad.AdCardBinder;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.event.AdClickEvent;
import com.ixriza.news.news.board.itemview.card.ad.AdAdmobContentView;
import com.ixriza.news.news.board.itemview.card.ad.AdAdmobInstallView;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class AdmobViewBinder extends AdCardBinder {


    /**
     * bindCard later reads the same AdInfo back through the inherited adInfo field.
     */
    public AdmobViewBinder(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public final void bindCard(final AdBaseView adBaseView) {
        if (adBaseView != null && (this.adInfo != null || !(adBaseView instanceof View))) {
            NativeAd nativeAd = null;
            // The payload is used only when it is a NativeAd. Otherwise nativeAd stays null, and
            // the final else branch hides the card.
            if (this.adInfo.getLocalAdInfo() != null && this.adInfo.getLocalAdInfo() instanceof NativeAd) {
                nativeAd = (NativeAd) this.adInfo.getLocalAdInfo();
            }

            if (nativeAd != null) {
                if (nativeAd != null && nativeAd instanceof NativeAppInstallAd) {
                    NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                    adBaseView.setAdLabel(nativeAppInstallAd.getHeadline() == null ? "" : nativeAppInstallAd.getHeadline().toString());
                    adBaseView.setAdDesc(nativeAppInstallAd.getBody() == null ? "" : nativeAppInstallAd.getBody().toString());
                    // Install ads show their icon URI, while content ads show their logo URI
                    // instead. A missing image or URI becomes an empty string.
                    adBaseView.setAdIcon(nativeAppInstallAd.getIcon() == null || nativeAppInstallAd.getIcon().getUri() == null ? "" : nativeAppInstallAd.getIcon().getUri().toString());
                    adBaseView.setAdButton(nativeAppInstallAd.getCallToAction() == null ? "" : nativeAppInstallAd.getCallToAction().toString());
                } else if (nativeAd != null && nativeAd instanceof NativeContentAd) {
                    NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                    adBaseView.setAdLabel(nativeContentAd.getHeadline() == null ? "" : nativeContentAd.getHeadline().toString());
                    adBaseView.setAdDesc(nativeContentAd.getBody() == null ? "" : nativeContentAd.getBody().toString());
                    adBaseView.setAdIcon(nativeContentAd.getLogo() == null || nativeContentAd.getLogo().getUri() == null ? "" : nativeContentAd.getLogo().getUri().toString());
                    adBaseView.setAdButton(nativeContentAd.getCallToAction() == null ? "" : nativeContentAd.getCallToAction().toString());
                }

                // The ad is copied into a final local so the anonymous click listener can capture
                // it.
                final NativeAd clickAd = nativeAd;
                adBaseView.setAdButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only posts an event carrying the source, the place ID and the ad
                        // itself. Handling is left to whatever EventBus subscriber receives it.
                        EventBus.getDefault().post(new AdClickEvent("admob", adInfo.getPlaceId(), clickAd, "admob"));
                    }
                });

                new AdmobMarker();
                // show either the video or the first image of the ad
                if (adBaseView != null && nativeAd != null) {
                    if (nativeAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                        if (nativeAppInstallAd != null) {
                            VideoController videoController = nativeAppInstallAd.getVideoController();
                            // Media switching happens only when the card is an AdAdmobInstallView.
                            // Any other card type keeps just the text fields set above.
                            if (adBaseView instanceof AdAdmobInstallView) {
                                AdAdmobInstallView adAdmobInstallView = (AdAdmobInstallView) adBaseView;
                                if (adAdmobInstallView != null) {
                                    MediaView videoContentView = adAdmobInstallView.getVideoContentView();
                                    ImageView imageContentView = adAdmobInstallView.getImageContentView();
                                    // With video content, the image view is hidden and the
                                    // MediaView is shown. Without video, or with a null
                                    // controller, the MediaView is hidden and the first image's
                                    // drawable fills the image view.
                                    if (videoController != null && videoController.hasVideoContent()) {
                                        if (imageContentView != null) {
                                            imageContentView.setVisibility(View.GONE);
                                        }

                                        if (videoContentView != null) {
                                            videoContentView.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        if (videoContentView != null) {
                                            videoContentView.setVisibility(View.GONE);
                                        }

                                        if (imageContentView != null) {
                                            imageContentView.setVisibility(View.VISIBLE);
                                            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                                            if (images != null && images.size() > 0 && imageContentView != null) {
                                                imageContentView.setImageDrawable(images.get(0).getDrawable());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (nativeAd instanceof NativeContentAd) {
                        NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                        // Content ads have no video branch. The first image is set only when the
                        // card is an AdAdmobContentView whose getMediaView returns an ImageView.
                        if (nativeContentAd != null && adBaseView instanceof AdAdmobContentView) {
                            AdAdmobContentView adAdmobContentView = (AdAdmobContentView) adBaseView;
                            if (adAdmobContentView != null) {
                                View mediaView = adAdmobContentView.getMediaView();
                                List<NativeAd.Image> images = nativeContentAd.getImages();
                                if (images != null && images.size() > 0 && mediaView != null && mediaView instanceof ImageView) {
                                    ((ImageView) mediaView).setImageDrawable(images.get(0).getDrawable());
                                }
                            }
                        }
                    }
                }

                // Registration comes after all assets are filled. setNativeAd on the SDK's
                // NativeAppInstallAdView or NativeContentAdView links the ad to that view. If the
                // dispatch view's type does not match the ad kind, registration is skipped with no
                // error.
                View readyView = adBaseView.getDispatchView();
                if (readyView != null && nativeAd != null) {
                    if (nativeAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                        if (nativeAppInstallAd != null && readyView instanceof NativeAppInstallAdView) {
                            NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) readyView;
                            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
                        }
                    } else if (nativeAd instanceof NativeContentAd) {
                        NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                        if (nativeContentAd != null && readyView instanceof NativeContentAdView) {
                            NativeContentAdView nativeContentAdView = (NativeContentAdView) readyView;
                            nativeContentAdView.setNativeAd(nativeContentAd);
                        }
                    }
                }

            } else if (adBaseView instanceof View) {
                ((View) adBaseView).setVisibility(View.GONE);
            }
        } else if (adBaseView instanceof View) {
            ((View) adBaseView).setVisibility(View.GONE);
        }
    }
}
