package com.ixriza.news.news.board.data;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Theme item of a board feed (type "theme"): a titled media page opened from contentUrl. It holds
 * the same fields as a survey item.
 */
@SecondTypeAnnotation
public class ThemeInfo extends SurveyInfo {

    public ThemeInfo() {
    }

    protected ThemeInfo(Parcel in) {
        super(in);
    }

    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
