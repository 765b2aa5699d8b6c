/*
 * Locates one HTML template by type name, either as a packaged asset or as a file under a base
 * directory, and caches its text. The path is built lazily on first use and then reused. Any base
 * directory containing "asset" is treated as assets, which are opened by their relative name.
 */
package com.ixriza.news.news.content.detail.template;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.TextFileReader;

import java.io.File;

public final class TemplateSource {
    private String name;
    private String baseDir;
    private boolean loading = false;
    private String content;
    public String path;
    private String fileName;
    public TemplateSource(String name, String baseDir) {
        this.name = name;
        this.baseDir = baseDir;
    }

    /**
     * Returns null for an empty name or null base. Example: name "Article" with a files-dir base
     * gives base + "template/article.html"; an asset base returns just "template/article.html".
     */
    private String resolvePath() {
        if (StringUtils.isEmpty(name) || baseDir == null) {
            return null;
        }
        if (path == null) {
            if (fileName == null) {
                fileName = "template/" + name.toLowerCase()+".html";
            }
            path = baseDir + fileName;
        }
        // asset files are opened by their relative name
        return isAsset() ? fileName : path;
    }

    /**
     * Assets are assumed to exist. For files, a null path makes the File constructor throw a
     * NullPointerException, which is caught and reported as not existing.
     */
    public final boolean exists() {
        boolean exists;
        if (isAsset()) {
            exists = true;
        } else {
            try {
                exists = new File(resolvePath()).exists();
            } catch (Exception e) {
                e.printStackTrace();
                exists = false;
            }
        }
        return exists;
    }

    /**
     * The text is read once and cached; an empty or null read result is retried on the next call.
     * The loading flag stops a nested call from starting a second read.
     */
    public final String loadContent(Context context) {
        if (TextUtils.isEmpty(content)
                && TextUtils.isEmpty(content)) {
            if (!loading) {
                loading = true;
                content = isAsset() ? TextFileReader.readAssetFile(context, resolvePath()) : TextFileReader.readFile(resolvePath());
                loading = false;
            }
        }
        return content;
    }
    private boolean isAsset() {
        return baseDir != null && baseDir.contains("asset");
    }
}
