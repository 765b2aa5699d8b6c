/*
 * A MediaContent parcel whose content id is themeId, appended after every inherited parcel field.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ThemeMediaContent extends MediaContent {

    private long themeId;

    protected ThemeMediaContent(Parcel in) {
        super(in);
        // Read last, mirroring the final writeLong in writeToParcel.
        themeId = in.readLong();
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    @Override
    public long getContentId() {
        return themeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(themeId);
    }
}
