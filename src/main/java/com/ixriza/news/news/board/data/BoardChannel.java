/*
 * Describes one news channel: its id, code, name, images, refresh timestamps, and flags for
 * whether it is the user's own and whether it is new. It is Serializable. The selection flag and
 * the icon resource id are transient, so they are left out of the serialized form. Equality looks
 * only at id, name and code.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.base.util.StringUtils;

import java.io.Serializable;

@SecondTypeAnnotation
public final class BoardChannel implements Serializable {

    private long id;
    private String code;
    private String name;
	private String icon;//channel头像
    private String thumb;
    private long featureTime=0;
    private long lastRefreshTime = 0;
    private long localLastRefreshTime = 0;
    private boolean isMine;
    private boolean isNew;

    private transient boolean isChoosed = false;
    /**
     * -1 means no icon resource; the three-argument constructor sets it from its iconId.
     */
    private transient int iconResId = -1;

    public BoardChannel(){}

    /**
     * Builds a channel with a local name and icon. A nameId above 0 is loaded as a string from the
     * application's resources; otherwise the name stays null. iconId is stored as given.
     */
    public BoardChannel(long id, int nameId, int iconId) {
        this.id = id;
        if (nameId > 0) {
            name = NewsApplication.getInstance().getString(nameId);
        }
        iconResId = iconId;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getThumb() {
        return thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final long getFeatureTime() {
        return featureTime;
    }

    public final void setFeatureTime(long featureTime) {
        this.featureTime = featureTime;
    }

    public final long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public final void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Falls back to lastRefreshTime while no local value is set, and keeps that value. With local
     * 0 and lastRefreshTime 1500, it stores and returns 1500. A later change of lastRefreshTime no
     * longer shows here until local is set back to 0.
     */
    public final long getLocalLastRefreshTime() {
        if (localLastRefreshTime == 0) {
            localLastRefreshTime = lastRefreshTime;
        }
        return localLastRefreshTime;
    }

    public final void setLocalLastRefreshTime(long localLastRefreshTime) {
        this.localLastRefreshTime = localLastRefreshTime;
    }

    public final boolean isChoosed() {
        return isChoosed;
    }

    public final void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof BoardChannel) {
            BoardChannel another = (BoardChannel) obj;
            if (getId() == another.getId()
                    && ((getName() == null && another.getName() == null) || StringUtils.isEqual(getName(), another.getName()))
                    && ((getCode() == null && another.getCode() == null) || StringUtils.isEqual(getCode(), another.getCode()))) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    public final boolean isMine() {
        return isMine;
    }

    public final void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
