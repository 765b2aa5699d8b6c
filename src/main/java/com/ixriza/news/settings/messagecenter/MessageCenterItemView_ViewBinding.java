/*
 * Assigns the four views of a message row to MessageCenterItemView's fields by id; each must exist
 * and have the stated type. unbind sets those fields back to null.
 */
package com.ixriza.news.settings.messagecenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

public class MessageCenterItemView_ViewBinding<T extends MessageCenterItemView> implements Unbinder {
  protected T target;

  public MessageCenterItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", CircularAvatarView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws: the target is forgotten after the first call, and its view fields
    // are null from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mTvCreateTime = null;
    target.mTvTitle = null;
    target.mTvContent = null;

    this.target = null;
  }
}
