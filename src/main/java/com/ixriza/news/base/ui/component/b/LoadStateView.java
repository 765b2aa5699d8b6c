/*
 * Base view for the state screens: it inflates an image-and-tip layout into itself and offers
 * setters for the image's theme attribute and the tip text. In the layout editor nothing is
 * inflated, so tipText and imageView stay null there.
 */
package com.ixriza.news.base.ui.component.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class LoadStateView extends FrameLayout {
    protected UIModeTextView tipText;
    protected UIModeImageView imageView;

    public LoadStateView(Context context){
        super(context, null);

        if (!this.isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.base_load_state_view, this, true);
            tipText = (UIModeTextView)findViewById(R.id.tv_tip);
            imageView = (UIModeImageView)findViewById(R.id.iv_image);
        }
    }

    public void setImageAttr(int res){
        imageView.setImageAttr(res);
    }

    /**
     * This overload takes a string resource id; the String overload below takes literal text.
     */
    public void setTip(int resId) {
        tipText.setText(resId);
    }

    public void setTip(String text) {
        tipText.setText(text);
    }
}
