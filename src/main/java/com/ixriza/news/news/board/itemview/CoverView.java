/*
 * Fresco drawee for cover images, centre-cropped with a placeholder drawable. Its picture mask
 * follows the UI mode: set in night mode and cleared in other modes.
 */
package com.ixriza.news.news.board.itemview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;

public class CoverView extends UIModeDraweeView {
    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.board_content_item_image_bg);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // coverVisible comes from UIModeDraweeView; when it is true at construction, the mask is
        // applied at once instead of waiting for a mode change.
        if(coverVisible)
            setMaskColor(R.color.common_picture_mask);
    }

    public final void setImageUrl(String link) {
        // A null link is turned into an empty string so Uri.parse always receives a non-null
        // value.
        if (link == null) {
            link = "";
        }
        setImageURIMeasure(Uri.parse(link));
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        if (mode == UiMode.NIGHT) {
            setMaskColor(R.color.common_picture_mask);
        } else {
            setMaskColor(0);
        }
    }
}
