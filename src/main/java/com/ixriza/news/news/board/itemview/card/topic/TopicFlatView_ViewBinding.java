/*
 * Extends the topic title binding with TopicFlatView's content layout and cover fields, binding
 * them after the parent has bound the title.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.view.View;

import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.board.itemview.CoverView;

public class TopicFlatView_ViewBinding<T extends TopicFlatView> extends TopicAbstractView_ViewBinding<T> {
  public TopicFlatView_ViewBinding(T target, View source) {
    super(target, source);

    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", AutoFitRatioLayout.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
  }

  @Override
  public final void unbind() {
    // The target is copied before super.unbind(), because that call sets the shared target field
    // to null and the fields below could no longer be reached.
    T target = this.target;
    super.unbind();

    target.mLayoutContent = null;
    target.mCoverView = null;
  }
}
