/*
 * A ContentBase whose getId returns its own themeId instead of the inherited id.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ThemeContent extends ContentBase {

    private long themeId;

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    @Override
    public long getId() {
        return themeId;
    }
}
