/*
 * A share preview dialog that shows the user's name and avatar, the shared item's title, text and
 * image, a message box and a post button. Setters may be called before the dialog is created: they
 * store the value and update the views only once they exist, and onCreate applies the stored
 * values afterwards. Tapping post puts the SendButton into its loading state and notifies
 * postListener. Tapping cancel asks for confirmation when a message has been typed, using
 * DiscardListener and KeepEditingListener, and otherwise closes at once.
 */
package com.ixriza.news.share2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.dialog.BaseDialog;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.widget.misc.SendButton;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.settings.SettingsManager;

public final class ShareDialog2 extends BaseDialog implements View.OnClickListener {
    private TextView cancelView;

    private TextView nameView;
    private TextView titleView;
    private TextView contentView;
    public EditText messageEdit;

    private SimpleDraweeView avatarView;
    private SimpleDraweeView imageView;

    public SendButton sendButton;

    private String userName;
    private String avatarUrl;
    private ShareContent shareContent;

    public ShareDialog2(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_share_dialog);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        titleView = (TextView) findViewById(R.id.tv_share_title);
        contentView = (TextView) findViewById(R.id.tv_share_content_info);
        messageEdit = (EditText) findViewById(R.id.et_share_message);

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_image);

        sendButton = (SendButton) findViewById(R.id.sb_post);
        sendButton.setText(R.string.news_share_dialog_post_button);
        sendButton.setTextColorAttr(R.attr.uitheme_green_color);
        sendButton.setTextSize(16);
        sendButton.setTextBold(true);
        sendButton.setLoadingImageResource(R.drawable.ic_circle_loading_gray);
        sendButton.setOnClickListener(this);

        SettingsManager.getInstance();
        // In night mode, the main, top and content-border backgrounds are swapped for their night
        // drawables after inflation.
        if (SettingsManager.isNightMode()) {
            findViewById(R.id.layout_main).setBackgroundResource(R.drawable.facebook_share_dialog_bg_night);
            findViewById(R.id.layout_top).setBackgroundResource(R.drawable.facebook_share_dialog_top_bg_night);
            findViewById(R.id.layout_share_content).setBackgroundResource(R.drawable.facebook_share_dialog_content_border_night);
        }

        // These replay values that were set before onCreate, when the views were still null.
        setUserName(userName);
        setAvatarUrl(avatarUrl);
        setShareContent(shareContent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sb_post:
                // switch the button into its loading state
                SendButton button = sendButton;
                // The loading switch runs only on the first tap. It disables the button and
                // replaces the label with the spinner, so repeated taps do not restart the
                // animation.
                if (!button.loading) {
                    button.setEnabled(false);
                    button.loading = !button.loading;
                    if (button.sendText != null) {
                        button.textView.setText(button.sendText);
                    }
                    button.iconView.setVisibility(View.INVISIBLE);
                    button.loadingView.setVisibility(View.VISIBLE);
                    button.loadingView.startAnimation(button.loadingAnimation);
                    button.textView.setVisibility(View.GONE);
                }
                // The post listener is optional, and it is notified even when the button was
                // already loading.
                if (postListener != null) {
                    postListener.onPost();
                }
                break;
            case R.id.tv_cancel:
                // With an empty message, cancel closes immediately. Otherwise the confirm dialog
                // decides: discard dismisses this dialog, and keep editing leaves it open.
                if (!StringUtils.isEmpty(messageEdit.getText())) {
                    new CommonConfirmDialog.Builder(getContext())
                            .setContent(R.string.news_new_discard_confirmation_tooltip)
                            .setPositiveButton(R.string.news_discard_button, new DiscardListener(this))
                            .setNegativeButton(R.string.news_cancel_button, new KeepEditingListener(this))
                            .dialog
                            .show();
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setUserName(String name) {
        userName = name;
        // An empty or null name leaves the previous label in place, while the field still records
        // the new value.
        if (nameView != null && !StringUtils.isEmpty(userName)) {
            nameView.setText(userName);
        }
    }

    /**
     * avatar url
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        if (avatarView != null) {
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            hierarchy.setFailureImage(R.drawable.default_avatar);
            hierarchy.setPlaceholderImage(R.drawable.default_avatar);
            // A null URL is parsed as an empty string, so the default avatar placeholder and
            // failure image are what appear.
            Uri uri = Uri.parse(this.avatarUrl != null ? this.avatarUrl : "");
            avatarView.setImageURI(uri);
        }
    }

    public void setShareContent(ShareContent content) {
        // Null content is ignored and the previous content is kept.
        if (content != null) {
            shareContent = content;

            // Only contentView is checked, since onCreate sets it together with titleView and
            // imageView.
            if (contentView != null) {
                contentView.setText(shareContent.content);
                titleView.setText(shareContent.title);

                String url = shareContent.imageUrl;
                Uri uri = Uri.parse(url == null ? "" : url);
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                hierarchy.setFailureImage(R.drawable.news_media_default_icon);
                hierarchy.setPlaceholderImage(R.drawable.news_media_default_icon);
                imageView.setImageURI(uri);
            }
        }
    }

    public interface ShareDialogListener {
        void onPost();
    }

    /**
     * Set by the caller before the user taps post. If it is left null, post only shows the loading
     * state.
     */
    public ShareDialogListener postListener;
}
