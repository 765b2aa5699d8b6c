/*
 * Posts tracking reports to a host read from shared preferences. buildSignedParams wraps the
 * request fields with device info, signs them and serializes the result to a string, and
 * sendRequest posts that string through the Retrofit AdApiService on an IO thread. After retries
 * the response and any error are discarded, so callers get no result. A single instance comes from
 * InstanceHolder.
 */
package com.ixriza.news.statistics.ad;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.apiservice.ApiResponse;
import com.ixriza.news.base.apiservice.ApiSigner;
import com.ixriza.news.base.apiservice.BaseApiService2;
import com.ixriza.news.base.apiservice.RetryOperator;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.baseapi.domain.DomainType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class AdService extends BaseApiService2<AdApiService> {

    public static final class InstanceHolder {
        private static AdService instance = new AdService();

        public static AdService getInstance() {
            return instance;
        }
    }

    @Override
    protected final String getBaseUrl() {
        // A saved url (key as DomainType's, type "tracking") replaces the fixed host.
        return SharedPrefs.getString("domain_tracking" + AppInfoUtils.getVersionCode(NewsApplication.getInstance()), "https://tracking.example/");
    }

    @Override
    public final DomainType getServerConfig() {
        return null;
    }

    @Override
    protected final Class<AdApiService> getServiceClass() {
        return AdApiService.class;
    }

    @Override
    protected final Observable<Response<ApiResponse>> createCall(String path, RequestBody requestBody) {
        return this.service.executePost(path, requestBody);
    }

    /**
     * A null reparam, which buildSignedParams returns on any failure, sends nothing. prepare()
     * runs before createCall because createCall reads this.service.
     */
    public final void sendRequest(String path, String reparam) {
        if (reparam != null) {
            prepare();
            // RetryOperator decides whether to resubscribe on error. The observer's callbacks are
            // all empty, so neither success nor a final error is reported anywhere.
            createCall(path, createRequestBody(reparam)).retryWhen(new RetryOperator()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public final void onSubscribe(Disposable disposable) {
                }

                @Override
                public final void onNext(Object obj) {
                }

                @Override
                public final void onError(Throwable e) {
                }

                @Override
                public final void onComplete() {
                }
            });
        }
    }

    /**
     * The signature is computed over the map before the sign entry is added, so it covers version,
     * appid, securemode, clientversion, platform, timestamp (in milliseconds) and reqdata, but not
     * itself. Any exception yields null.
     */
    public static String buildSignedParams(Map<String, Object> reqMap) {
        try {
            Map<String, Object> signMap = new HashMap<>();
            signMap.put("version", "1.0");
            signMap.put("appid", "APP_ID_PLACEHOLDER");
            signMap.put("securemode", "MD5");
            signMap.put("clientversion", AppInfoUtils.getVersionName(NewsApplication.getInstance()));
            signMap.put("platform", "android");
            signMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            signMap.put("reqdata", buildReqData(reqMap));
            signMap.put("sign", ApiSigner.sign(signMap));
            return ApiSigner.toJson(signMap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or empty map. Otherwise it merges the entries over the device info
     * JSON, so a request key equal to a device key replaces it, then URL-encodes the JSON as
     * UTF-8. Example: {userid=42} gives the device fields plus "userid":42, with '{' encoded as
     * %7B.
     */
    private static String buildReqData(Map<String, Object> reqMap) throws JSONException, UnsupportedEncodingException {
        String str = null;
        if (!(reqMap == null || reqMap.isEmpty())) {
            JSONObject jsonObject = new DeviceInfo().toJsonObject();
            for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            str = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        }
        return str;
    }
}
