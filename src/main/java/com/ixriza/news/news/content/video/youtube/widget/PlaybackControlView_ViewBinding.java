/*
 * Binds the overlay's seven child views by id into the PlaybackControlView fields, and wires the
 * play and fullscreen views to performPlay and toggleFullScreen through debouncing click
 * listeners. unbind clears the fields and listeners and may run only once.
 */
package com.ixriza.news.news.content.video.youtube.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.VideoSeekBar;

public class PlaybackControlView_ViewBinding<T extends PlaybackControlView> implements Unbinder {
	protected T target;

	private View playView;

	private View fullScreenView;

	public PlaybackControlView_ViewBinding(final T target, View source) {
		this.target = target;
		// A required lookup fails when the id is absent or the view has the wrong type; the quoted
		// text names the field in that error.
		target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'",
				ProgressBar.class);
		View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'performPlay'");
		target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
		playView = view;
		// A debouncing listener drops rapid repeat clicks, so a double tap calls performPlay once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.performPlay();
			}
		});

		target.mViewTimeBarBackground = Utils.findRequiredView(source, R.id.time_bar_background, "field " +
				"'mViewTimeBarBackground'");
		target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'",
				TextView.class);
		target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mVideoSeekBar'",
				VideoSeekBar.class);
		target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'",
				TextView.class);
		View view2 = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'mIvFullScreen' and" +
				" method 'toggleFullScreen'");
		target.mIvFullScreen = Utils.castView(view2, R.id.iv_fullscreen, "field 'mIvFullScreen'",
				ImageView.class);
		fullScreenView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.toggleFullScreen();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a second call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mPbLoading = null;
		target.mIvPlay = null;
		target.mViewTimeBarBackground = null;
		target.mTvCurrentTime = null;
		target.mVideoSeekBar = null;
		target.mTvDuration = null;
		target.mIvFullScreen = null;

		// Removing the listeners stops the views from holding the target through the anonymous
		// classes.
		playView.setOnClickListener(null);
		playView = null;
		fullScreenView.setOnClickListener(null);
		fullScreenView = null;

		this.target = null;
	}
}
