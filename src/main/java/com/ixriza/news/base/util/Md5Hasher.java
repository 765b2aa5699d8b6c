/*
 * Computes the MD5 digest of a string's bytes in the platform default charset. Returns 32
 * lower-case hex digits, or null if hashing throws.
 */
package com.ixriza.news.base.util;

import java.security.MessageDigest;

/**
 * 生成md5
 *
 */
public final class Md5Hasher {

    public static String md5(String s) {
        char[] digits = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);

            byte[] md = mdInst.digest();

            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each byte becomes two digits, high nibble first. Example: byte 0xA7 (-89)
                // promotes to 0xFFFFFFA7; >>>4 and &0xf give 0xA ('a'), and &0xf gives 7, so "a7".
                str[k++] = digits[byte0 >>> 4 & 0xf];
                str[k++] = digits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ignore) {
        }
        return null;
    }
}
