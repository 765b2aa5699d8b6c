package com.ixriza.news.user.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class AvatarImages {
    /**
     * The same avatar in three sizes. Gson leaves any size missing from the JSON as null.
     */
    public ImageInfo2 low;
    public ImageInfo2 medium;
    public ImageInfo2 original;
}
