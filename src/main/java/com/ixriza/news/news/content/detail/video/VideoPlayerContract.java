/*
 * Pairs the video player screen with its presenter. The view receives a presenter through
 * Callback2 and hears player state, while the presenter calls back into the view's fullscreen
 * methods.
 */
package com.ixriza.news.news.content.detail.video;

import com.ixriza.news.base.callback.Callback2;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;

public final class VideoPlayerContract {

    interface VideoPlayerPresenter<View>{

        void attachView(View object, android.view.View view);

        void setVideoUrl(String videoUrl);

        void setVideoTitle(String videoTitle);

        void initTwitterPlayer(android.view.View view);

        void pause();

        void resume();

        void destroy();

        void requestFullscreen(boolean fullscreen);

        /**
         * Unlike requestFullscreen, keeps the caller's orientation instead of picking landscape or
         * portrait from the flag.
         */
        void requestFullscreenWithOrientation(boolean fullscreen, int orientation);

        boolean handleBackKey(int keyCode);
    }

    interface VideoPlayerView extends Callback2<VideoPlayerPresenter>, VideoPlayerCallbacks.PlayerStateListener{

        void toggleFullscreen(SystemUiHelper systemUi,boolean fullscreen);

        void applyFullscreen(SystemUiHelper systemUi, boolean fullscreen,int orientation);

    }

}
