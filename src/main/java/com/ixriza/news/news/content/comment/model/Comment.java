/*
 * Carries one comment and, recursively, its replies, so the whole tree can be passed between
 * Android components through a Parcel. Several flags are kept as ints and exposed as booleans, and
 * the type string tells a reply from a reply to a reply. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order with matching methods, because a Parcel stores
 * no field names.
 */
package com.ixriza.news.news.content.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.ArrayList;

@SecondTypeAnnotation
public class Comment implements Parcelable {
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_REPORT = "report";
    public static final String ACTION_COPY = "copy";
    /**
     * isReply and isReReply compare type against these two values.
     */
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_REREPLY = "reReply";
    private long id;
    private long userId;
    private String nickname;
    private String avatar;
    private String content;
    private long createTime;
    private String[] actionTypes;
    /**
     * Holds nested Comment objects of this same class; each one is parceled through its own
     * writeToParcel.
     */
    private ArrayList<Comment> replys;
    /**
     * Stored as an int; getIsMoreReplys is true only when it equals 1, so any other value, such as
     * 2, reads as false.
     */
    private int isMoreReplys;
    private int replyCount;
    /**
     * Follows the same rule that 1 means true; setIsLiked writes 1 or 0.
     */
    private int isLiked;
    private int likeCount;
    private long atUserId;
    private String atUsername;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String[] getActionTypes() {
        return actionTypes;
    }

    public void setActionTypes(String[] actionTypes) {
        this.actionTypes = actionTypes;
    }

    public ArrayList<Comment> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<Comment> replys) {
        this.replys = replys;
    }

    public boolean getIsMoreReplys() {
        return isMoreReplys == 1;
    }

    public void setIsMoreReplys(int isMoreReplys) {
        this.isMoreReplys = isMoreReplys;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean getIsLiked() {
        return isLiked == 1;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked ? 1 : 0;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(long atUserId) {
        this.atUserId = atUserId;
    }

    public String getAtUsername() {
        return atUsername;
    }

    public void setAtUsername(String atUsername) {
        this.atUsername = atUsername;
    }

    public String getType() {
        return type;
    }

    /**
     * Calls equals on type, so type must be set first; the match is case-sensitive, so "Reply"
     * would not count.
     */
    public boolean isReply() {
        return this.type.equals(TYPE_REPLY);
    }

    public boolean isReReply() {
        return this.type.equals(TYPE_REREPLY);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Exposes the static CREATOR through a getter.
     */
    public static Parcelable.Creator<Comment> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeStringArray(this.actionTypes);
        // A null reply list is written as a marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.replys);
        dest.writeInt(this.isMoreReplys);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.isLiked);
        dest.writeInt(this.likeCount);
        dest.writeLong(this.atUserId);
        dest.writeString(this.atUsername);
        dest.writeString(this.type);
    }

    public Comment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving or adding a field on
     * one side only would shift every later value.
     */
    protected Comment(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.actionTypes = in.createStringArray();
        // Uses CREATOR to rebuild each nested reply, so replies pass through this same constructor
        // recursively.
        this.replys = in.createTypedArrayList(Comment.CREATOR);
        this.isMoreReplys = in.readInt();
        this.replyCount = in.readInt();
        this.isLiked = in.readInt();
        this.likeCount = in.readInt();
        this.atUserId = in.readLong();
        this.atUsername = in.readString();
        this.type = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up the static field named CREATOR to
     * rebuild Comment objects and arrays from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
