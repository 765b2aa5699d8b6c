/*
 * A follow button that inflates content_follow_view into itself and binds its label, add icon,
 * loading view and background through ButterKnife. Callers switch it between a loading state and
 * its content, and between followed and not-followed looks. Each look is applied by resolving
 * theme attributes against the current theme, so the background and icon follow the active theme
 * rather than being fixed resources.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;
import com.ixriza.news.base.util.ThemeUtils;

public class FollowView extends FrameLayout implements FollowStateView {

    @BindView(R.id.iv_follow_add_icon)
    public ImageView mIvFollowAddIcon;

    @BindView(R.id.tv_follow)
    public TextView mTvFollow;

    @BindView(R.id.common_loading_view)
    SwitchLoadingView mCommonLoadingView;

    @BindView(R.id.layout_follow_bg)
    public LinearLayout mLayoutFollowBg;

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated or bound, so the bound fields stay null there.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.content_follow_view, this, true);
            ButterKnife.bind(this);
        }
    }

    @Override
    public final void hideFollowContent() {
        // INVISIBLE rather than GONE keeps the label's and icon's space, so the button keeps its
        // size while the loading view shows.
        mTvFollow.setVisibility(INVISIBLE);
        mIvFollowAddIcon.setVisibility(INVISIBLE);
        mCommonLoadingView.showLoading(false);
    }

    @Override
    public final void showFollowContent() {
        mTvFollow.setVisibility(VISIBLE);
        mIvFollowAddIcon.setVisibility(VISIBLE);
        mCommonLoadingView.hideLoading();
    }

    @Override
    public final void setFollowed(boolean isFollowed) {
        if (isFollowed) {
            setBackgroundAttr(mLayoutFollowBg, R.attr.uitheme_media_followed_bg);
            setImageAttr(mIvFollowAddIcon, R.attr.uitheme_media_followed_icon);
            mTvFollow.setText(R.string.news_content_followed_tooltip);
        } else {
            setBackgroundAttr(mLayoutFollowBg, R.attr.uitheme_media_follow_bg);
            setImageAttr(mIvFollowAddIcon, R.attr.uitheme_media_follow_icon);
            mTvFollow.setText(R.string.news_content_follow_tooltip);
        }
    }

    /**
     * Resolves attr to a resource id with the context's theme and applies it; an attr of 0 or
     * below leaves the view untouched.
     */
    public final void setBackgroundAttr(View view, int attr) {
        if (attr > 0) {
            view.setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attr));
        }
    }

    /**
     * Same rule as setBackgroundAttr, but sets an image resource on imageView.
     */
    public final void setImageAttr(ImageView imageView, int attr) {
        if (attr > 0) {
            imageView.setImageResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attr));
        }
    }
}
