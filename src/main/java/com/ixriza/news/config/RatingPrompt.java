/*
 * Decides whether to show an app-rating dialog and shows it on the main thread. Each call to
 * checkRatingPrompt bumps a stored call counter. It shows the dialog only when remote settings
 * allow it, the user has not yet tapped the rate button, the prompt cap is not reached, enough
 * calls have built up and three days have passed since the last prompt. The dialog offers rate,
 * feedback and close. Every choice is tracked as a "rateFinished" event, and the stored counters
 * are updated once the dialog is on screen. A single shared instance is reached through
 * RatingPromptHolder.
 */
package com.ixriza.news.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.ixriza.news.R;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.appcenter.AppRatingSettings;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.detail.BaseContentActivity;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.settings.feedback.FeedbackActivity;
import com.ixriza.news.tracking.SessionTracker;

import java.util.TreeMap;

public final class RatingPrompt {
    /**
     * Set when the rate button is tapped and read by the close listener, so a close after rating
     * is not tracked as a cancel; nothing in this class clears it.
     */
    boolean rated = false;
    /**
     * Bound to the main looper, so the delayed runnable that builds and shows the dialog runs on
     * the UI thread.
     */
    private Handler handler;

    private RatingPrompt() {
        handler = new Handler(Looper.getMainLooper());
    }

    public final void checkRatingPrompt() {
        if ("googlePlay".equals("Huawei App Store")) return;

        // With no remote settings, nothing is counted or shown.
        final AppRatingSettings settings = RemoteConfig.SingletonHolder.getInstance().appCenterRatingSettings.get();
        if (settings != null) {
            // The call counter goes up on every call that has settings, even when prompting is off
            // or the rate button was already tapped; only a displayed dialog resets it to 0.
            AppConfigStore.putInt("ratingPromptFrequency", AppConfigStore
                    .getInt("ratingPromptFrequency")
                    + 1);

            boolean prompt = settings.isPrompt();
            final int promptTimesLimit = StringUtils
                    .parseInt(settings.getPromptTimes());
            final int promptFrequencyLimit = StringUtils
                    .parseInt(settings.getPromptFrequency());
            // Stored as true once the user taps the rate button, which turns the prompt off for
            // good through the check below.
            boolean gotoMarketRatingShowed = AppConfigStore
                    .getBoolean("ratingStatus");

            if (prompt && !gotoMarketRatingShowed) {
                int promptTimes = AppConfigStore.getInt("ratingPromptTimes");
                int promptFrequency = AppConfigStore
                        .getInt("ratingPromptFrequency");
                long lastPromptTime = AppConfigStore
                        .getLong("lastPromptTime");
                final long currentTime = System.currentTimeMillis();

                // All three must hold. For example, with a cap of 2 prompts and a frequency of 5,
                // one earlier prompt and a counter now at 5, the dialog is scheduled if at least 3
                // × 86,400,000 = 259,200,000 ms have passed since lastPromptTime.
                if (promptTimes < promptTimesLimit
                        && promptFrequency >= promptFrequencyLimit
                        && currentTime - lastPromptTime >= 3 * DateUtils.DAY_IN_MILLIS) {
                    // Drops any dialog still waiting from an earlier call, so several calls inside
                    // the delay leave only the latest one pending.
                    handler.removeCallbacksAndMessages(null);
                    final int timesPrompted = promptTimes;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is looked up when the runnable runs, not when the call
                            // was made; finishing activities and content-detail screens get no
                            // dialog, and the counters stay unchanged in that case.
                            final Activity activity = ActivityHolder.getInstance().getActivity();
                            if (activity != null && !activity.isFinishing()
                                    && !(activity instanceof BaseContentActivity)
                                    && !(activity instanceof H5ContentActivity)) {
                                ConfigConfirmDialog.Builder builder = new ConfigConfirmDialog.Builder(activity).setIcon(
                                        R.drawable.config_rate_icon).setTitle(settings.getRatingTitle())
                                        .setMessage(settings.getRatingMessage())
                                        .setButton(R.string.news_rate_button, new ConfigConfirmDialog
                                                .OnButtonClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                openUrl(settings.getRatingUrl());
                                                // Set before tracking so the close listener sees it
                                                // if the dialog is closed after rating.
                                                rated = true;
                                                TreeMap<String, Object> params = new TreeMap<>();
                                                params.put("type", "rate");
                                                SessionTracker.InstanceHolder.getInstance().trackEvent("rateFinished", params, false);

                                                AppConfigStore.putTrue("ratingStatus");
                                            }
                                        });

                                ConfigConfirmDialog.OnButtonClickListener feedbackListener = new
                                        ConfigConfirmDialog
                                                .OnButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.startActivity(new Intent(activity, FeedbackActivity.class));
                                        TreeMap<String, Object> params = new TreeMap<>();
                                        params.put("type", "feedback");
                                        SessionTracker.InstanceHolder.getInstance().trackEvent("rateFinished", params, false);
                                    }
                                };
                                // The feedback button is set by writing the builder's params
                                // fields directly; its listener opens FeedbackActivity from the
                                // activity that showed the dialog.
                                String feedbackButton = builder.context.getString(R.string.news_rate_feedback_button);
                                builder.params.negativeText = feedbackButton;
                                builder.params.negativeListener = feedbackListener;

                                ConfigConfirmDialog.OnButtonClickListener cancelListener = new ConfigConfirmDialog
                                        .OnButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!rated) {
                                            TreeMap<String, Object> params = new TreeMap<>();
                                            params.put("type", "cancel");
                                            SessionTracker.InstanceHolder.getInstance().trackEvent("rateFinished", params, false);
                                        }
                                    }
                                };
                                // Used as the close handler, it tracks a "cancel" only when the
                                // rate button has not been tapped.
                                builder.params.closeListener = cancelListener;

                                ConfigConfirmDialog confirmDialog = builder.create();
                                // Touches outside the dialog do not dismiss it, so it is closed
                                // through its own controls.
                                confirmDialog.setCanceledOnTouchOutside(false);
                                confirmDialog.show();

                                SessionTracker.InstanceHolder.getInstance().trackSimpleEvent("ratePopupDisplay");
                                // Written only after show(). For example, a count of 1 becomes 2,
                                // the frequency counter restarts at 0 and the three-day window
                                // restarts from currentTime as captured when the call was
                                // scheduled.
                                AppConfigStore.putInt("ratingPromptTimes", timesPrompted + 1);
                                AppConfigStore.putInt("ratingPromptFrequency", 0);
                                AppConfigStore.putLong("lastPromptTime", currentTime);
                            }
                        }
                    }, 1200);
                }
            }
        }
    }

    /**
     * Null or empty URLs are ignored; otherwise the URL is opened from whichever activity is
     * current at click time.
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Activity activity = ActivityHolder.getInstance().getActivity();
            AppInfoUtils.openUrl(activity, url);
        }
    }

    public static final class RatingPromptHolder {
        /**
         * Created when the holder class is first loaded, so the handler exists before the first
         * checkRatingPrompt call.
         */
        private static final RatingPrompt INSTANCE = new RatingPrompt();

        public static RatingPrompt getInstance() {
            return INSTANCE;
        }
    }
}
