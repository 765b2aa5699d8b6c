package com.ixriza.news.settings.view;

import android.view.View;

import java.util.List;

/**
 * 所有小图标绘制AvatarAnimateView的组装类
 */

public final class AvatarChainController {

    List<AvatarAnimateView> avatars;

    AvatarAnimateView leadAvatar;

    AvatarAnimateView followAvatar;

    int originX;

    int originY;

    AvatarChainController() {
    }

    public void setAvatars(List<AvatarAnimateView> avatarAnimateViews) {
        avatars = avatarAnimateViews;
        int avatarCount = avatars.size();
        // Needs at least two avatars. The lead is the last one (the draggable one) and the
        // follower is the one before it.
        leadAvatar = avatars.get(avatarCount - 1);
        followAvatar = avatars.get(avatarCount - 2);
        // 每个头像的弹簧跟随其后一个头像的弹簧
        for (int i = 1; i < avatarCount; i++) {
            AvatarAnimateView pre = avatars.get(i - 1);
            AvatarAnimateView curr = avatars.get(i);
            // Changes on avatar i drive avatar i-1, so motion ripples from the end of the list
            // toward index 0.
            curr.getSpringX().addListener(pre.getFollowerListenerX());
            curr.getSpringY().addListener(pre.getFollowerListenerY());
        }
    }

    public void setAvatarsVisible(boolean visible) {
        int count = avatars.size();
        for (int i = 0; i < count; i++) {
            // The last avatar is never hidden; only the trailing ones change visibility.
            if (i != count - 1) {
                avatars.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
