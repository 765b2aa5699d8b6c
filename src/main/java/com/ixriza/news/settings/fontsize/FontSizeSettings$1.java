package com.ixriza.news.settings.fontsize;

import android.view.View;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.settings.SettingsManager;

/**
 * Click handler for the font size dialog: stores the chosen size and confirms it with a toast.
 */
public final class FontSizeSettings$1 implements ListDialog.ItemClickListener {
    final FontSizeSettings settings;

    public FontSizeSettings$1(FontSizeSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onItemClick(View v, int position, Object item) {
        // The cast assumes every list item is a FontSizeItem, the title row included.
        FontSizeItem fontSizeItem = (FontSizeItem) item;
        // Position 0 is the dialog's title row
        if (position != 0) {
            ToastUtils.showResultToast(true,
                    NewsApplication.getInstance().getString(R.string.news_setting_set_font_size_successfully_message));
            SettingsManager.getInstance().setFontSize(fontSizeItem.fontSize);
        }

    }
}
