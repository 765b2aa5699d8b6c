/*
 * A lazily created singleton that builds, on first creation, two maps from each template type to a
 * TemplateSource. One map resolves under the app's files directory and the other under the
 * packaged assets. The instance is published through a volatile field with double-checked locking.
 * loadTemplateContent reads a source's HTML, or returns null when the source is null or its file
 * is missing.
 */
package com.ixriza.news.news.content.detail.template;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;

import java.util.HashMap;
import java.util.Map;

public class TemplateManager {
    public static final String templateBaseUrl = com.ixriza.news.NewsUtils.filesDirPath + "template/";
    private static volatile TemplateManager instance = null;
    private static int retryLimit = 5;
    public Map<String, TemplateSource> remoteTemplates;
    private String[] templateTypes = new String[]{"article","bn", "survey", "theme"};
    public Map<String, TemplateSource> assetTemplates;
    private boolean initialized = false;
    private boolean ready = false;
    private int pendingCount = 0;
    private int failCount = 0;
    private int loadCount = 0;

    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    /**
     * initTemplates runs once per instance; because the instance is a singleton, the maps are
     * built once per process.
     */
    private TemplateManager() {
        if (!initialized) {
            initialized = true;
            initTemplates();
        }
    }

    private void initTemplates() {
        if (remoteTemplates == null) {
            remoteTemplates = new HashMap<String, TemplateSource>();
            for (String type : templateTypes) {
                remoteTemplates.put(type, new TemplateSource(type, NewsUtils.filesDirPath));
            }
        }
        if (assetTemplates == null) {
            assetTemplates = new HashMap<String, TemplateSource>();
            for (String type : templateTypes) {
                assetTemplates.put(type, new TemplateSource(type, "file:///android_asset/"));
            }
        }
    }

    /**
     * Reads through the application context. Asset sources always count as existing, while file
     * sources need the file on disk.
     */
    public static String loadTemplateContent(TemplateSource source) {
        return source != null && source.exists() ? source.loadContent(NewsApplication.getInstance()) : null;
    }

}
