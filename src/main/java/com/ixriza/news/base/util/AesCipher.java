/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the key string directly as the key. Ciphertext travels as Base64 without line wraps. decrypt
 * reverses encrypt for the same key, and both return null instead of throwing on any failure.
 */
package com.ixriza.news.base.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密
 */
public final class AesCipher {

    /**
     * 使用AES算法加密
     *
     * @param str 需要加密的消息
     * @param key 秘钥
     * @return 加密后再经base64编码的字符串
     */
    public static String encrypt(String str, String key) {
        byte[] bytes = null;
        try {
            byte[] content = str.getBytes("UTF-8");

            // The key's UTF-8 byte length must be a valid AES key size of 16, 24 or 32 bytes;
            // otherwise init throws and the result is null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            // ignore
        }
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * AES解密
     *
     * @param str 需要解密的消息
     * @param key 秘钥
     * @return 解密后的字符串，如果解密异常（可能是密钥错误）则返回null
     */
    public static String decrypt(String str, String key) {
        try {
            // NO_WRAP matches the flag used in encrypt, so the output of encrypt decodes here
            // unchanged.
            byte[] content = Base64.decode(str, Base64.NO_WRAP);

            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] bytes = cipher.doFinal(content);
            if (bytes != null) {
                return new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
