/*
 * A button built from the send_button layout, holding a text view, an icon and a loading image,
 * set up from XML attributes for text, loading text, text color, size, bold and enabled state. The
 * constructor applies attributes before it looks up loadingView, iconView and contentView, so only
 * textView is ready at that point. A rotating animation is prepared for the loading image.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class SendButton extends FrameLayout {

  public ImageView loadingView;
  public ImageView iconView;
  public UIModeTextView textView;
  public boolean loading = false;
  public String sendText = null;
  public String sendIcon = null;
  public RotateAnimation loadingAnimation;
  /** Text shown while loading (attribute buttonLoadingText); null keeps the text. */
  public String loadingText;
  /** Holds the icon and the text; hidden while loading. */
  public View contentView;

  public SendButton(Context context) {
    this(context, null);
  }

  public SendButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SendButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(getContext()).inflate(R.layout.send_button, this, true);
    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SendButton);
    textView = (UIModeTextView) findViewById(R.id.tv_text);
    String text = ta.getString(R.styleable.SendButton_buttonText);
    loadingText = ta.getString(R.styleable.SendButton_buttonLoadingText);
    textView.setText(text);
    // The raw attribute value separates a theme reference ("?" followed by the attribute's
    // resource id in decimal) from a direct color; a reference goes to the text view as an
    // attribute id instead of being resolved here.
    String textColorAttr = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
        "buttonTextColor");
    if (textColorAttr != null && textColorAttr.startsWith("?")) {
      int attrRes = Integer.parseInt(textColorAttr.substring(1));
      textView.setTextColorAttr(attrRes);
    } else {
      // hasValue guards the set, so the -1 default is never applied when the attribute is absent.
      int buttonTextColor = ta.getColor(R.styleable.SendButton_buttonTextColor, -1);
      if (ta.hasValue(R.styleable.SendButton_buttonTextColor)) {
        textView.setTextColor(buttonTextColor);
      }
    }
    float buttonTextSize = ta.getDimension(R.styleable.SendButton_buttonTextSize, textView.getTextSize());
    // The size is applied in pixels. An absent attribute keeps the current size.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    boolean textBold = ta.getBoolean(R.styleable.SendButton_buttonTextIsBold, false);
    // Either choice loads a font from assets, so the text view's typeface is always replaced.
    setTextBold(textBold);
    // Defaults to enabled; setEnabled also updates the text view.
    boolean enabled = ta.getBoolean(R.styleable.SendButton_buttonEnabled, true);
    setEnabled(enabled);

    ta.recycle();

    loadingView = (ImageView) findViewById(R.id.iv_loading);
    iconView = (ImageView) findViewById(R.id.iv_icon);
    contentView = findViewById(R.id.layout_content);
    // A full turn (0 to 359 degrees) about the view's own centre, since 1 is
    // Animation.RELATIVE_TO_SELF and 0.5 is the middle; one second per turn, repeating without end
    // (-1 is INFINITE) at constant speed.
    loadingAnimation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
    loadingAnimation.setDuration(1000L);
    loadingAnimation.setRepeatCount(-1);
    loadingAnimation.setFillAfter(true);
    loadingAnimation.setInterpolator(new LinearInterpolator());
  }

  /**
   * Needs loadingView to already have layout params; the size is in pixels.
   */
  public void setLoadingSize(int loadingSize) {
    ViewGroup.LayoutParams params = loadingView.getLayoutParams();
    params.width = loadingSize;
    params.height = loadingSize;
    loadingView.setLayoutParams(params);
  }

  public void setLoadingImageResource(int resId) {
    loadingView.setImageResource(resId);
  }

  public void setText(CharSequence text) {
    textView.setText(text);
  }

  public void setText(int stringRes) {
    textView.setText(stringRes);
  }

  public CharSequence getText() {
    return textView.getText();
  }

  /**
   * Unlike the constructor, which sets pixels, this uses setTextSize's default unit, sp.
   */
  public void setTextSize(float textSize) {
    this.textView.setTextSize(textSize);
  }

  /**
   * Creates a new Typeface from assets on every call, using the font paths from NewsUtils.
   */
  public void setTextBold(boolean textBold) {
    if (textBold) {
      Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), NewsUtils.getBoldFontPath());
      textView.setTypeface(boldTypeface);
    } else {
      Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(), NewsUtils.getNormalFontPath());
      textView.setTypeface(normalTypeface);
    }
  }

  /**
   * For a fixed color; setTextColorAttr takes a theme attribute id instead.
   */
  public void setTextColor(int color) {
    this.textView.setTextColorAttr(-1);
    this.textView.setTextColor(color);
  }

  public void setTextColorAttr(int textColorAttr) {
    this.textView.setTextColorAttr(textColorAttr);
  }

  public void setImageResource(int resId) {
    iconView.setImageResource(resId);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.textView.setEnabled(enabled);
  }
}
