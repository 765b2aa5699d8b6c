/*
 * Holds one avatar image variant, its URL and pixel size, with value equality so separately parsed
 * copies compare equal.
 */
package com.ixriza.news.user.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class ImageInfo2 {
    public String url;
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageInfo2)) {
            return false;
        }
        ImageInfo2 i = (ImageInfo2) o;
        // TextUtils.equals treats two null URLs as equal.
        return width == i.width && height == i.height && android.text.TextUtils.equals(url, i.url);
    }

    @Override
    public int hashCode() {
        // Hashes only the URL, which stays consistent with equals because equal objects share a
        // URL.
        return url == null ? 0 : url.hashCode();
    }
}
