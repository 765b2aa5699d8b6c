/*
 * Ad record that adds app name, source, image URLs, title and media type to the SDK id and place
 * id kept by AdIdentity.
 */
package com.ixriza.news.news.ad.model;

public final class AdDetail extends AdIdentity {

    public String source;
    public String appName;
    public String imageUrls;
    public String title;
    public String mediaType;

    /**
     * The parameter order puts appName before source, unlike the field order, so callers must pass
     * them in this order.
     */
    public AdDetail(String sdkId, String placeId, String appName, String source, String imageUrls, String title, String mediaType) {
        super(sdkId, placeId);
        this.appName = appName;
        this.source = source;
        this.imageUrls = imageUrls;
        this.title = title;
        this.mediaType = mediaType;
    }
}
