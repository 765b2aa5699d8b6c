/*
 * Holds the server's response envelope (a return code and message, a decrypt flag and the raw
 * payload text) and turns that payload into a typed object on demand. Success means the return
 * code equals "SUCCESS". getData and getDecodeDataString stay null until parseData has run.
 * parseData applies optional AES decryption, then URL decoding, then Gson parsing.
 */
package com.ixriza.news.base.apiservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.news.base.util.AesCipher;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoDeserializer;

import java.net.URLDecoder;

@SecondTypeAnnotation
public class ApiResponse<T> {

    private String rtncode;

    private String rtnmsg;

    private int decrypt = 0;

    private T data;

    private String rspdata;

    private boolean parseError;

    private String decodeDataString;

    public String getRtncode() {
        return rtncode;
    }

    public String getRtnmsg() {
        return rtnmsg;
    }

    public String getRspdata() {
        return rspdata;
    }

    public void parseData(Class<T> dataClass, String decryptKey) {
        // Failed responses and empty payloads are not parsed, so data stays null for them.
        if (isSuccess() && !StringUtils.isEmpty(rspdata)) {
            try {
                String dataStr = rspdata;
                // Decryption runs only when a key is given and the decrypt flag is exactly 1; with
                // flag 0 the payload is only URL-decoded.
                if (!StringUtils.isEmpty(decryptKey) && decrypt == 1) {
                    dataStr = AesCipher.decrypt(dataStr, decryptKey);
                }
                dataStr = URLDecoder.decode(dataStr, "utf-8");
                // Stored before parsing, so a JSON error still leaves the decoded text readable
                // while data stays null; a failed decryption leaves both null.
                decodeDataString = dataStr;
                if (dataClass != null) {
                    // A new Gson with the ContentInfo deserializer is built on every call.
                    Gson dataGson = new GsonBuilder()
                            .registerTypeAdapter(ContentInfo.class, new ContentInfoDeserializer())
                            .create();
                    data = dataGson.fromJson(dataStr, dataClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return StringUtils.isEqual(rtncode, "SUCCESS");
    }

    @Override
    public String toString() {
        String str = null;
        try {
            str = "rtncode: " + rtncode +
                    "  rtnmsg: " + rtnmsg +
                    "  rtndata: " + rspdata;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public void setDecrypt(int decrypt) {
        this.decrypt = decrypt;
    }

    public void setRtncode(String rtncode) {
        this.rtncode = rtncode;
    }

    public void setRtnmsg(String rtnmsg) {
        this.rtnmsg = rtnmsg;
    }

    public void setRspdata(String rspdata) {
        this.rspdata = rspdata;
    }

    public boolean isParseError() {
        return parseError;
    }

    public void setParseError(boolean parseError) {
        this.parseError = parseError;
    }

    public String getDecodeDataString() {
        return decodeDataString;
    }
}
