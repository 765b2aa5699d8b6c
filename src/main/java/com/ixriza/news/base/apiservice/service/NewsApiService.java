package com.ixriza.news.base.apiservice.service;

import io.reactivex.Observable;

import com.ixriza.news.base.apiservice.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 基于Retrofit的 Post请求接口
 * @Path : annotation tell the object-mapping facilities of Retrofit to replace the apiPath in the url "/{apiPath}" with the value of this parameter.
 * @Body : to provide an object that will become the http request body using one of the Converter instances registered with the Retrofit object.
 */

public interface NewsApiService {

    /**
     * encoded = true inserts apiPath as given, so slashes stay path separators and the value must
     * already be URL-encoded.
     */
    @POST("{apiPath}")
    Observable<Response<ApiResponse>> executePost(@Path(value = "apiPath", encoded = true) String apiPath,
                                         @Body RequestBody body);
}
