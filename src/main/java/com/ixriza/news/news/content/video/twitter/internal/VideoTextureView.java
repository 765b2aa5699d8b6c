/*
 * Plays a video from uri into this view's texture through a MediaPlayer, and acts as the player a
 * VideoControlView drives. The texture listener callbacks create and drop the Surface, and
 * openVideo needs both uri and surface, so it runs when the texture appears and can be called
 * again after uri is set. currentState tracks what the player is doing and targetState what
 * callers asked for, so a start or seek requested during preparation is replayed in onPrepared.
 * Destroying the texture releases both the surface and the player.
 */
package com.ixriza.news.news.content.video.twitter.internal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

/**
 * MP4 player view: a MediaPlayer drawing into this TextureView. States: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {

    /**
     * openVideo returns at once while this is null.
     */
    public Uri uri;
    /**
     * Read only when a player is opened; a change afterwards reaches the player at the next
     * openVideo.
     */
    public boolean looping;
    /**
     * Position in ms stored by seekTo before the player is playable; 0 means nothing is pending,
     * so a request to seek to 0 is not replayed.
     */
    public int pendingSeekPosition;
    public MediaPlayer mediaPlayer;
    public int currentState = 0;
    /**
     * What callers asked for; start sets 3 even before preparation so onPrepared knows to begin
     * playback.
     */
    int targetState = 0;
    /**
     * Wraps the current SurfaceTexture; set in onSurfaceTextureAvailable and nulled in
     * onSurfaceTextureDestroyed.
     */
    Surface surface;
    VideoControlView controller;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnInfoListener onInfoListener;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Links both ways: the controller gets this view as its player, and this view reports the
     * duration to it on prepare.
     */
    public void setMediaController(VideoControlView controller) {
        this.controller = controller;
        controller.player = this;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPreparedListener = l; }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onErrorListener = l; }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletionListener = l; }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfoListener = l; }

    /** Opens uri once both it and the surface are there; a later surface opens it again. */
    public void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        // Passing false keeps targetState, so a start asked for before reopening still runs once
        // the new player is prepared.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentState = 2;
                    if (controller != null) {
                        // Duration is converted from ms to whole seconds, e.g. 95500 ms gives 95.
                        controller.setDuration(mp.getDuration() / 1000);
                    }
                    if (pendingSeekPosition != 0) {
                        // State is now 2, so seekTo reaches the player and clears
                        // pendingSeekPosition.
                        seekTo(pendingSeekPosition);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    // Playback starts only if a caller asked for it; otherwise the video stays
                    // prepared at state 2.
                    if (targetState == 3) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // State 5 still counts as playable in isInPlaybackState, so position and
                    // duration keep working and start can play again.
                    currentState = 5;
                    targetState = 5;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    currentState = -1;
                    targetState = -1;
                    // The outer listener's answer is returned to MediaPlayer, and false when there
                    // is none.
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            // The source, surface and options are set before prepareAsync; onPrepared later moves
            // the state from 1 to 2.
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (Exception e) {
            // Any failure during setup puts both states at -1 and reports MEDIA_ERROR_UNKNOWN with
            // extra 0.
            currentState = -1;
            targetState = -1;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // Playable states are 2 to 5; error, idle and preparing are not.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Passing true also clears targetState, so a later openVideo will not start on its own.
        release(true);
    }

    private void release(boolean clearTarget) {
        // With no player, nothing changes, including both state fields.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTarget) {
                targetState = 0;
            }
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // Set even when not playable, so a start during preparation is carried out by onPrepared.
        targetState = 3;
    }

    @Override
    public void pause() {
        // Only a playing player is paused; targetState 4 still cancels a start that is waiting on
        // preparation.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        // Returns the duration in ms, or -1 while not playable.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            pendingSeekPosition = 0;
        } else {
            // Kept until onPrepared replays it; each later call overwrites it.
            pendingSeekPosition = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() { return 0; }

    @Override
    public boolean canPause() { return true; }

    @Override
    public boolean canSeekBackward() { return true; }

    @Override
    public boolean canSeekForward() { return true; }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The new surface lets a uri that is already set open right away.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        release(true);
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
