/*
 * Connects HistoryReadItemView's annotated fields to views in an inflated hierarchy and later
 * clears them. The constructor looks up each of the nine ids and assigns the view to the matching
 * field on the target. unbind nulls those same fields and drops the target, so it can run once per
 * binding.
 */
package com.ixriza.news.settings.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.itemview.CoverView;

public class HistoryReadItemView_ViewBinding<T extends HistoryReadItemView> implements Unbinder {
	protected T target;

	public HistoryReadItemView_ViewBinding(T target, View view) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
		// quoted field name appears in that error message.
		target.mTvMedia = Utils.findRequiredViewAsType(view, R.id.tv_media, "field 'mTvMedia'", TextView.class);
		target.mTvTag = Utils.findRequiredViewAsType(view, R.id.tv_tag, "field 'mTvTag'", UIModeTextView.class);
		target.mTvVideoDuration = Utils.findRequiredViewAsType(view, R.id.tv_video_duration, "field 'mTvVideoDuration'", TextView.class);
		target.mTvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
		target.mTvDot = Utils.findRequiredViewAsType(view, R.id.tv_dot, "field 'mTvDot'", TextView.class);
		target.mCoverView = Utils.findRequiredViewAsType(view, R.id.cover_view, "field 'mCoverView'", CoverView.class);
		target.mIvVideoPlay = Utils.findRequiredViewAsType(view, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
		target.mIvGallery = Utils.findRequiredViewAsType(view, R.id.iv_gallery, "field 'mIvGallery'", ImageView.class);
		target.mTvGallery = Utils.findRequiredViewAsType(view, R.id.tv_gallery, "field 'mTvGallery'", TextView.class);
	}

	@Override
	public final void unbind() {
		// A second unbind finds target null and throws, rather than doing nothing.
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.mTvMedia = null;
			target.mTvTag = null;
			target.mTvVideoDuration = null;
			target.mTvDate = null;
			target.mTvDot = null;
			target.mCoverView = null;
			target.mIvVideoPlay = null;
			target.mIvGallery = null;
			target.mTvGallery = null;
			// Clearing the target last means the binding no longer holds the row or any of its
			// views.
			this.target = null;
		}
	}
}
