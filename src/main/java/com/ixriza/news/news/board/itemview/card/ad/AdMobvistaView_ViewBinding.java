/*
 * Fills the six fields of AdMobvistaView from the source view and clears them in unbind.
 * ButterKnife.bind(this) in AdMobvistaView.bindViews is the call that reaches this class. Every
 * lookup is required, so a missing id or a wrong view class throws during construction and names
 * the field. Only the cover mask is bound as a plain View.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobvista.msdk.nativex.view.MVMediaView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;

public class AdMobvistaView_ViewBinding<T extends AdMobvistaView> implements Unbinder {
  protected T target;

  public AdMobvistaView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvLabel'", UIModeTextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", UIModeDraweeView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", UIModeTextView.class);
    target.mViewCoverMask = Utils.findRequiredView(source, R.id.view_ad_cover_mask, "field 'mViewCoverMask'");
    // mvmediaview must be the SDK's MVMediaView class, since getMediaView returns this field with
    // that type.
    target.mMvMediaView = Utils.findRequiredViewAsType(source, R.id.mvmediaview, "field 'mMvMediaView'", MVMediaView.class);
    target.mAutoFitRatioLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mAutoFitRatioLayout'", AutoFitRatioLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLabel = null;
    target.mIvIcon = null;
    target.mTvDownload = null;
    target.mViewCoverMask = null;
    target.mMvMediaView = null;
    target.mAutoFitRatioLayout = null;

    this.target = null;
  }
}
