/*
 * Pairs a MediaInfo with whether it is followed; both public fields are set by the constructor.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.follow.data.MediaInfo;

/**
 * 封装由MediaInfo和followed组成的对象
 */
public final class MediaEntry {

    public MediaInfo media;
    public boolean followed;

    public MediaEntry(MediaInfo media, boolean followed) {
        this.followed = followed;
        this.media = media;
    }
}
