/*
 * Overlay drawn inside a YoutubeIFramePlayer that shows a loading spinner, a play/pause button and
 * a time bar with a seek bar, elapsed time, duration and a fullscreen button. The player pushes
 * playback state, duration and current time into it, and updateControlsForState turns the player's
 * state code into spinner, button and cover-image visibility. The userSeeking and seekPending
 * flags stop incoming time reports from moving the thumb while the user drags or just after a
 * seek. initialSeekCount is shared with PlaybackControlViewListener. Two Rx timers run on the main
 * thread: one hides the controls after 3 seconds, and one polls the player's time every 500 ms.
 * The click handlers read player, so attachToPlayer is expected before the user interacts.
 */
package com.ixriza.news.news.content.video.youtube.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.VideoSeekBar;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.content.video.helper.VideoPlayStats;
import com.ixriza.news.news.content.video.helper.VideoPlayerHelper;
import com.ixriza.news.news.content.video.youtube.util.TimeFormatter;

import java.util.concurrent.TimeUnit;

public class PlaybackControlView extends ConstraintLayout {

	@BindView(R.id.pb_loading)
	ProgressBar mPbLoading;
	@BindView(R.id.iv_play)
	ImageView mIvPlay;
	@BindView(R.id.time_bar_background)
	View mViewTimeBarBackground;
	@BindView(R.id.tv_current_time)
	TextView mTvCurrentTime;
	@BindView(R.id.seek_bar)
	VideoSeekBar mVideoSeekBar;
	@BindView(R.id.tv_duration)
	TextView mTvDuration;
	@BindView(R.id.iv_fullscreen)
	ImageView mIvFullScreen;

	/**
	 * Flipped by the overlay tap handler and cleared by the auto-hide timer; hideControls itself
	 * leaves it unchanged.
	 */
	boolean controlsVisible = true;
	/**
	 * -1 matches no resource, so the first updatePlayIcon call always sets an image.
	 */
	private int currentIconRes = -1;
	private boolean userSeeking = false;
	private Disposable hideTimer;
	YoutubeIFramePlayer player;
	private Disposable progressTimer;
	VideoPlayerHelper controllerProxy;
	VideoPlayStats videoReportHelper;
	/**
	 * Set when a drag ends and cleared 800 ms later or when setPlayState sees state 1; while set,
	 * updateProgress is ignored and unforced hides keep the time bar.
	 */
	boolean seekPending = false;
	/**
	 * Holds the last progress applied to the seek bar; while it is 0, the listener drops the first
	 * nonzero time report.
	 */
	int initialSeekCount = 0;

