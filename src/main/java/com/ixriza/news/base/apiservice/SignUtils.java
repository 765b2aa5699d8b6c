/*
 * Derives a request signature from a URL: it appends a fixed key string, hashes the result with
 * Md5Hasher and keeps characters 8 to 23, which is 16 characters.
 */
package com.ixriza.news.base.apiservice;

import com.ixriza.news.base.util.Md5Hasher;

public final class SignUtils {


    public static String buildSignature(String url) {
        String signature = null;
        try {
            // A null URL signs the key string alone.
            String suffix = url == null ? "" : url;

            StringBuilder builder = new StringBuilder();
            builder.append(suffix).append("YOUR_SIGN_KEY");
            String signContent = builder.toString();

            String md5 = Md5Hasher.md5(signContent);
            // If the digest is shorter than 24 characters this throws, and the method returns
            // null.
            signature = md5.substring(8, 24);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

}
