/*
 * Builds each row of the font size picker dialog. Row 0 is styled as the title, and every other
 * row previews its option in the size from getTextSize. A row gets the check icon and green text
 * when its label matches the text SettingsManager gives for the current size.
 */
package com.ixriza.news.settings.fontsize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.dialog.DialogListAdapter;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.settings.SettingsManager;

import java.util.List;

public final class FontSizeAdapter extends DialogListAdapter {
    public FontSizeAdapter(List objects) {
        super(objects);
    }

    @Override
    public final View getView(ViewGroup parent, int position, Object item) {
        FontSizeItem fontSizeItem = (FontSizeItem) item;
        Context context = parent.getContext();
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.settings_item_fontsize, parent, false);
        UIModeTextView nameTextView = (UIModeTextView) contentView.findViewById(R.id.tv_name);
        // Position 0 is the dialog's title row
        if (position == 0) {
            nameTextView.setTextSize(13.0F);
            nameTextView.setTextColorAttr(R.attr.uitheme_picker_title_text_color);
        } else {
            // Each option is drawn in its own size, so the list previews the result.
            nameTextView.setTextSize(getTextSize(fontSizeItem.fontSize));
            nameTextView.setTextColorAttr(R.attr.uitheme_color_1);
        }

        nameTextView.setText(fontSizeItem.labelResId);
        BaseDraweeView checkIcon = (BaseDraweeView) contentView.findViewById(R.id.iv_selected);
        // The current size is read again for every row, so the rows reflect the setting at the
        // time the list is built.
        FontSize currentFontSize = SettingsManager.getInstance().settingsStore.fontSize;
        // Rows are matched by comparing label text, not enum values: the current size's text from
        // getFontSizeText against this row's label string.
        if (StringUtils.isEqual(SettingsManager.getInstance().getFontSizeText(currentFontSize),
                context.getString(fontSizeItem.labelResId))) {
            checkIcon.setImageAttr(R.attr.uitheme_common_checked_icon);
            // Overrides the colour set above, so the selected option shows green instead of
            // uitheme_color_1.
            nameTextView.setTextColorAttr(R.attr.uitheme_green_color);
        }

        return contentView;
    }

    /**
     * Maps SMALL to 14, LARGE to 18 and SLARGE to 21. MIDDLE, and also null since it matches no
     * branch, keep the default of 16.
     */
    public static int getTextSize(FontSize fontSize) {
        int textSize = 16;
        if (fontSize == FontSize.SMALL) {
            textSize = 14;
        } else if (fontSize != FontSize.MIDDLE) {
            if (fontSize == FontSize.LARGE) {
                textSize = 18;
            } else if (fontSize == FontSize.SLARGE) {
                textSize = 21;
            }
        }

        return textSize;
    }
}
