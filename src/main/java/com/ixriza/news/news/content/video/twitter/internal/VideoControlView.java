/*
 * Builds the control layer in code and drives it from a MediaPlayerControl that the caller assigns
 * to player. Two runnables posted on this view do the timed work: progressUpdater refreshes the
 * seek bar every 500 ms while playing, and fader hides the controls 3 s after scheduleFade. The
 * seek bar and time labels use whole seconds, while player positions are in milliseconds.
 * Full-screen state and the requested orientation are kept here and reported through
 * controlListener, which can also take over a play request. onDetachedFromWindow removes both
 * runnables.
 */
package com.ixriza.news.news.content.video.twitter.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixriza.news.R;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;
import com.ixriza.news.news.content.video.youtube.util.TimeFormatter;

/**
 * Controls over a VideoTextureView: play/pause, seek bar with times, full-screen toggle and a
 * buffering spinner. A tap shows or hides the bar, which fades after 3 s while playing when
 * fading is allowed. showing is true while in full screen.
 */
public class VideoControlView extends FrameLayout {

    /**
     * Optional listener; every call to it is null-checked.
     */
    public VideoPlayerCallbacks.VideoControlListener controlListener;
    public boolean loaded;
    public MediaController.MediaPlayerControl player;
    public boolean showing;
    boolean complete;
    boolean canFadeControls = true;
    boolean controlsVisible = true;
    /**
     * Compared in changeOrientation, which returns early when neither this value nor showing
     * changes.
     */
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    final ImageView playButton;
    final ImageView fullscreenButton;
    final ProgressBar spinner;
    final SeekBar seekBar;
    final TextView currentTime;
    final TextView durationText;
    final LinearLayout bottomBar;

    /**
     * Reposts itself only while the player is playing, so the chain ends at the first tick after a
     * pause. onPlaybackStarted starts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    private final Runnable fader = new Runnable() {
        @Override
        public void run() {
            // The conditions are checked again when the fader runs, so a fade scheduled before a
            // pause, or before fading was disabled, does nothing.
            if (canFadeControls && player != null && player.isPlaying()) {
                setControlsVisible(false);
            }
        }
    };

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.content_video_play);
        addView(playButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        currentTime = timeView(context);
        bottomBar.addView(currentTime);
        seekBar = new SeekBar(context);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seekbar));
        seekBar.setThumb(getResources().getDrawable(R.drawable.content_video_seekbar_thumb));
        // A width of 0 with weight 1 gives the seek bar all the width left over by the time labels
        // and the full-screen button.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationText = timeView(context);
        bottomBar.addView(durationText);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.drawable.content_video_enter_fullscreen);
        fullscreenButton.setPadding(dp(8), dp(8), dp(8), dp(8));
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36), Gravity.BOTTOM));

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips full screen: leaving it requests portrait and entering it requests
                // landscape.
                changeOrientation(!showing, showing ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the view that no child handles toggles the controls.
                setControlsVisible(!controlsVisible);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek the player. Progress is in seconds, so progress 75 seeks to
                // 75000 ms. Progress set by updateProgress arrives with fromUser false and never
                // seeks.
                if (fromUser && player != null) {
                    player.seekTo(progress * 1000);
                    currentTime.setText(TimeFormatter.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the controls up while the user drags; the fade is scheduled again on
                // release.
                removeCallbacks(fader);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleFade();
            }
        });
        // Hides the spinner and shows the play button, because controlsVisible starts true.
        updateLoadingState(false, false);
    }

    private TextView timeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setPadding(dp(8), 0, dp(8), 0);
        view.setText(TimeFormatter.formatTime(0));
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 36 dp at density 1.33 gives 47.88, plus 0.5 is
        // 48.38, which truncates to 48.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Duration in seconds. */
    public void setDuration(int duration) {
        // Zero or negative values are ignored, so an unknown duration keeps the previous max and
        // label.
        if (duration > 0) {
            seekBar.setMax(duration);
            durationText.setText(TimeFormatter.formatTime(duration));
        }
    }

