/*
 * Contract for attaching one click behavior to a given button view.
 */
package com.ixriza.news.news.content.detail.temp.actions;

import android.view.View;

public interface ClickBinder {

  void bind(View button);
}
