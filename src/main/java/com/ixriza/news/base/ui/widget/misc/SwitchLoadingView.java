/*
 * Stacks a loading image over a content view, the show view, inside a FrameLayout and switches
 * between them. The loading image's size, image and animation come from XML attributes. The show
 * view is chosen on attach, either a child declared in XML or the layout named by show_view_layout
 * inflated into a stub. showLoading and hideLoading toggle visibility, start and clear the
 * animation, and keep the loading flag in step.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;

public class SwitchLoadingView extends FrameLayout {

    private View showView;
    private BaseDraweeView loadingImageView;
    /**
     * True between showLoading and hideLoading.
     */
    public boolean loading;
    private Animation loadingAnimation;
    private Context context;
    /**
     * Layout inflated as the show view when no XML child is present; -1 means none.
     */
    int showViewLayoutId = -1;

    public SwitchLoadingView(Context context) {
        this(context, null);
    }

    public SwitchLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwitchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        int loadingImage = 0;
        int animationResId = com.ixriza.news.base.R.anim.anim_rotate;
        int loadingImageWidth = 0;
        int loadingImageHeight = 0;
        // Without attrs the defaults stand: image resource 0, the default rotate animation and
        // wrap-content size.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchLoadingView);
            loadingImage = ta.getResourceId(R.styleable.SwitchLoadingView_loading_image, -1);
            showViewLayoutId = ta.getResourceId(R.styleable.SwitchLoadingView_show_view_layout, -1);
            animationResId = ta.getResourceId(R.styleable.SwitchLoadingView_loading_anim, com.ixriza.news.base.R.anim.anim_rotate);
            // Integer.MIN_VALUE marks an absent size and becomes WRAP_CONTENT below; the image is
            // centred in the frame.
            loadingImageWidth = ta.getDimensionPixelSize(R.styleable.SwitchLoadingView_loading_image_width, Integer.MIN_VALUE);
            loadingImageHeight = ta.getDimensionPixelSize(R.styleable.SwitchLoadingView_loading_image_height, Integer.MIN_VALUE);
            ta.recycle();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.switch_loading_view, this, true);
        loadingImageView = (BaseDraweeView) this.findViewById(R.id.iv_loading);
        loadingImageView.setLayoutParams(
                new LayoutParams(loadingImageWidth == Integer.MIN_VALUE ? LayoutParams.WRAP_CONTENT : loadingImageWidth
                        , loadingImageHeight == Integer.MIN_VALUE ? LayoutParams.WRAP_CONTENT : loadingImageHeight, Gravity.CENTER)
        );
        String loadingImageAttr = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "loading_image");
        // A value starting with "?" is a theme attribute whose id follows in decimal; it goes to
        // setImageAttr instead of setImageResource.
        if (loadingImageAttr != null && loadingImageAttr.startsWith("?")) {
            int attrRes = Integer.parseInt(loadingImageAttr.substring(1));
            loadingImageView.setImageAttr(attrRes);
        } else {
            loadingImageView.setImageResource(loadingImage);
        }
        loadingAnimation = AnimationUtils.loadAnimation(this.context, animationResId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showView == null) {
            View child = null;
            // Takes the first child that is neither the stub nor the loading image, i.e. one added
            // from XML; the extra step at index getChildCount() returns null, so a scan with no
            // match leaves child null.
            for (int i = 0; i <= this.getChildCount(); i++) {
                child = this.getChildAt(i);
                if (child != null && child.getId() != R.id.layout_show_view && child.getId() != R.id.iv_loading) {
                    break;
                }
            }
            if (child != null) {
                this.showView = child;
            } else {
                // The stub is replaced by the inflated layout, which becomes the show view.
                if (showViewLayoutId != -1) {
                    ViewStub viewStub = (ViewStub) this.findViewById(R.id.layout_show_view);
                    viewStub.setLayoutResource(showViewLayoutId);
                    this.showView = viewStub.inflate();
                    this.showView.setVisibility(VISIBLE);
                }
            }

        }
    }

    public void setLoadingImg(int resId) {
        // For a fixed resource, as opposed to the theme-attribute path the constructor can take.
        this.loadingImageView.setImageAttr(-1);
        this.loadingImageView.setImageResource(resId);
    }

    /**
     * Detaches the current show view from its parent, then adds the new one; a view that already
     * has a parent is refused with an exception.
     */
    private void setShowView(View showView) {
        if (this.showView != null && this.showView.getParent() != null && this.showView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.showView.getParent()).removeView(this.showView);
        }
        this.showView = showView;
        if (this.showView != null) {
            if (this.showView.getParent() != null) {
                throw new RuntimeException("view already has an parent,could not be add to here!!!");
            } else {
                this.addView(this.showView);
            }

        }
    }

    public View getShowView() {
        return this.showView;
    }

    /**
     * With hideShowView the content becomes INVISIBLE, keeping its space so the frame does not
     * change size; bringToFront draws the loading image above the content. The animation repeats
     * Integer.MAX_VALUE times at constant speed.
     */
    public final void showLoading(boolean hideShowView) {
        if (this.loadingImageView != null) {
            if (this.showView != null && hideShowView) {
                this.showView.setVisibility(INVISIBLE);
            }

            this.loadingImageView.setVisibility(VISIBLE);
            this.loadingImageView.bringToFront();
            if (this.loadingAnimation != null && this.loadingImageView != null) {
                loadingAnimation.setInterpolator(new LinearInterpolator());
                this.loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
                this.loadingImageView.startAnimation(loadingAnimation);
            }

            this.loading = true;
        }
    }

    /**
     * Reverses showLoading: stops the animation, shows the content and hides the image, which
     * stays INVISIBLE and so keeps its space.
     */
    public final void hideLoading() {
        if (this.loadingImageView != null) {
            if (this.loadingAnimation != null && this.loadingImageView != null) {
                this.loadingImageView.clearAnimation();
            }
            if (this.showView != null) {
                this.showView.setVisibility(VISIBLE);
            }
            this.loadingImageView.setVisibility(INVISIBLE);
            this.loading = false;
        }
    }

}
