/*
 * Tracking listener for a Mobvista handler. Its redirection, download and loading callbacks only
 * read LOG_TAG into a local and have no other effect.
 */
package com.ixriza.news.news.ad.mobvista;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.NativeListener;

final class MobvistaTrackingListener implements NativeListener.NativeTrackingListener {

	final MobvistaAdLoader loader;

	MobvistaTrackingListener(MobvistaAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onStartRedirection(Campaign campaign, String s) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onRedirectionFailed(Campaign campaign, String s) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onFinishRedirection(Campaign campaign, String s) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onDownloadStart(Campaign campaign) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onDownloadFinish(Campaign campaign) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onDownloadProgress(int i) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final boolean onInterceptDefaultLoadingDialog() {
		return false;
	}

	@Override
	public final void onShowLoading(Campaign campaign) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}

	@Override
	public final void onDismissLoading(Campaign campaign) {
		String tag = MobvistaAdLoader.LOG_TAG;
	}
}
