/*
 * Ad card on board_content_ad_mobvista whose media view is the SDK's MVMediaView. getMediaView
 * returns it with that narrower type, so callers get it without a cast. Apart from the media view,
 * its structure matches AdIxrizaView: base dislike wiring, ButterKnife binding, a fixed container
 * ratio, and a night-mode cover mask refreshed on mode change and on attach.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobvista.msdk.nativex.view.MVMediaView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.settings.SettingsManager;

public class AdMobvistaView extends AdBaseView {

    @BindView(R.id.tv_media)
    UIModeTextView mTvLabel;

    @BindView(R.id.iv_icon)
    UIModeDraweeView mIvIcon;

    @BindView(R.id.tv_download)
    UIModeTextView mTvDownload;

    @BindView(R.id.view_ad_cover_mask)
    View mViewCoverMask;

    @BindView(R.id.mvmediaview) MVMediaView mMvMediaView;
    @BindView(R.id.layout_container) AutoFitRatioLayout mAutoFitRatioLayout;

    public AdMobvistaView(Context context) {
        this(context, (byte) 0);
    }

    /**
     * Private, so the one-argument constructor is the only way in.
     */
    private AdMobvistaView(Context context, byte unused) {
        super(context, (byte) 0);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Must come after super.bindViews and before setRatio, which needs the bound container.
        ButterKnife.bind(this);

        // AdIxrizaView uses the same 750 and 380 pair, so both card kinds keep the same container
        // shape.
        mAutoFitRatioLayout.setRatio(750, 380);
        // FIT_XY fills the icon view on both axes, so an icon of another shape is stretched rather
        // than cropped.
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_ad_mobvista;
    }

    /**
     * The covariant MVMediaView return type still satisfies the View contract of AdBaseView.
     */
    @Override
    public MVMediaView getMediaView() {
        return mMvMediaView;
    }

    @Override
    public void setAdLabel(String label) {
        if (mTvLabel != null) {
            mTvLabel.setText(label == null ? "" : label);
        }
    }

    @Override
    public void setAdDesc(String desc) {
        // Null becomes empty text before reaching the base class's setTitle.
        setTitle(false, desc == null ? "" : desc);
    }

    @Override
    public void setAdIcon(String iconUrl) {
        NewsNavigator.setCoverImage(mIvIcon, iconUrl);
    }

    @Override
    public void setAdButton(String text) {
        // Null or empty text falls back to the news_ad_download_button string.
        if (TextUtils.isEmpty(text)) {
            mTvDownload.setText(getResources().getString(R.string.news_ad_download_button));
        } else {
            mTvDownload.setText(text);
        }
    }

    @Override
    public View getDispatchView() {
        return mTvDownload;
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);

        updateCoverMask();
    }

    private void updateCoverMask() {
        SettingsManager.getInstance();
        boolean nightMode = SettingsManager.isNightMode();
        if (nightMode) {
            mViewCoverMask.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mask's space in the layout, so switching modes causes no
            // relayout of the card.
            mViewCoverMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Also checked on attach, so a card entering the window matches the current mode without
        // waiting for onModeChanged.
        updateCoverMask();
    }
}
