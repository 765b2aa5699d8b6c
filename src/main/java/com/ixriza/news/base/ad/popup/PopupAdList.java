package com.ixriza.news.base.ad.popup;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

/**
 * The splash ads of the remote config ("showSpace").
 */
@SecondTypeAnnotation
public class PopupAdList {

    private List<PopupAd> list;

    public List<PopupAd> getList() {
        return list;
    }

    public void setList(List<PopupAd> list) {
        this.list = list;
    }
}
