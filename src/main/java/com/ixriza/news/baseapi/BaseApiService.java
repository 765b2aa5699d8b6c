package com.ixriza.news.baseapi;

import com.ixriza.news.base.apiservice.ApiResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service of the platform servers (device, domain, push, data report): the signed common
 * params travel in the query "params", the payload in the body.
 */
public interface BaseApiService {
    @POST("{apiPath}")
    Observable<Response<ApiResponse>> executePost(@Path(value = "apiPath", encoded = true) String path,
                                                  @Query("params") String queries, @Body RequestBody body);
}
