/*
 * Listener on a Mobvista video view. Only a video click does anything: it posts an AdClickEvent
 * for the render params' place. Fullscreen and redirection callbacks are ignored.
 */
package com.ixriza.news.news.ad.mobvista;

import com.mobvista.msdk.nativex.listener.OnMVMediaViewListener;
import com.mobvista.msdk.out.Campaign;
import com.ixriza.news.news.ad.event.AdClickEvent;

import org.greenrobot.eventbus.EventBus;

final class MobvistaMediaViewListener implements OnMVMediaViewListener {

	final AdRenderParams params;

	MobvistaMediaViewListener(AdRenderParams params) {this.params = params;}

	@Override public final void onEnterFullscreen() {}

	@Override public final void onExitFullscreen() {}

	@Override public final void onStartRedirection(Campaign campaign, String url) {}

	@Override public final void onFinishRedirection(Campaign campaign, String url) {}

	@Override public final void onRedirectionFailed(Campaign campaign, String url) {}

	/**
	 * The campaign must be non-null, because its id is read before the event is posted.
	 */
	@Override public final void onVideoAdClicked(Campaign campaign) {
		new StringBuilder("onVideoAdClicked ad id = ").append(campaign.getId());
		EventBus.getDefault().post(new AdClickEvent("mobvista",params.adInfo.getPlaceId(), campaign, MobvistaAdLoader.getSourceName(campaign)));
	}

}
