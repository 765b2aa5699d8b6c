/*
 * Singleton sharer that opens an SMS composer with the link and tracking key joined by a space. It
 * reports the share finished, then starts an ACTION_SENDTO intent on a bare "smsto:" URI with the
 * text in sms_body. If that throws, the listener gets onFailure and the default messaging app is
 * opened with the text as EXTRA_TEXT. If that also fails, an error toast is shown.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.share.ShareCallback;

public final class SmsSharer extends BaseSharer {
    private SmsSharer() {
    }

    public static final class SmsInstanceHolder {
        private static SmsSharer INSTANCE = new SmsSharer();

        public static SmsSharer getInstance() {
            return INSTANCE;
        }
    }

    @Override
    protected String getPlatformName() {
        return "sms";
    }

    @Override
    protected void doShare(Activity activity) {
        if (shareContent == null) return;

        ShareCallback callback = shareContent.listener;
        String message = shareContent.link + " " + shareContent.trackingKey;
        try {
            // Runs before any launch, so the finish event is logged even when both launches fail.
            finishShare(true);

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", message);
            activity.startActivity(sendIntent);
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            try {
                // fall back to the default messaging app
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                activity.startActivity(sendIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
                ToastUtils.showResultToastRes(false, R.string.news_can_not_open_message_app_message);
            }
        }
    }
}
