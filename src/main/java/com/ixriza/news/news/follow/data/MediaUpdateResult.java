package com.ixriza.news.news.follow.data;

/**
 * Answer of media/isUpdate; JSON {update}.
 */
public class MediaUpdateResult {
    private boolean update;

    public boolean getUpdate() {
        return update;
    }
}
