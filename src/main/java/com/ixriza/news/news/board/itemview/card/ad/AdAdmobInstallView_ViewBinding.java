/*
 * Connects AdAdmobInstallView's nine view fields, including the MediaView mv_content, to the views
 * of its layout and later releases them. The constructor finds each view by id under the source
 * view and assigns it to the target's field. unbind sets each of those fields, and the stored
 * target, back to null. Only one unbind is allowed per binding, and a second call throws.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;

public class AdAdmobInstallView_ViewBinding<T extends AdAdmobInstallView> implements Unbinder {
  protected T target;

  public AdAdmobInstallView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup either returns the view already cast to its field type or throws with the quoted
    // description. A layout without any one of these nine ids fails here at bind time, not later
    // at use.
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvLabel'", UIModeTextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", UIModeDraweeView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", UIModeTextView.class);
    target.mViewCoverMask = Utils.findRequiredView(source, R.id.view_ad_cover_mask, "field 'mViewCoverMask'");
    target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    target.mMvContent = Utils.findRequiredViewAsType(source, R.id.mv_content, "field 'mMvContent'", MediaView.class);
    target.mAutoFitRatioLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mAutoFitRatioLayout'", AutoFitRatioLayout.class);
    target.mViewDownloadMask = Utils.findRequiredView(source, R.id.view_download_mask, "field 'mViewDownloadMask'");
    target.mNativeAppInstallAdView = Utils.findRequiredViewAsType(source, R.id.native_install_ad, "field 'mNativeAppInstallAdView'", NativeAppInstallAdView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Because this.target is cleared at the end of unbind, this check turns a repeated unbind into
    // an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLabel = null;
    target.mIvIcon = null;
    target.mTvDownload = null;
    target.mViewCoverMask = null;
    target.mIvContent = null;
    target.mMvContent = null;
    target.mAutoFitRatioLayout = null;
    target.mViewDownloadMask = null;
    target.mNativeAppInstallAdView = null;

    this.target = null;
  }
}
