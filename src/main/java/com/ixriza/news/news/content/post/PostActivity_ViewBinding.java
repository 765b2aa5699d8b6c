/*
 * Butter Knife binding for PostActivity. The constructor first lets the base binding wire its
 * views, then looks up the content layout, scroll view and post view by id and casts them, failing
 * if any is missing or of another type. unbind clears the base bindings first and then nulls these
 * three fields.
 */
package com.ixriza.news.news.content.post;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.board.itemview.card.post.PostView;
import com.ixriza.news.news.content.detail.BaseContentActivity_ViewBinding;
import com.ixriza.news.news.content.detail.view.ContentScrollView;

public class PostActivity_ViewBinding<T extends PostActivity> extends BaseContentActivity_ViewBinding<T> {
  public PostActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.scroll_view_content, "field 'mSvContent'", ContentScrollView.class);
    target.mPostView = Utils.findRequiredViewAsType(source, R.id.post_view, "field 'mPostView'", PostView.class);
  }

  @Override
  public void unbind() {
    PostActivity target = (PostActivity) this.target;

    super.unbind();

    target.mLayoutContent = null;
    target.mSvContent = null;
    target.mPostView = null;
  }
}
