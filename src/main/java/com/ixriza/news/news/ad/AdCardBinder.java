/*
 * Base for binders that fill an ad card view from the AdInfo given at construction.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;

public abstract class AdCardBinder {

    protected AdInfo adInfo;

    public AdCardBinder(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public abstract void bindCard(AdBaseView adBaseView);
}
