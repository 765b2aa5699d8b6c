/*
 * Shows an AdMob native app-install ad as a feed card. It works like the content-ad card:
 * bindViews binds the child views, sets the ratio and makes the download button the ad view's
 * call-to-action. A mask over the button passes taps to the button and then to an optional
 * listener. Unlike that card, it also hands a MediaView to the native ad view, and it offers
 * separate getters for the image view and the video MediaView. getMediaView returns the whole
 * install ad view. A cover mask follows night mode and is refreshed on attach and on mode change.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.settings.SettingsManager;

public class AdAdmobInstallView extends AdBaseView {

    @BindView(R.id.tv_media)
    UIModeTextView mTvLabel;
    @BindView(R.id.iv_icon)
    UIModeDraweeView mIvIcon;
    @BindView(R.id.tv_download)
    UIModeTextView mTvDownload;
    @BindView(R.id.view_ad_cover_mask)
    View mViewCoverMask;
    @BindView(R.id.iv_content)
    ImageView mIvContent;
    @BindView(R.id.mv_content)
    MediaView mMvContent;
    @BindView(R.id.layout_container)
    AutoFitRatioLayout mAutoFitRatioLayout;
    @BindView(R.id.view_download_mask)
    View mViewDownloadMask;
    @BindView(R.id.native_install_ad)
    NativeAppInstallAdView mNativeAppInstallAdView;

    /**
     * Set through setAdButtonClickListener and null until then. The mask click runs it after the
     * button's own click.
     */
    private OnClickListener downloadClickListener;

    public AdAdmobInstallView(Context context) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Binding has to come first, because every field used below is null until this call.
        ButterKnife.bind(this);
        mAutoFitRatioLayout.setRatio(750, 380);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // performClick sends the tap to the download button, which is the call-to-action view,
        // before the extra listener is given the mask.
        mViewDownloadMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDownload.performClick();
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
            }
        });

        // After this call, clicks on the download button, including the forwarded performClick,
        // count as the ad's call-to-action.
        mNativeAppInstallAdView.setCallToActionView(mTvDownload);
        // The native ad view gets the MediaView child, so media for the ad is shown in mv_content
        // rather than in iv_content.
        mNativeAppInstallAdView.setMediaView(mMvContent);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_ad_admob_type_install;
    }

    @Override
    public View getMediaView() {
        // Returns the install ad view itself rather than mMvContent or mIvContent. Callers that
        // need a specific child use the two getters at the end of the class.
        return mNativeAppInstallAdView;
    }

    @Override
    public void setAdLabel(String label) {
        if (null != mTvLabel) {
            mTvLabel.setText(label == null ? "" : label);
        }
    }

    @Override
    public void setAdDesc(String desc) {
        setTitle(false, desc == null ? "" : desc);
    }

    @Override
    public void setAdIcon(String url) {
        NewsNavigator.setCoverImage(mIvIcon, url);
    }

    @Override
    public void setAdButton(String button) {
        // The mask's width is copied from the button only after layout, when the button has a real
        // width. The listener removes itself after one run, and each call to setAdButton registers
        // another one.
        mTvDownload.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewDownloadMask.getLayoutParams();
                params.width = mTvDownload.getWidth();
                params.rightMargin = (int) getResources().getDimension(R.dimen.common_margin_edge_small);
                mViewDownloadMask.setLayoutParams(params);
                mTvDownload.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
        // download label.
        mTvDownload.setText(TextUtils.isEmpty(button) ? getResources().getString(R.string.news_ad_download_button) : button);
    }

    @Override
    public void setAdButtonClickListener(OnClickListener listener) {
        downloadClickListener = listener;
    }

    @Override
    public View getDispatchView() {
        return mNativeAppInstallAdView;
    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        super.onModeChanged(uiMode);
        updateCoverVisibility();
    }

    /**
     * When hidden the mask is INVISIBLE, not GONE, so showing or hiding it does not move other
     * views.
     */
    private void updateCoverVisibility() {
        SettingsManager.getInstance();
        if (SettingsManager.isNightMode()) {
            mViewCoverMask.setVisibility(VISIBLE);
        } else {
            mViewCoverMask.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on attach keeps a reattached card in step with the current night setting.
        updateCoverVisibility();
    }

    /**
     * Exposes the plain image view for callers that fill it directly, since getMediaView returns
     * the ad view instead.
     */
    public ImageView getImageContentView() {
        return mIvContent;
    }

    public MediaView getVideoContentView() {
        return mMvContent;
    }
}
