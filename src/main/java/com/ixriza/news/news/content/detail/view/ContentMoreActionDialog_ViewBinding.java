/*
 * Fills ContentMoreActionDialog's annotated view fields from an inflated layout and clears them
 * again. The constructor finds each id under source and casts the view to the field's type where
 * that field is narrower than View. When a view is missing, the lookup fails with the given field
 * description. No click listeners are attached, so unbind only nulls the fields and the target.
 */
package com.ixriza.news.news.content.detail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class ContentMoreActionDialog_ViewBinding<T extends ContentMoreActionDialog> implements Unbinder {

    protected T target;

    /**
     * Every lookup is required, so the dialog's layout must contain all ten ids by the time
     * ButterKnife.bind runs in onCreate.
     */
    public ContentMoreActionDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.sbFontSizeSetting  = Utils.findRequiredViewAsType(source, R.id.font_size_setting_sb, "field 'sbFontSizeSetting'",
            SeekBar.class);
        target.cbNightMode        = Utils.findRequiredViewAsType(source, R.id.night_mode_switch_cb, "field 'cbNightMode'", CheckBox.class);
        target.mainView           = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", ViewGroup.class);
        target.tvNightMode        = Utils.findRequiredViewAsType(source, R.id.tv_night_mode, "field 'tvNightMode'", TextView.class);
        target.dividerView        = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.tvFontSize         = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
        target.ivASmall           = Utils.findRequiredViewAsType(source, R.id.iv_a_small, "field 'ivASmall'", ImageView.class);
        target.ivABig             = Utils.findRequiredViewAsType(source, R.id.iv_a_big, "field 'ivABig'", ImageView.class);
        target.viewFontSizeBg     = Utils.findRequiredView(source, R.id.view_font_size_bg, "field 'viewFontSizeBg'");
        target.layoutNightModeSwitch = Utils.findRequiredView(source, R.id.layout_night_mode_switch, "field 'layoutNightModeSwitch'");
    }

    @Override
    public void unbind() {
        T t = target;

        // Calling unbind a second time throws because target is already null.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these are cleared the dialog's widget fields are null, so its views must not be
        // used after unbinding.
        t.sbFontSizeSetting     = null;
        t.cbNightMode           = null;
        t.mainView              = null;
        t.tvNightMode           = null;
        t.dividerView           = null;
        t.tvFontSize            = null;
        t.ivASmall              = null;
        t.ivABig                = null;
        t.viewFontSizeBg        = null;
        t.layoutNightModeSwitch = null;

        target = null;
    }
}
