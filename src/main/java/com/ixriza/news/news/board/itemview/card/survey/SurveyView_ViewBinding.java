/*
 * Connects SurveyView's three annotated fields to the views with the matching ids in the inflated
 * layout, and clears them again on unbind. Because findRequiredViewAsType requires each id to
 * exist with the stated type, the survey layout and these fields must be kept in step.
 */
package com.ixriza.news.news.board.itemview.card.survey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.board.itemview.MediaIconView;

public class SurveyView_ViewBinding<T extends SurveyView> implements Unbinder {
  protected T target;

  public SurveyView_ViewBinding(T target, View source) {
    this.target = target;

    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    target.mTvMediaName = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvMediaName'", UIModeTextView.class);
    target.mIvMedia = Utils.findRequiredViewAsType(source, R.id.iv_media, "field 'mIvMedia'", MediaIconView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call lands here and throws
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoverView = null;
    target.mTvMediaName = null;
    target.mIvMedia = null;

    this.target = null;
  }
}
