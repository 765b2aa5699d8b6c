/*
 * Button click handler for Facebook-backed Mobvista cards. It posts an AdClickEvent with source
 * "mobvista", the place id from the render params, the campaign and the campaign's source name.
 */
package com.ixriza.news.news.ad.mobvista;

import android.view.View;

import com.mobvista.msdk.out.Campaign;
import com.ixriza.news.news.ad.event.AdClickEvent;

import org.greenrobot.eventbus.EventBus;

final class AdRenderClickListener implements View.OnClickListener {

	final AdRenderParams params;
	final Campaign campaign;

	AdRenderClickListener(AdRenderParams params, Campaign campaign) {
		this.params = params;
		this.campaign = campaign;
	}

	@Override public final void onClick(View view) {
		EventBus.getDefault().post(new AdClickEvent("mobvista",params.adInfo.getPlaceId(), campaign, MobvistaAdLoader.getSourceName(campaign)));
	}
}
