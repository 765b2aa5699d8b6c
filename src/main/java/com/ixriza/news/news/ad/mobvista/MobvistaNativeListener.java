/*
 * Receives a Mobvista handler's load results for one place. It hands them to the loader's cache,
 * logs them, clears the place's in-flight flag and posts an AdClickEvent on clicks.
 */
package com.ixriza.news.news.ad.mobvista;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener;
import com.ixriza.news.news.ad.event.AdClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

final class MobvistaNativeListener implements NativeListener.NativeAdListener {

	final String placeId;
	final MobvistaAdLoader loader;

	MobvistaNativeListener(MobvistaAdLoader loader,String pid) {
		this.loader = loader;
		this.placeId = pid;
	}

	/**
	 * The whole list is cached. Non-null app names are joined with commas, so names A and B log as
	 * "A,B". The logged count is the list size, including any null entries.
	 */
	@Override
	public final void onAdLoaded(List<Campaign> campaigns, int adLayoutTpye) {
		if (loader.timestampStore != null) loader.timestampStore.recordTime(placeId);
		loader.addCache(placeId,campaigns);
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		if (campaigns != null && campaigns.size() > 0) {
			for (Campaign campaign : campaigns) {
				if (campaign != null) {
					if (first) {
						first = false;
					} else {
						builder.append(",");
					}
					builder.append(campaign.getAppName() == null ? "" : campaign.getAppName());
				}
			}
		}
		loader.logEventExtra(placeId, campaigns == null ? 0 : campaigns.size(), builder.toString(), "-1");
		loader.disablePlace(placeId);
	}

	@Override
	public final void onAdLoadError(String message) {
		new StringBuilder("[mobvista] load ad error , error message = ").append(message == null ? "none message" : message);
		loader.disablePlace(placeId);
		loader.logEvent(placeId, 0, message);
	}

	@Override
	public final void onAdClick(Campaign campaign) {
		// The event's type is derived from the campaign's numeric type by getSourceName.
		EventBus.getDefault().post(new AdClickEvent("mobvista",placeId, campaign, MobvistaAdLoader.getSourceName(campaign)));
	}

	@Override
	public final void onAdFramesLoaded(List<Frame> list) {
	}
}
