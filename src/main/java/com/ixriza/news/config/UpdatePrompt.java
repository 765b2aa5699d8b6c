/*
 * Shows an app-update dialog on the current activity. A version whose last-version type is the
 * milestone type makes the dialog forced and non-cancelable, while others can be dismissed. The
 * updatePending flag gates the dialog and is cleared after each show, so one pending update
 * produces at most one dialog. A single shared instance comes from UpdatePromptHolder.
 */
package com.ixriza.news.config;

import android.app.Activity;
import android.view.View;

import com.ixriza.news.R;
import com.ixriza.news.base.config.model.appcenter.AppVersion;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.main.splash.SplashActivity;

public final class UpdatePrompt {
    /**
     * Must be true for showUpdateDialog to do anything; set back to false after each dialog is
     * shown.
     */
    boolean updatePending;
    AppVersion version;

    private UpdatePrompt() {
    }

    /**
     * 如果是 SplashActivity 或者 updatePending == false 直接 return
     */
    public final void showUpdateDialog(final AppVersion version) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        // Null, finishing and splash activities are skipped, and the pending flag stays set so a
        // later call can still show the dialog.
        if (activity != null && !activity.isFinishing() && !(activity instanceof SplashActivity)
                && version != null && updatePending) {
            // Forced when the version type equals AppVersion.VERSION_TYPE_MILESTONE; this one flag
            // drives setCancelable, setForced and the dialog's own cancelable state.
            final boolean needForceUpdate = StringUtils.isEqual(version.getLastVerType(), AppVersion
                    .VERSION_TYPE_MILESTONE);
            ConfigConfirmDialog.Builder builder = new ConfigConfirmDialog.Builder(activity).setIcon(R.drawable
                    .config_update_icon)
                    .setTitle(version.getUpdateTitle())
                    .setMessage(version.getUpdateMessage())
                    .setCancelable(!needForceUpdate)
                    .setButton(R.string.news_update_the_app_button, new ConfigConfirmDialog
                            .OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (version != null) {
                                // Looks up the current activity again at click time, which may
                                // differ from the one that showed the dialog; the update URL is
                                // trimmed of surrounding whitespace before opening.
                                Activity activity = ActivityHolder.getInstance().getActivity();
                                AppInfoUtils.openUrl(activity, version.getUpdateUrl().trim());
                            }
                        }
                    });

            if (needForceUpdate) {
                builder.setForced();
            }

            ConfigConfirmDialog dialog = builder.create();
            // Cancelable is set on the built dialog as well as on the builder, matching the forced
            // flag.
            dialog.setCancelable(!needForceUpdate);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            updatePending = false;
        }
    }

    /**
     * Keeps the version the next showUpdateDialog call presents.
     */
    public final void setVersion(AppVersion version) {
        this.version = version;
    }

    public static final class UpdatePromptHolder {
        private static final UpdatePrompt INSTANCE = new UpdatePrompt();

        public static UpdatePrompt getInstance() {
            return INSTANCE;
        }
    }
}
