/*
 * Holds one ad slot's server fields and the runtime state of binding a loaded ad to it. Gson fills
 * the JSON fields, while copy sets only id, sdkId and placeId for a slot made locally. The
 * transient fields are set later through their setters while an ad is bound and shown. Parceling
 * writes only the server fields: it flattens images to a list of URL strings and rebuilds AdImage
 * objects on read. An object read from a Parcel therefore starts with no local ad, no holder and
 * every flag false.
 */
package com.ixriza.news.news.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.news.ad.AdHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed ad slot as the server sends it (Gson; field names are the JSON keys), plus runtime state:
 * the SDK ad chosen for it, its AdHolder and the attach/detach flags. The runtime state is transient
 * and left out of the Parcel (for ixrizaAd the local ad is this object itself).
 */
public class AdInfo implements Parcelable {

    private long id;
    private String sdkId;
    private String placeId;
    // ixrizaAd payload
    private String appName;
    private String icon;
    private String actionName;
    private String title;
    private List<AdImage> images;
    private String imageUrls;
    private String trackingLink;
    private String type;
    private String campaignId;
    private String networkId;
    private String siteId;
    private String creativeId;

    /**
     * These fields are transient, so Gson skips them by default; they hold runtime state only.
     */
    private transient Object localAdInfo;
    private transient AdHolder adRequestQueue;
    /**
     * Set only through setHasTryBindedAd, which has no way to clear it, so a bind attempt stays
     * recorded for the object's life.
     */
    private transient boolean hasTryBindedAd;
    private transient boolean hasAttach;
    /**
     * Only hasDetatch has a reader (isDetached); hasAttach is written but not read in this class.
     */
    private transient boolean hasDetatch;

    public AdInfo() {
    }

    /**
     * Builds a slot from ids alone; every payload field stays null, and the int id widens
     * losslessly to the long field.
     */
    public static AdInfo copy(int id, String sdkId, String placeId) {
        AdInfo info = new AdInfo();
        info.id = id;
        info.sdkId = sdkId;
        info.placeId = placeId;
        return info;
    }

    public long getId() {
        return id;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getActionName() {
        return actionName;
    }

    public String getTitle() {
        return title;
    }

    public List<AdImage> getImages() {
        return images;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public String getType() {
        return type;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Object getLocalAdInfo() {
        return localAdInfo;
    }

    public void setLocalAdInfo(Object localAdInfo) {
        this.localAdInfo = localAdInfo;
    }

    public AdHolder getAdRequestQueue() {
        return adRequestQueue;
    }

    public void setAdRequestQueue(AdHolder adRequestQueue) {
        this.adRequestQueue = adRequestQueue;
    }

    public boolean isHasTryBindedAd() {
        return hasTryBindedAd;
    }

    public void setHasTryBindedAd() {
        this.hasTryBindedAd = true;
    }

    public void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    public void setHasDetatch(boolean hasDetatch) {
        this.hasDetatch = hasDetatch;
    }

    /**
     * Returns the last value passed to setHasDetatch, or false if it was never called.
     */
    public boolean isDetached() {
        return hasDetatch;
    }

    /** One image of an ixrizaAd; JSON {"shownUrl": ...}. */
    public static class AdImage {
        /**
         * Filled by Gson from "shownUrl" or by the Parcel constructor.
         */
        private String shownUrl;

        public String getShownUrl() {
            return shownUrl;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries no field names, so this write order must match the Parcel
        // constructor's read order exactly. A new field has to go at the same position in both.
        dest.writeLong(id);
        dest.writeString(sdkId);
        dest.writeString(placeId);
        dest.writeString(appName);
        dest.writeString(icon);
        dest.writeString(actionName);
        dest.writeString(title);
        // images goes out as a string list: null when the list is null, otherwise one entry per
        // image, with null for a null image.
        ArrayList<String> urls = null;
        if (images != null) {
            urls = new ArrayList<>();
            for (AdImage image : images) {
                urls.add(image == null ? null : image.shownUrl);
            }
        }
        dest.writeStringList(urls);
        dest.writeString(imageUrls);
        dest.writeString(trackingLink);
        dest.writeString(type);
        dest.writeString(campaignId);
        dest.writeString(networkId);
        dest.writeString(siteId);
        dest.writeString(creativeId);
    }

    /**
     * Reads in the same order writeToParcel writes, while the transient state keeps its defaults.
     */
    protected AdInfo(Parcel in) {
        id = in.readLong();
        sdkId = in.readString();
        placeId = in.readString();
        appName = in.readString();
        icon = in.readString();
        actionName = in.readString();
        title = in.readString();
        // A null list comes back as null images, and every URL, null ones included, becomes a new
        // AdImage. For example, [image "a", null] round-trips to two AdImages whose shownUrl
        // values are "a" and null.
        ArrayList<String> urls = in.createStringArrayList();
        if (urls != null) {
            images = new ArrayList<>();
            for (String url : urls) {
                AdImage image = new AdImage();
                image.shownUrl = url;
                images.add(image);
            }
        }
        imageUrls = in.readString();
        trackingLink = in.readString();
        type = in.readString();
        campaignId = in.readString();
        networkId = in.readString();
        siteId = in.readString();
        creativeId = in.readString();
    }

    /**
     * The platform uses this to recreate AdInfo objects and arrays from a Parcel.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
