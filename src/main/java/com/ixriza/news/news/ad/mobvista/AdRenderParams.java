/*
 * Pairs an ad status code with its AdInfo, for the Mobvista render and click listeners.
 */
package com.ixriza.news.news.ad.mobvista;

import com.ixriza.news.news.ad.bean.AdInfo;

public final class AdRenderParams {

	final int adType;
	AdInfo adInfo;

	public AdRenderParams(int adType, AdInfo adInfo) {
		this.adType = adType;
		this.adInfo = adInfo;
	}
}