	public PlaybackControlView(Context context) {
		super(context, null);
		// Inflation must come before bind, because binding looks up the inflated children by id.
		LayoutInflater.from(context).inflate(R.layout.youtube_playback_control_view, this);
		ButterKnife.bind(this);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the error state a tap retries playback when the network is up, otherwise it
				// shows the error hint; the show/hide toggle is skipped.
				if (player.errorState) {
					if (NetworkUtils.isNetworkAvailable()) {
						player.playVideo();
					} else {
						controllerProxy.showErrorHint(true);
					}
				} else {
					if (controlsVisible) {
						// Returning here also leaves controlsVisible unchanged, so the spinner
						// cannot be hidden by a tap.
						if (mPbLoading.getVisibility() == VISIBLE) {
							// is loading, toggle not allow
							return;
						}
						hideControls();
					} else {
						updateControlsForState();
					}
					controlsVisible = !controlsVisible;
				}
			}
		});

		mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags restart the auto-hide delay; progress set from code does not
				// keep the controls on screen.
				if (fromUser) {
					scheduleAutoHide();
				}
				// Runs for every change, including updateProgress and setCurrentProgress, so the
				// label follows the thumb; progress is in seconds.
				mTvCurrentTime.setText(TimeFormatter.formatTime(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				userSeeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Releasing the thumb at the maximum ends the video (pause, state 0, progress 0,
				// end notice) instead of sending a seek.
				if (isPlaybackEnded()) { // seek to end
					player.pausePlayback();
					player.updatePlaybackState(0);
					player.setCurrentProgress(0);
					player.notifyVideoEnded();
				} else {
					// Holding seekPending for 800 ms keeps time reports sent before the seek from
					// snapping the thumb back; if the player is not ready, no seek is sent, but
					// the flag is still set.
					seekPending = true;
					if (player.ready) {
						player.getPlaybackControlView().mVideoSeekBar.setProgress(progress);
						// For example, releasing at 90 sends "javascript:seekTo(90)" to the web
						// view.
						player.loadUrl("javascript:seekTo(" + progress + ")");
					}
					postDelayed(new Runnable() {
						@Override
						public void run() {
							seekPending = false;
						}
					}, 800);
				}
				userSeeking = false;
			}
		});
		// A clickable child takes its own taps, so touches on the time bar strip do not reach the
		// overlay toggle.
		mViewTimeBarBackground.setClickable(true);
	}

	public void setControllerProxy(VideoPlayerHelper controllerProxy) {
		this.controllerProxy = controllerProxy;
	}

	public void setVideoReportHelper(VideoPlayStats videoReportHelper) {
		this.videoReportHelper = videoReportHelper;
	}

	/**
	 * A maximum of 0 (no duration yet) never counts as ended, even though progress 0 equals it.
	 */
	private boolean isPlaybackEnded() {
		return player != null && mVideoSeekBar.getMax() > 0 && mVideoSeekBar.getMax() == mVideoSeekBar
				.getProgress();
	}

	public final void stopProgressUpdates() {
		if (progressTimer != null) {
			progressTimer.dispose();
			progressTimer = null;
		}
	}

	// -104 when no player is attached
	public int getPlaybackState() {
		return player != null ? player.getPlaybackState() : -104;
	}

	public int getCurrentProgress() {
		return mVideoSeekBar.getProgress();
	}

	/**
	 * Ignored while the user drags or a seek is pending; otherwise it moves the thumb and records
	 * the value in initialSeekCount.
	 */
	void updateProgress(int progress) {
		if (!userSeeking && !seekPending) {
			mVideoSeekBar.setProgress(progress);
			initialSeekCount = progress;
		}
	}

	/**
	 * Any earlier timer is cancelled first, so only the latest call counts; the controls hide only
	 * if the state is still 1 when the timer fires.
	 */
	public final void scheduleAutoHide() {
		cancelAutoHide();
		hideTimer = Observable.timer(3, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						if (getPlaybackState() == 1) {
							hideControls();
							controlsVisible = false;
						}
					}
				});
	}

	public final void cancelAutoHide() {
		if (hideTimer != null) {
			hideTimer.dispose();
			hideTimer = null;
		}
	}

	/**
	 * Forces the time bar hidden even while a seek is pending, and stops polling; polling resumes
	 * on the next setPlayState(true) in state 1.
	 */
	public final void hideControls() {
		mPbLoading.setVisibility(GONE);
		mIvPlay.setVisibility(GONE);
		setControlsVisibility(false, true);
		setBackgroundColor(Color.TRANSPARENT);
		stopProgressUpdates();
	}

	/**
	 * The two early returns skip redundant updates; spinner visibility is the only record of
	 * loading, and the background is black while it shows.
	 */
	public void setLoadingState(boolean loading) {
		if (loading && mPbLoading.getVisibility() == VISIBLE) {
			return;
		}
		if (!loading && mPbLoading.getVisibility() != VISIBLE) {
			return;
		}
		mPbLoading.setIndeterminate(loading);
		mPbLoading.setVisibility(loading ? VISIBLE : GONE);
		setBackgroundColor(loading ? Color.BLACK : Color.TRANSPARENT);
	}

	/**
	 * true shows the button and time bar and picks the icon from the state; false hides both, and
	 * only while the button is visible.
	 */
	public void setPlayState(boolean playing) {
		if (playing) {
			if (getPlaybackState() == 1) {
				// One immediate request updates the label without waiting for the first 500 ms
				// tick.
				player.requestCurrentTime();
				// The old interval is disposed first, so repeated calls never stack pollers.
				stopProgressUpdates();
				progressTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Long>() {
							@Override
							public void accept(Long aLong) throws Exception {
								player.requestCurrentTime();
							}
						});
				scheduleAutoHide();
				if (seekPending) {
					seekPending = false;
				}
				updatePlayIcon(R.drawable.content_video_pause);
			} else {
				stopProgressUpdates();
				updatePlayIcon(R.drawable.content_video_play);
			}
			if (mIvPlay.getVisibility() == VISIBLE) {
				// play button already shown, ignore
				return;
			}
		}
		if (!playing && mIvPlay.getVisibility() != VISIBLE) {
			return;
		}
		mIvPlay.setVisibility(playing ? VISIBLE : GONE);
		// With playing false and a seek pending, setControlsVisibility keeps the time bar while
		// the button hides.
		setControlsVisibility(playing, false);
	}

	private void updatePlayIcon(int res) {
		if (currentIconRes != res) {
			currentIconRes = res;
			mIvPlay.setImageResource(currentIconRes);
		}
	}

	/**
	 * Showing always applies; hiding is skipped while a seek is pending unless force is true, as
	 * in hideControls.
	 */
	private void setControlsVisibility(boolean visible, boolean force) {
		if (force || visible || !seekPending) {
			setViewVisible(mViewTimeBarBackground, visible);
			setViewVisible(mTvCurrentTime, visible);
			setViewVisible(mVideoSeekBar, visible);
			setViewVisible(mTvDuration, visible);
			setViewVisible(mIvFullScreen, visible);
		}
	}

	private static void setViewVisible(View view, boolean visible) {
		view.setVisibility(visible ? VISIBLE : GONE);
	}

	public final void attachToPlayer(YoutubeIFramePlayer player) {
		// Adds the view once, filling the player; if it is already a child, the player field is
		// not reassigned either.
		if (player != null && player.indexOfChild(this) == -1) {
			this.player = player;
			this.player.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
					.LayoutParams.MATCH_PARENT));
		}
	}

	final void setPlaybackState(int state) {
		if (player != null) {
			player.setPlaybackState(state);
		}
	}

	/**
	 * State -104 (which also covers a missing player) hides everything, so the else branch always
	 * has a player; an error state leaves the controls as they are. States -1 and 3 show the
	 * spinner and hide the button; 0 moves the thumb to the end and shows the cover; 1 hides the
	 * cover; any other code shows the button without the spinner.
	 */
	public final void updateControlsForState() {
		if (getPlaybackState() == -104) {
			hideControls();
		} else {
			if (player.errorState) {
				return;
			}
			boolean loading = false;
			switch (getPlaybackState()) {
				case -1:
					loading = true;
					break;
				case 0:
					updateProgress(mVideoSeekBar.getMax());
					player.coverView.setImageURI(player.coverImage);
					player.coverView.setVisibility(VISIBLE);
					break;
				case 1:
					player.hideCoverImage();
					break;
				case 3:
					player.hideCoverImage();
					loading = true;
					break;
			}
			if (loading) {
				setPlayState(false);
				setLoadingState(true);
			} else {
				setLoadingState(false);
				setPlayState(true);
			}
		}
	}

	@OnClick(R.id.iv_fullscreen)
	void toggleFullScreen() {
		player.toggleFullScreen();
	}

	/**
	 * State 1 pauses and moves to 2; state 2 moves to 1, rewinds to 0 if at the end, and plays;
	 * any other state hides the controls in error or sets -1, then restarts from 0.
	 */
	@OnClick(R.id.iv_play)
	public void performPlay() {
		if (player != null) {
			int state = getPlaybackState();
			switch (state) {
				case 1:
					player.hideCoverImage();
					player.pausePlayback();
					player.updatePlaybackState(2);
					break;
				case 2:
					player.updatePlaybackState(1);
					if (isPlaybackEnded()) {
						mVideoSeekBar.setProgress(0);
						initialSeekCount = 0;
					}
					player.playVideo();
					break;
				default:
					if (player.errorState) {
						hideControls();
					} else {
						player.updatePlaybackState(-1);
					}
					mVideoSeekBar.setProgress(0);
					initialSeekCount = 0;
					player.playVideo();
			}
		}
	}

	/**
	 * Duration and progress share the same unit, seconds; for example, 245 shows "04:05" and sets
	 * the maximum to 245.
	 */
	public void setDuration(int duration) {
		mTvDuration.setText(TimeFormatter.formatTime(duration));
		mVideoSeekBar.setMax(duration);
	}

	/**
	 * Unlike updateProgress, this applies even while the user drags or a seek is pending.
	 */
	public void setCurrentProgress(int progress) {
		mVideoSeekBar.setProgress(progress);
		initialSeekCount = progress;
	}
}
