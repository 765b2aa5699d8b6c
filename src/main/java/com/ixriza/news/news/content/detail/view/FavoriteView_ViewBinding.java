/*
 * Looks up the icon and the loading view under source, casts each to its field type and stores
 * them on a FavoriteView; unbind nulls both fields and the target.
 */
package com.ixriza.news.news.content.detail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class FavoriteView_ViewBinding<T extends FavoriteView> implements Unbinder {

   protected T target;

   public FavoriteView_ViewBinding(T target, View source) {
      this.target = target;

      target.mIvFavorite        = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'mIvFavorite'", BaseDraweeView.class);
      target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.common_loading_view, "field 'mCommonLoadingView'", SwitchLoadingView.class);
   }

   @Override
   public void unbind() {
      T t = target;

      // A second unbind throws, since the first one cleared target.
      if (t == null) throw new IllegalStateException("Bindings already cleared.");

       t.mIvFavorite        = null;
       t.mCommonLoadingView = null;

      target = null;
   }
}
