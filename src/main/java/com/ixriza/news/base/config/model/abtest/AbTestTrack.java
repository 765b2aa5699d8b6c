package com.ixriza.news.base.config.model.abtest;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * One flag key of an experiment, for tracking.
 */
@SecondTypeAnnotation
public final class AbTestTrack {

    private String key;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}
