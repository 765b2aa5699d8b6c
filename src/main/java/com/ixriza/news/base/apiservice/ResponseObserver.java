/*
 * Receives the Retrofit response for one ApiRequest and reports the outcome to the request's
 * callback. A non-2xx HTTP status on any URL other than the health check is first passed to
 * DomainManager.fetchWithRetry. A missing body then becomes a CODE_UNKNOWN_ERROR error, and a
 * successful envelope delivers parsed data or decoded text to onResult. SYSTEM_MAINTENANCE shows a
 * dialog that cannot be cancelled, INVALID_AUTHFAIL clears the saved login before reporting the
 * error, and other codes are reported as errors. Transport failures arrive in onError with a code
 * chosen by network availability.
 */
package com.ixriza.news.base.apiservice;

import android.app.Activity;

import com.ixriza.news.base.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.dialog.DialogManager;
import com.ixriza.news.base.ui.dialog.DismissListener;
import com.ixriza.news.base.ui.dialog.MaintenanceClickListener;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.domain.DomainManager;
import com.ixriza.news.config.ConfigConfirmDialog;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.user.sdk.LoginSdk;

import java.net.HttpURLConnection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

final class ResponseObserver implements Observer<Response<ApiResponse<Object>>> {

    final ApiRequest request;

     ResponseObserver(ApiRequest request) {
         this.request = request;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ApiResponse<Object>> response) {


        if (response != null && !StringUtils.isEmpty(request.url) && !request.url.contains("app/healthCheck")) {
            int code = response.code();
            // Example: a 503 reply triggers fetchWithRetry with 503. Retrofit leaves body null for
            // non-2xx replies, so the check below then also reports CODE_UNKNOWN_ERROR. A code of
            // 0 or less is skipped.
            if (code > 0 && (code < HttpURLConnection.HTTP_OK || code > 299)) {
                DomainManager.fetchWithRetry(request.config, code, request.baseUrl);
            }
        }
        if (response == null || response.body() == null) {
            if (request.callback != null) {
                request.callback.logError("CODE_UNKNOWN_ERROR", null, null);
            }

            return;
        }
        ApiResponse<Object> apiResponse = response.body();
        if (apiResponse.isSuccess()) {
            if (request.callback != null) {
                // Without a data class, the callback is treated as LogCallback<String> and
                // receives the decrypted, URL-decoded payload text. Anything its onResult throws
                // is only printed.
                if (request.dataClass == null) {
                    // no model, data is null.
                    try {
                        ((LogCallback<String>) request.callback).onResult(apiResponse.getDecodeDataString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // getData is null when parsing failed, so callers must handle a null result
                    // even on success.
                    request.callback.onResult(apiResponse.getData());
                }
            }
        } else {
            String code = apiResponse.getRtncode();
            // The maintenance branch calls neither onResult nor logError on the callback.
            if (StringUtils.isEqual(code, "SYSTEM_MAINTENANCE")) {
                String message = apiResponse.getRtnmsg();
                Activity activity = ActivityHolder.getInstance().getActivity();
                // only one maintenance dialog at a time, never over the splash screen
                if (activity != null && !activity.isFinishing() && DialogManager.current == null
                        && !(activity instanceof SplashActivity)) {
                    // DialogManager.current is the single slot tested by the null check above, so
                    // no second dialog opens while this one is set.
                    DialogManager.current = new ConfigConfirmDialog.Builder(activity)
                            .setIcon(R.drawable.system_maintenance_icon)
                            .setMessage(message == null ? "" : message)
                            .setButton(R.string.news_ok_button, new MaintenanceClickListener(activity))
                            .create();
                    // Not cancelable, so the back key and outside touches do not close it; the OK
                    // button goes to MaintenanceClickListener.
                    DialogManager.current.setCancelable(false);
                    DialogManager.current.setOnDismissListener(new DismissListener());
                    DialogManager.current.show();
                }
            } else if (StringUtils.isEqual(code, "INVALID_AUTHFAIL")) {
                // The saved user is cleared before the callback runs, so code in logError runs
                // after the clear.
                LoginSdk.clearSavedUser();
                if (request.callback != null) {
                    request.callback.logError(apiResponse.getRtncode(), apiResponse.getRtnmsg(), null);
                }
            } else {
                if (request.callback != null) {
                    request.callback.logError(apiResponse.getRtncode(), apiResponse.getRtnmsg(), null);
                }
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (request.callback != null) {
            // With the network up the failure is reported as CODE_UNKNOWN_ERROR, offline as
            // CODE_NETWORK_ERROR, with the throwable attached in both cases.
            request.callback.logError(NetworkUtils.isNetworkAvailable() ? "CODE_UNKNOWN_ERROR" : "CODE_NETWORK_ERROR", null, e);
        }
    }

    @Override
    public void onComplete() {

    }
}
