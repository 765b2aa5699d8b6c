package com.ixriza.news.settings.view;

import android.content.Context;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

/**
 * A round avatar whose left/top are driven by two springs. Its follower listeners, added to the
 * springs of the next avatar in the chain, pull this avatar toward that one's position.
 */
public class AvatarAnimateView extends CircularAvatarView {

    private static final SpringSystem SPRING_SYSTEM = SpringSystem.create();
    private static final SpringConfig CONFIG = SpringConfig.fromOrigamiTensionAndFriction(60, 7);

    public final Spring springX;
    public final Spring springY;

    private final SpringListener followerListenerX = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            springX.setEndValue(spring.getCurrentValue());
        }
    };

    private final SpringListener followerListenerY = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            springY.setEndValue(spring.getCurrentValue());
        }
    };

    public AvatarAnimateView(Context context) {
        super(context);
        SimpleSpringListener mover = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                offsetLeftAndRight((int) springX.getCurrentValue() - getLeft());
                offsetTopAndBottom((int) springY.getCurrentValue() - getTop());
            }
        };
        springX = SPRING_SYSTEM.createSpring().setSpringConfig(CONFIG).addListener(mover);
        springY = SPRING_SYSTEM.createSpring().setSpringConfig(CONFIG).addListener(mover);
    }

    public Spring getSpringX() {
        return springX;
    }

    public Spring getSpringY() {
        return springY;
    }

    public SpringListener getFollowerListenerX() {
        return followerListenerX;
    }

    public SpringListener getFollowerListenerY() {
        return followerListenerY;
    }

    /** Places both springs at rest on this position, without animation. */
    public void setCurrentPosition(int left, int top) {
        springX.setCurrentValue(left);
        springY.setCurrentValue(top);
    }

    /** Springs from the current position to the given one. */
    public void moveTo(int left, int top) {
        springX.setEndValue(left);
        springY.setEndValue(top);
    }
}
