/*
 * Shows a Facebook Audience Network native ad as a feed card. bindViews binds the child views,
 * sets the ratio and connects the taps. An AdEventLayout tap clicks the download mask, and the
 * mask clicks the download button and then an optional listener, so all three areas end up in the
 * same button click. The setAd* methods fill label, description, icon and button text, and
 * setAdButton sizes the mask to the button after layout. getMediaView returns the Facebook
 * MediaView, getMediaViewContainer returns the ad-choice container and getDispatchView returns the
 * download button. A cover mask follows night mode and is refreshed on attach and on mode change.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.settings.SettingsManager;

public class AdFacebookView extends AdBaseView {

    @BindView(R.id.tv_media)
    UIModeTextView mTvLabel;
    @BindView(R.id.iv_icon)
    UIModeDraweeView mIvIcon;
    @BindView(R.id.tv_download)
    UIModeTextView mTvDownload;
    @BindView(R.id.view_ad_cover_mask)
    View mViewCoverMask;
    @BindView(R.id.mvmediaview)
    MediaView mMvMediaView;
    @BindView(R.id.layout_container)
    AutoFitRatioLayout mAutoFitRatioLayout;

    @BindView(R.id.view_download_mask)
    View mViewDownloadMask;
    @BindView(R.id.layout_ad_event)
    AdEventLayout mAdEventLayout;
    @BindView(R.id.layout_ad_choice_container)
    LinearLayout mAdChoiceContainerLayout;

    /**
     * Optional extra click handler, stored by setAdButtonClickListener and null-checked before
     * use.
     */
    private OnClickListener downloadClickListener;

    public AdFacebookView(Context context) {
        // The public constructor goes through the private byte overload, which calls the base
        // constructor that also takes a byte.
        this(context, (byte) 0);
    }

    private AdFacebookView(Context context, byte unused) {
        super(context, (byte) 0);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Binding must come before the listener and ratio setup below, because the fields are null
        // until this call.
        ButterKnife.bind(this);
        mAutoFitRatioLayout.setRatio(750, 380);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Chain end point: a mask tap first clicks the download button, which getDispatchView also
        // returns, and then calls the extra listener with the mask as its view.
        mViewDownloadMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDownload.performClick();
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
            }
        });
        // An up event anywhere in the event layout becomes a mask click. Through the chain above,
        // that clicks the download button and then the extra listener.
        mAdEventLayout.setAdEventClickListener(new AdEventLayout.OnAdEventClickListener() {
            @Override
            public void onAdEventClick() {
                mViewDownloadMask.performClick();
            }
        });

        // Below Android N (API 24), the media view is given a solid black background. The null
        // check covers a layout without the mvmediaview child.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (null != mMvMediaView) {
                mMvMediaView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_ad_facebook;
    }

    @Override
    public View getMediaView() {
        return mMvMediaView;
    }

    @Override
    public ViewGroup getMediaViewContainer() {
        // Hands out the ad-choice container under the media-container hook, not a parent of
        // mMvMediaView.
        return mAdChoiceContainerLayout;
    }

    @Override
    public void setAdLabel(String label) {
        if (null != mTvLabel) {
            mTvLabel.setText(label == null ? "" : label);
        }
    }

    @Override
    public void setAdDesc(String desc) {
        // The description is shown as the title with the read flag false, and null becomes empty
        // text.
        setTitle(false, desc == null ? "" : desc);
    }

    @Override
    public void setAdIcon(String url) {
        NewsNavigator.setCoverImage(mIvIcon, url);
    }

    @Override
    public void setAdButton(final String button) {
        // The button's width is known only after layout, so this listener runs once, copies that
        // width into the mask and then removes itself. Every call to setAdButton adds a fresh
        // listener.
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
        // An empty or null button text shows the default download label.
        mTvDownload.setText(TextUtils.isEmpty(button) ? getResources().getString(R.string.news_ad_download_button) : button);
    }

    @Override
    public void setAdButtonClickListener(OnClickListener listener) {
        downloadClickListener = listener;
    }

    @Override
    public View getDispatchView() {
        // Unlike the AdMob cards, dispatch targets the download button, the same view that the
        // mask and the event layout end up clicking.
        return mTvDownload;
    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        super.onModeChanged(uiMode);
        updateCoverVisibility();
    }

    /**
     * Night mode shows the cover mask. Otherwise it is INVISIBLE, so it keeps its place in the
     * layout.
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
        // Refreshing on attach applies the current night setting even if no mode change reached
        // this view while it was detached.
        updateCoverVisibility();
    }


}
