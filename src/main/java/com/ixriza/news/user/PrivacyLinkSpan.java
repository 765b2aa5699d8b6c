/*
 * Clickable span for the privacy title in the login tip: a tap that passes the double-click check
 * opens the privacy policy from the login activity.
 */
package com.ixriza.news.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.settings.SettingsManager;

final class PrivacyLinkSpan extends ClickableSpan {
    final LoginActivity activity;

    PrivacyLinkSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        if (NewsUtils.isNotDoubleClick()) {
            SettingsManager.getInstance();
            SettingsManager.openPrivacyPolicy(this.activity);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Drawn in the app's green without the default underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(R.color.green));
    }
}
