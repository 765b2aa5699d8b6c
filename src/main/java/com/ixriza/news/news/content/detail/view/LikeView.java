/*
 * Draws a like button whose background, icon, text colour and label all follow one isLike flag,
 * and passes taps on to a listener. The constructor inflates content_like_view into this frame,
 * binds the child views and then paints the unliked look. setIsLike changes the flag and repaints.
 * showLoading and hideLoading swap the icon and label for a loading indicator and leave the flag
 * alone.
 */
package com.ixriza.news.news.content.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class LikeView extends FrameLayout{

    @BindView(R.id.iv_like)
    BaseDraweeView mIvLike;
    @BindView(R.id.tv_like)
    UIModeTextView mTvLike;
    @BindView(R.id.view_like)
    UIModeLinearLayout mLikeView;
    @BindView(R.id.common_loading_view)
    SwitchLoadingView mCommonLoadingView;

    /**
     * Assigning this field directly does not repaint the button; setIsLike is the call that keeps
     * the look in step with the flag.
     */
    public boolean isLike = false;
    private boolean likeStateSet = false;
    private LikeClickListener likeClickListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation with attachToRoot true has to come before bind, and bind has to come before
        // refreshLikeState, because refreshLikeState dereferences the bound views.
        LayoutInflater.from(getContext()).inflate(R.layout.content_like_view, this, true);
        ButterKnife.bind(this);
        refreshLikeState();
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
        likeStateSet =  true;
        refreshLikeState();
    }

    public final void showLoading() {
        // INVISIBLE rather than GONE keeps the space of the icon and label, so the button keeps
        // its size while the indicator shows.
        mIvLike.setVisibility(View.INVISIBLE);
        mTvLike.setVisibility(View.INVISIBLE);
        mCommonLoadingView.showLoading(false);
    }

    public final void hideLoading() {
        mIvLike.setVisibility(View.VISIBLE);
        mTvLike.setVisibility(View.VISIBLE);
        mCommonLoadingView.hideLoading();
    }

    private void refreshLikeState() {
        mLikeView.setBackgroundAttr(isLike ? R.attr.uitheme_content_like_view_bg : R.attr.uitheme_content_unlike_view_bg);
        mIvLike.setImageAttr(isLike ? R.attr.uitheme_content_like_icon : R.attr.uitheme_content_unlike_icon);
        mTvLike.setTextColorAttr(isLike ? R.attr.uitheme_content_like_text_color : R.attr.uitheme_content_unlike_text_color);
        // When liked, the label switches to the news_unlike_button string while the colours switch
        // to the like set.
        mTvLike.setText(isLike ? R.string.news_unlike_button : R.string.news_like_button);
    }

    @OnClick(R.id.view_like)
    void onLikeClick() {
        // Taps that arrive before a listener is set are dropped.
        if (likeClickListener != null) {
            likeClickListener.onLikeClicked();
        }
    }

    public void setOnLikeViewClickListener(LikeClickListener listener) {
        likeClickListener = listener;
    }

    public interface LikeClickListener {

        void onLikeClicked();

    }

}
