/*
 * Mutable pair of SDK id and place id that identifies one ad slot.
 */
package com.ixriza.news.news.ad.model;

public class AdIdentity {

    public String sdkId;
    public String placeId;

    public AdIdentity(String sdkId, String placeId) {
        this.sdkId = sdkId;
        this.placeId = placeId;
    }
}
