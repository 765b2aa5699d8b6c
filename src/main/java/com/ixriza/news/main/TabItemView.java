/*
 * Custom view for one main tab: an inflated icon and title, the tab it shows, and an optional
 * notice holder. The holder's subscriber is registered on the default EventBus only while the view
 * is attached to a window. playBounce scales the icon up to 1.3x over 200 ms, then scales it back
 * to 1.0x over 200 ms unless the activity is finishing.
 */
package com.ixriza.news.main;

import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeConstraintLayout;
import com.ixriza.news.base.message.Event;

import org.greenrobot.eventbus.EventBus;

public final class TabItemView extends UIModeConstraintLayout {
    BaseDraweeView iconView;
    TextView titleView;
    TabNoticeHolder noticeHolder;
    MainTab tab;
    Event subscriber;
    /** 跳动的缩放动画 */
    private ScaleAnimation bounceAnimation;
    private MainActivity activity;

    public TabItemView(MainActivity context) {
        super(context);
        activity = context;
        // Children are not clipped, so the icon can grow past the view bounds while it bounces.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (BaseDraweeView) findViewById(R.id.iv_icon);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so a subscriber assigned after the view is
        // attached is not registered until the next attach.
        if (subscriber != null) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Both values are 0 until the icon has been laid out.
     */
    public final int[] getTabIconSize() {
        return new int[]{ iconView.getWidth(), iconView.getHeight() };
    }

    public final int[] getTabIconLayout() {
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        return location;
    }

    /**
     * 跳动动画
     */
    public final void playBounce() {
        // The first animation is created once and reused. A repeat tap cancels the running
        // animation and starts it again from the beginning.
        if (bounceAnimation != null) {
            bounceAnimation.cancel();
        } else {
            bounceAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            bounceAnimation.setDuration(200);
            bounceAnimation.setFillAfter(true);
            bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Animation scaleUpAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleUpAnimation.setDuration(200);
                    // Fill-before starts the scale-down at 1.3x, matching where the first step
                    // ended.
                    scaleUpAnimation.setFillBefore(true);
                    iconView.startAnimation(scaleUpAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        iconView.startAnimation(bounceAnimation);
    }
}
