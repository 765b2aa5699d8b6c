/*
 * API section of the configuration: hot words, templates and API settings. The templates are a
 * List<Object>, so each element keeps whatever shape the parser gives it. RemoteConfig stores the
 * three parts in its hot_words, templates and api_settings slots.
 */
package com.ixriza.news.base.config.model.api;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

@SecondTypeAnnotation
public final class ApiConfig {
    
    private List<HotWord> hotWords;
    private List<Object> templates;
    private ApiSettings settings;
    
    public final List<HotWord> getHotWords() {
        return hotWords;
    }
    
    public final void setHotWords(List<HotWord> hotWords) {
        this.hotWords = hotWords;
    }
    
    public final List<Object> getTemplates() {
        return templates;
    }
    
    public final void setTemplates(List<Object> templates) {
        this.templates = templates;
    }

    public final ApiSettings getSettings() {
        return settings;
    }

    public final void setSettings(ApiSettings settings) {
        this.settings = settings;
    }
}
