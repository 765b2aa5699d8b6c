/*
 * Shows centered custom toasts made of an icon and a message, using the application context. The
 * icon and the text color follow the current day or night mode from UiModeHolder. All paths end in
 * showToastView, which keeps one static toast and cancels it before each new one, so only the
 * latest message stays on screen.
 */
package com.ixriza.news.base.ui.notify;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.settings.SettingsManager;

/**
 * Toast helper class
 */
public final class ToastUtils {

    public static Toast toast;

    public static void showResultToastRes(boolean isSuccess, int message) {
        showResultToast(isSuccess, NewsApplication.getInstance().getString(message));
    }

    public static void showResultToast(boolean isSuccess, String message) {
        // The returned instance is ignored; only the call itself happens before the mode is read.
        SettingsManager.getInstance();
        UiMode uiMode = UiModeHolder.getMode();
        int iconRes;
        if (isSuccess) {
            // Any mode other than DAY picks the night icon, so success in night mode gives
            // notify_common_success_night.
            iconRes = uiMode == UiMode.DAY ? R.drawable.notify_common_success :
                      R.drawable.notify_common_success_night;
        } else {
            iconRes = uiMode == UiMode.DAY ? R.drawable.notify_common_fail :
                      R.drawable.notify_common_fail_night;
        }

        showIconToast(iconRes, message);
    }

    public static void showIconToastRes(int iconRes, int messageRes) {
        showIconToast(iconRes, NewsApplication.getInstance().getString(messageRes));
    }

    private static void showIconToast(int iconRes, String message) {
        Context context = NewsApplication.getInstance();
        // The layout is inflated with no parent, so the layout parameters on the root of
        // common_notify are not applied.
        View layout = LayoutInflater.from(context).inflate(com.ixriza.news.R.layout.common_notify, null);
        TextView tv = (TextView) layout.findViewById(com.ixriza.news.R.id.tv_msg);
        tv.setText(message);
        SettingsManager.getInstance();
        if (UiModeHolder.getMode() == UiMode.DAY) {
            tv.setTextColor(context.getResources().getColor(R.color.color_4));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_4_night));
        }
        ((ImageView) layout.findViewById(com.ixriza.news.R.id.iv_icon)).setImageResource(iconRes);
        showToastView(layout);
    }

    public static void showToastView(View view) {
        // Cancelling the old toast first means fast repeated calls replace the message instead of
        // queuing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(NewsApplication.getInstance());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
