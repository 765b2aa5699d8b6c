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

    /** Equal when all three sizes are equal, so a re-parsed user with the same avatar is unchanged. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AvatarImages)) {
            return false;
        }
        AvatarImages a = (AvatarImages) o;
        return (low == null ? a.low == null : low.equals(a.low))
                && (medium == null ? a.medium == null : medium.equals(a.medium))
                && (original == null ? a.original == null : original.equals(a.original));
    }

    @Override
    public int hashCode() {
        return original == null ? 0 : original.hashCode();
    }
}
