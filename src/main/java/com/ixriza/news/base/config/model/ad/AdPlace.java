/*
 * One ad placement, pairing a numeric id with two string ids, sdkId and placeId. The id is an int,
 * so it reads 0 when unset, while the strings read null.
 */
package com.ixriza.news.base.config.model.ad;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AdPlace {
    
    private int id;
    private String sdkId;
    private String placeId;
    
    public final int getId() {
        return id;
    }
    
    public final void setId(int id) {
        this.id = id;
    }
    
    public final String getSdkId() {
        return sdkId;
    }
    
    public final void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }
    
    public final String getPlaceId() {
        return placeId;
    }
    
    public final void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
