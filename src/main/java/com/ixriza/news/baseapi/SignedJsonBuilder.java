package com.ixriza.news.baseapi;

import com.ixriza.news.base.apiservice.ApiSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON text of a parameter map plus its "sign" entry (ApiSigner's MD5 scheme).
 */
public final class SignedJsonBuilder {

    public static String toSignedJson(Map<String, Object> params) {
        Map<String, Object> signed = new HashMap<>(params);
        signed.put("sign", ApiSigner.sign(params));
        return ApiSigner.toJson(signed);
    }
}
