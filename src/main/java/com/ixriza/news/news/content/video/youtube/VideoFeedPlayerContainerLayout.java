/*
 * Hosts the feed's single video player and routes touches to the feed layout. getVideoPlayerView
 * resolves the player lazily, in one of three ways: it uses a real view already at
 * R.id.video_player, it swaps a ViewPlaceholder there for a factory-made player and also inflates
 * the bottom layout into its own placeholder, or it creates a player when none exists. The result
 * is then hidden and added to this layout if it has no parent. The factory defaults to
 * DefaultVideoPlayerViewFactory, which builds a YoutubeIFramePlayer on the application context.
 */
package com.ixriza.news.news.content.video.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.ViewPlaceholder;
import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;

public final class VideoFeedPlayerContainerLayout extends ConstraintLayout {
    /**
     * Cached once it is non-null. A null result is not kept, so the next call tries to create the
     * player again.
     */
    private View videoPlayerView;
    private ViewGroup videoFeedLayout;
    private Context context;
    /**
     * create may return null, which getVideoPlayerView passes on to its caller.
     */
    interface VideoPlayerViewFactory {
        View create();
    }
    public VideoFeedPlayerContainerLayout(Context context) {
        this(context, null);
    }

    public VideoFeedPlayerContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final View getVideoPlayerView() {
        if (this.videoPlayerView == null) {
            View view = null;
            if (this.videoPlayerView == null) {
                view = this.findViewById(R.id.video_player);
                if (view == null) {
                    view = getVideoPlayerViewFactory().create();
                    this.videoPlayerView = view;
                } else if (view instanceof ViewPlaceholder) {
                    ViewPlaceholder viewPlaceholder = (ViewPlaceholder) view;
                    view = getVideoPlayerViewFactory().create();
                    viewPlaceholder.replaceWith(view);
                    ViewPlaceholder viewPlaceholder1 = (ViewPlaceholder)this.findViewById(R.id.layout_video_bottom);
                    if (viewPlaceholder1 != null) {
                        // The bottom layout is inflated without being attached, and replaceWith
                        // puts it where the placeholder was.
                        viewPlaceholder1.replaceWith(LayoutInflater.from(this.getContext()).inflate(R.layout.video_bottom, this, false));
                        // The bottom layout starts hidden.
                        this.findViewById(R.id.layout_video_bottom).setVisibility(View.GONE);
                    }
                    this.videoPlayerView = view;
                } else {
                    this.videoPlayerView = view;
                }

                if (this.videoPlayerView != null) {
                    // The player always starts out GONE. YoutubeVideoPlayerHolder makes it visible
                    // when playback starts or resumes.
                    this.videoPlayerView.setVisibility(View.GONE);
                    if (this.videoPlayerView.getParent() == null) {
                        this.addView(this.videoPlayerView);
                    }

                    return this.videoPlayerView;
                }

                // A null return means the factory failed, and VideoFeedContentView then leaves its
                // adapter unbound.
                return null;
            } else {
                return this.videoPlayerView;
            }
        } else {
            return this.videoPlayerView;
        }
    }
    public final void setVideoFeedLayout(ViewGroup videoFeedLayout) {
        this.videoFeedLayout = videoFeedLayout;
    }

    public final ViewGroup getVideoFeedLayout() {
        // When no feed layout was set, the first child is taken and kept from then on.
        if (this.videoFeedLayout == null && this.getChildCount() > 0) {
            this.setVideoFeedLayout((ViewGroup) this.getChildAt(0));
        }

        return this.videoFeedLayout;
    }
    @Override public final boolean onInterceptTouchEvent( MotionEvent event) {

        // While the feed layout is visible, intercepting is decided by that layout; otherwise the
        // normal ConstraintLayout handling applies. onTouchEvent follows the same rule.
        return this.getVideoFeedLayout() != null && this.getVideoFeedLayout().getVisibility() == View.VISIBLE ? this.getVideoFeedLayout().onInterceptTouchEvent(event) : super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public final boolean onTouchEvent(MotionEvent event) {

        return this.getVideoFeedLayout() != null && this.getVideoFeedLayout().getVisibility() == View.VISIBLE ? this.getVideoFeedLayout().onTouchEvent(event) : super.onTouchEvent(event);
    }

    private VideoPlayerViewFactory videoPlayerViewFactory;

    public final void setVideoPlayerViewFactory(VideoPlayerViewFactory videoPlayerViewFactory) {
        this.videoPlayerViewFactory = videoPlayerViewFactory;
    }

    public final VideoPlayerViewFactory getVideoPlayerViewFactory() {
        if (this.videoPlayerViewFactory == null) {
            this.setVideoPlayerViewFactory(new DefaultVideoPlayerViewFactory(this.context));
        }

        return this.videoPlayerViewFactory;
    }
    private final class DefaultVideoPlayerViewFactory implements VideoPlayerViewFactory {
        private Context context;
        DefaultVideoPlayerViewFactory(Context context) {
            this.context = context;
        }
        @Override
        public final View create() {
            YoutubeIFramePlayer youtubeIFramePlayer = null;
            try {

                // The player is built on the application context, not on the activity context this
                // layout holds.
                return youtubeIFramePlayer = new YoutubeIFramePlayer(this.context.getApplicationContext());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
