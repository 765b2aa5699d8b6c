/*
 * Shows the header of a content page: the source's icon and name, the publish time, an optional
 * breaking label and a follow button, and can pop a guidance bubble under that button. The
 * constructor inflates the layout, binds the views through ButterKnife and records where the
 * follow button lands after its first layout. showFollowGuidance later reads that recorded
 * position to place the bubble in a container the caller supplies. The bubble scales in, waits
 * five seconds after its entry animation ends and then scales out through
 * hideFollowGuidanceAnimated. Clicks on the icon and the follow button reach onClickIvMedia and
 * onFollowClick through the binding class, and both are ignored while the view is disabled.
 */
package com.ixriza.news.news.content.detail.view;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.GuidanceBubbleView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.detail.helper.TimeFormatter;
import com.ixriza.news.news.content.video.helper.FollowView;
import com.ixriza.news.news.follow.data.MediaInfo;

public class ContentHeaderView extends ConstraintLayout {

    @BindView(R.id.layout_follow)
    FollowView       mLayoutFollow;
    @BindView(R.id.iv_media)
    UIModeDraweeView mIvMedia;
    @BindView(R.id.tv_media)
    UIModeTextView   mTvMedia;
    @BindView(R.id.tv_time)
    TextView         mTvTime;
    @BindView(R.id.tv_breaking_label)
    UIModeTextView   mTvBreakingLabel;

    /**
     * Receives follow button clicks; while it is null, taps on the button are dropped.
     */
    private FollowClickListener followClickListener;
    /**
     * X and Y of the follow button within its parent, filled once after the first layout pass;
     * both read 0 until then, so a bubble shown before layout is placed from the origin.
     */
    private float[] followLocation = new float[2];
    /**
     * Last non-null source passed to bindMedia, opened when the icon is tapped.
     */
    private MediaInfo media;
    /**
     * Created on the first showFollowGuidance call and kept afterwards, which is what stops later
     * calls from adding a second bubble.
     */
    protected GuidanceBubbleView guidanceBubble;

    public ContentHeaderView(Context context) {
        this(context, null);
    }

