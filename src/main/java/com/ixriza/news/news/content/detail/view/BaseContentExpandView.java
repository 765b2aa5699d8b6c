/*
 * Base for the expandable lower part of a content detail page. setViewPresenter stores the
 * presenter, inflates the subclass layout into this view, and binds the share list and like view.
 * Share list clicks are then routed through the presenter to ShareHelper. Lazy loading does
 * nothing.
 */
package com.ixriza.news.news.content.detail.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.component.a.LazyLoadFrameLayout;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.share.ShareRecyclerView;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareItem;
import com.ixriza.news.share.ShareSource;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

/**
 * 展开内容页面
 */

public abstract class BaseContentExpandView extends LazyLoadFrameLayout implements BaseRecyclerAdapter.ItemClickListener {

    @BindView(R.id.share_recycle_view)
    protected ShareRecyclerView mShareRecyclerView;
    @BindView(R.id.like_view)
    protected LikeView mLikeView;

    public BaseContentExpandView(Context context) {
        super(context);
        pendingLoad = true;
    }

    protected ExpandViewPresenter presenter;

    public void setViewPresenter(ExpandViewPresenter presenter) {
        // The presenter is set before inflating because a subclass inflateContentLayout reads it,
        // as ContentExpandView does for the content info and host activity.
        this.presenter = presenter;
        inflateContentLayout();
        if (mShareRecyclerView != null) {
            mShareRecyclerView.setOnItemClickListener(this);
        }
    }

    public abstract int getContentLayoutResId();


    public void inflateContentLayout() {
        // The layout is attached to this frame and bound after inflation, so the subclass layout
        // must contain share_recycle_view and like_view.
        LayoutInflater.from(getContext()).inflate(getContentLayoutResId(), this, true);
        ButterKnife.bind(this);
    }

    public LikeView getLikeView(){
        return mLikeView;
    }

    @Override
    public final void onItemClick(View itemView, int position, Object data) {
        ShareItem shareItem = (ShareItem) data;
        // Shares only for a non-repeated tap with a presenter whose tracking is enabled. The data
        // must be a ShareItem, or the cast above throws.
        if (NewsUtils.isNotDoubleClick() && null != presenter && presenter.isTrackingEnabled()) {
            ShareHelper.shareTo(presenter.getHostActivity(), shareItem, presenter.getTrackingParams(), presenter.getTrackingConfig("contentDetail"));
        }
    }

    @Override
    public final void onLazyLoad() {

    }

    public interface ExpandViewPresenter {

        Activity getHostActivity();

        boolean isTrackingEnabled();

        ShareSource getTrackingConfig(String viaPage);

        ShareData getTrackingParams();

        ContentInfo getContentInfo();
    }

}
