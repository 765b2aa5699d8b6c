/*
 * A themed drawee image view that paints an info overlay (text, background and icon held by a
 * ViewInfoAttacher) on top of the image after the normal draw. The overlay's color and resources
 * come from theme attributes and are read again, then redrawn, whenever the UI mode changes.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.view.feedback.ViewInfoAttacher;

public class ImageInfoImageView extends UIModeDraweeView {

  private ViewInfoAttacher maskDrawable;

  public ImageInfoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    maskDrawable = new ViewInfoAttacher(this);
    applyUIMode();
  }

  private void applyUIMode() {
    maskDrawable.setTextColor(getResources().getColor(NewsUtils.resolveResourceId(getContext().getTheme()
        , R.attr.uitheme_color_3)));
    maskDrawable.setBackgroundRes(NewsUtils.resolveResourceId(getContext().getTheme()
        , R.attr.uitheme_board_content_item_gallery_mask));
    maskDrawable.setIconRes(NewsUtils.resolveResourceId(getContext().getTheme()
        , R.attr.uitheme_board_content_item_gallery_icon));
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    maskDrawable.drawInfo(canvas);
  }

  public void setText(String text) {
    // Takes effect at the next draw; no redraw is requested here.
    this.maskDrawable.text = text;
  }

  @Override
  public final void onModeChanged(UiMode mode) {
    super.onModeChanged(mode);
    applyUIMode();
    invalidate();
  }
}
