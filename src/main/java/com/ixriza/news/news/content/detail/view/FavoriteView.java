/*
 * A favorite button that shows either an icon or a loading spinner in the same frame. It switches
 * between a disabled look and an active, themed look.
 */
package com.ixriza.news.news.content.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class FavoriteView extends FrameLayout {
    @BindView(R.id.iv_favorite)
    BaseDraweeView     mIvFavorite;
     @BindView(R.id.common_loading_view)
    public SwitchLoadingView      mCommonLoadingView;

    public FavoriteView(Context context) {
        this(context, null);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated or bound, so both fields stay null there.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.content_favorite_view, this, true);
            ButterKnife.bind(this);
        }
    }

    /**
     * Takes a drawable resource, unlike setFavoriteImageAttr, which takes a theme attribute; the
     * view is disabled and dimmed to 0.6 alpha until setFavoriteImageAttr restores it.
     */
    public void setDisable(int resId) {
        mIvFavorite.setImageResource(resId);
        setEnabled(false);
        mIvFavorite.setAlpha(0.6f);
    }

    public final void setFavoriteImageAttr(int resAttr) {
        mIvFavorite.setImageAttr(resAttr);
        setEnabled(true);
        mIvFavorite.setAlpha(1.0f);
    }

    public final void showLoading() {
        // INVISIBLE rather than GONE keeps the icon's space, so the frame does not resize while
        // the spinner shows.
        mIvFavorite.setVisibility(INVISIBLE);
        mCommonLoadingView.showLoading(false);
    }

    public final void hideLoading() {
        mIvFavorite.setVisibility(VISIBLE);
        mCommonLoadingView.hideLoading();
    }
}
