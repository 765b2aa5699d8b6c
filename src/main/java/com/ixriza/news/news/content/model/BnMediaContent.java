/*
 * A MediaContent parcel whose content id is bnId, appended after all inherited parcel fields.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class BnMediaContent extends MediaContent {

    private long bnId;

    protected BnMediaContent(Parcel in) {
        super(in);
        // Read last, matching the final writeLong below.
        bnId = in.readLong();
    }

    public long getBnId() {
        return bnId;
    }

    public void setBnId(long bnId) {
        this.bnId = bnId;
    }

    @Override
    public long getContentId() {
        return bnId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(bnId);
    }
}
