/*
 * Binds the nine views of AdFacebookView. The constructor looks up each id in the source view and
 * assigns it directly into the target's fields, and unbind clears them again. Every lookup is
 * required, so a layout missing any id, or holding the wrong view class, fails in the constructor
 * with the quoted field name in the message.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;

public class AdFacebookView_ViewBinding<T extends AdFacebookView> implements Unbinder {
  protected T target;

  public AdFacebookView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvLabel'", UIModeTextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", UIModeDraweeView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", UIModeTextView.class);
    // The two masks are bound as plain View with no type check, unlike the other seven fields.
    target.mViewCoverMask = Utils.findRequiredView(source, R.id.view_ad_cover_mask, "field 'mViewCoverMask'");
    target.mMvMediaView = Utils.findRequiredViewAsType(source, R.id.mvmediaview, "field 'mMvMediaView'", MediaView.class);
    target.mAutoFitRatioLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mAutoFitRatioLayout'", AutoFitRatioLayout.class);
    target.mAdChoiceContainerLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_choice_container, "field 'mAdChoiceContainerLayout'", LinearLayout.class);
    target.mViewDownloadMask = Utils.findRequiredView(source, R.id.view_download_mask, "field 'mViewDownloadMask'");
    // AdEventLayout is in this package, so it needs no import.
    target.mAdEventLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_event, "field 'mAdEventLayout'", AdEventLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLabel = null;
    target.mIvIcon = null;
    target.mTvDownload = null;
    target.mViewCoverMask = null;
    target.mMvMediaView = null;
    target.mAutoFitRatioLayout = null;
    target.mAdChoiceContainerLayout = null;
    target.mViewDownloadMask = null;
    target.mAdEventLayout = null;

    this.target = null;
  }
}
