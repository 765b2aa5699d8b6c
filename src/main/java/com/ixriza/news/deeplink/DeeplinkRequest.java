/*
 * Carries a deeplink payload plus a source label and an optional title and image URL for routing.
 */
package com.ixriza.news.deeplink;

public final class DeeplinkRequest {
    public DeeplinkData data;
    public String source;
    public String title;
    public String imageUrl;

}
