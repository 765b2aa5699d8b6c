/*
 * Shows a bottom input dialog where the user types a comment and sends it through a
 * CommentEditListener. Text and hint set before onCreate are kept in fields and applied once the
 * views are bound, and Send is enabled only while the trimmed text is non-empty. A global layout
 * listener watches the dialog's bottom edge: once the edge has been raised, or enough time has
 * passed since the first layout, a return near the screen bottom closes the dialog. Every dismiss
 * hands the current text to onDraftSaved.
 */
package com.ixriza.news.news.content.comment.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.view.UIModeRelativeLayout;
import com.ixriza.news.base.ui.dialog.BaseDialog2;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.misc.SendButton;
import com.ixriza.news.settings.SettingsManager;

public class CommentEditDialog extends BaseDialog2 implements TextWatcher {
    /**
     * The trimmed text may be at most this long; longer text shows a toast and is not sent.
     */
    private static int maxLength = 1000;

    @BindView(R.id.comment_et)
    EditText etComment;
    @BindView(R.id.send_button)
    SendButton sendButton;
    @BindView(R.id.main_view)
    UIModeRelativeLayout viewMain;

    private String commentText;

    private String hintText;
    Handler handler;
    /**
     * Becomes true once the bottom edge has been seen above the threshold; after that, any drop
     * back to the bottom starts the dismiss check.
     */
    boolean layoutSettled;
    static int layoutCheckDelay = 200;
    /**
     * The distance in pixels from the screen bottom within which the dialog's bottom edge counts
     * as resting at the bottom.
     */
    static int keyboardThreshold = 200;
    /**
     * The number of milliseconds after the first layout after which a bottom position counts, even
     * if the view was never raised.
     */
    static int stableLayoutTime = 500;
    /**
     * Stays -1 until the first layout pass records the time.
     */
    long firstLayoutTime;

    public CommentEditDialog(Context context) {
        // Picks the night or day dialog style from the current setting at construction time.
        super(context, SettingsManager.getInstance().isNightMode() ? R.style
                        .BaseBottomInputDialogNight :
                com.ixriza.news.R.style.BaseBottomInputDialog);
        layoutSettled = false;
        handler = new Handler();
        firstLayoutTime = -1;
    }

    @Override
    protected final boolean isDraggable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_edit_dialog);
        ButterKnife.bind(this);
        // Applies the text and hint that the setters stored before the views existed.
        setCommentText(commentText);
        setHint(hintText);
        etComment.addTextChangedListener(this);
        // Dismiss the dialog once its bottom drops back to the screen bottom, i.e. the soft keyboard was hidden
        viewMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Records the time of the first layout only.
                if (firstLayoutTime <= 0) {
                    firstLayoutTime = System.currentTimeMillis();
                }
                int[] location = new int[2];
                viewMain.getLocationOnScreen(location);
                int screenHeight = DeviceUtils.getScreenHeight(NewsApplication.getInstance());
                int bottom = location[1] + viewMain.getHeight();
                // For example, with a screen height of 1920, a bottom edge at 1720 or more counts
                // as at the bottom, while 1719 sets layoutSettled instead.
                if (bottom >= screenHeight - keyboardThreshold) {
                    // Before the view has been raised and within the first 500 ms, bottom
                    // positions are ignored, so the opening layout does not close the dialog at
                    // once.
                    if (layoutSettled || (System.currentTimeMillis() - firstLayoutTime) >= stableLayoutTime) {
                        // Checks again after 200 ms and dismisses only if the edge is still at the
                        // bottom and the dialog is still showing, so a passing layout does not
                        // close it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                viewMain.getLocationOnScreen(location);
                                int screenHeight = DeviceUtils.getScreenHeight(NewsApplication.getInstance());
                                int bottom = location[1] + viewMain.getHeight();
                                if (bottom >= screenHeight - keyboardThreshold && isShowing()) {
                                    dismiss();
                                }
                            }
                        }, layoutCheckDelay);
                    }
                } else {
                    layoutSettled = true;
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The draft is reported on every dismiss, so a send is followed by onDraftSaved with
        // whatever text remains in the field.
        super.dismiss();
        if (callback != null)
            callback.onDraftSaved(etComment.getText().toString());
    }

    @OnClick(R.id.send_button)
    void onSendClick() {
        // Ignores rapid repeat taps and any tap made while no listener is set.
        if (!NewsUtils.isNotDoubleClick() || callback == null) return;
        // Leading and trailing spaces are stripped before checking and sending, so whitespace-only
        // text sends nothing.
        commentText = etComment.getText().toString().trim();
        if (!TextUtils.isEmpty(commentText)) {
            if (commentText.length() > maxLength) {

                SettingsManager.getInstance();
                ToastUtils.showIconToastRes(UiModeHolder.getMode() == UiMode.DAY ?
                                R.drawable.notify_word_beyond_limit :
                                R.drawable.notify_word_beyond_limit_night,
                        R.string.news_comment_description_out_of_range_message);
            } else {
                // onSend runs before dismiss, so the listener gets the sent text before
                // onDraftSaved.
                callback.onSend(commentText);
                dismiss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty and keeps Send disabled.
        String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            sendButton.setEnabled(false);
            sendButton.setTextColorAttr(R.attr.uitheme_color_3);
        } else {
            sendButton.setEnabled(true);
            sendButton.setTextColorAttr(R.attr.uitheme_green_color);
        }
    }

    /**
     * Receives the sent text, and on every dismiss the text left in the field as a draft.
     */
    public interface CommentEditListener {
        void onSend(String text);

        void onDraftSaved(String text);
    }

    public CommentEditListener callback;

    /**
     * Stores the hint for onCreate and applies it now if the view is already bound.
     */
    public final void setHint(String hintText) {
        this.hintText = hintText;
        if (etComment != null)
            etComment.setHint(hintText);
    }

    /**
     * Null or empty text is ignored and leaves any earlier stored text in place; otherwise the
     * cursor goes to the end and Send is enabled.
     */
    public final void setCommentText(String commentText) {
        if (!TextUtils.isEmpty(commentText)) {
            this.commentText = commentText;
            if (etComment != null) {
                etComment.setText(this.commentText);
                etComment.setSelection(this.commentText.length());
                sendButton.setEnabled(true);
                sendButton.setTextColorAttr(R.attr.uitheme_green_color);
            }
        }
    }
}
