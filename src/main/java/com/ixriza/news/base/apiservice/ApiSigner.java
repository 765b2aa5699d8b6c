package com.ixriza.news.base.apiservice;

import com.google.gson.Gson;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.base.util.misc.UrlUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs parameter maps: MD5 of the key-sorted "k=v&..." text followed by "&" and the sign key.
 */
public final class ApiSigner {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private ApiSigner() {
    }

    public static String sign(Map<String, Object> params) {
        Map<String, Object> sorted = new TreeMap<>(new UrlUtils.KeyComparator());
        sorted.putAll(params);
        return Md5Hasher.md5(UrlUtils.toQueryString(sorted) + "&" + SIGN_KEY);
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
