/*
 * Fills an ad card from a Mobvista Campaign. It sets the common text, icon and button fields, then
 * picks a media setup by status code: Facebook media view, Mobvista video view, AdMob install
 * image or AdMob content image. Facebook-backed cards also get a button click listener. Finally
 * the card's dispatch view is registered on the place's MvNativeHandler, which comes from the
 * loader.
 */
package com.ixriza.news.news.ad.mobvista;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mobvista.msdk.out.Campaign;
import com.ixriza.news.news.ad.AdCardBinder;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.board.itemview.card.ad.AdAdmobInstallView;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

import java.util.List;

public final class MobvistaAdBinder extends AdCardBinder {

	/**
	 * May be null, in which case the final view registration is skipped.
	 */
	MobvistaAdLoader loader;

	public MobvistaAdBinder(AdInfo adInfo, MobvistaAdLoader loader) {
		super(adInfo);
		this.loader = loader;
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
		// Only a Campaign payload is bound; a missing or different payload hides the card.
		Campaign campaign = (adInfo.getLocalAdInfo() != null && adInfo.getLocalAdInfo() instanceof Campaign) ? (Campaign) adInfo.getLocalAdInfo() : null;
		if (campaign == null) {
			if (cardView instanceof View) {
				cardView.setVisibility(View.GONE);
			}
			return;
		}

		cardView.setAdLabel(campaign.getAppName());
		cardView.setAdDesc(campaign.getAppDesc());
		cardView.setAdIcon(campaign.getIconUrl());
		cardView.setAdButton(campaign.getAdCall());


		// The branches below test the codes that MobvistaAdLoader.getAdStatus produces. Type 3
		// campaigns give 1001, types 1 and 2 give 1000, and type 6 gives 1003 or 1002 depending on
		// its AdMob subtype.
		AdRenderParams params = new AdRenderParams(AdManager.getAdStatus(adInfo), adInfo);
		// Facebook-backed campaign: the badge replaces the container's children and the wrapped
		// NativeAd goes into the Facebook media view. Both steps are skipped unless the wrapped
		// object is a NativeAd.
		if (params.adType == 1001) {
			View mediaView = cardView.getMediaView();
			if (mediaView != null && mediaView instanceof com.facebook.ads.MediaView) {
				if (campaign != null && campaign.getNativead() != null && campaign.getNativead() instanceof NativeAd) {
					//set the facebook choice to the ad choice container
					if (cardView.getMediaViewContainer() != null && cardView.getMediaViewContainer() instanceof LinearLayout) {
						cardView.getMediaViewContainer().removeAllViews();
						AdChoicesView adChoicesView = new AdChoicesView(cardView.getContext(), (NativeAd) campaign.getNativead(), true);
						cardView.getMediaViewContainer().addView(adChoicesView);
					}
					com.facebook.ads.MediaView adMedia = (com.facebook.ads.MediaView) mediaView;
					if (adMedia != null) {
						adMedia.setNativeAd((NativeAd) campaign.getNativead());
					}
				}
			}
		} else if (params.adType == 1000) {
			View mediaView = cardView.getMediaView();
			if (mediaView != null && mediaView instanceof com.mobvista.msdk.nativex.view.MVMediaView) {
				com.mobvista.msdk.nativex.view.MVMediaView mvVideoContent = (com.mobvista.msdk.nativex.view.MVMediaView) mediaView;
				mvVideoContent.setNativeAd(campaign);
				mvVideoContent.setIsAllowFullScreen(true);
				mvVideoContent.setOnMediaViewListener(new MobvistaMediaViewListener(params));
			}
		} else if (params.adType == 1003) {
			if (campaign != null && campaign.getNativead() instanceof NativeAppInstallAd) {
				NativeAppInstallAd adInstallAd = (NativeAppInstallAd) campaign.getNativead();
				if (adInstallAd != null && cardView instanceof AdAdmobInstallView) {
					AdAdmobInstallView adAdmobInstallView = (AdAdmobInstallView) cardView;

					if (adAdmobInstallView != null && adAdmobInstallView.getVideoContentView() != null) {
						adAdmobInstallView.getVideoContentView().setVisibility(View.GONE);
					}

					if (adAdmobInstallView != null && adAdmobInstallView.getImageContentView() != null) {
						List<com.google.android.gms.ads.formats.NativeAd.Image> images = adInstallAd.getImages();
						if (images != null && images.size() > 0) {
							adAdmobInstallView.getImageContentView().setImageDrawable(images.get(0).getDrawable());
						}
					}
				}
			}
		} else if (params.adType == 1002) {
			View mediaView = cardView.getMediaView();
			if (campaign != null && mediaView != null && campaign.getNativead() instanceof NativeContentAd) {
				NativeContentAd nativeContentAd = (NativeContentAd) campaign.getNativead();
				if (nativeContentAd != null) {

					List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
					if (images != null && images.size() > 0 && mediaView instanceof ImageView) {
						((ImageView) mediaView).setImageDrawable(images.get(0).getDrawable());
					}
				}
			}
		}

		// Only Facebook-backed campaigns get this button listener.
		if (params.adType == 1001) {
			cardView.setAdButtonClickListener(new AdRenderClickListener(params, campaign));
		}

		if (loader != null) {
			View dispatchView = cardView.getDispatchView();
			// hasPlaceCache creates a handler for the place if none exists, so this check never
			// fails for a non-null place id. The second call returns the same handler from the
			// map.
			if (adInfo != null && adInfo.getPlaceId() != null && loader.hasPlaceCache(adInfo.getPlaceId()) != null) {
				loader.hasPlaceCache(adInfo.getPlaceId()).registerView(dispatchView, campaign);
			}
		}
	}

}
