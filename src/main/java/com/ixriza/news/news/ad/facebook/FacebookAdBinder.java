/*
 * Fills an ad card from a loaded Facebook NativeAd: copies its text and icon, puts the AdChoices
 * badge into the card's container, attaches the Facebook media view and registers the card's
 * dispatch view for interaction.
 */
package com.ixriza.news.news.ad.facebook;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ixriza.news.news.ad.AdCardBinder;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

public final class FacebookAdBinder extends AdCardBinder{

    public FacebookAdBinder(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void bindCard(AdBaseView cardView) {
        if (cardView == null) {
            return;
        }
        // A null adInfo hides the card when the card is a View, and nothing else is bound.
        if (adInfo == null && cardView instanceof View) {
            cardView.setVisibility(View.GONE);
            return;
        }
        // Only a Facebook NativeAd payload is bound; a missing or different payload hides the
        // card.
        NativeAd nativeAd = (adInfo.getLocalAdInfo() != null && adInfo.getLocalAdInfo() instanceof NativeAd) ? (NativeAd) adInfo.getLocalAdInfo() : null;
        if (nativeAd == null) {
            if (cardView instanceof View) {
                cardView.setVisibility(View.GONE);
            }
            return;
        }

        cardView.setAdLabel(nativeAd.getAdTitle());
        cardView.setAdDesc(nativeAd.getAdBody() == null ? "" : nativeAd.getAdBody());
        // The icon falls back to an empty string when either the icon or its URL is null.
        cardView.setAdIcon(nativeAd.getAdIcon() == null ? "" : nativeAd.getAdIcon().getUrl() == null ? "" : nativeAd.getAdIcon().getUrl());
        cardView.setAdButton(nativeAd.getAdCallToAction());

        // Existing children are removed before the badge is added, so binding the same card again
        // replaces the badge instead of adding a second one.
        if (cardView.getMediaViewContainer() != null && cardView.getMediaViewContainer() instanceof LinearLayout) {
            cardView.getMediaViewContainer().removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(cardView.getContext(), nativeAd, true);
            cardView.getMediaViewContainer().addView(adChoicesView);
        }

        View mediaView = cardView.getMediaView();
        if (mediaView != null && mediaView instanceof MediaView) {
            if (nativeAd != null) {
                com.facebook.ads.MediaView adMedia = (com.facebook.ads.MediaView) mediaView;
                if (adMedia != null) {
                    adMedia.setNativeAd(nativeAd);
                }
            }

            // The card's dispatch view is registered only when the card's media view is a Facebook
            // MediaView; other cards get text and icon but no registration here.
            nativeAd.registerViewForInteraction(cardView.getDispatchView());
        }
    }

}
