/*
 * Binds a button so that a click finishes the activity given at construction, closing that screen;
 * each bind call replaces the button's existing click listener.
 */
package com.ixriza.news.news.content.detail.temp.actions;

import android.app.Activity;
import android.view.View;

public final class CloseClickBinder implements ClickBinder {

  Activity activity;

  public CloseClickBinder(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void bind(View button) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.finish();
      }
    });
  }
}
