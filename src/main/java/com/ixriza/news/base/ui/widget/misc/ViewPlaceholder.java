/*
 * A view that is never shown or drawn and only marks a spot in a layout for another view.
 * replaceWith puts the given view at the placeholder's index in its parent, with the placeholder's
 * id and layout params, and removes the placeholder; it does nothing when the placeholder is
 * detached or the view is null.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewPlaceholder extends View {

  public ViewPlaceholder(Context context) {
    this(context, null);
  }

  public ViewPlaceholder(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVisibility(GONE);
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void draw(Canvas canvas) {
    // Do nothing.
  }

  public final void replaceWith(View replacementView) {
    ViewGroup parent = (ViewGroup) getParent();
    if (parent == null || replacementView == null) return;
    int index = parent.indexOfChild(this);
    replacementView.setId(getId());
    // The params are read before removal so the replacement gets the same size and margins.
    ViewGroup.LayoutParams lp = getLayoutParams();
    parent.removeView(this);
    parent.addView(replacementView, index, lp);
  }

}
