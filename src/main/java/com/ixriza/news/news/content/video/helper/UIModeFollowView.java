/*
 * Follow button with the same contract and flow as FollowView, built from
 * content_follow_view_uimode, whose children are UIMode views. Those views take theme attributes
 * directly through their own setBackgroundAttr and setImageAttr, so no theme resolution happens in
 * this class. The bound fields are package-private and are filled by UIModeFollowView_ViewBinding
 * when ButterKnife binds.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class UIModeFollowView extends FrameLayout implements FollowStateView {

    @BindView(R.id.iv_follow_add_icon)
    UIModeImageView mIvFollowAddIcon;

    @BindView(R.id.tv_follow)
    UIModeTextView mTvFollow;

    @BindView(R.id.common_loading_view)
    SwitchLoadingView mCommonLoadingView;

    @BindView(R.id.layout_follow_bg)
    UIModeLinearLayout mLayoutFollowBg;

    public UIModeFollowView(Context context) {
        this(context, null);
    }

    public UIModeFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outside the layout editor only; in a preview nothing is inflated and the fields stay
        // null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.content_follow_view_uimode, this, true);
            ButterKnife.bind(this);
        }
    }

    @Override
    public final void hideFollowContent() {
        // Hidden with INVISIBLE so the button keeps its size while the loading view shows;
        // showFollowContent reverses this.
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
        // The followed and not-followed states differ only in the background attribute, the icon
        // attribute and the label string.
        if (isFollowed) {
            mLayoutFollowBg.setBackgroundAttr(R.attr.uitheme_media_followed_bg);
            mIvFollowAddIcon.setImageAttr(R.attr.uitheme_media_followed_icon);
            mTvFollow.setText(R.string.news_content_followed_tooltip);
        } else {
            mLayoutFollowBg.setBackgroundAttr(R.attr.uitheme_media_follow_bg);
            mIvFollowAddIcon.setImageAttr(R.attr.uitheme_media_follow_icon);
            mTvFollow.setText(R.string.news_content_follow_tooltip);
        }
    }
}
