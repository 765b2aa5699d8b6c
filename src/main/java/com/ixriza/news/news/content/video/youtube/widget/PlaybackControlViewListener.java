/*
 * Turns messages from YoutubeIFramePlayer into updates of the PlaybackControlView. State changes
 * are reported to the stats helper, stored on the player and then shown, errors set state -104,
 * the duration is stored once, and current-time reports feed the seek bar.
 */
package com.ixriza.news.news.content.video.youtube.widget;

final class PlaybackControlViewListener extends YoutubeIFramePlayer.MessageSubscriber {
	final PlaybackControlView playbackControlView;

	PlaybackControlViewListener(PlaybackControlView playbackControlView) {
		this.playbackControlView = playbackControlView;
	}

	@Override
	public void onReady() {
		super.onReady();
		// On ready, the controls refresh only if the state is already 2.
		if (playbackControlView.getPlaybackState() == 2) {
			playbackControlView.updateControlsForState();
		}
	}

	@Override
	public void onConnectionError() {
		playbackControlView.player.updatePlaybackState(-104);
	}

	@Override
	public void onStateChange(int state) {
		if (playbackControlView.videoReportHelper != null) {
			if (state == 1) {
				playbackControlView.videoReportHelper.reportVideoStart();
			} else if (state == 0 || state == 2) {
				playbackControlView.videoReportHelper.reportVideoEnd();
			}
		}

		// The state is stored first, so notifyVideoEnded and updateControlsForState see the new
		// code.
		playbackControlView.setPlaybackState(state);
		if (state == 0) {
			playbackControlView.player.notifyVideoEnded();
		}
		playbackControlView.updateControlsForState();
	}

	@Override
	public void onError() {
		playbackControlView.player.updatePlaybackState(-104);
	}

	@Override
	public void onDuration(int duration) {
		// Only the first nonzero duration is kept, while the player's duration is still 0.
		if (duration != 0 && playbackControlView.player.getDuration() == 0) {
			playbackControlView.player.setDuration(duration);
		}
	}

	@Override
	public void onCurrentTime(int time) {
		// While the count is 0, the first nonzero time only raises it to 1 and is dropped; for
		// example, after a reset, reports 5 then 6 apply only 6.
		if (playbackControlView.initialSeekCount == 0 && time != 0) {
			playbackControlView.initialSeekCount += 1;
			return;
		}
		playbackControlView.updateProgress(time);
	}
}
