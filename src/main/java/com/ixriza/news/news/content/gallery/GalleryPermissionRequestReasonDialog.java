/*
 * A permission-reason dialog whose icon, title, message and confirm text come from the
 * ReasonDialogParams given to the constructor. The theme is chosen from night mode at
 * construction. onCreate forces a left-to-right layout, inflates the layout, binds the views, and
 * shows or hides each part depending on whether its value is set. The back key does nothing.
 */
package com.ixriza.news.news.content.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.app.framework.permission.PermissionDialog;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.settings.SettingsManager;

public class GalleryPermissionRequestReasonDialog extends PermissionDialog {

    /**
     * Holder for the dialog's content. An iconRes of 0 or less, or an empty string, hides the
     * matching part.
     */
    static class ReasonDialogParams {
        Context context;
        int iconRes;
        String title;
        String message;
        String confirmText;

        public ReasonDialogParams(Context context) {
            this.context = context;
        }
    }

    /**
     * Holds a context, a params object and a dialog slot; the shown constructor only creates the
     * params.
     */
    public static final class ReasonDialogBuilder {

        GalleryPermissionRequestReasonDialog dialog;
        Context context;
        ReasonDialogParams params;

        public ReasonDialogBuilder(Context context) {
            this.context = context;
            params = new ReasonDialogParams(context);
        }

    }

    @BindView(R.id.iv_icon) ImageView mIvIcon;
    @BindView(R.id.tv_message) TextView mTvMessage;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.btn_layout) LinearLayout mLayoutBtn;
    @BindView(R.id.close) TextView mTvClose;
    @BindView(R.id.tv_confirm) TextView mTvConfirm;

    private ReasonDialogParams params;

    public GalleryPermissionRequestReasonDialog(Context context, ReasonDialogParams params) {
        super(context, SettingsManager.getInstance().isNightMode() ? R.style.BaseDialogNight : R.style.BaseDialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the decor view lays out left-to-right whatever the app's
        // direction is.
        NewsUtils.setLayoutDirection(getWindow().getDecorView(), View.LAYOUT_DIRECTION_LTR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permission_confirm_dialog);

        ButterKnife.bind(this);

        int iconRes = params.iconRes;
        // Resource ids are positive, so 0 or a negative value hides the icon.
        if (iconRes <= 0) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(iconRes);
        }

        if (StringUtils.isEmpty(params.title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(params.title);
        }

        if (StringUtils.isEmpty(params.message)) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(params.message);
        }

        String confirmText = params.confirmText;
        // Without confirm text, the layout's own label and horizontal button row stay as they are.
        // With it, the label is replaced and the buttons stack vertically. dp2px of 0 yields 0, so
        // the side padding is cleared.
        if (!StringUtils.isEmpty(confirmText)) {
            mTvConfirm.setText(confirmText);

            int offset = DeviceUtils.dp2px(getContext(), 0f);
            mLayoutBtn.setPadding(offset, 0, offset, 0);
            mLayoutBtn.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Not calling super keeps the back key from cancelling the dialog, so it stays open until it
     * is dismissed in code.
     */
    @Override
    public void onBackPressed() {

    }

}
