/*
 * Restyles the control overlay for fullscreen or inline mode by reading player.fullScreen, so a
 * player must be attached before it runs. In fullscreen, the time labels grow by the screen's
 * aspect ratio, and the button shows the exit icon, the fullscreen thumb and track, and a 4 dp bar
 * height. Inline mode uses the base text size, the enter icon, the normal drawables and 2 dp.
 */
package com.ixriza.news.news.content.video.youtube.widget;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;

public final class PlaybackControlViewLayoutUpdater implements Runnable {
	final PlaybackControlView playbackControlView;

	public PlaybackControlViewLayoutUpdater(PlaybackControlView playbackControlView) {
		this.playbackControlView = playbackControlView;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = playbackControlView.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The long side is divided by the short side, so the result does not depend on
		// orientation; for example, 1920x1080 gives about 1.78, and a 24 px base text becomes
		// about 42.7 px.
		float ratio = 1.0f * Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
		float scale = playbackControlView.getResources().getDimensionPixelSize(R.dimen
				.news_content_video_control_time_text);
		boolean fullscreen = playbackControlView.player.fullScreen;
		if (fullscreen) {
			scale *= ratio;
			playbackControlView.mIvFullScreen.setImageResource(R.drawable.content_video_exit_fullscreen);
		} else {
			playbackControlView.mIvFullScreen.setImageResource(R.drawable.content_video_enter_fullscreen);
		}

		// The unit is pixels because the dimension was read as a pixel size; the default
		// setTextSize unit would treat it as sp.
		playbackControlView.mTvCurrentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
		playbackControlView.mTvDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);

		Drawable thumb = playbackControlView.mVideoSeekBar.getResources().getDrawable(fullscreen ? R.drawable
				.content_video_seekbar_thumb_fullscreen : R.drawable.content_video_seekbar_thumb);
		Drawable seekBar = playbackControlView.mVideoSeekBar.getResources().getDrawable(fullscreen ? R.drawable
				.video_seekbar_fullscreen : R.drawable.video_seekbar);
		playbackControlView.mVideoSeekBar.setMaxProgressBarHeight(fullscreen ? DeviceUtils.dp2px
				(playbackControlView.getContext(), 4) : DeviceUtils.dp2px(playbackControlView.getContext(), 2));
		playbackControlView.mVideoSeekBar.setThumb(thumb);
		playbackControlView.mVideoSeekBar.setProgressDrawable(seekBar);
	}
}
