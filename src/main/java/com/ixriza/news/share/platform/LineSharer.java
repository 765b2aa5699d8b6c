/*
 * Singleton sharer that hands the link and tracking key, joined by a newline, to the LINE app
 * through an ACTION_SEND text intent bound to its package. If starting the activity throws, for
 * example when no app handles the intent, the listener gets onFailure and a "not installed" toast
 * names Line. Otherwise onSuccess fires and the finish report is sent at once.
 */
package com.ixriza.news.share.platform;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.share.ShareCallback;

public final class LineSharer extends BaseSharer {
    private LineSharer() {
    }

    public static final class LineInstanceHolder {
        private static LineSharer INSTANCE = new LineSharer();

        public static LineSharer getInstance() {
            return INSTANCE;
        }
    }

    @Override
    protected String getPlatformName() {
        return "line";
    }

    @Override
    protected void doShare(Activity activity) {
        final ShareCallback callback = shareContent.listener;

        try {
            String message = shareContent.link + "\n" + shareContent.trackingKey;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setType("text/plain");
            intent.setPackage("jp.naver.line.android");
            activity.startActivity(intent);
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            ToastUtils.showResultToast(false, NewsApplication.getInstance().getString(R.string.news_share_not_install_message).replace("${1}", "Line"));
            // Returning here skips finishShare, so a failed send is not logged as finished.
            return;
        }
        finishShare(true);
    }
}
