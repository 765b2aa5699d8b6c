/*
 * Shows an AdMob native content ad as a feed card. bindViews binds the child views, sets the
 * content area's ratio and connects a download mask whose taps click the download button and then
 * any listener given through setAdButtonClickListener. The download button is registered as the
 * native ad view's call-to-action view, so those forwarded clicks reach the ad's click handling.
 * The setAd* methods fill the label, description, icon and button text, and setAdButton also sizes
 * the mask to the button once it has been laid out. A cover mask follows night mode and is
 * refreshed both when the view is attached and when the UI mode changes.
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

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.settings.SettingsManager;

public class AdAdmobContentView extends AdBaseView {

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
    @BindView(R.id.layout_container)
    AutoFitRatioLayout mAutoFitRatioLayout;
    @BindView(R.id.view_download_mask)
    View mViewDownloadMask;
    @BindView(R.id.native_content_ad)
    NativeContentAdView mNativeContentAdView;

    /**
     * Extra handler that runs after the download button's own click. It stays null until
     * setAdButtonClickListener is called, and the mask's click handler checks for null before
     * using it.
     */
    private OnClickListener downloadClickListener;

    public AdAdmobContentView(Context context) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Fills every @BindView field, so it must run before the lines below touch any of them.
        ButterKnife.bind(this);
        mAutoFitRatioLayout.setRatio(750, 380);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Taps on the mask are passed on with performClick. The button's own click handling runs
        // first, and then the extra listener receives the mask as its view.
        mViewDownloadMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDownload.performClick();
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
            }
        });

        // With the button set as the call-to-action, the performClick above counts as a tap on the
        // ad's call-to-action view.
        mNativeContentAdView.setCallToActionView(mTvDownload);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_ad_admob_type_content;
    }

    @Override
    public View getMediaView() {
        return mIvContent;
    }

    @Override
    public void setAdLabel(String label) {
        if (null != mTvLabel) {
            // A null label is shown as empty text. The null check on the view lets this run before
            // binding without failing.
            mTvLabel.setText(label == null ? "" : label);
        }
    }

    @Override
    public void setAdDesc(String desc) {
        // The description becomes the card title with the read flag fixed to false, and null is
        // shown as empty.
        setTitle(false, desc == null ? "" : desc);
    }

    @Override
    public void setAdIcon(String url) {
        NewsNavigator.setCoverImage(mIvIcon, url);
    }

    @Override
    public void setAdButton(String button) {
        // The button has no width until it is laid out, so the mask is sized inside a global
        // layout listener. The listener removes itself after its first run, so it copies the width
        // once per call and each call adds a new listener.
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
        // Null or empty button text falls back to the default download string.
        mTvDownload.setText(TextUtils.isEmpty(button) ? getResources().getString(R.string.news_ad_download_button) : button);
    }

    @Override
    public void setAdButtonClickListener(OnClickListener listener) {
        downloadClickListener = listener;
    }

    @Override
    public View getDispatchView() {
        // Dispatch goes to the native ad view as a whole, not to one of its children.
        return mNativeContentAdView;
    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        super.onModeChanged(uiMode);
        updateCoverVisibility();
    }

    /**
     * INVISIBLE rather than GONE keeps the mask's space in the layout while it is hidden.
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
        // Checks the mode again on attach, so a card that is attached later shows the current
        // night state without waiting for onModeChanged.
        updateCoverVisibility();
    }
}
