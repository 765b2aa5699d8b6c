/*
 * Base for the app's dialogs. The one-argument constructor picks the night or day dialog style
 * from SettingsManager's night-mode flag, and onCreate forces a left-to-right layout direction on
 * the window.
 */
package com.ixriza.news.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.R;
import com.ixriza.news.settings.SettingsManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, SettingsManager.getInstance().isNightMode() ? R.style.BaseDialogNight : R.style.BaseDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, and subclasses set their content only after calling
        // super, so the direction is in place before any content view is added.
        NewsUtils.setLayoutDirection(getWindow().getDecorView(), View.LAYOUT_DIRECTION_LTR);
        super.onCreate(savedInstanceState);
    }
}
