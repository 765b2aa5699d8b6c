package com.ixriza.news.user.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class ImageInfo2 {
    /**
     * One avatar rendition: its url and its width and height.
     */
    public String url;
    public int width;
    public int height;
}
