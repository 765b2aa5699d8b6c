/*
 * Models the logged-in user: id, nickname, avatar set and session id, built either from a server
 * JSON object or through Gson. The static accessors read the current user from LoginSdk and cast
 * it, returning null for the id and session when there is none. Equality compares all four fields,
 * treats null as equal only to null, and relies on AvatarImages equality for the avatar.
 */
package com.ixriza.news.user.model;

import com.google.gson.Gson;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.user.sdk.LoginSdk;

import org.json.JSONObject;

@SecondTypeAnnotation
public final class UserInfo implements Cloneable{
    private String userId;
    private String nickname;
    private AvatarImages avatar;//用户头像图片
    private String sessionid;
    /**
     * Requires all four keys, since JSONObject.getString throws when one is missing;
     * checkJsonObject tests for them first. The avatar value is read as a string and parsed a
     * second time with Gson.
     */
    public UserInfo(JSONObject jsonObject) throws Exception {
        this.userId = jsonObject.getString("userId");
        this.nickname = jsonObject.getString("nickname");
        this.avatar = new Gson().fromJson(jsonObject.getString("avatar"), AvatarImages.class);
        this.sessionid = jsonObject.getString("sessionid");
    }

    // 获取当前登录userInfo
    public static UserInfo getCurrentUserInfo() {
        // The cast assumes the object the SDK holds is a UserInfo.
        return (UserInfo) LoginSdk.getUser();
    }

    // 获取当前登录userID
    public static String getCurrentUserId() {
        UserInfo userInfo = (UserInfo) LoginSdk.getUser();
        return userInfo != null ? userInfo.getUserId() : null;
    }

    // 获取当前登录sessionId
    public static String getCurrentSessionId() {
        UserInfo userInfo = (UserInfo) LoginSdk.getUser();
        return userInfo != null ? userInfo.getSessionid() : null;
    }

    /**
     * Serializes every field, sessionid included, with a default Gson.
     */
    public final String toJsonString() {
        Gson gson  = new Gson();
        return gson.toJson(this);
    }

    @Override
    protected final UserInfo clone() throws CloneNotSupportedException {
        // A failed super.clone is caught and printed, so the method returns null rather than
        // throwing despite its signature.
        UserInfo user = null;
        try {
            // Shallow copy: the clone shares the same AvatarImages instance.
            user = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo info = (UserInfo) o;
        // Each field pair matches when both are null or equals holds; the first mismatch returns
        // false.
        if (this.userId == null) {
            if (info.userId != null)
                return false;
        } else if (!userId.equals(info.userId))
            return false;
        if (this.nickname == null) {
            if (info.nickname != null)
                return false;
        } else if (!nickname.equals(info.nickname))
            return false;
        if (this.avatar == null) {
            if (info.avatar != null)
                return false;
        } else if (!avatar.equals(info.avatar))
            return false;
        if (this.sessionid == null) {
            if (info.sessionid != null)
                return false;
        } else if (!sessionid.equals(info.sessionid))
            return false;
        return true;
    }


    /**
     * Checks only that the keys the constructor reads are present, not their value types or
     * content.
     */
    public static boolean checkJsonObject(JSONObject result) {
        return (result != null && result.has("userId") && result.has("nickname") && result.has("avatar") && result.has("sessionid"));
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getSessionid() {
        return sessionid;
    }

    /**
     * 设置SessionId
     */
    public final void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public final AvatarImages getAvatar() {
        return avatar;
    }

    public final void setAvatar(AvatarImages avatar) {
        this.avatar = avatar;
    }
}
