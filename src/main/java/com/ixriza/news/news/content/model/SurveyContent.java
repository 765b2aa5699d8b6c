/*
 * Survey content that adds surveyId to the parceled MediaContent fields and reports it as the
 * content id.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Survey content file (GET contentUrl of a survey item).
 */
@SecondTypeAnnotation
public class SurveyContent extends MediaContent {

    private long surveyId;

    protected SurveyContent(Parcel in) {
        super(in);
        surveyId = in.readLong();
    }

    @Override
    public long getContentId() {
        return surveyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields are written first and read first, so surveyId stays last in both
        // the constructor and this method.
        super.writeToParcel(dest, flags);
        dest.writeLong(surveyId);
    }
}
