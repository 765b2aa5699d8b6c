/*
 * Binds H5ContentActivity's view fields to views looked up by id in a source view, from the pager
 * and load-state container to the toolbar, comment and header views. No listeners are wired.
 * unbind nulls every bound field and then the target, so a second call fails.
 */
package com.ixriza.news.news.content.detail.temp;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.news.content.detail.view.FavoriteView;
import butterknife.internal.Utils;

public class H5ContentActivity_ViewBinding<T extends H5ContentActivity> implements Unbinder {
    protected T target;



    public H5ContentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at once, with the field named in the
        // message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", BaseViewPager.class);
        target.mLayoutLoadState = Utils.findRequiredViewAsType(source, R.id.layout_load_state, "field 'mLayoutLoadState'", ViewGroup.class);
        target.mBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView'");
        target.mMoreView = Utils.findRequiredView(source, R.id.iv_more, "field 'mMoreView'");
        target.mShareView = Utils.findRequiredView(source, R.id.iv_share, "field 'mShareView'");
        target.mWhatsAppShare = Utils.findRequiredView(source, R.id.iv_whatsapp_share, "field 'mWhatsAppShare'");
        target.mFavoriteView = Utils.findRequiredViewAsType(source, R.id.view_favorite, "field 'mFavoriteView'", FavoriteView.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        target.mIvComment = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'mIvComment'", ImageView.class);
        target.mCommentInputView = Utils.findRequiredView(source, R.id.comment_input_view, "field 'mCommentInputView'");
        // Looked up as a ViewStub, so binding must run while the stub is still in the hierarchy,
        // before it is inflated.
        target.mTabViewStub = Utils.findRequiredViewAsType(source, R.id.header_smart_tab_vs, "field 'mTabViewStub'", ViewStub.class);
        target.mHeaderView = Utils.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
        target.mCommentView = Utils.findRequiredView(source, R.id.comment_view, "field 'mCommentView'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mLayoutLoadState = null;
        target.mBackView = null;
        target.mMoreView = null;
        target.mShareView = null;
        target.mWhatsAppShare = null;
        target.mFavoriteView = null;
        target.mTvComment = null;
        target.mIvComment = null;
        target.mCommentInputView = null;
        target.mTabViewStub = null;
        target.mHeaderView = null;
        target.mCommentView = null;

        // Clearing target last is what makes the guard above fail on a repeated call.
        this.target = null;
    }

}
