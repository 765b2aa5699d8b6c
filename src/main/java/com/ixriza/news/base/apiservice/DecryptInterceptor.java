/*
 * Runs as an OkHttp interceptor on each call. It sets the User-Agent header from DeviceUtils and
 * sends the request. When the response carries header decrypt with value 1, it replaces the body
 * with a decrypted copy. That copy is the whole body text, URL-decoded and then AES-decrypted with
 * BaseApi.traceKey, so converters further down read plain text.
 */
package com.ixriza.news.base.apiservice;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.base.util.AesCipher;
import com.ixriza.news.base.util.AppConfig;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.BaseApi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;

public final class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        request.url().toString();

        if (AppConfig.getLaunchCount() != 5 && request != null) {
            RequestBody requestBody = request.body();
            Buffer requestBuffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(requestBuffer);
                Charset charset = Charset.forName("UTF-8");
                StringBuilder builder = new StringBuilder();
                builder.append("请求报文： ").append(requestBuffer.readString(charset));
            }
        }

        // header replaces any User-Agent already on the request rather than adding a second value.
        Request newRequest = request.newBuilder()
                .header("User-Agent", DeviceUtils.getUserAgent())
                .build();

        Response response = chain.proceed(newRequest);

        String decrypt = response.header("decrypt");
        if (StringUtils.isEqual(decrypt, "1")) {



            ResponseBody responseBody = response.body();

            // string() reads the whole body and closes it, so both branches below must rebuild the
            // response with a new body.
            String cipherText = responseBody.string();

            if (!StringUtils.isEmpty(cipherText)) {
                cipherText = AesCipher.decrypt(URLDecoder.decode(cipherText, "utf-8"), BaseApi.traceKey);
                // getBytes uses the platform default charset; the length passed below is the byte
                // count, not the character count.
                byte[] plainBytes = cipherText.getBytes();
                // create a new response body
                ResponseBody wrappedBody = ResponseBody.create(
                        responseBody.contentType(),
                        plainBytes.length,
                        Okio.buffer(Okio.source(new ByteArrayInputStream(plainBytes))));

                response = response.newBuilder()
                        .body(wrappedBody)
                        .build();
            } else {
                // An empty body is rebuilt from the same empty text because the original body was
                // already consumed.
                response = response.newBuilder()
                        .body(ResponseBody.create(responseBody.contentType(), cipherText))
                        .build();
            }
        }

        return response;
    }
}
