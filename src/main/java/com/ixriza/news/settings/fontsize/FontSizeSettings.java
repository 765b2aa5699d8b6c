/*
 * Holds the font size dialog's adapter on one shared instance, reached through InstanceHolder. Its
 * click listener applies the tapped size: any row except position 0 shows a success toast and
 * stores the size through SettingsManager.
 */
package com.ixriza.news.settings.fontsize;

import android.view.View;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.settings.SettingsManager;

public final class FontSizeSettings {
    /**
     * Public and assigned by callers; no shown code sets it.
     */
    public FontSizeAdapter adapter;

    private FontSizeSettings() {
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, so every getInstance call returns the
         * same object.
         */
        private static FontSizeSettings instance = new FontSizeSettings();

        public static FontSizeSettings getInstance() {
            return instance;
        }
    }

    public static final class FontSizeClickListener implements ListDialog.ItemClickListener {
        /**
         * Stored on construction but not read in onItemClick.
         */
        final FontSizeSettings settings;

        public FontSizeClickListener(FontSizeSettings settings) {
            this.settings = settings;
        }

        @Override
        public final void onItemClick(View v, int position, Object item) {
            FontSizeItem fontSizeItem = (FontSizeItem) item;
            // Position 0 is the dialog's title row
            if (position != 0) {
                // The success toast is shown before setFontSize stores the new size.
                ToastUtils.showResultToast(true,
                        NewsApplication.getInstance().getString(R.string.news_setting_set_font_size_successfully_message));
                SettingsManager.getInstance().setFontSize(fontSizeItem.fontSize);
            }

        }
    }
}