    /** Shows the spinner while loading; the play button shows when neither preparing nor loading. */
    public void updateLoadingState(boolean preparing, boolean loading) {
        spinner.setVisibility(loading ? VISIBLE : GONE);
        // Even when it is not loading, the play button stays hidden while the controls are hidden.
        playButton.setVisibility(loading || preparing ? GONE : (controlsVisible ? VISIBLE : GONE));
        updatePlayButton();
    }

    public void setCanFadeControls(boolean canFade) {
        canFadeControls = canFade;
        // Disabling fading cancels a pending fade. Enabling it does not schedule a fade until the
        // next scheduleFade call.
        if (!canFade) {
            removeCallbacks(fader);
        }
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
        if (complete) {
            // The updater is removed before the bar is filled, so a pending tick cannot move it
            // back from the end.
            removeCallbacks(progressUpdater);
            seekBar.setProgress(seekBar.getMax());
            setControlsVisible(true);
        }
        updatePlayButton();
    }

    /** Back key in full screen: leaves it. */
    public void stop() {
        // Does nothing outside full screen, and does not pause playback.
        if (showing) {
            changeOrientation(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onPlaybackStarted() {
        complete = false;
        updatePlayButton();
        // Removing the updater before posting it keeps a single updater chain running.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        scheduleFade();
    }

    /** Enters or leaves full screen with the orientation the activity should request. */
    public void changeOrientation(boolean fullscreen, int orientation) {
        if (fullscreen == showing && orientation == requestedOrientation) {
            return;
        }
        // A change of orientation alone, with full screen unchanged, reports onSeekBarChanged but
        // not onFullscreenChanged.
        boolean changed = fullscreen != showing;
        showing = fullscreen;
        requestedOrientation = orientation;
        fullscreenButton.setImageResource(fullscreen ? R.drawable.content_video_exit_fullscreen
                : R.drawable.content_video_enter_fullscreen);
        seekBar.setThumb(getResources().getDrawable(fullscreen ? R.drawable.content_video_seekbar_thumb_fullscreen
                : R.drawable.content_video_seekbar_thumb));
        if (controlListener != null) {
            controlListener.onSeekBarChanged(fullscreen, orientation);
            if (changed) {
                controlListener.onFullscreenChanged(fullscreen);
            }
        }
    }

    void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            // A pending fade is cancelled, so the controls stay visible while paused.
            removeCallbacks(fader);
            updatePlayButton();
            return;
        }
        // After completion, playback restarts from 0. If the listener returns true it has handled
        // the start, and the player is neither seeked nor started here.
        int position = complete ? 0 : player.getCurrentPosition();
        if (controlListener != null && controlListener.onPlayRequested(position)) {
            return;
        }
        if (complete) {
            player.seekTo(0);
        }
        player.start();
        onPlaybackStarted();
    }

    void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        // The play button is not shown while the spinner is visible.
        playButton.setVisibility(visible && spinner.getVisibility() != VISIBLE ? VISIBLE : GONE);
        if (controlListener != null) {
            controlListener.onVisibilityChanged(visible);
        }
        if (visible) {
            // Each time the controls are shown, the fade timer restarts.
            scheduleFade();
        }
    }

    void scheduleFade() {
        // Any pending fade is removed first, so only the latest schedule counts.
        removeCallbacks(fader);
        if (canFadeControls) {
            postDelayed(fader, 3000);
        }
    }

    void updatePlayButton() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? R.drawable.content_video_pause : R.drawable.content_video_play);
    }

    void updateProgress() {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        if (duration > 0) {
            // Converts milliseconds to seconds. For example, 125400 ms gives a seek bar max of
            // 125.
            setDuration(duration / 1000);
        }
        // Integer division truncates, so 1999 ms shows as second 1.
        int position = player.getCurrentPosition() / 1000;
        seekBar.setProgress(position);
        currentTime.setText(TimeFormatter.formatTime(position));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing both runnables keeps them from running after the view has left the window.
        removeCallbacks(progressUpdater);
        removeCallbacks(fader);
        super.onDetachedFromWindow();
    }
}
