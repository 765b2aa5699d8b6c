/*
 * Connects the six child views of one board item to the fields of
 * BoardManageAdapter.BoardManageViewHolder by id. The constructor finds each required view in the
 * item view and checks the typed ones. unbind sets all six fields and the target to null, and a
 * second call throws IllegalStateException.
 */
package com.ixriza.news.news.board.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;

public class BoardManageAdapter$BoardManageViewHolder_ViewBinding<T extends BoardManageAdapter.BoardManageViewHolder> implements Unbinder {
    protected T target;

    public BoardManageAdapter$BoardManageViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivOperate = Utils.findRequiredViewAsType(source, R.id.iv_operate, "field 'ivOperate'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvName'", TextView.class);
        // mainView and bgView are fetched as plain View, so no type cast or type check is applied
        // to them, unlike the four typed lookups.
        target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
        target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.new_tv, "field 'tvNew'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", UIModeDraweeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivOperate = null;
        target.tvName = null;
        target.mainView = null;
        target.bgView = null;
        target.tvNew = null;
        target.ivIcon = null;

        this.target = null;
    }
}
