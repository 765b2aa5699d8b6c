/*
 * Value posted on the EventBus when an ad is clicked, carrying the SDK source, place id, clicked
 * ad object and a type label.
 */
package com.ixriza.news.news.ad.event;

public final class AdClickEvent {
	String placeId;
	public Object ad;
	public String source;
	String type;
	public AdClickEvent(String source,String placeId, Object ad,String type) {
		this.ad = ad;
		this.source = source;
		this.placeId = placeId;
		this.type = type;
	}

}
