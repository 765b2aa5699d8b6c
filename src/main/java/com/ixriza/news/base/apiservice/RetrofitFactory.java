/*
 * Builds a Retrofit instance on the given OkHttp client and base URL. It adds a Gson converter and
 * the RxJava 2 call adapter, so service methods can return observables. Its Gson has a custom
 * ApiResponse deserializer that reads only the envelope fields rtncode, rtnmsg, decrypt and
 * rspdata. The typed data is filled in later by ApiResponse.parseData.
 */
package com.ixriza.news.base.apiservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

    public static Retrofit createRetrofit(OkHttpClient client, String baseUrl) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Never throws to Gson: any problem is printed, parseError is set, and the partly filled
        // response is returned.
        gsonBuilder.registerTypeAdapter(ApiResponse.class, new JsonDeserializer<ApiResponse<Object>>() {
            @Override
            public ApiResponse<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                ApiResponse<Object> apiResponse = new ApiResponse<>();

                try {
                    JsonObject jsonObject = json.getAsJsonObject();

                    // rtncode is required. If it is missing, get returns null and this line
                    // throws, so the response comes back with parseError set and no code, which
                    // isSuccess treats as failure.
                    apiResponse.setRtncode(jsonObject.get("rtncode").getAsString());

                    JsonElement rtnmsgObj = jsonObject.get("rtnmsg");
                    if (rtnmsgObj != null && !rtnmsgObj.isJsonNull()) {
                        apiResponse.setRtnmsg(rtnmsgObj.getAsString());
                    }

                    JsonElement decrypt = jsonObject.get("decrypt");
                    if (decrypt != null && !decrypt.isJsonNull()) {
                        // A decrypt value that is not a number throws here, which leaves rspdata
                        // unset and parseError true.
                        apiResponse.setDecrypt(decrypt.getAsInt());
                    }

                    JsonElement rspData = jsonObject.get("rspdata");
                    if (rspData != null && !rspData.isJsonNull()) {
                        // An object or a list is kept as its JSON text. Other values go through
                        // getAsString, so a plain string can carry encrypted or URL-encoded data.
                        if (rspData.isJsonObject() || rspData.isJsonArray()) {
                            apiResponse.setRspdata(rspData.toString());
                        } else {
                            apiResponse.setRspdata(rspData.getAsString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    apiResponse.setParseError(true);
                }

                return apiResponse;
            }
        });
        Gson gson = gsonBuilder.create();

        builder.addConverterFactory(GsonConverterFactory.create(gson));

        // Lets service methods return RxJava 2 types such as Observable.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return builder.build();
    }

}
