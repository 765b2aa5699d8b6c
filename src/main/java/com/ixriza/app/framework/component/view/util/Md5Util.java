/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if anything throws, including a null argument.
 */
package com.ixriza.app.framework.component.view.util;

import java.security.MessageDigest;

public final class Md5Util {
    public static String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int x = hash[i];
                // Signed bytes are mapped to 0..255 and zero-padded, so -1 becomes "ff" and 10
                // becomes "0a".
                if (x < 0) x += 256;
                if (x < 16) hex.append("0");
                hex.append(Integer.toHexString(x));
            }
            result = hex.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
