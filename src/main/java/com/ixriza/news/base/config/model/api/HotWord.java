/*
 * Carries one hot word string, read only through getWord; there is no setter.
 */
package com.ixriza.news.base.config.model.api;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * One search hot word.
 */
@SecondTypeAnnotation
public final class HotWord {

    private String word;

    public final String getWord() {
        return word;
    }
}
