/*
 * Singleton cache of Facebook native ads, keyed by place id. preload marks a place as in flight,
 * then creates and loads a NativeAd on the main thread. The FacebookAdListener attached to that
 * request caches the ad on success, sets a retry back-off for some errors, and clears the
 * in-flight flag on either outcome. It also posts an AdClickEvent on clicks. createView,
 * shouldShow and getAdStatus turn a cached NativeAd into display data and comparison results.
 */
package com.ixriza.news.news.ad.facebook;

import android.content.Context;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.ad.AdCache;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.event.AdClickEvent;
import com.ixriza.news.news.ad.model.AdDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class FacebookAdLoader extends AdCache<NativeAd> {

	/**
	 * A negative value means no back-off. Otherwise this holds a System.nanoTime deadline, which
	 * onError writes and preload reads.
	 */
	private long nextRetryNanos = -1;

	private static volatile FacebookAdLoader instance;

	private FacebookAdLoader() {
	}

	/**
	 * Double-checked locking on the volatile field creates at most one loader.
	 */
	public static FacebookAdLoader getInstance() {
		if (instance == null) {
			synchronized (FacebookAdLoader.class) {
				if (instance == null) {
					instance = new FacebookAdLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * One listener is made per load request. It keeps the NativeAd it was created for, and its
	 * callbacks cache and report that object rather than their Ad argument.
	 */
	public final class FacebookAdListener implements AdListener {
		NativeAd ad;
		String placeId;

		public FacebookAdListener(NativeAd ad, String placeId) {
			this.ad = ad;
			this.placeId = placeId;
		}

		/**
		 * Only error codes 1001 and 1002 set a back-off, of 30 seconds and 30 minutes. Any other
		 * code leaves the previous deadline unchanged. A null error is logged as code 0 with
		 * "unknown error".
		 */
		@Override public final void onError(Ad ad, AdError error) {
			if (error != null) {
				if (error.getErrorCode() == 1001) {
					// back off for 30 seconds
					nextRetryNanos = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
				} else if (error.getErrorCode() == 1002) {
					// back off for 30 minutes
					nextRetryNanos = System.nanoTime() + TimeUnit.MINUTES.toNanos(30);
				}
			}
			// Clearing the in-flight flag lets a later preload request this place again, after any
			// back-off has passed.
			disablePlace(placeId);

			logEvent(placeId, error == null ? 0 : error.getErrorCode(), error == null ? "unknown error" : error.getErrorMessage());
			if (error != null) {
				new StringBuilder("load ad error , errorCode = ").append(error.getErrorCode()).append(" error message = ")
						.append(error.getErrorMessage());
			}
		}

		/**
		 * On success the load time is recorded, the ad is cached and the place is released. The
		 * result is logged as a count of 1, with the ad's title.
		 */
		@Override public final void onAdLoaded(Ad ad) {
			if (timestampStore != null) timestampStore.recordTime(placeId);
			addCache(placeId,this.ad);

			disablePlace(placeId);

			logEventExtra(placeId, 1 , this.ad == null ? "" : this.ad.getAdTitle(), "-1");
		}

		/**
		 * Both source and type are "facebook", unlike Mobvista clicks, whose type comes from the
		 * campaign.
		 */
		@Override public final void onAdClicked(Ad ad) {
			new StringBuilder("[facebook] click ad , placeId ").append(placeId);
			EventBus.getDefault().post(new AdClickEvent("facebook",placeId,this.ad,"facebook"));
		}

		@Override public final void onLoggingImpression(Ad ad) {
		}
	}

	@Override
	public final void init(Context cxt) {
		super.init(cxt);
	}

	/**
	 * isEnabled is true while a request for this place is outstanding. enablePlace runs before the
	 * load, and both listener outcomes call disablePlace, so duplicate requests for one place are
	 * dropped.
	 */
	@Override public final void preload(final String placeId) {
		super.preload(placeId);
		if (StringUtils.isEmpty(placeId) || isEnabled(placeId)) {
			return;
		}
		// No request is made unless the package com.facebook.katana is installed.
		if (!AppInfoUtils.isPackageInstalled(context, "com.facebook.katana")) {
			return;
		}
		if (nextRetryNanos >= 0) {
			// Comparing by difference copes with nanoTime wraparound. For example, with a deadline
			// of now + 30 s, the difference is about -30 s, so preload returns.
			if ((System.nanoTime() - nextRetryNanos) < 0) { // back-off period not over yet
				return;
			}
		}
		enablePlace(placeId);
		// The NativeAd is always created and loaded on the main thread. Calls from other threads
		// are handed to ThreadPool.executeOnMain.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			NativeAd ad  = new NativeAd(context, placeId);
			ad.setAdListener(new FacebookAdListener(ad,placeId));
			ad.loadAd();
		} else {
			ThreadPool.executeOnMain(new Runnable() {
				@Override public final void run() {
					NativeAd ad  = new NativeAd(context, placeId);
					ad.setAdListener(new FacebookAdListener(ad,placeId));
					ad.loadAd();
				}
			});
		}
	}

	/**
	 * Returns null unless the payload is a NativeAd. A missing cover image or body becomes "", but
	 * the title is passed through as is and may be null.
	 */
	@Override public final AdDetail createView(AdInfo ad) {
		if (ad == null || ad.getLocalAdInfo() == null || !(ad.getLocalAdInfo() instanceof NativeAd)) {
			return null;
		}
		NativeAd nativeAd = (NativeAd) ad.getLocalAdInfo();
		return new AdDetail(ad.getSdkId(),
				ad.getPlaceId(),
				nativeAd.getAdTitle(),
				"facebook",
				nativeAd.getAdCoverImage() == null ? "" : nativeAd.getAdCoverImage().getUrl(),
				nativeAd.getAdBody() == null ? "" : nativeAd.getAdBody(),
				"-1");
	}

	@Override
	public final boolean shouldShow(Object ad, Object preAd) {
		boolean shouldShow = false;
		if (ad != null && preAd != null && (ad instanceof NativeAd) && (preAd instanceof NativeAd)){
			NativeAd nativeAd = (NativeAd) ad;
			NativeAd nativePreAd = (NativeAd) preAd;
			if (nativeAd != null && nativePreAd != null && nativeAd.getId() != null && nativePreAd.getId() != null) {
				shouldShow = nativeAd.getId().equals(nativePreAd.getId());
			}
		}
		return shouldShow;
	}

	@Override
	public final int getAdStatus(AdInfo ad) {
		if (ad == null || ad.getLocalAdInfo() == null) return 0;
		if (ad.getLocalAdInfo() instanceof NativeAd) {
			return 1001;
		}

		return -1;
	}

	@Override public final String getSdkId() {
		return "facebook";
	}
}
