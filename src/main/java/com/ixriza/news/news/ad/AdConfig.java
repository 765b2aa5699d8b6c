/*
 * Ad settings consumed by AdPlacementRegistry.applyConfig; enabled means on when above zero.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.news.ad.bean.AdInfo;

import java.util.List;

public final class AdConfig {

    public List<AdInfo> ads;

    public int enabled;
}
