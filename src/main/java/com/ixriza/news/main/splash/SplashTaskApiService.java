/*
 * Retrofit endpoint that POSTs a request body to a per-call path, kept unescaped with encoded set,
 * with a tid query parameter, returning an Observable of the raw Response.
 */
package com.ixriza.news.main.splash;

import com.ixriza.news.base.apiservice.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SplashTaskApiService {
    @POST("{apiPath}")
    io.reactivex.Observable<Response<ApiResponse>> executePost(@Path(value = "apiPath", encoded = true) String apiPath,
                                             @Query("tid") String tid, @Body RequestBody requestBody);
}
