/*
 * Holds one array of base urls per server type, each null until set, since none is initialised
 * here. Each getter hands back the stored array itself, not a copy, so changes made through it
 * reach this object.
 */
package com.ixriza.news.base.config.model.domain;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Url lists per server type (first entry is used first).
 */
@SecondTypeAnnotation
public final class ServerUrls {

    private String[] api;
    private String[] ugc;
    private String[] abtest;
    private String[] dataReport;
    private String[] device;
    private String[] push;

    public final String[] getApi() {
        return api;
    }

    public final String[] getUgc() {
        return ugc;
    }

    public final String[] getAbtest() {
        return abtest;
    }

    public final String[] getDataReport() {
        return dataReport;
    }

    public final String[] getDevice() {
        return device;
    }

    public final String[] getPush() {
        return push;
    }
}
