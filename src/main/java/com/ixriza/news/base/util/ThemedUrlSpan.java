/*
 * A URLSpan that always draws its link underlined in an app color, using the night variant when
 * SettingsManager reports night mode. Clicks get the standard URLSpan behaviour. The CREATOR keeps
 * it Parcelable.
 */
package com.ixriza.news.base.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.R;
import com.ixriza.news.settings.SettingsManager;

public final class ThemedUrlSpan extends URLSpan {

    public static final Parcelable.Creator<ThemedUrlSpan> CREATOR = new Creator<ThemedUrlSpan>() {
        @Override
        public ThemedUrlSpan createFromParcel(Parcel in) {
            return new ThemedUrlSpan(in);
        }

        @Override
        public ThemedUrlSpan[] newArray(int size) {
            return new ThemedUrlSpan[size];
        }
    };

    public ThemedUrlSpan(String url) {
        super(url);
    }

    public ThemedUrlSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is chosen on every draw, so a night-mode change shows on the next redraw
        // without recreating the span.
        int themeColor = R.color.color_1;
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.isNightMode()) {
            themeColor = R.color.color_1_night;
        }
        int resolvedColor = NewsApplication.getInstance().getResources().getColor(themeColor);
        ds.setColor(resolvedColor);
        ds.setUnderlineText(true);

    }

    /**
     * Only delegates: URLSpan opens the URL with an ACTION_VIEW intent.
     */
    @Override
    public void onClick(View widget) {
        super.onClick(widget);
    }

}
