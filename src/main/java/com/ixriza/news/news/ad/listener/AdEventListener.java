/*
 * Reports an ad event's status for an SDK id, place id and position, optionally with a detail
 * string.
 */
package com.ixriza.news.news.ad.listener;

public interface AdEventListener {

    void reportEvent(String sdkId, String placeId, int status, String position);

    void reportEventWithExtra(String sdkId, String placeId, int status, String detail, String position);
}