    public ContentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.content_header_view, this, true);
        ButterKnife.bind(this);
        // The button's position is only valid after layout, so it is read in a global layout
        // callback rather than here.
        mLayoutFollow.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the capture run once; later relayouts do
                    // not update followLocation.
                    mLayoutFollow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    followLocation[0] = mLayoutFollow.getX();
                    followLocation[1] = mLayoutFollow.getY();
                }
            });
        // Vertical padding is a fixed 15dp; horizontal padding uses the same dimension that
        // showFollowGuidance subtracts from the bubble's left margin.
        int padding_top_bottom = DeviceUtils.dp2px(getContext(), 15.0F);
        int padding_left_right = (int)getResources().getDimension(R.dimen.news_content_info_paddingleft);
        setPadding(padding_left_right, padding_top_bottom, padding_left_right, padding_top_bottom);
    }

    public void setOnFollowClickListener(final FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    /**
     * With anim true the change is left to FollowView.setFollowed; otherwise the background, icon
     * and label are switched straight to the followed or follow theme attributes with no
     * transition.
     */
    public final void updateFollowState(boolean followed, boolean anim) {
        if (anim) {
            mLayoutFollow.setFollowed(followed);
        } else {
            if (followed) {
                mLayoutFollow.setBackgroundAttr(mLayoutFollow.mLayoutFollowBg, R.attr.uitheme_video_media_followed_bg);
                mLayoutFollow.setImageAttr(mLayoutFollow.mIvFollowAddIcon, R.attr.uitheme_media_followed_icon);
                mLayoutFollow.mTvFollow.setText(R.string.news_content_followed_tooltip);
            } else {
                mLayoutFollow.setBackgroundAttr(mLayoutFollow.mLayoutFollowBg, R.attr.uitheme_media_follow_bg);
                mLayoutFollow.setImageAttr(mLayoutFollow.mIvFollowAddIcon, R.attr.uitheme_media_follow_icon);
                mLayoutFollow.mTvFollow.setText(R.string.news_content_follow_tooltip);
            }
        }
    }

    /**
     * The null check covers calls made after the binding's unbind has cleared mLayoutFollow.
     */
    public final void resetFollowView() {
        if (mLayoutFollow != null) {
            mLayoutFollow.hideFollowContent();
        }
    }

    public final void refreshFollowView() {
        if (mLayoutFollow != null) {
            mLayoutFollow.showFollowContent();
        }
    }

    /**
     * A null media is ignored and the previously bound one stays in place; mediaColorRes is handed
     * to setTextColorAttr, so it is read as a theme attribute.
     */
    public final void bindMedia(MediaInfo media, int mediaColorRes) {
        if (media != null) {
            this.media = media;
            mTvMedia.setTextColorAttr(mediaColorRes);
            mTvMedia.setText(this.media.getName());
            NewsNavigator.setCoverImage(mIvMedia, this.media.getIcon());
        }
    }

    public final void setPublishTime(long time) {
        // Zero or negative times leave the current text unchanged.
        if (time > 0) {
            // 10-digit timestamps are in seconds
            if (String.valueOf(time).length() == 10) {
                time = time * 1000;
            }
            // Values with any other digit count, such as a 13-digit millisecond value, reach the
            // formatter unchanged.
            mTvTime.setText(TimeFormatter.formatPublishTime(time));
        }
    }

    /**
     * Passing false does nothing, so a label already shown stays visible.
     */
    public final void showBreakingLabel(boolean show) {
        if (show) {
            mTvBreakingLabel.setText(R.string.news_breaking_type_info);
            mTvBreakingLabel.setBackgroundAttr(R.attr.uitheme_content_label_breaking_bg);
            mTvBreakingLabel.setVisibility(VISIBLE);
        }
    }

    /**
     * Opens the source's detail page with "contentDetail" as the origin tag; does nothing while
     * disabled or before bindMedia has received a source.
     */
    @OnClick(R.id.iv_media)
    void onClickIvMedia() {
        if (isEnabled()) {
            if (media != null) {
                NewsNavigator.getInstance().openMediaDetail(getContext(), media, "contentDetail");
            }
        }
    }

    /**
     * Only forwards the tap; the button's look changes when a caller calls updateFollowState.
     */
    @OnClick(R.id.layout_follow)
    void onFollowClick() {
        if (isEnabled()) {
            if (followClickListener != null) {
                followClickListener.onClick();
            }
        }
    }

    /**
     * A FrameLayout container gets FrameLayout params and any other type gets RelativeLayout
     * params. The margins put the bubble's left at the button's x minus the horizontal padding and
     * its top just under the button; for example, x 600 px, padding 48 px, y 20 px and height 60
     * px give a left margin of 552 and a top margin of 80.
     */
    public final void showFollowGuidance(ViewGroup viewGroup) {
        if (guidanceBubble == null) {
            guidanceBubble = new GuidanceBubbleView(getContext());
            guidanceBubble.setBackgroundAttr(R.attr.uitheme_content_media_follow_guidance_bg);
            guidanceBubble.setGuidanceInfo(R.string.news_content_media_guidance_tooltip);
            guidanceBubble.setBubbleWidth(DeviceUtils.dp2px(getContext(), 219.0F));
            guidanceBubble.setTextGravity(Gravity.RIGHT);
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (viewGroup instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams) layoutParams).setMargins(
                    (int)followLocation[0] - getResources().getDimensionPixelSize(R.dimen.news_content_info_paddingleft),
                    (int)followLocation[1] + mLayoutFollow.getHeight(), 0, 0);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(
                    (int)followLocation[0] - getResources().getDimensionPixelSize(R.dimen.news_content_info_paddingleft),
                    (int)followLocation[1] + mLayoutFollow.getHeight(), 0, 0);
            }
            viewGroup.addView(guidanceBubble, layoutParams);
            // Grows from zero to full size around a pivot 30dp in from the bubble's left edge, on
            // its top edge.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.ABSOLUTE, DeviceUtils.dp2px(getContext(), 30.0F),
                Animation.RELATIVE_TO_SELF, 0);
            // Without fill-after the view drops the transform once the animation ends, which for a
            // scale ending at 1 changes nothing.
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setDuration(350);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Five seconds after the bubble is fully shown it is hidden with the reverse
                    // animation; if it was hidden earlier, isShown is false and that call does
                    // nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideFollowGuidanceAnimated();
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            guidanceBubble.startAnimation(scaleAnimation);
        }
    }

    /**
     * Plays the inverse scale, from full size to zero around the same pivot, then hides the
     * bubble; skipped when there is no bubble or it is not currently shown.
     */
    public final void hideFollowGuidanceAnimated() {
        if (guidanceBubble != null && guidanceBubble.isShown()) {
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
                Animation.ABSOLUTE, DeviceUtils.dp2px(getContext(), 30.0F),
                Animation.RELATIVE_TO_SELF, 0);
            animation.setFillAfter(false);
            animation.setDuration(350);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Fill-after is off, so the bubble would spring back to full size after
                    // shrinking; setting it GONE here is what keeps it hidden.
                    guidanceBubble.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            guidanceBubble.startAnimation(animation);
        }
    }

    /**
     * Hides the bubble at once with no exit animation, first clearing any scale animation still
     * attached to it.
     */
    public final void hideFollowGuidance() {
        if (guidanceBubble != null && guidanceBubble.isShown()) {
            guidanceBubble.clearAnimation();
            guidanceBubble.setVisibility(GONE);
        }
    }

    /**
     * Callback for taps on the follow button, delivered only while the header is enabled.
     */
    public interface FollowClickListener {

        void onClick();

    }
}
