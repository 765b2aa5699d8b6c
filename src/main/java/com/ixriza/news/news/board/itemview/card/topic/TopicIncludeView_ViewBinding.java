/*
 * Adds TopicIncludeView's label, sticky icon and row container to the topic title binding; the
 * label field is looked up under the id tv_media. unbind saves the target before super.unbind
 * nulls the shared field, then clears the three fields.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixriza.news.R;

public class TopicIncludeView_ViewBinding<T extends TopicIncludeView> extends TopicAbstractView_ViewBinding<T> {
  public TopicIncludeView_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvLabel'", TextView.class);
    target.mIvSticky = Utils.findRequiredViewAsType(source, R.id.iv_sticky, "field 'mIvSticky'", ImageView.class);
    target.mLayoutItems = Utils.findRequiredViewAsType(source, R.id.layout_items, "field 'mLayoutItems'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    super.unbind();

    target.mTvLabel = null;
    target.mIvSticky = null;
    target.mLayoutItems = null;
  }
}
