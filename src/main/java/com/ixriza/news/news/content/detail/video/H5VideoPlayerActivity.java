/*
 * Full-screen host for a web video. onCreate reads cover and video URLs from the launching intent.
 * Only when both are non-empty does it build a VideoPlayerPresenterImpl, attach itself and the
 * header, and start the player inside layout_content. Lifecycle, key and player callbacks are
 * forwarded to that presenter, each guarded against it being null. The presenter calls back into
 * toggleFullscreen or applyFullscreen to switch window flags, system UI and orientation. Playback
 * completion or the header close icon finishes the activity.
 */
package com.ixriza.news.news.content.detail.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;

public class H5VideoPlayerActivity extends BaseActivity implements VideoPlayerContract.VideoPlayerView {
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;

    private VideoPlayerContract.VideoPlayerPresenter playerPresenter;
    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final int getWindowBackgroundAttr() {
        return -1;
    }

    @Override
    public final boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public final boolean needsLightStatusBar() {
        return false;
    }

    @Override
    public final int getStatusBarBgAttr() {
        return R.attr.uitheme_gallery_status_bar_bg;
    }

    @Override
    public final void accept(VideoPlayerContract.VideoPlayerPresenter presenter) {
        playerPresenter = presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.h5video_player_content_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setLightStatusBar(false);
        super.onCreate(savedInstanceState);
        // The binding uses findRequiredViewAsType, so a layout without layout_content throws here.
        ButterKnife.bind(this);

        header.setBackgroundResource(R.color.content_dark_bg);
        header.setRightIconAttr(R.attr.uitheme_gallery_close_icon);
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        mLayoutContent.setBackgroundResource(R.color.content_dark_bg);

        Intent intent = getIntent();
        String coverUrl = intent.getStringExtra(NewsNavigator.EXTRA_CONTENT_COVER_URL);
        String videoUrl = intent.getStringExtra(NewsNavigator.EXTRA_CONTENT_VIDEO_URL);
        // Without both extras no presenter exists, and every later callback falls through its null
        // check, leaving only the dark background and the close icon.
        if (!StringUtils.isEmpty(coverUrl) && !StringUtils.isEmpty(videoUrl)) {
            playerPresenter = new VideoPlayerPresenterImpl();
            playerPresenter.attachView(this, header);
            // The presenter hands its videoUrl field to setCoverImage and its videoTitle field to
            // setVideoSource. So the cover URL passed here becomes the cover image, and the video
            // URL becomes the played source.
            playerPresenter.setVideoUrl(coverUrl);
            playerPresenter.setVideoTitle(videoUrl);
            playerPresenter.initTwitterPlayer(mLayoutContent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null != playerPresenter){
            playerPresenter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != playerPresenter){
            playerPresenter.resume();
        }
    }

    @Override
    public final void onStateChanged(int state) {

    }

    private Handler handler = new Handler();

    @Override
    public final void onPlaybackCompleted() {
        if(null != handler){
            // Finishes 300 ms after playback ends; onDestroy clears pending posts on this handler
            // when a presenter exists.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    finish();
                }
            },300);
        }
    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
        if(null!=playerPresenter){
            // Raised by the player when its fullscreen state flips; the presenter routes it back
            // to toggleFullscreen with its SystemUiHelper.
            playerPresenter.requestFullscreen(fullscreen);
        }
    }

    @Override
    public final void onPlayerVisibilityChanged(boolean visibility, int orientation) {
        if(null!=playerPresenter){
            playerPresenter.requestFullscreenWithOrientation(visibility,orientation);
        }
    }

    @Override
    public final void toggleFullscreen(SystemUiHelper systemUi, boolean requestedFullscreen) {
        // Entering fullscreen forces landscape. Leaving passes portrait, which applyFullscreen
        // does not use on that branch anyway.
        applyFullscreen(systemUi, requestedFullscreen, requestedFullscreen ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void applyFullscreen(SystemUiHelper systemUi, boolean requestedFullscreen, int orientation) {
        if (requestedFullscreen) {
            systemUi.hideSystemUi();
            hideSystemTintView();
            setRequestedOrientation(orientation);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            systemUi.showSystemUi();
            showSystemTintView();
            // Exit always returns to portrait, whatever orientation was passed in.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerPresenter == null) {
            return super.onKeyDown(keyCode, event);
        }
        // The presenter consumes Back only while the player controller is showing, by stopping
        // playback; otherwise the default key handling runs.
        return playerPresenter.handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != playerPresenter) {
            // Unregisters the network receiver and stops the orientation listener held by the
            // presenter.
            playerPresenter.destroy();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

}
