/*
 * Retrofit interface for the A/B test service, with one generic POST that sends a request body to
 * a caller-chosen path.
 */
package com.ixriza.news.config.abtest;

import io.reactivex.Observable;

import com.ixriza.news.base.apiservice.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ABTestApiService {

    /**
     * With encoded = true, the apiPath value is put into the URL as given, so slashes in it stay
     * path separators and are not escaped.
     */
    @POST("{apiPath}")
    Observable<Response<ApiResponse>> executePost(@Path(value = "apiPath", encoded = true) String apiPath, @Body
            RequestBody responseBody);
}
