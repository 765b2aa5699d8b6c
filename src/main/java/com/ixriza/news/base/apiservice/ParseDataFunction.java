/*
 * Serves as an RxJava map step on a Retrofit response. It parses the ApiResponse body in place,
 * using the data class and decrypt key given at construction. It then returns the same response
 * object, so the observer reads the parsed data from it.
 */
package com.ixriza.news.base.apiservice;

import com.ixriza.news.base.util.AppConfig;

import io.reactivex.functions.Function;
import retrofit2.Response;

public final class ParseDataFunction<T> implements Function {

    private Class<T> dataClass;

    private String decryptKey;

    public ParseDataFunction(Class<T> clazz, String decryptKey) {
        this.decryptKey = decryptKey;
        this.dataClass = clazz;
    }

    @Override
    public Object apply(Object responseObj) throws Exception {
        Response response = (Response) responseObj;
        // 转化ResponseBody
        ApiResponse<T> apiResponse = (ApiResponse) response.body();

        // A null body passes through untouched, and ResponseObserver reports it as an unknown
        // error.
        if (apiResponse != null) {

            // parse data.
            apiResponse.parseData(dataClass, decryptKey);
            if (AppConfig.getLaunchCount() != 5) {
                if (apiResponse.isSuccess()) {
                    String decodeDataString = apiResponse.getDecodeDataString();
                } else {
                    String responseStr = apiResponse.toString();
                }
            }
        }

        return response;
    }
}
