package com.ixriza.news.news.content.video.helper;

/**
 * Contract for follow buttons: toggle a loading state and set the followed look.
 */
public interface FollowStateView {
    void hideFollowContent();

    void showFollowContent();

    void setFollowed(boolean followed);
}
