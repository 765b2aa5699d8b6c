/*
 * Settings for prompting the user to rate the app: a prompt flag, an update time, a title and
 * message, a prompt frequency, a prompt count and a rating URL. All of them are stored as strings,
 * so any numeric reading of the frequency, count or time must be parsed by callers.
 */
package com.ixriza.news.base.config.model.appcenter;

import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AppRatingSettings {

    /**
     * Raw flag text, read by both getIsPrompt and isPrompt; only isPrompt turns it into a boolean.
     */
    private String isPrompt;
    private String ratingSettingsUpdateTime;
    private String ratingTitle;
    private String ratingMessage;
    private String promptFrequency;
    private String promptTimes;
    private String ratingUrl;
    
    public final String getIsPrompt() {
        return isPrompt;
    }

    public final void setIsPrompt(String isPrompt) {
        this.isPrompt = isPrompt;
    }

    public final String getPromptFrequency() {
        return promptFrequency;
    }

    public final void setPromptFrequency(String promptFrequency) {
        this.promptFrequency = promptFrequency;
    }

    public final String getRatingTitle() {
        return ratingTitle;
    }

    public final void setRatingTitle(String ratingTitle) {
        this.ratingTitle = ratingTitle;
    }

    public final String getPromptTimes() {
        return promptTimes;
    }

    public final void setPromptTimes(String promptTimes) {
        this.promptTimes = promptTimes;
    }

    public final String getRatingSettingsUpdateTime() {
        return ratingSettingsUpdateTime;
    }

    public final void setRatingSettingsUpdateTime(String ratingSettingsUpdateTime) {
        this.ratingSettingsUpdateTime = ratingSettingsUpdateTime;
    }

    public final String getRatingUrl() {
        return ratingUrl;
    }

    public final void setRatingUrl(String ratingUrl) {
        this.ratingUrl = ratingUrl;
    }

    public final String getRatingMessage() {
        return ratingMessage;
    }

    public final void setRatingMessage(String ratingMessage) {
        this.ratingMessage = ratingMessage;
    }

    /**
     * Returns true only when the flag equals "1"; null or any other text gives false. The method
     * can share its name with the field because Java keeps fields and methods apart.
     */
    public final boolean isPrompt() {
        return ConfigModel.TRUE.equals(this.isPrompt);
    }
    
}
