/*
 * Carries one media source: its server id, icon, name, intro, follow time, follower count and a
 * three-state follow flag, plus an optional local key pk. Gson fills it from JSON, where the id
 * arrives under "id", and it passes between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, so a new field has to be added
 * at the same position in both.
 */
package com.ixriza.news.news.follow.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixriza.news.base.util.annotation.TypeAnnotation;

@TypeAnnotation
public class MediaInfo implements Parcelable{

    private Long pk;
    @SerializedName("id")
    private long mediaId = -1L;
    private String icon;
    private String name;
    private String intro;
    private long followTimeStame;
    /**
     * -1 means the follow state is unknown; isFollowed() treats only 1 as followed and setFollowed
     * writes 1 or 0, so -1 comes only from this default, the int setter or the full constructor.
     */
    private int isFollowed = -1;
    private int followedCount;

    public MediaInfo() {
    }

    public MediaInfo(Long pk, long mediaId, String icon, String name, String intro, long followTimeStame, int followedCount, int isFollowed) {
        this.pk = pk;
        this.mediaId = mediaId;
        this.icon = icon;
        this.name = name;
        this.intro = intro;
        this.followTimeStame = followTimeStame;
        this.followedCount = followedCount;
        this.isFollowed = isFollowed;
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public long getFollowTimeStame() {
        return followTimeStame;
    }

    public void setFollowTimeStame(long followTimeStame) {
        this.followTimeStame = followTimeStame;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isFollowed() {
        return isFollowed == 1;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, also records null, so a missing pk comes back as null
        // after the round trip.
        dest.writeValue(this.pk);
        dest.writeLong(this.mediaId);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeLong(this.followTimeStame);
        dest.writeInt(this.isFollowed);
        dest.writeInt(this.followedCount);
    }

    protected MediaInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: pk, id, icon, name, intro, follow time,
        // follow flag, count.
        this.pk = (Long) in.readValue(Long.class.getClassLoader());
        this.mediaId = in.readLong();
        this.icon = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.followTimeStame = in.readLong();
        this.isFollowed = in.readInt();
        this.followedCount = in.readInt();
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
