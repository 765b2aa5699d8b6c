/*
 * Uploads encrypted report bytes with their IV through ReportApi and passes failures back to the
 * framework's callback.
 */
package com.ixriza.news.tracking;

import com.ixriza.business.framework.datareport.ReportCallback;
import com.ixriza.business.framework.datareport.ReportSender;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.baseapi.report.ReportApi;

public final class ReportUploader implements ReportSender {

    @Override
    public final void send(byte[] data, String encryptIv, final ReportCallback callback) {
        // Success is not forwarded to the callback, and only logError reaches it.
        ReportApi.getInstance().reportBytes(data, encryptIv, new LogCallback<Object>() {

            @Override
            public final void onResult(Object data) {
                // NOOP
            }

            @Override
            public final void logError(String code, String msg, Throwable t) {
                super.logError(code, msg, t);

                // The callback fails only when an exception is present; an error with just a code
                // and message is logged by the parent and goes no further.
                if (t != null) {
                    callback.onFailure(t);
                }
            }
        });
    }
}
