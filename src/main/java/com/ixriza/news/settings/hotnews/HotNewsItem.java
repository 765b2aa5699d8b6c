/*
 * Carries one hot news title plus its deeplink target. It can be flattened into a Parcel, which
 * lets it travel inside the notification's click Intent to WidgetActivity.
 */
package com.ixriza.news.settings.hotnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.deeplink.DeeplinkData;

@SecondTypeAnnotation
public final class HotNewsItem implements Parcelable {

    private String title;
    private DeeplinkData action;

    /**
     * Reads fields in the same order writeToParcel writes them, title then action; changing one
     * side without the other breaks every item rebuilt from a Parcel.
     */
    protected HotNewsItem(Parcel in) {
        this.title = in.readString();
        // DeeplinkData's class loader is passed so the nested Parcelable can be rebuilt.
        this.action = in.readParcelable(DeeplinkData.class.getClassLoader());
    }

    public static final Creator<HotNewsItem> CREATOR = new Creator<HotNewsItem>() {
        @Override
        public HotNewsItem createFromParcel(Parcel in) {
            return new HotNewsItem(in);
        }

        @Override
        public HotNewsItem[] newArray(int size) {
            return new HotNewsItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DeeplinkData getAction() {
        return action;
    }

    public void setAction(DeeplinkData action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeParcelable(this.action, flags);
    }
}
