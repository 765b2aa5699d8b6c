package com.ixriza.news.base.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

/**
 * Theme header bar component.
 */
public class BaseHeader extends RelativeLayout {

    //<editor-fold desc="Member variable">

    // ============ Title ===============

    /** middle title TextView */
    @BindView(R.id.tv_title) UIModeTextView mTvTitle;

    // ========= right title/icon ===========

    /** right image button */
    @BindView(R.id.iv_right) UIModeDraweeView mIvRight;

    // =========== Left title/icon ===============

    /** left icon button (usually returned home) */
    @BindView(R.id.iv_left) BaseDraweeView mIvLeft;
    /** text button to the left of a returned line (such as the cancel release message) */
    @BindView(R.id.tv_left) UIModeTextView mTvLeft;

    /** navigation item to the bottom line */
    @BindView(R.id.view_divider) UIModeFrameLayout mViewDivider;

    /** theme icon can follow the title text can be specified in the title bar in the middle, left, right, respectively */
    @BindView(R.id.iv_title) BaseDraweeView mIvTitle;

    //</editor-fold>

    //<editor-fold desc="Construction Method">

    public BaseHeader(Context context) {
        this(context, null);
    }

    /**
     * Layout XML inflation needs a public two-argument constructor, so this header is only created
     * in code, as BaseActivity does.
     */
    private BaseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the base_header children sit directly in this RelativeLayout;
        // it must run before bind, which looks them up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.base_header, this, true);
        ButterKnife.bind(this);
        mIvRight.setAutoCover(false);
    }
    //</editor-fold>

    //<editor-fold desc="Public API">

    /**
     * set title
     * @param title
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * set title
     * @param titleRes
     */
    public void setTitle(int titleRes) {
        mTvTitle.setText(titleRes);
    }

    /**
     * Whether the bold title font
     * @param bold
     */
    public void setTitleBold(boolean bold) {

        if (bold) {
            // Both branches set a typeface, so passing false restores the normal font instead of
            // leaving the bold one in place.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    NewsUtils.getBoldFontPath());
            mTvTitle.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    NewsUtils.getNormalFontPath());
            mTvTitle.setTypeface(typeface);
        }

    }

    /**
     * Set the title font size (sp)
     * @param textSize
     */
    public void setTitleSize(float textSize) {
        // TextView.setTextSize(float) reads the value in sp.
        mTvTitle.setTextSize(textSize);
    }

    /**
     * set title color
     * @param textColor
     */
    public void setTitleColor(int textColor) {
        // Takes a color value, not a color resource id.
        mTvTitle.setTextColor(textColor);
    }

    /**
     * set the top icon (title followed by)
     * @param iconResId the icon resource id
     */
    public void setTitleIcon(int iconResId) {
        // The icon view is made visible even when the image is cleared; ids of 0 or below clear
        // it.
        mIvTitle.setVisibility(View.VISIBLE);
        if (iconResId > 0) {
            mIvTitle.setImageResource(iconResId);
        } else {
            mIvTitle.setImageDrawable(null);
        }
    }

    /**
     * Set top icon (title followed by) - supports theme attributes
     * @param iconAttr The icon attribute
     */
    public void setTitleIconAttr(int iconAttr) {
        // Attribute ids of 0 or below clear the image, but the view still becomes visible.
        mIvTitle.setVisibility(View.VISIBLE);
        if (iconAttr > 0) {
            mIvTitle.setImageAttr(iconAttr);
        } else {
            mIvTitle.setImageDrawable(null);
        }
    }

    /**
     * Set the upper right corner of the icon
     * @param iconResId the icon resource id
     */
    public void setRightIcon(int iconResId) {
        // Visibility of the right icon is never changed here; an id of 0 or below only clears the
        // image.
        if (iconResId > 0) {
            mIvRight.setImageResource(iconResId);
        } else {
            mIvRight.setImageDrawable(null);
        }
    }

    /**
     * Set the upper right corner of the icon - supports theme property
     * @param iconAttr The icon attribute
     */
    public void setRightIconAttr(int iconAttr) {
        if (iconAttr > 0) {
            mIvRight.setImageAttr(iconAttr);
        } else {
            mIvRight.setImageDrawable(null);
        }
    }

    /**
     * Set the click event of the top right corner of the icon
     * @param listener OnClickListener
     */
    public void setRightIconClickListener(OnClickListener listener) {
        mIvRight.setOnClickListener(listener);
    }

    /**
     * Set the top left icon
     * @param iconResId the icon resource id
     */
    public void setLeftIcon(int iconResId) {
        // Only a positive id shows the left icon; clearing the image leaves its visibility as it
        // was.
        if (iconResId > 0) {
            mIvLeft.setImageResource(iconResId);
            if (mIvLeft.getVisibility() != View.VISIBLE) {
                mIvLeft.setVisibility(View.VISIBLE);
            }
        } else {
            mIvLeft.setImageDrawable(null);
        }
    }

    /**
     * Set the top left icon - supports theme attribute
     * @param iconAttr The icon attribute
     */
    public void setLeftIconAttr(int iconAttr) {
        if (iconAttr > 0) {
            mIvLeft.setImageAttr(iconAttr);
            if (mIvLeft.getVisibility() != View.VISIBLE) {
                mIvLeft.setVisibility(View.VISIBLE);
            }
        } else {
            mIvLeft.setImageDrawable(null);
        }
    }

    /**
     * Set the text of the upper left corner of the button
     * @param textResId Text on the upper left corner of the button text resource id, for example: cancel
     */
    public void setLeftText(int textResId) {
        // Visibility of the left text view is not touched here.
        mTvLeft.setText(textResId);
    }

    /**
     * Set the text color of the upper left corner of the button - supports theme attribute
     *
     * @param textColorAttr The text attributes
     */
    public void setLeftTextColorAttr(int textColorAttr) {
        mTvLeft.setTextColorAttr(textColorAttr);
    }

    /**
     * Enable or disable the text button in the upper left corner
     * @param enabled true: Enabled, false: disabled
     */
    public void setLeftTextEnabled(boolean enabled) {
        mTvLeft.setEnabled(enabled);
    }

    /**
     * Set the click listener of the upper left icon
     * @param listener OnClickListener
     */
    public void setLeftIconClickListener(OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    /**
     * Set the click listener of the upper left text button
     * @param listener OnClickListener
     */
    public void setLeftTextClickListener(OnClickListener listener) {
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * Gets the title TextView
     */
    public TextView getTvTitle() {
        // Returns the theme-aware title view typed as a plain TextView.
        return mTvTitle;
    }

    /**
     * Theme attribute of the back icon, so that it follows theme switches
     */
    public static int getDefaultBackIconAttr() {
        // This is an attribute id, so it goes to setLeftIconAttr, not setLeftIcon.
        return com.ixriza.news.base.R.attr.uitheme_header_back_icon;
    }

    //</editor-fold>
}
