/*
 * Declares the contract between the video detail screen and its presenter. The view gets its
 * presenter through accept and receives player state callbacks. It offers activity access, follow,
 * comment, share and more-menu actions, swipe and tint control, an orientation query and
 * fullscreen switching. The presenter side supplies only the detail layout id.
 */
package com.ixriza.news.news.content.video;

import android.app.Activity;
import android.view.View;

import com.ixriza.news.base.callback.Callback2;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;

public interface VideoContract {

    interface VideoView extends Callback2<VideoContract.Presenter>, VideoPlayerCallbacks.PlayerStateListener {

        Activity getActivity();

        void updateFollowState(ContentHeaderView mHeaderView, ContentInfo contentInfo);

        View getHeaderView();

        void showComments(ContentInfo contentInfo);

        void showMoreMenu(ContentInfo contentInfo);

        void share(ContentInfo contentInfo);

        void setControlsVisible(boolean visible);

        boolean isLandscape();

        void setPlayerFullscreen(SystemUiHelper controller, boolean fullscreen);

        void setPlayerFullscreenOrientation(SystemUiHelper controller, boolean fullscreen, int orientation);
    }

    interface Presenter<T> {

        int getDetailLayoutId();
    }
}
