package com.ixriza.news.settings.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeRelativeLayout;
import com.ixriza.news.base.ui.widget.BaseScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖拽的头像动画布局，拖动主头像时其余头像跟随
 */

public class AvatarAnimateLayout extends UIModeRelativeLayout {

    private List<AvatarAnimateView> avatarViews;
    private AvatarAnimateView mainAvatar;

    private boolean dragEnabled = true;
    private ViewDragHelper dragHelper;

    private AvatarChainController chainController;

    /**
     * Only the main avatar can be captured; the others move through the spring chain.
     */
    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child == mainAvatar) {
                AvatarAnimateView avatar = mainAvatar;
                // Both springs are stopped when the drag starts, so a running return animation
                // does not fight the finger.
                avatar.springX.setAtRest();
                avatar.springY.setAtRest();
                return true;
            }
            return false;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper pass its touch slop and capture the view. Only
            // vertical movement counts toward that slop, since the horizontal range stays 0.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // No clamping on either axis, so the avatar can be dragged anywhere, even outside the
            // layout.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, final float xvel, final float yvel) {
            // On release the lead avatar returns to the origin recorded in onLayout; fling
            // velocity is ignored.
            AvatarAnimateView leadAvatar = chainController.leadAvatar;
            int originX = chainController.originX;
            int originY = chainController.originY;
            // The drop position is recorded before moveTo, so the return starts from where the
            // view was let go.
            leadAvatar.setCurrentPosition(leadAvatar.getLeft(), leadAvatar.getTop());
            leadAvatar.moveTo(originX, originY);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Dragging shows the trailing avatars again after scrolling has hidden them.
            chainController.setAvatarsVisible(true);
            // Only the avatar just behind the lead is moved to the drag point; the rest follow
            // through the listeners set in AvatarChainController.
            chainController.followAvatar.moveTo(left, top);
        }
    }

    public AvatarAnimateLayout(Context context,AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarAnimateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP);
        chainController = new AvatarChainController();
    }

    public void setAvatarUrl(String url) {
        if (avatarViews != null) {
            for (AvatarAnimateView avatarAnimateView : avatarViews) {
                avatarAnimateView.setAvatarUrl(url, R.attr.uitheme_setting_default_avatar_icon);
            }
        }
    }

    public void setDragEnable(boolean enable) {
        dragEnabled = enable;
    }

    public void setOnAvatarClickListener(OnClickListener onClickListener) {
        if (mainAvatar != null) {
            mainAvatar.setOnClickListener(onClickListener);
        }
    }

    public void setScrollView(BaseScrollView scrollView) {
        scrollView.setOnScrollListener(new BaseScrollView.ScrollListener() {
            @Override
            public void onScrolled(int distance) {
                if (avatarViews != null) {
                    for(AvatarAnimateView avatar:avatarViews){
                        // All avatars shift up by the scroll distance, e.g. a 120px scroll gives
                        // translationY -120. The trailing ones stay hidden until the next drag.
                        avatar.setTranslationY(-1 * distance);
                    }
                    chainController.setAvatarsVisible(false);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int avatarSize = getContext().getResources().getDimensionPixelSize(R.dimen.setting_avatar_size);
        LayoutParams avatarLp = new LayoutParams(avatarSize, avatarSize);
        // The margin is 28dp; from API 19 the status bar height is added on top of it.
        avatarLp.topMargin = DeviceUtils.dp2px(NewsApplication.getInstance(), 28.0f);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            avatarLp.topMargin += NewsUtils.getStatusBarHeight();
        }
        avatarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Five avatars share one LayoutParams and stack at the same spot. The last is added on top
        // and becomes the draggable main avatar; the other four are drawn at 30% opacity.
        final int count = 5;
        avatarViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AvatarAnimateView avatar = new AvatarAnimateView(getContext());
            avatar.setLayoutParams(avatarLp);
            addView(avatar);
            if (i == count - 1) {
                mainAvatar = avatar;
            } else {
                avatar.setAlpha(0.3f);
            }
            avatarViews.add(avatar);
        }
        chainController.setAvatars(avatarViews);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // 只有触点落在主头像的圆形区域内时才交给 ViewDragHelper 处理
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int[] location = new int[2];
        // mainAvatar exists only after onFinishInflate, so this layout must be inflated from XML.
        mainAvatar.getLocationOnScreen(location);
        int avatarX = location[0];
        int avatarY = location[1];
        // Treats the avatar as a circle inside a square view. Example: avatar at screen (100,200),
        // width 80: radius 40, centre (140,240). A touch at (170,240) is 30 away, so the drag
        // helper gets it.
        int radius = (mainAvatar.getRight() - mainAvatar.getLeft()) / 2;
        int lenX = Math.abs(avatarX + radius - x);
        int lenY = Math.abs(avatarY + radius - y);
        // Distance from the centre, truncated to int; a touch exactly on the rim still counts.
        int r_square = (int) (Math.sqrt(Math.pow(lenX, 2) + Math.pow(lenY, 2)));
        boolean shouldIntercept = false;
        if (r_square <= radius) {
            shouldIntercept = true;
        }
        if (!shouldIntercept) {
            return super.onInterceptTouchEvent(ev);
        }

        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Always returns true, so the layout keeps receiving the gesture after DOWN, which the
        // drag helper needs.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass resets the origin and each avatar's current position to the main
        // avatar's laid-out spot.
        int originX = mainAvatar.getLeft();
        int originY = mainAvatar.getTop();
        chainController.originX = originX;
        chainController.originY = originY;
        int count = chainController.avatars.size();
        for (int i = 0; i < count; i++) {
            chainController.avatars.get(i).setCurrentPosition(originX, originY);
        }
    }


}
