/*
 * Binds and clears TopicAbstractView's title field by id. Subclass bindings extend this class, run
 * its constructor first and call its unbind from theirs. This unbind is therefore the one that
 * throws on a repeated call and nulls the shared target.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class TopicAbstractView_ViewBinding<T extends TopicAbstractView> implements Unbinder {
  protected T target;

  public TopicAbstractView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTopicTitle = null;

    this.target = null;
  }
}
