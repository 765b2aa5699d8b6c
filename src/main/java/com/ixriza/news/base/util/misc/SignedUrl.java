/*
 * Collects query parameters in a map sorted by UrlUtils.KeyComparator. It writes them onto the url
 * in that order and then appends a sign that ApiSigner computes over the same map. Calls go
 * constructor, then any number of putParam, then buildSignedUrl.
 */
package com.ixriza.news.base.util.misc;

import android.net.Uri;

import com.ixriza.news.base.apiservice.ApiSigner;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * Appends parameters and their signature ("sign", see ApiSigner) to a url.
 */
public final class SignedUrl {

    private final String url;

    private final Map<String, Object> params = new TreeMap<>(new UrlUtils.KeyComparator());

    public SignedUrl(String url) throws MalformedURLException {
        // The URL object is built only to validate, so a malformed url fails here with
        // MalformedURLException.
        new URL(url);
        this.url = url;
    }

    public SignedUrl putParam(String key, Object value) {
        // A repeated key replaces the earlier value.
        params.put(key, value);
        return this;
    }

    public String buildSignedUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        // The sign is appended after the parameters and is not itself in params, so it is not part
        // of what it signs.
        builder.appendQueryParameter("sign", ApiSigner.sign(params));
        return builder.build().toString();
    }
}
