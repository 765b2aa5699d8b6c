/*
 * Ad card on board_content_ad_thumb. Its code matches AdLargeView line for line apart from the
 * layout id. One BaseDraweeView serves as both the media view and the image that setAdIcon loads,
 * the trigger text is the dispatch view, and labels are ignored.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class AdThumbView extends AdBaseView {

    @BindView(R.id.tv_trigger)
    UIModeTextView mTriggerTv;

    @BindView(R.id.tv_title)
    UIModeTextView mTitleTv;

    @BindView(R.id.iv_image)
    BaseDraweeView mImageIv;

    protected AdThumbView() {
        super(null);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);

        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.common_margin_edge_thumb);
        // Only the bottom edge gets the dimension. The other three sides are set to zero,
        // replacing any padding from the layout.
        setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_ad_thumb;
    }

    @Override
    public View getMediaView() {
        return mImageIv;
    }

    /**
     * There is no label view here, so labels are dropped.
     */
    @Override
    public void setAdLabel(String label) {

    }

    @Override
    public void setAdDesc(String desc) {
        mTitleTv.setText(desc);
    }

    @Override
    public void setAdIcon(String iconUrl) {
        // The hierarchy settings are applied before setImageURI, so the placeholder and the
        // 5-pixel rounding are in place when loading starts.
        GenericDraweeHierarchy hierarchy = mImageIv.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.drawable.board_content_item_image_bg);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(5.0F));
        mImageIv.setImageURI(iconUrl);
    }

    @Override
    public void setAdButton(String text) {
        // Empty or null text is ignored, keeping whatever the trigger showed before.
        if (!TextUtils.isEmpty(text)) {
            mTriggerTv.setText(text);
        }
    }

    @Override
    public View getDispatchView() {
        return mTriggerTv;
    }
}
