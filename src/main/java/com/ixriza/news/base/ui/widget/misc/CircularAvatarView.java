package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.util.ThemeUtils;

/**
 * Round avatar image; shows the theme's placeholder while loading or when there is no url.
 */
public class CircularAvatarView extends BaseDraweeView {

    public CircularAvatarView(Context context) {
        super(context);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public CircularAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /**
     * @param url             avatar image url, may be empty
     * @param placeholderAttr theme attribute of the placeholder drawable
     */
    public void setAvatarUrl(String url, int placeholderAttr) {
        int placeholder = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), placeholderAttr);
        if (placeholder != 0) {
            getHierarchy().setPlaceholderImage(placeholder);
        }
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
