/*
 * Binds TopicActivity's annotated view fields from the inflated layout and routes clicks on the
 * favorite view to onFavorite. unbind clears every field and detaches that click listener.
 */
package com.ixriza.news.news.content.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.content.detail.view.FavoriteView;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View favoriteClickTarget;

    public TopicActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
        // One lookup serves both the field and the click method. castView then checks that the
        // view is a FavoriteView.
        view = Utils.findRequiredView(source, R.id.view_favorite, "field 'mFavoriteView' and method 'onFavorite'");
        target.mFavoriteView = Utils.castView(view, R.id.view_favorite, "field 'mFavoriteView'", FavoriteView.class);
        favoriteClickTarget = view;
        // The debouncing listener drops rapid repeat clicks before onFavorite runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFavorite();
            }
        });
        target.mMoreView = Utils.findRequiredView(source, R.id.iv_more, "field 'mMoreView'");
        target.mBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView'");
        target.mShareView = Utils.findRequiredView(source, R.id.iv_share, "field 'mShareView'");
        target.mWhatsAppShareView = Utils.findRequiredView(source, R.id.iv_whatsapp_share, "field 'mWhatsAppShareView'");
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        target.mIvComment = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'mIvComment'", ImageView.class);
        target.mCommentInputView = Utils.findRequiredView(source, R.id.comment_input_view, "field 'mCommentInputView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mFavoriteView = null;
        target.mMoreView = null;
        target.mBackView = null;
        target.mShareView = null;
        target.mWhatsAppShareView = null;
        target.mTvComment = null;
        target.mIvComment = null;
        target.mCommentInputView = null;

        // Detaching the listener releases its reference to the activity.
        favoriteClickTarget.setOnClickListener(null);
        favoriteClickTarget = null;

        this.target = null;
    }
}
