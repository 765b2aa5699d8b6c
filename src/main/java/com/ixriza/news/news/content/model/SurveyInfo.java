package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Detail of a survey (survey/getInfo): the page to open for answering.
 */
@SecondTypeAnnotation
public class SurveyInfo extends ContentBase {

    private long surveyId;
    private String surveyUrl;

    public String getSurveyUrl() {
        return surveyUrl;
    }

    @Override
    public long getId() {
        return surveyId;
    }
}
