/*
 * Shows a consent overlay over the fragment's view until the user taps its agree button, then
 * stores that consent in shared preferences. run reads the stored flag once and keeps it in
 * agreed. When consent is missing and the fragment has a view but no overlay yet, run builds
 * clickable spans for the privacy policy, terms and contact-us phrases in a tip text, inflates the
 * overlay layout and adds it to the fragment's root ViewGroup. The agree button's listener saves
 * the flag, removes the overlay, drops the view and span references and calls the text line cache
 * cleaner.
 */
package com.ixriza.news.news.post;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.dispatch.Task;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.misc.TextLineCacheCleaner;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.tracking.SessionTracker;

public final class PostPrivacyDialog extends Task {
    /**
     * Link spans for the three phrases; they are created each time the overlay is built and
     * removed from the tip text when the user agrees.
     */
    ClickableSpan privacyPolicySpan;
    ClickableSpan termsSpan;
    ClickableSpan contactUsSpan;

    /**
     * Set once the stored consent has been read, so later runs use agreed instead of reading
     * preferences again.
     */
    private boolean prefLoaded = false;
    /**
     * Consent state: loaded from preferences on the first run and set to true by the agree button.
     */
    boolean agreed = false;
    /**
     * Set when the overlay is added and cleared when the agree button removes it.
     */
    boolean dialogShowing = false;
    private Fragment fragment;
    /**
     * Non-null while the overlay is attached, which keeps a repeated run from adding a second
     * copy.
     */
    View dialogView;

    public PostPrivacyDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean shown;
        if (prefLoaded) {
            shown = agreed;
        } else {
            // Same preference file and key that the agree button writes, so a consent saved there
            // is seen here by a new instance.
            agreed = SharedPrefs.getBoolean("news_sp_main", KEY_SHOWN, false);
            prefLoaded = true;
            shown = agreed;
        }
        // 用户尚未同意时显示隐私弹框
        if (!shown) {
            // The overlay needs the fragment's root view to attach to; if getView() is null the
            // run does nothing, and a later run can try again.
            if (dialogView == null && fragment.getView() != null) {
                privacyPolicySpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Each link acts only when NewsUtils.isNotDoubleClick() returns true.
                        if (NewsUtils.isNotDoubleClick()) {
                            SettingsManager.getInstance().openPrivacyPolicy(fragment.getActivity());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Links are drawn in the app's green with no underline; the color is read
                        // from the fragment's activity each time the span is drawn.
                        ds.setUnderlineText(false);
                        ds.setColor(fragment.getActivity().getResources().getColor(R.color.green));
                    }
                };
                termsSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (NewsUtils.isNotDoubleClick()) {
                            SettingsManager.getInstance().openTermsOfService(fragment.getActivity());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(fragment.getActivity().getResources().getColor(R.color.green));
                    }
                };
                contactUsSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (NewsUtils.isNotDoubleClick()) {
                            SettingsManager.getInstance().openFeedback(fragment.getActivity(), "user");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(fragment.getActivity().getResources().getColor(R.color.green));
                    }
                };

                String contactUs = fragment.getString(R.string.news_contact_us_title);
                String privacy = fragment.getString(R.string.news_privacy_policy_title);
                String terms = fragment.getString(R.string.news_terms_conditions_title);
                // The tip text is two strings joined together; the three link titles are searched
                // for inside it below, so a title becomes clickable only if it appears word for
                // word in this text.
                final SpannableString ss = new SpannableString(fragment.getResources().getString(R.string.news_post_dislike_title)
                        + fragment.getResources().getString(R.string.news_policy_agree_privacy_use_title));
                // Inflated without a parent; the RelativeLayout.LayoutParams below give it full
                // width and height when it is added to the root view.
                dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.board_privacy_dialog, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                (dialogView.findViewById(R.id.board_privacy_dialog_like_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionTracker.InstanceHolder.getInstance().trackSimpleEvent("postAuthorizationClick");
                        agreed = true;
                        // With agreed set and the flag saved, later runs of this instance and new
                        // instances skip the dialog.
                        SharedPrefs.putBoolean("news_sp_main", KEY_SHOWN, true);
                        ((ViewGroup) fragment.getView()).removeView(dialogView);
                        dialogShowing = false;
                        // Dropping the reference releases the removed overlay view.
                        dialogView = null;
                        // Spans are detached from the SpannableString captured by this listener,
                        // and their click handlers refer to the fragment.
                        ss.removeSpan(privacyPolicySpan);
                        ss.removeSpan(termsSpan);
                        ss.removeSpan(contactUsSpan);
                        //clear TextLineCache
                        TextLineCacheCleaner.clearTextLineCache();
                    }
                });
                ((ViewGroup) fragment.getView()).addView(dialogView, params);
                // A clickable overlay consumes touches so they do not reach the views beneath it.
                dialogView.setClickable(true);
                TextView tipView = (TextView) dialogView.findViewById(R.id.board_privacy_dialog_tip);
                TextView termsOfService = (TextView) dialogView.findViewById(R.id.board_privacy_dialog_title);
                termsOfService.getPaint().setFakeBoldText(true);

                if (null != ss.toString() && ss.toString().contains(privacy)) {
                    // The span covers the first occurrence of the title: for a tip "Read Privacy
                    // Policy now" and title "Privacy Policy", indexOf gives 5 and the span runs
                    // from 5 to 19; a title not found in the text gets no span.
                    ss.setSpan(privacyPolicySpan, ss.toString().indexOf(privacy), ss.toString().indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (null != ss.toString() && ss.toString().contains(terms)) {
                    ss.setSpan(termsSpan, ss.toString().indexOf(terms), ss.toString().indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (null != ss.toString() && ss.toString().contains(contactUs)) {
                    ss.setSpan(contactUsSpan, ss.toString().indexOf(contactUs), ss.toString().indexOf(contactUs) + contactUs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A transparent highlight hides the background LinkMovementMethod paints on a
                // tapped link; the movement method is what makes the ClickableSpans respond to
                // taps.
                tipView.setHighlightColor(Color.TRANSPARENT);
                tipView.setText(ss);
                tipView.setMovementMethod(LinkMovementMethod.getInstance());
                dialogShowing = true;
            }
        }
    }

    /**
     * Preference key for the consent flag in the news_sp_main preferences.
     */
    private static final String KEY_SHOWN = "board_popupwindow_shown_and_userclick";
}
