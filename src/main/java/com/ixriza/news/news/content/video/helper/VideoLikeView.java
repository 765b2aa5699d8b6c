/*
 * A like button inflated from content_video_like_view. The icon and label start dimmed to 60%
 * opacity. setIsLike switches the label text, text colour and theme icon between liked and
 * unliked, and returns both views to full opacity.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class VideoLikeView extends FrameLayout {
    @BindView(R.id.tv_video_like)
    TextView mTvVideoLike;

    @BindView(R.id.iv_video_like)
    BaseDraweeView mIvVideoLike;

    @BindView(R.id.common_loading_view)
    SwitchLoadingView mCommonLoadingView;

    public VideoLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.content_video_like_view, this, true);
        ButterKnife.bind(this);

        // Stays dimmed until setIsLike first reports a state.
        mIvVideoLike.setAlpha(0.6f);
        mTvVideoLike.setAlpha(0.6f);
    }

    public void setIsLike(boolean isLike) {
        // backgroundRes holds the label string: liked shows news_unlike_button, otherwise
        // news_like_button.
        int backgroundRes = isLike ? R.string.news_unlike_button : R.string.news_like_button;
        mTvVideoLike.setText(backgroundRes);

        int textColor = isLike ? R.color.red : R.color.color_3;
        Resources resources = getResources();
        // Resolves the colour without a theme: red when liked, color_3 otherwise.
        int color = resources.getColor(textColor);
        mTvVideoLike.setTextColor(color);
        mTvVideoLike.setAlpha(1f);

        int iconRes = isLike ? R.attr.uitheme_content_video_liked_icon : R.attr.uitheme_content_video_like_icon;
        mIvVideoLike.setImageAttr(iconRes);
        mIvVideoLike.setAlpha(1f);
    }
}
