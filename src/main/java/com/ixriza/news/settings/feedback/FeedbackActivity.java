/*
 * Screen where the user writes free-text feedback and sends it. The header's right icon closes the
 * screen and its left text submits. A TextWatcher caps the text at 1000 characters and switches
 * the submit label between uitheme_color_3 and uitheme_green_color depending on whether any
 * non-blank text exists. On success, the shared handler shows a message one second after finish():
 * a toast for logged-in users, or a login dialog for guests. The keyboard opens 150 ms after
 * creation and is hidden again in finish().
 */
package com.ixriza.news.settings.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.SoftKeyboardResizer;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.user.LoginHelper;

public class FeedbackActivity extends ReportedActivity {
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    /**
     * Created while the activity is constructed, so it posts to the main thread. It is shared by
     * the delayed keyboard opening and the delayed post-submit message.
     */
    Handler handler = new Handler();
    /**
     * Read from the "feedbackType" intent extra and passed unchanged to submitFeedback. It is null
     * when the extra is absent.
     */
    String feedbackType;

    @Override
    public final String applyTheme() {
        return "feedback";
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SoftKeyboardResizer(this);
        ButterKnife.bind(this);
        feedbackType = getIntent().getStringExtra("feedbackType");
        header.setTitle(R.string.news_feedback_view_title);
        // The back icon goes in the header's right slot and the submit text in its left slot,
        // following BaseHeader's naming.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        header.setLeftText(R.string.news_feedback_submit_button);
        header.setLeftTextColorAttr(R.attr.uitheme_color_3);
        header.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The double-click guard runs first. The trimmed text is used only for the
                // emptiness check, so "  hi " passes and is sent untrimmed, while "   " is
                // rejected.
                if (NewsUtils.isNotDoubleClick() && !StringUtils.isEmpty(mEtFeedback.getText().toString().trim())) {
                    // FeedbackDetailActivity passes the id of an existing feedback thread in this
                    // argument; here -1L is passed instead.
                    FeedbackSubmitter.submitFeedback(mEtFeedback.getText().toString(), -1L, feedbackType,
                            FeedbackActivity.this, new LogCallback() {
                                @Override
                                public void onResult(Object data) {
                                    if (handler != null) {
                                        // The message is posted and finish() then runs at once, so
                                        // it appears after this screen is closing. That is why the
                                        // dialog uses ActivityHolder's current activity and is
                                        // skipped if that activity is null or finishing.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // Logged-in users only get a success toast; guests
                                                // get a dialog whose positive button starts the
                                                // login check.
                                                if (LoginHelper.isLoggedIn()) {
                                                    ToastUtils.showResultToastRes(true, R.string.news_feedback_success_confirmation_message);
                                                } else {
                                                    Activity activity = ActivityHolder.getInstance().getActivity();
                                                    if (activity != null && !activity.isFinishing()) {
                                                        CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(activity)
                                                                .setContent(R.string.news_feedback_login_confirmation_tooltip);
                                                        // Writes the success text straight into the builder
                                                        // params as the dialog title; the login tooltip is
                                                        // set as content above.
                                                        builder.params.title = builder.params.context
                                                                .getString(R.string.news_feedback_success_confirmation_message);
                                                        builder.setPositiveButton(R.string.news_feedback_login_button, new CommonConfirmDialog.ClickListener() {
                                                                    @Override
                                                                    public final void onClick(View view) {
                                                                        if (NewsUtils.isNotDoubleClick()) {
                                                                            // The current activity is looked up again at click
                                                                            // time, because the one seen when the dialog was
                                                                            // built may have changed since.
                                                                            LoginHelper.checkLogin(ActivityHolder.getInstance().getActivity(), "feedback");
                                                                        }

                                                                    }
                                                                }).setNegativeButton(R.string.news_cancel_button, null).dialog.show();
                                                    }
                                                }

                                            }
                                        }, 1000L);
                                        finish();
                                    }

                                }

                                @Override
                                public void logError(String method, String message, Throwable throwable) {
                                    super.logError(method, message, throwable);
                                    // On failure the screen stays open, so the typed text remains
                                    // available for another try.
                                    NewsUtils.showErrorToast(method, message);
                                }
                            });
                }

            }
        });
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            // Holds the selection end read just before trimming; it is used only inside
            // afterTextChanged.
            int selectionEnd = 0;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the cursor to the end after every change, even an edit in the middle of
                // the text, so the selection end read below equals the text length.
                mEtFeedback.setSelection(s.length());
            }

            @Override
            public final void afterTextChanged(Editable s) {
                int mNumber = s.length();
                if (mNumber > 0) {
                    // Feedback is limited to 1000 characters
                    if (mNumber > 1000) {
                        ToastUtils.showResultToastRes(false, R.string.news_feedback_word_limit_info);
                        selectionEnd = mEtFeedback.getSelectionEnd();
                        // Example: a paste that brings the length to 1005, with the cursor at
                        // 1005, deletes characters 1000 to 1005. The delete fires this watcher
                        // again at length 1000, which does not enter this branch.
                        s.delete(1000, selectionEnd);
                    }
                    // Uses the same trimmed-emptiness rule as the submit check, so the label turns
                    // green only when a submit would actually be sent.
                    if (StringUtils.isEmpty(s.toString().trim())) {
                        header.setLeftTextColorAttr(R.attr.uitheme_color_3);
                    } else {
                        header.setLeftTextColorAttr(R.attr.uitheme_green_color);
                    }
                } else {
                    header.setLeftTextColorAttr(R.attr.uitheme_color_3);
                }

            }
        });
        if (handler != null) {
            // Focus and the soft keyboard request wait 150 ms after onCreate instead of running
            // immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    mEtFeedback.requestFocus();
                    if (mEtFeedback != null) {
                        InputMethodManager imm = (InputMethodManager) mEtFeedback.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtFeedback, 2);
                    }
                }
            }, 150L);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing, for both the back icon and the finish() after a
        // successful submit.
        DeviceUtils.hideKeyboard(mEtFeedback);
        super.finish();
    }
}
