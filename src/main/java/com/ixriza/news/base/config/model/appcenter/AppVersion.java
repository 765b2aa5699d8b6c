/*
 * Update prompt data: whether to prompt, how often and how many times, the latest version and its
 * type, and the update title, message and URL. Every field is a string, so the frequency, count
 * and version number must be parsed by callers before they can be compared. The only derived value
 * is isPrompt.
 */
package com.ixriza.news.base.config.model.appcenter;

import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AppVersion {
    
    /**
     * The lastVerType value that marks a milestone release. No method in this class compares
     * against it.
     */
    public static String VERSION_TYPE_MILESTONE = "milestone";
    
    private String isPrompt;
    private String promptFrequency;

    /**
     * Like promptFrequency, this is kept as text, so "3" and " 3" are different values here.
     */
    private String promptTimes;
    private String lastVerType;
    private String lastVer;
    private String updateTitle;
    private String updateMessage;
    private String updateUrl;
    
    /**
     * Returns true only when isPrompt equals "1"; null or other text gives false, so a missing
     * flag means no prompt.
     */
    public final boolean isPrompt() {
        return ConfigModel.TRUE.equals(isPrompt);
    }
    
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
    
    public final String getPromptTimes() {
        return promptTimes;
    }
    
    public final void setPromptTimes(String promptTimes) {
        this.promptTimes = promptTimes;
    }
    
    public final String getLastVerType() {
        return lastVerType;
    }
    
    public final void setLastVerType(String lastVerType) {
        this.lastVerType = lastVerType;
    }
    
    public final String getLastVer() {
        return lastVer;
    }
    
    public final void setLastVer(String lastVer) {
        this.lastVer = lastVer;
    }
    
    public final String getUpdateTitle() {
        return updateTitle;
    }
    
    public final void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }
    
    public final String getUpdateMessage() {
        return updateMessage;
    }
    
    public final void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }
    
    public final String getUpdateUrl() {
        return updateUrl;
    }
    
    public final void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
