/*
 * Declares the single Retrofit POST to index.php, passing the route unencoded as query parameter s
 * and the prepared body unchanged.
 */
package com.ixriza.news.statistics.ad;

import com.ixriza.news.base.apiservice.ApiResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdApiService {
    @POST("index.php")
    Observable<Response<ApiResponse>> executePost(@Query(encoded = true, value = "s") String str, @Body RequestBody body);
}
