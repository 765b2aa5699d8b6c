/*
 * Deeplink payload made of an action name and its parameters, parcelable so it can travel in
 * Intents and Bundles. DeeplinkParams holds the fields used to build content, such as ids, URLs,
 * video data and a view type. Each class writes and reads its fields in the same fixed order, and
 * that order has to match between writeToParcel and the Parcel constructor.
 */
package com.ixriza.news.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class DeeplinkData implements Parcelable {
    public String action;
    public DeeplinkParams params;

    public DeeplinkData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        // params is written as a nested Parcelable and may be null; the reader below uses
        // DeeplinkParams' class loader to rebuild it.
        dest.writeParcelable(this.params, flags);
    }

    protected DeeplinkData(Parcel in) {
        this.action = in.readString();
        this.params = in.readParcelable(DeeplinkParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeeplinkData> CREATOR = new Parcelable
            .Creator<DeeplinkData>() {
        @Override
        public DeeplinkData createFromParcel(Parcel source) {
            return new DeeplinkData(source);
        }

        @Override
        public DeeplinkData[] newArray(int size) {
            return new DeeplinkData[size];
        }
    };

    @SecondTypeAnnotation
    public static class DeeplinkParams implements Parcelable {
        /**
         * The id of the content, comment or feedback item, depending on the action.
         */
        public long id;
        public String contentUrl;
        public String url;
        public String type;
        public String videoId;
        public int videoTime;
        public String videoSource;
        /**
         * Starts at -1 when built through the no-argument constructor and is passed on as the
         * media id of the built content.
         */
        public long mediaId = -1;
        /**
         * Starts at -1 when built through the no-argument constructor; only the "article" case
         * copies it into the content.
         */
        public int isBn = -1;
        public String viewType;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten fields, written in the same order the Parcel constructor reads them; a field
            // added on one side only would shift every value after it.
            dest.writeLong(this.id);
            dest.writeString(this.contentUrl);
            dest.writeString(this.url);
            dest.writeString(this.type);
            dest.writeString(this.videoId);
            dest.writeInt(this.videoTime);
            dest.writeString(this.videoSource);
            dest.writeLong(this.mediaId);
            dest.writeInt(this.isBn);
            dest.writeString(this.viewType);
        }

        public DeeplinkParams() {
        }

        protected DeeplinkParams(Parcel in) {
            this.id = in.readLong();
            this.contentUrl = in.readString();
            this.url = in.readString();
            this.type = in.readString();
            this.videoId = in.readString();
            this.videoTime = in.readInt();
            this.videoSource = in.readString();
            this.mediaId = in.readLong();
            this.isBn = in.readInt();
            this.viewType = in.readString();
        }

        public static final Parcelable.Creator<DeeplinkParams> CREATOR = new Parcelable
                .Creator<DeeplinkParams>() {
            @Override
            public DeeplinkParams createFromParcel(Parcel source) {
                return new DeeplinkParams(source);
            }

            @Override
            public DeeplinkParams[] newArray(int size) {
                return new DeeplinkParams[size];
            }
        };
    }

}
